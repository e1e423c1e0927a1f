/*
 * Holds one client-side connection to a session manager and hands out per-area client objects
 * bound to it. startSession looks up the session manager for a user and locale and then gets the
 * session from it. Later remote calls take a fresh transaction from that session through
 * nextTransaction, so startSession has to run first. Each getter builds its client on first use
 * from this object and a controller interface fetched from the session manager, then caches it in
 * a field. Event listeners share one dispatcher, which is registered with the session manager on
 * the first addListener and unregistered when the local listener count falls to zero.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.AlertControllerIfc;
import com.hp.mx.core.controllers.DiscoveryControllerIfc;
import com.hp.mx.core.controllers.FolderControllerIfc;
import com.hp.mx.core.controllers.MxAuthControllerIfc;
import com.hp.mx.core.controllers.MxCollectionControllerIfc;
import com.hp.mx.core.controllers.MxDynamicStatusControllerIfc;
import com.hp.mx.core.controllers.MxInventoryControllerIfc;
import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.controllers.MxJobControllerIfc;
import com.hp.mx.core.controllers.MxNodeControllerIfc;
import com.hp.mx.core.controllers.MxNodeGroupControllerIfc;
import com.hp.mx.core.controllers.MxQueryControllerIfc;
import com.hp.mx.core.controllers.MxServerControllerIfc;
import com.hp.mx.core.controllers.MxToolBoxControllerIfc;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.MxToolControllerIfc;
import com.hp.mx.core.controllers.MxUserControllerIfc;
import com.hp.mx.core.controllers.MxWMIProxyControllerIfc;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.controllers.TaskControllerIfc;
import com.hp.mx.core.daemon.MxClientSession;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManagerFailedConnectionException;
import com.hp.mx.core.daemon.MxSessionManagerIfc;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxRemoteEventProxyIfc;
import com.hp.mx.core.event.MxRemoteEventProxyImpl;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxNonexistentFileException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Implements MxSessionClient by keeping the session manager, the session and the cached per-area
 * clients in fields that the methods below read and reset.
 */
public class MxSessionClientImpl implements MxSessionClient{

  // these constants are used for debugging
  private static final String TRACER_NAME = "MxSessionClientImpl";
  /**
   * Shared by every instance; each method pairs an enter call with an exit call, and the exit call
   * is repeated before each throw so traces stay balanced.
   */
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  // these are needed for all session startups
  protected MxSessionManagerIfc  mySessionManager = null;
  protected MxClientSession mySession = null;

  // Here is the client level listener delegate
  private MxRemoteEventProxyIfc myEventDispatcher = null;
  /**
   * Counts addListener calls made against the current dispatcher; addListener resets it to 0
   * whenever it creates a new dispatcher.
   */
  private int myListenerCount;

  // List of errors
  protected static final String CONNECTION_FAILED = "Lost the connection with the database.";
  protected static final String NOT_IMPLEMENTED = "This method has not yet been implemented: ";

    /*Function to set the local jvm flag
     */
    public void setIsLocalJvm(boolean localState) {
        // When true, getJobClient, getTaskClient and getToolClient wrap default controllers
        // directly instead of asking the session manager; a client that is already cached is not
        // rebuilt, so the flag must be set before the first call to those getters.
        isLocal = localState;
    }
  // Currently logged in user
  protected MxUserName myCurrentUserName = null;

  // Client logic to automatically grab the interface controller
  protected MxDynamicStatusClient myDynamicStatusClient = null;
  /**
   * Each client below stays null until its getter first runs, and later calls return the same
   * object.
   */
  protected MxUserClient myUserClient = null;
  protected MxQueryClient myQueryClient = null;
  protected FolderClient myFolderClient = null;
  protected MxNodeClient myNodeClient = null;
  protected MxNodeGroupClient myNodeGroupClient = null;
  protected MxServerClient myServerClient = null;
  protected MxAuthClient myAuthClient = null;
  protected MxInventoryClient myInventoryClient = null;
  protected MxToolClient myToolClient = null;
  protected MxToolBoxClient myToolBoxClient = null;
  protected MxJobClient myJobClient = null;
  protected TaskClient myTaskClient = null;
  protected DiscoveryClient myDiscoveryClient = null;
  protected AlertClient myAlertClient = null;
  protected MxWMIProxyClient myWmiProxyClient = null;
  protected VCRepositoryClient myVCRepositoryClient = null;
  protected MxCollectionClient myCollectionClient = null;
  /**
   * Read only by the job, task and tool getters to choose between the local and remote client
   * implementations.
   */
  private boolean isLocal= false;


