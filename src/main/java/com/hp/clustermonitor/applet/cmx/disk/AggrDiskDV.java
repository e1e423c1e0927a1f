package com.hp.clustermonitor.applet.cmx.disk;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.DataViewerRequest;
import com.hp.clustermonitor.cmx.DataViewerResponse;
import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.diskcmx.DiskData;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Disk view of the aggregated disk dataviewer.
 * <P>
 * This dataviewer applet displays disk elements for an aggregated set of nodes.
 * It fires a data request event for each node as soon as it is initialized, and
 * updates the display whenever it gets an event reply.
 */
public class AggrDiskDV extends WbemApplet implements NetClientListener
{

    public static DebugSubsystem deviceDebug = DebugOutput
            .getDebugSubsystem("CmUIDiskCmxDv");

    /** delimiter that separates the node names/addresses in the applet parameters */
    public static final String NODE_LIST_SEPARATOR = ",";

    private AggrDiskDvFrame frame;
 
    private JScrollPane jScrollP = new JScrollPane();
    
    DataViewerRequest startRequest;
    DataViewerRequest stopRequest;

    NetAutomationEventRequest netStrtReq;
    NetAutomationEventRequest netStReq;

    private String sScopeId;
    private String sUserName;
    private String sClusterName;
    private String sClusterAddress;

    // holds the Node Names
    private Vector sNodeNames;
    private Vector sNodeAddresses;
    private int numOfNodes;
    /** Holds AggrDiskNodeData for each node name/address combination, keyed by a String node name+address
     * Retrieved with object.get (elementKey)            */

    private Hashtable nodeTable = new Hashtable();

    private boolean firstUpdate;
    private firstUpdateThread ft = new firstUpdateThread();

    public static final String sResponseId = "compaq.clustermonitor.disk.dataresponse";

    //
    // For internationalization
    MessageFormat formatter       = new MessageFormat("");
    Object[]      messageArguments     = { null, null };
    Date current = new Date();
    Locale currentLocale = Locale.getDefault();
    ResourceBundle formLabels = ResourceBundle.getBundle
                    ("com.hp.clustermonitor.applet.cmx.disk.AggrDiskLabels",
                                  currentLocale);
    //

public void initialize()
        {

    sScopeId = getParameter("scopeId");
    sUserName = getParameter("userName");
    sClusterName = getParameter("clusterName");
    sClusterAddress = getParameter("clusterAddress");
    String sNodeName = getParameter("nodeNames");
    String sNodeAddress = getParameter("nodeAddresses");
    
    
    // getParameter returns null when a parameter is absent, and StringTokenizer would then throw,
    // so both nodeNames and nodeAddresses must be supplied.
    sNodeNames = parseNodes(sNodeName);
    sNodeAddresses = parseNodes(sNodeAddress);
    numOfNodes = sNodeNames.size();
    // The two lists are paired by index, so differing lengths would pair names with the wrong
    // addresses; init stops here and no events are registered or fired.
    if (numOfNodes != sNodeAddresses.size())
    {
    	DebugOutput.log(deviceDebug, 1,
			"AggrDiskDV.initialize : Node names and address parameter mismatch");
    	return;
    }
            // The sink is registered before any request is fired, so a reply that arrives quickly
            // is not lost.
            setEvents();	

    // populate the nodeTable hashtable with an aggrDiskNodeData object
    // for each node name/address combination
           for (int count = 0; count <= numOfNodes - 1; count++)
           {
               sNodeName = (String)sNodeNames.elementAt(count);
               sNodeAddress = (String)sNodeAddresses.elementAt(count);
               // The key is name+address with no separator, so "ab"+"c" and "a"+"bc" give the same
               // key; eventOccurred and update build it the same way.
               String key = new String (sNodeName+sNodeAddress);
               DebugOutput.log(deviceDebug, 20,
                            "AggrDiskDV.initialize : Putting key : "+key);
               nodeTable.put(key, new AggrDiskNodeData());
           }

        // One GetData request per node; startRequest and netStrtReq are overwritten each pass and
        // end up holding only the last node's request.
        for (int count = 0; count <= numOfNodes - 1; count++)
        {
            sNodeName = (String)sNodeNames.elementAt(count);
            sNodeAddress = (String)sNodeAddresses.elementAt(count);
    int initStatus = 0;
            startRequest = new DataViewerRequest("GetData",
                                                  sScopeId,
                                                  sUserName,
                                                  sClusterName,
                                                  sClusterAddress,
                                                  sNodeName,
                                                  sNodeAddress,
                                                  sResponseId,
                                                  initStatus);
            netStrtReq = new NetAutomationEventRequest(
            							this, "compaq.clustermonitor.Disk",
            							startRequest);

    // fire the event to get the data
    InterconnectEngine.maEngine.fireEvent(netStrtReq);
    DebugOutput.log(deviceDebug, 20,
            "AggrDiskDV.initialize : FIRED disk event for node "+sNodeName);

        }

    }

   
    public void setEvents()
    {
        DebugOutput.log(deviceDebug, 20,
        "AggrDiskDv:setEvents : setting events");
            InterconnectEngine.maEngine.addEventSink(this,
                                                sResponseId);
    }

