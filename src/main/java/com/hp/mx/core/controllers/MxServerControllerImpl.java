/*
 * Exposes the server controller over RMI. Constructing the object exports it, and each remote call
 * is forwarded unchanged to the single MxServerController returned by getDefaultController, with
 * enter and exit tracing around the call. Every public method is synchronized on this instance, so
 * concurrent remote calls to one exported object run one at a time. Clients reach it through
 * MxServerControllerIfc.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

public class MxServerControllerImpl extends UnicastRemoteObject
                                    implements MxServerControllerIfc
{
  /*****************************************************************************
   *  C L A S S   V A R I A B L E S
   ****************************************************************************/
  private static final String  TRACER_NAME = "MxServerControlerImpl";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /*****************************************************************************
   *  I N S T A N C E   V A R I A B L E S
   ****************************************************************************/
  private MxServerController myController;

  /*****************************************************************************
   *  I N S T A N C E   M E T H O D S
   ****************************************************************************/

  /*****************************************************************************
   * Constructor
   *
   * Initializes attached controller (MxServerController).
   *
   * @throws MxObjectPersistenceException
   *****************************************************************************/
  public MxServerControllerImpl()
          throws
          MxObjectPersistenceException,
          RemoteException
  {
    String METHOD_NAME = "mxServerControllerImpl()";
    DEBUG.enter(METHOD_NAME);

    // getDefaultController creates the controller on its first call and returns that same instance
    // afterwards, so every Impl shares one controller and one listener list. A
    // MxObjectPersistenceException from that first creation propagates out of this constructor.
    // RemoteException comes from the UnicastRemoteObject superclass constructor, which exports
    // this object before this body runs.
    myController = MxServerController.getDefaultController();

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * @param updateProps
   * @see com.hp.mx.core.controllers.MxServerControllerIfc#updateMessage(java.util.Properties)
   */
  public synchronized void updateMessage(Properties updateProps)
      throws RemoteException
  {
    String METHOD_NAME = "updateMessage(properties updateProps)";
    DEBUG.enter(METHOD_NAME);

    // The controller passes the properties on to its MxMessageController superclass after its own
    // tracing.
    myController.updateMessage(updateProps);

    DEBUG.exit(METHOD_NAME);
  } // updateMessage()

  /**
   * @return
   * @see com.hp.mx.core.controllers.MxServerControllerIfc#getMessage()
   */
  public synchronized Properties getMessage()
      throws RemoteException
  {
    String METHOD_NAME = "getMessage()";
    DEBUG.enter(METHOD_NAME);

    DEBUG.exit(METHOD_NAME);

    // When called remotely, the returned Properties are serialized back to the caller, so editing
    // them on the client does not change the server's message. Edited properties must be sent back
    // through updateMessage to take effect.
    return myController.getMessage();
  } // getMessage()

  public synchronized void addListener(MxRemoteEventListener listener)
    throws RemoteException
  {
    String METHOD_NAME = "addListener(MxRemoteEventListener listener)";
    DEBUG.enter(METHOD_NAME);

    // The listener goes into the shared controller's list, not into this object, so it stays
    // registered for every Impl that wraps that controller.
    myController.addListener(listener);

    DEBUG.exit(METHOD_NAME);
  } // addListener()

  public synchronized void removeListener(MxRemoteEventListener listener)
    throws RemoteException
  {
    String METHOD_NAME = "removeListener(MxRemoteEventListener listener)";
    DEBUG.enter(METHOD_NAME);

    myController.removeListener(listener);

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * @throws RemoteException
   * @see com.hp.mx.core.controllers.MxServerControllerIfc#stopTomcat()
   */
  public synchronized void stopTomcat()
          throws
          RemoteException
  {
    String METHOD_NAME = "getMessage()";
    DEBUG.enter(METHOD_NAME);

      // The controller sets Tomcat.Stop to yes and Tomcat.Start to no in its message. It logs any
      // exception raised while doing so instead of throwing it, so a normal return does not prove
      // the change was applied.
      myController.stopTomcat();

    DEBUG.exit(METHOD_NAME);
  }

  public synchronized void startTomcat()
          throws
          RemoteException
  {
    String METHOD_NAME = "startTomcat()";
    DEBUG.enter(METHOD_NAME);

    myController.startTomcat();

    DEBUG.exit(METHOD_NAME);
  }
    public synchronized void startTomcat(String myPort)
          throws
          RemoteException
  {
    String METHOD_NAME = "startTomcat(myPort)";
    DEBUG.enter(METHOD_NAME);

    // The controller writes the port into the Login.secure-port message property together with the
    // start flags. An IllegalStateException from that update is logged as the server already being
    // started and is not rethrown.
    myController.startTomcat(myPort);

    DEBUG.exit(METHOD_NAME);
  }
}
