package com.hp.mx.config;

import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;

/** Coordinates and wraps the initialization and configuration of all
 *  related components to the HP MX core application and environment.
 *  <br><br>
 *  These components are configured from the task list obtained after processing 
 *  the state file.
 *  The outcome of each task is logged, and a final report indicates the status of 
 *  all tasks in this list.
 */
public class MxInitConfig 
{
    private static final MxTracer DEBUG = new MxTracer( MxInitConfig.class );


    /** Builds this list for this Core
     */
    private MxConfigTaskListBuilder myBuilder;

    /** This list imports the state file and task to be done at this level 
     */
    private MxConfigTaskList myTaskList;

    /** Logger to report the status of init/config
     */
    private MxLogger myLogger;

    /** This is the internationalizable format for the date used in the report.
     */
    private static final DateFormat DATEFORMAT = DateFormat.getDateTimeInstance ( 
        DateFormat.FULL,
        DateFormat.FULL ) ;

    /** Use this to check what version of MX is getting installed
     */
    private static int initState = MxUpgradeIndex.getInstance().getUpgradeIndex();

    private static ResourceBundle rb = 
        ResourceBundle.getBundle("com.hp.mx.config.configText");
        
    /** This is responsible for managing the percent complete ..
     */ 
    static final MxInitStatus ourStatus = MxInitStatus.getInstance();
    

    /** Create the MxInitConfig obj with a default builder.
     */
    public MxInitConfig()
    {
        MxConfigTaskListBuilder builder = new MxConfigFileToTaskList();
        setBuilder(builder);
    }

    /** Create the MxInitConfig obj with a specific builder.
     *  @param builder This is the MxConfigTaskListBuilder which should be used.
     */
    public MxInitConfig(MxConfigTaskListBuilder builder)
    {
        setBuilder(builder);
    }

    /** Set the builder method directly.
     *  @param builder
     */
    public void setBuilder(MxConfigTaskListBuilder builder)
    {
        myBuilder = builder;
    }
    
