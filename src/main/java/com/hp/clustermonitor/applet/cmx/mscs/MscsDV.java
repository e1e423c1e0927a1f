package com.hp.clustermonitor.applet.cmx.mscs;

import com.hp.clustermonitor.cmx.ConditionInterface;
import com.hp.clustermonitor.cmx.DataViewerRequest;
import com.hp.clustermonitor.cmx.DataViewerResponse;
import com.hp.clustermonitor.cmx.mscscmx.MscsData;
import com.hp.clustermonitor.cmx.mscscmx.MscsNetwork;
import com.hp.clustermonitor.cmx.mscscmx.MscsNode;
import com.hp.clustermonitor.cmx.mscscmx.MscsResource;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

/**
 * Data viewer applet for MSCS cluster data.
 */
public class MscsDV extends WbemApplet implements NetClientListener {
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMscsCmxDv");
    private MscsPanel frame;
    private DataViewerRequest startRequest, stopRequest;
    private String sScopeId, sUserName, sClusterName, sClusterAddress;
    public static final String sResponseId = "compaq.clustermonitor.MSCS.dataresponse";
    private NetAutomationEventRequest naer;
    private DataViewerResponse currentDvResponse;
    private String sProblemDescription;
    private MscsTableData gclusterTableData, gnodeTableData, gnetworkTableData, gresourceTableData;
    
    
    /**
     * Reads the applet parameters and sends the start data request.
     */
    public void initialize() {
        
		// Retrieve input parameters
		sScopeId = getParameter("scopeId");
        sUserName = getParameter("userName");
        sClusterName =getParameter("clusterName");
        sClusterAddress = getParameter("clusterAddress");
        int initStatus = 0;

		DebugOutput.log(deviceDebug, 20, "MscsDv.initialize : Beginning of MSCS DV initialize");
        
        // Populate start and stop data request objects
        startRequest = new DataViewerRequest("GetData", sScopeId, sUserName, sClusterName, sClusterAddress, sResponseId, initStatus);
        stopRequest = new DataViewerRequest("StopData", sScopeId, sUserName, sClusterName, sClusterAddress, sResponseId, initStatus);
        setEvents();
        
        // Send start data request
        naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.MSCS", startRequest);
        InterconnectEngine.maEngine.fireEvent(naer);
		DebugOutput.log(deviceDebug, 20, "MscsDv.initialize : FIRED start event");        
        
    }
    
    
	/**
	 * Set up events. For MSCS data viewer, only the response event is needed.
	 */
    public void setEvents() {
		DebugOutput.log(deviceDebug, 20, "MscsDv.setevents : setting events");
		InterconnectEngine.maEngine.addEventSink(this, sResponseId);
    }
    
