package com.hp.clustermonitor.applet.properties.mscs;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.ConfigDialogs;
import com.hp.clustermonitor.applet.properties.CmxPropertySheet;
import com.hp.clustermonitor.applet.properties.ErrorRowCol;
import com.hp.clustermonitor.applet.properties.PollingData;
import com.hp.clustermonitor.applet.properties.PropertyData;
import com.hp.clustermonitor.applet.properties.TimerThread;
import com.hp.clustermonitor.cmx.properties.CmxPropertyRequest;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.GregorianCalendar;

/**
 * Property sheet for the "MSCS" set. It works like the System sheet but uses the
 * "clcxDBproblemTitle" dialog title key, and on a missing-polling reply it does not validate the
 * frame.
 */
public class MscsCmxPropertySheet extends CmxPropertySheet {

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
    public final static String cmxName = "MSCS";

    PropertyData        currentProperties;
    int                 initCounter            = 0;
    boolean             isWaitingForLoadReply  = false;
    boolean             isWaitingForSaveReply  = false;

    TimerThread         timer;
    MscsCmxPropertyPanel    frame;

    public MscsCmxPropertySheet() { }


    public void init() {
        super.init();
    }
    public void start() {
        super.start();
    }


    /**
     * Removes the reply sink so a stopped sheet receives no more replies.
     */
    public void stop() {
        // unregister for events here
        InterconnectEngine.maEngine.removeEventSink(this,
            "compaq.clustermonitor.cmx.properties.resp." + cmxName);
        DebugOutput.log(deviceDebug, 10,  "MscsCmxPropertySheet.stop : removed the " +
                        "event sink");
        super.stop();
    }

    public void destroy() { super.destroy(); }

    /**
     * This method is called on initialization of this Property Sheet.
     * It builds it's visual portion, requests the property data from
     * the PropertyServer, and sets up all the proper event notification.
     */
    public void initialize() {
        frame = new MscsCmxPropertyPanel(this);
        // Editing stays disabled until the load reply arrives.
        frame.pollingPropertyPanel1.setEditEntry(false);

        getContentPane().add(frame);
        setBackground(GlobalGUISymbols.NimbusBkColor);
        frame.validate();

        // Code 2 with the loading flag requests a load; Save uses code 1.
        CmxPropertyRequest req = new CmxPropertyRequest(2,
                        true, // loading
                        false, // save response
                        "All",
                        "All",
                        "All",
                        "All",
                        new GregorianCalendar());

        // Set up to receive response from PropertyServer
        setEvents();

        NetAutomationEventRequest naer = new NetAutomationEventRequest(this,
            "compaq.clustermonitor.cmx.properties." + cmxName, req);
        InterconnectEngine.maEngine.fireEvent(naer);
        isWaitingForLoadReply = true;

        // Each request starts its own TimerThread, which later calls checkTimeout.
        timer = new TimerThread(this);
        timer.start();

        DebugOutput.log(deviceDebug, 10, "MscsCmxPropertySheet.initialize : Fired event to " +
                        "property server");
    }

    /**
     * Handles events from the PropertyServer responding to this
     * propertySheet's property data request, or responding
     * to this propertySheet's property data save request.
     * This method handles the processing, and initiazation
     * of popup windows to the user to notify of any success
     * or any error conditions during the request or save
     * operations.
     */
    public void eventOccurred(AutomationEvent e) {
        DebugOutput.log(deviceDebug, 0, "MscsCmxPropertySheet.eventOccurred :  " +
                        "WOW**** reply from property server !!");

        // Any reply clears both pending flags, whichever request it answers.
        isWaitingForSaveReply  = false;
        isWaitingForLoadReply = false;

        NetAutomationEvent event = (NetAutomationEvent) e;

        // The cast assumes the reply carries a CmxPropertyRequest.
        CmxPropertyRequest properties = (CmxPropertyRequest) event.getParameterSet();

        // If this event was a response to a save request
        if (properties.isApplyResponse()) {

            // If save was unsuccessful
            if(properties.getSaveStatus() == 2)
                ConfigDialogs.saveFailureWarningDialog("clcxDBproblemTitle", frame);
            else
                frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());

            return;
        }

