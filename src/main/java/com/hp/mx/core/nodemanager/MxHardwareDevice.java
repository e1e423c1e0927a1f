package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Contains attributes that are collected through the nodes hardware manager.
 * Provides access functions for the attributes. The setters never store null
 * values, so the getters should not return nulls.
 */
public class MxHardwareDevice implements Serializable, Cloneable {
  /**
   * Reference to the trace subsystem for debugging messages.
   */
  private static final DebugSubsystem DEBUG = new DebugSubsystem(class$("com.hp.mx.core.nodemanager.MxHardwareDevice"));
  /**
   * Nodes getter/setter 
   * attribute to represent the device type.
   */
  public static final String DEVICE_TYPE_ATTR = "DeviceType";
  /**
   * Nodes getter/setter 
   * attribute to represent the device sub type.
   */
  public static final String DEVICE_SUBTYPE_ATTR = "DeviceSubType";
  /**
   * Nodes getter/setter 
   * attribute to represent the device model.
   */
  public static final String MODEL_ATTR = "Model";
  /**
   * Nodes getter/setter 
   * attribute to represent the overall status of the device.
   */
  public static final String OVERALL_STATUS_ATTR = "OverallStatus";
  /**
   * Nodes getter/setter
   * attribute to represent the serial number.
   */
  private static final String SERIAL_NUMBER_ATTR = "SerialNumber";
  /**
   * Nodes getter/setter
   * attribute to represent the product Id.
   */
  private static final String PRODUCT_ID_ATTR = "ProductID";
  /**
   * Every string field starts non-empty-safe (never null), and the setters below skip null, so the
   * getters and isEquivalent can call methods on these fields without null checks.
   */
  private String mySerialNumber = "";
  private String myProductId = "";
  static final long serialVersionUID = 4949106175915578699L;
  /**
   * A new device reports "Unmanaged" as its type until a non-null type is set.
   */
  private String myDeviceType = "Unmanaged";
  private String myDeviceSubType = "";
  private String myModel = "";
  /**
   * Starts at the NOSTATUS value so getOverallStatus().toString() never sees null.
   */
  private Integer myOverallStatus = new Integer(DeviceStatusType.NOSTATUS.getStatusValue());

  /**
   * Sets the device type.
   * 
   * @param theDeviceType
   *          is the type of the device.
   */
  public void setDeviceType(String theDeviceType) {
    // Writes are synchronized on this, but the getters read without locking.
    synchronized (this) {
      // A null argument leaves the previous value in place rather than clearing it.
      if (theDeviceType != null) {
        myDeviceType = theDeviceType;
      }
    }
  }

  /**
   * Sets the device subtype.
   * 
   * @param theDeviceSubType
   *          is the sub type of the device.
   */
  public void setDeviceSubType(String theDeviceSubType) {
    synchronized (this) {
      if (theDeviceSubType != null) {
        myDeviceSubType = theDeviceSubType;
      }
    }
  }

  /**
   * Sets the model.
   * 
   * @param model
   *          is the model of the device.
   */
  public void setModel(String model) {
    synchronized (this) {
      if (model != null) {
        myModel = model;
      }
    }
  }

  /**
   * Sets the overall status.
   * 
   * @param overallStatus
   *          is the overall status of the device.
   */
  public void setOverallStatus(Integer overallStatus) {
    synchronized (this) {
      if (overallStatus != null) {
        myOverallStatus = overallStatus;
      }
    }
  }

  /**
   * @return the device type.
   */
  public String getDeviceType() {
    return myDeviceType;
  }

  /**
   * @return the device subtype.
   */
  public String getDeviceSubType() {
    return myDeviceSubType;
  }

  /**
   * @return the model.
   */
  public String getModel() {
    return myModel;
  }

  /**
   * @return the overall status.
   */
  public Integer getOverallStatus() {
    return myOverallStatus;
  }

  /**
   * @return the serial number of the device.
   */
  public String getSerialNumber() {
    return mySerialNumber;
  }

  /**
   * Sets the serial number.
   * 
   * @param serNum
   *          is the serial number of the node.
   */
  public void setSerialNumber(String serNum) {
    synchronized (this) {
      if (null != serNum) {
        mySerialNumber = serNum;
      }
    }
  }

  /**
   * @param nodeProductId
   *          <p>
   *          The product id of this node; null is stored as an empty string.
   *          </p>
   */
  public void setProductId(String nodeProductId) {
    // Unlike the other setters, null here resets the value to an empty string instead of keeping
    // the old one, and this setter takes no lock.
    if (nodeProductId == null) {
      myProductId = "";
    } else {
      myProductId = nodeProductId;
    }
  }

