/*
 * Writes one enumerated driver attribute into a CIM_SoftwareElement row. The row's element ID is a
 * prefix plus the response index. The handler info holds field name, prefix and enum table name,
 * separated by semicolons. The polled value is looked up in that table with DCEnumMapper and set
 * on the bean by field name; it is converted to Short when the field is SoftwareElementState. The
 * bean comes from checkDataBean, gets defaults for null fields and purpose 2, and is written back
 * with writeDataBean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimSoftwareElementDriverEnumHandler extends GenericEnumHandler {

    public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
    public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";
    
    public boolean writeCimData(int                DeviceKey,
                                long               snapShotId,                                  
                                PolledDataResponse parsedResponse,
                                DCPolledItems      dcObject,
                                Vector optStorage,                              
                                MxRunnableTask     myTask,
                                Vector myKeys) {

    		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementDriverEnumHandler.writeCimData begin");
                
        boolean retVal = true;
        
        // Snapshot -1 is stored under snapshot -2
        if(snapShotId==-1)
        {
           snapShotId=-2;
        }
        
        String fieldName = dcObject.getCimHandlerInfo();   
        int k = fieldName.indexOf(";");
        // The second semicolon is searched from just after the first; when there is no semicolon
        // at all, k and j are both -1.
        int j = fieldName.indexOf(";",k+1);
        String tagPrefix = "";
        String tableName = "";
        // "Version;Drv;DriverTable" yields fieldName "Version", tagPrefix "Drv" and tableName
        // "DriverTable"; "Version;Drv" only cuts the field name, leaving both prefix and table
        // empty.
        if(k>-1) {
            if(j>-1) {
                tagPrefix      = fieldName.substring(k+1,j);
                tableName      = fieldName.substring(j+1);
            }
            fieldName  = fieldName.substring(0,k);
        }
        
        // Return with no error if handler info is not defined     
        if(fieldName==null || fieldName.length()==0) {
            return retVal;
        }           

        
        // Instantiate CIM class POJo representing CIM_SoftwareElement
        CIM_SoftwareElement myBean = new CIM_SoftwareElement();      
        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));        
        // With prefix "Drv" and index "4" the element ID is "Drv4".
        myBean.setSoftwareElementID(tagPrefix+parsedResponse.getIndexString());

        DataOperations dop = new DataOperations();        
        myBean = (CIM_SoftwareElement)checkDataBean(myBean, dop);
        
        if(myBean.getSoftwareElementState() == null) {
            myBean.setSoftwareElementState(new Short((short) 0));
        }
        if(myBean.getVersion() == null) {
            myBean.setVersion("");
        }
        if(myBean.getName() == null) {
        		// The name falls back to the prefix only when the bean returned by checkDataBean
        		// has none.
        		myBean.setName(tagPrefix);
        }
        
        if (myBean.getTargetOperatingSystem() == null)
        {
        	  myBean.setTargetOperatingSystem(getOSType(DeviceKey));
        }
        
        // Purpose 2 is set on every write, replacing any value the returned bean held.
        myBean.setDeviceSW_Purpose(new Short((short) 2));
        
           
        // Fetch the parsed data from the response
        String input = parsedResponse.getParsedResponseString();

          
        // Call the lookup method
        String value = DCEnumMapper.lookup(tableName, input, input);

        // Set bean value
        try
        {
           // For SoftwareElementState the mapped value must parse as a short, for example "3";
           // otherwise NumberFormatException is thrown and logged below, and the state keeps its
           // earlier value.
           if (fieldName.equals("SoftwareElementState"))
              setBeanValue(myBean, fieldName, new Short(value));
           else
              setBeanValue(myBean, fieldName, value);
        }
        catch(Exception e)
        {
           DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimSoftwareElementDriverEnumHandler.writeCimData setBeanValue failure: " +e);
        }
        // The write happens even when setBeanValue failed, so the defaults and purpose are still
        // stored.
        retVal = writeDataBean(myBean, dop, (myBean.getSoftwareElement_LUID()!=null), CIM_CLASS_LUID_NAME);    
        
        return retVal;
    }    

}
