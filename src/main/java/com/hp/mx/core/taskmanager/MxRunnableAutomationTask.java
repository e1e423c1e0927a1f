package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This class represents an automation task with respect to the MxTaskRunnable framework.
 * This object encapsulates all of the information required to successfully execute an automation
 * task. It has no command line sub structure, so no strings are expanded.
 * The tool attached to this object should be an automation tool.
 *
 */
public class MxRunnableAutomationTask extends MxRunnableTask {

	/**
	 * Tracer name constants
	 */
  public static final String TRACER_NAME = "MxRunnableAutomationTask";

  private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("TaskExecution", "This debug level is for the task execution ");
  static final long serialVersionUID = 3353452374619371838L;

  public MxRunnableAutomationTask(MxAutomationTool runTool) {
    super(runTool);
  }//end constructor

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
    myDebug.enter(METHOD_NAME);

    super.validate(isPreview);
    getMxTool();

    myDebug.exit(METHOD_NAME);
    return;
  }//end validate()

/**
 * This method performs no expansion. The assumption here is that the name is an object
 * label - not a true parameterized string. If this assumption changes the logic for this method should
 * also change.
 *
 * @param facade - the MxParamStringFacade object used to perform the translation and expansion from the
 * incomming ID to the replacement string or value.
 *
 * @exception MxInvalidRunnableTaskException - declared for overriding implementations.
 */
  public void expandStrings(MxParamStringFacade facade)
    throws MxInvalidRunnableTaskException {
    final String METHOD_NAME = "expandStrings(MxParamStringFacade)";
    myDebug.enter(METHOD_NAME);

    myDebug.exit(METHOD_NAME);
    return;
  }//end expandStrings()

/**
 * This method performs no preview expansion. The assumption here is that the name is an object
 * label - not a true parameterized string. If this assumption changes the logic for this method should
 * also change.
 *
 * @param facade - the MxParamStringFacade object used to perform the translation and expansion from the
 * incomming ID to the replacement string or value.
 *
 * @exception MxInvalidRunnableTaskException - declared for overriding implementations.
 */
  public void previewStrings(MxParamStringFacade facade)
    throws MxInvalidRunnableTaskException {
    final String METHOD_NAME = "previewStrings(MxParamStringFacade)";
    myDebug.enter(METHOD_NAME);

    myDebug.exit(METHOD_NAME);
    return;
  }//end previewStrings

  public String toString() {
    final String METHOD_NAME = "toString()";
    myDebug.enter(METHOD_NAME);

    StringBuffer buffer = new StringBuffer();
    buffer.append(super.toString());

    myDebug.exit(METHOD_NAME);
    return buffer.toString();
  }

}//end class MxRunnableAutomationTask
