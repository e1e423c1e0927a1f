package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/** CimSoftwareElementHandler.java
 *
 * This class handles processing software information
 * entirely on it's own. It parses the
 * returned WBEM string and stores the values
 * in the MBSQL database.
 *
 */

public class CimSoftwareElementHandler extends GenericStringHandler {

  public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
  public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

  /** writeCimData()
   *
   * It parses the returned WBEM string and stores the values
   * in the MBSQL database.
   *
   * @param	DeviceKey - The current top-level node id
   * @param	snapShotId - The current SnapShot ID
   * @param	parsedResponse - The polled response
   * @param	dcObject - The currently polled dc object
   * @param	optStorage - Optional storage
   * @param	myTask - The currently executing data collection task
   * @param   myKeys - Storage key vector
   * @return     - a boolean indicating whether or not the overall
   * polling operation was successful.
   */


  public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse,
                              DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys)
  {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementHandler.writeCimData begin");

    //  Write MBSQL DB
    boolean retVal=true;
    // A snapshot ID of -1 is stored as -2; no other value is changed.
    if(snapShotId == -1L) snapShotId = -2L;

    // now, get the table/mapping out of dc object
    String fieldName = dcObject.getCimHandlerInfo();
    // With no field name there is nothing to set, so the method returns true without writing.
    if((fieldName==null)||(fieldName.length()==0))
    {
      return retVal;  // can't do without a mapping method
    }

    CIM_SoftwareElement myBean = new CIM_SoftwareElement();
    myBean.setNodeID(new Long(DeviceKey));
    myBean.setSnapshotID(new Long(snapShotId));
    // The ID is "Software element " plus the index, the same form the state, time and purpose
    // handlers use, so they all update one row per index.
    myBean.setSoftwareElementID("Software element " + parsedResponse.getIndexString());

    DataOperations dop = new DataOperations();
    // checkDataBean may return an existing row; only null fields get defaults below.
    myBean = (CIM_SoftwareElement) checkDataBean(myBean, dop);

    if (myBean.getSoftwareElementState() == null) {
      myBean.setSoftwareElementState(new Short((short) 0));
    }
    if (myBean.getVersion() == null) {
      myBean.setVersion("");
    }
    if (myBean.getName() == null) {
      myBean.setName("");
    }
    Short tos = myBean.getTargetOperatingSystem();
    // Unlike the other handlers, a stored target OS of 0 is also replaced by the device's OS type.
    if (tos == null || tos.intValue() == 0) {
       tos = getOSType(DeviceKey);
       myBean.setTargetOperatingSystem(tos);
    }

    // Grab the parsed response for this property.
    String value = parsedResponse.getParsedResponseString();
    try
    {
      // A failed field set is only logged; the bean is still written.
      setBeanValue(myBean, fieldName, value);
    }
    catch(Exception e)
    {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimSoftwareElementHandler.writeCimData setBeanValue failure: " + e);
    }

    // An existing LUID selects an update instead of an insert.
    retVal = writeDataBean(myBean, dop, myBean.getSoftwareElement_LUID()!=null, CIM_CLASS_LUID_NAME);
    return retVal;
  }
}
