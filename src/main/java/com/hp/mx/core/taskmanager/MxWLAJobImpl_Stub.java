/*
 * Client-side RMI proxy for a web launch job. Each interface method hands its Method handle, its
 * boxed arguments and a method hash to the inherited remote reference, which runs the call on the
 * server object and returns the result, cast back to the declared type. The Method handles are
 * looked up once, in the static initializer, from MxJobIfc and are shared by every instance.
 * Runtime, remote and declared checked exceptions pass through unchanged, while any other checked
 * exception arrives wrapped in UnexpectedException.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * This RemoteStub can be created from com.hp.mx.core.taskmanager.MxWLAJobImpl
 * By using the rmic utility.
 */
public final class MxWLAJobImpl_Stub
    extends RemoteStub
    implements MxWLAJobIfc
{
    /**
     * Serialization version of the stub; changing it breaks deserialization of stubs serialized
     * with the current value.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Method handles passed to invoke; they are filled in once during class initialization and
     * read by every instance.
     */
    private static Method cancelMethod;
    private static Method executeMethod;
    private static Method getJobMethod;
    private static Method getJobIDMethod;
    private static Method getTargetStatusByNodeMethod;
    private static Method getTargetStatusByHostMethod;
    private static Method hasPermissionMethod;
    private static Method listTargetStatusesMethod;
    private static Method setJobIDMethod;
    /**
     * Class objects cached lazily: each is loaded on its first use in the initializer and reused
     * by later lookups, so MxJobIfc is resolved only once.
     */
    static Class stringClass;
    static Class mxObjectIDClass;
    static Class mxJobIfcClass;
    
    static {
	// A NoSuchMethodException from any of these lookups aborts class initialization, so the stub
	// cannot be used unless MxJobIfc declares all nine methods with exactly these parameter types.
	try {
	    // cancel is looked up with the primitive boolean.class to match the interface signature;
	    // Boolean.class would not match.
	    cancelMethod = 
            (mxJobIfcClass != null ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc")))
                .getMethod("cancel", 
            new Class[] {boolean.class});
	    executeMethod = 
            (mxJobIfcClass != null ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc")))
                .getMethod("execute", new Class[] {});
	    getJobMethod = 
            (mxJobIfcClass != null ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc")))
                .getMethod("getJob", 
            new Class[] {});
	    getJobIDMethod = 
            (mxJobIfcClass != null ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc")))
                .getMethod("getJobID", 
            new Class[] {});
	    // The two getTargetStatus overloads differ only in parameter type, MxObjectID here and
	    // String below, so each needs its own Method handle.
	    getTargetStatusByNodeMethod = 
            (mxJobIfcClass != null ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc")))
                .getMethod("getTargetStatus", 
            new Class[] {(mxObjectIDClass != null ? mxObjectIDClass : (mxObjectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")))});
	    getTargetStatusByHostMethod = 
            (mxJobIfcClass != null ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc")))
             .getMethod("getTargetStatus",
            new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	    hasPermissionMethod = 
            (mxJobIfcClass != null ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc")))
             .getMethod("hasPermission", new Class[] {});
	    listTargetStatusesMethod = 
            (mxJobIfcClass != null ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc")))
                .getMethod("listTargetStatuses", 
            new Class[] {});
	    setJobIDMethod = 
            (mxJobIfcClass != null ? mxJobIfcClass : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc")))
                .getMethod("setJobID", 
            new Class[] {(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))});
	} catch (NoSuchMethodException e) {
	    // Converted to an Error because a static initializer cannot throw checked exceptions.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    /**
     * The reference supplied here is kept by RemoteStub and is used as ref by every call below.
     */
    public MxWLAJobImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public void cancel(boolean $param_boolean_1)
	throws MxInvalidJobIDException, MxFailedAuthenticationException,
	       RemoteException
    {
        try {
            // The boolean is boxed because invoke takes its arguments as an Object array; the long
            // value is the method hash that the RMI runtime uses to select the server method.
            ref.invoke(this, cancelMethod,
                       new Object[] {new Boolean($param_boolean_1)},
                       2881294572453065962L);
        } catch (RuntimeException e) {
            // RuntimeException is caught first so that it is rethrown as is rather than being
            // wrapped by the final catch of Exception.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidJobIDException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (Exception e) {
            // UnexpectedException extends RemoteException, so callers see an undeclared checked
            // failure as a remote failure.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void execute()
	throws MxFailedWebLaunchException, MxFailedAuthenticationException,
	       RemoteException
    {
        try {
            // A null argument array stands for a method with no parameters.
            ref.invoke(this, executeMethod, null, -8626869959499102794L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxFailedWebLaunchException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxJob getJob() throws RemoteException {
        try {
            // invoke returns Object, so the result is cast to the declared return type; a null
            // result passes the cast unchanged.
            return (MxJob) ref.invoke(this, getJobMethod, null, 8217949414641846440L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.lang.String getJobID() throws RemoteException {
        try {
            return ((java.lang.String)
                    (ref.invoke(this, getJobIDMethod, null,
                                -800568240198621848L)));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxTargetStatus getTargetStatus(MxObjectID $param_MxObjectID_1)
	throws com.hp.mx.dtf.MxInvalidTargetException, RemoteException
    {
        try {
            return (MxTargetStatus) ref.invoke(this, getTargetStatusByNodeMethod,
                                      new Object[] {$param_MxObjectID_1},
                                      1494753151633095044L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.hp.mx.dtf.MxInvalidTargetException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxTargetStatus getTargetStatus(java.lang.String $param_String_1)
    throws com.hp.mx.dtf.MxInvalidTargetException, java.rmi.RemoteException{
        try {
            return (MxTargetStatus) ref.invoke(this, getTargetStatusByHostMethod,
                                      new Object[] {$param_String_1},
                                      950750700715117084L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.hp.mx.dtf.MxInvalidTargetException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean hasPermission() throws RemoteException {
        try {
            // The primitive boolean result arrives boxed as a Boolean and is unboxed here.
            return ((Boolean) (ref.invoke(this, hasPermissionMethod,
                                          null, -6619334900806035355L))).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxTargetStatus[] listTargetStatuses() throws RemoteException {
        try {
            return (MxTargetStatus[]) ref.invoke(this, listTargetStatusesMethod, null, 4570340033651832322L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setJobID(java.lang.String $param_String_1) throws RemoteException {
        try {
            // The new job ID is applied to the server-side job; setJobID returns nothing, so the
            // result of invoke is ignored.
            ref.invoke(this, setJobIDMethod, new Object[] {$param_String_1}, -1340784837604864518L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Resolves a class by name for the static initializer and turns a ClassNotFoundException into
     * NoClassDefFoundError, so that the failure can be raised during class initialization without
     * a checked exception.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
