/*
 * Asks each target device's web agent, over an HTTP form POST, to clear its disk-space threshold,
 * and records the outcome as task status and as a task alert. constructionStarting arms one-time
 * alert creation, setDataModel encodes the fixed request body into data, determineOutputState
 * performs the check-and-post for a target, and constructionCompleted marks the alert active and
 * resets the alert state. setDataModel must run before a post, because determineOutputState reads
 * data.length.
 */
package com.hp.mx.core.tools.diskthresh;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.InvalidAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.ErrorObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.security.SteManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.commons.httpclient.HttpsException;
import org.apache.commons.httpclient.methods.PostMethod;

public class RemoveDiskThreshold extends DefaultDeviceAutomationTask
{
   /**
    * Static, so every instance logs through the same debug subsystem.
    */
   public static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("diskThreshold");

	/**
	 * Key and object of the alert created by the first determineOutputState call after
	 * constructionStarting.
	 */
	transient private int taskNoticeId;
	transient private AlertObject theTaskNotice;
	/**
	 * Set by constructionStarting so exactly one alert is created per construction; the first
	 * determineOutputState call clears it.
	 */
	private boolean logNewEvents = false;
	/**
	 * Encoded request body shared by every post in this construction; transient, so it is not
	 * serialized.
	 */
	transient byte [] data;

	public String ComponentName() { return "RemoveDiskThreshold"; }

	public DebugSubsystem getDebugLogger() { return myDebug; }

	public void constructionStarting(ConstructionStateEvent cse)
	{
		super.constructionStarting(cse);
		data = null;
		logNewEvents = true;
	}

