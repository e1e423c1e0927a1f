package com.hp.mx.core.controllers;

import com.hp.mx.core.event.MxRemoteEventListener;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface that supports all components and accessors.
 * It allows remote calls to manage event registration and removal.
 */

public interface MxControllerIfc extends Remote {

  /**
   * A remote component can add itself as a listener of object events
   */
  void addListener(MxRemoteEventListener listener) throws RemoteException;

  /**
   * A component can remove itself from the list.
   */
  void removeListener(MxRemoteEventListener listener) throws RemoteException;
  
} // end MxControllerIfc interface