    /** This runs through the task list and configures for each task.
     *  If a task has already been configured, it will run update for each task.
     */
    public void configure() throws MxConfigException
    {
        final String METHOD_NAME = "configure()";
        DEBUG.enter(METHOD_NAME);
        
        // 
        // Check to see if ServiceMessenger is already running.
        // If it is running, return the appropriate message.
        //
        boolean smRunning = true;
        // Try to ping the server up to a max of 2 minutes.
        for ( int i=120; i>0; i-- )
        {
            try
            {
                // The ping loop exits as soon as the server is found not running; while it keeps
                // answering, the loop waits one second per try for up to 120 tries, and an
                // exception leaves smRunning at its previous value and retries at once without
                // sleeping.
                smRunning = MxRMIUtil.ping( "secureRMI" );
                if ( false == smRunning )
                {
                    break;
                }
                Thread.sleep( 1000 );
            }
            catch ( Exception exc )
            {
                // a failed attempt is ignored and the ping is retried
            }
        }

        // smRunning stays true if every ping answered or every attempt threw, so configuration
        // refuses to run unless one ping reported the server down.
        if ( true == smRunning )
        {
            // The server is already running, so we need 
            // to exit here without continuing with the 
            // configuration.
            throw new MxConfigException( rb.getString("simrunning") );
        }

        // beginLog builds the task list and logger, so it must come before redirectSystemOut and
        // before any use of myTaskList or myLogger below.
        beginLog(rb.getString("configure"));
        // From here on standard out and standard error go to the log file for the rest of the
        // process, not just this call.
        redirectSystemOut();

        // The upgrade index is read once, when the class loads; the negative values -3, -2 and -1
        // each abort before any task runs, and these throws happen outside the try, so endLog is
        // not written for them.
        if ( initState == -3 ) 
        {
            throw new MxConfigException (
                rb.getString("illegalVersion") );
        }
        else if ( initState == -2 )
        {
            throw new MxConfigException(
                rb.getString("newerVersion") );
        }
        else if ( initState == -1 ) 
        {
            throw new MxConfigException(
                rb.getString("noReinstall") );
        }

        // Tasks run in list order here, while unconfigure walks the same kind of list backwards.
        List list = myTaskList.getConfigTasksForLevel();

        try
        {
            //
            // Before running any config tasks, secure MX_ELM_DIR
            String elmPath = MxPathProperty.getExpandedFilePath(MxPathProperty.DEFAULT_MX_ELM_DIR, "/").toString();
            File file = new File(elmPath.toString());
            if ( file.exists() ) {
                // The ELM directory is secured only if it already exists; nothing creates it here.
                MxFileUtil.secureFile(file, MxFileSecurity.ROOTONLY_FILE_DIR);
            }

            boolean forcing = myTaskList.isForce();

            // With the force flag the prerequisite pass is skipped entirely and a failing task is
            // counted instead of stopping the run.
            if (!forcing)
            {
              myLogger.title ( rb.getString("checkPrereq")+" (" +
                               list.size() + "):" );
            
              // checkConfig visits every task even after one fails, so the log shows all
              // prerequisite results before the run is refused.
              boolean prereq = checkConfig ( list );
              if (false == prereq)
              {
                myLogger.title ( rb.getString("errComplete") );
                myLogger.title ( rb.getString("failPrereq") );
                
                DEBUG.exit(METHOD_NAME);
                throw new MxConfigException (rb.getString("prereqFail") );
              }
              else
              {
                myLogger.title ( rb.getString("prereqComplete") );
              }
            }

            myLogger.title ( rb.getString("configComponent")+" (" +
                list.size() + "):" );

            int warnCount = 0;
            int errCount = 0;

            int taskCount = 0;
            ListIterator iter = list.listIterator();
            while ( iter.hasNext() ) 
            {
                MxConfigurableTask task = (MxConfigurableTask)iter.next();
                String description = task.getDescription();
                // Stays false when the task throws under force, so that task is counted both as an
                // error and as a warning.
                boolean isTaskOk = false;

                try 
                {
                    ++taskCount;
                    myLogger.task ( description, taskCount );
                
                    // Determine whether the component is configured
                    boolean isTaskConfigured = task.isConfigured();
                    DEBUG.log ( description + " is configured : " + isTaskConfigured );
                    
                    // Tasks already configured get update() instead of configure(), which lets the
                    // same run be repeated over an existing install.
                    if (isTaskConfigured)
                    {
                        myLogger.event ( rb.getString("updating") );
                        isTaskOk = task.update();
                    }
                    else
                    {
                        isTaskOk = task.configure();
                    }
                }
                catch ( MxConfigException e ) 
                {
                    ++errCount;
                    myLogger.event ( rb.getString("failed") );
                    myLogger.error ( rb.getString("exception") + e.getLocalizedMessage() );
                    if ( !forcing ) 
                    {
                        DEBUG.exception(e);
                        // Without force the first failing task stops the run; tasks after it are
                        // neither configured nor logged.
                        throw e;
                    }
                }

                if ( isTaskOk ) 
                {
                    myLogger.event ( rb.getString("successful") );
                }
                else 
                {
                    ++warnCount;
                    myLogger.event ( rb.getString("warning") );
                }
            }

            // A run with warnings and errors logs both summary lines.
            if ( warnCount == 0 && errCount == 0 ) 
            {
                myLogger.title ( rb.getString("tasksComplete") );
            }
            else 
            {
                if ( warnCount > 0 )
                {
                    myLogger.title ( rb.getString("warningsComplete") );
                }

                if ( errCount > 0 )
                {
                    myLogger.title ( rb.getString("errComplete") );
                }
            }

            myLogger.title (rb.getString("detailsAt") + " " +
                            myLogger.getFile().getAbsoluteFile ());
        }
        // rethrow this MxConfigException
        catch ( MxConfigException mce ) 
        {
            // MxConfigException, Error and RuntimeException pass through unchanged; only other
            // checked exceptions are wrapped below.
            throw mce;
        }
        // rethrow any other Errors and RuntimeExceptions
        catch ( Error ewa ) 
        {
            throw ewa;
        }
        catch ( RuntimeException re ) 
        {
            throw re;
        }
        // wrap Exceptions in MxConfigException
        catch ( Exception e ) 
        {
            MxConfigException mce = new MxConfigException ( e );
            throw mce;
        }
        // ensure that the configure() method is logged and finished.
        finally 
        {
            // Runs on success and on every exception thrown inside the try, so each begun
            // configure log gets its closing lines.
            endLog(rb.getString("configure"));
            DEBUG.exit(METHOD_NAME);
        }
    }

