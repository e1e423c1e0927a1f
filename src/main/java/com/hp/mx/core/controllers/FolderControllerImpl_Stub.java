/*
 * Client-side proxy for FolderControllerIfc: each method packs its arguments into an Object array
 * and sends them through the RemoteRef that RemoteStub holds. The static initializer resolves one
 * reflective Method per remote operation, and each stub method passes its own Method together with
 * a fixed long to ref.invoke. Results are cast to Collection where the interface returns one.
 * Exceptions that a method declares are rethrown unchanged, and any other checked exception is
 * wrapped in java.rmi.UnexpectedException, so callers only ever see declared types, runtime
 * exceptions, or RemoteException subtypes.
 */
package com.hp.mx.core.controllers;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

public final class FolderControllerImpl_Stub extends RemoteStub implements FolderControllerIfc, Remote {
	/**
	 * Fixed serialization version for the stub class; changing it breaks deserialization of stub
	 * instances written under the old value.
	 */
	private static final long serialVersionUID = 2;
	
	/**
	 * Nine handles, one per remote operation including the two listener methods; the index in each
	 * name keeps overloads such as the two addFolder forms in separate fields.
	 */
	private static java.lang.reflect.Method $method_addFolder_0;
	private static java.lang.reflect.Method $method_addFolder_1;
	private static java.lang.reflect.Method $method_addListener_2;
	private static java.lang.reflect.Method $method_getFolderList_3;
	private static java.lang.reflect.Method $method_getFolderList_4;
	private static java.lang.reflect.Method $method_getFolderListForAll_5;
	private static java.lang.reflect.Method $method_removeFolder_6;
	private static java.lang.reflect.Method $method_removeFolder_7;
	private static java.lang.reflect.Method $method_removeListener_8;
	
	static {
	// Resolves every handle once, when the class loads, matching each overload by its exact
	// parameter types. Renaming or retyping a method in either interface without updating the
	// matching lookup makes getMethod throw NoSuchMethodException here.
	try {
	$method_addFolder_0 = com.hp.mx.core.controllers.FolderControllerIfc.class.getMethod("addFolder", new java.lang.Class[] {com.hp.mx.core.daemon.MxTransaction.class, com.hp.mx.core.foldermanager.FolderValue.class, java.util.Locale.class});
	$method_addFolder_1 = com.hp.mx.core.controllers.FolderControllerIfc.class.getMethod("addFolder", new java.lang.Class[] {com.hp.mx.core.daemon.MxTransaction.class, java.util.List.class, java.util.Locale.class});
	// The listener handles are resolved against MxControllerIfc, the parent interface, while all
	// folder handles use FolderControllerIfc.
	$method_addListener_2 = com.hp.mx.core.controllers.MxControllerIfc.class.getMethod("addListener", new java.lang.Class[] {com.hp.mx.core.event.MxRemoteEventListener.class});
	$method_getFolderList_3 = com.hp.mx.core.controllers.FolderControllerIfc.class.getMethod("getFolderList", new java.lang.Class[] {com.hp.mx.core.daemon.MxTransaction.class});
	$method_getFolderList_4 = com.hp.mx.core.controllers.FolderControllerIfc.class.getMethod("getFolderList", new java.lang.Class[] {com.hp.mx.core.daemon.MxTransaction.class, java.lang.String.class});
	$method_getFolderListForAll_5 = com.hp.mx.core.controllers.FolderControllerIfc.class.getMethod("getFolderListForAll", new java.lang.Class[] {com.hp.mx.core.daemon.MxTransaction.class});
	$method_removeFolder_6 = com.hp.mx.core.controllers.FolderControllerIfc.class.getMethod("removeFolder", new java.lang.Class[] {com.hp.mx.core.daemon.MxTransaction.class, com.hp.mx.core.foldermanager.FolderValue.class, java.util.Locale.class});
	$method_removeFolder_7 = com.hp.mx.core.controllers.FolderControllerIfc.class.getMethod("removeFolder", new java.lang.Class[] {com.hp.mx.core.daemon.MxTransaction.class, java.util.List.class, java.util.Locale.class});
	$method_removeListener_8 = com.hp.mx.core.controllers.MxControllerIfc.class.getMethod("removeListener", new java.lang.Class[] {com.hp.mx.core.event.MxRemoteEventListener.class});
	} catch (java.lang.NoSuchMethodException cause) {
	// Turns a failed lookup into NoSuchMethodError, which aborts class initialization, so a
	// mismatch makes the whole stub unusable instead of failing later on a single call.
	throw new java.lang.NoSuchMethodError("stub class initialization failed");}
	}

	/**
	 * Takes the remote reference that addresses the exported server object; RemoteStub keeps it in
	 * the ref field that every method below invokes through.
	 */
	public FolderControllerImpl_Stub(java.rmi.server.RemoteRef ref) {
		super(ref);
	}

