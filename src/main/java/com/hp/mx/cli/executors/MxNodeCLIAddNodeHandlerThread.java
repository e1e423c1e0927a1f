/*
 * Wraps one node add-or-modify discovery request in a Runnable so it can run on its own thread.
 * The constructor captures the node, discovery client and wait flag, and run passes them to
 * discoverASystem together with true and the "cli" source string.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.debug.MxTracer;

/**
 *  Handles the Node Add
 */
public class  MxNodeCLIAddNodeHandlerThread 
	implements Runnable 
{
    protected MxNode myNode;
    protected boolean myWaitFlag = false;
    protected DiscoveryClient myDiscoveryClient;
    
    private final static String TRACER_NAME =
        "MxNodeCLIAddNodeHandlerThread";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    public MxNodeCLIAddNodeHandlerThread(
        MxNode node, 
        DiscoveryClient discoveryClient, 
        boolean waitFlag)
    {
        myNode = node;
        myDiscoveryClient = discoveryClient;
        myWaitFlag = waitFlag;
    }

    public void run()
    {
        final String METHOD_NAME = "Thread run() in MxNode CLI";
        DEBUG.enter(METHOD_NAME);
        try
        {
            DEBUG.log("In Thread: Calling discoverASystem() to add or modify Node.");
            // Any exception is only logged and ends the run; because run cannot throw checked
            // exceptions, the thread's starter gets no report of a failed discovery.
            myDiscoveryClient.discoverASystem(myNode, true, "cli", myWaitFlag);
        }
        catch (Exception e)
        {
            DEBUG.log("In Thread: *** EXCEPTION from discoverASystem()");
        }
        DEBUG.exit(METHOD_NAME);
    }
}
