/*
 * Handles an integer software state item by handing every argument to a new
 * CimSoftwareElementStateHandler and returning its result. That handler maps the response through
 * the CIM_SoftwareElementState lookup table, with 2 as the fallback, and writes the software
 * element row.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/** CimSoftwareElementIntStateHandler.java
 *
 * This handler processes software integer state
 * information by calling another handler.
 *
 */

public class CimSoftwareElementIntStateHandler extends GenericIntegerHandler {
  /**
   * Same class and key names as the delegate uses; writeCimData here does not read them itself.
   */
  public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
  public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

  /** writeCimData()
   *
   * This method simply links to another handler
   *
   */
  public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse,
                              DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys)
  {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementIntStateHandler.writeCimData begin");
    // A fresh delegate is built on each call, so no instance of it is kept between polls.
    CimSoftwareElementStateHandler csesh = new CimSoftwareElementStateHandler();
    // The return value is the delegate's database write status, so a failed write shows up here as
    // false.
    return csesh.writeCimData(DeviceKey, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);
  }
}
