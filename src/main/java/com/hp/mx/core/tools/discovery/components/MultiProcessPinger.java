/*
 * Runs ICMP-style pings for discovery by handing reusable Pinger jobs to one thread pool that all
 * instances share. Each determineOutputState call takes a Pinger from the static queue, loads it
 * with this instance's device, task transaction, timeout and retries, and submits it to the pool.
 * threadCompletedRun then tallies the result and puts the Pinger back in the queue. start() builds
 * the pool and queue only when no pool exists, and stop() shuts that shared pool down.
 * setRunnableTask must be called before any ping is submitted.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.ThreadCacheCallback;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

public class MultiProcessPinger extends ManagementAutomatableAdapter
	implements ConstructionStateListener, ThreadCacheCallback {

	// Thread pool and pool of reusable Pinger jobs, shared by all instances
	private static transient ThreadCache pingPool;
	/**
	 * Shared by every instance; popPingerObj and pushPingerObj are static synchronized, so access
	 * through them is serialized on the class.
	 */
	public static transient Queue PingJobQueue = new Queue();
	
    static final int DEFAULT_RETRY = 1;
    static final int DEFAULT_TIMEOUT = 3;
	
    private String device;
	private int retryCount;
	private int timeout;
	
	private int numberOfThreads;
	MxNode hmmaDevice;
	
	public static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");
	
	/**
	 * Per-instance tallies, reset at each construction start and bumped in threadCompletedRun.
	 */
	private int successCnt = 0;
	private int failCnt = 0;
	
	private MxRunnableTask myRunnableTask = null;
	
	
	public void constructionStarting(ConstructionStateEvent cse) {
		String wrkStr;
		
		// An unparsable value such as "abc" throws NumberFormatException and falls back to
		// DEFAULT_TIMEOUT (3); retries work the same way.
		wrkStr = GlobalSettings.getProperty("IcmpTimeout", "3");
		try {
			timeout = Integer.parseInt(wrkStr, 10);
		} catch(NumberFormatException e) {
			timeout = DEFAULT_TIMEOUT;
		}

		wrkStr = GlobalSettings.getProperty("IcmpRetries", "1");
		try {
			retryCount = Integer.parseInt(wrkStr, 10);
		} catch(NumberFormatException e) {
			retryCount = DEFAULT_RETRY;
		}
		
		successCnt = 0;
		failCnt = 0;
	}
	
	
	public void constructionCompleted(ConstructionStateEvent cse) {
		// Nothing to do after construction completed.  Ignoring this event.
	}
	
    public String getDevice() {
		return device;
	}


	public void setDevice(String name) {
		this.device = name;
	}
	
	public void setRunnableTask(MxRunnableTask runnableTask) {
    		myRunnableTask = runnableTask;
    }


	public int getRetryCount() {
		return retryCount;
	}


	public void setRetryCount(int nRetries) {
		retryCount = nRetries;
	}


	public int getTimeout() {
		return timeout;
	}


	public void setTimeout(int nTimeOut) {
		this.timeout = nTimeOut;
	}



	public int getNumberOfThreads() {
		return numberOfThreads;
	}


	public void setNumberOfThreads(int number) {
		this.numberOfThreads = number;
	}


    public void setConstruction(Construction construction) {
        super.setConstruction(construction);
    }

	
	public String GetDebugInfo() {
		String retValue;
		
		retValue = "Successes = " + successCnt + " Fails = " + failCnt;
		
		return retValue;
	}
	
	
	/**
	 * A cancelled discovery reports one finished item with false and starts no ping. Otherwise it
	 * always returns true before the ping completes; the outcome arrives later through
	 * threadCompletedRun.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		boolean bContinue = true;
		Pinger p;
		
		if(DiscoveryStatusDisplay.getWasDiscoveryCancelled()) {
			DiscoveryStatusDisplay.doneOne(false);
			return false;
		}
		
		// The queue is pre-filled in start() with numberOfThreads+1 Pingers, and each finished
		// Pinger is pushed back.
		p = popPingerObj();
		p.setDeviceIp(getDevice());
		// Throws NullPointerException unless setRunnableTask was called first.
		p.setTransaction(this.myRunnableTask.getTransaction());
		p.setTimeout(getTimeout());
		p.setRetries(getRetryCount());
		pingPool.getThread(p, true, this, 6000L);
		
		return bContinue;
		
	}


	/**
	 * Callback for each submitted Pinger; the cast relies on determineOutputState submitting only
	 * Pinger objects.
	 */
	public void threadCompletedRun(Runnable myMpPinger) {
		Pinger thePinger = (Pinger)myMpPinger;
		
		if (thePinger.getPingStatus()) {
			successCnt++;
		} else {
			failCnt++;
		}
		
		pushPingerObj(thePinger);
		
	}

	
    public synchronized static Pinger popPingerObj () {
    	return (Pinger)MultiProcessPinger.PingJobQueue.pop();
	}

    
    public synchronized static void pushPingerObj (Pinger p) {
        MultiProcessPinger.PingJobQueue.add(p);
	}

    
    public void destroy() {
	}
	

	public String ComponentName() {
		return "MultiProcessPinger";
	}

	
	public void start() {
		String wrkStr = null;
		int tmpThreads = 0;
		super.start();
		
		try {
			// Registering twice can throw; the catch lets start() continue.
			getConstruction().addConstructionStart(this);
		    getConstruction().addConstructionEnd(this);
		} catch (Throwable e) {
			System.out.println("in MultiProcessPinger - attempted to add the same listener multiple times.");
		}
		
		// Only the instance that builds the pool reads these settings here; other instances get
		// timeout and retries from constructionStarting.
		if (pingPool == null) {
			wrkStr = GlobalSettings.getProperty("ip_discovery_threads", "16");
			try {
				tmpThreads = Integer.parseInt(wrkStr, 10);
				// Zero, negative or unparsable values leave numberOfThreads unchanged; "16" gives
				// 16 pool threads and 17 queued Pingers.
				if(tmpThreads > 0)
					setNumberOfThreads(tmpThreads);
			} catch(NumberFormatException e) {
			}

			wrkStr = GlobalSettings.getProperty("IcmpTimeout", "3");
			try {
				timeout = Integer.parseInt(wrkStr, 10);
			} catch(NumberFormatException e) {
				timeout = DEFAULT_TIMEOUT;
			}

			wrkStr = GlobalSettings.getProperty("IcmpRetries", "1");
			try {
				retryCount = Integer.parseInt(wrkStr, 10);
			} catch(NumberFormatException e) {
				retryCount = DEFAULT_RETRY;
			}

			for(int x=0; x < getNumberOfThreads()+1; x++)  {
		       	  MultiProcessPinger.PingJobQueue.add(new Pinger());
		       }
		    
		    pingPool = new ThreadCache("Discovery IP Pinger");
			
	     	pingPool.setCachesize(getNumberOfThreads());
	     	pingPool.setMinCacheSize(2);
	     	// The pool stays at the configured size rather than adding threads on demand.
	     	pingPool.setGrowAsNeeded(false);
	     	pingPool.setIdleTimeout(120000);
	     	pingPool.initialize();
		}
	}

	
	public void stop() {
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);

		super.stop();

		// The pool is static, so stopping any instance shuts it down for all, and the next start()
		// builds a new one.
		if (pingPool!=null) {
			pingPool.shutDown();
			pingPool = null;
		}
	}


}
