/*
 * Exposes WMI proxy management over Java RMI as a remote object that forwards each call, with its
 * arguments unchanged, to the default WMI proxy controller captured when the instance is built.
 * Results and exceptions come straight back from that controller, and nothing beyond that
 * controller reference is held here. The overloads of deleteWMIProxy and getWMIProxy differ only
 * in how the proxy is identified: by object ID, by a long value, or by the proxy object. The
 * compiler picks one from the argument's static type.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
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
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * An RMI remote object that delegates to the default WMIProxy controller.
 * 
 * @see com.hp.mx.core.controllers.MxWMIProxyController
 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc
 */
public class MxWMIProxyControllerImpl extends UnicastRemoteObject implements MxWMIProxyControllerIfc {
	/**
	 * Set during construction, after super() returns, and never reassigned, so every call on this
	 * instance reaches the same controller. The constructor's throws clause has to cover any
	 * checked exception this initializer raises.
	 */
	private MxWMIProxyController myController = MxWMIProxyController.getDefaultController();

	public MxWMIProxyControllerImpl() throws MxObjectPersistenceException, java.rmi.RemoteException 
	{
	    // Exports the object for remote calls on an anonymous port; RemoteException signals that
	    // the export failed.
	    super();
	}
	
	/**
	 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc#addWMIProxy(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.wmiproxymanager.MxWMIProxy)
	 */
	public void addWMIProxy(MxTransaction transaction, MxWMIProxy wmiProxyObject) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateWMIProxyException, MxInvalidWMIProxyOperationException  {
		// No duplicate check happens here; MxDuplicateWMIProxyException, if thrown, comes from the
		// controller.
		myController.addWMIProxy(transaction, wmiProxyObject);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc#modifyWMIProxy(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.wmiproxymanager.MxWMIProxy)
	 */
	public void modifyWMIProxy(MxTransaction transaction, MxWMIProxy modifiedWMIProxyObject) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedWMIProxyException, MxInvalidWMIProxyOperationException, MxDuplicateWMIProxyException, MxInvalidWMIProxyException {
		// Like the other mutators this catches nothing, so MxInvalidWMIProxyException and the rest
		// reach the remote caller as thrown.
		myController.modifyWMIProxy(transaction, modifiedWMIProxyObject);
	}


	/**
	 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc#deleteWMIProxy(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.objectmodel.MxObjectID)
	 */
	public void deleteWMIProxy(MxTransaction transaction, MxObjectID wmiProxyID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxInvalidWMIProxyOperationException, MxUndefinedObjectException {
		// Identifies the proxy by MxObjectID; the throws list is ordered differently from the
		// interface, which Java ignores.
		myController.deleteWMIProxy(transaction, wmiProxyID);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc#deleteWMIProxy(com.hp.mx.core.daemon.MxTransaction, long)
	 */
	public void deleteWMIProxy(MxTransaction transaction, long wmiProxyID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxInvalidWMIProxyOperationException, MxUndefinedObjectException {
		// A primitive long argument selects this overload, which forwards the raw value for the
		// controller to resolve.
		myController.deleteWMIProxy(transaction, wmiProxyID);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc#deleteWMIProxy(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.wmiproxymanager.MxWMIProxy)
	 */
	public void deleteWMIProxy(MxTransaction transaction, MxWMIProxy wmiproxy) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxInvalidWMIProxyOperationException, MxUndefinedObjectException {
		// Passing the proxy object selects this overload, and the whole object is forwarded rather
		// than just an identifier.
		myController.deleteWMIProxy(transaction, wmiproxy);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc#getWMIProxy(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.objectmodel.MxObjectID)
	 */
	public MxWMIProxy getWMIProxy(MxTransaction transaction, MxObjectID wmiProxyID) throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException {
		// Both getWMIProxy overloads return the controller's result directly, with no caching
		// here, so each call goes to the controller.
		return myController.getWMIProxy(transaction, wmiProxyID);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc#getWMIProxy(com.hp.mx.core.daemon.MxTransaction, long)
	 */
	public MxWMIProxy getWMIProxy(MxTransaction transaction, long wmiproxyID) throws RemoteException, MxInvalidTransactionException, MxUndefinedWMIProxyException {
		return myController.getWMIProxy(transaction, wmiproxyID);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc#getWMIProxyList(com.hp.mx.core.daemon.MxTransaction)
	 */
	public List getWMIProxyList(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException {
		// Returns proxy objects; getWMIProxyIDsList returns only their MxObjectIDs.
		return myController.getWMIProxyList(transaction);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc#isDefinedWMIProxyName(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.wmiproxymanager.MxWMIProxyName)
	 */
	public boolean isDefinedWMIProxyName(MxTransaction transaction, MxWMIProxyName wmiProxyName) throws RemoteException, MxInvalidTransactionException {
		// Answers by name rather than by ID; the boolean comes straight from the controller.
		return myController.isDefinedWMIProxyName(transaction, wmiProxyName);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxWMIProxyControllerIfc#getWMIProxyIDsList(com.hp.mx.core.daemon.MxTransaction)
	 */
	public List getWMIProxyIDsList(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException {
		// Same set as getWMIProxyList, but as identifiers rather than proxy objects.
		return myController.getWMIProxyIDsList(transaction);
	}
    
	/**
	 * Listener registration lives on the shared controller; this object keeps no list of its own.
	 */
	public void addListener(MxRemoteEventListener listener) throws RemoteException {
	     myController.addListener(listener);
	}
	
	/**
	 * Removal is delegated in the same way.
	 */
	public void removeListener(com.hp.mx.core.event.MxRemoteEventListener listener) throws RemoteException {
	     myController.removeListener(listener);
	}
	
}
