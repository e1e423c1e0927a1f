/*
 * A text field for positive whole numbers: its key handler drops typed non-digits and, on '0',
 * Delete or Backspace, turns text that parses to zero or below, or not at all, into "1".
 */
package com.hp.mx.portal.applet.utilities;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class CtrlNumField extends JTextField {

	private Integer num = new Integer(0);

	public CtrlNumField(String text) {
		super(text);
		addKeyListener(new NKHandler());

	}

	public Dimension getPreferredSize(){
			return new Dimension(70,25);
	}

	/**
	 * Unparseable text counts as 0, so empty text also becomes "1"; consuming the event keeps the
	 * pending key off the reset text.
	 */
	private void resetToOne(KeyEvent ek){

		int n=0;
		try {
			n = Integer.parseInt(getText());
		} catch (NumberFormatException e) {
			n=0;
		}
		if(n <=0){
			n=1;
			ek.consume();
			setText(""+n);
		}

	}

	class NKHandler extends KeyAdapter {

		public void keyPressed(KeyEvent e){
			int kc = e.getKeyCode();
			if(kc == KeyEvent.VK_DELETE || kc == KeyEvent.VK_BACK_SPACE){
				String st = getText();
				// With one character or none left, the key is dropped so deleting cannot empty the
				// field.
				if(st.length() <= 1)
					e.consume();
				resetToOne(e);
			}
		}

		public void keyTyped(KeyEvent e) {
			char c = e.getKeyChar();
			if(c == '0')
				resetToOne(e);
			if((c < '0' || c > '9')){
				e.consume();
			}
		}
	}

}
