/*
 * Forwards every call on MxAutomationJobIfc to a remote object through the RemoteRef handed to the
 * constructor, so a caller in another process can drive an automation job as if it were local. A
 * static initializer first resolves each interface method by reflection into a private static
 * Method field. Each stub method then passes that Method, its boxed arguments and a fixed long to
 * ref.invoke, and casts the Object result to the declared return type. Runtime and remote
 * exceptions, and those each method declares, pass through unchanged; any other checked exception
 * is wrapped in UnexpectedException.
 */
package com.hp.mx.core.taskmanager;

import java.rmi.server.RemoteStub;

/**
*  Stub code to "remote enable" an object 
*/
public final class MxAutomationJobImpl_Stub
    extends RemoteStub
    implements com.hp.mx.core.taskmanager.MxAutomationJobIfc
{
    /**
     * Class handles filled by loadClass on first use, so the repeated ternaries in the static
     * initializer load each named class only once.
     */
    static java.lang.Class mxJobIfcClass;
    static java.lang.Class mxObjectIDClass;
    static java.lang.Class stringClass;
    static java.lang.Class mxAutomationJobIfcClass;
    static java.lang.Class mxJobClass;
    static java.lang.Class mxTargetStatusClass;
    static {
	try {
	    java.lang.reflect.Method $method;
	    // Methods are looked up on the interface that declares them, MxJobIfc here, not on the
	    // implementation, so the Method sent with each call names the remote interface method.
	    $method = ((mxJobIfcClass != null) ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("cancel", new java.lang.Class[] {boolean.class});
	    $method_cancel_0 = $method;
	    $method = ((mxJobIfcClass != null) ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("execute", new java.lang.Class[] {});
	    $method_execute_1 = $method;
	    $method = ((mxJobIfcClass != null) ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getJob", new java.lang.Class[] {});
	    $method_getJob_2 = $method;
	    $method = ((mxJobIfcClass != null) ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getJobID", new java.lang.Class[] {});
	    $method_getJobID_3 = $method;
	    // The two getTargetStatus overloads differ only by parameter type: the MxObjectID form
	    // goes to field 4 and the String form to field 5, and each stub method must use its
	    // matching field.
	    $method = ((mxJobIfcClass != null) ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getTargetStatus", new java.lang.Class[] {((mxObjectIDClass != null) ? mxObjectIDClass : (mxObjectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")))});
	    $method_getTargetStatus_4 = $method;
	    $method = ((mxJobIfcClass != null) ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getTargetStatus", new java.lang.Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    $method_getTargetStatus_5 = $method;
	    $method = ((mxJobIfcClass != null) ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("hasPermission", new java.lang.Class[] {});
	    $method_hasPermission_6 = $method;
	    $method = ((mxJobIfcClass != null) ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("listTargetStatuses", new java.lang.Class[] {});
	    $method_listTargetStatuses_7 = $method;
	    $method = ((mxJobIfcClass != null) ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("setJobID", new java.lang.Class[] {((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    $method_setJobID_8 = $method;
	    // updateJobStatus and updateTargetStatus are declared on MxAutomationJobIfc itself, so
	    // they resolve against that interface rather than MxJobIfc.
	    $method = ((mxAutomationJobIfcClass != null) ? mxAutomationJobIfcClass : (mxAutomationJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxAutomationJobIfc"))).getMethod("updateJobStatus", new java.lang.Class[] {((mxJobClass != null) ? mxJobClass : (mxJobClass = loadClass("com.hp.mx.core.jobmanager.MxJob")))});
	    $method_updateJobStatus_9 = $method;
	    $method = ((mxAutomationJobIfcClass != null) ? mxAutomationJobIfcClass : (mxAutomationJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxAutomationJobIfc"))).getMethod("updateTargetStatus", new java.lang.Class[] {((mxTargetStatusClass != null) ? mxTargetStatusClass : (mxTargetStatusClass = loadClass("com.hp.mx.dtf.MxTargetStatus")))});
	    $method_updateTargetStatus_10 = $method;
	} catch (java.lang.NoSuchMethodException e) {
	    // A renamed or removed interface method makes class initialization fail here with an
	    // Error, so the stub cannot be loaded at all, rather than failing on a single call later.
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    // constructors
    public MxAutomationJobImpl_Stub(java.rmi.server.RemoteRef ref) {
	// RemoteStub keeps the reference in the inherited ref field that every method below invokes
	// through.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of cancel(boolean)
    public void cancel(boolean $param_boolean_1)
	throws com.hp.mx.dtf.sshClient.MxInvalidJobIDException,
	       com.hp.mx.exceptions.MxFailedAuthenticationException,
	       java.rmi.RemoteException
    {
	try {
	    // The primitive argument must be boxed because ref.invoke takes an Object array; the
	    // trailing long is passed unchanged on every cancel call, alongside the Method, to
	    // identify the method to the remote side.
	    ref.invoke(this, $method_cancel_0, new java.lang.Object[] {
		new java.lang.Boolean($param_boolean_1)
	    }, 2881294572453065962L);
	} catch (java.lang.RuntimeException e) {
	    // Catch order matters: runtime and remote exceptions, then each exception cancel declares,
	    // are rethrown as they are, and only what is left reaches the final Exception clause.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.dtf.sshClient.MxInvalidJobIDException e) {
	    throw e;
	} catch (com.hp.mx.exceptions.MxFailedAuthenticationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Any checked exception the signature does not declare is wrapped, with the original kept
	    // as the cause, so callers see it as a RemoteException subtype.
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // implementation of execute()
    public void execute()
	throws MxFailedWebLaunchException,
	       com.hp.mx.exceptions.MxFailedAuthenticationException,
	       java.rmi.RemoteException
    {
	try {
	    // Methods with no parameters pass a null argument array instead of an empty one.
	    ref.invoke(this, $method_execute_1, null, -8626869959499102794L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (MxFailedWebLaunchException e) {
	    throw e;
	} catch (com.hp.mx.exceptions.MxFailedAuthenticationException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // implementation of getJob()
    public com.hp.mx.core.jobmanager.MxJob getJob()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getJob_2, null, 8217949414641846440L);
	    // ref.invoke returns the result as Object; if the remote side returns another type, this
	    // cast throws ClassCastException, which the RuntimeException clause rethrows unchanged.
	    return ((com.hp.mx.core.jobmanager.MxJob) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // implementation of getJobID()
    public java.lang.String getJobID()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getJobID_3, null, -800568240198621848L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // implementation of getTargetStatus(MxObjectID)
    public com.hp.mx.dtf.MxTargetStatus getTargetStatus(com.hp.mx.core.objectmodel.MxObjectID $param_MxObjectID_1)
	throws com.hp.mx.dtf.MxInvalidTargetException,
	       java.rmi.RemoteException
    {
	try {
	    // The single MxObjectID argument is wrapped in a one-element array;
	    // MxInvalidTargetException from the remote side is rethrown as declared.
	    java.lang.Object $result = ref.invoke(this, $method_getTargetStatus_4, new java.lang.Object[] {$param_MxObjectID_1}, 1494753151633095044L);
	    return ((com.hp.mx.dtf.MxTargetStatus) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.dtf.MxInvalidTargetException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // implementation of getTargetStatus(String)
    public com.hp.mx.dtf.MxTargetStatus getTargetStatus(java.lang.String $param_String_1)
	throws com.hp.mx.dtf.MxInvalidTargetException,
	       java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getTargetStatus_5, new java.lang.Object[] {$param_String_1}, 950750700715117084L);
	    return ((com.hp.mx.dtf.MxTargetStatus) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.dtf.MxInvalidTargetException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // implementation of hasPermission()
    public boolean hasPermission()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_hasPermission_6, null, -6619334900806035355L);
	    // The boolean result arrives boxed as a Boolean and is unwrapped here; a null result would
	    // throw NullPointerException, which the RuntimeException clause passes on.
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // implementation of listTargetStatuses()
    public com.hp.mx.dtf.MxTargetStatus[] listTargetStatuses()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_listTargetStatuses_7, null, 4570340033651832322L);
	    // The result is cast as a whole to MxTargetStatus[], so callers get the array in one
	    // remote call rather than one call per target.
	    return ((com.hp.mx.dtf.MxTargetStatus[]) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // implementation of setJobID(String)
    public void setJobID(java.lang.String $param_String_1)
	throws java.rmi.RemoteException
    {
	try {
	    // Void methods discard whatever ref.invoke returns.
	    ref.invoke(this, $method_setJobID_8, new java.lang.Object[] {$param_String_1}, -1340784837604864518L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // implementation of updateJobStatus(MxJob)
    public void updateJobStatus(com.hp.mx.core.jobmanager.MxJob $param_MxJob_1)
	throws java.rmi.RemoteException
    {
	try {
	    ref.invoke(this, $method_updateJobStatus_9, new java.lang.Object[] {$param_MxJob_1}, -8270300434416434015L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // implementation of updateTargetStatus(MxTargetStatus)
    public void updateTargetStatus(com.hp.mx.dtf.MxTargetStatus $param_MxTargetStatus_1)
	throws java.rmi.RemoteException
    {
	try {
	    // Same pattern as updateJobStatus, with the MxTargetStatus as the sole argument and its
	    // own Method field and long.
	    ref.invoke(this, $method_updateTargetStatus_10, new java.lang.Object[] {$param_MxTargetStatus_1}, -1269546824939887835L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
		"undeclared checked exception", e);
	}
    }
    
    // stub class utility methods
    static java.lang.Class loadClass(java.lang.String name) {
	try {
	    // Class.forName with one argument resolves the name through the class loader of this
	    // class.
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    // Turns the checked ClassNotFoundException into an Error keeping only the message; thrown
	    // during the static initializer, it stops the stub class from initializing.
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Fixed serialization version, so serialized stub instances stay compatible as long as this
     * value is unchanged.
     */
    private static final long serialVersionUID = 2L;
    
    /**
     * One Method per remote call, set once by the static initializer and only read afterwards; the
     * numeric suffixes follow the order of the lookups there.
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
    private static java.lang.reflect.Method $method_updateJobStatus_9;
    private static java.lang.reflect.Method $method_updateTargetStatus_10;
    
}
