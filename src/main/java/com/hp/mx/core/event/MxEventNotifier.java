package com.hp.mx.core.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface defines the listener mgt methods that must be implemented by objects that notify 
 * MxEventListeners.
 */
public interface MxEventNotifier extends Remote 
{
  /**
   * Add a listener of any event type to the list of objects that will be 
   * notified of events.
   * @param listener MxEventListener to be added to the notification list.
   * @throws RemoteException RemoteException if there is a problem communicating with the remote object.
   */
  public void addListener(MxEventListener listener) throws RemoteException;
  
  /**
   * Remove a listener from the notification list.
   * @param listener MxEventListener to be removed from the notification list.
   * @throws RemoteException RemoteException if there is a problem communicating with the remote object.
   */
  public void removeListener(MxEventListener listener) throws RemoteException;
}
