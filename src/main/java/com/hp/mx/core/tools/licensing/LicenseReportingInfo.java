/*
 * Holds one license record for a device as strings, plus the integer key of the device it belongs
 * to. The constructor gives every string field a default, so getters return non-null until a
 * setter stores null. Version is "1" and source is "0". Purchased count, used count and status get
 * the localized NotAvailable text, and the rest are empty. The reporting algorithms create one
 * instance per license and fill it through the setters.
 */
package com.hp.mx.core.tools.licensing;

import java.util.Locale;
import java.util.ResourceBundle;

public class LicenseReportingInfo {
  /**
   * Stays -1 until setDeviceKey is called; the algorithms always set it from the device.
   */
  int			deviceKey		= -1;
  String		dataObjectVersion	= null;
  String		keyVersion		= null;
  String		productName		= null;
  String		productVer		= null;
  String		licKey			= null;
  String		licType			= null;
  String		firstDate		= null;
  String		expDate			= null;
  String		numPurchase		= null;
  String		numUsed			= null;
  String		licStatus		= null;
  String		licSRC			= null;

  public LicenseReportingInfo() {
    // The bundle is looked up on every construction using the JVM default locale, not a caller's
    // locale; if it cannot be found, getBundle throws MissingResourceException and no object is
    // built.
    ResourceBundle labels =
      ResourceBundle.getBundle(
          "com.hp.mx.core.tools.licensing.licenseReporting",
          Locale.getDefault()
      );
    dataObjectVersion	= new String("1");
    keyVersion		= new String("");
    productName		= new String("");
    productVer		= new String("");
    licKey		= new String("");
    licType		= new String("");
    firstDate		= new String("");
    expDate		= new String("");
    // getString throws MissingResourceException if the NotAvailable key is absent.
    numPurchase		= new String(labels.getString("NotAvailable"));
    numUsed		= new String(labels.getString("NotAvailable"));
    licStatus		= new String(labels.getString("NotAvailable"));
    // Source code "0" is the default; lmLicenseReportingAlgorithm overwrites it with "2".
    licSRC		= new String("0");
  }

  public String getVersion() {
    return dataObjectVersion;
  }

  public void setVersion(String version) {
    dataObjectVersion = version;
  }

  public int getDeviceKey() {
    return deviceKey;
  }

  public void setDeviceKey(int key) {
    deviceKey = key;
  }

  public String getKeyVersion() {
    return keyVersion;
  }

  public void setKeyVersion(String version) {
    keyVersion = version;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String name) {
    productName = name;
  }

  public String getProductVersion() {
    return productVer;
  }

  public void setProductVersion(String version) {
    productVer = version;
  }

  public String getLicenseKey() {
    return licKey;
  }

  public void setLicenseKey(String key) {
    licKey = key;
  }

  public String getLicenseType() {
    return licType;
  }

  public void setLicenseType(String type) {
    licType = type;
  }
  public String getFirstActivationDate() {
    return firstDate;
  }

  public void setFirstActivationDate(String date) {
    firstDate = date;
  }
  public String getExpirationDate() {
    return expDate;
  }

  public void setExpirationDate(String date) {
    expDate = date;
  }

  public String getNumberOfLicensesPurchased() {
    return numPurchase;
  }

  //This function for int
  public void setNumberOfLicensesPurchased(int number) {
    // Stores the decimal text of the number, so 25 becomes "25".
    Integer value = new Integer(number);
    numPurchase 	= value.toString();
  }
  public String getNumberOfLicensesUsed() {
    return numUsed;
  }

  public void setNumberOfLicensesUsed(String number) {
    numUsed 	= number;
  }

   //This function for String
  public void setNumberOfLicensesPurchased(String number) {
    // Stores the text as given, null included, with no check that it is numeric.
    numPurchase 	= number;
  }

  public String getLicenseStatus() {
    return licStatus;
  }

  public void setLicenseStatus(String status) {
    licStatus 	= status;
  }
  
  public String getLicSRC() {
    return licSRC;
  }

  /**
   * The field is package-visible, and lmLicenseReportingAlgorithm assigns it directly instead of
   * calling this setter.
   */
  public void setLicSRC(String source) {
    licSRC 	= source;
  }
}
