package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Chassis;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_PhysicalElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Writes string values into CIM_PhysicalElement.
 * For management processors some values also go to CIM_Chassis and the device info.
 */

public class CimPhysicalElementHandler extends GenericStringHandler {
    public static final String CIM_CLASS_NAME = "CIM_PhysicalElement";
    public static final String CIM_CLASS_LUID_NAME = "PhysicalElement_LUID";
    public static final String CHASSIS_CLASS_NAME = "CIM_Chassis";
    public static final String CHASSIS_CLASS_LUID_NAME = "Chassis_LUID";

    /**
     * The Data Collection Code uses this to write out the CIM data.
     * 
     * @param DeviceKey The DeviceKey of the data collection object
     * @param snapShotId The snapshot ID for the data collection object
     * @param parsedResponse The parsed SNMP data structure
     * @param myTask The task that is being run
     * @param dcObject The polled item structure that generated this snmp data collection
     * 
     * @return the result of writing the bean, or true if no CIM field is configured
     */
    
    public boolean writeCimData(int DeviceKey,  
                                long snapShotId, 
                                PolledDataResponse parsedResponse, 
                                DCPolledItems dcObject, 
                                Vector optStorage,
                                MxRunnableTask myTask, 
                                Vector myKeys) {
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimPhysicalElementHandler.writeCimData begin");
        boolean retVal = true;
         
        //Data is on the dcObject...
        String fieldName = dcObject.getCimHandlerInfo(); 
        if ((fieldName == null) || (fieldName.length() == 0)) {
            return (retVal);        //No CIM field configured
        }
        //Using the term Tag thought it is actually a source specific name...
        int k = fieldName.indexOf(";");
        String tagPrefix = "";
        if (k > -1) {
            tagPrefix = fieldName.substring(k+1);
            fieldName = fieldName.substring(0, k);
        }
        
        CIM_PhysicalElement myBean = new CIM_PhysicalElement();
        myBean.setNodeID(new Long(DeviceKey));
        myBean.setSnapshotID(new Long(snapShotId));
        myBean.setCreationClassName(CIM_CLASS_NAME);
        
        String index = parsedResponse.getIndexString();
        // For "Remote Insight Board" the index is forced to "0", so every poll updates the single
        // board row whatever index the agent reports.
        if ((index == null) || (index.equals("")) || (tagPrefix.equals("Remote Insight Board"))) {
            index = "0";
        }
        
        myBean.setTag(tagPrefix + " " + index);
                
        String value = parsedResponse.getParsedResponseString();
        
        MxNode device = null;
        try {
            // Lookup failure is tolerated. A null device simply skips the management processor
            // branch below.
            device = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(DeviceKey);
        } catch (MxUndefinedNodeException ex) {
            //Do Nothing...device stays null and is checked below
        }
        
        if ((fieldName.equals("SerialNumber")) && (value != null)) {
            // Serial numbers longer than 64 characters are truncated to 64 before any write. This
            // covers the chassis, device info and element writes alike.
            if (value.length() > 64) {
                value = new String(value.substring(0, 64));
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 5, "DC: CimPhysicalElementHandler.writeCimData: Serial number > 64 chars, device " + DeviceKey);
            }
        }
        
