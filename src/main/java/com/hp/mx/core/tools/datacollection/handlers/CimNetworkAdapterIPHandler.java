package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Handler for IP address properties of CIM_NetworkAdapter; the write is delegated to the MAC
 * handler, so both properties land in the same adapter row.
 */
public class CimNetworkAdapterIPHandler extends GenericIPAddrHandler
{

  public static final String CIM_CLASS_NAME = "CIM_NetworkAdapter";

  public static final String CIM_CLASS_LUID_NAME = "NetworkAdapter_LUID";

  /**
   *
   * this method should be overridden if we are doing something besides setting a field in the CIM_NetworkAdapter object.
   * In the normal situation, we will get data from the parsedResponse object, put it into the named field,
   * and then save the resulting object, all using the resources in handlers.GenericHandler.java.
   *
   * For PDO objects, the upper level gets an umbrella object containing the property,
   * then calls the attached operator to get a vector of DR's. These are then passed here object so we can get as many as we need
   * and store all values we might need to prepare the object.
   *
   * @return boolean - true if good, false if not!
   */
  public boolean writeCimData(
    int DeviceKey
    , long snapShotId
    , PolledDataResponse parsedResponse
    , DCPolledItems dcObject
    , Vector optStorage
    , MxRunnableTask myTask
    , Vector myKeys
    )
  {
    DebugOutput.log (TopLevelDataCollector.dataCollectionDebug,10,
      "DC: CimNetworkAdapterIPHandler.writeCimData begin");

    // the IP address is stored the same way as the MAC address
    CimNetworkAdapterMacHandler namh = new CimNetworkAdapterMacHandler();
    // A fresh MAC handler is built on every call and receives every argument unchanged, so its
    // early returns and its result apply here as well.
    return (namh.writeCimData(DeviceKey,snapShotId,parsedResponse,dcObject,optStorage,myTask,myKeys));
  }
}
