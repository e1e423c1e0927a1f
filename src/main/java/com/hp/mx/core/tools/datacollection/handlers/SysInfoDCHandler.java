package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Vector;

/**
 * SysInfoDCHandler
 */
public class SysInfoDCHandler extends GenericStringHandler {
	/**
	 * Constructor
	 */
	public SysInfoDCHandler() {
		super();
	}

	/**
	 * Runs the generic string handling first, then copies the parsed response into the node's
	 * system information named by the handler info field; returns the parent's result when that
	 * field is null or empty.
	 */
	public boolean writeData(int DeviceKey,PolledDataResponse parsedResponse,DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask)
	{
		boolean retVal=true;
		//The handler info field MUST always contain the name of the field to
		// be updated in the pollable item table.
		String fieldName=null;
		retVal=super.writeData(DeviceKey,parsedResponse,dcObject,optStorage, myTask);
		// If an empty field name is found then do not modify data, return.
		fieldName=dcObject.getHandlerInfo();
		if(fieldName==null || fieldName.length()==0)
			return retVal;
		String info=InvalidCharCheck.sqlSafeThis(parsedResponse.getParsedResponseString());
		int protocolType=parsedResponse.getProtocolType();
		int catClass=0;
		if(parsedResponse.getCategory()!=null)
			catClass=parsedResponse.getCategory().getClassId();
		// A null category leaves catClass at 0; updateSysInfo takes it but does not read it.
		return updateSysInfo(DeviceKey,catClass,info,protocolType,fieldName);
	}

	/**
	 * @param DeviceKey - Device Key for modifying data
	 * @param catClass - catClass
	 * @param info - String value of requested data
	 * @param protocolType - Protocol type
	 * @param fieldName - Name of field to be updated
	 * @return always true
	 */
	public static boolean updateSysInfo(int DeviceKey,int catClass,String info,int protocolType,String fieldName)
	{

        // Every failure here is swallowed, so callers always get true whether or not the node was
        // found or saved.
        MxNode theDevice = null;
        
        try {
            theDevice = MxNodeController.getDefaultControllerNoEx().
                getReadOnlyNodeObject(DeviceKey);
        }
        catch (MxUndefinedNodeException ex3) {
        } 
		// An unknown device key leaves the node null; nothing is written in that case.
		if (theDevice==null)
			return true;
		
		// Description, contact and location are passed through sqlSafeThis with this limit of 200;
		// the name is not.
		int maxSize=200;

		if(fieldName.equalsIgnoreCase("SysName"))// as in mib-ii
		{
			// The name is only set for SNMP, DMI and HP-UX DMI; any other protocol leaves the node
			// unchanged but it is still saved below.
			if (protocolType==DCPolledItems.DC_PROTO_SNMP)
				try {
                    // The first argument differs by protocol, 1 for SNMP and 3 for the DMI kinds.
                    theDevice.setDeviceName(1,info);
                }
                catch (MxInvalidObjectNameException ex) {
                }
			else if((protocolType==DCPolledItems.DC_PROTO_DMI)||
					(protocolType==DCPolledItems.DC_PROTO_HPUXDMI))
			{
				try {
                    theDevice.setDeviceName(3,info);
                }
                catch (MxInvalidObjectNameException ex1) {
                }				
			}
		}
		else if(fieldName.equalsIgnoreCase("Description"))
			theDevice.setSysDescription(InvalidCharCheck
											.sqlSafeThis(info,maxSize));
		else if(fieldName.equalsIgnoreCase("Contact"))
			theDevice.setContact(InvalidCharCheck
									.sqlSafeThis(info,maxSize));
		else 
			theDevice.setLocation(InvalidCharCheck
									.sqlSafeThis(info,maxSize));
        // Any field name other than SysName, Description or Contact reaches here after being
        // written as the location.
        try {
            MxNodeController.getDefaultControllerNoEx().
                modifyNode(new MxCoreTransaction(), theDevice, true);
        }
        catch (MxException ex2) {
        } 
		
		return true;
	}
}
