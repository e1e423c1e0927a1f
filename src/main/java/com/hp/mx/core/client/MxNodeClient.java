/*
 * Declares the node operations a client offers: adding and deleting nodes, checking names and
 * uniqueness, reading and modifying nodes, renaming, unlocking, and listing node IDs, names or
 * whole nodes, either without a user filter or for a given user. Every method declares
 * MxFailedAuthenticationException and MxInvalidTransactionException alongside its
 * operation-specific failures. Lookups and deletion can report a node as locked, while
 * modification, rename and unlock can report it as not locked, so callers must be ready for both
 * lock states. List results are raw Lists, so their element types are not fixed here.
 */
package com.hp.mx.core.client;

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

import java.util.List;

public interface MxNodeClient extends MxClient
{
    /**
     * Reports rejected input through separate exceptions for a duplicate node, an invalid node
     * name and an invalid IP address.
     */
    void addNode( MxNode node )
           throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxDuplicateNodeException,
                  MxInvalidNodeNameException,
                  MxInvalidIPAddressException;

    /**
     * Overload that also takes nodeProxyID; among the add methods only this one declares
     * MxInvalidUserException and MxUndefinedObjectException.
     */
    void addNode( MxNode node, MxObjectID nodeProxyID )
           throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxDuplicateNodeException,
                  MxInvalidNodeNameException,
                  MxInvalidUserException,
                  MxInvalidIPAddressException,
                  MxUndefinedObjectException;

    /**
     * Declares MxNodeIsLockedException, so deletion can be refused for a locked node, and
     * MxNodeDeleteException for deletion failures.
     */
    void deleteNode( MxObjectID nodeID )
           throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxUndefinedObjectException,
                  MxNodeIsLockedException,
                  MxNodeDeleteException;

    boolean isDefinedNodeName( MxNodeName nodeName )
            throws MxFailedAuthenticationException,
                   MxInvalidTransactionException;

    /**
     * Returns a boolean yet also declares MxDuplicateNodeException, so a duplicate may be
     * signalled by an exception rather than by a false result.
     */
    boolean isUniqueNode( MxNode node )
            throws MxFailedAuthenticationException,
                   MxInvalidTransactionException,
                   MxUndefinedNodeException,
                   MxDuplicateNodeException;

    /**
     * Takes the same justNoderecord flag as the node getters and declares
     * MxNodeIsNotLockedException, so the node's lock state can block the change.
     */
    void modifyNode( MxNode node, boolean justNoderecord )
           throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxDuplicateNodeException,
                  MxInvalidNodeOperationException,
                  MxUndefinedNodeException,
                  MxNodeIsNotLockedException;

    /**
     * Declares MxNodeIsLockedException, so a lookup can fail on a locked node; getNodeWithWait
     * declares no lock exception.
     */
    MxNode getNode( MxObjectID nodeID, boolean justNoderecord )
           throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxUndefinedNodeException,
                  MxNodeIsLockedException;

    /**
     * Declares MxDuplicateNodeException because a host name lookup can match more than one node.
     */
    MxNode getNodeByHostName( String nodeName, boolean justNoderecord )
           throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxUndefinedNodeException,
                  MxDuplicateNodeException,
                  MxNodeIsLockedException;

    /**
     * Same lookup as getNode, but keyed by an int rather than an MxObjectID.
     */
    MxNode getNodeByKey( int nodeKey, boolean justNoderecord )
           throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxUndefinedNodeException,
                  MxNodeIsLockedException;

    /**
     * Accepts either a node name or a host name, and can report an invalid name or, like
     * getNodeByHostName, more than one match.
     */
    MxNode getNodeByNodeOrHostName( String name, boolean justNoderecord )
           throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxInvalidNodeNameException,
                  MxUndefinedNodeException,
                  MxDuplicateNodeException,
                  MxNodeIsLockedException;

    MxNode getNodeWithWait( MxObjectID nodeID )
           throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxUndefinedNodeException;

    /**
     * Declares MxNodeIsNotLockedException, so unlocking a node that is not locked is reported as
     * an error.
     */
    void unlockNode( MxObjectID nodeID )
             throws MxFailedAuthenticationException,
                    MxInvalidTransactionException,
                    MxUndefinedNodeException,
                    MxNodeIsNotLockedException;

    List getNodeIDs()
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException;

    List getNodeNames()
            throws MxFailedAuthenticationException,
                   MxInvalidTransactionException;

    List getNodes()
            throws MxFailedAuthenticationException,
                   MxInvalidTransactionException;

    /**
     * The ForSessionUser variants take no user argument; getNodeNamesForUser instead names the
     * user by MxObjectID.
     */
    List getNodeIDsForSessionUser()
            throws MxFailedAuthenticationException,
                   MxInvalidTransactionException;

    List getNodeNamesForSessionUser()
            throws MxFailedAuthenticationException,
                   MxInvalidTransactionException;

    List getNodesForSessionUser()
            throws MxFailedAuthenticationException,
                   MxInvalidTransactionException;

    public List getNodeNamesForUser(MxObjectID userID)
            throws MxFailedAuthenticationException,
                   MxInvalidTransactionException;

    /**
     * Declares both MxDuplicateNodeException and MxNodeIsNotLockedException, so either a clash
     * with an existing node or the node's lock state can block the rename.
     */
    public void renameNode(MxNode oldNode, MxNode newNode)
            throws MxDuplicateNodeException,
                   MxInvalidNodeOperationException,
                   MxUndefinedNodeException,
                   MxObjectPersistenceException,
                   MxInvalidTransactionException,
                   MxFailedAuthenticationException,
                   MxNodeIsNotLockedException;

}
