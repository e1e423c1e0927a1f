/*
 * Deletes the devices whose rows are selected in the query results table: deleteDeviceWork reads
 * each selected row's device key through the MapleTableSorter model, sends the keys as a
 * "compaq.DeleteDevicesRequest" event and blocks until a reply arrives or six minutes pass. The
 * reply is a Vector of DeletedDeviceInfo objects whose deleted states decide which translated
 * alert is shown through the applet's JavaScript object, after which the loader's selection is
 * cleared.
 */
package com.hp.mx.portal.applet.view;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.nodemanager.DeletedDeviceInfo;
import com.hp.mx.portal.applet.view.tableview.MapleTableSorter;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;

public class DeleteDevicesAction extends QueryListAction 
{
    /**
     * Taken from the base class at construction; if that was null it is looked up from the view
     * model on first use and then kept.
     */
    private JTable deviceTable = null;
    private WbemViewLoader myApplet = null;
    
    public DeleteDevicesAction(WbemViewLoader app) 
    {
        super(app);
        myApplet = app;
        deviceTable = queryResultsTable;
    }
    
    /**
     * Drops the table and applet references once the object is collected.
     */
    protected void finalize() throws Throwable 
    {
        super.finalize();
        deviceTable = null;
        myApplet = null;
    }
    
    /**
     * Runs one delete round per call; synchronized so two calls on the same action cannot
     * interleave their blocking waits.
     */
    public synchronized void deleteDeviceWork(WbemViewLoader vlApplet)
    {
        int [] srIndices = null;    
        MapleTableSorter ms = null;
        int count = 0;
        int deletedDeviceColumnId = -1;
        if(deviceTable == null)
        {
            deviceTable = (JTable)viewModel.getViewerUI("MapleTable$Table"); 
        }

        if(deviceTable != null)
        {
            // The device key column is read from the model instead of being fixed, so the key is
            // found wherever the sorter puts it.
            ms = (MapleTableSorter)deviceTable.getModel();
            deletedDeviceColumnId = ms.getDeviceKeyColumnId(); 
        }

        // An empty table or an empty selection sends no request and shows no message.
        if(deviceTable != null && deviceTable.getRowCount() > 0)
        {
            srIndices = deviceTable.getSelectedRows();
            //Convert the indices to device Ids
            count = srIndices.length;
            Vector devsToDelete = new Vector(count);
            if(count > 0)
            {
                int i = 0;
                
                for(; i < count; ++i)
                {
                    try
                    {
                        // Selected indices are passed straight to the sorter model, so each key
                        // comes from the row the user sees at that position.
                        Integer deviceId = (Integer)ms.getRow(srIndices[i]).elementAt(deletedDeviceColumnId); 
                        devsToDelete.addElement(deviceId);
                    }
                    catch(ArrayIndexOutOfBoundsException iex)
                    {
                        // Stops collecting on the first bad index; the keys gathered so far are
                        // still sent.
                        System.out.println("DeleteDevicesAction - Array out of bounds. " + iex);
                        break; 
                    }
                }
                NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.DeleteDevicesRequest", devsToDelete);
                // Blocks this thread for up to 360000 ms, that is six minutes; a null result means
                // no reply came and nothing more is done.
                AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 360000); //wait for up to 6 mins
                if (replyEvent != null)
                {
                    NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;
                    Vector v = (Vector) netReplyEvent.getData();
                    if (v != null)
                    {
                        Enumeration e = v.elements();
                        boolean containerMsgDisplayed = false;
                        while (e.hasMoreElements())
                        {
                            DeletedDeviceInfo ddInfo = (DeletedDeviceInfo) e.nextElement();

                            // State 1 shows its alert once for every device that has it, so three
                            // such devices give three alerts.
                            if (ddInfo.getDeletedState() == 1)
                            {
                                String [] args2 = {rbTranslatedText.getString("ddTriedDelSvrMsg")};  
                                myApplet.getJsObject().call("displayAlertMessage", args2);
                            }

                            // State 7 shows its alert at most once per reply, guarded by
                            // containerMsgDisplayed.
                            if (ddInfo.getDeletedState() == 7 && !containerMsgDisplayed)
                            {
                                String [] args2 = {rbTranslatedText.getString("ddTriedDelContainerMsg")};  
                                myApplet.getJsObject().call("displayAlertMessage", args2);
                                containerMsgDisplayed = true;
                            }
                        } /* while elements in vector exist (deleted device info objects) */
                        /* Clear the selection, the deleted rows can no longer be queried. */
                        vlApplet.clearSelection();
                    }
                }
            }
        }
    }/* end of method */
}
