/*
 * Client-side RMI proxy for MxEventNotifier that turns addListener and removeListener into remote
 * calls through the inherited RemoteRef. The reflective Method objects for both calls are resolved
 * once in the static initializer and reused. Each call sends the listener in a one-element
 * argument array together with a fixed long hash that identifies the method to the server.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MxController_Stub extends RemoteStub implements MxEventNotifier {
  
  
  /**
   * Class objects cached for the reflective lookups below; each is loaded on first use by classFor
   * and reused afterwards.
   */
  static Class mxEventListenerClass = null;
  static Class mxEventNotifierClass = null;
  
  private static final long serialVersionUID = 2;
  
  private static Method addListenerMethod;
  private static Method removeListenerMethod;
  
  static {
    try {
      // If either method is missing from MxEventNotifier, class initialization fails with
      // NoSuchMethodError and the stub cannot be used at all.
      addListenerMethod = (mxEventNotifierClass != null ? mxEventNotifierClass : (mxEventNotifierClass = classFor("com.hp.mx.core.event.MxEventNotifier"))).getMethod("addListener", new Class[] { mxEventListenerClass != null ? mxEventListenerClass : (mxEventListenerClass = classFor("com.hp.mx.core.event.MxEventListener"))});
      removeListenerMethod = (mxEventNotifierClass != null ? mxEventNotifierClass : (mxEventNotifierClass = classFor("com.hp.mx.core.event.MxEventNotifier"))).getMethod("removeListener", new Class[] { mxEventListenerClass != null ? mxEventListenerClass : (mxEventListenerClass = classFor("com.hp.mx.core.event.MxEventListener")) });
    }
    catch (NoSuchMethodException msg) {
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
  
  /**
   * The RemoteRef is kept in the inherited ref field, through which both remote methods invoke.
   */
  public MxController_Stub(RemoteRef ref) { 
    super(ref);
  }
  
  public void addListener(MxEventListener eventlistener)
      throws RemoteException {
    try {
      Object obj[] = {eventlistener};
      // The long hash identifies addListener to the server-side dispatcher.
      ref.invoke(this, addListenerMethod, obj, -2987529224935584676L);
    }
    catch(RuntimeException msg) {
      throw msg;
    }
    catch(RemoteException msg) {
      throw msg;
    }
    catch(Exception msg) {
      // Runtime and remote exceptions are rethrown unchanged, and any other checked exception is
      // wrapped here because the method declares only RemoteException.
      throw new UnexpectedException("undeclared checked exception", msg);
    }
  } // end addListener

  /**
   * Converts a missing class into NoClassDefFoundError, an Error, so it can be thrown from the
   * static initializer without a checked exception.
   */
  static Class classFor(String classname) {
    try {
      return Class.forName(classname);
    }
    catch(ClassNotFoundException msg) {
       throw new NoClassDefFoundError(msg.getMessage());
    }
  }
  
  public void removeListener(MxEventListener eventlistener)
      throws RemoteException {
    try {
      Object obj[] = {eventlistener};
      // Same pattern as addListener, with the hash that identifies removeListener.
      ref.invoke(this, removeListenerMethod, obj, -2856353412949534309L);
    }
    catch(RuntimeException msg) {
      throw msg;
    }
    catch(RemoteException msg) {
      throw msg;
    }
    catch(Exception msg) {
      throw new UnexpectedException("undeclared checked exception", msg);
    }
  } // end removeListener 

} // end MxController_Stub