	public void addFolder(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.foldermanager.FolderValue $param_FolderValue_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.foldermanager.FolderException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, java.rmi.RemoteException
{
try {
	// The array order must match the parameter order of $method_addFolder_0, and the long constant
	// goes with that handle, so neither should be swapped with another method's.
	ref.invoke(this, $method_addFolder_0, new java.lang.Object[] {$param_MxTransaction_1, $param_FolderValue_2, $param_Locale_3}, 6646435012755340064L);
	} catch (java.lang.RuntimeException e) {
	throw e;
	} catch (java.rmi.RemoteException e) {
	throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	throw e;
	} catch (com.hp.mx.core.foldermanager.FolderException e) {
	throw e;
	} catch (com.hp.mx.core.objectmodel.MxInvalidObjectNameException e) {
	throw e;
	} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
	throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e) {
	throw e;
	} catch (java.lang.Exception e) {
	// Only reached by a checked exception that addFolder does not declare. UnexpectedException
	// extends RemoteException, so the caller still sees a declared type, with the original kept as
	// the cause.
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
	}

	public void addFolder(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.util.List $param_List_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.foldermanager.FolderException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, java.rmi.RemoteException
{
try {
	// The list travels as a single marshalled argument, so under RMI the list and each element
	// must be serializable or remote for the call to be sent.
	ref.invoke(this, $method_addFolder_1, new java.lang.Object[] {$param_MxTransaction_1, $param_List_2, $param_Locale_3}, -6645545747615782849L);
	} catch (java.lang.RuntimeException e) {
	throw e;
	} catch (java.rmi.RemoteException e) {
	throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	throw e;
	} catch (com.hp.mx.core.foldermanager.FolderException e) {
	throw e;
	} catch (com.hp.mx.core.objectmodel.MxInvalidObjectNameException e) {
	throw e;
	} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
	throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e) {
	throw e;
	} catch (java.lang.Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
	}

	public void addListener(com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws java.rmi.RemoteException
{
try {
	// Listener registration declares only RemoteException, so any other checked exception raised
	// during the call ends up wrapped as UnexpectedException below.
	ref.invoke(this, $method_addListener_2, new java.lang.Object[] {$param_MxRemoteEventListener_1}, -3990389701516753315L);
	} catch (java.lang.RuntimeException e) {
	throw e;
	} catch (java.rmi.RemoteException e) {
	throw e;
	} catch (java.lang.Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
	}

	public java.util.Collection getFolderList(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
{
try {
	// ref.invoke returns Object, and the cast assumes a Collection or null. Because the cast sits
	// inside the try, a ClassCastException leaves through the RuntimeException clause unchanged.
	Object $result = ref.invoke(this, $method_getFolderList_3, new java.lang.Object[] {$param_MxTransaction_1}, 7007995271800019025L);
	return (java.util.Collection) $result;
	} catch (java.lang.RuntimeException e) {
	throw e;
	} catch (java.rmi.RemoteException e) {
	throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	throw e;
	} catch (java.lang.Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
	}

	public java.util.Collection getFolderList(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.lang.String $param_String_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, java.rmi.RemoteException
{
try {
	// The user name is marshalled as the second array element, after the transaction, matching the
	// parameter order of $method_getFolderList_4.
	Object $result = ref.invoke(this, $method_getFolderList_4, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, -6002205517329247347L);
	return (java.util.Collection) $result;
	} catch (java.lang.RuntimeException e) {
	throw e;
	} catch (java.rmi.RemoteException e) {
	throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	throw e;
	} catch (com.hp.mx.core.objectmodel.MxInvalidObjectNameException e) {
	throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e) {
	throw e;
	} catch (java.lang.Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
	}

	public java.util.Collection getFolderListForAll(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, java.rmi.RemoteException
{
try {
	// Compared with getFolderList, this call passes MxObjectPersistenceException through unchanged
	// instead of wrapping it.
	Object $result = ref.invoke(this, $method_getFolderListForAll_5, new java.lang.Object[] {$param_MxTransaction_1}, 2651961077458716754L);
	return (java.util.Collection) $result;
	} catch (java.lang.RuntimeException e) {
	throw e;
	} catch (java.rmi.RemoteException e) {
	throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	throw e;
	} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
	throw e;
	} catch (java.lang.Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
	}

	public void removeFolder(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.foldermanager.FolderValue $param_FolderValue_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.foldermanager.FolderException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, java.rmi.RemoteException
{
try {
	// Unlike addFolder, removal declares neither MxObjectPersistenceException nor
	// UndefinedQueryException, so if either arrives here it is wrapped as UnexpectedException.
	ref.invoke(this, $method_removeFolder_6, new java.lang.Object[] {$param_MxTransaction_1, $param_FolderValue_2, $param_Locale_3}, -1139817646675494496L);
	} catch (java.lang.RuntimeException e) {
	throw e;
	} catch (java.rmi.RemoteException e) {
	throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	throw e;
	} catch (com.hp.mx.core.foldermanager.FolderException e) {
	throw e;
	} catch (com.hp.mx.core.objectmodel.MxInvalidObjectNameException e) {
	throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e) {
	throw e;
	} catch (java.lang.Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
	}

	public void removeFolder(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.util.List $param_List_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.foldermanager.FolderException, com.hp.mx.core.objectmodel.MxInvalidObjectNameException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, java.rmi.RemoteException
{
try {
	// Sends the list of folders to remove as one argument, with the same serializability
	// requirement as the list form of addFolder.
	ref.invoke(this, $method_removeFolder_7, new java.lang.Object[] {$param_MxTransaction_1, $param_List_2, $param_Locale_3}, -6847256361226947886L);
	} catch (java.lang.RuntimeException e) {
	throw e;
	} catch (java.rmi.RemoteException e) {
	throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	throw e;
	} catch (com.hp.mx.core.foldermanager.FolderException e) {
	throw e;
	} catch (com.hp.mx.core.objectmodel.MxInvalidObjectNameException e) {
	throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e) {
	throw e;
	} catch (java.lang.Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
	}

	public void removeListener(com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws java.rmi.RemoteException
{
try {
	// Mirrors addListener: the same listener object must be marshalled again, and only
	// RemoteException and runtime exceptions reach the caller unchanged.
	ref.invoke(this, $method_removeListener_8, new java.lang.Object[] {$param_MxRemoteEventListener_1}, 2909321251539056444L);
	} catch (java.lang.RuntimeException e) {
	throw e;
	} catch (java.rmi.RemoteException e) {
	throw e;
	} catch (java.lang.Exception e) {
	throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
	}

}
