package com.hp.mx.core.jobmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.repository.MxPersistentDataManager;
import com.hp.mx.core.repository.MxPersistentDataManagerIfc;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.core.taskmanager.MxTaskPersistenceException;
import com.hp.mx.core.taskmanager.TaskManager;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.utilities.cache.CacheCallback;
import com.hp.mx.core.utilities.cache.CachedItemLoader;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.core.utilities.cache.UncacheOldest;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
***        The job manager offers a means of keeping track of jobs.
**/

public class MxJobManager {
    /** Name of the debug tracer */
    public final static String TRACER_NAME = "MxJobManager";
    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /** maximum time to wait for events before checking again */
    private static final int MAXIMUM_REPOSITORY_UPDATE_INTERVAL = (2 * 60 * 1000);

    /** maximum time between polls of cache */
    private static final int CACHE_CHECK_INTERVAL = 5;

    /** maximum number of completed jobs kept (no planned limit) */
    private static final int MAXIMUM_NUMBER_COMPLETE_JOBS = 0;

    /** minimum cache size */
    private static final int DEFAULT_INITIAL_CACHE_SIZE = 100;

    /** Maximum of one job is kept if task history turned off */
    private static final int MAX_JOBS_PER_TASK_LOGGING_DISABLED = 1;

    /** time to keep jobs in the cache */
    private static int CACHE_TIME_COMPLETED_JOBS;

    /** number of jobs to keep for a given task in the common repository */
    private static int MAX_JOBS_PER_TASK;

    /** min number of jobs to keep for a given task already purged */
    private static int MIN_JOBS_PER_TASK;

    /** number of days to keep jobs in the repository */
    private static int JOB_RETAIN_DAYS;

    /** directory in which to place output files for each target */
    private static File ourTargetOutputDir;

    /** flag whether repository is disabled */
    private static boolean ourDebugRepositoryDisabled = false;

    /** handle to the job repository */
    private static MxPersistentDataManagerIfc ourRepository;

    /** local TaskManager reference */
    private static TaskManager ourTaskManager;

    /** cache used when accessing repository */
    private static ItemCacher ourCache;

    /** keep track of which jobs by job IDs are pending */
    private static Set ourJobIDs;

    /** Keep track of which jobs by completion time */
    private static MxDateToStringSortedMap ourDateToJobMap;

    /** Keep track of which jobs by task ID */
    private static MxObjectIDToStringSetMap ourTaskToJobMap;

    /** locks all access to the job set */
    private static final Object ourJobLock = new Object();

    /** queue of incoming events; also used as its own lock */
    private static List ourEventList;

    /** marks the end time of the most recently completed job */
    private static long ourLastJobCompleteTime = 0;

    /** number of events on the list last time we looked */
    private static int ourLastEventListSize;

    /** used to forward job completion events to us */
    private static JobEventListener ourJobEventListener;

    /** internal thread that processes queued events */
    private static Thread ourInternalThread;

    /** List of jobs which have completed to handle */
    private static List ourJobUpdateList;

    /** List of targets for jobs which have completed to handle */
    private static List ourTargetUpdateList;


    static {
        // Initialize target task manager
        try {
            // If the task manager cannot be obtained, ourTaskManager stays null and later task
            // resolution or deletion will fail on it.
            ourTaskManager = TaskManager.getDefaultManager();
        } catch (MxObjectPersistenceException e) {
            DEBUG.exception(e);
        }

        // Initialize job retention times, etc.
        initializePropertyValues();

        // Check flag to see whether repository is disabled
        initializeRepositoryFlag();

        // Cache job objects and load the existing jobs from the repository
        initializeCache();

        // initialize target output directory
        String outputDirName = MxPathProperty.getExpandedPath("OUTPUT").getPath();
        ourTargetOutputDir = new File(outputDirName);

        // initialize event list
        ourEventList = Collections.synchronizedList(new LinkedList());
        // List for actual Jobs that have completed
        ourJobUpdateList = Collections.synchronizedList( new LinkedList());
        // List for TargetStati that have completed
        ourTargetUpdateList = Collections.synchronizedList ( new LinkedList());

        ourJobEventListener = new JobEventListener();

        // A daemon thread, so it never keeps the JVM alive.
        ourInternalThread = new InternalThread();
        ourInternalThread.setDaemon(true);
        ourInternalThread.start();
    }

