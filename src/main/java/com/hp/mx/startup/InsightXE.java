/*
 * Static startup and shutdown coordinator for the server process. startUp records the root thread
 * group and the start time, forces IntervalTimer initialization and creates the collector. It then
 * registers a JVM shutdown hook and reports startup to syslog, the console and the audit log
 * through logIt. shutdown logs the reason and exit code and then calls System.exit. The
 * shuttingDown flag keeps the hook from writing a second shutdown entry when the exit came through
 * shutdown.
 */
package com.hp.mx.startup;

import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.util.Date;
import java.util.ResourceBundle;

/**
 * server startup class 
 */
public class InsightXE {

    static garbageCollector collector;
    /**
     * startUp and resetMapleStartTime keep the date and its millisecond-string form in step.
     * Calling GetMapleStartTime before startUp dereferences a null field.
     */
    static Date          MapleStartTime;
    static String        MapleStartTimeString;
    /**
     * Root of the thread group hierarchy, set by startUp; getTheThreads enumerates from here.
     */
    static ThreadGroup   theTopThreadGroup;

    private static int LOG_STARTUP  = 1;
    private static int LOG_SHUTDOWN = 2;
    private static boolean shuttingDown = false;

    /**
     * Exit codes passed to shutdown and then to System.exit. logIt treats any nonzero code as a
     * failure and appends it to the entry name.
     */
    public static int SHUTDOWN_NORMAL = 0;
    public static int SHUTDOWN_GENERAL_ERROR = 1;
    public static int SHUTDOWN_SHUTDOWNHOOK_CALLED = 2;
    public static int SHUTDOWN_CANT_GET_DB_INFO = 1000;
    public static int SHUTDOWN_CANT_LOAD_DB_DRIVER = 1001;
    public static int SHUTDOWN_CANT_GET_DB_CONNECTION = 2000;
    public static int SHUTDOWN_LOST_DB_CONNECTION = 2001;
    
    public static void startUp(String args[]) {
        
        shuttingDown = false;
        // The new group serves only as a starting point for climbing to the group with no parent;
        // nothing else keeps a reference to it.
        ThreadGroup myTg = new ThreadGroup("CMS Top Thread Group");
        ThreadGroup curTg = myTg;
        while ( curTg.getParent() != null ) {
            curTg = curTg.getParent();
        }
        theTopThreadGroup = curTg;
        MapleStartTime = new Date();
        MapleStartTimeString = Long.toString(MapleStartTime.getTime());
        
        // ensure interval timer is initialized:
        IntervalTimer it = IntervalTimer.oneSecondTimer; 

        collector = new garbageCollector();

        // The hook runs on any JVM exit. If shutdown already ran, the flag is set and the hook
        // only prints. Otherwise it logs code 2, which logIt records as an error entry with "[2]"
        // appended.
        try
        {  
            // register shutdown hook
            Runtime.getRuntime().addShutdownHook( new Thread() {
                public void run() 
                {
                    System.out.println("JVM SHUTDOWNHOOK: Shutting down HP Systems Insight Manager...");
                    if ( shuttingDown == false) {
                        shuttingDown = true;
                        logIt( LOG_SHUTDOWN, SHUTDOWN_SHUTDOWNHOOK_CALLED, null);
                    }
                }
            });
        }catch( Exception ex) {
            // addShutdownHook can throw, for example a SecurityException, and startup then
            // continues without the hook.
            System.out.println("Could not register shutdown hooks, check security settings on the JVM");
        }

        MxOS.syslog(MxSyslog_t.LOG_INFO,"HP Systems Insight Manager started.");
        System.out.println("HP Systems Insight Manager started.");
        // An exit code of 0 makes logIt record a successful startup entry.
        logIt( LOG_STARTUP, 0 /* ok */, null);        
    }

    
    public static Thread[] getAllThreads() {
        return getTheThreads();
    }
    
