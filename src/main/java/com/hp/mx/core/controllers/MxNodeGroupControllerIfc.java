/*
 * Declares the remote operations on node groups: creating, changing and deleting them, moving
 * nodes in and out of them, and looking them up by node, by user and by tool. Every operation
 * takes an MxTransaction as its first argument and declares RemoteException, so callers reach it
 * through RMI. MxNodeGroupControllerImpl is the server side and passes each call to an
 * MxNodeGroupController. Lists come back as raw java.util.List, so the implementation decides the
 * element types and these signatures do not.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodegroupmanager.MxDuplicateNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Methods to manipulate objects in the Node Group Manager service.
 * The interface for Node Group Manager controller services.
 *
 * @see MxNodeGroupController
 *
 */
public interface MxNodeGroupControllerIfc
  extends MxControllerIfc 
{     
  /**
   * Unlike the three-argument form, this one declares MxUndefinedNodeException and not the user or
   * object exceptions, so callers of the two forms must handle different sets of checked failures.
   */
  public void addNodeGroup(MxTransaction aTransaction, MxNodeGroup aNodeGroup)
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException,
           MxUndefinedNodeException, MxDuplicateNodeGroupException,
           MxInvalidNodeGroupException;

  /**
   * This form also names a node group by ID as authorizationSourceNodeGroupID, and it declares
   * MxInvalidUserException and MxUndefinedObjectException instead of MxUndefinedNodeException.
   */
  public void addNodeGroup(MxTransaction aTransaction, 
                           MxNodeGroup aNodeGroup, 
                           MxObjectID authorizationSourceNodeGroupID)
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException,
           MxDuplicateNodeGroupException, MxInvalidNodeGroupException,
           MxInvalidUserException, MxUndefinedObjectException;                           

  /**
   * Replaces a stored node group with aNodeGroup; it declares the widest exception set in this
   * interface, including both MxDuplicateNodeGroupException and MxUndefinedNodeGroupException.
   */
  public void modifyNodeGroup(MxTransaction aTransaction, MxNodeGroup aNodeGroup) 
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException,
           MxUndefinedNodeException, MxInvalidNodeGroupException, 
           MxInvalidOperationException, MxDuplicateNodeGroupException,
           MxUndefinedNodeGroupException;
  
  /**
   * Membership changes identify the node and the group only by MxObjectID, so the caller does not
   * need to hold an MxNodeGroup; the add and remove forms declare the same exceptions.
   */
  public void addNodeToNodeGroup(MxTransaction aTransaction, MxObjectID nodeID, MxObjectID nodeGroupID) 
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException,
           MxUndefinedNodeException, MxInvalidNodeGroupException, 
           MxInvalidOperationException, MxUndefinedNodeGroupException;
  
  public void removeNodeFromNodeGroup(MxTransaction aTransaction, MxObjectID nodeID, MxObjectID nodeGroupID) 
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException,
           MxUndefinedNodeException, MxInvalidNodeGroupException, 
           MxInvalidOperationException, MxUndefinedNodeGroupException;
  
  /**
   * Deletes by ID only, and reports failures through the general MxUndefinedObjectException rather
   * than the MxUndefinedNodeGroupException that getNodeGroup declares.
   */
  public void deleteNodeGroup(MxTransaction aTransaction, MxObjectID nodeGroupID)
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException, MxInvalidOperationException,
           MxUndefinedObjectException;

  public MxNodeGroup getNodeGroup(MxTransaction aTransaction, MxObjectID nodeGroupID) 
    throws RemoteException, MxInvalidTransactionException,
           MxUndefinedNodeGroupException;

  /**
   * The ID, name and full-object listings take only the transaction and declare only transaction
   * and remote failures.
   */
  public java.util.List getNodeGroupIDs(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException;
  
  public java.util.List getNodeGroupNames(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException;
  
  public java.util.List getNodeGroups(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException;
  
  /**
   * Both ...ForNodes lookups take the node IDs as a raw Collection, so the compiler does not check
   * the element type.
   */
  public java.util.List getNodeGroupIDsForNodes(MxTransaction aTransaction, Collection nodeIDs) 
    throws RemoteException, MxInvalidTransactionException;
  
  public java.util.List getNodeGroupsForNodes(MxTransaction aTransaction, Collection nodeIDs) 
    throws RemoteException, MxInvalidTransactionException;
   
  /**
   * Lets a caller test a name before calling addNodeGroup or modifyNodeGroup, both of which
   * declare MxDuplicateNodeGroupException.
   */
  public boolean isDefinedNodeGroupName(MxTransaction aTransaction, MxNodeGroupName nodeGroupName)
    throws RemoteException, MxInvalidTransactionException;

  /**
   * The ...ForSessionUser forms take no user argument, unlike getNodeGroupNamesForUser, which
   * names the user by ID.
   */
  public java.util.List getNodeGroupIDsForSessionUser(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException;
    
  public java.util.List getNodeGroupNamesForSessionUser(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException;

  public java.util.List getNodeGroupsForSessionUser(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException;

  public java.util.List getNodeGroupNamesForUser(MxTransaction aTransaction, MxObjectID userID) 
    throws RemoteException, MxInvalidTransactionException;

  /**
   * This is the only lookup that declares MxUndefinedToolException, which concerns the toolID
   * argument.
   */
  public java.util.List getNodeGroupNamesForSessionUserAndTool(MxTransaction aTransaction, MxObjectID toolID)
    throws RemoteException, MxInvalidTransactionException, MxUndefinedToolException;

  /**
   * These two return the ID of one particular node group rather than a list.
   */
  public MxObjectID getAllNodesGroupID(MxTransaction aTransaction)
    throws RemoteException, MxInvalidTransactionException;    
  
  public MxObjectID getCMSNodeGroupID(MxTransaction aTransaction)
    throws RemoteException, MxInvalidTransactionException;

}
