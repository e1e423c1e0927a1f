/*
 * Implements MxEventNotifier on the client as an RMI stub, sending addListener and removeListener
 * to the remote object through the RemoteRef given to the constructor. The static block looks up
 * the interface's two Method objects once, and each call passes the matching one to ref.invoke
 * with its argument and a fixed method hash. Runtime and RemoteException failures propagate
 * unchanged, and any other checked exception is wrapped.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub implementing MxEventNotifier by invoking the remote object.
 *
 * @see com.hp.mx.utilities.rmi.MxRMIUtil
 */

public final class DxController_Stub
    extends RemoteStub
    implements MxEventNotifier
{
    private static final long serialVersionUID = 2;

    /**
     * Shared by every stub instance and resolved once when the class loads.
     */
    private static Method
        $method_addListener_0,
        $method_removeListener_1;

    static {
        try {
            $method_addListener_0 = MxEventNotifier.class.getMethod("addListener", new Class[] {MxEventListener.class});
            $method_removeListener_1 = MxEventNotifier.class.getMethod("removeListener", new Class[] {MxEventListener.class});
        } catch (NoSuchMethodException e) {
            // If the interface lacks either method, class loading fails with an error rather than
            // leaving null Method fields.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    // constructors
    public DxController_Stub(RemoteRef ref) {
	super(ref);
    }

    // methods from remote interfaces

    // implementation of addListener(MxEventListener)
    public void addListener(MxEventListener listener)
	throws RemoteException
    {
        try {
            // The long is the hash the remote side uses to pick the method, so it must stay paired
            // with this Method.
            ref.invoke(this, $method_addListener_0, new Object[] {listener}, -2987529224935584676L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // The interface declares only RemoteException, so other checked failures are wrapped
            // in RemoteException's subclass UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of removeListener(MxEventListener)
    public void removeListener(MxEventListener listener)
	throws RemoteException
    {
        try {
            ref.invoke(this, $method_removeListener_1, new Object[] {listener}, -2856353412949534309L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
