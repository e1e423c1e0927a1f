/*
 * Acts as the client-side RMI proxy for AlertControllerIfc. Every interface method puts its
 * arguments into an Object array and passes them to the RemoteRef given at construction, along
 * with a reflected Method and a fixed long method hash. The RemoteRef performs the remote call and
 * returns the reply as an Object, which the method casts to its declared return type; boolean
 * methods also unbox a Boolean. The static initializer resolves each Method once from
 * AlertControllerIfc or MxControllerIfc, so every call depends on that block having completed.
 * Each method rethrows runtime, remote and its declared checked exceptions unchanged, and wraps
 * any other checked exception in UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.DuplicateAlertTypeException;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

public final class AlertControllerImpl_Stub extends RemoteStub implements AlertControllerIfc, Remote {
    /**
     * RemoteStub is Serializable, so a stub passed between JVMs is deserialized against this
     * value; both sides must agree on it or deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    /**
     * Reflected interface methods, one per remote operation, assigned only in the static
     * initializer and read on every call; if that block fails the class never finishes
     * initializing, so no call can see them null.
     */
    private static Method $method_addAlertType_0;
    private static Method $method_addListener_1;
    private static Method $method_getAlertType_2;
    private static Method $method_getListProcessResults_3;
    private static Method $method_getLock_4;
    private static Method $method_getResultString_5;
    private static Method $method_importCfg_6;
    private static Method $method_modifyAlertType_7;
    private static Method $method_performDelete_8;
    private static Method $method_processCfgFileList_9;
    private static Method $method_releaseLock_10;
    private static Method $method_removeAlertType_11;
    private static Method $method_removeListener_12;
    private static Method $method_setOutputPrintWriter_13;
    private static Method $method_showTheMibList_14;
    private static Method $method_showTheTrapList_15;
    /**
     * Cached Class objects for the interfaces and parameter types; each starts null and is filled
     * on first use in the static initializer through class$(), after which later expressions in
     * that block reuse it instead of loading again.
     */
    static Class class$com$hp$mx$core$controllers$AlertControllerIfc;
    static Class class$com$hp$mx$core$daemon$MxTransaction;
    static Class class$com$hp$mx$core$alertmanager$AlertTypeObject;
    static Class class$com$hp$mx$core$controllers$MxControllerIfc;
    static Class class$com$hp$mx$core$event$MxRemoteEventListener;
    static Class class$java$lang$String;
    static Class class$com$hp$mx$core$objectmodel$MxObjectID;
    static Class class$java$io$PrintWriter;

    /**
     * The reference is kept by the superclass and read as super.ref by every method below; apart
     * from it the stub holds no per-instance state, so all calls through one stub share the same
     * reference.
     */
    public AlertControllerImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public final void addAlertType(MxTransaction transaction, AlertTypeObject object) throws DuplicateAlertTypeException, MxInvalidTransactionException, MxObjectPersistenceException, ClassNotFoundException, RemoteException {
        try {
            // The final long is the method hash the server side uses to select the operation; it
            // has to match the server's hash for this signature, so changing the interface method
            // without changing this value would misroute or reject the call.
            super.ref.invoke(this, $method_addAlertType_0, new Object[] {transaction, object}, -3256708849758844648L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (DuplicateAlertTypeException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (ClassNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void addListener(MxRemoteEventListener listener) throws RemoteException {
        try {
            // The listener is the only element of the argument array; the Method used here was
            // resolved from MxControllerIfc, not AlertControllerIfc, but the call path is
            // identical.
            super.ref.invoke(this, $method_addListener_1, new Object[] {listener}, -3990389701516753315L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // Loads a class by name; callers cache the result in the class$ fields.
    static Class class$(String className) {
        try {
            // Called from the static initializer only when a cached class$ field is still null.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked and cannot escape a static initializer, so it
            // becomes NoClassDefFoundError carrying only the message, not the original exception
            // as cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public final AlertTypeObject getAlertType(int id) throws UndefinedAlertTypeException, RemoteException {
        try {
            // invoke takes Objects, so the int is boxed; the Method was resolved with
            // Integer.TYPE, meaning the server sees a primitive int parameter. Example:
            // getAlertType(7) sends new Object[]{Integer 7}.
            return (AlertTypeObject)super.ref.invoke(this, $method_getAlertType_2, new Object[] {new Integer(id)}, -8837601729088998644L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (UndefinedAlertTypeException e) {
            // UndefinedAlertTypeException is the only checked exception this operation declares,
            // so it is the only non-remote checked failure that reaches the caller unwrapped.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final Vector getListProcessResults() throws RemoteException {
        try {
            // No-argument operations pass a null argument array rather than an empty one; the
            // reply is cast to raw Vector, so a reply of another type raises ClassCastException,
            // which the RuntimeException clause rethrows as is.
            return (Vector)super.ref.invoke(this, $method_getListProcessResults_3, (Object[])null, -4361926771828824564L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final boolean getLock() throws RemoteException {
        try {
            // The reply is cast to Boolean and auto-unboxed; a null reply would raise
            // NullPointerException here, which also passes through the RuntimeException clause
            // unchanged.
            return ((Boolean)super.ref.invoke(this, $method_getLock_4, (Object[])null, -5915056453982005004L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final String getResultString() throws RemoteException {
        try {
            // A String reply is returned as is, including null, unlike the boolean methods, which
            // have no way to return one.
            return (String)super.ref.invoke(this, $method_getResultString_5, (Object[])null, 7104592451948617053L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final boolean importCfg(String first, String second) throws RemoteException {
        try {
            // The two strings go in parameter order to match the two String parameters resolved in
            // the static block; swapping them in the array would swap them on the server.
            return ((Boolean)super.ref.invoke(this, $method_importCfg_6, new Object[] {first, second}, -3107772850121438225L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void modifyAlertType(MxTransaction transaction, AlertTypeObject object) throws UndefinedAlertTypeException, MxInvalidTransactionException, MxObjectPersistenceException, ClassNotFoundException, RemoteException {
        try {
            // Same argument layout as addAlertType, but UndefinedAlertTypeException is declared
            // instead of DuplicateAlertTypeException; a different method hash routes it to the
            // separate server method.
            super.ref.invoke(this, $method_modifyAlertType_7, new Object[] {transaction, object}, -5262189816630758203L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (UndefinedAlertTypeException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (ClassNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final boolean performDelete(String name) throws RemoteException {
        try {
            // Single String argument; the result comes back through the same Boolean cast and
            // unboxing as getLock.
            return ((Boolean)super.ref.invoke(this, $method_performDelete_8, new Object[] {name}, 866654159157360507L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final boolean processCfgFileList(String first, String second) throws RemoteException {
        try {
            // Has the same (String, String) parameter types as importCfg, so only the Method
            // object and the method hash distinguish the two calls.
            return ((Boolean)super.ref.invoke(this, $method_processCfgFileList_9, new Object[] {first, second}, 2086971355858117014L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final boolean releaseLock() throws RemoteException {
        try {
            // Like getLock, no arguments and a Boolean reply; the stub keeps no lock state of its
            // own, so matching getLock and releaseLock calls is left to the caller and the server.
            return ((Boolean)super.ref.invoke(this, $method_releaseLock_10, (Object[])null, 4076752956052584925L));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeAlertType(MxTransaction transaction, MxObjectID id) throws AlertPersistenceException, InvalidAlertTypeNameException, UndefinedAlertTypeException, MxInvalidTransactionException, MxInvalidOperationException, MxPersistentDataException, RemoteException {
        try {
            // The second argument is an MxObjectID rather than an AlertTypeObject, matching the
            // parameter types given to getMethod for this operation.
            super.ref.invoke(this, $method_removeAlertType_11, new Object[] {transaction, id}, -7635446148691540654L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (AlertPersistenceException e) {
            throw e;
        } catch (InvalidAlertTypeNameException e) {
            throw e;
        } catch (UndefinedAlertTypeException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxInvalidOperationException e) {
            throw e;
        } catch (MxPersistentDataException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeListener(MxRemoteEventListener listener) throws RemoteException {
        try {
            // Counterpart of addListener, also resolved from MxControllerIfc; the stub keeps no
            // list of listeners, so the call is sent whether or not this listener was added
            // before.
            super.ref.invoke(this, $method_removeListener_12, new Object[] {listener}, 2909321251539056444L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setOutputPrintWriter(PrintWriter writer) throws RemoteException {
        try {
            // The writer is placed in the argument array like any other parameter; how it is
            // carried to the server is left entirely to the RemoteRef.
            super.ref.invoke(this, $method_setOutputPrintWriter_13, new Object[] {writer}, 7900500954039323293L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final Vector showTheMibList() throws RemoteException {
        try {
            // Another null-argument call whose reply is cast to raw Vector; element types are not
            // checked here, so callers cast each element themselves.
            return (Vector)super.ref.invoke(this, $method_showTheMibList_14, (Object[])null, -6066660190423678197L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final Vector showTheTrapList(String name) throws RemoteException {
        try {
            // Takes one String and returns a raw Vector; the reply passes through the same cast
            // and exception rules as showTheMibList.
            return (Vector)super.ref.invoke(this, $method_showTheTrapList_15, new Object[] {name}, -3858450685430205537L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // Resolves the remote interface methods invoked by this stub.
    static {
        try {
            // getMethod finds public methods, inherited ones included, but the parameter Class
            // array must match the interface signature exactly; getAlertType, for example, needs
            // Integer.TYPE, not Integer.class, or the lookup throws NoSuchMethodException.
            $method_addAlertType_0 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("addAlertType", new Class[] {class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$alertmanager$AlertTypeObject != null ? class$com$hp$mx$core$alertmanager$AlertTypeObject : (class$com$hp$mx$core$alertmanager$AlertTypeObject = class$("com.hp.mx.core.alertmanager.AlertTypeObject"))}));
            // addListener and removeListener are looked up on MxControllerIfc, so that interface
            // must declare them with an MxRemoteEventListener parameter or initialization fails.
            $method_addListener_1 = ((class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] {class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener"))}));
            $method_getAlertType_2 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("getAlertType", new Class[] {Integer.TYPE}));
            $method_getListProcessResults_3 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("getListProcessResults", new Class[0]));
            $method_getLock_4 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("getLock", new Class[0]));
            $method_getResultString_5 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("getResultString", new Class[0]));
            // The first operand caches String's Class, so the second operand of the same array
            // reuses it without calling class$ again.
            $method_importCfg_6 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("importCfg", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}));
            $method_modifyAlertType_7 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("modifyAlertType", new Class[] {class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$alertmanager$AlertTypeObject != null ? class$com$hp$mx$core$alertmanager$AlertTypeObject : (class$com$hp$mx$core$alertmanager$AlertTypeObject = class$("com.hp.mx.core.alertmanager.AlertTypeObject"))}));
            $method_performDelete_8 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("performDelete", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}));
            $method_processCfgFileList_9 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("processCfgFileList", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}));
            $method_releaseLock_10 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("releaseLock", new Class[0]));
            $method_removeAlertType_11 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("removeAlertType", new Class[] {class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")), class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID"))}));
            $method_removeListener_12 = ((class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] {class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener"))}));
            $method_setOutputPrintWriter_13 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("setOutputPrintWriter", new Class[] {class$java$io$PrintWriter != null ? class$java$io$PrintWriter : (class$java$io$PrintWriter = class$("java.io.PrintWriter"))}));
            $method_showTheMibList_14 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("showTheMibList", new Class[0]));
            $method_showTheTrapList_15 = ((class$com$hp$mx$core$controllers$AlertControllerIfc != null ? class$com$hp$mx$core$controllers$AlertControllerIfc : (class$com$hp$mx$core$controllers$AlertControllerIfc = class$("com.hp.mx.core.controllers.AlertControllerIfc"))).getMethod("showTheTrapList", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}));
        } catch (NoSuchMethodException e) {
            // Any failed lookup aborts class initialization; NoSuchMethodError is an Error, so it
            // propagates as is, and any later use of the class fails with NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