    /**
     * Handles one node's reply: swaps a filled AggrDiskNodeData into nodeTable, then refreshes the
     * frame on the event dispatch thread.
     */
    public void eventOccurred(AutomationEvent ae)
    {
	    boolean first = false;
        DebugOutput.log(deviceDebug, 20,
            "AggrDiskDv.eventOccurred");

        NetAutomationEvent event = (NetAutomationEvent)ae;
        DataViewerResponse dataResponseObj =
			(DataViewerResponse)event.getParameterSet();

		/* get the dataresponseobject */
				 
		NodeThresholds nThresholds =
			(NodeThresholds)dataResponseObj.getPropertiesObject();

		String nodeName = dataResponseObj.getNodeName();
        String nodeAddress = dataResponseObj.getNodeAddress();
        String key = new String (nodeName+nodeAddress);
		AggrDiskNodeData data = (AggrDiskNodeData)nodeTable.get(key);

        // Replies for a name/address pair that was not in the applet parameters are logged and
        // dropped.
        if (data == null){
            DebugOutput.log(deviceDebug, 20,
                    "AggrDiskDv.eventOccured, got reply from bad nodename/address : ERROR");
            return;
        }

		// first is set when this is the node's first reply, but nothing below reads it.
		if (!data.isFilled()){
            first = true;
        }
        // first, put the disk data object into a diskData object

		DiskData diskObj =
            (DiskData)dataResponseObj.getDataObject();

        DebugOutput.log(deviceDebug, 20,
            "AggrDiskDv.eventOccured : the disk object is "+
                diskObj.toString());

        // pull out the other information from the dataResponseObject

        InternalStatus resourceStatus =
            dataResponseObj.getInternalStatus();
        String sProblems = dataResponseObj.getProblemDescription();
        // put the nodedata object in
        
        nodeTable.put(key, new AggrDiskNodeData(diskObj, resourceStatus,
			nThresholds, sProblems));
        
        // need to first check if the inner thread is running still (a.k.a still waiting
        // for first update)
    try {
            // invokeAndWait blocks this thread until the frame has been updated, so replies are
            // applied to the display one at a time.
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                //  This is run by the AWT dispatching thread.
                // update the frame in this thread
        if (firstUpdate == false){
            if(!ft.isAlive())
                frame.update(sNodeNames, sNodeAddresses, nodeTable, sClusterName);
        }
        else { 
            // firstUpdate is read and written only on the event dispatch thread, so ft.start()
            // runs at most once; a second start on a Thread would throw
            // IllegalThreadStateException.
            ft.start();
            firstUpdate = false;
        }
        Date current = new Date();
        formatter.applyPattern (formLabels.getString("templateTime"));
        // The timestamp is refreshed on every reply, even while ft is still waiting to draw.
        messageArguments [0] = ClusterCmx.getNimbusDateAndTimeFormat(current);
        frame.labelTimestamp.setText( formatter.format( messageArguments ) );

            Graphics g = frame.getGraphics();
            if (g != null)
              frame.paintAll(g);
              }
            });
          } catch (Exception e) {
            e.printStackTrace();
          }
    }
    
   /**
    * firstUpdate is set here, before initialize fires any request, so the first reply always takes
    * the delayed-draw branch.
    */
   public void init() {
        super.init();
        firstUpdate = true;
        
        frame = new AggrDiskDvFrame();
        getContentPane().add(frame);
        getContentPane().validate();
    }

    
    public void start() {
        super.start();
     }
    
    
    /**
     * Sends StopData for every node, then unregisters the sink so later replies no longer reach
     * eventOccurred.
     */
    public void stop() {
        // If initialize returned early on a name/address mismatch, the lists are still filled, so
        // StopData is sent for pairs that were never started.
        for (int count = 0; count <= numOfNodes - 1; count++){

            String sNodeName = (String)sNodeNames.elementAt(count);
            String sNodeAddress = (String)sNodeAddresses.elementAt(count);
        // fire a "stop" event to stop the sniffer

        int initStatus = 0;

        stopRequest = new DataViewerRequest("StopData",
                                                sScopeId,
                                                sUserName,
                                                sClusterName,
                                                sClusterAddress,
                                                sNodeName,
                                                sNodeAddress,
                                                sResponseId,
                                                initStatus);
           InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest
                                             (this, "compaq.clustermonitor.Disk",
                                              stopRequest));
        }
        InterconnectEngine.maEngine.removeEventSink(this, sResponseId);

        super.stop();
    }

    public void destroy() {

        super.destroy();
    }

    /** takes node names, delimited by NODE_LIST_SEPARATOR, and stores them as elements in a vector
     *
     *  @param nodes the entire set of nodes.
     *  @return a vector of the node names */

    private Vector parseNodes(String nodes)
    {
        Vector holder = new Vector();
        StringTokenizer st = new StringTokenizer(nodes, NODE_LIST_SEPARATOR);

        // parse out the nodes and add them to the vector

        while(st.hasMoreElements()){
            holder.addElement(st.nextToken());
        }

        return(holder);
    }


    /** Refreshes the display
     */
    public void refresh(){
		if(frame != null && frame.isInitted())
            frame.refresh();
    }

    /**
     * Started once, by the first reply; it waits 2 seconds so the first draw can include nodes
     * that reply shortly after.
     */
    class firstUpdateThread extends Thread
    {
        public void run()
        {
            try {
                // If interrupted, the sleep ends early and the draw still happens.
                sleep(2000);
                } catch (java.lang.InterruptedException e) {
                        e.printStackTrace();
                } try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                    //  This is run by the AWT dispatching thread.
                    // update the frame in this thread
                    frame.update(sNodeNames, sNodeAddresses, nodeTable, sClusterName);
                    }});}catch (Exception e){e.printStackTrace();}

        }

    }

}
