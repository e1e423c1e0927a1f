/*
 * Automation component that writes one comment text onto a batch of alerts. determineOutputState
 * reads the GenericEvent payload stored by setEvent: the count, an Integer[] of alert ids, the
 * view model id and the comment text. Each alert is loaded from the default AlertController, given
 * the comment and updated in a transaction tied to the session user. It then fires an event-list
 * refresh request for the view model id.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

public class UpdateAndUncacheNoticeComments extends ManagementAutomatableAdapter {

    private MxNode device;
    public static DebugSubsystem debug = DebugOutput.getDebugSubsystem("UpdateAndUncacheNotices");
    public String ComponentName() {return new String("UpdateAndUncacheNoticeComments");}
    /**
     * Stays null until setEvent is called, in which case the outer catch absorbs the resulting
     * NullPointerException.
     */
    NetAutomationEventRequest event;

    public void destroy(){
    }

    public void start(){
        super.start();
    }

    public void stop(){
        super.stop();
    }

    public void setEvent(NetAutomationEventRequest nae)
    {
         event = nae;
    }


    public boolean determineOutputState(boolean comingFromPath)
    {
       DebugOutput.log(debug,10  ,"\n\t============================================");
       DebugOutput.log(debug,10 ,"\tCONSTRUCTION UpdateAndUncacheNoticeComments");
       DebugOutput.log(debug,10  ,"\t============================================");
       try {
           GenericEvent ge = (GenericEvent) event;
           Vector dataFromEvent = (Vector) ge.getData();

           // The user is resolved before any alert is touched, so a missing session or user aborts
           // the whole batch through the outer catch.
           MxUser curUser = event.getSession().getUser();

           // A count larger than the id array throws partway through the loop; the outer catch
           // then skips the refresh, and earlier comment updates remain.
           int count = ((Integer)dataFromEvent.elementAt(0)).intValue();
           Integer [] indexList = (Integer[]) dataFromEvent.elementAt(1);
           Integer viewModelId = (Integer) dataFromEvent.elementAt(2);
           String comments = (String) dataFromEvent.elementAt(3);

           AlertController myAlertController= null;
           try  {
               myAlertController = AlertController.getDefaultController();
           } catch (MxException ex) {
               // Returns false with no updates and no refresh; every other path returns true.
               return false;
           }
           for (int i=0 ; i< count ; i++){
               AlertObject curNotice;
               Integer noticeId = indexList[i];

               if(noticeId != null) {
                   try {
                       // Each alert gets its own transaction carrying the current user's object
                       // id, so one failed update does not affect the others.
                       MxCoreTransaction transaction = new MxCoreTransaction(curUser.getObjectID());
                       curNotice = (AlertObject)myAlertController.getAlert(noticeId);
                       curNotice.setComments(comments);
                       myAlertController.updateAlert(transaction, curNotice);
                       DebugOutput.log(debug,10 ,"After updating the db - notice state for " + noticeId  + " is " + curNotice.getState());
                   } catch (Exception ex)
                   {
                      // Logs only this alert's failure and moves on to the next id.
                      debug.exception(ex);
                   }
               }
           }

           DebugOutput.log(debug,10 ,"done updating the db - notice comments");

           //refresh the event list to reflect the new event state.
           NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.RefreshEventList", viewModelId);
           // Fired regardless of how many individual updates failed.
           InterconnectEngine.maEngine.fireEvent(rm);

       }   catch (Exception e) {
               // Unlike the sibling classes, this handler prints the outer failure regardless of
               // debug level.
               System.out.println("Exception in UpdateAndUncacheNotices determineOutputState() - 2 - " + e);
               e.printStackTrace();
       }


       // These closing lines are logged at level 0, while the opening banner uses level 10.
       DebugOutput.log(debug,0  ,"\n\t============================================");
       DebugOutput.log(debug,0 ,"\tEND CONSTRUCTION UpdateAndUncacheNoticeComments");
       DebugOutput.log(debug,0  ,"\t============================================");
       return true;
    }
}
