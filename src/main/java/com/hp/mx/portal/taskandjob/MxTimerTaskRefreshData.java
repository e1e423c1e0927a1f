/*
 * A timer task that calls refreshData on its MxTaskAndJobInstance each time the timer runs it.
 */
package com.hp.mx.portal.taskandjob;

import java.util.TimerTask;

public class MxTimerTaskRefreshData extends TimerTask {
		
    private MxTaskAndJobInstance myTaskAndJobInstance = null;
    
    public MxTimerTaskRefreshData ( MxTaskAndJobInstance instance ) {
    	myTaskAndJobInstance = instance;
    }

    public void run() {
		myTaskAndJobInstance.refreshData();
	}
}
