package com.hp.mx.core.taskmanager;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;

/**
*  Represents a task at runtime. 
*/
public class MxAutomationJobImpl implements MxAutomationJobIfc, MxEventType_t.Values {


	//CLASS DATA
	//**********
	private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("TaskEngine", "This debug level is for the task scheduler and run engines ");

	//INSTANCE DATA
	private final MxJob myJob;
	
	private final MxRemoteEventListener myJobEventListener ;
	//CONSTRUCTORS
	/** Creates the job for the given runnable automation task. */
	public MxAutomationJobImpl( MxRunnableAutomationTask runnableTask ) {
		final String METHOD_NAME = "MxAutomationJobImpl(MxRunnableAutomationTask)"; 
		myDebug.enter(METHOD_NAME);
		assert (null != runnableTask);
		myJob = new MxJob(runnableTask);
		myJobEventListener = MxJobManager.getEventListener();
		myDebug.exit(METHOD_NAME);
		
	} // end constructor
			
	//PUBLIC METHODS
	/** Set this runnable task's jobID
	 * 
	 * @param jobID
	 */
	public void setJobID(String jobID) {
		myJob.setJobID(jobID);		
	} // end setJobID
	/** Get this runnable task's jobID
	 * 
	 */
	public String getJobID() {
		return myJob.getJobID();
	} // end getJobID
	
	public MxJob getJob() throws RemoteException {
		return myJob;
		
	} // end getJob

	
	/**
	 * @param hostName
	 * @throws com.hp.mx.dtf.MxInvalidTargetException
	 * @throws RemoteException
	 */
	public MxTargetStatus getTargetStatus(String hostName) throws com.hp.mx.dtf.MxInvalidTargetException, RemoteException {
		return myJob.getTargetStatus(hostName);
	} // end getTargetStatus(String)
	
	/**
	 * @param nodeID
	 * @throws com.hp.mx.dtf.MxInvalidTargetException
	 * @throws RemoteException
	 */
	public MxTargetStatus getTargetStatus(MxObjectID nodeID) throws com.hp.mx.dtf.MxInvalidTargetException, RemoteException {
		return myJob.getTargetStatus(nodeID);
	} // end getTargetStatus(MxObjectID)


	public MxTargetStatus[] listTargetStatuses() throws RemoteException {
		return myJob.getTargetStatusArray();
	}
	

	private void terminateJob() {
		final String METHOD_NAME = "terminateJob()"; 
		myDebug.enter(METHOD_NAME);
		myDebug.exit(METHOD_NAME);
	} // end terminateJob

	public void execute() {
		final String METHOD_NAME = "execute()"; 
		myDebug.enter(METHOD_NAME);
		MxRunnableAutomationTask runnableTask = 
					(MxRunnableAutomationTask)myJob.getRunnableTask();
		
		//now we need to actually trigger the expected execution of the task.
		//use the ma tool. Then I need to create an event and fire it off.
		MxAutomationTool theAutomationTool = 
			(MxAutomationTool)runnableTask.getMxTool();
		
		GenericEvent event = new GenericEvent(this, theAutomationTool.getMessageID(), runnableTask);
		InterconnectEngine.maEngine.fireEvent(event);
		myDebug.log(5, "Just fired message to run the automation/construction based task ");
      myDebug.exit(METHOD_NAME);
	} // end execute

	public void cancel(boolean kill) throws MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException {
		if(getJob() != null) {
			getJob().end(MxJob.CANCELLED);
			MxEvent event = new MxEvent( this, TASK_STATUS_EVENT, getJob());
			myJobEventListener.processEvent(event);
		}
	} // end cancel(boolean)


	public boolean hasPermission() throws RemoteException {
		// TODO ?  Implement the service details.
		return true;
	}

	public void updateJobStatus(MxJob job) throws RemoteException {
		myJob.updateStatus(job);
		MxEvent event = new MxEvent( this, TASK_STATUS_EVENT, myJob);
		myJobEventListener.processEvent(event);
		
	}

	public void updateTargetStatus(MxTargetStatus target) throws RemoteException {
		myJob.addTargetStatus(target);
		MxEvent event = new MxEvent( this, TARGET_STATUS_EVENT, target);
		myJobEventListener.processEvent(event);
		
	}
	
} // end class MxAutomationJobImpl
