/*
 * Collects server role, rack and enclosure names and writes them onto the managed node.
 * parseRetrievedSNMPData gives trimmed text for string replies, converting binary ones with
 * getParsedResponseStringI18N, and decimal text for integer replies. writeData runs the inherited
 * write, treats the whole handler info as a field name and hands the parsed text to
 * updateServerRoleInfo. That method loads the node, length-limits the value, sets the matching
 * field and saves the node. Rack and enclosure names are kept only when a node with that name or
 * host name exists; otherwise an empty string is stored.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class ServerRoleDCHandler extends GenericStringHandler
{
    
    
    public ServerRoleDCHandler()
    {
        super();
    }
    
    
    
    
    
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject)    
    {
        String indexStr="";
        try
        {
            // The index is the reply OID's suffix after the polled OID and its dot; it is empty
            // when the reply OID is too short or the item is unindexed.
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length() + 1);
        }
        catch(StringIndexOutOfBoundsException e)
        {
            indexStr="";
        }
        if( dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE )
            indexStr="";
        
        String pVal="";
        //2 and 65 are the integer-valued SNMP types
        if( vb.getIntType() != 2 &&
                vb.getIntType() != 65)
        {
            
            // Binary replies go through getParsedResponseStringI18N before trimming; integer types
            // become decimal text, e.g. 3 gives "3".
            if( vb.isBinary() )
            {
                pVal = vb.getValue(); 
                pVal = getParsedResponseStringI18N(pVal).trim();
            }
            else
            {
                pVal = vb.getValue().trim();
            }
        }
        else //if this is an integer type, just return the value
        {
            pVal = ""+vb.getIntValue();
        }
        
        PolledDataResponse thisResp = new PolledDataResponse(
                            vb.getValue(), pVal,
                             indexStr,dcObject);
        
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);    
        
        return thisResp;
    }
    
    
    public boolean writeData(int DeviceKey, PolledDataResponse parsedResponse,
                                    DCPolledItems dcObject, 
                                    Vector optStorage,
                                    MxRunnableTask myTask)
    {
        boolean retVal=true;
        String fieldName = null;
        
        // The inherited result is returned only when there is no field name; otherwise the method
        // returns updateServerRoleInfo's result.
        retVal = super.writeData( DeviceKey, parsedResponse, dcObject, optStorage,myTask);
        
        //  the handler info holds the name of the field to update

        fieldName = dcObject.getHandlerInfo();
        // The whole handler info string is the field name here, with no comma splitting.
        if(fieldName == null || fieldName.length() == 0)
        {
            //nothing to write
            return retVal;
        }
	String valueToWrite = parsedResponse.getParsedResponseString();
	return updateServerRoleInfo(DeviceKey, valueToWrite, fieldName);
    }
    
    /**
     * Static, so it can be called without a handler instance. It returns false only when the node
     * key is unknown. An unlisted field name returns true without saving, and save failures are
     * ignored, so the result otherwise stays true.
     */
    public static boolean updateServerRoleInfo(int DeviceKey,
                    String valueToWrite, String fieldName)
    {
	   
	     boolean retVal=true;
        
    MxNode theDevice = 
	    null;
    try{        
	    theDevice = MxNodeController.getDefaultControllerNoEx().
		    	getReadOnlyNodeObject(DeviceKey);
    }
    catch(MxUndefinedNodeException ex2)
    {
	    return false;
    }
    
             String AllFields = "ServerRole RackName EnclosureName ";
        String AllFieldsWithSize = "ServerRole:100 RackName:255 EnclosureName:255 ";
 
        try
	{
            // The name must appear in AllFields, found by case-sensitive substring search, or
            // nothing is written.
            int pos1 = AllFields.indexOf(fieldName);
            if(pos1 == -1 )
                return retVal;//fieldname not found
    		    
            pos1 = AllFieldsWithSize.indexOf(fieldName);
            int pos2 = AllFieldsWithSize.indexOf(":",pos1);
			int defFieldLen = -1;
            if(pos1 == -1 || pos2 == -1)
            {
	    		//field size info not found, just update the value
            }
            else
    		{
			// The limit is the number after the colon, e.g. 255 for RackName; a longer value is
			// cut by substring(0, 254), keeping 254 characters.
			int pos3 = AllFieldsWithSize.indexOf(" ",pos2);
			String tmpStr = AllFieldsWithSize.substring(pos2+1,pos3);
	   		 defFieldLen = Integer.parseInt(tmpStr);
                if(valueToWrite.length() > defFieldLen)
                    valueToWrite = valueToWrite.substring(0,defFieldLen-1);
            }		
	    }
            catch(StringIndexOutOfBoundsException ex)
            {
        	
        	    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4,"DC SR String oob ex "+
		    	   	ex+" val "+valueToWrite);
	    }
            catch(NumberFormatException ex)
            {
        	    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4,"DC SR num fmt "+ex+
			    	" val "+valueToWrite);
            }

    if(fieldName.equalsIgnoreCase("ServerRole"))
    {
	    theDevice.setServerRole(valueToWrite);	
    }
    else if(fieldName.equalsIgnoreCase("EnclosureName"))
    { 
	    MxNode dev = null;
	    try{
		    // Lookup failures are swallowed and leave dev null, so the enclosure name is cleared
		    // rather than set to a name the controller does not know.
		    dev = MxNodeController.getDefaultControllerNoEx().
			    getNodeByNodeOrHostName(valueToWrite, false);
	    }
	    catch(MxUndefinedNodeException ex)
	    {
	    }
	    catch(MxInvalidNodeNameException ex)
	    {
	    }
	    if(dev == null)
		    valueToWrite = "";
	    theDevice.setEnclosureName(valueToWrite);
    }
    else if(fieldName.equalsIgnoreCase("RackName"))
    {
	    MxNode contDev = null;
	    try{
		    // As with enclosures, a rack name that matches no node or host name is stored as an
		    // empty string.
		    contDev = MxNodeController.getDefaultControllerNoEx().
			    getNodeByNodeOrHostName(valueToWrite, false);
	    }
	    catch(MxUndefinedNodeException ex)
	    {
	    }
	    catch(MxInvalidNodeNameException ex)
	    {
	    }
	    if(contDev == null)
		    valueToWrite = "";
	  theDevice.setRackName(valueToWrite);
	
    }
    try{
	    // Every modifyNode exception is caught and ignored, so a failed save still returns true.
	    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),theDevice,false);
    }
    catch(MxNodeIsNotLockedException ex)
    {
    }
    catch(MxObjectPersistenceException ex)
    {
    }
    catch(MxUndefinedNodeException ex)
    {
    }
    catch(MxInvalidNodeOperationException ex)
    {
    }
    catch(MxDuplicateNodeException ex)
    {
    }
    catch(MxInvalidTransactionException ex)
    {
    }
	return retVal;
    }
}
