/*
 * Serves as the single entry point for adding, deleting, listing and checking tool authorizations,
 * each tying a user and a toolbox to either a node or a node group. Public methods follow one
 * pattern: check arguments, verify the caller's transaction through the session manager, delegate
 * to the authorization manager, write audit entries, then refresh the session. Writes demand the
 * tool authorization privilege, while reads pass null instead of a privilege. All writes funnel
 * into two private helpers that reject missing user or toolbox IDs and branch on the
 * authorization's runtime type. Copy and cascade-delete helpers reuse the public write paths, and
 * the one instance comes only from getDefaultController.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthNodeFilter;
import com.hp.mx.core.authorizationmanager.MxAuthNodeGroupFilter;
import com.hp.mx.core.authorizationmanager.MxAuthToolBoxFilter;
import com.hp.mx.core.authorizationmanager.MxAuthUserFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogBundle_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupManager;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolManager;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Inherits verifyParameter, createDefaultLogObject, logSuccessfulResult and logFailedResult from
 * MxController; every public transactional method here relies on them for argument checks and
 * audit entries.
 */
public class MxAuthController extends MxController {

    /**
     * One tracer shared by all methods; each method pairs enter with exit on its normal path, and
     * the early throws in the private helpers also call exit before throwing.
     */
    private static final MxTracer DEBUG =
        new MxTracer(MxAuthController.class);

    /**
     * Stays null until the first getDefaultController call, and nothing in this class ever resets
     * it.
     */
    private static MxAuthController ourController;

    /**
     * Each manager field stays null until initControllerReferences runs, because the constructor
     * does not set it. getDefaultController calls that method before it hands out the instance.
     */
    private MxAuthorizationManager myAuthorizationManager;
    private MxUserManager myUserManager;
    private MxToolBoxManager myToolBoxManager;
    private MxNodeGroupManager myNodeGroupManager;
    private MxToolManager myToolManager;
    /**
     * Verifies each transaction, returns the session's user and refreshes the session afterwards.
     * Every public method here that takes a transaction goes through it.
     */
    private MxSessionManager mySessionManager;

    /**
     * Resolved once at initialization, not per call. The private helpers later set these names as
     * the log type name, picking one by whether the authorization targets a node or a node group.
     */
    private String myNodeLogName;
    private String myNodeGroupLogName;

