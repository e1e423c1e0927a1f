/*
 * Deletes a list of device keys on request and reports a result code for each device.
 * setDeleteDeviceList and setEvent must be called before determineOutputState. That method reads
 * the requesting user, tries the list in three passes because devices with associations are
 * deferred, and gives a code to anything still deferred. It then fires a reply to the request and
 * a general devices-deleted event, both carrying the same results. The response vector and user
 * are instance fields that deleteTheListOfDevices relies on, so that method only works when called
 * from within determineOutputState.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeletedDeviceInfo;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeDeleteException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

/**
 * <p>Title: DeleteListProcessor.java </p>
 * <p>Description: Class that handles getting a request to delete a vector of Devices<br>
 * Calls MxNodeController to delete Devices<br>
 * and send informative response object.</p>
 */

public class DeleteListProcessor extends ManagementAutomatableAdapter {


	/**
	 * Vector of Integer device keys. It is cleared after every call, so each request needs a fresh
	 * list.
	 */
	Vector deleteDeviceList = null;
	/**
	 * DeletedDeviceInfo results, created anew per call and appended to by every pass and by the
	 * final leftover loop.
	 */
	Vector myRespData;

	transient NetAutomationEventRequest event;
	String delUserName;
	/**
	 * Its object ID is attached to each delete transaction.
	 */
	MxUser delUser;

	private static DebugSubsystem theDebugSetting =
		DebugOutput.getDebugSubsystem("DeleteDevice", "This level is for when users delete devices from the UI, logs who did it too");

	public void setDeleteDeviceList(Object eventData) {
		deleteDeviceList = (Vector) eventData;
	}

	public void setEvent(NetAutomationEventRequest nae) {
		event = nae;
	}

	public Object getDeleteDeviceList() {
		return deleteDeviceList;
	}

	public boolean determineOutputState(boolean comingFromPath) {
		// When called other than from a path, the pending list is discarded and false is returned.
		if (!comingFromPath) {
			deleteDeviceList = null;
			return false;
		}

		if (deleteDeviceList == null) {
			return false;
		}

		delUserName = event.getSession().getUser().getNameString();
		delUser = event.getSession().getUser();
		
		DebugOutput.log(theDebugSetting, 9,
			"Delete devices called with "
				+ deleteDeviceList.size()
				+ " items by "
				+ event.getSession().getUser());

		myRespData = new Vector();
		// Each pass retries only the keys the previous pass deferred for having associations, so
		// listed devices deleted earlier may free a deferred device later. A chain of devices
		// three deep needs all three passes.
		Vector nonEmptyContainersFirstPass = deleteTheListOfDevices(deleteDeviceList);

        DebugOutput.log(theDebugSetting, 9,
            "Delete devices called for a second time with "
                + nonEmptyContainersFirstPass.size()
                + " items");

        Vector nonEmptyContainersSecondPass = new Vector();
        nonEmptyContainersSecondPass = deleteTheListOfDevices(nonEmptyContainersFirstPass);

        DebugOutput.log(theDebugSetting, 9,
            "Delete devices called for a third time with "
                + nonEmptyContainersSecondPass.size()
                + " items");
        
        Vector nonEmptyContainers = new Vector();
        nonEmptyContainers = deleteTheListOfDevices(nonEmptyContainersSecondPass);
        
		
		//if we haven't deleted these children by now then send back a message to getting deleted
         // server processor side so he knows not to keep trying over time
        if (nonEmptyContainers.size() != 0){
        	DebugOutput.log(theDebugSetting, 9,
                "Failed the third pass so error message"
                    + nonEmptyContainers.size());
            
        	// Any exception here, such as a non-Integer element, is logged and skips the remaining
        	// entries.
        	try{	
	        	// Each key left after three passes is recorded with code 7, the same code that
	        	// local delete error 2 maps to. The node lookup only adds a log line when the
	        	// device still exists.
	        	Integer devKey = new Integer(0);
	
	            for (int i=0; i<nonEmptyContainers.size(); i++){
	
	                devKey = (Integer) nonEmptyContainers.elementAt(i);
	                DeletedDeviceInfo devDelObj = new DeletedDeviceInfo( devKey, 7);
	                    if (MxNodeController.getDefaultControllerNoEx().getNodeByKey(devKey) != null){
	                    	DebugOutput.log(theDebugSetting, 9,
	                                "NON EMPTY CONTAINER error on deleting device " + devKey );
	                    }
	                myRespData.addElement(devDelObj);
	            }
	        }catch(Exception e){theDebugSetting.exception(e);}
        }
            
		
		//tell the get delete device processor side what ones were successful and what failed
		NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.DeleteDevicesResponse", myRespData, event, null);
		// The reply goes back to the stored request; the same results are then always broadcast as
		// compaq.DevicesDeleted.
		InterconnectEngine.maEngine.fireEvent(nae);

		GenericEvent deleteDeviceEvent = new GenericEvent(this, "compaq.DevicesDeleted", myRespData);
		InterconnectEngine.maEngine.fireEvent(deleteDeviceEvent);

		// Both fields are cleared, so a later call without a new list returns false at the null
		// check.
		deleteDeviceList = null;
		myRespData = null;

		return true;
	}

