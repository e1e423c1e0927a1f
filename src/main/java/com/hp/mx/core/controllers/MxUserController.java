package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserOperationException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.List;

/**
 * The MxUserController is the intermediary between the outside world and the
 * MxUserManager object, providing logging, transaction, and security
 * capabilities.  The interface is still always mediated by the MxSessionManager..
 */
public class MxUserController extends MxController {

    /**
     * The tracer's class comes from a lazily filled static cache, so the class is looked up at
     * most once; the field is set as a side effect of this initializer.
     */
    private static final MxTracer DEBUG = new MxTracer(MxUserController.userControllerClass==null?(MxUserController.userControllerClass = loadClass("com.hp.mx.core.controllers.MxUserController")):MxUserController.userControllerClass);

    /**
     * @grant:pattern Singleton
     */
    private static MxUserController ourController;

    /**
     * The single contained object.
     */
    private MxUserManager myManager;

    /**
     * A controller used to delete user authorizations
     */
    private MxAuthController myAuthController;

    /**
     * Used to update the authorization manager
     */
    private MxAuthorizationManager myAuthManager;

    /**
     * A controller used to delete user tasks
     */
    private TaskController myTaskController;

    /**
     * The interface for interacting with the current session for the controller.
     */
    private MxSessionManager mySessionManager;

