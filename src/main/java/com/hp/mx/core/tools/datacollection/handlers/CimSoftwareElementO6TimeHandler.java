package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/** CimSoftwareElementO6TimeHandler.java
 *
 * This date/time handler converts an O6 formatted response
 * into the software element install date.
 *
 */

public class CimSoftwareElementO6TimeHandler extends GenericStringHandler {

  public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
  public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

  /** writeCimData()
   *
   * It parses the returned WBEM string and stores the values
   * in the MBSQL database.
   *
   * @param DeviceKey          The key for the current top level node
   * @param snapShotId         The snapshot number
   * @param  parsedResponse        The single WBEM attribute response
   * @param dcObject           The current poll item
   * @param  optStorage          Storage area for the method couterpart
   * @param myTask             The calling task
   * @param myKeys             Storage key vector
   * @return    boolean  Success/Failure of poll operation
   */

  public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse,
                              DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys)
  {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementO6TimeHandler.writeCimData begin");

    //  Write MBSQL DB
    boolean retVal=true;
    // A snapshot ID of -1 is stored as -2; no other value is changed.
    if(snapShotId == -1L) snapShotId = -2L;

    // now, get the table/mapping out of dc object
    String fieldName = dcObject.getCimHandlerInfo();
    // The field name is only checked here; the value is always stored as the install date.
    if((fieldName==null)||(fieldName.length()==0))
    {
      return retVal;  // can't do without a mapping method
    }

    CIM_SoftwareElement myBean = new CIM_SoftwareElement();
    myBean.setNodeID(new Long(DeviceKey));
    myBean.setSnapshotID(new Long(snapShotId));
    // The ID matches the generic software element handler, so the install date lands on the same
    // row.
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
    if (myBean.getTargetOperatingSystem() == null) {
       myBean.setTargetOperatingSystem(getOSType(DeviceKey));
    }

    // Grab the unmodified response for this property.
    String input = parsedResponse.getOrigResponseString();
    Long value;
    try
    {
      // A response that cannot be converted gives an install date of 0 instead of failing the
      // poll.
      value = new Long(DCDateTimeHelper.O6ToEpochTime(input));
    }
    catch(NumberFormatException nfe)
    {
      value = new Long(0);
    }

    myBean.setInstallDate(value);

    // An existing LUID selects an update instead of an insert.
    retVal = writeDataBean(myBean, dop, myBean.getSoftwareElement_LUID()!=null, CIM_CLASS_LUID_NAME);
    return retVal;
  }

}
