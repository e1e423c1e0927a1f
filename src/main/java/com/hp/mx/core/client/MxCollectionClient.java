package com.hp.mx.core.client;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * MxCollection client interface.
 */

public interface MxCollectionClient extends MxClient
{
    /**
     * Adds a new, empty collection to the grid.
     *
     * @param collectionID MxObjectID of the collection being added.
     * @param collection MxCollection that is being added.
     */

    public void addCollection(MxObjectID collectionID, MxCollection collection)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxDuplicateObjectException,
               MxCollectionPersistenceException,
               MxPersistentDataException,
               MxUndefinedObjectException;


    /**
     * Adds a new, empty collection to the grid.
     *
     * @param collectionID MxObjectID of the collection being added.
     * @param groupName MxGroupName of the new collection.
     * @param description String description of the new collection.
     * @param isHidingMembers boolean If true, the collection hides its members.
     * @param parentPolicy int Type of parent policy to use.
     * @return MxCollection that was created.
     */

    public MxCollection addCollection(MxObjectID collectionID, MxGroupName groupName,
        String description, boolean isHidingMembers, int parentPolicy)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxDuplicateObjectException,
               MxCollectionPersistenceException,
               MxPersistentDataException,
               MxUndefinedObjectException;


    /**
     * Deletes the specified collection.
     *
     * @param collectionID MxObjectID of the collection being deleted.
     */

    public void deleteCollection(MxObjectID collectionID)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxCollectionPersistenceException,
               MxCollectionMemberDeleteException,
               MxDuplicateObjectException,
               MxInvalidOperationException,
               MxUndefinedObjectException,
               MxInvalidObjectException,
               MxCollectionPersistenceException;


    /**
     * Returns the collection identified by the supplied collectionID.
     *
     * @param collectionID MxObjectID of the collection to retrieve.
     * @return MxCollection corresponding to collectionID.
     */

    public MxCollection getCollection(MxObjectID collectionID)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedObjectException;



    /**
     * Returns a list of all MxCollections.
     *
     * @return List of MxCollection objects.
     */

    public List getCollections()
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedObjectException;



    /**
     * Returns the first collection in the system that matches collectionName.
     *
     * @param collectionName Name of the collection to return.
     * @return MxCollection that matched collectionName.
     */

    public MxCollection getCollectionByName(MxGroupName collectionName)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedObjectException;



    /**
     * Sets the name (description) of a collection.
     *
     * @param collectionID MxObjectID of the collection to rename.
     * @param newName String name to give to collectionID.
     */

    public void setCollectionName(MxObjectID collectionID, String newName)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedCollectionException,
               MxCollectionPersistenceException,
               MxUndefinedObjectException,
               MxDuplicateObjectException,
               MxInvalidOperationException,
               MxInvalidObjectException;

    /**
     * Returns an MxCollectionMember for the objID contained in the specified collection.
     *
     * @param collectionID MxObjectID of the members' collection.
     * @param objID MxObjectID of the member to return.
     * @return MxCollectionMember for objID.
     */

    public MxCollectionMember getCollectionMember(MxObjectID collectionID, MxObjectID objID)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedCollectionException,
               MxUndefinedCollectionMemberException;



    /**
     * Returns a List of MxCollectionMember objects in the collection with the specified
     * collectionID.
     *
     * @param collectionID MxObjectID of the collection that contains the members to retrieve.
     * @return List of MxCollectionMembers.
     */

    public List getCollectionMembers(MxObjectID collectionID)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedCollectionException,
               MxUndefinedCollectionMemberException;



    /**
     * Returns a DefaultMutableTreeNode that represents the collection identified by
     * collectionID as a hierarchical tree.
     */

    public DefaultMutableTreeNode getCollectionMembersTree(MxObjectID collectionID, String name)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedCollectionException,
               MxUndefinedCollectionMemberException;



    /**
     * Adds the member identified by objID to
     * the collection identified by collectionID.
     *
     * @param collectionID MxObjectID of the collection to add the member to.
     * @param objID MxObjectID to add.
     * @param memberDescription Optional String description of the member object.
     * @param memberPriority Optional Integer priority of the member object.
     * @param isEnabled boolean If true, the member is enabled.
     * @param isVisible boolean If true, the member is visible to end users.
     * @param parentPolicy int Type of parent policy to use.
     * @return new MxCollectionMember that was created.
     * @exception MxDuplicateObjectException if objID is in the collection.
     * @exception MxUndefinedObjectException if either collectionID or objID does not exist.
     * @see MxCollectionMember
     */

    public MxCollectionMember addMemberToCollection(MxObjectID collectionID, MxObjectID objID,
       String memberDescription, int memberPriority, boolean isEnabled, boolean isVisible, int parentPolicy)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxDuplicateObjectException,
               MxCollectionPersistenceException,
               MxPersistentDataException,
               MxUndefinedObjectException;



    /**
     * Removes the member identified by objID from the collection
     * identified by collectionID.
     *
     * @param collectionID MxObjectID of the collection to remove the member from.
     * @param objID MxObjectID to remove.
     * @exception MxUndefinedObjectException if either collectionID or objID does not exist or
     * if objID is not contained by collectionID.
     */

    public void removeMemberFromCollection(MxObjectID collectionID, MxObjectID objID)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxDuplicateObjectException,
               MxUndefinedObjectException,
               MxInvalidOperationException,
               MxInvalidObjectException,
               MxCollectionPersistenceException,
               MxCollectionMemberDeleteException;




    /**
     * Returns a List of all MxCollections in which objID is a member.
     *
     * @param objID MxObjectID to return collections for.
     * @return List of MxCollections in which objID is a member.
     */

    public List getCollectionsForObject(MxObjectID objID)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedCollectionException,
               MxUndefinedCollectionMemberException;



    /**
     * Writes the changes made to the specified collection out to the
     * persistent repository.
     *
     * @param objID MxObjectID to commit.
     */

    public void persistCollection(MxObjectID objID)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxDuplicateObjectException,
               MxUndefinedObjectException,
               MxInvalidOperationException,
               MxInvalidObjectException,
               MxCollectionPersistenceException;

}
