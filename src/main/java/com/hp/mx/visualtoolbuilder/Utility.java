package com.hp.mx.visualtoolbuilder;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class Utility
{
	/**
	 * Puts the component in a panel with a lowered etched titled border, the same border style
	 * used across the tool panels.
	 */
	public static JPanel wrapTextComponent(String theTitle, JComponent theTextField)
	{
		JPanel thePanel = new JPanel();
		thePanel.setBorder(Utility.getTitledEtchedBorder(theTitle));
		thePanel.add(theTextField);

		return thePanel;
	}

	public static Border getTitledEtchedBorder(String theTitle)
	{
		Border eBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		Border retBorder = BorderFactory.createTitledBorder(eBorder, theTitle);

		return retBorder;
	}

	/**
	 * Used to position a window centered on the screen
	 * @param theWindow the window to center
	 */
	public static void positionWindowOnScreen(Window theWindow)
	{
		// Get the size of the screen
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		int screenWidth = screenSize.width;
		int screenHeight = screenSize.height;
	
		// Get the size of the window
		Dimension windowSize = theWindow.getSize();
		int windowWidth = windowSize.width;
		int windowHeight = windowSize.height;
	
		// Determine the new location of the window
		int upperLeft = (screenWidth - windowWidth) / 2;
		int upperLeftY = (screenHeight - windowHeight) / 2;
	
		theWindow.setLocation(upperLeft, upperLeftY);
	}
}
