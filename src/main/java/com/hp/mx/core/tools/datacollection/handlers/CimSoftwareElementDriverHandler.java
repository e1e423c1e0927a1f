/*
 * Copies one polled string attribute of a driver into a CIM_SoftwareElement row. The row is keyed
 * by device, snapshot, and tag plus response index. The handler info gives the target field name
 * and, after an optional semicolon, the tag that prefixes the element ID and supplies the default
 * name. The bean returned by checkDataBean gets defaults for null state, version, name and target
 * OS, and is marked with purpose 2. It is then given the parsed response string by field name and
 * written back with writeDataBean.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimSoftwareElementDriverHandler extends GenericStringHandler {
    
    public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
    public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";
        
    public boolean writeCimData(int                DeviceKey,
                                long               snapShotId,                                  
                                PolledDataResponse parsedResponse,
                                DCPolledItems      dcObject,
                                Vector optStorage,                              
                                MxRunnableTask     myTask, Vector myKeys) {

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementDriverHandler.writeCimData begin");
                  
        boolean retVal = true;
        
        // Snapshot -1 is stored under snapshot -2
        if(snapShotId==-1)
        {
           snapShotId=-2;
        }
        
        String fieldName = dcObject.getCimHandlerInfo();   
        // "Version;Drv" gives fieldName "Version" and tag "Drv"; with no semicolon the tag stays
        // empty.
        int k = fieldName.indexOf(";");
        String tag = "";
        if(k>-1)
        {
            tag        = fieldName.substring(k+1);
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
        // Tag "Drv" with index "7" yields element ID "Drv7".
        myBean.setSoftwareElementID(tag+parsedResponse.getIndexString());
                
        DataOperations dop = new DataOperations();
        myBean = (CIM_SoftwareElement)checkDataBean(myBean, dop);
        
        if(myBean.getSoftwareElementState() == null) {
            myBean.setSoftwareElementState(new Short((short) 0));
        }
        if(myBean.getVersion() == null) {
            myBean.setVersion("");
        }
        if(myBean.getName() == null) {
        		myBean.setName(tag);
        }
        
        if (myBean.getTargetOperatingSystem() == null)
        {
        	  // getOSType supplies the target OS only when the bean has none.
        	  myBean.setTargetOperatingSystem(getOSType(DeviceKey));
        }
        
        myBean.setDeviceSW_Purpose(new Short((short) 2));
        
        // Fetch the parsed data from the response
        String value = parsedResponse.getParsedResponseString();

        // Set bean value and write to the database
        try
        {
           // The parsed string is assigned by field name; any failure is logged at level 1 and the
           // row is still written.
           setBeanValue(myBean, fieldName, value);
        }
        catch(Exception e)
        {
           DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimSoftwareElementDriverHandler.writeCimData setBeanValue failure: " +e);
        }
        // The third argument passes whether the bean carries a LUID after checkDataBean.
        retVal = writeDataBean(myBean, dop, (myBean.getSoftwareElement_LUID()!=null), CIM_CLASS_LUID_NAME);    

        return retVal;
    }     

}
