package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_SoftwareElement;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/** CimSoftwareElementFWEXHandler.java
 *
 * This class handles processing firmware information
 * entirely on it's own. It stores the firmware value as a
 * software element in the MBSQL database.
 * This class descends from DevInfoExDCHandler.
 *
 */

public class CimSoftwareElementFWEXHandler extends DevInfoExDCHandler {

  public static final String CIM_CLASS_NAME = "CIM_SoftwareElement";
  public static final String CIM_CLASS_LUID_NAME = "SoftwareElement_LUID";

  /** writeCimData()
   *
   * Splits the handler info into the field name and a tag,
   * sets the field on the software element identified by the
   * tag and index, and stores the element in the database.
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
    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "DC: CimSoftwareElementFWEXHandler.writeCimData begin");

    //  Write MBSQL DB
    boolean retVal=true;
    // A snapshot ID of -1 is stored as -2; no other value is changed.
    if(snapShotId == -1L) snapShotId = -2L;

    // now, get the table/mapping out of dc object
    String fieldName = dcObject.getCimHandlerInfo();
    // Handler info has the form "field;tag". With no ';' the whole string is the field name and
    // the tag stays empty.
    int k = fieldName.indexOf(";");
    String tag = "";
    if(k > -1)
    {
      // Everything after the first ';' is the tag, so a second ';' stays inside the tag.
      tag = fieldName.substring(k+1);
      fieldName = fieldName.substring(0,k);
    }
    // The null check comes after indexOf, so a null handler info throws before it is reached; only
    // an empty field name returns here.
    if((fieldName==null)||(fieldName.length()==0))
    {
      return retVal;  // can't do without a mapping method
    }

    CIM_SoftwareElement myBean = new CIM_SoftwareElement();
    myBean.setNodeID(new Long(DeviceKey));
    myBean.setSnapshotID(new Long(snapShotId));
    // The ID joins the tag and the index, e.g. tag "ROM" and index "1" give "ROM1", so each tag
    // gets its own row per index.
    myBean.setSoftwareElementID(tag + parsedResponse.getIndexString());

    DataOperations dop = new DataOperations();
    // checkDataBean may return an existing row for this node, snapshot and ID; defaults below fill
    // only fields that are still null, so stored values are kept.
    myBean = (CIM_SoftwareElement) checkDataBean(myBean, dop);

    if (myBean.getSoftwareElementState() == null) {
      myBean.setSoftwareElementState(new Short((short) 0));
    }
    if (myBean.getVersion() == null) {
      myBean.setVersion("");
    }
    if (myBean.getName() == null) {
      // A new element is named after its tag, which may be empty.
      myBean.setName(tag);
    }
    if (myBean.getTargetOperatingSystem() == null) {
       // Unlike the FW handler, the target OS is defaulted to 0 rather than looked up.
       myBean.setTargetOperatingSystem(new Short((short) 0));
    }

    // The purpose is always overwritten with 7, even on an existing row.
    myBean.setDeviceSW_Purpose(new Short((short)7));
    // Grab the parsed response for this property.
    String value = parsedResponse.getParsedResponseString();
    try
    {
      // A failed field set is only logged; the bean is still written with the other values.
      setBeanValue(myBean, fieldName, value);
    }
    catch(Exception e)
    {
      DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DC: CimSoftwareElementFWEXHandler.writeCimData setBeanValue failure: " + e);
    }

    // An existing LUID means the row already exists and is updated rather than inserted.
    retVal = writeDataBean(myBean, dop, myBean.getSoftwareElement_LUID()!=null, CIM_CLASS_LUID_NAME);
    return retVal;
  }
}
