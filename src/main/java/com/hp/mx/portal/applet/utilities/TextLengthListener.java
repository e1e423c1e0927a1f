package com.hp.mx.portal.applet.utilities;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * The TextLengthListener is to be attached to TextField's via the addKeyListener()
 * method in order to limit the amount of text that may be typed into the Field.
 * The Listener will act "invisibly" when the Document (used by the TextField) has less
 * than the limit.  However, after that point, the user will get no response
 * (other than their keystrokes) until they back-space some of the Text out.
 */
public class TextLengthListener  extends KeyAdapter {
    /**
     * The default limit is 70 characters.
     */
    int textLength = 70;
    /**
     * default constructor assumes default value of 70 characters
     * Normally you will want to construct by using the one argument COnstructor
     * TextLengthListener( int ) and send a value to the Constructor.
 */
    public TextLengthListener(){
        textLength = 70;
    }
    /**
     * use this constructor to set the value of the logical limit.
     * @param length
     */
    public TextLengthListener(int length) {
        this.textLength = length;
    }

    /**
     * Overriden method to catch the keyTyped event.
     * By overriding this method, we re-direct the key event to checkOutDoc()
     * @param kE
     */
    public void keyTyped(KeyEvent kE) {
        // All three key events of a keystroke run the same check.
        checkOutDoc(kE);
    }
    /**
     * Overriden method to catch the keyPressed event.
     * By overriding this method, we re-direct the key event to checkOutDoc()
     * @param kE
     */
    public void keyPressed(KeyEvent kE) {
        checkOutDoc(kE);
    }

    /**
     * Overriden method to catch the keyReleased event.
     * By overriding this method, we re-direct the key event to checkOutDoc()
     * @param kE
     */
    public void keyReleased(KeyEvent kE) {
        checkOutDoc(kE);
    }

    /**
     * This is the method that actually does all the work.
     * If the number of characters in the Document is less than the
     * LIMIT, then this method will do nothing except allow the key event
     * to be processed normally.
     * If the number of characters is over the LIMIT, the method will allow
     * the following keystrokes (only) to proceed:
     * <ul>
     * <li>Back space
     * <li>Delete
     * <li>Home and End
     * <li>Left and Right arrow keys
     * <li>SHIFT
     * </ul>
     * for all other keys the Document is truncated to the LIMIT and the event
     * is consumed
     * @param kE
     */
    public void checkOutDoc(KeyEvent kE) {

        // let the "Back Space" character through:
        if( kE.getKeyChar() == KeyEvent.VK_BACK_SPACE )
            return;

        // allow this keyboard stuff.
        int keyCode = kE.getKeyCode();
        // Deletion and navigation keys still work at the limit, so the user can edit back down.
        if( keyCode == KeyEvent.VK_DELETE     ||
            keyCode == KeyEvent.VK_BACK_SPACE ||
            keyCode == KeyEvent.VK_END        ||
            keyCode == KeyEvent.VK_HOME       ||
            keyCode == KeyEvent.VK_LEFT       ||
            keyCode == KeyEvent.VK_RIGHT      ||
            keyCode == KeyEvent.VK_SHIFT
        ) {
            return;
        }

        // 1st thing is to see if this is a JComp
        Component originalComponent = kE.getComponent();
        if( originalComponent instanceof JComponent ) {
            // Any JComponent is cast to JTextField, so other JComponent types throw
            // ClassCastException.
            Document doc = ((JTextField)kE.getComponent()).getDocument();
            int docLength = doc.getLength();

            // At or over the limit, the excess is cut, e.g. with a limit of 70 and 73 characters,
            // 3 are removed from offset 70.
            if( docLength >= textLength ) {
                try {
                    doc.getText(0,docLength);
                    doc.remove( this.textLength , docLength -this.textLength );
                } catch( Exception e ) {
                    System.out.println( "TextLengthListener Document modification error " + e);
                }
                // Consume this event - so it won't get put in at the "end" of the text.
                kE.consume();
            }
        }
    }
    /**
     * method to allow the user to have the limit be dynamically assigned.
     * Default is 70 and the Constructor can have the value passed if desired.
     * @param length
     */
    public void setTextLength(int length) {
      this.textLength = length;
    }
    /**
     * Accessor method for the limit.
     * @return the maximum text length
     */
    public int getTextLength() {
      return this.textLength;
    }
}
