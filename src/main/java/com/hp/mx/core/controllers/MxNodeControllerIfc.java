/*
 * Declares the node operations a remote client can call: adding, modifying, renaming and deleting
 * nodes, looking one up by ID, key, host name or either name, unlocking, and listing nodes as
 * objects, IDs or names, overall or per user. Every method takes an MxTransaction as its first
 * argument and declares RemoteException along with the checked exceptions the implementation may
 * raise. The four lookups that take setModifyLock, and deleteNode, can report
 * MxNodeIsLockedException, while modifyNode, renameNode and unlockNode can report
 * MxNodeIsNotLockedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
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
import java.util.List;

/**
 * The interface specifying the methods that are available
 * to clients via RMI for managing MxNodes.
 */
public interface MxNodeControllerIfc extends MxControllerIfc {

	/**
	 * Declares separate exceptions for a duplicate node, an invalid name, an invalid IP address
	 * and a persistence failure, so callers can tell these outcomes apart.
	 */
	void addNode(MxTransaction transaction, MxNode nodeObject)
		throws MxInvalidTransactionException, MxObjectPersistenceException,
		MxDuplicateNodeException, MxInvalidNodeNameException,
		MxInvalidIPAddressException, RemoteException;

	/**
	 * Same as the two-argument form plus authSourceNodeID, which adds MxInvalidUserException and
	 * MxUndefinedObjectException to the declared failures.
	 */
	void addNode(
		MxTransaction transaction, MxNode newNodeObject, MxObjectID authSourceNodeID)
		throws MxInvalidTransactionException, MxObjectPersistenceException,
		MxDuplicateNodeException, MxInvalidNodeNameException,
		MxInvalidUserException, MxUndefinedObjectException,
		MxInvalidIPAddressException, RemoteException;

	/**
	 * keepLock travels with the node, and unlike addNode this call declares
	 * MxNodeIsNotLockedException and MxUndefinedNodeException.
	 */
	void modifyNode(
		MxTransaction transaction, MxNode nodeObject, boolean keepLock)
		throws MxInvalidTransactionException, MxObjectPersistenceException,
		MxDuplicateNodeException, MxInvalidNodeOperationException,
		MxUndefinedNodeException, MxNodeIsNotLockedException,
		RemoteException;

    /**
     * Declares both MxNodeIsLockedException and MxNodeDeleteException beside the persistence and
     * undefined-object failures.
     */
    void deleteNode(MxTransaction transaction, MxObjectID nodeID)
        throws MxInvalidTransactionException, MxObjectPersistenceException,
        MxUndefinedObjectException, MxNodeIsLockedException,
        RemoteException, MxNodeDeleteException;

	/**
	 * Looks a node up by ID; like the by-host, by-key and by-name lookups, it takes setModifyLock
	 * and can report MxNodeIsLockedException.
	 */
	MxNode getNode(MxTransaction transaction, MxObjectID nodeID,
		boolean setModifyLock)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		MxNodeIsLockedException, RemoteException;

	MxNode getNodeByHostName(MxTransaction transaction, String hostname,
		boolean setModifyLock)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		MxDuplicateNodeException, MxNodeIsLockedException, RemoteException;

	MxNode getNodeByKey(MxTransaction transaction, int nodeKey,
		boolean setModifyLock)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		MxNodeIsLockedException, RemoteException;

	/**
	 * Takes a node name or a host name in one string; it is the only lookup that declares
	 * MxInvalidNodeNameException, and, like getNodeByHostName, it can report
	 * MxDuplicateNodeException.
	 */
	MxNode getNodeByNodeOrHostName(
		MxTransaction transaction, String nodeorhostname,
		boolean setModifyLock)
		throws MxInvalidTransactionException, MxInvalidNodeNameException,
		MxUndefinedNodeException, MxDuplicateNodeException,
		MxNodeIsLockedException, RemoteException;

	/**
	 * Takes no lock flag and declares no lock exception, unlike getNode.
	 */
	MxNode getNodeWithWait(
		MxTransaction transaction, MxObjectID nodeID)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		RemoteException;

	/**
	 * Can report MxNodeIsNotLockedException as well as an undefined node.
	 */
	void unlockNode(MxTransaction transaction, MxObjectID nodeID)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		MxNodeIsNotLockedException, RemoteException;

	/**
	 * The list calls return raw Lists, so the element type is fixed by the implementation, not by
	 * this interface.
	 */
	List getNodeIDs(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;

	List getNodeNames(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;

	List getNodes(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;

	boolean isDefinedNodeName(
		MxTransaction transaction, MxNodeName nodeName)
		throws MxInvalidTransactionException, RemoteException;

	/**
	 * Returns a boolean but also declares MxDuplicateNodeException and MxUndefinedNodeException,
	 * so callers must handle both the result and those exceptions.
	 */
	boolean isUniqueNode(MxTransaction transaction, MxNode node)
		throws MxInvalidTransactionException, MxUndefinedNodeException,
		MxDuplicateNodeException, RemoteException;

	/**
	 * The ForSessionUser variants take only the transaction, while the ForUser variants take an
	 * explicit user ID.
	 */
	List getNodeIDsForSessionUser(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;

	List getNodeNamesForSessionUser(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;

	List getNodesForSessionUser(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException;

	List getNodeNamesForUser(MxTransaction transaction, MxObjectID userID)
		throws MxInvalidTransactionException, RemoteException;

	/**
	 * Adds a tool ID to getNodeNamesForUser and can report MxUndefinedToolException.
	 */
	List getNodeNamesForUserAndTool(
		MxTransaction transaction, MxObjectID userID, MxObjectID toolID)
		throws MxInvalidTransactionException, MxUndefinedToolException,
		RemoteException;

	/**
	 * Takes the original node and the node to modify, and declares exactly the same exceptions as
	 * modifyNode.
	 */
	void renameNode(
		MxTransaction transaction, MxNode origNode, MxNode nodeToModify)
		throws RemoteException, MxDuplicateNodeException,
		MxInvalidNodeOperationException, MxUndefinedNodeException,
		MxObjectPersistenceException ,MxInvalidTransactionException,
		MxNodeIsNotLockedException;
}
