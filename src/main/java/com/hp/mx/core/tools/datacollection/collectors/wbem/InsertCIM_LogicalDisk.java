/*
 * Collector for logical disk instances: each CIM instance in the write request fills a fresh
 * CIM_LogicalDisk bean, one column per mapping entry. Most values pass through the DataMapper
 * under the entry's first original attribute, while dc_SpaceUsed and dc_PercentSpaceUsed are
 * derived from the instance's Size and FreeSpace. When the request asks for a database write each
 * bean goes to the inherited write, and the attributes that failed are gathered in
 * uncollectedAttributes and returned.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_LogicalDisk;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

public class InsertCIM_LogicalDisk extends InsertCIMData {

  private static final String TRACER_NAME = "InsertCIM_LogicalDisk";
  public static DebugSubsystem dbg = DcGlobals.roDebug;

  /**
   * Shared instance whose uncollectedAttributes vector is replaced on each insert call.
   */
  public static InsertCIM_LogicalDisk current = new InsertCIM_LogicalDisk();

  public InsertCIM_LogicalDisk() {
    uncollectedAttributes = new Vector(10, 10);
  }

  /**
   * Stores the request for write, then processes its instances one at a time; the returned vector
   * covers only this call.
   */
  public Vector insert(WbemWriteDatabase wbemWriteDatabase) {

    String parsedPropertyValue = "";

    // get the size and FreeSpace property
    String size = null;
    String freeSpace = null;

    CIM_LogicalDisk cimObject = null;

    myWbemWriteDatabase = wbemWriteDatabase;

    dbg.log(10, " This is " + myWbemWriteDatabase.myMappingControl.getTargetTableName());
    dbg.log(10, "This contains " + myWbemWriteDatabase.myCimInstanceVector.size()
        + " CIM Instances");

    String targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();

    String currentProperty;
    String currentPropertyValue;

    // Replaced on each call so attributes from an earlier request on the shared instance are not
    // returned again.
    uncollectedAttributes = new Vector(10, 10);

    // Do all the instances now
    // One instance at a time now and then write cimObject object

    ArrayList originalAttributes;

    Iterator instanceIterator = myWbemWriteDatabase.myCimInstanceVector.iterator();

    while (instanceIterator.hasNext()) {

      CIMInstance currentInstance = (CIMInstance) instanceIterator.next();

      // The same mapping entries are applied to every instance.
      CollectionListElement currentCollectionListElement = myWbemWriteDatabase.myMappingControl;

      ArrayList properties = currentCollectionListElement.getElementContent();

      String categoryName = currentCollectionListElement.getCategoryName();

      // A new bean per instance keeps one disk's values out of the next.
      cimObject = new CIM_LogicalDisk();

      size = null;
      freeSpace = null;

      Iterator propertyIterator = properties.iterator();

      while (propertyIterator.hasNext()) {

        CollectionListElementContent currentCLEContent = (CollectionListElementContent) propertyIterator
            .next();

        currentProperty = currentCLEContent.getCollectionAttribute().getPropertyname().trim();

        dbg.log(10, "The current property is "
            + currentCLEContent.getCollectionAttribute().getPropertyname());
        currentPropertyValue = extractValueFromInstance(currentInstance, currentProperty);
        dbg.log(10, "The property value is " + currentPropertyValue);

        String targetColumnName = currentCLEContent.getTargetColumnName();

        originalAttributes = currentCLEContent.getOriginalAttributes();

        if (targetColumnName.equalsIgnoreCase("dc_SpaceUsed")
            || targetColumnName.equalsIgnoreCase("dc_PercentSpaceUsed")) {

          dbg.log(10, "Entering SpecialHandling");

          size = extractValueFromInstance(currentInstance, "Size");
          freeSpace = extractValueFromInstance(currentInstance, "FreeSpace");

          // If either figure is missing, the column is left unset and the loop moves to the next
          // entry without marking anything uncollected.
          if (size == null || freeSpace == null) {

            continue;
          }

          ArrayList tmpArray = new ArrayList();

          // The two columns pass the same values in opposite order; for Size 100 and FreeSpace 40,
          // dc_SpaceUsed sends [100, 40] and dc_PercentSpaceUsed sends [40, 100].
          if (targetColumnName.equalsIgnoreCase("dc_SpaceUsed")) {
            tmpArray.add(size);
            tmpArray.add(freeSpace);
          } else {

            tmpArray.add(freeSpace);
            tmpArray.add(size);

          }

          Iterator attribIterator = originalAttributes.iterator();

          // only the first original attribute is mapped
          if (attribIterator.hasNext()) {

            String mapperCode = (String) attribIterator.next();

            parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,
                mapperCode, tmpArray, categoryName);

            dbg.log(10, " Data Mapper being called with collection for " + targetColumnName
                + " : " + mapperCode + " :" + tmpArray.toString());

            dbg.log(10, "The Parsed Property Value is " + parsedPropertyValue);

            // A null result leaves the column unset; any error results have already marked
            // mapperCode as uncollected.
            if (parsedPropertyValue != null) {
              cimObject.populateBean(targetColumnName, parsedPropertyValue);
            }

          }

        } else {

          Iterator attribIterator = originalAttributes.iterator();

          // only the first original attribute is mapped
          if (attribIterator.hasNext()) {
            String mapperCode = (String) attribIterator.next();
            // Maps the value read for the entry's own property, which is null when the instance
            // lacks it.
            parsedPropertyValue = getValueFromDataMapper(myWbemWriteDatabase.myDataMapper,
                mapperCode, currentPropertyValue, categoryName);

            dbg.log(10, " Data Mapper being called for " + targetColumnName + " : " + mapperCode
                + " :" + currentPropertyValue);

            if (parsedPropertyValue != null) {

              dbg.log(10, "The Parsed Property Value is " + parsedPropertyValue);

              cimObject.populateBean(targetColumnName, parsedPropertyValue);

            }

          }

          originalAttributes = null;

        }

        currentPropertyValue = null;
        currentProperty = null;

      }// for end property iterator

      // Without a database write the bean is built and then dropped.
      if (!myWbemWriteDatabase.isWriteToDB()) {

        dbg.log(10, "The data doesnot need to be written to the database");

      } else {

        dbg.log(10, " Writing  DataBean " + targetTableName);

        int retWrite = write(cimObject);

        // A failed write marks every original attribute of every mapping entry as uncollected, not
        // only those that failed to map.
        if (retWrite < 0) {
          putAllAttributesInUncollectedList(currentCollectionListElement.getElementContent());
        } // end retWrite if

        cimObject = null;

      } // end isWriteToDB if

    }

    return uncollectedAttributes;

  }
}
