/*
 * Checks, without changing configuration, whether the admin user can authenticate to each agent
 * host. execute requires only -u, calls MxAgentConfig.checkAuthentication for every host and
 * prints user@host followed by success or failed. All hosts are checked even after a failure. Only
 * after the loop is a MxNonFatalErrorsException thrown, so the per-host output is complete before
 * the error reaches the caller.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxNonFatalErrorsException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.config.MxAgentConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

public class MxAgentConfigCheckCLIExecutor
    extends MxAgentConfigCLIExecutor
    implements MxCLIMsgBundleKeys
{
  private static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();
  private static final String TRACER_NAME
      = "MxAgentConfigCheckCLIExecutor";
  private static final MxTracer DEBUG
      = new MxTracer( MxAgentConfigCheckCLIExecutor.class );

  /**
   * Do checking before verifying the hosts.
   */
  public void validate() throws MxException
  {
    String METHOD_NAME = "validate(validate)";
    DEBUG.enter( METHOD_NAME );

    super.validate();

    DEBUG.exit( METHOD_NAME );
  }

  /**
   * Verify the configuration data for agents on host(s).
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

    // As in the add command, localhost applies only when myHostnames is null.
    String[] hostList = { "localhost" };
    if(myHostnames != null)
      hostList = (String[]) myHostnames.toArray( new String[0] );

    // No password is needed here; only the user is checked, and this happens before any host is
    // contacted.
    if ( null == myAdminUser )
    {
      MxMissingOptionException e
          = new MxMissingOptionException('u');
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }

    final int len = hostList.length;

    boolean allSuccess = true;

    for( int i = 0; i < len; i++ )
    {
      final boolean result = config.checkAuthentication( hostList[i], myAdminUser );

      if ( result )
      myOutPrintWriter.println(myAdminUser
          + "@" + MxGetHostName.getHostname( hostList[i] )
          + ": " + "success" );
      else
      {
        myOutPrintWriter.println(myAdminUser
            + "@" + MxGetHostName.getHostname( hostList[i] )
            + ": " + "failed" );
          allSuccess = false;
      }
    }

    // The trace exit is recorded before the throw below, so the enter/exit pair stays balanced on
    // the failure path too.
    DEBUG.exit( METHOD_NAME );

    if ( !allSuccess )
    {
      MxNonFatalErrorsException e
        = new MxNonFatalErrorsException( 221 );
      throw e;
    }
  } // end execute()
}
