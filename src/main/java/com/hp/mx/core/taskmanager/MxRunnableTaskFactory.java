package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.core.toolmanager.filter.MxToolFilter;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Handles the creation of a runtime task based on an existing tool 
 */

public class MxRunnableTaskFactory {

    /**
     * Logging for the task engine goes to the shared TaskEngine debug subsystem.
     */
    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem ("TaskEngine",  "This debug level is for the task scheduler and run engines ");

    /**
     * Create a run time task from a tool object
     * 
     * @param theTasksTool the tool to create the task for
     * @return MxRunnableTask for this tool
     * @throws MxUndefinedToolException this tool is not a known task type
     */    
    public static MxRunnableTask getInstance (MxTool theTasksTool)
    throws MxUndefinedToolException {
        // The assert works only with assertions enabled; the null branch below still rejects a
        // null tool, with an empty name.
        assert theTasksTool != null;

        MxRunnableTask retTask = null;
        if (theTasksTool != null) {
            // Tool types are tried in this order and the first match wins, so an MSA tool never
            // reaches the later branches.
            if (theTasksTool instanceof MxMSACommandTool) {
                        
                // Construct a runtime task based on the tool
                MxToolFilter osFilter = theTasksTool.getIncludeOSFilter () ;
                // A plain (non-OR) filter naming winnt gets the Windows task
                if ( osFilter != null && !osFilter.isOrFilter() &&
                        osFilter.toString ().toLowerCase ().indexOf ( "winnt" ) >= 0) 
                    retTask = new MxRunnableMSAWindowsCommandTask ( (MxMSACommandTool)theTasksTool );
                else 
                    retTask = new MxRunnableMSACommandTask ( (MxMSACommandTool)theTasksTool );
                myDebug.fine("Created runnable MSA task ");
            }
            else if (theTasksTool instanceof MxSSACommandTool) {
                retTask = new MxRunnableSSACommandTask ( (MxSSACommandTool)theTasksTool );
                myDebug.fine("Created runnable SSA task ");
            }
            else if (theTasksTool instanceof MxAutomationTool) {
                retTask = new MxRunnableAutomationTask ( (MxAutomationTool)theTasksTool);
                myDebug.fine("Created runnable automation task ");
            }
            else if (theTasksTool instanceof MxAppLaunchTool) {
                retTask = new MxRunnableAppLaunchCommandTask ( (MxAppLaunchTool)theTasksTool);
                myDebug.fine("Created runnable app launch task ");
            }
            else if (theTasksTool instanceof MxWebLaunchTool) {
                retTask = new MxRunnableWebLaunchTask ( (MxWebLaunchTool)theTasksTool);
                myDebug.fine("Created runnable web launch task ");
            }
            else  {

                // Make sure that we catch unknown tool types and handle them appropriately
                myDebug.log(1,
                    "Unknown tool type, cannot create runnable task "+
                    theTasksTool.getClass().getName());
                // Unknown tool types are logged and rejected by tool name rather than returning
                // null.
                throw new MxUndefinedToolException(theTasksTool.getName().toString());
            }
       }
       else {
            throw new MxUndefinedToolException("");
        }
       return retTask;
    }

    /**
     * Generate a runtime task based on a persisted container task object
     * 
     * @param theTask task object (contains tool and params used to generate a runtime task)
     * @return instantiated an appropriate MxRunnableTask based on the tool contained in this task
     * @throws MxUndefinedToolException this tool is not a known task type to allow generation of an MxRunnableTask
     */
    public static MxRunnableTask getInstance (TaskObject theTask) 
    throws MxUndefinedToolException {
        assert theTask != null;
        
        // First construct based on the tool
        MxRunnableTask retTask = getInstance (theTask.getMxTool ());
        
        // Then copy the default values in from the container task
        retTask.setTaskOwner ( theTask.getTaskOwner() );
        retTask.setCreatedBy ( theTask.getCreatedBy() );
        retTask.setModifiedBy ( theTask.getModifiedBy() );
        retTask.setName ( theTask.getName() );
        
        myDebug.fine("Created runnable task with default data copied (from task engine) owner= "+theTask.getTaskOwner ());
        retTask.setClientAttributesMap ( theTask.getClientAttributesMap () );
        // The schedule is cloned so runs of this task do not change the stored task's schedule.
        retTask.setSchedule ( (ScheduleObject) theTask.getSchedule().clone() );
        if (theTask.getToolParameters() != null)
            retTask.setToolParameters ( (TaskUserParameters) theTask.getToolParameters().clone() );
        retTask.setLastRunTime ( theTask.getLastRunTime() );
        retTask.setRunCount ( theTask.getRunCount() );
        retTask.setIsSystemDefined( theTask.getIsSystemDefined() );
        retTask.setQueryId( theTask.getQueryId() );
        
        // Save a pointer to the task from which this runnable job originated.
        retTask.setSourceTask( theTask );

         
        // Pass instantiated object
        return retTask; 
    }
}
