package com.hp.mx.core.event;

import java.rmi.RemoteException;
import java.util.EventListener;

/**
 * Base interface that specifies methods for objects 
 * that listen for events on objects for which they receive notifications.
 * All listener interfaces extend this base interface.
 * Note: Specific listeners should specify 
 * processed methods in their interfaces. 
 *
 */
public interface MxEventListener extends EventListener
{
  /**
   * All listeners must declare a method that will be invoked when an event occurs.
   * @param argEvent argEvent
   * @throws RemoteException RemoteException
   */
  public void processEvent(MxEvent argEvent) throws RemoteException;
}