        DebugOutput.log(deviceDebug, 5, "MscsCmxPropertySheet.eventOccourred " +    ":  " +
                        "Returned properties : \n" + properties);

        // If polling data is not set
        if (!properties.isPollingSet()) {
            DebugOutput.log(deviceDebug, 0, "MscsCmxPropertySheet.eventOccurred :  " +
                            "polling not set : **ERROR**");
        }
        else {
            PollingData pData = properties.getPollingData();
            frame.pollingPropertyPanel1.setPollingValues(pData);
            frame.pollingPropertyPanel1.setEditEntry(true);

            frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
            // Freshly loaded values leave nothing to apply.
            frame.taskBarPanel1.setEnableApplyButton(false);
        }
    }

    /**
     * Sets up the PropertySheet as an observer of events from
     * the PropertyServer.  This way the sheet will get notified
     * when the requested property data is finished loading and
     * ready to be displayed.
     */
    public void setEvents() {
        InterconnectEngine.maEngine.addEventSink(this,
            "compaq.clustermonitor.cmx.properties.resp." + cmxName);
        DebugOutput.log(deviceDebug, 10, "MscsCmxPropertySheet.setEvents : Added the " +
                        "event sink");
    }

    /**
     * Initiates the process or requesting that the PropertyServer
     * submit this property sheet's data version of the property data
     * be committed to the Property DataBase.
     * This method handles all error condition dialogs to the user.
     */
    public void startSave() {

        GregorianCalendar currentDate  = new GregorianCalendar();
        PropertyData   newProperties = frame.getProperties();
        ErrorRowCol    valid = newProperties.isPollingDataValid();

        // Any nonzero row or column marks invalid data and cancels the save.
        if (valid.getRow() != 0 || valid.getCol() != 0) {
            ConfigDialogs.invalidPropertyDataDialog("clcxDBproblemTitle", frame);
            // Reverting reads currentProperties, which this class never assigns.
            frame.pollingPropertyPanel1.setPollingValues(currentProperties.getPollingData());
            return;
        }
        CmxPropertyRequest req = new CmxPropertyRequest(1,
                                            true, // loading
                                            false, // save response
                                            "All",
                                            "All",
                                            "All",
                                            "All",
                                            currentDate);
        req.setPropertyData(newProperties);

        NetAutomationEventRequest naer = new NetAutomationEventRequest(this,
            "compaq.clustermonitor.cmx.properties." + cmxName, req);
        InterconnectEngine.maEngine.fireEvent(naer);
        isWaitingForSaveReply = true;

        timer = new TimerThread(this);
        timer.start();

        // Apply stays disabled until the next edit.
        frame.taskBarPanel1.setEnableApplyButton(false);

        DebugOutput.log(deviceDebug, 10,
                        "MscsCmxPropertySheet.startSave " + ":  Fired saving event to property server");
    }

    /**
     * Checks to see if there has been a timeout on either loading
     * or saving of the property data.  If so it will initiate
     * an error condition dialog informing the user of the timeout.
     */
    public void checkTimeout() {
        if (isWaitingForSaveReply) {
            isWaitingForSaveReply  = false;
            ConfigDialogs.timeoutOnSaveDialog("clcxDBproblemTitle",frame);
        }
        if (isWaitingForLoadReply) {
            isWaitingForLoadReply = false;
            ConfigDialogs.timeoutOnLoadDialog("clcxDBproblemTitle",frame);
        }
    }

    /**
     * Refreshes only a panel that was fully built.
     */
    public void refresh() {
        if(frame != null && frame.isInitted()){
            frame.refresh();
        }
    }
}
