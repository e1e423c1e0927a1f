package com.hp.mx.core.taskmanager;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

/**
 * This class represents an alert reaction and task with respect to the MxTaskRunnable framework.
 * This object encapsulates all of the information required to successfully execute an MSA command
 * reaction.
 *
 */
public class MxRunnableMSACommandTask extends MxRunnableCommandTask implements Serializable {

	/**
	 * Tracer name constants
	 */
  public static final String TRACER_NAME = "MxRunnableMSACommandTask";
  private static final MxTracer DEBUG = new MxTracer(MxRunnableMSACommandTask.TRACER_NAME);

  static final long serialVersionUID = -6003864998878558271L;
  private MxNode myExecutionNode;
  
  public MxRunnableMSACommandTask(MxMSACommandTool runTool) {
    super(runTool);
  }//end constructor
  
  public void setExecutionNode(MxNode node) {
    myExecutionNode = node;
  }//end setExecutionNode
  
  public MxNode getExecutionNode() {
    return myExecutionNode;
  }//end getExecutionNode

  public void validate(boolean isPreview) throws MxInvalidRunnableTaskException, MxInvalidToolException  {
    final String METHOD_NAME = "validate()";
    DEBUG.enter(METHOD_NAME);

    super.validate(isPreview);
    MxMSACommandTool comTool = (MxMSACommandTool)getMxTool();

    //an empty command line is only allowed in preview
    if(comTool.isCommandLineEmpty() && ! isPreview) { 
      MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(6);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
      
    }//end if
    
    DEBUG.exit(METHOD_NAME);
    return;
  }//end validate
}//end class MxRunnableMSACommandTask
