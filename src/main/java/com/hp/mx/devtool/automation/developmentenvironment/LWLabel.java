/*
 * Paints a line of text in bold italic 10-point TimesRoman at x=10, with its baseline 4 pixels
 * above the bottom. The background is light gray, or yellow when select is true, and a 1-pixel
 * black border surrounds it.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

/*
    This class is a light weight label component
 */

public class LWLabel extends Component { 

	String string = null;
	int width = 200, height = 20;
	/**
	 * When true, paint uses the yellow background; nothing in this class changes it.
	 */
	boolean select = false;

	public LWLabel(){
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public LWLabel(String s){
		string = s;
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setString(String s) {
    	string = s;
	}

	public Insets insets(){
		return new Insets(1, 1, 1, 1);
	}

	public Dimension preferredSize() {
		return new Dimension(width, height);
	}

	public String getString() {
    	return string;
	}

	/**
	 * Calls paint without clearing first, because paint fills its own background.
	 */
	public void update(Graphics g) {
    	paint(g);
	}


	public void paint(Graphics g) {
    	
		Dimension s = size();
		Font f;

		if (select == false){
			g.setColor(Color.lightGray);
			g.fillRect(0,0,s.width-1, s.height-1);

			if (string != null) {
				g.setColor(Color.black);
    			f = new Font("TimesRoman", Font.BOLD | Font.ITALIC, 10);
   				g.setFont(f);
				g.drawString(string, 10, s.height-4);
			}
		}

		else {
			g.setColor(Color.yellow);
			g.fillRect(1,1,s.width-1, s.height-1);
			if (string != null) {
				g.setColor(Color.black);
    			f = new Font("TimesRoman", Font.BOLD | Font.ITALIC, 10);
   				g.setFont(f);
			
				g.setColor(Color.black);
    			g.drawString(this.getString(), 10, s.height-4);
			}
		}

		g.setColor(Color.black);
		g.drawRect(0, 0, s.width-1, s.height-1);
	}
}
