package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.NodeAssociationsController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.TreeViewDeviceObject;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.CloneTree;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;

// ************************************************************
// This class should implement the delegate class for all of the
// EXTERNAL collection manager functions.
// ************************************************************
public class MxCollectionManager extends MxObjectManager {
    // *******************************************************************
    //  DEBUG - Class-level
    // *******************************************************************
    private static final DebugSubsystem DEBUG = new DebugSubsystem(MxCollectionManager.class);

    // *******************************************************************
    //  Class variables
    // *******************************************************************

    private static MxCollectionManager collectionManager = null;
    private static DefaultMutableTreeNode collectionsTree = null;
    private static MxCollection rootCollection = null;

    public final static String ROOT_COLLECTION_NAME = new String(
            "Internal Nimbus Collection");
    
    // *******************************************************************
    //  Object variables
    // *******************************************************************

    // the arraylist for storing collections locally
    private ArrayList collectionList = null;

    // hash map for storing the name - MxCollection
    private HashMap collectionHash = null;

    private MxNodeController nodeController = null;

    // ************************************************************
    //  Constructors
    // ************************************************************
    private MxCollectionManager() {
        super();
        initialize();
    }

    private void initialize() {
        try {
            // Initialize the controller for the protocol type
            super.initialize(new MxCollection(),
                    1);

            // create the root nimbus collection
            if (listObjects() == null || listObjects().size() == 0) {
                try {
                    // validate the user
                    String userName = new MxUserName("mxadmin").toString();
                    MxObjectID userObjectId = new MxObjectID(
                            new MxUserName(userName));
                    // The root is only created after the mxadmin user has been looked up. If the
                    // lookup or the add fails, the failure is swallowed and rootCollection stays
                    // null.
                    MxUserController.getDefaultController()
                            .getUser(userObjectId);
                    rootCollection = new MxCollection(new MxGroupName(
                            ROOT_COLLECTION_NAME), "", false, 0);
                    addCollection(rootCollection);
                } catch (Throwable te) {
                }
            }
            else {
                // get the root collection
                rootCollection = (MxCollection) readObject(new MxGroupName(
                        ROOT_COLLECTION_NAME));
            }

            // The node controller must be set before buildCollectionsTree, because NODE members
            // are resolved through it.
            nodeController = MxNodeController.getDefaultController();
            collectionsTree = new DefaultMutableTreeNode();
            buildCollectionsTree();

        }
        catch (Exception t) {
        }
    }

    /**
     * The manager is created on first call and the same instance is returned afterwards.
     */
    public static MxCollectionManager getDefaultCollectionManager() {
        if (collectionManager == null) {
            collectionManager = new MxCollectionManager();
        }

        return collectionManager;
    }

    /**
     * Add a Collection
     *
     * @param collection
     *            MxCollection that is to be added
     */
    public void addCollection(MxCollection collection)
            throws MxDuplicateObjectException, MxPersistentDataException,
            MxCollectionPersistenceException {
        final String METHOD_NAME = "addCollection(MxCollection)";
        DEBUG.enter("addCollection(MxCollection)");
        assert (collection != null);

        DEBUG.log("Adding: " + collection.getObjectID().logString());

        try {
            super.add(collection);
            // This overload stores the collection and lists it, but links it to no parent and does
            // not rebuild the tree. initialize uses it to create the root, which
            // addToCollectionList skips.
            addToCollectionList(collection.getObjectID());
            alertCayenneOfCollectionChange(collection.getName(),
                    "addCollection", null);
        }
        catch (MxDuplicateObjectException dup) {
            // The original exception is replaced by a new MxDuplicateObjectException, so the
            // caller sees no message from the store.
            DEBUG.log("Collection not found in cache");
            dup = new MxDuplicateObjectException();
            DEBUG.exception(dup);
            DEBUG.exit("addCollection(MxCollection)");
            throw dup;
        }
        catch (MxPersistentDataException ppde) {
            // Something wrong with the repository
            String collectionName = collection.getName();
            // The repository failure is wrapped with the collection's id and code 1. Callers see a
            // collection persistence exception, not the repository one.
            MxCollectionPersistenceException cpe = new MxCollectionPersistenceException(
                    ppde, 1,
                    collection.getObjectID().logString());

            if (DEBUG.check(9)) {
                DEBUG.exception(ppde);
            }

            DEBUG.exit("addCollection(MxCollection)");
            throw cpe;
        }

        DEBUG.exit("addCollection(MxCollection)");
    }

    /**
     * Add a Collection
     *
     * @param parentCollectionId
     *            MxObjectID of the parent collection, or null for the root collection
     * @param collection
     *            MxCollection that is to be added
     */
    public void addCollection(MxObjectID parentCollectionId,
            MxCollection collection) throws MxDuplicateObjectException,
            MxPersistentDataException, MxCollectionPersistenceException {
        final String METHOD_NAME = "addCollection(MxCollection)";
        DEBUG.enter("addCollection(MxCollection)");
        assert (collection != null);

        DEBUG.log("Adding: " + collection.getObjectID().logString());

        // An existing collection is not an error here. A duplicate add is ignored so that an
        // existing collection can be linked under another parent.
        try {
            super.add(collection);
            alertCayenneOfCollectionChange(collection.getName(), "addCollection", null);
        }
        catch (MxDuplicateObjectException dup) {
        }

        // A null parent means the new collection goes under the root collection.
        if (parentCollectionId == null) {
            parentCollectionId = rootCollection.getObjectID();
        }

        MxCollection parentCollection = null;
        // If the parent cannot be read, the member is still built with a null parent.
        // addMemberToCollection then fails on the id and that failure is only logged.
        try {
            parentCollection = getCollection(parentCollectionId);
        }
        catch (MxUndefinedCollectionException me) {
            if (DEBUG.check(9)) {
                DEBUG.exception(me);
            }
        }

        //
        // Create the new collection member and add to the parent collection
        //
        MxCollectionMember collectionMember = new MxCollectionMember(
                parentCollection,
                collection.getObjectID(),
                "COLLECTION",
                1,
                false,
                true,
                0);

        try {
            // add the member to the collection
            addMemberToCollection(parentCollectionId, collectionMember);

            // update the hierarchy variables
            buildCollectionsTree();
        }
        catch (MxDuplicateObjectException e) {
            if (DEBUG.check(9)) {
                DEBUG.exception(e);
            }
            // Only a duplicate reaches the caller. Other failures while linking are logged and
            // swallowed, so the collection itself may exist without a parent.
            throw e;
        }
        catch (Exception ex) {
            if (DEBUG.check(9)) {
                DEBUG.exception(ex);
            }
        }
        DEBUG.exit("addCollection(MxCollection)");
    }

