/*
 * Client-side RMI proxy for MxRemoteEventProxyIfc: each of its six methods sends its arguments
 * through the inherited RemoteRef to the remote object, then returns the result or rethrows the
 * failure. The static initializer looks up each remote method once by reflection on the interface
 * that declares it (MxEventNotifier, MxEventDispatcher or MxEventListener). It caches those Method
 * objects in static fields that every call reads. The class must therefore initialize before any
 * call. A missing method makes initialization fail with NoSuchMethodError, and a missing class
 * makes it fail with NoClassDefFoundError.
 */
package com.hp.mx.core.event;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MxRemoteEventProxyImpl_Stub
  extends RemoteStub
  implements MxRemoteEventProxyIfc, Remote
{
  private static final long serialVersionUID = 2;
  
  private static Method $method_addListener_0;
  private static Method $method_dispatchEvent_1;
  private static Method $method_getEventFilter_2;
  private static Method $method_processEvent_3;
  private static Method $method_removeListener_4;
  private static Method $method_setEventFilter_5;
  
  // lazily loaded interface classes used to look up the remote methods
  static Class notifierClass;
  static Class listenerClass;
  static Class dispatcherClass;
  static Class eventClass;
  static Class filterClass;
  
  static {
    try {
     // Each class field is loaded only when it is still null, so a type used by several lookups,
     // such as MxEventDispatcher, is loaded once and reused by the lines after it.
     $method_addListener_0 = (notifierClass != null?notifierClass:(notifierClass=loadClass("com.hp.mx.core.event.MxEventNotifier"))).getMethod("addListener", new Class[] {(listenerClass != null?listenerClass:(listenerClass=loadClass("com.hp.mx.core.event.MxEventListener")))});
     $method_dispatchEvent_1 = (dispatcherClass != null?dispatcherClass:(dispatcherClass=loadClass("com.hp.mx.core.event.MxEventDispatcher"))).getMethod("dispatchEvent", new Class[] {(eventClass != null?eventClass:(eventClass=loadClass("com.hp.mx.core.event.MxEvent")))});
     $method_getEventFilter_2 = (dispatcherClass != null?dispatcherClass:(dispatcherClass=loadClass("com.hp.mx.core.event.MxEventDispatcher"))).getMethod("getEventFilter", new Class[] {});
     $method_processEvent_3 = (listenerClass != null?listenerClass:(listenerClass=loadClass("com.hp.mx.core.event.MxEventListener"))).getMethod("processEvent", new Class[] {(eventClass != null?eventClass:(eventClass=loadClass("com.hp.mx.core.event.MxEvent")))});
     $method_removeListener_4 = (notifierClass != null?notifierClass:(notifierClass=loadClass("com.hp.mx.core.event.MxEventNotifier"))).getMethod("removeListener", new Class[] {(listenerClass != null?listenerClass:(listenerClass=loadClass("com.hp.mx.core.event.MxEventListener")))});
     $method_setEventFilter_5 = (dispatcherClass != null?dispatcherClass:(dispatcherClass=loadClass("com.hp.mx.core.event.MxEventDispatcher"))).getMethod("setEventFilter", new Class[] {(filterClass != null?filterClass:(filterClass=loadClass("com.hp.mx.core.event.MxEventFilter")))});
    }
    catch (NoSuchMethodException e) {
      // A static initializer cannot throw a checked exception, so the reflection failure is turned
      // into an Error and the class fails to initialize.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
  
  public MxRemoteEventProxyImpl_Stub(RemoteRef ref)
  {
    super(ref);
  }
  
  public void addListener(MxEventListener listener)
    throws RemoteException
  {
    try
    {
      // The last argument is the method hash that RemoteRef.invoke sends so the server can pick
      // the matching method. It must match the server's method signature, or the call fails.
      this.ref.invoke(this, $method_addListener_0, new Object[] { listener }, -2987529224935584676L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // RuntimeException and RemoteException pass through unchanged. Any other checked exception
      // is wrapped in UnexpectedException, because the interface method declares only
      // RemoteException.
      throw new UnexpectedException("undeclared checked exception", e); } }
  
  /**
   * Turns a missing class into NoClassDefFoundError. The static initializer catches only
   * NoSuchMethodException, so this failure also stops class initialization.
   */
  static Class loadClass(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); } }
  
  public void dispatchEvent(MxEvent event)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_dispatchEvent_1, new Object[] { event }, -6981574123822825635L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public MxEventFilter getEventFilter()
    throws RemoteException
  {
    try
    {
      // The remote method takes no arguments, so null is passed as the argument array. The
      // returned object is cast to MxEventFilter, and a null result passes the cast unchanged.
      Object result = this.ref.invoke(this, $method_getEventFilter_2, null, -6773266151387054962L);
      return (MxEventFilter)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void processEvent(MxEvent event)
    throws RemoteException
  {
    try
    {
      // Uses the Method found on MxEventListener, the interface that declares processEvent, rather
      // than one of the dispatcher interfaces.
      this.ref.invoke(this, $method_processEvent_3, new Object[] { event }, -9090865652952364401L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void removeListener(MxEventListener listener)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeListener_4, new Object[] { listener }, -2856353412949534309L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void setEventFilter(MxEventFilter filter)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setEventFilter_5, new Object[] { filter }, 2315351879449931811L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
