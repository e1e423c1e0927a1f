package com.hp.clustermonitor.applet.properties.disk;

import com.hp.clustermonitor.applet.configuration.ConfigDialogs;
import com.hp.clustermonitor.applet.properties.CmxPropertySheet;
import com.hp.clustermonitor.applet.properties.ErrorRowCol;
import com.hp.clustermonitor.applet.properties.PollingData;
import com.hp.clustermonitor.applet.properties.PropertyData;
import com.hp.clustermonitor.applet.properties.TimerThread;
import com.hp.clustermonitor.cmx.properties.CmxPropertyRequest;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.GregorianCalendar;
import java.util.Vector;

/**
 *  Name: DiskCmxPropertySheet
 *  Title: Disk Device Cmx Property Sheet
 *  Description: Display the properties for Disk(s).
 *
 **/


public class DiskCmxPropertySheet extends CmxPropertySheet {
    /**
     * Property sheet for disks: loads polling and threshold settings from the property server on
     * startup and sends saves, both as networked automation events, and watches for replies with a
     * timer.
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");

    /**
     * Used as the suffix of both the request event name and the response event name, so it must
     * match what the property server uses.
     */
    public static final String cmxName = "Disk";	// name of the class of devices

    PropertyData currentProperties;		// the currently dispalyed properties
    boolean isPollFrameDirty = false;		// a flag to indicate that the user has altered polling data
    boolean isThresFrameDirty = false;		// a flag to indicate that the user has altered threshold data
    /**
     * Both flags are cleared by any reply in eventOccurred, or by checkTimeout, which shows a
     * timeout dialog only while a flag is still set.
     */
    boolean isWaitingForLoadReply = false;	// flag to indicate that we are waiting for a a reply
    boolean isWaitingForSaveReply = false;	// from the property server
    TimerThread timer;				// timer

    // fields where the name and types of this panel
    String clusterName;
    String clusterAddress;
    String nodeName;
    String nodeAddress;

    // fields for the dates where properties were last saved
    String pollingDate = null;
    String thresholdDate = null;

    DiskCmxPropertyPanel frame;		// reference to the graphical content of the panel

    /**
     * These choose which parts a save request asks the server to store; they are set by edits and
     * cleared only by a successful apply reply.
     */
    boolean isPolling = false;
    boolean isThresholding = false;


    /**
     * Cmx Properties panel Construction stuff.
     */
    public void init() {
	super.init();
    }

    /**
     * Cmx Properties start stuff.
     */
    public void start() {
	super.start();
    }

    /**
     * Removes the response sink registered in setEvents so no replies reach a stopped applet.
     */
    public void stop() {
	// remove the event sink
	InterconnectEngine.maEngine.removeEventSink(this,
		"compaq.clustermonitor.cmx.properties.resp."+cmxName);
	DebugOutput.log(deviceDebug, 10,
				     "DiskCmxPropertySheet.stop : removed the event sink");
	super.stop();
    }

    /**
     * Cmx Properties remove stuff.
     */
    public void destroy() {
	super.destroy();
    }

