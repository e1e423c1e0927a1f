/*
 * Adds agent configuration for one or more hosts, using the admin user and password gathered by
 * the inherited assignArgumentValue. execute runs the base execute, takes the output writer from a
 * new MxServiceFacade and builds the host array. It then requires both password and user before
 * calling MxAgentConfig.add once per host. Each host's outcome is printed on its own line, and a
 * failure on one host does not stop the others.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.config.MxAgentConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

public class MxAgentConfigAddCLIExecutor
    extends MxAgentConfigCLIExecutor
    implements MxCLIMsgBundleKeys
{
  private static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();
  private static final String TRACER_NAME
      = "MxAgentConfigAddCLIExecutor";
  private static final MxTracer DEBUG
      = new MxTracer( TRACER_NAME );

  /**
   * Do checking before attempting to add hosts to config.
   */
  public void validate() throws MxException
  {
    String METHOD_NAME = "validate(validate)";
    DEBUG.enter( METHOD_NAME );

    super.validate();

    DEBUG.exit( METHOD_NAME );
  }

  /**
   * Add configuration data for agents on host(s).
   *
   * @throws MxException
   */
  public void execute( )
    throws MxException
  {
    String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );
    super.execute();
    final MxServiceFacade serviceFacade
        = new MxServiceFacade();

    myOutPrintWriter = serviceFacade.getOutPrintWriter();

    MxAgentConfig config = new MxAgentConfig();
    // localhost is used only when myHostnames is null; otherwise the names collected from -n
    // options are used, in the order they were given.
    String[] hostList = { "localhost" };
    if(myHostnames != null)
      hostList = (String[]) myHostnames.toArray( new String[0] );

    // The password is checked before the user, so when both are missing the -p error is the one
    // reported; both checks run before any add, so nothing is configured when an option is
    // missing.
    if ( null == myPassword )
    {
      MxMissingOptionException e
          = new MxMissingOptionException('p');
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }

    if ( null == myAdminUser )
    {
      MxMissingOptionException e
          = new MxMissingOptionException('u');
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }

    final int len = hostList.length;
    for( int i = 0; i < len; i++ )
    {
      try
      {
        // Any exception from add or from printing the success line is caught below, so execute
        // returns normally even when every host fails.
        config.add( hostList[i], myAdminUser, myPassword );
        // Output success message.
        myOutPrintWriter.println( myBundle.getString( "MXAGENTCONFIG_SUCCESS")
            + ": " + MxGetHostName.getHostname( hostList[i] ) );
      }
      catch ( Exception e )
      {
        // catch all

        // Output error message
        myOutPrintWriter.println( myBundle.getString( "MXAGENTCONFIG_FAILED")
                                  + ": " + MxGetHostName.getHostname( hostList[i] ) );
        myOutPrintWriter.println( myBundle.getString( "MXAGENTCONFIG_ERROR")
                                  + ": " + e.getLocalizedMessage() ) ;

      }
    }

    DEBUG.exit( METHOD_NAME );
  } // end execute()
}
