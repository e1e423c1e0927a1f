package com.hp.mx.portal.applet.view.tableview;

/**
 * Subtract the given interval from now and if we've reached the interval,
 * call back the target or else sleep.  Repeat.
 * <p>The timer is started up as a Daemon thread.
 */
class MTTimer extends Thread {
  
    private MTTimed target;

    private int intervalInSeconds;
    
    private boolean wasInterupted = false;
    
    private long stTime = 0;
    
    /**
     * Start-up the timed thread
     *
     * @param timed the MTTimed class to call-back
     * @param interval the time interval in seconds needed before a call back.
     */
    public MTTimer(MTTimed timed, int interval) {
      target = timed;
      this.intervalInSeconds = interval;
      
      stTime = System.currentTimeMillis(); // save start time
      // As a daemon, the timer does not keep the JVM alive.
      setDaemon(true);
    }

    /**
     * Takes effect at the next one-second check. The start time is not reset.
     */
    public  void updateTimeout(int interval){
        intervalInSeconds = interval;
        //Do not trigger the restart thing at this time
        // we will allow the thread run till the next interval.
    }
    public void run() {
      while (true) {
          
        try {
          // Checks happen once a second, so callbacks fire up to about a second late. An interrupt
          // only cuts one sleep short.
          sleep(1000);
        } catch (InterruptedException exc) {
        }
        
          long currTime = System.currentTimeMillis();
          
            // has the interval passed?
            if (currTime - stTime > (intervalInSeconds*1000)) {
              target.tickExpired();  // call back
              // The time spent inside the callback is not counted toward the next interval.
              stTime = System.currentTimeMillis();  // restart
            }
        }
    }
}
