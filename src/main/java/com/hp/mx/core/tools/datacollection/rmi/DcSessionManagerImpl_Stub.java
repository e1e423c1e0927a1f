/*
 * Client-side proxy for DcSessionManagerIfc. Each interface call is forwarded through the
 * RemoteRef given at construction: arguments are packed into an Object array and the result is
 * cast back to the declared return type. A static initializer looks up the nine reflective Method
 * objects once per class load, and every call passes its cached Method plus a fixed long to
 * RemoteRef.invoke. Each method sorts exceptions the same way: runtime and remote failures and the
 * declared checked exceptions pass through, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements both the business interface and the Remote marker, so instances can be handed out
 * wherever a DcSessionManagerIfc is expected.
 */
public final class DcSessionManagerImpl_Stub
extends RemoteStub
implements DcSessionManagerIfc, Remote {
    /**
     * Fixes the serialization version of the stub; a stream holding a stub can only be read back
     * by a class declaring the same value.
     */
    private static final long serialVersionUID = 2;
    /**
     * These Method fields are filled once by the static initializer and shared by all instances;
     * nothing in this class reassigns them later, and every invoke call depends on them being set.
     */
    private static Method $method_addListener_0 = null;
    private static Method $method_blockUntilSetupComplete_1 = null;
    private static Method $method_getDcControllerIfc_2 = null;
    private static Method $method_getDebugIfc_3 = null;
    private static Method $method_getLeasePeriod_4 = null;
    private static Method $method_getSession_5 = null;
    private static Method $method_removeListener_6 = null;
    private static Method $method_removeSession_7 = null;
    private static Method $method_renewLease_8 = null;
    /**
     * Lazily filled caches of Class objects: the first null check loads the class by name and
     * stores it, and later checks in the initializer reuse the stored value instead of calling
     * Class.forName again.
     */
    static Class class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc;
    static Class class$com$hp$mx$core$event$MxRemoteEventListener;
    static Class class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction;

    static {
        // Each getMethod lookup must name exactly the parameter types the interface declares; any
        // mismatch throws NoSuchMethodException and aborts initialization of the whole class.
        try {
            Class<?> ifcClass;
            // Example of the cache pattern: on first use the field is null, so class$ loads the
            // interface and assigns it; every later lookup below finds it non-null and takes it
            // directly.
            ifcClass = class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc")) : class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc;
            Class[] addListenerParams = new Class[1];
            Class<?> addListenerParamClass;
            addListenerParamClass = class$com$hp$mx$core$event$MxRemoteEventListener == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$event$MxRemoteEventListener = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.event.MxRemoteEventListener")) : class$com$hp$mx$core$event$MxRemoteEventListener;
            addListenerParams[0] = addListenerParamClass;
            $method_addListener_0 = ifcClass.getMethod("addListener", addListenerParams);
            // No-argument methods are looked up with an empty Class array.
            $method_blockUntilSetupComplete_1 = (class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc")) : class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc).getMethod("blockUntilSetupComplete", new Class[0]);
            Class[] getDcControllerIfcParams = new Class[1];
            Class<?> getDcControllerIfcParamClass;
            // getDcControllerIfc, removeSession and renewLease each take a single DcTransaction,
            // loaded here and taken from the cache at the two later lookups.
            getDcControllerIfcParamClass = class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcTransaction")) : class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction;
            getDcControllerIfcParams[0] = getDcControllerIfcParamClass;
            $method_getDcControllerIfc_2 = (class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc")) : class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc).getMethod("getDcControllerIfc", getDcControllerIfcParams);
            $method_getDebugIfc_3 = (class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc")) : class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc).getMethod("getDebugIfc", new Class[0]);
            $method_getLeasePeriod_4 = (class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc")) : class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc).getMethod("getLeasePeriod", new Class[0]);
            $method_getSession_5 = (class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc")) : class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc).getMethod("getSession", new Class[0]);
            Class[] removeListenerParams = new Class[1];
            Class<?> removeListenerParamClass;
            removeListenerParamClass = class$com$hp$mx$core$event$MxRemoteEventListener == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$event$MxRemoteEventListener = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.event.MxRemoteEventListener")) : class$com$hp$mx$core$event$MxRemoteEventListener;
            removeListenerParams[0] = removeListenerParamClass;
            $method_removeListener_6 = (class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc")) : class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc).getMethod("removeListener", removeListenerParams);
            Class[] removeSessionParams = new Class[1];
            Class<?> removeSessionParamClass;
            removeSessionParamClass = class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcTransaction")) : class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction;
            removeSessionParams[0] = removeSessionParamClass;
            $method_removeSession_7 = (class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc")) : class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc).getMethod("removeSession", removeSessionParams);
            Class[] renewLeaseParams = new Class[1];
            Class<?> renewLeaseParamClass;
            renewLeaseParamClass = class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcTransaction")) : class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction;
            renewLeaseParams[0] = renewLeaseParamClass;
            $method_renewLease_8 = (class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc == null ? (DcSessionManagerImpl_Stub.class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc = DcSessionManagerImpl_Stub.class$("com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc")) : class$com$hp$mx$core$tools$datacollection$rmi$DcSessionManagerIfc).getMethod("renewLease", renewLeaseParams);
        }
        catch (NoSuchMethodException e) {
            // Turning the failure into an Error means the class cannot be initialized at all, so
            // no stub runs with a null Method field.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * RemoteStub keeps the reference in the inherited ref field, which every method below uses for
     * its invoke call; the stub has no other per-instance state.
     */
    public DcSessionManagerImpl_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    /**
     * Sends the listener as the only argument and ignores invoke's return value. The long constant
     * is the method hash RemoteRef.invoke uses to identify this operation, and it belongs to this
     * exact signature.
     */
    @Override
    public void addListener(MxRemoteEventListener mxRemoteEventListener) throws RemoteException {
        try {
            MxRemoteEventListener mxRemoteEventListener2 = mxRemoteEventListener;
            this.ref.invoke(this, $method_addListener_0, new Object[]{mxRemoteEventListener2}, -3990389701516753315L);
            return;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            // Any other checked exception is not declared by the interface, so it is wrapped in
            // UnexpectedException, itself a RemoteException and therefore covered by the throws
            // clause. The narrower catches above must come before the catch of Exception, or Java
            // rejects them as unreachable.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public void blockUntilSetupComplete() throws RemoteException {
        try {
            // A no-argument call passes null rather than an empty array for the parameters; the
            // calling thread waits until the remote invocation returns.
            this.ref.invoke(this, $method_blockUntilSetupComplete_1, null, 889349204149136248L);
            return;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Loads a class by name for the static initializer, turning the checked ClassNotFoundException
     * into NoClassDefFoundError so it can be raised from a static block; only the message is
     * carried over.
     */
    static Class class$(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The returned Object is cast to DcControllerIfc. A value of another type would raise
     * ClassCastException, which the RuntimeException catch passes through unchanged.
     */
    @Override
    public DcControllerIfc getDcControllerIfc(DcTransaction dcTransaction) throws DcInvalidTransactionException, RemoteException {
        try {
            DcTransaction dcTransaction2 = dcTransaction;
            return (DcControllerIfc)this.ref.invoke(this, $method_getDcControllerIfc_2, new Object[]{dcTransaction2}, -2997297211459661549L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (DcInvalidTransactionException e) {
            // DcInvalidTransactionException is declared by the interface, so it reaches the caller
            // as is instead of being wrapped.
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public MxDaemonDebugIfc getDebugIfc() throws RemoteException {
        try {
            // The remote reply is returned cast to MxDaemonDebugIfc.
            return (MxDaemonDebugIfc)this.ref.invoke(this, $method_getDebugIfc_3, null, 5096789827214834096L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public long getLeasePeriod() throws RemoteException {
        try {
            // A primitive long result arrives boxed as Long and is unboxed on return, so a null
            // reply would throw NullPointerException here.
            Long leasePeriod = (Long)this.ref.invoke(this, $method_getLeasePeriod_4, null, 205124815489290173L);
            return leasePeriod;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public DcClientSession getSession() throws RemoteException {
        try {
            // The reply is cast to DcClientSession; a null reply is returned as null.
            return (DcClientSession)this.ref.invoke(this, $method_getSession_5, null, -5331937922223882403L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public void removeListener(MxRemoteEventListener mxRemoteEventListener) throws RemoteException {
        try {
            MxRemoteEventListener mxRemoteEventListener2 = mxRemoteEventListener;
            // Mirrors addListener but with its own cached Method and hash.
            this.ref.invoke(this, $method_removeListener_6, new Object[]{mxRemoteEventListener2}, 2909321251539056444L);
            return;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public void removeSession(DcTransaction dcTransaction) throws DcInvalidTransactionException, RemoteException {
        try {
            DcTransaction dcTransaction2 = dcTransaction;
            // Same DcTransaction argument as getDcControllerIfc; a DcInvalidTransactionException
            // thrown remotely is rethrown unchanged by the catch below.
            this.ref.invoke(this, $method_removeSession_7, new Object[]{dcTransaction2}, -178631245981483638L);
            return;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (DcInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public void renewLease(DcTransaction dcTransaction) throws DcInvalidTransactionException, RemoteException {
        try {
            DcTransaction dcTransaction2 = dcTransaction;
            // Forwards the transaction with renewLease's own Method and hash; like removeSession,
            // it returns nothing and lets DcInvalidTransactionException through unwrapped.
            this.ref.invoke(this, $method_renewLease_8, new Object[]{dcTransaction2}, 2082862886173007375L);
            return;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (DcInvalidTransactionException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
