/*
 * Client-side RMI proxy for MxEventNotifier that forwards listener registration and removal to a
 * remote object through the RemoteRef held by the RemoteStub base class. The static initializer
 * looks up both interface Methods by reflection once, when the class loads. Each call then passes
 * its Method, an argument array and a per-method long to ref.invoke. Runtime and remote exceptions
 * reach the caller unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/** This is generated code - do not alter */
public final class MxSessionManager_Stub
    extends RemoteStub
    implements MxEventNotifier
{
    private static final long serialVersionUID = 2;

    private static Method $method_addListener_0;
    private static Method $method_removeListener_1;

    static {
	try {
    Class notifierClass = null;
    Class listenerClass = null;
	    // Each Class local is null on first use, so each ternary loads the class once and the next
	    // statement reuses the loaded Class instead of calling classForName again.
	    $method_addListener_0 = (notifierClass != null ? notifierClass : (notifierClass = classForName("com.hp.mx.core.event.MxEventNotifier"))).getMethod("addListener", new Class[] {(listenerClass != null ? listenerClass : (listenerClass = classForName("com.hp.mx.core.event.MxEventListener")))});
	    $method_removeListener_1 = (notifierClass != null ? notifierClass : (notifierClass = classForName("com.hp.mx.core.event.MxEventNotifier"))).getMethod("removeListener", new Class[] {(listenerClass != null ? listenerClass : (listenerClass = classForName("com.hp.mx.core.event.MxEventListener")))});
	} catch (NoSuchMethodException e) {
	    // Turning a failed lookup into an Error makes class initialization fail, so no stub can
	    // exist whose Method fields are null.
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    // constructors
    public MxSessionManager_Stub(RemoteRef ref) {
	super(ref);
    }


    // methods from remote interfaces

    // implementation of addListener(MxEventListener)
    public void addListener(MxEventListener $param_MxEventListener_1)
	throws RemoteException
    {
	try {
	    // The long is the operation identifier that RemoteRef.invoke takes alongside the Method,
	    // and removeListener passes its own distinct value.
	    ref.invoke(this, $method_addListener_0, new Object[] {$param_MxEventListener_1}, -2987529224935584676L);
	} catch (RuntimeException e) {
	    // RuntimeException and RemoteException are caught before Exception so they pass through
	    // unwrapped; only other checked exceptions become UnexpectedException.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of removeListener(MxEventListener)
    public void removeListener(MxEventListener $param_MxEventListener_1)
	throws RemoteException
    {
	try {
	    ref.invoke(this, $method_removeListener_1, new Object[] {$param_MxEventListener_1}, -2856353412949534309L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * A missing class becomes an unchecked NoClassDefFoundError, which is why the static
     * initializer only has to catch NoSuchMethodException.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
