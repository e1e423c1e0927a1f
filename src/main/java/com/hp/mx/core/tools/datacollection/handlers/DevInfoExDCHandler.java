package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Vector;

/**
 *
 * this class is for OIDs that are Non Resource related.
 * currently setting things in the DEVINFOEX table
 *
 **/
public class DevInfoExDCHandler
 extends  GenericStringHandler  {

    /**
     * Integer types 2 and 65 are rendered as decimal text, binary values through getBinValue, and
     * everything else as the trimmed string value. The untrimmed value is kept as the raw
     * response.
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject)
	{
		String indexStr = "";

		try {
			// The index is whatever follows the polled OID and its separating dot. A response OID
			// no longer than the base OID gives an empty index.
			indexStr = vb.getOid().substring(dcObject.getSNMPOid().length() +1);
		} catch (StringIndexOutOfBoundsException sioobe) {
            indexStr = "";
		}

        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
            indexStr = "";
        }

        String pVal="";
        // value types 2 and 65 are taken as integers
        if(vb.getIntType() == 2 ||
           vb.getIntType() == 65
          ) {
              pVal = vb.getIntValue()+"";
          } else {
            if(vb.isBinary())  // test if it is an actual Binary type, if so get binary value.
            {
                pVal = vb.getBinValue();
            } else {
                pVal = vb.getValue().trim();
            }
        }
        PolledDataResponse thisResp = new PolledDataResponse(vb.getValue(),
	    	                                                                  pVal,
					                                                  indexStr,
					                                                  dcObject);

        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
		return thisResp;
    }

    /**
    *** Allow subclasses to write some attributes to a persistent datastore instead of
    *** writing them into the DataResponse object.  This is specially necessary when dealing
    *** with overflow attributes (those that don't fit into the table for whatever reason).
    ***
    **/

    public boolean writeData(int DeviceKey, PolledDataResponse parsedResponse,
	                         DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask)
    {

		boolean retVal = true;
		String fieldName = null;

		// first do the data Response objects.
		//
		retVal = super.writeData(DeviceKey, parsedResponse, dcObject, optStorage, myTask);

		// The DEVINFOEX column comes from the handler info, which is separate from the response
		// fields written by the superclass call above.
		fieldName = dcObject.getHandlerInfo();

		if (fieldName == null || fieldName.length() == 0) {
			return retVal;
		}

		MxNode theDevice = null;

		try {
			theDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(DeviceKey);
		} catch (MxUndefinedNodeException mxude) {}

	// special case:  if the device is a management processor,
	// then we should not update the serial number, product id or ROM version!
		if(theDevice.getDeviceType().equals("MgmtProc")) {
			if(fieldName.equalsIgnoreCase("SerialNumber") ||
				fieldName.equalsIgnoreCase("ProductId") ||
				fieldName.equalsIgnoreCase("ROMVersion")
				) {
					return(retVal);
				}
		}

	// This is dependent on the info passed in, and we assume the mib has
	//  already been processed and we know what kind of data is coming in here
	//  if the banner objects aren't mib'd properly, then this will not work.
	//
		String valueToWrite = InvalidCharCheck.sqlSafeThis(parsedResponse.getParsedResponseString());

		int catClass = 0;
		if(parsedResponse.getCategory() != null) catClass = parsedResponse.getCategory().getClassId();

		boolean hackForMemory = true;

		// Memory rounding is always requested from this path.
		return updateDevInfoEx(DeviceKey, catClass, valueToWrite, fieldName, hackForMemory);

    } // end of writeData

	/**
	 * Copies one known field into the node record and saves it. Names not in AllFields are ignored
	 * and true is returned. A save failure is logged, not reported, so the result is always true.
	 */
	public static boolean updateDevInfoEx(int DeviceKey,
		int catClass, String valueToWrite, String fieldName, boolean hackForMemory)  {
		boolean retVal=true;
		int memSize=0;
		String InsBlanksFieldName=null;
		MxNode theDevice=null;

		try {
			theDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(DeviceKey);
		} catch (MxUndefinedNodeException mxude) {}

		String AllFields = "TotalMemory " +
						   "ROMVersion " + "SerialNumber " + "AssetTag " +
						   "ClusterName " + "ProductId ";

		// Field name, optionally followed by colon and its maximum length,
		//  followed by 1 blank
		//
		String AllFieldsWithSize =
						   "TotalMemory " +
						   "ROMVersion:80 " + "SerialNumber:80 " +
						   "AssetTag:100 " +
						   "ClusterName " + "ProductId:32 ";

		try {
			int pos1 = AllFields.indexOf(fieldName);
			if(pos1 == -1) return(retVal);

			// This strips the field name out of the list, and with it the following blank.
			InsBlanksFieldName = AllFields.substring(0,pos1) +
							   AllFields.substring(pos1+fieldName.length()+1);

			// update the value to be no longer than allowed
			pos1 = AllFieldsWithSize.indexOf(fieldName);
			// The search for ':' starts at the field's own position, so a field with no size, such
			// as TotalMemory, may pick up the next field's colon and be truncated to that field's
			// limit.
			int pos2 = AllFieldsWithSize.indexOf(":", pos1);
			int defFieldLen = -1;

			if(pos1 != -1 && pos2 != -1 ) {
				int pos3 = AllFieldsWithSize.indexOf(" ", pos2);
				String tmpStr = AllFieldsWithSize.substring(pos2+1, pos3);

				defFieldLen = Integer.parseInt(tmpStr);
				if(valueToWrite.length() > defFieldLen) {
					// Truncation keeps defFieldLen-1 characters. For example, with SerialNumber:80
					// a 100 character value keeps 79.
					valueToWrite = valueToWrite.substring(0, defFieldLen-1);
					}
			}

		} catch (StringIndexOutOfBoundsException _beex) {
			DebugOutput
				.log(
					TopLevelDataCollector.dataCollectionDebug,
					4,
		  			"DC DIH String oob ex "+_beex+" val "+valueToWrite);
		}
		 catch (NumberFormatException _beex2) {
			DebugOutput
				.log(
					TopLevelDataCollector.dataCollectionDebug,
					4,
		  			"DC DIH num fmt "+_beex2+" val "+valueToWrite);
		}


		// If the field name was not found, the method has already returned above, so
		// InsBlanksFieldName is set by the time this line runs.
		InsBlanksFieldName = InsBlanksFieldName.replace(' ', ',');

		if(fieldName.equals("SerialNumber")) {
                theDevice.setSerialNumber(valueToWrite);
		} else if (fieldName.equals("ProductId")) {
			if(!theDevice.getDeviceType().equals("MgmtProc")) {
                theDevice.setProductId(valueToWrite);
			}
		} else if (fieldName.equalsIgnoreCase("TotalMemory")) {
			try {
				memSize = (Integer.parseInt(valueToWrite)) ;
				if(hackForMemory) {
					// round up so 131966 gives 129 not 128
					memSize = (memSize + 589)/1024;
					memSize *= 1024;
				}

				Integer iMem = new Integer(memSize);
				DebugOutput
					.log(
						TopLevelDataCollector.dataCollectionDebug,
						20,
		  			   "Converted MEM SIZE from "+valueToWrite+" to "+iMem);

				valueToWrite = iMem.toString();

                // A value that does not parse leaves the node's memory unchanged; the failure is
                // only logged.
                theDevice.setTotalMemory( memSize);

			} catch (Exception _fmte) {
				DebugOutput
					.log(
						TopLevelDataCollector.dataCollectionDebug, 4,
		  			   "DC cannot convert Memorysize "+_fmte+" val "+valueToWrite);
			}
		} else if (fieldName.equals("AssetTag")) {
                       theDevice.setAssetNumber(valueToWrite);
		} else if (fieldName.equals("ROMVersion")) {
			theDevice.setSysROMVersion(valueToWrite);
		} else if (fieldName.equals("ClusterName")) {
			theDevice.setClusterName(valueToWrite);
		}

	try {
	    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),theDevice, false);
	} catch (MxException ex) {
	    TopLevelDataCollector.dataCollectionDebug.exception(ex);
	}

	return(retVal);
}
}
