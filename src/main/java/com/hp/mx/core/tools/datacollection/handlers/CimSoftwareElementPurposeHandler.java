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

/** CimSoftwareElementPurposeHandler.java
 *
 * This handler stores the Software Element Purpose from
 * a string/number combination.
 *
 */

public class CimSoftwareElementPurposeHandler extends GenericEnumHandler
{
  public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
  public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

  /** writeCimData()
   *
   * It parses the returned WBEM string and stores it
   * in the MBSQL database. The mapping table field has
   * been re-purposed to hold the enumeration lookup table prefix.
   *
   */

  public boolean writeCimData(int DeviceKey, long snapShotId, PolledDataResponse parsedResponse,
                              DCPolledItems dcObject, Vector optStorage, MxRunnableTask myTask, Vector myKeys)
  {
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementPurposeHandler.writeCimData begin");

    //  Write MBSQL DB
    boolean retVal=true;
    // A snapshot ID of -1 is stored as -2; no other value is changed.
    if(snapShotId == -1L) snapShotId = -2L;

    // now, get the table/mapping out of dc object
    // NOTE:  The mapping field holds the lookup table prefix!
    String tableName = dcObject.getCimHandlerInfo();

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
    // An unmapped response falls back to purpose "1".
    String value = DCEnumMapper.lookup(tableName, response,"1");

    Short purpose;
    try
    {
      // If the lookup gives a non-numeric value, the purpose also falls back to 1.
      purpose = new Short(value);
    }
    catch (NumberFormatException nfe)
    {
      purpose = new Short((short)1);
    }

    myBean.setDeviceSW_Purpose(purpose);
    // The raw response text is kept as the description next to the numeric purpose.
    myBean.setDeviceSW_PurposeDescription(response);

    retVal = writeDataBean(myBean, dop, myBean.getSoftwareElement_LUID()!=null, CIM_CLASS_LUID_NAME);
    return retVal;
  }
}