    /**
    ***     Initialize the cache of jobs.
    ***     This method is called from the static initializer.
    **/
    private static void initializeCache() {
        // create cache of Jobs
        Properties cacheProperties = new Properties();
        // max-size of 0 is used as the no-limit setting for completed jobs, going by the
        // constant's own comment.
        cacheProperties.put("max-age", Integer.toString(CACHE_TIME_COMPLETED_JOBS));
        cacheProperties.put("max-size", Integer.toString(MAXIMUM_NUMBER_COMPLETE_JOBS));
        cacheProperties.put("timer", Integer.toString(CACHE_CHECK_INTERVAL));

        try {
            if (!isDebugRepositoryDisabled()) {
                ourRepository = MxPersistentDataManager.getInstance();

                List objectList = ourRepository.getObjectList( new MxJob());
                int objectListSize = objectList.size();

                // The cache is sized to at least 100 entries, or to the number of stored jobs if
                // that is larger. With 250 stored jobs, both sizes become 250.
                int localCacheSize = Math.max(objectListSize, DEFAULT_INITIAL_CACHE_SIZE);
                cacheProperties.put("hashtable-size", Integer.toString(localCacheSize));
                cacheProperties.put("size", Integer.toString(localCacheSize));


                // set up to keep track of jobs pending and completed
                ourJobIDs = new HashSet(objectListSize);
                ourDateToJobMap = new MxDateToStringSortedMap(objectListSize);
                ourTaskToJobMap = new MxObjectIDToStringSetMap(objectListSize);

                ourCache = new ItemCacher(cacheProperties, new CachedJobLoader(), new UncacheOldest());
                ourCache.setCacheName("JobManager");
                ourCache.addCacheCallback(new JobCacheCallback());

                DEBUG.log("Reading " + objectListSize + " objects");
                MxJob job;
                String jobID;
                synchronized (ourJobLock) {
                    for (int i = 0; i < objectListSize; i++) {
                        job = (MxJob) objectList.get(i);
                        jobID = job.getJobID();

                        DEBUG.log("read job ID" + jobID);

                        // Recover the job and write it back if it changed.
                        if (job.recover()) {
                            // Recovered jobs are written back right away, so the repository
                            // reflects the recovered state even if the server stops again before
                            // they complete.
                            DEBUG.log("recovered " + jobID);
                            ourRepository.modifyObject(job);
                        }

                        // Convert the task ID into a GUID
                        job.setTaskID(resolveTaskID(job.getTaskID()));
                        MxObjectID taskID = job.getTaskID();

                        // add it to our list of jobIDs and entry in task map
                        ourJobIDs.add(jobID);

                        // next add to our maps
                        // Watch out for duplicate keys in date to job map.
                        // Don't add a run-now here. We will take care of it when
                        // the job completes.
                        if (!job.isRunNow()) {
                            ourTaskToJobMap.add(taskID, jobID);
                        }
                        try {
                            ourDateToJobMap.add(new Date(job.getEndTime()), jobID);
                        } catch (UnsupportedOperationException e) {
                            // Another job already has this end time: move this
                            // job's end time to the next unused date.  The
                            // amended time is not written back to the repository.
                            Date endDate = new Date(job.getEndTime());
                            // On a clash, the job's end time is moved to the next free date. Only
                            // the in-memory copy changes; if this second add also fails, the job
                            // stays out of the date map.
                            Date modified = ourDateToJobMap.getUnusedDateAfter(endDate);
                            job.setEndTime(modified.getTime());
                            DEBUG.log("Duplicate end time " + endDate +
                                " ammended to " + modified);
                            try {
                                ourDateToJobMap.add(new Date(job.getEndTime()), jobID);
                            } catch (UnsupportedOperationException e2) {
                                DEBUG.exception(e2);
                            }
                        }
                    }
                }
            }
        } catch (MxPersistentDataException e) {
            DEBUG.exception(e);
            DEBUG.log("Got a MxPersistentDataException while initializing repository.");
        } finally {
            // Runs when the repository is disabled or reading failed. The manager still gets an
            // empty, usable cache and empty maps, so later calls do not hit null.
            if (null == ourCache) {
                // set up the same sort of structures, but with smaller sizes
                // to avoid unexpected exceptions.
                cacheProperties.put("hashtable-size", Integer.toString(DEFAULT_INITIAL_CACHE_SIZE));
                // Here the cache size is taken from MAXIMUM_NUMBER_COMPLETE_JOBS, not the initial
                // size used in the normal path.
                cacheProperties.put("size", Integer.toString(MAXIMUM_NUMBER_COMPLETE_JOBS));
                ourCache = new ItemCacher(cacheProperties, new CachedJobLoader(), new UncacheOldest());
                ourCache.setCacheName("JobManager");
                ourCache.addCacheCallback(new JobCacheCallback());
                ourJobIDs = new HashSet();
                ourDateToJobMap = new MxDateToStringSortedMap();
		ourTaskToJobMap = new MxObjectIDToStringSetMap();
            }
        }
    }


    /**
    ***     Get properties from the properties file relating to retention
    ***     and caching of jobs.  This method is called from the static
    ***     initializer before the cache is initialized.
    **/
    private static void initializePropertyValues() {
        final String METHOD_NAME = "initializePropertyValues";
        DEBUG.enter(METHOD_NAME);

        MxServerProperty props = new MxServerProperty();
        JOB_RETAIN_DAYS = props.getIntProperty("MX_JOB_MAX_COMPLETED_JOB_AGE");
        CACHE_TIME_COMPLETED_JOBS = props.getIntProperty("MX_JOB_CACHE_TIME_COMPLETED_JOBS");
        MAX_JOBS_PER_TASK = props.getIntProperty("MX_JOB_MAX_COMPLETED_JOBS_PER_TASK");
        MIN_JOBS_PER_TASK = props.getIntProperty("MX_JOB_MIN_COMPLETED_JOBS_PER_TASK");
        DEBUG.log("Retain jobs for: " + JOB_RETAIN_DAYS +
            " days, cache for: " + CACHE_TIME_COMPLETED_JOBS +
            " minutes, max jobs per task: " + MAX_JOBS_PER_TASK +
            " min jobs per task: " + MIN_JOBS_PER_TASK);

        DEBUG.exit(METHOD_NAME);
    }

    /**
    ***     Accessor: is the Debug repository disabled
    **/
    private static boolean isDebugRepositoryDisabled() {
        return ourDebugRepositoryDisabled;
    }

    /**
    ***     Initialize flag describing whether the Debug repository
    ***     should be turned off.  This method should be called from
    ***     the static initializer before the cache is initialized.
    **/
    private static void initializeRepositoryFlag() {
        final String METHOD_NAME = "initializeRepositoryFlag";
        DEBUG.enter(METHOD_NAME);

        try {
            MxServerProperty properties = new MxServerProperty();
            String value = properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");
            // Only the exact value "1" disables the repository. Any other value, or a missing
            // property, leaves it enabled.
            if ((value != null) && value.equals("1")) {
                ourDebugRepositoryDisabled = true;
            }
        } catch (Exception e) {
            DEBUG.log("Could not read properties file");
            DEBUG.exception(e);
        }

        DEBUG.log("DEBUG_REPOSITORY_FLAG: " + ourDebugRepositoryDisabled);
        DEBUG.exit(METHOD_NAME);
    }

    /**
    ***     add a job to the job manager.
    ***     @param jobIfc
    **/
    public static void addJob(MxJobIfc jobIfc) throws RemoteException {
        final String methodName = "addJob(String)";
        DEBUG.enter(methodName);

        synchronized (ourJobLock) {
            try {
                String jobID = jobIfc.getJobID();
                MxJob job = jobIfc.getJob();

                MxObjectID taskID = null;

                // Only non-run-now jobs are mapped to their task here.
                if (!job.isRunNow()) {
                    // For Run-Now jobs, the task ID is based upon the
                    // schedule result, and this information is not
                    // available until the job completes.  Don't override
                    // any mapping for the original task ID that might be
                    // there, just defer it until the job completes.
                    taskID = jobIfc.getJob().getTaskID();
                    ourTaskToJobMap.add(taskID, jobID);
                }

                // add job to the cache
                ourCache.addItem(jobID, jobIfc);

                // Only add it to our list of jobIDs to manage if the job wasn't
                // meant to have it's historical logs discarded.
                if (!job.getLifetime().equals(MxJobLifetime_t.UNCACHE_UNLISTED)) {
                    ourJobIDs.add(jobID);
                }

                // add job to the underlying repository
                addJobToRepository(job);
            } catch (RemoteException e) {
                DEBUG.exception(e);
                DEBUG.exit(methodName);
                throw e;
            }
        }
        DEBUG.exit(methodName);
    }

