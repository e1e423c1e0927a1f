package com.hp.mx.core.daemon;

import com.hp.mx.core.controllers.AlertControllerIfc;
import com.hp.mx.core.controllers.DiscoveryControllerIfc;
import com.hp.mx.core.controllers.FolderControllerIfc;
import com.hp.mx.core.controllers.MxAuthControllerIfc;
import com.hp.mx.core.controllers.MxCollectionControllerIfc;
import com.hp.mx.core.controllers.MxDynamicStatusControllerIfc;
import com.hp.mx.core.controllers.MxInventoryControllerIfc;
import com.hp.mx.core.controllers.MxJobControllerIfc;
import com.hp.mx.core.controllers.MxNodeControllerIfc;
import com.hp.mx.core.controllers.MxNodeGroupControllerIfc;
import com.hp.mx.core.controllers.MxQueryControllerIfc;
import com.hp.mx.core.controllers.MxServerControllerIfc;
import com.hp.mx.core.controllers.MxToolBoxControllerIfc;
import com.hp.mx.core.controllers.MxToolControllerIfc;
import com.hp.mx.core.controllers.MxUserControllerIfc;
import com.hp.mx.core.controllers.MxWMIProxyControllerIfc;
import com.hp.mx.core.controllers.TaskControllerIfc;
import com.hp.mx.core.controllers.VCRepositoryControllerIfc;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MxSessionManagerIfc extends Remote {

	/**
	 * Get the client session.
	 * @return MxClientSession
	 * @throws RemoteException
	 */
	public MxClientSession getSession() throws RemoteException;


	/**
	 * Gets the Lease Time/Period. This is the amount of
	 * time the lease on the session is valid After that,
	 * if no client requested for an extension, the session
	 * will be discarded and any non committed data will be lost.
	 * @throws RemoteException
	 * @return long lease
	 */

	public long getLeasePeriod() throws RemoteException;

	/**
	 * Gets the user associated with the session.
	 * @param myTransaction
	 * @return MxUser
	 * @throws MxInvalidTransactionException
	 * @throws RemoteException
	 */

    public MxUser getSessionUser(MxTransaction myTransaction) 
		                         throws MxInvalidTransactionException, RemoteException;

	/**
	 * Removes the session.
	 * @param myTransaction
	 * @throws MxInvalidTransactionException
	 * @throws RemoteException
	 */

    public void removeSession(MxTransaction myTransaction) 
		                         throws MxInvalidTransactionException, RemoteException;

	/**
	 * Get the folder controller ifc
	 * @parameter myTransaction : Transaction
	 * @return FolderControllerIfc
	 * @throws MxInvalidTransactionException, RemoteException, MxObjectPersistenceException
	 */

	public FolderControllerIfc getFolderControllerIfc(MxTransaction myTransaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Renew the session lease
	 * @parameter myTransaction : Transaction
	 * @throws MxInvalidTransactionException, RemoteException
	 */

    public void renewLease(MxTransaction myTransaction) throws MxInvalidTransactionException, RemoteException;

	/**
	 * Get the Authentication controller ifc
	 * @parameter myTransaction : Transaction
	 * @return MxAuthControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public MxAuthControllerIfc getAuthControllerIfc(MxTransaction myTransaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Get the node controller ifc
	 * @parameter myTransaction : Transaction
	 * @return MxNodeControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public MxNodeControllerIfc getNodeControllerIfc(MxTransaction myTransaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Get the server controller ifc
	 * @parameter myTransaction : Transaction
	 * @return MxServerControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public MxServerControllerIfc getServerControllerIfc(MxTransaction myTransaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;


	/**
	 * Get the Node Group controller ifc
	 * @parameter myTransaction : Transaction
	 * @return MxNodeGroupControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public MxNodeGroupControllerIfc getNodeGroupControllerIfc(MxTransaction myTransaction)
		                                  throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Get the Query Controller Ifc
	 * @parameter myTransaction : Transaction
	 * @return MxQueryControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException, MxObjectPersistenceException
	 */

	public MxQueryControllerIfc getQueryControllerIfc(MxTransaction myTransaction)
							   throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException,
							   MxObjectPersistenceException;
	/**
	 * Get the ToolBox Controller Ifc
	 * @parameter myTransaction : Transaction
	 * @return MxToolBoxControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public MxToolBoxControllerIfc getToolBoxControllerIfc(MxTransaction myTransaction)
							   throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Get the Job Controller Ifc
	 * @parameter myTransaction : Transaction
	 * @return MxJobControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public MxJobControllerIfc getJobControllerIfc(MxTransaction myTransaction)
		throws MxInvalidTransactionException, MxFailedAuthenticationException,
		MxObjectPersistenceException, NotBoundException, RemoteException;

	/**
	 * Get the Task Controller Ifc
	 * @parameter myTransaction : Transaction
	 * @return TaskControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public TaskControllerIfc getTaskControllerIfc(MxTransaction myTransaction)
		throws MxInvalidTransactionException, MxFailedAuthenticationException,
		MxObjectPersistenceException, NotBoundException, RemoteException;

	/**
	 * Get the Discovery Controller Ifc
	 * @parameter myTransaction : Transaction
	 * @return DiscoveryControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException, MxObjectPersistenceException
	 */

	public DiscoveryControllerIfc getDiscoveryControllerIfc(MxTransaction myTransaction)
		throws MxInvalidTransactionException, RemoteException, MxFailedAuthenticationException,
		MxObjectPersistenceException;

	/**
	 * Get the Dynamic Status Controller Ifc
	 * @parameter myTransaction : Transaction
	 * @return MxDynamicStatusControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException, MxObjectPersistenceException
	 */

	public MxDynamicStatusControllerIfc getDynamicStatusControllerIfc(MxTransaction myTransaction)
		throws RemoteException, MxInvalidTransactionException, MxFailedAuthenticationException,
		MxObjectPersistenceException;

	/**
	 * Get the Alert Controller Ifc
	 * @parameter myTransaction : Transaction
	 * @return AlertControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public AlertControllerIfc getAlertControllerIfc(MxTransaction myTransaction)
		throws MxInvalidTransactionException, RemoteException,
		MxObjectPersistenceException;

	/**
	 * Get the Tool controller ifc
	 * @parameter myTransaction : Transaction
	 * @return MxToolControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public MxToolControllerIfc getToolControllerIfc(MxTransaction myTransaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Get the User controller ifc
	 * @parameter myTransaction : Transaction
	 * @return MxUserControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public MxUserControllerIfc getUserControllerIfc(MxTransaction myTransaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Get the Inventory controller ifc
	 * @parameter myTransaction : Transaction
	 * @return MxInventoryControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public MxInventoryControllerIfc getInventoryControllerIfc(MxTransaction myTransaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Get the Collection controller ifc
	 * @parameter myTransaction : Transaction
	 * @return MxCollectionControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

	public MxCollectionControllerIfc getCollectionControllerIfc(MxTransaction myTransaction)
		throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Get the WMI Proxy controller ifc
	 * @parameter myTransaction : Transaction
	 * @return MxWMIProxyControllerIfc
	 * @throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException
	 */

    public MxWMIProxyControllerIfc getWmiProxyControllerIfc(MxTransaction myTransaction)
									throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Get the software repository controller ifc
	 */
    public VCRepositoryControllerIfc getVCRepositoryControllerIfc(MxTransaction myTransaction)
									throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException;

	/**
	 * Get the Debug Ifc
	 * @return MxDaemonDebugIfc
	 * @throws RemoteException
	 */

    public MxDaemonDebugIfc getDebugIfc()
									throws RemoteException;

	/**
	 * Adds an mx remote listener to the session manager
	 * @parameter listener
	 * @throws RemoteException
	 */

	public void addListener(MxRemoteEventListener listener) 
									     throws RemoteException;

	/**
	 * Removes an mx listener from the session manager
	 * @parameter listener
	 * @throws RemoteException
	 */

	public void removeListener(MxRemoteEventListener listener) 
										 throws RemoteException;

	/**
	 * Blocks the calling thread until setup is complete. 
	 */
	public void blockUntilSetupComplete() throws RemoteException;

}
