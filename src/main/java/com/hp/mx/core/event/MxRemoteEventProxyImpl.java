package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Remote Proxy for the MxEventDispatcher remote object.
 */
public class MxRemoteEventProxyImpl extends UnicastRemoteObject 
  implements MxRemoteEventProxyIfc {

  private static final String TRACER_NAME = "MxRemoteEventProxyImpl";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /**
   * Every remote call below delegates to this dispatcher; the one-argument constructor stores the
   * given value unchecked, so a null here makes each call except the constructors fail with a
   * NullPointerException.
   */
  MxEventDispatcher myEventDispatcher = null;

  /** 
   * Default constructor; uses a new MxEventSupport as event dispatcher.
   * @throws RemoteException
   */
  public MxRemoteEventProxyImpl() throws RemoteException {
    String METHOD_NAME = "MxRemoteEventProxyImpl()";
    DEBUG.enter(METHOD_NAME);
    // The default dispatcher is a plain MxEventSupport, so events reaching this proxy are
    // dispatched on the RMI call thread before the remote call returns.
    myEventDispatcher = new MxEventSupport();
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Constructor with event dispatcher argument.
   * @param manager The event dispatcher for the remote proxy to use.
   * @throws RemoteException
   */
  public MxRemoteEventProxyImpl(MxEventDispatcher manager) throws RemoteException {
    String METHOD_NAME = "MxRemoteEventProxyImpl(MxEventDispatcher)";
    DEBUG.enter(METHOD_NAME);
    // The proxy does not copy the dispatcher; listeners and filters set through this proxy change
    // the shared dispatcher, and other holders see the change.
    myEventDispatcher = manager;
    DEBUG.exit(METHOD_NAME);
  }

  /** 
   * Process the event with this event dispatcher proxy.
   * 
   * @param event The event to be processed.
   * @throws RemoteException
   */
  public void processEvent(MxEvent event) throws RemoteException {
    String METHOD_NAME = "processEvent(MxEvent)";
    DEBUG.enter(METHOD_NAME);
    // Remote processEvent is routed through dispatchEvent, so an event arriving as a listener
    // callback is redispatched to this dispatcher's own listeners.
    dispatchEvent(event);
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Convenience method for adding a listener.
   * 
   * @param listener The new listener to be added to this notifier's collection.
   */
  public void addListener(MxEventListener listener) throws RemoteException {
    String METHOD_NAME = "addListener(MxEventListener)";
    DEBUG.enter(METHOD_NAME);
    myEventDispatcher.addListener(listener);
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Removes a listener from the underlying event dispatcher.
   * 
   * @param listener The listener to be removed.
   */
  public void removeListener(MxEventListener listener) throws RemoteException {
	    String METHOD_NAME = "removeListener(MxEventListener listener)";
	    DEBUG.enter(METHOD_NAME);
	    myEventDispatcher.removeListener(listener);
	    DEBUG.exit(METHOD_NAME);
  }
  
  /** 
   * Dispatch this event.
   * 
   * @param event The event to be dispatched.
   */
  public void dispatchEvent(MxEvent event) throws RemoteException {
    String METHOD_NAME = "dispatchEvent(MxEvent)";
    DEBUG.enter(METHOD_NAME);
    myEventDispatcher.dispatchEvent(event);
    DEBUG.exit(METHOD_NAME);
  }


  /**
   * Convenience method for setting an event filter.
   * 
   * @param filter The new filter for this dispatcher.
   * @see MxEventDispatcher#setEventFilter(MxEventFilter)
   * @see MxEventFilter
   */
  public void setEventFilter(MxEventFilter filter) throws RemoteException {
    String METHOD_NAME = "setEventFilter(MxEventFilter)";
    DEBUG.enter(METHOD_NAME);
    myEventDispatcher.setEventFilter(filter);
    DEBUG.exit(METHOD_NAME);
  }

  /** 
   * Get the event filter of the underlying event dispatcher.
   * @return the current event filter
   */
  public MxEventFilter getEventFilter() throws RemoteException {
    // Unlike the other methods this one is not traced; the filter is returned to the remote caller
    // as the RMI result.
    return myEventDispatcher.getEventFilter();
  }
}
