/*
 * Receives automation events from the interconnect engine and decides which scheduled tasks to
 * run. determineOutputState branches on the event stored by setEvent. Event id 2, or an event with
 * no payload, makes checkAllTaskSchedules sweep every scheduled task. A TaskRunMessageData payload
 * runs that one task and fires a reply event with the result. In a sweep, checkTaskSchedule tests
 * each task, due tasks go through runASingleTask, and add/remove tasks are queued for
 * runTheQueryBasedTasks, which passes them to the delta worker whose baseline the constructor set.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericReplyEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSecureRMIImpl;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XeDateAndTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Class TaskSchedulerEngine This class implements the management automation
 * interface and is used by the interconnect engine
 */
public class TaskSchedulerEngine extends ManagementAutomatableAdapter
{
    /**
     * One debug channel shared by all instances; the levels checked below (20, 25) gate the date
     * formatting so it only happens when that level is on.
     */
    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem( 
	                                               "TaskEngine",
	                                               "This debug level is for " +
	                                               "the task scheduler and " +
	                                               "handles manual execution " +
	                                                "of the task " );
    /**
     * Read by determineOutputState without a null check, so setEvent must be called before each
     * call.
     */
    private AutomationEvent myDrivingEvent = null;
	/**
	 * Stays false until the first full sweep ends; while false, checkTaskSchedule reports
	 * run-on-startup tasks as due at once, so they get that shortcut on the first sweep only.
	 */
	private boolean myHasRunStartupTasks = false;
	/**
	 * End time of the last full sweep; starting at 0 means the first sweep can never fall inside
	 * the 1000 ms throttle.
	 */
	private long lastRunTimeMs = 0;
	
	/**
	 * Remains null if getDefaultController throws in the constructor.
	 */
	private TaskController myTaskController = null;
	/**
	 * Holds the add/remove tasks as a baseline and reports which of the current ones have query
	 * deltas.
	 */
	private ComputeTaskQueryDeltas myTaskDeltaWorker = null;
	/**
	 * Replaced by a new list on each determineOutputState call past startup, filled by
	 * checkTaskSchedule during a sweep and drained by runTheQueryBasedTasks at its end.
	 */
	private ArrayList myQueryBasedTasks = null; //tasks with add/remove sched
    
    /**
     * Create a default task scheduler engine for the interconnect engine
     * The interconnect engine takes a timer messages and needs and engine
     * to process those messages
     */
    public TaskSchedulerEngine()
    {
		super();
		// Only MxException is caught; if the controller lookup fails, the delta worker is never
		// created and the baseline is never set.
		try
        {
			myTaskController =  TaskController.getDefaultController();
			myTaskDeltaWorker = new ComputeTaskQueryDeltas();
			
			
			//If there are delta tasks - set the baseline for them
			ArrayList curTasksWithAddOrRemovedSchedules = new ArrayList();
			// Only tasks with schedule types 1 or 2 go into the baseline, the same test
			// checkTaskSchedule uses to queue tasks for the delta worker.
			List allScheduledTasks = 
							myTaskController.getScheduledTaskList();
            Iterator iter = allScheduledTasks.iterator();
            while(iter.hasNext())
            {
				TaskObject aTaskToCheck = (TaskObject) iter.next();
				// schedule types 1 and 2 are the add/remove schedules
				if ( 
				(aTaskToCheck.getSchedule().getScheduleType() == 1)||
					(aTaskToCheck.getSchedule().getScheduleType() == 2)
				 )
				{
					curTasksWithAddOrRemovedSchedules.add( aTaskToCheck );
				}
            }
			// The baseline is set here, before any sweep calls setCurrentTasksToCheck.
			myTaskDeltaWorker.setBaseLine( curTasksWithAddOrRemovedSchedules );
			
		}
		catch(MxException ex)
        {
			myDebug.log( 1, "Fatal error, " +
								"could not get default task controller " );
			myDebug.exception(ex);
		}
	}

    /**
     * Method ComponentName returns the name of this component
     * 
     * 
     * @return the component name
     * 
     */
    public String ComponentName()
    {
        return "Task Scheduler Engine";
    }

    /**
     * Method destroy does nothing for this component.
     * 
     * 
     */
    public void destroy()
    {}

    /**
     * Method start Start up this component.
     * 
     * 
     */
    public void start()
    {
        super.start();
    }