    /**
     * Validate a Collection
     *
     * @param collection
     *            MxCollection that is to be validated
     */
    private void validateCollection(MxCollection collection)
            throws MxInvalidCollectionException,
            MxUndefinedCollectionMemberException {
        final String METHOD_NAME = "validateCollection(MxCollection)";
        DEBUG.enter("validateCollection(MxCollection)");

        try {
            // The collection checks itself. Only invalid-collection failures pass through this
            // method with logging.
            collection.validate();
        }
        catch (MxInvalidCollectionException me) {

            if (DEBUG.check(9)) {
                DEBUG.exception(me);
            }

            DEBUG.exit("validateCollection(MxCollection)");
            throw me;
        }

        DEBUG.exit("validateCollection(MxCollection)");
    }

    /**
     * Read a Collection
     *
     * @param collectionID
     *            MxObjectID to be found for retrieval
     */
    protected MxCollection readFromCache(MxObjectID collectionID)
            throws MxUndefinedCollectionException {
        final String METHOD_NAME = "readFromCache(MxObjectID)";
        DEBUG.enter("readFromCache(MxObjectID)");

        MxCollection cachedCollection = null;

        try {
            cachedCollection = (MxCollection) super.readObject(collectionID);
        }
        catch (MxUndefinedObjectException e) {
            // object was not found
            if (DEBUG.check(9)) {
                DEBUG.log(collectionID.getObjectName() + ":"
                        + collectionID.getGUID());
                DEBUG.exception(e);
            }

            MxUndefinedCollectionException ke = new MxUndefinedCollectionException(collectionID.logString());

            DEBUG.exit("readFromCache(MxObjectID)");
            throw ke;

        }

        // A null from the store is treated the same as an undefined object.
        if (cachedCollection == null) {
            MxUndefinedCollectionException e = new MxUndefinedCollectionException(collectionID.logString());

            if (DEBUG.check(9)) {
                DEBUG.exception(e);
            }

            DEBUG.exit("readFromCache(MxObjectID)");
            throw e;

        }

        // populate all the members in this collection
        MxCollectionMember[] memberList = cachedCollection.getMembers();
        int memberListSize = memberList.length;

        for (int i = 0; i < memberListSize; i++) {
            MxCollectionMember member = memberList[i];
            cachedCollection.addMemberObject(member);
        }

        // return a clone for thread safety
        MxCollection retCollection = (MxCollection) cachedCollection.clone();
        DEBUG.exit("readFromCache(MxObjectID)");
        return retCollection;

    }

    /**
     * Read a Collection. This function invokes readFromCache().
     *
     * @param collectionID
     *            MxObjectID to be found for retrieval
     */
    public MxCollection read(MxObjectID collectionID)
            throws MxUndefinedCollectionException {
        final String METHOD_NAME = "read(MxObjectID)";
        DEBUG.enter("read(MxObjectID)");

        MxCollection collection = null;

        try {
            collection = readFromCache(collectionID);
        }
        catch (MxUndefinedCollectionException me) {
            if (DEBUG.check(9)) {
                DEBUG.exception(me);
            }

            DEBUG.exit("read(MxObjectID)");
            throw me;
        }

        DEBUG.exit("read(MxObjectID)");
        return collection;
    }

    /**
     * Modify a collection object in the repository. If collection is not found,
     * throws an exception.
     *
     * @param collection
     *            MxCollection to be updated
     * @exception MxCollectionPersistenceException
     * @exception MxInvalidCollectionOperationException
     * @exception MxInvalidCollectionException
     * @exception MxUndefinedCollectionException
     * @exception MxUndefinedCollectionMemberException
     * @exception MxDuplicateCollectionException
     */
    public synchronized void modify(MxCollection collection)
            throws MxCollectionPersistenceException,
            MxInvalidCollectionException, MxUndefinedCollectionException,
            MxUndefinedCollectionException,
            MxUndefinedCollectionMemberException,
            MxDuplicateCollectionException, MxInvalidOperationException  {
        final String METHOD_NAME = "modify(MxCollection)";
        String existingName = null;
        String newName = null;
        boolean isNameChanged = false;
        DEBUG.enter("modify(MxCollection)");

        MxCollection currCollection = read(collection.getObjectID());

        // if the collection GUID is not specified then get it from current collection
        if(null == collection.getGUID()){
        	collection.setGUID(currCollection.getGUID());
        }
        // The GUID is fixed once the collection exists. A different GUID is rejected before
        // anything is written.
        if (!collection.getGUID().equals(
                currCollection.getGUID())) {

            // Note: the point - you can't change an collection's GUID
            // after it has been instantiated.
            MxInvalidCollectionOperationException iopException = new MxInvalidCollectionOperationException();

            if (DEBUG.check(9)) {
                DEBUG.exception(iopException);
            }

            DEBUG.exit("modify(MxCollection)");
            throw iopException;

        }

        // check for collecton name change
        existingName = currCollection.getName();
        newName = collection.getName();
        if (!newName.equals(existingName)) { // collection name changed
            DEBUG.finer("  user changed the old collection name=" + existingName + " to the new collection name=" + newName);

            // Collection names must be unique!
            if (isDefined(new MxObjectName(collection.getName()))) {
                MxDuplicateCollectionException dupex = new MxDuplicateCollectionException(
                        collection.getNameString());

                if (DEBUG.check(9)) {
                    DEBUG.exception(dupex);
                }

                DEBUG.exit("modify(MxCollection)");
                throw dupex;
            }

            // When we do the actual modication, we need to handle the
            // collection name, replacing the old collection name with the new
            // one.
            isNameChanged = true;
        }

        // A clone is validated and stored, so the caller's object is not passed to the store. The
        // caller's object is still what goes into the name cache below.
        MxCollection collectionCopy = (MxCollection) collection.clone();
        try {
            validateCollection(collectionCopy);
            super.modify(collectionCopy);
        }
        catch (MxInvalidCollectionException me) {

            if (DEBUG.check(9)) {
                DEBUG.exception(me);
            }

            DEBUG.exit("modify(MxCollection)");
            throw me;
        }
        catch (MxInvalidObjectException ioe) {

            MxInvalidCollectionException iexception = new MxInvalidCollectionException(collection.getName());

            if (DEBUG.check(9)) {
                DEBUG.exception(iexception);
            }

            DEBUG.exit("modify(MxCollection)");
            throw iexception;
        }
        catch (MxUndefinedCollectionMemberException u) {
            DEBUG.exception(u);
            DEBUG.exit("modify(MxCollection)");
            throw u;
        }
        catch (MxUndefinedObjectException e) {
            // it should always be in the hash cache...
            MxUndefinedCollectionException uexception = new MxUndefinedCollectionException(collection.getName());

            DEBUG.exception(uexception);

            DEBUG.exit("modify(MxCollection)");
            // The collection was read successfully at the start of this method, so a missing
            // object at this point is reported as an undefined collection.
            throw uexception;
        }
        catch (MxPersistentDataException ppde) {
            // Something wrong with the repository
            ppde.printStackTrace();
            String collectionName = collectionCopy.getName();
            MxCollectionPersistenceException ngpe = new MxCollectionPersistenceException(
                    ppde, 4,
                    collectionName);

            if (DEBUG.check(9)) {
                DEBUG.exception(ngpe);
            }

            DEBUG.exit("modify(MxCollection)");
            throw ngpe;
        }

        //update the collection cache
        if (isNameChanged) {// the coll name is changed
            MxCollection hashCollection = (MxCollection) collectionHash.get(existingName);
            if (null != hashCollection) { // the coll exists
                collectionHash.remove(existingName); // remove it
                collectionHash.put(newName, collection); // put modified
                // collection

                // update the list
                Iterator iter = collectionList.iterator();
                int indx = 0;
                while (iter.hasNext()) {
                    MxCollection tmpCol = (MxCollection) iter.next();
                    // Names are unique, so the first match is the only one and the loop stops
                    // there.
                    if (tmpCol.getName().equals(existingName)) {
                        collectionList.set(indx, collection); // collection goes
                        // instead of the
                        // old
                        // collection
                        DEBUG.finer( " modified collection in myCollectionList at indx=" + indx);
                        break; // we are done, we don't have to traverse the
                        // list any longer
                    }
                    indx++; // move to the next item in the list
                }
            }
        }
        //end of update the collection cache
        DEBUG.exit("modify(MxCollection)");

    }

