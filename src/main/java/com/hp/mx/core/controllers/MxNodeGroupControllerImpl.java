/*
 * Serves MxNodeGroupControllerIfc over RMI. Because it extends UnicastRemoteObject, constructing
 * it exports it, and each remote call then goes unchanged to the MxNodeGroupController held in
 * myController. No method adds logic of its own: arguments, return values and exceptions pass
 * straight through, so all behaviour and checks belong to the delegate. The static
 * MxNodeGroupController.getDefaultController() decides which controller backs an instance.
 * Listener registration is forwarded in the same way.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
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
 * The implementation of the interface for Node Group Manager service controller.
 *
 * @see MxNodeGroupController
 *
 */
public class MxNodeGroupControllerImpl
  extends java.rmi.server.UnicastRemoteObject
  implements MxNodeGroupControllerIfc
{
  /**
   * Set by the field initializer, which runs after the UnicastRemoteObject constructor and before
   * this class's constructor body; every forwarding method below dereferences it.
   */
  private MxNodeGroupController myController = MxNodeGroupController.getDefaultController();

  /**
   * The body is empty because the real work happens in the superclass constructor, which exports
   * the object and can throw RemoteException, and in the myController initializer. Java requires
   * each constructor to declare the checked exceptions that an instance initializer can throw.
   */
  public MxNodeGroupControllerImpl()
    throws com.hp.mx.core.objectmodel.MxObjectPersistenceException,
           java.rmi.RemoteException
  {
  }
  
  /**
   * Each method from here on passes its arguments in the same order and returns or rethrows
   * whatever the delegate produces. Each throws clause must therefore cover every checked
   * exception that the delegate's matching method declares.
   */
  public void addNodeGroup(MxTransaction aTransaction, MxNodeGroup aNodeGroup) 
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException,
           MxUndefinedNodeException, MxDuplicateNodeGroupException,
           MxInvalidNodeGroupException
  {
    myController.addNodeGroup(aTransaction, aNodeGroup);
  }
  
  /**
   * Passes authorizationSourceNodeGroupID on as given; any check on it is done by the delegate.
   */
  public void addNodeGroup(MxTransaction aTransaction, 
                           MxNodeGroup aNodeGroup, 
                           MxObjectID authorizationSourceNodeGroupID)
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException,
           MxDuplicateNodeGroupException, MxInvalidNodeGroupException,
           MxInvalidUserException, MxUndefinedObjectException
  {
    myController.addNodeGroup(aTransaction, aNodeGroup, authorizationSourceNodeGroupID);
  }
  
  public void modifyNodeGroup(MxTransaction aTransaction, MxNodeGroup aNodeGroup) 
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException,
           MxUndefinedNodeException, MxInvalidNodeGroupException, 
           MxInvalidOperationException, MxDuplicateNodeGroupException,
           MxUndefinedNodeGroupException
  {
    myController.modifyNodeGroup(aTransaction, aNodeGroup);
  }

  /**
   * The throws clause lists the same exceptions as the interface but in a different order, which
   * Java allows.
   */
  public void addNodeToNodeGroup(MxTransaction aTransaction, MxObjectID nodeID, MxObjectID nodeGroupID) 
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException,
           MxUndefinedNodeException, MxInvalidNodeGroupException, 
           MxUndefinedNodeGroupException, MxInvalidOperationException
  {
    myController.addNodeToNodeGroup(aTransaction, nodeID, nodeGroupID);
  }  
  
  public void removeNodeFromNodeGroup(MxTransaction aTransaction, MxObjectID nodeID, MxObjectID nodeGroupID) 
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException,
           MxUndefinedNodeException, MxInvalidNodeGroupException, 
           MxUndefinedNodeGroupException, MxInvalidOperationException
  {
    myController.removeNodeFromNodeGroup(aTransaction, nodeID, nodeGroupID);
  }
  
  /**
   * Deletion is forwarded with only the ID; this object keeps no record of groups, so nothing here
   * needs updating afterwards.
   */
  public void deleteNodeGroup(MxTransaction aTransaction, MxObjectID nodeGroupID) 
    throws RemoteException, MxInvalidTransactionException,
           MxObjectPersistenceException, MxInvalidOperationException,
           MxUndefinedObjectException
  {
    myController.deleteNodeGroup(aTransaction, nodeGroupID);
  }
  
  /**
   * No caching happens here, so each call reaches the delegate and returns its result unchanged.
   */
  public MxNodeGroup getNodeGroup(MxTransaction aTransaction, MxObjectID nodeGroupID) 
    throws RemoteException, MxInvalidTransactionException,
           MxUndefinedNodeGroupException
  {
    return myController.getNodeGroup(aTransaction, nodeGroupID);
  }

  /**
   * The List results of these listing calls are returned exactly as the delegate built them.
   */
  public java.util.List getNodeGroupIDs(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getNodeGroupIDs(aTransaction);
  }
  
  public java.util.List getNodeGroupNames(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getNodeGroupNames(aTransaction);
  }  
  
  public java.util.List getNodeGroups(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getNodeGroups(aTransaction);
  }
  
  /**
   * nodeIDs is handed on without copying or checking its elements.
   */
  public java.util.List getNodeGroupIDsForNodes(MxTransaction aTransaction, Collection nodeIDs) 
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getNodeGroupIDsForNodes(aTransaction, nodeIDs);
  }
  
  public java.util.List getNodeGroupsForNodes(MxTransaction aTransaction, Collection nodeIDs) 
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getNodeGroupsForNodes(aTransaction, nodeIDs);
  }  
 
  public boolean isDefinedNodeGroupName(MxTransaction aTransaction, MxNodeGroupName nodeGroupName)
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.isDefinedNodeGroupName(aTransaction, nodeGroupName);
  } 
    
  /**
   * The session-user lookups pass only the transaction, so any choice of user is made by the
   * delegate.
   */
  public java.util.List getNodeGroupIDsForSessionUser(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getNodeGroupIDsForSessionUser(aTransaction);
  }
    
  public java.util.List getNodeGroupNamesForSessionUser(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getNodeGroupNamesForSessionUser(aTransaction);
  }  

  public java.util.List getNodeGroupsForSessionUser(MxTransaction aTransaction) 
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getNodeGroupsForSessionUser(aTransaction);
  }

  public java.util.List getNodeGroupNamesForUser(MxTransaction aTransaction, MxObjectID userID) 
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getNodeGroupNamesForUser(aTransaction, userID);
  } 
    
  /**
   * An MxUndefinedToolException thrown by the delegate passes through to the remote caller.
   */
  public java.util.List getNodeGroupNamesForSessionUserAndTool(MxTransaction aTransaction, MxObjectID toolID)
    throws RemoteException, MxInvalidTransactionException, MxUndefinedToolException
  {
    return myController.getNodeGroupNamesForSessionUserAndTool(aTransaction, toolID);
  }  
  
  public MxObjectID getAllNodesGroupID(MxTransaction aTransaction)
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getAllNodesGroupID(aTransaction);
  }  

  public MxObjectID getCMSNodeGroupID(MxTransaction aTransaction)
    throws RemoteException, MxInvalidTransactionException
  {
    return myController.getCMSNodeGroupID(aTransaction);
  }

  /**
   * Listeners are added to and removed from the delegate, not this object, so any events they
   * receive come through myController.
   */
  public void addListener(MxRemoteEventListener listener)
    throws RemoteException
  {
    myController.addListener(listener);
  }

  public void removeListener(MxRemoteEventListener listener)
    throws RemoteException
  {
    myController.removeListener(listener);
  }  
}
