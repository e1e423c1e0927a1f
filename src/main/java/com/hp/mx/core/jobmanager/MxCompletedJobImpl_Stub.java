/*
 * Client-side RMI proxy for MxJobIfc. Each interface method puts its arguments into an Object
 * array, sends them through the inherited RemoteRef to the remote object, and casts the returned
 * Object to the declared type. The reflective Method handles that identify each call are resolved
 * once, in the static initializer, and shared by all instances. Exceptions coming back are
 * rethrown unchanged when they are runtime, remote or declared in the method's throws clause. Any
 * other checked exception is wrapped in UnexpectedException, so every method keeps its interface
 * signature.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Generated stub class.
 */
public final class MxCompletedJobImpl_Stub
    extends RemoteStub
    implements MxJobIfc
{
    /**
     * Fixed serialization version for the stub, which is Serializable through RemoteStub; a peer
     * holding a different value cannot deserialize it.
     */
    private static final long serialVersionUID = 2;

    /**
     * One Method handle per remote method, each looked up on MxJobIfc and handed to
     * RemoteRef.invoke to name the call. The numeric suffix keeps the names unique, which matters
     * for the two getTargetStatus overloads.
     */
    private static java.lang.reflect.Method $method_cancel_0;
    private static java.lang.reflect.Method $method_execute_1;
    private static java.lang.reflect.Method $method_getJob_2;
    private static java.lang.reflect.Method $method_getJobID_3;
    private static java.lang.reflect.Method $method_getTargetStatus_4;
    private static java.lang.reflect.Method $method_getTargetStatus_5;
    private static java.lang.reflect.Method $method_hasPermission_6;
    private static java.lang.reflect.Method $method_listTargetStatuses_7;
    private static java.lang.reflect.Method $method_setJobID_8;

    /**
     * Class objects cached by class$ during the static initializer; a null field means the class
     * has not been loaded yet.
     */
    static java.lang.Class class$com$hp$mx$core$taskmanager$MxJobIfc;
    static java.lang.Class class$com$hp$mx$core$objectmodel$MxObjectID;
    static java.lang.Class class$java$lang$String;

    static {
	// All nine lookups run when the class loads. A missing method becomes NoSuchMethodError, so
	// loading the stub fails instead of a later call failing.
	try {
	    // cancel takes a primitive boolean, so the lookup uses boolean.class; the boxed Boolean
	    // class would not match.
	    $method_cancel_0 = ((class$com$hp$mx$core$taskmanager$MxJobIfc != null) ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc = MxCompletedJobImpl_Stub.class$("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("cancel", new java.lang.Class[] {boolean.class});
	    $method_execute_1 = ((class$com$hp$mx$core$taskmanager$MxJobIfc != null) ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc = MxCompletedJobImpl_Stub.class$("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("execute", new java.lang.Class[] {});
	    $method_getJob_2 = ((class$com$hp$mx$core$taskmanager$MxJobIfc != null) ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc = MxCompletedJobImpl_Stub.class$("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getJob", new java.lang.Class[] {});
	    $method_getJobID_3 = ((class$com$hp$mx$core$taskmanager$MxJobIfc != null) ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc = MxCompletedJobImpl_Stub.class$("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getJobID", new java.lang.Class[] {});
	    // The two getTargetStatus handles differ only by parameter type: MxObjectID here and
	    // String on the next line. Swapping them would route calls to the wrong overload.
	    $method_getTargetStatus_4 = ((class$com$hp$mx$core$taskmanager$MxJobIfc != null) ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc = MxCompletedJobImpl_Stub.class$("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getTargetStatus", new java.lang.Class[] {((class$com$hp$mx$core$objectmodel$MxObjectID != null) ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = MxCompletedJobImpl_Stub.class$("com.hp.mx.core.objectmodel.MxObjectID")))});
	    $method_getTargetStatus_5 = ((class$com$hp$mx$core$taskmanager$MxJobIfc != null) ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc = MxCompletedJobImpl_Stub.class$("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getTargetStatus", new java.lang.Class[] {((class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = MxCompletedJobImpl_Stub.class$("java.lang.String")))});
	    $method_hasPermission_6 = ((class$com$hp$mx$core$taskmanager$MxJobIfc != null) ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc = MxCompletedJobImpl_Stub.class$("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("hasPermission", new java.lang.Class[] {});
	    $method_listTargetStatuses_7 = ((class$com$hp$mx$core$taskmanager$MxJobIfc != null) ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc = MxCompletedJobImpl_Stub.class$("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("listTargetStatuses", new java.lang.Class[] {});
	    $method_setJobID_8 = ((class$com$hp$mx$core$taskmanager$MxJobIfc != null) ? class$com$hp$mx$core$taskmanager$MxJobIfc : (class$com$hp$mx$core$taskmanager$MxJobIfc = MxCompletedJobImpl_Stub.class$("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("setJobID", new java.lang.Class[] {((class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = MxCompletedJobImpl_Stub.class$("java.lang.String")))});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    /**
     * Wraps the remote reference used by every call; the stub keeps no other per-instance state.
     */
    public MxCompletedJobImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }

    public void cancel(boolean ishardkill)
	throws com.hp.mx.dtf.sshClient.MxInvalidJobIDException, com.hp.mx.exceptions.MxFailedAuthenticationException, java.rmi.RemoteException
    {
	try {
	    // The boolean is boxed because invoke takes Object arguments. The long after it is the
	    // method hash sent along with the Method handle.
	    super.ref.invoke(this, $method_cancel_0, new java.lang.Object[] {new java.lang.Boolean(ishardkill)}, 2881294572453065962L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.dtf.sshClient.MxInvalidJobIDException e) {
	    throw e;
	} catch (com.hp.mx.exceptions.MxFailedAuthenticationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void execute()
	throws com.hp.mx.core.taskmanager.MxFailedWebLaunchException, com.hp.mx.exceptions.MxFailedAuthenticationException, java.rmi.RemoteException
    {
	try {
	    // execute takes no parameters, so null is sent in place of an argument array.
	    super.ref.invoke(this, $method_execute_1, null, -8626869959499102794L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.taskmanager.MxFailedWebLaunchException e) {
	    throw e;
	} catch (com.hp.mx.exceptions.MxFailedAuthenticationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.hp.mx.core.jobmanager.MxJob getJob()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = super.ref.invoke(this, $method_getJob_2, null, 8217949414641846440L);
	    // The result arrives as Object and is cast to MxJob. A value of another type raises
	    // ClassCastException, which leaves through the RuntimeException clause.
	    return ((com.hp.mx.core.jobmanager.MxJob) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public java.lang.String getJobID()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = super.ref.invoke(this, $method_getJobID_3, null, -800568240198621848L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.hp.mx.dtf.MxTargetStatus getTargetStatus(com.hp.mx.core.objectmodel.MxObjectID objectID)
	throws com.hp.mx.dtf.MxInvalidTargetException, java.rmi.RemoteException
    {
	try {
	    // The single argument goes in a one-element array. A MxInvalidTargetException from the
	    // remote side is rethrown as declared.
	    java.lang.Object $result = super.ref.invoke(this, $method_getTargetStatus_4, new java.lang.Object[] {objectID}, 1494753151633095044L);
	    return ((com.hp.mx.dtf.MxTargetStatus) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.dtf.MxInvalidTargetException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.hp.mx.dtf.MxTargetStatus getTargetStatus(java.lang.String hostname)
	throws com.hp.mx.dtf.MxInvalidTargetException, java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = super.ref.invoke(this, $method_getTargetStatus_5, new java.lang.Object[] {hostname}, 950750700715117084L);
	    return ((com.hp.mx.dtf.MxTargetStatus) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.dtf.MxInvalidTargetException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public boolean hasPermission()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = super.ref.invoke(this, $method_hasPermission_6, null, -6619334900806035355L);
	    // The remote boolean comes back boxed and is unboxed here.
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public com.hp.mx.dtf.MxTargetStatus[] listTargetStatuses()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = super.ref.invoke(this, $method_listTargetStatuses_7, null, 4570340033651832322L);
	    // The whole array is cast in one step to the declared array type.
	    return ((com.hp.mx.dtf.MxTargetStatus[]) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    public void setJobID(java.lang.String jobID)
	throws java.rmi.RemoteException
    {
	try {
	    // The value returned by invoke is discarded because setJobID returns void.
	    super.ref.invoke(this, $method_setJobID_8, new java.lang.Object[] {jobID}, -1340784837604864518L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Loads a class by name for the static initializer. ClassNotFoundException is turned into
     * NoClassDefFoundError, an Error, because the initializer handles only NoSuchMethodException.
     */
    static java.lang.Class class$(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    
}
