/*
 * Client-side proxy that forwards each MxDTFIfc call to a remote object through the RemoteRef it
 * is built with. A static initializer looks up the six java.lang.reflect.Method handles once, when
 * the class loads. Each public method then boxes its arguments into an Object array and passes
 * them, with the matching Method and a fixed long, to ref.invoke. It casts the result and either
 * rethrows an exception as is or wraps it in UnexpectedException. The Method and Class fields are
 * static and shared by every instance, so the constructor only stores the reference.
 */
package com.hp.mx.dtf;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/*
 * Java stubs use reflection.
 */
public final class MxDTFImpl_Stub extends RemoteStub implements MxDTFIfc, Remote {
    private static final long serialVersionUID = 2;
    
    /**
     * Method handles filled once by the static block and read by every call; each public method
     * must pass the handle whose name and parameter list match its own signature.
     */
    private static Method $method_cancelJob_0;
    private static Method $method_getDebugIfc_1;
    private static Method $method_hasPermission_2;
    private static Method $method_killJob_3;
    private static Method $method_ping_4;

    private static Method $method_runATool_5;
    
    /**
     * Class objects cached so that each name goes through loadClass at most once during static
     * initialization; the conditional expressions below test for null before loading.
     */
    static Class mxDTFIfcClass;
    static Class stringClass;
    static Class byteArrayClass;
    static Class remotableServiceIfcClass;
    static Class runnableCommandTaskClass;
    static Class dtfJobIfcClass;
    
    static {
        // Runs at class initialization, so a missing interface method or class fails class loading
        // here rather than at the first remote call.
        try {
            $method_cancelJob_0 = (mxDTFIfcClass != null? mxDTFIfcClass : (mxDTFIfcClass = loadClass("com.hp.mx.dtf.MxDTFIfc"))).getMethod("cancelJob", new Class[] { (stringClass != null? stringClass : (stringClass = loadClass("java.lang.String"))), long.class, (byteArrayClass != null? byteArrayClass : (byteArrayClass = loadClass("[B"))) });
            $method_getDebugIfc_1 = (mxDTFIfcClass != null? mxDTFIfcClass : (mxDTFIfcClass = loadClass("com.hp.mx.dtf.MxDTFIfc"))).getMethod("getDebugIfc", new Class[0]);
            $method_hasPermission_2 = (mxDTFIfcClass != null? mxDTFIfcClass : (mxDTFIfcClass = loadClass("com.hp.mx.dtf.MxDTFIfc"))).getMethod("hasPermission", new Class[0]);
            $method_killJob_3 = (mxDTFIfcClass != null? mxDTFIfcClass : (mxDTFIfcClass = loadClass("com.hp.mx.dtf.MxDTFIfc"))).getMethod("killJob", new Class[] { (stringClass != null? stringClass : (stringClass = loadClass("java.lang.String"))), long.class, (byteArrayClass != null? byteArrayClass : (byteArrayClass = loadClass("[B"))) });
            // ping is looked up on MxRemotableServiceIfc, not MxDTFIfc, so that interface must
            // declare a no-argument ping().
            $method_ping_4 = (remotableServiceIfcClass != null? remotableServiceIfcClass : (remotableServiceIfcClass = loadClass("com.hp.mx.utilities.rmi.MxRemotableServiceIfc"))).getMethod("ping", new Class[0]);
            $method_runATool_5 = (mxDTFIfcClass != null? mxDTFIfcClass : (mxDTFIfcClass = loadClass("com.hp.mx.dtf.MxDTFIfc"))).getMethod("runATool", new Class[] { (runnableCommandTaskClass != null? runnableCommandTaskClass : (runnableCommandTaskClass = loadClass("com.hp.mx.core.taskmanager.MxRunnableCommandTask"))), (dtfJobIfcClass != null? dtfJobIfcClass : (dtfJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxDTFJobIfc"))), long.class, (byteArrayClass != null? byteArrayClass : (byteArrayClass = loadClass("[B"))) });
        } catch (NoSuchMethodException e) {
            // A renamed or removed interface method surfaces as NoSuchMethodError, an Error, so
            // class initialization fails and the stub class cannot be used at all.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    /**
     * The reference is held by RemoteStub as ref and used by every method below; all remote
     * behaviour goes through it.
     */
    public MxDTFImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public void cancelJob(String taskID, long jobId, byte[] signature) throws com.hp.mx.dtf.sshClient.MxInvalidJobIDException, com.hp.mx.exceptions.MxFailedAuthenticationException, RemoteException {
        try {
            // The primitive jobId is boxed to Long because invoke takes Object arguments; the long
            // literal is the per-method hash that RemoteRef.invoke takes and must match what the
            // server side uses for cancelJob.
            ref.invoke(this, $method_cancelJob_0, new Object[] { taskID, new Long(jobId), signature }, 7809616595635085315L);
        } catch (RuntimeException e) {
            // RuntimeException is caught first so unchecked failures pass through unchanged
            // instead of falling into the final Exception clause.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.hp.mx.dtf.sshClient.MxInvalidJobIDException e) {
            // Checked exceptions declared by cancelJob are rethrown as their own types, so callers
            // can catch them directly.
            throw e;
        } catch (com.hp.mx.exceptions.MxFailedAuthenticationException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not in the throws clause, so it is wrapped in
            // UnexpectedException, a RemoteException subclass, which keeps the declared signature.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so the static initializer, which
     * cannot throw checked exceptions, fails with an Error.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public com.hp.mx.core.daemon.MxDaemonDebugIfc getDebugIfc() throws RemoteException {
        try {
            // No arguments are sent, so null is passed; the returned object is cast to
            // MxDaemonDebugIfc.
            return (com.hp.mx.core.daemon.MxDaemonDebugIfc) ref.invoke(this, $method_getDebugIfc_1, null, 5096789827214834096L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public boolean hasPermission() throws RemoteException {
        try {
            // The result arrives boxed as a Boolean and is unwrapped to the primitive return type.
            return ((Boolean) ref.invoke(this, $method_hasPermission_2, null, -6619334900806035355L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void killJob(String taskID, long jobID, byte[] signature) throws com.hp.mx.dtf.sshClient.MxInvalidJobIDException, com.hp.mx.exceptions.MxFailedAuthenticationException, RemoteException {
        try {
            // Same flow as cancelJob with killJob's Method handle and hash; the same two checked
            // exceptions pass through unwrapped.
            ref.invoke(this, $method_killJob_3, new Object[] { taskID, new Long(jobID), signature }, 2502674484277453492L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.hp.mx.dtf.sshClient.MxInvalidJobIDException e) {
            throw e;
        } catch (com.hp.mx.exceptions.MxFailedAuthenticationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public String ping() throws RemoteException {
        try {
            return (String) ref.invoke(this, $method_ping_4, null, -5977121354941433790L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void runATool(com.hp.mx.core.taskmanager.MxRunnableCommandTask self, com.hp.mx.core.taskmanager.MxDTFJobIfc remoteJobIfc, long jobID, byte[] signature) throws com.hp.mx.exceptions.MxFailedAuthenticationException, RemoteException {
        try {
            // Four arguments with jobID boxed to Long; unlike cancelJob and killJob, only
            // MxFailedAuthenticationException passes through among checked exceptions, so any
            // other checked one is wrapped.
            ref.invoke(this, $method_runATool_5, new Object[] { self, remoteJobIfc, new Long(jobID), signature }, 8521494775207744847L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.hp.mx.exceptions.MxFailedAuthenticationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