  /**
   * Returns the current user name
   * @return The current user name
   */
  MxUserName getUserName() {
    String METHOD_NAME ="getUserName()";
    DEBUG.enter(METHOD_NAME);

    // With no session there is no user to read, so this throws MxSessionClosedException instead of
    // returning null.
    if(null == mySession) {
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }

    // Reads the name from the session's user ID rather than from myCurrentUserName, and casts that
    // object name to MxUserName.
    MxUserName username = (MxUserName) mySession.getUserID().getObjectName();

    DEBUG.exit(METHOD_NAME);

    return username;
  }


  /**
   * Returns the next transaction to be used by the session manager
   * @return The next transaction
   */
  MxTransaction nextTransaction() throws MxFailedAuthenticationException {
    String METHOD_NAME ="nextTransaction()";
    DEBUG.enter(METHOD_NAME);

    // Every controller lookup, lease renewal, session-user fetch and session removal in this class
    // gets its transaction here, so each remote request carries a new one.
    if(null == mySession) {
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }

      MxTransaction transaction = mySession.getNextTransaction();

    DEBUG.exit(METHOD_NAME);

    return transaction;
  }

    /**
     * Works like nextTransaction, with the same closed-session guard, but asks the session for a
     * local transaction instead.
     */
    MxTransaction nextLocalTransaction() throws MxFailedAuthenticationException {
    String METHOD_NAME ="nextTransaction()";
    DEBUG.enter(METHOD_NAME);

    if(null == mySession) {
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }

      MxTransaction transaction = mySession.getNextLocalTransaction();

    DEBUG.exit(METHOD_NAME);

    return transaction;
  }

  public void startSession(MxUserName userName, Locale sessionLocale)
    throws MxFailedAuthenticationException, MxInvalidTransactionException,
    MxObjectPersistenceException, MxUndefinedUserException, MxSessionManagerFailedConnectionException
  {
    final String METHOD_NAME ="startSession()";
    DEBUG.enter(METHOD_NAME);
    // This check runs only when assertions are enabled; otherwise a null name fails at toString
    // below.
    assert null != userName;

    // if the user is already logged in, then end the session
    if ( null != myCurrentUserName ) {
      endSession();
    }

    // The name is stored before connecting, and the null-manager path below sets it back to null;
    // the exceptions caught further down leave it set.
    myCurrentUserName = userName;

    // Authentication failures are rethrown unchanged so callers can tell them apart. Missing-file
    // and bad-name errors become a plain MxSessionClosedException, and RMI lookup or transport
    // errors become one built with the argument 1.
    try {

      // Keys are set up only when authentication is not already enabled.
      if(!MxAuthenticate.isAuthenticationEnabled())
		MxAuthenticate.setKeys();
    	
      // Looks up the manager by the user name's string form together with the requested locale.
      mySessionManager = MxUtility.getSessionMgrIfc(myCurrentUserName.toString(), sessionLocale);

        // A null manager is reported as a failed connection rather than as a closed session, and
        // the user name is cleared first.
        if (null == mySessionManager) {
          MxSessionManagerFailedConnectionException e = new MxSessionManagerFailedConnectionException();
          DEBUG.log("Failed to get Session Manager");
          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          myCurrentUserName = null;
          throw(e);
        }

      // The session is what nextTransaction draws on; fetching it completes the start.
      mySession = mySessionManager.getSession();

    } catch (MxFailedAuthenticationException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }  catch (MxNonexistentFileException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    } catch (MxInvalidObjectNameException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    } catch (java.rmi.NotBoundException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException(1);
    } catch (java.rmi.RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException(1);
    }

    DEBUG.exit(METHOD_NAME);
  }

