package com.hp.mx.portal.applet.utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class CtrlField extends JTextField implements CaretListener {

    public static final int TIME_DATE = 0;

    public static final int IP_RANGE = 1;

    /**TIME_DATE_SHORT
    * Short format Time is of form hh:mm:ss am/pm
    */
    public static final int TIME_DATE_SHORT = 2;

    /**DAYS_IN_A_MONTH
      * Short format ranging from 1 to 31
      */
    public static final int DAYS_IN_A_MONTH = 3;

    /**TIME_DATE_NO_SECONDS
    * Time Date is of form hh:mm am/pm MM/DD/YYYY
    */
    public static final int TIME_DATE_NO_SECONDS = 4;

    /**TIME_DATE_SHORT_NO_SECONDS
    * Short format Time is of form hh:mm am/pm
    */
    public static final int TIME_DATE_SHORT_NO_SECONDS = 5;

    protected static int MAX_FIELD_LENGTH = 30;
    Hashtable ht = new Hashtable();

    LocationProperty currentLP = null;
    LocationProperty spLP = null;
    LocationProperty sp1LP = null;
    LocationProperty spLPMonth = null;
    LocationProperty spLPFirstDigit = null;

    protected boolean settingCPFlag = false;
    protected boolean movingCPFlag = false;
    private int fType = -1;
    private boolean CFHandling = false;
    private boolean setTextFlag = false;
    private int timezoneLength = 0;

    public CtrlField(String text) {
        this(text, 0, 0);
    }

    public CtrlField(String text, int fType) {
        this(text, fType, 0);
    }

    public CtrlField(String text, int fType, int tzlen) {
        super(text);
        this.fType = fType;
        if (tzlen > 0) {
            timezoneLength = tzlen + 1;
        }
        addKeyListener(new CFKeyHandler());
        addCaretListener(this);

        switch (this.fType) {
            case TIME_DATE :
                timeDateStartup(timezoneLength);
                break;

            case IP_RANGE :
                ipRangeStartup();
                break;

            case TIME_DATE_SHORT :
                timeDateShortStartup();
                break;

            case DAYS_IN_A_MONTH :
                daysInAMonthStartup();
                break;

            case TIME_DATE_NO_SECONDS :
                timeDateStartup_NoSeconds(timezoneLength);
                break;

            case TIME_DATE_SHORT_NO_SECONDS :
                timeDateShortStartup_NoSeconds();
                break;

        }
    }

    /***********************************************
    * Time Date format is hh:mm:ss pm MM/DD/YYYY,
    * with an optional time zone before the date
    * Short Time format is hh:mm:ss pm
    ************************************************/

    private void timeDateStartup(int tzlen) {
        LocationProperty lp = new LocationProperty(0, '0', '1');
        ht.put(new Integer(0), lp);

        sp1LP = new LocationProperty(0, '0', '0');

        lp = new LocationProperty(1, '1', '9');
        ht.put(new Integer(1), lp);

        spLP = new LocationProperty(1, '0', '2');

        lp = new LocationProperty(3, '0', '5');
        ht.put(new Integer(3), lp);
        lp = new LocationProperty(4, '0', '9');
        ht.put(new Integer(4), lp);
        lp = new LocationProperty(6, '0', '5');
        ht.put(new Integer(6), lp);
        lp = new LocationProperty(7, '0', '9');
        ht.put(new Integer(7), lp);

        Vector vl = new Vector(4);
        vl.addElement(new Character('a'));
        vl.addElement(new Character('A'));
        vl.addElement(new Character('p'));
        vl.addElement(new Character('P'));

        lp = new LocationProperty(9, vl);
        ht.put(new Integer(9), lp);

        vl = new Vector(2);
        vl.addElement(new Character('m'));
        vl.addElement(new Character('M'));

        lp = new LocationProperty(10, vl);
        ht.put(new Integer(10), lp);

        lp = new LocationProperty(13 + tzlen, '0', '1');
        ht.put(new Integer(13 + tzlen), lp);

        lp = new LocationProperty(14 + tzlen, '1', '9');
        ht.put(new Integer(14 + tzlen), lp);

        lp = new LocationProperty(16 + tzlen, '0', '3');
        ht.put(new Integer(16 + tzlen), lp);

        lp = new LocationProperty(17 + tzlen, '0', '9');
        ht.put(new Integer(17 + tzlen), lp);

        spLPFirstDigit = new LocationProperty(1, '1', '9');
        spLPMonth = new LocationProperty(1, '0', '1');

        lp = new LocationProperty(19 + tzlen, '1', '9');
        ht.put(new Integer(19 + tzlen), lp);

        lp = new LocationProperty(20 + tzlen, '0', '9');
        ht.put(new Integer(20 + tzlen), lp);
        lp = new LocationProperty(21 + tzlen, '0', '9');
        ht.put(new Integer(21 + tzlen), lp);

        lp = new LocationProperty(22 + tzlen, '0', '9');
        ht.put(new Integer(22 + tzlen), lp);
    }
    private void timeDateStartup_NoSeconds(int tzlen) {
        LocationProperty lp = new LocationProperty(0, '0', '1');
        ht.put(new Integer(0), lp);

        sp1LP = new LocationProperty(0, '0', '0');

        lp = new LocationProperty(1, '1', '9');
        ht.put(new Integer(1), lp);

        spLP = new LocationProperty(1, '0', '2');

        lp = new LocationProperty(3, '0', '5');
        ht.put(new Integer(3), lp);
        lp = new LocationProperty(4, '0', '9');
        ht.put(new Integer(4), lp);

        Vector vl = new Vector(4);
        vl.addElement(new Character('a'));
        vl.addElement(new Character('A'));
        vl.addElement(new Character('p'));
        vl.addElement(new Character('P'));

        lp = new LocationProperty(6, vl);
        ht.put(new Integer(6), lp);

        vl = new Vector(2);
        vl.addElement(new Character('m'));
        vl.addElement(new Character('M'));

        lp = new LocationProperty(7, vl);
        ht.put(new Integer(7), lp);

        lp = new LocationProperty(10 + tzlen, '0', '1');
        ht.put(new Integer(10 + tzlen), lp);

        lp = new LocationProperty(11 + tzlen, '1', '9');
        ht.put(new Integer(11 + tzlen), lp);

        lp = new LocationProperty(13 + tzlen, '0', '3');
        ht.put(new Integer(13 + tzlen), lp);

        lp = new LocationProperty(14 + tzlen, '0', '9');
        ht.put(new Integer(14 + tzlen), lp);

        spLPFirstDigit = new LocationProperty(1, '1', '9');
        spLPMonth = new LocationProperty(1, '0', '1');

        lp = new LocationProperty(16 + tzlen, '1', '9');
        ht.put(new Integer(16 + tzlen), lp);

        lp = new LocationProperty(17 + tzlen, '0', '9');
        ht.put(new Integer(17 + tzlen), lp);
        lp = new LocationProperty(18 + tzlen, '0', '9');
        ht.put(new Integer(18 + tzlen), lp);

        lp = new LocationProperty(19 + tzlen, '0', '9');
        ht.put(new Integer(19 + tzlen), lp);
    }

    private void ipRangeStartup() {
        LocationProperty lp = new LocationProperty(0, '0', '2');
        ht.put(new Integer(0), lp);

        lp = new LocationProperty(1, '0', '9');
        ht.put(new Integer(1), lp);

        spLP = new LocationProperty(1, '0', '5');

        lp = new LocationProperty(2, '0', '9');
        ht.put(new Integer(2), lp);
    }

    private void timeDateShortStartup() {
        LocationProperty lp = new LocationProperty(0, '0', '1');
        ht.put(new Integer(0), lp);

        sp1LP = new LocationProperty(0, '0', '0');

        lp = new LocationProperty(1, '1', '9');
        ht.put(new Integer(1), lp);

        spLP = new LocationProperty(1, '0', '2');

        lp = new LocationProperty(3, '0', '5');
        ht.put(new Integer(3), lp);
        lp = new LocationProperty(4, '0', '9');
        ht.put(new Integer(4), lp);
        lp = new LocationProperty(6, '0', '5');
        ht.put(new Integer(6), lp);
        lp = new LocationProperty(7, '0', '9');
        ht.put(new Integer(7), lp);

        Vector vl = new Vector(4);
        vl.addElement(new Character('a'));
        vl.addElement(new Character('A'));
        vl.addElement(new Character('p'));
        vl.addElement(new Character('P'));

        lp = new LocationProperty(9, vl);
        ht.put(new Integer(9), lp);

        vl = new Vector(2);
        vl.addElement(new Character('m'));
        vl.addElement(new Character('M'));

        lp = new LocationProperty(10, vl);
        ht.put(new Integer(10), lp);

    }

    private void timeDateShortStartup_NoSeconds() {
        LocationProperty lp = new LocationProperty(0, '0', '1');
        ht.put(new Integer(0), lp);

        sp1LP = new LocationProperty(0, '0', '0');

        lp = new LocationProperty(1, '1', '9');
        ht.put(new Integer(1), lp);

        spLP = new LocationProperty(1, '0', '2');

        lp = new LocationProperty(3, '0', '5');
        ht.put(new Integer(3), lp);
        lp = new LocationProperty(4, '0', '9');
        ht.put(new Integer(4), lp);

        Vector vl = new Vector(4);
        vl.addElement(new Character('a'));
        vl.addElement(new Character('A'));
        vl.addElement(new Character('p'));
        vl.addElement(new Character('P'));

        lp = new LocationProperty(6, vl);
        ht.put(new Integer(6), lp);

        vl = new Vector(2);
        vl.addElement(new Character('m'));
        vl.addElement(new Character('M'));

        lp = new LocationProperty(7, vl);
        ht.put(new Integer(7), lp);

    }

    private void daysInAMonthStartup() {
        LocationProperty lp = new LocationProperty(0, '0', '3');
        ht.put(new Integer(0), lp);

        lp = new LocationProperty(1, '0', '9');
        ht.put(new Integer(1), lp);

        spLPFirstDigit = new LocationProperty(1, '1', '9');
        spLPMonth = new LocationProperty(1, '0', '1');

    }

    public Dimension getPreferredSize() {
        if (timezoneLength == 0) {
            if (fType == IP_RANGE)
                return new Dimension(30, 25);
            else if (fType == TIME_DATE_SHORT)
                return new Dimension(85, 25);
            else if (fType == DAYS_IN_A_MONTH)
                return new Dimension(20, 25);
            else if (fType == TIME_DATE_NO_SECONDS)
                return new Dimension(135, 25);
            else if (fType == TIME_DATE_SHORT_NO_SECONDS)
                return new Dimension(70, 25);
            else
                return new Dimension(150, 25);
        } else {
            if (fType == IP_RANGE)
                return new Dimension(30, 25);
            else if (fType == TIME_DATE_SHORT)
                return new Dimension(135, 25);
            else if (fType == DAYS_IN_A_MONTH)
                return new Dimension(20, 25);
            else if (fType == TIME_DATE_NO_SECONDS)
                return new Dimension(190, 25);
            else if (fType == TIME_DATE_SHORT_NO_SECONDS)
                return new Dimension(125, 25);
            else
                return new Dimension(205, 25);
        }

    }

    public void caretUpdate(CaretEvent e) {
        if (!settingCPFlag && !movingCPFlag) {
            doWork();
            return;
        }
    }

    public boolean isRequestFocusEnabled() {
        return true;
    }

    public void processFocusEvent(FocusEvent e) {
        setCaretPosition(0);

        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            getCaret().setVisible(true);
            doWork();
        }
        if (e.getID() == FocusEvent.FOCUS_LOST){
        	getCaret().setVisible(false);
        }
    }

    private void doWork() {
        if (CFHandling) {
            return;
        }

        int k = getCaretPosition();
        String ts = getText();
        if (k >= (ts.length())) {
            // adding setTextFlag condition to
            // prevent focus transfer when setting text.
            if (!setTextFlag)
                transferFocus();
            return;
        }
        int i = getCurrentLP();
        settingCPosition(i + 1);
        movingCPosition(i);
    }

    private void doBackwardWork() {
        int i = getBackwardLP();
        settingCPosition(i + 1);
        movingCPosition(i);
    }

    private int getCurrentLP() {
        int i = getCaretPosition();
        LocationProperty cLoc = null;
        while (cLoc == null) {
            // Wrap around to the first location once past the
            // last possible field position.
            if (i > MAX_FIELD_LENGTH) {
                i = 0;
            }
            Integer oi = new Integer(i);
            cLoc = (LocationProperty) ht.get(oi);
            if ((i == 0) || (cLoc != null)) {
                break;
            }
            i++;
        }

        currentLP = cLoc;
        return i;
    }

    private int getBackwardLP() {

        int i = getCaretPosition();
        LocationProperty cLoc = null;
        i--;
        if (i < 0)
            i = MAX_FIELD_LENGTH;

        while (cLoc == null) {
            // Wrap around to the first location once past the
            // last possible field position.
            if (i > MAX_FIELD_LENGTH) {
                i = 0;
            }

            Integer oi = new Integer(i);
            cLoc = (LocationProperty) ht.get(oi);
            if ((i == 0) || (cLoc != null)) {
                break;
            }
            i--;
        }

        currentLP = cLoc;
        return i;

    }

    private void settingCPosition(int i) {
        settingCPFlag = true;
        setCaretPosition(i);
        settingCPFlag = false;
    }

    private void movingCPosition(int i) {
        movingCPFlag = true;
        moveCaretPosition(i);
        movingCPFlag = false;
    }

    private void checkAndSetLP(int pos) {
        String ts = getText();
        char c = ts.charAt(pos);
        if (c == '1') {
            currentLP = spLP;
        }
    }

    private void checkAndSetLPMonth(int pos) {
        String ts = getText();
        char c = ts.charAt(pos);
        if (c == '3') {
            currentLP = spLPMonth;
        }
        if (c == '0') {
            currentLP = spLPFirstDigit;
        }

    }

    private void resetFieldToZero(int pos, int maxVal) {
        String ts = getText();
        char c = ts.charAt(pos);
        if (c <= maxVal)
            return;

        char[] tc = ts.toCharArray();
        tc[pos] = '0';
        ts = new String(tc);
        setCtrlFieldText(ts);
        moveCaretPosition(pos - 1);

    }

    private void resetFieldToOne(int pos) {
        String ts = getText();
        char c = ts.charAt(pos);
        if (c > '0')
            return;

        char[] tc = ts.toCharArray();
        tc[pos] = '1';
        ts = new String(tc);
        setCtrlFieldText(ts);
        moveCaretPosition(pos - 1);

    }

    /*
     * setText() for internal use, removes the text change firing the transfer focus.
     */

    private void setCtrlFieldText(String text) {
        CFHandling = true;
        setText(text);
        CFHandling = false;
    }

    class CFKeyHandler extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            int kc = e.getKeyCode();
            char c = e.getKeyChar();

            if (kc == KeyEvent.VK_UP) {
                e.consume();
            }

            if (kc == KeyEvent.VK_DELETE) {
                e.consume();
            }

            if (kc == KeyEvent.VK_END) {
                e.consume();
            }

            if (kc == KeyEvent.VK_DOWN) {
                e.consume();
            }

            if (kc == KeyEvent.VK_ENTER) {
                transferFocus();
            }

            if (kc == KeyEvent.VK_RIGHT) {
                int i = getCaretPosition();
                int j = getText().length() - 1;
                if ((i >= j)) {
                    e.consume();
                } else {
                    setCaretPosition(i + 1);
                    doWork();
                    e.consume();
                }
            }

            if (kc == KeyEvent.VK_LEFT) {
                doBackwardWork();
                e.consume();
            }

            if (kc == KeyEvent.VK_HOME) {
                setCaretPosition(0);
                doWork();
                e.consume();
            }

        }

        public void keyTyped(KeyEvent e) {
            String text = getText();

            int pos = getCaretPosition();
            int position = pos;
            boolean isValidChar = true;

            String ts = getSelectedText();
            if (ts == null) {
                e.consume();
                return;
            }

            if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) {
                e.consume();
                if (pos != 0) {
                    char[] chr = getText().toCharArray();
                    for (; pos > 0; --pos) {
                        if (Character.isDigit(chr[pos - 1])) {
                            chr[pos - 1] = '0';
                            e.setKeyChar('0');
                            break;
                        }
                        if (Character.isLetter(chr[pos - 1]))
                            break;
                    }
                    setCtrlFieldText(new String(chr));
                    if (pos != 0)
                        setCaretPosition(pos - 1);
                }
            }

            if (((fType == TIME_DATE) || (fType == TIME_DATE_SHORT))) {
                isValidChar = handleDTKeys(e);

            } else if (fType == IP_RANGE) {
                isValidChar = handleIPRangeKeys(e);

            } else if (fType == DAYS_IN_A_MONTH) {
                isValidChar = handleDMKeys(e);

            } else if ((fType == TIME_DATE_NO_SECONDS)
                || (fType == TIME_DATE_SHORT_NO_SECONDS)) {
                isValidChar = handleDTKeys_NoSeconds(e);

            }

            if (!isValidChar) {
                /*
                 * restore the previous value
                 */
                setCtrlFieldText(text);
                setCaretPosition(position);
            } else if (isValidChar) {
                if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE) {
                    setCaretPosition(pos - 1);
                }
            }
        }
    }

    private boolean handleDTKeys(KeyEvent e) {
        char c = e.getKeyChar();
        int cp = getCaretPosition();

        if ((cp == 1) || (cp == 14 + timezoneLength)) {
            checkAndSetLP(cp - 1);
        }

        if ((cp == 0) || (cp == 13 + timezoneLength)) {
            if (c == '1') {
                resetFieldToZero(cp + 1, 50);
            }
        }

        if (cp == 17 + timezoneLength) {
            checkAndSetLPMonth(cp - 1);
        }

        if (cp == 16 + timezoneLength) {
            if (c == '3') {
                resetFieldToZero(cp + 1, 49);
            }
        }

        if ((cp == 0) || (cp == 13 + timezoneLength)
            || (cp == 16 + timezoneLength)) {
            if (c == '0') {
                resetFieldToOne(cp + 1);
            }
        }

        if (currentLP != null && !currentLP.isLPValue(c)) {
            promptErrorMessage("Invalid Date and Time Values", e);
            return false;
        }
        return true;
    }
    private boolean handleDTKeys_NoSeconds(KeyEvent e) {
        char c = e.getKeyChar();
        int cp = getCaretPosition();

        if ((cp == 1) || (cp == 11 + timezoneLength)) {
            checkAndSetLP(cp - 1);
        }

        if ((cp == 0) || (cp == 10 + timezoneLength)) {
            if (c == '1') {
                resetFieldToZero(cp + 1, 50);
            }
        }

        if (cp == 14 + timezoneLength) {
            checkAndSetLPMonth(cp - 1);
        }

        if (cp == 13 + timezoneLength) {
            if (c == '3') {
                resetFieldToZero(cp + 1, 49);
            }
        }

        if ((cp == 0) || (cp == 10 + timezoneLength)
            || (cp == 13 + timezoneLength)) {
            if (c == '0') {
                resetFieldToOne(cp + 1);
            }
        }

        if (currentLP != null && !currentLP.isLPValue(c)) {
            promptErrorMessage("Invalid Date and Time Values", e);
            return false;
        }
        return true;
    }

    private boolean handleDMKeys(KeyEvent e) {
        char c = e.getKeyChar();
        int cp = getCaretPosition();

        if (cp == 1) {
            checkAndSetLPMonth(0);
        }

        if (cp == 0) {
            if (c == '3') {
                resetFieldToZero(cp + 1, 49);
            }
        }

        if (cp == 0) {
            if (c == '0') {
                resetFieldToOne(cp + 1);
            }
        }

        if (currentLP != null && !currentLP.isLPValue(c)) {
            promptErrorMessage("Invalid Date and Time Value", e);
            return false;
        }
        return true;
    }

    private boolean handleIPRangeKeys(KeyEvent e) {
        String errorMessage = "Invalid IP Address Value (Valid range 0-255)";
        String ts = getText();
        char c = e.getKeyChar();
        int cp = getCaretPosition();

        if (cp == 0) {
            if (c == '2') {
                char c1 = ts.charAt(1);
                char c2 = ts.charAt(2);
                if ((c1 > '5') || (c2 > '5')) {
                    char[] tc = ts.toCharArray();
                    tc[1] = '0';
                    tc[2] = '0';
                    ts = new String(tc);
                    setCtrlFieldText(ts);
                    moveCaretPosition(0);
                }
            }
        }

        if (cp == 1) {
            char c1 = ts.charAt(0);
            char c2 = ts.charAt(2);
            if (c1 >= '2') {
                currentLP = spLP;
                if (c == '5') {
                    if (c2 > '5') {
                        char[] tc = ts.toCharArray();
                        tc[2] = '0';
                        ts = new String(tc);
                        setCtrlFieldText(ts);
                        moveCaretPosition(1);
                    }
                }
            }
        } else if (cp == 2) {
            char c1 = ts.charAt(0);
            char c2 = ts.charAt(1);
            if (c1 >= '2' && c2 >= '5') {
                currentLP = spLP;
            }
        }

        if (currentLP != null && !currentLP.isLPValue(c)) {
            promptErrorMessage(errorMessage, e);
            return false;
        }
        return true;

    }

    private void promptErrorMessage(String errorMessage, KeyEvent e) {
        LocationProperty cLoc = null;
        String ts = getText();
        char c = e.getKeyChar();
        int cp = getCaretPosition();
        char[] tc = ts.toCharArray();
        char preChar = tc[cp];
        tc[cp] = c;
        ts = new String(tc);
        setCtrlFieldText(ts);

        Component parentPane = this;
        for (Component tempO = this; !(tempO instanceof Frame);) {
            parentPane = tempO;
            tempO = tempO.getParent();
        }

        JOptionPane.showMessageDialog(
            parentPane,
            errorMessage,
            "Error",
            JOptionPane.ERROR_MESSAGE);

        parentPane.requestFocus();

        tc[cp] = preChar;
        ts = new String(tc);
        getParent().requestFocus();
        requestFocus();
        setCtrlFieldText(ts);
        moveCaretPosition(cp);
        e.consume();
    }

    class LocationProperty {
        final int RANGE_CHECK = 0;
        final int LIST_CHECK = 1;

        int location = 0;
        char minValue = '\u0000';
        char maxValue = '\u0001';
        int lpType = 0;

        Vector list = new Vector(1);

        public LocationProperty(int caretLoc, char minValue, char maxValue) {
            location = caretLoc;
            this.minValue = minValue;
            this.maxValue = maxValue;
            lpType = RANGE_CHECK;
        }

        public LocationProperty(int caretLoc, Vector list) {
            location = caretLoc;
            this.list = list;
            lpType = LIST_CHECK;
        }

        public boolean isLPValue(char c) {
            if (getLPType() == RANGE_CHECK) {
                if ((c <= maxValue) && (c >= minValue)) {
                    return true;
                }
                return false;
            } else if (getLPType() == LIST_CHECK) {
                Character ch = new Character(c);
                return list.contains(ch);
            }
            return false;

        }

        public char getMinValue() {
            return minValue;
        }

        public char getMaxValue() {
            return maxValue;
        }

        public int getLPType() {
            return lpType;
        }

        public Vector getList() {
            return list;
        }

        public char getDefaultChar() {
            char defaultChar = '0';
            if (getLPType() == RANGE_CHECK)
                defaultChar = minValue;
            else if (getLPType() == LIST_CHECK) {
                Character dc = (Character) list.elementAt(0);
                defaultChar = dc.charValue();
            }
            return defaultChar;

        }

    }

    public void setText(String text) {
        setTextFlag = true;
        super.setText(text);
        setTextFlag = false;
    }

}