    /**
     * Method stop Stop this component.
     * 
     * 
     */
    public void stop()
    {
        super.stop();
    }

    /**
     * Method setEvent Set the triggering event
     * 
     * @param e 
     * 
     */
    public void setEvent(AutomationEvent e)
    {
		// Kept until the next setEvent; nothing clears it.
		myDrivingEvent = e;
	}

    /**
     * Method determineOutputState Called to actually transition the
     * transitional state
     * 
     * @return boolean
     * 
     */
    public boolean determineOutputState(boolean comingFromPath)
    {
        
        // While the RMI layer reports startup, no task runs and true is returned. A payload, or an
        // event id other than 2, is only logged as an error.
        if( MxSecureRMIImpl.getIsStartingUp() == true )
        {
            //we do not run anything at startup
            if( myDrivingEvent.getData() != null || myDrivingEvent.getEventId()
                                                          != 2)
            {
                myDebug.error("task scheduler called with data on startup !! ");
            }
            myDebug.warning( "task scheduler called - but starting up " );
            return true;
        }
        
        /**
         * Array list where we hold onto all the tasks that we will run via
         * the change detection code -- 
         * we will run these tasks and the add remove detection code once
         */
		
		myQueryBasedTasks = new ArrayList(10);
		
		//a general timer message, check all schedules
		//
		if( myDrivingEvent.getEventId() == 2)
        {
            // Event id 2 is the general timer message, so every schedule is checked.
            return checkAllTaskSchedules();
		}
		else if( myDrivingEvent.getData()  == null )
        {
		    
            myDebug.warning( "Got a message to run tasks, " +
										      "but no data - check all then " );			
			// A non-timer event with no payload is handled like a timer tick.
			return checkAllTaskSchedules();
		}
		
		// Any other payload type returns false, and no reply event is fired.
		if( ( myDrivingEvent.getData()instanceof TaskRunMessageData == false))
		{
			myDebug.warning( "Got a message to run tasks, the data was " +
								"not a TaskRunMessageData - error " );
            return false;
		}
		
		//only called when a specific job run is requested
		TaskRunMessageData taskRunData = 
					(TaskRunMessageData)myDrivingEvent.getData() ;
		
		// The message's transaction is passed as-is; if it is null, runASingleTask builds one for
		// the task owner.
		TaskRunMessageData raskRespData = runASingleTask( 
						    taskRunData.getTaskObject() , 
						    taskRunData.getMxTransaction() );
		//create and send response event to interconnect
		GenericReplyEvent reply = new GenericReplyEvent( this , 
					    "runSingleTask.reply",
		                                             myDrivingEvent,
		                                             raskRespData);
		// Only this single-task path fires a reply; sweeps report nothing back to the
		// interconnect.
		InterconnectEngine.getDefaultEngine().fireEvent( reply );
		return true;
	}
	
	
	
	/**
	 *
	 * Method called when we get a general timer message - we have
	 * no specific task ID so we look at all regular tasks
	 *
	 * 1. Check normal tasks - find tasks that should run
	 * 2. Run the query delta tasks once
	 *
	 */
	private boolean checkAllTaskSchedules()
	{
		myDebug.fine("Task engine checking all task schedules " );
		// Throttle measured from the end of the previous sweep. For example, a sweep that ended at
		// 10,000 ms followed by a tick at 10,600 ms gives 600 < 1000, so the tick is dropped and
		// nothing is checked.
		if( (System.currentTimeMillis() - lastRunTimeMs) < 1000 )
		{
			myDebug.warning("The task scheduler engine " + 
							"skipped a timer message, things are backing up ");
			return false;
		}
		
		// checkTaskSchedule returns true for due tasks and, as a side effect, queues add/remove
		// tasks in myQueryBasedTasks.
		List allScheduledTasks = myTaskController.getScheduledTaskList();
		Iterator iter = allScheduledTasks.iterator();
		while(iter.hasNext())
		{
			TaskObject aTaskToCheck = (TaskObject) iter.next();
			myDebug.fine( "TaskSchedule engine, checking task " +
									aTaskToCheck.getName().toString() );
			if( checkTaskSchedule( 
									aTaskToCheck ) == true)
			{
				aTaskToCheck.getSchedule();
				
				MxCoreTransaction transaction = null;
				// Builds a transaction as the task owner with the task's locale. If this throws,
				// transaction stays null and runASingleTask builds its own.
				try
				{
					MxObjectID userObjectId = new MxObjectID(
					new  MxUserName( aTaskToCheck.getTaskOwner() ));
					transaction  = new MxCoreTransaction( userObjectId );
					transaction.setLocale( aTaskToCheck.getTaskLocale() );
				}
				catch(Exception ex)
				{
					myDebug.exception(ex);
				}
				runASingleTask( aTaskToCheck, transaction );
			}			
		}
		// Query-based tasks are handled once per sweep, after every regular task has been checked.
		runTheQueryBasedTasks();
		myHasRunStartupTasks = true;
		// Stamped after the work is done, so a long sweep does not shorten the throttle window of
		// the next tick.
		lastRunTimeMs = System.currentTimeMillis();
		return true;
	}
	
