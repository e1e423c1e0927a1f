/*
 * Collects CPU data for every node of one cluster and shows it in a single aggregated panel.
 * initialize reads node names and addresses from applet parameters, registers this applet as event
 * sink for the response id, seeds a table with one empty entry per node and fires one "GetData"
 * request per node. Each reply reaching eventOccurred replaces that node's entry and, on the Swing
 * thread, has the frame redraw every node and stamp the current time. init must have created the
 * frame before any reply arrives, and stop sends "StopData" for each node and then removes the
 * sink.
 */
package com.hp.clustermonitor.applet.cmx.cpu;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.DataViewerRequest;
import com.hp.clustermonitor.cmx.DataViewerResponse;
import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.cpucmx.CpuData;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class AggrCpuDV extends WbemApplet implements NetClientListener {

  /**
   * Same subsystem name as the frame's, so both classes log under one switch.
   */
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICpuCmxDv");
  /**
   * Constant used to parse the node list parameters, given either as node names or node addresses
   */
  public static final String NODE_LIST_SEPARATOR = ",";

  /**
   * Created in init and used by eventOccurred and refresh; refresh does nothing while it is null.
   */
  private AggrCpuDvFrame frame;
  private JScrollPane       jScrollP = new JScrollPane();

  /**
   * Rebuilt once per node, so after a loop each holds only the last node's request.
   */
  DataViewerRequest startRequest,stopRequest;
  private String sScopeId, sUserName, sClusterName, sClusterAddress;
  /**
   * Parallel lists: element i of each describes the same node, which is why initialize stops when
   * their sizes differ.
   */
  private Vector sNodeNames,sNodeAddresses;
  private int numOfNodes;
  /**
   * Keys are the node name joined directly to its address, e.g. "n1" and "a1" give "n1a1"; values
   * are AggrCpuNodeData.
   */
  private Hashtable  nodeTable = new Hashtable();
  /**
   * Used both to register the sink and as the reply id inside each request, so replies come back
   * to eventOccurred.
   */
  public static final String sResponseId = "compaq.clustermonitor.cpu.dataresponse";
  
  // used for formatting MessageLabel..
  MessageFormat formatter = new MessageFormat("");
  /**
   * Only index 0 is filled before each format call.
   */
  Object[] messageArguments = { null, null };
  Date current = new Date();
  Locale currentLocale = Locale.getDefault();
  ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.cmx.cpu.AggrCpuLabels",currentLocale);
  
  /**
   * On a size mismatch it returns before registering the sink, so no requests are sent and the
   * table stays empty.
   */
  public void initialize() {
	  	sScopeId = getParameter("scopeId");
        sUserName = getParameter("userName");
        sClusterName = getParameter("clusterName");
        sClusterAddress = getParameter("clusterAddress");
		String sNodeName = getParameter("nodeNames");
		String sNodeAddress = getParameter("nodeAddresses");
        sNodeNames = parseNodes(sNodeName);
        sNodeAddresses = parseNodes(sNodeAddress);
       	numOfNodes = sNodeNames.size();
        if (numOfNodes != sNodeAddresses.size()) {
			DebugOutput.log(deviceDebug,1,"AggrCpuDv.initialize: node parameter in applet mismatched : fatal");
        	return;
		}
		// Registering before any request is fired lets the replies to those requests reach
		// eventOccurred.
		setEvents();
				
		String key;
		// Every node gets an unfilled placeholder first, because the frame's update reads an entry
		// for each node, even one that has not answered yet.
		for (int count = 0; count <= numOfNodes - 1; count++) {
    		sNodeName = (String) sNodeNames.elementAt(count);
			sNodeAddress = (String) sNodeAddresses.elementAt(count);
			key = new String(sNodeName+sNodeAddress);
			DebugOutput.log(deviceDebug,10,"AggrCpuDv.initialize : Putting key : " + key);
			nodeTable.put(key,new AggrCpuNodeData());	
		}
		// One request per node, all with status 0, sent to "compaq.clustermonitor.CPU".
		for (int count = 0; count <= numOfNodes - 1; count++) {
    		sNodeName = (String) sNodeNames.elementAt(count);
			sNodeAddress = (String) sNodeAddresses.elementAt(count);
			int initStatus = 0;
			startRequest = new DataViewerRequest("GetData",sScopeId, sUserName, 
	                                         sClusterName, sClusterAddress,sNodeName, sNodeAddress,
	                                          sResponseId, initStatus);
			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(
	                           this,"compaq.clustermonitor.CPU",startRequest));
			DebugOutput.log(deviceDebug,10,"AggrCpuDv.initialize : FIRED cpu event for node " + sNodeName);
		}		
		
  }

  public void setEvents() {
	DebugOutput.log(deviceDebug,10,"AggrCpuDV.setevents : adding event sink");  
    InterconnectEngine.maEngine.addEventSink(this, sResponseId);
  }

  /**
   * Replies with an unknown name and address pair are logged and dropped; others replace their
   * entry and trigger a full redraw.
   */
  public void eventOccurred(AutomationEvent ae) {
	boolean first = false;
	DebugOutput.log(deviceDebug,10,"AggrCpuDv.eventOccurred");
	NetAutomationEvent event = (NetAutomationEvent) ae;
    DataViewerResponse dataResponseObj = (DataViewerResponse) event.getParameterSet();
	NodeThresholds nThresholds = (NodeThresholds) dataResponseObj.getPropertiesObject();
	String nodeName = dataResponseObj.getNodeName();
	String nodeAddress = dataResponseObj.getNodeAddress();
	String key = new String(nodeName+nodeAddress);
	AggrCpuNodeData data = (AggrCpuNodeData) nodeTable.get(key);
	if (data == null) {
		DebugOutput.log(deviceDebug,10,"AggrCpuCv.eventOccured : got reply frombad nodename/address");
		return;
	}
	if (!data.isFilled()) {
		first = true;
	}
	CpuData cpuObj = (CpuData) dataResponseObj.getDataObject();
	InternalStatus resourceStatus = dataResponseObj.getInternalStatus();
	String sProblems = dataResponseObj.getProblemDescription();
	// A new filled object replaces the entry instead of changing the old one.
	nodeTable.put(key, new AggrCpuNodeData(cpuObj, resourceStatus, nThresholds, sProblems));
	try{
		// invokeAndWait blocks the event thread until the redraw ends; any exception, including
		// interruption, is printed and ignored.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
									
	  			// The whole table is redrawn, not only the node that answered.
	  			frame.update(sNodeNames,sNodeAddresses,nodeTable,sClusterName);
				Date current = new Date();
		
				// The timestamp text comes from the "templateTime" pattern with the formatted
				// current time at index 0.
				formatter.applyPattern(formLabels.getString("templateTime"));
				messageArguments[0] = ClusterCmx.getNimbusDateAndTimeFormat (current);
				frame.labelTimestamp.setText(formatter.format(messageArguments));
				
			}
		});
	}
	catch (Exception e) {
	   e.printStackTrace();
	}
				
  }

  /**
   * Builds the frame, whose constructor runs jbInit, and adds it to the content pane.
   */
  public void init() {
    super.init();
	frame = new AggrCpuDvFrame();
	getContentPane().add(frame);
	getContentPane().validate();
  }
  
  public void start() {
    super.start();
  }

  /**
   * Sends the same parameters as initialize with "StopData", then removes the sink so later
   * replies are no longer handled.
   */
  public void stop() {
	for (int count = 0; count <= numOfNodes - 1; count++) {
		String sNodeName = (String) sNodeNames.elementAt(count);
		String sNodeAddress = (String) sNodeAddresses.elementAt(count);
		int initStatus = 0;
		stopRequest = new DataViewerRequest("StopData",sScopeId, sUserName,
                                                 sClusterName, sClusterAddress,sNodeName, sNodeAddress,
                                                 sResponseId, initStatus);
	    InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(
                                    this,"compaq.clustermonitor.CPU",stopRequest));
	}
	InterconnectEngine.maEngine.removeEventSink(this,sResponseId);
	super.stop();
    
  }

  public void destroy() {
    super.destroy();
  }

  /**
   * Splits on commas; StringTokenizer skips empty tokens, so "n1,,n2" yields two elements, the
   * same as "n1,n2".
   */
  private Vector parseNodes(String nodes) {
		Vector holder = new Vector();		
		StringTokenizer st = new StringTokenizer(nodes,NODE_LIST_SEPARATOR);
		while (st.hasMoreElements()) {
			holder.addElement(st.nextToken());
		}
		return holder;
	}

   /**
    * Redraws only when the frame exists and its shared init flag reports a finished build.
    */
   public void refresh() {
		if (frame == null) {
			return;
		}
		if (frame.isInitted()) {
			frame.refresh();
		}
   }
  
}
