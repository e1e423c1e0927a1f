package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/*this class extends the  class that implements  the
particular population  of  data into the  databean.
Once the wbem collection of the data is  completed (and the  WbemCollector object
has appropriate objects in memory) this  allows for persistence of the  database
with the information collected from the system.*/
public class InsertDefault extends InsertCIMData {

    private static final String TRACER_NAME = "WBEMCollector";

    /**
     * Not static: each call to getCurrentInstance replaces it with a new object.
     */
    public InsertDefault current;
    //The  debug  point for this class
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    public InsertDefault() {
        uncollectedAttributes = new Vector(10, 10);
    }


    public InsertDefault getCurrentInstance() {
        current = new InsertDefault();
        return current;
    }

    /*this _method_ inserts any cim objects into  databean
    and populates it with the values*/
    public Vector insert(WbemWriteDatabase wbemWriteDatabase) {
        String parsedPropertyValue = "";
        DataBean cimObject = null;

        myWbemWriteDatabase = wbemWriteDatabase;

        Vector myInstanceVector = myWbemWriteDatabase.myCimInstanceVector;
        dbg.log(10, " This is " + myWbemWriteDatabase.myMappingControl.getTargetTableName());
        dbg.log(10, "This contains " + myInstanceVector.size() + " CIM Instances");

        String targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();
        Iterator instanceIterator = myInstanceVector.iterator();
        //loop through the CIM Instances
        while (instanceIterator.hasNext()) {
            //loop through one instance
            CIMInstance currentInstance = (CIMInstance)instanceIterator.next();
            CollectionListElement currentCollectionListElement = myWbemWriteDatabase.myMappingControl;

            ArrayList properties = currentCollectionListElement.getElementContent();
            String categoryName = currentCollectionListElement.getCategoryName();
            dbg.log(10, " the node id is " + myWbemWriteDatabase.getNodeID());

            //get the databean in question
            try {
                // Reflection needs a public no-argument constructor and a class that is a
                // DataBean; a wrong name or type ends up in the catch.
                cimObject =
                        (DataBean)Class.forName("com.hp.mx.core.tools.datacollection.persistencelayer.databean." +
                                                targetTableName).newInstance();

            } catch (Exception ex) {
                dbg.log(1, "Cannot create a new cimObject during wbem data population for " +
                        " com.hp.mx.core.tools.datacollection.persistencelayer.databean." + targetTableName);

                // An instance whose bean cannot be built is skipped entirely and is not added to
                // the uncollected list.
                continue;
            }
            //loop through each property and get the Target Column Name
            Iterator propertyIterator = properties.iterator();
            while (propertyIterator.hasNext()) {
                CollectionListElementContent currentCLEContent =
                        (CollectionListElementContent)propertyIterator.next();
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
                // Entries with no original attributes leave their column unset, not null-filled.
                if (originalAttributes != null) {
                    Iterator attribIterator = originalAttributes.iterator();

                    while (attribIterator.hasNext()) {
                        String mapperCode = (String)attribIterator.next(); //get the first element
                        parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,
                                                                     mapperCode, currentPropertyValue,
                                                                     categoryName);
                        dbg.log(10, " Data Mapper being called for " + targetColumnName + " : " +
                                    mapperCode + " :" + currentPropertyValue);
                        dbg.log(10, " ParsedPropertyValue " + parsedPropertyValue);
                        if (parsedPropertyValue != null) {
                            cimObject.populateBean(targetColumnName, parsedPropertyValue);
                        }
                        // A null mapped value is still the final answer for this column, because
                        // the loop breaks even when nothing was populated.
                        break; //get the first XML attribute only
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
                // A failed write reports all mapped attributes of the element, not only the ones
                // that were set.
                if (retWrite < 0) {
                    putAllAttributesInUncollectedList(currentCollectionListElement.getElementContent());
                }

                cimObject = null;
            }
        } //while

        return uncollectedAttributes; //list of attributes which couldnt be written
    } //insert

}//InsertDefault