    /**
     * Tries each key once and returns the keys skipped for having associations. Keys whose node no
     * longer exists are skipped with no result entry. Successful deletes record code 0 and
     * failures record a mapped code, all appended to myRespData, which must already be non-null.
     */
    public Vector deleteTheListOfDevices(Vector deleteDeviceList){
        NodeAssociationsManager myNodeAssociationsManager = null;
        Integer deviceKeyInteger;
        Vector devicesNotDeletedSinceTheyHaveChildren = new Vector();

        int nSize = deleteDeviceList.size();
		
		DebugOutput.log(theDebugSetting, 9,
			"In deleteTheListOfDevices with " + nSize + " items");
        
        //get the node associations manager for each device.
        try {
            myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
        } catch (NodeAssociationsPersistenceException nape) {DebugOutput.log(theDebugSetting, 9,
			"Error getting default manager " + nape);}
            
        //For Device in the list of devices - delete it.
        for ( int i=0; i< nSize ; i++ ){
            deviceKeyInteger = (Integer) deleteDeviceList.elementAt(i);
  			MxNode tempDevice = null;
  			try{
    			// This read-only copy serves the association check, the logging and the deleteNode
    			// call.
    			tempDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceKeyInteger.intValue());
  			} catch (MxUndefinedNodeException nnde) {
    				continue; // Skip over devices that no longer exist
  			}

       	 	DebugOutput.log(theDebugSetting, 9,
				"The device that will attempted to be deleted is " + tempDevice.toString());
            //then determine if it has children too?
            if ((myNodeAssociationsManager.getDevicesThatHaveAssociations(tempDevice.getDeviceKey(), false).size() == 0)){
            	//There are no associations to delete delete singly...
           	 	DebugOutput.log(theDebugSetting, 9,
					"The Device does not have children - will delete");

                try{
                	MxCoreTransaction delTrans = new MxCoreTransaction(delUser.getObjectID());
					MxNodeController.getDefaultControllerNoEx().deleteNode(delTrans, tempDevice);

                    DeletedDeviceInfo devDelObj = new DeletedDeviceInfo( deviceKeyInteger, 0);
                    myRespData.addElement(devDelObj);
                }
                catch(MxNodeDeleteException mdnxe){
                    DebugOutput.log(theDebugSetting, 9,
					"Error Deleting device " + mdnxe);
                    
					int localErrorCode = mdnxe.getLocalErrorCode();
					int mappedCode = 5;
					// Local error codes 0 and 3 map to 5, 1 maps to 1, and 2 maps to 7; any other
					// value keeps the default 5.
					switch (localErrorCode) {
						case 0:
							mappedCode = 5;
							break;
						case 1:
							mappedCode = 1;
							break;
						case 2:
							mappedCode = 7;
							break;
						case 3:
							mappedCode = 5;
							break;
					}
					DeletedDeviceInfo devDelObj = new DeletedDeviceInfo(deviceKeyInteger, mappedCode);
					myRespData.addElement(devDelObj);
                }
                catch(MxException mxe){
                    DebugOutput.log(theDebugSetting, 9,
					"Error Deleting device " + mxe);
                    // Any other MxException raised while deleting is recorded with code 5.
                    DeletedDeviceInfo devDelObj = new DeletedDeviceInfo( deviceKeyInteger, 5);
                    myRespData.addElement(devDelObj);
                }
            }//no associations 
            else{ //send back a message about some nodes not deleted since they have children???
            	DebugOutput.log(theDebugSetting, 9,
            		"Device has children so could not delete ");
            	devicesNotDeletedSinceTheyHaveChildren.addElement(deviceKeyInteger);
            }
            	
            // Pauses 100 ms at indices 0, 10, 20 and so on, so 25 keys cost three pauses; any
            // exception from sleep, including an interrupt, is ignored.
            if ((i%10) == 0) {
            	try {Thread.sleep(100);} catch (Exception e) {};
            }
        }//for number in the vector

        //we got through deleting them all...
        return devicesNotDeletedSinceTheyHaveChildren;
    }

	public void destroy() {
	}

	public String ComponentName() {
		// Returns a spaced display name rather than the class name that the other components shown
		// here return.
		return "Delete Device Processor";
	}

	public void start() {
		super.start();
	}

	public void stop() {
		super.stop();
	}
}
