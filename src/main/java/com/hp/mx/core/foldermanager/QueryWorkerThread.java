package com.hp.mx.core.foldermanager;

import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.ThreadCacheCallback;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the polling scheduler: views are grouped by polling rate in queryList, and every
 * pollingRate milliseconds each group is counted down by one; due or immediate views get one
 * QueryStatusPollingThread job per session.
 */
public class QueryWorkerThread extends Thread implements ThreadCacheCallback {
    private boolean killFlag = false;
    private ThreadCache QueryThreadCache = null;
    private Queue QueryQueue = null;
    private int pollingRate = 1 * 60 * 1000;
    boolean firstTimePolling = true;

    /* Thread synchronization variables */
    private Hashtable queryList = null;
    /**
     * Static, yet assigned in the constructor, so creating a second instance replaces the lock
     * that earlier instances share.
     */
    private static Semaphore queryListLock = null;
    private static Semaphore threadLock = null;
    private static boolean firstTime = true;
    public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("Folders");

    /**
     * Constructor -- Creates the thread.
     * 
     */
    public QueryWorkerThread()
    {
        /* Name the thread */
        setName("QueryWorkerThread");

        /* set up queryList */
        queryList = new Hashtable();
        // Created with an initial count of 0 and a maximum of 1; getViewInfo, registerQuery and
        // deregisterQuery only touch queryList when waitForSingleObject returns 0.
        queryListLock = new Semaphore(0, 1);

        // Two thirds of the database connection limit, using integer division: 10 connections give
        // 20/3 = 6 threads, and 1 connection gives 0, which leaves run blocked on threadLock
        // forever.
        int queryConnSize = 2*(DatabaseManager.getDefaultDatabase().getDbManagerInfo().getMaxDbConnections())/3;
        /* how many Query-Status-Polling threads will run parrallel ? */
        threadLock = new Semaphore(0, queryConnSize);
        QueryThreadCache = new ThreadCache("FolderQueries");
        QueryThreadCache.setMinCacheSize(0);
        // The cache size, the semaphore count and the number of pooled QSP objects must all equal
        // queryConnSize, so that a permit always means a free QSP and a free cache thread.
        QueryThreadCache.setCachesize(queryConnSize);
        QueryThreadCache.setGrowAsNeeded(false);
        QueryThreadCache.setIdleTimeout(1000*60*6);

        /* fill up the queueing structure */
        QueryQueue = new Queue();

        // Preallocates one reusable job per permit; threadCompletedRun returns each one to the
        // queue.
        for (int i = 0; i < queryConnSize; i++) {
            QueryQueue.add(new QueryStatusPollingThread());
        }

        DebugOutput.log(debugSubsystem, 30, "FolderManager.QueryWorkerThread have these threads:" + queryConnSize);
        QueryThreadCache.initialize();

    }
    
