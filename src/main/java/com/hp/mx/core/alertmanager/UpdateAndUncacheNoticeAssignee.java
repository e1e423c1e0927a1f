/*
 * Automation component that assigns one person to a batch of alerts. determineOutputState reads
 * the GenericEvent payload stored by setEvent, loads each listed alert from the default
 * AlertController, sets its assignee and writes it back. Afterwards it fires an event-list refresh
 * request carrying the view model id. A failure on one alert is logged and does not stop the
 * others.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

/**
* this class updates the assignee of the selected alerts in the database and refreshes the event list
*/
public class UpdateAndUncacheNoticeAssignee extends ManagementAutomatableAdapter {

    private MxNode device;
    /**
     * Uses the same subsystem name as UpdateAndUncacheNotices and UpdateAndUncacheNoticeComments,
     * so debug output from all three is logged under one name.
     */
    public static DebugSubsystem debug = DebugOutput.getDebugSubsystem("UpdateAndUncacheNotices");
    public String ComponentName() {return new String("UpdateAndUncacheNoticeAssignee");}
    /**
     * Holds the request given to setEvent and stays null until then; a null request causes a
     * NullPointerException at getData, which the outer catch absorbs.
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
       DebugOutput.log(debug,10 ,"\tCONSTRUCTION UpdateAndUncacheNoticeAssignee");
       DebugOutput.log(debug,10  ,"\t============================================");
        try {

            GenericEvent ge = (GenericEvent) event;
            Vector dataFromEvent = (Vector) ge.getData();

            // The payload layout is: index 0 the count, 1 an Integer[] of alert ids, 2 the view
            // model id, 3 the assignee name. A count larger than the array throws inside the loop,
            // which skips the refresh but keeps the updates already made.
            int count = ((Integer)dataFromEvent.elementAt(0)).intValue();
            Integer [] indexList = (Integer[]) dataFromEvent.elementAt(1);
            Integer viewModelId = (Integer) dataFromEvent.elementAt(2);
            String personAssigned = (String) dataFromEvent.elementAt(3);
            Integer noticeId = null;
            AlertController myAlertController= null;
            try  {
                myAlertController = AlertController.getDefaultController();
            } catch (MxException ex) {
                // Returns without touching any alert or firing a refresh, and this is the only
                // false result.
                return false;
            }
            for (int i=0 ; i< count ; i++){
                noticeId = indexList[i];
                AlertObject curNotice;
                // Null entries in the id array are skipped silently.
                if(noticeId != null) {
                    try {
                        curNotice = (AlertObject)myAlertController.getAlert(noticeId);
                        curNotice.setAssignedTo(personAssigned);
                        myAlertController.updateAlert(curNotice);
                        DebugOutput.log(debug,10 ,"After updating the db - notice state for " + 
                                        noticeId  + " is " + curNotice.getState());
                    } catch (Exception ex)
                    {
                       // Only this alert's failure is logged. With ids {5, 7} where alert 5 fails,
                       // alert 7 is still updated.
                       debug.exception(ex);
                    }
                }
            }

            // noticeId holds the last entry processed, which may be null.
            DebugOutput.log(debug,10 ,"After updating the db - notice comments for " + noticeId);

            //refresh the event list to reflect the new event state.
            NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.RefreshEventList", viewModelId);
            // Fired even when some alerts failed, so the list reflects whatever updates succeeded.
            InterconnectEngine.maEngine.fireEvent(rm);

        }   catch (Exception e) {
                // The outer failure is printed only at debug level 5 or higher; otherwise it is
                // swallowed, and the method still returns true.
                if(debug.check(5)) {
                        System.out.println("Exception in UpdateAndUncacheNotices determineOutputState() - 2 - " + e);
                        e.printStackTrace();
                }
        }

       DebugOutput.log(debug,10 ,"\n\t============================================");
       DebugOutput.log(debug,10 ,"\tEND CONSTRUCTION UpdateAndUncacheNoticeAssignee");
       DebugOutput.log(debug,10 ,"\t============================================");
       return true;
    }

}
