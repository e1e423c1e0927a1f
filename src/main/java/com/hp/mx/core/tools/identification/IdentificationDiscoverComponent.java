package com.hp.mx.core.tools.identification;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.ThreadCacheCallback;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Identifies each device in a discovery event's list on a fixed-size thread cache, drawing workers
 * from a static queue shared by every instance.
 */
public class IdentificationDiscoverComponent extends ManagementAutomatableAdapter
	implements ThreadCacheCallback, ConstructionStateListener
{
	public static final int DEFAULT_THREAD_COUNT = 8;
    /**
     * Static, so every started instance adds its workers to the same queue.
     */
    public static transient Queue IdentificationJobQueue = new Queue();
    private static transient int IdentificationQueueUseCount = 0;
    private transient ThreadCache IdentificationThreadCache;


	AutomationEvent sourceDiscoveryEvent;

	private int errCode=0;

	private static int totalDevs = 0;
	private long totalTime=0;
	private static int curRunDevs=0;

	DeviceIdentificationEventData eventData;

	public static DebugSubsystem identificationDebug = DebugOutput.getDebugSubsystem("Identification");

	private static transient List allIdentifiers = new ArrayList(10);

    /**
     * Initialize the constructor for this adapter as it is constructed.
     */
    public void start()
    {
        super.start();

        IdentificationThreadCache = new ThreadCache("Identification Via Discovery");

		int ThreadCount = Integer.valueOf(GlobalSettings.getProperty("IdentificationDiscoveryThreadCount",
			new Integer(DEFAULT_THREAD_COUNT).toString()));

		DeviceIdentifyThread newIdent ;
		int x;

		// One more worker than threads is queued; with the default of 8 that is 9 workers for 8
		// threads.
		for(x=0; x < (ThreadCount+1); x++)
		{
			newIdent = new DeviceIdentifyThread("Disc" + x);
			IdentificationJobQueue.add(newIdent);
			allIdentifiers.add(newIdent);
		}
        // Counts started instances so that stop() drops the shared queue only when the last one
        // stops.
        IdentificationQueueUseCount++;

        IdentificationThreadCache.setCachesize( ThreadCount );
        // Growth is turned off, so at most ThreadCount identifications run at once.
        IdentificationThreadCache.setGrowAsNeeded( false );
        IdentificationThreadCache.setIdleTimeout( 1000 * 60 * 10 );   // 10 minutes

        IdentificationThreadCache.initialize();

        try
        {
        	getConstruction().addConstructionStart( this );
        	getConstruction().addConstructionEnd( this );

			DebugOutput.log(identificationDebug, 6, "Identification discovery component initted with " + ThreadCount + " threads");
        }
        catch ( Throwable e )
        {
        	identificationDebug.log(15, "in IdentificationDiscoverComponent - attempted to add the same listener multiple times.");
        }

        // do a refresh build of the identify tables
        SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
		DmiDeviceIdentifyTable.BuildDmiDeviceIdentifyTable();



    }

    /**
     * Performs the stop activities for the adapter. Remove classes from
     * constructing class and thread cache.
     */
    public void stop()
    {
        IdentificationThreadCache.shutDown();
        IdentificationThreadCache = null;
        IdentificationQueueUseCount--;
        // Other started instances still use the shared queue, so it is set to null only when the
        // count reaches zero.
        if ( IdentificationQueueUseCount == 0 )
        {
            IdentificationJobQueue = null;
        }

        getConstruction().removeConstructionStart( this );
        getConstruction().removeConstructionEnd( this );

        super.stop();
    }

	public String getDetailHtml(boolean checkIfImplemented)
	{
		// return some html that consists of status details to show when
		// this object is selected. Return empty string if implemented from
		// outside this class, will get it done by a child (assuming your
		// getWorkerClassObject returns a class derived from DeviceAutomationWorker)

		if (checkIfImplemented)
			return ("");

		StringBuffer myText = new StringBuffer(8000);

		myText.append("<br>The number of threads running is " + IdentificationThreadCache.getThreadsInUse() + "<br><br>");
		Iterator iter = allIdentifiers.iterator();

		myText.append("<table border=\"1\" width=\"100%\" cellspacing=\"1\" cellpadding=\"3\">");
		myText.append("<table border=\"1\" width=\"100%\" cellspacing=\"1\" cellpadding=\"3\">");
		try {
			int i=1;
			while (iter.hasNext())	{
				DeviceIdentifyThread curId = (DeviceIdentifyThread)iter.next();
				if (i==1)
					curId.getStatusHdr(myText);
				curId.getStatus(myText);
				i++;
			}

		}
		catch (Exception ex)
		{
			myText.append("Error getting data... " + ex);
			ex.printStackTrace();
		}
		myText.append("</table>");

		return myText.toString();

	}

	public void destroy()
	{
	}


	//
	//
	// The following construction interface methods are part of the
	// ConstructionStateListener interface.
	//
	//

	/**
	 * Called after all objects at this node have had their
	 * constructing methods called. No guarantees are made
	 * as to the ordering of these calls to components.
	 */
	public void constructionCompleted( ConstructionStateEvent cse )
	{
	}


	public void constructionStarting( ConstructionStateEvent cse )
	{

	}

	//
	//
	// Support for output path calculations
	//
	//

	public void setEvent(AutomationEvent o)
	{
		sourceDiscoveryEvent = o;
	}

	public void setEventData(Object o)
	{
		try
		{
		 	eventData = (DeviceIdentificationEventData)o;

		 	DebugOutput.log(identificationDebug, 16, "Discovery ID setup, has " + eventData.getDeviceList().size());
		}
		catch (Exception ex)
		{
			identificationDebug.log(1, "Wrong device object sent to identify " + ex + " " + o.getClass().getName());
		}
	}

	public int getErrorCode()
	{
		return errCode;
	}

	public String ComponentName()
	{
		return new String("IdentificationDiscoverComponent");
	}

	public String GetDebugInfo()
	{
		// Checking totalDevs first avoids dividing by zero; totalTime is in milliseconds even
		// though the text says seconds.
		if (totalDevs > 0)
			return "Working on list of " + eventData.getDeviceList().size() + ". Ran on " + totalDevs + " devs for " +
				totalTime + " Secs, Avg " + (totalTime / totalDevs) ;
		return "";

	}

	public static int getTotalDeviceCount()
	{
		return totalDevs;
	}

	public static int getCurrentRunDeviceCount()
	{
		return curRunDevs;
	}

	public static void resetCurrentRunDeviceCount()
	{
		curRunDevs = 0;
	}

	public static void bypassedOneIdForDiscovery()
	{
		// for when a node is determined earlier that it doesn't need full ID then keep the counts straight
		curRunDevs++;
	}

	public boolean determineOutputState(boolean comingFromPath)
	{
		// Always returns true and leaves errCode at zero; problems with a device are logged and
		// skipped.
		errCode = 0;

		long st = System.currentTimeMillis();

		// totalTime is rebuilt from the value at entry, so each update covers only the time spent
		// in this call.
		long lastTotTime = totalTime;

		DeviceIdentifyThread theId;

		// loop over each element in the list, start it up on the thread command
		Enumeration e = eventData.getDeviceList().elements();

		DebugOutput.log(identificationDebug, 10, "Discovery ID has list Size " + eventData.getDeviceList().size());
		while (e.hasMoreElements())
		{
			DeviceIdentificationEventData.discData oneEntry = (DeviceIdentificationEventData.discData) e.nextElement();

			MxNode device = oneEntry.getDevice();
			if (device != null && !device.isDeviceDeleted())
			{
				if (!device.canDeviceBePolled())
				{
					// Skipped, deleted and missing devices still add to curRunDevs so the
					// current-run count matches the list.
					curRunDevs++;
					DebugOutput.log(identificationDebug, 10, "Discovery ID skpped disabled node "  + device);
					continue;
				}

				DebugOutput.log(identificationDebug, 10, "Discovery ID working on " + device);

				// Every pop is matched by a push in threadCompletedRun, so the queue never holds
				// more workers than were created at start.
				theId = popIdentificationObj();

				theId.clear();
				theId.setDevice(device);
				theId.setSourceNodeData(oneEntry.getSourceData());
				theId.setSourceOfDiscoveryRequest(oneEntry.getSourceOfRequest());
				theId.setDiscoveryEvent(oneEntry.getSourceEvent());

				// Hands the worker to the thread cache with this object as the callback;
				// threadCompletedRun later returns the worker to the queue.
				IdentificationThreadCache.getThread(theId, true, this, 600L);
				totalTime = lastTotTime + (System.currentTimeMillis() - st);
			}
			else
				curRunDevs++;
		}

		DebugOutput.log(identificationDebug, 10, "Done discovery ID ");
		totalTime = lastTotTime + (System.currentTimeMillis() - st);

		return true;

	}


    /**
     * Pops an identification worker object from the worker queue.
     *
     * @return A runnable to perform identification.
     */
    public synchronized DeviceIdentifyThread popIdentificationObj()
    {
        return (DeviceIdentifyThread)IdentificationJobQueue.pop();
    }

	/**
	 * This method is called when a worker thread completes its work
	 */
	public void threadCompletedRun(Runnable myDc)
	{
		// The worker goes back to the queue before the counters are updated, so a worker is free
		// again as soon as its run is done.
		DeviceIdentifyThread theId = (DeviceIdentifyThread) myDc;

		// if this one was from the ping or sap discoverer, count it for the current run
		String discSrc = theId.getSourceOfDiscoveryRequest();

		pushIdentificationObj(theId);

		totalDevs++;

		// Only devices found by the "Ping" or "IPX SAP" discoverers count toward the current run;
		// totalDevs counts every finished device.
		if (discSrc != null && (discSrc.equals("Ping") || discSrc.equals("IPX SAP")))
			curRunDevs++;
	}

    /**
     * Pushes a worker object to the queue after usage.
     */
    public synchronized void pushIdentificationObj(DeviceIdentifyThread p)
    {
        IdentificationJobQueue.add(p);
    }



}