    public void eventOccurred(AutomationEvent ae) {
        DebugOutput.log(deviceDebug, 20, "MscsDv.eventOccurred : entered");

		// Obtain incoming event

        NetAutomationEvent event = (NetAutomationEvent) ae;
        DataViewerResponse dataResponseObj = (DataViewerResponse)event.getParameterSet();

          
        currentDvResponse = dataResponseObj;

        MscsData MSCSObj = (MscsData)dataResponseObj.getDataObject();
        sProblemDescription = dataResponseObj.getProblemDescription(); 

		// Next steps are meant to reformat the data so that it can be easily
		// displayed in a JTable.

        String[][] arBuildClusterTable = new String[1][10];
        // Row counts come from the reported totals, so an enumeration yielding more elements than
        // its count would overrun these arrays; fewer leaves trailing rows null.
        String[][] arBuildNodeTable = new String[MSCSObj.getNumberofNodes()][10];
        String[][] arBuildNetworkTable = new String[MSCSObj.getNumberofNetworks()][10];
        String[][] arBuildResourcesTable = new String[MSCSObj.getNumberofResources()][10];

        // One color string per table row, indexed by the same row number x used in the matching 2D
        // array.
        String[] clusterTableColor = new String[1]; //remember the size of 2d array
        String[] nodeTableColor = new String[MSCSObj.getNumberofNodes()]; //remember the size of 2d array
        String[] networkTableColor = new String[MSCSObj.getNumberofNetworks()]; //remember the size of 2d array
        String[] resourceTableColor = new String[MSCSObj.getNumberofResources()]; //remember the size of 2d array
		
		DebugOutput.log(deviceDebug, 20, "MscsDv.eventOccurred : the MSCS object  is: "+MSCSObj.toString());
		
        
        
        int x=0;
        int y=0;
			
		/***FIRST RUN---POPULATE THE ARBUILDRESOURCETABLE ARRAY*******/  
        for (Enumeration enResources = MSCSObj.getResourceElements(); enResources.hasMoreElements() ; ) {
			MscsResource resourceObj = (MscsResource) enResources.nextElement();
			              
            // Resource rows fill eight of the ten allocated columns; the table model is built with
            // a column count of 8, so the extra two stay null.
            arBuildResourcesTable[x][y++] = resourceObj.getResourceCondition();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceName();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceIp();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceState();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceGroup();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceOwnerNode();
            arBuildResourcesTable[x][y++] = resourceObj.getResourceType();
            arBuildResourcesTable[x][y] = resourceObj.getResourceDrive();
            
            //Set the color of this row in the table...rowkey=x
                     
            resourceTableColor[x] = getRowColor(resourceObj);
			x++;
            y=0;

        }
		/*** END FIRST RUN ****/
	 
		//put the 2 arrays into the tablemodel
		DebugOutput.log(deviceDebug, 20, "MscsDv.eventOccurred : before creating tabledata");
        MscsTableData resourceTableData = new MscsTableData(MSCSObj.getNumberofResources(), 8, arBuildResourcesTable, resourceTableColor);
        
        
		/***SECOND RUN---POPULATE THE arBuildNetworkTable ARRAY*******/  
        x=0;
        y=0;
        for (Enumeration enNetwork = MSCSObj.getNetworkElements(); enNetwork.hasMoreElements() ; ) {
			MscsNetwork networkObj = (MscsNetwork) enNetwork.nextElement();
			              
            // Network rows fill six columns, matching the column count of 6 passed to the table
            // model below.
            arBuildNetworkTable[x][y++] = networkObj.getNetworkCondition();
            arBuildNetworkTable[x][y++] = networkObj.getNetworkName();
            arBuildNetworkTable[x][y++] = networkObj.getNetworkMask();
            arBuildNetworkTable[x][y++] = networkObj.getNetworkState();
            arBuildNetworkTable[x][y++] = networkObj.getNetworkRole();
            arBuildNetworkTable[x][y] = networkObj.getDescription();
            
            //Set the color of this row in the table...rowkey=x
                     
            networkTableColor[x] = getRowColor(networkObj);
			x++;
            y=0;

        }
		/*** END SECOND RUN ****/
	 
		//put the 2 arrays into the tablemodel
        MscsTableData networkTableData = new MscsTableData(MSCSObj.getNumberofNetworks(), 6, arBuildNetworkTable, networkTableColor);
        
        
		/***THIRD RUN---POPULATE/ARBUILDNODETABLE ARRAY*******/  
        x=0;
        y=0;
        for (Enumeration enNode = MSCSObj.getNodeElements(); enNode.hasMoreElements() ; ) {
			MscsNode NodeObj = (MscsNode) enNode.nextElement();
			              
            // Node rows fill three columns, matching the column count of 3 given to the node table
            // model.
            arBuildNodeTable[x][y++] = NodeObj.getNodeCondition();
            arBuildNodeTable[x][y++] = NodeObj.getNodeName();
            arBuildNodeTable[x][y] = NodeObj.getIpString();
            
            //Set the color of this row in the table...rowkey=x
                     
            nodeTableColor[x] = getRowColor(NodeObj);
			x++;
            y=0;

        }
		/*** END THIRD RUN ****/
	 
		//put the 2 arrays into the tablemodel
        MscsTableData nodeTableData = new MscsTableData(MSCSObj.getNumberofNodes(), 3, arBuildNodeTable, nodeTableColor);
        
        
		/***FOURTH RUN---POPULATE/ARBUILDCLUSTERTABLE ARRAY*******/  
            arBuildClusterTable[0][0] = MSCSObj.getClusterCondition();
            arBuildClusterTable[0][1] = MSCSObj.getClusterName();
            DebugOutput.log(deviceDebug, 20, "MscsDv.eventOccurred : the cluster name is "+MSCSObj.getClusterName());
            arBuildClusterTable[0][2] = MSCSObj.getClusterIp();
            arBuildClusterTable[0][3] = MSCSObj.getQuorumName();
            
            //Set the color of this row in the table...rowkey=0
            clusterTableColor[0] = getRowColor(MSCSObj);

			/*** END FOURTH RUN ****/
	 
		//put the 2 arrays into the tablemodel
        MscsTableData clusterTableData = new MscsTableData(1, 4, arBuildClusterTable, clusterTableColor);
        // Copied into fields so the Runnable below can read them, since it cannot see these locals
        // unless they are final.
        gclusterTableData = clusterTableData;
        gnodeTableData = nodeTableData;
        gnetworkTableData = networkTableData;
        gresourceTableData = resourceTableData;

         
        // Update frame with input data. Use invokeAndWait to update frame in the event dispatching thread.
        try {
            // invokeAndWait blocks this event thread until the Swing thread has applied the
            // update, so the fields are not replaced by a newer response mid-update; it must not
            // be called from the dispatch thread itself.
            javax.swing.SwingUtilities.invokeAndWait
                    (new Runnable() {
                                public void run() {
                                        frame.textArea1.setText(sProblemDescription); 
                                        // Moves the caret to the start so a long problem
                                        // description is shown from its top.
                                        frame.textArea1.setCaretPosition(0);
                                        frame.update(sClusterName, gclusterTableData, gnodeTableData,
                                        gnetworkTableData, gresourceTableData);
                                        
                                }
                    });
        } catch(Exception e) {
			// Interruption or a failure inside the update is only printed; the event handler still
			// returns normally.
			e.printStackTrace();
		}
        
    }
    
    
    
