/*
 * Gathers DMI data from one device through a DmiCall connection and records which attributes could
 * not be collected. determinePlatform sets the data-mapper protocol and, if needed, loads default
 * DMI values into the shared DMICollectionTable. performCollection then registers with the device
 * named by the controls and builds the collection list. It passes that list, with a new
 * DataMapper, to DMIGatherAndWriteDatabase, and then unregisters. Attributes that either the list
 * builder or the gatherer reports as missing are merged, without duplicates, into a list that
 * callers read through getUncollectedList.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.core.tools.datacollection.collectors.DMICollector;
import com.hp.mx.core.tools.datacollection.collectors.dmi.platformux.DMIGatherAndWriteDatabase;
import com.hp.mx.core.tools.datacollection.collectors.dmi.platformux.DmiCall;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapperIntf;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The UXDMI collector gathers DMI data from an HP-UX host.
 *
 */

public class UXDMICollector
    extends DMICollector implements CollectorConstants {

  /**
   * Connection handle shared by performCollection and cleanUp; it is created once per collector
   * and registered again on each collection.
   */
  private DmiCall dmi;
  protected DMICollectionTable dmiCollectionTable;
  /**
   * Names of attributes that were not collected, kept free of duplicates; nothing here clears it,
   * so it grows across performCollection calls on the same collector.
   */
  protected ArrayList uncollectedAttributes = new ArrayList();
  protected DataMapper dataMapper;
  /**
   * Protocol code given to each DataMapper; only determinePlatform sets it, so it stays 0 (the int
   * default) until that method has run.
   */
  protected int mapperPlatform;

  /** The name of the tracer for this class */
  static final private String TRACER_NAME = "UXDMICollector";

  public static DebugSubsystem log =
      DebugOutput.getDebugSubsystem("DeviceDataCollection");

  public UXDMICollector() {
    dmi = new DmiCall();
  }

  /*-------------------------------------------------------------------------*
   * DMICollector methods                                                    *
   *-------------------------------------------------------------------------*/

  public boolean connect() throws CollectorException {
    final String methodName = "UXDMI connect";
    log.enter(methodName);

    boolean returnVal = false;
    InetAddress localHost = null;
    InetAddress nodeAddress = null;
    String hostname = null;

    if(hostname == null){
        log.log(15,"Internal Error: the node is not set");
        log.exit(methodName);
        throw new CollectorException("Node is not set");
    }

    try {
      nodeAddress = InetAddress.getByName(hostname);
    }catch(UnknownHostException e){
      log.log(15,"Cannot resolve hostname"+ hostname+", "+e);
      log.exit(methodName);
      throw new CollectorException("Cannot resolve hostname" +hostname,e);
    }
    try {
       returnVal = this.dmi.registerDmi(hostname);
    } catch (CollectorException ex) {
      log.log(10, "dmi.registerDMI Collector Exception");
    }
    log.exit(methodName);
    return returnVal;
  }
/**
   * Called to figure out what type of data collection is applicable.  This
   * is used downstream when constructing the datamapper object.
   *
   */
  public void determinePlatform(){

    log.enter("determinePlatform- UXDMI ");
    // The collection table is a shared instance; the parser's defaults are loaded only while the
    // table reports its UX DMI set as empty.
    dmiCollectionTable = DMICollectionTable.getInstance();
    this.mapperPlatform = DataMapperIntf.PROTOCOL_HPUX_DMI;
    if (dmiCollectionTable.isUXDMIHashEmpty()){
        DMICollectorParser  parser = new DMICollectorParser();
        parser.loadDMIValues(); //load default values into hashtable
        log.log(15," Default DMI values loaded during determinePlatform");
    }

    log.exit("determinePlatform- UXDMI ");
    return;
  }

  /**
   * Returns the live list rather than a copy, so it also shows attributes added by later
   * collections.
   */
  public Collection getUncollectedList() {
    return uncollectedAttributes;
  }

  public void cleanUp() {
    dmi.unregisterDmi();
  }


    /**
    * Initiates the data gathering
    *
    * @param collectorControls   - controls
    *
    * @return the result of the data collection
    */
    public int performCollection(CollectorControls collectorControls) {
      final String methodName = "UXDMI performCollection";
      log.enter(methodName);

    	boolean retval=false;
      String hostname=null;

      // This device name is both the host registered with DMI and the name set on the data mapper.
      hostname = collectorControls.getDevName();

      // A CollectorException and a false result both count as a failed connection and end the
      // collection with -4 before any list or mapper is built.
      try {
         retval = dmi.registerDmi(hostname);
      } catch (CollectorException ex) {
        log.log(15,
              "Cannot connect using UXDMI "+" to " + hostname);
        return -4;
      }

      if (!retval) {
        log.log(15,
              "Cannot connect using UXDMI "+" to " + hostname);
        return -4;
      } else {
        log.log(15,
                "Connected using " + "UXDMI " + " to " + hostname);
      }

      // The collection list yields the elements to gather and, separately, the attributes it
      // already cannot collect; the latter go straight into uncollectedAttributes.
      CollectionListDMI dmiCollectionList = new CollectionListDMI();
      ArrayList collectionArray = dmiCollectionList.create(collectorControls);
      log.log(15,"created collectionArray");
      if(dmiCollectionList.getUncollectedList()!=null){
        addUncollectedAttributesWithCheck(dmiCollectionList.getUncollectedList());
        log.log(15," the total uncollected items are " + dmiCollectionList.getUncollectedList().size());
      }
     /* construct a new data mapper instance for the performCollection */
      log.log(10, " The Datamapper for platform " + mapperPlatform );

      // A new mapper is built on every call, keyed by the device key and mapperPlatform, so
      // determinePlatform must be called before this method.
      dataMapper =
          new DataMapper(
              collectorControls.getDevKey(),
              mapperPlatform,
              collectorControls.getUserStorage(),
              collectorControls.getUpdateObjList());
      dataMapper.setDevName(collectorControls.getDevName());

      Long devKey = new Long(collectorControls.getDevKey());
      log.log(10, " The node id from collector control is " + collectorControls.getDevKey()+" :: " + devKey );

      // The device key and snapshot id are boxed as Longs for the gatherer, and getUpdateCimTables
      // becomes its writeToDB flag.
      DMIGatherAndWriteDatabase dmiGatherAndWriteDatabase = new
          DMIGatherAndWriteDatabase(
              devKey,
              new Long(collectorControls.getSnapShotId()),
              collectorControls.getUpdateCimTables());
      dmiGatherAndWriteDatabase.setDataMapper(dataMapper);


      log.log(10, "made it to dmiGatherandWriteDataBase.setDataMapper");


      // Fetches every element of collectionArray through the registered connection, using an
      // insertion strategy chosen by target table name; whatever it fails to get ends up in its
      // missed list.
      dmiGatherAndWriteDatabase.collectAndStoreDMIData(dmi, collectionArray);
      log.log(10, "made it to dmiGatherandWriteDataBase.collectorAndStoreDmiData");


      // Missed attributes are merged with the ones from the collection list, so a name reported by
      // both appears once.
      if(dmiGatherAndWriteDatabase.getMissedAttributes()!=null && dmiGatherAndWriteDatabase.getMissedAttributes().size()>0){
        addUncollectedAttributesWithCheck(dmiGatherAndWriteDatabase.getMissedAttributes());
      }

      log.log(10, "made it past dmiGatherandWriteDataBase.getMissedAttributes");

      dmi.unregisterDmi(); // disconnect the dmi connection
      log.log(10, "made it to unregisterDmi");

      log.exit(methodName);
      // Once registration has succeeded, the result is 0, however many attributes were missed.
      return 0;
    }
    /**
     * The linear contains check keeps the list duplicate-free; each new name is logged.
     */
    private void addUncollectedAttributeWithCheck(String originalAttribute) {
	    if (!uncollectedAttributes.contains(originalAttribute)) {
		    uncollectedAttributes.add(originalAttribute);
		    log.log(15,originalAttribute + "was added to uncollected list");
	    }
  }
    /**
     * Every element must be a String, or the cast throws ClassCastException.
     */
    private void addUncollectedAttributesWithCheck(Collection list) {
	    Iterator it = list.iterator();
    	while (it.hasNext()) {
            this.addUncollectedAttributeWithCheck((String)it.next());
    	}
    }
}
