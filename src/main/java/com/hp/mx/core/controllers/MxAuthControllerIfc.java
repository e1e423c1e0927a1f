/*
 * Declares the remote contract for adding, deleting and querying authorization entries, and for
 * checking whether a task may run. Every method takes an MxTransaction first and declares
 * java.rmi.RemoteException, so each can be invoked through Java RMI. The checked exceptions name
 * the failures a caller must handle: undefined nodes, node groups, users or toolboxes, invalid
 * users or transactions, persistence errors and refused operations. Adding and deleting come in
 * single and bulk forms, and queries return raw List values whose element type the signatures
 * leave open.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;

import java.util.Collection;
import java.util.List;

/**
 * Because this extends MxControllerIfc, an implementation must also satisfy whatever that parent
 * interface declares.
 */
public interface MxAuthControllerIfc extends MxControllerIfc {

  /**
   * Adds one entry within the given transaction. The declared exceptions show that the entry's
   * node, node group, user or toolbox reference can each be rejected as undefined, and that the
   * operation itself can be refused.
   */
  public void addAuthorization(MxTransaction transaction, MxAuthorization authEntry)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedNodeException, MxUndefinedUserException,
                 MxUndefinedToolBoxException,
                 MxObjectPersistenceException,
                 MxUndefinedNodeGroupException,
                 MxInvalidUserException,
                 MxInvalidAuthorizationOperationException;

  /**
   * This bulk form declares exactly the same exceptions as addAuthorization, so code can switch
   * between single and bulk adds without changing its catch blocks.
   */
  public void addAuthorizations(MxTransaction transaction, MxAuthorization[] authEntryArray)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedNodeException, MxUndefinedUserException,
                 MxUndefinedToolBoxException,
                 MxObjectPersistenceException,
                 MxUndefinedNodeGroupException,
                 MxInvalidUserException,
                 MxInvalidAuthorizationOperationException;

  /**
   * Neither unfiltered read declares anything beyond transaction and remote failures, so a lookup
   * that finds nothing has no checked exception of its own to report it.
   */
  public List getAuthorizations(MxTransaction transaction)
          throws java.rmi.RemoteException, MxInvalidTransactionException;

  public List getVisibleAuthorizations(MxTransaction transaction)
          throws java.rmi.RemoteException, MxInvalidTransactionException;

  /**
   * Deletion is overloaded by entry object and by MxObjectID with identical exception lists, so a
   * caller holding only an ID can delete without first fetching the entry.
   */
  public void deleteAuthorization(MxTransaction transaction, MxAuthorization authEntry)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedToolBoxException, MxInvalidUserException,
                 MxUndefinedNodeException, MxUndefinedNodeGroupException,
                 MxUndefinedUserException, MxObjectPersistenceException,
                 MxInvalidAuthorizationOperationException;

  public void deleteAuthorization(MxTransaction transaction, MxObjectID authID)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedToolBoxException, MxInvalidUserException,
                 MxUndefinedNodeException, MxUndefinedNodeGroupException,
                 MxUndefinedUserException, MxObjectPersistenceException,
                 MxInvalidAuthorizationOperationException;

  /**
   * Bulk deletes take either an array of entries or a Collection of IDs.
   */
  public void deleteAuthorizations(MxTransaction transaction, MxAuthorization[] authEntryArray)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedNodeException, MxUndefinedUserException,
                 MxUndefinedToolBoxException,
                 MxObjectPersistenceException,
                 MxUndefinedNodeGroupException,
                 MxInvalidUserException,
                 MxInvalidAuthorizationOperationException;

  /**
   * The Collection is a raw type, so nothing at compile time stops a caller from passing elements
   * that are not IDs.
   */
  public void deleteAuthorizations(MxTransaction transaction, Collection authIDList)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedNodeException, MxUndefinedUserException,
                 MxUndefinedToolBoxException,
                 MxObjectPersistenceException,
                 MxUndefinedNodeGroupException,
                 MxInvalidUserException,
                 MxInvalidAuthorizationOperationException;

  /**
   * This is the only read that also declares MxUndefinedObjectException, so only callers of this
   * overload must handle that case.
   */
  public List getAuthorizations(MxTransaction transaction, MxAuthFilter authFilter)
    throws java.rmi.RemoteException, MxInvalidTransactionException,
    MxUndefinedObjectException;

  /**
   * Node and node-group authorizations are fetched through separate calls, each keyed by a single
   * MxObjectID for a user, node or node group.
   */
  public List getNodeAuthorizationsForUser(MxTransaction transaction, MxObjectID userID)
    throws java.rmi.RemoteException, MxInvalidTransactionException;

  public List getNodeGroupAuthorizationsForUser(MxTransaction transaction, MxObjectID userID)
    throws java.rmi.RemoteException, MxInvalidTransactionException;

  public List getAuthorizationsForNode(MxTransaction transaction, MxObjectID nodeID)
          throws java.rmi.RemoteException, MxInvalidTransactionException;

  public List getAuthorizationsForNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID)
          throws java.rmi.RemoteException, MxInvalidTransactionException;

  /**
   * This returns nothing, so a caller learns the outcome only from a normal return or from one of
   * the declared exceptions, and MxUnauthorizedUserException is among them.
   */
  public void isToolRunnable(MxTransaction transaction, MxRunnableTask task)
          throws java.rmi.RemoteException, MxInvalidUserException,
                 MxUnauthorizedUserException, MxUndefinedUserException,
                 MxInvalidTransactionException;

}
