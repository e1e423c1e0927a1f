package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxUserControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Client for user manager functions.
 */
public class MxUserClientImpl
        extends MxClientImpl
        implements MxUserClient {
    /**
     * Trace output from every method in this class is tagged with this name.
     */
    private static final String TRACER_NAME = "MxUserClientImpl";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * This is the same object handed to the superclass constructor, kept here under its
     * user-specific type so the user calls can be made without a cast.
     */
    protected MxUserControllerIfc myController;
    /**
     * Every call below asks this session for a new transaction, so all user operations go through
     * the session's transaction sequence.
     */
    protected MxSessionClientImpl mySession;

    /**
     * Create a new instance of MxUserClientImpl
     * @param sessionManager the session manager for this client.
     * @param userController the controller the calls are delegated to.
     */
    public MxUserClientImpl(MxSessionClientImpl sessionManager, MxUserControllerIfc userController) {
        // The superclass receives the same controller. Both references have to stay pointed at one
        // object, or the superclass and this class would talk to different controllers.
        super(userController);
        final String METHOD_NAME = "MxUserControllerImpl(MxSessionManager,MxUserControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        // No null check is made here. A null session or controller only shows up later, as a
        // NullPointerException on the first call.
        mySession = sessionManager;
        myController = userController;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Add a defined user for this manager to the associated MXOE successor.
     * The newUser parameter should have the following required fields set with values: {@link MxUser#setName(MxUserName)}
     * {@link MxUser#setPassword(MxEncryptedPasswordString)} {@link MxUser#setType(MxUserType)}. All other fields are
     * optional.
     *
     * @param newUser the user to add to the associated MXOE successor.
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxObjectPersistenceException if persistence of the object resulted in a failure to save.
     * @throws MxDuplicateUserException if newUser with same key already exists for this owner.
     * @throws MxInvalidUserException if newUser does not contain all required information.
     * @throws MxSessionClosedException if remote session closed
     */
    public void addUser(MxUser newUser)
            throws MxFailedAuthenticationException, 
                    MxInvalidTransactionException, 
                    MxObjectPersistenceException,
                    MxDuplicateUserException, MxInvalidUserException {
        // Every method below follows one pattern. It draws a transaction from the session,
        // delegates to the controller with it, and turns a RemoteException into
        // MxSessionClosedException. All other controller exceptions propagate unchanged.
        final String METHOD_NAME = "addUser(MxUser)";
        DEBUG.enter(METHOD_NAME);
        try {
            // nextTransaction() is evaluated before the controller is invoked, so a new
            // transaction is consumed even if the controller call then fails.
            myController.addUser(mySession.nextTransaction(), newUser);
        } catch (RemoteException e) {
            // The RemoteException is only traced. The MxSessionClosedException thrown below
            // carries no cause, so the trace is the only record of the remote failure.
            DEBUG.exception(e);
            // exit is traced before the throw so enter/exit stay paired when the remote call
            // fails. When a declared checked exception propagates from the controller, no exit is
            // traced.
            DEBUG.exit(METHOD_NAME);
            // This exception is not in the throws clause, so the compiler requires it to be
            // unchecked. Callers are not forced to handle a closed session.
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Add a defined user for this manager to the associated MXOE successor using the existing MxUser identified by
     * authSourceUserID as the authorization source user for this new user.
     * The newUser parameter should have the following required fields set with values: {@link MxUser#setName(MxUserName)}
     * {@link MxUser#setPassword(MxEncryptedPasswordString)} {@link MxUser#setType(MxUserType)}. All other fields are
     * optional.
     *
     * @param newUser the user to add to the associated MXOE successor.
     * @param authSourceUserID not null, specifies authorization source user id for new user.
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxObjectPersistenceException if persistence of the object resulted in a failure to save.
     * @throws MxDuplicateUserException if newUser with same key already exists for this owner.
     * @throws MxInvalidUserException if newUser does not contain all required information.
     * @throws MxUndefinedObjectException if MxObjectID specified is undefined
     * @throws MxSessionClosedException if remote session closed
     */
    public void addUser(MxUser newUser, MxObjectID authSourceUserID)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException,
                    MxObjectPersistenceException,
                    MxDuplicateUserException, 
                    MxInvalidUserException, MxUndefinedObjectException {
        final String METHOD_NAME = "addUser(MxUser,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        try {
            // authSourceUserID is passed through as given. Any check that the id exists, reported
            // as MxUndefinedObjectException, is left to the controller.
            myController.addUser(mySession.nextTransaction(), newUser, authSourceUserID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Delete the user associated with the specified userID
     *
     * @param userID the object id of the user to delete
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedObjectException if object referenced is undefined or if session is undefined.
     * @throws MxObjectPersistenceException if persistent change could not be made to the object.
     * @throws MxInvalidOperationException if attempt is made to remove last administrator user in the system.
     * @throws MxInvalidJobIDException if attempt is made to remove a user with active jobs
     * @throws MxSessionClosedException if remote session closed
     */
    public void deleteUser(MxObjectID userID)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException,
                    MxUndefinedObjectException,
                    MxObjectPersistenceException, MxInvalidOperationException, 
                    MxInvalidJobIDException {
        final String METHOD_NAME = "deleteUser(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        try {
            // Rules such as refusing to remove the last administrator, or a user with active jobs,
            // are enforced by the controller and arrive here as checked exceptions.
            myController.deleteUser(mySession.nextTransaction(), userID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Query if specified user name is a user name defined in this manager.
     *
     * @param userName the user name to check
     * @return true if user name defined; otherwise, false.
     * @throws MxSessionClosedException if remote session closed
     */
    public boolean isDefinedUserName(MxUserName userName)
            throws MxFailedAuthenticationException, 		    MxInvalidTransactionException {
        final String METHOD_NAME = "isDefinedUserName(MxUserName)";
        DEBUG.enter(METHOD_NAME);
        // This default is never returned on failure, because every failed path throws. It only
        // exists so the variable is definitely assigned.
        boolean isDefined = false;
        try {
            // The lookup runs in a separate transaction from any add that follows. The name can
            // therefore be taken between this check and an add, which then reports
            // MxDuplicateUserException.
            isDefined = myController.isDefinedUserName(mySession.nextTransaction(), userName);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return isDefined;
    }

    /**
     * Modify the user associated with the specified userID. The modifiedUser's userID must be specified
     * to uniquely identify which user is being modified.
     *
     * @param modifiedUser the user to modify
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedUserException if specified user not defined
     * @throws MxInvalidUserException if not enough info to modify or invalid user exists
     * @throws MxObjectPersistenceException if persistent change could not be made to the object.
     * @throws MxDuplicateUserException if modification results in same key as existing user
     * @throws MxInvalidOperationException if attempt is made to remove administrator access from the last administrator
     * user in the system.
     * @throws MxSessionClosedException if remote session closed
     */
    public void modifyUser(MxUser modifiedUser)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException,
                    MxUndefinedUserException,
                    MxInvalidUserException,
                    MxInvalidOperationException, MxDuplicateUserException,
                    MxObjectPersistenceException {
        final String METHOD_NAME = "modifyUser(MxUser)";
        DEBUG.enter(METHOD_NAME);
        try {
            // The target user is picked by the object id carried inside modifiedUser, so that id
            // must be set on the argument.
            myController.modifyUser(mySession.nextTransaction(), modifiedUser);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Lets the session user modify his own user object.
     *
     * @param modifiedUser the user to modify
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedUserException if specified user not defined
     * @throws MxInvalidUserException if not enough info to modify or invalid user exists
     * @throws MxObjectPersistenceException if persistent change could not be made to the object.
     * @throws MxDuplicateUserException if modification results in same key as existing user
     * @throws MxInvalidOperationException if the modification is not allowed
     * @throws MxSessionClosedException if remote session closed
     */
    public void modifySessionUser(MxUser modifiedUser)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException,
                    MxUndefinedUserException,
                    MxInvalidUserException,
                    MxInvalidOperationException, MxDuplicateUserException,
                    MxObjectPersistenceException {
        final String METHOD_NAME = "modifySessionUser(MxUser)";
        DEBUG.enter(METHOD_NAME);
        try {
            // Unlike modifyUser, what may be changed here is decided by the controller, based on
            // the session user. A disallowed change comes back as MxInvalidOperationException.
            myController.modifySessionUser(mySession.nextTransaction(), modifiedUser);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Get the user associated with the specified userID
     *
     * @param userID the object id of the user to get
     * @return the user associated with the specified objectID
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedUserException if specified user not defined
     * @throws MxSessionClosedException if remote session closed
     */
    public MxUser getUser(MxObjectID userID)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException,
                    MxUndefinedUserException {
        final String METHOD_NAME = "getUser(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        // If the controller returns null, this method returns null too. No check is made here.
        MxUser user = null;
        try {
            user = myController.getUser(mySession.nextTransaction(), userID);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return user;
    }

    /**
     * Get the default administrator user for the associated MXOE successor
     *
     * @return the default administrator user for the associated MXOE successor
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxSessionClosedException if remote session closed
     */
    public MxUser getDefaultAdminUser() throws MxFailedAuthenticationException, MxInvalidTransactionException {
        final String METHOD_NAME = "getDefaultAdminUser()";
        DEBUG.enter(METHOD_NAME);
        MxUser user = null;
        // A null result from the controller is returned as is.
        try {
            user = myController.getDefaultAdminUser(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            throw new MxSessionClosedException();
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
        return user;
    }

    /**
     * Get the user associated with the specified primary key
     *
     * @param key the primary user key of the user to get
     * @return the user associated with the specified key
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedUserException if specified user not defined
     * @throws MxSessionClosedException if remote session closed
     */
    public MxUser getUserByKey(int key)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException,
                    MxUndefinedUserException {
        final String METHOD_NAME = "getUserByKey(int)";
        DEBUG.enter(METHOD_NAME);
        MxUser user = null;
        try {
            // The key is passed through without a range check. Zero or negative keys are judged by
            // the controller.
            user = myController.getUserByKey(mySession.nextTransaction(), key);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return user;
    }

    /**
     * Get the list of users for this manager
     *
     * @return the list of users for this manager
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxSessionClosedException if remote session closed
     */
    public List getUsers()
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException {
        final String METHOD_NAME = "getUsers()";
        DEBUG.enter(METHOD_NAME);
        // The list is the controller's result, returned as received. Its element type is not fixed
        // by this raw List.
        List users = null;
        try {
            users = myController.getUsers(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return users;
    }

    /**
     * Get the list of users for this manager
     *
     * @param hidden If true get the list of hidden users otherwise get the not hidden users
     *
     * @return the list of users for this manager
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxSessionClosedException if remote session closed
     */
    public List getUsers(boolean hidden)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException {
        final String METHOD_NAME = "getUsers(boolean)";
        DEBUG.enter(METHOD_NAME);
        List users = null;
        try {
            // hidden selects one of two disjoint sets: true returns only hidden users and false
            // only non-hidden ones. Use the no-argument overload to get the controller's default
            // listing.
            users = myController.getUsers(mySession.nextTransaction(), hidden);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return users;
    }

    /**
     * Return the id of the user template with administrator privileges
     * @return the id
     * @throws MxInvalidTransactionException if the transaction is invalid
     * @throws MxFailedAuthenticationException if authentication of the session failed
     * @throws MxSessionClosedException if remote session closed
     */
    public MxObjectID getAdministratorTemplateID() throws MxInvalidTransactionException, MxFailedAuthenticationException {
        final String METHOD_NAME = "getAdministratorTemplateID()";
        DEBUG.enter(METHOD_NAME);
        MxObjectID adminTemplate = null;
        try {
            // Each template id lookup costs its own transaction. Fetching all three ids therefore
            // consumes three transactions.
            adminTemplate = myController.getAdministratorTemplateID(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return adminTemplate;
    }

    /**
     * Return the id of the user template with operator privileges
     * @return the id
     * @throws MxInvalidTransactionException  if the transaction is invalid
     * @throws MxFailedAuthenticationException if user or operator doesn't have access rights
     * @throws MxSessionClosedException if the session is closed
     */
    public MxObjectID getOperatorTemplateID() throws MxInvalidTransactionException, MxFailedAuthenticationException {
        final String METHOD_NAME = "getOperatorTemplateID()";
        DEBUG.enter(METHOD_NAME);
        MxObjectID operatorTemplate = null;
        try {
            operatorTemplate = myController.getOperatorTemplateID(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return operatorTemplate;
    }

    /**
     * Return the id of the user template with user privileges
     * @return the id
     * @throws MxInvalidTransactionException invalid transaction
     * @throws MxFailedAuthenticationException if user or operator doesn't have access rights
     * @throws MxSessionClosedException session is closed
     */
    public MxObjectID getUserTemplateID() throws MxInvalidTransactionException, MxFailedAuthenticationException {
        final String METHOD_NAME = "getUserTemplateID()";
        DEBUG.enter(METHOD_NAME);
        MxObjectID userTemplate = null;
        try {
            userTemplate = myController.getUserTemplateID(mySession.nextTransaction());
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return userTemplate;
    }
}
