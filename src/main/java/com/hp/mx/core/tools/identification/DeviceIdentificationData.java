package com.hp.mx.core.tools.identification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceIdentificationData {

  private String theSerialNumber = "";
  private boolean hadTimeout = false;


  private String myOSVersion = "";
  private String myOSDescription = "";
  private String myOSType = "";
  private String myOSName = "";
  private String myOSVendor = "";

  private boolean myIsCompaqOrHpDevice = false;

  private boolean leaveTypeAsIs = false;
  
  private ArrayList myIdConfidenceList = new ArrayList();

  private String curPluginName = "";




  // Use these constants when you are identifying a device with a plugin.
  // Those plugins that have a low level of accuracy should identify at
  // the ID_CONFIDENCE_LOW level.
  // Accordingly, the most accurate-as-possible plugins should identify (if possible)
  // at the ID_CONFIDENCE_HIGH level.

  // The default is 0 so if this is used the call was not properly made
  // we just check for the device identify to come in non-zero
  public static final int ID_CONFIDENCE_NONE = 0;  
  /**
   * Values are ordered so a larger number means a better guess; getBestGuessItem compares them
   * directly.
   */
  protected static final int ID_CONFIDENCE_DEFAULT = 1;
  public static final int ID_CONFIDENCE_LOW = 5;
  public static final int ID_CONFIDENCE_MEDIUM = 25;
  public static final int ID_CONFIDENCE_HIGH = 50;
  public static final int ID_CONFIDENCE_ABSOLUTE = 100; // This should never be assigned!!

  // constructor
  public DeviceIdentificationData() {
  }

  // get serial number
  public String getSerialNumber() {
    return theSerialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    theSerialNumber = serialNumber;
  }

  // set timedOutOccurred
  public void setTimeOutOccurred(boolean toOccurred) {
    hadTimeout = toOccurred;
  }

  // gets timedOutOccurred
  public boolean getTimeOutOccurred() {
    return hadTimeout;
  }

  // sets the plugin name recorded with each added id state
  protected void setCurrentPluginId(String pluginIdName) {
    curPluginName = pluginIdName;
  }

  public void setIsCompaqAndHpDevice(boolean isCompaqAndHp) {
    myIsCompaqOrHpDevice = isCompaqAndHp;
  }
  
  public boolean getIsCompaqAndHpDevice() {
    return myIsCompaqOrHpDevice;
  }
  
  
  /**
   * Each entry records the plugin name current at the time of the call, so setCurrentPluginId must
   * be called before a plugin adds entries.
   */
  public synchronized IdStateInfo addIdStateInfo(
      String devType,
      String devSubType,
      String theModelName,
      int theConfidenceLevel) {
    IdStateInfo stateData =
        new IdStateInfo(
            devType,
            devSubType,
            theModelName,
            theConfidenceLevel,
            curPluginName);

    myIdConfidenceList.add(stateData);

    return stateData;

  }

  /**
   * @return the list of all the IdStateInfo objects
   *         presently in the DeviceIdentificationData object.
   */
  protected synchronized List getIdStateList() {
    // Returns the live list, not a copy; iterating it outside the lock can race with
    // addIdStateInfo.
    return myIdConfidenceList;
  }

  /**
   * @return the highest-confidence IdStateInfo object in the list or
   *         null if no guess has confidence.
   */
  public IdStateInfo getBestGuessItem() {

    List idListData = getIdStateList();

    Iterator iter = idListData.iterator();

    IdStateInfo bestGuessItem = null;
    while (iter.hasNext()) {

      IdStateInfo curItem = (IdStateInfo) iter.next();

      // Entries with confidence 0 or below are never chosen, so a list holding only those yields
      // null.
      if (curItem.getConfidenceLevel() > 0) {
        if (bestGuessItem == null) {
          bestGuessItem = curItem;
        } else {
          // Strictly greater, so on equal confidence the earliest added entry is kept.
          if (curItem.getConfidenceLevel() > bestGuessItem.getConfidenceLevel()) {
            bestGuessItem = curItem;
          }
        }
      }
    }
    return bestGuessItem;
  }


  public class IdStateInfo {

    private String myDevTypeId;
    private String myDevSubTypeId;
    private String myModelName;
    private String myPluginName;
    private int myConfidenceLevel = 0;

    public IdStateInfo(
        String devType,
        String devSubType,
        String modelName,
        int confidence,
        String pluginName) {
      setDevTypeId(devType);
      setDevSubTypeId(devSubType);
      setModelName(modelName);
      setConfidenceLevel(confidence);
      myPluginName = pluginName;
    }

    public String getDevTypeId() {
      return myDevTypeId;
    }

    protected void setDevTypeId(String devType) {
      if (devType != null) {
        myDevTypeId = devType;
      } else {
        // A null type is stored as "Unknown", while a null subtype or model name becomes the empty
        // string.
        myDevTypeId = "Unknown";
      }
    }

    public String getDevSubTypeId() {
      return myDevSubTypeId;
    }

    protected void setDevSubTypeId(String devSubType) {
      if (devSubType != null) {
        myDevSubTypeId = devSubType;
      } else {
        myDevSubTypeId = "";
      }
    }

    public String getModelName() {
      return myModelName;
    }

    protected void setModelName(String modelName) {
      if (modelName != null) {
        myModelName = modelName;
      } else {
        myModelName = "";
      }
    }

    public int getConfidenceLevel() {
      return myConfidenceLevel;
    }

    protected void setConfidenceLevel(int confidenceLevel) {
      myConfidenceLevel = confidenceLevel;
    }

    public String getPluginName() {
      return myPluginName;
    }

  }

  public String getOSVersion() {
    return myOSVersion;
  }

  public void setOSVersion(String OSVersion) {
    this.myOSVersion = OSVersion;
  }

  public String getOSDescription() {
    return myOSDescription;
  }

  public void setOSDescription(String OSDescription) {
    this.myOSDescription = OSDescription;
  }

  public String getOSName() {
    return myOSName;
  }

  public void setOSName(String OSName) {
    this.myOSName = OSName;
  }

  public String getOSType() {
    return myOSType;
  }

  public void setOSType(String OSType) {
    this.myOSType = OSType;
  }

  public String getOSVendor() {
    return myOSVendor;
  }

  public void setOSVendor(String OSVendor) {
    this.myOSVendor = OSVendor;
  }

}
