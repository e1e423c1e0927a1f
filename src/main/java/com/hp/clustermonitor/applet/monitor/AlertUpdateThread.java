/*
 * Polls the monitor component every ten seconds, calling timerTriggered after each sleep while
 * autStart is set; timerStop ends the thread at the next check.
 */
package com.hp.clustermonitor.applet.monitor;

import com.hp.mx.utilities.DebugOutput;

class AlertUpdateThread extends Thread 
{
  RedwoodUIMonitorComponent self = null; // the component being updated
  
  public AlertUpdateThread(RedwoodUIMonitorComponent self) 
  {
	  this.self = self;
  }

  public void run() 
  {
      while (self.autStart) 
      { 
    	if(self.timerStop) 
    	{    		    		
    		return;
    	}    		
        try 
        {
          Thread.sleep(10000);
        }
        catch (InterruptedException e) 
        {
        	// An interrupt ends the thread either way; a stack trace is printed only while
        	// autStart is still true.
        	if(self.autStart)   // not normal stop
              e.printStackTrace();
            return;
          }
	      DebugOutput.log(RedwoodUIMonitorComponent.deviceDebug, 10, " AlertUpdateThread.run: now call timerTriggered");
	      self.timerTriggered(); 
          
       } 
  }
}
