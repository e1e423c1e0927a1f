package com.hp.mx.portal.settings;

import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

/**
 * Form bean for the status change and status clear event settings. The checkbox fields follow the
 * same rules as the protocol settings: a setter call means checked, and a missing call means
 * unchecked.
 */
public class StatusChangeSettingsBean implements Serializable {
    /**
     * true if the status change events are enabled 
     */
    private boolean statChangeEnabledState = false;
    /**
     * true if the status clear events are enabled 
     */
    private boolean statClearEnabledState = false;
    /**
     * set to true if a post was sent from this bean 
     */
    boolean postCalled = false;
    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("StatusChageSettingsUI", "This debug level is for the status change events Settings UI");
    private MxLoginBean myUser = null;
    /**                                 
     * initialize the bean for this load of the UI
     *                            
     * @param u the logged in user
     * @param r the resources for the UI
     */
    public void initialize(MxLoginBean u, MxResourceBean r) {
        final String METHOD_NAME = "initialize()";
        myDebug.enter( METHOD_NAME );
        myUser = u;
        // Both flags are reset on every load, so a post that omits a checkbox saves that setting
        // as disabled.
        statChangeEnabledState = false;
        statClearEnabledState = false;
        
        myDebug.exit( METHOD_NAME );
    }                                        

    /**
     * This call is used to detect whether there was a form
     * post or not.
     *                     
     * @return true if there was a post for any status change settings field
     */          
    public boolean wasPost() {
        return postCalled;
    }

    /**
     * Called from the page with the setPostSent attribute.  Any non-null
     * value marks that a post was sent.
     * @param val the string indicating that a post was sent
     */
    public void setPostSent(String val) {
        if(val != null)
            postCalled=true;
    }

    /**
     * validate the current changes
     *                                 
     * There is nothing to validate on this class, so it is always
     * valid.
     * @return a boolean, true if there were no errors
     */
    public boolean isValid() {
        boolean ok = true;
        return ok;
    }
    
    /**                     
     * the method to commit all the UI changes from the user
     * 
     * go through each UI entry and commit it to the storage.
     *                    
     * @return a blank string all the time 
     */
    public  String getPropertyStatusMsg() {
        String retVal = "";

        // Nothing is stored unless a post was flagged. isValid always returns true.
        if (this.wasPost() && this.isValid()) {
            if (statChangeEnabledState == true) {
                GlobalSettings.setProperty("SendStatusChangeEvents", "enabled");
            } else {
                GlobalSettings.setProperty("SendStatusChangeEvents", "disabled");
            }
            if (statClearEnabledState == true) {
                GlobalSettings.setProperty("ClearStatusChangeEvents", "enabled");
            } else {
                GlobalSettings.setProperty("ClearStatusChangeEvents", "disabled");
            }
        } 

        return retVal;
    }
    
    /**
     * get the UI settings for whether or not status change events are enabled.
     *
     * the value was stored in a global settings variable.
     * 
     * @return "checked" if the setting is enabled, an empty string otherwise.
     */
    public String getStatChangeEnabledState() {
        String retVal;
        // A missing setting counts as enabled. This getter also overwrites statChangeEnabledState
        // with the stored value. If the page calls it after the setter on a post, a box checked on
        // the page but stored as disabled would be saved as disabled again.
        if (GlobalSettings.getProperty("SendStatusChangeEvents", "enabled").equals("enabled")) {
            retVal="checked";
            statChangeEnabledState=true;
        } else {
            retVal="";
            statChangeEnabledState=false;
        }
        return retVal;
    }
    
    /**
     * set the status change event enabledness
     *                            
     * @param val ignored; a call means the box was checked
     */
    public void setStatChangeEnabledState(String val) {
        statChangeEnabledState=true;
    }
    
    /**
     * get the UI settings for whether or not status clear events are enabled.
     *
     * the value was stored in a global settings variable.
     * 
     * @return "checked" if the setting is enabled, an empty string otherwise.
     */
    public String getStatClearEnabledState() {
        String strVal;
        // Same as above: a missing setting counts as enabled, and the call overwrites
        // statClearEnabledState with the stored value.
        if (GlobalSettings.getProperty("ClearStatusChangeEvents", "enabled").equals("enabled")) {
            strVal="checked";
            statClearEnabledState=true;
        } else {
            statClearEnabledState = false;
            strVal = "";
        }
        return strVal;
    }
    
    /**                                                                          
     * set the status clear event enabledness
     *                            
     * @param val ignored; a call means the box was checked
     */
    public void setStatClearEnabledState(String val) {
        statClearEnabledState=true;
    }
}
