/*
 * Asks the runtime for a garbage collection each time the shared IntervalTimer fires. Registration
 * happens in the constructor, and only stop removes it.
 */
package com.hp.mx.portal.applet.baseapplet;

import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.utilities.IntervalTimer;

class GarbageCollector implements TimerListener
{

public GarbageCollector()
{
  IntervalTimer.addTimerListener(this);
}


public int getInterval()
{
  // Fixed interval handed to IntervalTimer, in whatever unit that timer uses.
  return (15);
}

public void timerTriggered(TimerEvent e)
{
  Runtime runtime = Runtime.getRuntime();
  // Only a request; the JVM decides whether and when to collect.
  runtime.gc();
}

public void stop()
{
  IntervalTimer.removeTimerListener(this);
}

}
