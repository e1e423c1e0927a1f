package com.hp.mx.core.logmanager;

import com.hp.mx.utilities.MxLogProperty;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * All state and logging methods are static. The instance returned by getDefaultManager carries no
 * state of its own.
 */
public class MxLogManager {

    private static MxLogManager ourLogManager; 
    public static final String TRACER_NAME = "MxLogManager";
    
    /* Setting flag to signal to thread (thru setter methods) to halt
     * execution.  This flag will be checked when thread gets control
     * after a sleep period.
     */
    public static volatile boolean shutdownLoggingThread = false;
    
    static private MxTracer DEBUG = new MxTracer( TRACER_NAME);

    private static MxLogQueue ourLoggingQueue;
    private static int ourQueueSize;
    
    private static MxLoggingThread ourLoggingThread;
    private static Thread ourCurrentThread;
    
    private static String ourLogFilePath = null;
    // Path to roll the log over to when we reach the maximum log size.  
    private static String ourLogFileRollOverPath = null;
    // Maximum log file size.
    private static int ourMaxLogFileSize;

	private final static int SLEEP_TIME = 5000;
    
    /**
     * This block runs once, on first use of the class. It reads the properties, builds the queue,
     * and starts the daemon dequeue thread, in that order, because both the queue and the thread
     * need the values that initializeLog sets.
     */
    static
    {
        DEBUG.setLevel( 0 );

        //Set properties for the Logging facility
        //Note: The queue size, file name and extensions etc. 
        //are all retrieved from the log properties.
        //In the event that there is an error parsing the
        //sizes, default sizes for queue and log files will be set.
        initializeLog();

        //Going to create a thread to deque messages from the queue
        //and also an instance of the queue
        ourCurrentThread = Thread.currentThread();
        // This renames whichever thread happened to trigger class loading, not a thread that this
        // class owns.
        ourCurrentThread.setName("Enqueue Thread");
        DEBUG.log("Creating the logging queue of size "+ourQueueSize);
        ourLoggingQueue = new MxLogQueue(ourQueueSize);
        
        //Create a logging thread
        DEBUG.log("Starting the deque thread");
        ourLoggingThread = new MxLoggingThread(ourLogFilePath, ourLogFileRollOverPath, 
                                                            ourMaxLogFileSize);
        // Because the thread is a daemon, the JVM can exit without waiting for it. Queued entries
        // can be lost unless shutdown() is called first.
        ourLoggingThread.setDaemon(true);
        ourLoggingThread.setName("Deque Thread");
        ourLoggingThread.start();
        
    }//End static

	/**
	 * private constructor is used to enforce singleton status of MxLogManager.
	 * 
	 */
	private MxLogManager()
	{
		
	}
	
	private static void initializeLog()
	{   
        DEBUG.enter("initializeLog");
		// Open the log properties file.
		try
        {
			File file = null;
			MxLogProperty logProps = new MxLogProperty();
            MxPathProperty.getInstance();	
            
            //Read in the name of the directory containing log files
            DEBUG.log("Reading the log directory");
			file = MxPathProperty.getExpandedPath("LOG");
			// A null expanded path throws NullPointerException here. The outer catch absorbs it,
			// leaving the paths null and the sizes at 0.
			StringBuffer tmpName = new StringBuffer(file.getAbsolutePath());

            //Read in the name of the log file
            DEBUG.log("Reading the log filename");
			String value = logProps.getProperty( "MX_LOG_FILENAME");
			tmpName.append(File.separator);
			tmpName.append(value);

            //Read in the log extension
            DEBUG.log("Reading the log file extension");
			value = logProps.getProperty( "MX_LOG_FILEEXT");
			tmpName.append(".");
			tmpName.append(value);
			
			ourLogFilePath = tmpName.toString();
			DEBUG.log("Log file pathname = "+ourLogFilePath);
            
            //Read in roll-over log file extension.
			DEBUG.log("Reading the roll-over log file extension");
			value = logProps.getProperty( "MX_LOG_ROLLFILEEXT");
			// The roll-over path extends the full log path. For example, "mx" + "log" + "old"
			// gives "<dir>/mx.log.old".
			tmpName.append(".");
			tmpName.append(value);
            
			ourLogFileRollOverPath = tmpName.toString();
			DEBUG.log("Roll-over log file pathname = "+ourLogFileRollOverPath);
			
			//Read in the max log file size
            try
            {
                DEBUG.log("Reading the log file size");
			    value = logProps.getProperty("MX_LOG_FILESIZE");
			    ourMaxLogFileSize = Integer.parseInt(value);
			}
			catch (NumberFormatException nfex)
			{
			    DEBUG.log("Could not read log size, using default value");
                DEBUG.exception(nfex);
			    // The defaults apply only when parsing fails. If an earlier exception skips this
			    // code, the size stays 0.
			    ourMaxLogFileSize = Integer.parseInt("20"); //default
			}
            DEBUG.log("Max log file size = "+ourMaxLogFileSize);			
			
			//Read in the size of the logging queue
			DEBUG.log("Reading the log queue size");
			value = logProps.getProperty(  "MX_LOG_QUEUESIZE");
			try {
			    ourQueueSize = Integer.parseInt(value);
			}
			catch (NumberFormatException nfex)
			{
			    DEBUG.log("Could not read queue size, using default value");
                DEBUG.exception(nfex);
			    ourQueueSize = Integer.parseInt("300"); //default
			}
			DEBUG.log("Log queue size = "+ourQueueSize);
		} //try
		catch (Exception ex)
		{
            DEBUG.log("Could not read properties file");
            DEBUG.exception(ex);
			
		} 
        DEBUG.exit("initializeLog");
	}//initializeLog
    
