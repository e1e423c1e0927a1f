package com.hp.mx.portal.ui;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJobManagerBusyException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.EmptyQueryResultsException;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portaljob.MxPortalJobData;
import com.hp.mx.portaljob.MxPortalJobManager;

import java.net.UnknownHostException;
import java.rmi.NotBoundException;

/**
 * Runs web launch tasks for the logged-in user and records their job data.
 */
public class MxWebLauncher implements MxWebLaunchHandler
{
	protected MxLoginBean m_loginBean = null;
	protected MxRunnableWebLaunchTask m_runnableTask = null;


/*===================================== Constructor & Run ===============================*/
	/**
	 * Constructor.
	 * 
	 * @param loginBean The basic bean for the session, injected into this bean instance
	 */
	public MxWebLauncher
	(
		MxLoginBean loginBean
	)
	{
		m_loginBean = loginBean;
	}

	/**
	 * Tells the user currently logged in to run the MxRunnableWebLaunchTask passed in, and stores the job data
	 * of the launched job. Errors are logged, not thrown.
	 * @param runnableTask The runnable task to be run. 
	 * @return Returns the MxRunnableWebLaunchTask passed in.
	 */
	synchronized public MxRunnableWebLaunchTask runWebLaunchTask( MxRunnableWebLaunchTask runnableTask )
	{
		m_runnableTask = runnableTask;
		try
		{
			// The task is run by the session's task controller; the returned job ID keys the job
			// data stored below.
			String jobid = m_loginBean.getTaskCtlr().runTool( runnableTask ); 
			// Reached only when runTool returns, so a failed launch stores no job data.
			storeJobData(jobid, m_runnableTask);
		}
		catch (Throwable t)
		{
			MxBean.printExceptionInfo(t,getClass());
		}
		// The task is returned even when the launch failed; callers cannot tell failure from this
		// return value.
		return m_runnableTask;
	}
	
	/**
	 * Same as runWebLaunchTask, but passes errors of running the task on to the caller.
	 */
	synchronized public MxRunnableWebLaunchTask runWebLaunchTaskEx( MxRunnableWebLaunchTask runnableTask )
		throws MxInvalidTransactionException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException,
			MxUndefinedNodeException, MxInvalidRunnableTaskException, MxInvalidUserException, MxUndefinedNodeGroupException,
			MxUnauthorizedUserException, MxUndefinedUserException,MxJobManagerBusyException,
			MxFailedWebLaunchException, MxFailedAuthenticationException,	UnknownHostException,
			NotBoundException, EmptyQueryResultsException, MxDuplicateNodeException, MxObjectPersistenceException
	{
		m_runnableTask = runnableTask;
		String jobid = m_loginBean.getTaskCtlr().runTool( runnableTask ); 
		storeJobData(jobid, m_runnableTask);
		return m_runnableTask;
	}

	/**
 	* This method initializes the PortalJobData object and stores it with the MxPortalJobManager
 	*/
	protected static void storeJobData(String jobid, MxRunnableWebLaunchTask runnableTask)
	{
		MxPortalJobData data = new MxPortalJobData();

		try
		{
			// Each field is read in its own try so a failure reading the URL still lets the target
			// list be recorded, and the entry is stored even if both fail.
			data.setUrlMain(runnableTask.getMainURL());
		}
		catch (Throwable t)
		{
			MxBean.printExceptionInfo(t,MxWebLauncher.class);
		}

		try
		{
			data.setTargetList(runnableTask.getFormattedTargetList());
		}
		catch (Throwable t)
		{
			MxBean.printExceptionInfo(t,MxWebLauncher.class);
		}
		// The job data is put under jobid even when one or both fields could not be read.
		MxPortalJobManager.putJobData( jobid, data);
	
	}

	/**
	 * Only records the task; this handler form does not launch anything or store job data.
	 */
	public void runTool( MxRunnableWebLaunchTask runnableTask )
	{
		m_runnableTask = runnableTask;
	}

}// class MxWebLauncher
