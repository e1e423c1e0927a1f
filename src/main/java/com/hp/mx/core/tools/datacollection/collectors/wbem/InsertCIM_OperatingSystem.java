package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_OperatingSystem;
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
public class InsertCIM_OperatingSystem extends InsertCIMData {

    private static final String TRACER_NAME = "InsertCIM_OperatingSystem";
    public static DebugSubsystem dbg = DcGlobals.roDebug;
    public static InsertCIM_OperatingSystem current = new InsertCIM_OperatingSystem();

    public InsertCIM_OperatingSystem() {
        uncollectedAttributes = new Vector(10, 10);
    }


    /**
     * Turns each CIM instance into a new CIM_OperatingSystem bean and writes it when writing is
     * enabled. Returns the attributes of every bean whose write failed; an empty instance vector
     * gives an empty result.
     */
    public Vector insert(WbemWriteDatabase wbemWriteDatabase) {
        String parsedPropertyValue = "";
        CIM_OperatingSystem cimObject = null;
        myWbemWriteDatabase = wbemWriteDatabase;
        dbg.log(10, "This is " + myWbemWriteDatabase.myMappingControl.getTargetTableName() +
                    ", which contains " + myWbemWriteDatabase.myCimInstanceVector.size() + " CIM Instances");
        String targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();
        //there would potentially previous values that should be cleared
        uncollectedAttributes = new Vector(10, 10);
        Iterator instanceIterator = myWbemWriteDatabase.myCimInstanceVector.iterator();
        while (instanceIterator.hasNext()) {
            CIMInstance currentInstance = (CIMInstance)instanceIterator.next();
            CollectionListElement currentCollectionListElement = myWbemWriteDatabase.myMappingControl;
            ArrayList properties = currentCollectionListElement.getElementContent();
            String categoryName = currentCollectionListElement.getCategoryName();
            cimObject = new CIM_OperatingSystem();
            //loop through each property and get the Target Column Name
            Iterator propertyIterator = properties.iterator();
            while (propertyIterator.hasNext()) {
                CollectionListElementContent currentCLEContent = (CollectionListElementContent)propertyIterator.next();
                String currentProperty = ((String)(currentCLEContent.getCollectionAttribute().
                                                   getPropertyname())).trim();
                String currentPropertyValue = extractValueFromInstance(currentInstance, currentProperty);
                dbg.log(10, "The value for property ** " + currentCLEContent.getCollectionAttribute().getPropertyname() +
                            " is ** " + currentPropertyValue);
                String targetColumnName = currentCLEContent.getTargetColumnName();
                ArrayList originalAttributes = currentCLEContent.getOriginalAttributes();

                // OSType and dc_OSType come from one mapper lookup and are set together, so a bean
                // never carries one without the other.
                if (targetColumnName.equalsIgnoreCase("OSType")) {
                    //refer to InserCIMData.java
                    dbg.log(10, "Entering SpecialHandling for OSType and dc_OSType");
                    Iterator it = originalAttributes.iterator();
                    // Only the first original attribute is used as the mapper code. An empty list
                    // throws NoSuchElementException here.
                    String mapperCode = (String)it.next();
                    ArrayList results = getValuesFromDataMapper(myWbemWriteDatabase.myDataMapper,
                                                                mapperCode, currentPropertyValue,
                                                                categoryName);
                    // A null result leaves both columns unset. A non-null result must hold at
                    // least two entries, OSType first and dc_OSType second.
                    if (results != null) {
                        //Only when we get a Non-null value then we need to set them
                        //Note that both OSType an dc_OSType need to be set atomically!!
                        it = results.iterator();
                        String osType = (String)it.next();
                        String dc_osType = (String)it.next();
                        dbg.log(10, "The Parsed Property for OSTYpe is " + osType + " : " + dc_osType);
                        cimObject.populateBean("OSType", osType);
                        cimObject.populateBean("dc_OSType", dc_osType);
                    }
                    dbg.log(10, "Exiting SpecialHandling for OSType and dc_OSType");

                } else if (targetColumnName.equalsIgnoreCase("dc_OSType")) {
                    // do nothing - the above case handles this too
                } else {
                    Iterator attribIterator = originalAttributes.iterator();
                    while (attribIterator.hasNext()) {
                        String mapperCode = (String)attribIterator.next(); //get the first element
                        parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,
                                                                     mapperCode, currentPropertyValue,
                                                                     categoryName);
                        dbg.log(10, " Data Mapper being called for " + targetColumnName + " : " +
                                    mapperCode + " :" + currentPropertyValue);
                        //Only the first attribute is used, later ones would overwrite the value
                        if (parsedPropertyValue != null) {
                            dbg.log(10, "The Parsed Property Value is " + parsedPropertyValue);
                            cimObject.populateBean(targetColumnName, parsedPropertyValue);
                        }
                        // The loop exits after the first mapper code, so any later codes in the
                        // list are never consulted.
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
                dbg.log(10, " Writing  DataBean " + targetTableName);
                int retWrite = write(cimObject);
                // A negative return marks the whole instance as failed, so every mapped attribute
                // is reported as uncollected, not just the columns that failed.
                if (retWrite < 0) {
                    putAllAttributesInUncollectedList(currentCollectionListElement.getElementContent());
                }

                // Only cleared on the write path; the next iteration makes a fresh bean anyway.
                cimObject = null;
            }
        }
        return uncollectedAttributes; //list of attributes which couldnt be written to the DB
    } //insert

}//InsertCIM_OperatingSystem
