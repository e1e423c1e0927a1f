/*
 * Defines the remote contract for creating, finding, renaming, deleting and persisting collections
 * and for managing their members, on top of the listener registration inherited from
 * MxControllerIfc. Every operation takes an MxTransaction as its first argument and declares
 * RemoteException, so callers handle both transport failures and MxInvalidTransactionException.
 * Collections are addressed by MxObjectID, except in the name lookup, which takes an MxGroupName.
 * Lists and sets are returned as raw types, so callers cast the elements themselves.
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
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Remote interface that supports collection control and manipulation.
 *
 * @see MxCollection
 * @see MxCollectionMember
 * @see MxCollectionController
 */
public interface MxCollectionControllerIfc extends MxControllerIfc {

   /**
    * Takes a collection the caller has already built and places it under parentCollectionId; it
    * returns nothing, unlike the overload below, which builds the collection from its parts.
    */
   void addCollection(MxTransaction transaction, MxObjectID parentCollectionId,
         MxCollection collection) throws RemoteException,
         MxInvalidTransactionException, MxDuplicateObjectException,
         MxCollectionPersistenceException, MxPersistentDataException,
         MxUndefinedObjectException;

   /**
    * Builds the collection from its name, default view, hidden flag and editFlags and returns the
    * created object, so the caller does not construct an MxCollection itself.
    */
   MxCollection addCollection(MxTransaction transaction, MxObjectID parentCollectionId,
         MxGroupName collectionName, String defaultView, boolean isHidden, int editFlags)
         throws RemoteException,
         MxInvalidTransactionException, MxDuplicateObjectException,
         MxCollectionPersistenceException, MxPersistentDataException,
         MxUndefinedObjectException;

   /**
    * Also declares MxCollectionMemberDeleteException, the same checked exception
    * removeMemberFromCollection declares, so callers of both paths can share one handler.
    */
   void deleteCollection(MxTransaction transaction, MxObjectID collectionId)
         throws RemoteException, MxInvalidTransactionException,
         MxCollectionPersistenceException, MxCollectionMemberDeleteException,
         MxDuplicateObjectException, MxInvalidOperationException,
         MxUndefinedObjectException, MxInvalidObjectException,
         MxCollectionPersistenceException;

   /**
    * Reads one collection by id; unlike the member methods, it declares only
    * MxUndefinedObjectException and not MxUndefinedCollectionException.
    */
   MxCollection getCollection(MxTransaction transaction, MxObjectID collectionId)
         throws RemoteException, MxInvalidTransactionException,
         MxUndefinedObjectException;

   /**
    * The raw List leaves the element type unfixed by the signature, so callers must cast what they
    * take out.
    */
   List getCollections(MxTransaction transaction) throws RemoteException,
         MxInvalidTransactionException,
         MxUndefinedObjectException;

   /**
    * Looks a collection up by its MxGroupName instead of its id.
    */
   MxCollection getCollectionByName(MxTransaction transaction, MxGroupName collectionName)
         throws RemoteException,
         MxInvalidTransactionException, MxUndefinedObjectException;

   /**
    * The new name is a plain String, whereas getCollectionByName takes an MxGroupName.
    */
   void setCollectionName(MxTransaction transaction, MxObjectID collectionId,
         String collectionName) throws RemoteException,
         MxInvalidTransactionException, MxUndefinedCollectionException,
         MxCollectionPersistenceException, MxUndefinedObjectException,
         MxDuplicateObjectException, MxInvalidOperationException,
         MxInvalidObjectException;


   // Collection Member Manipulation Methods

   MxCollectionMember getCollectionMember(MxTransaction transaction,
         MxObjectID collectionId, MxObjectID memberId) throws RemoteException,
         MxInvalidTransactionException, MxUndefinedCollectionException,
         MxUndefinedCollectionMemberException;

   /**
    * Returns all members of one collection; it declares MxUndefinedCollectionMemberException even
    * though it names no single member.
    */
   List getCollectionMembers(MxTransaction transaction, MxObjectID collectionId) throws RemoteException,
   MxInvalidTransactionException, MxUndefinedCollectionException,
   MxUndefinedCollectionMemberException;

   /**
    * Returns the members as a Swing tree node, which is Serializable and so can travel back over
    * RMI; the callback string is passed through to the implementation.
    */
   DefaultMutableTreeNode getCollectionMembersTree(MxTransaction transaction,
         MxObjectID collectionId, String callback) throws RemoteException,
         MxInvalidTransactionException, MxUndefinedCollectionException,
         MxUndefinedCollectionMemberException;

   /**
    * Adds memberObjectId, tagged with objectType, at the given position and returns the new
    * member. Only invalid transactions and duplicates are declared, so an unknown collection id is
    * not a checked failure here.
    */
   MxCollectionMember addMemberToCollection(MxTransaction transaction,
        MxObjectID collectionId, MxObjectID memberObjectId, String objectType,
        int position, boolean hidden, boolean displayStatusFlag, int editFlags) throws RemoteException,
        MxInvalidTransactionException,
        MxDuplicateObjectException;

   /**
    * Takes the member id as collectionMemberId, whereas addMemberToCollection takes
    * memberObjectId.
    */
   void removeMemberFromCollection(MxTransaction transaction,
         MxObjectID collectionId, MxObjectID collectionMemberId)
         throws RemoteException, MxInvalidTransactionException,
         MxDuplicateObjectException, MxUndefinedObjectException,
         MxInvalidOperationException, MxInvalidObjectException,
         MxCollectionPersistenceException,
         MxCollectionMemberDeleteException;

   /**
    * Takes an object id rather than a collection id, returns a raw Set, and declares no lookup
    * exception, only the transaction one.
    */
   Set getCollectionsForObject(MxTransaction transaction, MxObjectID objectId) throws RemoteException,
         MxInvalidTransactionException;

   /**
    * Persists one collection by id within the transaction.
    */
   void persistCollection(MxTransaction transaction, MxObjectID collectionId)
         throws RemoteException, MxInvalidTransactionException,
         MxDuplicateObjectException, MxUndefinedObjectException,
         MxInvalidOperationException, MxInvalidObjectException,
         MxCollectionPersistenceException;

}
