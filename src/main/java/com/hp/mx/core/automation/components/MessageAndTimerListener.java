package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.Message;
import com.hp.mx.database.GlobalSettings;

/**
 * Listens for a message or runs on a timer
 *
 */
public class MessageAndTimerListener extends ManagementAutomatableAdapter
        implements AutomationListener, ConstructionStateListener {
    public String ComponentName() {
        return new String("MessageAndTimerListener");
    }

    public MessageAndTimerListener() {
    }

    public MessageAndTimerListener(int Timerid) {
        timerId = Timerid;
    }

    /**
     * Registers for construction start and end notifications
     */
    public void start() {
        try {
            // Both listeners are added inside one try, so a failure on the end listener leaves the
            // start listener registered; any Throwable is only printed and start still goes on to
            // super.start().
            getConstruction().addConstructionStart(this);
            getConstruction().addConstructionEnd(this);
        } catch (Throwable e) {
            System.out.println("in DefaultDeviceAutomationTask - attempt to add construction start/end listeners already set.");
        }
        // Runs even when listener registration failed, so the automatable starts without
        // construction notifications.
        super.start();
    }

    /**
     * Stop the automatable.
     * Removes the construction start and end notifications.
     */
    public void stop() {
        // Removal is not guarded, unlike registration in start, so an exception here skips
        // super.stop().
        getConstruction().removeConstructionStart(this);
        getConstruction().removeConstructionEnd(this);
        super.stop();
    }

    /**
     * Called when a construction run starts; nothing to do
     */
    public void constructionStarting(ConstructionStateEvent cse) {

    }

    /**
     * Called when a construction run completes
     */
    public void constructionCompleted(ConstructionStateEvent cse) {
        // clear data field
        event = null;
    }

    /**
     * Turn this automatable's path on or off
     * @param comingFromPath if someone is calling this method
     * @return false while waiting for all constructions to load, otherwise true
     */
    public boolean determineOutputState(boolean comingFromPath) {
        // With waiting enabled, the path stays off until ConstructionStorage reports all
        // constructions loaded; with waiting disabled the result is always true.
        if (waitForAllConstructionsLoaded)
            if (!ConstructionStorage.getHaveConstructionsBeenLoaded())
                return false;
        return true;
    }

    /**
     * Deletes this component
     *
     */
    public void destroy() {
    }

    public void setInterval(int i) {
        interval = i;
    }

    public int getInterval() {
        return interval;
    }

    public void setWaitForAllConstructionsToLoad(boolean bv) {
        waitForAllConstructionsLoaded = bv;
    }

    public boolean getWaitForAllConstructionsToLoad() {
        return waitForAllConstructionsLoaded;
    }

    public void setGlobalSettingInterval(String value) {
        globalSettingKey = value;
    }

    public String getGlobalSettingInterval() {
        return globalSettingKey;
    }

    public void setRunOnceOnXeStart(boolean b) {
        sendEventOnXeStart = b;
    }

    public boolean getRunOnceOnXeStart() {
        return sendEventOnXeStart;
    }

    public AutomationEvent getEvent() {
        return event;
    }

    public boolean getCanCombineEvents() {
        return canCombineEvents;
    }

    public void setCanCombineEvents(boolean b) {
        canCombineEvents = b;
    }

    public Object getEventData() {
        // Throws ClassCastException when the stored event is not a GenericEvent, and
        // NullPointerException when no event has arrived or a construction run has just completed
        // and cleared it.
        return ((GenericEvent) event).getData();
    }

    public String GetDebugInfo() {
        return new StringBuffer().append("MessageID:").append(messageId).append("(").append(msgId).append(")").append(" timer=").append(interval).append(" globalsettings timer ").append(globalSettingKey).toString();
    }

    public void setMessageId(String id) {
        messageId = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setEventId(int id) {
        msgId = id;
    }

    public int getEventId() {
        return msgId;
    }

    public void eventOccurred(AutomationEvent e) {
        event = e;
    }

    /**
     * Sets up event processing and starts the timer
     */
    public void registerEvents() {
        super.registerEvents();
        // Sink id 2 is registered in addition to any message id, and deRegisterEvents removes it
        // the same way.
        addEventSink(this, 2);

        // find timer interval
        if (globalSettingKey != null) {
            String setting;

            // The current interval is passed as the default, so a missing key keeps the configured
            // interval.
            setting = GlobalSettings.getProperty(globalSettingKey, "" + interval);

            try {
                // A non-numeric setting such as "abc" is ignored and the earlier interval stays in
                // effect; an empty or null global key skips this whole step.
                interval = Integer.parseInt(setting);
            } catch (NumberFormatException nfe) {
            }
        }
        // A zero interval is only reported, and the timer is still started with it.
        if (interval == 0) {
            System.out.println("Error - message or timer listener has 0 interval ");
        }
        getConstruction().startTimer(interval, sendEventOnXeStart);
        // register for msg events
        getConstruction().setCanCombineEvents(canCombineEvents);

        // A nonzero numeric id takes precedence over messageId, and the name is then never looked
        // up.
        if (msgId != 0) {
            addEventSink(this, msgId);
            return;
        }

        // find the id from the string  (if registering using a string)
        msgId = 0;
        if (messageId == null) return;

        try {
            // If the name cannot be resolved, IllegalStateException is swallowed and no message
            // sink is added.
            msgId = Message.getMessageId(messageId);
            addEventSink(this, msgId);
        } catch (IllegalStateException ise) {

        }
    }

    /**
     * Removes event processing and stops the timer
     *
     */
    public void deRegisterEvents() {
        super.deRegisterEvents();
        removeEventSink(this, 2);
        // The timer is stopped before the message sink is removed; with msgId 0 the removal is for
        // id 0, which was never added.
        getConstruction().stopTimer();

        // unregister msg events
        removeEventSink(this, msgId);
    }

    /**
     * Transient, so a received event is not carried across serialization and must be refilled by
     * eventOccurred.
     */
    transient AutomationEvent event;

    /**
     * Specifies interval instead of using a GlobalSetting
     */
    private int interval;

    /**
     * Timer id given at construction
     */
    private int timerId;

    /**
     * Send a timer event as soon as the object comes on stage
     */
    private boolean sendEventOnXeStart = false;

    /**
     * A GlobalSettings key that will hold the interval for the timer automatable.
     * If that value is not a valid integer, then the interval variable will be used instead.
     */
    private String globalSettingKey;

    /**
     * Don't run until constructions are all loaded
     */
    private boolean waitForAllConstructionsLoaded = false;

    /**
     * Numeric id of the message event to subscribe to
     */
    int msgId;

    /**
     * Name of the message event to subscribe to
     */
    String messageId;

    /**
     * Whether to use the CombineEvent toggle.
     */
    boolean canCombineEvents = false;
}
