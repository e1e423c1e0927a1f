package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_NetworkAdapter;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Writes one named string property, taken from dcObject, onto the CIM_NetworkAdapter row chosen by
 * node, snapshot and response index.
 */
public class CimNetworkAdapterMacHandler extends GenericMacAddrHandler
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
      "DC: CimNetworkAdapterMacHandler.writeCimData begin");

    // Every skip path returns true, so a missing field name or an unknown node is not reported as
    // a failure.
    boolean retVal = true;
    String fieldName = dcObject.getCimHandlerInfo ();
    if ((fieldName == null) || (fieldName.length () == 0))
      return (retVal);

    // find our node
    MxNode device = null;
    try
    {
      // An undefined node ends the call without writing anything.
      device = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject (DeviceKey);
    }
    catch (MxUndefinedNodeException ex)
    {
      return (retVal);
    }

    // get information for our DataBean
    CIM_NetworkAdapter myBean = new CIM_NetworkAdapter ();
    myBean.setNodeID (new Long(DeviceKey));
    myBean.setSnapshotID (new Long(snapShotId));
    myBean.setCreationClassName (CIM_CLASS_NAME);

    // make the connection back to system
    myBean.setSystemCreationClassName ("CIM_ComputerSystem");
    // SystemName is read here, so the node lookup must come before this point.
    myBean.setSystemName (device.getDeviceNameStandard ());

    // the secondary index in this case is adapatkey
    myBean.setDeviceID (parsedResponse.getIndexString ());

    // get ready to write it out
    DataOperations dop = new DataOperations ();

    // look for an existing DataBean
    myBean = (CIM_NetworkAdapter)checkDataBean (myBean, dop);

    // if we have to fault in a bean for a property update, make sure we at least have a name
    if (myBean.getNetworkAdapter_LUID () == null)
      myBean.setName ("");

    // do we have a valid response object?
    String value = parsedResponse.getParsedResponseString ();

    // put string into new bean
    try
    {
      // A failed set is only logged, and the bean is still passed on to writeDataBean below.
      setBeanValue (myBean, fieldName, value);
    }
    catch (Exception e)
    {
      DebugOutput.log (TopLevelDataCollector.dataCollectionDebug,1,
        "DC: CimNetworkAdapterMacHandler.writeCimData setBeanValue failure: "+e);
    }

    // did anything change?
    // the "emptyBean" flag tells us that the object didn't exist, so it should be written out anyway
    retVal = writeDataBean (myBean, dop, (myBean.getNetworkAdapter_LUID () != null),
      CIM_CLASS_LUID_NAME);

    return (retVal);
  }
}
