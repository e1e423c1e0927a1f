/*
 * Client-side RMI stub that implements the event dispatcher interface by forwarding each call to a
 * remote object through RemoteRef.invoke. A static initializer resolves the reflected Method
 * objects once, loading the interface classes into shared static fields only when a field is still
 * null. Each forwarding method packs its arguments into an Object array, passes the matching
 * Method and its method hash, and rethrows RuntimeException and RemoteException unchanged. Any
 * other checked exception is wrapped in UnexpectedException.
 */
package com.hp.mx.dtf;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventDispatcher;
import com.hp.mx.core.event.MxEventFilter;
import com.hp.mx.core.event.MxEventListener;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Stub for MxRunningTool
 */

public final class MxRunningTool_Stub 
  extends RemoteStub 
  implements MxEventDispatcher {

  /**
   * For use in rmic generated stubs
   */
  private static final long serialVersionUID = 2L;

  /**
   * Reflected handles shared by all stub instances and filled in by the static block before any
   * call can run.
   */
  private static Method addListenerMethod;
  private static Method dispatchEventMethod;
  private static Method getEventFilterMethod;
  private static Method removeListenerMethod;
  private static Method setEventFilterMethod;

  /**
   * Class caches for the static block; dispatcherClass is loaded once and reused for three
   * lookups, and notifierClass and listenerClass for two each.
   */
  static Class notifierClass, listenerClass, dispatcherClass, eventClass, filterClass;

  static {
    // Both listener methods are looked up on MxEventNotifier, while the dispatch and filter
    // methods come from MxEventDispatcher.
    try {
      addListenerMethod = (notifierClass != null ? notifierClass :
                           (notifierClass = loadClass("com.hp.mx.core.event.MxEventNotifier"))).getMethod("addListener", new Class[] {listenerClass != null ? listenerClass :
                                                                                                                                         (listenerClass = loadClass("com.hp.mx.core.event.MxEventListener"))});
      dispatchEventMethod = (dispatcherClass != null ? dispatcherClass :
                             (dispatcherClass = loadClass("com.hp.mx.core.event.MxEventDispatcher"))).getMethod("dispatchEvent", new Class[] {eventClass != null ? eventClass :
                                                                                                                                                  (eventClass = loadClass("com.hp.mx.core.event.MxEvent"))});
      getEventFilterMethod = (dispatcherClass != null ? dispatcherClass :
                              (dispatcherClass = loadClass("com.hp.mx.core.event.MxEventDispatcher"))).getMethod("getEventFilter", new Class[] {});
      removeListenerMethod = (notifierClass != null ? notifierClass :
                              (notifierClass = loadClass("com.hp.mx.core.event.MxEventNotifier"))).getMethod("removeListener", new Class[] {listenerClass != null ? listenerClass :
                                                                                                                                             (listenerClass = loadClass("com.hp.mx.core.event.MxEventListener"))});
      setEventFilterMethod = (dispatcherClass != null ? dispatcherClass :
                              (dispatcherClass = loadClass("com.hp.mx.core.event.MxEventDispatcher"))).getMethod("setEventFilter", new Class[] {filterClass != null ? filterClass :
                                                                                                                                                 (filterClass = loadClass("com.hp.mx.core.event.MxEventFilter"))});
    } catch (NoSuchMethodException
             e) {
      // Throwing an Error from the static block fails class initialization, so the stub class
      // can't be used at all.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  /**
   * The RemoteRef is kept by RemoteStub as the protected field ref, which every forwarding method
   * uses.
   */
  public MxRunningTool_Stub(RemoteRef ref) {
    super(ref);
  }

  public void addListener(MxEventListener listener) throws RemoteException {
    try {
      // The long value is the method hash that RMI sends with the call to identify the remote
      // method.
      ref.invoke( this, addListenerMethod, 
                  new Object[] { listener },
                  -2987529224935584676L );
    } catch( RuntimeException e ) {
      // Unchecked exceptions and RemoteException pass through as they are, so callers see the
      // remote failure directly.
      throw e;
    } catch( RemoteException e ) {
      throw e;
    } catch( Exception e ) {
      // Checked exceptions that addListener doesn't declare are wrapped, keeping the method's
      // throws clause accurate.
      throw new UnexpectedException( "undeclared checked exception", e );
    }
  }

  /**
   * Turns a ClassNotFoundException into NoClassDefFoundError, so a missing class also fails stub
   * initialization.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public void dispatchEvent(MxEvent event) throws RemoteException {
    try {
      ref.invoke( this, dispatchEventMethod, 
                  new Object[] { event },
                  -6981574123822825635L );
    } catch( RuntimeException e ) {
      throw e;
    } catch( RemoteException e ) {
      throw e;
    } catch( Exception e ) {
      throw new UnexpectedException( "undeclared checked exception", e );
    }
  }

  public MxEventFilter getEventFilter() throws RemoteException {
    try {
      // The method has no parameters, so the argument array is null, and the returned Object is
      // cast to MxEventFilter.
      return (MxEventFilter)ref.invoke( this, getEventFilterMethod, 
                                      null,
                                      -6773266151387054962L );
    } catch( RuntimeException e ) {
      throw e;
    } catch( RemoteException e ) {
      throw e;
    } catch( Exception e ) {
      throw new UnexpectedException( "undeclared checked exception", e );
    }
  }

  public void removeListener(MxEventListener listener) throws RemoteException {
    try {
      // Same pattern as addListener, with removeListener's own Method and hash.
      ref.invoke( this, removeListenerMethod, 
                  new Object[] { listener },
                  -2856353412949534309L );
    } catch( RuntimeException e ) {
      throw e;
    } catch( RemoteException e ) {
      throw e;
    } catch( Exception e ) {
      throw new UnexpectedException( "undeclared checked exception", e );
    }
  }

  public void setEventFilter(MxEventFilter filter) throws RemoteException {
    try {
      // The filter, which may be any object the caller passes, is sent as the single argument.
      ref.invoke( this, setEventFilterMethod, 
                  new Object[] { filter },
                  2315351879449931811L );
    } catch( RuntimeException e ) {
      throw e;
    } catch( RemoteException e ) {
      throw e;
    } catch( Exception e ) {
      throw new UnexpectedException( "undeclared checked exception", e );
    }
  }

}
