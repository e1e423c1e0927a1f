package com.hp.mx.core.event;

import java.rmi.RemoteException;

/**
 * Base interface that specifies methods for objects 
 * that will dispatch events.
 */
public interface MxEventDispatcher extends MxEventNotifier {


  /**
   * Dispatch the event cast as a super class to this object.
   * @param event whose type will be downcast and dispatched. 
   * @throws RemoteException if remote access to this dispatcher fails.
   */
 public void dispatchEvent(MxEvent event) throws RemoteException;

  /**
   * Set the event filter instance to be used by the notify method 
   * when dispatching events.
   * @param filter MxEventFilter instance to be used in event filtering.
   * @throws RemoteException if remote access to this dispatcher fails.
   */
 public void setEventFilter(MxEventFilter filter) throws RemoteException;

 /**
  * Get the event filter instance to be used by the notify method 
  * when dispatching events.
  * @throws RemoteException if remote access to this dispatcher fails.
  */
public MxEventFilter getEventFilter() throws RemoteException;
}
