/*
 * Client-side proxy for the WMI proxy controller. Each interface method packs its arguments into
 * an Object array and passes them to the inherited RemoteRef, together with a reflected Method and
 * a fixed long hash; the RemoteRef carries the call to the remote object and returns its result.
 * The static initializer resolves all twelve Method objects once, at class load, and every call
 * reads them afterwards. Results come back as Object and are cast or unboxed to the declared
 * return type. Each method rethrows runtime, remote and its own declared checked exceptions
 * unchanged, and wraps any other checked exception in UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.wmiproxymanager.MxDuplicateWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyOperationException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyName;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * Implements both the controller interface and Remote, so callers can hold it as an
 * MxWMIProxyControllerIfc without knowing the calls cross the network. The final modifier keeps
 * the forwarding behaviour fixed.
 */
public final class MxWMIProxyControllerImpl_Stub
    extends RemoteStub
    implements MxWMIProxyControllerIfc, Remote {
    /**
     * RemoteStub is serializable and instances of this class travel to clients, so this id must
     * match on both ends for the stub to deserialize.
     */
    private static final long serialVersionUID = 2;

    /**
     * One Method per remote operation, numbered 0 to 11. They are written only by the static block
     * and read by the matching method below to tell the RemoteRef which operation is meant.
     */
    private static Method $method_addListener_0;
    private static Method $method_addWMIProxy_1;
    private static Method $method_deleteWMIProxy_2;
    private static Method $method_deleteWMIProxy_3;
    private static Method $method_deleteWMIProxy_4;
    private static Method $method_getWMIProxy_5;
    private static Method $method_getWMIProxy_6;
    private static Method $method_getWMIProxyIDsList_7;
    private static Method $method_getWMIProxyList_8;
    private static Method $method_isDefinedWMIProxyName_9;
    private static Method $method_modifyWMIProxy_10;
    private static Method $method_removeListener_11;

    static {
        try {
            // The listener methods are looked up on MxControllerIfc rather than on
            // MxWMIProxyControllerIfc. getMethod needs them to be public members of that type, or
            // initialization fails.
            $method_addListener_0 = com.hp.mx.core.controllers.MxControllerIfc.class.getMethod("addListener",
                    new Class[] {com.hp.mx.core.event.MxRemoteEventListener.class});
            // Parameter class arrays must list the exact declared types in order. A mismatch
            // raises NoSuchMethodException and stops the class from loading.
            $method_addWMIProxy_1 = com.hp.mx.core.controllers.MxWMIProxyControllerIfc.class.getMethod("addWMIProxy",
                    new Class[] {com.hp.mx.core.daemon.MxTransaction.class, com.hp.mx.core.wmiproxymanager.MxWMIProxy.class});
            // Long.TYPE is the primitive long class, matching deleteWMIProxy(MxTransaction, long)
            // rather than an overload taking a boxed Long.
            $method_deleteWMIProxy_2 = com.hp.mx.core.controllers.MxWMIProxyControllerIfc.class.getMethod("deleteWMIProxy",
                    new Class[] {com.hp.mx.core.daemon.MxTransaction.class, Long.TYPE});
            // The three deleteWMIProxy overloads differ only in their second parameter type: long,
            // MxObjectID or MxWMIProxy. That type is what picks which Method each resolves to.
            $method_deleteWMIProxy_3 = com.hp.mx.core.controllers.MxWMIProxyControllerIfc.class.getMethod("deleteWMIProxy",
                    new Class[] {com.hp.mx.core.daemon.MxTransaction.class, com.hp.mx.core.objectmodel.MxObjectID.class});
            $method_deleteWMIProxy_4 = com.hp.mx.core.controllers.MxWMIProxyControllerIfc.class.getMethod("deleteWMIProxy",
                    new Class[] {com.hp.mx.core.daemon.MxTransaction.class, com.hp.mx.core.wmiproxymanager.MxWMIProxy.class});
            $method_getWMIProxy_5 = com.hp.mx.core.controllers.MxWMIProxyControllerIfc.class.getMethod("getWMIProxy",
                    new Class[] {com.hp.mx.core.daemon.MxTransaction.class, Long.TYPE});
            $method_getWMIProxy_6 = com.hp.mx.core.controllers.MxWMIProxyControllerIfc.class.getMethod("getWMIProxy",
                    new Class[] {com.hp.mx.core.daemon.MxTransaction.class, com.hp.mx.core.objectmodel.MxObjectID.class});
            $method_getWMIProxyIDsList_7 = com.hp.mx.core.controllers.MxWMIProxyControllerIfc.class.getMethod("getWMIProxyIDsList",
                    new Class[] {com.hp.mx.core.daemon.MxTransaction.class});
            $method_getWMIProxyList_8 = com.hp.mx.core.controllers.MxWMIProxyControllerIfc.class.getMethod("getWMIProxyList",
                    new Class[] {com.hp.mx.core.daemon.MxTransaction.class});
            $method_isDefinedWMIProxyName_9 = com.hp.mx.core.controllers.MxWMIProxyControllerIfc.class.getMethod("isDefinedWMIProxyName",
                    new Class[] {com.hp.mx.core.daemon.MxTransaction.class, com.hp.mx.core.wmiproxymanager.MxWMIProxyName.class});
            $method_modifyWMIProxy_10 = com.hp.mx.core.controllers.MxWMIProxyControllerIfc.class.getMethod("modifyWMIProxy",
                    new Class[] {com.hp.mx.core.daemon.MxTransaction.class, com.hp.mx.core.wmiproxymanager.MxWMIProxy.class});
            $method_removeListener_11 = com.hp.mx.core.controllers.MxControllerIfc.class.getMethod("removeListener",
                    new Class[] {com.hp.mx.core.event.MxRemoteEventListener.class});
        } catch (NoSuchMethodException e) {
            // Turning the checked exception into an Error makes the static initializer fail, so
            // later use of the class raises NoClassDefFoundError instead of running with null
            // Method fields.
            throw new NoSuchMethodError(
                "stub class initialization failed");
        }
    }
    /**
     * The RemoteRef is handed to RemoteStub, which keeps it in the protected ref field that every
     * method below invokes through.
     */
    public MxWMIProxyControllerImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public void addListener(MxRemoteEventListener listener)
        throws RemoteException
    {
        try {
            // The long argument is the method hash RMI uses to identify the operation on the
            // server side, so each constant is tied to this exact method signature. Changing the
            // interface signature without changing the hash breaks dispatch.
            ref.invoke(this, $method_addListener_0, new Object[] {listener}, -3990389701516753315L);
        } catch (RuntimeException e) {
            // RuntimeException is caught and rethrown first so unchecked failures from the remote
            // side surface unchanged instead of falling into the Exception branch below.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any checked exception not declared by addListener cannot be thrown directly, so it
            // is wrapped. UnexpectedException is itself a RemoteException and fits the throws
            // clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Adds a WMI proxy within the given transaction. The catch list mirrors the four declared
     * domain exceptions so each reaches the caller as its own type.
     */
    public void addWMIProxy(MxTransaction mxtransaction, MxWMIProxy mxwmiproxy)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateWMIProxyException, MxInvalidWMIProxyOperationException, RemoteException
    {
        try {
            // Both the transaction and the proxy are marshalled as ordinary arguments. No result
            // is expected, so the return value of invoke is ignored.
            ref.invoke(this, $method_addWMIProxy_1, new Object[] {mxtransaction, mxwmiproxy}, -4073218673583222692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (MxDuplicateWMIProxyException e) {
            throw e;
        } catch (MxInvalidWMIProxyOperationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Deletes by a numeric id. Unlike the add operation it can also report
     * MxUndefinedObjectException, which is passed through like the other declared types.
     */
    public void deleteWMIProxy(MxTransaction mxtransaction, long l)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxInvalidWMIProxyOperationException, RemoteException
    {
        try {
            // The primitive long must be boxed to fit the Object array. The remote side unboxes it
            // for the long parameter matched by Long.TYPE.
            ref.invoke(this, $method_deleteWMIProxy_2, new Object[] {mxtransaction, new Long(l)}, -332870840594135467L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (MxUndefinedObjectException e) {
            throw e;
        } catch (MxInvalidWMIProxyOperationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same exception handling as the long overload, but the object is identified by an MxObjectID
     * and dispatched through its own Method and hash.
     */
    public void deleteWMIProxy(MxTransaction mxtransaction, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxInvalidWMIProxyOperationException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteWMIProxy_3, new Object[] {mxtransaction, mxobjectid}, 2001626237703531262L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (MxUndefinedObjectException e) {
            throw e;
        } catch (MxInvalidWMIProxyOperationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteWMIProxy(MxTransaction mxtransaction, MxWMIProxy mxwmiproxy)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxInvalidWMIProxyOperationException, RemoteException
    {
        try {
            // Deletes by passing the whole MxWMIProxy object. The third overload has a distinct
            // hash so the server can tell it apart from the other two.
            ref.invoke(this, $method_deleteWMIProxy_4, new Object[] {mxtransaction, mxwmiproxy}, -158003397814372228L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (MxUndefinedObjectException e) {
            throw e;
        } catch (MxInvalidWMIProxyOperationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Fetches a proxy by numeric id. A missing proxy arrives as MxUndefinedWMIProxyException
     * rather than a null result, when the remote side throws it.
     */
    public MxWMIProxy getWMIProxy(MxTransaction mxtransaction, long l)
        throws MxInvalidTransactionException, MxUndefinedWMIProxyException, RemoteException
    {
        try {
            Object objResult = ref.invoke(this, $method_getWMIProxy_5, new Object[] {mxtransaction, new Long(l)}, 91124018629007268L);
            // invoke returns Object, so the result is cast. A null reply stays null, and a reply
            // of another type would raise ClassCastException, which the RuntimeException branch
            // rethrows.
            return (MxWMIProxy) objResult;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxUndefinedWMIProxyException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxWMIProxy getWMIProxy(MxTransaction mxtransaction, MxObjectID mxobjectid)
        throws MxInvalidTransactionException, MxUndefinedWMIProxyException, RemoteException
    {
        try {
            // Same lookup keyed by MxObjectID instead of a long; the argument needs no boxing
            // because it is already an object.
            Object objResult = ref.invoke(this, $method_getWMIProxy_6, new Object[] {mxtransaction, mxobjectid}, 13876086807629827L);
            return (MxWMIProxy) objResult;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxUndefinedWMIProxyException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns an untyped List, so element types are not checked here and callers must cast the
     * entries themselves.
     */
    public List getWMIProxyIDsList(MxTransaction mxtransaction)
        throws MxInvalidTransactionException, RemoteException
    {
        try {
            Object objResult = ref.invoke(this, $method_getWMIProxyIDsList_7, new Object[] {mxtransaction}, 6913040570810442859L);
            // The cast only checks that the reply implements List; it does not check what the list
            // holds.
            return (java.util.List) objResult;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getWMIProxyList(MxTransaction mxtransaction)
        throws MxInvalidTransactionException, RemoteException
    {
        try {
            // Same pattern as the ids list but for the full proxy list, with its own Method and
            // hash.
            Object objResult = ref.invoke(this, $method_getWMIProxyList_8, new Object[] {mxtransaction}, -6416346842802379600L);
            return (java.util.List) objResult;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Checks whether a proxy name is already defined within the transaction, for example before
     * adding or renaming a proxy.
     */
    public boolean isDefinedWMIProxyName(MxTransaction mxtransaction, MxWMIProxyName mxwmiproxyname)
        throws MxInvalidTransactionException, RemoteException
    {
        try {
            Object objResult = ref.invoke(this, $method_isDefinedWMIProxyName_9, new Object[] {mxtransaction, mxwmiproxyname}, 2777185057006592983L);
            // A primitive boolean result comes back from invoke boxed as a Boolean, so it is cast
            // and then unwrapped to the primitive.
            return ((Boolean)objResult).booleanValue();

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares the widest set of domain exceptions in this class: duplicate, invalid,
     * invalid-operation and undefined proxy errors, plus transaction and persistence failures.
     * Each one is listed below so it is not wrapped.
     */
    public void modifyWMIProxy(MxTransaction mxtransaction, MxWMIProxy mxwmiproxy)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateWMIProxyException, MxInvalidWMIProxyException, MxInvalidWMIProxyOperationException, MxUndefinedWMIProxyException, RemoteException
    {
        try {
            // Like add and delete, modify returns nothing, so only the exception path carries
            // information back to the caller.
            ref.invoke(this, $method_modifyWMIProxy_10, new Object[] {mxtransaction, mxwmiproxy}, -7777431079551542921L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (MxDuplicateWMIProxyException e) {
            throw e;
        } catch (MxInvalidWMIProxyException e) {
            throw e;
        } catch (MxInvalidWMIProxyOperationException e) {
            throw e;
        } catch (MxUndefinedWMIProxyException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Counterpart of addListener, resolved on MxControllerIfc as well. Only remote and runtime
     * failures pass through unchanged.
     */
    public void removeListener(MxRemoteEventListener listener)
        throws RemoteException
    {
        try {
            // The listener is sent as an argument. Whether the server matches it against the one
            // given to addListener depends on the remote implementation.
            ref.invoke(this, $method_removeListener_11, new Object[] {listener}, 2909321251539056444L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
