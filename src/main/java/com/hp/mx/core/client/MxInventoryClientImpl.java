/*
 * Forwards inventory-snapshot and snapshot-comparison requests from a client to an inventory
 * controller and hands back the controller's answers unchanged. Almost every method draws a fresh
 * transaction from the shared session, passes it with the caller's arguments to the controller,
 * and returns the result. Any RemoteException is traced and turned into an
 * MxSessionClosedException, which needs no throws clause and so must be unchecked. Only
 * removeReports calls the controller without a transaction.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxInventoryControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.comparison.MxNodeSnapshot;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

/**
 Is the client-side implementation of the MxInventoryControllerIfc.
*/
public class MxInventoryClientImpl extends MxClientImpl
    implements MxInventoryClient {

  /******************************************
   *   Static fields                       
   ******************************************/

   private static final MxTracer DEBUG = new MxTracer(MxInventoryClientImpl.class);

  /******************************************
   *   Fields                              
   ******************************************/

   protected MxInventoryControllerIfc myController;
   /**
    * Session that hands out the transaction for each forwarded call; it is shared with whoever
    * built this client.
    */
   protected MxSessionClientImpl mySession;


  /******************************************
   *   Constructors                        
   ******************************************/

  public MxInventoryClientImpl(MxSessionClientImpl sessionManager, MxInventoryControllerIfc invController) {
    // The same controller goes both to the base class and to myController, so the base class and
    // these methods talk to one controller.
    super(invController);
    final String METHODNAME = "MxInventoryControllerImpl(MxSessionManager,MxInventoryControllerIfc)";
    DEBUG.enter(METHODNAME);
    mySession = sessionManager;
    myController = invController;
    DEBUG.exit(METHODNAME);
  }

  /******************************************
   *   Public methods
   *   (implements MxInventoryClient)                        
   ******************************************/
  
  public List getNodeSnapshots(long jobId, String nodeId) throws MxInvalidTransactionException, MxFailedAuthenticationException {
  
    final String METHODNAME = "getNodeSnapshots(MxObjectID)";

        DEBUG.enter(METHODNAME);

        List snapshots = null;

        try {
            // A new transaction is drawn for every call, before the controller runs. If
            // nextTransaction throws MxInvalidTransactionException, that exception reaches the
            // caller without passing through the catch below.
            snapshots = myController.getNodeSnapshots(mySession.nextTransaction(),jobId,nodeId);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            // Exit is traced before the rethrow so every enter in the trace still has a matching
            // exit.
            DEBUG.exit(METHODNAME);
            // Any remote failure is reported to the caller as a closed session, whatever its real
            // cause.
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHODNAME);

        return snapshots;

  }

  public List getNodeSnapshots(MxObjectID nodeId) throws MxInvalidTransactionException, MxFailedAuthenticationException {

        final String METHODNAME = "getNodeSnapshots(MxObjectID)";

        DEBUG.enter(METHODNAME);

        List snapshots = null;

        try {
            // Same pattern as the overload above, but the node is named only by its MxObjectID,
            // with no job id.
            snapshots = myController.getNodeSnapshots(mySession.nextTransaction(), nodeId);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHODNAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHODNAME);

        return snapshots;
  }
  
  public MxNodeSnapshot getNodeSnapshot(long jobID, String nodeID, long snapshotID) 
      throws MxInvalidTransactionException, MxFailedAuthenticationException{
    final String METHODNAME = "getNodeSnapshot(MxObjectID,long)";
    DEBUG.enter(METHODNAME);
    MxNodeSnapshot snapshot = null;
    try {
      // A single snapshot is picked out by job id, node id and snapshot id together, and is
      // returned as the controller gives it.
      snapshot = myController.getNodeSnapshot(mySession.nextTransaction(), jobID, nodeID, snapshotID);
    }
    catch(RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHODNAME);
            throw new MxSessionClosedException();
    }
    DEBUG.exit(METHODNAME);
    return snapshot;
  }
  
  public List getComparableCategory(String osType)
    throws MxInvalidTransactionException, MxFailedAuthenticationException{
    final String METHODNAME = "getComparableCategory(osType)";
    DEBUG.enter(METHODNAME);
    List category = null;
    try
    {
      // The controller's list for this OS type is returned as is; null is never swapped for an
      // empty list here.
      category = myController.getComparableCategory(mySession.nextTransaction(),osType);
    }
    catch(RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHODNAME);
            throw new MxSessionClosedException();
    }
    DEBUG.exit(METHODNAME);
    return category;
  }
  
  public String getNodesOsType(List nodeIdList)
    throws MxInvalidTransactionException, MxFailedAuthenticationException{
    final String METHODNAME = "getNodeOsType(List)";
    DEBUG.enter(METHODNAME);
    String osType = null;
    try
    {
      // The whole list of node ids goes in one call, and a single OS type string comes back.
      osType = myController.getNodesOsType(mySession.nextTransaction(),nodeIdList);
    }
    catch(RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHODNAME);
            throw new MxSessionClosedException();
    }
    DEBUG.exit(METHODNAME);
    return osType;
  }
  
  public boolean compareSnapshots(List category, List nodeList, String osType, int baseLine, Locale theContextLocale, int sessionID) 
    throws MxInvalidTransactionException, MxFailedAuthenticationException {
    final String METHODNAME = "compareSnapshots()";
    DEBUG.enter(METHODNAME);
    // This starting value is never returned: the call either overwrites it or the catch throws.
    boolean canGo = true;
    try {
      // Locale and session id are passed straight through; the boolean result is whatever the
      // controller returns.
      canGo = myController.compareSnapshots(mySession.nextTransaction(), category, nodeList, osType, baseLine, theContextLocale,sessionID);
    }
    catch(RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHODNAME);
            throw new MxSessionClosedException();
    }
    DEBUG.exit(METHODNAME);
    return canGo;
  }
  
  public boolean isDiffReportDone(int session) throws MxInvalidTransactionException, MxFailedAuthenticationException {
    final String METHODNAME= "isDiffReportDone()";
    DEBUG.enter(METHODNAME);
    // As with canGo, this starting value is only a placeholder that is always overwritten or
    // abandoned by a throw.
    boolean done = true;
    try
    {
      // The int session here is a caller-supplied report session, separate from the transaction
      // drawn from mySession.
      done = myController.isDiffReportDone(mySession.nextTransaction(), session);
    }
    catch (RemoteException e)
    {
      DEBUG.exception(e);
      DEBUG.exit(METHODNAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHODNAME);
    return done;
  }
  
  public String getDiffReportStatus(int sessionID) throws MxInvalidTransactionException, MxFailedAuthenticationException {
    final String METHODNAME = "getDiffReportStatus(int)";
    DEBUG.enter(METHODNAME);
    String result = null;
    try
    {
      // Returns the controller's status text for the report session as is, so callers must allow
      // for null.
      result = myController.getDiffReportStatus(mySession.nextTransaction(), sessionID);
    }
    catch ( RemoteException e)
    {
      DEBUG.exception(e);
      DEBUG.exit(METHODNAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHODNAME);
    return result;
  }

  public long getDiffReportTime(int sessionID) throws MxInvalidTransactionException, MxFailedAuthenticationException {
    final String METHODNAME = "getDiffReportTime(int)";
    DEBUG.enter(METHODNAME);
    // A result of 0 can only come from the controller itself, since a failed call throws instead
    // of returning.
    long time = 0;
    try
    {
      time = myController.getDiffReportTime(mySession.nextTransaction(), sessionID);
    }
    catch (RemoteException e )
    {
      DEBUG.exception(e);
      DEBUG.exit(METHODNAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHODNAME);
    return time;
  }
  
  public void removeReports(int session) throws MxInvalidTransactionException, MxFailedAuthenticationException {
    final String METHODNAME ="removeReports(int)";
    DEBUG.enter(METHODNAME);
    try 
    {
      // Unlike every other method here, no transaction is drawn from mySession, so this call does
      // not advance the session's transaction sequence.
      myController.removeReports(session);
    }
    catch ( RemoteException e )
    {
      DEBUG.exception(e);
      DEBUG.exit(METHODNAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHODNAME);
  }

}