    /**
     * Add a member to a given collection.
     *
     * @param colObjID
     *            MxObjectID of Collection to be operated on
     * @param memberObjectID
     *            MxObjectID of the object to be added in the collection
     */
    public MxCollectionMember addMemberToCollection(MxObjectID colObjID,
            MxObjectID memberObjectID, String objectType, int position,
            boolean hidden, boolean visible, int displayFlags)
                throws MxDuplicateObjectException {
        MxCollectionMember member = null;
        final String METHOD_NAME = "addMemberToCollection(MxObjectID, MxObjectID, String, int, boolean, boolean, int)";

        DEBUG.enter("addMemberToCollection(MxObjectID, MxObjectID, String, int, boolean, boolean, int)");
        try {
            // A failed collection lookup leaves member null. Other failures are logged, and the
            // member built so far is returned even though it may not have been stored.
            MxCollection collection = (MxCollection)getCollection(colObjID);
            member = new MxCollectionMember(collection, memberObjectID, objectType, position, hidden, visible, displayFlags);
            addMemberToCollection(colObjID, member);
        }
        catch (MxDuplicateObjectException e){
            if (DEBUG.check(9)){
                DEBUG.exception(e);
            }
            DEBUG.exit("addMemberToCollection(MxObjectID, MxObjectID, String, int, boolean, boolean, int)");
            // Only a duplicate is passed on to the caller.
            throw e;
        }
        catch (Exception ex){
            if (DEBUG.check(9)){
                DEBUG.exception(ex);
            }
            DEBUG.exit("addMemberToCollection(MxObjectID, MxObjectID, String, int, boolean, boolean, int)");
        }
        return member;
    }

    /**
     * Add a member to a given collection.
     *
     * @param collectionId
     *            MxObjectID of Collection to be operated on
     * @param collectionMember
     *            MxCollectionMember to be added in the collection
     */
    private void addMemberToCollection(MxObjectID collectionId,
            MxCollectionMember collectionMember)
                throws MxCollectionPersistenceException,
                MxDuplicateObjectException,
                MxUndefinedObjectException,
                MxInvalidOperationException,
                MxInvalidObjectException,
                MxCollectionTreeLoopException {

        MxCollection collection = null;
        final String METHOD_NAME = "addMemberToCollection(MxObjectID, MxCollectionMember)";

        DEBUG.enter("addMemberToCollection(MxObjectID, MxCollectionMember)");

        assert (collectionId != null);
        assert (collectionMember != null);

        DEBUG.log("Adding member to collection: " + collectionId.logString());
        try {
            collection = (MxCollection) getCollection(collectionId);

            // check if the object to be added is already a parent collection
            if (isMemberAlreadyParentCollection(collectionId, collectionMember) ||
                    collection.getMember(collectionMember.getMemberObjectName()) != null) {
                throw new MxDuplicateObjectException
                    ("The specified object already exists.", "COLLECTION_OBJECT_TYPE", collectionMember.getMemberObjectName());
            }

            // The member is added to a clone and stored through modify. The GUID is unchanged, so
            // modify's GUID check passes. Name uniqueness does not apply because the name is the
            // same.
            MxCollection clonedCollection = (MxCollection) collection.clone();
            clonedCollection.addMemberObject(collectionMember);
            modify(clonedCollection);

            // The notification goes out only after modify has stored the new member.
            alertCayenneOfCollectionChange(collection.getName(),
                    "addMember", "memberName=" + encodeParam(collectionMember.getMemberObjectName()));

            // The rebuild makes the new member visible to later loop checks and to getCollections.
            buildCollectionsTree();
        } catch (MxInvalidCollectionException invalidCollExcept) {
            DEBUG.log("Operation attempted on invalid collection");
            invalidCollExcept =
                new MxInvalidCollectionException(collectionId.logString());

            if (DEBUG.check(9)) {
                DEBUG.exception(invalidCollExcept);
            }
            DEBUG.exit("addMemberToCollection(MxObjectID, MxCollectionMember)");
            throw invalidCollExcept;
        } catch (MxInvalidCollectionOperationException invalidOpExcept) {
            DEBUG.log("Collection not found in cache");
            invalidOpExcept = new MxInvalidCollectionOperationException();
            if (DEBUG.check(9)) {
                DEBUG.exception(invalidOpExcept);
            }
            DEBUG.exit("addMemberToCollection(MxObjectID, MxCollectionMember)");
            throw invalidOpExcept;
        } catch (MxUndefinedCollectionException undefCollExcept) {
            DEBUG.log("Collection not found in cache");
            undefCollExcept = new MxUndefinedCollectionException(collectionId.logString());
            if (DEBUG.check(9)) {
                DEBUG.exception(undefCollExcept);
            }
            DEBUG.exit("addMemberToCollection(MxObjectID, MxCollectionMember)");
            throw undefCollExcept;
        } catch (MxDuplicateObjectException dupExcept) {
            DEBUG.log("Collection not found in cache");
            dupExcept = new MxDuplicateObjectException
                ("The specified object already exists.", "COLLECTION_OBJECT_TYPE", collectionMember.getMemberObjectName());
            if (DEBUG.check(9)) {
                DEBUG.exception(dupExcept);
            }
            DEBUG.exit("addMemberToCollection(MxObjectID, MxCollectionMember)");
            throw dupExcept;
        }
        DEBUG.exit("addMemberToCollection(MxObjectID, MxCollectionMember)");
    }

