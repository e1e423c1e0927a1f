package com.hp.mx.portal.applet.utilities;

import java.awt.Font;

/**
 *  MapleFonts class used to access all fonts needed within the applet
 */
public class MapleFonts {

	/**
	 * Dialog and SansSerif are logical font names that the JRE maps to real fonts on each
	 * platform.
	 */
	protected static final Font controlFont = new Font("Dialog", Font.BOLD, 12);
	protected static final Font systemFont = new Font("Dialog", Font.PLAIN, 12);

	protected static final Font headerFont = new Font("SansSerif", Font.PLAIN, 20);
	protected static final Font titleFont = new Font("SansSerif", Font.BOLD, 14);
	protected static final Font subTitleFont = new Font("SansSerif", Font.BOLD, 12);
	// Just being explicit here, same as the userFont
	protected static final Font errorFont = new Font("SansSerif", Font.PLAIN, 12);
	protected static final Font subTitleItalicFont = new Font("SansSerif", Font.BOLD | Font.ITALIC, 12);

	protected static final Font userFont = new Font("SansSerif", Font.PLAIN, 12);
	/**
	 * Smallest font, at 10 points; all the others here are 12 points or larger.
	 */
	protected static final Font smallFont = new Font("Dialog", Font.PLAIN, 10);

	/**
	 *  Gets the name attribute of the MapleFonts object
	 *
	 * @return    The name value
	 */
	public String getName() {
		return "MapleFonts";
	}

	/**
	 *  Gets the controlFont attribute of the MapleFonts object
	 *
	 * @return    The controlFont value
	 */
	public static Font controlFont() {
		return controlFont;
	}

	/**
	 *  Gets the systemFont attribute of the MapleFonts object
	 *
	 * @return    The systemFont value
	 */
	public static Font systemFont() {
		return systemFont;
	}

	/**
	 *  Gets the textFont attribute of the MapleFonts object
	 *
	 * @return    The textFont value
	 */
	public static Font textFont() {
		// textFont() hands out userFont; no accessor carries the userFont name.
		return userFont;
	}

	/**
	 *  Gets the smallFont attribute of the MapleFonts object
	 *
	 * @return    The smallFont value
	 */
	public static Font smallFont() {
		return smallFont;
	}

	/**
	 *  Gets the titleFont attribute of the MapleFonts object
	 *
	 * @return    The titleFont value
	 */
	public static Font titleFont() {
		return titleFont;
	}

	/**
	 *  Gets the headerFont attribute of the MapleFonts object
	 *
	 * @return    The headerFont value
	 */
	public static Font headerFont() {
		return headerFont;
	}

	/**
	 *  Gets the subTitleFont attribute of the MapleFonts object
	 *
	 * @return    The subTitleFont value
	 */
	public static Font subTitleFont() {
		return subTitleFont;
	}

	/**
	 *  Gets the BOLD ITALIC subTitleFont attribute of the MapleFonts object
	 *
	 * @return    The subTitleFont value
	 */
	public static Font subTitleItalicFont() {
		return subTitleItalicFont;
	}

	/**
	 *  Gets the errorFont attribute of the MapleFonts object
	 *
	 * @return    The errorFont value
	 */
	public static Font errorFont() {
		return errorFont;
	}

}
