/*
 * Exposes the node group operations of the management service to session callers: create, modify,
 * delete, membership changes and several kinds of listing. It delegates storage to a node group
 * manager and authorization data to an auth controller. Every transactional method follows the
 * same sequence: check the arguments, build an audit log record, verify the session transaction
 * (with a privilege for writes, with null for reads), do the work, write the audit result, then
 * refresh the session. Each declared checked exception is logged as a failure and rethrown, and
 * the session is refreshed only on success. Read methods write an audit entry only when they fail.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodegroupmanager.MxDuplicateNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupManager;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Lazily created singleton controller. It holds the three collaborator singletons it gets at
 * construction and keeps no per-call state, so every method works only on its arguments and on
 * what the managers return.
 */
public class MxNodeGroupController extends MxController {

  /**
   * Label passed to the tracer so this class's enter, exit and log trace lines can be told apart.
   */
  private static final String TRACER_NAME = "MxNodeGroupController";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /**
   * The single instance. It is read and written only inside the synchronized getDefaultController,
   * which is what keeps it to one instance.
   */
  private static MxNodeGroupController ourController = null;

  /**
   * Persistent store of node groups and their membership. Every read, add, modify and delete goes
   * through it.
   */
  private MxNodeGroupManager myManager;
  /**
   * Used for copying, deleting and querying the authorizations tied to node groups and users.
   */
  private MxAuthController myAuthController;
  /**
   * Checks each caller transaction against a privilege, returns the session user, and refreshes
   * the session after a successful call.
   */
  private MxSessionManager mySessionManager;

  /**
   * Private so that the only way to build an instance is getDefaultController. A persistence
   * failure while the managers are fetched propagates out, and ourController then stays null.
   */
  private MxNodeGroupController()
      throws MxObjectPersistenceException {
    final String METHOD_NAME = "MxNodeGroupController()";
    DEBUG.enter(METHOD_NAME);

    mySessionManager = MxSessionManager.getDefaultManager();
    myAuthController = MxAuthController.getDefaultController();
    myManager = MxNodeGroupManager.getDefaultManager();
    // Registers this instance with the node group manager as a listener. Because construction runs
    // only once, the registration also happens once.
    myManager.addListener(this);

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Synchronized so that concurrent first callers cannot each build an instance and each register
   * a listener. Later calls return the cached instance. If the constructor throws, the next call
   * tries again.
   */
  public static synchronized MxNodeGroupController getDefaultController()
      throws MxObjectPersistenceException {

    if (null == ourController) {
      ourController = new MxNodeGroupController();
    }
    return ourController;
  }

  /**
   * Creates a node group on behalf of the session user. Both the creator and the last modifier are
   * stamped with that user's name before the manager stores it.
   */
  public void addNodeGroup(MxTransaction transaction, MxNodeGroup nodeGroupObject)
      throws
        MxInvalidTransactionException,
        MxDuplicateNodeGroupException,
        MxUndefinedNodeException,
        MxObjectPersistenceException,
        MxInvalidNodeGroupException
  {
    final String METHOD_NAME = "addNodeGroup(MxTransaction,MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);

    // Argument positions 0 and 1 plus the expected type names are passed so the base class helper
    // can report which argument was rejected.
    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeGroupObject, METHOD_NAME, 1, "com.hp.mx.core.nodegroupmanager.MxNodeGroup");

    DEBUG.log("Node Group Name: " + nodeGroupObject.getName().toString());

    // The record starts as an add of a node group. It is filled in only after the transaction
    // passes, so a failed verification is logged without a user or a type name.
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD,MxLogType_t.MX_NODE_GROUP);

