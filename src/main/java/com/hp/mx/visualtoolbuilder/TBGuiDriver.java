/*
 * Starts the tool builder. It builds the frame with a scrollable ToolPanel as its content and adds
 * Save As XML, Save And Register and Introduction menu items, each wired to its handler. It then
 * shows the window at a fixed size.
 */
package com.hp.mx.visualtoolbuilder;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

public class TBGuiDriver extends GUIDriver {

    private static final String INTRO_HELP_PATH = "com/hp/mx/visualtoolbuilder/docs/SIMToolsIntro.html";

    private static final int GUI_WIDTH = 580;

    private static final int GUI_HEIGHT = 530;

    private Container myMainTopLevelContainer = null;

    private ToolPanel myToolPanel = null;

    public TBGuiDriver() {
	// The GUIDriver constructor has already built the frame, so its content pane exists here.
	myMainTopLevelContainer = getContentPane();
	Component aPanel = makeTopLevelPane();
	myMainTopLevelContainer.add(aPanel);
    }

    public ToolPanel getToolPanel() {
	return myToolPanel;
    }

    private Component makeTopLevelPane() {
	myToolPanel = new ToolPanel();
	JScrollPane sPane = new JScrollPane(myToolPanel.getPane());
	return sPane;
    }

    /**************************************************************************************************
     * Start it up 
     ***************************************************************************/

    public static void main(String args[]) {
	TBGuiDriver gd = new TBGuiDriver();
	JMenuItem saveItem = new JMenuItem("Save As XML");
	JMenuItem saveRegisterItem = new JMenuItem(
		"Save As XML And Register Tool");
	JMenuItem introItem = new JMenuItem("Introduction");
	saveItem.setMnemonic('s');
	saveRegisterItem.setMnemonic('r');
	introItem.setMnemonic('i');
	gd.addFileMenuItem(saveItem);
	gd.addFileMenuItem(saveRegisterItem);
	gd.addHelpMenuItem(introItem);
	// Both save handlers get the same ToolPanel, so each reads whatever is entered at the moment
	// it fires.
	saveItem.addActionListener(new HandleSaveAsXML(gd.getToolPanel()));
	saveRegisterItem.addActionListener(new HandleSaveRegisterXML(gd
		.getToolPanel()));
	introItem.addActionListener(new HandleDisplayHelpText(gd.getFrame(),
		INTRO_HELP_PATH));
	gd.setTitle("Visual Tool Builder Prototype");
	// Called last, after every menu item is added, so Exit stays at the bottom of the File menu.
	gd.showGUI(GUI_WIDTH, GUI_HEIGHT);
    }
}
