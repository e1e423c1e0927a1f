/*
 * Builds the CPU property panel that a CpuCmxPropertySheet embeds: a checkbox column on the left,
 * a right-hand cell that shows either the threshold viewer or the polling editor, and a task bar
 * along the bottom. The panel listens to all four child panels. Checkbox events swap the
 * right-hand child, threshold and polling edits mark the parent sheet dirty and enable Apply, and
 * a "Save" task-bar command hands control to the parent's startSave, which calls getProperties to
 * collect the edits. The parent's clusterName must already be set before construction, because
 * jbInit reads it.
 */
package com.hp.clustermonitor.applet.properties.cpu;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMPanel;
import com.hp.clustermonitor.applet.properties.PollingData;
import com.hp.clustermonitor.applet.properties.PollingEventListener;
import com.hp.clustermonitor.applet.properties.PollingPropertyPanel;
import com.hp.clustermonitor.applet.properties.PropertyCheckBoxListener;
import com.hp.clustermonitor.applet.properties.PropertyCheckBoxPanel;
import com.hp.clustermonitor.applet.properties.PropertyData;
import com.hp.clustermonitor.applet.properties.PropertyViewerPanel;
import com.hp.clustermonitor.applet.properties.TaskBarPanel;
import com.hp.clustermonitor.applet.properties.TaskBarPanelListener;
import com.hp.clustermonitor.applet.properties.ThresholdChangeListener;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class CpuCmxPropertyPanel extends CMPanel
    implements PropertyCheckBoxListener, TaskBarPanelListener,
	       ThresholdChangeListener, PollingEventListener {

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
    GridBagLayout gblt = new GridBagLayout();
    PropertyViewerPanel propertyViewerPanel1 = new PropertyViewerPanel();
    TaskBarPanel taskBarPanel1 = new TaskBarPanel();
    PropertyCheckBoxPanel propertyCheckBoxPanel1 = new PropertyCheckBoxPanel();
    PollingPropertyPanel pollingPropertyPanel1 = new PollingPropertyPanel(new PollingData("",""));
    /**
     * Tracks which child fills the right-hand cell: 2 for the threshold viewer, which is shown at
     * start, and 1 for the polling panel.
     */
    int currentFrame = 2;
    /**
     * Static, so it is shared by every instance; building a second panel sets it back to false
     * until that panel's jbInit returns.
     */
    static boolean init = false;
    private CpuCmxPropertySheet parent;
    static Locale currentLocale;
    static ResourceBundle formLabels;
    JLabel SelectedSettingsTitleLabel = new JLabel();
    static {
	currentLocale = Locale.getDefault();
	formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");
    } // end of static

    public CpuCmxPropertyPanel(CpuCmxPropertySheet parent) {
	try {
	    this.parent = parent;
	    // Cleared before layout and set only after jbInit returns, so an exception leaves it false
	    // and the parent's refresh skips this panel; the exception is only printed, and the
	    // constructor still returns.
	    init = false;
	    jbInit();
	    init = true;
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    
    public boolean isInitted() {
	return init;
    }
    
    public void refresh() {
	revalidate();
	repaint();
    }
    
    public void jbInit() throws Exception {  
	setSize(new Dimension(600, 400));
	setLayout(gblt);


	this.setBackground(com.hp.clustermonitor.applet.GlobalGUISymbols.NimbusBkColor);
	// For any specific cluster, polling cannot be edited here: checkbox 1 is disabled, and
	// getProperties sends no polling data.
	if (!parent.clusterName.equals("All")) {
	    propertyCheckBoxPanel1.setCheckboxDisabled(1); // Disable polling button
	}
	// Preselects the threshold checkbox to match the starting currentFrame of 2.
	propertyCheckBoxPanel1.setSelectedCheckbox(2);
	
	// Row 1 splits its width 0.25 / 0.75 between the checkbox column and the viewer, which spans
	// columns 1 and 2; the task bar in row 2 spans all three columns and takes 0.1 of the height
	// against 0.9.
	this.add(propertyCheckBoxPanel1,  new GridBagConstraints(0, 1, 1, 1, 
								 0.25, 0.9, 
								 GridBagConstraints.WEST, 
								 GridBagConstraints.BOTH, 
								 new Insets(0, 0, 0, 0), 0, 0));
	this.add(propertyViewerPanel1,  new GridBagConstraints(1, 1, 2, 1, 0.75, 0.9, 
							       GridBagConstraints.CENTER, 
							       GridBagConstraints.BOTH, 
							       new Insets(0, 0, 0, 0), 0, 0));
	
	this.add(taskBarPanel1,  new GridBagConstraints(0, 2, 3, 1, 1, 0.1, 
							GridBagConstraints.SOUTHWEST, 
							GridBagConstraints.BOTH, 
							new Insets(0, 0, 0, 0), 0, 0));
	
	
	this.validate();
	
	// Add event listener
	propertyCheckBoxPanel1.addPropertyCheckBoxListener(this);
	taskBarPanel1.addTaskBarListener(this);
	pollingPropertyPanel1.addPollingEventListener(this);
	propertyViewerPanel1.addThresholdChangeListener(this);
	
	propertyViewerPanel1.setFirstLabelText("CPU");
    }
    
    /**
     * Item 2 shows the threshold viewer and item 1 shows the polling panel, each placed with the
     * same constraints so that it takes the same cell. Choosing the child that is already shown
     * does nothing, because currentFrame already matches. The task bar's time is switched to the
     * parent's date for that kind, which stays null until a reply has set it.
     */
    public void propertyEventOccurred(int item) {
	if ((item == 2) && (currentFrame == 1)) {
		currentFrame = 2;

		this.remove(pollingPropertyPanel1);
		pollingPropertyPanel1.invalidate();
		taskBarPanel1.setLastSavedTime(parent.getThresholdDate());
		this.add(propertyViewerPanel1,  new GridBagConstraints(1, 1, 2, 1, 0.75, 0.9, 
							       GridBagConstraints.CENTER, 
							       GridBagConstraints.BOTH, 
							       new Insets(0, 0, 0, 0), 0, 0));
		this.validate();
		propertyViewerPanel1.validate();

	    }

	if ((item == 1) && (currentFrame == 2)) {	
		currentFrame = 1;
		this.remove(propertyViewerPanel1);
		propertyViewerPanel1.invalidate();
		taskBarPanel1.setLastSavedTime(parent.getPollingDate());
		this.add(pollingPropertyPanel1, new GridBagConstraints(1, 1, 2, 1, 0.75, 0.9, 
					       GridBagConstraints.CENTER, 
								       GridBagConstraints.BOTH, 
								       new Insets(0, 0, 0, 0), 0, 0));
		this.validate();    
		pollingPropertyPanel1.repairEditFields();
	    }
    }
    
    // Return the properties here.
    public PropertyData getProperties() {
	// For "All", both polling values and the threshold vector are returned; otherwise the polling
	// part is null.
	if (parent.clusterName.equals("All")) {
	    return new PropertyData(pollingPropertyPanel1.getPollingValues(),
				    propertyViewerPanel1.createThresholdVector());
	}  else { // Device-specific property dialog
	    return new PropertyData(null, // NO PollingData
				    propertyViewerPanel1.createThresholdVector());
	}
    }
    
    public void thresholdChangeOccurred() {
	// Setting isThresholding makes the next startSave request carry threshold data.
	parent.isThresFrameDirty = true;
	parent.isThresholding = true;
	taskBarPanel1.setEnableApplyButton(true);
    }

    public void pollingEventOccurred() {
	parent.isPollFrameDirty = true;
	parent.isPolling = true;
	taskBarPanel1.setEnableApplyButton(true);
    }

    public void taskBarEventOccurred(ActionEvent e) {
	String command = e.getActionCommand();

	DebugOutput.log(deviceDebug, 10, "CpuPropertyPanel.taskBarEventOcommand : " + command.toString());
	// Only "Save" acts; every other command is just logged.
	if (command.equals("Save")) {
		parent.startSave();
	} 
    }
    
} // CpuCmxPropertyPanel
