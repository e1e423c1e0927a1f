/*
 * Converts a polled driver date into epoch time and stores it in a named field of a
 * CIM_SoftwareElement row. The handler info holds the field name and an optional tag after the
 * first semicolon; the tag plus the response index form the element ID. The bean comes from
 * checkDataBean, null fields get defaults, purpose is set to 2, and writeDataBean stores it. The
 * date is read from the original response string and passed through
 * DCDateTimeHelper.O6ToEpochTime.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimSoftwareElementDriverO6TimeHandler extends GenericStringHandler {

    public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
    public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";
    
    public boolean writeCimData(int                DeviceKey,
                                long               snapShotId,                                  
                                PolledDataResponse parsedResponse,
                                DCPolledItems      dcObject,
                                Vector optStorage,                              
                                MxRunnableTask     myTask,
                                Vector myKeys) {

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementDriverO6TimeHandler.writeCimData begin");
                  
        boolean retVal = true;
        
        // Snapshot -1 is stored under snapshot -2
        if(snapShotId==-1)
        {
           // Remapped before the key bean is built, so lookup and write share snapshot -2.
           snapShotId=-2;
        }
        
        String fieldName = dcObject.getCimHandlerInfo();   
        int k = fieldName.indexOf(";");
        String tag = "";
        if(k>-1)
        {
            tag        = fieldName.substring(k+1);
            // "InstallDate;Drv" yields fieldName "InstallDate" and tag "Drv".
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
        String indexString = parsedResponse.getIndexString(); 
        // Tag "Drv" with index "1" gives element ID "Drv1".
        myBean.setSoftwareElementID(tag+indexString);
                
        DataOperations dop = new DataOperations();
        myBean = (CIM_SoftwareElement)checkDataBean(myBean, dop);
        
        if(myBean.getSoftwareElementState() == null) {
            myBean.setSoftwareElementState(new Short((short) 0));
        }
        if(myBean.getVersion() == null) {
            myBean.setVersion("");
        }
        if(myBean.getName() == null) {
        		// Here the name defaults to an empty string rather than to the tag.
        		myBean.setName("");
        }
        
        if (myBean.getTargetOperatingSystem() == null)
        {
        	  myBean.setTargetOperatingSystem(getOSType(DeviceKey));
        }
        
        myBean.setDeviceSW_Purpose(new Short((short) 2));

        // The date conversion reads the original response, not the parsed string.
        String input = parsedResponse.getOrigResponseString();

        Long value = null;
        try
        {
           // A NumberFormatException from the conversion stores 0 instead of a date.
           value = new Long(DCDateTimeHelper.O6ToEpochTime(input));
        }
        catch( NumberFormatException nfe )
        {
           value = new Long(0);
        }        

        try
        {
           // The value is a Long, so the named field must accept one; a failure is logged at level
           // 1 and the row is still written.
           setBeanValue(myBean, fieldName, value);
        }
        catch(Exception e)
        {
           DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimSoftwareElementDriverO6TimeHandler.writeCimData setBeanValue failure: " +e);
        }
        // Whether the bean carries a LUID after checkDataBean is passed as the third argument.
        retVal = writeDataBean(myBean, dop, (myBean.getSoftwareElement_LUID()!=null), CIM_CLASS_LUID_NAME);    

        return retVal;
    }     
}