	/**
	 * The gates run in this order: disabled, add/remove (queued, false), max run count, stop date,
	 * discovery configured, run-on-startup shortcut, next execution date, and finally the
	 * comparison with the current minute. The method also has side effects: it may save a changed
	 * schedule, set the deltas flag for interval type 7, and reset the base schedule time.
	 */
	private boolean checkTaskSchedule( TaskObject aTaskToCheck )
	{
		ScheduleObject schedObj = aTaskToCheck.getSchedule();
		
		// Current time in GMT, truncated to the minute below. For example, 10:15:42.381 becomes
		// 10:15:00.000, so it can equal the execution time, which is also truncated.
		Calendar rightNowCal  =  Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );

		MxTool theTool = aTaskToCheck.getMxTool();
		
		
		// zero out the seconds and milliseconds
		rightNowCal.set( Calendar.SECOND, 0 );
		rightNowCal.set( Calendar.MILLISECOND, 0 );
		
		if( schedObj.getScheduleIsDisabled() )
		{
			myDebug.fine("Schedule is disabled ");
			return false;
		}
		
		// schedule types 1 and 2 are the add/remove schedules
		if( schedObj.getScheduleType() == 1
                || schedObj.getScheduleType() == 2 ) 
		{	
			// we will get those when comparing to current state
			myQueryBasedTasks.add( aTaskToCheck );		
			myDebug.fine("Schedule is add remove, added task to list ");
			return false;
		}
		
		// A max run count of 0 means no limit. With a max of 3, a run count of 3 stops the task
		// and a run count of 2 lets it continue.
		if( ( schedObj.getMaxRunCount()!= 0 ) && ( 
				    schedObj.getMaxRunCount() <= aTaskToCheck.getRunCount() ))
        {
			myDebug.fine("Hit max run count! ");
            return false;
        }
		
        // check if we've past the WhenToStop date
		
        if( schedObj.getWhenToStop() != null &&
            schedObj.getWhenToStop().getTimeInMillis() > 0 &&
            schedObj.getWhenToStop().getTimeInMillis() <
            rightNowCal.getTimeInMillis() )
        {
            // Only a stop date later than the epoch and strictly before the current minute blocks
            // the run; a null or zero stop date means no end.
            myDebug.fine( "Task has Passed the run until date " 
                        + schedObj.getWhenToStop() );
            return false;
        }
		// A discovery tool is held back until the global property discoveryConfigured is exactly
		// "yes"; if the property is missing, it defaults to "" and blocks.
		String toolId = theTool.getClientAttribute( "tool-id" );
		if( toolId != null )
		{
			if( toolId.equals( "DISCOVER_SYSTEMS" ) )
			{
				if( GlobalSettings.getProperty( "discoveryConfigured", "" ).equals("yes") == false )
				{
					myDebug.fine( "Have discovery task, but it is not configured yet " );
					return false;
				}
			}
		}
		
		// run-on-startup tasks run only on the first pass
		if(    myHasRunStartupTasks == false &&
		         schedObj.getShouldRunOnStartup() )
        {
			myDebug.fine("run on startup is set ");
            // This returns before the next execution date is computed, so the startup run ignores
            // the regular timing.
            return true;
        }
		
		
		// The next date depends on the run count; null means the schedule has no further run.
		Calendar executionTime = 
           schedObj.getNextValidExecutionDate( aTaskToCheck.getRunCount() );
		
		if( executionTime == null )
        {
			myDebug.fine( "Task Schedule engine no next run " );
            return false;
        }
		
		
		
