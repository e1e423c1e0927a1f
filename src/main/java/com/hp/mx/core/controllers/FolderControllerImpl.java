/*
 * Exposes a FolderController to remote callers by exporting itself as a UnicastRemoteObject and
 * forwarding each interface call, with unchanged arguments, to that controller. No method adds
 * logic of its own: results, thrown exceptions and listener registration all come from the
 * delegate, so behaviour changes belong there rather than here. Each instance forwards to whatever
 * FolderController.getDefaultController returned when it was constructed.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.foldermanager.FolderValue;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class FolderControllerImpl extends UnicastRemoteObject implements FolderControllerIfc {

	/**
	 * Assigned once in the constructor and not reassigned anywhere in this class, and every method
	 * dereferences it directly.
	 */
	private FolderController myController = null;
	
	/**
	 * The implicit UnicastRemoteObject constructor runs first and exports this object, which is
	 * why RemoteException is declared. MxObjectPersistenceException is declared for the step that
	 * obtains the default controller.
	 */
	public FolderControllerImpl() throws com.hp.mx.core.objectmodel.MxObjectPersistenceException,RemoteException {
		myController = FolderController.getDefaultController();
	}

	public void addFolder(MxTransaction transaction, FolderValue folder, java.util.Locale locale) 
		throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, 
		com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException, com.hp.mx.core.querymanager.UndefinedQueryException, 
		com.hp.mx.core.objectmodel.MxObjectPersistenceException, RemoteException {
		myController.addFolder(transaction, folder, locale);
	}

	public void addFolder(MxTransaction transaction, java.util.List folderList, java.util.Locale locale) 
		throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, 
		com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException, com.hp.mx.core.querymanager.UndefinedQueryException, 
		com.hp.mx.core.objectmodel.MxObjectPersistenceException, RemoteException {
		// The whole list is handed over in one call rather than looped over here, so per-item
		// handling and any partial-failure behaviour belong to the controller.
		myController.addFolder(transaction, folderList, locale);
	}

	public java.util.Collection getFolderList(MxTransaction transaction) 
		throws com.hp.mx.core.daemon.MxInvalidTransactionException, RemoteException {
		return myController.getFolderList(transaction);
	}

	public java.util.Collection getFolderList(MxTransaction transaction, String userName) 
		throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, 
		com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, RemoteException {
		// The user name is passed through unchecked, so validation of it, if any, happens in the
		// controller.
		return myController.getFolderList(transaction, userName);
	}

	public java.util.Collection getFolderListForAll(MxTransaction transaction) 
		throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, RemoteException {
		return myController.getFolderListForAll(transaction);
	}

	public void removeFolder(MxTransaction transaction, FolderValue folder, java.util.Locale locale) 
		throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, 
		com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException, RemoteException {
		myController.removeFolder(transaction, folder, locale);
	}

	public void removeFolder(MxTransaction transaction, java.util.List folderList, java.util.Locale locale) 
		throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, 
		com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException, RemoteException {
		myController.removeFolder(transaction, folderList, locale);
	}

	/**
	 * addListener and removeListener are not declared in FolderControllerIfc; they implement the
	 * operations it inherits from MxControllerIfc and forward them just like the folder calls.
	 */
	public void addListener(MxRemoteEventListener listener) throws RemoteException {
		myController.addListener(listener);
	}

	public void removeListener(MxRemoteEventListener listener) throws RemoteException {
		myController.removeListener(listener);
	}
}
