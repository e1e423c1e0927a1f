package com.hp.mx.core.controllers;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Remote interface of the server controller.
 *
 */
public interface MxServerControllerIfc extends MxControllerIfc
{
  /**
   * Update the message to clients.
   *
   * @param updateProps
   */
  public void updateMessage(Properties updateProps) throws RemoteException;

  /**
   * get the message to clients.
   *
   */
  public Properties getMessage() throws RemoteException;

  public void stopTomcat() throws RemoteException;
  public void startTomcat() throws RemoteException;
  public void startTomcat(String myPort) throws RemoteException;


}