    /**
     * The panel is created here, before initialize sends the start request, because eventOccurred
     * dereferences frame without a null check.
     */
    public void init() {
        super.init();
        frame = new MscsPanel();
        getContentPane().add(frame, BorderLayout.CENTER);
    }

	/**
	 * Nothing beyond the base applet start.
	 */
    public void start() {
        super.start();
    }
   
	/**
     * Stop data viewer acquisition process and reset events
     */
    public void stop() {
        // The stop request reuses the parameters read in initialize, so the server can match it to
        // the earlier start request.
        naer = new NetAutomationEventRequest(this, "compaq.clustermonitor.MSCS", stopRequest);
        InterconnectEngine.maEngine.fireEvent(naer);
              
        // Reset events
        InterconnectEngine.maEngine.removeEventSink(this, sResponseId);
        
        super.stop();
    } 

    public void destroy() {
        super.destroy();
    }
    
    /**
     * Maps a condition to a row color name; unknown and any unrecognised value both map to blue,
     * so blue never means only unknown.
     */
    private String getRowColor(ConditionInterface condition)
    {
       int cond = condition.getIntCondition();
       String temp = null;
       
       if (cond ==  DeviceStatusType.NORMAL.getStatusNumValue()) 
           temp = new String("green");
       else if (cond ==  DeviceStatusType.UNKNOWN.getStatusNumValue())
           temp = new String("blue");
       else if (cond ==  DeviceStatusType.MINOR.getStatusNumValue())
           temp = new String("yellow");
       else if (cond ==  DeviceStatusType.MAJOR.getStatusNumValue())
           temp = new String("orange");
       else if (cond ==  DeviceStatusType.CRITICAL.getStatusNumValue())
           temp = new String("red");
       else
           temp = new String("blue");
           
       return temp;
        
    }
    
   /*
    * Refreshes the panel once it has been initialized.
    */
    public void refresh() {
        // Guards against a refresh before init has created the panel or before the panel reports
        // it is initialised.
        if (null != frame && frame.isInitted()) {
             frame.refresh();
        }
    }
}