	/**
	 * Builds the form body once and stores it in data; an exception in encoding is logged and data
	 * stays as it was.
	 */
	public void setDataModel(TaskUserParameters theDataModel)
	{
		super.setDataModel(theDataModel);
		try
		{
			StringBuffer output = new StringBuffer(1024);
			output.append("DISKSPACE=1");
			output.append("&INDEX=-1");
			output.append("&STATUS=QOHG");
			try
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Writer out = new BufferedWriter(new OutputStreamWriter(baos));
				out.write(output.toString());
				// The BufferedWriter holds characters until flushed, so without this toByteArray
				// could return an empty array.
				out.flush();
				data = baos.toByteArray();
			}
			catch (Exception ex)
			{
				myDebug.exception(ex);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Marks the task alert active and persists it in the task's transaction; persistence errors
	 * are ignored so the superclass completion still runs.
	 */
	public void constructionCompleted(ConstructionStateEvent cse)
	{
		data = null;
		if (this.theTaskNotice != null)
		{
			this.theTaskNotice.setState(AlertState.ACTIVE.getEventStateId());
			try
			{
				AlertController.getDefaultController().updateAlert( getRunnableTask().getTransaction(), this.theTaskNotice);
			}
			catch (MxObjectPersistenceException ex)
			{
			}
			catch (InvalidAlertException ex)
			{
			}
			catch (MxInvalidTransactionException ex)
			{
			}
			catch (UndefinedAlertTypeException ex)
			{
			}
			catch (UndefinedAlertException ex)
			{
			}
		}
		// Cleared so the next construction creates a fresh alert instead of updating this one.
		this.theTaskNotice = null;
		this.taskNoticeId = 0;

		super.constructionCompleted(cse);
	}

	/**
	 * Returns true only when the target should follow the success path: an earlier set-threshold
	 * alert on the target, or a 200 response; every other outcome logs status and returns false.
	 */
	public boolean determineOutputState(boolean comingFromPath)
	{
		super.determineOutputState(comingFromPath);	// do the generic stuff

		updateCurrentTargetStatus(MxTargetState_t.RUNNING);
		// get the current task target info and look at its current set of notices.
		AlertObject curAlert = getCurrentNotice();
		// if the previous alert was a success then the threshold was already set.
		if (curAlert != null && curAlert.getAlertTypeObj() != null &&
								curAlert.getAlertTypeObj().getNameString().
								equals("compaq.task.setDiskThresh") )
		{
			// A current notice of the set-threshold type makes the target complete without sending
			// any request.
			updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
			return true;	// do success if the device is up but already set.
		}
		if (logNewEvents == true)
		{
			try
			{
				this.taskNoticeId = AlertController.getDefaultController().addNewAlert("compaq.task.remDiskThresh",
						AlertState.INPROGRESS, AlertSeverity.INFORMATIONAL, DiscoverTheCMSLocalHost.getTheXeDevice());

				this.theTaskNotice = AlertController.getDefaultController().getAlert( this.taskNoticeId );
				myDebug.log(20, "Creating a new remove disk thresh task event");
				this.theTaskNotice.setRelatedJobId( this.getJobForTheTask().getJobID() );
			}
			catch (Exception ex)
			{
				myDebug.log(1, "Create notice error "+ex);
			}
			// Cleared even when creation failed, so creation is not retried and theTaskNotice
			// stays null for the ErrorObject.
			this.logNewEvents = false;
		}

		// Every status logged below is built on this object, which wraps the task alert.
		ErrorObject errobj = new ErrorObject(this.theTaskNotice);
		// if the task has been cancelled then clean up resources and log task status.
		if (comingFromPath == false)
		{
			myDebug.log(15, "remove disk trhreshold task was cancelled..");
			errobj.setErrResourceId("taskStatus.RemDiskThreshCancelled");
			errobj.setErrorStatus(AlertSeverity.MAJOR);
			createMxTargetStatusLogData( errobj);
			return false;	// return false here so we don't go to the success thread
		}
		// if the device was deleted then we can't do anything.
		if (getDevice() == null || !getDevice().isDeviceDeleted() == false)
		{
			updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
			return false;
		}
		if (!getDevice().canDeviceBePolled())
		{
			// The same no-address status covers a device that cannot be polled and one with no IP
			// addresses.
			errobj.setErrResourceId("taskStatus.RDNoAddress");
			errobj.setErrorStatus(AlertSeverity.MAJOR);
			createMxTargetStatusLogData( errobj);
			return false;
		}
		PostMethod reqMethod = null;
		try
		{
			if (getDevice().getIPAddressCount() == 0)
			{
				errobj.setErrResourceId("taskStatus.RDNoAddress");
				errobj.setErrorStatus(AlertSeverity.MAJOR);
				createMxTargetStatusLogData( errobj);
				return false;
			}
			String url = null;
			boolean useSte = false;
			// A positive STE support value selects the HTTPS path executed through SteManager.
			if (getDevice().getSteSupport() > 0)
			{
				useSte = true;
				myDebug.log(15, "remove disk threshold task using STE on "+getDevice());
			}
			// HTTPS and HTTP use different ports to reach the agent page.
			if (useSte)
			{
				// assemble the url.
				url = new String("https://"+getDevice().getDeviceLinkName()+":2381/webagent/blank.tpl");
			}
			else
			{
				// assemble the url.
				url = new String("http://"+getDevice().getDeviceLinkName()+":2301/webagent/blank.tpl");
			}
			// do a setConfig to the hmmo.
			reqMethod = (PostMethod)MxHttpClientManager.getMethod("POST", url);
			reqMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
			// A null data, for example if setDataModel never ran, throws here and is handled by
			// the generic catch as a failure.
			reqMethod.setRequestContentLength(data.length);
			reqMethod.setRequestHeader("Compaq-WBEM-Flags", "NoCookie");
			InputStream stream = new ByteArrayInputStream(data);
			reqMethod.setRequestBody(stream);
			// The STE path runs the request as the task's executing user.
			if (useSte)
				SteManager.executeMethod(reqMethod, this.getTaskExecutingUser(),4);
			else
				MxHttpClientManager.executeMethod(reqMethod);

			// Any non-200 code starts from the generic failure id and is refined for 401, 403 and
			// 500; a 404, say, is logged as RemDiskThreshFailed with error code 404.
			if (reqMethod.getStatusCode() != 200)
			{
				int errorCode = reqMethod.getStatusCode();
				errobj.setErrorCode(errorCode);
				errobj.setErrResourceId("taskStatus.RemDiskThreshFailed");
				errobj.setErrorStatus(AlertSeverity.MAJOR);
				if (errorCode == 401)
					errobj.setErrResourceId("taskStatus.XeUserAccessNotSet");
				else if (errorCode == 403)
				{
					errobj.setErrResourceId("taskStatus.Unauthorized");
				}
				else if (errorCode == 500)
				{
					errobj.setErrResourceId("taskStatus.notResponding");
				}
				myDebug.log(15, "remove disk threshold error "+errorCode+" on "+getDevice());
				createMxTargetStatusLogData( errobj);
				return false;
			}
			errobj.setErrResourceId("taskStatus.RemDiskThreshOK");
			errobj.setErrorStatus(AlertSeverity.OK);
			createMxTargetStatusLogData( errobj);

			return true;
		}
		catch (HttpsException e)
		{
			myDebug.log(6, "removeDiskThresh https exception on "+getDevice()+" exception "+e+" error code "+e.getErrorCode());
			myDebug.exception(e);
			errobj.setErrResourceId("taskStatus.SetDiskThreshFailed");
			errobj.setErrorStatus(AlertSeverity.MAJOR);
			errobj.setErrorException(e);
			// Error codes not listed keep the failure id set above, with the exception attached.
			switch (e.getErrorCode())
			{
			case 2:
				errobj.setErrResourceId("taskStatus.certUnknown");
				break;
			case 6:
				errobj.setErrResourceId("taskStatus.peerNotAuth");
				break;
			case 7:
				errobj.setErrResourceId("taskStatus.sslProtocol");
				break;
			case 5:
				errobj.setErrResourceId("taskStatus.sslMisconfig");
				break;
			}
			createMxTargetStatusLogData( errobj);
			return false;
		}
		catch (Exception e)
		{
			// Other exceptions are logged as a failure and fall through to the final return false.
			errobj.setErrResourceId("taskStatus.RemDiskThreshFailed");
			errobj.setErrorStatus(AlertSeverity.MAJOR);
			createMxTargetStatusLogData( errobj);
			myDebug.log(15, "Remove threshold error "+e+" 0n "+getDevice());
		}
		finally
		{
			// Runs on every exit once the method is created, including the early returns, so the
			// connection is always released.
			if (reqMethod != null)
				reqMethod.releaseConnection();
		}

		return false;
	}
}
