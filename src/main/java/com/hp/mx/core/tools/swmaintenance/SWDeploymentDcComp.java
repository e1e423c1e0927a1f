/*
 * Runs per device as a pooled automation task that collects software and firmware version data and
 * turns it into a software status for the device. determineOutputState takes a DcCoordinator from
 * the worker pool, resets and configures it, and starts its thread. threadCompletedRun marks the
 * target complete and hands the worker back to the pool. The static doSWHouseKeeping filters
 * collected CIM_SoftwareElement items against existing ones and weights unweighted items against
 * the default repository. For qualifying devices it then calls updateDeviceSWInventoryStatus,
 * which posts an inventory request to the device's agent and stores the resulting status under
 * SWStatusSource.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationPoolingTask;
import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.tools.datacollection.DCCategories;
import com.hp.mx.core.tools.datacollection.DcCoordinator;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.security.DetermineTrustStatus;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
   This is the Software Version DataCollection Comp. It gets spawned periodically from the Automation Pooler, and
   directs the data collection via SNMP of the "Version Control" and "Firmware Table" categories on the device.
   The collected CIM_SoftwareElement objects are then filtered and version weighted in doSWHouseKeeping.
 *
 */
public class SWDeploymentDcComp extends DefaultDeviceAutomationPoolingTask {

	private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
	/**
	 * Status key under which updateDeviceSWInventoryStatus writes the device's software status.
	 */
	public static final DeviceStatusSource SWStatusSource =	NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.swStatus");	
	/**
	 * Fallback thread count, used when the SoftwareVersionDataCollectionThreadCount setting is
	 * absent.
	 */
	public static final int DEFAULT_THREAD_COUNT=3;
	/**
	 * Fixed capacity of each per-device array below; cleanArrays loops over exactly this many
	 * slots.
	 */
	private final int ARRAY_SIZE=50; 

	/**
	 * State codes compared against getSoftwareElementState in doSWHouseKeeping, which drops
	 * INSTALLABLE (1) and EXECUTABLE (2) items and keeps every other state.
	 */
	public static final int CIM_SOFTWARE_ELEMENT_STATE_DEPLOYABLE=0;
	public static final int CIM_SOFTWARE_ELEMENT_STATE_INSTALLABLE=1;
	public static final int CIM_SOFTWARE_ELEMENT_STATE_EXECUTABLE=2;
	public static final int CIM_SOFTWARE_ELEMENT_STATE_RUNNING=3;
	
	// Software names of the device.
	private String SWNames[] = new String[ARRAY_SIZE];
	
	// Software descriptions of the device.
	private String SWDescriptions[] = new String[ARRAY_SIZE];
	// Versions corresponding to the software names.
	private String SWVersions[] = new String [ARRAY_SIZE];
	// Status of the installed software.
	private String SWStatus[] = new String [ARRAY_SIZE];
	private String OSTypes = null;
	// File names of each software object.
	private Vector fileNames = new Vector(5);
	// Versions of each file.
	private Vector fileVersions = new Vector(5);
	private VersionStatusPollingDataModel vspDataModel;
	private String sRepository = null;
	private Hashtable catalogHash = null;
	/**
	 * Set from the executing user in setDataModel, not from the parameter passed there.
	 */
	private MxUser taskUser = null;
	/**
	 * job and task are captured on each determineOutputState call, and task is handed to the
	 * worker.
	 */
	private MxJob job =null;
	private MxRunnableTask task = null;
	
	// This method returns the number of threads that this class is 
	// preferred to run in, read from the global settings.
	public int getPrefferedThreadCount()	{
		int ThreadCount = 0;
		// The setting is parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException here rather than falling back to the default.
		ThreadCount =  Integer.valueOf(GlobalSettings.getProperty("SoftwareVersionDataCollectionThreadCount", 
				(new Integer(DEFAULT_THREAD_COUNT)).toString())).intValue();
		return ThreadCount;
	}
	// Return the class indicating what the TD will use to run in the thread...(This)...
	public Runnable getWorkerClassObject()	{
		// Indicate the class for the data collection job.
		Runnable theDc = new DcCoordinator();
		// A new coordinator is built on each call; the pool decides how many exist.
		return theDc;		
	}

	public DebugSubsystem getDebugLogger()	{
		return myDebug;
	}
	
	/** 
     @return String description of this object
     */
	 public String ComponentName(){
		 return(new String("SWDeployment DataCollectionComponent"));
	 }

