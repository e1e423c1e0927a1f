/*
 * Opens the agent configuration GUI after the base execute step by calling MxAgentConfigGui.main
 * directly in the current thread; options collected by assignArgumentValue are not passed on to
 * it.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.gui.MxAgentConfigGui;
import com.hp.mx.utilities.debug.MxTracer;

public class MxAgentConfigGUICLIExecutor extends MxAgentConfigCLIExecutor
{

  private static final String TRACER_NAME
      = "MxAgentConfigGUICLIExecutor";
  private static final MxTracer DEBUG
      = new MxTracer( TRACER_NAME );

  public MxAgentConfigGUICLIExecutor() {}

  public void execute( ) throws MxException
  {
    String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );
    super.execute();
    String args[] = {""};
    MxAgentConfigGui.main(args);

    DEBUG.exit( METHOD_NAME );
  }
}
