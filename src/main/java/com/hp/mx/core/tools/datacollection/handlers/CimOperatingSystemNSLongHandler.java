package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Handler reached through the NetServerDevInfoExDCHandler base that delegates the whole write to
 * CimOperatingSystemLongHandler, so the two handlers store numeric values identically.
 */
public class CimOperatingSystemNSLongHandler extends NetServerDevInfoExDCHandler
{

  public static final String CIM_CLASS_NAME = "CIM_OperatingSystem";

  public static final String CIM_CLASS_LUID_NAME = "OperatingSystem_LUID";

  /**
   *
   * this method should be overridden if we are doing something besides setting a field in the CIM_OperatingSystem object.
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
      "DC: CimOperatingSystemNSLongHandler.writeCimData begin");

    CimOperatingSystemLongHandler oslh = new CimOperatingSystemLongHandler ();
    // A fresh delegate is built on every call and receives every argument unchanged.
    return (oslh.writeCimData(DeviceKey,snapShotId,parsedResponse,dcObject,optStorage,myTask,myKeys));
  }
}