	 /**
	  * Drops the references to collected data; the vectors are emptied before being released.
	  */
	 public void destroy()	{
		 // Release the collected data.
		 SWNames = null;
		 SWDescriptions = null;
		 SWVersions = null;
		 OSTypes = null;
		 if (!fileNames.isEmpty())
			 fileNames.removeAllElements();
		 fileNames = null;
		 if (!fileVersions.isEmpty())
			 fileVersions.removeAllElements();
		 fileVersions = null;
	 }

	 /**
	  * The TaskUserParameters argument is ignored; only the executing user is recorded.
	  */
	 public void setDataModel(TaskUserParameters theDataModel)	{
		 taskUser = this.getTaskExecutingUser();

	 }
	 
	 public void constructionCompleted(ConstructionStateEvent cse){
	        super.constructionCompleted(cse);
	    }
	 // Closes the result set and statement and releases the connection.
	    private static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet) {
    		try {
    			// The null checks let callers pass resources that were never opened because an
    			// earlier step failed.
    			if (rSet != null) {
    				rSet.close();
    				rSet = null;
    			}
    			if (stmt != null) {
    				stmt.close();
    				stmt = null;
    			}
    		}
    		catch (SQLException sqle) {
    			// A close failure is only logged; the finally block still returns the connection.
    			myDebug.log(5, "SWDeploymentDcComp.Close connection error "+sqle);
    		}
    		finally {
    			try {
    				// Release runs even when closing failed, and any SQLException from the release
    				// is discarded.
    				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
    			} catch (SQLException sqle) {}
    		}
    	}
	 
	 public boolean determineOutputState( boolean comingFromPath) {
		 // The base class runs first, and job and task are captured before the cancel check, so
		 // both are set even when false is returned.
		 super.determineOutputState(comingFromPath);
		 job = getJobForTheTask();
		 task = getRunnableTask();
		 // A false comingFromPath means the task was cancelled, so no worker is taken.
		 if (!comingFromPath) {
			 myDebug.log(5,"SWDeploymentDcComp TASK WAS cancelled..");
			 return false;
		 }
		// Verify the device still exists before invoking DCComp
		if ((getDevice() != null ) &&  (!getDevice().isDeviceDeleted())){ 
			// Get a thread to run in.
			// If no more threads the RT will throw a no avail thread error.
			DcCoordinator theDc = null;
			try	{
				// popWorkerObject throws when no pooled worker is free; the task then returns
				// false without collecting.
				theDc = (DcCoordinator) popWorkerObject();
			}
			catch (Exception ex){
				// Indicate the error and return false!
				myDebug.log(1,"sw status polling exception in get poller "+ex);
				return false;
			}
			// Its ok! We have a thread to work with...
			// Set up the categories, userstorage and device all that kinda stuff and pool it...
			DCCategories dcCat = DCCategories.findCategoryByName("Version Control");
			if (dcCat == null)	{
				myDebug.log(1,"SWDeploymentDcComp cancelled: Invalid Software Version category..");
				return false;
			}
			Integer dcCatId = new Integer(dcCat.getClassId());
			
			Vector dcCatList = new Vector(1);
			
			// Empty buffer handed to the worker as its user storage for collected results.
			Vector DcBuffer = new Vector(30);
			dcCatList.addElement(dcCatId);
			dcCat = DCCategories.findCategoryByName("Firmware Table");
			
			if (dcCat == null)	{
				myDebug.log(1,"SWDeploymentDcComp cancelled: Invalid Software Version category..");
				return false;
			}
			
			dcCatId = new Integer(dcCat.getClassId());	
			dcCatList.addElement(dcCatId);
			
			// Workers are pooled and reused, so clear must run before configuring; otherwise
			// settings from the previous device could carry over.
			theDc.clear();
			theDc.setDevice(getDevice());
			theDc.setDoSwHouseKeeping(true);
			// Only SNMP collection is enabled; DMI and historical collection are switched off.
			theDc.setCollectSNMPDataState(true);
			theDc.setCollectDMIDataState(false);	
			theDc.setCollectHistoricalDataState(false);
			theDc.setCategoryList(dcCatList);
			theDc.setUserStorage(DcBuffer);
			theDc.setTheTask(task);
			myDebug.log(10, "softSWDeploymentDcComp. DcCoordinator request.\t"+System.currentTimeMillis());
			// The worker runs on its own thread; threadCompletedRun is the callback when it
			// finishes.
			startThread(theDc);
			// Fires the database-maintenance event once every 150 calls, for example at call
			// counts 150 and 300 (and 0, if the count starts there).
			if (getCallCount() % 150 == 0) {
				GenericEvent nae = new GenericEvent(this, "compaq.runDatabaseMaintenance",null);
				InterconnectEngine.getDefaultEngine().fireEvent(nae);
			}
			// true is returned as soon as the thread is started, not when collection finishes.
			return true;
		}
		else {
			// A missing or deleted device ends the task without taking a worker.
			return false;
		}
	 }
	 	 	
	 /**
	  * Nulls all ARRAY_SIZE slots of the four per-device arrays.
	  */
	 private void cleanArrays()	{
		 for (int i = 0; i < ARRAY_SIZE; i++)	{
			 SWVersions[i] = null;
			 SWNames[i] = null;
			 SWDescriptions[i] = null;
			 SWStatus[i] = null;
		 }		 
	 }
	 
	 /**
	  * Synchronized on the instance, so completions from several worker threads are handled one at
	  * a time.
	  */
	 public synchronized void threadCompletedRun(Runnable myDc){
			try {
				DcCoordinator theDc = (DcCoordinator)myDc;
				theDc.getUserStorage();
				theDc.getDevice();
				// Done: mark the current target complete.
			    try {
					// A failure while marking the target complete is printed and does not stop the
					// worker from being cleared.
					updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
				}
			    catch (Exception e)	{
			    	e.printStackTrace();
			    }
				myDebug.log(10, "softwareDataCollection. DcCoordinator returned.\t"+System.currentTimeMillis());
				// Cleared before the base class returns it to the pool, so the next device starts
				// from empty settings.
				theDc.clear();
			}
			catch (Exception e)		{
				e.printStackTrace();
			}
			// LET THEM KNOW ITS TIME TO MOVE ON!
	 		super.threadCompletedRun(myDc);
	}
	 
    /**
     * Sets the device's software status: from the agent's inventory reply when the request
     * succeeds, otherwise from whether the device has an agent URL and is trusted.
     */
    public static void updateDeviceSWInventoryStatus(MxNode device, MxUser user) {
    	int reqStat = 0;
    	int respLen = 0;    	
		myDebug.log(10, "SWDeploymentDcComp.Get Inventory status from "+device.getDeviceName());

		// Devices that cannot be polled are skipped, and their stored status is left unchanged.
		if (!device.canDeviceBePolled()) {
			myDebug.warning("SWDeploymentDcComp. Skipping disabled node: "+device.getDeviceName());
			return;
		}
		
    	StringBuffer xmlBuffer = new StringBuffer(2048);
        SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
		String request = SWMgrXMLHelper.getInventoryRequest("XEDataCollection");
		// A null response leaves reqStat and respLen at 0, which sends control to the failure
		// branch below.
		SWMgrXMLHelper.HTTPResponseData respData = xmlHelper.newPostSWDRequest(
				"POST", device, "vcagent", request,user);
		if (respData != null) {
			reqStat = respData.getOpStatus();
			respLen = respData.getRespLen();
		}
		// Stays UNKNOWN unless a recognised status value or a failure cause is found.
		DeviceStatusType status = DeviceStatusType.UNKNOWN;
		// Success means an HTTP status from 1 to 299 and a non-empty body; for example, 200 with a
		// body is parsed, while 404 or an empty 200 is not.
		if ((reqStat > 0) && (reqStat<300) && (respLen >0)) {
			try {
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				// The response comes from the device; do not resolve DTDs or external entities.
				docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				docFactory.setXIncludeAware(false);
				docFactory.setExpandEntityReferences(false);
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				ByteArrayInputStream xmlStream =
					new ByteArrayInputStream(respData.getRespString().getBytes("UTF-8"));
				Document doc = docBuilder.parse(xmlStream);
				// Get the root element
				Element eventElem = doc.getDocumentElement();
				String taskStat = null;
				boolean validEvent = false;
				NodeList nodeList =
					eventElem.getElementsByTagName("installedSoftware");
				if (nodeList.getLength()>0) {
					Node node = nodeList.item(0);
					nodeList = node.getChildNodes();
					// Children are walked backwards, so if several status elements exist, the
					// first one in document order is applied last and wins.
					for (int i=nodeList.getLength(); i > 0; i--) {
						node = nodeList.item(i-1);
						if (node.getNodeName().equals("status")) {
							Element tmpElement = (Element)nodeList.item(i-1);
							taskStat = tmpElement.getAttribute("value").trim();
							myDebug.log(10, "SWDeploymentDcComp. received Inventory Status "+taskStat);
							// A non-integer value throws NumberFormatException, which the catch
							// below logs; status then keeps any value set earlier.
							Integer inventoryStatus = new Integer(taskStat);
							// Values other than 0, 1 and 2 leave status unchanged (UNKNOWN unless
							// set by another status element).
							switch (inventoryStatus) {
								case 0:
									status = DeviceStatusType.NORMAL;
									break;
								case 1:
									status = DeviceStatusType.MINOR;
									break;
								case 2:
									status = DeviceStatusType.MAJOR;
									break;
							}
						}
					} 
				}
			} catch (Exception e) {
				myDebug.log(5, "SWDeploymentDcComp.Process getInventory request error "+e);
				myDebug.exception(e);
			}
		} else {
			// Failure path: a deviceURLs row for compaq.hmmo.vcagent shows the device has an
			// agent, so the trust status is checked next.
			myDebug.log(5,"SWDeploymentDcComp.Failed to get inventory from device "+device.getDeviceName());
			// Might have a VCA issue, so check for that first
			Connection myConnection = null;
			Statement stmt = null;
			ResultSet rSet = null;
			try {
				String sqlStr = "select devicekey from deviceURLs where urlname='compaq.hmmo.vcagent'"+
				" and devicekey="+new Integer(device.getDeviceKey());
				myConnection = DatabaseManager.getDefaultDatabase().getConnection("SWComponentEventHandler.updateDeviceSWInventoryStatus1");
				stmt = myConnection.createStatement();
				rSet = stmt.executeQuery(sqlStr);
				
				// With an agent row, status becomes SW_NOTRUST only if the device is untrusted and
				// otherwise stays UNKNOWN; with no row it becomes SW_NOVCA.
				if ((rSet !=null) && (rSet.next())) {
					// Device has Vagent so lets check the trust status.
					rSet.close();
					rSet = null;
					stmt.close();
					DetermineTrustStatus.makeTrustRequest(device);
					if (!device.getTrustStatus()) {
						status = DeviceStatusType.SW_NOTRUST;
					} 
				} else {
					status = DeviceStatusType.SW_NOVCA;
				}
			} catch (SQLException se) {
				myDebug.log(5,"SWDeploymentDcComp.updateDeviceSWInventoryStatus - error retrieving trust status");
				myDebug.exception(se);
			} finally {
				// Always releases the connection, including after the early closes above.
				closeConnection(myConnection,stmt,rSet);
			}
		}
		myDebug.log(5,"SWDeploymentDcComp.Set device SW status to "+status);
		// update device sw status
        NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
        nodeStatus.getStatusValues().put(SWStatusSource,status);
        try {
        	NodeStatusManager.getDefaultManager().update(nodeStatus);
        } catch (NodeStatusPersistenceException nspe) {
			myDebug.log(5, "SWDeploymentDcComp. error updating status "+nspe);        	
        }
    }
  
    /**
     * Passes devKey -1, which fails the devKey > 0 check, so this overload never triggers an
     * inventory request.
     */
    public static synchronized Vector doSWHouseKeeping(Vector collectedItems, 
    		Vector existingItems, MxRunnableTask task) {
		return doSWHouseKeeping(collectedItems,existingItems,task,-1);
	}
    
    /**
     * With no task, housekeeping runs as mxadmin and the inventory trigger is skipped.
     */
    public static synchronized Vector doSWHouseKeeping(Vector collectedItems, 
    		Vector existingItems) {
		return doSWHouseKeeping(collectedItems,existingItems,null,-1);
	}
  
    /**
     * Returns the collected items worth keeping, each given snapshot ID -1; unweighted kept items
     * are then passed to version weighting.
     */
    public static synchronized Vector doSWHouseKeeping(Vector collectedItems, 
    		Vector existingItems, MxRunnableTask task, int devKey) {


		Vector returnItems = new Vector(1);
		boolean add = true;
		try {
			String userName = null;
			// With no task, the user defaults to mxadmin; if building the MxUserName fails, the
			// raw string is kept.
			if (task == null) {
				userName = "mxadmin";
				try {
					userName = new MxUserName("mxadmin").toString();
				} catch (Throwable ex) {
					myDebug.log(5, "SWDeploymentDcComp.doSWHouseKeeping() error retrieving user: "+ex);
				}
			} else {
				userName = task.getExecuteAsUser();
			}
	        MxObjectID userObjectId = new MxObjectID(new MxUserName(userName));
	        MxUser user = MxUserController.getDefaultController().getUser(userObjectId);
	        // The transaction is bound to the resolved user for the repository lookup below.
	        MxCoreTransaction coreTransaction = new MxCoreTransaction(user.getObjectID());
	        if (collectedItems != null && collectedItems.size() > 0) {
	        	// A null existing list is treated as empty, so every eligible collected item is
	        	// kept.
	        	if (existingItems == null) {
	        		existingItems = new Vector(1);
	        	}
	        	for (int i =0; i< collectedItems.size(); i++) {
	        		CIM_SoftwareElement newSWElem = (CIM_SoftwareElement)collectedItems.get(i);
	        		add = true;
	        	
	        		// Check if version property has no value. If not, copy other version info.
	        		if (newSWElem.getVersion() == null || newSWElem.getVersion().equals("")) {
	        			if (newSWElem.getDc_OtherVersionInfo() != null && !newSWElem.getDc_OtherVersionInfo().equals("")) {
	        				newSWElem.setVersion(newSWElem.getDc_OtherVersionInfo());
	        			}
	        		}
	
	        		for (int j =0; j< existingItems.size(); j++) {	        		
	        			CIM_SoftwareElement oldSWElem = (CIM_SoftwareElement)existingItems.get(j);
	        			// Only items with a non-zero weight can match an existing item, so
	        			// unweighted items are never dropped as duplicates here.
	        			if ((newSWElem.getSwd_VersionWeight() != null) && (newSWElem.getSwd_VersionWeight().intValue() != 0) && (newSWElem.equals(oldSWElem))) {
	        				add = false;
	        				break;
	        			}
	        		}
	
	        		if (add) {
	            		// For example, state 0 (deployable) or 3 (running) is kept, while 1 or 2
	            		// is dropped.
	            		if ((newSWElem.getSoftwareElementState().intValue() != CIM_SOFTWARE_ELEMENT_STATE_INSTALLABLE) &&	
	            			(newSWElem.getSoftwareElementState().intValue() != CIM_SOFTWARE_ELEMENT_STATE_EXECUTABLE)) {
	                	    	newSWElem.setSnapshotID(new Long(-1));
	                		returnItems.add(newSWElem);
	        			}
	        		}
	        	}
	        	// Elements without a version weight get weighted against the default repository.
	        	Vector noWeights = new Vector(1);
	        	
        		// noWeights holds the same objects as returnItems, not copies, and collects those
        		// with a null or zero weight.
        		for (int i =0; i< returnItems.size(); i++) {
        			CIM_SoftwareElement swElem = (CIM_SoftwareElement)returnItems.get(i);
        			if ((swElem.getSwd_VersionWeight() == null) || (swElem.getSwd_VersionWeight().intValue() == 0)) {
        				noWeights.add(swElem);
        			}
        		}
	    		SWTreeEventData swTreeData = null;
	    		try {    	
	    			// If the repository lookup fails, the error is logged and weighting is
	    			// skipped; the items are still returned.
	    			swTreeData = VCRepositoryController.getDefaultController().
	    				getDefaultRepositoryDataForUser(coreTransaction,true,0, null);
	    		}
	    		catch (Exception e) {
	    			DebugOutput.log(myDebug, 5, "SWDeploymentDcComp.doSWHousekeeping error retrieving repository data: "+e);
	    		}
	    		if (swTreeData != null && swTreeData.getHashTable() != null) {
	    			SWVersionWeighting.doVersionWeighting(swTreeData.getDefaultRepository(), swTreeData.getHashTable(),user,noWeights);
	    		}
	        }
	        // Trigger a VC Agent Inventory
	        if (task != null) {
				MxTool tool = task.getMxTool();
				if (tool instanceof MxAutomationTool) {
					MxAutomationTool automationTool = (MxAutomationTool) tool;
					MxNode dev =  MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(devKey);
					// Inventory runs only for a positive devKey, and only for a WINNT or LINUX
					// server or when the tool's message ID is compaq.operation.VSPolling.
					if (devKey > 0 && automationTool != null && (
						(dev.getDeviceType().equals("Server") && 
                		(dev.getOSType().equalsIgnoreCase("WINNT") ||
                		 dev.getOSType().equalsIgnoreCase("LINUX"))) ||
                		(automationTool.getMessageID().equalsIgnoreCase("compaq.operation.VSPolling")) ) ) { 
						updateDeviceSWInventoryStatus(dev,user);
					}
				}
	        }
		} catch (Exception e) {
			myDebug.exception(e);
		}
		return returnItems;
    }
}