    /**
     * Remove a member from a given collection.
     *
     * @param collectionId
     *            MxObjectID of Collection to be operated on
     * @param collectionMemberId
     *            MxObjectID of the member to be removed from the collection
     */
    public void removeMemberFromCollection(MxObjectID collectionId,
            MxObjectID collectionMemberId)
                throws MxCollectionPersistenceException,
                MxDuplicateObjectException,
                MxUndefinedObjectException,
                MxInvalidOperationException,
                MxInvalidObjectException,
                MxCollectionMemberDeleteException {

        final String METHOD_NAME = "removeMemberFromCollection(MxObjectID, MxCollectionMember)";

        DEBUG.enter("removeMemberFromCollection(MxObjectID, MxCollectionMember)");

        assert (collectionId != null);
        assert (collectionMemberId != null);

        DEBUG.log("Removing member from collection: " + collectionId.logString());

        boolean safeToRemoveMember = false;
        boolean needToDeleteMember = false;
        MxCollection memberCollection = null;

        // An unknown collection or member makes getCollectionMember throw before anything changes.
        MxCollectionMember member = getCollectionMember(collectionId, collectionMemberId);

        // get the child collections and find the specific collection
        if (member.getObjectType().equals(
                "COLLECTION")) {
            memberCollection = (MxCollection) member.getMemberObject();
            if (memberCollection != null) {
                // A collection still linked from another non-root parent is only unlinked from
                // this one and keeps existing.
                if(doesCollectionHaveParent(memberCollection.getObjectID(), collectionId)){
                    // there is a parent, safe to remove
                    safeToRemoveMember = true;
                }
                else {
                    // we expect that an empty collection is passed in, so
                    // check to make sure the member being deleted doesn't
                    // have any members
                    if (memberCollection != null
                            && memberCollection.getMembers() != null
                            && ((MxCollectionMember[]) memberCollection.getMembers()).length > 0) {
                        MxCollectionMemberDeleteException exception =
                                new MxCollectionMemberDeleteException(memberCollection.getName());

                        if (DEBUG.check(9)) {
                            DEBUG.exception(exception);
                        }

                        DEBUG.exit("removeMemberFromCollection(MxObjectID, MxCollectionMember)");
                        throw exception;
                    }
                    // deleting a collection member
                    safeToRemoveMember = true;
                    needToDeleteMember = true;
                }
            }
        } else {
            // removing a node member
            safeToRemoveMember = true;
        }

        if (safeToRemoveMember) {
            // remove object from the parent collection
            MxCollection collectionCopy = (MxCollection)getCollection(collectionId);
            String collectionName = collectionCopy.getName();
            String memberName = member.getMemberObjectName();
            // The parent is stored without the member before the member collection itself is
            // removed.
            collectionCopy.removeMemberObject(member);
            modify(collectionCopy);

            alertCayenneOfCollectionChange(collectionName,
                    "removeMember", "member=" + encodeParam(memberName));

            // if its a collection, we expect it to be empty, so delete the
            // collection locally.  If the collection contains members, they
            // should have parent collections that have not been deleted
            if (needToDeleteMember) {
                // The collection object is removed from the store only when this was its last
                // non-root parent.
                try {
                    super.remove(memberCollection);
                }
                catch (MxPersistentDataException e) {
                    MxCollectionPersistenceException persistenceException =
                        new MxCollectionPersistenceException(e,
                                5,
                                collectionId.logString());

                    if (DEBUG.check(9)) {
                        DEBUG.exception(persistenceException);
                    }

                    DEBUG.exit("removeMemberFromCollection(MxObjectID, MxCollectionMember)");
                    throw persistenceException;
                }
            }
            // get the local hierarchy variables updated
            buildCollectionsTree();
        }
        DEBUG.exit("removeMemberFromCollection(MxObjectID, MxCollectionMember)");
    }

    /**
     * Deletes the collection
     *
     * @param collectionId
     *            MxObjectID of Collection object to delete
     */
    public void deleteCollection(MxObjectID collectionId)
            throws MxCollectionPersistenceException,
            MxCollectionMemberDeleteException,
            MxDuplicateObjectException,
            MxUndefinedObjectException,
            MxInvalidOperationException,
            MxInvalidObjectException{
        final String METHOD_NAME = "deleteCollection(MxObjectID)";
        MxCollection collection;

        DEBUG.enter("deleteCollection(MxObjectID)");

        assert (collectionId != null);
        DEBUG.log("Returning collection: " + collectionId.logString());

        collection = (MxCollection)getCollection(collectionId);
        String name = collection.getName();
        // These are the parents that list this collection as a member. The set is built fresh, so
        // the rebuilds inside removeMemberFromCollection do not affect this loop.
        Set memberSet = getCollectionsForObject(collectionId);

        // get the parent collections and delete from them
        if(!memberSet.isEmpty()){
            Iterator iterator = memberSet.iterator();
            // Each parent drops the link. Whether the collection is then removed is decided per
            // call by removeMemberFromCollection: only when no other non-root parent remains.
            for(int i=0; i < memberSet.size(); i++){
                MxCollection parentCollection = (MxCollection)iterator.next();

                // remove 'collectionId' member from the collection
                removeMemberFromCollection(parentCollection.getObjectID(), collectionId);
            }

            // The notification is only sent when the collection had at least one parent.
            alertCayenneOfCollectionChange(name, "deleteCollection", null);
        }
        // update the hierarchy variables
        buildCollectionsTree();

        DEBUG.exit("deleteCollection(MxObjectID)");
    }

    /**
     * Get collection details using an MxObjectId. If the collectionId is not
     * found, throws MxUndefinedCollectionException
     *
     * @param collectionId
     *            MxObjectID of Collection object to get
     */
    public MxCollection getCollection(MxObjectID collectionId)
            throws MxUndefinedCollectionException {
        MxCollection collection = null;
        final String METHOD_NAME = "getCollection(collectionId)";

        DEBUG.enter("getCollection(collectionId)");

        assert (collectionId != null);
        DEBUG.log("Returning collection: " + collectionId.logString());

        try {
            collection = (MxCollection) readObject(collectionId);
        }
        catch (MxUndefinedObjectException undefExcept) {
            if (DEBUG.check(9)) {
                DEBUG.exception(undefExcept);
            }
        }

        if (collection == null) {
            MxUndefinedCollectionException undefCollExcept = new MxUndefinedCollectionException(collectionId.logString());

            if (DEBUG.check(9)) {
                DEBUG.exception(undefCollExcept);
            }

            DEBUG.exit("getCollection(collectionId)");
            throw undefCollExcept;
        }

        DEBUG.exit("getCollection(collectionId)");
        return collection;
    }

