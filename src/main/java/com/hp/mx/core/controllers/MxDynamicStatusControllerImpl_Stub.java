/*
 * Client-side proxy for the remote dynamic-status controller: each interface method puts its
 * arguments into an Object array and passes them, with a reflected Method, to the inherited
 * RemoteRef, which makes the call on the server. The static initializer resolves the three shared
 * Method fields once, before any instance can make a call. Exceptions that come back are rethrown
 * unchanged when the method declares them and are wrapped in UnexpectedException otherwise.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MxDynamicStatusControllerImpl_Stub extends RemoteStub implements MxDynamicStatusControllerIfc, Remote {
  private static final long serialVersionUID = 2L;

  private static Method addListenerMethod;
  private static Method getStatusValueForGuidStringMethod;
  private static Method removeListenerMethod;

  public MxDynamicStatusControllerImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  /**
   * Turns a missing class into NoClassDefFoundError, so a lookup failure inside the static
   * initializer surfaces as an Error instead of a checked exception that the initializer cannot
   * declare.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException x) {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }

  public void addListener(MxRemoteEventListener theListener) throws RemoteException {
    try {
      ref.invoke(this, addListenerMethod, new Object[] { theListener }, 
                 -3990389701516753315L);
    }  catch (RuntimeException e) {
      throw e;
    }  catch (RemoteException e) {
      throw e;
    }  catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public int getStatusValueForGuidString(MxTransaction theTransaction, String theDeviceGuid) throws MxInvalidTransactionException, RemoteException {

    try {
      Object result = ref.invoke(this, 
                                 getStatusValueForGuidStringMethod, 
                                 new Object[] { theTransaction, theDeviceGuid },
                                 -921323096181597160L);
      // The server's int result arrives boxed as an Integer and is unboxed here; a result of any
      // other type raises ClassCastException, which the RuntimeException clause rethrows
      // unchanged.
      return ((java.lang.Integer)result).intValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
      throw e;
    } catch (Exception e) {
      // A checked exception that the interface does not declare cannot be thrown directly from
      // this signature, so it is wrapped.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeListener(MxRemoteEventListener theListener) throws RemoteException {
    try {
      ref.invoke(this, removeListenerMethod, new Object[] { theListener },
                 2909321251539056444L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
    
    /**
     * Class caches filled by the static initializer; each is tested for null before loading, so
     * the three lookups reuse classes already loaded.
     */
    static Class controllerIfcClass;
    static Class remoteEventListenerClass;
    static Class dynamicStatusControllerIfcClass;
    static Class transactionClass;
    static Class stringClass;
    
    static {
        try {
            // addListener and removeListener are resolved on MxControllerIfc, the parent
            // interface, while getStatusValueForGuidString comes from MxDynamicStatusControllerIfc
            // with a (MxTransaction, String) parameter list.
            addListenerMethod = (controllerIfcClass!=null?controllerIfcClass:(controllerIfcClass=loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] {remoteEventListenerClass!=null?remoteEventListenerClass:(remoteEventListenerClass = loadClass("com.hp.mx.core.event.MxRemoteEventListener"))});
            getStatusValueForGuidStringMethod = (dynamicStatusControllerIfcClass!=null?dynamicStatusControllerIfcClass:(dynamicStatusControllerIfcClass=loadClass("com.hp.mx.core.controllers.MxDynamicStatusControllerIfc"))).getMethod("getStatusValueForGuidString", new Class[] {transactionClass!=null?transactionClass:(transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")),stringClass!=null?stringClass:(stringClass = loadClass("java.lang.String"))});
            removeListenerMethod = (controllerIfcClass!=null?controllerIfcClass:(controllerIfcClass=loadClass("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] {remoteEventListenerClass!=null?remoteEventListenerClass:(remoteEventListenerClass = loadClass("com.hp.mx.core.event.MxRemoteEventListener"))});
        } catch (NoSuchMethodException e) {
          // A method that cannot be found means the interface does not match this proxy; raising
          // an Error stops the class from initializing instead of leaving the Method fields null.
          throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
