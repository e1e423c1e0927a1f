package com.hp.mx.core.controllers;

import com.hp.mx.core.embedded.MxEmbeddedTomcat;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.identification.systypmgr.MxSTMEventListener;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Server controller; controls the embedded Tomcat through the message properties.
 *
 */
public class MxServerController extends MxMessageController
{
  /*****************************************************************************
   *  C L A S S   V A R I A B L E S
   *****************************************************************************/
  private static final String TRACER_NAME = "MxServerController";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  private static MxServerController ourController = null;

  /*****************************************************************************
   *  I N S T A N C E   V A R I A B L E S
   *****************************************************************************/
  private MxAuthController myAuthController;

  /*****************************************************************************
   * Constructor
   *
   * Registers the embedded Tomcat as a listener.
   * Sets controller to listen to STMEvents.
   * Private constructor will be invoked by getDefaultController().
   *
   *****************************************************************************/
  private MxServerController()
          throws
          MxObjectPersistenceException
  {
    String METHOD_NAME = "MxServerController()";
    DEBUG.enter(METHOD_NAME);

    this.addListener(MxEmbeddedTomcat.getTomcat());
    // Set controller to listen to STMEvents.
    this.addListener(MxSTMEventListener.getDefaultSTMListener());

    DEBUG.exit(METHOD_NAME);
  } // MxServerController()

  /*****************************************************************************
   * Static function.   Returns a properly initialized controller.
   * If the controller is already instantiated, it does nothing but returns the
   * controller.
   *
   * @return Initialized controller.
   * @throws MxObjectPersistenceException
   *****************************************************************************/
  public static synchronized MxServerController getDefaultController()
          throws
          MxObjectPersistenceException
  {
    String METHOD_NAME = "MxServerController getDefaultController()";
    DEBUG.enter(METHOD_NAME);

    if (null == ourController)
    {
      ourController = new MxServerController();
    }
    DEBUG.exit(METHOD_NAME);

    return ourController;
  } // getDefaultController()

  public synchronized void stopTomcat()
            throws
            RemoteException 
  {
    String METHOD_NAME = "stopTomcat()";
    DEBUG.enter(METHOD_NAME);

    try
    {
      Properties newProps = getMessage();
      newProps.setProperty("Tomcat.Stop","yes");
      newProps.setProperty("Tomcat.Start","no");
      this.updateMessage(newProps);
    }
    catch(Exception ex)
    {
      DEBUG.log("Exception encountered in StopTomcat method.");
      DEBUG.exception(ex);
      DEBUG.exit(METHOD_NAME);
    }
    DEBUG.exit(METHOD_NAME);
  }

  public synchronized void startTomcat()
            throws
            RemoteException 
  {
    String METHOD_NAME = "startTomcat()";
    DEBUG.enter(METHOD_NAME);

    try
    {
      Properties newProps = getMessage();
      newProps.setProperty("Tomcat.Stop","no");
      newProps.setProperty("Tomcat.Start","yes");
      this.updateMessage(newProps);
    }
    catch(IllegalStateException e)
    {
      DEBUG.log("Tomcat Server already Started.");      
      DEBUG.exit(METHOD_NAME);
    }
    catch(Exception ex)
    {
      DEBUG.log("Exception encountered in StopTomcat method.");
      DEBUG.exception(ex);
      DEBUG.exit(METHOD_NAME);
    }
    DEBUG.exit(METHOD_NAME);
  }  

  public synchronized void startTomcat(String myPort)
            throws
            RemoteException 
  {
    String METHOD_NAME = "startTomcat()";
    DEBUG.enter(METHOD_NAME);

    try
    {
      Properties newProps = getMessage();
      newProps.setProperty("Login.secure-port", myPort);
      newProps.setProperty("Tomcat.Stop","no");
      newProps.setProperty("Tomcat.Start","yes");
      this.updateMessage(newProps);
    }
    catch(IllegalStateException e)
    {
      DEBUG.log("Tomcat Server already Started.");      
      DEBUG.exit(METHOD_NAME);
    }
    catch(Exception ex)
    {
      DEBUG.log("Exception encountered in StopTomcat method.");
      DEBUG.exception(ex);
      DEBUG.exit(METHOD_NAME);
    }
    DEBUG.exit(METHOD_NAME);
  }  


  /**
   * Update the message to clients.
   *
   * @param updateProps
   * @throws RemoteException
   */
  public void updateMessage(Properties updateProps)
      throws RemoteException
  {
    String METHOD_NAME = "updateMessage()";
    DEBUG.enter(METHOD_NAME);

    super.updateMessage(updateProps);

    DEBUG.exit(METHOD_NAME);
    return;
  } // updateMessage()
} // MxServerController
