/*
 * Exports a server-side object for MxCollectionControllerIfc that holds one MxCollectionController
 * and forwards each call to it with the same arguments, returning its result unchanged. The
 * UnicastRemoteObject superclass makes the object reachable over RMI, and the delegate is fetched
 * in the same constructor. No method adds checks, logging or state of its own, so behaviour,
 * validation and events all come from the delegate. The methods declare narrower throws clauses
 * than the interface, leaving out RemoteException, which Java allows for an implementing class.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Remote implementation that supports collection control and manipulation
 * by delegating to the default collection controller.
 *
 * @see MxCollection
 * @see MxCollectionMember
 * @see MxCollectionController
 */
public class MxCollectionControllerImpl extends UnicastRemoteObject implements MxCollectionControllerIfc {


   /**
    * The single delegate; it is package-private, starts as null, and the constructor is the only
    * place that sets it, so every method here relies on construction having completed.
    */
   MxCollectionController collectionController = null;
   
   /**
    * MxObjectPersistenceException can only come from the default-controller lookup, and
    * RemoteException from exporting the object in super().
    */
   public MxCollectionControllerImpl() throws MxObjectPersistenceException, RemoteException {
     // UnicastRemoteObject's no-argument constructor exports this object on an anonymous port.
     super();
     // Every instance asks for the default controller, so separately built instances forward to
     // whatever object this call returns each time.
     collectionController = MxCollectionController.getDefaultCollectionController();  
   }


   public void addCollection(MxTransaction transaction,
      MxObjectID parentCollectionId, MxCollection collection) throws
      MxInvalidTransactionException, MxDuplicateObjectException,
      MxCollectionPersistenceException, MxPersistentDataException,
      MxUndefinedObjectException {
    // Passes the prebuilt collection straight through; nothing is caught, so every delegate
    // exception propagates as it is.
    collectionController.addCollection(transaction, parentCollectionId, collection);
   }

   public MxCollection addCollection(MxTransaction transaction,
           MxObjectID parentCollectionId, MxGroupName collectionName, String defaultView,
           boolean isHidden, int editFlags)
           throws MxInvalidTransactionException, MxDuplicateObjectException,
                  MxCollectionPersistenceException, MxPersistentDataException,
                  MxUndefinedObjectException {
    // Returns the collection the delegate created, without wrapping it.
    return collectionController.addCollection(transaction, parentCollectionId, collectionName, defaultView, isHidden, editFlags);
   }

   public void deleteCollection(MxTransaction transaction,
        MxObjectID collectionId) throws MxInvalidTransactionException,
        MxCollectionPersistenceException, MxCollectionMemberDeleteException,
        MxDuplicateObjectException, MxInvalidOperationException,
        MxUndefinedObjectException, MxInvalidObjectException,
        MxCollectionPersistenceException {
        // Deletion runs entirely in the delegate; collectionId is not checked for null here.
        collectionController.deleteCollection(transaction, collectionId);
   }

   public MxCollection getCollection(MxTransaction transaction, MxObjectID collectionId)
   throws MxInvalidTransactionException, MxUndefinedObjectException {
      // Lookup by id is forwarded unchanged.
      return collectionController.getCollection(transaction, collectionId);
   }

   public List getCollections(MxTransaction transaction)
   throws MxInvalidTransactionException, MxUndefinedObjectException {
      // The list comes back as the delegate built it; RMI marshals it for remote callers.
      return collectionController.getCollections(transaction);
   }

   public MxCollection getCollectionByName(MxTransaction transaction, MxGroupName collectionName)
   throws MxInvalidTransactionException, MxUndefinedObjectException {
      // Name lookup is forwarded with the MxGroupName unchanged.
      return collectionController.getCollectionByName(transaction, collectionName);
   }

   public void setCollectionName(MxTransaction transaction,
         MxObjectID collectionId, String collectionName)
         throws MxInvalidTransactionException, MxUndefinedCollectionException,
         MxCollectionPersistenceException, MxUndefinedObjectException,
         MxDuplicateObjectException, MxInvalidOperationException,
         MxInvalidObjectException {
    // The rename is forwarded with the raw String name.
    collectionController.setCollectionName(transaction, collectionId, collectionName);
   }

   // Collection Member Manipulation Methods

   public MxCollectionMember getCollectionMember(MxTransaction transaction,
         MxObjectID collectionId, MxObjectID memberId)
         throws MxInvalidTransactionException, MxUndefinedCollectionException,
         MxUndefinedCollectionMemberException {
      // Member lookup is forwarded with both ids in the same order.
      return collectionController.getCollectionMember(transaction, collectionId, memberId);
   }

   public List getCollectionMembers(MxTransaction transaction, MxObjectID collectionId)
         throws MxInvalidTransactionException, MxUndefinedCollectionException,
         MxUndefinedCollectionMemberException {
      // Returns the delegate's list as it is.
      return collectionController.getCollectionMembers(transaction, collectionId);
   }

   public DefaultMutableTreeNode getCollectionMembersTree(MxTransaction transaction, MxObjectID collectionId, String callback)
         throws MxInvalidTransactionException, MxUndefinedCollectionException,
         MxUndefinedCollectionMemberException {
      // callback is passed through unchanged; this class gives it no meaning.
      return collectionController.getCollectionMembersTree(transaction, collectionId, callback);
   }

   public MxCollectionMember addMemberToCollection(MxTransaction transaction,
         MxObjectID collectionId, MxObjectID memberObjectId, String objectType,
         int position, boolean hidden, boolean displayStatusFlag, int editFlags)
         throws MxInvalidTransactionException,
         MxDuplicateObjectException {
    // All eight arguments are forwarded in the same order, so position, flags and editFlags reach
    // the delegate untouched.
    return collectionController.addMemberToCollection(transaction, collectionId, memberObjectId, objectType, position, hidden, displayStatusFlag, editFlags);
   }

   public void removeMemberFromCollection(MxTransaction transaction,
        MxObjectID collectionId, MxObjectID collectionMemberId)
        throws MxInvalidTransactionException, MxDuplicateObjectException,
        MxUndefinedObjectException, MxInvalidOperationException,
        MxInvalidObjectException, MxCollectionPersistenceException,
        MxCollectionMemberDeleteException {
      // Member removal, including its delete and persistence failures, is left to the delegate.
      collectionController.removeMemberFromCollection(transaction, collectionId, collectionMemberId);
   }

   public Set getCollectionsForObject(MxTransaction transaction, MxObjectID objectId)
   throws MxInvalidTransactionException {
      // Returns the delegate's set as it is.
      return collectionController.getCollectionsForObject(transaction, objectId);
   }

   public void persistCollection(MxTransaction transaction, MxObjectID collectionId)
   throws MxInvalidTransactionException,
          MxDuplicateObjectException,
          MxUndefinedObjectException,
          MxInvalidOperationException,
          MxInvalidObjectException,
          MxCollectionPersistenceException {
         // Persistence is forwarded by id; no transaction handling is added here.
         collectionController.persistCollection(transaction, collectionId);
   }

   // Remote event listener methods

   public void addListener(MxRemoteEventListener listener) throws RemoteException {
      // Listener registration goes to the delegate, so this object keeps no listener list of its
      // own.
      collectionController.addListener(listener);
   }

   public void removeListener(MxRemoteEventListener listener) throws RemoteException {
      // Removal goes to the same delegate that holds registrations made through addListener.
      collectionController.removeListener(listener);
   }
   

} // end MxCollectionControllerImpl
