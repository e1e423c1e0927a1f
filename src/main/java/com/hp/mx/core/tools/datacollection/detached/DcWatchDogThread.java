/*
 * Daemon thread that decides when a detached collection process must end. Each pass of run checks
 * the age of the collect time, the JVM's total memory, whether the local web server answers and
 * whether the RMI object is still bound, then pauses. A stop condition calls stopProcess, which
 * clears the RO, unbinds the service name and exits the JVM; stopThread only ends the loop. State
 * carried between passes is the goAway flag with its unbind time, and myElapsedTimeOut, which
 * grows with each failed RMI check.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.rmi.DcController;
import com.hp.mx.core.tools.datacollection.rmi.DcUtility;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.UnmarshalException;

public class DcWatchDogThread extends Thread {

    private static long MILLISECONDS_PER_SECOND = 1000;
    private static String TRACER_NAME = "DcWatchDogThread";
    public static DebugSubsystem dbg = DcGlobals.roDebug; 
    /**
     * Shared by every instance: set once the local web server has answered, and only after that
     * does a refused connection stop the process.
     */
    private static boolean OnceThrough = false;
    
    /**
     * Seconds added to myElapsedTimeOut for each failed RMI check; default 60.
     */
    private long myWaitTime = 60;
    /**
     * Limit in seconds for myElapsedTimeOut; with the defaults 60 and 900, the 16th failure since
     * the last successful bind (960 > 900) stops the process.
     */
    private long myTimeOut = 900;
    private int myElapsedTimeOut;
    private DetachedDataCollectionProcessImpl myRMIObject;
    private String myServiceName;

    private boolean stopRequested = false;
    private boolean goAway = false;
    private long collTime = 0;
    private String roName = null;
    private int savCount = 0;

    public DcWatchDogThread(DetachedDataCollectionProcessImpl theRMIObject) {
       dbg.enter("DcWatchDogThread()");
 
       dbg.exit("DcWatchDogThread()");
    }
    
    /**
     * Daemon, so this thread alone does not keep the JVM running.
     */
    public DcWatchDogThread(DetachedDataCollectionProcessImpl theRMIObject, long theWaitTime, long theTimeOut) {
    	dbg.enter("DcWatchDogThread()");
    	
    	dbg.log(10, "theWaitTime: " + theWaitTime + 
    			"theTimeOut:  " + theTimeOut);
    	setWaitTime(theWaitTime);
    	setTimeOut(theTimeOut);
    	setServerObj(theRMIObject);
    	setDaemon(true);
    	dbg.exit("DcWatchDogThread()");
    }

    public DcWatchDogThread(String roName, String theServerURL, DetachedDataCollectionProcessImpl theRMIObject) {
    	dbg.enter("DcWatchDogThread()");
    	
    	dbg.log(10, "theServerURL " + theServerURL);
    	setServiceName(theServerURL);
    	setServerObj(theRMIObject);
    	setDaemon(true);
    	dbg.exit("DcWatchDogThread()");
     }
 
    public void setWaitTime(long time) {
        dbg.enter("setWaitTime");
        dbg.log(10, "time : " + time);
        myWaitTime = time;
        dbg.exit("setWaitTime");
    }

    public void setTimeOut(long time) {
        myTimeOut = time;
    }
    
    /**
     * Removes the service name from the RMI registry; failures are only logged and the process
     * keeps running.
     */
    public void unBind() {
       
       try { 
         Naming.unbind(myServiceName);
         dbg.log(10, "unBInd finished" + myServiceName);
       } catch (NotBoundException e) {
         dbg.log(10, "Object not in registry");
       } catch (RemoteException e) {
         dbg.log(10, "Couldn't locate Registry");
       } catch (MalformedURLException e) {
         dbg.log(10, "Couldn't parse URL string");
       }
    }


    public void setServiceName(String theServiceName) {
        dbg.enter("setServiceName");
        dbg.log(10, "theServiceName : " + theServiceName);
        myServiceName = theServiceName;
        dbg.exit("setServiceName");
    }

    public void setRoName(String roNameIn) {
        dbg.enter("setRoName");
        dbg.log(10, "theRoName : " + roNameIn);
        roName = roNameIn;
        dbg.exit("setRoName");
    }

    public void setServerObj(DetachedDataCollectionProcessImpl theServerObj) {
        myRMIObject = theServerObj;
    }

    public void run() throws ThreadDeath {
        dbg.enter("Entering run");
        // Both settings are read once per run; a non-numeric value makes parseInt throw out of run
        // and ends the thread.
        String ciTimeout = GlobalSettings.getProperty("DataCollectionInitiatorTimeout","30");
        String ciMem = GlobalSettings.getProperty("DataCollectionDetachedMemSize","600");
        dbg.log(10, "ciTimeout " + ciTimeout + " ciMemSize " + ciMem);
        int intCiTimeout = Integer.parseInt(ciTimeout);
        
        long timeUnbound = 0;
        int intMemSize = Integer.parseInt(ciMem);
        int count = 0;
        Runtime rt = Runtime.getRuntime();

        while (!stopRequested) {
          
          long x = rt.totalMemory();
          long y = rt.freeMemory();
          long collectTime = DcController.getCollectTime();
          dbg.log(10, "memory " + x + "Freemem " + y 
                  + " collectTime " + collectTime + " timeunbound " + 
                        timeUnbound + " " +  System.currentTimeMillis() +
                        " goAway " + goAway + " roName " + roName);

          // Exit when the collection has been running too long
          if ( (collectTime + (360 * 1000000) < System.currentTimeMillis() ) &&
               (collectTime != 0) ) 
          {
            // The age check passes when collectTime plus 360,000,000 ms (100 hours) is before now;
            // a collect time of 0 is skipped.
            dbg.log(10, "CI TimeOut GOING AWAY *******");
              System.exit(1);
          }
          if (goAway) {
            // Minutes to milliseconds: the default 30 gives 1,800,000, and the condition holds
            // while fewer than that many milliseconds have passed since the unbind.
            if ( (timeUnbound + intCiTimeout*60000) > System.currentTimeMillis() ) {
              dbg.log(10, "timeout");
              stopProcess(roName);
            }
          }
          dbg.log(10, "DC WatchDog thread: total memory " + x);
          // With the default 600 the limit is 600,000,000 bytes of total memory; goAway makes the
          // unbind happen only once, and timeUnbound records when.
          if ( x > (intMemSize * 1000000) ) {
            if (!goAway) {
              unBind();
              dbg.log(10, "Memory size two large -Unbound ");
              goAway = true;
              timeUnbound = System.currentTimeMillis();
            }
          }

          try {
              dbg.log(10, "Sleeping for " + myWaitTime + " seconds");
              // An interrupt is only logged, so after stopThread the loop still runs the web and
              // RMI checks before it tests stopRequested again.
              sleep(20 * MILLISECONDS_PER_SECOND);
          } catch (InterruptedException e) {
              dbg.exception(e);
          }
 
           try {
             // Opening and closing the stream is the whole probe; a successful open sets
             // OnceThrough.
             URL url = new URL("http://localhost:280/");
            InputStream in = url.openStream();
            in.close();
            dbg.log(10, "inputStream" + url);
            OnceThrough = true;
          } catch (MalformedURLException mue) {
            dbg.log(10, "Invalid URL");
          } catch (IOException ioe) {
            dbg.log(10, "I/O Error ============- " + ioe);
            // Stop only if the local web server was reachable before
            if (ioe instanceof ConnectException) {
              if (OnceThrough) {
        		stopProcess(roName);
              }
            }
          }
           
          // Either it works or the ci process goes away
          checkRMI(roName);
          dbg.exit("DcWatchDogThread run");

        }
    }

    /**
     * Rebinds when the RMI object reports not bound and resets the elapsed count on success.
     * UnknownHostException and UnmarshalException are both RemoteExceptions, so their catches must
     * stay before the RemoteException one; unmarshal and other remote failures add to the timeout,
     * while an unknown host or any non-remote exception stops the process at once.
     */
    private void checkRMI(String roName) {
       dbg.enter("checkRMI");
       try {
          if (!myRMIObject.isBound()) {
              dbg.log(10, "Bind");
              myRMIObject.bind();
              myElapsedTimeOut = 0;
          }
       } catch (UnmarshalException e) {
          dbg.exception(e);
          checkTimeOut(roName);
       } catch (UnknownHostException e) {
          dbg.exception(e);
          stopProcess(roName);
       } catch (RemoteException e) {
         dbg.exception(e);
         checkTimeOut(roName);
       } catch (Exception e) {
        dbg.log(10, "mxdomainmgr went away, stop process");
        MxOS.syslog(MxSyslog_t.LOG_ERR, "mxdomainmgr" + "caught RMI Object has gone away, stop MxInventory, it will restart");
        stopProcess(roName);
       }
       dbg.exit("checkRMI");  
    }

    private void checkTimeOut(String roName) {
         dbg.enter("checkTimeOut");       
         // The count only grows here and is reset only by a successful bind.
         myElapsedTimeOut = (int)(myElapsedTimeOut + myWaitTime);
         dbg.log(10, "myElapsedTimeOut: " + myElapsedTimeOut);
         if (myTimeOut < myElapsedTimeOut) {
             dbg.log(10, "WatchDog thread has timed out!");
             dbg.exit("checkTimeOut");       

             stopProcess(roName);
         }
         dbg.exit("checkTimeOut");       
    }
    
    /**
     * Sets stopRequested, clears the RO through DcUtility, unbinds the service name ignoring any
     * error, then exits the JVM with status 1.
     */
    final public void stopProcess(String roName) {
        stopRequested = true;
        dbg.exit("stopProcess====================" + roName);
        DcUtility.clear(roName);
        try {
        	Naming.unbind(myServiceName);
        } catch (MalformedURLException ex) {
        } catch (NotBoundException ex) {
        } catch (RemoteException ex) {
        }
        System.exit(1);
        interrupt();
    }

    /**
     * Ends the loop without unbinding or exiting the JVM.
     */
    final public void stopThread() {
        stopRequested = true;
        interrupt();
    }
}
