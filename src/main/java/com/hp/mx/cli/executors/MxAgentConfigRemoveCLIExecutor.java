/*
 * Removes agent configuration for the hosts named with -n, with -F letting the run continue past
 * failed hosts. assignArgumentValue handles -F itself and delegates all other options to the base
 * class. execute processes hosts in the order given. Unlike add and check, there is no localhost
 * default and no user or password check, so with no -n nothing happens.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.config.MxAgentConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

public class MxAgentConfigRemoveCLIExecutor extends MxAgentConfigCLIExecutor
{

  private static final String TRACER_NAME
      = "MxAgentConfigRemoveCLIExecutor";
  private static final MxTracer DEBUG
      = new MxTracer( TRACER_NAME );

  protected boolean myForceRemove = false;

  public MxAgentConfigRemoveCLIExecutor() { }

  public boolean getForce()
  {
    return myForceRemove;
  }

  public void setForce(boolean force)
  {
    myForceRemove = force;
  }

  public void assignArgumentValue( int option, String value )
      throws MxException
  {
    String METHOD_NAME = "assignArgumentValue()";
    DEBUG.enter( METHOD_NAME );
    DEBUG.log("option = "+option);
    // The password itself is not traced
    DEBUG.log("value  = "+( option == 'p' ? "********" : value ));

    switch(option)
    {
      case 'F':
        setForce(true);
        break;
      default:
        super.assignArgumentValue(option,value);
    }

    DEBUG.exit( METHOD_NAME );
  }


  public void execute( ) throws MxException
  {
    String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );
    super.execute();
    MxAgentConfig config = new MxAgentConfig();
    String[] hostList = (String[]) myHostnames.toArray( new String[0] );

    final int len = hostList.length;
    for( int i = 0; i < len; i++ )
    {
      try
      {
        // An MxException stops the loop and reaches the caller at once. Any other exception prints
        // a failure line; without -F it also prints the error and ends the whole JVM with status 1
        // via System.exit, while with -F the next host is tried.
        config.remove( hostList[i] );
        System.out.println("Successfully unregistered from " +
            MxGetHostName.getHostname(hostList[i]));
      }
      catch ( MxException e)
      {
        throw e;
      }
      catch ( Exception e )
      {
        // catch all
        System.out.println("Failed to unregister from : " +
            MxGetHostName.getHostname(hostList[i]) );
        if (! myForceRemove)
        {
          System.out.println("ERROR:   " + e.getLocalizedMessage()) ;
          System.exit(1);
        }
        else
          continue;
      }
    }

    DEBUG.exit( METHOD_NAME );
  }


}