    /**
     * Sets the name of the collection
     *
     * @param collectionId
     *            MxObjectID of Collection object to get
     * @param collectionName
     *            String name of the collection
     */
    public void setCollectionName(MxObjectID collectionId, String collectionName)
            throws MxUndefinedCollectionException,
            MxCollectionPersistenceException,
            MxDuplicateObjectException,
            MxUndefinedObjectException,
            MxInvalidOperationException,
            MxInvalidObjectException{
        MxCollection collection = null;
        final String METHOD_NAME = "setCollectionName(collectionId, collectionName)";

        DEBUG.enter("setCollectionName(collectionId, collectionName)");

        assert (collectionId != null);
        DEBUG.log("Returning collection: " + collectionId.logString());

        try {
            // check for duplicate name
            collection = (MxCollection) readObject(new MxObjectName(
                    collectionName));
            // Any stored object with the requested name counts as a duplicate, even if it is not a
            // collection.
            if (collection != null) {
                MxDuplicateCollectionException duplicateEx = new MxDuplicateCollectionException(collectionName);
                DEBUG.exception(duplicateEx);
                DEBUG.exit("setCollectionName(collectionId, collectionName)");
                throw duplicateEx;
            }

            // getCollection throws rather than returning null, so the null check never skips the
            // rename.
            collection = (MxCollection)getCollection(collectionId);
            if( collection != null){
            // abt to modify the collection.
            // clone the collection and modify.
            MxCollection clonedCollection = (MxCollection)collection.clone();
            String name = clonedCollection.getName();
            clonedCollection.setName(collectionName);

            // The rename notification is sent before modify stores the new name.
            alertCayenneOfCollectionChange(name, "renameCollection", "newName=" + encodeParam(collectionName));
            modify(clonedCollection);
            }
        }
        catch (MxUndefinedObjectException undefExcept) {
            // name is not duplicate, continue
            if (DEBUG.check(9)) {
                    DEBUG.exception(undefExcept);
            }
        }
        catch (MxInvalidCollectionException e){
            DEBUG.exception(e);
            DEBUG.exit("setCollectionName(collectionId, collectionName)");
            throw e;
        }
        catch(MxInvalidObjectException e){
            // collection here may be the clone source from getCollection. It is only used to name
            // the invalid collection in the exception.
            MxInvalidCollectionException invEX = new MxInvalidCollectionException(collection.getName());
            DEBUG.exception(invEX);
            DEBUG.exit("setCollectionName(collectionId, collectionName)");
            throw invEX;

        }

        DEBUG.exit("setCollectionName(collectionId, collectionName)");
    }

    /**
     * Get the indicated member from the given collection id using the member object
     * id to indicate the member
     *
     * @param collectionId
     *            MxObjectID of Collection object to get
     * @param memberId
     *            MxObjectID of member to get
     */
    public MxCollectionMember getCollectionMember(MxObjectID collectionId, MxObjectID memberId)
            throws MxUndefinedCollectionException, MxUndefinedCollectionMemberException {
        MxCollection collection = null;
        MxCollectionMember collectionMember = null;
        final String METHOD_NAME = "getCollectionMember(MxObjectID, MxObjectID)";

        DEBUG.enter("getCollectionMember(MxObjectID, MxObjectID)");

        assert (collectionId != null);
        assert (memberId != null);

        try {
            collection = (MxCollection) readObject(collectionId);
            if (collection != null) {
                collectionMember = collection.getCollectionMember(memberId);
            }
        }
        catch (MxUndefinedObjectException undefExcept) {
            if (DEBUG.check(9)) {
                DEBUG.exception(undefExcept);
            }
        }

        if (collection == null) {
            MxUndefinedCollectionException e = new MxUndefinedCollectionException(collectionId.logString());

            if (DEBUG.check(9)) {
                DEBUG.exception(e);
            }

            DEBUG.exit("getCollectionMember(MxObjectID, MxObjectID)");
            throw e;
        }
        else if (collectionMember == null) {
            MxUndefinedCollectionMemberException undefMemberException = new MxUndefinedCollectionMemberException(memberId.logString(), collectionId.logString());

            if (DEBUG.check(9)) {
                DEBUG.exception(undefMemberException);
            }

            DEBUG.exit("getCollectionMember(MxObjectID, MxObjectID)");
            throw undefMemberException;
        }

        DEBUG.exit("getCollectionMember(MxObjectID, MxObjectID)");
        return collectionMember;
    }

    /**
     * Get the list of collection members for the given collection
     *
     * @param collectionId
     *            MxObjectID of Collection object to get
     */
    public List getCollectionMembers(MxObjectID collectionId)
        throws MxUndefinedCollectionException, MxUndefinedCollectionMemberException {
        MxCollection collection = null;
        List memberList = null;
        final String METHOD_NAME = "getCollectionMember(MxObjectID, MxObjectID)";

        DEBUG.enter("getCollectionMember(MxObjectID, MxObjectID)");

        assert (collectionId != null);

        try {
            // A null from the store makes this return null rather than throw.
            collection = (MxCollection) readObject(collectionId);
            if (collection != null) {
                Set members = collection.getMemberObjectList();
                // The order is the iteration order of the member set.
                memberList = getOrderedListOfMembers(members);
            }
        }
        catch (MxUndefinedObjectException undefExcept) {
            MxUndefinedCollectionException undefCollectionException = new MxUndefinedCollectionException(collectionId.logString());
            if (DEBUG.check(9)) {
                DEBUG.exception(undefCollectionException);
            }

            DEBUG.exit("getCollectionMember(MxObjectID, MxObjectID)");
            throw undefCollectionException;
        }

        DEBUG.exit("getCollectionMember(MxObjectID, MxObjectID)");
        return memberList;
    }

    /**
     * Get an entire collections tree with collections and resources
     *
     * @param collectionId
     *            MxObjectID of Collection object to get
     */
    public DefaultMutableTreeNode getCollectionMembersTree(MxTransaction transaction,
            MxObjectID collectionId, String callback)
            throws MxUndefinedCollectionException, MxUndefinedCollectionMemberException {
        DefaultMutableTreeNode memberTree = null;
        final String METHOD_NAME = "getCollectionMember(MxObjectID, MxObjectID)";

        DEBUG.enter("getCollectionMember(MxObjectID, MxObjectID)");

        assert (collectionId != null);
        DEBUG.log("Returning members from collection: " + collectionId);

        try {
            MxCollection collection = (MxCollection) readObject(collectionId);

            // A synthetic member wraps the requested collection, so the top level gets its tag
            // through the same path as nested collections.
            MxCollectionMember collectionMember = new MxCollectionMember(
                    getCollection(collectionId),
                    collectionId,
                    "COLLECTION",
                    1,
                    false,
                    true,
                    0);
            DefaultMutableTreeNode treeNode =
                createCollectionMemberTreeTag(transaction,
                        collectionMember, callback);
            // The members are attached under treeNode. If the requested collection has no tree
            // entry, treeNode is null, and adding to it fails.
            memberTree =
                internalGetMembersTree(transaction, treeNode, collectionMember,
                        callback);
        }
        catch (MxUndefinedObjectException undefExcept) {
            MxUndefinedCollectionException undefCollectionException = new MxUndefinedCollectionException
                (collectionId.logString());
            if (DEBUG.check(9)) {
                DEBUG.exception(undefCollectionException);
            }

            DEBUG.exit("getCollectionMember(MxObjectID, MxObjectID)");
            throw undefCollectionException;
        }

        DEBUG.exit("getCollectionMember(MxObjectID, MxObjectID)");
        return memberTree;
    }

