/*
 * Client-side RMI proxy for MxDTFJobImpl: each MxDTFJobIfc method forwards its call through the
 * RemoteRef held by RemoteStub. It passes a cached reflective Method, the arguments boxed into an
 * Object array and a fixed method hash, then casts or unboxes the reply. The static initializer
 * resolves every Method handle once when the class loads, and each call relies on that having
 * succeeded. Each method rethrows RuntimeException, RemoteException and its own declared checked
 * exceptions unchanged, and wraps any other checked exception in UnexpectedException, so callers
 * only ever see exceptions the method declares or unchecked ones.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

public final class MxDTFJobImpl_Stub extends RemoteStub implements MxDTFJobIfc, Remote {

    /**
     * Serialization version of the stub; a stub serialized with one value can't be deserialized
     * against a class carrying a different one.
     */
    private static final long serialVersionUID = 2;
    /**
     * Reflective handles set by the static initializer and shared by every stub instance; each is
     * handed to ref.invoke to name the interface method being called.
     */
    private static java.lang.reflect.Method $method_cancel_0;

    private static java.lang.reflect.Method $method_execute_1;

    private static java.lang.reflect.Method $method_getJob_2;

    private static java.lang.reflect.Method $method_getJobID_3;

    private static java.lang.reflect.Method $method_getTargetStatus_4;

    private static java.lang.reflect.Method $method_getTargetStatus_5;

    private static java.lang.reflect.Method $method_hasPermission_6;

    private static java.lang.reflect.Method $method_listTargetStatuses_7;

    private static java.lang.reflect.Method $method_processEvent_8;

    private static java.lang.reflect.Method $method_setJobID_9;

    /**
     * Stores the remote reference in the inherited ref field, which every method below calls
     * through.
     */
    public MxDTFJobImpl_Stub(java.rmi.server.RemoteRef in_ref) {
        super(in_ref);
    }

    public void cancel(boolean in0)
            throws MxInvalidJobIDException, MxFailedAuthenticationException,
            java.rmi.RemoteException {
        // RuntimeException is caught first so it passes through as it is instead of being wrapped
        // by the final catch of Exception; the same order holds in every method.
        try {
            // The boolean is boxed because invoke takes its arguments as an Object array.
            ref.invoke(this, $method_cancel_0, new java.lang.Object[] { new java.lang.Boolean(in0) },
                    2881294572453065962L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (MxInvalidJobIDException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Any checked exception cancel does not declare is wrapped in UnexpectedException, a
            // RemoteException subtype, so it can still be thrown from here.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes no arguments, so the argument array is null; MxFailedWebLaunchException and
     * MxFailedAuthenticationException both reach the caller unchanged.
     */
    public void execute() throws MxFailedWebLaunchException, MxFailedAuthenticationException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_execute_1, null, -8626869959499102794L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (MxFailedWebLaunchException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public com.hp.mx.core.jobmanager.MxJob getJob() throws java.rmi.RemoteException {
        try {
            java.lang.Object $result = ref.invoke(this, $method_getJob_2, null, 8217949414641846440L);
            return ((com.hp.mx.core.jobmanager.MxJob)$result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to String; a null job ID stays null through the cast.
     */
    public java.lang.String getJobID() throws java.rmi.RemoteException {
        try {
            java.lang.Object $result = ref.invoke(this, $method_getJobID_3, null, -800568240198621848L);
            return ((java.lang.String)$result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The two getTargetStatus overloads are told apart only by their own Method handles and
     * hashes; this one looks a target up by MxObjectID.
     */
    public com.hp.mx.dtf.MxTargetStatus getTargetStatus(com.hp.mx.core.objectmodel.MxObjectID in0)
            throws com.hp.mx.dtf.MxInvalidTargetException, java.rmi.RemoteException {
        try {
            java.lang.Object $result = ref.invoke(this, $method_getTargetStatus_4, new java.lang.Object[] { in0 },
                    1494753151633095044L);
            return ((com.hp.mx.dtf.MxTargetStatus)$result);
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

    /**
     * String overload, looking a target up by hostname through its own Method handle and hash.
     */
    public com.hp.mx.dtf.MxTargetStatus getTargetStatus(java.lang.String in0)
            throws com.hp.mx.dtf.MxInvalidTargetException, java.rmi.RemoteException {
        try {
            java.lang.Object $result = ref.invoke(this, $method_getTargetStatus_5, new java.lang.Object[] { in0 },
                    950750700715117084L);
            return ((com.hp.mx.dtf.MxTargetStatus)$result);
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

    public boolean hasPermission() throws java.rmi.RemoteException {
        try {
            java.lang.Object $result = ref.invoke(this, $method_hasPermission_6, null, -6619334900806035355L);
            // invoke hands back primitive results boxed, so the Boolean is unboxed before
            // returning.
            return ((java.lang.Boolean)$result).booleanValue();
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public com.hp.mx.dtf.MxTargetStatus[] listTargetStatuses() throws java.rmi.RemoteException {
        try {
            java.lang.Object $result = ref.invoke(this, $method_listTargetStatuses_7, null, 4570340033651832322L);
            // The whole array arrives as one Object and is cast back to MxTargetStatus[].
            return ((com.hp.mx.dtf.MxTargetStatus[])$result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Its Method handle is resolved from MxEventListener rather than MxJobIfc, matching the lookup
     * in the static initializer.
     */
    public void processEvent(com.hp.mx.core.event.MxEvent in0) throws java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_processEvent_8, new java.lang.Object[] { in0 }, -9090865652952364401L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the job ID as the single argument and reads no result.
     */
    public void setJobID(java.lang.String in0) throws java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setJobID_9, new java.lang.Object[] { in0 }, -1340784837604864518L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Class objects cached by the static initializer; each is loaded by the first expression that
     * finds it null and reused by every later lookup.
     */
    static java.lang.Class mxJobIfcClass;
    static java.lang.Class mxObjectIDClass;
    static java.lang.Class stringClass;
    static java.lang.Class mxEventListenerClass;
    static java.lang.Class mxEventClass;

    static {
        // Finds each interface method by name and parameter types; both getTargetStatus lookups
        // use the same name and differ only in MxObjectID versus String.
        try {
            $method_cancel_0 = (mxJobIfcClass != null
                    ? mxJobIfcClass
                    : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("cancel",
                    new java.lang.Class[] { boolean.class });
            $method_execute_1 = (mxJobIfcClass != null
                    ? mxJobIfcClass
                    : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("execute",
                    new java.lang.Class[] {});
            $method_getJob_2 = (mxJobIfcClass != null
                    ? mxJobIfcClass
                    : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getJob",
                    new java.lang.Class[] {});
            $method_getJobID_3 = (mxJobIfcClass != null
                    ? mxJobIfcClass
                    : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("getJobID",
                    new java.lang.Class[] {});
            $method_getTargetStatus_4 = (mxJobIfcClass != null
                    ? mxJobIfcClass
                    : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod(
                    "getTargetStatus", new java.lang.Class[] {
                            mxObjectIDClass != null ? mxObjectIDClass
                                    : (mxObjectIDClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID")) });
            $method_getTargetStatus_5 = (mxJobIfcClass != null
                    ? mxJobIfcClass
                    : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod(
                    "getTargetStatus", new java.lang.Class[] {
                            stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
            $method_hasPermission_6 = (mxJobIfcClass != null
                    ? mxJobIfcClass
                    : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("hasPermission",
                    new java.lang.Class[] {});
            $method_listTargetStatuses_7 = (mxJobIfcClass != null
                    ? mxJobIfcClass
                    : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod(
                    "listTargetStatuses", new java.lang.Class[] {});
            $method_processEvent_8 = (mxEventListenerClass != null
                    ? mxEventListenerClass
                    : (mxEventListenerClass = loadClass("com.hp.mx.core.event.MxEventListener"))).getMethod(
                    "processEvent",
                    new java.lang.Class[] { mxEventClass != null ? mxEventClass
                            : (mxEventClass = loadClass("com.hp.mx.core.event.MxEvent")) });
            $method_setJobID_9 = (mxJobIfcClass != null
                    ? mxJobIfcClass
                    : (mxJobIfcClass = loadClass("com.hp.mx.core.taskmanager.MxJobIfc"))).getMethod("setJobID",
                    new java.lang.Class[] { stringClass != null ? stringClass
                            : (stringClass = loadClass("java.lang.String")) });
        } catch (java.lang.NoSuchMethodException e) {
            // A method the loaded interface lacks makes class initialization fail with this error,
            // so the stub class can't be used at all afterwards.
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the static
     * initializer only has to handle NoSuchMethodException.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

}