    /**
    ***     cancel a job from the job manager.
    ***     this method causes a job to prematurely
    ***     change state to cancelled.
    ***     @param jobID
    **/
    public static void cancelJob(String jobID)
        throws MxInvalidJobIDException, MxFailedAuthenticationException,
        RemoteException {
        final String methodName = "cancelJob(String)";
        DEBUG.enter(methodName);
        final MxJobIfc tracker = (MxJobIfc) ourCache.getItem(jobID);
        if (null == tracker) {
            DEBUG.exit(methodName);
            throw new MxInvalidJobIDException(jobID);
        }

        tracker.cancel(false);
        DEBUG.exit(methodName);
    }

    /**
    ***     delete a job from the job manager.
    ***     this method removes it from the cache and
    ***     the underlying database.  Only completed, saved
    ***     jobs can be deleted.
    ***     @param jobID
    **/
    public static void deleteJob(final String jobID)
        throws MxInvalidJobIDException, RemoteException {
        final String methodName = "deleteJob(String)";
        DEBUG.enter(methodName);

        synchronized (ourJobLock) {
            // The lookup, the checks and the deletion all happen under one lock, so the job cannot
            // change between the check and the delete.
            final MxJobIfc tracker = (MxJobIfc) ourCache.getItem(jobID);
            if (null == tracker) {
                MxInvalidJobIDException ex = new MxInvalidJobIDException(jobID);
                DEBUG.exception(ex);
                DEBUG.exit(methodName);
                throw ex;
            }
            final MxJob job = tracker.getJob();

            // Only terminal, saved jobs may be deleted. Anything else is reported as an invalid
            // job ID.
            if (!job.getState().isTerminal() ||
                !job.isSaved()) {
                MxInvalidJobIDException ex = new MxInvalidJobIDException(jobID);
                DEBUG.exception(ex);
                DEBUG.exit(methodName);
                throw ex;
            }
            deleteJob(job);
        }
        DEBUG.exit(methodName);
    }

    /**
    ***     kill a job from the job manager.
    ***     this method causes a job to prematurely
    ***     change state to killed.
    ***     @param jobID
    **/
    public static void killJob(final String jobID)
        throws MxInvalidJobIDException, MxFailedAuthenticationException,
        RemoteException {
        final String methodName = "killJob(String)";
        DEBUG.enter(methodName);

        MxJobIfc tracker = null;
        tracker = (MxJobIfc) ourCache.getItem(jobID);
        if (null == tracker) {
            DEBUG.exit(methodName);
            throw new MxInvalidJobIDException(jobID);
        }

        tracker.cancel(true);
        DEBUG.exit(methodName);
    }

    /**
    ***     get the job having a specified jobID.
    ***     @param jobID
    **/
    public static MxJob getJob(final String jobID)
        throws MxInvalidJobIDException, RemoteException {
        final String methodName = "getJob(String)";
        DEBUG.enter(methodName);

        // retrieve the Job from the cache
        final MxJobIfc tracker = (MxJobIfc) ourCache.getItem(jobID);

        // A cache miss means the job is gone, so any stale entries in the ID set and the maps are
        // pruned before the exception is thrown.
        if (null == tracker) {
            // If it couldn't be found in the cache, then we should not
            // list it anywhere.
            if (ourJobIDs.contains(jobID)) {
                DEBUG.log("jobIDs" + jobID);
                ourJobIDs.remove(jobID);
            }
            // The job ID is used as the key into the task map here; whether that matches
            // task-keyed lookups rests on the map class.
            MxObjectID taskID = ourTaskToJobMap.get(jobID);
            if (taskID != null) {
                DEBUG.log("taskID: " + taskID.logString());
                ourTaskToJobMap.remove(jobID);
            }
            Date complete = ourDateToJobMap.getDate(jobID);
            if (complete != null) {
                DEBUG.log("completed at " + complete.toString());
                ourDateToJobMap.remove(jobID);
            }
            throw new MxInvalidJobIDException(jobID);
        }
        final MxJob job = tracker.getJob();
        // restore target output files (but not inline data)
        job.restoreAllOutput(ourTargetOutputDir);

        DEBUG.exit(methodName);
        return job;
    }

    /**
    ***     get the job ifc having a specified jobID.
    ***     @param jobID
    **/
    public static MxJobIfc getJobIfc(final String jobID)
        throws MxInvalidJobIDException {
        final String methodName = "getJobIfc(String)";
        DEBUG.enter(methodName);

        // retrieve the JobIfc from the cache
        final MxJobIfc tracker = (MxJobIfc) ourCache.getItem(jobID);
        if (null == tracker) {
            DEBUG.exit(methodName);
            throw new MxInvalidJobIDException(jobID);
        }
        DEBUG.log("Job ID: " + jobID);
        DEBUG.exit(methodName);
        return tracker;
    }

    /**
    ***     get an array containing all of the pending jobs.
    **/
    public static MxJob[] listJobs()
        throws RemoteException {
        final String methodName = "listJobs()";
        DEBUG.enter(methodName);

        MxJob[] returnArray;

        synchronized (ourJobLock) {
            // populate array
            returnArray = new MxJob[ourJobIDs.size()];
            try {
                String jobID;
                MxJobIfc tracker;
                int i = 0;
                for (Iterator iter = ourJobIDs.iterator(); iter.hasNext();) {
                    jobID = (String) iter.next();
                    tracker = (MxJobIfc) ourCache.getItem(jobID);

                    // This assumes every listed ID still loads. A cache miss here gives a null
                    // tracker and fails the whole listing.
                    returnArray[i++] = tracker.getJob();

                    // restore target output files (but not inline data)
                    MxJob job = tracker.getJob();
                    job.restoreAllOutput(ourTargetOutputDir);
                }
            } catch (RemoteException e1) {
                DEBUG.exception(e1);
                DEBUG.exit(methodName);
                throw e1;
            }
        }

        // now sort
        Arrays.sort(returnArray, new Comparator() {
            public int compare(Object o1, Object o2) {
                MxJob st1 = (MxJob) o1;
                MxJob st2 = (MxJob) o2;
                return MxJobIDUtil.compareJobID(st1.getJobID(), st2.getJobID());
            }
        });


        DEBUG.exit(methodName);
        return returnArray;
    }

