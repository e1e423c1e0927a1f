package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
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

import java.rmi.RemoteException;
import java.util.List;

/**
 *  Interface for the user controller implementation.
 */
public interface MxUserControllerIfc extends MxControllerIfc
{
	/**
	 * Add a new user to the data store
	 * 
	 * @param transaction
	 * @param newUser
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxDuplicateUserException
	 * @throws MxInvalidUserException
	 */
	public void addUser(MxTransaction transaction, MxUser newUser) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException;

	/**
	 * Add a new user to the data store
	 * 
	 * @param transaction
	 * @param newUser
	 * @param authSourceUserID
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxDuplicateUserException
	 * @throws MxInvalidUserException
	 * @throws MxUndefinedObjectException
	 */
	public void addUser(MxTransaction transaction, MxUser newUser, MxObjectID authSourceUserID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException, MxUndefinedObjectException;

	/**
	 * Get a user from the data store by the global object ID.
	 * 
	 * @param transaction
	 * @param userID
	 * @return a MxUser object
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedUserException
	 */
	public MxUser getUser(MxTransaction transaction, MxObjectID userID) throws RemoteException, MxInvalidTransactionException, MxUndefinedUserException;
        
        /**
         * Gets the default administrator user.
         * 
         * @param transaction
         * @throws RemoteException
         * @throws MxInvalidTransactionException
         */
        public MxUser getDefaultAdminUser(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;

	/**
	 * Get a user from the data store by the user key.
	 * 
	 * @param transaction
	 * @param userKey
	 * @return a MxUser object
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedUserException
	 */
	public MxUser getUserByKey(MxTransaction transaction, int userKey) throws RemoteException, MxInvalidTransactionException, MxUndefinedUserException;

	/**
	 * Get a list of all users from the data store.
	 * 
	 * @param transaction
	 * @return List of MxUser objects
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 */
	public List getUsers(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException;
        
        /**
         * Get a list of all users from the data store, optionally including hidden users.
         * 
         * @param transaction
         * @param showHidden
         * @return List of MxUser objects
         * @throws RemoteException
         * @throws MxInvalidTransactionException
         */
        public List getUsers(MxTransaction transaction, boolean showHidden) throws RemoteException, MxInvalidTransactionException;

	/**
	 * Returns true if the username has already been defined in the data store.
	 * 
	 * @param transaction
	 * @param userName
	 * @return boolean
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 */
	public boolean isDefinedUserName(MxTransaction transaction, MxUserName userName) throws RemoteException, MxInvalidTransactionException;

	/**
	 * Modify a user in the data store.
	 * 
	 * @param transaction
	 * @param userObject
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedUserException
	 * @throws MxInvalidUserException
	 * @throws MxInvalidOperationException
	 * @throws MxDuplicateUserException
	 * @throws MxObjectPersistenceException
	 */
	public void modifyUser(MxTransaction transaction, MxUser userObject) throws RemoteException, MxInvalidTransactionException, MxUndefinedUserException,
			MxInvalidUserException, MxInvalidOperationException, MxDuplicateUserException, MxObjectPersistenceException;

	/**
	 * Modify the session user in the data store.
	 * 
	 * @param transaction
	 * @param userObject
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedUserException
	 * @throws MxInvalidUserException
	 * @throws MxInvalidOperationException
	 * @throws MxDuplicateUserException
	 * @throws MxObjectPersistenceException
	 */
	public void modifySessionUser(MxTransaction transaction, MxUser userObject) throws RemoteException, MxInvalidTransactionException, MxUndefinedUserException,
			MxInvalidUserException, MxInvalidOperationException, MxDuplicateUserException, MxObjectPersistenceException;

	/**
	 * Delete a user from the data store.
	 * 
	 * @param transaction
	 * @param userID
	 * @throws RemoteException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedObjectException
	 * @throws MxObjectPersistenceException
	 * @throws MxInvalidOperationException
	 * @throws MxInvalidJobIDException
	 */
	public void deleteUser(MxTransaction transaction, MxObjectID userID) throws RemoteException, MxInvalidTransactionException, MxUndefinedObjectException,
			MxObjectPersistenceException, MxInvalidOperationException, MxInvalidJobIDException;

	/**
	 * Returns the ID for the Administrator template.
	 * 
	 * @param transaction
	 * @return MxObjectID
	 * @throws MxInvalidTransactionException
	 * @throws RemoteException
	 */
	public MxObjectID getAdministratorTemplateID(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException;

	/**
	 * Returns the ID for the Operator template.
	 * 
	 * @param transaction
	 * @return MxObjectID
	 * @throws MxInvalidTransactionException
	 * @throws RemoteException
	 */
	public MxObjectID getOperatorTemplateID(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException;

	/**
	 * Returns the ID for the User template.
	 * 
	 * @param transaction
	 * @return MxObjectID
	 * @throws MxInvalidTransactionException
	 * @throws RemoteException
	 */
	public MxObjectID getUserTemplateID(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException;

}
