/*
 * Maps a polled chassis-type code to a CIM ChassisTypes number and its description, and stores
 * both on the CIM_Chassis record. writeCimData builds the bean, uses checkDataBean with a
 * DataOperations instance to resolve it, and translates the response through two DCEnumMapper
 * lookups. It then writes the bean through the same DataOperations, flagged by whether it carries
 * a Chassis_LUID.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Chassis;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimChassisTypesHandler extends GenericEnumHandler
{
    public final static String CIM_CLASS_NAME="CIM_Chassis";
    public final static String CIM_CLASS_LUID_NAME="Chassis_LUID";

    public boolean writeCimData(
            int DeviceKey,
            long snapShotId,
            PolledDataResponse parsedResponse,
            DCPolledItems dcObject, 
            Vector optStorage,			// may be null
            MxRunnableTask myTask,  // may be null
            Vector myKeys           // may be null
            )
    {
    	DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimChassisTypesHandler.writeCimData begin");
	    boolean retVal = true;
	    // Here the handler info is "prefix;table", the reverse of the other chassis handlers. For
	    // example, "Chassis;SomeTable" gives the tag prefix "Chassis" and the mapping table
	    // "SomeTable".
	    String tagPrefix = dcObject.getCimHandlerInfo();
	    if ( tagPrefix == null || tagPrefix.length() == 0 )
	       return retVal;
	    
	    int k = tagPrefix.indexOf(";");
	    String tableName = "";
        if (k > -1)
        {
        	tableName = tagPrefix.substring(k+1);
        	tagPrefix = tagPrefix.substring(0,k);
        }

    	MxNode device = ((MxNodeController)MxNodeController.getDefaultControllerNoEx()).getNodeByKey(new Integer(DeviceKey));

		CIM_Chassis myBean = new CIM_Chassis();
		myBean.setNodeID(new Long(DeviceKey));
		myBean.setSnapshotID(new Long(snapShotId));
		myBean.setCreationClassName(CIM_CLASS_NAME);
        // "System Enclosure 0" is kept as the tag. Any other prefix gets the response index
        // appended, so "Chassis" with index "2" gives "Chassis 2".
        if ( tagPrefix == null || tagPrefix.equals("System Enclosure 0") )
        
            ;
        else
    		tagPrefix = tagPrefix + " " + parsedResponse.getIndexString();

		myBean.setTag(tagPrefix);
		myBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
		myBean.setDc_SystemName(device.getDeviceNameStandard());

		// The same DataOperations object is passed to checkDataBean and later to writeDataBean, so
		// both steps work through one instance.
		DataOperations dop = new DataOperations();
		// The returned bean replaces the one just built, and its Chassis_LUID decides the flag
		// given to writeDataBean.
		myBean = (CIM_Chassis)checkDataBean(myBean, dop );


		// The raw response is mapped through the table named in the handler info. If no mapping is
		// found, "2" is used.
		String cimType = DCEnumMapper.lookup(
				tableName,
				parsedResponse.getParsedResponseString(),
				"2" );      // if fail value of mapping then return this
		Short chassisType;
		try {
			// A non-numeric mapped value also falls back to 2. cimType is reset to "2" as well, so
			// the description lookup below uses the same code that gets stored.
			chassisType = new Short(cimType);
		} catch ( NumberFormatException nfe )
		{
			chassisType = new Short((short)2);
			cimType = "2";
		}
		// The numeric code is turned into text via the CIM_Chassis.ChassisTypes table, with
		// "Unknown" when there is no entry.
		String cimDescription = DCEnumMapper.lookup(
				"CIM_Chassis.ChassisTypes",
				cimType,
				"Unknown" );          // if fail value of mapping then return this

		myBean.setTypeDescriptions(cimDescription);
		myBean.setChassisTypes(chassisType);
		// The third argument is true only when the resolved bean already has a Chassis_LUID.
		retVal = writeDataBean(myBean, dop, (myBean.getChassis_LUID() != null), CIM_CLASS_LUID_NAME );

        return retVal;
    }
}