    /** This runs through the task list and unconfigures for each task.
     *  A failure to unconfigure a component should generate
     *  an exception that is caught and logged. This will ensure that the entire list will 
     *  be will completed even in the case of a failure.
     */
    public void unconfigure() throws MxConfigException
    {
        final String METHOD_NAME = "unconfigure()";
        DEBUG.enter(METHOD_NAME);
        beginLog(rb.getString("unconfigure"));
        redirectSystemOut();

        List list = myTaskList.getUnconfigTasksForLevel();
        // Starting the iterator at the end walks the tasks in reverse, undoing later tasks before
        // the ones they may depend on.
        ListIterator iter = list.listIterator(list.size());

        boolean forcing = myTaskList.isForce();

        myLogger.title ( rb.getString("unconfigComponent")+" (" +list.size() +
                         "):" );

        int warnCount = 0;
        int errCount = 0;
        int taskCount = 0;

        while ( iter.hasPrevious() ) 
        {
            ++taskCount;
            MxConfigurableTask task = (MxConfigurableTask)iter.previous ();
            String description = task.getDescription ();
            myLogger.task ( description, taskCount );

            try 
            {
                // Determine whether the component is configured
                if (!forcing && !task.isConfigured()) 
                {
                    myLogger.event ( rb.getString("notConfigured") );
                    // we're not concerned about this as an error or warning.
                    // this is acceptable
                    continue;
                }

                boolean isOk = task.unconfigure ();
                if ( isOk ) 
                {
                    myLogger.event ( rb.getString("successful") );
                }
                else 
                {
                    ++warnCount;
                    myLogger.event ( rb.getString("warning") );
                }
            }
            catch ( MxConfigException mce ) 
            {
                // Every failure kind is counted and logged but never rethrown, so the whole list
                // is always attempted.
                ++errCount;
                myLogger.event ( rb.getString("failure") );
                myLogger.error ( rb.getString("exception") +
                  mce.getLocalizedMessage() );
                DEBUG.log ( "IGNORED exception:" );
                DEBUG.exception ( mce );
                // don't really care about them - so keep on proceeding
            }
            catch ( Error e ) 
            {
                ++errCount;
                myLogger.event ( rb.getString("failure") );
                myLogger.error ( rb.getString("error") + e.getLocalizedMessage() );
                DEBUG.log ( "IGNORED error:" );
                DEBUG.exception ( e );
                // assume that we're not concerned about regular java Errors
            }
            catch ( RuntimeException re ) {
                ++errCount;
                myLogger.event ( rb.getString("failure") );
                myLogger.error ( rb.getString("exception") + re.getLocalizedMessage() );
                DEBUG.log ( "IGNORED exception:" );
                DEBUG.exception ( re );
                // assume that we're not concerned about RuntimeExceptions
            } catch ( Exception mxce ) 
            {
                ++errCount;
                myLogger.event ( rb.getString("failure") );
                myLogger.error ( rb.getString("exception") +
                  mxce.getLocalizedMessage() );
                DEBUG.log ( "IGNORED exception:" );
                DEBUG.exception ( mxce );
                //ANY exceptions here are unexpected!!
            }
        }// end of while

        if ( warnCount == 0 && errCount == 0 ) 
        {
            myLogger.title ( rb.getString("tasksComplete") );
        }
        else 
        {
            if ( warnCount > 0 )
            {
                myLogger.title ( rb.getString("warningsComplete") );
            }
            if ( errCount > 0 )
            {
                myLogger.title ( rb.getString("errComplete") );
            }
        }
        myLogger.title (rb.getString("detailsAt") + " " +
                        myLogger.getFile().getAbsoluteFile ());
        endLog(rb.getString("unconfigure"));
        
        // reset the init.status properties
        ourStatus.resetInitStatus();
        
        DEBUG.exit(METHOD_NAME);
    }

