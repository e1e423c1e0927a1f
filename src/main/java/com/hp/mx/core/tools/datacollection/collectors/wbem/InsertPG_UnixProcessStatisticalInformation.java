/*
 * Copies collected WBEM process instances into CIM_Process beans and writes them to the database,
 * returning the attributes that could not be stored. For each CIMInstance in the shared
 * WbemWriteDatabase, insert walks the mapping control's property list, reads each trimmed property
 * value from the instance, converts it through the data mapper and populates the bean column.
 * Handle and OSName use fixed mapper codes instead of the configured ones. When writing is
 * enabled, loadSpecialCaseValues fills CSName from the stored computer system before write is
 * called.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_ComputerSystem;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_Process;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 *
 * This class extends the class that implements  the
 * particular "population  of  data into the  databean."
 * Once the wbem collection of the data is  completed (and the  WbemCollector
 * has appropriate objects in memory) this  allows for persistence of the  database
 * with the information collected from the system.
 */
public class InsertPG_UnixProcessStatisticalInformation extends InsertCIMData {
    private static final String TRACER_NAME = " InsertPG_UnixProcessStatisticalInformation";
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    /**
     * Shared instance created at class load; because insert resets uncollectedAttributes on each
     * call, reusing it gives only the latest call's failures.
     */
    public static InsertPG_UnixProcessStatisticalInformation current = new InsertPG_UnixProcessStatisticalInformation();

    public InsertPG_UnixProcessStatisticalInformation() {
        uncollectedAttributes = new Vector(10, 10);
    }


    /**
     * Returns the uncollectedAttributes field itself, so a later call on the same object replaces
     * the list this call returned rather than altering it.
     */
    public Vector insert(WbemWriteDatabase wbemWriteDatabase) {
        String parsedPropertyValue = "";
        CIM_Process cimObject = null;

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
            // A fresh bean per instance keeps values mapped from one instance from leaking into
            // the next instance's row.
            cimObject = new CIM_Process();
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
                // Handle and OSName are matched case-insensitively and bypass originalAttributes,
                // calling the mapper with the codes "CIM_Process.Handle" and "CIM_Process.OSName".
                if (targetColumnName.equalsIgnoreCase("Handle")) {
                    //special case - make a call directly
                    parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,
                                                                 "CIM_Process.Handle", currentPropertyValue,
                                                                 categoryName);
                    if (parsedPropertyValue != null) {
                        cimObject.populateBean("Handle", parsedPropertyValue);
                    }
                    break;
                } else if (targetColumnName.equalsIgnoreCase("OSName")) {
                    //special case - make a call directly
                    parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,
                                                                 "CIM_Process.OSName", currentPropertyValue,
                                                                 categoryName);
                    if (parsedPropertyValue != null) {
                        cimObject.populateBean("OSName", parsedPropertyValue);
                    }
                    break;
                } else {
                    // Properties with no original attributes are skipped, leaving that bean column
                    // unset.
                    if (originalAttributes != null) {
                        Iterator attribIterator = originalAttributes.iterator();
                        while (attribIterator.hasNext()) {
                            String mapperCode = (String)attribIterator.next(); //get the first element

                            // Only the first mapper code is used, since the inner loop breaks
                            // after one pass whether or not a value came back.
                            parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,
                                                                         mapperCode, currentPropertyValue,
                                                                         categoryName);
                            dbg.log(10, " Data Mapper being called for " + targetColumnName + " : " +
                                        mapperCode + " :" + currentPropertyValue);
                            // A null mapper result leaves the column at the bean's default instead
                            // of writing a null.
                            if (parsedPropertyValue != null) {
                                cimObject.populateBean(targetColumnName, parsedPropertyValue);
                            }
                            break;
                        }
                    }
                    originalAttributes = null;
                    currentPropertyValue = null;
                    currentProperty = null;
                }

            } //while
            // When writing is disabled the bean is built but neither CSName is looked up nor any
            // failure recorded.
            if (!myWbemWriteDatabase.isWriteToDB()) {
                dbg.log(10, "The data doesnot need to be written to the database");
            } else {
                dbg.log(10, " Writing  DataBean " + targetTableName);
                // CSName must be set before write, since write persists the bean as it stands at
                // that moment.
                loadSpecialCaseValues(cimObject);
                int retWrite = write(cimObject);
                // A negative write result marks every property of this mapping element as
                // uncollected, not only the failing column; several failed instances add the same
                // properties again.
                if (retWrite < 0) {
                    putAllAttributesInUncollectedList(currentCollectionListElement.getElementContent());
                }
                cimObject = null;
            }
        } //while

        return uncollectedAttributes; //list of attributes which couldnt be written to the DB
    } //insert


    /**
     * Looks up the stored CIM_ComputerSystem row for the process's node and copies its Name into
     * the process bean's CSName.
     */
    private void loadSpecialCaseValues(CIM_Process cimObject) {
        //used to get the CSName
        dbg.enter("loadSpecialCaseValues");
        DataOperations dataOperations = new DataOperations();
        CIM_ComputerSystem cim_ComputerSystem = new CIM_ComputerSystem();
        // The node ID comes from the process bean itself, so it must already have been set by the
        // mapping or the bean before this call.
        cim_ComputerSystem.setNodeID(cimObject.getNodeID());
        // The snapshot ID of -1 is part of the lookup key passed to the read.
        cim_ComputerSystem.setSnapshotID(new Long( -1));

        try {
            // If the read finds nothing, results[0] throws an index exception that the catch below
            // logs, and CSName stays unset; if several rows match, only the first is used.
            Object[] results = dataOperations.read(cim_ComputerSystem);
            cim_ComputerSystem = (CIM_ComputerSystem)results[0];
            cimObject.setCSName(cim_ComputerSystem.getName());

        } catch (Exception ex) {
            dbg.log(10, "Exception at loadSpecialCaseValues" + ex.toString());
            dbg.exit("loadSpecialCaseValues");
        }
        dbg.exit("loadSpecialCaseValues");
    }


} //InsertPG_UnixProcessStatisticalInformation