    /**
     * Does only tracing. All wiring is left to initControllerReferences, so an instance from here
     * alone has null managers.
     */
    private MxAuthController() throws MxObjectPersistenceException {
        String METHOD_NAME = "MxAuthController()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Caches the default instance of each manager this class uses and registers this controller
     * with the authorization manager. Runs once, right after construction and under the class lock
     * held by getDefaultController. A persistence failure from any getDefaultManager call
     * propagates to the caller.
     */
    private void initControllerReferences() throws MxObjectPersistenceException {
        String METHOD_NAME = "initControllerReferences()";
        DEBUG.enter(METHOD_NAME);
        mySessionManager = MxSessionManager.getDefaultManager();
        myAuthorizationManager = MxAuthorizationManager.getDefaultManager();
        myUserManager = MxUserManager.getDefaultManager();
        myToolBoxManager = MxToolBoxManager.getDefaultManager();
        myNodeGroupManager = MxNodeGroupManager.getDefaultManager();
        myToolManager = MxToolManager.getDefaultManager();

        // Registers this controller with the authorization manager by passing itself to
        // addListener. This happens only after the session manager and the other managers have
        // been fetched above.
        myAuthorizationManager.addListener(this);

        //
        // initialize localized log type names
        //
        new MxLogBundle_t();
        // These lookups come after the bundle constructor call above, so keep them in that order.
        // Each takes a log type's string form and returns its localized message.
        myNodeLogName = MxLogBundle_t.toLocaleMessage(MxLogType_t.MX_NODE.toString());
        myNodeGroupLogName = MxLogBundle_t.toLocaleMessage(MxLogType_t.MX_NODE_GROUP.toString());
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Lazily creates the single instance under the class lock, so concurrent first callers share
     * one object. Construction and initialization both run before the instance is returned. A
     * persistence failure from either step propagates out of this method.
     */
    public static synchronized MxAuthController getDefaultController()
        throws MxObjectPersistenceException {

        // Null only before the first call. Later calls return the cached instance without asking
        // the managers again.
        if (null == ourController) {
            ourController = new MxAuthController();
            ourController.initControllerReferences();
        }

        return ourController;
    }

    /**
     * Adds one node or node group authorization for the transaction's user, who must pass
     * verification with the tool authorization privilege. Stamps that user's name as creator and
     * modifier, stores the record through the private helper, writes a success entry and refreshes
     * the session. The node group and invalid-operation exceptions are not caught here, so they
     * propagate without a failure entry. Every failure exits before updateSession, so no failed
     * call refreshes the session.
     */
    public void addAuthorization(
        MxTransaction transaction, MxAuthorization authorization)
        throws
            MxInvalidTransactionException, MxUndefinedNodeException,
            MxUndefinedUserException, MxUndefinedToolBoxException,
            MxObjectPersistenceException, MxUndefinedNodeGroupException,
            MxInvalidAuthorizationOperationException {

        String METHOD_NAME = "addAuthorization(MxTransaction,MxAuthorization)";
        DEBUG.enter(METHOD_NAME);
        // Indices 0 and 1 tell verifyParameter which argument it is checking, together with the
        // expected type name. The public methods below use the same numbering.
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(authorization, METHOD_NAME, 1, MxAuthorization.class.getName());

        // Created before verification, so that a rejected transaction can still be recorded as a
        // failed add.
        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        try {
            // The returned user becomes the audit subject and also the name stamped on the
            // authorization below. A rejected transaction is caught by the first catch.
            sessionUser =
                mySessionManager.verifyTransaction(
                    transaction, MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // Code 8 is set on every add path in this file, and 9 on every delete path.
            logObject.setMessageCode(8);

            // Creator and modifier get the same name because the record is being created now. The
            // transaction is attached to the authorization before it is stored.
            authorization.setCreatedBy(sessionUser.getNameString());
            authorization.setModifiedBy(sessionUser.getNameString());
            authorization.setTransaction(transaction);
            // The private helper rejects a null user or toolbox ID, stores the record and appends
            // the user, toolbox and target IDs to this log object's context.
            addAuthorization(authorization, logObject);
            //finally log successful transaction
            logSuccessfulResult(logObject, transaction);
            //
            // update session
            //
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            // Each catch writes a failure entry naming this method and rethrows the same exception
            // object, so callers see the original type and message.
            throw invTransactionException;
        } catch (MxUndefinedNodeException undefinedNodeException) {
            //catch undefined node
            logFailedResult(
                logObject,
                transaction,
                undefinedNodeException,
                METHOD_NAME);
            throw undefinedNodeException;
        } catch (MxUndefinedUserException undefinedUserException) {
            //catch undefined user
            logFailedResult(
                logObject,
                transaction,
                undefinedUserException,
                METHOD_NAME);
            throw undefinedUserException;
        } catch (MxUndefinedToolBoxException undefinedToolBoxException) {
            //catch undefined toolbox
            logFailedResult(
                logObject,
                transaction,
                undefinedToolBoxException,
                METHOD_NAME);
            throw undefinedToolBoxException;
        } catch (MxObjectPersistenceException ope) {
            // Persistence failures from storing the record are logged and rethrown like the lookup
            // failures above.
            logFailedResult(logObject, transaction, ope, METHOD_NAME);
            throw ope;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Batch form of the single add. It verifies the transaction once, adds the items in array
     * order and writes a success entry after each one. If item k fails, the loop stops, a failure
     * entry is written and the exception is rethrown. This method does not undo items 0 to k-1,
     * and the session is refreshed only when every item succeeds. An empty array verifies the
     * transaction, adds nothing and still refreshes the session.
     */
    public void addAuthorizations(
        MxTransaction transaction, MxAuthorization[] authorizationObjects)
        throws
            MxInvalidTransactionException, MxUndefinedNodeException,
            MxUndefinedUserException, MxUndefinedToolBoxException,
            MxObjectPersistenceException, MxUndefinedNodeGroupException,
            MxInvalidAuthorizationOperationException {

        String METHOD_NAME =
            "addAuthorizations(MxTransaction,MxAuthorization[])";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(authorizationObjects, METHOD_NAME, 1, "com.hp.mx.core.authorizationmanager.MxAuthorization[]");

        // authorizationObjects is dereferenced here, right after its verifyParameter check.
        DEBUG.log("Number of authorization objects: "+authorizationObjects.length);

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(
                    transaction, MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // One log object serves the whole batch, so the user, transaction and code are set
            // once before the loop.
            logObject.setMessageCode(8);

            // Because logObject is shared, the private helper calls addContext on the same object
            // for every item. Each success entry is then written from that shared object.
            for (int k = 0; k < authorizationObjects.length; k++) {
                MxAuthorization authorization = authorizationObjects[k];

                authorization.setCreatedBy(sessionUser.getNameString());
                authorization.setModifiedBy(sessionUser.getNameString());
                authorization.setTransaction(transaction);
                addAuthorization(authorization, logObject);
                //finally log successful transaction
                logSuccessfulResult(logObject, transaction);
            }
            //
            // update session
            //
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        } catch (MxUndefinedNodeException undefinedNodeException) {
            //catch undefined node
            logFailedResult(
                logObject,
                transaction,
                undefinedNodeException,
                METHOD_NAME);
            throw undefinedNodeException;
        } catch (MxUndefinedUserException undefinedUserException) {
            //catch undefined user
            logFailedResult(
                logObject,
                transaction,
                undefinedUserException,
                METHOD_NAME);
            throw undefinedUserException;
        } catch (MxUndefinedToolBoxException undefinedToolBoxException) {
            //catch undefined toolbox
            logFailedResult(
                logObject,
                transaction,
                undefinedToolBoxException,
                METHOD_NAME);
            throw undefinedToolBoxException;
        } catch (MxObjectPersistenceException ope) {
            logFailedResult(logObject, transaction, ope, METHOD_NAME);
            throw ope;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns every stored authorization to any session that verifies, with null passed in place
     * of a privilege. No audit entry is written for this read. A rejected transaction is only
     * traced and rethrown, before the session refresh.
     */
    public List getAuthorizations(MxTransaction transaction)
        throws MxInvalidTransactionException {

        String METHOD_NAME = "getAuthorizations(MxTransaction)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        List authorizationList = null;
        try {
            mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            authorizationList = myAuthorizationManager.listAuthorizations();
        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            DEBUG.exception(invTransactionException);
            // Exit is traced here because the rethrow skips the normal DEBUG.exit at the end.
            DEBUG.exit(METHOD_NAME);
            throw invTransactionException;
        }
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);

        return authorizationList;
    }

    /* This method returns the MxAuthorization objects whose owning user
       exists and is not hidden */
    public List getVisibleAuthorizations(MxTransaction transaction)
        throws MxInvalidTransactionException {

        String METHOD_NAME = "getVisibleAuthorizations(MxTransaction)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        // Starts empty and receives only entries whose owner reads back and is not hidden.
        // Example: for owners A (visible), B (hidden) and C (no longer defined), only A's
        // authorizations are returned, in the manager's list order.
        List visibleList = new ArrayList();
        try {
            mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            List authorizationList =
                myAuthorizationManager.listAuthorizations();
            int listSize = authorizationList.size();

            for (int i = 0; i < listSize; i++) {
                MxAuthorization authorization =
                    (MxAuthorization) authorizationList.get(i);
                //
                // verify the owner of the authorization, if it is hidden it is not viewable.
                //
                MxObjectID userID = authorization.getUserID();
                MxUser user = null;
                try {
                    // The owner is read once per authorization, so a user who owns many
                    // authorizations is read many times.
                    user = myUserManager.read(userID);
                    if (!user.isHidden()) {
                        visibleList.add(authorization);
                    }
                } catch (MxUndefinedUserException ex) {
                    //skip authorizations of unknown users
                }

            }
        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            DEBUG.exception(invTransactionException);
            DEBUG.exit(METHOD_NAME);
            throw invTransactionException;
        }
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);

        return visibleList;
    }

    /**
     * Deletes one authorization object that the caller already holds, under the tool authorization
     * privilege. Every declared failure is caught, logged with the method name and rethrown. The
     * session is refreshed only after a successful delete. Any authorization that is not a node
     * authorization is treated as a node group authorization, both here and in the helper.
     */
    public void deleteAuthorization(
        MxTransaction transaction, MxAuthorization authorization)
        throws
            MxInvalidTransactionException, MxUndefinedToolBoxException,
            MxInvalidUserException, MxUndefinedNodeException,
            MxUndefinedNodeGroupException, MxUndefinedUserException,
            MxObjectPersistenceException, MxInvalidAuthorizationOperationException {

        String METHOD_NAME = "deleteAuthorization(MxTransaction,MxAuthorization)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(authorization, METHOD_NAME, 1, MxAuthorization.class.getName());

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(
                    transaction, MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // Delete entries use code 9, the same code the other delete paths set.
            logObject.setMessageCode(9);

            authorization.setTransaction(transaction);
            // The helper validates the IDs and removes the record, and only then does control
            // reach the context and success steps below. A failure inside it skips both steps.
            deleteAuthorization(authorization, logObject);

            //finally log successful transaction

            logObject.setMessageCode(9);
            logObject.addContext(authorization.getUserID().logString());
            logObject.addContext(authorization.getToolBoxID().logString());

            // The target ID is chosen by runtime type. Node authorizations supply their node ID,
            // and anything else is cast to the node group type for its group ID.
            if (authorization instanceof MxNodeAuthorization) {
                //node authorization
                logObject.addContext(
                    ((MxNodeAuthorization) authorization)
                        .getNodeID()
                        .logString());
            } else {
                //nodegroup authorization
                logObject.addContext(
                    ((MxNodeGroupAuthorization) authorization)
                        .getNodeGroupID()
                        .logString());
            }
            logSuccessfulResult(logObject, transaction);
        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        } catch (MxUndefinedToolBoxException undefinedToolBoxException) {
            //catch undefined toolbox
            logFailedResult(
                logObject,
                transaction,
                undefinedToolBoxException,
                METHOD_NAME);
            throw undefinedToolBoxException;
        } catch (MxInvalidUserException invalidUserException) {
            //catch invalid user
            logFailedResult(
                logObject,
                transaction,
                invalidUserException,
                METHOD_NAME);
            throw invalidUserException;
        } catch (MxUndefinedNodeException undefinedNodeException) {
            //catch undefined node
            logFailedResult(
                logObject,
                transaction,
                undefinedNodeException,
                METHOD_NAME);
            throw undefinedNodeException;
        } catch (MxUndefinedNodeGroupException undefinedNodeGroupException) {
            //catch undefined node group
            logFailedResult(
                logObject,
                transaction,
                undefinedNodeGroupException,
                METHOD_NAME);
            throw undefinedNodeGroupException;
        } catch (MxUndefinedUserException undefinedUserException) {
            //catch undefined user
            logFailedResult(
                logObject,
                transaction,
                undefinedUserException,
                METHOD_NAME);
            throw undefinedUserException;
        } catch (MxObjectPersistenceException ope) {
            logFailedResult(logObject, transaction, ope, METHOD_NAME);
            throw ope;
        } catch (MxInvalidAuthorizationOperationException iaoe) {
        	logFailedResult(
                    logObject,
                    transaction,
                    iaoe,
                    METHOD_NAME);
                throw iaoe;
		}
        // Reached only when no exception escaped, so a failed delete leaves the session
        // unrefreshed.
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Deletes the stored authorization whose GUID matches authID, using the record from storage
     * rather than a caller-held copy. If no record matches, nothing is deleted and no success
     * entry is written. The method still returns normally and refreshes the session, so callers
     * cannot tell a missing record from a deleted one by the outcome.
     */
    public void deleteAuthorization(
        MxTransaction transaction, MxObjectID authID)
        throws
            MxInvalidTransactionException, MxUndefinedToolBoxException,
            MxInvalidUserException, MxUndefinedNodeException,
            MxUndefinedNodeGroupException, MxUndefinedUserException,
            MxObjectPersistenceException, MxInvalidAuthorizationOperationException {

        String METHOD_NAME = "deleteAuthorization(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(authID, METHOD_NAME, 1, MxObjectID.class.getName());
        // The lookup below goes by GUID alone, so the GUID inside authID is checked as a separate
        // third parameter.
        verifyParameter(authID.getGUID(), METHOD_NAME, 2, MxGUID.class.getName());

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(
                    transaction, MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setMessageCode(9);

            //
            // Get the current auth from storage
            //
            MxGUID guid = authID.getGUID();
            MxAuthorization authorization = null;
            // Reloads the record, so the delete and its log context use the stored user, toolbox
            // and target IDs.
            authorization = myAuthorizationManager.getAuthorization(guid);

            // A null result means no stored record has this GUID. The delete and the success entry
            // are both skipped, but the session refresh below still runs.
            if ( null != authorization ) {
                authorization.setTransaction(transaction);
                deleteAuthorization(authorization, logObject);
                //finally log successful transaction
                logSuccessfulResult(logObject, transaction);
            }
        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        } catch (MxUndefinedToolBoxException undefinedToolBoxException) {
            //catch undefined toolbox
            logFailedResult(
                logObject,
                transaction,
                undefinedToolBoxException,
                METHOD_NAME);
            throw undefinedToolBoxException;
        } catch (MxInvalidUserException invalidUserException) {
            //catch invalid user
            logFailedResult(
                logObject,
                transaction,
                invalidUserException,
                METHOD_NAME);
            throw invalidUserException;
        } catch (MxUndefinedNodeException undefinedNodeException) {
            //catch undefined node
            logFailedResult(
                logObject,
                transaction,
                undefinedNodeException,
                METHOD_NAME);
            throw undefinedNodeException;
        } catch (MxUndefinedNodeGroupException undefinedNodeGroupException) {
            //catch undefined node group
            logFailedResult(
                logObject,
                transaction,
                undefinedNodeGroupException,
                METHOD_NAME);
            throw undefinedNodeGroupException;
        } catch (MxUndefinedUserException undefinedUserException) {
            //catch undefined user
            logFailedResult(
                logObject,
                transaction,
                undefinedUserException,
                METHOD_NAME);
            throw undefinedUserException;
        } catch (MxObjectPersistenceException ope) {
            logFailedResult(logObject, transaction, ope, METHOD_NAME);
            throw ope;
        } catch (MxInvalidAuthorizationOperationException iaoe) {
        	logFailedResult(
                    logObject,
                    transaction,
                    iaoe,
                    METHOD_NAME);
                throw iaoe;
		}
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Batch delete of caller-held objects. It verifies the transaction once, deletes in array
     * order and writes a success entry per item from one shared log object. The first failure
     * stops the loop and is logged and rethrown. Earlier deletes are not undone by this method,
     * and the session refresh is skipped. An empty array deletes nothing and still refreshes the
     * session.
     */
    public void deleteAuthorizations(
        MxTransaction transaction, MxAuthorization[] authorizationObjects)
        throws
            MxInvalidTransactionException, MxUndefinedNodeException,
            MxUndefinedUserException, MxUndefinedToolBoxException,
            MxObjectPersistenceException, MxUndefinedNodeGroupException,
            MxInvalidUserException, MxInvalidAuthorizationOperationException {

        String METHOD_NAME =
            "deleteAuthorizations(MxTransaction,MxAuthorization[])";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(authorizationObjects, METHOD_NAME, 1, "com.hp.mx.core.authorizationmanager.MxAuthorization[]");

        DEBUG.log("Number of authorization objects: "+authorizationObjects.length);

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(
                    transaction, MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setMessageCode(9);

            //
            // loop through MxAuthorization objects and delete from the auth table
            //
            for (int i = 0; i < authorizationObjects.length; i++) {
                MxAuthorization authorization = authorizationObjects[i];
                // Each item gets the batch transaction attached before the helper removes it.
                authorization.setTransaction(transaction);
                deleteAuthorization(authorization, logObject);
                logSuccessfulResult(logObject, transaction);
            }
        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        } catch (MxUndefinedNodeException undefinedNodeException) {
            //catch undefined node
            logFailedResult(
                logObject,
                transaction,
                undefinedNodeException,
                METHOD_NAME);
            throw undefinedNodeException;
        } catch (MxUndefinedUserException undefinedUserException) {
            //catch undefined user
            logFailedResult(
                logObject,
                transaction,
                undefinedUserException,
                METHOD_NAME);
            throw undefinedUserException;
        } catch (MxUndefinedToolBoxException undefinedToolBoxException) {
            //catch undefined toolbox
            logFailedResult(
                logObject,
                transaction,
                undefinedToolBoxException,
                METHOD_NAME);
            throw undefinedToolBoxException;
        } catch (MxObjectPersistenceException ope) {
            logFailedResult(logObject, transaction, ope, METHOD_NAME);
            throw ope;
        } catch (MxInvalidUserException iue) {
            logFailedResult(logObject, transaction, iue, METHOD_NAME);
            throw iue;
        } catch (MxInvalidAuthorizationOperationException iaoe) {
        	logFailedResult(
                    logObject,
                    transaction,
                    iaoe,
                    METHOD_NAME);
                throw iaoe;
		}
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Batch delete by ID. Every element is cast to MxObjectID and its GUID is looked up, so
     * another element type fails the cast and a null element fails at getGUID. Neither failure is
     * caught below. IDs with no stored record are skipped. Example: for IDs a, b and c, where b
     * has no record, a and c are deleted with two success entries, and the session is refreshed
     * once.
     */
    public void deleteAuthorizations(
        MxTransaction transaction, Collection authIDList)
        throws
            MxInvalidTransactionException, MxUndefinedNodeException,
            MxUndefinedUserException, MxUndefinedToolBoxException,
            MxObjectPersistenceException, MxUndefinedNodeGroupException,
            MxInvalidUserException, MxInvalidAuthorizationOperationException {

        String METHOD_NAME =
            "deleteAuthorizations(MxTransaction,Collection)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(authIDList, METHOD_NAME, 1, Collection.class.getName());

        DEBUG.log("Number of authorization objects: "+authIDList.size());

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(
                    transaction, MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setMessageCode(9);

            //
            // loop through the authorization IDs and delete from the auth table
            //
            Iterator iter = authIDList.iterator();
            // Walks the collection with its own iterator, in whatever order that iterator yields.
            while ( iter.hasNext() ) {
	            MxObjectID authID = (MxObjectID)iter.next();
	            MxGUID guid = authID.getGUID();
	            MxAuthorization authorization = null;
                authorization = myAuthorizationManager.getAuthorization(guid);
                if ( null != authorization) {
                    authorization.setTransaction(transaction);
                    deleteAuthorization(authorization, logObject);
                    logSuccessfulResult(logObject, transaction);
	            }
            }
        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        } catch (MxUndefinedNodeException undefinedNodeException) {
            //catch undefined node
            logFailedResult(
                logObject,
                transaction,
                undefinedNodeException,
                METHOD_NAME);
            throw undefinedNodeException;
        } catch (MxUndefinedUserException undefinedUserException) {
            //catch undefined user
            logFailedResult(
                logObject,
                transaction,
                undefinedUserException,
                METHOD_NAME);
            throw undefinedUserException;
        } catch (MxUndefinedToolBoxException undefinedToolBoxException) {
            //catch undefined toolbox
            logFailedResult(
                logObject,
                transaction,
                undefinedToolBoxException,
                METHOD_NAME);
            throw undefinedToolBoxException;
        } catch (MxObjectPersistenceException ope) {
            logFailedResult(logObject, transaction, ope, METHOD_NAME);
            throw ope;
        } catch (MxInvalidUserException iue) {
            logFailedResult(logObject, transaction, iue, METHOD_NAME);
            throw iue;
        } catch (MxInvalidAuthorizationOperationException iaoe) {
        	logFailedResult(
                    logObject,
                    transaction,
                    iaoe,
                    METHOD_NAME);
                throw iaoe;
		}
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the authorizations the filter selects, to any session that verifies. The log object
     * is used only when verification fails, so a successful listing writes no audit entry. An
     * MxUndefinedObjectException from the filtered listing is not caught, so it propagates with no
     * failure entry and no session refresh.
     */
    public List getAuthorizations(
        MxTransaction transaction, MxAuthFilter filter)
        throws MxInvalidTransactionException, MxUndefinedObjectException {
        String METHOD_NAME =
            "getAuthorizations(MxTransaction,MxAuthFilter)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(filter, METHOD_NAME, 1, MxAuthFilter.class.getName());

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        List authorizationList = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            authorizationList =
                myAuthorizationManager.listAuthorizations(filter);

        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        }
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
        return authorizationList;
    }

    /**
     * Lists the node-level authorizations held by one user. It follows the filtered listing's
     * pattern: verify without a privilege, read, refresh the session, and log only a rejected
     * transaction.
     */
    public List getNodeAuthorizationsForUser(
        MxTransaction transaction, MxObjectID userID)
        throws MxInvalidTransactionException {

        String METHOD_NAME =
            "getNodeAuthorizationsForUser(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(userID, METHOD_NAME, 1, MxObjectID.class.getName());

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        List authorizationList = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // No check is made here that userID names an existing user; the manager's read decides
            // what an unknown ID returns.
            authorizationList =
                myAuthorizationManager.readNodeAuthorizationsForUser(userID);

        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        }
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
        return authorizationList;
    }


    /**
     * Same read pattern, but returns the user's node group authorizations instead of node ones.
     */
    public List getNodeGroupAuthorizationsForUser(
        MxTransaction transaction, MxObjectID userID)
        throws MxInvalidTransactionException {

        String METHOD_NAME =
            "getNodeGroupAuthorizationsForUser(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(userID, METHOD_NAME, 1, MxObjectID.class.getName());

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        List authorizationList = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            authorizationList =
                    myAuthorizationManager.readNodeGroupAuthorizationsForUser(userID);

        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        }
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
        return authorizationList;
    }


    /**
     * Lists node authorizations granted through one toolbox. It needs only a valid session, and a
     * successful read writes no audit entry.
     */
    public List getNodeAuthorizationsForToolBox(
        MxTransaction transaction, MxObjectID toolboxID)
        throws MxInvalidTransactionException {

        String METHOD_NAME =
            "getNodeAuthorizationsForToolBox(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(toolboxID, METHOD_NAME, 1, MxObjectID.class.getName());

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        List authorizationList = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            authorizationList =
                myAuthorizationManager.readNodeAuthorizationsForToolBox(
                    toolboxID);

        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        }
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
        return authorizationList;
    }


    /**
     * Node group counterpart of the toolbox listing above, with the same verification and session
     * handling.
     */
    public List getNodeGroupAuthorizationsForToolBox(
        MxTransaction transaction, MxObjectID toolboxID)
        throws MxInvalidTransactionException {

        String METHOD_NAME =
            "getNodeGroupAuthorizationsForToolBox(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(toolboxID, METHOD_NAME, 1, MxObjectID.class.getName());

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        List authorizationList = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            authorizationList =
                myAuthorizationManager.readNodeGroupAuthorizationsForToolBox(
                    toolboxID);

        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        }
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
        return authorizationList;
    }

    /**
     * Lists the node authorizations that target one node, using the read pattern of the methods
     * above.
     */
    public List getAuthorizationsForNode(
        MxTransaction transaction, MxObjectID nodeID)
        throws MxInvalidTransactionException {

        String METHOD_NAME =
            "getAuthorizationsForNode(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(nodeID, METHOD_NAME, 1, MxObjectID.class.getName());

        // Traced before verification, so the node ID shows up in debug output even for rejected
        // calls.
        DEBUG.log("nodeName: " + nodeID.logString());

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        List authorizationList = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            authorizationList =
                myAuthorizationManager.readNodeAuthorizationsForNode(nodeID);

        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        }
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
        return authorizationList;
    }

    /**
     * Lists the node group authorizations that target one node group. A rejected transaction is
     * logged and rethrown before the session refresh.
     */
    public List getAuthorizationsForNodeGroup(
        MxTransaction transaction, MxObjectID nodeGroupID)
        throws MxInvalidTransactionException {

        String METHOD_NAME =
            "getAuthorizationsForNodeGroup(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(nodeGroupID, METHOD_NAME, 1, MxObjectID.class.getName());

        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        List authorizationList = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            authorizationList =
                    myAuthorizationManager.readNodeGroupAuthorizationsForNodeGroup(nodeGroupID);

        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        }
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
        return authorizationList;
    }

    /**
     * Answers by exception, not by return value. It returns normally when the manager accepts the
     * task and otherwise lets the manager's exception propagate. Unlike the listing methods, the
     * session refresh sits in finally, so it runs even when verification fails or the task is
     * refused.
     */
    public void isTaskRunnable(MxTransaction transaction, MxRunnableTask  runnableTask)
        throws
            MxInvalidUserException, MxUnauthorizedUserException,
            MxUndefinedUserException, MxInvalidTransactionException {

        String METHOD_NAME = "isToolRunnable(MxTransaction,MxRunnableTask)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(runnableTask, METHOD_NAME, 1, MxRunnableTask.class.getName());

        // Used only when the transaction is rejected. A refusal from the manager gets no failure
        // entry here.
        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            myAuthorizationManager.isTaskRunnable(runnableTask);
        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        } finally {

            // Runs on every exit path, including the rethrown transaction failure. The DEBUG.exit
            // after the block is skipped whenever an exception leaves.
            mySessionManager.updateSession(transaction);
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Checks whether aUser may run aTool, for any session that verifies. The arguments are guarded
     * only by assert, so with assertions disabled a null reaches the calls below. A false answer
     * from the manager becomes MxUnauthorizedUserException carrying the user's name. The session
     * is refreshed in finally, whatever the outcome.
     */
    public void isUserAuthorizedForTool(MxTransaction transaction, MxTool aTool, MxUser aUser)
        throws
            MxInvalidUserException, MxUnauthorizedUserException,
            MxUndefinedUserException, MxInvalidTransactionException {

        String METHOD_NAME = "isUserAuthorizedForTool(MxTransaction,MxTool,MxUser)";
        DEBUG.enter(METHOD_NAME);
        assert transaction != null;
        assert aTool != null;
        assert aUser != null;
        
        MxLog logObject =
            createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_AUTH);
        //
        // verify transaction and update session
        //
        MxUser sessionUser = null;
        try {
            sessionUser =
                mySessionManager.verifyTransaction(transaction, null); //verifyTransaction
            
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // The manager answers with a boolean here, while the task check above answers by
            // throwing. This line turns false into the same exception style.
            if (!myAuthorizationManager.isUserAuthorizedForTool(aTool,aUser)) {
               MxUnauthorizedUserException unauthEx = 
          	new MxUnauthorizedUserException(aUser.getName());
               throw unauthEx;
            }
        } catch (MxInvalidTransactionException invTransactionException) {
            //catch any failed transactions
            logFailedResult(
                logObject,
                transaction,
                invTransactionException,
                METHOD_NAME);
            throw invTransactionException;
        }  finally {
            mySessionManager.updateSession(transaction);
        }
        
        DEBUG.exit(METHOD_NAME);
    }

    
    
    /**
     * Same check as the public overload but without a transaction, session refresh or log object.
     * A same-package caller must do any session handling itself, and the assert is the only
     * argument check.
     */
    void isTaskRunnable(MxRunnableTask runnableTask)
        throws
            MxInvalidUserException, MxUnauthorizedUserException,
            MxUndefinedUserException {

        String METHOD_NAME = "isToolRunnable(MxRunnableTask)";
        DEBUG.enter(METHOD_NAME);
        assert runnableTask != null;
        myAuthorizationManager.isTaskRunnable(runnableTask);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Direct pass-through to the manager, with no transaction or session handling.
     */
    List getNodeNamesForUser(MxObjectID userID) {

        String METHOD_NAME = "getNodeNamesForUser(MxObjectID)";

        DEBUG.enter(METHOD_NAME);

        assert userID != null;

        List nodeNameList =
            myAuthorizationManager.listNodeNamesForUser(userID);

        DEBUG.exit(METHOD_NAME);
        return nodeNameList;
    }

    /**
     * Collects the names of nodes where the user holds authorization through any toolbox enabled
     * for the tool, with the master toolbox always included. Per-toolbox lists are merged in a
     * HashSet, so duplicates disappear and the result order is unspecified. Example: for toolboxes
     * T1 and master M, with user nodes a and b via T1 and b and c via M, the result holds a, b and
     * c once each. It takes no transaction and does no session check.
     */
    public List getNodeNamesForUserAndTool(MxObjectID userID, MxObjectID toolID) throws MxUndefinedToolException {

        String METHOD_NAME = "getNodeNamesForUserAndTool(MxObjectID,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert userID != null;
        assert toolID != null;

        // Throws MxUndefinedToolException when toolID does not resolve, before any authorization
        // lookup.
        MxTool toolObject = myToolManager.read(toolID);

        DEBUG.log("userName: " + userID.logString() + " toolName: "+toolObject.getName().toString());

        List nodeNameList = null;
        // The master toolbox ID is added to this same list object below, rather than to a copy
        // made here.
        List toolboxesAssignedToTool= toolObject.getEnabledToolBoxes();

        //Add Master Toolbox to list if missing
        MxObjectID masterToolBox = MxToolBoxManager.getMasterToolBoxID();
        // contains relies on MxObjectID equality, so the master ID is added only when no equal ID
        // is already present.
        if(!toolboxesAssignedToTool.contains(masterToolBox)) {
        toolboxesAssignedToTool.add(masterToolBox);
        }

        int toolboxesAssignedSize = toolboxesAssignedToTool.size();
        DEBUG.log("This tool has "+toolboxesAssignedSize+" toolboxes assigned to it");
        Set uniqueNodeNames = new HashSet();
        for (int i=0; i<toolboxesAssignedSize; i++) {
            MxObjectID toolboxID = (MxObjectID)toolboxesAssignedToTool.get(i);
            DEBUG.log("theToolBoxName: " + toolboxID.logString());

			// Overwritten on each pass. Only the set keeps the names from earlier toolboxes.
			nodeNameList = myAuthorizationManager.listNodeNamesForUserByToolBox(userID, toolboxID);
			uniqueNodeNames.addAll(nodeNameList);
        }
        DEBUG.exit(METHOD_NAME);
        // Copies the set into a new list, so the caller gets a list whose order follows the set's
        // iteration.
        return new ArrayList(uniqueNodeNames);
    }

    /**
     * Pass-through listing of the IDs of toolboxes through which the user holds authorizations. It
     * takes no transaction.
     */
    List getToolBoxIDsForUser(MxObjectID userID) {

        String METHOD_NAME = "getToolBoxIDsForUser(MxObjectID)";

        DEBUG.enter(METHOD_NAME);

        assert userID != null;

        List toolboxIDList =
            myAuthorizationManager.listToolBoxIDsForUser(userID);

        DEBUG.exit(METHOD_NAME);
        return toolboxIDList;
    }

    /**
     * Name-returning counterpart of the toolbox ID listing above, also a direct pass-through to
     * the manager.
     */
    List getToolBoxNamesForUser(MxObjectID userID) {

        String METHOD_NAME = "getToolBoxNamesForUser(MxObjectID)";

        DEBUG.enter(METHOD_NAME);

        assert userID != null;

        List toolboxNameList =
            myAuthorizationManager.listToolBoxNamesForUser(userID);

        DEBUG.exit(METHOD_NAME);
        return toolboxNameList;
    }


    /**
     * Narrows the toolbox IDs to those tied to one node, with both IDs asserted non-null first.
     */
    List getToolBoxIDsForUserAndNode(MxObjectID userID, MxObjectID nodeID) {

        String METHOD_NAME =
            "getToolBoxIDsForUserAndNode(MxObjectID,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert userID != null;
        assert nodeID != null;

        List toolboxIDList =
            myAuthorizationManager.listToolBoxIDsForUserByNode(userID, nodeID);

        DEBUG.exit(METHOD_NAME);
        return toolboxIDList;
    }


    /**
     * Name-returning counterpart of the toolbox ID listing by node.
     */
    List getToolBoxNamesForUserAndNode(MxObjectID userID, MxObjectID nodeID) {

        String METHOD_NAME =
            "getToolBoxNamesForUserAndNode(MxObjectID,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert userID != null;
        assert nodeID != null;

        List toolboxNameList =
            myAuthorizationManager.listToolBoxNamesForUserByNode(
                userID,
                nodeID);

        DEBUG.exit(METHOD_NAME);
        return toolboxNameList;
    }

    /**
     * Gives newUser a copy of each authorization that authSourceUser holds. Each listed object is
     * retargeted to the new user, given a rebuilt object ID and a cleared GUID, and added through
     * the public add path.
     */
    void copyAuthorizationsForUser(
        MxUser newUser, MxUser authSourceUser)
        throws
            MxObjectPersistenceException,
            MxInvalidUserException,
            MxUndefinedObjectException {

        String METHOD_NAME = "copyAuthorizationsForUser(MxUser,MxUser)";
        DEBUG.enter(METHOD_NAME);

        assert newUser != null;
        assert authSourceUser != null;

        MxAuthUserFilter userFilter =
            new MxAuthUserFilter(authSourceUser.getObjectID());
        // The filter selects the source user's authorizations. The objects in the returned list
        // are then modified in place.
        List authList = myAuthorizationManager.listAuthorizations(userFilter);

        int authListSize = authList.size();
        // Copies in list order. Any exception other than the two caught below ends the loop and
        // leaves the earlier copies in place.
        for (int i = 0; i < authListSize; i++) {
            MxAuthorization authorization =
                (MxAuthorization) authList.get(i);
            // Retargets the object to the new user. The object ID is rebuilt from the old one, and
            // the GUID, the key that getAuthorization looks records up by, is cleared, so the copy
            // does not carry the source record's key.
            authorization.setUserID(newUser.getObjectID());
            authorization.setObjectID(
                new MxObjectID(authorization.getObjectID()));
            authorization.setGUID(null);
            DEBUG.log("New authorization: " + authorization.toString());
            try {
                // Uses the public add path, so the new user's transaction must verify with the
                // tool authorization privilege. Each copy gets its own audit entries and session
                // refresh.
                addAuthorization(newUser.getTransaction(),authorization);
            } catch (MxInvalidTransactionException invalidTranException) {
                // An invalid transaction is not expected here. With assertions disabled, it is
                // swallowed and the loop goes on to the next item.
                assert false;
            } catch (MxInvalidAuthorizationOperationException iave) {
            	// A refused operation reaches only the trace, and the remaining authorizations are
            	// still copied.
            	DEBUG.exception(iave);
			}

        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Toolbox form of the copy. Every authorization granted through the source toolbox is
     * re-pointed to the new toolbox and added under the new toolbox's transaction.
     */
    void copyAuthorizationsForToolBox(
        MxToolBox newToolBox, MxToolBox authSourceToolBox)
        throws
            MxObjectPersistenceException,
            MxInvalidUserException,
            MxUndefinedObjectException {

        String METHOD_NAME =
            "copyAuthorizationsForToolBox(MxToolBox,MxToolBox)";
        DEBUG.enter(METHOD_NAME);

        assert newToolBox != null;
        assert authSourceToolBox != null;

        MxAuthFilter toolboxFilter =
            new MxAuthToolBoxFilter(authSourceToolBox.getObjectID());
        List authList =
            myAuthorizationManager.listAuthorizations(toolboxFilter);

        int authListSize = authList.size();
        for (int i = 0; i < authListSize; i++) {
            MxAuthorization authorization =
                (MxAuthorization) authList.get(i);
            // Only the toolbox ID changes, so user and target stay the same as in the source
            // record.
            authorization.setToolBoxID(newToolBox.getObjectID());
            authorization.setObjectID(
                new MxObjectID(authorization.getObjectID()));
            authorization.setGUID(null);
            DEBUG.log("New authorization: " + authorization.toString());
            try {
                // Each copy passes through the public add, including its privilege check, audit
                // entries and session refresh.
                addAuthorization(newToolBox.getTransaction(),authorization);
            } catch (MxInvalidTransactionException invalidTranException) {
                assert false;
            } catch (MxInvalidAuthorizationOperationException iave) {
            	DEBUG.exception(iave);
			}
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Node form of the copy. Items from the node filter are cast to MxNodeAuthorization, so this
     * expects the node filter to return only node authorizations.
     */
    void copyAuthorizationsForNode(
        MxNode newNode, MxNode authSourceNode)
        throws
            MxObjectPersistenceException,
            MxInvalidUserException,
            MxUndefinedObjectException {

        String METHOD_NAME = "copyAuthorizationsForNode(MxNode,MxNode)";
        DEBUG.enter(METHOD_NAME);

        assert newNode != null;
        assert authSourceNode != null;

        MxAuthNodeFilter nodeFilter =
            new MxAuthNodeFilter(authSourceNode.getObjectID());
        List authList = myAuthorizationManager.listAuthorizations(nodeFilter);

        int authListSize = authList.size();
        for (int i = 0; i < authListSize; i++) {
            MxNodeAuthorization authorization =
                (MxNodeAuthorization) authList.get(i);
            // Re-points the copy at the new node. Its user and toolbox stay the same, and the
            // object ID and GUID are reset as in the other copy helpers.
            authorization.setNodeID(newNode.getObjectID());
            authorization.setObjectID(
                new MxObjectID(authorization.getObjectID()));
            authorization.setGUID(null);
            DEBUG.log("New authorization: " + authorization.toString());
            try {
                addAuthorization(newNode.getTransaction(),authorization);
            } catch (MxInvalidTransactionException invalidTranException) {
                assert false;
            } catch (MxInvalidAuthorizationOperationException iave) {
            	DEBUG.exception(iave);
			}
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Node group form of the copy. Every item is cast to MxNodeGroupAuthorization and re-pointed
     * to the new group before it is added under the new group's transaction.
     */
    void copyAuthorizationsForNodeGroup(
        MxNodeGroup newNodeGroup, MxNodeGroup authSourceNodeGroup)
        throws
            MxObjectPersistenceException,
            MxInvalidUserException,
            MxUndefinedObjectException {

        String METHOD_NAME =
            "copyAuthorizationsForNodeGroup(MxNodeGroup,MxNodeGroup)";
        DEBUG.enter(METHOD_NAME);

        assert newNodeGroup != null;
        assert authSourceNodeGroup != null;

        MxAuthFilter nodeGroupFilter =
            new MxAuthNodeGroupFilter(authSourceNodeGroup.getObjectID());
        List authList =
            myAuthorizationManager.listAuthorizations(nodeGroupFilter);

        int authListSize = authList.size();
        for (int i = 0; i < authListSize; i++) {
            MxNodeGroupAuthorization authorization =
                (MxNodeGroupAuthorization) authList.get(i);
            authorization.setNodeGroupID(newNodeGroup.getObjectID());
            authorization.setObjectID(
                new MxObjectID(authorization.getObjectID()));
            authorization.setGUID(null);
            DEBUG.log("New authorization: " + authorization.toString());
            try {
                // A refused operation or an invalid transaction does not stop the loop. Any other
                // failure from the add propagates.
                addAuthorization(newNodeGroup.getTransaction(),authorization);
            } catch (MxInvalidTransactionException invalidTranException) {
                assert false;
            } catch (MxInvalidAuthorizationOperationException iave) {
            	DEBUG.exception(iave);
			}
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Cascade delete of every authorization the user owns, each through the public delete with the
     * given transaction, so that transaction needs the tool authorization privilege. An item that
     * fails with an MxException is skipped, and the rest are still attempted.
     */
    void deleteAuthorizationsForUser(
        MxTransaction transaction, MxObjectID userID)
        throws MxObjectPersistenceException, MxUndefinedObjectException {

        String METHOD_NAME =
            "deleteAuthorizationsForUser(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        // Only userID is asserted. The transaction is checked inside the public delete.
        assert userID != null;

        DEBUG.log("userName: " + userID.logString());

        MxAuthFilter authFilter = new MxAuthUserFilter(userID);
        List authList = myAuthorizationManager.listAuthorizations(authFilter);
        int authListSize = authList.size();
        for (int i = 0; i < authListSize; i++) {
            MxAuthorization authorization =
                (MxAuthorization) authList.get(i);
            try {
                // Verification and the session refresh happen once per item, not once for the
                // whole list.
                deleteAuthorization(transaction, authorization);
            } catch (MxException ex) {
                //failure already logged
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Cascade delete for a toolbox. Each authorization granted through it is deleted separately,
     * and a failing item does not stop the others.
     */
    void deleteAuthorizationsForToolBox(
        MxTransaction transaction, MxObjectID toolboxID)
        throws MxUndefinedObjectException, MxObjectPersistenceException {
        String METHOD_NAME =
            "deleteAuthorizationsForToolBox(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert toolboxID != null;

        DEBUG.log("toolboxName: " + toolboxID.logString());
        MxAuthFilter toolboxFilter = new MxAuthToolBoxFilter(toolboxID);
        List authList =
            myAuthorizationManager.listAuthorizations(toolboxFilter);
        int authListSize = authList.size();
        for (int i = 0; i < authListSize; i++) {
            MxAuthorization authorization =
                (MxAuthorization) authList.get(i);
            try {
                deleteAuthorization(transaction, authorization);
            } catch (MxException ex) {
                //failure already logged
            }

        }

        DEBUG.exit(METHOD_NAME);
    }

    void deleteAuthorizationsForNode(
        MxTransaction transaction, MxObjectID nodeID)
        throws MxObjectPersistenceException, MxUndefinedObjectException {

        String METHOD_NAME =
            "deleteAuthorizationsForNode(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        // Here the transaction is asserted as well as the node ID.
        assert transaction != null;
        assert nodeID != null;

        DEBUG.log("nodeName: " + nodeID.logString());

        // Selects the node authorizations that target this node, and only those are deleted below.
        MxAuthFilter authFilter = new MxAuthNodeFilter(nodeID);
        List authList = myAuthorizationManager.listAuthorizations(authFilter);
        int authListSize = authList.size();
        for (int i = 0; i < authListSize; i++) {
            MxAuthorization authorization =
                (MxAuthorization) authList.get(i);
            try {
                deleteAuthorization(transaction, authorization);
            } catch (MxException ex) {
                //failure already logged
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Cascade delete for a node group. It follows the same per-item delete and skip-on-failure
     * handling as the other cascade helpers.
     */
    void deleteAuthorizationsForNodeGroup(
        MxTransaction transaction, MxObjectID nodeGroupID)
        throws MxUndefinedObjectException, MxObjectPersistenceException {

        String METHOD_NAME =
            "deleteAuthorizationsForNodeGroup(MxTransaction,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert nodeGroupID != null;

        DEBUG.log("nodeGroupName: " + nodeGroupID.logString());

        MxAuthFilter authFilter = new MxAuthNodeGroupFilter(nodeGroupID);
        List authList = myAuthorizationManager.listAuthorizations(authFilter);
        int authListSize = authList.size();
        for (int i = 0; i < authListSize; i++) {
            MxAuthorization authorization =
                (MxAuthorization) authList.get(i);
            try {
                deleteAuthorization(transaction, authorization);
            } catch (MxException ex) {
                //failure already logged
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Shared core of every add. It rejects a missing user or toolbox ID before any storage call,
     * stores the record through the branch that matches its runtime type, then sets the localized
     * type name and appends the user, toolbox and target IDs to the caller's log object. Context
     * is added only after the store succeeds.
     */
    private void addAuthorization(
        MxAuthorization authorization, MxLog logObject)
        throws
            MxUndefinedNodeException, MxUndefinedUserException,
            MxUndefinedToolBoxException, MxObjectPersistenceException,
            MxUndefinedNodeGroupException,
            MxInvalidAuthorizationOperationException {

        String METHOD_NAME = "addAuthorization(MxAuthorization,MxLog)";
        DEBUG.enter(METHOD_NAME);

        assert authorization != null;
        assert logObject != null;

        MxObjectID userID = authorization.getUserID();
        if (null == userID) {
            // Thrown with an empty message before any storage call, so an authorization without an
            // owner never reaches the manager.
            MxUndefinedUserException e = new MxUndefinedUserException("");
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        MxObjectID toolboxID = authorization.getToolBoxID();
        if (null == toolboxID) {
            MxUndefinedToolBoxException e =
                new MxUndefinedToolBoxException("");
            // Same treatment for a missing toolbox. The user check runs first, so a record missing
            // both reports the user.
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Any authorization that is not a node authorization is treated as a node group one, so
        // another subtype would fail the cast.
        if (authorization instanceof MxNodeAuthorization) {
            //node
            MxNodeAuthorization nodeAuth = (MxNodeAuthorization) authorization;
            myAuthorizationManager.addAuthorization(nodeAuth);

            // The type name tells the audit entry whether a node or a node group authorization was
            // added.
            logObject.setTypeName(myNodeLogName);
            logObject.addContext(nodeAuth.getUserID().logString());
            logObject.addContext(nodeAuth.getToolBoxID().logString());
            logObject.addContext(nodeAuth.getNodeID().logString());
        } else {
            //nodegroup
            MxNodeGroupAuthorization nodeGroupAuth =
                (MxNodeGroupAuthorization) authorization;
            myAuthorizationManager.addAuthorization(nodeGroupAuth);

            logObject.setTypeName(myNodeGroupLogName);
            logObject.addContext(nodeGroupAuth.getUserID().logString());
            logObject.addContext(nodeGroupAuth.getToolBoxID().logString());
            logObject.addContext(nodeGroupAuth.getNodeGroupID().logString());
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Shared core of every delete, mirroring the add helper. It applies the same ID checks and the
     * same runtime-type branch, removes the record through the manager, and only then appends the
     * user, toolbox and target IDs to the log object.
     */
    private void deleteAuthorization(
        MxAuthorization authorization, MxLog logObject)
        throws
            MxUndefinedToolBoxException, MxInvalidUserException,
            MxUndefinedNodeException, MxUndefinedNodeGroupException,
            MxUndefinedUserException, MxObjectPersistenceException,
            MxInvalidAuthorizationOperationException {

        String METHOD_NAME = "deleteAuthorization(MxAuthorization,MxLog)";
        DEBUG.enter(METHOD_NAME);

        assert authorization != null;
        assert logObject != null;

        MxObjectID userID = authorization.getUserID();
        if (null == userID) {
            // As in the add helper, a missing user ID stops the delete before the manager is
            // called.
            MxUndefinedUserException e = new MxUndefinedUserException("");
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        MxObjectID toolboxID = authorization.getToolBoxID();
        if (null == toolboxID) {
            MxUndefinedToolBoxException e =
                new MxUndefinedToolBoxException("");
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // A node authorization is removed through the node overload. Any other authorization is
        // cast to the node group type and removed through that overload.
        if (authorization instanceof MxNodeAuthorization) {
            //node authorization
            MxNodeAuthorization nodeAuth = (MxNodeAuthorization) authorization;
            myAuthorizationManager.deleteAuthorization(nodeAuth);

            logObject.setTypeName(myNodeLogName);
            logObject.addContext(nodeAuth.getUserID().logString());
            logObject.addContext(nodeAuth.getToolBoxID().logString());
            logObject.addContext(nodeAuth.getNodeID().logString());
        } else {
            //nodegroup authorization
            MxNodeGroupAuthorization nodeGroupAuth =
                (MxNodeGroupAuthorization) authorization;
            myAuthorizationManager.deleteAuthorization(nodeGroupAuth);

            // The node group type name is set only after the removal succeeds.
            logObject.setTypeName(myNodeGroupLogName);
            logObject.addContext(nodeGroupAuth.getUserID().logString());
            logObject.addContext(nodeGroupAuth.getToolBoxID().logString());
            logObject.addContext(nodeGroupAuth.getNodeGroupID().logString());
        }

        DEBUG.exit(METHOD_NAME);
    }
}
