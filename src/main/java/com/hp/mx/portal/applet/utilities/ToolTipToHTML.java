/*
 * Turns a plain string into an HTML tooltip by wrapping it into lines joined with <br>. Each line
 * is measured in the system font against the component's width, capped at 350 pixels. If the
 * component has no Graphics or no font metrics, sHTML stays null and getString returns "".
 */
package com.hp.mx.portal.applet.utilities;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 *  ToolTipToHTML
 */
public class ToolTipToHTML {

	StringBuffer sHTML;

	/**
	 * Converts a String to html tool tip
	 * @param inStr  String
	 * @param component Component - must have valid graphics object
	 */
	public ToolTipToHTML(String inStr, Component component) {
		sHTML = new StringBuffer("<html>");

		int width = component.getWidth();

		Graphics g = component.getGraphics();
		if (g != null) {
			FontMetrics fontMetrics = g.getFontMetrics(MapleFonts.systemFont());

			if (fontMetrics != null) {
				fontMetrics.stringWidth(inStr);
				int sTmpWidth = 0;

				// A width over 350, or of exactly 50, becomes 350. For example, width 600 wraps
				// lines at 310 pixels.
				if (width > 350 || width == 50) {
					width = 350;
				}

				StringBuffer sTmp = new StringBuffer("");

				int inStrLen = inStr.length();
				for (int inStrIndex = 0; inStrIndex < inStrLen; inStrIndex++) {
					sTmp.append(inStr.charAt(inStrIndex));

					sTmpWidth = fontMetrics.stringWidth(sTmp.toString());
					if (sTmpWidth >= width - 40) {// small margin
						boolean done = false;

						// Drops trailing characters one at a time, stepping inStrIndex back so
						// they are read again for the next line, until the buffer ends on a space.
						// That line is then emitted trimmed, followed by <br>.
						while (!done) { // Find nearest word boundary
							int sTmpEnd = sTmp.length() - 1;
							if (sTmpEnd <= 0) {
								done = true;
							}
							else if (sTmp.charAt(sTmpEnd) == ' ') {
								done = true;
								sHTML.append(sTmp.toString().trim() + "<br>");
							}
							else {
								sTmp.setLength(sTmpEnd);
								inStrIndex--;
							}
						}
						sTmp.setLength(0);
					}
				}
				if (sTmp.length() > 0) {
					sHTML.append(sTmp.toString().trim());
				}
				sHTML.append("</html>");
			}
			else {
				sHTML = null;
			}
		}
		else {
			sHTML = null;
		}
	}

	public String getString() {
		// 13 is the length of "<html></html>", so a conversion with no text returns "" rather than
		// bare tags.
		if (sHTML != null && sHTML.length() > 13) {
			return sHTML.toString();
		}
		return "";
	}
}
