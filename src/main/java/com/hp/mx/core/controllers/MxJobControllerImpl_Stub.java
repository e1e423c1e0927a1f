/*
 * Acts as the client-side proxy for a remote job controller: each interface method packs its
 * arguments into an Object array and passes them, with a reflected Method and a long hash, to the
 * RemoteRef given to the constructor, which carries out the call on the server and returns its
 * result. The static initializer resolves all twenty Method objects once, when the class loads,
 * from the two interfaces MxControllerIfc and MxJobControllerIfc, caching the Class objects it
 * loads along the way. Every method rethrows runtime exceptions, RemoteException and its own
 * declared checked exceptions unchanged, and wraps any other checked exception in
 * UnexpectedException. The stub keeps no instance state besides the inherited ref, so it imposes
 * no call order of its own.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;

/**
 * Extending RemoteStub makes instances serializable and gives them equals and hashCode based on
 * the remote reference, so two stubs for the same remote object compare equal; being final, no
 * subclass can change how calls are forwarded.
 */
public final class MxJobControllerImpl_Stub
    extends RemoteStub
    implements MxJobControllerIfc, Remote
{
    /**
     * Stub instances are serialized when they are handed to clients, so this value must match on
     * both sides or deserializing the stub fails.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Each Method field below names one remote operation for RemoteRef.invoke; all are set once in
     * the static initializer and only read afterwards, and the numeric suffix is just their order.
     */
    private static java.lang.reflect.Method $method_addListener_0;
    private static java.lang.reflect.Method $method_cancelJob_1;
    private static java.lang.reflect.Method $method_deleteJob_2;
    private static java.lang.reflect.Method $method_getJob_3;
    private static java.lang.reflect.Method $method_getJobIDList_4;
    private static java.lang.reflect.Method $method_getJobIDListForNode_5;
    private static java.lang.reflect.Method $method_getJobIDListForTask_6;
    private static java.lang.reflect.Method $method_getJobIDListForUser_7;
    private static java.lang.reflect.Method $method_getJobIDListSince_8;
    private static java.lang.reflect.Method $method_getJobList_9;
    private static java.lang.reflect.Method $method_getJobSmall_10;
    private static java.lang.reflect.Method $method_getJobState_11;
    private static java.lang.reflect.Method $method_getTargetOutput_12;
    private static java.lang.reflect.Method $method_getTargetStatus_13;
    private static java.lang.reflect.Method $method_getTargetStatusAndOutput_14;
    private static java.lang.reflect.Method $method_getTargetStatusList_15;
    private static java.lang.reflect.Method $method_getWebLaunchHandler_16;
    private static java.lang.reflect.Method $method_isJobDone_17;
    private static java.lang.reflect.Method $method_removeListener_18;
    private static java.lang.reflect.Method $method_setWebLaunchHandler_19;
    
    // Class loading caches
    static Class controllerIfcClass;
    /**
     * These Class caches start as null and are filled by the first lookup in the static
     * initializer that needs each type; later lookups reuse the cached value instead of calling
     * loadClass again, so each type is loaded at most once here.
     */
    static Class remoteEventListenerClass;
    static Class jobControllerIfcClass;
    static Class transactionClass;
    static Class stringClass;
    static Class objectIdClass;
    static Class userNameClass;
    static Class dateClass;
    static Class webLaunchHandlerClass;
    
    static {
	// getMethod throws NoSuchMethodException if an interface has no public method with exactly
	// these parameter types; that is turned into NoSuchMethodError below, which escapes class
	// initialization as an Error and leaves the class unusable, so a signature change in either
	// interface must be matched here.
	try {
	    // addListener is looked up on MxControllerIfc, not MxJobControllerIfc, and this first
	    // lookup also loads and caches that interface and MxRemoteEventListener.
	    $method_addListener_0 = (controllerIfcClass != null ? controllerIfcClass : (controllerIfcClass = loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] {(remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("com.hp.mx.core.event.MxRemoteEventListener")))});
	    // The third parameter is matched with boolean.class, the primitive type, so the interface
	    // method must take a primitive boolean, not a Boolean.
	    $method_cancelJob_1 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("cancelJob", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), boolean.class});
	    $method_deleteJob_2 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("deleteJob", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    $method_getJob_3 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getJob", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    $method_getJobIDList_4 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getJobIDList", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")))});
	    // The two lookups for node and task ID lists have the same parameter types and are told
	    // apart only by method name.
	    $method_getJobIDListForNode_5 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getJobIDListForNode", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")))});
	    $method_getJobIDListForTask_6 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getJobIDListForTask", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")))});
	    $method_getJobIDListForUser_7 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getJobIDListForUser", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (userNameClass != null ? userNameClass : (userNameClass = loadClass("com.hp.mx.core.subjects.usermanager.MxUserName")))});
	    // java.util.Date is loaded through loadClass like the application types, and is cached in
	    // dateClass for this single use.
	    $method_getJobIDListSince_8 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getJobIDListSince", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")))});
	    $method_getJobList_9 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getJobList", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")))});
	    $method_getJobSmall_10 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getJobSmall", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    $method_getJobState_11 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getJobState", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    $method_getTargetOutput_12 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getTargetOutput", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (objectIdClass != null ? objectIdClass : (objectIdClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")))});
	    $method_getTargetStatus_13 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getTargetStatus", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (objectIdClass != null ? objectIdClass : (objectIdClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")))});
	    $method_getTargetStatusAndOutput_14 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getTargetStatusAndOutput", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))), (objectIdClass != null ? objectIdClass : (objectIdClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")))});
	    $method_getTargetStatusList_15 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getTargetStatusList", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    $method_getWebLaunchHandler_16 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("getWebLaunchHandler", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")))});
	    $method_isJobDone_17 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("isJobDone", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    // Like addListener, removeListener is resolved on MxControllerIfc and reuses the two Class
	    // objects cached by the first lookup.
	    $method_removeListener_18 = (controllerIfcClass != null ? controllerIfcClass : (controllerIfcClass = loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] {(remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("com.hp.mx.core.event.MxRemoteEventListener")))});
	    // This is the only use of webLaunchHandlerClass; if MxRemoteWebLaunchHandler cannot be
	    // loaded, loadClass throws NoClassDefFoundError, which the NoSuchMethodException catch
	    // below does not intercept.
	    $method_setWebLaunchHandler_19 = (jobControllerIfcClass != null ? jobControllerIfcClass : (jobControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxJobControllerIfc"))).getMethod("setWebLaunchHandler", new Class[] {(transactionClass != null ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"))), (webLaunchHandlerClass != null ? webLaunchHandlerClass : (webLaunchHandlerClass = loadClass("com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler")))});
	} catch (NoSuchMethodException e) {
	    // Rethrowing as an Error keeps the failure unchecked, since a static initializer cannot
	    // throw checked exceptions.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    // constructors
    public MxJobControllerImpl_Stub(RemoteRef ref) {
	// RemoteStub keeps this reference in the inherited ref field that every method below calls
	// invoke on.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of addListener(MxRemoteEventListener)
    public void addListener(MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws RemoteException
    {
	try {
	    // The listener is marshalled as an argument: an exported remote object travels as its
	    // stub, otherwise it must be serializable and the server gets a copy.
	    ref.invoke(this, $method_addListener_0, new Object[] {$param_MxRemoteEventListener_1}, -3990389701516753315L);
	} catch (RuntimeException e) {
	    // RuntimeException is caught first so that the final catch of Exception does not wrap
	    // unchecked failures in UnexpectedException.
	    throw e;
	} catch (RemoteException e) {
	    // RemoteException is caught before Exception so transport and server-side remote failures
	    // reach the caller as themselves rather than wrapped.
	    throw e;
	} catch (java.lang.Exception e) {
	    // Any other checked exception cannot be declared by this method, so it is wrapped;
	    // UnexpectedException is itself a RemoteException, which keeps the throws clause valid.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of cancelJob(MxTransaction, String, boolean)
    public void cancelJob(MxTransaction $param_MxTransaction_1, String $param_String_2, boolean $param_boolean_3)
	throws MxInvalidTransactionException, MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException
    {
	try {
	    // invoke takes only Object arguments, so the primitive flag is boxed here into one of the
	    // two shared Boolean constants.
	    ref.invoke(this, $method_cancelJob_1, new Object[] {$param_MxTransaction_1, $param_String_2, $param_boolean_3 ? Boolean.TRUE : Boolean.FALSE}, -2073774191878832071L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    // Each declared checked exception gets its own catch so it propagates unchanged; an
	    // exception type added to the interface but not caught here would arrive wrapped in
	    // UnexpectedException instead.
	    throw e;
	} catch (MxInvalidJobIDException e) {
	    throw e;
	} catch (MxFailedAuthenticationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Class.forName here uses the class loader that defined this stub, so every named type must be
     * visible to that loader.
     */
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    // A missing class becomes NoClassDefFoundError carrying the original message, an Error
	    // that the static initializer does not catch.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    // implementation of deleteJob(MxTransaction, String)
    public void deleteJob(MxTransaction $param_MxTransaction_1, String $param_String_2)
	throws MxInvalidTransactionException, MxPersistentDataException, MxInvalidJobIDException, RemoteException
    {
	try {
	    // deleteJob is the only operation here that declares MxPersistentDataException, which is
	    // rethrown alongside the transaction and job ID failures.
	    ref.invoke(this, $method_deleteJob_2, new Object[] {$param_MxTransaction_1, $param_String_2}, 9036608789189645530L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxPersistentDataException e) {
	    throw e;
	} catch (MxInvalidJobIDException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getJob(MxTransaction, String)
    public MxJob getJob(MxTransaction $param_MxTransaction_1, String $param_String_2)
	throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
    {
	try {
	    // invoke returns the unmarshalled return value as a plain Object.
	    Object $result = ref.invoke(this, $method_getJob_3, new Object[] {$param_MxTransaction_1, $param_String_2}, -7906325079982059469L);
	    // A value of another type would fail this cast with ClassCastException, which is a
	    // RuntimeException and so passes through the first catch unwrapped.
	    return ((MxJob) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidJobIDException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getJobIDList(MxTransaction)
    public List getJobIDList(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // invoke receives only the transaction here, so whatever selection the server applies
	    // comes from the transaction alone.
	    Object $result = ref.invoke(this, $method_getJobIDList_4, new Object[] {$param_MxTransaction_1}, -6916468568929946585L);
	    // The list comes back as a raw List; its element types are not checked here, so callers
	    // that cast elements bear that risk.
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getJobIDListForNode(MxTransaction, MxObjectID)
    public List getJobIDListForNode(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2)
	throws MxInvalidTransactionException, MxUndefinedNodeException, RemoteException
    {
	try {
	    // The MxObjectID is serialized with the call, so the server works on a copy of it.
	    Object $result = ref.invoke(this, $method_getJobIDListForNode_5, new Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, -2135087482795497635L);
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxUndefinedNodeException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getJobIDListForTask(MxTransaction, MxObjectID)
    public List getJobIDListForTask(MxTransaction $param_MxTransaction_1, MxObjectID $param_MxObjectID_2)
	throws MxInvalidTransactionException, UndefinedTaskException, RemoteException
    {
	try {
	    // Same argument shape as getJobIDListForNode; the two calls differ only in Method object
	    // and hash, and this one can also fail with UndefinedTaskException.
	    Object $result = ref.invoke(this, $method_getJobIDListForTask_6, new Object[] {$param_MxTransaction_1, $param_MxObjectID_2}, 2479861529411525354L);
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (UndefinedTaskException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getJobIDListForUser(MxTransaction, MxUserName)
    public List getJobIDListForUser(MxTransaction $param_MxTransaction_1, MxUserName $param_MxUserName_2)
	throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedUserException, RemoteException
    {
	try {
	    // This call declares the most checked exceptions among the list queries: transaction,
	    // persistence and undefined-user failures are each rethrown unchanged below.
	    Object $result = ref.invoke(this, $method_getJobIDListForUser_7, new Object[] {$param_MxTransaction_1, $param_MxUserName_2}, 1461182649047147392L);
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (MxUndefinedUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getJobIDListSince(MxTransaction, Date)
    public List getJobIDListSince(MxTransaction $param_MxTransaction_1, Date $param_Date_2)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The Date is serialized as an argument, so changing the caller's Date object after the
	    // call has no effect on the server.
	    Object $result = ref.invoke(this, $method_getJobIDListSince_8, new Object[] {$param_MxTransaction_1, $param_Date_2}, 4771854967633983012L);
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getJobList(MxTransaction)
    public List getJobList(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // getJobList is resolved with the same single MxTransaction parameter as getJobIDList; the
	    // two differ only in method name, hash and returned list.
	    Object $result = ref.invoke(this, $method_getJobList_9, new Object[] {$param_MxTransaction_1}, -3844724997130829531L);
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getJobSmall(MxTransaction, String)
    public MxJob getJobSmall(MxTransaction $param_MxTransaction_1, String $param_String_2)
	throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
    {
	try {
	    // Same argument types and declared exceptions as getJob; only the Method object and hash
	    // differ, so the server decides what the returned MxJob holds.
	    Object $result = ref.invoke(this, $method_getJobSmall_10, new Object[] {$param_MxTransaction_1, $param_String_2}, 2612698468571902040L);
	    return ((MxJob) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidJobIDException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getJobState(MxTransaction, String)
    public MxJobState_t getJobState(MxTransaction $param_MxTransaction_1, String $param_String_2)
	throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
    {
	try {
	    // The returned state arrives as a serialized MxJobState_t and is cast back to it.
	    Object $result = ref.invoke(this, $method_getJobState_11, new Object[] {$param_MxTransaction_1, $param_String_2}, 3701081900935832389L);
	    return ((MxJobState_t) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidJobIDException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getTargetOutput(MxTransaction, String, MxObjectID)
    public MxTargetOutput getTargetOutput(MxTransaction $param_MxTransaction_1, String $param_String_2, MxObjectID $param_MxObjectID_3)
	throws MxInvalidTransactionException, MxUndefinedNodeException, MxInvalidTargetException, MxInvalidJobIDException, RemoteException
    {
	try {
	    // The three arguments go in declaration order: transaction, job ID string, then target
	    // object ID; the server unpacks them by that position.
	    Object $result = ref.invoke(this, $method_getTargetOutput_12, new Object[] {$param_MxTransaction_1, $param_String_2, $param_MxObjectID_3}, -4223118156998131334L);
	    return ((MxTargetOutput) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxUndefinedNodeException e) {
	    throw e;
	} catch (MxInvalidTargetException e) {
	    throw e;
	} catch (MxInvalidJobIDException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getTargetStatus(MxTransaction, String, MxObjectID)
    public MxTargetStatus getTargetStatus(MxTransaction $param_MxTransaction_1, String $param_String_2, MxObjectID $param_MxObjectID_3)
	throws MxInvalidTransactionException, MxUndefinedNodeException, MxInvalidTargetException, MxInvalidJobIDException, RemoteException
    {
	try {
	    // Uses the same argument layout and the same four declared exceptions as getTargetOutput.
	    Object $result = ref.invoke(this, $method_getTargetStatus_13, new Object[] {$param_MxTransaction_1, $param_String_2, $param_MxObjectID_3}, -3055617936250698300L);
	    return ((MxTargetStatus) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxUndefinedNodeException e) {
	    throw e;
	} catch (MxInvalidTargetException e) {
	    throw e;
	} catch (MxInvalidJobIDException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getTargetStatusAndOutput(MxTransaction, String, MxObjectID)
    public MxTargetStatus getTargetStatusAndOutput(MxTransaction $param_MxTransaction_1, String $param_String_2, MxObjectID $param_MxObjectID_3)
	throws MxInvalidTransactionException, MxUndefinedNodeException, MxInvalidTargetException, MxInvalidJobIDException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getTargetStatusAndOutput_14, new Object[] {$param_MxTransaction_1, $param_String_2, $param_MxObjectID_3}, -2640942907414466459L);
	    // The result is cast to MxTargetStatus, the same return type as getTargetStatus, even
	    // though this operation is reached through a different Method and hash.
	    return ((MxTargetStatus) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxUndefinedNodeException e) {
	    throw e;
	} catch (MxInvalidTargetException e) {
	    throw e;
	} catch (MxInvalidJobIDException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getTargetStatusList(MxTransaction, String)
    public List getTargetStatusList(MxTransaction $param_MxTransaction_1, String $param_String_2)
	throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
    {
	try {
	    // The target statuses come back as a raw List; element types are not checked here.
	    Object $result = ref.invoke(this, $method_getTargetStatusList_15, new Object[] {$param_MxTransaction_1, $param_String_2}, 3652921714972200403L);
	    return ((List) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidJobIDException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getWebLaunchHandler(MxTransaction)
    public MxRemoteWebLaunchHandler getWebLaunchHandler(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The handler comes back through RMI like any other result, as a stub if it is an exported
	    // remote object or as a copy if it is only serializable.
	    Object $result = ref.invoke(this, $method_getWebLaunchHandler_16, new Object[] {$param_MxTransaction_1}, 1484079750393875390L);
	    return ((MxRemoteWebLaunchHandler) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isJobDone(MxTransaction, String)
    public boolean isJobDone(MxTransaction $param_MxTransaction_1, String $param_String_2)
	throws MxInvalidTransactionException, MxInvalidJobIDException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_isJobDone_17, new Object[] {$param_MxTransaction_1, $param_String_2}, 5242577189933741290L);
	    // A primitive boolean return comes back from invoke boxed as a Boolean and is unboxed
	    // here.
	    return ((Boolean) $result).booleanValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxInvalidJobIDException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of removeListener(MxRemoteEventListener)
    public void removeListener(MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws RemoteException
    {
	try {
	    // Mirrors addListener: the listener is marshalled the same way and only RemoteException is
	    // declared.
	    ref.invoke(this, $method_removeListener_18, new Object[] {$param_MxRemoteEventListener_1}, 2909321251539056444L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of setWebLaunchHandler(MxTransaction, MxRemoteWebLaunchHandler)
    public void setWebLaunchHandler(MxTransaction $param_MxTransaction_1, MxRemoteWebLaunchHandler $param_MxRemoteWebLaunchHandler_2)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // The handler argument is marshalled like the listener in addListener; failures other than
	    // runtime, remote or invalid-transaction ones are wrapped below.
	    ref.invoke(this, $method_setWebLaunchHandler_19, new Object[] {$param_MxTransaction_1, $param_MxRemoteWebLaunchHandler_2}, -5469252476458220071L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // As in every method here, an undeclared checked exception from the server ends up as
	    // UnexpectedException with the original as its cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
