/*
 * Prints every host that has agent configuration data. execute obtains a writer from
 * MxServiceFacade, asks MxAgentConfig.listAgents for the host entries and hands them to
 * formatAndOutputList, which writes one line per entry. A SecurityException from the configuration
 * is reported as a MxCLIException saying an administrative user is required; other exceptions pass
 * through unchanged.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.config.MxAgentConfig;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;

public class MxAgentConfigListCLIExecutor
  extends MxAgentConfigCLIExecutor
{
  private static final String TRACER_NAME
    = "MxAgentConfigListCLIExecutor";
  private static final MxTracer DEBUG
    = new MxTracer( TRACER_NAME );

  /**
   * formatAndOutputList writes through this field, so execute must assign it first; calling
   * formatAndOutputList on its own would meet a null writer.
   */
  protected PrintWriter myOutPrintWriter;

  public MxAgentConfigListCLIExecutor() { }

  public void execute( ) throws MxException
  {
    String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );
    super.execute();
    final MxServiceFacade serviceFacade
        = new MxServiceFacade();

    myOutPrintWriter = serviceFacade.getOutPrintWriter();

    // Get MxAgent Configuration list from the MxAgentConfig object
    try
    {
        final MxAgentConfig config = new MxAgentConfig();

      DEBUG.log("Get agent data.");
      final String[] agentHosts = config.listAgents();

      formatAndOutputList(agentHosts);
    }
    catch (SecurityException e)
    {
      throw new MxCLIException("Must be administrative user to run this command.",
                               e.getLocalizedMessage(), 221);
    }

    DEBUG.exit( METHOD_NAME );
  }

  /**
   * Output the List.
   *
   * @param hosts String[] list.
   * @throws MxException
   */
  protected void formatAndOutputList(final String[] hosts) throws MxException
  {
    String METHOD_NAME = "formatAndOutputList(List)";
    DEBUG.enter( METHOD_NAME );

    // Get size of the list
    final int len = hosts.length;

    DEBUG.log("Number of nodes to list = "+len);

    // Loop through all entries and output them to console
    for( int i = 0; i < len; i++ )
    {
      // Each line shows the raw entry, then the name MxGetHostName.getHostname returns for it; an
      // empty array prints nothing.
      myOutPrintWriter.println(hosts[i] + " : "
                   + MxGetHostName.getHostname(hosts[i]));
    }
    DEBUG.exit( METHOD_NAME );
  } // end formatAndOutputList
}
