/*
 * Stores the install date of a software element for a device snapshot. The date is taken from the
 * original polled response and converted with DCDateTimeHelper.O7ToEpochTime. The element is keyed
 * by device, snapshot and an ID built from the response index, then passed through checkDataBean.
 * Defaults are set for state, version, name and target OS where they are null, and the bean is
 * written back through writeDataBean. The handler info is only checked for being non-empty; its
 * content does not choose the field, because InstallDate is the one set.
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

public class CimSoftwareElementCpqTimeHandler extends GenericCpqTimeHandler {
    
    public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
    public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";
        
    public boolean writeCimData(int                DeviceKey,
                                long               snapShotId,                                  
                                PolledDataResponse parsedResponse,
                                DCPolledItems      dcObject,
                                Vector optStorage,                              
                                MxRunnableTask     myTask, Vector myKeys) {

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementCpqTimeHandler.writeCimData begin");
                  
        boolean retVal = true;
        
        // Snapshot -1 is stored under snapshot -2
        if(snapShotId==-1)
        {
           // Done before the key bean is built, so the lookup and the write both use -2.
           snapShotId=-2;
        }
        
        String fieldName = dcObject.getCimHandlerInfo();   
        
        // Return with no error if handler info is not defined     
        if(fieldName==null || fieldName.length()==0) {
            return retVal;
        }           

        
        // Instantiate CIM class POJo representing CIM_SoftwareElement
        CIM_SoftwareElement myBean = new CIM_SoftwareElement();      
        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId)); 
        String indexString = parsedResponse.getIndexString(); 
        // The ID is the fixed text "Software element " plus the index, so index "2" gives
        // "Software element 2"; no tag from the handler info is used.
        myBean.setSoftwareElementID("Software element "+ indexString);
                
        DataOperations dop = new DataOperations();
        myBean = (CIM_SoftwareElement)checkDataBean(myBean, dop);
        
        if(myBean.getSoftwareElementState() == null) {
            myBean.setSoftwareElementState(new Short((short) 0));
        }
        if(myBean.getVersion() == null) {
            myBean.setVersion("");
        }
        if(myBean.getName() == null) {
        		myBean.setName("");
        }
        
        if (myBean.getTargetOperatingSystem() == null)
        {
        	  // The target OS is derived from the device through getOSType, and only when the bean
        	  // has none.
        	  myBean.setTargetOperatingSystem(getOSType(DeviceKey));
        }
        
        // The unparsed original response is the input to the date conversion, not the parsed
        // response string.
        String orig = parsedResponse.getOrigResponseString();       
        Long value = null;
        try
        {
           value = new Long(DCDateTimeHelper.O7ToEpochTime(orig));
        }
        catch( NumberFormatException nfe )
        {
           // A NumberFormatException from the conversion stores 0 as the install date rather than
           // skipping the write.
           value = new Long(0);
        }        

        myBean.setInstallDate(value);
        retVal = writeDataBean(myBean, dop, (myBean.getSoftwareElement_LUID()!=null), CIM_CLASS_LUID_NAME);    

        return retVal;
    }     

}
