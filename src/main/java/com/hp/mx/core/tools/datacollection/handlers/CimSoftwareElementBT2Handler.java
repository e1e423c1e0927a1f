/*
 * Records bladetype 2 switch firmware entries as CIM_SoftwareElement rows. It first builds a key
 * bean from device, snapshot, and tag plus response index. That bean is passed through
 * checkDataBean with a DataOperations instance, and the handler continues with the bean that call
 * returns. Defaults are filled only for fields that are still null, the polled string is applied
 * to the configured field by name, and the bean is written back with the same DataOperations.
 * Purpose is fixed to 6 with the description "Firmware". Tags ending in BT2.1 or BT2.2 set a fixed
 * name and description after the polled value has been applied.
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

public class CimSoftwareElementBT2Handler extends GenericStringHandler {
    
    public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
    public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";
        
    public boolean writeCimData(int                DeviceKey,
                                long               snapShotId,                                  
                                PolledDataResponse parsedResponse,
                                DCPolledItems      dcObject,
                                Vector optStorage,                              
                                MxRunnableTask     myTask, Vector myKeys) {

        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementBT2Handler.writeCimData begin");
                  
        boolean retVal = true;
        
        // Snapshot -1 is stored under snapshot -2
        if(snapShotId==-1)
        {
           // The remap happens before the key bean is built, so both the lookup and the write use
           // snapshot -2.
           snapShotId=-2;
        }
        
        String fieldName = dcObject.getCimHandlerInfo();   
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
        // Element ID is the tag followed by the index, for example tag "BT2.1" with index "5"
        // gives "BT2.15".
        myBean.setSoftwareElementID(tag+parsedResponse.getIndexString());
                
        DataOperations dop = new DataOperations();
        // The rest of the method works on the bean returned here, so fields already set on it are
        // preserved by the null checks below.
        myBean = (CIM_SoftwareElement)checkDataBean(myBean, dop);
        
        if(myBean.getSoftwareElementState() == null) {
            myBean.setSoftwareElementState(new Short((short) 0));
        }
        if(myBean.getVersion() == null) {
            myBean.setVersion("");
        }
        if(myBean.getName() == null) {
        		// The name falls back to the tag only when the bean has none.
        		myBean.setName(tag);
        }
        
        if (myBean.getTargetOperatingSystem() == null)
        {
        	  myBean.setTargetOperatingSystem(new Short((short) 0));
        }
        // Purpose 6 and its description are set on every write, replacing whatever the returned
        // bean held.
        myBean.setDeviceSW_Purpose(new Short((short)6));
        myBean.setDeviceSW_PurposeDescription("Firmware");
        
        // Fetch the parsed data from the response
        String value = parsedResponse.getParsedResponseString();

        // Set bean value
        try
        {
           // setBeanValue assigns the polled string to the field named in the handler info; any
           // exception is logged at level 1, and the bean is still written with its other fields.
           setBeanValue(myBean, fieldName, value);
        }
        catch(Exception e)
        {
           DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimSoftwareElementBT2Handler.writeCimData setBeanValue failure: " +e);
        }
        
        // Both tag checks run after setBeanValue, so their fixed Name and Description override a
        // Name or Description taken from the response.
        if (tag.endsWith("BT2.1"))
        {
        	myBean.setName("Switch firmware");
        	myBean.setDescription("Bladetype 2 switch firmware");
        }
        
        if (tag.endsWith("BT2.2"))
        {
        	myBean.setName("Switch boot image");
        	myBean.setDescription("Bladetype 2 switch boot image code");
        }
        
        // The third argument tells writeDataBean whether the bean carries a LUID after
        // checkDataBean.
        retVal = writeDataBean(myBean, dop, (myBean.getSoftwareElement_LUID()!=null), CIM_CLASS_LUID_NAME);    

        return retVal;
    }     

}
