/*
 * Serves and stores monitoring properties for one named CMX through the automation engine. The
 * constructor loads a serialized CmxPropertyData from "<name>.props" in the CLUSTERMON directory,
 * or builds one from the given defaults and writes it, then subscribes to the request event for
 * that name. Each incoming request goes to setProperties or getProperties, which check that the
 * named cluster and node still exist, read or update the shared data, and fire a reply with a
 * status on the response event. Successful saves are also pushed to registered listeners, and
 * subclasses supply per-node threshold lists through fillThresholds.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.applet.properties.PollingData;
import com.hp.clustermonitor.applet.properties.PropertyData;
import com.hp.clustermonitor.applet.properties.ThresholdData;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.PropertyChangeNotificationInterface;
import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Vector;

public abstract class CmxProperties implements AutomationListener 
{
	/**
	 * The whole property tree for this CMX; each save serializes it as one object, so in-memory
	 * changes reach disk only through saveProperties.
	 */
	protected CmxPropertyData  data;
	protected ClusterCmx cmx;
	private File pathToFile;
	private String fileName;
    /**
     * Told of changes after a successful save: an Integer polling interval for polling changes, or
     * the whole CmxPropertyRequest for threshold changes.
     */
    private Vector globalChangeListeners;
	
	/**
	 * The CMX name is appended to both prefixes, so requests arrive on the first event ID and
	 * replies leave on the second.
	 */
	public static final String PROP_EVENT = "compaq.clustermonitor.cmx.properties.";
	public static final String PROP_RESP_EVENT = "compaq.clustermonitor.cmx.properties.resp.";

	public CmxProperties
    (ClusterCmx cmx,
     CmxThresholds thresholds,
	 PollingData	pollData) 
    {
    	this.cmx = cmx;
    	globalChangeListeners = new Vector ();
        
		pathToFile = MxPathProperty.getExpandedPath("CLUSTERMON");
		fileName = new StringBuffer().append (cmx.getCmxName()).append (".props").toString();

		String eventId = new StringBuffer().append (PROP_EVENT).append (cmx.getCmxName()).toString();
		
		File file = new File (pathToFile, fileName);
		
		// A file that exists but cannot be read is overwritten with defaults built from the
		// constructor arguments, so its stored settings are lost.
		if (file.exists())
		{
			if (!loadProperties (file))
			{
				DebugOutput.log
				(DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
				   30,
				   "CmxProperties.CmxProperties: overwriting the file ");
				data =  new CmxPropertyData (thresholds, pollData, new GregorianCalendar ());
				saveProperties ();
			}
		}
		else
		{               
			data =  new CmxPropertyData (thresholds, pollData, new GregorianCalendar ());
			saveProperties ();               				
		}
		
        // Subscribing last means requests routed to this sink arrive only after data has been set.
        InterconnectEngine.maEngine.addEventSink (this, eventId);
		
	}
	
	
	/**
	 * Replaces data only when readObject succeeds; any exception leaves data unchanged and returns
	 * false so the constructor writes defaults. Node dates come back null because that field is
	 * transient.
	 */
	private boolean loadProperties (File file)
	{		
		try 
		{
			FileInputStream istream = new FileInputStream (file);
			ObjectInputStream		p = new ObjectInputStream (istream);
			data = (CmxPropertyData) p.readObject ();
			istream.close();
			
			DebugOutput.log 
			(DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
			   50,
			   new StringBuffer().append ("CmxProperties.loadProperties: Loaded properties from ").append (fileName).toString());
			
		}
		
		catch (IOException ex) 
		{
			DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
			   0,
			   new StringBuffer().append ("CmxProperties.loadProperties: IO exception when loading ").append (fileName).toString()
			);

			return false;
		}
		
		catch (ClassNotFoundException ex) 
		{
			DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
			   0,
			   new StringBuffer().append ("CmxProperties.loadProperties: Class not found exception when loading ").append (fileName).toString()
			);

			
			return false;
		}
		catch(Exception e)
		{
			return false;
		}

		return true;
		
	}
	
	/**
	 * Rewrites the whole file from data each time; synchronized so that two saves on this object
	 * do not interleave their writes. Returns false after logging any exception.
	 */
	public synchronized boolean saveProperties ()
	{
		File file;
		boolean success = true;
		
		file = new File (pathToFile, fileName);
		
		try 
		{
			FileOutputStream        ostream = new FileOutputStream (file);
			ObjectOutputStream        p = new ObjectOutputStream (ostream);
			p.writeObject (data);
			// Pushes bytes buffered in the object stream into the file stream before that stream
			// is closed.
			p.flush();
			ostream.close();
		}
		catch (IOException e) 
		{
			DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
			   0,
				new StringBuffer().append ("CmxProperties.saveProperties: IO exception when writing ").append (fileName).toString()
			 );
					
			success = false;
		}
		catch (Exception e)
		{
			DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
			   0,
				new StringBuffer().append ("CmxProperties.saveProperties: exception when writing ").append (fileName).toString()
			 );
					
			success = false;
		}
		
		return success;
	}
	
	/**
	 * Supplies the per-resource ThresholdData list for one specific node; getProperties calls it
	 * only after the cluster and node pass isValidDevice.
	 */
	public abstract Vector fillThresholds (String clusterName, String nodeName, String nodeIp);
	
	public void eventOccurred (final AutomationEvent request) 
    {
    	//Automation engine should only deliver requests to me.
    	if (request instanceof NetAutomationEventRequest) 
    	{
    		DebugOutput.log
    		(DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
    		   50,
    		   "CmxProperties.eventOccurred: Got request for properties");
    		Serializable serData = ((NetAutomationEventRequest)request).getParameterSet (); //Pull parameters from request.
    		if (serData instanceof CmxPropertyRequest)
    		{
    			CmxPropertyRequest req = (CmxPropertyRequest)serData; //Take client's request parameters
    			
    			// Request type 1 means store; every other value is handled as a read.
    			if (req.getRequestType() == 1)
    				setProperties((NetAutomationEventRequest)request, req);
    			else // get prop
    				getProperties ((NetAutomationEventRequest)request, req);
    		}
    		else 
    		{
    			DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
    			   0,
    			   "CmxProperties.eventOccurred: Unknown class in NetAutomationEventRequest");
    		}
    	}
    	else
    	{
    		DebugOutput.log
    		(DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
    		   0,
    		   "CmxProperties.eventOccurred: not a NetAutomationEventRequest");
    	}
    }
	
	

    /**
     * Reply status codes: 1 when every requested save worked, 2 when a save failed, 3 when the
     * cluster or node no longer exists.
     */
    private void setProperties
    (NetAutomationEventRequest eventReq, CmxPropertyRequest req)
    {
    	boolean saveSuccess1;
    	boolean saveSuccess2;
    	NetAutomationEventReply propEvent;
		// Both flags start true, so a step that was not requested cannot make the reply a failure.
		saveSuccess1 = saveSuccess2 = true;
      	String eventId = new StringBuffer().append (PROP_RESP_EVENT).append (cmx.getCmxName()).toString();
		
    	String clusterName = req.getClusterName();
		String nodeName = req.getNodeName();
		String nodeIp = req.getNodeIp();

    	// Stamping the request here makes the stored poll and threshold dates the time of this
    	// save.
    	req.setDate (new GregorianCalendar ());
		
		DebugOutput.log
		(DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
		   5,
		   new StringBuffer().append ("CmxProperties.setProperties: Entered setproperties for cluster ")
		 .append (clusterName).append (" node ").append (nodeName)
		 .append (" nodeIP ").append (nodeIp).toString());

		boolean validDevice = true;

		// Cluster "All" skips both checks; a specific cluster must exist, and a specific node must
		// also be recorded as a member of it.
		if (!clusterName.equals ("All") && !isValidDevice (clusterName))
			validDevice = false;
		if (!clusterName.equals ("All") && !nodeName.equals ("All") && !isValidDevice (clusterName, nodeName))
			validDevice = false;

		if (!validDevice)
		{
			req.setApplyResponse();
			req.setSaveStatus (3);
			req.setDeviceDeleted();
			propEvent = new NetAutomationEventReply (this, eventId, req, eventReq, null);
			DebugOutput.log
			(DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
			   0,
			   "CmxProperties.setProperties: Sending save Reply : DEVICE_DELETED ");
			InterconnectEngine.maEngine.fireEvent (propEvent);
			return;
			
		}		
		
		if (req.isPollingSet())
		{
			PollingData pollData = req.getPollingData ();
			// data changes before the save, so when saveProperties returns false the new values
			// still stay in memory; only the listeners and the reply status reflect the failure.
			data.setPollData(pollData, req.getDate ());
			
			saveSuccess1 = saveProperties();
		   
			Integer poll = new Integer(pollData.getPollingInterval());
		   
			if(saveSuccess1)
			{
			   for (int i = 0; i < globalChangeListeners.size(); i++)
			   {
				  ((PropertyChangeNotificationInterface)globalChangeListeners.elementAt(i)).propertiesChanged(poll);
			   }
		   
			}
		}



		Vector thresholds = req.getThresholds();

    	if (req.isThresholdingSet() && thresholds != null )
    	{
    		// Cluster "All" replaces the global default and clears every cluster; node "All"
    		// replaces that cluster's default and clears its nodes.
    		data.setResThresholds
    		(req.getClusterName(), req.getNodeName(), thresholds, req.getDate());
		
    		saveSuccess2 = saveProperties();
			if(saveSuccess2)
			{
				for (int i = 0; i < globalChangeListeners.size(); i++)
				{
					((PropertyChangeNotificationInterface)globalChangeListeners.elementAt(i)).propertiesChanged(req);
				}
				DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
					 0,
					 "CmxProperties.setProperties: property changed on thresholds ");
			}
        }
	
		if (saveSuccess1  && saveSuccess2)
		{
			req.setApplyResponse();
			req.setSaveStatus (1);
			propEvent = new NetAutomationEventReply (this, eventId, req, eventReq, null);
			DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
			   0,
			   "CmxProperties.setProperties: Sending save Reply : Success ");
		}	
		else 
		{
			req.setApplyResponse();
			req.setSaveStatus (2);
			propEvent = new NetAutomationEventReply (this, eventId, req, eventReq, null);
			DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
			   0,
			   "CmxProperties.setProperties: Sending save Reply : Failed ");
		}	

	   DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
		  5,
		  new StringBuffer().append ("CmxProperties.setProperties: sending response for save: CmxPropertyData : \n").append (req).toString());
	   InterconnectEngine.maEngine.fireEvent (propEvent);		
    }
	
	
	/**
	 * Returns the interval of the stored poll data, which setProperties replaces whenever polling
	 * is set.
	 */
	public int getPollingInterval()
	{
		PollingData pollData = data.getPollData();		
		return pollData.getPollingInterval();

	}

   public void addGlobalPropertyChangeListener(PropertyChangeNotificationInterface obj)
   {
	   globalChangeListeners.addElement(obj);
   }
	


    /**
     * Builds the reply's PropertyData: poll data and its date only when polling is requested, and
     * a threshold list chosen by how specific the cluster and node names are.
     */
    private void getProperties
    (NetAutomationEventRequest eventReq, CmxPropertyRequest req) 
    {
    	PollingData pollData = null;
		Vector thresholdVector = null;
		GregorianCalendar date = null;
		boolean validDevice = true;
		
    	PropertyData reqData;
    	NetAutomationEventReply propEvent;
      	String eventId = new StringBuffer().append (PROP_RESP_EVENT).append (cmx.getCmxName()).toString();

		if (req.isPollingSet())
		{
			pollData = data.getPollData();
			date = data.getPollDate();	 
		}
		 
    	String clusterName = req.getClusterName();
  		String nodeName = req.getNodeName();
		String nodeIp = req.getNodeIp();
		
    	DebugOutput.log 
    	(DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
    	   5,
    	   new StringBuffer().append ("CmxProperties.getProperties: Entered getproperties for cluster ")
    	 .append (clusterName).append (" node ").append (nodeName).toString());
		
		
		// A specific cluster that no longer exists ends the lookup; when cluster and node are both
		// specific the list comes from fillThresholds.
		if (!clusterName.equals ("All") && !isValidDevice (clusterName))
			validDevice = false;
		else if(!clusterName.equals ("All") && !nodeName.equals ("All"))
		{
			if (isValidDevice (clusterName, nodeName))
			{
				thresholdVector = fillThresholds (clusterName, nodeName, nodeIp);
				if (thresholdVector == null)
					DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
							 0,
							 "CmxProperties.getProperties: **FATAL** : fillThreshold returned null threshold list");
				validDevice = true;
			}
			else				
				validDevice = false;	
		}
		else
		{
		   // Reached when the cluster or the node is "All". Cluster "All" gives
		   // ThresholdData("All", cmxDefault). Cluster "c1" with node "All" gives
		   // ThresholdData("All", c1 default) if c1 has one, otherwise ThresholdData(null,
		   // cmxDefault), since resName is null.
		   ThresholdData temp = data.getThresholdsFor (clusterName, nodeName, null);
		   thresholdVector = new Vector ();
		   thresholdVector.addElement(temp);   
		}
		if (validDevice)
		{
			reqData = new PropertyData (pollData, thresholdVector);   
			req.setPropertyData (reqData);
	   
			// Without polling, the date is the stored threshold date for this cluster and node;
			// for a node entry read back from the file that is the current time.
			if(date == null)
			{
				date = data.getDate (clusterName, nodeName);
				if (date == null)
					DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
							0,
							"CmxProperties.getProperties: **FATAL** The save date information is null\n" +
									"The property viewer will be empty");		
			}        

		 
			req.setDate (date);
	   
			propEvent = new NetAutomationEventReply (this, eventId, req, eventReq, null);
			DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
							 0,
							 "CmxProperties.getProperties: Sending properties ");
		}		
		else
		{
			req.setDeviceDeleted();
			DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
						 0,
						 "CmxProperties.getProperties: Device deleted!! ");
			propEvent = new NetAutomationEventReply (this, eventId, req, eventReq, null);
		}

    	DebugOutput.log (DebugOutput.getDebugSubsystem ("CmCMXPropServer"),
			 5,
			 new StringBuffer().append ("CmxProperties.getProperties: sending response : CmxPropertyData : \n").append (req).toString());
    	InterconnectEngine.maEngine.fireEvent (propEvent);		
    }
   
   private boolean isValidDevice (String clusterName)
   {
	   MxNode clusDev = MxNodeController.getDefaultControllerNoEx().getDeviceByName (clusterName);
	   if (clusDev == null || clusDev.isDeviceDeleted())
		   return false;
	   return true;			   	
   }
   
   /**
    * Both names must resolve to devices that are not deleted, and a ClusterNodeInfo record must
    * link the two device keys; otherwise the node counts as gone.
    */
   private boolean isValidDevice (String clusterName, String nodeName)
   {
	   MxNode clusDev = MxNodeController.getDefaultControllerNoEx().getDeviceByName (clusterName);
	   if (clusDev == null || clusDev.isDeviceDeleted())
		 return false;
	   MxNode nodeDev = MxNodeController.getDefaultControllerNoEx().getDeviceByName (nodeName);
	   if (nodeDev == null || nodeDev.isDeviceDeleted())
		 return false;

	   Integer clusDevKey = new Integer (clusDev.getDeviceKey());
	   Integer nodeDevKey = new Integer (nodeDev.getDeviceKey());
       ClusterNodeInfo CNInfo = ClusterNodeInfo.getClusterNodeInfo (clusDevKey,
                                                                            nodeDevKey);
       if (CNInfo == null) 
		   return false;
	   return true;
   }


}
