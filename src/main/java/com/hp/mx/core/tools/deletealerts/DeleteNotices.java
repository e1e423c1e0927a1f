/*
 * Deletes a single alert as a device automation task. setNotice stores the alert, and
 * determineOutputState removes it through the default AlertController under the running task's
 * transaction, then marks the current target COMPLETE. When the path was not taken, the target is
 * marked CANCELLED instead. The notice is cleared after each attempt, so each run needs a fresh
 * setNotice.
 */
package com.hp.mx.core.tools.deletealerts;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.Statement;

public class 
DeleteNotices
extends DefaultDeviceAutomationTask
{
  /**
   * The alert to delete; set by setNotice and cleared in the finally block of
   * determineOutputState.
   */
  transient  AlertObject theNotice;
  transient  Connection connection;
  transient  Statement statement;
  transient  int count;

  public static DebugSubsystem delNoticeDebug = DebugOutput
      .getDebugSubsystem("DeleteEvents", "The delete events task /tool ");

  public String
  ComponentName()
  {
    return "Delete Events Tool";
  }

  public DebugSubsystem
  getDebugLogger()
  {
    return delNoticeDebug;
  }


  public void
  constructionStarting(ConstructionStateEvent cse)
  {	
    super.constructionStarting(cse);
  }


  public void
  constructionCompleted(ConstructionStateEvent cse)
  {	
    super.constructionCompleted(cse);
  }


  public void
  setNotice(AlertObject notice)
  {
    theNotice = notice;
  }


  public boolean
  determineOutputState(boolean comingFromPath)
  {
    //check to see if user changed mind.
    if ( !comingFromPath)
    {
      DebugOutput.log(delNoticeDebug, 15, "delete notice task was cancelled..");
      // A cancelled run reports CANCELLED and returns false without touching the notice.
      updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
      return false;
    }
    try
    {
      if (delNoticeDebug.check(10)) DebugOutput
                .log(delNoticeDebug, 10, "Deleting Notice ID "+ theNotice.getId());
      try
      {

        AlertController
            .getDefaultController().removeAlert(getRunnableTask().getTransaction(), theNotice);

				updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
			}
			catch(Exception c){
			    // A failed removal is only logged; the target is still marked COMPLETE and the
			    // method returns true.
			    DebugOutput.log(delNoticeDebug, 5, "error delete notices "+c);
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
			}
		
			return true;
		}
		catch (Exception e) { 	    
		    // Only failures outside the inner try reach here; the target is still COMPLETE, but
		    // the result is false.
		    DebugOutput.log(delNoticeDebug, 5, "error delete notices2 "+e);
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
		}
		finally {
			// Runs on every non-cancelled path, so the stored alert is never reused by a later
			// run.
			theNotice = null;
		}
	return false;
	}
    
    
	
	
}