    /**
     * Allocates activeCount plus 30 slots and enumerates recursively. Unused trailing slots stay
     * null, and threads beyond capacity are left out. If startUp has not run, the exception is
     * caught and null is returned.
     */
    private static Thread[] getTheThreads()
    {
        Thread[] allThreads = null;
        try {
            int threadCount = theTopThreadGroup.activeCount();
            // add some room for growth
            threadCount += 30;
            allThreads = new Thread[threadCount];            
            theTopThreadGroup.enumerate(allThreads,true);
        } catch ( Exception ex ) {
            System.out.println("THREAD CODE EX");
        }
        return allThreads;
    }
    

    public static long GetMapleStartTime()
    {
        return MapleStartTime.getTime();
    }

    public static void resetMapleStartTime()
    {
        MapleStartTime = new Date();
        MapleStartTimeString = Long.toString(MapleStartTime.getTime());
    }

    public static Date GetMapleStartTimeDate()
    {
        return MapleStartTime;
    }
    public static String GetMapleStartTimeString()
    {
        return MapleStartTimeString;
    }

    public static void shutdown(String reason) {
        // The single-argument form always exits with the general error code, 1.
        shutdown( reason, SHUTDOWN_GENERAL_ERROR );
    }
    public static void shutdown(String reason, int exitCode )
    {
        // The flag is set before System.exit because exit starts the shutdown hook, which must see
        // it and skip its own log entry.
        shuttingDown = true;
        MxOS.syslog(MxSyslog_t.LOG_CRIT, reason );
        logIt( LOG_SHUTDOWN, exitCode, reason );
        System.out.println(new StringBuffer().append("HP Systems Insight Manager shutting down: ").append(reason).toString());
        System.exit(exitCode);
    }
    
    /**
     * create log entry for system startup/shutdown
     * @param logWhat what to log.
     * @param exitCode if 0, success, otherwise the number is appended to the end of the log string
     * @param reason String if not null, contains the reason for the shutdown.
     */
    private static void logIt( int logWhat, int exitCode, String reason )
    {
        ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.startup.InsightXE");
        // Startup logs MX_RUN, success, note. Shutdown switches to MX_DONE, and a nonzero code
        // also makes the entry a failure at error level named with the code in brackets, e.g. exit
        // 2001 gives the shutdown text followed by "[2001]".
        MxLogAction_t logAction=MxLogAction_t.MX_RUN;
        MxLogResult_t logResult=MxLogResult_t.MX_SUCCESS;
        MxLogLevel_t logLevel=MxLogLevel_t.MX_NOTE;
        String typename=rb.getString("SIM_started");
        if (logWhat==LOG_SHUTDOWN){
            logAction=MxLogAction_t.MX_DONE;
            typename=rb.getString("SIM_shutdown");
            if(exitCode !=0){
                logResult= MxLogResult_t.MX_FAILURE;
                logLevel = MxLogLevel_t.MX_ERROR;
                typename = new StringBuffer().append(typename).append("[").append(exitCode).append("]").toString();
            }
        }
        // If MxUserName rejects the name, the entry falls back to the plain literal, so it is
        // attributed to the same account name either way.
        String userName="mxadmin";
        try {
            userName=new MxUserName ("mxadmin").toString();
        }catch (MxInvalidObjectNameException ex) {
            userName="mxadmin";
        }
        MxLog log = new MxLog(userName,
                              logAction,
                              MxLogType_t.MX_CMS,
                              typename);
        log.setLogResult(logResult);
        log.setLogLevel(logLevel);
        log.setLogCategory(MxLogCategory_t.MX_APPLICATION);
        // The reason is attached only to shutdown entries with non-empty text; startup passes
        // null.
        if ( logWhat == LOG_SHUTDOWN && reason != null && reason.length() > 0) {
            log.setMessage( reason );
        }
        // A new log session client is created for every entry.
        MxLogSessionClient myLogSession = new MxLogSessionClientImpl(false, 3);
        myLogSession.addLogEntry(log);

    }
    
}