    /**
	 * This object is a singleton so we will have to check for an istance first.  
     * This method is to be extended later if necessary to change the logging implementation.
	 */
	public synchronized static MxLogManager getDefaultManager() 
	{

		if( null == ourLogManager )
		{  
			try 
			{
				// Reflective construction can reach the private constructor because the call is
				// made inside this class. Any failure leaves the result null.
				ourLogManager = (MxLogManager) Class.forName("com.hp.mx.core.logmanager.MxLogManager").newInstance();
			} // try
			catch ( ClassNotFoundException e ) 
			{
				assert false;
				DEBUG.exception(e);
				ourLogManager = null;
			} // catch
			catch ( IllegalAccessException e2 ) 
			{
				assert false;
				DEBUG.exception(e2);
				ourLogManager = null;
			} // catch
			catch ( InstantiationException e3 ) 
			{
				assert false;
				DEBUG.exception(e3);
				ourLogManager = null;
			} // catch
		} // if
		return ourLogManager;
	}
    
    //Shutdown method to be called by agent class to facilitate graceful
    //shutdown
    public static void shutdown()
    {
        DEBUG.enter("shutdown");
        shutdownLoggingThread = true;
        
        // This polls every SLEEP_TIME ms until the dequeue thread sees the volatile flag and
        // exits. An interrupt is logged and the wait continues.
        while(ourLoggingThread.isAlive())
        {
            DEBUG.log("Waiting for logging thread to return");
            try
            {
                ourCurrentThread.sleep(SLEEP_TIME);
            }
            catch (InterruptedException ex)
            {
                DEBUG.exception(ex);
            }
        }
        DEBUG.log("Logging thread has been stopped");
        DEBUG.exit("shutdown");
    }

    
    public static void logIt( MxLog l )
    {
        DEBUG.enter("logIt");

        assert l != null;
        // Cloning before enqueueing means later changes to the caller's object do not alter the
        // queued entry.
        MxLog q = (MxLog)l.clone();
        ourLoggingQueue.enqueue(q);

        DEBUG.exit("logIt");
    }

    public static void startLogTransaction()
    {
        DEBUG.enter("startLogTransaction");
        MxLog tmpLogObj = new MxLog( MxLogCategory_t.MX_START_COUNT);
        tmpLogObj.setTimeStamp();
        // This calls the static logIt through ourLogManager, so the call works even when that
        // field is null.
        ourLogManager.logIt(tmpLogObj);
        DEBUG.exit("startLogTransaction");
    }
    
    public static void endLogTransaction()
    {
        DEBUG.enter("endLogTransaction");
        MxLog tmpLogObj = new MxLog( MxLogCategory_t.MX_END_COUNT);
        tmpLogObj.setTimeStamp();
        ourLogManager.logIt(tmpLogObj);
        DEBUG.exit("endLogTransaction");
    }
    
    public static MxLog deque()
    {
        MxLog retLogObject = null;
        // This is the consumer side of the queue, called by the logging thread. Any blocking or
        // empty-queue behavior is defined by MxLogQueue.
        retLogObject = ourLoggingQueue.deque();
        return retLogObject;
    }
    
    public static int getQueueSize()
    {
        int queueSize = 0;
        DEBUG.enter( "getQueueSize" );
        queueSize = ourLoggingQueue.getQueueSize();
        DEBUG.exit( "getQueueSize" );
        return queueSize;
    }

}// class MxLogManager