    /**
     * Construct the MxUserController
     */
    private MxUserController() throws MxObjectPersistenceException {
        final String METHOD_NAME = "MxUserController()";
        DEBUG.enter(METHOD_NAME);

        mySessionManager = MxSessionManager.getDefaultManager();
        myManager = MxUserManager.getDefaultManager();
        myAuthManager = MxAuthorizationManager.getDefaultManager();

        /**
         * Make sure that we are listening to all events along the inheritance
         * hierarchy.  That is, we will process all user events.
         */
        myManager.addListener(this);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Does the controller reference initialization step.  All controllers
     * take part in this step.  It must happen in the appropriate sequence before
     * any use of the controllers.  It is impractical to be able to able to
     * fully satisfy every need for object references during the construction
     * of the controllers since they need objects in the same stage of
     * instantiation and they must bootstrap the database interface.
     */
    private void initControllerReferences()
            throws MxObjectPersistenceException {

        // Both references stay null until this runs, so deleteUser and the auth-copying addUser
        // fail if the controller is built any other way than through getDefaultController.
        myAuthController = MxAuthController.getDefaultController();
        myTaskController = TaskController.getDefaultController();
    }

    /**
     * Return the singleton instance. The caller must cast the instance
     * appropriately.
     *
     * @return The instance of MxUserController.
     * @grant:pattern Singleton
     */
    public static synchronized MxUserController getDefaultController()
            throws MxObjectPersistenceException {

        // Creation and reference wiring both happen under the class lock, so no caller can see a
        // controller whose auth and task controllers are still unset.
        if(null == ourController) {
            ourController = new MxUserController();
            // Runs after construction because the auth and task controllers may in turn need this
            // controller; resolving them in the constructor would recurse before ourController is
            // assigned.
            ourController.initControllerReferences();
        }

        return ourController;
    }

    /**
     * Attempt to add a user to the user manager.
     *
     * @param userObject The user to be added.
     * @throws MxDuplicateUserException
     * @throws MxInvalidUserException
     * @throws MxObjectPersistenceException
     */
    public void addUser(MxUser userObject) throws MxDuplicateUserException,
            MxInvalidUserException,
            MxObjectPersistenceException {
        final String METHOD_NAME = "addUser(MxUser)";
        DEBUG.enter(METHOD_NAME);

        // Rejects a null user before it reaches the manager; the unrestricted form does no
        // logging, privilege check or session update.
        verifyParameter(userObject, METHOD_NAME, 0, (mxUserClass==null?(mxUserClass = loadClass("com.hp.mx.core.subjects.usermanager.MxUser")):mxUserClass).getName());

        try {
            myManager.add(userObject);
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Attempt to add a user to the user manager.  Similar to the unrestricted method, but we need to
     * perform command logging, transaction handling and security handling.
     *
     * @param transaction string, the session transaction string
     * @param userObject the user to be added.
     *
     * @throws MxInvalidTransactionException
     * @throws MxDuplicateUserException
     * @throws MxInvalidUserException
     * @throws MxObjectPersistenceException
     */
    public void addUser(MxTransaction transaction, MxUser userObject) throws MxInvalidTransactionException, MxDuplicateUserException, MxInvalidUserException, MxObjectPersistenceException {
        final String METHOD_NAME = "addUser(MxTransaction,MxUser)";

        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        verifyParameter(userObject, METHOD_NAME, 1, (mxUserClass==null?(mxUserClass = loadClass("com.hp.mx.core.subjects.usermanager.MxUser")):mxUserClass).getName());
        // get the session ID
        MxObjectID sessionUserID = transaction.getSessionUserID();
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD,MxLogType_t.MX_USER);
        // Any of the four checked exceptions is logged as a failure and rethrown unchanged, so the
        // session is not updated on failure; unchecked exceptions skip the failure log.
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(userObject.getObjectID().logString());
            
            // Creator and modifier are forced to the session user's name, overriding whatever the
            // client supplied.
            userObject.setCreatedBy(sessionUser.getNameString());
            userObject.setModifiedBy(sessionUser.getNameString());
            userObject.setTransaction(transaction);
          
            addUser(userObject);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxDuplicateUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxInvalidUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch(MxObjectPersistenceException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } // no finally block exists

        // Success is logged and the session updated only after the add returns normally.
        logSuccessfulResult(logObject,transaction);
        // update the session for the transaction
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Attempt to add a user to the user manager.  Similar to the unrestricted method, but we need to
     * perform command logging, transaction handling and security handling.  This method has an additional
     * argument that facilitates copying the authorizations of the provided source user to the user that was added
     *
     * @param transaction
     * @param newUserObject the new user to be added.
     * @param authSourceUserID
     *
     * @throws MxInvalidTransactionException
     * @throws MxObjectPersistenceException
     * @throws MxDuplicateUserException
     * @throws MxInvalidUserException
     * @throws MxUndefinedObjectException
     */
    public void addUser(MxTransaction transaction, MxUser newUserObject, MxObjectID authSourceUserID)
    throws MxInvalidTransactionException,
        MxObjectPersistenceException,
        MxDuplicateUserException,
        MxInvalidUserException,
        MxUndefinedObjectException {
        final String METHOD_NAME = "addUser(MxTransaction,MxUser,MxObjectID)";

        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        verifyParameter(newUserObject, METHOD_NAME, 1, (mxUserClass==null?(mxUserClass = loadClass("com.hp.mx.core.subjects.usermanager.MxUser")):mxUserClass).getName());
        verifyParameter(authSourceUserID, METHOD_NAME, 2, (mxObjectIDClass==null?(mxObjectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):mxObjectIDClass).getName());

        DEBUG.log("Adding user: " + newUserObject.getName());
        DEBUG.log("Copying auths of user: " + authSourceUserID.logString());

        // get the session ID
        MxObjectID sessionUserID = transaction.getSessionUserID();
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD,MxLogType_t.MX_USER);
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(newUserObject.getObjectID().logString());
            
            // must always override / set user creator
            newUserObject.setCreatedBy(sessionUser.getNameString());
            newUserObject.setModifiedBy(sessionUser.getNameString());
            newUserObject.setTransaction(transaction);
            
            // The user is added and logged as a user-type success before the authorizations are
            // copied; if the copy then fails, the user stays added and the same log object records
            // an auth-type failure.
            addUser(newUserObject);
            // must log this operation success at this point
            logSuccessfulResult(logObject,transaction);
            // now, add the authorizations
            // 1) set the log type to auth
            // 2) read the user in the user manager
            // 3) read the source user for auths
            // 4) invoke copy auths method
            // 5) log the success
            logObject.setLogType(MxLogType_t.MX_AUTH);

            // now that the user has been added and is persisted - retrieve it from the user manager for accuracy
            newUserObject = myManager.read(newUserObject.getObjectID());
            newUserObject.setTransaction(transaction);
            // An unknown source ID throws from the read here, after the new user already exists.
            MxUser existingUser = myManager.read(authSourceUserID);

            //copy the authorizations
            myAuthController.copyAuthorizationsForUser(newUserObject, existingUser);
            logSuccessfulResult(logObject,transaction);
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }
        catch(MxObjectPersistenceException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }
        catch (MxDuplicateUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }
        catch (MxInvalidUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }
        catch (MxUndefinedObjectException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }
        // no finally block exists

        // update the session for the transaction
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Attempt to get a user from the user manager.
     * @param transaction string, the session transaction string
     * @param userID object, the object identifier for the user
     * @return MxUser, the user object matching the ID
     *
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedUserException
     */
    public MxUser getUser(MxTransaction transaction, MxObjectID userID) throws MxInvalidTransactionException, MxUndefinedUserException {
        final String METHOD_NAME = "getUser(MxTransaction,MxObjectID)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        verifyParameter(userID, METHOD_NAME, 1, (mxObjectIDClass==null?(mxObjectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):mxObjectIDClass).getName());
        DEBUG.log("Requesting User: " + userID.logString());
        MxUser userObject;
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_USER);
        // get the session ID
        MxObjectID sessionUserID = transaction.getSessionUserID();
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(userID.logString());

            userObject = getUser(userID);
            // this statement returns just a localized COPY of the user object
            // it is then overwritten with itself but with a transaction
            userObject = (MxUser)userObject.getLocalizedCopy(transaction.getLocale());
            userObject.setTransaction(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxUndefinedUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } // no finally block exists

        // update the session for the transaction
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
        return userObject;
    }

    /**
     * Reads the user named "mxadmin" and returns a localized copy bound to the transaction; only a
     * transaction failure is logged, and success writes no log entry.
     */
    public MxUser getDefaultAdminUser(MxTransaction transaction) throws MxInvalidTransactionException {
        final String METHOD_NAME = "getDefaultAdminUser(MxTransaction)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        DEBUG.log("Requesting the default admininistrator user");
        MxUser userObject = null;
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_USER);
        // get the session ID
        MxObjectID sessionUserID = transaction.getSessionUserID();

        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName("mxadmin");
            try {
                MxUserName adminUserName = new MxUserName("mxadmin");
                userObject = (MxUser) myManager.readObject(adminUserName);
            } catch(MxInvalidObjectNameException e){
                // With assertions disabled an invalid name leaves userObject null, and the
                // following getLocalizedCopy call throws NullPointerException.
                assert false;// should not happen for a hard coded name
            }
            // this statement returns just a localized COPY of the user object
            // there is no permanent user overwritten
            userObject = (MxUser) userObject.getLocalizedCopy(transaction.getLocale());
            userObject.setTransaction(transaction);
            
            // update the session for the transaction
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }
 
