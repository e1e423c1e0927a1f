/*
 * Writes one polled integer sensor reading into a CIM_Sensor bean for the given device and
 * snapshot. It calls the inherited writeDataBean twice: once for the configured field and once for
 * BaseUnit. The handler info string names the field, optionally followed by a semicolon and a tag.
 * The tag becomes the sensor name and the prefix of the device ID. The parsed response text is
 * converted to an Integer, and 0 is used when it is not a valid decimal integer.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Sensor;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimSensorIntegerHandler extends GenericIntegerHandler {
    
    public static final String CIM_CLASS_NAME = "CIM_Sensor";
    public static final String CIM_CLASS_LUID_NAME = "Sensor_LUID";
        
    public boolean writeCimData(int                DeviceKey,
                                long               snapShotId,                                  
                                PolledDataResponse parsedResponse,
                                DCPolledItems      dcObject,
                                Vector optStorage,                              
                                MxRunnableTask     myTask, Vector myKeys) {

              
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSensorIntegerHandler.writeCimData begin");
                  
        boolean retVal = true;
        
        String fieldName = dcObject.getCimHandlerInfo();   
        // For handler info such as "Reading;Temp", fieldName becomes "Reading" and tag "Temp";
        // without a semicolon the tag stays empty and the whole string is the field name.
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

        MxNode device = null; 
        try
        {        
           device = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(DeviceKey);
        }
        catch(MxUndefinedNodeException undex)
        {
            //device will be null.
        }
        
        // Instantiate CIM class POJo representing CIM_Sensor
        CIM_Sensor myBean = new CIM_Sensor();      
        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId)); 
        myBean.setCreationClassName(CIM_CLASS_NAME);
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
                
        myBean.setSystemName(device.getDeviceNameStandard());
        myBean.setName(tag);
                                 
        // With tag "Temp" and index "2" the device ID is "Temp2", so each indexed sensor on a
        // device gets its own ID.
        myBean.setDeviceID(tag + parsedResponse.getIndexString());                
        
        // Fetch the parsed data from the response
        String input = parsedResponse.getParsedResponseString();

          
        Integer value = null;
        try
        {
           // A signed decimal such as "45" yields 45; text like "45C", an empty string, null or a
           // number outside the int range throws NumberFormatException and the value 0 is stored
           // instead.
           value = new Integer(input);
        }
        catch( NumberFormatException nfe )
        {
           value = new Integer(0);
        }

        // Set bean value and write to the database  
        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);    
        
        // need to set BaseUnit also
        value = new Integer(1);
        // BaseUnit is written as 1 in a second write, after the field value, for every reading
        // this handler stores.
        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, "BaseUnit", value);

        return retVal;
    }     
}
