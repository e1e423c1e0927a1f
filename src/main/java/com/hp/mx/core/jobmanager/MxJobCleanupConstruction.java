/*
 * Automation component that deletes old jobs and then old automation task results each time
 * determineOutputState runs, always reporting true. start and stop only defer to the adapter.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/** Removes old jobs and old automation task results when run.
 */
public class MxJobCleanupConstruction extends ManagementAutomatableAdapter {
    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("MxJob");
    MxJobController myJobController=null;
    public String ComponentName(){
	return (new String("MxJobCleanupConstruction"));
    }
    /**
     * comingFromPath is ignored, and neither cleanup call affects the returned value.
     */
    public boolean determineOutputState(boolean comingFromPath){
        MxJobManager.removeOldJobs();
	AutomationTaskStatus.removeOldResults();
	return (true);
    }
    public void destroy(){}

    public void start(){
          super.start();
    }
    public void stop(){
	super.stop();

    }
}