        DEBUG.exit(METHOD_NAME);
        return userObject;
    }

    /**
     * Same flow as getDefaultAdminUser but reads the user named by
     * MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME.
     */
    public MxUser getDefaultFullRights(MxTransaction transaction) throws MxInvalidTransactionException {
        final String METHOD_NAME = "getDefaultFullRights(MxTransaction)";
        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        DEBUG.log("Requesting the default full rights user");
        MxUser userObject = null;
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_USER);
        // get the session ID
        MxObjectID sessionUserID = transaction.getSessionUserID();

        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
            try {
                MxUserName adminUserName = new MxUserName(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
                userObject = (MxUser) myManager.readObject(adminUserName);
            } catch(MxInvalidObjectNameException e){
                assert false;// should not happen for a hard coded name
            }
            // this statement returns just a localized COPY of the user object
            // there is no permanent user overwritten
            userObject = (MxUser) userObject.getLocalizedCopy(transaction.getLocale());
            userObject.setTransaction(transaction);
            
            // update the session for the transaction
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }
 
        DEBUG.exit(METHOD_NAME);
        return userObject;
    }

    /**
     * Attempt to get a user from the user manager.
     * @param transaction string, the session transaction string
     * @param key identifer key for the user
     * @return MxUser, the user object matching the key
     *
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedUserException
     */
    public MxUser getUserByKey(MxTransaction transaction, int key) throws MxInvalidTransactionException, MxUndefinedUserException {
        final String METHOD_NAME = "getUser(MxTransaction,int)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        DEBUG.log("Requesting User with key: " + key);
        MxUser userObject;
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_USER);
        // get the session ID
        MxObjectID sessionUserID = transaction.getSessionUserID();
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName("User key: " + key);

            try {
                // A blank MxUser tells the manager which object type to look up by the integer
                // key.
                userObject = (MxUser) myManager.readObject(new MxUser(), key);
            } catch (MxUndefinedObjectException e) {
                // The generic undefined-object error is converted so callers see the same
                // MxUndefinedUserException as the ID-based getUser, with the key as its text.
                MxUndefinedUserException e2 = new MxUndefinedUserException(Integer.toString(key));
                throw e2;
            }
            // this statement returns just a localized COPY of the user object
            // it is then overwritten with itself but with a transaction
            userObject = (MxUser)userObject.getLocalizedCopy(transaction.getLocale());
            userObject.setTransaction(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxUndefinedUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } // no finally block exists

        // update the session for the transaction
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);

        return userObject;
    }

    /**
     * Get a list of all the users in the user manager.
     * @param transaction
     * @return a list of MxUser objects
     *
     * @throws MxInvalidTransactionException
     */
    public List getUsers(MxTransaction transaction)
            throws MxInvalidTransactionException {

        final String METHOD_NAME = "getUsers(MxTransaction)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_USER);
        List userList;
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // creates a list from the persistent user object list
            // the actual list itself is not persistent
            // but we will also create copies of the users to change the objects inside, not the list we return
            userList = getUsers();
           
           
            int userListSize = userList.size();
            for (int i = 0; i < userListSize; i++) {
               
                // this statement returns just a localized copy of the user
            	MxUser user = (MxUser)userList.get(i);
            	user = (MxUser)user.getLocalizedCopy(transaction.getLocale());
                   
            	// replaces the pointer to the real user with the copy that is localized and has a transaction
                userList.set(i, user);
                // this actually sets the transaction
                user.setTransaction(transaction);
               
            }
         
           
           
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } // no finally block exists

        // update the session for the transaction
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);

        return userList;
    }

    /**
     * Get a list of all the users in the user manager.  This version is similar to MxList
     * in that it includes only non-hidden users unless specifically requested.
     * @param transaction
     * @param hidden, boolean is true if hidden users should be returned
     * @return a list of MxUser objects
     *
     * @throws MxInvalidTransactionException
     */
    public List getUsers(MxTransaction transaction, boolean hidden)
            throws MxInvalidTransactionException {

        final String METHOD_NAME = "getUsers(MxTransaction,boolean)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_USER);
        List userList;
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // creates a list from the persistent user object list
            // the actual list itself is not persistent
            // but we will also create copies of the users to change the objects inside, not the list we return
            userList = getUsers();
            
        	// first, remove all the hidden users
        	if (!hidden) {
        		int userListSize = userList.size();
        		List visibleUsers = new ArrayList();
	            for (int i=0; i<userListSize; i++) {
	            		MxUser user = (MxUser)userList.get(i);
	            		if (!user.isHidden()) {
	            			visibleUsers.add(user);
	            		} // ignore the hidden users
	            }
	            userList = visibleUsers;
            } 
           
            int userListSize = userList.size();
            for (int i = 0; i < userListSize; i++) {
               
                // this statement returns just a localized copy of the user
            	MxUser user = (MxUser)userList.get(i);
            	user = (MxUser)user.getLocalizedCopy(transaction.getLocale());
                   
            	// replaces the pointer to the real user with the copy that is localized and has a transaction
                userList.set(i, user);
                // this actually sets the transaction
                user.setTransaction(transaction);
               
            }
         
           
           
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } // no finally block exists

        // update the session for the transaction
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);

        return userList;
    }

    /**
     * Determines if the proposed user name is defined in the user manager.
     * @param  transaction string, the session transaction string
     * @param userName, the MxUserName to check
     * @return true if a defined user for the name exists
     */
    public boolean isDefinedUserName(MxTransaction transaction, MxUserName userName) throws MxInvalidTransactionException {

        final String METHOD_NAME = "isDefinedUserName(MxTransaction, MxUserName)";
        boolean answer;

        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        verifyParameter(userName, METHOD_NAME, 1, (mxUserNameClass==null?(mxUserNameClass = loadClass("com.hp.mx.core.subjects.usermanager.MxUserName")):mxUserNameClass).getName());
      

        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_USER);

        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);


            // Only checks whether the name exists; it needs no privilege and writes no success
            // log.
            answer = myManager.isDefined(userName);


            // update the session for the transaction
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }

        DEBUG.log(userName.toString() + " defined: " + answer);
        DEBUG.exit(METHOD_NAME);

        return answer;
    }

    /**
     * Attempt to modify a user in the user manger.
     *
     * @param  transaction string, the session transaction string
     * @param userObject, an MxUser object
     *
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedUserException
     * @throws MxInvalidUserException
     * @throws MxInvalidOperationException
     * @throws MxDuplicateUserException
     * @throws MxObjectPersistenceException
     */
    public void modifyUser(MxTransaction transaction, MxUser userObject) throws MxInvalidTransactionException, MxUndefinedUserException, MxInvalidUserException, MxInvalidOperationException, MxDuplicateUserException, MxObjectPersistenceException {
        final String METHOD_NAME = "modifyUser(MxTransaction,MxUser)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        verifyParameter(userObject, METHOD_NAME, 1, (mxUserClass==null?(mxUserClass = loadClass("com.hp.mx.core.subjects.usermanager.MxUser")):mxUserClass).getName());

        // get the session ID
        MxObjectID sessionUserID = transaction.getSessionUserID();
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY,MxLogType_t.MX_USER);
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(userObject.getObjectID().logString());
            // only functional change, set modified user ID
            userObject.setModifiedBy(sessionUser.getNameString()); // don't allow client to change this.

            userObject.setTransaction(transaction);
            myManager.modify(userObject);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxUndefinedUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxInvalidUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxInvalidUserOperationException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxObjectPersistenceException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } // no finally block exists
        logSuccessfulResult(logObject,transaction);
        // update the session for the transaction
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Attempt to modify a session user in the user manger.
     *
     * @param  transaction string, the session transaction string
     * @param userObject, an MxUser object
     *
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedUserException
     * @throws MxInvalidUserException
     * @throws MxInvalidOperationException
     * @throws MxDuplicateUserException
     * @throws MxObjectPersistenceException
     */
    public void modifySessionUser(MxTransaction transaction, MxUser userObject) throws MxInvalidTransactionException, MxUndefinedUserException, MxInvalidUserException, MxInvalidOperationException, MxDuplicateUserException, MxObjectPersistenceException {
        final String METHOD_NAME = "modifySessionUser(MxTransaction,MxUser)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        verifyParameter(userObject, METHOD_NAME, 1, (mxUserClass==null?(mxUserClass = loadClass("com.hp.mx.core.subjects.usermanager.MxUser")):mxUserClass).getName());
        // get the session ID
        MxObjectID sessionUserID = transaction.getSessionUserID();
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY,MxLogType_t.MX_USER);
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(userObject.getObjectID().logString());
            MxObjectID newUserID = userObject.getObjectID();
            // A session user may only modify itself: the GUID, object name and privilege must all
            // match the session, else error code 7 is raised and logged as a failure.
            if (!newUserID.getGUID().equals(sessionUserID.getGUID())) { // simplest test
                   throw new MxInvalidTransactionException(7, sessionUserID.logString());
            }
            //changing the name is not allowed!
            if (!newUserID.getObjectName().equals(sessionUserID.getObjectName())) {
                   throw new MxInvalidTransactionException(7, sessionUserID.logString());
            }
            //changing the privilege is not allowed!
            if (!userObject.getPrivilege().equals(sessionUser.getPrivilege())) {
                   // Comparing against the verified session user, not the supplied object, stops a
                   // user from granting itself a new privilege.
                   throw new MxInvalidTransactionException(7, sessionUser.getName().toString());
            }

            // override "created" dates, never change
	        userObject.setCreatedBy(sessionUser.getCreatedBy());  // don't allow client to change this.
	        userObject.setCreatedTime(sessionUser.getCreatedTime()); // don't allow client to change this.

	        // Replacing the ID with the session user's own makes the modify target that user even
	        // if the supplied ID differs in fields not checked above.
	        userObject.setObjectID(sessionUser.getObjectID()); // don't allow client to change this.

    		// only functional change, set modified user ID
	        userObject.setModifiedBy(sessionUser.getName().toString()); // don't allow client to change this.

            userObject.setTransaction(transaction);
            myManager.modify(userObject);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxUndefinedUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxInvalidUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxInvalidUserOperationException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxObjectPersistenceException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } // no finally block exists
        logSuccessfulResult(logObject,transaction);
        // update the session for the transaction
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Attempt to delete a user from the user manager.
     * Also deletes the authorizations and tasks assoicated with user.
     *
     * @param  transaction string, the session transaction string
     * @param userID an object identifier
     *
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedUserException
     * @throws MxObjectPersistenceException
     */
    public void deleteUser(MxTransaction transaction, MxObjectID userID) throws MxInvalidTransactionException, MxUndefinedObjectException, MxObjectPersistenceException, MxInvalidOperationException, MxInvalidJobIDException {
        final String METHOD_NAME = "deleteUser(MxTransaction,MxObjectID)";

        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        verifyParameter(userID, METHOD_NAME, 1, (mxObjectIDClass==null?(mxObjectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):mxObjectIDClass).getName());
        assert( userID != null);
        DEBUG.log("Delete user: " + userID.logString());
        // get the session ID
        MxObjectID sessionUserID = transaction.getSessionUserID();
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE,MxLogType_t.MX_USER);
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(userID.logString());
            // Reading first resolves the stored user, and its canonical ID replaces the one passed
            // in for all later steps.
            MxUser user = myManager.read(userID);
            userID = user.getObjectID();
            // Removability is checked before anything is deleted, so a refused user keeps its
            // authorizations and tasks.
            myManager.verifyRemovable(userID);
            // modifiedBy is set from the session ID's log string here, not from the user name as
            // in the other methods.
            user.setModifiedBy(sessionUserID.logString());
            user.setModifiedTime(System.currentTimeMillis());
            user.setTransaction(transaction);
            // Authorizations and tasks are removed before the user itself; if any step throws, the
            // earlier deletions are not undone here.
            myAuthController.deleteAuthorizationsForUser(transaction, userID);
            myTaskController.deleteAllTasksForUser(transaction, user);
            myManager.delete(user);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxUndefinedUserException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxObjectPersistenceException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } catch (MxInvalidUserOperationException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        } // no finally block exists
        logSuccessfulResult(logObject,transaction);
        // update the session for the transaction
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);

    }


    /**
     * Return the specified user from the user manager.
     *
     * @param userID The object identifier for the user.
     * @return
     * @throws MxUndefinedUserException
     */
    public MxUser getUser(MxObjectID userID)
            throws MxUndefinedUserException {
        final String METHOD_NAME = "getUser(MxObjectID)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(userID, METHOD_NAME, 0, (mxObjectIDClass==null?(mxObjectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")):mxObjectIDClass).getName());
        MxUser userObject = myManager.read(userID);
        DEBUG.exit(METHOD_NAME);
        return userObject;
    }

    /**
     * Return all the contained user objects from the user manager.
     *
     * @return
     */
    public List getUsers() {
        final String METHOD_NAME = "getUsers()";

        DEBUG.enter(METHOD_NAME);
        List userList = myManager.listObjects();
        DEBUG.exit(METHOD_NAME);
        return userList;

    }

    /**
     * Determine if the specified user name is defined in the user manager.
     *
     * @param userName The name of the user.
     * @return
     */
    public boolean isDefinedUserName(MxUserName userName) {
        final String METHOD_NAME = "isDefinedUserName(MxUserName)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(userName, METHOD_NAME, 0, (mxUserNameClass==null?(mxUserNameClass = loadClass("com.hp.mx.core.subjects.usermanager.MxUserName")):mxUserNameClass).getName());
        boolean answer = myManager.isDefined(userName);
        DEBUG.exit(METHOD_NAME);
        return answer;
    }

    /**
     * Returns an MxObjectID for a User Template that can be used to create an administrator that has All Objects
     * Authorization
     * @param transaction instructions for accessing user information
     * @return MxObjectID for user template
     */
    public MxObjectID getAdministratorTemplateID(MxTransaction transaction) throws MxInvalidTransactionException {
        final String METHOD_NAME = "getAdministratorTemplateID(MxTransaction)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
      

        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_USER);
        MxObjectID result;
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // the actual operation - get admin template ID
            result = new MxObjectID(MxUserManager.getAdministratorTemplateID());
            // update the session for the transaction
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);

        return result;
    }

    /**
     * Returns an MxObjectID for a User Template that can be used to create an operator that has Operator
     * Authorization
     * @param transaction instructions for accessing user information
     * @return MxObjectID for operator template
     * @throws MxInvalidTransactionException
     */
    public MxObjectID getOperatorTemplateID(MxTransaction transaction) throws MxInvalidTransactionException {
        final String METHOD_NAME = "getOperatorTemplateID(MxTransaction)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
       

        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_USER);
        MxObjectID result;
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // the actual operation - get operator template ID
            result = new MxObjectID(MxUserManager.getOperatorTemplateID());
            // update the session for the transaction
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);

        return result;
    }

    /**
     * Return the Object ID of the User Template for non-administrator or operator users.  This template
     * has minimal authorizations.
     * @param transaction instructions for accessing user information
     * @return MxObjectID for the User Template
     * @throws MxInvalidTransactionException
     */
    public MxObjectID getUserTemplateID(MxTransaction transaction) throws MxInvalidTransactionException {
        final String METHOD_NAME = "getUserTemplateID(MxTransaction)";

        DEBUG.enter(METHOD_NAME);
        verifyParameter(transaction, METHOD_NAME, 0, (mxTransactionClass==null?(mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")):mxTransactionClass).getName());
        // create the log object using a particular command
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_USER);
        MxObjectID result;
        try {
            // check the session transaction ID and privilege
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            // time stamp the log object
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            // the actual operation - get user template ID
            result = new MxObjectID(MxUserManager.getUserTemplateID());
            // update the session for the transaction
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject,transaction,e,METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);

        return result;
    }

    /**
     * Overrides default base class implementation in order to update authorizations.
     *
     * @param event The event to process.
     */
    public void processEvent(MxEvent event) {
        final String METHOD_NAME = "processEvent(MxEvent)";

        DEBUG.enter(METHOD_NAME);

        MxEventType_t type = event.getEventType();

        // A rename changes the names held by authorization data, so that data is refreshed before
        // the event is passed on to the base class.
        if (type.equals(MxEventType_t.Values.OBJECT_RENAMED_EVENT)) {
            myAuthManager.updateAuthorizationInfo();
            DEBUG.log("User rename event");
        }

        // The base class still handles every event, renames included.
        super.processEvent(event);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Lazily filled caches of Class objects used for tracer setup and verifyParameter type names;
     * each is loaded once on first use and then reused.
     */
    static Class userControllerClass;
    static Class mxUserClass;
    static Class mxTransactionClass;
    static Class mxObjectIDClass;
    static Class mxUserNameClass;




    /**
     * Resolves a class by name for the lazily cached Class fields; a missing class surfaces as
     * NoClassDefFoundError with the ClassNotFoundException kept as its cause, so callers need no
     * checked-exception handling.
     */
    static Class loadClass(String className) {
        try {
         return Class.forName(className);
        }
        catch (ClassNotFoundException nx) {
         NoClassDefFoundError ncdfx = new NoClassDefFoundError();
         throw (NoClassDefFoundError)ncdfx.initCause(nx);
        }
    }


}
