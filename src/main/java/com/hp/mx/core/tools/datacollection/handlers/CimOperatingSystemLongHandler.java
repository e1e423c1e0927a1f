package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_OperatingSystem;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Writes one named numeric property onto CIM_OperatingSystem, parsing the response as a Long.
 */
public class CimOperatingSystemLongHandler extends DevInfoExDCHandler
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
      "DC: CimOperatingSystemLongHandler.writeCimData begin");

    boolean retVal = true;
    String fieldName = dcObject.getCimHandlerInfo ();
    if ((fieldName == null) || (fieldName.length () == 0))
      return (retVal);


    // find our node
    MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey (new Integer (DeviceKey));

    // get information for our DataBean
    CIM_OperatingSystem myBean = new CIM_OperatingSystem ();
    myBean.setNodeID (new Long(DeviceKey));
    myBean.setSnapshotID (new Long(snapShotId));
    myBean.setCreationClassName (CIM_CLASS_NAME);

    // make the connection back to system
    myBean.setCSCreationClassName ("CIM_ComputerSystem");
    myBean.setCSName (device.getDeviceNameStandard ());

    // get ready to write it out
    DataOperations dop = new DataOperations ();

    // look for an existing DataBean
    myBean = (CIM_OperatingSystem)checkDataBean (myBean, dop);

    // if we have to fault in a bean for a property update, make sure we at least have a name
    if (myBean.getOperatingSystem_LUID () == null)
      myBean.setName ("");

    // do we have a valid response object?  Make it a Long if so, 0 otherwise
    String response = parsedResponse.getParsedResponseString ();
    // The response "123" stores 123. Text that cannot be parsed, including null, stores 0 instead
    // of skipping the write.
    Long value;
    try
    {
       value = new Long (response);
    }
    catch (NumberFormatException nfe)
    {
       value = new Long (0);
    }

    // put string into new bean
    try
    {
      // A failed set is only logged, and the bean is still written below.
      setBeanValue (myBean, fieldName, value);
    }
    catch (Exception e)
    {
      DebugOutput.log (TopLevelDataCollector.dataCollectionDebug,1,
        "DC: CimOperatingSystemLongHandler.writeCimData setBeanValue failure: "+e);
    }

    // did anything change?
    // the "emptyBean" flag tells us that the object didn't exist, so it should be written out anyway
    retVal = writeDataBean (myBean, dop, (myBean.getOperatingSystem_LUID () != null),
      CIM_CLASS_LUID_NAME);

    return (retVal);
  }
}