    /** Queries and lists the status of each task in this list.
     * 
     */
    public void list() throws MxConfigException
    {
        final String METHOD_NAME = "list()";
        DEBUG.enter(METHOD_NAME);
        beginLog(rb.getString("list"));
        redirectSystemOut();
        List list = myTaskList.getAllTasks();
    
        ListIterator iter = list.listIterator();
        // The opening parenthesis is expected to come from the resource text, since only the
        // closing one is appended.
        myLogger.title ( rb.getString("listStatus") + list.size() + "):" );

        int errCount = 0;
        int taskCount = 0;

        while ( iter.hasNext() )
        {
          MxConfigurableTask task = (MxConfigurableTask)iter.next();
          ++taskCount;
          
          String description = task.getDescription();
          
          // Logs the task header and prerequisite result; an exception from the check counts as an
          // error, an unmet prerequisite does not.
          boolean isOk = checkConfig ( task, taskCount );
          if (!isOk) 
          {
            ++errCount;
          }

          // Determine whether the component is configured
          if (task.isConfigured()) 
          {
            myLogger.event ( rb.getString("statusConfigured") );
          }
          else
          {
            myLogger.event ( rb.getString("statusUnconfigured") );
          }

          myLogger.info ( rb.getString("listComplete") + description + "'" );
        }

        if (errCount == 0)
        {
          myLogger.title ( rb.getString("tasksComplete") );
        }
        else if (errCount > 0)
        {
          myLogger.title ( rb.getString("errComplete") );
        }

        myLogger.title (rb.getString("detailsAt") + " " +
                        myLogger.getFile().getAbsoluteFile ());

        endLog(rb.getString("list"));

        DEBUG.exit(METHOD_NAME);
    }

    /** Check to see if all the tasks in this list are configured.
     *  @return true if all the tasks in this list are configured, else false 
     */
    public boolean isConfigured()
    {
        final String METHOD_NAME = "isConfigured()";
        DEBUG.enter(METHOD_NAME);

        boolean retVal = true;
        List list = myTaskList.getAllTasks();
        ListIterator iter = list.listIterator();
        // Stops at the first unconfigured task; an empty list counts as configured.
        while( iter.hasNext() && retVal )
        {
            MxConfigurableTask task = (MxConfigurableTask)iter.next();
            retVal = task.isConfigured() && retVal;
        }

        DEBUG.exit(METHOD_NAME);

        return retVal;
    }
 
    /** Check all of the configuration tasks for this level
     * @param list List of MxConfigurableTasks
     * @return true if <b>all</b> prereq checks completed without an exception,
     *          otherwise false.
     * @throws MxConfigException
     */
    private boolean checkConfig ( List list ) throws MxConfigException
    {
        final String METHOD_NAME = "checkConfig()";
        DEBUG.enter(METHOD_NAME);
    
        boolean isPrereqMet = true;

        ListIterator iter = list.listIterator();

        int taskCount = 0;
        while ( iter.hasNext() )
        {
            MxConfigurableTask task = (MxConfigurableTask)iter.next();

            ++taskCount;
            // The task check is evaluated first so it runs for every task even after isPrereqMet
            // has gone false.
            isPrereqMet = checkConfig ( task, taskCount) && isPrereqMet;
        }

        DEBUG.exit(METHOD_NAME);

        return isPrereqMet;

    }

