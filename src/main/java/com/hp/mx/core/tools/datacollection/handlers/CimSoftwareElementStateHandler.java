package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/** CimSoftwareElementStateHandler.java
 *
 * This handler processes software state information where a
 * string is mapped into a number and stored in MBSQL.
 *
 */

public class CimSoftwareElementStateHandler extends GenericEnumHandler
{
  public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
  public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

  /** writeCimData()
   *
   * It parses the returned WBEM string and stores it
   * in the MBSQL database. The enumeration lookup table
   * prefix for software states is always the same, so the
   * mapping field is not used.
   *
   */

  public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse,
                              DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys)
  {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementStateHandler.writeCimData begin");

    //  Write MBSQL DB
    boolean retVal=true;
    // A snapshot ID of -1 is stored as -2; no other value is changed.
    if(snapShotId == -1L) snapShotId = -2L;

    // Get Cim classes
    CIM_SoftwareElement myBean = new CIM_SoftwareElement();
    myBean.setNodeID(new Long(DeviceKey));
    myBean.setSnapshotID(new Long(snapShotId));
    // The ID matches the other software element handlers, so they all update one row per index.
    myBean.setSoftwareElementID("Software element " + parsedResponse.getIndexString());


    // NOTE:  I want the data operations object so I don't lose what's already there...
    DataOperations dop = new DataOperations();
    // checkDataBean may return an existing row; only null fields get defaults below.
    myBean = (CIM_SoftwareElement) checkDataBean(myBean, dop);

    if (myBean.getSoftwareElementState() == null) {
      // The 0 default is overwritten below, so it only matters if the write order changes.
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

    String response = parsedResponse.getParsedResponseString();

    // The table name is fixed and the handler info is ignored; an unmapped response gives "2".
    String state = DCEnumMapper.lookup("CIM_SoftwareElementState", response,"2");

    Short softwareElementState;
    try
    {
      // A non-numeric lookup result also falls back to state 2.
      softwareElementState = new Short(state);
    }
    catch (NumberFormatException nfe)
    {
      softwareElementState = new Short((short)2);
    }

    myBean.setSoftwareElementState(softwareElementState);

    // An existing LUID selects an update instead of an insert.
    retVal = writeDataBean(myBean, dop, myBean.getSoftwareElement_LUID()!=null, CIM_CLASS_LUID_NAME);
    return retVal;
  }
}
