/*
 * Applet-side sheet that loads and saves CPU property settings over the InterconnectEngine event
 * bus. initialize reads the cluster and node parameters, builds the CpuCmxPropertyPanel,
 * subscribes to the CPU response topic, fires one or two load requests and starts a TimerThread.
 * eventOccurred handles every reply, sorting it into a deleted-device, apply or load response, and
 * fills the panel. startSave checks the panel's data and fires a save request. The waiting flags
 * are shared between replies and checkTimeout: a reply clears them, so a timeout dialog appears
 * only while a flag is still set. stop removes the subscription.
 */
package com.hp.clustermonitor.applet.properties.cpu;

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

public class CpuCmxPropertySheet extends CmxPropertySheet
{
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
    public final static String cmxName = "CPU";
    /**
     * Last loaded or saved data; startSave restores the polling fields from it when polling input
     * is invalid, and it is null until the first load reply.
     */
    PropertyData currentProperties;
    boolean isPollFrameDirty = false;
    boolean isThresFrameDirty = false;
    boolean isWaitingForLoadReply = false;
    boolean isWaitingForSaveReply = false;
    TimerThread timer;

	String clusterName, clusterAddress;
	String nodeName, nodeAddress;
	
	String pollingDate = null;
	String thresholdDate = null;

	// The frame itself
	CpuCmxPropertyPanel frame;

    /**
     * Set by panel edits, sent as the kind flags of the save request, and cleared again by a
     * successful apply response.
     */
    boolean isPolling = false;
    boolean isThresholding = false;

    public void init() {
	// Call the parent function
	super.init();
    }

    public void start() {
	super.start();
    }

    public void stop() {
	//Remove ourself from the sinks list
	InterconnectEngine.maEngine.removeEventSink(this, "compaq.clustermonitor.cmx.properties.resp." + CpuCmxPropertySheet.cmxName);
	DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.stop : removed the event sink");
	super.stop();
    }

    public void destroy() {
	super.destroy();
    }
    
    public void initialize() {

	clusterName = getParameter("clusterName");
	clusterAddress = getParameter("clusterAddress");
	nodeName = getParameter("nodeName");
	nodeAddress = getParameter("nodeAddress");

	// Without clusterName no frame is built, so frame stays null; refresh guards against that.
	if (clusterName == null) {
	    DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.initialize : ClusterName parameter not present, ***ERROR");
	    return;
	}

	// For "All" clusters no specific cluster or node is addressed
	if (clusterName.equals("All")){
		clusterAddress = null;
		nodeName = null;
		nodeAddress = null;
	 }
	// For "All" nodes no specific node is addressed
	else if (nodeName.equals("All")) {
	    nodeAddress = null;
	} 
	
	
	// Create and init the primary Cpu PropertyPanel
	frame = new CpuCmxPropertyPanel(this);
	// Polling fields stay read-only until a load reply arrives and enables them.
	frame.pollingPropertyPanel1.setEditEntry(false);	
	
	this.getContentPane().add(frame);
	frame.validate();

	// The sink is registered before the requests are fired, so it is already in place when their
	// replies come back on the response topic.
	setEvents(); // Set the listeners to receive property events from server.

	// Send requests for data.
	if (clusterName.equals("All")) {
		// First send isGlobal
		CmxPropertyRequest req = new CmxPropertyRequest(2,
				       true,	
				       true,
				       clusterName, clusterAddress, nodeName, nodeAddress,
					   new GregorianCalendar());
		NetAutomationEventRequest naer = 
		    new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties." + CpuCmxPropertySheet.cmxName, req);
		InterconnectEngine.maEngine.fireEvent(naer);
	}
	// Next send isGlobal == false
	CmxPropertyRequest req = new CmxPropertyRequest(2,
							false,	
							true,
							clusterName, clusterAddress, nodeName, nodeAddress,
						    new GregorianCalendar());
	NetAutomationEventRequest naer = 
	    new NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties." + CpuCmxPropertySheet.cmxName, req);
	InterconnectEngine.maEngine.fireEvent(naer);


	// Turn on timeout thread.
	isWaitingForLoadReply = true;
	// Any reply clears isWaitingForLoadReply; checkTimeout reports a load timeout only if the flag
	// is still set then.
	timer = new TimerThread(this);
	timer.start();

	DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.initialize : Fired event to property server");
	
    }

    // Incoming data from server
    public void eventOccurred(AutomationEvent e) {
	DebugOutput.log(deviceDebug, 0, "CpuCmxPropertySheet.eventOccurred :  WOW**** reply from property server !!");
	// Any reply clears both waiting flags. With two load requests, the first reply already
	// silences the load timeout.
	isWaitingForSaveReply = false;
	isWaitingForLoadReply = false;
	
	NetAutomationEvent event = (NetAutomationEvent) e;
	CmxPropertyRequest properties = (CmxPropertyRequest)event.getParameterSet();
	
	// If we get a device deleted event, we should disable everything and tell the user.
	if (properties.isDeviceDeleted()) {

	    if (properties.isApplyResponse()) {
		ConfigDialogs.deviceDeletedDialog("ncmxDBproblemTitle", frame);
	    } else {
		ConfigDialogs.deviceDeletedOnLoadDialog("ncmxDBproblemTitle", frame);
	    }
	    reloadFrame(0);
	    return;
	}
	
	// If this is a apply response, then tell the user something.
	if (properties.isApplyResponse()) {
		int res = properties.getSaveStatus();
		// On save status 2 only the failure dialog is shown: dates, currentProperties and the
		// isPolling/isThresholding flags stay as they were, so the next save requests the same
		// kinds again.
		if (res == 2){
			ConfigDialogs.saveFailureWarningDialog("ncmxDBproblemTitle", frame);
		return;
		}
	    
	    // Each kind keeps its own date, which the panel shows when the user switches between the
	    // two views.
	    if (properties.isPollingSet()) {
		pollingDate = properties.getXeDate();
	    } 
	    
	    if (properties.isThresholdingSet()) {
		thresholdDate = properties.getXeDate();
		Vector savedThresholds = properties.getThresholds();
		currentProperties = new PropertyData(properties.getPollingData(), savedThresholds);
	    } 
	    
	    frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());

	    isPolling = false;
	    isThresholding = false;
	    return;
	} 