    /**
    ***     get whether the job having a specified jobID is complete
    ***     .
    ***     @param jobID
    **/
    public static boolean isJobComplete(String jobID)
        throws MxInvalidJobIDException, RemoteException {
        final String methodName = "isJobComplete(String)";
        DEBUG.enter(methodName);
        MxJob temp;

        temp = getJob(jobID);

        DEBUG.exit(methodName);
        return temp.getState().isTerminal();
    }

    /**
    ***     get the status for the specified target
    ***     @param jobID
    ***     @param nodeID the node ID describing the target
    ***     @param includeTargetOutput whether we care about target output
    **/
    public static MxTargetStatus getTargetStatus(String jobID, MxObjectID nodeID,
        boolean includeTargetOutput)
        throws MxInvalidJobIDException, MxInvalidTargetException, RemoteException {
        final String methodName = "getTargetStatus(String,MxObjectID,boolean)";
        DEBUG.enter(methodName);
        MxTargetStatus temp;
        try {
            temp = lookupTargetStatus(jobID, nodeID);
            if (!includeTargetOutput) {
                // This clears output on the status object returned by the job. Whether that
                // changes the cached job depends on getTargetStatus returning a copy.
                temp.setOutput(null);
            }
        } catch (MxInvalidJobIDException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        } catch (MxInvalidTargetException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        }

        DEBUG.exit(methodName);
        return temp;
    }

    /**
    ***     get the output for the specified target
    ***     @param jobID
    ***     @param nodeID the node ID describing the target
    **/
    public static MxTargetOutput getTargetOutput(String jobID, MxObjectID nodeID)
        throws MxInvalidJobIDException, MxInvalidTargetException, RemoteException {
        final String methodName = "getTargetOutput(String,MxObjectID)";
        DEBUG.enter(methodName);
        MxTargetStatus temp = lookupTargetStatus(jobID, nodeID);
        MxTargetOutput output = temp.getOutput();

        DEBUG.exit(methodName);
        return output;
    }

    /**************************  internal methods *****************************/

    /** lookup the job from the job manager
    ***     @param jobID
    **/
    private static MxJob lookupJob(final String jobID) {
        final String methodName = "lookupJob(String)";
        DEBUG.enter(methodName);

        MxJob job = null;
        final MxJobIfc tracker = (MxJobIfc) ourCache.getItem(jobID);
        if (null == tracker) {
            // Returns without calling DEBUG.exit, so enter and exit traces will not pair up for
            // misses.
            return null;
        }

        try {
            job = tracker.getJob();
        } catch (RemoteException e) {
            DEBUG.exception(e);
        }
        DEBUG.exit(methodName);
        return job;
    }

    /** find the specified target status
    ***     @param jobID
    ***     @param nodeID
    **/
    private static MxTargetStatus lookupTargetStatus(final String jobID,
        final MxObjectID nodeID)
        throws MxInvalidJobIDException, MxInvalidTargetException,
        RemoteException {
        final String methodName = "lookupTargetStatus(String,MxObjectID)";
        DEBUG.enter(methodName);

        final MxJobIfc tracker;
        synchronized (ourJobLock) {
            tracker = (MxJobIfc) ourCache.getItem(jobID);
            if (null == tracker) {
                MxInvalidJobIDException ex = new MxInvalidJobIDException(jobID);
                DEBUG.exception(ex);
                DEBUG.exit(methodName);
                throw ex;
            }
        }
        MxTargetStatus temp;
        try {
            MxJob job = tracker.getJob();
            // restore output from files (only as much as necessary for
            // this target)
            job.restoreOutput(ourTargetOutputDir, nodeID);
            temp = job.getTargetStatus(nodeID);
        } catch (MxInvalidTargetException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        }

        DEBUG.exit(methodName);
        return temp;
    }

    /**
    ***     get target status information for the specified jobID.
    ***     @param jobID
    **/
    public static MxTargetStatus[] listTargetStatuses(String jobID)
        throws MxInvalidJobIDException, RemoteException {
        final String methodName = "listTargetStatuses(String)";
        DEBUG.enter(methodName);
        MxTargetStatus[] temp;
        final MxJobIfc tracker;

        synchronized (ourJobLock) {
            tracker = (MxJobIfc) ourCache.getItem(jobID);
            if (null == tracker) {
                MxInvalidJobIDException ex = new MxInvalidJobIDException(jobID);
                DEBUG.exception(ex);
                // This path throws without calling DEBUG.exit.
                throw ex;
            }
        }

        try {
            temp = tracker.listTargetStatuses();
        } catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(methodName);
            throw e;
        }
        // need to remove output
        for (int i = 0; i < temp.length; i++) {
            temp[i].setOutput(null);
        }

