package com.hp.mx.portal.taskandjob;

import java.util.TimerTask;

/**
 * Timer task that runs the idle check of the owning MxTaskAndJobInstance.
 */
public class MxTimerTaskCheckIdle extends TimerTask {
	
    private MxTaskAndJobInstance myTaskAndJobInstance = null;
    
    public MxTimerTaskCheckIdle ( MxTaskAndJobInstance instance ) {
    	myTaskAndJobInstance = instance;
    }
    
	/**
	 * Runs on the Timer thread, not on a request thread.
	 */
	public void run() {
		myTaskAndJobInstance.checkIdle();
	}
}
