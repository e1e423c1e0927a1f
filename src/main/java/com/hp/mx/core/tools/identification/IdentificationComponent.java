package com.hp.mx.core.tools.identification;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationPoolingTask;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Identification task that hands each target device to a pooled DeviceIdentifyThread and copies
 * the worker's final target state back onto this task when the thread finishes.
 */
public class IdentificationComponent extends DefaultDeviceAutomationPoolingTask
{
	public static final int DEFAULT_THREAD_COUNT = 8;
	private int totalDevs=0;
	private int totalTime=0;


    /**
     * Prepares the Identification component for application.
     */
    public void setDataModel(TaskUserParameters theDataModel)
    {
     super.setDataModel(theDataModel);
    }

	public int getPrefferedThreadCount()
	{
		// The "IdentificationTaskThreadCount" setting overrides the default of 8; a value that is
		// not a whole number makes Integer.valueOf throw NumberFormatException.
		int ThreadCount = Integer.valueOf(GlobalSettings.getProperty("IdentificationTaskThreadCount",
			new Integer(DEFAULT_THREAD_COUNT).toString()));

		return ThreadCount;
	}

	private List myListOfIdentificationThreads = new ArrayList();

	public Runnable getWorkerClassObject()
	{
		// Every worker handed out is also kept in this list so getDetailHtml can report on it; the
		// list only grows.
		DeviceIdentifyThread curIdThread = new DeviceIdentifyThread("ID task");
		myListOfIdentificationThreads.add(curIdThread);
		return curIdThread;

	}

	public static DebugSubsystem identificationDebug = DebugOutput.getDebugSubsystem("Identification",
		"The identification tool debugs ");

	public DebugSubsystem getDebugLogger()
	{
		return identificationDebug;
	}

	public String getDetailHtml(boolean checkIfImplemented)
	{
		// return some html that consists of status details to show when
		// this object is selected. Return empty string if implemented from
		// outside this class, will get it done by a child (assuming your
		// getWorkerClassObject returns a class derived from DeviceAutomationWorker)

		if (checkIfImplemented)
			return ("");

		StringBuffer myText = new StringBuffer(3000);

		myText.append(super.getDetailHtml(checkIfImplemented));


		Iterator iter = myListOfIdentificationThreads.iterator();

		myText.append("<table border=\"1\" width=\"100%\" cellspacing=\"1\" cellpadding=\"3\">");
		try {
		int i=1;
		while (iter.hasNext())	{
			DeviceIdentifyThread curId = (DeviceIdentifyThread)iter.next();
			// The column header row is written once, before the first worker's status row.
			if (i==1)
				curId.getStatusHdr(myText);
			curId.getStatus(myText);
			i++;
		}

		}
		catch (Exception ex)
		{
			myText.append("Error getting data... " + ex);
		}
		myText.append("</table>");

		return myText.toString();

	}



	public void constructionStarting(ConstructionStateEvent cse)
	{
		super.constructionStarting(cse);
		// re-build the identify tables
		SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
		// Both identify tables are rebuilt on every construction start, after the superclass has
		// handled the event.
		DmiDeviceIdentifyTable.BuildDmiDeviceIdentifyTable();


	}


	public String ComponentName()
	{
		return new String("IdentificationComponent");
	}


	public boolean determineOutputState(boolean comingFromPath)
	{
		super.determineOutputState(comingFromPath);
		// A cancelled task, or a call not coming from the path, marks the target CANCELLED and
		// starts no worker.
		if (comingFromPath && !getIsTaskCancelled())
		{
			// A missing or deleted device counts as COMPLETE, not as a failure.
			if (getDevice()==null || getDevice().isDeviceDeleted())
			{
				updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
				return false;
			}

			if (!getDevice().canDeviceBePolled())
			{
				updateCurrentTargetStatus(MxTargetState_t.FAILED);
				return false;
			}

			DeviceIdentifyThread theId=null;
			try
			{
				// If no worker can be taken, the target is marked FAILED and no thread starts.
				theId = (DeviceIdentifyThread)popWorkerObject();
			}
			catch (Exception ex)
			{
				identificationDebug.log(1, "Identification tool exception in get worker " + ex);
				updateCurrentTargetStatus(MxTargetState_t.FAILED);
				return false;
			}

			updateCurrentTargetStatus(MxTargetState_t.RUNNING);

			// Workers are reused, so leftover device and status data from an earlier run is
			// cleared before the new device is set.
			theId.clear();

			theId.setDevice(getDevice());
			theId.setRunnableTaskObject(getRunnableTask());

			// set state stats to record how it goes..
			theId.setTargetStatus(this.getCurrentTargetStatus());

			startThread(theId);
		}
		else
		{
			DebugOutput.log(identificationDebug, 15, "Identification was cancelled..");
			updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
			return false;
		}

		return true;
	}

	public void threadCompletedRun(Runnable theWorker)
	{
		// get the status back run on this worker thread and move it over to this java task
		DeviceIdentifyThread theId = (DeviceIdentifyThread)theWorker;

		// The worker's outcome is copied here before clear() wipes it.
		updateCurrentTargetStatus(theId.getTargetStatus());

		theId.clear();

		// pass to super to do what ever they need to 
		super.threadCompletedRun(theWorker);

	}

}
