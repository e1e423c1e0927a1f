package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxInvalidParameterException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

/**
 * This class represents an alert reaction and task with respect to the MxTaskRunnable framework.
 * This object encapsulates all of the information required to successfully execute a command
 * reaction.
 *
 */
public class MxRunnableCommandTask extends MxRunnableTask implements Serializable {

	/**
	 * Tracer name constants
	 */
  public static final String TRACER_NAME = "MxRunnableCommandTask";
  private static final MxTracer DEBUG = new MxTracer(MxRunnableCommandTask.TRACER_NAME);

  static final long serialVersionUID = 6634278792963012465L;
  private String myExpandedCommandLine;

  public MxRunnableCommandTask(MxCommandTool runTool) {
    super(runTool);
  }//end constructor
  
  public String getCommandLine() throws MxInvalidRunnableTaskException {
    final String METHOD_NAME = "getCommandLine()";
    DEBUG.enter(METHOD_NAME);

    if(null == myExpandedCommandLine) {
      MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(1);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e; 
    }//end if
    
    DEBUG.exit(METHOD_NAME);
    return myExpandedCommandLine;
  }//end getCommandLine()
  
/**
 * This method performs the validation required to insure that the system is ready to process this object.
 *
 * @param isPreview - boolean
 *
 * @exception MxInvalidRunnableTaskException - thrown if there is an issue with the usage of the object
 * @exception MxInvalidToolException - thrown if there is an issue with the usage of the tool object
 *
 */
  public void validate(boolean isPreview) throws MxInvalidRunnableTaskException, MxInvalidToolException {
    final String METHOD_NAME = "validate()";
    DEBUG.enter(METHOD_NAME);

    super.validate(isPreview);
    
    //validate the parameters in the tool
    validateParameters();

    if (!isPreview) {
      validateHasTargets();
    }
    DEBUG.exit(METHOD_NAME);
    return;
  }//end validate()

/**
 * Overrides the toString() method in the parent class.
 *
 * @return Returns the string from the parent with the command line appended.
 *
 */
  public String toString() {
    final String METHOD_NAME = "toString()";
    DEBUG.enter(METHOD_NAME);

    final String COMMAND_LINE_LABEL = "\nCommand Line:  ";
    StringBuffer buffer = new StringBuffer();
    buffer.append(super.toString());
    try {
      buffer.append(COMMAND_LINE_LABEL);
      String commandLine = getCommandLine();
      buffer.append(commandLine);
    } catch(MxInvalidRunnableTaskException e) {
      buffer.append(e.getMessage());
    }//end try-catch block

    DEBUG.exit(METHOD_NAME);
    return buffer.toString();
  }//end toString()

  public void expandStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException {
    final String METHOD_NAME = "expandStrings(MxParamStringFacade)";
    DEBUG.enter(METHOD_NAME);

    MxCommandTool tool = null;
    MxParameterizedString paramString = null;

    try {
      validateRequiredParameters();
      
      tool = (MxCommandTool)getMxTool();
      if (null != tool.getCommandLine()) {
        paramString = new MxParameterizedString();
        paramString.setString(tool.getCommandLine());

        myExpandedCommandLine = paramString.getExpandedValue(facade);
      } else {
        myExpandedCommandLine="";
      }
    } catch(MxInvalidRunnableTaskException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    } catch (MxInvalidParamStringException e) {
      MxInvalidRunnableTaskException e1 = new MxInvalidRunnableTaskException(9, e);
      DEBUG.exception(e1);
      DEBUG.exit(METHOD_NAME);
      throw e1;
    }//end try-catch block

    DEBUG.exit(METHOD_NAME);
    return;
  }//end expandStrings

  public void previewStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException {
    final String METHOD_NAME = "previewStrings(MxParamStringFacade)";
    DEBUG.enter(METHOD_NAME);

    MxCommandTool tool = null;
    MxParameterizedString paramString = null;

    try {
      validateRequiredParameters();
      
      tool = (MxCommandTool)getMxTool();
      if (null != tool.getCommandLine()) {
        paramString = new MxParameterizedString();
        paramString.setString(tool.getCommandLine());

        myExpandedCommandLine = paramString.previewExpandedValue(facade);
      } else {
        myExpandedCommandLine = "";
      }
    } catch(MxInvalidRunnableTaskException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    } catch (MxInvalidParamStringException e) {
      MxInvalidRunnableTaskException e1 = new MxInvalidRunnableTaskException(9, e);
      DEBUG.exception(e1);
      DEBUG.exit(METHOD_NAME);
      throw e1;
    }//end try-catch block

    DEBUG.exit(METHOD_NAME);
    return;
  }//end previewStrings
  
  /**
   * Rejects tool argument values that contain shell metacharacters.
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
              if ("`;&|(#><\n".indexOf(c) != -1) {
      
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
}//end class MxRunnableCommandTask