    /**
     * Method that performs the initialization of the panel
     */
    public void initialize() {

	clusterName = getParameter("clusterName");
	clusterAddress = getParameter("clusterAddress");
	nodeName = getParameter("nodeName");
	nodeAddress = getParameter("nodeAddress");



	// Without a cluster name nothing is built and no request is sent, so frame stays null, which
	// refresh() allows for.
	if (clusterName == null) {

	    DebugOutput.log(deviceDebug, 10,
				     "DiskCmxPropertySheet.initialize : ClusterName parameter not present, ***ERROR");
	    return;
	}

	// determine whether we need to look at one or all nodes
	if (clusterName.equals("All")) {
	    // get values from the clustername that will indicate that we are dealing with a cluster
	    clusterAddress = null;
	    nodeName = null;
	    nodeAddress = null;
	}
	else {
	    // When clusterName is not "All", the nodeName parameter must be present, otherwise this
	    // throws a NullPointerException.
	    if (nodeName.equals("All")) {
		    // get values from the NodeName that will indicate that we are dealing with a node
		    nodeAddress = null;
	    }
	}

	// create the frame that will hold the panel contents
	frame = new DiskCmxPropertyPanel(this);

	// disable editing of the polling fields
	frame.pollingPropertyPanel1.setEditEntry(false);

	// add the frame into the applet content pane
	getContentPane().add(frame);
	// The sink is registered after the frame exists, because eventOccurred writes into the frame's
	// panels.
	frame.validate();

	// add the events
	setEvents();

	// if we are setting properties for a cluster then do a property request for the whole cluster
	// for all non-node devices
	if (clusterName.equals("All")) {
	    // For "All" an additional request asks for polling data as well; both requests use event
	    // type 2, which marks a load.
	    CmxPropertyRequest req = new CmxPropertyRequest(2, true, true,
							    clusterName, clusterAddress, nodeName, nodeAddress,
							    new GregorianCalendar());
	    NetAutomationEventRequest naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties."+cmxName, req);
	    // send the event out to the networked engine to be picked up by the cmx server.
	    InterconnectEngine.maEngine.fireEvent(naer);
	}

	// create the property request event
	// the cmxPropertyRequest takes the following arguments
	// 'event type', 'polling request', 'threshold request', 'clustername', 'clusteraddress', 'nodename', 'node address', 'current date'
	CmxPropertyRequest req = new CmxPropertyRequest(2, false, true,
							clusterName, clusterAddress, nodeName, nodeAddress,
							new GregorianCalendar());

	// the NetAutomationEvent takes the following arguments
	// 'who originated the event', 'The name of the event type', 'the parameter set to send'
	NetAutomationEventRequest naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties."+cmxName, req);

	// send the event out to the networked engine to be picked up by the cmx server.
	InterconnectEngine.maEngine.fireEvent(naer);

	// The load flag and timer start only after the requests are fired; one flag covers both
	// requests, so the first reply clears it.
	isWaitingForLoadReply = true;

	// timer used to see if the property server has replied
	timer = new TimerThread(this);
	timer.start();

	DebugOutput.log(deviceDebug, 10,
			"DiskCmxPropertySheet.initialize : Fired event to property server");
    }

    /**
     * This method processes any events occuring inside the AM
     */
    public void eventOccurred(AutomationEvent e) {
	DebugOutput.log(deviceDebug, 10,
				     "DiskCmxPropertySheet.eventOccurred :  WOW**** reply from property server !!");
	// Any reply clears both waiting flags, so a late timeout check after a reply shows no dialog.
	isWaitingForSaveReply = false;
	isWaitingForLoadReply = false;

	// make a NetAutomationEvent
	NetAutomationEvent event = (NetAutomationEvent) e;

	// make a cmxPropertyRequest
	CmxPropertyRequest properties = (CmxPropertyRequest) event.getParameterSet();

	// check to see if the device has been deleted from the DB since the last load !!

	if (properties.isDeviceDeleted()) {
	    if (properties.isApplyResponse()) {
		ConfigDialogs.deviceDeletedDialog("ncmxDBproblemTitle", frame);
	    } else {
		ConfigDialogs.deviceDeletedOnLoadDialog("ncmxDBproblemTitle", frame);
	    }

	    // The frame is reloaded and nothing from the reply is applied when the device is gone.
	    reloadFrame(0);
	    return;
	}

	// check to see if we are dealing with a response from the save request
	if (properties.isApplyResponse()) {
	    // A save status of 2 means the save failed: the warning is shown and the dirty flags and
	    // save time stay unchanged.
	    if (properties.getSaveStatus() == 2) {
		ConfigDialogs.saveFailureWarningDialog("ncmxDBproblemTitle", frame);
		return;
	    } else {
		if (properties.isPollingSet()) {
		    pollingDate = properties.getXeDate();
		}
		if (properties.isThresholdingSet()) {
		    thresholdDate = properties.getXeDate();
		    Vector savedThresholds = properties.getThresholds();
		    currentProperties = new PropertyData(properties.getPollingData(), savedThresholds);
		}
		// A successful save clears both flags, so the next save sends only parts edited after it.
		isPolling = false;
		isThresholding = false;
		frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
		return;
	    }
	}

	DebugOutput.log(deviceDebug, 5,
				     "DiskCmxPropertySheet.eventOccourred :  Returned properties : \n"+properties);

	PollingData pData;		// init a local var for a polling data set

	// check here to see if the request contained polling data, if so set the polling panel from the data
	if (properties.isPollingSet()) {
	    pData = properties.getPollingData();	// store the returned polling data in the local var
	    // get the properties from the request and store them in the property panel
	    frame.pollingPropertyPanel1.setPollingValues(pData);
	    pollingDate = properties.getXeDate();
	} else {
	    // A reply without polling data is treated as the threshold reply, so its date is kept as
	    // the threshold date.
	    thresholdDate = properties.getXeDate();
	    pData = null;
	}

	// get all the threshold info from the request
	Vector thresholds = properties.getThresholds();

	// store all the threshold info also
	// store the currently active property set here also
	currentProperties = new PropertyData(pData, thresholds);

	// add into into the table
	frame.propertyViewerPanel1.addElements(thresholds);

	// set the stuff so that it are editable
	frame.pollingPropertyPanel1.setEditEntry(true);

	// set the property sheet to 'Saved Mode'
	frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
	// After a load the sheet is in saved mode; Apply is enabled again only by a later edit.
	frame.taskBarPanel1.setEnableApplyButton(false);

	// make sure that the fields all get updated
	frame.validate();
    }

