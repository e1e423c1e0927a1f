package com.hp.mx.portal.applet.messagedialog;

import com.hp.mx.portal.applet.utilities.MapleFonts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

/**
 * Panel that word-wraps a message to its given width and paints it line by line.
 */
public class MessagePanel extends Panel {
	
	Vector linesVector; // Strings which are the separate lines
	int width;
	int height;
	String message;
	
	int lineHeight = 15;
	int numLines = 0;
	
	Font font = MapleFonts.textFont();
	
	public MessagePanel(String message, int width) {
		linesVector = new Vector(10);
		this.message = message;
		this.width = width;
		this.setBackground(Color.lightGray);

	}
	
	/**
	 * Figures out where to break lines so that each line fits within the
	 * panel width.
	 */
	public void figureOutLines() {
		FontMetrics fm = getFontMetrics(font);
		linesVector = new Vector(10);
		StringBuffer strBuf = new StringBuffer();
		for (int i=0; i<message.length(); i++) {
			strBuf.append(message.charAt(i));
			int strWidth = fm.stringWidth(strBuf.toString());
			if (strWidth >= (width - 40)) {
				//  Make sure we step back to whitespace if we're in it.
				if (i + 1 < message.length() && message.charAt(i+1) == ' ') { // We're at whitespace - just take substring
					linesVector.addElement(strBuf.toString().trim());
					strBuf = new StringBuffer();
				}
				else { // Step back until we're in whitespace
					boolean done = false;
					int bufSize = strBuf.length();
					int bufPointer = bufSize-1; // Index at last char
					while (done==false) {
						char c = strBuf.charAt(bufPointer);
						if (bufPointer<2) {
							done = true;
							linesVector.addElement(strBuf.toString().trim());
							strBuf = new StringBuffer();
						}
						else if (c == ' ') {
							done = true;
							linesVector.addElement(strBuf.toString().trim());
							strBuf = new StringBuffer();
						}
						else { // Step back and write over last character
							strBuf.setCharAt(bufPointer, ' ');
							i--;
							bufPointer--;
						}
					} // End while
				}
			}
			// The last character flushes whatever remains as the final line; an empty message
			// gives no lines and height zero.
			if (i==message.length()-1) {
				linesVector.addElement(strBuf.toString().trim());
			}
		}
		
		numLines = linesVector.size();
		// Height assumes 15 pixels per line, not the real font height.
		height = numLines * lineHeight;
	}
	
	public void paint(Graphics g) {
		figureOutLines();
		int y = 10;
		g.setFont(font);
		for (int i=0; i<numLines; i++) {
			// y starts at 10 and always grows, so the first baseline is 25 and lines sit 15 apart.
			if (y>0) {
				y+=lineHeight;
			}
			g.drawString((String)linesVector.elementAt(i), 20, y);
		}
	}
	
	/**
	 * Rewraps the text on every call, so width changes take effect at once.
	 */
	public Dimension getPreferredSize() {
		figureOutLines();
		return new Dimension(width, height);
	}
}
