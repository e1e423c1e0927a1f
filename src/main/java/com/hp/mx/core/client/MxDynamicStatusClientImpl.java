/*
 * Client-side implementation of the dynamic status lookup. It forwards a GUID string, together
 * with a transaction taken from the session, to the remote status controller and returns the
 * integer it answers. A RemoteException is turned into the unchecked MxSessionClosedException.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxDynamicStatusControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

public class MxDynamicStatusClientImpl extends MxClientImpl
    implements MxDynamicStatusClient {

  static final private MxTracer DEBUG = new MxTracer(MxDynamicStatusClientImpl.class);

  /**
   * Set once in the constructor; the same object is also passed to the superclass.
   */
  protected MxDynamicStatusControllerIfc myController;
  protected MxSessionClientImpl mySession;

  public MxDynamicStatusClientImpl(MxSessionClientImpl sessionManager,
                                   MxDynamicStatusControllerIfc controller) {
    super(controller);
    final String METHOD_NAME =
        "MxDynamicStatusClientImpl(MxSessionManager,"
        + "MxDynamicStatusControllerIfc)";
    DEBUG.enter(METHOD_NAME);

    mySession = sessionManager;
    myController = controller;
    DEBUG.exit(METHOD_NAME);
  }

  public int getStatusValueForGuidString(String deviceGuid)
      throws MxFailedAuthenticationException, MxInvalidTransactionException {
    String methodName = "getStatusValueForGuidString(String)";
    DEBUG.enter(methodName);
    try {
      // The transaction is taken from the session before the remote call, so each lookup uses its
      // own nextTransaction() result.
      return myController.getStatusValueForGuidString(
          mySession.nextTransaction(),
          deviceGuid);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    } finally {
      DEBUG.exit(methodName);
    }
  }

}