        // Extra writes happen only for devices of type "MgmtProc", and each is keyed on the poll
        // id of the polled item.
        if ((device != null) && device.getDeviceType().equals("MgmtProc")) {
            if (parsedResponse.getPolledItem().getPollId() == 190) {
                //Also write the value to the system enclosure and the device info, plus the blade location
                CIM_Chassis chBean = new CIM_Chassis();
                chBean.setNodeID(new Long(DeviceKey));
                chBean.setSnapshotID(new Long(snapShotId));
                chBean.setCreationClassName("CIM_Chassis");
                // The chassis row is addressed by the fixed tag "System Enclosure 0", so it does
                // not depend on the polled index.
                chBean.setTag("System Enclosure 0");
                chBean.setDc_SystemCreationClassName("CIM_ComputerSystem");
                chBean.setDc_SystemName(device.getDeviceNameStandard());

                // The results of these side writes are ignored; only the element write at the end
                // sets the return value.
                writeDataBean(chBean, CHASSIS_CLASS_LUID_NAME, fieldName, value);
                
                DevInfoExDCHandler.updateDevInfoEx(DeviceKey, 0, value, "SerialNumber", false);
                
                // The location is copied from an existing "Server Blade" element of the same
                // snapshot. It is written onto this element only when such an element has already
                // been stored.
                String bladeLoc = getBladeLocation(DeviceKey, snapShotId);
                if (bladeLoc != null) {
                    writeDataBean(myBean, CIM_CLASS_LUID_NAME, "Dc_Location", bladeLoc);
                }
            }
            
            if (parsedResponse.getPolledItem().getPollId() == 411) {
                //Also write the value to the Remote Insight Board element
                setMPLocation(DeviceKey, snapShotId, fieldName, value);
            }
            
            if ((parsedResponse.getPolledItem().getPollId() == 189) || (parsedResponse.getPolledItem().getPollId() == 213)) {
                DevInfoExDCHandler.updateDevInfoEx(DeviceKey, 0, value, "ROMVersion", false);            
            }
        }
        
        // Poll id 167 and Model values are also passed back through myKeys, carrying the possibly
        // truncated value.
        if ((parsedResponse.getPolledItem().getPollId() == 167) || (fieldName.equals("Model"))) {
            parsedResponse.setParsedResponseString(value);
            myKeys.add(parsedResponse);
        }
            
        retVal = writeDataBean(myBean, CIM_CLASS_LUID_NAME, fieldName, value); 

        return(retVal);
    }
    
    /**
     * Returns the Dc_Location of the first element in this node and snapshot whose tag contains
     * "Server Blade". Returns null if there is none or if the read throws.
     */
    private String getBladeLocation(int DeviceKey, long snapShotId) {
        CIM_PhysicalElement peBean = new CIM_PhysicalElement();
        peBean.setNodeID(new Long(DeviceKey));
        peBean.setSnapshotID(new Long(snapShotId));
        peBean.setCreationClassName(CIM_CLASS_NAME);
        
        DataOperations dop = new DataOperations();

        try {
            // The read is filtered by node, snapshot and class; the tag is not used to narrow it.
            Object[] beanArray = dop.read(peBean);
            for (int i=0;i<beanArray.length;i++) {
                CIM_PhysicalElement tmpBean = (CIM_PhysicalElement)beanArray[i];
                if ((tmpBean.getTag() != null) && (tmpBean.getTag().indexOf("Server Blade") != -1)) {
                    return (tmpBean.getDc_Location());   
                }
            }
        } catch (Exception e) {}
        
        return (null);
    }
    
    /**
     * Writes the value to the first element in this node and snapshot whose tag contains "Remote
     * Insight Board". If there is none, nothing is written. Read and write exceptions are
     * swallowed.
     */
    private void setMPLocation(int DeviceKey, long snapShotId, String fieldName, String value) {
        CIM_PhysicalElement iloBean = new CIM_PhysicalElement();
        iloBean.setNodeID(new Long(DeviceKey));
        iloBean.setSnapshotID(new Long(snapShotId));
        iloBean.setCreationClassName(CIM_CLASS_NAME);
        
        DataOperations dop = new DataOperations();
        try {
            Object[] beanArray = dop.read(iloBean);
            for (int i=0;i<beanArray.length;i++) {
                CIM_PhysicalElement tmpBean = (CIM_PhysicalElement)beanArray[i];
                if ((tmpBean.getTag() != null) && (tmpBean.getTag().indexOf("Remote Insight Board") != -1)) {
                    writeDataBean(tmpBean, CIM_CLASS_LUID_NAME, fieldName, value);                    
                    return;   
                }
            }
        } catch (Exception e) {}        
    }    
}