    /**
     * Main thread's loop - once per polling period, collects the views that are due
     * and hands one query status polling job per session of each view to the thread cache.
     */
    public void run()
    {
        QueryStatusPollingThread QSP = null;
        Vector viewInfo = null;
        ViewIdInfo vId = null;

        Enumeration enumeration = null;

        // Each pass of the loop is one polling period: the countdowns in getViewInfo are in
        // minutes only while pollingRate stays one minute.
        while (!killFlag) {
            viewInfo = getViewInfo();
            enumeration = viewInfo.elements();

            /* For each polling rate period, use the appropriate thread to get status and store it in the database */
            DebugOutput.log(debugSubsystem, 30, "FolderManager.QueryWorkerThread.run has following queries ready to run:"+viewInfo.size());
            while (enumeration.hasMoreElements()) {

                vId = (ViewIdInfo) enumeration.nextElement();
                Enumeration sessionIds = vId.getSessionIds().elements();
                DebugOutput.log(debugSubsystem, 30, "FolderManager.QueryWorkerThread.run viewId, number of user Ids:"+vId.getViewId()+","+vId.getSessionIds().size());

                /* fill up the QSP with parameters */
                while (sessionIds.hasMoreElements()) {

                    /* Get appropriate query instance */
                    try {
                        // if the ThreadCache is not able to allocate the necessary threads
                        // because all threads are busy, block here and wait until some
                        // of the threads are unused       
                        threadLock.waitForSingleObject();

                        /* grab the QSP object and assign the necessary parameters */
                        QSP = (QueryStatusPollingThread) QueryQueue.pop();
                    }
                    catch (Exception e) {
                        DebugOutput.log(debugSubsystem, 30, "FolderManager.QueryWorkerThread.run QueryQueue pop failed");
                        QSP = null;
                    }
                    // When the wait or the pop fails, nextElement is not called, so the same
                    // session is tried again on the next pass of the inner loop.
                    if (QSP != null) {
                        // Pooled objects keep the previous job's values, so they are cleared
                        // before being reused.
                        QSP.clearParams();
                        QSP.setPolicyClassInstance(vId.getPolicyInstance());
                        QSP.setPollingRate(vId.getPollingRate());
                        QSP.setViewId(vId.getViewId());
                        Integer sessionID = (Integer)sessionIds.nextElement();
                        QSP.setUserId(sessionID);
                        DebugOutput.log(debugSubsystem, 30, "FolderManager.QueryWorkerThread.run add viewid, userser to threadcache:"+vId.getViewId()+","+sessionID.intValue());
                        // The cache calls threadCompletedRun with this QSP when the run ends,
                        // which gives back both the object and the permit.
                        QueryThreadCache.getThread(QSP, true, this);
                    }
                }
            }
            
            try {
                // The sleep comes after dispatching, so a newly started thread polls at once and
                // the cycle takes pollingRate plus the time spent blocking on permits.
                Thread.sleep(pollingRate);
            }
            catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * getViewInfo method - return a list of views to act upon.
     * 
     * @return clones of the ViewIdInfo objects whose queries should be executed now.
     */
    private Vector getViewInfo()
    {
        ViewIdInfo viewInfo = null;
        WQClass WQC = null;
    	Vector workVector = new Vector();

        /* get the policy type, view identifier, and if immediate execution was requested */
        Enumeration viewIdElements = null;

        // Grab the WQ lock
        if (queryListLock.waitForSingleObject() == 0) {

            // Step through the polling rates
            Enumeration enumeration = queryList.elements();

            // Clones are returned, so run reads a snapshot and does not need to hold queryListLock
            // while dispatching.
            while (enumeration.hasMoreElements()) {

                try {
                    // For each polling rate, step through the view ids for that
                    // polling rate
                    WQC = (WQClass)enumeration.nextElement();

                    // Count down one polling period for this element
                    WQC.setActualMinsLeft(WQC.getActualMinsLeft() - 1);

                    // A new group starts at 0, so its first countdown gives -1 and it is polled on
                    // the first pass; after that, rate N polls every N passes.
                    if (WQC.getActualMinsLeft() <= 0) {
                        WQC.clearImmediateFlag(); /* clear immediate exectution flag for all viewsIds since they are polled next */
                        WQC.setActualMinsLeft(WQC.getPollingRate());

                        // go through view ids and collect views info that needs periodic polling
                        viewIdElements = WQC.getViewIdInfo().elements();
                        while (viewIdElements.hasMoreElements()) {
                            try {
                                viewInfo = (ViewIdInfo) viewIdElements.nextElement();
                                // The flag is cleared on the stored object before cloning, because
                                // a periodic poll already covers an immediate request.
                                viewInfo.clearImmediateFlag(); /* schedule to execute it next round */
                                workVector.add(viewInfo.clone());
                            }
                            catch (Exception e2) {
                                // Continue stepping through the view ids
                                continue;
                            }
                        }
                    }
                    else {
                        // collect view info that needs immediate polling (not periodic)
                        viewIdElements = WQC.getViewIdInfo().elements();
                        while (viewIdElements.hasMoreElements()) {
                            try {
                                viewInfo = (ViewIdInfo) viewIdElements.nextElement();
                                // Add the view id if immediate execution was requested
                                if (viewInfo.getImmediateFlag()) {
                                    viewInfo.clearImmediateFlag(); /* clear the immediate flag first */
                                    workVector.add(viewInfo.clone());
                                }
                            }
                            catch (Exception e2) {
                                // Continue stepping through the view ids
                                continue;
                            }
                        }
                    }
                }
                catch (Exception e1) {
                    // Continue stepping through the queries
                    continue;
                }
            }
            // Released only when it was acquired, which keeps the semaphore at or below its
            // maximum of 1.
            queryListLock.releaseSemaphore(1);
        }
        return workVector;
    }

    /**
     * threadCompletedRun method - used to receive notification when a thread that the worker thread assigned completed its task.
     * 
     * @param queryStatusPolling - runnable object, used to parametrize Thread objects spawned by the cache. 
     * In our case the runnable object is the query status checker (object QueryStatusPollingThread) 
     */
    public void threadCompletedRun(Runnable queryStatusPolling)
    {
        /* put the queryStatusPolling back into QueryQueue */
        QueryStatusPollingThread myQSP = (QueryStatusPollingThread)queryStatusPolling;
        // The QSP must be back in the queue before the permit is released; otherwise run could
        // take a permit and find the queue empty.
        QueryQueue.add(myQSP);
        DebugOutput.log(debugSubsystem, 30, "FolderManager.QueryWorkerThread.threadCompletedRun viewId, userId:"+myQSP.getViewId()+","+myQSP.getUserId());
        threadLock.releaseSemaphore(1);
    }

    /**
    * registerQuery method - used to register queries that require status polling operations. The input Vector may
    * contain one or more viewIdInfo objects.
    *       
    * @param listOfQueries - The ViewIdInfo objects contain information about the registered view (polling rate,
    * policy type, viewid, list of user Ids for this view.
    */
    public void registerQuery(Vector listOfQueries)
    {
    	ViewIdInfo viewInfo = null;
        WQClass WQC = null;

        // Lock the queue while activating the viewId queries
        if (queryListLock.waitForSingleObject() == 0) {
            // For each query in the list
            Enumeration enumeration = listOfQueries.elements();

            while (enumeration.hasMoreElements()) {
                try {
                    viewInfo = (ViewIdInfo)enumeration.nextElement();
                    WQC = (WQClass)queryList.get(new Integer(viewInfo.getPollingRate()));
                    
                    // firstElement throws on an empty session list, so such a view is logged as
                    // failed and skipped, not registered.
                    DebugOutput.log(debugSubsystem, 30, "FolderManager.QueryWorkerThread.RegisterQuery viewid, userid"+ viewInfo.getViewId()+","+viewInfo.getSessionIds().firstElement());

                    // If an entry for this polling rate already exists, add the view to it
                    if (WQC != null) {
                        // Only the group flag is set; getViewInfo dispatches early only views
                        // whose own immediate flag is set.
                        WQC.setImmediateFlag(); /* query to be executed immediately */
                        WQC.addViewIdInfo(viewInfo); /* add behind all existing views */
                    }
                    else {
                        WQC = new WQClass();
                        WQC.setPollingRate(viewInfo.getPollingRate());
                        WQC.setActualMinsLeft(0); /* initialize to 0 to always apply the policy first */
                        WQC.setImmediateFlag(); /* first known polling is set as immediate */
                        WQC.addViewIdInfo(viewInfo);
                        queryList.put(new Integer(WQC.getPollingRate()), WQC);
                    }
                }
                catch (Exception e) {
                    // Continue stepping through the list of queries
                    DebugOutput.log(debugSubsystem, 30, "FolderManager.QueryWorkerThread.RegisterQuery failed");
                    continue;
                }
            }
            queryListLock.releaseSemaphore(1);
        }

        // Thread.resume only has an effect on a suspended thread; the shown code never suspends
        // this one.
        resume();
    }

    /**
    * deregisterQuery method - used to remove registered entries and their associated polling structures. 
    * The input Vector may contain one or more viewIdInfo objects.
    *       
    * @param listOfQueries - The ViewIdInfo objects contain information about the registered view (polling rate,
    * policy type, viewid, list of user Ids for this view).
    */
    public void deregisterQuery(Vector listOfQueries)
    {
    	ViewIdInfo viewInfo = null;
        WQClass WQC = null;

        // Lock the queue while removing the viewId queries
        if (queryListLock.waitForSingleObject() == 0) {

            Enumeration enumeration = listOfQueries.elements();

            while (enumeration.hasMoreElements()) {
                try {
                    viewInfo = (ViewIdInfo)enumeration.nextElement();
                    DebugOutput.log(debugSubsystem, 30, "FolderManager.QueryWorkerThread.deRegisterQuery viewid, userid" +viewInfo.getViewId()+viewInfo.getSessionIds().firstElement());
                    // Lookup is by polling rate, so the caller must pass the same rate the view
                    // was registered with or nothing is removed.
                    WQC = (WQClass)queryList.get(new Integer(viewInfo.getPollingRate()));
                    if (WQC != null){
                    	WQC.deleteViewIdInfo(viewInfo);
                    	// If it was the last viewId in the list, then we can remove the WQClass element
                    	if (WQC.isViewIdInfoQueueEmpty()) {
                    		// Removing empty groups stops getViewInfo from counting down groups
                    		// that have no views.
                    		queryList.remove(new Integer(WQC.getPollingRate()));
                    	}                                    	
                    }
                }
                catch (Exception e) {
                    // Continue stepping through the queries
                    continue;
                }
            }
            queryListLock.releaseSemaphore(1);
        }
    }
}
