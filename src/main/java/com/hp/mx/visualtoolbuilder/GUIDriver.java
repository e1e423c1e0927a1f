/*
 * Builds the main window, a frame with File and Help menus, in which choosing Exit, pressing F10
 * or closing the window ends the JVM. Clients add their own menu items and content through the
 * public methods, then call showGUI once. showGUI appends a separator and the Exit item to File,
 * sizes the frame, positions it and shows it.
 */
package com.hp.mx.visualtoolbuilder;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class GUIDriver {

    private JFrame myFrame = new JFrame("Visual Tool Builder");

    private JMenu myFileMenu = new JMenu("File");

    private JMenu myHelpMenu = new JMenu("Help");

    private JMenuItem myExitItem = new JMenuItem("Exit");

    public GUIDriver() {
	// winAdapter is declared below the constructor, but field initializers run before the
	// constructor body, so it is already set here; the same holds for handleExit, which buildMenu
	// uses.
	myFrame.addWindowListener(winAdapter);
	buildMenu(myFrame);
    }

    /*
     * All methods to be invoked by the client MUST be called before showGUI is
     * called
     */

    public void addFileMenuItem(JMenuItem theItem) {
	myFileMenu.add(theItem);
    }

    public void addHelpMenuItem(JMenuItem theItem) {
	myHelpMenu.add(theItem);
    }

    public void showGUI(int width, int height) {
	// Make our own menu item so we can control positioning
	myFileMenu.addSeparator();
	myFileMenu.add(myExitItem);
	myFileMenu.setMnemonic('f');
	myFrame.pack();
	// The size is only overridden when width is neither 0 nor -1, and height is then used as
	// given: showGUI(580, 530) gives 580x530, while showGUI(0, 530) keeps the packed preferred
	// size.
	if ((width != 0) && (width != -1)) {
	    myFrame.setSize(new Dimension(width, height));
	}
	Utility.positionWindowOnScreen(myFrame);
	myFrame.setVisible(true);
    }

    /********************************************************************************************************
     *  ASSESSOR METHODS
     *******************************************************************************************************/

    public Container getContentPane() {
	return myFrame.getContentPane();
    }

    public JFrame getFrame() {
	return myFrame;
    }

    /********************************************************************************************************
     *  MUTATOR METHODS 
     *******************************************************************************************************/

    public void setTitle(String theTitle) {
	myFrame.setTitle(theTitle);
    }

    /********************************************************************************************************
     *  PRIVATE HELPER METHODS 
     *******************************************************************************************************/ 
    private void buildMenu(JFrame top) {

	JMenuBar menuBar = new JMenuBar();
	myExitItem.addActionListener(handleExit);
	myExitItem.setMnemonic('x');
	// F10 with no modifier key fires Exit as well as the x mnemonic.
	myExitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0));
	// This separator is added at build time, so every item from addHelpMenuItem appears below it.
	myHelpMenu.addSeparator();
	myHelpMenu.setMnemonic('h');
	menuBar.add(myFileMenu);
	menuBar.add(myHelpMenu);
	top.setJMenuBar(menuBar);
    }

    /*****************************************************************
     * Standard "anonymous inner classes" to handle standard events 
     * ===========================================================
     *  winAdapter --- handles window closing events 
     *  handleExit --- handles "exit" actions
     *****************************************************************/

    private WindowAdapter winAdapter = new WindowAdapter() {
	public void windowClosing(WindowEvent e) {
	    // Closing the window ends the whole JVM with status 0, not just this frame.
	    System.exit(0);
	}
    };

    private ActionListener handleExit = new ActionListener() {

	public void actionPerformed(ActionEvent evt) {
	    System.exit(0);
	}
    };

}
