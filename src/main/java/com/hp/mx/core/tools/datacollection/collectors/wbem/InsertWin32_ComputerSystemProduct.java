package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Chassis;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 *
 * This class extends the  class that implements  the
 * particular "population  of  data into the  databean."
 * Once the wbem collection of the data is  completed (and the  WbemCollector
 * has appropriate objects in memory) this  allows for persistence of the  database
 * with the information collected from the system.
 */
public class InsertWin32_ComputerSystemProduct extends InsertCIMData {

    private static final String TRACER_NAME = "InsertWin32_ComputerSystemProduct";
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    public static InsertWin32_ComputerSystemProduct current = new InsertWin32_ComputerSystemProduct();

    public InsertWin32_ComputerSystemProduct() {
        uncollectedAttributes = new Vector(10, 10);
    }


    /**
     * Maps Win32_ComputerSystemProduct instances into CIM_Chassis beans, then copies
     * CreationClassName and Tag from the chassis already stored for the node.
     */
    public Vector insert(WbemWriteDatabase wbemWriteDatabase) {
        String parsedPropertyValue = "";
        CIM_Chassis cimObject = null;

        myWbemWriteDatabase = wbemWriteDatabase;
        dbg.log(10, " This is " + myWbemWriteDatabase.myMappingControl.getTargetTableName());
        dbg.log(10, "This contains " + myWbemWriteDatabase.myCimInstanceVector.size() + " CIM Instances");

        String targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();
        //there would potentially previous values that should be cleared
        uncollectedAttributes = new Vector(10, 10);
        Iterator instanceIterator = myWbemWriteDatabase.myCimInstanceVector.iterator();

        while (instanceIterator.hasNext()) {
            //loop through one instance
            CIMInstance currentInstance = (CIMInstance)instanceIterator.next();
            CollectionListElement currentCollectionListElement = myWbemWriteDatabase.myMappingControl;
            ArrayList properties = currentCollectionListElement.getElementContent();
            String categoryName = currentCollectionListElement.getCategoryName();
            cimObject = new CIM_Chassis();
            //loop through each property and get the Target Column Name
            Iterator propertyIterator = properties.iterator();
            while (propertyIterator.hasNext()) {
                CollectionListElementContent currentCLEContent = (CollectionListElementContent)propertyIterator.next();
                //Trim the property because of errors in the collectiontable!!
                String currentProperty = ((String)(currentCLEContent.getCollectionAttribute().
                                                   getPropertyname())).trim();
                dbg.log(10, "The current property is " + currentCLEContent.getCollectionAttribute().getPropertyname());
                //get the value from the CIMInstance
                String currentPropertyValue = extractValueFromInstance(currentInstance, currentProperty);
                dbg.log(10, "The property value is " + currentPropertyValue);
                //get the databean column name
                String targetColumnName = currentCLEContent.getTargetColumnName();
                //get the original XML attribute
                ArrayList originalAttributes = currentCLEContent.getOriginalAttributes();
                if (originalAttributes != null) {
                    Iterator attribIterator = originalAttributes.iterator();
                    while (attribIterator.hasNext()) {
                        String mapperCode = (String)attribIterator.next(); //get the first element

                        parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper, mapperCode,
                                                                     currentPropertyValue, categoryName);
                        dbg.log(10, " Data Mapper being called for " + targetColumnName + " : " +
                                mapperCode + " :" + currentPropertyValue);
                        if (parsedPropertyValue != null) {
                            cimObject.populateBean(targetColumnName, parsedPropertyValue);
                        }
                        break;
                    }
                }
                originalAttributes = null;
                currentPropertyValue = null;
                currentProperty = null;
            } //while

            if (!myWbemWriteDatabase.isWriteToDB()) {
                dbg.log(10, "The data doesnot need to be written to the database");
            } else {
                // Called after the property mapping, so it overwrites any CreationClassName or Tag
                // that the mapping set.
                loadSpecialCaseValues(cimObject);
                int retWrite = write(cimObject);
                if (retWrite < 0) {
                    putAllAttributesInUncollectedList(currentCollectionListElement.getElementContent());
                }
                cimObject = null;
            }
        } //while

        return uncollectedAttributes; //list of attributes which couldnt be written to the DB
    } //insert

    /**
     * Uses the node ID of the write context, unlike the process inserter, which takes it from the
     * bean.
     */
    private void loadSpecialCaseValues(CIM_Chassis cimObject) {
        dbg.enter("loadSpecialCaseValues");
        DataOperations dataOperations = new DataOperations();
        CIM_Chassis cim_Chassis = new CIM_Chassis();
        cim_Chassis.setNodeID(myWbemWriteDatabase.getNodeID());
        cim_Chassis.setSnapshotID(new Long( -1));

        try {
            Object[] results = dataOperations.read(cim_Chassis);
            // With no stored chassis the fixed defaults are used, so the bean still gets a key. An
            // exception instead leaves both fields as mapped.
            if (results.length > 0) {
                cim_Chassis = (CIM_Chassis)results[0];
                cimObject.setCreationClassName(cim_Chassis.getCreationClassName());
                cimObject.setTag(cim_Chassis.getTag());
            } else { //no stored chassis: use default values
                cimObject.setCreationClassName("CIM_Chassis");
                cimObject.setTag("System Enclosure 0");
            }
        } catch (Exception ex) {
            dbg.log(10, "Exception at loadSpecialCaseValues" + ex.toString());
            dbg.exit("loadSpecialCaseValues");
        }
        dbg.exit("loadSpecialCaseValues");
    }

}
