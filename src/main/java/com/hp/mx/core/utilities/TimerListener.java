package com.hp.mx.core.utilities;

import java.util.EventListener;

/**
 * TimerListener is the interface that must be implemented for classes 
 * which want to be called through the IntervalTimer.
 *
 * The IntervalTimer provides support for getting timer callbacks 
 * every N seconds. For a class to receive callbacks from the
 * IntervalTimer, the class must implement the TimerListener interface
 * and register itself with the IntervalTimer via 
 * IntervalTimer.addTimerListener().  The interval between 
 * callbacks comes from the TimerListener.getInterval() 
 * method.  Timer callbacks will be done via the 
 * TimerListener.timerTriggered() method.
 *
 */

public interface TimerListener extends EventListener {

    /**
     * Called to find out how often this class wants to be
     * called on behalf of it's time.
     * 
     * @return the number of seconds between callbacks.
     */
    public int getInterval();
    

    /**
     * Called when it's time to do a callback to the class.
     * 
     * @param event an instance of TimerEvent.
     */
    public void timerTriggered(TimerEvent event);

}
