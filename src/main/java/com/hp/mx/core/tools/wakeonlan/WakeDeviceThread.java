package com.hp.mx.core.tools.wakeonlan;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * A class that will wake the device
 */
public class WakeDeviceThread implements Runnable {
	MxNode curDevice;
	
	RmWaker myWaker;
    private static DebugSubsystem ourDebugLogger = new DebugSubsystem(WakeDeviceThread.class);
    static final int DEFAULT_AGENT_WAIT = 150000;
    /**
     * This value is shared by all instances and read from "AgentStartupTime" only once per class
     * load. If it cannot be parsed, the 150000 ms default is kept.
     */
    static int AgentWaitTimeMs = DEFAULT_AGENT_WAIT;
    /**
     * This flag is not synchronized, so constructors running concurrently could each read the
     * setting. The outcome is the same either way.
     */
    static boolean initted = false;
    private MxTargetStatus myJobTargetStatus;
    
    boolean status = false;

	/**
	 * Constructor
	 */
	public WakeDeviceThread() {
        if (!initted)
        {
            try {
                        // A non-numeric property value throws NumberFormatException, which is
                        // caught; the value then stays at its previous setting.
                        AgentWaitTimeMs = Integer.valueOf(GlobalSettings.getProperty("AgentStartupTime", new Integer(DEFAULT_AGENT_WAIT).toString() )).intValue();
                    ourDebugLogger.fine("Default Agent wait for wol is "+AgentWaitTimeMs);
                    } catch (Exception ex)
                {
                    ourDebugLogger.error("Default Agent wait time error "+ex);
                }
                initted = true;
        }
        myWaker = new RmWaker();
	}
	
	/**
	 * Sets the device to wake
	 * @param dev	the device to populate  
	 */
	public void setDevice(MxNode dev) {
		curDevice=dev;
	}
	
	public MxNode getDevice() {
		return curDevice;
	}
	
	/**
	 * Method that wakes the device up
	 */
	public void run() {
		
		// setDevice must be called before run, or curDevice is null here.
		int wakerState = myWaker.wakeSys(curDevice.getDeviceKey());
        ourDebugLogger.fine("Tried to wake device "+curDevice+" got return of "+wakerState);
        switch (wakerState)
        {
            case RmWkRtnCode.RC_WAKE_OK:
            case RmWkRtnCode.RC_WAKE_OK_RIGR:
            case RmWkRtnCode.RC_WAKE_OK_VIA_RIGR:
                    try {
                        // After a successful send, the thread blocks for the full agent wait (150
                        // s by default) before reporting success. An interrupt cuts the wait short
                        // but still counts as success.
                        Thread.sleep(AgentWaitTimeMs); // must wait long enough for agent startup
                    }
                    catch (InterruptedException iex) {
                    }
				status=true;
                break;
            default:
                // Any code other than the three success codes, including every negative code,
                // counts as a failed wake.
                status=false;
        }
	}
	
	/** Method that returns the status of the wake
	 * @return	true if the device was woken, false if not
	 */
	public boolean getStatus() {
		// This reads false until run() has completed a successful wake.
		return status;
	}
    
    public void setTargetStatus( MxTargetStatus jobTargetStatus) {
		myJobTargetStatus = jobTargetStatus;
	}

    /** Method that returns the target status associated with this job.
      * @return  the MxTargetStatus that is currently associated.
      */
    public MxTargetStatus getTargetStatus()
    {
        return myJobTargetStatus;
    }
	
}
