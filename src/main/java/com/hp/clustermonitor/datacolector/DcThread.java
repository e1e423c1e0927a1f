/*
 * Polls one device on a fixed interval and publishes each result as an event. On each pass the
 * template request is cloned. The clone is filled by DcExtractor while the device is not marked
 * deleted. It is then wrapped in a GenericEvent carrying eventId and fired through
 * InterconnectEngine.maEngine. A polling interval of zero makes the thread do a single pass and
 * exit. Another thread can call changePollingInterval, which suspends this thread while it
 * rewrites the interval.
 */
package com.hp.clustermonitor.datacolector;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;

public class DcThread extends Thread
{

    private String eventId;
    private long pollingInterval;
    private String deviceAddress;
    private DcExtractor dcExtractor;
    private DcReply request;
    private MxNode device = null;

    public DcThread(DcReply request, String eventId, 
            int pollingInterval, 
            String deviceAddress, MxNode device)
    {
        this.eventId = eventId;
        // The interval is kept in milliseconds, so a value of 30 seconds is stored as 30000.
        this.pollingInterval = pollingInterval * 1000;
        this.deviceAddress = deviceAddress;
        this.request = request;
        // The extractor gets the same template request and device, so it works on replies shaped
        // like that request.
        dcExtractor = new DcExtractor(request, deviceAddress, device);
        this.device = device;
        this.setName("ClusterDCThread");
    }

    @Override
    public void run()
    {
        try
        {
            DcReply reply = null;
            @SuppressWarnings("unused")
            String requestType =  null;
            @SuppressWarnings("unused")
            String oidGroup = null;
            @SuppressWarnings("unused")
            DcResponse oidReq = null;

            for (;;)
            {

                long startTime = System.currentTimeMillis();

                if(device == null)
                    DebugOutput.log(
                            DebugOutput.getDebugSubsystem("CmDataCollector"),
                            0,
                            "DcThread.run: device object null : FATAL !!");
                if(!device.isDeviceDeleted()){
                    // Each pass clones the template, so the template itself is never filled in and
                    // every fired event carries its own reply object.
                    reply = (DcReply)request.clone();
                    dcExtractor.ExtractReplyData(reply);
                }
                else{
                    reply = (DcReply)request.clone();
                    // For a deleted device no data is extracted, and the reply goes out as a bare
                    // copy of the template with a null device address.
                    reply.setDeviceAddress(null);
                }

                // Fire the reply event through the MA engine.
                GenericEvent respEvent = new GenericEvent( this, eventId);
                respEvent.setData((Object) reply);
                InterconnectEngine.maEngine.fireEvent(respEvent);

                // With a zero interval the event fires once and run returns, which gives a
                // one-shot collection.
                if(pollingInterval == 0)
                    break;

                long endTime = System.currentTimeMillis();
                // The time spent on the pass is subtracted to keep start-to-start spacing near the
                // interval: with a 30000 ms interval and 1200 ms of work, the thread sleeps 28800
                // ms.
                long sleepTime = pollingInterval - (endTime - startTime);
                if(sleepTime > 0)
                {
                    try
                    {
                        sleep(sleepTime);
                    } catch (Exception e)
                    {
                        DebugOutput.log(
                                DebugOutput.getDebugSubsystem("CmDataCollector"),
                                0,
                                "exception on DCThread sleep");
                        // Any exception from sleep, including the InterruptedException raised by
                        // interrupt(), ends the loop, so interrupting the thread stops polling.
                        break;
                    }
                }else
                {
                    // When the work took at least the whole interval, the next pass starts at
                    // once, and this is logged at level 50 with the request.
                    DebugOutput.log(
                            DebugOutput.getDebugSubsystem("CmDataCollector"),
                            50,
                            "DcThread.run: pollingInterval is smaller than the processing Time" + "The request is \n" + request);

                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the previous interval in seconds. The new value is read at the next sleep
     * calculation, so a sleep that has already started keeps its original length.
     */
    public int changePollingInterval(int newPollingInterval)
    {

        int oldPollingInterval = 0;

        boolean suspended = false;
        if (this.isAlive())
        {
            // -- Suspend the thread
            try
            {
                this.suspend();
            } catch (SecurityException e)
            {
                e.printStackTrace();
            }
            suspended = true;
        }

        // The stored value is always seconds times 1000, so dividing by 1000 gives back the exact
        // number of seconds.
        oldPollingInterval = (int) (pollingInterval / 1000);
        pollingInterval = newPollingInterval * 1000;

        if (suspended)
        {
            // -- Restart the thread
            try
            {
                this.resume();
            } catch (SecurityException e)
            {
                e.printStackTrace();
            }
        }
        return oldPollingInterval;
    }
} // -- End of class
