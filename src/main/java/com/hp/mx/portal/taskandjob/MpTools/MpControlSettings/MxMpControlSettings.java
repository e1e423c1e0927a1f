package com.hp.mx.portal.taskandjob.MpTools.MpControlSettings;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

/**
 * Page-side holder for the control-settings tool; accessors pass through to the parameters object,
 * so initialize must run first.
 */
public class MxMpControlSettings {

  private MxResourceBean myResourceBean         = new MxResourceBean();
  private MxLoginBean myLoginBean               = null;
  private MxMpControlSettingsCommandToolParameters myParameters = null;
  private boolean myFirstTime                   = true;

  public MxMpControlSettings() { }

  /**
   * Initialize the mx resource bean and the mx tool parameters.
   * 
   * @param loginBean       An instance of MxLoginBean
   * @param params          An instance of MxMpControlSettingsCommandToolParameters
   */
  public void initialize(MxLoginBean loginBean,
                         MxMpControlSettingsCommandToolParameters params) {

    myLoginBean    = loginBean;
    
    myResourceBean.init(myLoginBean, "MpToolsProps");

    // Without params, a fresh object is used with all three settings set to empty strings.
    if (params == null) {
        myParameters = new MxMpControlSettingsCommandToolParameters();
    } else {
        myParameters = params;
    }

    // isFirstTime reports true only until this runs.
    myFirstTime   = false;
  }

  public boolean isFirstTime() { return myFirstTime; }

  public MxResourceBean getRB() { return myResourceBean; }

  public MxMpControlSettingsCommandToolParameters getToolParameters() { return myParameters; }
  
  public String getClearLogs() { return myParameters.getClearLogs(); }
  public void setClearLogs(String ClearLogs) { myParameters.setClearLogs(ClearLogs); }

  public void setRestoreDefaults(String RestoreDefaults) { myParameters.setRestoreDefaults(RestoreDefaults); }
  public String getRestoreDefaults() { return myParameters.getRestoreDefaults(); }
 
  public void setResetILO(String ResetILO) { myParameters.setResetILO(ResetILO); }
  public String getResetILO() { return myParameters.getResetILO(); }
  
  /**
   * Ensures that either of the mandatory control settings is set
   * i.e.: ClearLogs, RestoreDefaults or ResetILO
   */
  public boolean isControlSettingsInfoValid() {
    boolean retval = false;
    
    // Only null is tested, so empty strings count as set; with default parameters this returns
    // true although nothing was chosen.
    if ((myParameters.getClearLogs() != null ||
	     myParameters.getRestoreDefaults() != null) || 
	     myParameters.getResetILO() != null) {
      retval = true;
    }

    return retval;
  }

  /*
   * This "sets" the argument values into the tool parameters
   * object as an ArrayList of Strings:
   * <Clear Logs> <Restore Defaults> <Reset ILO>
   * 
   * The values are placed in the tool parameters by its
   * writeXeXmlDataString() method.
   */
  public void setArgumentValues() {
    // The XML string is discarded; the call rebuilds the argument list as clear logs, restore
    // defaults, reset in that order.
    myParameters.writeXeXmlDataString();
  }

}
