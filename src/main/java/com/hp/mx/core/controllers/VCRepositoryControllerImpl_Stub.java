/*
 * Client-side RMI proxy for the VC repository controller. Each interface method packs its
 * arguments into an Object array and forwards them through the inherited RemoteRef to the remote
 * object, together with a reflective Method and a fixed long hash. The static initializer resolves
 * the four Method objects once, when the class loads, and loads the interface and parameter
 * classes on first need through loadClass. Exceptions the interface declares come back unchanged;
 * any other checked exception is wrapped in UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodemanager.MxNode;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Locale;

public final class VCRepositoryControllerImpl_Stub extends RemoteStub implements com.hp.mx.core.controllers.VCRepositoryControllerIfc, Remote {

    private static final long serialVersionUID = 2;

    /**
     * Method handles are filled once by the static block and passed to every matching invoke call
     * below.
     */
    private static Method $method_addListener_0;

    private static Method $method_getVCRMDevInfo_1;

    private static Method $method_removeListener_2;

    private static Method $method_saveDefaultRepository_3;

    /**
     * Class cache fields stay null until loadClass fills them, so a class named several times in
     * the static block is loaded only once.
     */
    static Class controllerIfcClass;

    static Class remoteEventListenerClass;

    static Class vcRepositoryControllerIfcClass;

    static Class mxTransactionClass;

    static Class mxNodeClass;

    static Class localeClass;

    static {
        try {
            // addListener and removeListener are resolved on MxControllerIfc rather than
            // VCRepositoryControllerIfc, so their Method objects name that interface.
            $method_addListener_0 = (controllerIfcClass != null ? controllerIfcClass : (controllerIfcClass = loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] { remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("com.hp.mx.core.event.MxRemoteEventListener")) });
            $method_getVCRMDevInfo_1 = (vcRepositoryControllerIfcClass != null ? vcRepositoryControllerIfcClass : (vcRepositoryControllerIfcClass = loadClass("com.hp.mx.core.controllers.VCRepositoryControllerIfc"))).getMethod("getVCRMDevInfo", new Class[] { mxTransactionClass != null ? mxTransactionClass : (mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) });
            $method_removeListener_2 = (controllerIfcClass != null ? controllerIfcClass : (controllerIfcClass = loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] { remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("com.hp.mx.core.event.MxRemoteEventListener")) });
            // The parameter types must stay in this order (transaction, node, locale), because
            // saveDefaultRepository builds its argument array in the same order.
            $method_saveDefaultRepository_3 = (vcRepositoryControllerIfcClass != null ? vcRepositoryControllerIfcClass : (vcRepositoryControllerIfcClass = loadClass("com.hp.mx.core.controllers.VCRepositoryControllerIfc"))).getMethod("saveDefaultRepository", new Class[] { mxTransactionClass != null ? mxTransactionClass : (mxTransactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")), mxNodeClass != null ? mxNodeClass : (mxNodeClass = loadClass("com.hp.mx.core.nodemanager.MxNode")), localeClass != null ? localeClass : (localeClass = loadClass("java.util.Locale")) });
        } catch (NoSuchMethodException e) {
            // If a method is missing, class initialization fails with an Error, and the class
            // cannot be used afterwards.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * RemoteStub keeps this reference as ref, and every call below goes through it.
     */
    public VCRepositoryControllerImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    public void addListener(MxRemoteEventListener $param_MxRemoteEventListener_1) throws RemoteException {
        try {
            // The call blocks until the remote side returns; the long constant is the method hash
            // handed to RemoteRef.invoke alongside $method_addListener_0.
            ref.invoke(this, $method_addListener_0, new Object[] { $param_MxRemoteEventListener_1 }, -3990389701516753315L);
        } catch (RuntimeException e) {
            // RuntimeException and RemoteException must be caught before Exception, or they would
            // be wrapped in UnexpectedException.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Converts ClassNotFoundException into an Error, because a static initializer cannot throw
     * checked exceptions.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public List getVCRMDevInfo(MxTransaction $param_MxTransaction_1) throws MxInvalidTransactionException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getVCRMDevInfo_1, new Object[] { $param_MxTransaction_1 }, -1751986693436716586L);
            // If the result is not a List, the ClassCastException falls into the RuntimeException
            // catch and is rethrown as is.
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            // MxInvalidTransactionException is declared by the interface, so it reaches the caller
            // unwrapped.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeListener(MxRemoteEventListener $param_MxRemoteEventListener_1) throws RemoteException {
        try {
            ref.invoke(this, $method_removeListener_2, new Object[] { $param_MxRemoteEventListener_1 }, 2909321251539056444L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void saveDefaultRepository(MxTransaction $param_MxTransaction_1, MxNode $param_MxNode_2, Locale $param_Locale_3) throws MxInvalidTransactionException, RemoteException {
        try {
            // The argument order matches the parameter types resolved for
            // $method_saveDefaultRepository_3.
            ref.invoke(this, $method_saveDefaultRepository_3, new Object[] { $param_MxTransaction_1, $param_MxNode_2, $param_Locale_3 }, -2432037775425933381L);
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
}
