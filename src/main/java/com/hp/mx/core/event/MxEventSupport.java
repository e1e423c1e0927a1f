package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides the Mx Event Dispatching functionality and abstracts the functionality
 * required to receive, notify and store Mx event listeners.
 * This can be used as Delegate class for standard Event Dispatcher
 */
public class MxEventSupport implements MxEventDispatcher {
  
  private static final String TRACER_NAME = "MxEventSupport";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  
  // collection of local event listeners
  private List myLocalEventListenerList;
  // collection of remote event listeners
  private List myRemoteEventListenerList;
  // Method for filtering event before notifying listeners
  private MxEventFilter myEventFilter;
  
  /**
   * Instantiates a new mx event support.
   */
  public MxEventSupport()
  {
    final String METHOD_NAME = "MxEventSupport()";
    DEBUG.enter(METHOD_NAME);
    // Synchronized lists let add and remove be called from other threads. Iteration still locks
    // each list explicitly, as Collections.synchronizedList requires.
    this.myLocalEventListenerList = Collections.synchronizedList(new ArrayList());
    this.myRemoteEventListenerList = Collections.synchronizedList(new ArrayList());
    DEBUG.exit(METHOD_NAME);
  }
  
  /** 
   * Add an event listener to the list of objects that will be notified of 
   * events.
   * @param listener MxEventListener to be added to the
   *     notification list
   */
  public void addListener(MxEventListener listener)
  {
    final String METHOD_NAME = "addListener(MxEventListener)";
    DEBUG.enter(METHOD_NAME);
    // Routing must match removeListener so that a listener is removed from the list it was added
    // to. Adding the same listener twice gets it notified twice, and one remove drops only one
    // entry.
    if (listener instanceof MxRemoteEventListener) {
      this.myRemoteEventListenerList.add(listener);
    }
    else {
      this.myLocalEventListenerList.add(listener);
    }
    DEBUG.exit(METHOD_NAME);
  }
  
  /** 
   * Remove an event listener from the list of objects that will be
   * notified of events.
   * @param listener MxEventListener to be
   *     removed from the notification list
   */
  public void removeListener(MxEventListener listener)
  {
    final String METHOD_NAME = "removeListener(MxEventListener)";
    DEBUG.enter(METHOD_NAME);
    if (listener instanceof MxRemoteEventListener) {
      this.myRemoteEventListenerList.remove(listener);
    }
    else {
      this.myLocalEventListenerList.remove(listener);
    }
    DEBUG.exit(METHOD_NAME);
  }

  /** 
   * Dispatch the event cast as a super class to this object.
   * @param event whose type will be downcast and dispatched. 
   */
  public void dispatchEvent(MxEvent event)
  {
    final String METHOD_NAME = "dispatchEvent(MxEvent)";
    DEBUG.enter(METHOD_NAME);
    notifyListeners(event);
    DEBUG.exit(METHOD_NAME);
  }

  /** 
   * Get the event filter instance to be used by the notify method 
   * when dispatching events.
   */
  public MxEventFilter getEventFilter()
  {
    return myEventFilter;
  }
  
  /** 
   * Set the event filter instance to be used by the notify method 
   * when dispatching events.
   * @param filter MxEventFilter instance to be used in event filtering.
   */
  public void setEventFilter(MxEventFilter filter)
  {
    final String METHOD_NAME = "setEventFilter()";
    DEBUG.enter(METHOD_NAME);
    // Store the event filter method for later user in notifying events.
    this.myEventFilter = filter;
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * This method provides the functionality to invoke the pluggable 
   * low-level event filter and notify all listeners.
   * @param argEvent The event to be dispatched to all listeners.
   */
  protected synchronized void notifyListeners(MxEvent argEvent)
  {
    // The method is synchronized on this, so dispatches are serialized and each event reaches all
    // listeners before the next one starts. A slow remote listener therefore delays every later
    // event.
    final String METHOD_NAME = "notifyListeners(MxEvent)";
    DEBUG.enter(METHOD_NAME);
    DEBUG.log("Inside thread: " + Thread.currentThread().getName());
    
    // Invoke the low-level event filter implementation -- only if an event filter has been
    // previously specified.
    if (null != this.myEventFilter){
      // The filter may return a replacement event or null. A null result drops the event for every
      // listener.
      argEvent = this.myEventFilter.filterEvent(argEvent);
    }
    
    // If a valid event has not been returned by the filter method then just return
    // without notifying any listeners.
    if(null != argEvent)
    {
      // get all of the local listeners and notify them
      notifyLocalEventListeners(argEvent);
      // get all of the remote listeners and notify them
      notifyRemoteEventListeners(argEvent);
    }
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * This method provides the functionality for local event dispatching.
   * Iterates though the list of local listeners and sends each listener the event.
   * @param argEvent The event to be sent to all listeners.
   */
  private void notifyLocalEventListeners(MxEvent argEvent)
  {
    final String METHOD_NAME = "notifyLocalEventListeners(MxEvent)";
    DEBUG.enter(METHOD_NAME);
    synchronized(this.myLocalEventListenerList){
      // The catch sits outside the loop, so a RemoteException from one local listener skips the
      // remaining local listeners. Any RuntimeException propagates and skips the remote listeners
      // too.
      try
      {
        // Create an iterator out of the collection to dispatch the
        // event to each listener.
        Iterator iter = this.myLocalEventListenerList.iterator();
        // A listener that calls addListener or removeListener from processEvent on this thread
        // changes the list during iteration. The iterator then throws
        // ConcurrentModificationException.
        while(iter.hasNext())
        {
          // Extract the listener from the iterator.
          MxEventListener listener = (MxEventListener) iter.next(); 
          // Send the event to the listener.
          listener.processEvent(argEvent);
        }
      }
      catch(RemoteException e)
      {
        // Should not happen with local listener.
      }
    }
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * This method provides the functionality for remote event dispatching.
   * Iterates though the list of remote listeners and sends each listener the event. 
   * Listeners that fail with a RemoteException are removed from the list.
   * @param argEvent The event to be sent to all remote listeners.
   */
  private void notifyRemoteEventListeners(MxEvent argEvent)
  {
    final String METHOD_NAME = "notifyRemoteEventListeners(MxEvent)";
    DEBUG.enter(METHOD_NAME);
    
    synchronized(this.myRemoteEventListenerList){
      // Create an iterator out of the collection to dispatch the
      // event to each listener.
      Iterator iter = this.myRemoteEventListenerList.iterator();
      MxRemoteEventListener listener;
      while(iter.hasNext())
      {
        // The try sits inside the loop, so one failed remote listener is dropped and the rest are
        // still notified. Removal goes through the iterator so that iteration can continue.
        try
        {
          // Extract the listener from the iterator.
          listener = (MxRemoteEventListener) iter.next();
          // Send the event to the listener.
          listener.processEvent(argEvent);
        }
        catch(RemoteException e)
        {
          // Remove the dead listener from the list.
          iter.remove();
        }
      }
    }
    DEBUG.exit(METHOD_NAME);
  }
}
