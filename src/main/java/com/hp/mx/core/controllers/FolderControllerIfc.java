/*
 * Declares the remote contract for managing folders: adding or removing one FolderValue or a list
 * of them, and reading folder lists for the current transaction, for a named user, or for
 * everyone. Every method takes an MxTransaction first. Every method also declares
 * java.rmi.RemoteException, so RMI clients can call it through a stub.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.foldermanager.FolderValue;

/**
 * Extends MxControllerIfc, so implementations and stubs must also provide the listener operations
 * inherited from that interface alongside the folder methods here.
 */
public interface FolderControllerIfc extends MxControllerIfc {
	
	public void addFolder(MxTransaction transaction, FolderValue folder, java.util.Locale locale) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException, com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.objectmodel.MxObjectPersistenceException,java.rmi.RemoteException;
	
	/**
	 * The list overloads take a raw java.util.List, so this contract does not fix the element type
	 * and implementations decide what entries they accept.
	 */
	public void addFolder(MxTransaction transaction, java.util.List folderList, java.util.Locale locale) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException, com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.objectmodel.MxObjectPersistenceException,java.rmi.RemoteException;
	
	public java.util.Collection getFolderList(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException,java.rmi.RemoteException;
	
	/**
	 * Beyond the single-argument form's exceptions, this overload can also throw
	 * MxInvalidObjectNameException and MxUndefinedUserException.
	 */
	public java.util.Collection getFolderList(MxTransaction transaction, String userName) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException,java.rmi.RemoteException;
	
	/**
	 * Unlike both getFolderList forms, this one can fail with MxObjectPersistenceException.
	 */
	public java.util.Collection getFolderListForAll(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException,java.rmi.RemoteException;
	
	public void removeFolder(MxTransaction transaction, FolderValue folder, java.util.Locale locale) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException,java.rmi.RemoteException;
	
	public void removeFolder(MxTransaction transaction, java.util.List folderList, java.util.Locale locale) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException,java.rmi.RemoteException;
}
