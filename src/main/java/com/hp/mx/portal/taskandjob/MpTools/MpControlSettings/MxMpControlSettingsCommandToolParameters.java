/*
 * Holds three control-setting values and turns them into both an ordered argument list and an XML
 * string. writeXeXmlDataString and readXeXmlData each clear the argument list and then walk
 * positions 1 to 3, so the list always holds clear logs, restore defaults and reset, in that
 * order. readXeXmlData also sets the fields from the XML node. clone fills the argument list from
 * the fields when it is null or empty, then gives the copy its own list and the field values,
 * which are stored exactly as given.
 */
package com.hp.mx.portal.taskandjob.MpTools.MpControlSettings;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class MxMpControlSettingsCommandToolParameters extends CommandToolParameters {
  /**
   * Argument positions are 1-based; the loops in both serialization methods run from CLEARLOGS_ARG
   * to NUM_ARGS and use these values to pick each field.
   */
  private static final int NUM_ARGS      = 3;
  private static final int CLEARLOGS_ARG = 1;
  private static final int RESTORE_ARG   = 2;
  private static final int RESETILO_ARG  = 3;

  /**
   * Empty-string defaults let writeXeXmlDataString produce three arguments even before any setter
   * is called.
   */
  private String myClearLogs         = "";
  private String myRestoreDefaults   = "";
  private String myResetILO         = "";

  public MxMpControlSettingsCommandToolParameters() {}
 
  public void setClearLogs(String ClearLogs) { myClearLogs = ClearLogs; }
  public String getClearLogs() { return myClearLogs; }
  
  public void setRestoreDefaults(String RestoreDefaults) { myRestoreDefaults  = RestoreDefaults; }
  public String getRestoreDefaults() { return myRestoreDefaults; }
  
  public void setResetILO(String ResetILO) { myResetILO  = ResetILO; }
  public String getResetILO() { return myResetILO; }
  
  @Override
  public String writeXeXmlDataString() {
    // Starts a fresh list so that calling this method twice does not leave six arguments.
    setArgumentValues(new ArrayList<String>(1));
    StringBuffer sb = new StringBuffer(250);
    sb.append(XeXmlHelper.classHeader(getClass().getName(), "1.0"));
    // The loop counter sets the order in which values are both added to the list and appended to
    // the XML.
    for (int i = CLEARLOGS_ARG;i <= NUM_ARGS; ++i) {
      switch (i) {
        case CLEARLOGS_ARG:
          addArgumentValue( myClearLogs);
          sb.append(XeXmlHelper.simpleStringProperty("clearLogs", myClearLogs));
          
          break;
        case RESTORE_ARG:
          addArgumentValue( myRestoreDefaults);
          sb.append(XeXmlHelper.simpleStringProperty("restoreDefaults", myRestoreDefaults));
          break;
        case RESETILO_ARG:
          addArgumentValue( myResetILO);
          sb.append(XeXmlHelper.simpleStringProperty("restoreDefaults", myResetILO));
          break;
      }
    }
    
    sb.append(XeXmlHelper.classTrailer());
    return sb.toString();
    
  }

  /**
   * XML de-serialization of the contents of this class
   * 
   */
  @Override
  public void readXeXmlData(Node parent) throws XeXmlException {
    // Clears the list first so that values read from XML replace, rather than extend, any earlier
    // arguments.
    setArgumentValues(new ArrayList<String>(1));
    XeXmlHelper.getAttribute("classVersion", parent);
    for (int i = CLEARLOGS_ARG; i <= NUM_ARGS; ++i) {
      switch (i) {
      case CLEARLOGS_ARG:
        myClearLogs = XeXmlHelper.getSimplePropertyByName("clearLogs", parent);
        addArgumentValue( myClearLogs);
        break;
      case RESTORE_ARG:
        myRestoreDefaults = XeXmlHelper.getSimplePropertyByName("restoreDefaults", parent);
        addArgumentValue( myRestoreDefaults);
        break;
      case RESETILO_ARG:
        myResetILO = XeXmlHelper.getSimplePropertyByName("restoreDefaults", parent);
        addArgumentValue( myResetILO);
        break;
      }
    }
  }

  /**
   * Protocol for copying this object. Makes a deep copy of this object such
   * that the instance variables within the original object are cloned in to the
   * returned object to avoid any modification of those values.
   * 
   */
  public Object clone() {
    MxMpControlSettingsCommandToolParameters copy = new MxMpControlSettingsCommandToolParameters();

    // An empty or missing list is rebuilt from the current fields before copying.
    if (getArgumentValues() == null || getArgumentValues().size() == 0) {
      writeXeXmlDataString();
    }

    if (getArgumentValues() != null) {
      // The copy gets its own ArrayList, so adding to one object's arguments leaves the other's
      // unchanged.
      ArrayList<String> listCpy = new ArrayList<String>(getArgumentValues());
      copy.setArgumentValues(listCpy);
    }

    // These setters assign directly, so the copy shares the same String instances.
    copy.setClearLogs(myClearLogs);
    copy.setRestoreDefaults(myRestoreDefaults);
    copy.setResetILO(myResetILO);
    
    return copy;
  }

}
