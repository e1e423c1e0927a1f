package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.controllers.MxServerControllerImpl;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

/**
 * CLI command executor that perform the speficied operation, of stopping
 * MxServer's internal Tomcat web server. This class communicates to 
 * MxServerClient the operation needed to be performed.
 *
 * @see MxServerClient
 */
public class MxServerStopCLIExecutor extends MxServerCLIExecutor
    implements MxCLIMsgBundleKeys {

  private static final String TRACER_NAME = "MxServerStopCLIExecutor";

  /**
   * Bundle reference for the CLI command messages.
   */
  static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();

  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /**
   *  MxServerControllerImpl reference object used to perform
   *  the backend operation specified by this cli command.
   */
  private MxServerControllerImpl myServerControllerImpl;


  /**
   * Uses the MxServerClient method stopTomcat, to perform the
   * requested backend operation. 
   *
   * @exception MxException
   */
  public void execute() throws MxException {
	    // The fallback text is used when the bundle has no entry for this key.
	    final String stopLabel = myBundle.getString(
	            "MXSERVER_STOP_TOMCAT_LABEL", "Stopping Tomcat Web Server...");  
    final String METHOD_NAME = "execute()";

    DEBUG.enter(METHOD_NAME);
    // This call sets myServerClient, which must happen before stopTomcat is called below.
    super.execute();

    try {
      System.out.println(stopLabel);
      DEBUG.log(stopLabel);
      myServerClient.stopTomcat();
    } catch (RemoteException e) {
      DEBUG.log("Remote Exception encountered while executing Stop Tomcat Server CLI.");
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
    }    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Runs test for the validation of the cli command format.
   *
   * @exception MxUnexpectedOptionException
   * @exception MxMissingOptionException
   */  
  public void validate() throws MxUnexpectedOptionException, 
      MxMissingOptionException {
    final String METHOD_NAME = "validate()";
    DEBUG.enter(METHOD_NAME);
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * This command takes no options, so every option is rejected.
   *
   * @param option The character reference to the option.
   * @param value The string value of the option.
   * @exception MxException
   */
  public void assignArgumentValue(int option, String value) 
      throws MxException {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter(METHOD_NAME);

    // The switch has only a default branch, so every option character throws
    // MxInvalidOptionException.
    switch(option) {
    default:
      MxInvalidOptionException ex =
          new MxInvalidOptionException((char)option);
      DEBUG.exception(ex);
      DEBUG.exit(METHOD_NAME);
      throw ex;
    }
  }
  
  
}