    /**
     * Get the list of collections
     */
    public List getCollections() {
        List retval = null;
        final String METHOD_NAME = "getCollections()";

        DEBUG.enter("getCollections()");
        DEBUG.log("Returning list of all collections");

        // we should have all the collections info in the collectionHash and
        // collectionList, so return the collectionList
        retval = collectionList;

        DEBUG.exit("getCollections()");
        return retval;

    }

    /**
     * Lists all of the collections that an object belongs to
     */
    public Set getCollectionsForObject(MxObjectID objectId) {
        final String METHOD_NAME = "getCollectionsForObject(MxObjectID)";

        DEBUG.enter("getCollectionsForObject(MxObjectID)");
        DEBUG.log("Returning list of all collections that specified ID is part of");
        // TreeSet without a comparator needs MxCollection to be Comparable. Otherwise the first
        // add throws ClassCastException.
        TreeSet collectionSet = new TreeSet();
        Iterator iter = listObjects().iterator();
        while (iter.hasNext()) {
            MxCollection collection = (MxCollection)iter.next();
            Collection collectionMembers =
                collection.getMemberObjectList();
            Iterator memberIterator = collectionMembers.iterator();
            while (memberIterator.hasNext()) {
                MxCollectionMember member =
                    (MxCollectionMember)memberIterator.next();
                // The loop stops at the first match, so each collection is added to the set at
                // most once.
                if (member.getMemberObjectID().equals(objectId)) {
                    collectionSet.add(collection);
                    break;
                }
            }
        }
        DEBUG.exit("getCollectionsForObject(MxObjectID)");
        return collectionSet;
    }

    /**
     * Creates a MxDefaultTag tag and a DefaultMutableTreeNode, with tag as
     * needed for a collection member.
     *
     * @param member is a collection member
     *
     * @return DefaultMutableTreeNode with the MxDefaultTag as the
     *         user object.
     */
    private DefaultMutableTreeNode createCollectionMemberTreeTag(
            MxTransaction transaction,
            MxCollectionMember member, String callback) {
        MxObjectID memberID = member.getMemberObjectID();
        TreeViewDeviceObject treeDevComp = null;
        MxDefaultTag tag = null;
        DefaultMutableTreeNode treeNode = null;

        Object obj = member.getMemberObject();
        // Members with no loaded object, or with a type other than COLLECTION or NODE, produce no
        // tree node, and null is returned.
        if (obj != null) {
            if (member.getObjectType().equals(
                          "COLLECTION")) {
                treeDevComp =
                    new TreeViewDeviceObject(transaction, (MxCollection)member.getMemberObject());
            }
            else if (member.getObjectType().equals(
                              "NODE")) {
                treeDevComp =
                    new TreeViewDeviceObject(transaction, (MxNode)member.getMemberObject());
            }
        }

        if (treeDevComp != null) {

            // Set up the tag
            tag = setupTag(treeDevComp);

            // A null or empty callback skips the callback processing. The tag is still built.
            if (callback != null && callback.length() > 0){
                try {
                    MxQueryController.internalTreeViewCallbackProcessing(callback, treeDevComp);
                } catch (ClassNotFoundException e) {
                    DEBUG.log("in createCollectionMemberTreeTag - error: " );
                } catch (IllegalAccessException e) {
                    DEBUG.log("in createCollectionMemberTreeTag - error: " );
                } catch (InstantiationException e) {
                    DEBUG.log("in createCollectionMemberTreeTag - error: " );
                }
            }

            // create a tree node and assign tag as user object
            treeNode = new DefaultMutableTreeNode(tag);

        }

        return treeNode;
    }

