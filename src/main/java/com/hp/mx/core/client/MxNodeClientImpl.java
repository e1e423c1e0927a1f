/*
 * Forwards node-management requests to a node controller, making one remote call per method, each
 * tagged with a transaction taken from the owning session. Every public method follows the same
 * pattern: log entry through the shared tracer, call the matching controller method with
 * mySession.nextTransaction() as the first argument, log exit, and return the controller's result
 * unchanged. Checked exceptions declared by the controller pass straight through to the caller. A
 * RemoteException is logged and replaced by an MxSessionClosedException. Every method uses both
 * the session and the controller, so both must be supplied at construction.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxNodeControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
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
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Holds no node data of its own, only the session and controller references set at construction,
 * so each call on this side is independent of the previous one.
 */
public class MxNodeClientImpl extends MxClientImpl implements MxNodeClient {
    private static final String TRACER_NAME = "MxNodeClientImpl";
    /**
     * One tracer is shared by all instances, and each method brackets its work with enter and exit
     * calls that carry its own METHOD_NAME label.
     */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    //The Node Controller that this client represents

    protected MxNodeControllerIfc myController;
    /**
     * Each forwarded call asks this session for nextTransaction() once, while building the
     * arguments of the controller call.
     */
    protected MxSessionClientImpl mySession;

    /**
     * Stores the session and controller without checking them, so a null for either shows up as a
     * NullPointerException in the first forwarded call rather than here. The controller goes to
     * the superclass constructor and is also kept here under its node-specific interface type, so
     * node methods can be called on it.
     */
    public MxNodeClientImpl(MxSessionClientImpl aSession, MxNodeControllerIfc aController) {
        super(aController);
        final String METHOD_NAME = "MxNodeControllerImpl(MxSessionManager,MxNodeControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        this.mySession = aSession;
        this.myController = aController;

        DEBUG.exit(METHOD_NAME);
    }

