/*
 * Interface for client-side authorization management: adding and deleting authorizations singly or
 * in bulk, listing them with or without a filter, and checking whether a task may be run. Like the
 * other client interfaces, it declares no RemoteException, so remote failures must reach callers
 * some other way. Every method declares authentication and transaction failures. The methods that
 * add or delete also declare undefined node, node group, toolbox and user errors, invalid user,
 * persistence errors and an invalid authorization operation.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;

import java.util.Collection;
import java.util.List;

public interface MxAuthClient extends MxClient {

	/**
	 * Single-authorization form. addAuthorizations takes an array and declares the same
	 * exceptions.
	 */
	void addAuthorization(com.hp.mx.core.authorizationmanager.MxAuthorization authorization) throws
		com.hp.mx.exceptions.MxFailedAuthenticationException,MxInvalidTransactionException,
		com.hp.mx.core.nodemanager.MxUndefinedNodeException, MxUndefinedUserException,
		com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException,
		com.hp.mx.core.objectmodel.MxObjectPersistenceException,
		com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException,
		MxInvalidUserException, com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;

	void addAuthorizations(com.hp.mx.core.authorizationmanager.MxAuthorization[] auths) throws
		com.hp.mx.exceptions.MxFailedAuthenticationException,MxInvalidTransactionException,
		com.hp.mx.core.nodemanager.MxUndefinedNodeException, MxUndefinedUserException,
		com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException,
		com.hp.mx.core.objectmodel.MxObjectPersistenceException,
		com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException,
		MxInvalidUserException,com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;

	/**
	 * Deletes by the authorization object; the overload below takes only an object ID, with
	 * identical declared exceptions.
	 */
	void deleteAuthorization(com.hp.mx.core.authorizationmanager.MxAuthorization auth) throws
		com.hp.mx.exceptions.MxFailedAuthenticationException,MxInvalidTransactionException,
		com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException, MxInvalidUserException,
		com.hp.mx.core.nodemanager.MxUndefinedNodeException,
		com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException, MxUndefinedUserException,
		com.hp.mx.core.objectmodel.MxObjectPersistenceException,
		com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;

	void deleteAuthorization(com.hp.mx.core.objectmodel.MxObjectID objID) throws
		com.hp.mx.exceptions.MxFailedAuthenticationException,MxInvalidTransactionException,
		com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException, MxInvalidUserException,
		com.hp.mx.core.nodemanager.MxUndefinedNodeException,
		com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException, MxUndefinedUserException,
		com.hp.mx.core.objectmodel.MxObjectPersistenceException,
		com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;

	/**
	 * Array form of bulk delete. The Collection form below declares exactly the same exceptions,
	 * so callers can pass whichever container they already hold.
	 */
	void deleteAuthorizations(com.hp.mx.core.authorizationmanager.MxAuthorization[] auths) throws
		com.hp.mx.exceptions.MxFailedAuthenticationException,MxInvalidTransactionException,
		com.hp.mx.core.nodemanager.MxUndefinedNodeException, MxUndefinedUserException,
		com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException,
		com.hp.mx.core.objectmodel.MxObjectPersistenceException,
		com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException,
		MxInvalidUserException, com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;

	/**
	 * Raw Collection, so this signature does not fix the element type.
	 */
	void deleteAuthorizations(Collection auths) throws
		com.hp.mx.exceptions.MxFailedAuthenticationException,MxInvalidTransactionException,
		com.hp.mx.core.nodemanager.MxUndefinedNodeException, MxUndefinedUserException,
		com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException,
		com.hp.mx.core.objectmodel.MxObjectPersistenceException,
		com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException,
		MxInvalidUserException, com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;

	/**
	 * Raw List with no filter. Only authentication and transaction failures are declared.
	 */
	List getAuthorizations() throws
		com.hp.mx.exceptions.MxFailedAuthenticationException,MxInvalidTransactionException;

	/**
	 * Same declared exceptions and return type as getAuthorizations(), but a separate call. Which
	 * entries it returns is decided by the implementation.
	 */
	List getVisibleAuthorizations() throws
		com.hp.mx.exceptions.MxFailedAuthenticationException,MxInvalidTransactionException;

	/**
	 * Filtered form. It is the only getter that declares MxUndefinedObjectException.
	 */
	List getAuthorizations(com.hp.mx.core.authorizationmanager.MxAuthFilter filter) throws
		com.hp.mx.exceptions.MxFailedAuthenticationException,MxInvalidTransactionException,
		com.hp.mx.core.objectmodel.MxUndefinedObjectException;

	/**
	 * Returns void, so the answer is carried only by exceptions: a normal return means none was
	 * raised, and MxUnauthorizedUserException is among those declared.
	 */
	void isToolRunnable(com.hp.mx.core.taskmanager.MxRunnableTask task) throws
		com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidUserException,
		com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException, MxUndefinedUserException,
		MxInvalidTransactionException;

}
