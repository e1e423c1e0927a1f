/*
 * Client-side RMI proxy for an event dispatcher. A static initializer looks up, once per class
 * load, the reflective Method for each of the five remote operations. Each public method hands
 * that Method, its arguments and a fixed long method hash to the inherited RemoteRef, which
 * carries out the call on the remote object. Runtime and remote exceptions pass through unchanged,
 * while any other checked exception is wrapped in UnexpectedException, since the interface
 * declares only RemoteException.
 */
package com.hp.mx.core.event;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/** 
 * RMI stub class for MxEventSupport; each method forwards the call
 * through the remote reference.
 */

public final class MxEventSupport_Stub extends RemoteStub implements MxEventDispatcher {

	/**
	 * Pins the serialized form's version, so a stub sent from one JVM to another deserializes
	 * against this class.
	 */
	private static final long serialVersionUID = 2;
	
	private static Method $method_addListener_0;
	
	private static Method $method_dispatchEvent_1;
	
	private static Method $method_getEventFilter_2;
	
	private static Method $method_removeListener_3;
	
	private static Method $method_setEventFilter_4;

/**
 * These cached Class fields start null and are filled on first lookup in the static block; for
 * example, MxEventDispatcher is loaded for dispatchEvent and then reused for getEventFilter and
 * setEventFilter.
 */
static Class mxEventNotifierClass;

static Class mxEventListenerClass;

static Class mxEventDispatcherClass;

static Class mxEventClass;

static Class mxEventFilterClass;
	
	static {
		// The parameter types given here must match the interface signatures exactly, or getMethod
		// throws NoSuchMethodException.
		try {
			$method_addListener_0 = (mxEventNotifierClass != null ? mxEventNotifierClass: (mxEventNotifierClass = classForName("com.hp.mx.core.event.MxEventNotifier"))).
								getMethod("addListener", new Class[] { mxEventListenerClass == null? (mxEventListenerClass = classForName("com.hp.mx.core.event.MxEventListener")):mxEventListenerClass});
			
			$method_dispatchEvent_1 = (mxEventDispatcherClass != null ? mxEventDispatcherClass: (mxEventDispatcherClass = classForName("com.hp.mx.core.event.MxEventDispatcher"))).
				getMethod("dispatchEvent", new Class[] { mxEventClass == null? (mxEventClass = classForName("com.hp.mx.core.event.MxEvent")):mxEventClass});
			
			$method_getEventFilter_2 = (mxEventDispatcherClass != null ? mxEventDispatcherClass: (mxEventDispatcherClass = classForName("com.hp.mx.core.event.MxEventDispatcher"))).
				getMethod("getEventFilter", new Class[] {});
			
			$method_removeListener_3 = (mxEventNotifierClass != null ? mxEventNotifierClass: (mxEventNotifierClass = classForName("com.hp.mx.core.event.MxEventNotifier"))).
								getMethod("removeListener", new Class[] { mxEventListenerClass == null? (mxEventListenerClass = classForName("com.hp.mx.core.event.MxEventListener")):mxEventListenerClass});
			
			$method_setEventFilter_4 = (mxEventDispatcherClass != null ? mxEventDispatcherClass: (mxEventDispatcherClass = classForName("com.hp.mx.core.event.MxEventDispatcher"))).
								getMethod("setEventFilter", new Class[] { mxEventFilterClass == null? (mxEventFilterClass = classForName("com.hp.mx.core.event.MxEventFilter")):mxEventFilterClass});
		} catch (NoSuchMethodException e) {
			// A failed lookup becomes an Error, so class initialization fails and no stub of this
			// class can be used.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}
	
  public MxEventSupport_Stub(RemoteRef ref) {
		super(ref);
	}

  public void addListener(MxEventListener mxeventlistener0) throws RemoteException {
		try {
			// The hash identifies the remote method and is sent together with the Method; it has
			// to agree with the one the receiving side expects for addListener.
			ref.invoke(this, $method_addListener_0, new Object[] { mxeventlistener0 }, -2987529224935584676L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			// A checked exception other than RemoteException cannot be rethrown here, so it is
			// wrapped with the original as its cause.
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This converts the checked ClassNotFoundException into an Error, so the static initializer
	 * can call it without declaring or catching that exception.
	 */
	static Class classForName(String s) {
  	try {
  		return Class.forName(s);
  	}
  	catch (ClassNotFoundException classnotfoundexception) {
  		throw new NoClassDefFoundError(classnotfoundexception.getMessage());
  	}
  }

  public void dispatchEvent(MxEvent mxevent) throws RemoteException {
		try {
			ref.invoke(this, $method_dispatchEvent_1, new Object[] { mxevent }, -6981574123822825635L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

  public MxEventFilter getEventFilter()
		throws RemoteException {
		try {
			// The argument array is null because getEventFilter takes no parameters.
			Object obj = ref.invoke(this, $method_getEventFilter_2, null, -6773266151387054962L);
			// A null result from the remote side is returned as null, and a result of any other
			// type fails this cast with ClassCastException.
			return (MxEventFilter) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

  public void removeListener(MxEventListener mxeventlistener0) throws RemoteException {
		try {
			ref.invoke(this, $method_removeListener_3, new Object[] { mxeventlistener0 }, -2856353412949534309L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

  public void setEventFilter(MxEventFilter mxeventfilter) throws RemoteException {
		try {
			// As in the other methods, the filter argument is passed in a one-element Object array
			// in declared parameter order.
			ref.invoke(this, $method_setEventFilter_4, new Object[] { mxeventfilter }, 2315351879449931811L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

}
