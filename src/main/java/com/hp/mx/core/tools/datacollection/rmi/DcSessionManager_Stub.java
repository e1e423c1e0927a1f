/*
 * Client-side proxy for MxEventNotifier that forwards listener registration and removal through
 * RemoteRef.invoke. A static initializer resolves both Method objects from MxEventNotifier once
 * per class load, caching the Class objects in static fields. Each call passes its Method, the
 * listener in a one-element array and a fixed method hash. Runtime and remote exceptions pass
 * through unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class DcSessionManager_Stub
extends RemoteStub
implements MxEventNotifier {
    private static final long serialVersionUID = 2;
    private static Method $method_addListener_0 = null;
    private static Method $method_removeListener_1 = null;
    static Class class$com$hp$mx$core$event$MxEventNotifier;
    static Class class$com$hp$mx$core$event$MxEventListener;

    static {
        try {
            Class<?> notifierClass;
            notifierClass = class$com$hp$mx$core$event$MxEventNotifier == null ? (DcSessionManager_Stub.class$com$hp$mx$core$event$MxEventNotifier = DcSessionManager_Stub.class$("com.hp.mx.core.event.MxEventNotifier")) : class$com$hp$mx$core$event$MxEventNotifier;
            Class[] addListenerParams = new Class[1];
            addListenerParams[0] = class$com$hp$mx$core$event$MxEventListener == null ? (DcSessionManager_Stub.class$com$hp$mx$core$event$MxEventListener = DcSessionManager_Stub.class$("com.hp.mx.core.event.MxEventListener")) : class$com$hp$mx$core$event$MxEventListener;
            $method_addListener_0 = notifierClass.getMethod("addListener", addListenerParams);
            // The parameter type for removeListener comes through the same cache, already filled
            // by the addListener lookup above.
            $method_removeListener_1 = (class$com$hp$mx$core$event$MxEventNotifier == null ? (DcSessionManager_Stub.class$com$hp$mx$core$event$MxEventNotifier = DcSessionManager_Stub.class$("com.hp.mx.core.event.MxEventNotifier")) : class$com$hp$mx$core$event$MxEventNotifier).getMethod("removeListener", new Class[]{class$com$hp$mx$core$event$MxEventListener == null ? (DcSessionManager_Stub.class$com$hp$mx$core$event$MxEventListener = DcSessionManager_Stub.class$("com.hp.mx.core.event.MxEventListener")) : class$com$hp$mx$core$event$MxEventListener});
        }
        catch (NoSuchMethodException e) {
            // If either method is missing, class initialization stops, so no instance ever exists
            // with a null Method field.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The reference is kept in the inherited ref field that both methods invoke through.
     */
    public DcSessionManager_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    @Override
    public void addListener(MxEventListener mxEventListener) throws RemoteException {
        try {
            MxEventListener mxEventListener2 = mxEventListener;
            // The long constant identifies this operation to RemoteRef.invoke and belongs to the
            // addListener(MxEventListener) signature.
            this.ref.invoke(this, $method_addListener_0, new Object[]{mxEventListener2}, -2987529224935584676L);
            return;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            // Wrapping keeps the method within its declared RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Converts ClassNotFoundException to NoClassDefFoundError so the static initializer can call
     * it; only the message is kept.
     */
    static Class class$(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    @Override
    public void removeListener(MxEventListener mxEventListener) throws RemoteException {
        try {
            MxEventListener mxEventListener2 = mxEventListener;
            this.ref.invoke(this, $method_removeListener_1, new Object[]{mxEventListener2}, -2856353412949534309L);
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
}
