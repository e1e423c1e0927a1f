package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.detached.DcResults;
import com.hp.mx.core.tools.datacollection.rmi.DcClient;
import com.hp.mx.core.tools.datacollection.rmi.DcSessionClientImpl;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Runs one detached data collection for a DcCoordinator: opens a session with the
 * detached collector JVM ("-WBEM" for type 1, "-DMI" otherwise), listens for its
 * DATA_COLLECTION_EVENT and hands the DcResults in it to the coordinator.
 */
public class RoManager implements MxEventListener
{
	public static DebugSubsystem dbg = DcGlobals.roDebug;

	private DcSessionClientImpl mySessionClient = null;
	private DcClient myDcClient = null;
	private DcCoordinator myCoordinator = null;

	/**
	 * Starts the collection; returns the detached controller's code (0 when started).
	 */
	public int startDetachedDc(int type, DcCoordinator coordinator, String devName,
		DcParameters dcParams) throws Exception
	{
		myCoordinator = coordinator;
		mySessionClient = new DcSessionClientImpl();
		mySessionClient.startSession(new MxUserName("mxadmin"), (1 == type) ? "-WBEM" : "-DMI");
		myDcClient = mySessionClient.getDcClient();
		myDcClient.addListener(this);
		dbg.log(20, "RoManager.startDetachedDc() -- starting detached DC for " + devName);
		return myDcClient.startDataCollection(dcParams);
	}

	public void processEvent(MxEvent event)
	{
		if (MxEventType_t.Values.DATA_COLLECTION_EVENT.equals(event.getEventType()) && null != myCoordinator)
			myCoordinator.setDetachedDcResults((DcResults)event.getPayload());
	}

	public void setNodeDeleted(String devName)
	{
		try
		{
			if (null != myDcClient)
				myDcClient.setNodeDeleted(devName);
		}
		catch (Exception e)
		{
			dbg.log(5, "RoManager.setNodeDeleted(" + devName + ") failed: " + e);
		}
	}

	/** Gives up on a collection that did not answer in time. */
	public void abandonSession()
	{
		cleanUp();
	}

	public void cleanUp()
	{
		if (null != myDcClient)
			myDcClient.removeAllListeners();
		try
		{
			if (null != mySessionClient)
				mySessionClient.endSession();
		}
		catch (Exception e)
		{
			dbg.log(5, "RoManager.cleanUp() -- ending the session failed: " + e);
		}
		myDcClient = null;
		mySessionClient = null;
	}
}
