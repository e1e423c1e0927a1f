package com.hp.mx.core.daemon;

import com.hp.mx.config.MxInit;
import com.hp.mx.core.controllers.AlertControllerIfc;
import com.hp.mx.core.controllers.AlertControllerImpl;
import com.hp.mx.core.controllers.DiscoveryControllerIfc;
import com.hp.mx.core.controllers.DiscoveryControllerImpl;
import com.hp.mx.core.controllers.FolderControllerIfc;
import com.hp.mx.core.controllers.FolderControllerImpl;
import com.hp.mx.core.controllers.MxAuthControllerIfc;
import com.hp.mx.core.controllers.MxAuthControllerImpl;
import com.hp.mx.core.controllers.MxCollectionControllerIfc;
import com.hp.mx.core.controllers.MxCollectionControllerImpl;
import com.hp.mx.core.controllers.MxDynamicStatusControllerIfc;
import com.hp.mx.core.controllers.MxDynamicStatusControllerImpl;
import com.hp.mx.core.controllers.MxInventoryControllerIfc;
import com.hp.mx.core.controllers.MxInventoryControllerImpl;
import com.hp.mx.core.controllers.MxJobControllerIfc;
import com.hp.mx.core.controllers.MxJobControllerImpl;
import com.hp.mx.core.controllers.MxNodeControllerIfc;
import com.hp.mx.core.controllers.MxNodeControllerImpl;
import com.hp.mx.core.controllers.MxNodeGroupControllerIfc;
import com.hp.mx.core.controllers.MxNodeGroupControllerImpl;
import com.hp.mx.core.controllers.MxQueryControllerIfc;
import com.hp.mx.core.controllers.MxQueryControllerImpl;
import com.hp.mx.core.controllers.MxServerControllerIfc;
import com.hp.mx.core.controllers.MxServerControllerImpl;
import com.hp.mx.core.controllers.MxToolBoxControllerIfc;
import com.hp.mx.core.controllers.MxToolBoxControllerImpl;
import com.hp.mx.core.controllers.MxToolControllerIfc;
import com.hp.mx.core.controllers.MxToolControllerImpl;
import com.hp.mx.core.controllers.MxUserControllerIfc;
import com.hp.mx.core.controllers.MxUserControllerImpl;
import com.hp.mx.core.controllers.MxWMIProxyControllerIfc;
import com.hp.mx.core.controllers.MxWMIProxyControllerImpl;
import com.hp.mx.core.controllers.TaskControllerIfc;
import com.hp.mx.core.controllers.TaskControllerImpl;
import com.hp.mx.core.controllers.VCRepositoryControllerIfc;
import com.hp.mx.core.controllers.VCRepositoryControllerImpl;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

/**
 * Remote implementation of MxSessionManagerIfc.
 */

