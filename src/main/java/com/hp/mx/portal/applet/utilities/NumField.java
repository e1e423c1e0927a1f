/*
 * A Swing text field that takes only digit keystrokes, can cap its length, and falls back to the
 * text it was built with when left empty. A key listener filters each typed character before it
 * reaches the document. When focus leaves, a focus listener restores the initial text if the field
 * is empty. In IP mode it also restores that text and shows an error dialog unless the content
 * parses to an integer from 0 to 255. getText also substitutes the initial text for an empty
 * field.
 */
package com.hp.mx.portal.applet.utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NumField extends javax.swing.JTextField {
    
    /**
     * -1 means no limit: getPreferredSize then uses a fixed width, and NKHandler only enforces a
     * length when maxLength > 0.
     */
    private int maxLength = -1;
    /**
     * Restored on empty or rejected input, and returned by getText while the field is empty.
     */
    private String initStr = null;
    private boolean isIP = false;
    
    public NumField( String text) {
        this(text,false);
    }
    public NumField(  String text, boolean isIP) {
        super(text);
        this.isIP = isIP;
        initStr = text;
        this.addKeyListener( new NumField.NKHandler() );
        this.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                JTextField tf = (JTextField)e.getComponent();
            }
            public void focusLost(FocusEvent e) {
                JTextField f = (JTextField)e.getComponent();
                String text = null;
                try {
                    // Reads the document directly because the overridden getText would hand back
                    // initStr for an empty field, so this empty check could never fire.
                    text = f.getDocument( ).getText( 0, f.getDocument().getLength() );
                } catch( javax.swing.text.BadLocationException err ) {
                }
                if( text == null || text.equals("") ) {
                    setDefaultText(); 
                }
                // An empty field in IP mode also gets the error dialog. Text is still null or
                // empty here, and parsing it throws NumberFormatException.
                if (getIsIP() ) {
                    try {
                        int num = (new Integer(text)).intValue();
                        if (num <0 || num > 255 ) {
                            setDefaultText(); 
                            displayErrorMessage("Error: data must be a number within 0-255");
                        }
                    } catch (NumberFormatException err ) {
                        displayErrorMessage("Error: data must be a number within 0-255");
                        setDefaultText();
                    }
                }
            }
        });
    }
    
    public java.awt.Dimension getPreferredSize() { 
        if( maxLength == -1 ) {
            return new Dimension(70,25);
        }
        // Width grows with the limit. For maxLength 3 it is 10 + (int)19.5 = 29 pixels; the height
        // is always 25.
        return new Dimension( 10 +(int)(maxLength * 6.5), 25);
    }
    
    public String getText() { 
        String curText = super.getText();
        if( curText == null || curText.length()==0 ) {
            curText = initStr;
        }
        return curText;
    }

    private void setDefaultText( ) {
        this.setText(initStr);
        System.out.println("Setting text...");
        this.doRefresh();
    }
    private void setIsIP(boolean isIP) {
        this.isIP = isIP;
    }
    public void setMaxLength( int len ) {
        maxLength = len;
    }
    public boolean getIsIP() {
        return isIP;
    }
    public void displayErrorMessage(String error) {
        Component parentPane = this;
        // Climbs the parent chain until it reaches a Frame, leaving parentPane as the Frame's
        // direct child. The field needs a Frame ancestor for this walk to stop.
        for (Component tempO = this; !(tempO instanceof Frame);tempO = tempO.getParent()){
            parentPane=tempO;
        }
        JOptionPane.showMessageDialog(parentPane, error,
                "Error", JOptionPane.ERROR_MESSAGE );
        // Focus goes to the parent and then back to the field, so the field is the one focused
        // after the dialog closes.
        this.getParent().requestFocus();
        this.requestFocus();
    }
    public void doRefresh( ) {
        invalidate();
	repaint();
    }

    class NKHandler extends java.awt.event.KeyAdapter {
        public void keyTyped( java.awt.event.KeyEvent e ) {
            // Backspace passes untouched, and every character other than '0'-'9' is consumed.
            // Digits face the limit checks below.
            if( e.getKeyChar() == KeyEvent.VK_BACK_SPACE ) {
                return;
            }
            if( e.getKeyChar() >= KeyEvent.VK_0  &&
                e.getKeyChar() <= KeyEvent.VK_9 
            ) {
                // With a selection no longer than the limit, the typed digit replaces the
                // selection, so the length check is skipped. In IP mode the text before this
                // keystroke must parse to 0-255, or the digit is dropped.
                if (maxLength > 0 && getSelectedText() != null && getSelectedText().length() <=maxLength) {
                    if (getIsIP()) {
                        try {
                            int num = (new Integer( getText())).intValue();
                            if (num >255 || num <0) {
                                e.consume();
                            }
                        } catch (NumberFormatException err) {
                            e.consume();
                        }
                    }
                    return;
                } else if( maxLength >0 && getText().length()>=maxLength ) {
                    e.consume();
                } else {
                    return; //Normal OK case
                }
            } else {
                e.consume();
                return;
            }
        }
    }
}