	DebugOutput.log(deviceDebug, 5, "CpuCmxPropertySheet.eventOccourred :  Returned properties : \n" + properties);
	
	// This should be the load response
	// Parse the event.
	PollingData pData;
	// A load reply either carries polling data, which fills the polling panel and sets
	// pollingDate, or is treated as threshold data, which sets thresholdDate. In both cases its
	// thresholds go to the viewer.
	if (properties.isPollingSet()) {
	    pData = properties.getPollingData();
	    frame.pollingPropertyPanel1.setPollingValues(pData);
	    pollingDate = properties.getXeDate();
	} else {
	    // Thresholding information
	    thresholdDate = properties.getXeDate();
	    pData = null;
	}
	
	Vector thresholds = properties.getThresholds();
	
	// Set this properties for future refrence.

	currentProperties = new PropertyData(pData, thresholds);
	
	
	// Add it to the frame
	frame.propertyViewerPanel1.addElements(thresholds);
	frame.pollingPropertyPanel1.setEditEntry(true);
	
	// Set the date string
	frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());

	// Apply starts disabled because the freshly loaded values have no edits yet.
	frame.taskBarPanel1.setEnableApplyButton(false);
	frame.validate();
    }
    
    // Set listener for initial data from propertyserver
    public void setEvents() {
	InterconnectEngine.maEngine.addEventSink(this, "compaq.clustermonitor.cmx.properties.resp." + CpuCmxPropertySheet.cmxName);
	DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.setEvents : Added the event sink");
    }


    /**
     * A result with row and column both 0 means valid. Thresholds are checked first, then polling
     * data. An invalid threshold selects the offending cell, while invalid polling data restores
     * the polling fields from currentProperties. Nothing is sent unless both checks pass.
     */
    public void startSave() {
	GregorianCalendar currentDate = new GregorianCalendar();
	PropertyData newProperties = frame.getProperties();
	
	ErrorRowCol valid = newProperties.isThresholdDataValid();
	
	if ((valid.getRow() == 0) && (valid.getCol() == 0)) {
	    valid = newProperties.isPollingDataValid();
	    if ((valid.getRow() == 0) && (valid.getCol() == 0)) {
		// The flags decide which kinds the server saves, and the full panel data is attached
		// either way.
		CmxPropertyRequest req = 
		    new CmxPropertyRequest(1, isPolling, isThresholding, 
					   clusterName, clusterAddress,
					   nodeName, nodeAddress,
					   currentDate);
		
		req.setPropertyData(newProperties);
		
		NetAutomationEventRequest naer = new 
		    NetAutomationEventRequest(this, "compaq.clustermonitor.cmx.properties." + CpuCmxPropertySheet.cmxName, req);
		InterconnectEngine.maEngine.fireEvent(naer);
		
		// Start the timeout timer.
		isWaitingForSaveReply = true;
		timer = new TimerThread(this);
		timer.start();
		
		// Disable the Apply button
		frame.taskBarPanel1.setEnableApplyButton(false);
		// Only one dirty flag is cleared: when both kinds were edited, only the polling flag is
		// reset.
		if (isPolling) 
		    isPollFrameDirty = false;
		else if (isThresholding)
		    isThresFrameDirty = false;
		
		DebugOutput.log(deviceDebug, 10, "CpuCmxPropertySheet.startSave :  Fired saving event to property server");

	    } else {
		ConfigDialogs.invalidPropertyDataDialog("ncmxDBproblemTitle", frame);
		// Reload the PollingData.
		frame.pollingPropertyPanel1.setPollingValues(currentProperties.getPollingData());
		return;
	    }
	} else {
	    ConfigDialogs.invalidPropertyDataDialog("ncmxDBproblemTitle", frame);
	    // Need to select the field.
	    frame.propertyViewerPanel1.setFieldSelected(valid.getRow(), valid.getCol());
	    return;
	}
    }

      /**
       * Each flag is cleared before its dialog, so a given wait is reported only once; if both
       * flags are set, both dialogs show.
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
	  

      } // End of checkTimeout method


    public void refresh() {
	// Skips refreshing when initialize returned early or the panel's jbInit failed.
	if ((frame != null) && frame.isInitted()) {
	    frame.refresh();
	}
    }
    
    /**
     * Read by the panel when it switches views; it stays null until a reply sets it.
     */
    String getPollingDate() {
	return pollingDate;
    }
    
    String getThresholdDate() {
	return thresholdDate;
    }
    
} // CpuCmxPropertySheet
