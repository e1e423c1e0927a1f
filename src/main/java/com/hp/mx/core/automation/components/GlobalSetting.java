/*
 * Exposes one entry of GlobalSettings, selected by key, as a component property. getSetting reads
 * it with defaultValue as the fallback, and setSetting writes the value straight through. The
 * component listens for event id 34 on its construction from setConstruction until destroy, though
 * eventOccurred does nothing, and determineOutputState always returns true.
 */
package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.database.GlobalSettings;

public class GlobalSetting extends ManagementAutomatableAdapter implements AutomationListener {
    static final long serialVersionUID = 6205495638786921038L;

    String key;
    String defaultValue;

    public String ComponentName() {
        return new String("GlobalSetting");
    }

    public void setSettingKey(String value) {
        key = value;
    }
    public String getSettingKey() {
        return key;
    }

    public void setSetting(String value) {
        // Writes immediately under the current key and caches nothing, so setSettingKey must be
        // called first.
        GlobalSettings.setProperty( key, value);
    }

    public String getSetting() {
        // Reads the store on every call, so a change made elsewhere shows up at once.
        return GlobalSettings.getProperty( key, defaultValue );
    }

    public void setDefaultValue( String value ) {
        defaultValue = value;
    }
    public String getDefaultValue() {
        return defaultValue;
    }

    public void eventOccurred( AutomationEvent e ) {
    }

    public void setConstruction(Construction construction) {
        super.setConstruction(construction);
        getConstruction().addEventSink(
          this,
          34 );

    }

    public void destroy() {
        getConstruction().removeEventSink(
          this,
          34 );
    }

    public boolean determineOutputState(boolean comingFromPath) {
        return true;
    }
}