    public void addNode(MxNode node)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxDuplicateNodeException,
            MxInvalidNodeNameException,
            MxInvalidIPAddressException {
        final String METHOD_NAME = "addNode(MxNode)";
        DEBUG.enter(METHOD_NAME);
        // Only RemoteException is caught, so the checked node exceptions in the throws clause come
        // from the controller and reach the caller untouched.
        try {
            myController.addNode(mySession.nextTransaction(), node);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            // Exit is logged before the throw so the trace shows the method leaving on this
            // failure path too, keeping every enter matched by an exit.
            DEBUG.exit(METHOD_NAME);
            // The remote cause is logged but not passed to the new exception, so the caller only
            // learns that the session cannot be used. The throws clause does not list this
            // exception, so callers are not forced to handle it.
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Works like the one-argument addNode but also passes managerId to the controller. The
     * additional MxInvalidUserException and MxUndefinedObjectException in the throws clause can
     * only come from that controller call.
     */
    public void addNode(MxNode node, MxObjectID managerId)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxDuplicateNodeException,
            MxInvalidNodeNameException,
            MxInvalidUserException,
            MxInvalidIPAddressException,
            MxUndefinedObjectException {
        final String METHOD_NAME = "addNode(MxNode,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.addNode(mySession.nextTransaction(), node, managerId);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Forwards deletion by object ID. The controller's MxNodeIsLockedException and
     * MxNodeDeleteException reach the caller unchanged, and no state on this side is touched
     * whether the delete succeeds or fails.
     */
    public void deleteNode(MxObjectID nodeId)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedObjectException,
            MxNodeIsLockedException,
            MxNodeDeleteException {
        final String METHOD_NAME = "deleteNode(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.deleteNode(mySession.nextTransaction(), nodeId);
        } catch (java.rmi.RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    public boolean isDefinedNodeName(MxNodeName nodeName)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException {
        final String METHOD_NAME = "isDefinedNodeName(MxNodeName)";
        DEBUG.enter(METHOD_NAME);
        // The false default is never returned on the error path, because the catch always throws.
        // It exists only so the variable is definitely assigned before the return.
        boolean isDefined = false;
        try {
            isDefined = myController.isDefinedNodeName(mySession.nextTransaction(), nodeName);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return isDefined;
    }

    /**
     * Passes the whole node rather than just a name. Besides the boolean answer, the controller's
     * MxUndefinedNodeException and MxDuplicateNodeException can reach the caller.
     */
    public boolean isUniqueNode(MxNode node)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedNodeException,
            MxDuplicateNodeException {
        final String METHOD_NAME = "isUniqueNode(MxNode)";
        DEBUG.enter(METHOD_NAME);
        boolean isUnique = false;
        try {
            isUnique = myController.isUniqueNode(mySession.nextTransaction(), node);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return isUnique;
    }

    /**
     * releaseModifylock is passed to the controller unchanged. This method does no lock check of
     * its own, so the declared MxNodeIsNotLockedException can only come from the controller.
     */
    public void modifyNode(MxNode node, boolean releaseModifylock)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxDuplicateNodeException,
            MxInvalidNodeOperationException,
            MxUndefinedNodeException,
            MxNodeIsNotLockedException {
        final String METHOD_NAME = "modifyNode(MxNode,boolean)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.modifyNode(mySession.nextTransaction(), node, releaseModifylock);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * getModifyLock is forwarded as is, and this client keeps no record of locks requested through
     * it. Any follow-up such as modifyNode or unlockNode must be made by the caller.
     */
    public MxNode getNode(MxObjectID nodeID, boolean getModifyLock)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedNodeException,
            MxNodeIsLockedException {
        final String METHOD_NAME = "getNode(MxObjectID,boolean)";
        DEBUG.enter(METHOD_NAME);
        // Here null is only a placeholder for definite assignment. Whatever the controller
        // returns, including null, is handed back as is.
        MxNode node = null;
        try {
            node = myController.getNode(mySession.nextTransaction(), nodeID, getModifyLock);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return node;
    }

    /**
     * Looks the node up by a host name string. The additional MxDuplicateNodeException declared
     * here comes from the controller and reaches the caller unchanged.
     */
    public MxNode getNodeByHostName(String hostname, boolean getModifyLock)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedNodeException,
            MxDuplicateNodeException,
            MxNodeIsLockedException {
        final String METHOD_NAME = "getNodeByHostName(String,boolean)";
        DEBUG.enter(METHOD_NAME);
        MxNode node = null;
        try {
            node = myController.getNodeByHostName(mySession.nextTransaction(), hostname, getModifyLock);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return node;
    }

    /**
     * Works like getNode but addresses the node by an int key instead of an MxObjectID. No range
     * check is done here, so any int, including zero or a negative value, is sent to the
     * controller.
     */
    public MxNode getNodeByKey(int nodeKey, boolean getModifyLock)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedNodeException,
            MxNodeIsLockedException {
        final String METHOD_NAME = "getNodeByKey(int,boolean)";
        DEBUG.enter(METHOD_NAME);
        MxNode node = null;
        try {
            node = myController.getNodeByKey(mySession.nextTransaction(), nodeKey, getModifyLock);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return node;
    }

    /**
     * Takes one string and leaves it to the controller to match it against node names and host
     * names. The controller may throw both MxInvalidNodeNameException and MxDuplicateNodeException
     * from that lookup.
     */
    public MxNode getNodeByNodeOrHostName(String nameOrHost, boolean getModifyLock)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxInvalidNodeNameException,
            MxUndefinedNodeException,
            MxDuplicateNodeException,
            MxNodeIsLockedException {
        final String METHOD_NAME = "getNodeByHostName(String,boolean)";
        DEBUG.enter(METHOD_NAME);
        MxNode node = null;
        try {
            node = myController.getNodeByNodeOrHostName(mySession.nextTransaction(), nameOrHost, getModifyLock);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return node;
    }

    /**
     * Takes no lock flag and, unlike getNode, does not declare MxNodeIsLockedException. Because
     * the call is synchronous, the calling thread stays blocked until the controller returns or
     * throws.
     */
    public MxNode getNodeWithWait(MxObjectID nodeID)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedNodeException {
        final String METHOD_NAME = "getNodeWithWait(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        MxNode node = null;
        try {
            node = myController.getNodeWithWait(mySession.nextTransaction(), nodeID);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return node;
    }

    /**
     * The controller's MxNodeIsNotLockedException passes to the caller unchanged. Nothing is
     * released or recorded on this side.
     */
    public void unlockNode(MxObjectID nodeID)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException,
            MxUndefinedNodeException,
            MxNodeIsNotLockedException {
        final String METHOD_NAME = "unlockNode(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.unlockNode(mySession.nextTransaction(), nodeID);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns a raw List exactly as the controller gave it. Element types are not checked and the
     * list is not copied here, so callers must cast each element.
     */
    public List getNodeIDs()
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException {
        final String METHOD_NAME = "getNodeIDs()";
        DEBUG.enter(METHOD_NAME);
        List list = null;
        try {
            list = myController.getNodeIDs(mySession.nextTransaction());
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return list;
    }

    /**
     * Follows the same pass-through pattern as getNodeIDs, returning the controller's raw list of
     * names.
     */
    public List getNodeNames()
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException {
        final String METHOD_NAME = "getNodeNames()";
        DEBUG.enter(METHOD_NAME);
        List list = null;
        try {
            list = myController.getNodeNames(mySession.nextTransaction());
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return list;
    }

    /**
     * Returns whole node objects rather than IDs or names, in the raw list the controller
     * produced.
     */
    public List getNodes()
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException {
        final String METHOD_NAME = "getNodes()";
        DEBUG.enter(METHOD_NAME);
        List list = null;
        try {
            list = myController.getNodes(mySession.nextTransaction());
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return list;
    }

    /**
     * The ForSessionUser variants take no user argument. The transaction from mySession is the
     * only session-related value passed along, and which user applies is decided by the
     * controller.
     */
    public List getNodeIDsForSessionUser()
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException {
        final String METHOD_NAME = "getNodeIDsForSessionUser()";
        DEBUG.enter(METHOD_NAME);
        List list = null;
        try {
            list = myController.getNodeIDsForSessionUser(mySession.nextTransaction());
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return list;
    }

    public List getNodeNamesForSessionUser()
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException {
        final String METHOD_NAME = "getNodeNamesForSessionUser()";
        DEBUG.enter(METHOD_NAME);
        List list = null;
        try {
            list = myController.getNodeNamesForSessionUser(mySession.nextTransaction());
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return list;
    }

    public List getNodesForSessionUser()
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException {
        final String METHOD_NAME = "getNodesForSessionUser()";
        DEBUG.enter(METHOD_NAME);
        List list = null;
        try {
            list = myController.getNodesForSessionUser(mySession.nextTransaction());
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return list;
    }

    /**
     * Works like getNodeNamesForSessionUser but for an explicit userID, which is sent to the
     * controller without a null or validity check. Unlike addNode(MxNode,MxObjectID), this method
     * declares no MxInvalidUserException.
     */
    public List getNodeNamesForUser(MxObjectID userID)
            throws MxFailedAuthenticationException,
            MxInvalidTransactionException {
        final String METHOD_NAME = "getNodeNamesForUser(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        List list = null;
        try {
            list = myController.getNodeNamesForUser(mySession.nextTransaction(), userID);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return list;
    }
    
    
    
    /**
     * Rename a node.
     *
     * This function requires the node to be locked by the caller before being
     * called.
     *
     * @param origNode copy of the node we are renaming
     * @param nodeToModify copy of the node we are renaming, with the new name
     * @exception MxNodeIsNotLockedException if the node is not locked, or the
     *   wrong node is locked
     * @exception MxDuplicateNodeException if the new node name is the same as an
     *  existing node name
     * @exception MxInvalidNodeOperationException if the rename is not allowed
     *  for this node
     * @exception MxUndefinedNodeException if the node being modified does not
     *  exist in the database
     * @exception MxObjectPersistenceException if an error occurs in the
     *  persistence manager while writing to the database
     * @exception MxInvalidTransactionException if the transaction parameter
     *  contains an invalid transaction
     * @exception MxFailedAuthenticationException if the session has timed out
     */
    public void renameNode(MxNode origNode, MxNode nodeToModify)
        throws 
                MxDuplicateNodeException,
                MxInvalidNodeOperationException,
                MxUndefinedNodeException,
                MxObjectPersistenceException,
                MxInvalidTransactionException,
                MxNodeIsNotLockedException,
                MxFailedAuthenticationException {
        // Both node copies go to the controller in a single call under one transaction. This
        // method does no lock check of its own, so the lock requirement stated in the Javadoc is
        // left entirely to the controller.
        final String METHOD_NAME = "renameNode(MxNode, MxNode)";
        DEBUG.enter(METHOD_NAME);
        try {
            myController.renameNode(mySession.nextTransaction(), origNode, nodeToModify);
        } catch (RemoteException re) {
            DEBUG.exception(re);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }
	
	
}
