package com.hp.mx.core.automation;

import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.utilities.IntervalTimer;

/**
 * timer listener registered with the interval timer every 5 minutes;
 * the trigger currently does nothing
 */
class ConstructionKiller implements TimerListener
{
    public ConstructionKiller()
    {
        // Registers itself with the shared interval timer as soon as it is constructed.
        IntervalTimer.addTimerListener(this);
    }
    
    public int getInterval()
    {
        // Value in seconds if the timer counts in seconds: 5 * 60 = 300.
        return 5 * 60;
    }
    
    /**
     * Empty on purpose; the timer fires but nothing is done.
     */
    public void timerTriggered(TimerEvent te)
    {
    
    }
}
