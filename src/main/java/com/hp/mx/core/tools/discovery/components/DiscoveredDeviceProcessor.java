/*
 * Hands each device in a batch of discovered devices to its own DiscoveryHandlerThread, run on a
 * fixed-size thread pool that all instances share. Callers must set the batch with setEventData
 * and the source event with setEvent before calling determineOutputState. That method walks the
 * batch's list and skips Ping-sourced devices once discovery was cancelled. It queues every other
 * device and then empties the list. The pool size comes from a global setting read once, when the
 * class loads.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.tools.discovery.DiscoveryEventData;
import com.hp.mx.core.tools.discovery.DiscoveryHandlerThread;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.core.tools.identification.IdentificationDiscoverComponent;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;

/*
 * Hands each discovered device to a pooled DiscoveryHandlerThread
 */
public class DiscoveredDeviceProcessor
    extends ManagementAutomatableAdapter
{
    private static int DEFAULT_THREAD_COUNT = 10;
    private DiscoveryEventData requestingEventData = null;
    private AutomationEvent sourceEvent = null;
    public static DebugSubsystem discoveryDebug =
        DebugOutput.getDebugSubsystem("Discovery");
    private static ThreadCache DiscoveryHandlerThreadCache =
        new ThreadCache( "Discovery Handler" );
    private static int ThreadCount = 0;
    
    /**
     * These are progress counters for GetDebugInfo: curTotCnt holds the batch size and curProcCnt
     * counts the devices queued so far.
     */
    private int curTotCnt;
    private int curProcCnt;
    
    static 
	{
	    // Reads DiscoveryHandlerThreadCount and falls back to 10 when it is not set; a non-numeric
	    // value makes Integer.valueOf throw during class initialization.
	    ThreadCount = Integer.valueOf(GlobalSettings.getProperty( "DiscoveryHandlerThreadCount", new Integer(DEFAULT_THREAD_COUNT).toString()));
	    DiscoveryHandlerThreadCache.setCachesize( ThreadCount );
	    // Growth is turned off so the pool keeps the configured size, and the idle timeout of 60 *
	    // 1000 ms is one minute.
	    DiscoveryHandlerThreadCache.setGrowAsNeeded( false );
	    DiscoveryHandlerThreadCache.setIdleTimeout( 60 * 1000 );
	    DiscoveryHandlerThreadCache.initialize();
	}

    public DiscoveredDeviceProcessor()
     {
    }

    public void setEventData(Object inEvtData)
    {
        // This cast throws ClassCastException if the object passed in is not a DiscoveryEventData.
        requestingEventData = (DiscoveryEventData) inEvtData;
    }

    public void setEvent(AutomationEvent inEvtData)
    {
        sourceEvent = inEvtData;
    }

    public String GetDebugInfo()
    {
        return(
            "Number of active threads running " + 
            DiscoveryHandlerThreadCache.getThreadsInUse() + 
            " processed " +
            curProcCnt +
            " out of " +
            curTotCnt
        );
    } 

    public boolean determineOutputState(boolean comingFromPath)
    {
        if (discoveryDebug.check(5))
        {
            DebugOutput.log(
                discoveryDebug,
                10,
                "DiscoveredDeviceProcessor entered"
            );
        }
        
        // The total is set before the loop, so GetDebugInfo can report, for example, "processed 3
        // out of 8" while the batch is being queued.
        curTotCnt = requestingEventData.getDiscList().size();
        curProcCnt = 0;
        
        DiscoveryEventData curDiscData;
        
        for (
            Iterator iter = requestingEventData
                .getDiscList()
                .iterator();
             iter.hasNext();
        )
        {
            curDiscData = (DiscoveryEventData) iter.next();

            // Only Ping-sourced devices are skipped on cancel; a device from any other source, or
            // with a null source, is still queued after cancellation.
            if (
                (curDiscData.getDiscoverySource() != null) &&
                (curDiscData.getDiscoverySource().equals("Ping")) &&
                (DiscoveryStatusDisplay.getWasDiscoveryCancelled())
            )
            {
                IdentificationDiscoverComponent.bypassedOneIdForDiscovery();
                DebugOutput.log(
                    discoveryDebug,
                    5,
                    "Discovery was cancelled before device was " +
                    "processed, leave it be"
                );
                continue;
            }

        	// Each device gets a new handler object, set up with its own event data and the shared
        	// source event, while the pool threads themselves are reused.
        	DiscoveryHandlerThread dht = new DiscoveryHandlerThread();
        	dht.setDiscoveryEventData( curDiscData );
        	dht.setDiscoveryEvent( sourceEvent );
		    DiscoveryHandlerThreadCache.getThread( dht, true, null, 60 * 60L );
            curProcCnt++;
        }
        // The list is cleared, so a repeat call on the same batch queues nothing. curTotCnt goes
        // back to 0 but curProcCnt keeps its last value, so GetDebugInfo can then show "processed
        // 8 out of 0".
        requestingEventData.getDiscList().clear();
        curTotCnt = 0;
        return true;
    }

    public void destroy()
    {
    }

    public String ComponentName()
    {
        return "DiscoveredDeviceProcessor";
    }

    public void start()
    {
        super.start();
    }

    public void stop()
    {
        super.stop();
    }

}