    private MxDefaultTag setupTag(TreeViewDeviceObject tmpTreeViewObj){
        MxDefaultTag tmpTag = new MxDefaultTag(tmpTreeViewObj.getObjectName());
        // The tag name and mx_name come from the object. mx_status_value is the overall status as
        // text.
        tmpTag.setAttr("mx_name", tmpTreeViewObj.getObjectID().getGUID().toString());
        tmpTag.setAttr("TREEVIEW_OBJ", tmpTreeViewObj);
        tmpTag.setAttr("mx_type", tmpTreeViewObj.getDeviceType());
        tmpTag.setAttr("mx_system_drilldown", "true");
        tmpTag.setAttr("mx_status_drilldown", "true");
        tmpTag.setAttr("mx_status_value", tmpTreeViewObj.getOverallStatus()+"");
        return tmpTag;
    }
    /**
     * Private method to obtain a tree of resources and collections that depicts
     * the collection hierarchy.
     *
     * @param tree
     *            is a DefaultMutableTreeNode
     * @param collectionMember
     *            is a collection member
     *
     * @return DefaultMutableTreeNode as the formulated tree.
     */
    private DefaultMutableTreeNode internalGetMembersTree(MxTransaction transaction,
            DefaultMutableTreeNode tree,
            MxCollectionMember collectionMember, String callback) {
        try {
            DefaultMutableTreeNode treeNode = null;
            // Only collection members are passed in, so the member object is cast to MxCollection.
            MxCollection collection = (MxCollection)collectionMember.getMemberObject();
            List members = null;

                // get members for this object and add it to the tree
                members = getCollectionMembers(collection.getObjectID());
                if (members != null) {
                    for (int i = 0; i < members.size(); i++) {
                        MxCollectionMember tmpCollectionMember = (MxCollectionMember)members.get(i);
                        treeNode = createCollectionMemberTreeTag(transaction,tmpCollectionMember, callback);
                        // A collection node is attached first and then filled in place by
                        // recursing into it. Node members are handled below, with their
                        // association tree or a single tag in their place.
                        if (tmpCollectionMember.getObjectType().equals("COLLECTION")) {
                            tree.add(treeNode);
                            internalGetMembersTree(transaction, treeNode, tmpCollectionMember, callback);
                        }
                        if (tmpCollectionMember.getObjectType().equals("NODE")) {
                            // ***************************************
                            // go to the assocations subsystem and get
                            // the tree for this particular resource
                            // ***************************************
                            try {
                                NodeAssociationsController nodeAssocController = NodeAssociationsController.getDefaultController();
                                MxNode node = (MxNode) tmpCollectionMember.getMemberObject();
                                DefaultMutableTreeNode devTreeNode = nodeAssocController.getContainerDeviceTree(transaction, node.getDeviceKey());
                                if (devTreeNode != null) {
                                    // DefaultMutableTreeNode.clone() copies only the node itself,
                                    // without children. CloneTree fills in the rest of the copy
                                    // before the user objects are rewritten.
                                    DefaultMutableTreeNode clone = (DefaultMutableTreeNode) devTreeNode.clone();
                                    CloneTree.cloneTree(devTreeNode, clone);
                                    Enumeration enumeration = clone.breadthFirstEnumeration();
                                    while (enumeration.hasMoreElements()) {
                                        DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) enumeration.nextElement();
                                        // replace the devicekey with MxDefaultTag
                                        try {
                                            MxNode tmpDev;
                                            // The association tree stores Integer device keys as
                                            // user objects. Each one is replaced by a display tag
                                            // on the cloned tree. The controller's own tree keeps
                                            // its keys because only the clone is changed.
                                            tmpDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(((Integer) tmpNode.getUserObject()).intValue());
                                            TreeViewDeviceObject tmpTreeViewObj = new TreeViewDeviceObject(transaction, tmpDev);
                                            MxDefaultTag tmpTag = setupTag(tmpTreeViewObj);
                                            MxQueryController.internalTreeViewCallbackProcessing(callback, tmpTreeViewObj);
                                            tmpNode.setUserObject(tmpTag);
                                        }
                                        catch (Exception e) {
                                            DEBUG.log(
                                                    5,
                                                    "MxQueryController.getQueryResultsWithTree - " + e);
                                            DEBUG.exception(e);
                                        }
                                    }
                                    tree.add(clone);
                                }
                                else {
                                    // A node with no association tree is shown as its own single
                                    // tag node.
                                    tree.add(treeNode);
                                }
                            }
                            catch (MxInvalidTransactionException e) {
                                if (DEBUG.check(9)) {
                                    DEBUG.exception(e);
                                }
                            }
                            catch (MxObjectPersistenceException e) {
                                if (DEBUG.check(9)) {
                                    DEBUG.exception(e);
                                }
                            }
                        }
                    }
                }
        }
        catch (MxUndefinedObjectException undefExcept) {
            if (DEBUG.check(9)) {
                DEBUG.exception(undefExcept);
            }
        }
        return tree;
    }

    private void buildCollectionsTree() {
        // ****************************************************
        //  Build the managed collection cache and
        // collectionList Finish constructing collection list
        // ****************************************************
        MxCollection rootCollection = null;
        try {
            rootCollection = (MxCollection) readObject(new MxGroupName(
                    ROOT_COLLECTION_NAME));
        }
        catch (Exception e) {
            if (DEBUG.check(9)) {
                DEBUG.exception(e);
            }
        }
        // Every rebuild starts again from the root collection as stored. The list and hash are
        // cleared so that addToCollectionList refills them from the current members, and
        // collections that are no longer referenced drop out. If the root cannot be read, the tree
        // root holds null.
        collectionsTree = new DefaultMutableTreeNode(rootCollection);
        // reset the collectionList
        if (null != collectionList){
            collectionList.clear();
            DEBUG.finer( " collectionList is cleared");
        }
        // reset the collectionHash
        if (null != collectionHash) {
            collectionHash.clear();
            DEBUG.finer( " collectionHash is cleared");
        }
        // The list and hash are refilled during this walk, in depth-first member order.
        addTreeNodeChildCollections(collectionsTree);
    }

    private void addTreeNodeChildCollections(DefaultMutableTreeNode treeNode) {
        MxCollection collection = (MxCollection) treeNode.getUserObject();

        // look at the members of this node
        MxCollectionMember[] memberList = collection.getMembers();
        for (int i = 0; i < memberList.length; i++) {
            MxCollectionMember member = memberList[i];
            if (member.getObjectType().equals(
                    "COLLECTION")) {
                // put into the collection list/hash
                addToCollectionList(member.getMemberObjectID());

                // get the collection from the repository
                MxObjectID objectId = member.getMemberObjectID();
                MxCollection childCollection = null;
                try {
                    // A member whose collection is missing is still added to the list attempt, but
                    // gets no tree node and is not descended into.
                    childCollection = getCollection(objectId);
                }
                catch (MxUndefinedObjectException undefExcept) {
                    if (DEBUG.check(9)) {
                        DEBUG.exception(undefExcept);
                    }
                }
                // collection found in repository...
                if (null != childCollection) {

                    // keep the member name in sync with the referenced collection
                    member.setName(childCollection.getName());

                    // create a mutable tree node
                    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
                            childCollection);

                    // add this node to the parent node
                    treeNode.add(childNode);

                    // add the child collections from this node
                    addTreeNodeChildCollections(childNode);

                }
            }
            else if (member.getObjectType().equals(
                    "NODE")) {
                try {
                    // is this a child node?
                    MxNode device = nodeController.getNode(member.getMemberObjectID());

                    // keep the member name in sync with the referenced node
                    member.setName(device.getName().toString());

                    // create a mutable tree node
                    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
                            device);

                    // add this node to the parent node
                    treeNode.add(childNode);
                }
                catch (MxUndefinedNodeException undefExcept) {
                    if (DEBUG.check(9)) {
                        DEBUG.exception(undefExcept);
                    }
                }
            }
        }
    }

    private boolean doesCollectionHaveParent(MxObjectID collectionId,
            MxObjectID parentCollectionId) {
        boolean retval = false;
        MxCollection collection = null;
        MxCollection parentCollection = null;

        // get the collections enum from the collections tree
        // traverse to see which collection has this collection as a
        //child.
        Enumeration collectionTreeEnum = collectionsTree.breadthFirstEnumeration();
        while (collectionTreeEnum.hasMoreElements()){
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)collectionTreeEnum.nextElement();
            Object obj = node.getUserObject();
            // The tree also holds MxNode user objects for NODE members. Only collection nodes are
            // compared.
            if (obj instanceof MxCollection) {
                collection = (MxCollection)node.getUserObject();
                if (collection.getObjectID().equals(collectionId)) {
                    DefaultMutableTreeNode parentNode =
                        (DefaultMutableTreeNode)node.getParent();

                    // The tree root has no parent. A collection that only appears as the root node
                    // has no parent to report.
                    if (parentNode == null) {
                        continue;
                    }

                    parentCollection = (MxCollection)parentNode.getUserObject();

                    // The collection counts as having another parent only if one of its tree nodes
                    // sits under a collection that is neither the root nor parentCollectionId. A
                    // collection that is a member of several collections appears once per parent
                    // in the tree, so every occurrence is checked. Example: if B is in A and in C,
                    // asking about B with parent A returns true through the C occurrence.
                    if (!parentCollection.getName().equalsIgnoreCase(ROOT_COLLECTION_NAME) &&
                        parentCollectionId != null &&
                        !parentCollection.getObjectID().equals(parentCollectionId)) {
                        // found a parent collection, other than the
                        // root collection and the given parent
                        retval = true;
                        break;
                    }
                }
            }
        }

        return retval;
    }

    /**
     * Checks if the collecton that we are about to add to 'parents'
     * collection list is already a parent of 'parent', which would cause a loop
     * in the tree.
     * @param collectionId
     * @param member
     * @return true if adding the member would cause a loop, otherwise false.
     */

    private boolean isMemberAlreadyParentCollection(MxObjectID collectionId,
            MxCollectionMember member) {
        boolean retval = false;

        if(member.getObjectType().equals("COLLECTION")){
            // this check is only for collections
            // collection that is about to be added
            MxCollection memberCollection = (MxCollection)member.getMemberObject();
            MxCollection parentCollection = null;
            try {
                parentCollection = getCollection(collectionId);

                // get the collections enum from the collections tree
                Enumeration enumeration = collectionsTree.breadthFirstEnumeration();
                while (enumeration.hasMoreElements() && !retval) {
                    DefaultMutableTreeNode node =
                        (DefaultMutableTreeNode) enumeration.nextElement();

                    MxCollection treeCollection =null;
                    try {
                        treeCollection = (MxCollection)node.getUserObject();
                        if(treeCollection.getObjectID().equals(collectionId)){
                            // we have the collection Node in the tree, now
                            // go back up the tree to see if any of the nodes are our parent.
                            // if it is, don't allow the add functionality.
                            if(isCollectionAncestor(node,memberCollection)){
                                retval = true;
                                break;
                            }
                        }
                    }
                    catch(java.lang.ClassCastException e){
                        continue;
                    }
                }
            }
            catch (MxUndefinedCollectionException e) {
                if (DEBUG.check(9)) {
                    DEBUG.exception(e);
                }
            }
        }

        return retval;
    }

    /**
     * Starts at the node specified and walks up the tree to check whether the given collection appears as a parent collection.
     * @param node is a subtree of the collections tree from which we start tree walk.
     * @param collection is the collection for which we are checking to if it appears as parent in the tree.
     * @return true if the collection appears as parent, otherwise false.
     */
    private boolean isCollectionAncestor(DefaultMutableTreeNode node, MxCollection collection){
        boolean retval = false;
        MxCollection treeCollection = null;

        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
        while(treeNode != null){
             // The walk only starts from a collection node and moves upward through parents, so
             // every node reached here holds an MxCollection.
             treeCollection = (MxCollection)treeNode.getUserObject();
            if(treeCollection.getObjectID().equals(collection.getObjectID())){
                retval = true;
                break;
            }
            treeNode = (DefaultMutableTreeNode)treeNode.getParent();

        }
        return retval;
    }

    private List getOrderedListOfMembers(Set memberSet) {
        ArrayList memberList = null;

        // A null set gives a null list. Otherwise the list holds the members in the set's
        // iteration order.
        if (memberSet != null) {
            memberList = new ArrayList(memberSet.size());
            Iterator iter = memberSet.iterator();
            while (iter.hasNext()) {
                MxCollectionMember member = (MxCollectionMember) iter.next();
                memberList.add(member);
            }
        }

        return memberList;
    }

    /**
     * Add the collection to the collection list and hash, unless it is
     * already there or is the root collection.
     *
     */
    private void addToCollectionList(MxObjectID collectionId) {
        if (collectionList == null) {
            // The list and hash are created on first use, so both stay null until a collection is
            // listed.
            collectionList = new ArrayList(1);
        }

        // initialize collectionHash
        if (collectionHash == null) {
            collectionHash = new HashMap();
        }

        try {
            // The collection is read by id, so the cached entry is the stored copy and not the
            // caller's object. Ids that are not found are logged and skipped.
            MxCollection collection = (MxCollection)getCollection(collectionId);
            MxCollection hashCollection =
                (MxCollection) collectionHash.get(collection.getName().toString());
            // The hash is keyed by name, and the root collection is never listed. The first
            // occurrence wins, so a collection reached through several parents is listed only
            // once.
            if (hashCollection == null &&
                    (!collection.getName().equals(ROOT_COLLECTION_NAME))) { // not found
                // in the collection hash
                collectionHash.put(collection.getName(), collection); // add the collection
                // in the collection
                // hash
                collectionList.add(collection);
            }
        } catch (MxUndefinedCollectionException undefExcept) {
            if (DEBUG.check(9)) {
                DEBUG.exception(undefExcept);
            }
        }
    }

    // URL-encodes a query parameter value
    private static String encodeParam(String value) {
        // A null value is sent as the literal text "null".
        if (value == null) {
            return "null";
        }
        try {
            // Spaces become "+" and reserved characters become %XX. Example: "a&b c" becomes
            // "a%26b+c".
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value does not happen in practice.
            return value;
        }
    }

    private void alertCayenneOfCollectionChange(String collectionName, String operation,
            String additionalParameters) {
        // update cayenne

        StringBuffer urlStr = new StringBuffer(GlobalSettings.getProperty("ServerPoolAlertManagementUrl",""));

        // at the very least the collection name and the url are required
        if(urlStr == null || urlStr.length() <= 0){
            return;
        }
        urlStr.append("?");
        urlStr.append("collectionName=");
        urlStr.append(encodeParam(collectionName));
        if(operation != null && operation.length() > 0){
            urlStr.append("&");
            // The operation is appended as a bare flag and not as key=value. Example:
            // "?collectionName=Web+Servers&addMember&memberName=db1".
            urlStr.append(operation);
        }

        if(additionalParameters != null && additionalParameters.length() > 0){
            urlStr.append("&");
            // additionalParameters is appended as given. Callers pass it already encoded with
            // encodeParam.
            urlStr.append(additionalParameters);
        }

        // The change is sent with POST and the query string carries all the data. HTTP failures
        // are only logged, so a collection change never fails because of a notification.
        HttpMethodBase method = MxHttpClientManager.getMethod("POST",urlStr.toString());
        try {
            MxHttpClientManager.executeMethod(method);
        }
        catch (HttpException e) {
            if(DEBUG.check(9)){
                DEBUG.exception(e);
            }
        }
        catch (IOException e) {
            if(DEBUG.check(9)){
                DEBUG.exception(e);
            }
        }
        finally{
            // The connection goes back to the client manager whether the request succeeded or
            // failed.
            method.releaseConnection();
        }

    }
}
