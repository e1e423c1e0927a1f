/*
 * Client-side RMI proxy for DcControllerIfc. Each call is forwarded over the remote reference
 * inherited from RemoteStub. A static block resolves one reflective Method per remote operation
 * once, at class load. Every method then packs its arguments and passes the matching Method and a
 * fixed hash to ref.invoke. RuntimeException and RemoteException pass through unchanged, as do the
 * exceptions each method declares; any other checked exception is wrapped.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class DcControllerImpl_Stub
    extends RemoteStub
    implements DcControllerIfc, Remote
{
    /**
     * Instances are serialized to clients, so the side that writes a stub and the side that reads
     * it must agree on this value.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Written only by the static block and read-only afterwards; each handle tells ref.invoke
     * which remote operation to run.
     */
    private static Method $method_addListener_0;
    private static Method $method_removeListener_1;
    private static Method $method_setNodeDeleted_2;
    private static Method $method_startDataCollection_3;

    static {
        // If any lookup fails, class initialization fails and the stub class cannot be used at
        // all, rather than failing later on a single call.
        try {
            $method_addListener_0 = Class.forName("com.hp.mx.core.tools.datacollection.rmi.DxControllerIfc").getMethod("addListener", Class.forName("com.hp.mx.core.event.MxRemoteEventListener"));
            $method_removeListener_1 = Class.forName("com.hp.mx.core.tools.datacollection.rmi.DxControllerIfc").getMethod("removeListener", Class.forName("com.hp.mx.core.event.MxRemoteEventListener"));
            $method_setNodeDeleted_2 = Class.forName("com.hp.mx.core.tools.datacollection.rmi.DcControllerIfc").getMethod("setNodeDeleted", Class.forName("com.hp.mx.core.tools.datacollection.rmi.DcTransaction"), Class.forName("java.lang.String") );
            $method_startDataCollection_3 = Class.forName("com.hp.mx.core.tools.datacollection.rmi.DcControllerIfc").getMethod("startDataCollection", Class.forName("com.hp.mx.core.tools.datacollection.rmi.DcTransaction"), Class.forName("com.hp.mx.core.tools.datacollection.detached.DcParameters") );
        }
        catch (NoSuchMethodException e) {
            throw new NoSuchMethodError("stub class initialization failed");
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // constructors
    public DcControllerImpl_Stub(RemoteRef ref) {
        // The reference is kept by RemoteStub as ref and carries every call below.
        super(ref);
    }

    // methods from remote interfaces

    // implementation of addListener(MxRemoteEventListener)
    public void addListener(MxRemoteEventListener $param_MxRemoteEventListener_1)
        throws RemoteException
    {
        try {
            // Arguments go in declared order inside an Object array. The long constant is the
            // method hash that the receiving side uses to pick the operation, so it must match the
            // receiver's hash for the same signature.
            ref.invoke(this, $method_addListener_0, new Object[] {$param_MxRemoteEventListener_1}, -3990389701516753315L);
        }
        catch (RuntimeException e) {
            // Unchecked failures raised remotely or during transport reach the caller unchanged.
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            // The interface declares only RemoteException here, so any other checked exception is
            // wrapped to satisfy the signature.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of removeListener(MxRemoteEventListener)
    public void removeListener(MxRemoteEventListener $param_MxRemoteEventListener_1)
        throws RemoteException
    {
        try {
            ref.invoke(this, $method_removeListener_1, new Object[] {$param_MxRemoteEventListener_1}, 2909321251539056444L);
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

    // implementation of setNodeDeleted(DcTransaction, String)
    public void setNodeDeleted(DcTransaction $param_DcTransaction_1, String $param_String_2)
        throws DcInvalidTransactionException, RemoteException
    {
        try {
            // The transaction must come before the node string, matching the parameter order
            // resolved in the static block.
            ref.invoke(this, $method_setNodeDeleted_2, new Object[] {$param_DcTransaction_1, $param_String_2}, -1007185075895850062L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (DcInvalidTransactionException e) {
            // This catch must come before the general Exception catch, so callers can handle an
            // invalid transaction directly instead of receiving an UnexpectedException.
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // implementation of startDataCollection(DcTransaction, DcParameters)
    public void startDataCollection(DcTransaction $param_DcTransaction_1, DcParameters $param_DcParameters_2)
        throws DcInvalidTransactionException, RemoteException
    {
        try {
            // Forwards the transaction and parameters in that order and relies on the same hash
            // rule as the other calls.
            ref.invoke(this, $method_startDataCollection_3, new Object[] {$param_DcTransaction_1, $param_DcParameters_2}, 4798767515023049256L);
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
