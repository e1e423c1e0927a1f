package com.hp.clustermonitor.applet.properties.env;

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
 * Property sheet for the "System" set: it loads the polling properties from the property server on
 * start, sends edits back on Save, and shows dialogs for save failure, invalid data and timeouts.
 */
public class EnvCmxPropertySheet extends CmxPropertySheet {

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");


    public final static String cmxName = "System";

    PropertyData        currentProperties;
    int                 initCounter = 0;
    boolean             isWaitingForLoadReply  = false;
    boolean             isWaitingForSaveReply  = false;

    TimerThread         timer;

    EnvCmxPropertyPanel    frame;

    public EnvCmxPropertySheet() { }


    /**
     * init and start add nothing; the request to the server is sent from initialize.
     */
    public void init() {
        super.init();
    }
    public void start() {
        super.start();
    }

    /**
     * Unregisters the reply sink that setEvents added, so replies that arrive after the sheet
     * stops are not delivered to it.
     */
    public void stop() {
        // unregister for events here
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.clustermonitor.cmx.properties.resp." + cmxName);
        DebugOutput.log(deviceDebug, 10, "EnvCmxPropertySheet.stop : removed the " +
                        "event sink");

        super.stop();
    }

    public void destroy() {
        super.destroy();
    }

    /**
     * This method is called on initialization of this Property Sheet.
     * It builds it's visual portion, requests the property data from
     * the PropertyServer, and sets up all the proper event notification.
     */
    public void initialize() {
        frame = new EnvCmxPropertyPanel(this);
        // Editing stays off until the load reply fills in real values, so the user cannot edit
        // placeholder data.
        frame.pollingPropertyPanel1.setEditEntry(false);

        getContentPane().add(frame);

        frame.validate();

        // Request code 2 with the loading flag is the load request, and startSave uses 1. "All" is
        // passed for every selector.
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
        // The flag is set after firing the request; checkTimeout reports a load timeout only while
        // it is still true.
        isWaitingForLoadReply = true;

        // Each request starts a new TimerThread that later calls back into checkTimeout; earlier
        // timers are not stopped.
        timer = new TimerThread(this);
        timer.start();

        DebugOutput.log(deviceDebug, 10, "EnvCmxPropertySheet.initialize : " +
                        "Fired event to property server");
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
        DebugOutput.log(deviceDebug, 0,
                        "EnvCmxPropertySheet.eventOccurred :  " +
                        "WOW**** reply from property server !!");

        // Both wait flags are cleared for any reply, so one reply also stops the timeout dialog
        // for the other pending request.
        isWaitingForSaveReply  = false;
        isWaitingForLoadReply = false;

        // The cast assumes every event on this sink is a NetAutomationEvent carrying a
        // CmxPropertyRequest; anything else throws ClassCastException.
        NetAutomationEvent event = (NetAutomationEvent) e;

        CmxPropertyRequest properties =
                (CmxPropertyRequest) event.getParameterSet();

        // If this event was a response to a save request
        if (properties.isApplyResponse()) {

            // If save was unsuccessful
            if(properties.getSaveStatus() == 2)
                ConfigDialogs.saveFailureWarningDialog("ncmxDBproblemTitle",frame);
            else frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());

            return;
        }

        DebugOutput.log(deviceDebug, 5,
                        "EnvCmxPropertySheet.eventOccourred " +
                        ":  Returned properties : \n" + properties);

        // If polling data is not set
        if (!properties.isPollingSet()) {
            DebugOutput.log(deviceDebug, 0,
                            "EnvCmxPropertySheet.eventOccurred :  " +
                            "polling not set : **ERROR**");
            return;
        }

        else {
            PollingData pData = properties.getPollingData();

            frame.pollingPropertyPanel1.setPollingValues(pData);
            frame.pollingPropertyPanel1.setEditEntry(true);
            frame.taskBarPanel1.setLastSavedTime(properties.getXeDate());
            // Values have just been loaded from the server, so there is nothing to apply yet.
            frame.taskBarPanel1.setEnableApplyButton(false);
            frame.validate();
        }
    }

    /**
     * Sets up the PropertySheet as an observer of events from
     * the PropertyServer.  This way the sheet will get notified
     * when the requested property data is finished loading and
     * ready to be displayed.
     */
    public void setEvents() {
        InterconnectEngine.maEngine.addEventSink(this, "compaq.clustermonitor.cmx.properties.resp." + cmxName);
        DebugOutput.log(deviceDebug, 10, "EnvCmxPropertySheet.setEvents : Added the " +
                        "event sink");
    }

    /**
     * Initiates the process or requesting that the PropertyServer
     * submit this property sheet's data version of the property data
     * be committed to the Property DataBase.
     * This method handles all error condition dialogs to the user.
     */
    public void startSave() {

        // The save is timestamped with the time Save was pressed, not the time of the reply.
        GregorianCalendar currentDate  = new GregorianCalendar();
        PropertyData   newProperties = frame.getProperties();
        ErrorRowCol    valid = newProperties.isPollingDataValid();

        // A row and column of 0,0 means valid; any other position marks the first bad cell and
        // blocks the save.
        if (valid.getRow() != 0 || valid.getCol() != 0) {
            ConfigDialogs.invalidPropertyDataDialog("ncmxDBproblemTitle",frame);
            // The editor is reverted to currentProperties, which this class never assigns, so it
            // must be set before an invalid save reaches this line.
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

        // Apply is disabled once the save is sent, and a later edit enables it again.
        frame.taskBarPanel1.setEnableApplyButton(false);

        DebugOutput.log(deviceDebug, 10,
                        "EnvCmxPropertySheet.startSave " +
                        ":  Fired saving event to property server");
    }

    /**
     * Checks to see if there has been a timeout on either loading
     * or saving of the property data.  If so it will initiate
     * an error condition dialog informing the user of the timeout.
     */
    public void checkTimeout() {
        if (isWaitingForSaveReply) {
            isWaitingForSaveReply  = false;
            ConfigDialogs.timeoutOnSaveDialog("ncmxDBproblemTitle",frame);
        }
        if (isWaitingForLoadReply) {
            isWaitingForLoadReply = false;
            ConfigDialogs.timeoutOnLoadDialog("ncmxDBproblemTitle",frame);
        }
    }

     /**
      * Skips refresh until the panel exists and its build has finished.
      */
     public void refresh(){
         if(frame != null && frame.isInitted()){
             frame.refresh();
         }
     }
}
