package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;
import com.hp.mx.core.event.MxThreadedEventSupport;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Abstract base class for controllers that receive events and dispatch them
 * to their registered listeners.
 */

public abstract class DxController implements MxEventNotifier, 

MxEventListener {
    
    private static final String FIELD_DELIMITER = ":";
    
    //----------------------------------------------------------------------//
    // Debug Section
    //----------------------------------------------------------------------//
    
    /** Debug support */
     public static DebugSubsystem dbg = DcGlobals.roDebug;
        
    private static final String DBG = "DcROManager";	

    /**
	 * Collection of listeners that receive events. 
	 */
	protected MxThreadedEventSupport myEventDispatcher;

	protected DcSessionManager mySessionManager;

	/** Default log user name. */
	protected static String ourDefaultLogUserName = "default_core_user";

	/**
	 * Creates a controller with a new event dispatcher, using the default session manager.
	 */
	public DxController()
	{
		final String METHOD_NAME = "MxController()";
        dbg.log(10, "ENTER" + METHOD_NAME);
		// Each controller has its own dispatcher, so listeners are not shared between instances.
		myEventDispatcher = new MxThreadedEventSupport();
		mySessionManager = DcSessionManager.getDefaultManager();
        dbg.log(10, "EXIT" + METHOD_NAME);
	}

	/**
	 * Add the given listener to receive events.
	 */
	public void addListener(MxEventListener listener)
	{
		final String METHOD_NAME = "addListener(MxEventListener)";
        dbg.log(10, "ENTER" + METHOD_NAME);
		assert listener != null;
		myEventDispatcher.addListener(listener);
		dbg.log(10, "EXIT" + METHOD_NAME);
	}
			
	/**
	 * Remove the given listener so that it no longer receives events.
	 */
	public void removeListener(MxEventListener listener)
	{
		final String METHOD_NAME = "removeListener(MxEventListener)";
        dbg.log(10, "ENTER" + METHOD_NAME);
		assert listener != null;
		myEventDispatcher.removeListener(listener);
		dbg.log(10, "EXIT" + METHOD_NAME);
	}

	/**
	 * Handle a forwarded event by dispatching it to all our local listeners.
	 * @see com.hp.mx.core.event.MxEventListener#processEvent(com.hp.mx.core.event.MxEvent)
	 */
	public void processEvent(MxEvent event) {
		final String METHOD_NAME = "processEvent(MxEvent)";
		dbg.log(10, "ENTER" + METHOD_NAME);
		// Events received from a remote source are passed on to the local listeners.
		myEventDispatcher.dispatchEvent(event);
		dbg.log(10, "EXIT" + METHOD_NAME);
	}
}
