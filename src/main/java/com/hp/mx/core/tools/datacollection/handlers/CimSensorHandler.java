/*
 * Maps one polled enumerated sensor reading onto a CIM_Sensor bean and stores it through the
 * inherited writeDataBean. The bean is keyed by device key, snapshot and a device ID built from
 * the response index. The handler info string from the polled item carries the target field name,
 * optionally followed by a semicolon and a tag. The tag becomes the sensor name and the prefix of
 * its device ID. The parsed response is translated through the CIM_Sensor.CurrentState enum table
 * before it is written, and a fixed PossibleStates list is then written for the same bean in a
 * second call.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Sensor;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CimSensorHandler extends GenericEnumHandler {
    
    public static final String CIM_CLASS_NAME = "CIM_Sensor";
    public static final String CIM_CLASS_LUID_NAME = "Sensor_LUID";
        
    public boolean writeCimData(int                DeviceKey,
                                long               snapShotId,                                  
                                PolledDataResponse parsedResponse,
                                DCPolledItems      dcObject,
                                Vector optStorage,                              
                                MxRunnableTask     myTask, Vector myKeys) {

              
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSensorHandler.writeCimData begin");
                  
        boolean retVal = true;
        
        String fieldName = dcObject.getCimHandlerInfo();   
        // Splits the handler info at the first semicolon: "CurrentState;Fan" gives fieldName
        // "CurrentState" and tag "Fan", while a string with no semicolon stays whole as the field
        // name and leaves the tag empty.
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
        // Every bean from this handler names CIM_ComputerSystem as its system class and CIM_Sensor
        // as its own creation class.
        myBean.setSystemCreationClassName("CIM_ComputerSystem");
                
        myBean.setSystemName(device.getDeviceNameStandard());
        myBean.setName(tag);
                                 
        // The device ID is the tag followed by the response index, so tag "Fan" with index "3"
        // gives "Fan3" and separates several indexed sensors of one device.
        myBean.setDeviceID(tag + parsedResponse.getIndexString());                
        
        // Fetch the parsed data from the response
        String input = parsedResponse.getParsedResponseString();

          
        // Call the lookup method
        String value = DCEnumMapper.lookup("CIM_Sensor.CurrentState", input, input);

        // Set bean value and write to the database  
        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value);    
        
        // need to set PossibleStates also
        value = "other,ok,degraded,failed";
        // PossibleStates is written in a separate call after the translated current state, reusing
        // the same bean and LUID column name.
        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, "PossibleStates", value);  

        return retVal;
    }     
}