  /**
   * @return <p>
   *         The product id of this node or empty string if no value was set.
   *         </p>
   */
  public String getProductId() {
    return myProductId;
  }

  /**
   * Returns in an array all the hardware attributes for the node.
   * 
   */
  public MxNameValuePair[] getXMLHWAttributes() {
    final String METHOD_NAME = "getXMLHWAttributes()";
    DEBUG.enter(METHOD_NAME);

    // list to hold the pairs
    ArrayList pairs = new ArrayList();

    // force desired order of attributes
    pairs.add(new MxNameValuePair(DEVICE_TYPE_ATTR, getDeviceType()));
    // The list order is fixed: type, subtype, model, status, serial number, product id. Callers
    // reading by position depend on this order.
    pairs.add(new MxNameValuePair(DEVICE_SUBTYPE_ATTR, getDeviceSubType()));
    pairs.add(new MxNameValuePair(MODEL_ATTR, getModel()));
    // Status is sent as its decimal text, for example an Integer of 3 becomes "3".
    pairs.add(new MxNameValuePair(OVERALL_STATUS_ATTR, getOverallStatus().toString()));
    pairs.add(new MxNameValuePair(SERIAL_NUMBER_ATTR, getSerialNumber()));
    pairs.add(new MxNameValuePair(PRODUCT_ID_ATTR, getProductId()));

    DEBUG.exit(METHOD_NAME);
    return (MxNameValuePair[]) pairs.toArray(new MxNameValuePair[0]);
  }

