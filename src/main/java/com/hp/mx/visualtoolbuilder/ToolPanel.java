/*
 * Builds a four-tab pane from four sub-panels and forwards each getter to the panel that holds
 * that data, so callers read a whole tool definition through one object. The file copy panel is
 * created before the main panel because the main panel's constructor receives it. Pressing F1
 * opens a help page on three of the tabs; the Information tab has no help binding.
 */
package com.hp.mx.visualtoolbuilder;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class ToolPanel
{
	private JTabbedPane myTabbedPane = null;

	/**
	 * Must stay declared above myMainToolPanel, since field initializers run in declaration order
	 * and the main panel is handed this instance.
	 */
	ToolFileCopyPanel myFileCopyPanel = new ToolFileCopyPanel();
	ToolMainPanel myMainToolPanel = new ToolMainPanel(myFileCopyPanel);
	ToolInformationPanel myInfoPanel = new ToolInformationPanel();
	ToolNodeFilterPanel myNodeFilterPanel = new ToolNodeFilterPanel();

	public ToolPanel()
	{
		myTabbedPane = new JTabbedPane();

		JComponent infoTab = myInfoPanel.getPane();
		JComponent toolTypeTab = myMainToolPanel.getPane();
		JComponent fCopyTab = myFileCopyPanel.getPane();
		JComponent nFilterTab = myNodeFilterPanel.getPane();

		// The order of these calls sets the tab order shown to the user, not the order the panes
		// were fetched above.
		myTabbedPane.addTab("Main", null, toolTypeTab, "Define main tool parameters");
		myTabbedPane.addTab("Node Filter", null, nFilterTab, "Define when tool should appear");
		myTabbedPane.addTab("Information", null, infoTab, "Provide tool information/description");
		myTabbedPane.addTab("File Copy", null, fCopyTab, "Define file copy pairs");

		// Bind context-sensitive help to each of the tabbed panels
		bindContextSensitiveHelp(toolTypeTab, "com/hp/mx/visualtoolbuilder/docs/MainPanelHelp.html");
		bindContextSensitiveHelp(fCopyTab, "com/hp/mx/visualtoolbuilder/docs/FileCopyPanelHelp.html");
		bindContextSensitiveHelp(nFilterTab, "com/hp/mx/visualtoolbuilder/docs/NodeFilterPanelHelp.html");
	}

	public JTabbedPane getPane()
	{
		return myTabbedPane;
	}

	public String getToolName()
	{
		return myMainToolPanel.getToolName();
	}

	public String getCommandToolType()
	{
		return myMainToolPanel.getCommandToolType();
	}

	public String getToolType()
	{
		return myMainToolPanel.getToolType();
	}

	public String getCommandLine()
	{
		return myMainToolPanel.getCmdLine();
	}

	public boolean getLogOutput()
	{
		return myMainToolPanel.logToolOutput();
	}

	public Vector getToolParameters()
	{
		return myMainToolPanel.getToolParameters();
	}

	public String getToolCategory()
	{
		return myInfoPanel.getCategory();
	}

	public String getDescription()
	{
		return myInfoPanel.getDescription();
	}

	public String getComment()
	{
		return myInfoPanel.getComment();
	}

	public boolean isExecuteUserSpecified()
	{
		return myMainToolPanel.isExecuteUserSpecified();
	}

	public String getExecuteAsUser()
	{
		return myMainToolPanel.getExecuteUser();
	}

	public int getMaxTargets()
	{
		return myMainToolPanel.getMaxTargets();
	}

	public Vector getFileCopyPairs()
	{
		return myFileCopyPanel.getFileCopyPairs();
	}
	/**
	 * Each element is one table row of three strings (attribute, relation, value), in the order
	 * the user added them.
	 */
	public Vector getNodeFilterTriplets()
	{
		return myNodeFilterPanel.getNodeFilterTriplets();
	}

	private void bindContextSensitiveHelp(JComponent theTab, String thePath) 
    {
		// WHEN_IN_FOCUSED_WINDOW lets F1 fire while focus is anywhere in the window holding the
		// tab, not only on the tab itself.
		InputMap iMap = theTab.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap aMap = theTab.getActionMap();
        KeyStroke F1Key = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

		HandleDisplayHelpText MainPanelHelpAction = new HandleDisplayHelpText(null, thePath);

        // Every tab uses the same action key, but each tab has its own ActionMap, so the key
        // resolves to that tab's own help page.
        iMap.put(F1Key, "MainHelp");
        aMap.put("MainHelp", MainPanelHelpAction);

        theTab.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, iMap);
    }
}
