/*
 * Client-side RMI proxy for remote tracer control. It forwards each MxDaemonDebugIfc call through
 * the inherited RemoteRef, using a Method handle resolved at class load and a fixed long hash per
 * method. Primitive arguments and results are boxed and unboxed around the Object-based invoke
 * call, and no-argument methods pass null instead of an argument array. Declared exceptions
 * propagate unchanged; other checked exceptions become UnexpectedException.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxInvalidTracerNameException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MxDaemonDebugImpl_Stub extends RemoteStub implements MxDaemonDebugIfc, Remote {

    private static final long serialVersionUID = 2;

    /**
     * The six Method handles are set once by the static initializer and then only read.
     */
    private static Method $method_enableTracer_0;

    private static Method $method_isTracerOn_1;

    private static Method $method_listTracers_2;

    private static Method $method_resetIndent_3;

    private static Method $method_traceOff_4;

    private static Method $method_traceOn_5;

    /**
     * Class cache fields are null until loadClass fills them on first use in the static block.
     */
    static Class daemonDebugIfcClass;

    static Class stringClass;

    static {
        try {
            // boolean.class needs no loading; the matching argument is boxed to Boolean when
            // enableTracer runs.
            $method_enableTracer_0 = (daemonDebugIfcClass != null?daemonDebugIfcClass:(daemonDebugIfcClass = loadClass("com.hp.mx.core.daemon.MxDaemonDebugIfc"))).getMethod("enableTracer", new Class[] { stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")), boolean.class });
            $method_isTracerOn_1 = (daemonDebugIfcClass != null?daemonDebugIfcClass:(daemonDebugIfcClass = loadClass("com.hp.mx.core.daemon.MxDaemonDebugIfc"))).getMethod("isTracerOn", new Class[] { stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")) });
            // An empty parameter array selects the no-argument overload of each of the last four
            // methods.
            $method_listTracers_2 = (daemonDebugIfcClass != null?daemonDebugIfcClass:(daemonDebugIfcClass = loadClass("com.hp.mx.core.daemon.MxDaemonDebugIfc"))).getMethod("listTracers", new Class[] {  });
            $method_resetIndent_3 = (daemonDebugIfcClass != null?daemonDebugIfcClass:(daemonDebugIfcClass = loadClass("com.hp.mx.core.daemon.MxDaemonDebugIfc"))).getMethod("resetIndent", new Class[] {  });
            $method_traceOff_4 = (daemonDebugIfcClass != null?daemonDebugIfcClass:(daemonDebugIfcClass = loadClass("com.hp.mx.core.daemon.MxDaemonDebugIfc"))).getMethod("traceOff", new Class[] {  });
            $method_traceOn_5 = (daemonDebugIfcClass != null?daemonDebugIfcClass:(daemonDebugIfcClass = loadClass("com.hp.mx.core.daemon.MxDaemonDebugIfc"))).getMethod("traceOn", new Class[] {  });
        } catch (NoSuchMethodException e) {
            // A missing interface method aborts class initialization with an Error, so no stub of
            // this class can be created.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The RemoteRef is stored by RemoteStub and used by every forwarding method.
     */
    public MxDaemonDebugImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the static initializer can propagate
     * it without a checked clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public void enableTracer(String $param_String_1, boolean $param_boolean_2) throws MxInvalidTracerNameException, RemoteException {
        try {
            // The boolean must be boxed, because invoke takes an Object array.
            ref.invoke(this, $method_enableTracer_0, new Object[] { $param_String_1, new Boolean($param_boolean_2) }, -3828389764536837799L);
        } catch (RuntimeException e) {
            // The specific catches come before Exception so that runtime, remote and tracer-name
            // exceptions are not wrapped.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTracerNameException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isTracerOn(String $param_String_1) throws MxInvalidTracerNameException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_isTracerOn_1, new Object[] { $param_String_1 }, -6764029063583762561L);
            // The remote result arrives as a Boolean and is unboxed; a null result raises
            // NullPointerException, which the RuntimeException catch rethrows.
            return ((Boolean) $result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTracerNameException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String[] listTracers() throws RemoteException {
        try {
            // null stands for "no arguments" here, matching the empty parameter list resolved for
            // listTracers.
            Object $result = ref.invoke(this, $method_listTracers_2, null, 6548522889132163250L);
            // The cast expects the String array produced on the remote side; a mismatch surfaces
            // as a rethrown ClassCastException.
            return ((String[]) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void resetIndent() throws RemoteException {
        try {
            // This is a void call, so the invoke result is discarded and only exceptions reach the
            // caller.
            ref.invoke(this, $method_resetIndent_3, null, 5991956938531513958L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void traceOff() throws RemoteException {
        try {
            // Same pattern as resetIndent, with its own Method handle and hash.
            ref.invoke(this, $method_traceOff_4, null, 5247942634448183943L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void traceOn() throws RemoteException {
        try {
            // Same pattern again; only exceptions from the remote call reach the caller.
            ref.invoke(this, $method_traceOn_5, null, 1324069786249922302L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
