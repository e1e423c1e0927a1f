package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxInvalidParameterException;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

/**
 * This class represents an alert reaction and task with respect to the MxTaskRunnable framework.
 * This object encapsulates all of the information required to successfully execute an MSA command
 * reaction on Windows.
 *
 */
public class MxRunnableMSAWindowsCommandTask extends MxRunnableMSACommandTask implements Serializable {
	/**
	 * Tracer name constants
	 */
  public static final String TRACER_NAME = "MxRunnableMSAWindowsCommandTask";
  private static final MxTracer DEBUG = new MxTracer(MxRunnableMSAWindowsCommandTask.TRACER_NAME);
  
  static final long serialVersionUID = -6003864998878558666L;
 
  public MxRunnableMSAWindowsCommandTask(MxMSACommandTool runTool) {
    super(runTool);
  }//end constructor

  /**
   * Rejects tool argument values that contain Windows shell metacharacters.
   */
  protected void validateParameters() throws MxInvalidRunnableTaskException {
    final String METHOD_NAME="validateParameters()";
    DEBUG.enter(METHOD_NAME);
    
    MxParameter[] parameters = getMxTool().getParameters();
    TaskUserParameters toolParams = getToolParameters();
    CommandToolParameters cmdToolParams;
    
    if(toolParams instanceof CommandToolParameters) {
      
      cmdToolParams = (CommandToolParameters) toolParams;
      
      for(int i=0; i < parameters.length; i++) {
        
          String argValue = cmdToolParams.getArgumentValue(i+1);
          
          if (null != argValue) {
            for (int j = 0; j < argValue.length(); j++) {
              char c = argValue.charAt(j);
              if ("&^|<>\r\n".indexOf(c) != -1) {
      
                MxInvalidParameterException ep;
                ep = new MxInvalidParameterException(3);
                MxInvalidRunnableTaskException e=new MxInvalidRunnableTaskException(8, ep);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
              }//end if
            }//end for
          }//end if

      }//end for
      
    } else {
      DEBUG.log("Note: Tool param validation skipped since this tool is not using the CommandToolParameter object");
    }//end if
    
    DEBUG.exit(METHOD_NAME);
    return;
  } //validateParameters
}//end class MxRunnableMSAWindowsCommandTask
