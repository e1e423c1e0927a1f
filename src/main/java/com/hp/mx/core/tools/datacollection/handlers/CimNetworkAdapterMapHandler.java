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
 * Sets FullDuplex on an adapter. The adapter index comes from the hex response, and the duplex
 * text comes from a second response with poll id 524 that shares the same index string.
 */
public class CimNetworkAdapterMapHandler extends GenericStringHandler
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
      "DC: CimNetworkAdapterMapHandler.writeCimData begin");

    boolean retVal = true;

    // get the duplex value and flag if not there
    PolledDataResponse duplexPdr = getMatchingPDR (parsedResponse, 524, myKeys);
    if (duplexPdr == null)
      return (retVal);

    // reverse the byte order of the hex response and parse it as the adapter index
    String in = parsedResponse.getParsedResponseString ();
    // Reads the first 8 hex characters as four bytes in reverse order, so "0A000000" gives
    // "0000000A", which is 10. A response shorter than 8 characters throws
    // StringIndexOutOfBoundsException, and this call does not catch it.
    String hex = in.substring (6, 8)+in.substring (4, 6)+
                 in.substring (2, 4)+in.substring (0, 2);
    String mappedIndex = null;
    try
    {
      // A value above 7FFFFFFF is too large for parseInt and throws, which leads to the skip
      // below.
      int value = Integer.parseInt (hex, 16);
      mappedIndex = Integer.toString (value);
    }
    catch (NumberFormatException nfe)
    {
      mappedIndex = null;
    }

    if (mappedIndex == null)
      return (retVal);

    // find our node
    MxNode device = null;
    try
    {
      device = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject (DeviceKey);
    }
    catch (MxUndefinedNodeException ex)
    {
      return (retVal);
    }

    // get information for our DataBean
    CIM_NetworkAdapter myBean = new CIM_NetworkAdapter ();
    myBean.setNodeID (new Long (DeviceKey));
    myBean.setSnapshotID (new Long (snapShotId));
    myBean.setCreationClassName (CIM_CLASS_NAME);

    // make the connection back to system
    myBean.setSystemCreationClassName ("CIM_ComputerSystem");
    myBean.setSystemName (device.getDeviceNameStandard ());

    // the secondary index in this case is adapatkey
    myBean.setDeviceID (mappedIndex);

    // what do we get
    String input = duplexPdr.getParsedResponseString ();

    // get ready to write it out
    DataOperations dop = new DataOperations ();

    // look for an existing DataBean
    myBean = (CIM_NetworkAdapter)checkDataBean (myBean, dop);

    // if we have to fault in a bean for a property update, make sure we at least have a name
    if (myBean.getNetworkAdapter_LUID () == null)
      myBean.setName ("");

    // do we have a valid response object?
    Boolean value = new Boolean (input.equals ("full (3)"));
    myBean.setFullDuplex (value);

    // did anything change?
    // the "emptyBean" flag tells us that the object didn't exist, so it should be written out anyway
    retVal = writeDataBean (myBean, dop, (myBean.getNetworkAdapter_LUID () != null),
                            CIM_CLASS_LUID_NAME);

    return (retVal);
  }

  /**
   * myKeys is shared across calls and holds earlier responses. The first call only stores its
   * response and returns null. Later calls search for an entry with the same index string and the
   * given poll id.
   */
  private PolledDataResponse getMatchingPDR (PolledDataResponse parsedResponse, int matchPollId, Vector myKeys)
  {
        // get the index
        PolledDataResponse retPdr = null;
        if (myKeys.size () == 0)
        {
          // The vector is modified here, and only while it is empty.
          myKeys.add (parsedResponse); // we'll come back later for this one
          retPdr = null;
        }
        else
        {
          // it's not the first one, prepare for comparison
          String indexStr = parsedResponse.getIndexString ();
          for (int i = 0; i < myKeys.size (); i++)
          {
            Object o = myKeys.elementAt (i);
            if (o instanceof PolledDataResponse)
            {
              PolledDataResponse pdr = (PolledDataResponse)o;
              // Both the stored and the current index strings must be non-null, or this comparison
              // throws.
              if (pdr.getIndexString ().equals (indexStr) &&
                  (pdr.getPolledItem ().getPollId () == matchPollId))
              {
                retPdr = pdr;
                break;
              }
            }
          }
        }

    return (retPdr);
  }
}
