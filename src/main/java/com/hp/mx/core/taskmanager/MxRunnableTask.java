package com.hp.mx.core.taskmanager;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Mx run time task abstraction, since a tool only encodes what task would look
 * like without services.  This class represents the same information but just with
 * any additional methods to aid in actually launching a tool.
 *  Notes on usage: One of these should be created each time a tool is submitted to
 *  the tool runner engine with the user specified arguments and task properties 
 */
public abstract class MxRunnableTask extends TaskObject implements Serializable {
	public static final String TRACER_NAME = "MxRunnableTask";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	
    /**
     * Fixed serial version; changing it makes earlier serialized tasks unreadable.
     */
    static final long serialVersionUID = - 8489562503141577513L;

    private String myJobID ;

    /**
     * Raw targets are the objects as submitted and targets are the resolved nodes, each kept both
     * as IDs and as objects.
     */
    private List myRawTargetIDs = new ArrayList ();
    private List myRawTargets = new ArrayList ();
    private List myTargetIDs = new ArrayList ();
    private List myTargets = new ArrayList ();
    private List myAlertList = new ArrayList () ;
    private boolean myParmsAssigned ;

    // Capture settings
    private boolean  myCaptureOutput = false;
    /**
     * Default capture location, used only once capturing is switched on.
     */
    private String myCapturePath = "/var/tmp";
    private String myXDisplay;

    // The TaskObject object that this object is based on.
    private TaskObject mySourceTask = null;

