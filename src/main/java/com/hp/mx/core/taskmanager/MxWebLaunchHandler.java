package com.hp.mx.core.taskmanager;

import java.rmi.RemoteException;

/**
 * Implementations run the web launch task they are handed; failures surface as
 * MxFailedWebLaunchException or, across RMI, RemoteException.
 */
public interface MxWebLaunchHandler {

  /**
   * Causes this web launch handler to execute the WebLaunch task whose data it has been given
   *
   *
   * @param incomingTask
   * @throws com.hp.mx.core.taskmanager.MxFailedWebLaunchException
   * @throws java.rmi.RemoteException
   */
  void runTool(MxRunnableWebLaunchTask incomingTask) throws MxFailedWebLaunchException,
          RemoteException;

}