  /**
   * Sets any hardware attribute for the node. </br> This version of this
   * function is used only for single valued attributes that are of type string.
   * Unknown names are ignored.
   * 
   * @param name
   *          is the attribute to set.
   * @param value
   *          is the value to set.
   * @throws MxInvalidNodeNameException
   */
  public void setHWAttribute(String name, String value) throws MxInvalidNodeNameException {
    final String METHOD_NAME = "setHWAttribute(String,String)";
    // Check for null first
    DEBUG.enter(METHOD_NAME);
    // A null or unrecognised name is ignored without error.
    if (null != name) {
      if (DEVICE_TYPE_ATTR.equals(name)) {
        setDeviceType(value);
      } else if (DEVICE_SUBTYPE_ATTR.equals(name)) {
        setDeviceSubType(value);
      } else if (MODEL_ATTR.equals(name)) {
        setModel(value);
      } else if (OVERALL_STATUS_ATTR.equals(name)) {
        // new Integer(value) throws NumberFormatException for null or non-numeric text, for
        // example "abc", and that exception escapes this method; the stored status is then
        // unchanged.
        setOverallStatus(new Integer(value));
      } else if (SERIAL_NUMBER_ATTR.equals(name)) {
        setSerialNumber(value);
      } else if (PRODUCT_ID_ATTR.equals(name)) {
        setProductId(value);
      }
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Gets any HW attribute for the node. This function works only for strings.
   * 
   * @param name
   *          is the name of the attribute.
   * @return the value of the attribute, or null if the attribute name is
   *         invalid.
   */
  public String getHWAttribute(String name) {
    final String METHOD_NAME = "getHWAttribute(String)";
    DEBUG.enter(METHOD_NAME);
    String value = null;

    // Unknown or null names leave value as null, which is the only way this method returns null.
    if (null != name) {
      if (DEVICE_TYPE_ATTR.equals(name)) {
        value = getDeviceType();
      } else if (DEVICE_SUBTYPE_ATTR.equals(name)) {
        value = getDeviceSubType();
      } else if (MODEL_ATTR.equals(name)) {
        value = getModel();
      } else if (OVERALL_STATUS_ATTR.equals(name)) {
        value = getOverallStatus().toString();
      } else if (SERIAL_NUMBER_ATTR.equals(name)) {
        value = getSerialNumber();
      } else if (PRODUCT_ID_ATTR.equals(name)) {
        value = getProductId();
      }
    }
    
    DEBUG.exit(METHOD_NAME);
    return value;
  }

  /**
   * Get list of items for a multi-valued data set.
   * 
   * @param name
   *          is the name of the attribute.
   * @return null, since this class has no list attributes.
   * @throws MxInvalidNodeOperationException
   *          if <code>name</code> is one of the single valued attributes.
   */
  public List getHWAttributeList(String name) throws MxInvalidNodeOperationException {
    final String METHOD_NAME = "getHWAttributeList(String)";
    DEBUG.enter(METHOD_NAME);
    List result = null;
    // A single-valued name is rejected with an exception; any other name, including null, returns
    // null.
    if (DEVICE_TYPE_ATTR.equals(name) || DEVICE_SUBTYPE_ATTR.equals(name) || MODEL_ATTR.equals(name)
        || OVERALL_STATUS_ATTR.equals(name) || SERIAL_NUMBER_ATTR.equals(name) || PRODUCT_ID_ATTR.equals(name)) {
      MxInvalidNodeOperationException e = new MxInvalidNodeOperationException(MxInvalidNodeOperationException.GET_LIST_FROM_SVA_OPERATION);
      DEBUG.exception(e);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);
    return result;
  }

  /**
   * Sets list of items for a single valued data set. Always fails.
   * 
   * @param name
   *          is the name of the attribute to set.
   * @param values
   *          is the data set.
   * @throws MxInvalidNodeOperationException
   */
  public void setHWAttributeList(String name, List values) throws MxInvalidNodeOperationException {
    final String METHOD_NAME = "setHWAttributeList(String, List)";
    DEBUG.enter(METHOD_NAME);
    // Throws for every name, because this class has no list attributes to set.
    MxInvalidNodeOperationException e = new MxInvalidNodeOperationException(MxInvalidNodeOperationException.SET_LIST_TO_SVA_OPERATION);
    DEBUG.exception(e);
    throw e;
  }

  /**
   * This will take the device attribute e.g. device type and value 
   * and convert it to a localized value from the localized resource bundle
   * (for example English or French).
   * Values of other attributes are returned unchanged.
   * 
   * @param attribute
   *          is the attribute name, e.g. MxHardwareDevice.DEVICE_TYPE_ATTR or
   *          MxHardwareDevice.DEVICE_SUBTYPE_ATTR
   * @param value
   *          is the attribute's value that you want matching localized equivalent of.
   * @param locale
   *          is the locale to assist in retrieving the correct localized resource string.
   * @return the localized value of the attribute.
   */
  public static String getLocalizedAttributeValue(String attribute, String value, Locale locale ){
    
    String result = value; //default

    // attribute must not be null, because equals is called on it.
    if(attribute.equals(MxHardwareDevice.DEVICE_TYPE_ATTR)){

      /* -- Device Type -- */
      
      NodeTypeMapper typeMap = NodeTypeMapper.getDefaultMapper();
           
      // Only type and subtype values go through the mappers; any other attribute falls through and
      // returns value unchanged.
      result =  typeMap.getLocalizedDisplayString(value, locale);

      
    } else if(attribute.equals(MxHardwareDevice.DEVICE_SUBTYPE_ATTR)){
      
      /* -- Device Sub Type -- */
      
      NodeSubTypeMapper subTypeMap = NodeSubTypeMapper.getDefaultMapper(); 
      
      result = subTypeMap.getLocalizedDisplayString(value, locale);

    }
    
    return result;
    
  }

  /**
   * Compares two hardware attributes for equivalence (i.e. are they the same) 
   * but not required to be the same object.
   * 
   * @param obj is the instance to compare to this one.
   * @return true if the two instances are equal in content.
   */
  public boolean isEquivalent(Object obj) {
    final String METHOD_NAME = "isEquivalent(MxObject)";
    DEBUG.enter(METHOD_NAME);
    boolean results = false;

    // The same instance counts as equivalent without comparing its fields.
    if (this == obj) {
      results = true;
    } else {
      // obj must be an MxHardwareDevice: null throws NullPointerException at the field access, and
      // any other type throws ClassCastException.
      MxHardwareDevice hwDevice = (MxHardwareDevice) obj;
      // All six fields must match exactly, and the comparison is case-sensitive.
      if (myDeviceType.equals(hwDevice.myDeviceType) && myDeviceSubType.equals(hwDevice.myDeviceSubType) && myModel.equals(hwDevice.myModel) && myOverallStatus.equals(hwDevice.myOverallStatus) && mySerialNumber.equals(hwDevice.mySerialNumber) && myProductId.equals(hwDevice.myProductId)) {
        results = true;
      }
    }

    DEBUG.exit(METHOD_NAME);
    return results;
  }

  /**
   * This creates a new copy of the hardware device attribute.
   */
  public Object clone() {
    MxHardwareDevice copy = this;
    try {
      // The copy is shallow, so the clone shares the String and Integer instances with this
      // object, which is harmless because both types are immutable.
      copy = (MxHardwareDevice) super.clone();

    } catch (CloneNotSupportedException e) {

      // On CloneNotSupportedException this returns null rather than this.
      copy = null;
    }
    return copy;
  }

  /**
   * Resolves the class by name for the DEBUG field; if the name cannot be found, the
   * NoClassDefFoundError escapes class initialisation.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw sneakyThrow(new NoClassDefFoundError().initCause(e));
    }
  }

  /**
   * The unchecked cast lets a checked Throwable leave a method that declares no checked
   * exceptions, and the RuntimeException return type lets callers write "throw".
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
