/*
 * Handles a NetServer software state item by handing every argument to a new
 * CimSoftwareElementDriverEnumHandler and returning its success flag. Because writeCimData is
 * overridden, the write that this class would otherwise inherit from NetServerSWStatusEnumHandler
 * does not run on this path.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/** CimSoftwareElementNSStateHandler.java
 *
 * This NetServer Software State handler processes software state
 * information by calling the driver enumeration handler.
 *
 */

public class CimSoftwareElementNSStateHandler extends NetServerSWStatusEnumHandler
  {

  /**
   * Same class and key names as the other software element handlers; writeCimData here does not
   * read them itself.
   */
  public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
  public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

  /** writeCimData()
   *
   * This method delegates to CimSoftwareElementDriverEnumHandler.
   *
   */

  public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse,
                              DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys)
  {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementNSStateHandler.writeCimData begin");
    // A fresh delegate is built on each call, so no instance of it is kept between polls.
    CimSoftwareElementDriverEnumHandler handler = new CimSoftwareElementDriverEnumHandler();
    // The delegate receives all arguments unchanged, including optStorage and myKeys, and its
    // boolean becomes this handler's result.
    return handler.writeCimData(DeviceKey, snapShotId, parsedResponse, dcObject, optStorage, myTask, myKeys);
  }


}
