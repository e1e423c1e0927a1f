package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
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
 * CLI command executor that perform the specific operation of starting 
 * MxServer's internal Tomcat web server. This class communicates to 
 * MxServerClient the operation needed to be performed.
 *
 * @see MxServerClient
 */
public class MxServerStartCLIExecutor extends MxServerCLIExecutor
    implements MxCLIMsgBundleKeys {

  private static final String TRACER_NAME = "MxServerStartCLIExecutor";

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
   * Uses the MxServerClient method startTomcat, on the given port if one
   * was specified, to perform the requested backend operation. 
   *
   * @exception MxException
   */
  public void execute() throws MxException {
	    // The fallback text is used when the bundle has no entry for this key.
	    final String startLabel = myBundle.getString(
	            "MXSERVER_START_TOMCAT_LABEL", "Starting Tomcat Web Server...");
    final String METHOD_NAME = "execute()";

    DEBUG.enter(METHOD_NAME);
    // This call sets myServerClient, which must happen before startTomcat is called below.
    super.execute();

    try {
      System.out.println(startLabel);
      DEBUG.log(startLabel);
      if(myPort != null)
	  {
	     // The port is validated before the server is asked to start, so an invalid port throws
	     // MxInvalidArgumentException and Tomcat is not started.
	     ValidatePort(myPort);
	     myServerClient.startTomcat(myPort); 
	  }
      else		 
		 myServerClient.startTomcat();
    } catch (RemoteException e) {
      DEBUG.log("Remote Exception encountered while executing Start Tomcat Server CLI.");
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
      MxMissingOptionException, MxInvalidArgumentException {
    final String METHOD_NAME = "validate()";
    DEBUG.enter(METHOD_NAME);
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Based on the character reference provided as option parameter,
   * the data assossiated to the option is stored in a local data member.
   *
   * @param option The character reference to the option.
   * @param value The string value of the option.
   * @exception MxException
   */
  public void assignArgumentValue(int option, String value) 
      throws MxException {
    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter(METHOD_NAME);

    switch(option)
	{
    case 'p':
       // The port is stored as a raw string and is only checked later, in ValidatePort during
       // execute().
       myPort = value;

      DEBUG.exit(METHOD_NAME);
      return;

    default:
      MxInvalidOptionException ex =
          new MxInvalidOptionException((char)option);
      DEBUG.exception(ex);
      DEBUG.exit(METHOD_NAME);	 
	  throw ex;
	}
  }
  /**
   * Accepts only strings that Integer.parseInt can parse to a value of 1 or more. For example,
   * "8080" passes, while "0", "-1" and "abc" each throw MxInvalidArgumentException. No upper bound
   * is checked.
   */
  protected void ValidatePort( String variable)	throws MxInvalidArgumentException  {
	  final String METHOD_NAME = "ValidatePort(String)";
	  DEBUG.enter(METHOD_NAME);
	  int myTestInteger = -1;
	  
	  try 
	  {
        // Non-numeric text, and values outside the int range, throw NumberFormatException, which
        // is turned into MxInvalidArgumentException below.
        myTestInteger = Integer.parseInt(variable);
      } 
	  catch(NumberFormatException ex)
      {
        DEBUG.log("Invalid Port specified, port must be positive Inetger.");
        MxInvalidArgumentException ev =
            new MxInvalidArgumentException(variable);
        DEBUG.exception(ev);
        DEBUG.exit(METHOD_NAME);
        throw ev;        
	  }  
	  
	  if(myTestInteger <=0)
		{
			DEBUG.log("Invalid Port specified, port must be positive Inetger.");
	    	MxInvalidArgumentException ex =
            new MxInvalidArgumentException(variable);
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);		            			
			throw ex;
		}
	  
      DEBUG.exit(METHOD_NAME);
	  
	}
  
}