    /** Check the configuration prereqs of a given task
     * @param task MxConfigurableTask to check
     * @return false if the prereq check threw an exception, otherwise true
     *          (an unmet prereq is only logged as a warning).
     * @throws MxConfigException
     */
    private boolean checkConfig ( MxConfigurableTask task, int pos
     ) throws MxConfigException 
    {
        final String METHOD_NAME = "checkConfig(task)";
        DEBUG.enter(METHOD_NAME);
        // Only an exception sets this false; a false result from task.checkConfig() is logged as a
        // warning and still returns true.
        boolean isPrereqMet = true;

        
        String description = task.getDescription();
        myLogger.task( description, pos );
        
        try
        {
            boolean isPreReqMet = task.checkConfig();
            if(isPreReqMet)
            {
              myLogger.event ( rb.getString("reqAccept") );
            }
            else
            {
              // warning ...
              myLogger.event ( rb.getString("reqWarning") );
            }

        }
        catch ( MxConfigException mce ) 
        {
            myLogger.event ( rb.getString("reqFail") );
            myLogger.error ( rb.getString("exception") +
              mce.getLocalizedMessage() );
            DEBUG.log ( "IGNORED exception:" );
            DEBUG.exception ( mce );
            isPrereqMet = false;
        }
        catch ( Error e ) 
        {
            myLogger.event ( rb.getString("reqFail") );
            myLogger.error ( rb.getString("error") + e.getLocalizedMessage() );
            DEBUG.log ( "IGNORED error:" );
            DEBUG.exception ( e );
            isPrereqMet = false;
        }
        catch ( RuntimeException re ) 
        {
            myLogger.event ( rb.getString("reqFail") );
            myLogger.error ( rb.getString("exception") +
              re.getLocalizedMessage() );
            DEBUG.log ( "IGNORED exception:" );
            DEBUG.exception ( re );
            isPrereqMet = false;
        } 
        catch ( Exception mxce ) 
        {
            myLogger.event ( rb.getString("reqFail") );
            myLogger.error ( rb.getString("exception") +
              mxce.getLocalizedMessage() );
            DEBUG.log ( "IGNORED exception:" );
            DEBUG.exception ( mxce );
            isPrereqMet = false;
        }
        myLogger.info ( rb.getString("completed") +
                        description + "'" );

        DEBUG.exit(METHOD_NAME);

        return isPrereqMet;
    }

    /** This starts the logging of MX log file..it processed the initialization script.
     * @param operation String description of the configuration operation.
     * @throws MxConfigException if it fails to initialize the state file.
     */    
    private void beginLog ( String operation ) throws MxConfigException
    {
        // Rebuilds the task list on every operation, so state file changes since the last call are
        // picked up; myLogger is replaced with the new list's log.
        myBuilder.buildTaskList();
        myTaskList = myBuilder.getTaskList();
        
        myLogger = myTaskList.getLog();
    
        Date date = new Date (new Date().getTime ());
    
        myLogger.info(rb.getString("beginInit"));
        myLogger.info(rb.getString("configOperation") + " " + operation);

        myLogger.info(rb.getString("configDate") + " " +
            DATEFORMAT.format(date));
    
        myLogger.info(rb.getString("configUser") + " " +
        System.getProperty ( "user.name" ));
        myLogger.info(rb.getString("configHost") + " " +
            MxGetHostName.getHostname() );
    
        DEBUG.log (myTaskList.toString() );
    }

    /** This ends the logging of MX log file.
     */ 
    private void endLog(String operation)
    {
        Date date = new Date (new Date().getTime ());
        String endInfo = rb.getString("configDate");
        endInfo = endInfo + " " + DATEFORMAT.format(date);
        myLogger.info(endInfo);
        myLogger.info(rb.getString("configOperation") + " " + operation);
        myLogger.info(rb.getString("endInit"));
    }

    /** All unexpected RuntimeExceptions and Throwable issues
     *  will be sent to standard error, which should be redirected to the
     *  log file.
     */
    private void redirectSystemOut() 
    {
      try
      {
        // get the logger filename
        File file = myLogger.getFile();

        // append ...this info to the log file (auto flush)
        PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(file   , true )) , true);

        // redirect standard out
        System.setOut(out);

        //redirect standard error to standard out
        System.setErr(out);


      }
      catch ( Exception e ) 
      {
        // A failure to redirect is only reported; the operation continues with the old streams.
        e.printStackTrace();
        DEBUG.exception( e );
      }

    }

    


}