    try {
      MxUser sessionUser =
        mySessionManager.verifyTransaction(
                                            transaction,
                                            MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeGroupObject.getObjectID().logString());

      // Both stamps get the same user on creation. modifyNodeGroup later changes only the
      // modifier.
      nodeGroupObject.setCreatedBy(sessionUser.getNameString());
      nodeGroupObject.setModifiedBy(sessionUser.getNameString());
      nodeGroupObject.setTransaction(transaction);
      // Duplicate names, unknown member nodes and invalid group data come out of the manager as
      // the checked exceptions caught below.
      myManager.add(nodeGroupObject);
      logSuccessfulResult(logObject, transaction);
      // The session is refreshed only after the add and its success log. Any exception skips this
      // line.
      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxDuplicateNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedNodeException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxObjectPersistenceException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxInvalidNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Creates a node group and then gives it the authorizations of an existing group. For example,
   * adding group B with source A stores B, writes one success entry, copies A's authorizations
   * onto B, and writes a second success entry typed as an authorization change.
   */
  public void addNodeGroup(MxTransaction transaction, MxNodeGroup newNodeGroup, MxObjectID authSourceNodeGroupID)
      throws
        MxInvalidTransactionException,
        MxObjectPersistenceException,
        MxDuplicateNodeGroupException,
        MxInvalidNodeGroupException,
        MxInvalidUserException,
        MxUndefinedObjectException {

    final String METHOD_NAME = "addNodeGroup(MxTransaction,MxNodeGroup,MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(newNodeGroup, METHOD_NAME, 1, "com.hp.mx.core.nodegroupmanager.MxNodeGroup");
    verifyParameter(authSourceNodeGroupID, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");

    DEBUG.log("Adding node group: " + newNodeGroup.getName());
    DEBUG.log("Copying auths of node group: " + authSourceNodeGroupID.logString());

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD,MxLogType_t.MX_NODE_GROUP);

    try {
      MxUser sessionUser =
        mySessionManager.verifyTransaction(
                                            transaction,
                                            MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(newNodeGroup.getObjectID().logString());

      newNodeGroup.setCreatedBy(sessionUser.getNameString());
      newNodeGroup.setModifiedBy(sessionUser.getNameString());
      newNodeGroup.setTransaction(transaction);
      myManager.add(newNodeGroup);
      logSuccessfulResult(logObject, transaction);

      // Get the node group which is persistent.
      newNodeGroup = myManager.read(newNodeGroup.getObjectID());
      // The instance the manager returns from read is used instead of the caller's object, so it
      // needs the transaction attached again before the authorization copy.
      newNodeGroup.setTransaction(transaction);
      // Reading the source group throws if the ID is unknown. The new group has already been
      // stored and logged at this point, so that failure is recorded after a success entry.
      MxNodeGroup existingNodeGroup = (
          MxNodeGroup)(myManager.read(authSourceNodeGroupID));

      // The same record is retyped before the second step, so any later success or failure is
      // filed as an authorization action rather than a node group one.
      logObject.setLogType(MxLogType_t.MX_AUTH);
      myAuthController.copyAuthorizationsForNodeGroup(
                                                    newNodeGroup,
                                                    existingNodeGroup);
      // Second success entry for the same call, this time for the authorization copy.
      // updateSession runs only after both steps complete.
      logSuccessfulResult(logObject, transaction);

      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxObjectPersistenceException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxDuplicateNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxInvalidNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedObjectException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxInvalidUserException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Updates an existing node group for the session user. It stamps the modifier and then delegates
   * to the private overload, which stores the change and refreshes authorization data.
   */
  public void modifyNodeGroup(MxTransaction transaction, MxNodeGroup nodeGroupObject)
      throws
        MxInvalidTransactionException,
        MxObjectPersistenceException,
        MxInvalidNodeGroupException,
        MxUndefinedNodeException,
        MxInvalidOperationException,
        MxDuplicateNodeGroupException,
        MxUndefinedNodeGroupException
  {
    final String METHOD_NAME = "modifyNodeGroup(MxTransaction,MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeGroupObject, METHOD_NAME, 1, "com.hp.mx.core.nodegroupmanager.MxNodeGroup");

    DEBUG.log("Node Group Name: " + nodeGroupObject.getName().toString());
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY,MxLogType_t.MX_NODE_GROUP);

    try {
      MxUser sessionUser =
        mySessionManager.verifyTransaction(
                                            transaction,
                                            MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeGroupObject.getObjectID().logString());

      // Only the modifier is stamped. The original creator recorded on the object is kept.
      nodeGroupObject.setModifiedBy(sessionUser.getNameString());
      nodeGroupObject.setTransaction(transaction);

      // Resolves to the private one-argument overload, not a recursive call, because it has no
      // transaction argument.
      modifyNodeGroup(nodeGroupObject);
      logSuccessfulResult(logObject, transaction);
      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxObjectPersistenceException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxInvalidNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedNodeException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxDuplicateNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxInvalidOperationException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Adds one node to a group's membership. The group is loaded by ID first so that the modifier
   * stamp and the transaction ride on the stored instance the manager acts on.
   */
  public void addNodeToNodeGroup(MxTransaction transaction, MxObjectID nodeID,
      MxObjectID nodeGroupID)
      throws  MxInvalidTransactionException,
              MxInvalidNodeGroupException,
              MxUndefinedNodeException,
              MxInvalidOperationException,
        MxUndefinedNodeGroupException,
        MxObjectPersistenceException
  {
    final String METHOD_NAME = "addNodeToNodeGroup(MxObjectID,MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
    verifyParameter(nodeGroupID, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");

    DEBUG.log("Adding node: " + nodeID.logString()
          + " to node group: " + nodeGroupID.logString());
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY,MxLogType_t.MX_NODE_GROUP);

    try {
      MxUser sessionUser =
        mySessionManager.verifyTransaction(
                                            transaction,
                                            MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeGroupID.logString());

      // Throws MxUndefinedNodeGroupException when the ID is unknown, before any membership change
      // is attempted.
      MxNodeGroup nodeGroup = myManager.read(nodeGroupID);
      nodeGroup.setModifiedBy(sessionUser.getNameString());
      nodeGroup.setTransaction(transaction);
      // The manager performs the membership change itself. Unknown nodes or invalid operations
      // surface from here.
      myManager.addNodeToNodeGroup(nodeID, nodeGroup);
      // Authorization data is refreshed right after the membership change and before the success
      // log, so rights that depend on group membership take the new node into account.
      MxAuthorizationManager authManager = MxAuthorizationManager.getDefaultManager();
      authManager.updateAuthorizationInfo();
      logSuccessfulResult(logObject, transaction);
      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxInvalidNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxObjectPersistenceException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedNodeException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxInvalidOperationException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Mirror of addNodeToNodeGroup: load the group, stamp it, have the manager drop the node,
   * refresh authorization data, then log and refresh the session.
   */
  public void removeNodeFromNodeGroup(MxTransaction transaction, MxObjectID nodeID,
                                      MxObjectID nodeGroupID)
    throws  MxInvalidTransactionException,
            MxInvalidNodeGroupException,
            MxUndefinedNodeException,
            MxInvalidOperationException,
            MxUndefinedNodeGroupException,
            MxObjectPersistenceException
  {
    final String METHOD_NAME = "removeNodeFromNodeGroup(MxObjectID,MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
    verifyParameter(nodeGroupID, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");

    DEBUG.log("Removing node: " + nodeID.logString()
          + " from node group: " + nodeGroupID.logString());
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY,MxLogType_t.MX_NODE_GROUP);

    try {
      MxUser sessionUser =
        mySessionManager.verifyTransaction(
                                            transaction,
                                            MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeGroupID.logString());

      MxNodeGroup nodeGroup = myManager.read(nodeGroupID);
      nodeGroup.setModifiedBy(sessionUser.getNameString());
      nodeGroup.setTransaction(transaction);
      // Failures from the manager skip the authorization refresh, so authorization data is
      // refreshed only after a completed removal.
      myManager.removeNodeFromNodeGroup(nodeID, nodeGroup);
      MxAuthorizationManager authManager = MxAuthorizationManager.getDefaultManager();
      authManager.updateAuthorizationInfo();
      logSuccessfulResult(logObject, transaction);
      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxInvalidNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxObjectPersistenceException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedNodeException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxInvalidOperationException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Deletes a node group together with its authorizations. The order is read, removability check,
   * authorization delete, group delete, so a group that is rejected as not removable keeps all its
   * authorizations.
   */
  public void deleteNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID)
      throws MxInvalidTransactionException,
             MxObjectPersistenceException,
             MxInvalidOperationException,
             MxUndefinedObjectException {
    final String METHOD_NAME = "deleteNodeGroup(MxTransaction,MxObjectID)";

    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeGroupID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

    DEBUG.log("Node Group Name: " + nodeGroupID.logString());

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE,
                                             MxLogType_t.MX_NODE_GROUP);

    try {
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction,
          MxSubjectPrivilege.NODE_GROUP_MODIFICATION_PRIVILEGE);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeGroupID.logString());

      // Loading the group first turns an unknown ID into an exception before anything is deleted.
      MxNodeGroup nodeGroup = myManager.read(nodeGroupID);
      // The ID taken from the loaded object, not the caller's argument, is used for the
      // removability check and the authorization delete, so both act on exactly the stored group.
      MxObjectID resolvedNodeGroupID = nodeGroup.getObjectID();

      // The manager throws an exception if nodegroup is not removable
      myManager.verifyRemovable(resolvedNodeGroupID);

      // The transaction is attached only after the removability check passes, just before the
      // object is handed to the delete calls.
      nodeGroup.setTransaction(transaction);

      // Authorizations are removed before the group itself. A failure here throws before the
      // manager's delete is reached, so the group is left in place.
      myAuthController.deleteAuthorizationsForNodeGroup(transaction, resolvedNodeGroupID);

      //delete group
      myManager.delete(nodeGroup);

      // One success entry covers both the authorization delete and the group delete.
      logSuccessfulResult(logObject, transaction);
      mySessionManager.updateSession(transaction);
    } catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxObjectPersistenceException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedObjectException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxInvalidOperationException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Returns one node group localized for the caller. The transaction only needs to be valid,
   * because a null privilege is passed to verifyTransaction.
   */
  public MxNodeGroup getNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID)
    throws MxInvalidTransactionException, MxUndefinedNodeGroupException {
    final String METHOD_NAME = "getNodeGroup(MxTransaction,MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    MxNodeGroup nodeGroupObject = null;

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeGroupID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);

    DEBUG.log("Requesting Node Group: " + nodeGroupID.logString());

    try {
      // A null privilege means any valid session may read. The write methods pass
      // NODE_GROUP_MODIFICATION_PRIVILEGE instead.
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeGroupID.logString());
      nodeGroupObject = (MxNodeGroup) (myManager.read(nodeGroupID));
      // The caller receives the copy made for the transaction's locale, not the instance the
      // manager returned, and the transaction is attached to that copy.
      nodeGroupObject = (MxNodeGroup) (nodeGroupObject.getLocalizedCopy(transaction.getLocale()));
      nodeGroupObject.setTransaction(transaction);

      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedNodeGroupException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    // No success entry is written for this read. Only the two caught exceptions produce audit
    // records.
    DEBUG.exit(METHOD_NAME);

    return nodeGroupObject;
  }

  /**
   * Lists the IDs of all node groups for any valid session, with no filtering by the caller's
   * authorizations.
   */
  public List getNodeGroupIDs(MxTransaction transaction)
    throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroupIDs(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    List nodeGroupIDList = null;

    try {
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      // The manager's list is returned as is. Callers see whatever list object the manager
      // produces.
      nodeGroupIDList = myManager.listObjectIDs();

      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return nodeGroupIDList;
  }

  /**
   * Same pattern as getNodeGroupIDs, but returns the manager's list of group names.
   */
  public List getNodeGroupNames(MxTransaction transaction)
    throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroupNames(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    List nodeGroupNameList = null;

    try {
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      nodeGroupNameList = myManager.listNames();

      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return nodeGroupNameList;
  }

  /**
   * Returns every node group, each replaced by its copy for the caller's locale.
   */
  public List getNodeGroups(MxTransaction transaction)
    throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroups(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    List nodeGroupList = null;

    try {
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      nodeGroupList = myManager.listObjects();
      MxNodeGroup nodeGroup;

      // The size is read once before the loop. That is fine because set only replaces elements and
      // never changes the length: with three groups, indices 0, 1 and 2 are each swapped for their
      // localized copy.
      for (int i=0, nodeGroupListSize=nodeGroupList.size(); i<nodeGroupListSize; i++) {
        nodeGroup = (MxNodeGroup) nodeGroupList.get(i);

        nodeGroup = (MxNodeGroup) nodeGroup.getLocalizedCopy(transaction.getLocale());
        // Writes back into the list the manager returned, so that list has to support set. The
        // transaction is attached to the copy after it is stored in the list.
        nodeGroupList.set(i, nodeGroup);
        nodeGroup.setTransaction(transaction);
      }
      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return nodeGroupList;
  }

  /**
   * Returns the IDs of groups that have any of the given nodes as members. The collection goes to
   * the manager unchanged.
   */
  public List getNodeGroupIDsForNodes(MxTransaction transaction, Collection nodeIDList)
    throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroupIDsForNode(MxTransaction,Collection)";
    DEBUG.enter(METHOD_NAME);
    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeIDList, METHOD_NAME, 1, "java.util.Collection");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    List nodeGroupIDList = null;

    try {
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      // The manager does the matching. The result is only counted in a trace line before it is
      // returned.
      nodeGroupIDList = myManager.listByMemberNodes(nodeIDList);
      DEBUG.log("Length of matching group name array: " + nodeGroupIDList.size());
      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject,transaction,e,METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return nodeGroupIDList;
  }

  /**
   * Like getNodeGroupIDsForNodes, but turns the matching IDs into group objects and localizes each
   * one for the caller.
   */
  public List getNodeGroupsForNodes(MxTransaction transaction, Collection nodeIDList)
    throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroupsForNodes(MxTransaction, Collection)";
    DEBUG.enter(METHOD_NAME);
    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeIDList, METHOD_NAME, 1, "java.util.Collection");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    List nodeGroupList = null;

    try {
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      // Two manager steps: first find the IDs of the groups containing the nodes, then load those
      // groups by ID.
      List nodeGroupIDList = myManager.listByMemberNodes(nodeIDList);
      nodeGroupList = myManager.listObjectsByID(nodeGroupIDList);
      MxNodeGroup nodeGroup;

      // Same in-place localization as getNodeGroups, applied to the list loaded by ID.
      for (int i=0, nodeGroupListSize=nodeGroupList.size(); i<nodeGroupListSize; i++) {
        nodeGroup = (MxNodeGroup) nodeGroupList.get(i);

        nodeGroup = (MxNodeGroup) nodeGroup.getLocalizedCopy(transaction.getLocale());
        nodeGroupList.set(i, nodeGroup);
        nodeGroup.setTransaction(transaction);
      }
      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return nodeGroupList;
  }

  /**
   * Reports whether a group with the given name exists, for any valid session.
   */
  public boolean isDefinedNodeGroupName(MxTransaction transaction, MxNodeGroupName nodeGroupName)
    throws MxInvalidTransactionException {
    final String METHOD_NAME = "isDefinedNodeGroupName(MxNodeGroupName)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeGroupName, METHOD_NAME, 1, "com.hp.mx.core.nodegroupmanager.MxNodeGroupName");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    boolean answer = false;

    try {
     MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      // The manager's answer is returned directly. answer stays false only if verification throws,
      // and in that case the method exits by exception anyway.
      answer = myManager.isDefined(nodeGroupName);
      DEBUG.log(nodeGroupName.toString() + " defined: " + answer);

      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return answer;
  }

  /**
   * Returns the group IDs the session user may see. Holders of TOOL_AUTHORIZATION_PRIVILEGE get
   * every group, and other users get only the groups that contain nodes they are authorized for.
   */
  public List getNodeGroupIDsForSessionUser(MxTransaction transaction)
    throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroupIDsForSessionUser(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    List groupIDList = null;

    try {
      MxUser sessionUser =  mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      // The privilege is checked on the user returned by verification, since verifyTransaction was
      // called with a null privilege and did not filter.
      if (sessionUser.hasPrivilege(MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE)) {
        groupIDList = myManager.listObjectIDs();
      }
      else {
        // For an unprivileged user, the node names the user is authorized for become IDs, and the
        // groups containing any of them are returned. If the user has no authorized nodes, the
        // result comes from an empty ID list.
        groupIDList = getNodeGroupIDsForUser(sessionUser.getObjectID());
      }
      DEBUG.log("Returning: " + groupIDList.size() + " node group names");

      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return groupIDList;
  }

  /**
   * Name variant of getNodeGroupIDsForSessionUser, with the same privilege split between all
   * groups and authorized groups only.
   */
  public List getNodeGroupNamesForSessionUser(MxTransaction transaction)
    throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroupNamesForSessionUser(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    List groupNameList = null;

    try {
      MxUser sessionUser =  mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      if (sessionUser.hasPrivilege(MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE)) {
        groupNameList = myManager.listNames();
      }
      else {
        groupNameList = getNodeGroupNamesForUser(sessionUser.getObjectID());
      }
      DEBUG.log("Returning: " + groupNameList.size() + " node group names");

      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return groupNameList;
  }

  /**
   * Object variant of the session user listing. After choosing all groups or authorized groups, it
   * localizes every entry for the caller's locale.
   */
  public List getNodeGroupsForSessionUser(MxTransaction transaction)
    throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroupsForSessionUser(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    List groupList = null;

    try {
      MxUser sessionUser =  mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      // Privileged users get the manager's full object list. Everyone else gets groups loaded by
      // ID through getNodeGroupsForUser.
      if (sessionUser.hasPrivilege(MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE)) {
        groupList = myManager.listObjects();
      }
      else {
        groupList = getNodeGroupsForUser(sessionUser.getObjectID());
      }
      MxNodeGroup nodeGroup;
      // Both branches feed the same loop, so each returned group is a localized copy that carries
      // the caller's transaction.
      for (int i=0, groupListSize=groupList.size(); i<groupListSize; i++) {
        nodeGroup = (MxNodeGroup) groupList.get(i);

        nodeGroup = (MxNodeGroup) nodeGroup.getLocalizedCopy(transaction.getLocale());
        groupList.set(i, nodeGroup);
        nodeGroup.setTransaction(transaction);
      }
      DEBUG.log("Returning: " + groupList.size() + " node groups");

      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return groupList;
  }

  /**
   * Lists the group names visible to another user. Verification demands
   * TOOL_AUTHORIZATION_PRIVILEGE, so only callers who administer authorizations can look at
   * someone else's groups.
   */
  public List getNodeGroupNamesForUser(MxTransaction transaction, MxObjectID userID)
    throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroupNamesForUser(MxTransaction,MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(userID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    List groupNameList = null;

    try {
      // Here the privilege is enforced by verifyTransaction itself rather than checked afterwards,
      // so a caller without it gets MxInvalidTransactionException and a failure entry.
      MxUser sessionUser =
        mySessionManager.verifyTransaction(
                                            transaction,
                                            MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      groupNameList = getNodeGroupNamesForUser(userID);
      DEBUG.log("Returning: " + groupNameList.size() + " node group names");

      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return groupNameList;
  }

  /**
   * Finds the groups related to the nodes the session user may run a given tool on. An unknown
   * tool raises MxUndefinedToolException, which is logged and rethrown.
   */
  public List getNodeGroupNamesForSessionUserAndTool(MxTransaction transaction, MxObjectID toolID)
    throws MxInvalidTransactionException, MxUndefinedToolException {
    final String METHOD_NAME = "getNodeGroupNamesForSessionUserAndTool(MxTransaction,MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(toolID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    List groupNameList = null;

    try {
      MxUser sessionUser =  mySessionManager.verifyTransaction(transaction, null);
      MxObjectID sessionUserID = sessionUser.getObjectID();

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(toolID.logString());

      // The auth controller resolves the user and tool pair to the node names the user is
      // authorized on for that tool.
      Collection nodeNameList =
        myAuthController.getNodeNamesForUserAndTool(
                                                    sessionUserID,
                                                    toolID);
      // That node name collection goes directly to the manager's group lookup, without the
      // name-to-ID conversion the private helpers apply.
      groupNameList = myManager.getGroupsContainingNodes(nodeNameList);
      DEBUG.log("Returning: " + groupNameList.size() + " node group names");
      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    } catch (MxUndefinedToolException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return groupNameList;
  }

  /**
   * Loads a group by ID without a transaction, privilege check, audit entry or localization.
   */
  public  MxNodeGroup getNodeGroup(MxObjectID nodeGroupID)
      throws     MxUndefinedNodeGroupException {
    final String METHOD_NAME = "getNodeGroup(MxObjectID)";
    DEBUG.enter(METHOD_NAME);
    // Enforced only when the JVM runs with assertions enabled. Otherwise a null ID goes straight
    // to the manager.
    assert nodeGroupID != null;

    MxNodeGroup nodeGroupObject = null;
    try {
      // The catch exists only to write the exit trace before rethrowing, so that enter and exit
      // stay paired in the trace.
      nodeGroupObject = (MxNodeGroup)(myManager.read(nodeGroupID));
    } catch (MxUndefinedNodeGroupException udnex) {
      DEBUG.exit(METHOD_NAME);
      throw udnex;
    }

    DEBUG.exit(METHOD_NAME);
    return nodeGroupObject;
  }

  /**
   * Returns the ID of the manager's built-in all-nodes group to any valid session, wrapped in a
   * new MxObjectID on each call.
   */
  public MxObjectID getAllNodesGroupID(MxTransaction transaction) throws MxInvalidTransactionException {
    final String METHOD_NAME = "getAllNodesGroupID(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    MxObjectID allNodesGroupID = null;

    try {
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      // The manager exposes the value statically, and it is wrapped only after the transaction has
      // been verified.
      allNodesGroupID = new MxObjectID(MxNodeGroupManager.getAllNodesGroupID());

      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return allNodesGroupID;
  }

  /**
   * Same as getAllNodesGroupID, but for the manager's CMS group.
   */
  public MxObjectID getCMSNodeGroupID(MxTransaction transaction) throws MxInvalidTransactionException {
    final String METHOD_NAME = "getCMSNodeGroupID(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_NODE_GROUP);
    MxObjectID cmsNodeGroupID = null;

    try {
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      cmsNodeGroupID = new MxObjectID(MxNodeGroupManager.getCMSGroupID());
      mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);

    return cmsNodeGroupID;
  }

  /**
   * Package-private cleanup that takes a node out of every group containing it, then refreshes
   * authorization data once. It does no session verification or audit logging and uses the
   * transaction already carried by the node.
   */
  void removeNodeFromNodeGroups(MxNode node)
    throws  MxInvalidTransactionException, MxUndefinedNodeException,
            MxObjectPersistenceException {
    final String METHOD_NAME = "removeNodeFromNodeGroups(MxNode)";
    DEBUG.enter(METHOD_NAME);

    // Enforced only when assertions are enabled.
    assert node != null;

    // The containing groups are collected once up front, and the loop then works from this list.
    List nodeGroupList = myManager.getGroupsContainingNode(node.getObjectID());
    int nodeGroupListSize = nodeGroupList.size();

    // Each group is handled on its own. An undefined or invalid group is skipped, so one bad group
    // does not stop the node's removal from the rest. Persistence and node errors still abort the
    // loop.
    for (int i=0; i < nodeGroupListSize; i++) {
      MxNodeGroup nodeGroup = (MxNodeGroup) nodeGroupList.get(i);
      // The member is dropped from the loaded group object and also removed through the manager,
      // so both the in-memory group and the stored membership lose the node.
      try {
        nodeGroup.setTransaction(node.getTransaction());
        nodeGroup.removeMemberObject(node.getObjectID());
        // Remove the membership directly through the manager.
        myManager.removeNodeGroupMember(node.getObjectID(), nodeGroup);
      }
      catch (MxUndefinedNodeGroupException e) {
        // do nothing
      }
      catch (MxInvalidNodeGroupException e) {
        // do nothing
      }
    }

    // Make sure all of the authorizations are updated to reflect
    // the node's removal from its groups.
    MxAuthorizationManager securityManager = MxAuthorizationManager.getDefaultManager();
    // Runs once after the loop rather than per group. If the node belonged to no groups, the list
    // is empty and the refresh still runs.
    securityManager.updateAuthorizationInfo();

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Shared tail of the public modify. It stores the change and then refreshes authorization data.
   * Stamping, the transaction check and audit logging are left to the caller.
   */
  private void modifyNodeGroup(MxNodeGroup nodeGroupObject)
      throws
        MxObjectPersistenceException,
        MxInvalidNodeGroupException,
        MxUndefinedNodeException,
        MxInvalidOperationException,
        MxDuplicateNodeGroupException,
        MxUndefinedNodeGroupException
  {
    final String METHOD_NAME = "modifyNodeGroup(MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);
    assert nodeGroupObject != null;

    DEBUG.log( "Node Group Name:       " + nodeGroupObject.getName().toString() );
    DEBUG.log( "Current modified time: " + nodeGroupObject.getModifiedTime() );

    // Modify Node Group
    myManager.modify(nodeGroupObject);

    // update the authorization manager
    MxAuthorizationManager securityManager = MxAuthorizationManager.getDefaultManager();
    // Runs only if modify returned normally, because any exception from the manager skips it.
    securityManager.updateAuthorizationInfo();

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Works out a user's visible group IDs: authorized node names become IDs, then the manager
   * returns the groups containing any of those nodes. For example, a user authorized on nodes n1
   * and n2 gets the groups that include n1 or n2.
   */
  private List getNodeGroupIDsForUser(MxObjectID user) throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroupIDsForUser(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    List nodeNameList = myAuthController.getNodeNamesForUser(user);
    List nodeIDList = new ArrayList();

    MxNodeName nodeName;
    MxObjectID nodeID;

    // Each MxNodeName is wrapped in an MxObjectID, because the manager lookup below is given IDs.
    // The cast assumes the auth controller returns only MxNodeName elements.
    for (Iterator iter=nodeNameList.iterator();iter.hasNext();) {
      nodeName = (MxNodeName) iter.next();
      nodeID = new MxObjectID(nodeName);
      nodeIDList.add(nodeID);
    }

    // Returned unchanged, so the result is exactly what the manager reports for the ID list.
    List groupIDList = myManager.getGroupsContainingNodes(nodeIDList);

    DEBUG.exit(METHOD_NAME);
    return groupIDList;
  }

  /**
   * Same node-to-group resolution as getNodeGroupIDsForUser, followed by one more pass that turns
   * each group ID into its object name.
   */
  private List getNodeGroupNamesForUser(MxObjectID user) throws MxInvalidTransactionException{
    final String METHOD_NAME = "getNodeGroupNamesForUser(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    List nodeNameList = myAuthController.getNodeNamesForUser(user);
    List nodeIDList = new ArrayList();

    MxNodeName nodeName;
    MxObjectID nodeID;

    for (Iterator iter=nodeNameList.iterator();iter.hasNext();) {
      nodeName = (MxNodeName) iter.next();
      nodeID = new MxObjectID(nodeName);
      nodeIDList.add(nodeID);
    }

    List groupIDList = myManager.getGroupsContainingNodes(nodeIDList);
    List groupNameList = new ArrayList();
    MxObjectID groupID;

    // Keeps the manager's order, so the names appear in the same order as the group IDs.
    for (Iterator iter=groupIDList.iterator();iter.hasNext();) {
      groupID = (MxObjectID) iter.next();
      groupNameList.add(groupID.getObjectName());
    }
    DEBUG.exit(METHOD_NAME);
    return groupNameList;
  }

  /**
   * Same node-to-group resolution as the other user helpers, but loads the full group objects. The
   * caller localizes them afterwards.
   */
  private List getNodeGroupsForUser(MxObjectID user) throws MxInvalidTransactionException {
    final String METHOD_NAME = "getNodeGroupsForUser(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    List nodeNameList = myAuthController.getNodeNamesForUser(user);
    List nodeIDList = new ArrayList();

    MxNodeName nodeName;
    MxObjectID nodeID;

    for (Iterator iter=nodeNameList.iterator();iter.hasNext();) {
      nodeName = (MxNodeName) iter.next();
      nodeID = new MxObjectID(nodeName);
      nodeIDList.add(nodeID);
    }

    // Group IDs come first, and then one listObjectsByID call loads all the matching groups in a
    // single step.
    List groupIDList = myManager.getGroupsContainingNodes(nodeIDList);
    List groupList = myManager.listObjectsByID(groupIDList);

    DEBUG.exit(METHOD_NAME);
    return groupList;
  }


}
