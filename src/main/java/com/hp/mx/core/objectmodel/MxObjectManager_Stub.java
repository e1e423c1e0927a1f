/*
 * Client-side proxy that sends addListener and removeListener calls to a remote object through the
 * RemoteRef kept by RemoteStub. The static initializer looks up both Method objects once, by
 * reflection on MxEventNotifier, and caches the two Class objects in static fields. Each call
 * wraps its listener in a one-element argument array and passes it, with the cached Method and a
 * fixed hash, to ref.invoke. Runtime and remote exceptions pass through unchanged, and any other
 * checked exception is wrapped in UnexpectedException.
 */
package com.hp.mx.core.objectmodel;

import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

// RMI Stub
public final class MxObjectManager_Stub
    extends java.rmi.server.RemoteStub
    implements com.hp.mx.core.event.MxEventNotifier
{
    /**
     * Part of the serialized form, so changing it stops stubs serialized under the old value from
     * deserializing.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Filled once in the static initializer and shared by every instance, so each call skips the
     * reflection lookup.
     */
    private static java.lang.reflect.Method $method_addListener_0;
    
    private static java.lang.reflect.Method $method_removeListener_1;
    
    /**
     * Filled lazily the first time it is null, so the second lookup in the static initializer
     * reuses the first's Class.
     */
    static java.lang.Class mxEventNotifierClass;
    
    static java.lang.Class mxEventListenerClass;
    
    static {
        try {
            // Both methods are looked up on the interface with one MxEventListener parameter, so
            // they must keep exactly that signature there.
            $method_addListener_0 = ((mxEventNotifierClass != null) ? mxEventNotifierClass : (mxEventNotifierClass = classForName("com.hp.mx.core.event.MxEventNotifier"))).getMethod("addListener", new java.lang.Class[] {((mxEventListenerClass != null) ? mxEventListenerClass : (mxEventListenerClass = classForName("com.hp.mx.core.event.MxEventListener")))});
            $method_removeListener_1 = ((mxEventNotifierClass != null) ? mxEventNotifierClass : (mxEventNotifierClass = classForName("com.hp.mx.core.event.MxEventNotifier"))).getMethod("removeListener", new java.lang.Class[] {((mxEventListenerClass != null) ? mxEventListenerClass : (mxEventListenerClass = classForName("com.hp.mx.core.event.MxEventListener")))});
        } catch (java.lang.NoSuchMethodException e) {
            // Throwing an Error here makes class initialization fail, so the stub cannot be used
            // at all if either method is missing.
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }
    
    // constructors
    public MxObjectManager_Stub(java.rmi.server.RemoteRef ref) {
        // The reference is kept by RemoteStub as the field ref, which every remote call below goes
        // through.
        super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of addListener(MxEventListener)
    public void addListener(com.hp.mx.core.event.MxEventListener $param_MxEventListener_1)
        throws java.rmi.RemoteException
    {
        try {
            // The long is the operation-number argument of RemoteRef.invoke, which the server side
            // uses to identify the method, so it must match the remote addListener method.
            ref.invoke(this, $method_addListener_0, new java.lang.Object[] {$param_MxEventListener_1}, -2987529224935584676L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Only RemoteException is declared, so any other checked exception must be wrapped to
            // be thrown.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /* Looks up a class by name. */
    static java.lang.Class classForName(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // Converted to an Error so the static initializer can call this without declaring a
            // checked exception; only the message is kept.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    
    // implementation of removeListener(MxEventListener)
    public void removeListener(com.hp.mx.core.event.MxEventListener $param_MxEventListener_1)
        throws java.rmi.RemoteException
    {
        try {
            // Same path as addListener, with removeListener's own Method and hash.
            ref.invoke(this, $method_removeListener_1, new java.lang.Object[] {$param_MxEventListener_1}, -2856353412949534309L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}
