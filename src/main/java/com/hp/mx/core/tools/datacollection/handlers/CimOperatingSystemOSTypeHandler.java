package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.CIM_OperatingSystem;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * Maps a single OS type response into OSType, Caption, OtherTypeDescription and dc_OSType on
 * CIM_OperatingSystem.
 */
public class CimOperatingSystemOSTypeHandler extends GenericEnumHandler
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
      "DC: CimOperatingSystemEnumHandler.writeCimData begin");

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

    // do we have a valid response object?
    String response = parsedResponse.getParsedResponseString ();

    // The single OS type response is mapped into several columns:
    // CIM_OperatingSystem.OSType
    //   - the CIM numeric value
    // CIM_OperatingSystem.Caption
    //   - a non-numeric representation
    // CIM_OperatingSystem.OtherTypeDescription
    //   - more detail when the type is not a specific one

    // first we'll map in the numeric
    String cpqType = DCEnumMapper.lookup ("cpqHoOsType", response, "1");
    Short osType;
    try
    {
      osType = new Short (cpqType);
    }
    catch (NumberFormatException nfe)
    {
      osType = new Short ((short) 1);
    }
    myBean.setOSType (osType);

    // now the non-numeric 'caption'
    String caption = DCEnumMapper.lookup ("cpqHoOsType_caption", response, "other");
    myBean.setCaption (caption);

    // now the other type description if applicable
    if (osType.intValue() == 1 || osType.intValue() == 59)
    {
        String other = DCEnumMapper.lookup ("cpqHoOsType_other", response, "other");
        myBean.setOtherTypeDescription (other);
        myBean.setDc_OSType (other);
     }

    // otherwise map the dc_OSType from the numeric type
    if ((osType.intValue() != 1) && (osType.intValue() != 59))
    {
      String dc_OSType = DCEnumMapper.lookup ("CIM_OperatingSystem.dc_OSType", cpqType, "Unknown");
      myBean.setDc_OSType (dc_OSType);
    }

    // normalize all Windows XP variants to a single caption, type and OS type
    if (myBean.getName().startsWith("Microsoft Windows XP"))
    {
        myBean.setCaption("Windows XP");
        myBean.setDc_OSType("Windows XP");
        myBean.setOSType(new Short((short) 67));
    }

    // did anything change?
    // the "emptyBean" flag tells us that the object didn't exist, so it should be written out anyway
    retVal = writeDataBean (myBean, dop, (myBean.getOperatingSystem_LUID () != null),
      CIM_CLASS_LUID_NAME);

    return (retVal);
  }
}
