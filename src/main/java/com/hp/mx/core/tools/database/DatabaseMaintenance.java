/*
 * Schedules and runs database upkeep as an automation component. The host calls start to look up
 * the id of the run-maintenance request message. It then calls setEvent to record whether the
 * current event is that request, and determineOutputState to decide whether to run. A run trims
 * historical data through RemoveHistoricalData (remove, then vacuum) and reindexes through
 * ReIndexDatabase. Garbage collection cleanup runs only on scheduled runs. The forced flag and the
 * ran-today flag are instance state shared across these calls.
 */
package com.hp.mx.core.tools.database;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.Message;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.startup.garbageCollector;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Calendar;
import java.util.TimeZone;

public class DatabaseMaintenance extends ManagementAutomatableAdapter
{

    /**
     * Id of the run-maintenance request message; it stays 0 until start looks it up.
     */
    private int myRequestMessage = 0;
    /**
     * Reset by setEvent for each event; when true, determineOutputState skips the hour check.
     */
    private boolean myIsForcedToRun = false;
    /**
     * Set after every run that gets past the hour check, and cleared by any call made outside the
     * configured hour.
     */
    private boolean myRanToday = false;

    public String ComponentName()
    {
        return ("DatabaseMaintenance");
    }

    static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("DbMaintanence", "For the system memory and database maintence / cleanup");

  
    /**
     * Runs the database maintenance when the configured hour is reached or a run was requested.
     * 
     * @param comingFromPath boolean
     * @return boolean false if maintenance did not run, otherwise the combined maintenance status
     */
    public boolean determineOutputState(boolean comingFromPath)
    {
        boolean status          = true;
        boolean histStatus      = true;
        boolean reindexStatus   = true;
               
        String removehcd = GlobalSettings.getProperty("RemoveHistoricalData","true");
        String reindex = GlobalSettings.getProperty("OptimizeDatabase ","true");
        // Retention in days; a non-numeric setting makes Long.valueOf throw NumberFormatException.
        long days = Long.valueOf(GlobalSettings.getProperty("RetainHistoricalDataTimeInDays","90")).longValue();
        int hourOfDay = GlobalSettings.getPropertyAsInt("DbMaintenanceHourOfDay", 1);
 
    
        Calendar now = Calendar.getInstance(TimeZone.getDefault());

        //Is it time to run yet?
        if (!myIsForcedToRun && now.get(Calendar.HOUR_OF_DAY) != hourOfDay)
        {
        	myDebug.log(10, "Hour of day not hit, will not run  db maint");
        	myRanToday = false;
        	return(false);  // Nope, its not time yet
        }
    
        //Already ran today?
        if (myRanToday && !myIsForcedToRun) {
        	myDebug.log(10, "DB Maint already ran today");
        }
        
        if (removehcd.equalsIgnoreCase("true")) {
            // A zero or negative retention skips both the trim and the vacuum, but the reindex
            // below still runs.
            if(days<=0) {
                myDebug.log(10,"[RemoveHistoricalData] Invalid number of days.");
            }
            else
            {
                RemoveHistoricalData rm = new RemoveHistoricalData();    
                histStatus = rm.remove(days);
                rm.vacuum();
            
                myDebug.log(10,"[RemoveHistoricalData] Historical data trimmed (" + 
                            days + "days)");
            }
        }
        if (reindex.equalsIgnoreCase("true")) {
            ReIndexDatabase ri = new ReIndexDatabase();
            reindexStatus = ri.reIndex();
        }
    

        if(!myIsForcedToRun) {
	        // GC cleanup is skipped on forced runs
	        garbageCollector.runGcCleanup();
        }
 
        // Non-short-circuit OR: the result is true when at least one step reports success, and a
        // skipped step keeps its initial true.
        status = reindexStatus | histStatus;
        myRanToday = true;
        return status;
    }

    public DatabaseMaintenance()
    {
        super();
    }

    public void destroy()
    {

    }

    public void start()
    {
        super.start();
        myRequestMessage = com.hp.mx.core.automation.Message.getMessageId("compaq.runDatabaseMaintenance"); 

    }

    public void stop()
    {
        super.stop();

    }

    public void setEvent(com.hp.mx.core.automation.AutomationEvent theEvent)
    {
        myIsForcedToRun = false;
        // start must run first so that the id compared here is the looked-up one rather than 0.
        if (theEvent.getEventId() == myRequestMessage) {
            myIsForcedToRun = true;
        }
    }
}
