package com.hp.clustermonitor.applet.cmx.disk;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.DataViewerRequest;
import com.hp.clustermonitor.cmx.DataViewerResponse;
import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.diskcmx.DiskData;
import com.hp.clustermonitor.cmx.diskcmx.DiskElem;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Disk Data Viewer applet. Receives the Disk data events
 * for a node and shows them in its frame.
 * Requests data upon intialization 
 * and turns off the data request when the applet is stopped.
 */
public class DiskDV extends WbemApplet implements NetClientListener {

	/* Any debug traces you specify in the code should go to this location */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIDiskCmxDv");
	/**
	 * Not referenced by the code in this class.
	 */
	public static final String cmxName = "Disk";

	/* the frame with which this Applet populates itself */
	DiskDvFrame frame = new DiskDvFrame();

	/* automation used to communicate with DA */
	DataViewerRequest  startRequest;
	DataViewerRequest  stopRequest;
	NetAutomationEventRequest netStrtReq;
	NetAutomationEventRequest netStReq;

	/* coming from applet parameters */
	String sScopeId;
	String sUserName;
	String sClusterName;
	String sClusterAddress;
	String sNodeName;
	String sNodeAddress;
	
	/* id of the data response event */
	public static final String sResponseId = 
		"compaq.clustermonitor.disk.dataresponse";

	/* frame data */
	Vector vDisks = new Vector();
	InternalStatus ResourceStatus;
	NodeThresholds nThresholds;
	String sProblems = new String();
        
	// for string conversion
	MessageFormat formatter = new MessageFormat("");
	Object[] messageArguments = {null, null};
	Date current = new Date();
	Locale currentLocale = Locale.getDefault();
	ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.cmx.disk.AggrDiskLabels",currentLocale); 

  	/**
  	 * Runs setEvents before firing the start request so the sink for sResponseId is registered
  	 * before any response can arrive.
  	 */
  	public void initialize() {

		// retrieve the parameter values
		sScopeId = getParameter("scopeId");
		sUserName = getParameter("userName");
		sClusterName = getParameter("clusterName");
		sClusterAddress = getParameter("clusterAddress");
		sNodeName = getParameter("nodeName");
		sNodeAddress = getParameter("nodeAddress");

		// string that indicates desire to
		// get Disk resource data events:
		String sGetDataFunctionName = "GetData";
		String sStopDataFunctionName = "StopData";
		int iErrorStatus = 0;
		
		// we start collection by asking for data issued by data view source.
		startRequest = new DataViewerRequest(
				sGetDataFunctionName,
				sScopeId,
				sUserName,
				sClusterName,
				sClusterAddress,
				sNodeName,
				sNodeAddress,
				sResponseId,
				iErrorStatus);

		// we stop collection by asking for data stopIssued by data view source.
		stopRequest = new DataViewerRequest(
				sStopDataFunctionName,
				sScopeId,
				sUserName,
				sClusterName,
				sClusterAddress,
				sNodeName,
				sNodeAddress,
				sResponseId,
				iErrorStatus);

		// set up the automated  event for letting 
		// the data source know we want to start up,
		// as specified by the parameter set attached to this event:
		netStrtReq = new NetAutomationEventRequest(
				this,
				"compaq.clustermonitor.Disk",
				startRequest);

		// set up automation events
		setEvents();

		// fire the event that requests collection setup:
		InterconnectEngine.maEngine.fireEvent(netStrtReq);
		
 	}

  /**
   * Registers this applet as sink for sResponseId; stop removes the same registration.
   */
  public void setEvents () {
	// specify which event will come from Data Collector:
	InterconnectEngine.maEngine.addEventSink(this,sResponseId);
	
  }

  /**
   * Runs on the event thread of the automation engine, not the Swing thread, so the frame is
   * updated only through invokeAndWait. A response whose data object is null fails at the
   * enumeration with a NullPointerException.
   */
  public void eventOccurred(AutomationEvent ae) {
	  NetAutomationEvent event = (NetAutomationEvent)ae;
	  DataViewerResponse dataResponseObj = (DataViewerResponse) event.getParameterSet();
	  DiskData DiskObj = (DiskData) dataResponseObj.getDataObject();
	  nThresholds = (NodeThresholds) dataResponseObj.getPropertiesObject();
	  ResourceStatus = dataResponseObj.getInternalStatus();
	  sProblems = dataResponseObj.getProblemDescription();
	  
	  // fill out the vector of elements that will become text in the panel
	  Enumeration enResources = DiskObj.getDiskElements();
	  DiskElem resourceObj;
	  // Clears the previous response first so the list holds only the disks of this response.
	  vDisks.removeAllElements();
	  while(enResources.hasMoreElements()){
		  resourceObj = (DiskElem) enResources.nextElement();
		  vDisks.addElement(resourceObj);
	  }
	  
	  /* sort the vector's elements */
	  VectorArray array = new VectorArray(vDisks);
	  // Sorts ascending by drive letter, using the predicate's strict less-than comparison.
	  Sorting.sort(array,new DiskSortPredicate());
	  // Replaces vDisks with the vector held by the sort adapter; the Runnable reads the field, so
	  // it sees the sorted list.
	  vDisks = (Vector) array.get();

	  try {
	  	// Blocks this thread until the Swing update ends, so the next response cannot overwrite
	  	// vDisks or sProblems while the frame is still reading them.
	  	SwingUtilities.invokeAndWait(new Runnable() {
			  public void run() {
				  frame.AddElements(
					  vDisks,
					  nThresholds, 
					  ResourceStatus,
					  sProblems,
					  sNodeName, 
					  sClusterName);

				  // set the time panel text
				  Date current = new Date();
				  formatter.applyPattern (formLabels.getString("templateTime"));
				  messageArguments[0] = ClusterCmx.getNimbusDateAndTimeFormat (current);
				  frame.labelTimestamp.setText(formatter.format (messageArguments));

				  // getGraphics returns null while the frame is not displayable, so painting is
				  // skipped then.
				  Graphics g = frame.getGraphics();
				  if(null != g) {
					  frame.paintAll(g);
				  }
			  }			
		  });  
	  } catch (Exception e) {
	  	// Interrupted or failed updates are only printed; the event is dropped.
	  	e.printStackTrace();
	  }
  }

  public void init() {
	super.init();

	// Replaces the frame created at field initialisation; the earlier one is never added to the
	// pane.
	frame = new DiskDvFrame();
	this.getContentPane().add(frame);
	this.getContentPane().validate();
  } // end init


  public void start() {
	super.start();
  } // end start

  /**
   * Fires the stop request before removing the sink, so the collector is told to stop while the
   * applet is still registered.
   */
  public void stop() {
	/*tell collector to stop collection */
	InterconnectEngine.maEngine.fireEvent (
		new NetAutomationEventRequest(
			this,
			"compaq.clustermonitor.Disk",
			stopRequest));

	// turn off events
	InterconnectEngine.maEngine.removeEventSink(this,sResponseId);
	super.stop();
  } // end stop

  public void destroy() {
	super.destroy();
  } // end destroy
  
  public void refresh() {
	  if (frame != null) {
		  if (frame.isInitted()) {
		  	frame.refresh();
  		}
	  }
  } // end refresh
		  
} // end DiskDV class