  public void endSession() throws MxFailedAuthenticationException, MxInvalidTransactionException{
    String METHOD_NAME ="endSession()";
    DEBUG.enter(METHOD_NAME);

    try {
      // Server-side cleanup runs only when both the manager and the session exist.
      // removeAllListeners runs before removeSession while mySessionManager is still set, because
      // it needs the manager to unregister the dispatcher.
      if ((null != mySessionManager)&&(null != mySession)) {
        removeAllListeners();

      try {
        // The removal request takes a fresh transaction from the very session being removed.
        mySessionManager.removeSession(nextTransaction());
      } catch ( MxInvalidTransactionException e ) {}  // OK if invalid transaction here

      }

      // Each cached client that can hold its own listeners is told to drop them before its
      // reference is cleared below.
      if (null != myUserClient) {
        myUserClient.removeAllListeners();
      }
      if (null != myNodeClient) {
        myNodeClient.removeAllListeners();
      }
      if (null != myNodeGroupClient) {
        myNodeGroupClient.removeAllListeners();
      }
      if (null != myAuthClient) {
        myAuthClient.removeAllListeners();
      }
      if (null != myDynamicStatusClient) {
        myDynamicStatusClient.removeAllListeners();
      }
      if (null != myToolClient) {
        myToolClient.removeAllListeners();
      }
      if (null != myJobClient) {
        myJobClient.removeAllListeners();
      }
      if (null != myTaskClient) {
        myTaskClient.removeAllListeners();
      }
      if (null != myWmiProxyClient) {
        myWmiProxyClient.removeAllListeners();
      }

      } catch (MxSessionClosedException e ) {
        // A closed-session or remote failure during cleanup is only logged, so the field resets
        // below still run in those cases.
        DEBUG.exception(e);
    } catch (java.rmi.RemoteException e) {
      DEBUG.exception(e);
    }

    // After these resets, nextTransaction and getUserName throw until startSession runs again, and
    // the clients set to null here are rebuilt on their next use.
    myCurrentUserName = null;
    mySessionManager = null;
    mySession = null;
    myUserClient = null;
    myNodeClient = null;
    myNodeGroupClient = null;
    myAuthClient = null;
    myDynamicStatusClient = null;
    myToolClient = null;
    myJobClient = null;
    myTaskClient = null;
    myDiscoveryClient = null;
    myWmiProxyClient = null;
    myVCRepositoryClient = null;
    myAlertClient = null;


    DEBUG.exit(METHOD_NAME);

  }

   public void setSessionLocale(Locale localeToUse) {

      assert localeToUse != null;
      // Changes the locale on the live session, so a session must already have been started.
      mySession.setLocale(localeToUse);
  }

  public long getLeasePeriod() {
    String METHOD_NAME = "getLeasePeriod()";
    DEBUG.enter(METHOD_NAME);

    // Stays 0 when no session is open, so callers get 0 instead of an exception in that case.
    long leasePeriod = 0;
    try {
      if ((null != mySessionManager)&&(null != mySession)) {
        // A RemoteException from the manager turns into MxSessionClosedException.
        leasePeriod = mySessionManager.getLeasePeriod();
      }
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);
    return leasePeriod;
  }

  public MxUser getSessionUser() throws MxFailedAuthenticationException, MxInvalidTransactionException {
    String METHOD_NAME = "getSessionUser()";
    DEBUG.enter(METHOD_NAME);

    // Stays null when there is no open session; otherwise the manager looks up the user with a
    // fresh transaction.
    MxUser user = null;
    try {
      if ((null != mySessionManager)&&(null != mySession)) {
        user = mySessionManager.getSessionUser(nextTransaction());
      }
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);
    return user;

  }

  public void renewLease() throws MxFailedAuthenticationException, MxInvalidTransactionException {
    String METHOD_NAME = "renewLease()";
    DEBUG.enter(METHOD_NAME);

    try {
      // With no open session the lease is simply not renewed, and nothing is thrown.
      if ((null != mySessionManager)&&(null != mySession)) {
        mySessionManager.renewLease(nextTransaction());
      }
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);
  }

