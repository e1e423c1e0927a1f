package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;

import java.rmi.RemoteException;

/**
 * MxDynamicStatusControllerIfc is the remote interface for dynamic device
 * status operations.
 */

public interface MxDynamicStatusControllerIfc extends MxControllerIfc {




  /**
   * get status value for a device guid string
   * @param theTransaction theTransaction that contains session information
   * @param theDeviceGuid the device GUID as a string
   * @return int the dynamic status value of the device
   * @exception MxInvalidTransactionException - Thrown if the theTransaction
   * is not valid. 
   * @exception RemoteException - Thrown if there is a communication issue
   * with the DaemonManager. 
   */
  public int getStatusValueForGuidString(
    MxTransaction theTransaction,
    String theDeviceGuid) 
    throws MxInvalidTransactionException, RemoteException;



}
