package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.wmiproxymanager.MxDuplicateWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyOperationException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyName;

import java.rmi.RemoteException;
import java.util.List;

/**
 *  Interface for the wmiproxy controller implementation.
 */
public interface MxWMIProxyControllerIfc extends MxControllerIfc 
{
	/**
	 * Add a wmiproxy by adding an object to the data store.
	 * 
	 * @param transaction
	 * @param wmiProxyObject
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxDuplicateWMIProxyException
	 * @throws MxInvalidWMIProxyOperationException
	 */
	public void addWMIProxy(MxTransaction transaction, MxWMIProxy wmiProxyObject) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateWMIProxyException, MxInvalidWMIProxyOperationException;

	/**
	 * Modify a wmiproxy in the data store.
	 * 
	 * @param transaction
	 * @param modifiedWMIProxyObject
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxUndefinedWMIProxyException
	 * @throws MxDuplicateWMIProxyException
	 * @throws MxInvalidWMIProxyOperationException
	 * @throws MxInvalidWMIProxyException
	 */
	public void modifyWMIProxy(MxTransaction transaction, MxWMIProxy modifiedWMIProxyObject) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedWMIProxyException, MxInvalidWMIProxyOperationException, MxDuplicateWMIProxyException, MxInvalidWMIProxyException;

	/**
	 * Delete a wmiproxy by deleting the object from the data store.
	 * 
	 * @param transaction
	 * @param wmiProxyID
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxUndefinedObjectException
	 * @throws MxInvalidWMIProxyOperationException
	 */
	public void deleteWMIProxy(MxTransaction transaction, MxObjectID wmiProxyID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxInvalidWMIProxyOperationException;

	/**
	 * Delete a wmiproxy by deleting the object from the data store.
	 * 
	 * @param transaction
	 * @param wmiProxyID
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxUndefinedObjectException
	 * @throws MxInvalidWMIProxyOperationException
	 */
	public void deleteWMIProxy(MxTransaction transaction, long wmiProxyID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxInvalidWMIProxyOperationException;

	/**
	 * Delete a wmiproxy by deleting the object from the data store.
	 * 
	 * @param transaction
	 * @param wmiproxy
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxUndefinedObjectException
	 * @throws MxInvalidWMIProxyOperationException
	 */
	public void deleteWMIProxy(MxTransaction transaction, MxWMIProxy wmiproxy) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxInvalidWMIProxyOperationException;

	/**
	 * Get a wmiproxy by fetching it from the data store.
	 *  
	 * @param transaction
	 * @param wmiProxyID
	 * @return MxWMIProxy
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedWMIProxyException
	 */
	public MxWMIProxy getWMIProxy(MxTransaction transaction, MxObjectID wmiProxyID) throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException;

	/**
	 * Get a wmiproxy by fetching it from the data store.
	 *  
	 * @param transaction
	 * @param wmiProxyID
	 * @return MxWMIProxy
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedWMIProxyException
	 */
	public MxWMIProxy getWMIProxy(MxTransaction transaction, long wmiProxyID) throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException;

	/**
	 * Get a list of all the wmiproxies in the data store.
	 * 
	 * @param transaction
	 * @return List of MxWMIProxy objects
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 */
	public List getWMIProxyList(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns true if the wmiProxyName has already been defined in the data store.
	 * 
	 * @param transaction
	 * @param wmiProxyName
	 * @return boolean
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 */
	public boolean isDefinedWMIProxyName(MxTransaction transaction, MxWMIProxyName wmiProxyName) throws RemoteException, MxInvalidTransactionException;

	/**
	 * Get a list of IDs for all the wmiproxies in the data store, instead of MxWMIProxy objects.
	 * 
	 * @param transaction
	 * @return List of MxObjectIDs objects
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 */
	public List getWMIProxyIDsList(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;
}