        DEBUG.exit(methodName);
        return temp;
    }

    /**
    ***     get an array containing a list of the job IDs
    ***     of all pending jobs.
    **/
    public static String[] listJobIDs() {
        final String methodName = "listJobIDs()";
        DEBUG.enter(methodName);
        String[] returnArray;

        synchronized (ourJobLock) {
            // populate array
            returnArray = new String[0];
            returnArray = (String[]) ourJobIDs.toArray(returnArray);
        }
        returnArray = sortJobIDs(returnArray);

        DEBUG.exit(methodName);
        return returnArray;
    }

    /** get an array containing a list of job IDs completed on or
     *  after the specified date
     *  @param sinceWhen the requested completion time
    **/
    public static String[] listJobIDsSince(Date sinceWhen) {
        final String methodName = "listJobIDsSince(Date)";
        DEBUG.enter(methodName);
        String[] returnArray;
        synchronized (ourJobLock) {
            // get collection
            Collection jobsSince = ourDateToJobMap.getAllAfter(sinceWhen);

            // convert to String[]
            int nextJob = 0;
            returnArray = (String[]) jobsSince.toArray(new String[0]);
        }
        returnArray = sortJobIDs(returnArray);


        DEBUG.exit(methodName);
        return returnArray;
    }

    /**
     *  returns the list of JobIDs that were created for
     *  the specified task.
     *  @param taskID the ID of the task for which this job was created
     */
    public static String[] listJobIDsForTask(MxObjectID taskID) {
        final String methodName = "listJobIDsForTask(MxObjectID)";
        DEBUG.enter(methodName);
        String[] returnArray = new String[0];

        synchronized (ourJobLock) {
            // A task with no jobs gives null here, which becomes an empty array.
            Set resultSet = ourTaskToJobMap.get(taskID);
            if (resultSet != null) {
                returnArray = (String[]) resultSet.toArray(returnArray);
            }
        }

        returnArray = sortJobIDs(returnArray);
        DEBUG.log("Found " + returnArray.length + " jobs ");
        DEBUG.exit(methodName);
        return returnArray;
    }


    /**
    ***     delete the specified job
    ***
    ***     @param job the Job to delete
    **/
    private static void deleteJob(final MxJob job) {
        final String methodName = "deleteJob(MxJob)";
        DEBUG.enter(methodName);
        synchronized (ourJobLock) {
            final String jobID = job.getJobID();
            DEBUG.log(jobID);

            // Every index is cleared before the files and repository row are removed, so lookups
            // stop finding the job first.
            ourTaskToJobMap.remove(jobID);
            ourDateToJobMap.remove(jobID);
            ourJobIDs.remove(jobID);

            job.removeFiles(ourTargetOutputDir);

            // A run-now job owns its task, so the task is deleted together with the job.
            if (job.isRunNow()) {
                MxObjectID taskID = job.getTaskID();
                try {
                    ourTaskManager.delete(taskID);
                } catch (MxTaskPersistenceException tpe) {
                    DEBUG.exception(tpe);
                    DEBUG.log("Can't delete job " + jobID +
                        " task " + taskID.getObjectName());
                } catch (UndefinedTaskException ute) {
                    DEBUG.exception(ute);
                    DEBUG.log("Can't delete job " + jobID +
                        " task " + taskID.getObjectName());
                }
            }

            DEBUG.log(jobID);
            // Unpersisted jobs have no repository row to delete.
            if (job.isPersisted()) {
                try {
                    ourRepository.deleteObject(job);
                } catch (MxPersistentDataException e) {
                    DEBUG.exception(e);
                }
            }
            // The entry is uncached last, so the job can still be looked up while its task and row
            // are being deleted.
            ourCache.uncacheItem(jobID);
        }
    }

    /**
    ***     waitForEvent: processes queued events until interrupted.
    **/
    private static void waitForEvent() {
        try {
            while (true) {
                if (DEBUG.check(5))
                    DEBUG.log("Thread is active: " + Thread.currentThread().getName());
                synchronized (ourEventList) {
                    // wait until we get notified and get the item
                    while (ourEventList.isEmpty()) {
                        // The wait is timed, but the loop only exits once an event is queued, so a
                        // timeout just rechecks the list.
                        ourEventList.wait(MAXIMUM_REPOSITORY_UPDATE_INTERVAL);
                    }
                    // empty event list
                    if (DEBUG.check(5))
                        DEBUG.log("Processing event list in thread: " + Thread.currentThread().getName());
                    ourLastEventListSize = ourEventList.size();
                    Iterator iter = ourEventList.iterator();
                    while (iter.hasNext()) {
                        MxEvent event = (MxEvent) iter.next();
                        // Each event is removed before it is processed, and the list lock is held
                        // throughout, so producers block until the whole batch is drained.
                        iter.remove();

                        processEventPayload(event.getPayload());
                    }
                }

                // handle list of jobs  completed
                if (!ourJobUpdateList.isEmpty()) {
                    processCompletedJobs(ourJobUpdateList);
                    // clear() runs after processing. Items added by the event loop while
                    // processing runs would be dropped, but the event loop and this step share one
                    // thread.
                    ourJobUpdateList.clear();
                }

                // handle list of targets completed
                if (!ourTargetUpdateList.isEmpty()) {
                    processCompletedTargets(ourTargetUpdateList);
                    ourTargetUpdateList.clear();
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status on this thread so the daemon thread ends with it set.
            ourInternalThread.interrupt();
        }
    }

    /**
    ***     process the payload object from an event
    ***     @param payload the object from the event to process.
    **/
    private static void processEventPayload(Object payload) {
        final String METHOD_NAME = "processEventPayload(Object)";
        DEBUG.enter(METHOD_NAME);

        if (payload != null) {
            if (payload instanceof MxJob) {
                // this is a job status event
                MxJob job = (MxJob) payload;

                DEBUG.log("Processing job status for job ID: " + job.getJobID());

                // retrieve the state and check for completed jobs
                MxJobState_t jobState = job.getState();
                DEBUG.log("Job state is : " + jobState);

                if (jobState.isTerminal()) {
                    // Add job to the job list
                    ourJobUpdateList.add(job);
                }
            } else if (payload instanceof MxTargetStatus) {
                // this is a target status event
                MxTargetStatus targetStatus = (MxTargetStatus) payload;

                DEBUG.log("Processing target status for job ID: " + targetStatus.getJobID());

                // we're only interested in target statuses that are terminal.
                if (targetStatus.isTerminal()) {
                    ourTargetUpdateList.add(targetStatus);
                }
            }
        } else {
            DEBUG.log("Payload was null.");
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
    ***     process the list of jobs which have completed
    ***     @param jobUpdateList list of jobs completed
    **/
    private static void processCompletedJobs(List jobUpdateList) {
        final String METHOD_NAME = "processCompletedJobs(List)";
        DEBUG.enter(METHOD_NAME);
        synchronized (jobUpdateList) {
            Iterator iter = jobUpdateList.iterator();
            MxJob job;
            MxJob realJob;
            DEBUG.log("Jobs to process: " + jobUpdateList.size());
            while (iter.hasNext()) {
                job = (MxJob) iter.next();
                // get the real job and update the repository
                realJob = lookupJob(job.getJobID());
                if (realJob != null) {
                    // A job already marked saved has been handled. Repeated terminal events for it
                    // are skipped, so the date map and the task trimming run only once per job.
                    if (realJob.isSaved()) {
                        DEBUG.log("ignoring redundant event for job " +
                            job.getJobID());
                        continue;
                    }
                    // The end time is adjusted before the repository write and before the date map
                    // insert, so both see the same unique time.
                    adjustJobCompletionTime(realJob);
                    updateJobInRepository(realJob);
                    DEBUG.log("Job: " + realJob.getJobID() +
                        " completes at: " +
                        new Date(realJob.getEndTime()));
                    try {
                        ourDateToJobMap.add(new Date(realJob.getEndTime()),
                            realJob.getJobID());
                    } catch (UnsupportedOperationException e) {
                        // Another job already has this end time; the job
                        // is not added to the date map.
                        DEBUG.log("Duplicate end time");
                        DEBUG.exception(e);
                    }
                    MxObjectID taskID = realJob.getTaskID();
                    DEBUG.log("taskID " + taskID.getObjectName());
                    // Trimming happens before setSaved(true). The job that just completed
                    // therefore cannot yet be deleted by deleteJob(String), which only accepts
                    // saved jobs.
                    if (realJob.getLifetime().equals(
                            MxJobLifetime_t.AGED_OUT_OR_NTH_JOB_COMPLETION)) {
                        deleteOldJobsForTask(MAX_JOBS_PER_TASK, taskID);
                    } else if (realJob.getLifetime().equals(
                            MxJobLifetime_t.UNCACHE_OR_NTH_JOB_COMPLETION) ||
                            realJob.getLifetime().equals(
                            MxJobLifetime_t.UNCACHE_UNLISTED)) {
                        // keep only the most recent job for the task
                        deleteOldJobsForTask(MAX_JOBS_PER_TASK_LOGGING_DISABLED, taskID);
                    }
                    DEBUG.log("allow deletion");
                    // Marking the job saved is what later lets the cache unload it and lets
                    // deleteJob accept it.
                    realJob.setSaved(true);
                } else {
                    DEBUG.log("Received update for unknown job id " + job.getJobID());
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
    ***     process the list of targets for jobs that have completed
    ***     @param targetUpdateList the list of targets for jobs completed
    **/
    private static void processCompletedTargets(List targetUpdateList) {
        final String METHOD_NAME = "processCompletedTargets(List)";
        DEBUG.enter(METHOD_NAME);
        synchronized (targetUpdateList) {
            // Sort target status list by job ID so that the statuses
            // of each job are adjacent.
            Collections.sort(targetUpdateList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    MxTargetStatus status1 = (MxTargetStatus) o1;
                    MxTargetStatus status2 = (MxTargetStatus) o2;
                    return MxJobIDUtil.compareJobID(status1.getJobID(), status2.getJobID());
                }
            });


            // now update the target list for each job.
            Iterator iter = targetUpdateList.iterator();
            Vector jobStatuses = new Vector();
            MxTargetStatus status;
            String lastJobID = null;
            DEBUG.log("Targets to process: " + targetUpdateList.size());
            // lastJobID stays null only when the list is empty. In that case the loop below never
            // runs, so the equals call never sees null.
            if (iter.hasNext()) {
                status = (MxTargetStatus) iter.next();
                jobStatuses.add(status);
                lastJobID = status.getJobID();
            }
            while (iter.hasNext()) {
                status = (MxTargetStatus) iter.next();
                // Statuses arrive sorted by job ID, so a change of ID means the previous job's
                // group is complete and can be written as one batch.
                if (lastJobID.equals(status.getJobID())) {
                    // we have another status for the same job.
                    // we only want the last one in there (ordered)
                    if (jobStatuses.indexOf(status) >= 0) {
                        jobStatuses.remove(jobStatuses.indexOf(status));
                    }
                    jobStatuses.add(status);
                } else {
                    // we've increased past the last entry for a job
                    // now update the last accumulated job.
                    updateTargetStatusInRepository(lastJobID, jobStatuses);
                    // and prepare for the next job
                    jobStatuses.clear();
                    jobStatuses.add(status);
                    lastJobID = status.getJobID();
                }
            }
            // Flushes the final job's group, which the loop never writes because no later ID
            // follows it.
            if (!jobStatuses.isEmpty()) {
                updateTargetStatusInRepository(lastJobID, jobStatuses);
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
    ***     delete the oldest jobs for the specified task in excess of
    ***     the specified retain count.
    ***
    ***     @param retainCount The number of jobs we keep.
    ***     @param taskID the task whose job count we're trimming
    **/
    private static void deleteOldJobsForTask(int retainCount, MxObjectID taskID) {
        final String METHOD_NAME = "deleteOldJobsForTask(int,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        Set taskJobIDs = ourTaskToJobMap.get(taskID);
        // Returns without calling DEBUG.exit.
        if (taskJobIDs == null) {
            // no jobs yet, nothing to do.
            return;
        }
        // get completion-date-ordered list of jobs for this taskID
        Collection jobsByCompletion = new ArrayList(ourDateToJobMap.getAllAfter(new Date(0)));
        // Keeps the date-ordered sequence but only this task's job IDs, so the iteration below
        // deletes the oldest completions first.
        jobsByCompletion.retainAll(taskJobIDs);

        // we're only interested in finding the last
        // retainCount jobs.
        int removeCount = jobsByCompletion.size() - retainCount;

        // With 4 completed jobs and retainCount 1, removeCount is 3 and the three earliest entries
        // are deleted. A zero or negative count deletes nothing.
        Iterator iter = jobsByCompletion.iterator();
        while (iter.hasNext() && removeCount > 0) {
            String jobID = (String) iter.next();
            try {
                DEBUG.log("delete redundant job " + jobID + "for task "
                    + taskID.logString());
                deleteJob(jobID);
            } catch (RemoteException e) {
                DEBUG.exception(e);
            } catch (MxInvalidJobIDException keep) {
                // the job could not be deleted; it still counts as handled
            }
            // The count drops even when deletion fails, so a job that cannot be deleted still uses
            // up one removal slot and the pass never deletes past the limit.
            removeCount--;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     *  Sorts the job IDs alphanumerically.
     *  @param jobIDs array of job IDs to be sorted
     *  @return sorted version of transient param
     */
    private static String[] sortJobIDs(String[] jobIDs) {
        Arrays.sort(jobIDs, new Comparator() {
            public int compare(Object o1, Object o2) {
                String id1 = (String) o1;
                String id2 = (String) o2;
                return MxJobIDUtil.compareJobID(id1, id2);
            }
        });
        return jobIDs;
    }


    /**
    ***     update the specified job in the repository
    ***     @param job the Job to update
    **/
    private static void updateJobInRepository(MxJob job) {
        final String METHOD_NAME = "updateJobInRepository(MxJob)";
        DEBUG.enter(METHOD_NAME);

        String jobID = job.getJobID();
        DEBUG.log("Update job: " + jobID);
	// When the repository is disabled, jobs exist only in the cache.
	if (!isDebugRepositoryDisabled()) {
	    try {
		if(job.isPersisted()) {
		    DEBUG.log("writing " + jobID);
		    ourRepository.modifyObject(job);
		}
	    } catch (MxPersistentDataException e) {
		DEBUG.exception(e);
		DEBUG.log("Got an error updating job status in repository.");
	    }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /** add a job to the repository
    ***     @param job the job to add
    **/
    private static void addJobToRepository(MxJob job) {
        final String METHOD_NAME = "addJobToRepository(MxJob)";
        DEBUG.enter(METHOD_NAME);

        String jobID = job.getJobID();
        DEBUG.log("Add job: " + jobID);
	if (!isDebugRepositoryDisabled()) {
	    try {
	        if(job.isPersisted()) {
		    DEBUG.log("writing " + jobID);
		    ourRepository.addObject(job);
		}
	    } catch (MxPersistentDataException e) {
		DEBUG.exception(e);
		DEBUG.log("Got an error adding job status in repository.");
	    }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
    ***     update target statuses specified by a vector
    ***     into the named job in the repository.
    ***     @param jobID The job ID whose status we're updating
    ***     @param targetStatuses a list of the statuses we're replacing
    **/
    private static void updateTargetStatusInRepository(String jobID, Vector targetStatuses) {
        final String METHOD_NAME = "updateTargetStatusInRepository(String, Vector)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("Update target status for job: " + jobID);
        MxJob job = lookupJob(jobID);
        // Statuses for jobs that are no longer cached, or not persisted, are dropped.
        if (job != null && job.isPersisted()) {
            try {
                // The repository is written first, then each target's output goes to files. An
                // exception stops the remaining file saves.
                ourRepository.updateSecondaryObjs(job, "Hostname", targetStatuses);
		//saves the output to file system..
	        Enumeration enumeration = targetStatuses.elements();
        	while(enumeration.hasMoreElements()) {
	    		MxTargetStatus targetStatus = (MxTargetStatus)enumeration.nextElement();
                        job.saveOutput(ourTargetOutputDir, targetStatus.getNodeID());
            	}
            } catch (MxPersistentDataException e) {
                DEBUG.exception(e);
                DEBUG.log("Got an error writing target status to repository.");
            } catch (FileNotFoundException e ) {
                DEBUG.exception(e);
                DEBUG.log("Got an error writing target output to file.");
            } catch (MxFileIOException e ) {
                DEBUG.exception(e);
                DEBUG.log("Got an error writing target output to file.");
            }
        } else {
            DEBUG.log("Discarding target status for missing Job " + jobID);
        }

        DEBUG.exit(METHOD_NAME);
    }


    /** resolve any task ID to GUID.
    ***
    ***     @param taskID the Guid or legacy taskID to map
    ***     @return taskID
    **/
    private static MxObjectID resolveTaskID(MxObjectID taskID) {
        final String METHOD_NAME = "resolveTaskID(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        MxObjectID result = taskID;

        if (taskID != null) {
            try {
                TaskObject task = ourTaskManager.getTaskById(taskID, Locale.getDefault());
                result = task.getObjectID();
            } catch (MxUndefinedObjectException e) {
                DEBUG.log("Can't resolve task GUID: " + taskID.toString());
                DEBUG.exception(e);
            }
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
    ***	Offer the local event listener to caller.
     *  @return event listener for remote job and target events
    **/
    public static MxRemoteEventListener getEventListener() {
        return ourJobEventListener;
    }


    /**
    ***     Remove jobs older than the retention period, keeping
    ***     at least MIN_JOBS_PER_TASK jobs per task.
    **/
    static void removeOldJobs() {
        final String methodName = "removeOldJobs()";
        DEBUG.enter(methodName);

        // The cutoff is JOB_RETAIN_DAYS before now. With 7 days, jobs that ended more than a week
        // ago become candidates.
        Calendar oldestKept = Calendar.getInstance();
        oldestKept.add(Calendar.DATE, -JOB_RETAIN_DAYS);
        Date oldestKeptDate = oldestKept.getTime();

        // collection of oldEnoughToRemove
         List jobsBefore = null;
        // hold the lock while we modify/retrieve jobs from it.
        synchronized (ourJobLock) {
            // get set of jobIDs from DateMap
            jobsBefore = ourDateToJobMap.getAllBefore(oldestKeptDate);
            // Filtering runs under the job lock so the task map and date map are read in one
            // consistent state; the deletions below take the lock again for each job.
            jobsBefore = filterJobsPerTask(jobsBefore);
        }

        DEBUG.log("remaining " + jobsBefore.size() + " before " + oldestKeptDate);
        Iterator iter = jobsBefore.iterator();
        while (iter.hasNext()) {
            String jobID = (String) iter.next();
            try {
                DEBUG.log("delete old job " + jobID);
                deleteJob(jobID);
            } catch (RemoteException e) {
                DEBUG.exception(e);
            } catch (MxInvalidJobIDException keep) {
                // the job could not be deleted; skip it
                continue;
            }
        }
        DEBUG.exit(methodName);
    }

    /**
    ***     Filter jobs to delete so that every task that has jobs
    ***     keeps at least MIN_JOBS_PER_TASK jobs.
    ***     @param oldJobs a list of jobs IDs that are older than
    ***     the retention period
    ***     @return just those jobs that we shall delete
    **/
    private static List filterJobsPerTask(List oldJobs) {
        final String methodName = "filterJobsPerTask(List)";
        DEBUG.enter(methodName);

        // Limit to remove count of AGED_OUT to be such that
        // MIN_JOBS_PER_TASK remain per task
        List remove = new ArrayList(oldJobs.size());
        // oldJobs sorted by date, its subsets will be sorted that way

        // map of tasks to old jobs for this task
        MxObjectIDToStringSetMap oldJobMap = new MxObjectIDToStringSetMap();
        DEBUG.log("old jobs: " + oldJobs.size());
        String jobID;
        MxObjectID taskID;
        Set oldJobIDsForTask, allJobIDsForTask;
        int toRemove;
        Iterator iter = oldJobs.iterator();
        while (iter.hasNext()) {
            jobID = (String) iter.next();
            taskID = ourTaskToJobMap.get(jobID);
            if (taskID != null) {
                oldJobMap.add(taskID, jobID);
            } else {
                // jobs without a task have been completely removed
                remove.add(jobID);
            }
        }

        for (Iterator tasks = oldJobMap.keySet().iterator(); tasks.hasNext();) {
            taskID = (MxObjectID) tasks.next();
            oldJobIDsForTask = oldJobMap.get(taskID);

            // Now get list of all jobs for this task
            allJobIDsForTask = ourTaskToJobMap.get(taskID);
            DEBUG.log("task " + taskID.logString() +
                " old " + oldJobIDsForTask.size() +
                " all " + allJobIDsForTask.size());


            // how many oldJobs are we going to accept for removal?
            // number of jobs in excess of min.
            if (allJobIDsForTask.size() > MIN_JOBS_PER_TASK) {
                toRemove = allJobIDsForTask.size() - MIN_JOBS_PER_TASK;

                // Walks the full date-ordered old-job list, not the per-task set, so jobs are
                // picked oldest first. toRemove counts against all jobs of the task, so with 5
                // jobs, 3 old and a minimum of 2, up to 3 old jobs are removed and 2 remain.
                for (Iterator jobIter = oldJobs.iterator();
                    jobIter.hasNext() && toRemove > 0;) {
                    jobID = (String) jobIter.next();

                    if (oldJobIDsForTask.contains(jobID)) {
                        remove.add(jobID);
                        toRemove--;
                    }
                }
            }
        }
        DEBUG.exit(methodName);
        return remove;
    }
    
    
    /**
    ***     set completion time based upon previous job.
    ***     If a job completes at or before the previous job's
    ***     completion time, its end time is moved to the next
    ***     millisecond.  This is to prevent duplicate times locally.
    ***
    ***     this method is only intended to be called by
    ***     processCompletedJobs().
    **/
    private static void adjustJobCompletionTime(MxJob job) {
        final String methodName = "adjustJobCompletionTime(MxJob)";
        DEBUG.enter(methodName);

        // Zero means no job has completed since startup, so the first job's end time is taken as
        // it stands and becomes the baseline.
        if (ourLastJobCompleteTime == 0) {
            ourLastJobCompleteTime = job.getEndTime();
        } else {
            long jobCompleteTime = job.getEndTime();
            // If previous job completed at the same time as this one,
            // add to keep unique
            if (jobCompleteTime <= ourLastJobCompleteTime) {
                // Moves the end time to one millisecond past the last completion. For example, a
                // last time of 1000 and a job ending at 990 gives 1001, which keeps keys in the
                // date map unique for jobs processed in this run.
                jobCompleteTime = ourLastJobCompleteTime + 1;
		ourLastJobCompleteTime = jobCompleteTime;
                DEBUG.log("adjusting end time of Job " + job.getJobID() +
                    " from " + job.getEndTime() +
                    " to " + jobCompleteTime);
                job.setEndTime(jobCompleteTime);
            } else {
                ourLastJobCompleteTime = jobCompleteTime;
            }
        }
	DEBUG.exit(methodName);
    }

   /** Allocates the next job ID.
     *  @return the new jobID
     */
    public static String getNextJobID() {
        return MxJobIDAllocator.getNextJobID();
    }

    /**
    ***     Implements local MxRemoteEventListener for this class
    **/
    static class JobEventListener implements MxRemoteEventListener {

        /**
        ***     get an event from a distributed event manager
        ***     by placing it on the event list.
        ***     @param event the event to process
        **/
        public void processEvent(MxEvent event) throws RemoteException {
            final String METHOD_NAME = "processEvent(MxEvent)";
            DEBUG.enter(METHOD_NAME);

            if (DEBUG.check(20)) {
                DEBUG.log("Adding event: " + event);
            }
            // add event object to queue and notify waiting thread
            synchronized (ourEventList) {
                ourEventList.add(event);
                // Wakes the internal thread before the timed wait expires.
                ourEventList.notifyAll();
            }

            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
    ***     Load a Job from the repository
    **/
    static class CachedJobLoader implements CachedItemLoader {
        /**
        *** method get invoked by the cache when the caller calls the
        *** <code>getItem</code>. This method should contain a mechanism
        *** for retrieving an item given an unique identifier <code>key</code>.
        *** For instance, the <code>key</code> is the unique identifier passed in
        *** the <code>getItem</code> method.
        *** @param key the unique identifier.
        *** @return the retrieved item.
        **/
        public Object get(Object key) {
            final String METHOD_NAME = "CachedJobLoader::get";
            DEBUG.enter(METHOD_NAME);
            // key is the job ID.
            MxJob job = new MxJob();
            String jobID = (String) key;
            job.setJobID(jobID);
            MxJobIfc result = null;

            // With the repository disabled, every cache miss yields null, so only jobs added in
            // this run can be found.
            if (!isDebugRepositoryDisabled()) {
                try {
                    job = (MxJob) ourRepository.readObject(job);
                    // mark job as already existing in repository.
                    job.setSaved(true);
                    // cache by task GUID.
                    job.setTaskID(resolveTaskID(job.getTaskID()));
                    result = new MxCompletedJobImpl(job);
                } catch (com.hp.mx.core.repository.MxUndefinedObjectException e) {
                    DEBUG.log("get: undefined jobID " + jobID);
                } catch (MxPersistentDataException e) {
                    DEBUG.exception(e);
                    DEBUG.log("Got a PersistentDataException getting Job.");
                }
            }
            DEBUG.log("read Job ID " + jobID);
            DEBUG.exit(METHOD_NAME);
            return result;
        }
    }

    /**
    ***     Testing whether an item can be unloaded from the cache
    ***     involves checking whether the job is terminal and whether
    ***     it has been saved.
    **/
    static class JobCacheCallback implements CacheCallback {
        /**
        *** This method gets called when an unload is about to occur.
        *** If this method answers <code>false</code>, the cache will not
        *** attempt to unload the object. The cache will only attempt to
        *** unload the object if it answers <code>true</code>.
        *** @param key the object identifier.
        *** @param value the object being unloaded.
        **/
        public boolean testCanUnload(Object key, Object value) {
            final String METHOD_NAME = "JobCacheCallback::testCanUnload";
            DEBUG.enter(METHOD_NAME);
            MxJobIfc tracker = (MxJobIfc) value;
            boolean result = false;
            try {
                MxJob job = tracker.getJob();
                // Running or unsaved jobs are never evicted, since they exist only in memory until
                // completion is recorded.
                result = ((job.getState().isTerminal()) && (job.isSaved()));
                DEBUG.log("testCanUnload " + key + ": " + result);
            } catch (RemoteException e) {
                DEBUG.exception(e);
                DEBUG.log("Got a RemoteException getting Job for testCanUnload.");
            }
            DEBUG.exit(METHOD_NAME);
            return result;
        }

        /**
        *** This method gets called when an item is actually unloaded.
        *** If this method answers <code>false</code>, the cache will not
        *** unload the object. The cache will only unload the object if it
        *** answers <code>true</code>.
        *** @param key the object identifier.
        *** @param value the object being unloaded.
        **/
        public boolean unloading(Object key, Object value) {
            return true;
        }
    }

    /**
    ***     Internal thread used to process internal events
    ***     put on our event list.
    **/
    private static class InternalThread extends Thread {
        public void run() {
            waitForEvent();
        }
    }
}