    /**
     * The constructor for this class
     * 
     * @param runTool -
     *            the tool that the this task will be run against
     */
    protected MxRunnableTask(MxTool runTool) {
    	final String METHOD_NAME = "MxRunnableTask(MxTool)";
    	DEBUG.enter(METHOD_NAME);
    	
    	// The assert works only with assertions enabled. Otherwise a null tool is stored, and the
    	// log call then fails on getName.
    	assert null != runTool;
        setMxTool(runTool);
        
        DEBUG.log("Tool name: " + runTool.getName());
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * gets the job ID for this runnable task
     * @return the job id of this runnable task
     */
    public String getJobID() {
        return myJobID;
    }

    public TaskObject getSourceTask() {
        return mySourceTask;
    }

    public void setSourceTask(TaskObject sourceTask) {
        mySourceTask = sourceTask;
    }

    /**
     * Get the user that should be used to execute the tool
     * <p>
     * If the Tool does not know who to execute as return the
     * Task owner.
     * 
     * @return the username that the tool should be executed as.
     * 
     */
    public String getExecuteAsUser() {
    	final String METHOD_NAME = "getExecuteAsUser()";
    	DEBUG.enter(METHOD_NAME);
    	
        String exeAsUser = getMxTool().getExecutedBy();
        // A null or empty execute-as user on the tool falls back to the task owner, which may
        // itself be null.
        if (null == exeAsUser || exeAsUser.length() < 1) {
             /* Execute As is Task Owner */
             exeAsUser = getTaskOwner();
        }
        
        DEBUG.log("getExecuteAsUser Name: " + exeAsUser);
        
        DEBUG.exit(METHOD_NAME);
        return (exeAsUser);
    }
    /**
     * gets the name of the tool associated with this task
     * @return the name of the tool that is associated with this task, or null if no tool is set
     */
    public MxToolName getToolName () {
    	final String METHOD_NAME = "getToolName()";
    	DEBUG.enter(METHOD_NAME);

    	MxToolName toolName = null;
    	// Null when no tool is set, so callers must allow a null name.
    	if(null != getMxTool()){
    	    toolName = getMxTool().getName();    
    	}
    	
        DEBUG.log("Tool name: " + toolName);
        
        DEBUG.exit(METHOD_NAME);
        return toolName ;
    }

    public List getTargetObjects () {        
        // Returns the live list, not a copy; changes by callers alter this task's targets.
        return myTargets;
    }

    public List getRawTargetObjects () {        
        return myRawTargets;
    }

    public void addTargetObject ( MxNode node ) {
        assert null != node;
        myTargets.add ( node );
    }

    public void addRawTargetObject ( MxObject target ) {
        assert null != target;
        myRawTargets.add ( target );
    }

    /**
     * Clears raw target objects, target objects and target IDs; raw target IDs and the alert list
     * are kept.
     */
    public void clearTargetLists () {
    	if ( myRawTargets.size() > 0 || myTargets.size() > 0 )
    		DEBUG.log("Warning clearing targets for a task where there is > 0 entries !" );
        myRawTargets.clear();
        myTargets.clear();
        myTargetIDs.clear();
    }
    
    /**
     * @return the list of target node IDs
     */
    public List getTargets () {        
        return myTargetIDs ;
    }
    
    public void addRawTarget (MxObjectID rawTargetID) {
    	final String METHOD_NAME = "addRawTarget(MxObjectID)";
    	DEBUG.enter(METHOD_NAME);
    	
        assert rawTargetID != null;
        DEBUG.log ("Target name: " + rawTargetID.logString ());
 
        myRawTargetIDs.add (rawTargetID);
        
        DEBUG.exit(METHOD_NAME);

    }

    public List getRawTargets () {
        return myRawTargetIDs;
    }
    public void addTarget (MxObjectID targetNodeID) {
    	final String METHOD_NAME = "addTarget(MxObjectID)";
    	DEBUG.enter(METHOD_NAME);

        assert targetNodeID != null;
        DEBUG.log ("Target name: " + targetNodeID.logString ());
        myTargetIDs.add (targetNodeID);
        DEBUG.exit(METHOD_NAME);

    }
    
    /**
     * sets the job Id associated with this runnable task
     * @param jobID is the job id of this runnable tool
     */
    public void setJobID(String jobID) {
        myJobID = jobID;
    }

    /**
     * gets the alert list associated with this runnable task
     * @return list of alert ids
     */
    public List getAlertList() {
        return this.myAlertList;
    }

    /**
     * sets the alert list associated with this runnable task
     * @param alertList
     */
    public void setAlertList (List alertList) {
        assert alertList != null;
        // Stores the caller's list itself, so later changes by the caller show up here and in
        // addAlertId.
        this.myAlertList = alertList;
    }

    /**
     * Sets an alert id to be associated with the completion of this runnable task
     * @param alertId
     */
    public void addAlertId(Integer alertId) {       
        assert alertId != null;
        this.myAlertList.add(alertId);
    }

    /**
     * Clear the alert list associated with this runnable tool
     */
    public void clearAlertList() {
        this.myAlertList.clear();     
    }
    
    /**
     * Set the flag that determines whether or not this task will 
     * try to capture standard output from the task when launched.
     * @param capture True if output is to be captured
     */
    public void setCaptureOutput( boolean capture) {
    	final String METHOD_NAME = "setCaptureOutput(boolean)";
    	DEBUG.enter(METHOD_NAME);

    	DEBUG.log("Capture output is: " + capture);
    	
        myCaptureOutput = capture;
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Retrieve whether or not to capture output
     * @return true if output is to be captured, regardless of location
     */
    public boolean getCaptureOutput() {
       return myCaptureOutput; 
    }
    
    public void setCapturePath(String path){
    	final String METHOD_NAME = "setCapturePath(String)";
    	DEBUG.enter(METHOD_NAME);

    	assert path != null;
    	DEBUG.log("Capture " + path);
    	
        myCapturePath = path;
        // Setting a path always turns capture on; no path call turns it off.
        setCaptureOutput(true);
        
        DEBUG.exit(METHOD_NAME);
    }
    
    public String getCapturePath(){
        return myCapturePath;
    }
    
    public void setXDisplay(String display){
    	final String METHOD_NAME = "setXDisplay(String)";
    	DEBUG.enter(METHOD_NAME);

        myXDisplay = display;
        
        DEBUG.exit(METHOD_NAME);
    }
    
    public String getXDisplay(){
        return myXDisplay;
    }
    
    /**
     * This method checks the task for correctness.  It ensures that the task has an
     * owner and a tool, validates the tool and checks the required parameters.
     * Subclasses should override this method to do any additional validation.  Any
     * subclasses implementing tool type specific validation should first call
     * super.validate() as the first step in validation
     * 
     * @param isPreview
     *            If true, this indicates that we will be generating a preview
     *            of the string expansion so validation needs to be more lax in
     *            those circumstances where it is known that strings will get expanded.
     * @throws MxInvalidRunnableTaskException a bogus task type exists
     * @throws MxInvalidToolException if the tool is bogus
     */
    public void validate ( boolean isPreview )
    throws MxInvalidRunnableTaskException, MxInvalidToolException {

    	final String METHOD_NAME = "validate()";
    	DEBUG.enter(METHOD_NAME);
    	
        // Checks run in a fixed order: owner (code 0), tool present (code 3), tool validate, then
        // required parameters (code 7). Only the first failure is reported.
        if (null == getTaskOwner()) {
        	MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException ( 0 );
        	DEBUG.exception(e);
        	DEBUG.exit(METHOD_NAME);
        	throw e;
        }

        // Start assuming the tool has not been set at all !
        if ( null == getMxTool() ) {
        	MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException ( 3 );
        	DEBUG.exception(e);
        	DEBUG.exit(METHOD_NAME);
        	throw e;
        }
        
        // Always validate the tool first
        getMxTool().validate(); 
		try {
			validateRequiredParameters();
		} catch (MxInvalidRunnableTaskException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
        	throw e;
		}
        
        DEBUG.exit(METHOD_NAME); 
    }

    /** 
     * Used for easily displaying the contents of the runnable task. 
     * @see java.lang.Object#toString()
     */
    public String toString() {
    	final String METHOD_NAME = "toString()";
    	DEBUG.enter(METHOD_NAME);
   
    	final String Name_USER_LABEL = "Name     :     ";
        final String TOOL_USER_LABEL = "Tool user:     ";
        final String TARGET_LABEL = "\nTarget:        ";
        StringBuffer s = new StringBuffer();

        s.append(Name_USER_LABEL);
        s.append(getNameString());
        s.append(TOOL_USER_LABEL + getCreatedBy());

        // Now get all the target specific information
        
        // Append the target names in a loop
        MxObjectID id;
        // Only resolved target IDs are listed; raw targets are not shown.
        Iterator itr = myTargetIDs.iterator();
        while (itr.hasNext()) {
            id = (MxObjectID) itr.next();
            s.append(TARGET_LABEL);
            s.append(id.getObjectName().toString());
        }
        
        DEBUG.exit(METHOD_NAME);
        return s.toString();
    }
    
    /**
     * Expand parameters for keywords in the command string within command execution
     * 
     * @param theFacade field for replacing parameters in the command string
     * 
     * @throws MxInvalidRunnableTaskException
     *             could not expand all string parameters
     * 
     * Note that this method MUST be overridden in the child class. 
     * Don't call super in child
     */
    public void expandStrings(MxParamStringFacade theFacade)
    throws MxInvalidRunnableTaskException {
        // The base class has no expansion; every runnable subclass has to supply it.
        throw new UnsupportedOperationException( "MxRunnableTask:expandStrings" );
    }

	/**
	 * Expand parameters for keywords in the command string within the previewstrings
	 * 
	 * @param theFacade field for replacing parameters in the command string
	 * 
	 * @throws MxInvalidRunnableTaskException
	 *             could not expand all string parameters
	 * 
	 * Note that this method MUST be overridden in the child class. 
	 * Don't call super in child
	 */
    public void previewStrings(MxParamStringFacade theFacade)
    throws MxInvalidRunnableTaskException {
        // The base class has no preview either; calling it here always throws.
        throw new UnsupportedOperationException( "MxRunnableTask:previewStrings" );
    }

    /**
     * Validate this runnable task has all the necessary targets supplied
     */
    protected void validateHasTargets()
    throws MxInvalidRunnableTaskException {
    	final String METHOD_NAME = "validateHasTargets()";
    	DEBUG.enter(METHOD_NAME);

        // check the targets
        if (0 == myTargetIDs.size()) {
            // See if there is a default target
            String defaultTarget = getMxTool ().getDefaultTarget ();
            if (0 == defaultTarget.length()) {
            	MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException (2);
            	DEBUG.exception(e);
            	DEBUG.exit(METHOD_NAME);
            	throw e;
            }
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Validate all required parameters for this runnable task are present
     */
    protected void validateRequiredParameters ()
    throws MxInvalidRunnableTaskException {
        final String METHOD_NAME = "validateRequiredParameters()";
        DEBUG.enter(METHOD_NAME);
    	
        MxParameter[] parameters = getMxTool().getParameters();
        TaskUserParameters toolParams = this.getToolParameters();
        // Only command-style parameters are checked; other parameter kinds pass without checks.
        if( toolParams instanceof CommandToolParameters ) {
            CommandToolParameters cmdToolParams = (CommandToolParameters)toolParams;
            
            // Make sure the Command Parameters list contains a value for each tool parameter
            // If not, add an empty one for this comparison loop (only _required_ parameters get checked below).
            for (int i= cmdToolParams.getArgumentValues().size(); i<parameters.length; i++) {
                cmdToolParams.addArgumentValue("");
            }
            
            for (int i=0; i < parameters.length; i++ ) {
                // Argument values are 1-based, so parameter i is read at position i + 1.
                String argValue = cmdToolParams.getArgumentValue(i+1);
                boolean isRequired = parameters[i].getRequired();
                // An empty value fails only when the parameter is required; optional parameters
                // may stay empty.
                if (isRequired && 0 == argValue.length()) {
                    // Tell the user which parameter was missing.
                    String context[] = { getMxTool().getName().toString(), parameters[i].getPrompt() };
                    MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException ( 7, context );
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
            }
        } else {
        	// This is not an error, just a note
        	DEBUG.log("Note: Tool param validation skipped since this tool is not using the CommandToolParameter object");
        }

    	DEBUG.exit(METHOD_NAME);
    }
}