  public FolderClient getFolderClient() throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
      String METHOD_NAME ="getFolderClient()";

      DEBUG.enter(METHOD_NAME);

      // Built once: the folder controller is fetched with a fresh transaction and wrapped together
      // with a reference to this object. Before a session exists, nextTransaction throws
      // MxSessionClosedException.
      if (null == myFolderClient) {
          FolderControllerIfc folderIfc = null;

          try {
              folderIfc = mySessionManager.getFolderControllerIfc(nextTransaction());
          } catch (java.rmi.RemoteException e) {
              DEBUG.exception(e);
              DEBUG.exit(METHOD_NAME);
              throw new MxSessionClosedException();
          }

          myFolderClient = new FolderClientImpl(this, folderIfc);
      }

    DEBUG.exit(METHOD_NAME);
    return myFolderClient;
  }

  public MxAuthClient getAuthClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getAuthClient()";

    DEBUG.enter(METHOD_NAME);

    // Same lazy pattern as the folder client; a RemoteException during the controller lookup
    // becomes MxSessionClosedException and leaves the field null, so a later call tries again.
    if (null == myAuthClient) {
      MxAuthControllerIfc authIfc = null;

      try {
        authIfc = mySessionManager.getAuthControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myAuthClient = new MxAuthClientImpl(this, authIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myAuthClient;
  }

  public MxNodeClient getNodeClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getNodeClient()";

    DEBUG.enter(METHOD_NAME);

    // The node client is built once from the node controller and reused until endSession clears
    // it.
    if (null == myNodeClient) {
      MxNodeControllerIfc nodeIfc = null;

      try {
        nodeIfc = mySessionManager.getNodeControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myNodeClient = new MxNodeClientImpl(this, nodeIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myNodeClient;
  }

  public MxNodeGroupClient getNodeGroupClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getNodeGroupClient()";

    DEBUG.enter(METHOD_NAME);

    // The node-group client is built once and reused; endSession clears it after removing its
    // listeners.
    if (null == myNodeGroupClient) {
      MxNodeGroupControllerIfc nodeGroupIfc = null;

      try {
        nodeGroupIfc = mySessionManager.getNodeGroupControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myNodeGroupClient = new MxNodeGroupClientImpl(this, nodeGroupIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myNodeGroupClient;
  }

    public MxJobClient getJobClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getJobClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myJobClient) {
        // In local mode the job client wraps the default job controller directly, with no
        // transaction and no session manager call.
        if(isLocal){
            try {

                myJobClient = new MxJobClientLocalImpl(this, MxJobController.getDefaultController());
            } catch (RemoteException ex) {
            } catch (NotBoundException ex) {
            } catch (MxFailedAuthenticationException ex) {
            } catch (MxObjectPersistenceException ex) {
            }



        }
        else{
      MxJobControllerIfc jobIfc = null;

      try {

        // The remote lookup can also throw NotBoundException, which is mapped to
        // MxSessionClosedException just like a RemoteException.
        jobIfc = mySessionManager.getJobControllerIfc(nextTransaction());

      } catch (java.rmi.NotBoundException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      // Only the remote branch reaches this assignment; the local branch has already set
      // myJobClient.
      myJobClient = new MxJobClientImpl(this, jobIfc);
        }
    }

    DEBUG.exit(METHOD_NAME);
    return myJobClient;
  }

    public TaskClient getTaskClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getTaskClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myTaskClient) {
        if(isLocal){
            // In local mode the task client uses the default task controller, so no session
            // manager call or transaction is needed.
            myTaskClient = new TaskClientLocalImpl(this, TaskController.getDefaultController());
        }
        else{
      TaskControllerIfc taskIfc = null;

      try {

        // As with jobs, both NotBoundException and RemoteException from this lookup surface as
        // MxSessionClosedException.
        taskIfc = mySessionManager.getTaskControllerIfc(nextTransaction());

      } catch (java.rmi.NotBoundException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myTaskClient = new TaskClientImpl(this, taskIfc);
        }
    }

    DEBUG.exit(METHOD_NAME);
    return myTaskClient;
  }

  public MxServerClient getServerClient() throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getServerClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myServerClient) {
      MxServerControllerIfc serverIfc = null;

      try {
        // The transaction is drawn into a local variable first, which has the same effect as
        // passing nextTransaction inline as the other getters do.
        MxTransaction trans =  nextTransaction();
        serverIfc = mySessionManager.getServerControllerIfc(trans);
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myServerClient = new MxServerClientImpl(this, serverIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myServerClient;
  }


  public MxToolClient getToolClient() throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getToolClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myToolClient) {
        if(isLocal){
         // In local mode the tool client wraps the default tool controller directly.
         myToolClient = new MxToolClientLocalImpl(this, MxToolController.getDefaultController());
        }
        else{
      MxToolControllerIfc toolIfc = null;

      try {
        // In remote mode only RemoteException is mapped here; other checked exceptions from the
        // lookup go to the caller.
        toolIfc = mySessionManager.getToolControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

        myToolClient = new MxToolClientImpl(this, toolIfc);
        }
    }

    DEBUG.exit(METHOD_NAME);
    return myToolClient;
  }

  public MxInventoryClient getInventoryClient() throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getInventoryClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myInventoryClient) {
      MxInventoryControllerIfc inventoryIfc = null;

      try {
        // The inventory client is built once per instance from a controller fetched with a fresh
        // transaction.
        inventoryIfc = mySessionManager.getInventoryControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myInventoryClient = new MxInventoryClientImpl(this, inventoryIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myInventoryClient;
  }

  public MxToolBoxClient getToolBoxClient() throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getToolBoxClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myToolBoxClient) {
      MxToolBoxControllerIfc toolboxIfc = null;

      try {
        // The toolbox client follows the same fetch-once pattern, keyed on myToolBoxClient being
        // null.
        toolboxIfc = mySessionManager.getToolBoxControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myToolBoxClient = new MxToolBoxClientImpl(this, toolboxIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myToolBoxClient;
  }

  public MxUserClient getUserClient() throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getUserClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myUserClient) {
      MxUserControllerIfc userIfc = null;

      try {
        // The user client is built once and later has its listeners removed by endSession.
        userIfc = mySessionManager.getUserControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myUserClient = new MxUserClientImpl(this, userIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myUserClient;
  }

  public MxQueryClient getQueryClient() throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getQueryClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myQueryClient) {
      MxQueryControllerIfc queryIfc = null;

      try {
        // The query client is built once from the query controller fetched with a fresh
        // transaction.
        queryIfc = mySessionManager.getQueryControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myQueryClient = new MxQueryClientImpl(this, queryIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myQueryClient;
  }

    public DiscoveryClient getDiscoveryClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getDiscoveryClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myDiscoveryClient) {
      DiscoveryControllerIfc discoveryIfc = null;

      try {
        // The discovery client is built once; endSession clears the field so the next call fetches
        // a new controller.
        discoveryIfc = mySessionManager.getDiscoveryControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myDiscoveryClient = new DiscoveryClientImpl(this, discoveryIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myDiscoveryClient;
  }

    public MxDynamicStatusClient getDynamicStatusClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getDynamicStatusClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myDynamicStatusClient) {
      MxDynamicStatusControllerIfc dynamicStatusIfc = null;

      try {
        // The dynamic-status client is built once and has its listeners removed by endSession.
        dynamicStatusIfc = mySessionManager.getDynamicStatusControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myDynamicStatusClient = new MxDynamicStatusClientImpl(this, dynamicStatusIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myDynamicStatusClient;
  }

    public MxWMIProxyClient getWmiProxyClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getWmiProxyClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myWmiProxyClient) {
      MxWMIProxyControllerIfc wmiproxyIfc = null;

      try {
        // The WMI proxy client is built once and has its listeners removed by endSession.
        wmiproxyIfc = mySessionManager.getWmiProxyControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myWmiProxyClient = new MxWMIProxyClientImpl(this, wmiproxyIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myWmiProxyClient;
  }

    public VCRepositoryClient getVCRepositoryClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    if (null == myVCRepositoryClient) {
      try {
        // Fetches the controller and builds the client in one expression without tracer calls; a
        // RemoteException still becomes MxSessionClosedException after being logged.
        myVCRepositoryClient = new VCRepositoryClientImpl(this, mySessionManager.getVCRepositoryControllerIfc(nextTransaction()));
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        throw new MxSessionClosedException();
      }
    }
    return myVCRepositoryClient;
  }

    public AlertClient getAlertClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getAlertClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myAlertClient) {
      AlertControllerIfc alertIfc = null;

      try {
        // The alert client is built once; endSession clears the field.
        alertIfc = mySessionManager.getAlertControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myAlertClient = new AlertClientImpl(this, alertIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myAlertClient;
  }

     public MxCollectionClient getCollectionClient()  throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException {
    String METHOD_NAME ="getCollectionClient()";

    DEBUG.enter(METHOD_NAME);

    if (null == myCollectionClient) {
      MxCollectionControllerIfc collectionIfc = null;

      try {
        // The collection client is built once from the collection controller fetched with a fresh
        // transaction.
        collectionIfc = mySessionManager.getCollectionControllerIfc(nextTransaction());
      } catch (java.rmi.RemoteException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }

      myCollectionClient = new MxCollectionClientImpl(this, collectionIfc);
    }

    DEBUG.exit(METHOD_NAME);
    return myCollectionClient;
  }


  public void addListener(MxEventListener listener) {
    String METHOD_NAME ="addListener(MxEventListener)";
    DEBUG.enter(METHOD_NAME);
    assert null != listener;
    // The manager must be set, which means startSession has already succeeded, because the first
    // listener registers the dispatcher with it.
    assert null != mySessionManager;

    try {
      // Only the first listener creates and registers a dispatcher; later listeners are added to
      // it locally, so the manager sees one remote listener for this client.
      if (null == myEventDispatcher) {
        myEventDispatcher = new MxRemoteEventProxyImpl();
        mySessionManager.addListener(myEventDispatcher);

        // A new dispatcher starts with a count of 0, so a count left from an earlier dispatcher is
        // discarded.
        myListenerCount = 0;
      }
          myEventDispatcher.addListener(listener);
          myListenerCount++;
        } catch (java.rmi.RemoteException e) {
          // Dropping the dispatcher on failure makes the next addListener create and register a
          // new one.
          myEventDispatcher = null;
          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);
  }

  public void removeListener(MxEventListener listener) {
    String METHOD_NAME ="removeListener(MxEventListener)";
    DEBUG.enter(METHOD_NAME);
    assert listener != null;

    // With no dispatcher there is nothing to remove, so the call does nothing.
    if (null != myEventDispatcher) {
      try {
        myEventDispatcher.removeListener(listener);
                // The count drops on every call, and the dispatcher is unregistered once the count
                // reaches zero or less. For example, after two adds the second remove takes the
                // count from 1 to 0 and triggers removeAllListeners.
                myListenerCount--;

                if (myListenerCount <= 0) {
                        removeAllListeners();
                }
      } catch (java.rmi.RemoteException e) {
          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          throw new MxSessionClosedException();
      }
    }

    DEBUG.exit(METHOD_NAME);
  }

  public void removeAllListeners() {
    String METHOD_NAME ="removeAllListeners()";
    DEBUG.enter(METHOD_NAME);

    // Unregisters the whole dispatcher from the manager instead of each listener; the count is not
    // reset here, because addListener resets it when it creates the next dispatcher.
    if (null != myEventDispatcher) {
      try {
        mySessionManager.removeListener(myEventDispatcher);
        myEventDispatcher = null;
      } catch (java.rmi.RemoteException e) {
        // The dispatcher is dropped on failure as well, so a later addListener starts with a fresh
        // one.
        myEventDispatcher = null;
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw new MxSessionClosedException();
      }
    }

    DEBUG.exit(METHOD_NAME);
    }

}
