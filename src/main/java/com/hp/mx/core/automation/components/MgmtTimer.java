package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.database.GlobalSettings;

import java.io.Serializable;

/**
 * Timer-only counterpart of MessageAndTimerListener: it has the same interval lookup and load
 * gating, and it ignores the events it receives.
 */
public class MgmtTimer extends ManagementAutomatableAdapter
        implements Serializable, AutomationListener {
    public String ComponentName() {
        return new String("MgmtTimer");
    }

    public String GetDebugInfo() {
        return new StringBuffer().append("Interval ").append(interval).append(" global settings id ").append(globalSettingKey).toString();
    }

    public MgmtTimer() {
    }

    public MgmtTimer(int id) {
        timerId = id;
    }


    /**
     * Turn this automatable's path on or off
     *
     * @return false if this path should not be run, otherwise true
     */
    public boolean determineOutputState(boolean comingFromPath) {
        // With waiting enabled, the path stays off until ConstructionStorage reports all
        // constructions loaded; otherwise this always returns true.
        if (waitForAllConstructionsLoaded)
            if (!ConstructionStorage.getHaveConstructionsBeenLoaded())
                return false;
        return true;
    }

    /**
     * Deletes this component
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

    /**
     * Events are ignored; registering the sink only lets the timer drive the path.
     */
    public void eventOccurred(AutomationEvent event) {
    }

    /**
     * Registers with the automation manager
     */
    public void registerEvents() {
        super.registerEvents();
        addEventSink(this, 2);

        // find timer interval
        if (globalSettingKey != null) {
            String setting;

            // The configured interval is the default, so a missing key keeps it unchanged.
            setting = GlobalSettings.getProperty(globalSettingKey, "" + interval);

            try {
                // An unparsable setting leaves the interval as it was; a zero interval is passed
                // to startTimer without any check.
                interval = Integer.parseInt(setting);
            } catch (NumberFormatException nfe) {
            }
        }

        getConstruction().startTimer(interval, sendEventOnXeStart);
    }

    /**
     * Stops listening from the autmoation manager.
     */
    public void deRegisterEvents() {
        super.deRegisterEvents();
        removeEventSink(this, 2);
        // Stops the timer started in registerEvents; the sink id 2 removed above matches the one
        // added there.
        getConstruction().stopTimer();
    }

    static final long serialVersionUID = 3710255043813554998L;

    /**
     * Timer id given at construction
     */
    private int timerId;

    /**
     * Specifies interval instead of using a GlobalSetting
     */
    private int interval;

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
}
