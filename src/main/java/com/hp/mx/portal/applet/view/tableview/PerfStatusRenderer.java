/*
 * Status cell renderer whose hot link asks the automation engine to build a URL for the clicked
 * row and then opens it. openHotLink packs the row's notice id into a UrlObject, sends it as a
 * request event and waits for the reply. It then passes that reply straight to eventOccurred,
 * which unpacks the filled-in UrlObject and opens its URL in a new window or the current one. The
 * two methods share the uo and myDebugLevel fields, and myDebugLevel is set only inside
 * openHotLink.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientSenderThread;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Point;
import java.util.Vector;

public class PerfStatusRenderer
    extends StatusRenderer
    implements AutomationListener
{
    DebugSubsystem myDebugLevel = null;
    /**
     * Holds the request object in openHotLink and is replaced by the reply's object in
     * eventOccurred.
     */
    UrlObject uo;

    /**
     **  notification handler for when link area is clicked
     */
    public void openHotLink(Object data, Point p, Object cObj, int selectedRow)
    {
    	Vector row = (Vector)data;
        if(viewModel != null)
        {
            try
            {
                // The row's first column must hold the notice id as an Integer; anything else
                // fails the cast and ends in the catch below.
                Integer noticeId = (Integer)row.elementAt(0);
                myDebugLevel = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks");
                uo = new UrlObject();

                // set the selected row
                MapleTableSorter mts = (MapleTableSorter)table.getModel();
                mts.getMapleTable().setDrillDownSelection(selectedRow, false);

                // set url parameters
                uo.associatedNoticeId = noticeId;
                // Link type 3 is handed to the URL builder unchanged.
                uo.linkType = 3;

                // fire event to retrieve url
                DebugOutput.log(myDebugLevel, 15, "DeviceListUrlProcessor: Firing event compaq.BuildDeviceListUrl.request");
                NetAutomationEventRequest rm = new NetAutomationEventRequest(
                                                                    new Object(),
                                                                    "compaq.BuildDeviceListUrl.request",
                                                                    uo);
        NetClientSenderThread.setPreferredWaitTime(75L);
                // The event returned here is handled directly on this thread by eventOccurred;
                // 300000 is the wait limit passed to the engine.
                AutomationEvent e = InterconnectEngine.maEngine.waitForEvent(
                                                               rm,
                                                               300000);
                eventOccurred(e);
            }
            catch(Exception e)
            {
                System.out.println("\tProcessing Device Status page error: " + e);
            }
        }

    }


    /**
     * Runs both when called from openHotLink and when the engine delivers an event to this
     * listener. Any failure, including an event that is not a GenericEvent or data that is not a
     * UrlObject, is logged and goes no further.
     */
    public final void eventOccurred(AutomationEvent e)
    {
        DebugOutput.log(myDebugLevel, 10, "\n\t============================================");
        DebugOutput.log(myDebugLevel, 10, "\tDeviceListUrlProcessor::eventOccurred()");
        DebugOutput.log(myDebugLevel, 10, "\t============================================\n");

        try
        {
            GenericEvent ge            =  (GenericEvent) e;
            uo                         =  (UrlObject)    ge.getData();

            DebugOutput.log(myDebugLevel, 15, "DeviceListUrlProcessor: EVENT RECEIVED -- "
                                            + ", Event.toString() = " + ge.toString());

            // open the url based on the display mode
            if(uo.displayMode == 2)
            {
                // Display mode 2 opens a new window and then calls the page's reEnableDeleteButton
                // script; every other mode replaces the current page.
                WbemApplet.openUrl(table, uo.url, "_blank");
                vlApplet.getJsObject().call("reEnableDeleteButton", null);
            }
            else
            {
                WbemApplet.openUrl(table, uo.url, "_self");
            }

            // The URL details are written only when the subsystem's level check for 20 passes.
            if (myDebugLevel.check(20))
                {
                DebugOutput.log(myDebugLevel, 15, "URL being launched : " + uo.url);
                DebugOutput.log(myDebugLevel, 15, "DISPLAY Mode : " + uo.displayMode);
                }
        }
        catch(Exception exception)
        {
            DebugOutput.log(myDebugLevel, 5, "EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  " + exception);
            exception.printStackTrace();
        }

        return;
    }

}