        // A changed schedule is saved under the owner's identity before the due test. Every listed
        // failure is only logged, and the check goes on.
        if( schedObj.getScheduleHasChanged() )
        {
            MxObjectID userObjectId = null;
            // for the following ex, user has been deleted, update was not
            // done
            try
            {
                userObjectId = new MxObjectID(
                      new  MxUserName(aTaskToCheck.getTaskOwner() ) );
                MxCoreTransaction coreTransaction =
                                     new MxCoreTransaction( userObjectId );
                coreTransaction.setLocale( aTaskToCheck.getTaskLocale() );
                myTaskController.modifyScheduledTask( coreTransaction,
                                                                aTaskToCheck  );
            }
            catch( UndefinedQueryException ex1 )
            {
                myDebug.log( 1,
                             "Error saving task schedule update to DB!! "   );
                myDebug.exception(ex1);
            }
            catch( com.hp.mx.core.taskmanager.DuplicateTaskException ex1)
            {
                myDebug.log( 1,
                             "Error saving task schedule update to DB!! "   );
                myDebug.exception(ex1);
            }
            catch( MxUndefinedUserException ex1 )
            {
                myDebug.log( 1,
                             "Error saving task schedule update to DB!! "   );
                myDebug.exception(ex1);
            }
            catch( MxUndefinedToolException ex1 )
            {
                myDebug.log( 1,
                             "Error saving task schedule update to DB!! "   );
                myDebug.exception(ex1);
            }
            catch( com.hp.mx.core.daemon.MxInvalidTransactionException ex1)
            {
                myDebug.log( 1,
                             "Error saving task schedule " +
                             "update to DB!! "   );
                myDebug.exception(ex1);
            }
            catch( com.hp.mx.core.objectmodel.MxObjectPersistenceException
                   pex )
            {
                myDebug.log(1,
                            "Error saving task schedule update to DB!! " );
                myDebug.exception(pex);
            }
            catch( UndefinedTaskException udex )
            {
                myDebug.log( 1,
                             "Error saving task schedule " +
                             "update to DB!!, removed " );
                myDebug.exception(udex);
            }
            catch( com.hp.mx.core.objectmodel.MxInvalidObjectNameException ex )
            {
            // expected when a task owner has been deleted,
            // not reported
            }
        }
		// zero out seconds
		executionTime.set( Calendar.SECOND, 0 );
		// Truncated the same way as rightNowCal, so a task due at 10:15 matches a tick anywhere in
		// 10:15.
		executionTime.set( Calendar.MILLISECOND, 0 );
        
        Calendar lastTaskRunTime = aTaskToCheck.getLastRunTime();
		
		// Due when the execution time is at or before now and the task has no last run time in
		// this minute. runASingleTask stores 10:15:00 as the last run time, so a second tick at
		// 10:15:30 (now = 10:15:00) is not "before" and the task does not run again.
		if( ( executionTime.before( rightNowCal ) ||  
                 executionTime.equals(rightNowCal) ) &&
             ( ( lastTaskRunTime == null ) || 
               ( lastTaskRunTime.before( rightNowCal ) ) ) 
          )
		{
			// Building the log message formats two dates, so it is done only when level 20 is
			// enabled.
			if( myDebug.check( 20 ))
        	{
				myDebug.finer( "Task Schedule engine will run: now= " + 
				    XeDateAndTime.getDateAndTimeWithDay( 
				                          rightNowCal.getTime() , true ) + 
					" next exe time " + XeDateAndTime.getDateAndTimeWithDay( 
					                          executionTime.getTime() , true ) );
			}
           // for interval type 7 only run if the delta flag is not set
		   if( schedObj.getIntervalType() == 7 )
		   {
              // For interval type 7, a task whose deltas flag is already set is not run. Otherwise
              // the flag is set here, so the next due check sees it.
              if( schedObj.getHasRunDeltasFlag() == true )
			  {
				  return false;
			  }
		      
			  schedObj.setHasRunDeltasFlag( true );
			}
			else if( schedObj.getIntervalType() == 8)
			{
				// Interval type 8 never runs through this path, even when it is due.
				return false;
			}
			
			//clear the base minute to be the base schedule minute, not the
		    //minute that rightNowCal is currently at
			rightNowCal.set(Calendar.SECOND, 0);
			rightNowCal.set( Calendar.MILLISECOND, 0 );
			// The current minute becomes the schedule's base time just before the task is reported
			// due.
			schedObj.setBaseScheduleTime( rightNowCal );
            
			return true;
		}
		else
		{
			if( myDebug.check( 25 ))
        	{
				myDebug.log( 25 , "Task Schedule " +
				                  "engine will not run, now= " + 
				    XeDateAndTime.getDateAndTimeWithDay( 
				                   rightNowCal.getTime() , true ) + 
					" next exe time " + XeDateAndTime.getDateAndTimeWithDay( 
					                         executionTime.getTime() , true ) );
			}    
		}
		
