/*
 * Exposes node management over RMI: each remote call is passed, with the same arguments in the
 * same order, to one MxNodeController obtained when this object is built. The result or checked
 * exception goes straight back to the caller. No checks, locking or other state live here beyond
 * that controller reference. Adding a method to MxNodeControllerIfc needs a matching forwarder
 * here and a matching method on MxNodeController.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeDeleteException;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * The remote class that clients communicate with to manage MxNodes.
 * All work is delegated to the default MxNodeController.
 */
public class MxNodeControllerImpl extends UnicastRemoteObject
	implements MxNodeControllerIfc {

	/**
	 * Set only in the constructor; every forwarder relies on it being non-null, which holds once
	 * construction has finished.
	 */
	private MxNodeController myController;

	/**
	 * Create the remote face of the default node controller.
	 */
	public MxNodeControllerImpl()
		throws MxObjectPersistenceException,RemoteException {
		// The UnicastRemoteObject constructor exports this object for RMI and throws
		// RemoteException if the export fails, in which case the controller lookup below never
		// runs.
		super();
		// If this lookup throws MxObjectPersistenceException, construction aborts and no instance
		// reaches the caller.
		myController = MxNodeController.getDefaultController();
	}

	public void addNode(MxTransaction transaction, MxNode nodeObject)
		throws RemoteException, MxInvalidTransactionException,
		MxObjectPersistenceException, MxDuplicateNodeException,
		MxInvalidNodeNameException, MxInvalidIPAddressException {

		// The overload the remote caller chose is kept: this two-argument form always reaches the
		// two-argument controller method.
		myController.addNode(transaction, nodeObject);

	}


	public void addNode(
		MxTransaction transaction, MxNode newNodeObject,
		MxObjectID authSourceNodeID)
		throws RemoteException, MxInvalidTransactionException,
		MxObjectPersistenceException, MxDuplicateNodeException,
		MxInvalidNodeNameException, MxInvalidUserException,
		MxInvalidIPAddressException, MxUndefinedObjectException {

		// authSourceNodeID is forwarded unchanged, so MxInvalidUserException and
		// MxUndefinedObjectException can only come from the controller.
		myController.addNode(transaction, newNodeObject, authSourceNodeID);

	}


	public void modifyNode(
		MxTransaction transaction, MxNode nodeObject, boolean keepLock)
		throws MxInvalidTransactionException, MxObjectPersistenceException,
		MxDuplicateNodeException, MxInvalidNodeOperationException,
		MxUndefinedNodeException, MxNodeIsNotLockedException,
		RemoteException {

		// keepLock is forwarded as given; any lock handling happens inside the controller.
		myController.modifyNode(transaction, nodeObject, keepLock);

	}


	public void deleteNode(MxTransaction transaction, MxObjectID nodeID)
		throws RemoteException, MxInvalidTransactionException,
		MxObjectPersistenceException, MxUndefinedObjectException,
		MxNodeIsLockedException, MxNodeDeleteException{

		myController.deleteNode(transaction, nodeID);

	}


	public MxNode getNode(MxTransaction transaction, MxObjectID nodeID,
		boolean setModifyLock)
		throws RemoteException, MxInvalidTransactionException,
		MxUndefinedNodeException, MxNodeIsLockedException {

		// setModifyLock is forwarded untouched, and an MxNodeIsLockedException from the controller
		// reaches the client as the declared exception, not wrapped.
		return myController.getNode(transaction, nodeID, setModifyLock);
	}


	public MxNode getNodeByHostName(MxTransaction transaction, String hostname,
		boolean setModifyLock)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		MxDuplicateNodeException, MxNodeIsLockedException, RemoteException {

		return myController.getNodeByHostName(
			transaction, hostname, setModifyLock);
	}


	public MxNode getNodeByKey(MxTransaction transaction, int nodeKey,
		boolean setModifyLock)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		MxNodeIsLockedException, RemoteException {

		return myController.getNodeByKey(transaction, nodeKey, setModifyLock);
	}


	public MxNode getNodeByNodeOrHostName(
		MxTransaction transaction, String nodeorhostname, boolean setModifyLock)
		throws MxInvalidTransactionException, MxInvalidNodeNameException,
		MxUndefinedNodeException, MxDuplicateNodeException,
		MxNodeIsLockedException, RemoteException {

		return myController.getNodeByNodeOrHostName(
			transaction, nodeorhostname, setModifyLock);
	}


	public MxNode getNodeWithWait(MxTransaction transaction, MxObjectID nodeID)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		RemoteException {

		// Any waiting happens inside the controller call and holds this RMI call thread for that
		// time.
		return myController.getNodeWithWait(transaction, nodeID);
	}


	public void unlockNode(MxTransaction transaction, MxObjectID nodeID)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		MxNodeIsNotLockedException, RemoteException {

		// Nothing here records which caller took a lock; releasing it is left to the controller.
		myController.unlockNode(transaction, nodeID);
	}


	public List getNodeIDs(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException {

		// The List the controller returns is what RMI marshals back to the client.
		return myController.getNodeIDs(transaction);
	}

	public List getNodeNames(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException {

		return myController.getNodeNames(transaction);
	}


	public List getNodes(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException {

		return myController.getNodes(transaction);
	}


	public boolean isDefinedNodeName(
		MxTransaction transaction, MxNodeName nodeName)
		throws RemoteException, MxInvalidTransactionException {

		return myController.isDefinedNodeName(transaction, nodeName);
	}


	public boolean isUniqueNode(MxTransaction transaction, MxNode node)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		MxDuplicateNodeException, RemoteException {

		// Both the boolean result and the declared exceptions come straight from the controller.
		return myController.isUniqueNode(transaction, node);
	}


	public List getNodeIDsForSessionUser(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException {

		return myController.getNodeIDsForSessionUser(transaction);
	}


	public List getNodeNamesForSessionUser(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException {

		return myController.getNodeNamesForSessionUser(transaction);
	}


	public List getNodesForSessionUser(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException {

		return myController.getNodesForSessionUser(transaction);
	}


	public List getNodeNamesForUser(MxTransaction transaction,
		MxObjectID userID)
		throws RemoteException, MxInvalidTransactionException {

		return myController.getNodeNamesForUser(transaction, userID);
	}


	public List getNodeNamesForUserAndTool(MxTransaction transaction,
		MxObjectID userID, MxObjectID toolID)
		throws RemoteException, MxInvalidTransactionException,
		MxUndefinedToolException {

		// userID and toolID keep their order, so swapping them at the call site would go unnoticed
		// here.
		return myController.getNodeNamesForUserAndTool(
			transaction, userID, toolID);
	}


	public void renameNode(
		MxTransaction transaction, MxNode origNode, MxNode nodeToModify)
		throws MxDuplicateNodeException,
		RemoteException, MxInvalidNodeOperationException,
		MxUndefinedNodeException, MxObjectPersistenceException,
		MxInvalidTransactionException, MxNodeIsNotLockedException {

		// origNode and nodeToModify are forwarded in the same order as received.
		myController.renameNode(transaction, origNode, nodeToModify);
	}


	public void addListener(MxRemoteEventListener listener)
		throws RemoteException {

		// Listeners are registered with the shared controller, not held by this object, so events
		// reach them from the controller.
		myController.addListener(listener);
	}


	public void removeListener(MxRemoteEventListener listener)
		throws RemoteException {

		// Removal goes to the same controller that addListener registered with.
		myController.removeListener(listener);
	}
}