public class MxSessionManagerImpl extends UnicastRemoteObject
	implements MxSessionManagerIfc {

	private static final String TRACER_NAME = "MxSessionManagerImpl";	
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	* Constructs an initialized MxSessionManagerImpl instance.
	*
	* @param              username  The name of the user being authenticated.
	* @param              userlocale  The locale of the calling user.
	*/
   public MxSessionManagerImpl(String username, Locale userlocale)
	 throws MxFailedAuthenticationException,
			MxObjectPersistenceException,
			MxInvalidObjectNameException,
			MxUndefinedUserException,java.rmi.RemoteException {
	  super();
	  DEBUG.enter("contructor");
	  mySessionManager = MxSessionManager.getDefaultManager();
	  DEBUG.log("after getting manager");
	  myClientSession = mySessionManager.addSession(username, userlocale);
	  DEBUG.log("after getting client session");
	  myClientSessionAvailable = true;
	  DEBUG.exit("contructor");
   }

	
	/**
	 * Gets the client session. Once this method is used, 
	 * the client session object becomes unavailable for this MxSessionManager
	 * instance. To have a new session, the caller will
	 * have to retrieve a new handler to a MxSessionManager.
	 * @return MxClientSession The unique client session for this session manager
	 * @throws MxUnavailableClientSessionError if session already requested
	 */
	public synchronized MxClientSession getSession() throws java.rmi.RemoteException {

        final String METHOD_NAME = "getSession()";
		DEBUG.log("Visiting: " + METHOD_NAME);
		if (myClientSessionAvailable) {
			myClientSessionAvailable = false;
			return myClientSession;
		}
		else {
			throw new MxUnavailableClientSessionError();
		}
	}
	


	/**
	 * Gets the Lease Time/Period. This is the amount of
	 * time the lease on the session is valid After that,
	 * if no client requested for an extension, the session
	 * will be discarded and any non committed data will be lost.
	 * @return long lease time
	 */
	public long getLeasePeriod() throws java.rmi.RemoteException {

        final String METHOD_NAME = "getLeasePeriod()";
		DEBUG.log("Visiting: " + METHOD_NAME);
		return mySessionManager.getLeasePeriod();
	}

    /**
	 * Gets the current user that is associated with this session.
	 * @param transaction Transaction on which to get the session user
	 * @return MxUser
	 */

    public MxUser getSessionUser(MxTransaction transaction)
		throws MxInvalidTransactionException, java.rmi.RemoteException {

        final String METHOD_NAME = "getSessionUser()";
		DEBUG.log("Visiting: " + METHOD_NAME);
		return mySessionManager.getSessionUser(transaction);
	}

	/**
	 * Dangerous, use with care ! This method removes the session 
	 * underlying this MxSessionManager handler. 
	 *
	 * @param transaction Transaction whose session is removed
	 * @throws MxInvalidTransactionException invalid transaction object
	 */
    public void removeSession(MxTransaction transaction) 
	 throws MxInvalidTransactionException, java.rmi.RemoteException {

        final String METHOD_NAME = "removeSession(MxTransaction)";
		DEBUG.log("Visiting: " + METHOD_NAME);													
		mySessionManager.removeSession(transaction);
	}

	/**
	 * Renews the session lease. Should be used by client to remain alive
	 * @param myTransaction Transaction to check before extending lease
	 * @throws MxInvalidTransactionException invalid transaction passed
	 */
    public void renewLease(MxTransaction myTransaction)
	 throws MxInvalidTransactionException, java.rmi.RemoteException {

        final String METHOD_NAME = "renewLease(MxTransaction)";
		DEBUG.log("Visiting: " + METHOD_NAME);												
		mySessionManager.renewLease(myTransaction);
	}
	

	/* Manager ifc for each area of the core
	*/

	/**
	 * Gets the Folder Controller Interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return FolderControllerIfc
	 * @throws MxObjectPersistenceException
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized FolderControllerIfc getFolderControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {

        final String METHOD_NAME = "getFolderControllerIfc(MxTransaction)";						
		DEBUG.enter("getFolderControllerIfc(MxTransaction)");
		
		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);
		
		if (null == myFolderControllerImpl)
			myFolderControllerImpl = new FolderControllerImpl();
		DEBUG.exit("getFolderControllerIfc(MxTransaction)");											
		return  myFolderControllerImpl;			
	}

	/**
	 * Gets the Authentication Controller Interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxAuthControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxAuthControllerIfc getAuthControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getAuthControllerIfc(MxTransaction)";
		DEBUG.enter("getAuthControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
	    mySessionManager.verifyTransaction(myTransaction,null);
																					
		if (null == myAuthControllerImpl)
			myAuthControllerImpl = new MxAuthControllerImpl();
		DEBUG.exit("getAuthControllerIfc(MxTransaction)");													
		return  myAuthControllerImpl;
	}
	
	/**
	 * Get the Dynamic Status Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxDynamicStatusControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxDynamicStatusControllerIfc getDynamicStatusControllerIfc(
			   MxTransaction myTransaction) 
			   throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException  {
		final String METHOD_NAME = "getDynamicStatusControllerIfc(MxTransaction)";
		DEBUG.enter("getDynamicStatusControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);
																					
		if (null == myDynamicStatusControllerImpl)
			myDynamicStatusControllerImpl = new MxDynamicStatusControllerImpl();
		DEBUG.exit("getDynamicStatusControllerIfc(MxTransaction)");													
		return  myDynamicStatusControllerImpl;
	}
	
	/**
	 * Gets the Node Controller Interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxNodeControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxNodeControllerIfc getNodeControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getNodeControllerIfc(MxTransaction)";
		DEBUG.enter("getNodeControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);
																					
		if (null == myNodeControllerImpl)
			myNodeControllerImpl = new MxNodeControllerImpl();
		DEBUG.exit("getNodeControllerIfc(MxTransaction)");													
		return  myNodeControllerImpl;
	}

	/**
	 * Get the Server Controller interface. Errors during verification
	 * or creation are only logged.
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxServerControllerIfc
	 */

	public synchronized MxServerControllerIfc getServerControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getServerControllerIfc(MxTransaction)";
		DEBUG.enter("getServerControllerIfc(MxTransaction)");

        try {
			// Verifying the transaction is valid
			mySessionManager.verifyTransaction(myTransaction,null);
																					
			if (null == myServerControllerImpl)
				myServerControllerImpl = new MxServerControllerImpl();
		}
		catch (Exception e) {
			DEBUG.log("EXCEPTION = " + e);			
		}

		DEBUG.exit("getServerControllerIfc(MxTransaction)");													
		return  myServerControllerImpl;
	}

	/**
	 * Get the Node Group Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxNodeGroupControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxNodeGroupControllerIfc getNodeGroupControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getNodeGroupControllerIfc(MxTransaction)";
		DEBUG.enter("getNodeGroupControllerIfc(MxTransaction)");

        // Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myNodeGroupControllerImpl)
			myNodeGroupControllerImpl = new MxNodeGroupControllerImpl();
		DEBUG.exit("getNodeGroupControllerIfc(MxTransaction)");													
		return  myNodeGroupControllerImpl;
	}

	/**
	 * Get the Query Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxQueryControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxQueryControllerIfc getQueryControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getQueryControllerIfc(MxTransaction)";
		DEBUG.enter("getQueryControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myQueryControllerImpl)
			myQueryControllerImpl = new MxQueryControllerImpl();
		DEBUG.exit("getQueryControllerIfc(MxTransaction)");													
		return  myQueryControllerImpl;
	}

	/**
	 * Get the MxToolBox Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxToolBoxControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxToolBoxControllerIfc getToolBoxControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getToolBoxControllerIfc(MxTransaction)";
		DEBUG.enter("getToolBoxControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myToolBoxControllerImpl)
			myToolBoxControllerImpl = new MxToolBoxControllerImpl();
		DEBUG.exit("getToolBoxControllerIfc(MxTransaction)");													
		return  myToolBoxControllerImpl;
	}

	/**
	 * Get the Job Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxJobControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxJobControllerIfc getJobControllerIfc(MxTransaction myTransaction)
		throws MxInvalidTransactionException, MxFailedAuthenticationException,
		       MxObjectPersistenceException, NotBoundException, java.rmi.RemoteException {
		final String METHOD_NAME = "getJobControllerIfc(MxTransaction)";
		DEBUG.enter("getJobControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myJobControllerImpl)
			myJobControllerImpl = new MxJobControllerImpl();
		DEBUG.exit("getJobControllerIfc(MxTransaction)");									
		return  myJobControllerImpl;
	}

	/**
	 * Get the Task Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return TaskControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized TaskControllerIfc getTaskControllerIfc(MxTransaction myTransaction)
		throws MxInvalidTransactionException, MxFailedAuthenticationException,
			   MxObjectPersistenceException, NotBoundException, java.rmi.RemoteException {
		final String METHOD_NAME = "getTaskControllerIfc(MxTransaction)";
		DEBUG.enter("getTaskControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myTaskControllerImpl)
			myTaskControllerImpl = new TaskControllerImpl();
		DEBUG.exit("getTaskControllerIfc(MxTransaction)");									
		return  myTaskControllerImpl;
	}
	
	/**
	 * Get the Discovery Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return DiscoveryControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */	
	
	public synchronized DiscoveryControllerIfc getDiscoveryControllerIfc(MxTransaction myTransaction)
		throws MxInvalidTransactionException, java.rmi.RemoteException, MxObjectPersistenceException {
		final String METHOD_NAME = "getDiscoveryControllerIfc(MxTransaction)";
		DEBUG.enter("getDiscoveryControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myDiscoveryControllerImpl)
			myDiscoveryControllerImpl = new DiscoveryControllerImpl();
		DEBUG.exit("getDiscoveryControllerIfc(MxTransaction)");													
		return  myDiscoveryControllerImpl;
	}

	/**
	 * Get the Alert Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return AlertControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */	
	
	public synchronized AlertControllerIfc getAlertControllerIfc(MxTransaction myTransaction)
		throws MxInvalidTransactionException, java.rmi.RemoteException, MxObjectPersistenceException {
		final String METHOD_NAME = "getAlertControllerIfc(MxTransaction)";
		DEBUG.enter("getAlertControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myAlertControllerImpl)
			myAlertControllerImpl = new AlertControllerImpl();
		DEBUG.exit("getAlertControllerIfc(MxTransaction)");													
		return  myAlertControllerImpl;
	}

	/**
	 * Get the Tool Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxToolControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxToolControllerIfc getToolControllerIfc(MxTransaction myTransaction)
										throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getToolControllerIfc(MxTransaction)";
		DEBUG.enter("getToolControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myToolControllerImpl)
			myToolControllerImpl = new MxToolControllerImpl();
		DEBUG.exit("getToolControllerIfc(MxTransaction)");													
		return  myToolControllerImpl;
	}

	/**
	 * Get the MxUser Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxUserControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxUserControllerIfc getUserControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getUserControllerIfc(MxTransaction)";
		DEBUG.enter("getUserControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myUserControllerImpl)
			myUserControllerImpl = new MxUserControllerImpl();
		DEBUG.exit("getUserControllerIfc(MxTransaction)");													
		return  myUserControllerImpl;
	}

	/**
	 * Get the MxInventory Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxInventoryControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxInventoryControllerIfc getInventoryControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getInventoryControllerIfc(MxTransaction)";
		DEBUG.enter("getInventoryControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myInventoryControllerImpl)
			myInventoryControllerImpl = new MxInventoryControllerImpl();
		DEBUG.exit("getInventoryControllerIfc(MxTransaction)");													
		return  myInventoryControllerImpl;
	}
	
		/**
	 * Get the Collection Controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxCollectionControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxCollectionControllerIfc getCollectionControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getCollectionControllerIfc(MxTransaction)";
		DEBUG.enter("getCollectionControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myCollectionControllerImpl)
			myCollectionControllerImpl = new MxCollectionControllerImpl();
		DEBUG.exit("getCollectionControllerIfc(MxTransaction)");													
		return  myCollectionControllerImpl;
	}
	/**
	 * Get the Remote interface for the WMI sevice proxy:
	 * @param myTransaction The transaction on which to get the interface
	 * @return MxWMIProxyControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */

	public synchronized MxWMIProxyControllerIfc getWmiProxyControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getWmiProxyControllerIfc(MxTransaction)";
		DEBUG.enter("getWmiProxyControllerIfc(MxTransaction)");

		// Verifying the transaction is valid
		mySessionManager.verifyTransaction(myTransaction,null);

		if (null == myWmiProxyControllerImpl)
			myWmiProxyControllerImpl = new MxWMIProxyControllerImpl();
		DEBUG.exit("getWmiProxyControllerIfc(MxTransaction)");													
		return  myWmiProxyControllerImpl;
	}

	/**
	 * Get the software repository controller interface
	 * @param myTransaction The transaction on which to get the interface
	 * @return VCRepositoryControllerIfc
	 * @throws MxInvalidTransactionException if transaction is not valid
	 */
	public synchronized VCRepositoryControllerIfc getVCRepositoryControllerIfc(MxTransaction myTransaction)
		throws java.rmi.RemoteException, MxInvalidTransactionException, MxObjectPersistenceException {
		mySessionManager.verifyTransaction(myTransaction,null);
		if (null == myVCRepositoryControllerImpl)
			myVCRepositoryControllerImpl = new VCRepositoryControllerImpl();
		return  myVCRepositoryControllerImpl;
	}

	
	/**
	 * Get the MxDaemonDebug interface
	 * @return MxDaemonDebugIfc
	 * @throws RemoteException
	 */

	public synchronized MxDaemonDebugIfc getDebugIfc() throws java.rmi.RemoteException {
		final String METHOD_NAME = "getDebugIfc()";
		DEBUG.enter("getDebugIfc()");

		if (null == myManagerDebugImpl)
			myManagerDebugImpl = new MxDaemonDebugImpl();
		DEBUG.exit("getDebugIfc()");													
		return  myManagerDebugImpl;
		
	}
	

	/**
	 * Adds an mx listener to the session manager
	 * @param listener Listener to be added
	 * @throws RemoteException
	 */
	public void addListener(MxRemoteEventListener listener)
			 throws RemoteException {
		mySessionManager.addListener(listener);
	}
	

	/**
	 * Removes an mx listener from the session manager
	 * @param listener Listener to be removed
	 * @throws RemoteException
	 */
	public void removeListener(MxRemoteEventListener listener)
			 throws RemoteException {
		mySessionManager.removeListener(listener);
	}


	public void blockUntilSetupComplete() throws java.rmi.RemoteException {
		DEBUG.enter("blockUntilSetupComplete()");
		// If we were able to successfully enter this synchronized block, then 
		// the setup must be complete.
		synchronized(MxInit.ourSetupLock) {
		}
		DEBUG.exit("blockUntilSetupComplete()");												
	}
	
	private MxSessionManager mySessionManager;
	private MxClientSession myClientSession;
	private boolean myClientSessionAvailable;
	private FolderControllerImpl myFolderControllerImpl;
	private MxAuthControllerImpl myAuthControllerImpl;
	private MxDynamicStatusControllerImpl myDynamicStatusControllerImpl;
	private MxServerControllerImpl myServerControllerImpl;
	private MxNodeControllerImpl myNodeControllerImpl;
	private MxNodeGroupControllerImpl myNodeGroupControllerImpl;
	private MxJobControllerImpl myJobControllerImpl;
	private MxQueryControllerImpl myQueryControllerImpl;
	private TaskControllerImpl myTaskControllerImpl;
	private MxToolControllerImpl myToolControllerImpl;
	private MxToolBoxControllerImpl myToolBoxControllerImpl;
	private MxUserControllerImpl myUserControllerImpl;
	private MxInventoryControllerImpl myInventoryControllerImpl;
	private DiscoveryControllerImpl myDiscoveryControllerImpl;
	private MxWMIProxyControllerImpl myWmiProxyControllerImpl;
	private VCRepositoryControllerImpl myVCRepositoryControllerImpl;
	private MxDaemonDebugImpl myManagerDebugImpl;
	private AlertControllerImpl myAlertControllerImpl;
	private MxCollectionControllerImpl myCollectionControllerImpl;
}
