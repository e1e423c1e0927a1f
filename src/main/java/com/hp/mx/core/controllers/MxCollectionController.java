/*
 * Exposes collection operations (create, read, rename, delete, membership and persistence) to
 * callers holding an MxTransaction, delegating each operation to a shared MxCollectionManager.
 * Most public methods follow the same sequence: record debug entry, check parameters with
 * verifyParameter, create a default log object, verify the transaction against the
 * node-modification privilege through the inherited session manager, call the manager, then update
 * the session and record exit. Any exception from verification or from the manager propagates
 * before updateSession and the exit trace run. The single-argument getCollection,
 * removeNodeFromCollection and validateCollectionName skip the transaction steps entirely. The
 * single-argument getCollection is also used internally by addCollection and persistCollection.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionManager;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

public class MxCollectionController extends MxController {

	/**
	 * Gates the diagnostic printouts and stack dumps in the constructor and
	 * removeNodeFromCollection; the separate debugLogger below records method entry and exit.
	 */
	private static final DebugSubsystem DEBUG = new DebugSubsystem(MxCollectionController.class);

	/**
	 * Lazily created shared instance returned by getDefaultCollectionController; it stays null
	 * until the first call.
	 */
	private static MxCollectionController collectionController;

	/**
	 * Set once in the constructor and used by every operation; it stays null if the default
	 * manager could not be obtained.
	 */
	private MxCollectionManager collectionManager;

	private HashMap collections;
	
    private final static DebugSubsystem debugLogger = new DebugSubsystem(MxCollectionController.class);

	/**
	 * Any exception from obtaining the default manager is swallowed, so construction still returns
	 * normally; the error is only printed, with a stack dump, when DEBUG.check(9) passes.
	 */
	public MxCollectionController() throws MxObjectPersistenceException {
		try {
			collectionManager = MxCollectionManager.getDefaultCollectionManager();
		} catch (Exception e) {
			if (DEBUG.check(9)) {
				System.out.println("in MxCollectionController - error getting collectionManager: " + e);
				Thread.dumpStack();
			}

		}
	}

	/**
	 * Synchronized so that concurrent first calls see the null check one at a time and only one
	 * instance is created and stored.
	 */
	public static synchronized MxCollectionController getDefaultCollectionController() throws MxObjectPersistenceException {

		if (collectionController == null) {
			collectionController = new MxCollectionController();
		}
		return collectionController;
	}
	
	/**
	 * Adds an already built collection under parentCollectionId, which is passed to the manager
	 * without a parameter check. The transaction is verified before anything is read or written,
	 * and the verified user is kept for stamping the creator.
	 */
	public void addCollection(MxTransaction transaction, MxObjectID parentCollectionId, MxCollection collection) throws MxInvalidTransactionException,
			MxDuplicateObjectException, MxCollectionPersistenceException, MxPersistentDataException, MxUndefinedObjectException {

		final String METHOD_NAME = "addCollection(MxTransaction,MxCollection)";
		debugLogger.enter(METHOD_NAME); 
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collection, METHOD_NAME, 1, "com.hp.mx.core.collectionmanager.MxCollection");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			// Probes for an existing collection with this object ID; only when the probe throws
			// MxUndefinedObjectException is createdBy set, so a collection already readable by ID
			// keeps its existing creator value and is still passed to the manager.
			try {
				getCollection(collection.getObjectID());
			} catch (MxUndefinedObjectException e) {
				collection.setCreatedBy(sessionUser.getName().toString());
			}
			// Runs whether or not the probe found the collection; a duplicate is left for the
			// manager to reject.
			collectionManager.addCollection(parentCollectionId, collection);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		// Reached only when verification and the add both succeed, so a failed add leaves the
		// session unchanged.
		mySessionManager.updateSession(transaction);

		debugLogger.exit(METHOD_NAME);

	}

	/**
	 * Builds a new collection from the given values, stamps the verified user as creator, stores
	 * it, and returns the stored copy read back by name rather than the instance built here.
	 */
	public MxCollection addCollection(MxTransaction transaction, MxObjectID parentCollectionId, MxGroupName collectionName,
			String defaultView, boolean isHidden, int editFlags) throws MxInvalidTransactionException, MxDuplicateObjectException,
			MxCollectionPersistenceException, MxPersistentDataException {

		MxCollection collection = null;
		final String METHOD_NAME = "addCollection(MxTransaction,MxCollection)";

		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionName, METHOD_NAME, 1, "com.hp.mx.core.group.MxGroupName");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			collection = new MxCollection(collectionName, defaultView, isHidden, editFlags);
			collection.setCreatedBy(sessionUser.getName().toString());
			this.collectionManager.addCollection(parentCollectionId, collection);
			// The read-back goes through getCollectionByName, which verifies the same transaction
			// again and updates the session, so the session is updated twice on success.
			collection = this.getCollectionByName(transaction, collectionName);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);

		debugLogger.exit(METHOD_NAME);
		return collection;
	}
	/**
	 * Verifies the transaction, then lets the manager delete the collection by ID; the manager's
	 * persistence and member-deletion exceptions pass straight to the caller.
	 */
	public void deleteCollection(MxTransaction transaction, MxObjectID collectionId ) throws MxInvalidTransactionException, MxCollectionPersistenceException, MxCollectionMemberDeleteException,MxDuplicateObjectException,MxInvalidOperationException, MxUndefinedObjectException, MxInvalidObjectException, MxCollectionPersistenceException {

		// start logging for entry into methods and mx sc components
		final String METHOD_NAME = "deleteCollection(MxTransaction,MxObjectID)";

		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionId, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);

			collectionManager.deleteCollection(collectionId);

		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);

		debugLogger.exit(METHOD_NAME);
	}
	
	
	/**
	 * Reads a collection by ID with no transaction check, log object or session update, which lets
	 * addCollection and persistCollection reuse it after they have verified their own transaction.
	 */
	public MxCollection getCollection(MxObjectID collectionId) throws MxUndefinedObjectException {

		MxCollection collection = null;

		final String METHOD_NAME = "getCollection(MxTransaction,MxObjectID)";

		debugLogger.enter(METHOD_NAME);
		verifyParameter(collectionId, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		// The stored object is cast to MxCollection, so collectionId must name a collection or the
		// cast throws ClassCastException.
		collection = (MxCollection) collectionManager.readObject(collectionId);

		debugLogger.exit(METHOD_NAME);
		return collection;
	}
	
	/**
	 * Same read as the single-argument overload, but only after the transaction passes the
	 * privilege check, and followed by a session update.
	 */
	public MxCollection getCollection(MxTransaction transaction, MxObjectID collectionId) throws MxInvalidTransactionException,
			MxUndefinedObjectException {

		MxCollection collection = null;

		final String METHOD_NAME = "getCollection(MxTransaction,MxObjectID)";

		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionId, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			collection = (MxCollection) collectionManager.readObject(collectionId);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
		return collection;
	}

	/**
	 * Returns the list the manager supplies, after verification; the list is handed back as
	 * received.
	 */
	public List getCollections(MxTransaction transaction) throws MxInvalidTransactionException {

		List collections = null;
		final String METHOD_NAME = "getCollections(MxTransaction)";

		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			collections = collectionManager.getCollections();
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
		return collections;
	}

	/**
	 * Looks a collection up by its group name instead of its object ID, using the readObject
	 * overload that accepts an MxGroupName.
	 */
	public MxCollection getCollectionByName(MxTransaction transaction, MxGroupName collectionName) throws MxInvalidTransactionException {

		MxCollection collection = null;
		final String METHOD_NAME = "getCollectionByName(MxTransaction,String)";
		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionName, METHOD_NAME, 1, "java.lang.String");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			collection = (MxCollection) collectionManager.readObject(collectionName);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
		return collection;
	}

	/**
	 * Renames the collection identified by collectionId; the plain String is passed to the manager
	 * as given, and this method does not call validateCollectionName.
	 */
	public void setCollectionName(MxTransaction transaction, MxObjectID collectionId, String collectionName)
			throws MxInvalidTransactionException,MxUndefinedCollectionException, MxCollectionPersistenceException, MxUndefinedObjectException, MxDuplicateObjectException, MxInvalidOperationException, MxInvalidObjectException {

		MxCollection collection = null;
		final String METHOD_NAME = "setCollectionName(MxTransaction,MxObjectID,String)";

		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionId, METHOD_NAME, 1, "com.hp.mx.core.objectmanager.MxObjectID");
		verifyParameter(collectionName, METHOD_NAME, 1, "java.lang.String");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			collectionManager.setCollectionName(collectionId, collectionName);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
	}
	
	/**
	 * Returns one member of one collection; the manager raises the undefined-collection or
	 * undefined-member exception when either ID does not resolve.
	 */
	public MxCollectionMember getCollectionMember(MxTransaction transaction, MxObjectID collectionId, MxObjectID memberId) throws MxInvalidTransactionException,MxUndefinedCollectionException,MxUndefinedCollectionMemberException {

		MxCollectionMember collectionMember = null;
		final String METHOD_NAME = "setCollectionName(MxTransaction,String)";

		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionId, METHOD_NAME, 1, "com.hp.mx.core.objectmanager.MxObjectID");
		verifyParameter(memberId, METHOD_NAME, 1, "com.hp.mx.core.objectmanager.MxObjectID");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			collectionMember = collectionManager.getCollectionMember(collectionId,memberId);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
		return collectionMember;
	}
	
	/**
	 * Returns the manager's member list for the collection after the transaction passes the
	 * privilege check.
	 */
	public List getCollectionMembers(MxTransaction transaction, MxObjectID collectionId ) throws MxInvalidTransactionException,MxUndefinedCollectionException,MxUndefinedCollectionMemberException {
		final String METHOD_NAME="getCollectionMembers(MxTransaction,MxObjectId)";
		debugLogger.enter(METHOD_NAME);
		List memberList = null;
		
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionId, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
		
		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			memberList = collectionManager.getCollectionMembers(collectionId);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
		return memberList;	
	}
	
	/**
	 * Builds a Swing tree of the collection's members; callback is not checked by verifyParameter
	 * and may be null.
	 */
	public DefaultMutableTreeNode getCollectionMembersTree(MxTransaction transaction, MxObjectID collectionId, String callback ) throws MxInvalidTransactionException,MxUndefinedCollectionException,MxUndefinedCollectionMemberException {
		final String METHOD_NAME="getCollectionMembersTree(MxTransaction,MxObjectId)";
		debugLogger.enter(METHOD_NAME);
		DefaultMutableTreeNode memberTree = null;
		
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionId, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
		
		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			// Unlike the other delegations, the transaction itself is forwarded to the manager
			// along with the callback string.
			memberTree = collectionManager.getCollectionMembersTree(transaction,collectionId,callback);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
		return memberTree;	
	}
	
	/**
	 * Only the two IDs, the object type and the transaction are checked; position, the two flags
	 * and editFlags go to the manager unvalidated, and the new member the manager creates is
	 * returned.
	 */
	public MxCollectionMember addMemberToCollection(MxTransaction transaction, MxObjectID collectionId, MxObjectID memberObjectId, String objectType,int position, boolean hidden, boolean displayStatusFlag, int editFlags)
			throws MxInvalidTransactionException, MxDuplicateObjectException {
		MxCollectionMember collectionMember = null;
		final String METHOD_NAME = "addMemberToCollection(MxTransaction,MxObjectId, MxCollectionMember)";

		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionId, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(memberObjectId, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(objectType, METHOD_NAME, 3, "java.lang.String");

		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			collectionMember = collectionManager.addMemberToCollection(collectionId,memberObjectId,objectType,position,hidden,displayStatusFlag,editFlags);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);

		debugLogger.exit(METHOD_NAME);
		return collectionMember;
	}

	/**
	 * Removes a member by ID from one collection after verification; failures from the manager,
	 * including member-deletion errors, propagate and skip the session update.
	 */
	public void removeMemberFromCollection(MxTransaction transaction, MxObjectID collectionId, MxObjectID collectionMemberId)
			throws MxInvalidTransactionException, MxDuplicateObjectException, MxUndefinedObjectException, MxInvalidOperationException, MxInvalidObjectException, MxCollectionPersistenceException, MxCollectionMemberDeleteException {

		final String METHOD_NAME = "removeMemberFromCollection(MxTransaction,MxObjectId, MxCollectionMember)";

		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionId, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(collectionMemberId, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");
		
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			collectionManager.removeMemberFromCollection(collectionId, collectionMemberId);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
	}
	
	/**
	 * Asks the manager for the collections that hold the given object and returns that set after
	 * verification.
	 */
	public Set getCollectionsForObject(MxTransaction transaction, MxObjectID objectId)throws MxInvalidTransactionException {

		final String METHOD_NAME = "getCollectionsForObject(MxTransaction, MxObjectID)";

		debugLogger.enter(METHOD_NAME);
		Set collectionSet = null;
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(objectId, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			collectionSet = collectionManager.getCollectionsForObject(objectId);
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
		return collectionSet;
	}
	
	/**
	 * Writes the current state of a collection back through the manager's modify call.
	 */
	public void persistCollection(MxTransaction transaction, MxObjectID collectionId) throws MxInvalidTransactionException,MxDuplicateObjectException, MxUndefinedObjectException, MxInvalidOperationException, MxInvalidObjectException, MxCollectionPersistenceException {

		final String METHOD_NAME = "getCollectionsForObject(MxTransaction, MxObjectID)";
		debugLogger.enter(METHOD_NAME);
		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(collectionId, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
		try {
			// verify the transaction
			mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
			// The collection is read by the unverified getCollection after the transaction has
			// passed, so an unknown ID raises MxUndefinedObjectException before modify runs.
			collectionManager.modify(this.getCollection(collectionId));
		} catch (MxInvalidTransactionException e) {
			throw e;
		}
		mySessionManager.updateSession(transaction);
		debugLogger.exit(METHOD_NAME);
	}
	
	/**
	 * Detaches a node from every collection with no transaction or session handling, trying a
	 * removal in each collection regardless of whether the node belongs to it.
	 */
	public void removeNodeFromCollection(MxNode node){
		
		List collections = collectionManager.getCollections();
		// A null list means there are no collections and nothing is attempted.
		if(collections != null){
			for(int i =0; i < collections.size(); i++){
				MxCollection collection = (MxCollection)collections.get(i);
				// Each removal has its own try, so one failure does not stop the loop: with three
				// collections, an exception from the first is printed (when DEBUG.check(9) passes)
				// and removals are still tried on the second and third.
				try{
					collectionManager.removeMemberFromCollection(collection.getObjectID(), node.getObjectID());
				}catch(Exception e){
					if (DEBUG.check(9)) {
						System.out.println("in MxCollectionController - error removing member from collection: " + e);
						Thread.dumpStack();
					}
				}
			}
		}
		
	}

	/**
	 * Returns false only when MxGroupName.validate throws MxInvalidGroupNameException and true
	 * otherwise; any other runtime exception from validate reaches the caller rather than turning
	 * into false.
	 */
	public boolean validateCollectionName(String name){
		boolean retval = true;
		try{
			MxGroupName.validate(name);
		}
		catch(MxInvalidGroupNameException e){
			retval = false;
		}
		return retval;
	}
}
