package com.hp.clustermonitor.applet.properties.disk;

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
import java.awt.event.TextEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * Panel inside the disk property sheet that swaps between a polling view and a threshold view in
 * the same grid cell, and reports edits and the Save command back to the owning sheet.
 */
public class DiskCmxPropertyPanel extends CMPanel implements PropertyCheckBoxListener, TaskBarPanelListener, ThresholdChangeListener, PollingEventListener {

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");

    GridBagLayout gblt = new GridBagLayout();

    PropertyViewerPanel propertyViewerPanel1 = new PropertyViewerPanel();
    TaskBarPanel taskBarPanel1 = new TaskBarPanel();
    PropertyCheckBoxPanel propertyCheckBoxPanel1 = new PropertyCheckBoxPanel();
    PollingPropertyPanel pollingPropertyPanel1 = new PollingPropertyPanel(new PollingData("", ""));

    /**
     * Starts at 2 because the threshold viewer is the component added in jbInit;
     * propertyEventOccurred keeps this value matched to whichever panel currently sits in cell
     * (1,1).
     */
    int currentFrame = 2;	// 1 == pollerFrame, 2 == threshold frame

    // reference to parent cmx property sheet
    private DiskCmxPropertySheet parent;

    // true once the panel has been fully built
    static boolean init = false;

    // the default locale
    static Locale currentLocale = Locale.getDefault();

    // Set up the resources for the form
    static ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");

    // Form labels
    JLabel SettingsSelectedTitleLabel = new JLabel();


    /**
     *  DiskCmxPropertyPanel ad the code to build the actual contents of the panel
     */
    public DiskCmxPropertyPanel(DiskCmxPropertySheet parent) {
	super();
	try {
	    // set a parent reference so that the panel can do call backs to the sheet
	    this.parent = (DiskCmxPropertySheet) parent;
	    // The flag is static, so it is shared by every instance; it is cleared before building so
	    // that refresh() on the sheet skips repainting a half-built panel.
	    init = false;
	    jbInit();
	    init = true;
	}
	catch(Exception e) {
	   // A failure in jbInit is only printed, so the panel can still be returned with init left
	   // false.
	   e.printStackTrace();
	}
    }

    public boolean isInitted() {
	return init;
    }

    // this re validates the panel (needed in some cases for repaint)
    public void refresh() {
	revalidate();
	repaint();
    }


    /**
     *  this method actually creates the innards of the panel
     */
    public void jbInit()throws Exception {

	// set the size of the panel
	setSize(new Dimension(600, 400));

	// set the layout of the panel
	setLayout(gblt);

	// set the background color of the panel
	setBackground(GlobalGUISymbols.NimbusBkColor);

	// check here so that the local node checkbox is disabled
	// if we are dealing with anything other than the whole cluster
	if (!parent.clusterName.equals("All")) {
	    // Checkbox 1 selects the polling view; when the sheet is scoped to anything other than
	    // "All", only thresholds are offered.
	    propertyCheckBoxPanel1.setCheckboxDisabled(1);
	}
	// set which button is selected by default
	propertyCheckBoxPanel1.setSelectedCheckbox(2);

	// add the buttons
	add(propertyCheckBoxPanel1, new GridBagConstraints(0, 1, 1, 1, .25, .9,
						           GridBagConstraints.WEST, GridBagConstraints.BOTH,
						           new Insets(0, 0, 0, 0), 0, 0));

	// add the property viewer
	add(propertyViewerPanel1, new GridBagConstraints(1, 1, 2, 1, .75, .9,
							 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							 new Insets(0, 0, 0, 0), 0, 0));

	// add the task bar panel
	add(taskBarPanel1, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.1,
						  GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
						  new Insets(0, 0, 0, 0), 0, 0));

	// force validation of the panel and its components
	validate();

	// this code sets up the listeners that allow the panel to communicate with the sheet
	propertyCheckBoxPanel1.addPropertyCheckBoxListener(this);
	taskBarPanel1.addTaskBarListener(this);
        pollingPropertyPanel1.addPollingEventListener(this);
	propertyViewerPanel1.addThresholdChangeListener(this);

	// set the text in the top left of the table
	propertyViewerPanel1.setFirstLabelText(formLabels.getString("Disk"));
    }


    /**
     * Method to handle button click events
     */
    public void propertyEventOccurred(int item) {
	// The currentFrame test makes a repeated click on the view already shown a no-op, so a panel
	// is never added twice or removed when it is absent.
	if (item == 2 && currentFrame == 1) {
	    currentFrame = 2;
	    remove(pollingPropertyPanel1);
	    pollingPropertyPanel1.invalidate();

	    // The saved-time label follows the view shown, so it is set from the threshold date here
	    // and from the polling date in the other branch.
	    taskBarPanel1.setLastSavedTime(parent.getThresholdDate());
	    add(propertyViewerPanel1, new GridBagConstraints(1, 1, 2, 1, .75, .9,
	                                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	    						    new Insets(0, 0, 0, 0), 0, 0));
	    validate();
	    propertyViewerPanel1.validate();
	}
	if (item == 1 && currentFrame == 2) {
	    currentFrame = 1;
	    remove(propertyViewerPanel1);
	    propertyViewerPanel1.invalidate();
	    taskBarPanel1.setLastSavedTime(parent.getPollingDate());
	    add(pollingPropertyPanel1, new GridBagConstraints(1, 1, 2, 1, .75, .9,
	                                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	    					        new Insets(0, 0, 0, 0), 0, 0));
	    validate();
	    // The polling panel is re-added after being removed, so its edit fields are repaired after
	    // it becomes visible again.
	    pollingPropertyPanel1.repairEditFields();
	}
    }

    public PropertyData getProperties() {
	// Polling values are sent only for the "All" scope; for a single cluster or node the polling
	// part is null and only thresholds go out.
	if (parent.clusterName.equals("All")) {
	    return new PropertyData(pollingPropertyPanel1.getPollingValues(), propertyViewerPanel1.createThresholdVector());
	} else {
	    return new PropertyData(null, propertyViewerPanel1.createThresholdVector());
	}

    }

    /**
     * Any threshold edit marks thresholds for inclusion in the next save and enables Apply until
     * the save is sent.
     */
    public void thresholdChangeOccurred() {
	parent.isThresFrameDirty = true;
	parent.isThresholding = true;
	taskBarPanel1.setEnableApplyButton(true);
    }

    /**
     * Method to handle data text entry that occurs in the polling Frame
     */
    public void pollingEventOccurred(TextEvent e, PollingData data) {
	// Besides marking polling dirty, this keeps a snapshot of the edited polling data with the
	// current thresholds in the sheet's currentProperties.
	parent.isPollFrameDirty = true;
	parent.isPolling = true;
	taskBarPanel1.setEnableApplyButton(true);

	parent.currentProperties = new PropertyData(data, propertyViewerPanel1.createThresholdVector());
    }

    /**
     * Method to handle data text entry that occurs in the polling Frame
     */
    public void pollingEventOccurred() {
	parent.isPollFrameDirty = true;
	parent.isPolling = true;
	taskBarPanel1.setEnableApplyButton(true);
    }

    /**
     *  Method to handle taskBar events so that we can act on apply event
     */
    public void taskBarEventOccurred(ActionEvent e) {
	String command = e.getActionCommand();

	DebugOutput.log(deviceDebug, 10,
		"DiskCmxPropertyPanel.taskBarEventOcommand : " + command.toString() );

	// Only the "Save" command is acted on; all other task bar commands are logged and ignored.
	if (command.equals("Save")) {
	    parent.startSave();
	}
    }

}
