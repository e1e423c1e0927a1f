/*
 * Base class for the WBEM collectors that turn CIM instance properties into data beans and store
 * them. Subclasses set myWbemWriteDatabase and uncollectedAttributes, read raw values with
 * extractValueFromInstance, map them through the DataMapper helpers, and pass each filled bean to
 * write. write adds table defaults and NodeID/SnapshotID to the bean and checks its keys. It then
 * probes the table with insertOrUpdateDataBean to choose insert or update, stores through
 * storeInDB, and for a non-negative snapshot repeats the probe and store with SnapshotID -1.
 * Mapping failures and failed writes are recorded, without duplicates, in uncollectedAttributes,
 * which a subclass's insert returns.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.DefaultTableValues;
import com.hp.mx.core.tools.datacollection.collectors.KeyValuePair;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapperIntf;
import com.hp.mx.core.tools.datacollection.dataMapper.ParsedDetachedData;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;

public abstract class InsertCIMData {

  /**
   * Shared DefaultTableValues instance that supplies per-table default values, platform set values
   * and the LUID column name.
   */
  protected DefaultTableValues defaultTableValues;

  /**
   * Package prefix that insertOrUpdateDataBean joins to a table name to load the matching bean
   * class by reflection; for the table CIM_LogicalDisk this names the CIM_LogicalDisk bean class.
   */
  public final String dataBeanPath = "com.hp.mx.core.tools.datacollection.persistencelayer.databean.";

  /**
   * Outcomes of insertOrUpdateDataBean, read by storeInDB. INSERT_BEAN shares the value 0 with
   * DB_WRITE_SUCCESS, so codes from the two groups must not be compared with each other.
   */
  public final int UPDATE_BEAN = 1;
  public final int INSERT_BEAN = 0;

  /**
   * Status codes from storeInDB and write; write turns any non-success result from storeInDB into
   * ERROR_IN_WRITE_CHECK.
   */
  public final int DB_WRITE_SUCCESS = 0;
  public final int ERROR_IN_WRITE_CHECK = -1;
  public final int ERROR_IN_DBWRITE = -2;

  /**
   * Set by the subclass's insert before write runs; write reads the target table, node ID and
   * snapshot ID from it.
   */
  protected WbemWriteDatabase myWbemWriteDatabase;

  /**
   * Mapper codes and original attribute names that could not be collected; left null here, so a
   * subclass must create it before anything adds to it.
   */
  protected Vector uncollectedAttributes = null;

  private static final String TRACER_NAME = "InsertCIMData";
  public static DebugSubsystem dbg = DcGlobals.roDebug;

  public InsertCIMData() {
    defaultTableValues = DefaultTableValues.getInstance();
  }

  /**
   * Returns null here; subclasses override it to process every instance of the request and return
   * the attributes they could not collect.
   */
  public Vector insert(WbemWriteDatabase wbemWriteDatabase) {
    return null;
  }

  /**
   * Returns the property's value as trimmed text, or null when the property or its value is
   * missing. A property absent from the instance makes getValue throw NullPointerException, which
   * is caught so the method still returns null; a value of "  512 " becomes "512".
   */
  public String extractValueFromInstance(CIMInstance currentInstance, String currentProperty) {

    String currentPropertyValue = null;

    CIMProperty currentCIMPropertyValue = currentInstance.getProperty(currentProperty);

    dbg.log(10, " The value for  ** " + currentProperty + " is **" + currentCIMPropertyValue);

    try {
    	
      CIMValue valProp = currentCIMPropertyValue.getValue();

      if (valProp == null || valProp.getValue() == null) {
    	  currentPropertyValue = null;
      } else {
    	  
    	  currentPropertyValue = valProp.toString().trim();
        
      }
      
    } catch (java.lang.NullPointerException nex) {
      // the property is not present on the instance
    }

    return currentPropertyValue;
  }

  /**
   * Returns true only when every primary key, alternate key and not-null field has a non-null
   * value on the bean, so write rejects beans that lack a required value. The first missing name
   * is logged and ends the check with false.
   */
  public boolean checkKeysForDataBean(DataBean cimObject) {

    ArrayList keys = new ArrayList(10);

    String attributeName = null;
    String attributeValue = null;

    keys.addAll(cimObject.getPrimaryKeys());

    if (cimObject.getAlternateKeys() != null) {
      keys.addAll(cimObject.getAlternateKeys());
    }

    if (cimObject.getNotNullFields() != null) {
      keys.addAll(cimObject.getNotNullFields());

    }

    Iterator keyIterator = keys.iterator();

    while (keyIterator.hasNext()) {

      attributeName = null;
      attributeValue = null;

      attributeName = (String) keyIterator.next();

      // Cannot have a check on LUID as they would never be set until the row
      // is inserted to find out the new LUID.
      if (attributeName.endsWith("_LUID")) {
        continue;
      }

      attributeValue = cimObject.getValueFromBean(attributeName);

      if (attributeValue == null) {
        dbg.log(10, "Missing Key is " + attributeName);
        return false;
      }
    }

    return true;
  }

  /**
   * Copies each key/value pair configured as a default for the table into the bean; a table with
   * no defaults leaves the bean unchanged. write calls this before setting NodeID and SnapshotID,
   * so those two are set after any default of the same name.
   */
  public void loadDefaultValues(DataBean cimObject, String tableName) {

    // the default values is being loaded as a collection name
    ArrayList listOfValues = defaultTableValues.getDefaultKeyValue(tableName);

    if (listOfValues == null) {
      dbg.log(10, " The list of default values is null");
      return;
    }

    // now populate the bean
    Iterator listIterator = listOfValues.iterator();

    KeyValuePair kvp = null;

    while (listIterator.hasNext()) {

      kvp = (KeyValuePair) listIterator.next();

      dbg.log(10, " key is " + kvp.getKey() + " value is " + kvp.getValue());

      cimObject.populateBean(kvp.getKey(), kvp.getValue());

    }
  }

  /**
   * Like loadDefaultValues, but takes the pairs from the set for the given protocol: WMI, HP-UX
   * WBEM or Linux WBEM. Any other protocol leaves listOfValues null, so the bean is not touched.
   */
  public void loadPlatformSpecificSetValues(DataBean cimObject, String tableName, int protocol) {

    ArrayList listOfValues = null;

    // the default values is being loaded as a collection name
    if (protocol == DataMapperIntf.PROTOCOL_WMI) {
      listOfValues = defaultTableValues.getWMIsetKeyValue(tableName);
    } else if (protocol == DataMapperIntf.PROTOCOL_HPUX_WBEM) {
      listOfValues = defaultTableValues.getUXWBEMsetKeyValue(tableName);
    } else if (protocol == DataMapperIntf.PROTOCOL_LINUX_WBEM) {
      listOfValues = defaultTableValues.getLINWBEMsetKeyValue(tableName);
    }

    if (listOfValues == null) {
      dbg.log(10, " The list of set values is null");
      return;
    }

    // now populate the bean
    Iterator listIterator = listOfValues.iterator();

    KeyValuePair kvp = null;

    while (listIterator.hasNext()) {

      kvp = (KeyValuePair) listIterator.next();

      dbg.log(10, " key is " + kvp.getKey() + " value is " + kvp.getValue());

      cimObject.populateBean(kvp.getKey(), kvp.getValue());

    }

  }

  /**
   * Builds an empty probe bean of the table's class, copies every key, alternate-key and not-null
   * value into it, and reads matching rows. A null result or a failed read gives
   * ERROR_IN_WRITE_CHECK, and zero rows give INSERT_BEAN. Exactly one row gives UPDATE_BEAN after
   * copying that row's LUID into cimObject so the update targets it. Two or more rows also give
   * ERROR_IN_WRITE_CHECK.
   */
  public int insertOrUpdateDataBean(DataBean cimObject, String targetTableName) {

    // need to create temp cimObject
    // do a read
    // if its null then return ERROR_IN_WRITE_CHECK;
    // if its a empty return INSERT_BEAN;
    // if its a cimObject then expect a single element array in the cimObject
    // and then parse the cimObject and copy the LUID to the original just 
    // overwrite the LUID
    
    
    DataBean tempCimObject = null;
    Object[] objArray = null;
    
    ArrayList keys = new ArrayList(10);

    try {

      // Returns ERROR_IN_WRITE_CHECK when no bean class is named after the table or it cannot be
      // instantiated.
      tempCimObject = (DataBean) (Class.forName(dataBeanPath + targetTableName)).newInstance();   
      
    } catch (Exception ex) {

      dbg.log(10, "Cannot create temp bean for insert update check");
      return ERROR_IN_WRITE_CHECK;

    }

    String attributeName = null;
    String attributeValue = null;

	keys.addAll(cimObject.getPrimaryKeys());

	if (cimObject.getAlternateKeys() != null) {

	  keys.addAll(cimObject.getAlternateKeys());
    }
	if (cimObject.getNotNullFields() != null) {
	  keys.addAll(cimObject.getNotNullFields());
    }


	Iterator keyIterator = keys.iterator();

	while (keyIterator.hasNext()) {

	  attributeName = null;
	  attributeValue = null;
      
	  attributeName = (String) keyIterator.next();
          attributeValue = cimObject.getValueFromBean(attributeName);
          // Unlike checkKeysForDataBean, names ending in _LUID are copied too, so a LUID already
          // set on the bean is part of the probe.
          tempCimObject.populateBean(attributeName, attributeValue);

    }

    DataOperations dataOperations = new DataOperations();
    
    try {

      // Exceptions are swallowed; objArray then stays null and the method returns
      // ERROR_IN_WRITE_CHECK below.
      objArray = dataOperations.read(tempCimObject);

    } catch (Exception ex1) {

    }

    if (objArray == null) {

      dbg.log(10, "Warning: current row will be ignored for " + targetTableName);
      tempCimObject.dumpAttributes();

      return ERROR_IN_WRITE_CHECK;

    } else if (objArray.length == 0) {

      objArray = null;

      dbg.log(10, "A row will be inserted in " + targetTableName);
      return INSERT_BEAN;

    } else if (objArray.length == 1) {

      tempCimObject = (DataBean) objArray[0];

      String luidname = defaultTableValues.getLUID(targetTableName);

      cimObject.populateBean(luidname, tempCimObject.getValueFromBean(luidname));
      dbg.log(10, "A row will be updated in " + targetTableName);
      return UPDATE_BEAN;

    } else {

      return ERROR_IN_WRITE_CHECK;
    }

  }

  /**
   * Marks every original attribute of every mapping entry as uncollected; InsertCIM_LogicalDisk
   * calls it when a bean fails to write.
   */
  public void putAllAttributesInUncollectedList(ArrayList properties) {

    ArrayList originalList = new ArrayList();

    Iterator propertyIterator = properties.iterator();

    while (propertyIterator.hasNext()) {

      CollectionListElementContent currentCLEContent = (CollectionListElementContent) propertyIterator
          .next();

      originalList = currentCLEContent.getOriginalAttributes();

      Iterator it = originalList.iterator();

      while (it.hasNext()) {

        addUncollectedAttributeWithCheck((String) it.next());

      }
    }
  }

  /**
   * Appends only names not already present, so the list holds each name once;
   * uncollectedAttributes must already be created.
   */
  public void addUncollectedAttributeWithCheck(String originalAttribute) {

    if (!uncollectedAttributes.contains(originalAttribute)) {

      uncollectedAttributes.addElement(originalAttribute);

    }

  }

  /**
   * Maps one raw value and returns the first result whose error code is not 3, 6 or 7; each error
   * result met before it adds mapperCode to the uncollected list. Returns null when every result
   * is an error or there are no results. The category and mapper code are trimmed before the
   * lookup.
   */
  public String getValueFromDataMapper(DataMapper datamapper, String mapperCode,
      String currentPropertyValue, String categoryName) {

    String parsedPropertyValue = null;

    Collection results = datamapper.parseValue(categoryName.trim(), mapperCode.trim(),
        currentPropertyValue);

    Iterator it = results.iterator();

    ParsedDetachedData parsedData;

    while (it.hasNext()) {

      parsedData = (ParsedDetachedData) it.next();

      // error codes 3, 6 and 7 mean the result carries no usable value
      if (parsedData.getErrorCode() == 3
          || parsedData.getErrorCode() == 6
          || parsedData.getErrorCode() == 7) {

        dbg.log(10, " the result contains error " + parsedData.getErrorCode());
        addUncollectedAttributeWithCheck(mapperCode);

      } else {
        dbg.log(10, " the result contains " + parsedData.getParsedValue());
        parsedPropertyValue = parsedData.getParsedValue();
        break;
      }
    }

    return parsedPropertyValue;

  }

  /**
   * Same selection as the single-value overload, but the mapper merges a collection of raw values
   * into one result; InsertCIM_LogicalDisk passes Size and FreeSpace this way.
   */
  public String getValueFromDataMapper(DataMapper datamapper, String mapperCode,
      Collection currentPropertyValues, String categoryName) {

    String parsedPropertyValue = null;

    Collection results = datamapper.parseMergeSetValues(categoryName.trim(),
        mapperCode.trim(), currentPropertyValues);

    Iterator it = results.iterator();

    ParsedDetachedData parsedData;

    while (it.hasNext()) {

      parsedData = (ParsedDetachedData) it.next();

      // error codes 3, 6 and 7 mean the result carries no usable value
      if (parsedData.getErrorCode() == 3
          || parsedData.getErrorCode() == 6
          || parsedData.getErrorCode() == 7) {

        dbg.log(10, " the result contains error " + parsedData.getErrorCode());
        addUncollectedAttributeWithCheck(mapperCode);

      } else {
        dbg.log(10, " the result contains " + parsedData.getParsedValue());
        parsedPropertyValue = parsedData.getParsedValue();
        break;
      }
    }

    return parsedPropertyValue;

  }

  /**
   * Collects every usable parsed value instead of stopping at the first, and returns the list only
   * when it holds two or more. For results ok "a", error 6, ok "b" it returns ["a", "b"] and marks
   * mapperCode uncollected; with zero or one usable value it returns null.
   */
  public ArrayList getValuesFromDataMapper(DataMapper datamapper, String mapperCode,
      String currentPropertyValue, String categoryName) {

    String parsedPropertyValue = null;

    Collection results = datamapper.parseValue(categoryName.trim(), mapperCode.trim(),
        currentPropertyValue);

    ArrayList returnResults = new ArrayList();

    Iterator it = results.iterator();

    ParsedDetachedData parsedData;

    while (it.hasNext()) {

      parsedData = (ParsedDetachedData) it.next();

      // error codes 3, 6 and 7 mean the result carries no usable value
      if (parsedData.getErrorCode() == 3
          || parsedData.getErrorCode() == 6
          || parsedData.getErrorCode() == 7) {

        dbg.log(10, " the result contains error " + parsedData.getErrorCode());
        addUncollectedAttributeWithCheck(mapperCode);

      } else {
        dbg.log(10, " the result contains " + parsedData.getParsedValue());
        parsedPropertyValue = parsedData.getParsedValue();
        returnResults.add(parsedPropertyValue);
      }
    }

    if (returnResults.size() > 1) {
      return returnResults;
    } else {
      dbg.log(10, "getValuesFromDataMapper  is contains only one value and is expected to contain >1 ");
      return null;
    }
  }

  /**
   * Performs the write chosen by insertOrUpdateDataBean: UPDATE_BEAN updates the row, and
   * INSERT_BEAN inserts using the table's LUID column name. Any other writeCheck, such as
   * ERROR_IN_WRITE_CHECK, writes nothing and returns ERROR_IN_DBWRITE, as does an exception from
   * the data layer.
   */
  public int storeInDB(int writeCheck, DataBean cimObject, String targetTableName) {

    DataOperations dataOperations = new DataOperations();

    int resultCode = ERROR_IN_DBWRITE;

    if (writeCheck == UPDATE_BEAN) {

      try {
        dataOperations = new DataOperations();
        dataOperations.update(cimObject);
        dbg.log(10, " Updated " + targetTableName);
        resultCode = DB_WRITE_SUCCESS;

      } catch (Exception ex1) {
        // the failure is reported through resultCode
      }
    } else {

      if (writeCheck == INSERT_BEAN) {

        try {
          dataOperations = new DataOperations();
          dataOperations.insert(cimObject, defaultTableValues.getLUID(targetTableName));
          dbg.log(10, " Inserted " + targetTableName);
          resultCode = DB_WRITE_SUCCESS;

        } catch (Exception ex1) {
          // the failure is reported through resultCode
        }

      }
    }

    return resultCode;
  }

  /**
   * Writes one bean to the current table and returns DB_WRITE_SUCCESS or ERROR_IN_WRITE_CHECK.
   * Defaults and session IDs are loaded before the key check, so configured defaults can supply
   * required keys.
   */
  public int write(DataBean cimObject) {

    dbg.enter("write");
    
    String targetTableName = myWbemWriteDatabase.myMappingControl.getTargetTableName();

    loadDefaultValues(cimObject, targetTableName);

    // need to load the session IDs
    cimObject.populateBean("NodeID", myWbemWriteDatabase.getNodeID().toString());
    cimObject.populateBean("SnapshotID", myWbemWriteDatabase.getSnapshotID().toString());

    dbg.log(10, "all values populated (default values and data)");

    if (!checkKeysForDataBean(cimObject)) {
      dbg.log(10, "Keys are not correctly populated ");
      dbg.exit("write");
      return ERROR_IN_WRITE_CHECK;
    }

    dbg.log(10, "Passed check keys- the databean has all the correct keys ");

    // need to insert or update data bean here
    int writeCheck = insertOrUpdateDataBean(cimObject, targetTableName);

    int resultcode = storeInDB(writeCheck, cimObject, targetTableName);

    if (resultcode != DB_WRITE_SUCCESS) {
      dbg.log(10, " Cannot insert/update");
      dbg.exit("write");
      return ERROR_IN_WRITE_CHECK;
    }

    dbg.log(10, " Completed Inserting+ Updating " + targetTableName);

    // a negative snapshot ID is the current snapshot, so nothing more to write
    if (myWbemWriteDatabase.getSnapshotID() < 0) {
      dbg.exit("write");
      return DB_WRITE_SUCCESS;
    }
    
    dbg.log(10,"This is historical collection and now current snapshot will be written ");

    // With SnapshotID 7, for example, the row for 7 has just been written and the same values are
    // now written again as the SnapshotID -1 row. Resetting the LUID first keeps the LUID copied
    // from the snapshot-7 row out of the second probe and write.
    cimObject.resetBeanAttribute(defaultTableValues.getLUID(targetTableName));

    cimObject.populateBean("SnapshotID", "-1");

    writeCheck = insertOrUpdateDataBean(cimObject, targetTableName);

    resultcode = storeInDB(writeCheck, cimObject, targetTableName);

    if (resultcode != DB_WRITE_SUCCESS) {
      dbg.log(10, " Cannot insert/update");
      dbg.exit("write");
      return ERROR_IN_WRITE_CHECK;
    }
    
    dbg.exit("write");
    return DB_WRITE_SUCCESS;
  }

}