    /**
     * this method is used to add the nessasary events to this objects event list
     */
    public void setEvents() {
	// add event listener for property response event
	InterconnectEngine.maEngine.addEventSink(this, "compaq.clustermonitor.cmx.properties.resp."+cmxName);
	DebugOutput.log(deviceDebug, 10,
				     "CpuCmxPropertySheet.setEvents : Added the event sink");
    }

    /**
     *   This method builds the property request packet and then fires that packet
     */
    public void startSave() {
	// create the date
	GregorianCalendar currentDate = new GregorianCalendar();

	// ask the frame for the current properties
	PropertyData newProperties = frame.getProperties();

	// check the threshold fields
	ErrorRowCol valid = newProperties.isThresholdDataValid();

	// A non-zero row or column marks the first invalid cell; (0,0) means valid, so a fault in that
	// cell cannot be told apart from no fault.
	if ( valid.getRow() != 0 || valid.getCol() != 0) {
		// creat and display the warning dialog
		ConfigDialogs.invalidPropertyDataDialog("ncmxDBproblemTitle", frame);

		// move the cursor to the problem field
		frame.propertyViewerPanel1.setFieldSelected(valid.getRow(), valid.getCol());

		// do not save
		return;
	}


	// check the polling fields
	valid = newProperties.isPollingDataValid();

	if ( valid.getRow() != 0 || valid.getCol() != 0) {
		// creat and display the warning dialog
		ConfigDialogs.invalidPropertyDataDialog("ncmxDBproblemTitle", frame);

		// Invalid polling input is reset to the last loaded or saved polling values instead of
		// pointing at the field.
		frame.pollingPropertyPanel1.setPollingValues(currentProperties.getPollingData());

		return;
	}

	// create a request for to save the entries
	// 'command', 'save polling', 'save thresholds', 'clustername', 'clusterAddress', 'nodename', 'nodeaddress', 'current date'
	CmxPropertyRequest req = new CmxPropertyRequest(1, isPolling, isThresholding,
							clusterName, clusterAddress, nodeName, nodeAddress, currentDate);

	// put the modified properties into the request packet
	req.setPropertyData(newProperties);

	// create the automation event
	// the NetAutomationEvent takes the following arguments
	// 'who originated the event', 'The name of the event type', 'the parameter set to send'
	NetAutomationEventRequest naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties."+cmxName, req);

	// send the event out to the networked engine to be picked up by the cmx server.
	InterconnectEngine.maEngine.fireEvent(naer);

	isWaitingForSaveReply = true;

	// timer used to see if the property server has replied
	timer = new TimerThread(this);
	timer.start();

	frame.taskBarPanel1.setEnableApplyButton(false);

	// Only one dirty flag is cleared: if polling was included, a threshold dirty flag set at the
	// same time stays set.
	if (isPolling) {
	    isPollFrameDirty = false;
	} else {
	    isThresFrameDirty = false;
	}

	DebugOutput.log(deviceDebug, 10,
			"DiskCmxPropertySheet.startSave :  Fired saving event to property server");
    }

    /**
     * Called by the timer; the save flag is checked before the load flag, so if both are still set
     * both dialogs appear, save first.
     */
    public void checkTimeout() {
	if (isWaitingForSaveReply) {
	    isWaitingForSaveReply = false;
	    ConfigDialogs.timeoutOnSaveDialog("ncmxDBproblemTitle", frame);
	}

	if (isWaitingForLoadReply) {
	    isWaitingForLoadReply = false;
	    ConfigDialogs.timeoutOnLoadDialog("ncmxDBproblemTitle", frame);
	}
    }

    // this is called from the frame to cause the frame to repaint
    public void refresh() {
	if (frame != null) {
	    if (frame.isInitted()) {
		frame.refresh();
	    }
	}
    }

    // functions to enable the frame to get the polling and threshold dates
    String getPollingDate() {
	return pollingDate;
    }
    String getThresholdDate() {
	return thresholdDate;
    }
  }
