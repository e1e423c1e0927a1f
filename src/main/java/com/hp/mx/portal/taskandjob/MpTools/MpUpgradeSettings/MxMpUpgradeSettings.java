package com.hp.mx.portal.taskandjob.MpTools.MpUpgradeSettings;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

/**
 * Wizard-side holder for the upgrade settings; every get/set delegates to myParameters, so
 * initialize must run first or those calls throw NullPointerException.
 */
public class MxMpUpgradeSettings  {

    private MxResourceBean  myResourceBean  = new MxResourceBean();
    private MxLoginBean     myLoginBean     = null;
    private MxMpUpgradeSettingsCommandToolParameters myParameters = null;
    /**
     * Stays true until initialize has run once; it never returns to true afterwards.
     */
    private boolean myFirstTime = true;

    public MxMpUpgradeSettings() {
    }

    // initialize the Upgrade Task Creation Wizard
    public void initialize(MxLoginBean loginBean, MxMpUpgradeSettingsCommandToolParameters params) {
        myLoginBean = loginBean; // login parms for session user
        // The resource bean is bound to the session user and the "MpToolsProps" bundle before any
        // text is looked up.
        myResourceBean.init(myLoginBean, "MpToolsProps");

        // With no parameters passed in, a fresh set starts with all four values as empty strings.
        if (params == null) {
            myParameters = new MxMpUpgradeSettingsCommandToolParameters();
        } else {
            myParameters = params;
        }
        myFirstTime = false;
    }

    public boolean isFirstTime() { return myFirstTime; }

    public MxResourceBean getRB() {
        return myResourceBean;
    }

    public MxMpUpgradeSettingsCommandToolParameters getToolParameters() {
        return myParameters;
    }

    // return the source of the "Upgrade Descriptor File" (e.g., an FTP site)
    public String getUpgSource() {
      return myParameters.getUpgSource();
    }

    public void setUpgSource(String UpgSource) {
      myParameters.setUpgSource(UpgSource);
    }

    // return the User ID corresponding to the "Upgrade Descriptor File" source
    public String getUpgLoginId() {
      return myParameters.getUpgLoginId();
    }

    public void setUpgLoginId(String UpgLoginId) {
      myParameters.setUpgLoginId(UpgLoginId);
    }

    // return the path of the upgrade file
    public String getUpgFilePath() {
      return myParameters.getUpgFilePath();
    }

    public void setUpgFilePath(String UpgFilePath) {
      myParameters.setUpgFilePath(UpgFilePath);
    }

    // return the password corresponding to the "Upgrade Descriptor File" source
    public String getUpgPassword() {
      return myParameters.getUpgPassword();
    }

    public void setUpgPassword(String UpgPassword) {
      myParameters.setUpgPassword(UpgPassword);
    }

    // return true if we have a valid (non-blank and non-null) value for each attribute of the
    // Upgrade Settings in myParameters
    public boolean isUpgradeSettingsInfoValid() {
      // A value that is only blank space is not empty here and counts as valid.
      boolean retval = false;

      // first ensure we do not have a null value for ANY the attributes of the Upgrade Settings
      if ( ( myParameters.getUpgSource() == null )  ||
           ( myParameters.getUpgLoginId() == null ) ||
           ( myParameters.getUpgFilePath() == null ) ||
           ( myParameters.getUpgPassword() == null )) {
           retval = false;
      }
      else {
           // we don't have a null value, but we may have an empty string,
           // meaning we have no valid value
           if ((myParameters.getUpgSource().equals("")) ||
              (myParameters.getUpgLoginId().equals("")) ||
              (myParameters.getUpgFilePath().equals("")) ||
              (myParameters.getUpgPassword().equals("")) ) {
                retval = false;
           }
           else {
                   retval = true;
           }
      }
      return retval;
    }

     public void setArgumentValues() {
     // Rebuilds the argument list in source, file path, login id, password order; the result
     // string is not kept.
     myParameters.writeXeXmlDataString();   // must do this to get 4 strings, which correspond to its tool parameters, into XML
    }
}