		// Reached when execution time or last run time rule out a run this minute.
		return false;
	}
	
	private void runTheQueryBasedTasks()
	{
		// An empty queue skips the delta worker entirely, including the flag-marking pass below.
		if( myQueryBasedTasks.size() > 0 )
		{
			myTaskDeltaWorker.setCurrentTasksToCheck( myQueryBasedTasks);
			List queryTasksWithResults = 
		                  myTaskDeltaWorker.getRunnableTasksThatHaveDeltas();
			// Each returned item is an MxRunnableTask wrapping its source TaskObject, which is
			// read and saved through getSourceTask.
			Iterator iter = queryTasksWithResults.iterator();
			
			while(iter.hasNext())
			{
                MxRunnableTask curRunnableTask = ( MxRunnableTask ) iter.next();
				try
				{
					// query delta only runs if the flag is set, otherwise we
					// just pre-run them before they are "actually" runnable 
					boolean hasRunFlag = curRunnableTask.getSourceTask().getSchedule().getHasRunDeltasFlag();
					
					MxObjectID userObjectId = 
					      new MxObjectID( 
					      new  MxUserName( curRunnableTask.getTaskOwner() ));
					MxCoreTransaction coreTransaction = 
					                  new MxCoreTransaction( userObjectId );
					coreTransaction.setLocale( curRunnableTask.getTaskLocale() );
					
					//set the has run deltas flag
					curRunnableTask.getSourceTask().getSchedule().setHasRunDeltasFlag( true );
					
					// run the task ...
					Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
					// A run needs both the earlier flag and the schedule's time filter at the
					// current GMT time, which is not truncated here.
					if( ( hasRunFlag == true ) && ( 
					        curRunnableTask.getSourceTask().getSchedule().passesTimeFilter(rightNow) == true ) )
					{
						// Run count and last run time are updated before runTool, and they are
						// saved below whether or not runTool fails.
						curRunnableTask.getSourceTask().incrRunCount();
						curRunnableTask.getSourceTask().setLastRunTime( rightNow );
						
						try
                		{
							myTaskController.runTool( 
							                   coreTransaction, 
							                   curRunnableTask);
						}
						catch(com.hp.mx.core.daemon.MxInvalidTransactionException 
				                                       invTrans  )
				        {
				             myDebug.log( 1, 
				                          "Error running task!! ");
				             myDebug.exception( invTrans );
				        }
					}
					
					// update the DB
					try
					{
						// Saved even when the task did not run, so the flag change is stored.
						myTaskController.modifyScheduledTask( coreTransaction,
								              curRunnableTask.getSourceTask()  );
					}
					catch( com.hp.mx.core.objectmodel.MxObjectPersistenceException pex)
				    {
				         myDebug.log(1, 
				                     "Error saving task schedule update to DB!! ");
				         myDebug.exception(pex);
				    }
				    catch( UndefinedTaskException udex)
				    {
				        myDebug.log( 1, 
										  "Error saving task schedule update to DB!!, removed ");
				        myDebug.exception(udex);
				    }
				}
				catch( Throwable th)
				{
					// Catching Throwable keeps one failing task from stopping the loop over the
					// rest.
					myDebug.log( 1, 
				                              "Error running task !! ");
				    myDebug.exception( th );
				}
				
			}
            
            
            // set the has run deltas flag for those that we did not
            // query and save them
			iter = myQueryBasedTasks.iterator();
			// Queued tasks whose flag is still false here get it set and saved, so each queued
			// task leaves the pass with the flag true.
			while(iter.hasNext())
            {
            
				TaskObject  aTask = (TaskObject )iter.next();
				if( aTask.getSchedule().getHasRunDeltasFlag() == false )
                {
				    myDebug.fine( 
                       "Update task to set has run deltas " + 
				           aTask.getNameString() );
				    
                    aTask.getSchedule().setHasRunDeltasFlag(true);
				
                    MxObjectID userObjectId = null;
                    try
                    {
                        userObjectId = 
                            new MxObjectID( 
                                new  MxUserName( aTask.getTaskOwner()) );
                    }
                    catch(com.hp.mx.core.objectmodel.MxInvalidObjectNameException
                                                                         ex )
                    {}
				    
				    MxCoreTransaction coreTransaction = 
				               new MxCoreTransaction( userObjectId );
				    coreTransaction.setLocale( aTask.getTaskLocale() );
                    
				    try
                    {
                        myTaskController.modifyScheduledTask( coreTransaction,
                                                              aTask  );
                    }
                    catch( com.hp.mx.core.objectmodel.MxObjectPersistenceException
                           pex )
                    {
                        myDebug.log(1,
                                    "Error saving task " +
                                    "schedule update to DB!! ");
                        myDebug.exception(pex);
                    }
                    catch( Exception udex )
                    {
                        myDebug.log( 1, 
                                     "Error saving task " +
                                     "schedule update to DB!!, removed ");
                        myDebug.exception(udex);
                    }
                }
                
            }
		}
	}
	
	/**
	* Run one task, return a status as to if it did
	* get executed or not
	*/
	private TaskRunMessageData runASingleTask( TaskObject aTask , 
	                      MxTransaction preferredTransaction )
	{
		// The task is wrapped by the factory and its GUID and name are copied. Its run time and
		// count are stored and saved before runTool starts the job. A failed save is recorded in
		// respData but does not stop the run.
		String jobId = null;
		TaskRunMessageData respData = new TaskRunMessageData();
		
		try
		{
			myDebug.fine( 
			   "---> Will try to run scheduled task " + aTask.getName().toString() );
			MxRunnableTask theTaskToRun = 
			           MxRunnableTaskFactory.getInstance( aTask );
			theTaskToRun.setGUID( aTask.getGUID() );
			theTaskToRun.setName( aTask.getName() );
			MxTransaction transaction = null;
			
			//if no transaction was given, create one
        	//for the task owner
			if( preferredTransaction != null )
            {
				transaction = preferredTransaction;
            }
			else
            {
				MxObjectID userObjectId = 
				   new MxObjectID(new  MxUserName( aTask.getTaskOwner() ) );
				transaction  = new MxCoreTransaction( userObjectId );
            }
			
			theTaskToRun.setTransaction( transaction);
			theTaskToRun.setTaskLocale( transaction.getLocale() );
			// update the last run time and run count
			Calendar runTime = 
			     Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
			
			// zero out the seconds and milliseconds
			runTime.set( Calendar.SECOND, 0 );
			// Minute truncation matches checkTaskSchedule, so this last run time blocks a second
			// run within the same minute.
			runTime.set( Calendar.MILLISECOND, 0 );
			
			theTaskToRun.setLastRunTime( runTime );
			aTask.setLastRunTime(runTime);
			aTask.incrRunCount();
			// save the updated run time and run count
			try
         	{
				myTaskController.modifyScheduledTask( 
				             transaction, 
				             aTask);
			}
			catch( com.hp.mx.core.objectmodel.MxObjectPersistenceException pex)
        	{
        		myDebug.log(1, 
        		            "Error saving task schedule update to DB!! ");
        		myDebug.exception(pex);
				respData.setExceptionFromRun( pex );
        	}
        	catch( UndefinedTaskException udex)
        	{
        		myDebug.log( 1, 
        		             "Error saving task schedule update to DB!!, removed ");
        		myDebug.exception(udex);
				respData.setExceptionFromRun( udex );
        	}
			
			// A job id is recorded only if runTool returns. An exception thrown earlier leaves it
			// unset.
			jobId = myTaskController.runTool( transaction, theTaskToRun );
			respData.setJobIdStarted( jobId );
		}
		catch( com.hp.mx.core.toolmanager.MxUndefinedToolException udt )
		{
			myDebug.exception(udt);
			respData.setExceptionFromRun( udt );
		}
		catch( EmptyQueryResultsException emptyRes )
		{
			myDebug.fine( "Tried to run scheduled task - no results in query, " +
			              "did not create job" + aTask.getName().toString() );
			respData.setExceptionFromRun( emptyRes );
			
		}
		catch( Throwable x )
		{
			// Other Throwables are only logged and are not stored in respData.
			myDebug.exception(x);
		}
		return( respData );
	}

}
