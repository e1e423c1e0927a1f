/*
 * Exposes user management over Java RMI as a remote object whose public methods each hand their
 * arguments straight to the shared default user controller. Each method returns that controller's
 * result or lets its exceptions propagate unchanged, since nothing is caught here. The controller
 * reference is fetched once per instance and kept for its lifetime, so all remote callers of one
 * instance reach the same controller. No other state is held here, and no call order is imposed
 * beyond what the controller itself enforces.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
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
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * @see com.hp.mx.core.controllers.MxUserControllerIfc
 *
 */
public class MxUserControllerImpl extends UnicastRemoteObject implements MxUserControllerIfc {

	/**
	 * Obtained from the controller's static accessor while the instance is created, after the
	 * superclass constructor has returned; every delegating method below reads it and none
	 * reassigns it. Java requires the constructor's throws clause to cover any checked exception
	 * this initializer raises.
	 */
	private MxUserController myController = MxUserController.getDefaultController();

	/**
	 * The UnicastRemoteObject constructor exports this object on an anonymous port so it can
	 * receive remote calls; a failed export surfaces as RemoteException.
	 */
	public MxUserControllerImpl() throws MxObjectPersistenceException, java.rmi.RemoteException {
		super();
	}
	
	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#addUser(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.subjects.usermanager.MxUser)
	 */
	public void addUser(MxTransaction transaction, MxUser newUser) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException 
	{
		// The caller's argument count picks this overload over the one taking an
		// authentication-source user ID.
		myController.addUser(transaction, newUser);
	}
	
	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#addUser(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.subjects.usermanager.MxUser, com.hp.mx.core.objectmodel.MxObjectID)
	 */
	public void addUser(MxTransaction transaction, MxUser newUser, MxObjectID authSourceUserID) throws RemoteException, MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException, MxUndefinedObjectException 
	{
		// Forwards authSourceUserID unchanged; only this overload declares
		// MxUndefinedObjectException.
		myController.addUser(transaction, newUser, authSourceUserID);
	}
	
	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#getUser(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.objectmodel.MxObjectID)
	 */
	public MxUser getUser(MxTransaction transaction, MxObjectID userID) throws RemoteException, MxInvalidTransactionException, MxUndefinedUserException {
		// Looks up by global object ID, in contrast to getUserByKey, which takes the int key.
		return myController.getUser(transaction, userID);
	}
	
	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#getUserByKey(com.hp.mx.core.daemon.MxTransaction, int)
	 */
	public MxUser getUserByKey(MxTransaction transaction, int userKey) throws RemoteException, MxInvalidTransactionException, MxUndefinedUserException{
		return myController.getUserByKey(transaction, userKey);
	}
        
       /**
        * @see com.hp.mx.core.controllers.MxUserControllerIfc#getDefaultAdminUser(com.hp.mx.core.daemon.MxTransaction)
        */
       public MxUser getDefaultAdminUser(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException
       {
           // Unlike the other lookups this declares no undefined-user exception, so the caller
           // gets whatever the controller returns.
           return myController.getDefaultAdminUser(transaction);
       }

	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#getUsers(com.hp.mx.core.daemon.MxTransaction)
	 */
	public List getUsers(MxTransaction transaction) throws RemoteException, MxInvalidTransactionException {
		// This form leaves the hidden-user choice to the controller.
		return myController.getUsers(transaction);
	}
	
	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#getUsers(com.hp.mx.core.daemon.MxTransaction, boolean)
	 */
	public List getUsers(MxTransaction transaction, boolean showHidden) throws RemoteException, MxInvalidTransactionException
	{
	    // showHidden is passed through untouched; true asks for hidden users to be included in the
	    // list.
	    return myController.getUsers(transaction, showHidden);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#isDefinedUserName(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.subjects.usermanager.MxUserName)
	 */
	public boolean isDefinedUserName(MxTransaction transaction, MxUserName userName) throws RemoteException, MxInvalidTransactionException {
		// Lets callers check a name before addUser, which otherwise may raise
		// MxDuplicateUserException.
		return myController.isDefinedUserName(transaction, userName);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#modifyUser(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.subjects.usermanager.MxUser)
	 */
	public void modifyUser(MxTransaction transaction, MxUser userObject) throws RemoteException, MxInvalidTransactionException, MxUndefinedUserException,
			MxInvalidUserException, MxInvalidOperationException, MxDuplicateUserException, MxObjectPersistenceException {
		// Any of the seven declared exceptions from the controller reaches the remote caller as
		// thrown.
		myController.modifyUser(transaction, userObject);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#modifySessionUser(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.subjects.usermanager.MxUser)
	 */
	public void modifySessionUser(MxTransaction transaction, MxUser userObject) throws RemoteException, MxInvalidTransactionException, MxUndefinedUserException,
			MxInvalidUserException, MxInvalidOperationException, MxDuplicateUserException, MxObjectPersistenceException {
		// Same arguments and exceptions as modifyUser, but routed to the controller's separate
		// session-user method.
		myController.modifySessionUser(transaction, userObject);
	}

	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#deleteUser(com.hp.mx.core.daemon.MxTransaction, com.hp.mx.core.objectmodel.MxObjectID)
	 */
	public void deleteUser(MxTransaction transaction, MxObjectID userID) throws RemoteException, MxInvalidTransactionException, MxUndefinedObjectException,
			MxObjectPersistenceException, MxInvalidOperationException, MxInvalidJobIDException {
		// Only this method declares MxInvalidJobIDException, which passes through from the
		// controller.
		myController.deleteUser(transaction, userID);
	}

	/**
	 * Registers a remote event listener with the underlying controller.
	 */
	public void addListener(MxRemoteEventListener listener) throws RemoteException {
	     // The listener is handed to the shared controller; this object keeps no listener list of
	     // its own.
	     myController.addListener(listener);
	}
		
	/**
	 * Removal is likewise delegated, so there is nothing to clear here.
	 */
	public void removeListener(com.hp.mx.core.event.MxRemoteEventListener listener) throws RemoteException {
	     myController.removeListener(listener);
	}
	
	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#getAdministratorTemplateID(MxTransaction)
	 */
	public MxObjectID getAdministratorTemplateID(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
	    // Each of the three template-ID getters forwards only the transaction and returns the
	    // controller's MxObjectID as is.
	    return myController.getAdministratorTemplateID(transaction);
	}
	
	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#getOperatorTemplateID(MxTransaction) 
	 */
	public MxObjectID getOperatorTemplateID(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
	    return myController.getOperatorTemplateID(transaction);
	}
	
	/**
	 * @see com.hp.mx.core.controllers.MxUserControllerIfc#getUserTemplateID(MxTransaction) 
	 */
	public MxObjectID getUserTemplateID(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
		return myController.getUserTemplateID(transaction);
		
	}
	
}
