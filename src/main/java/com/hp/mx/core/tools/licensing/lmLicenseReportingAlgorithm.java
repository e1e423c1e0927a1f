/*
 * Connects the license manager bean to the reporting interface. Both the device check and the
 * license lookup create a new lmBean and return its answer unchanged, logging when debugging is
 * enabled. updateDeviceLicenseData is a public helper that builds a LicenseReportingInfo from raw
 * values. It fills both the purchased and used counts and tags the record with source "2".
 */
package com.hp.mx.core.tools.licensing;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.lm.lmBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;
import java.util.Vector;

/**
 * This plugins provides an implementation of the HPLicenseReportingAlgorithm interface
 * which collects license information using the license manager bean (lmBean).
 */
public class lmLicenseReportingAlgorithm implements HPLicenseReportingAlgorithm {
  public static DebugSubsystem debugSubsystem;

  static {
      // Uses a different subsystem name from the "LicenseReporting" name shared by the other
      // licensing classes.
      debugSubsystem = DebugOutput.getDebugSubsystem("lmLicenseReporting");
  }

  // getInterfaceVersion returns the version of the HPLicenseReportingAlgorithm interface
  // supported by the code implementing the plugin.
  public Integer getInterfaceVersion() {
    return new Integer(1);
  }

  public boolean isDeviceValidForSchema(MxNode device) {
	if (DebugOutput.debugEnabled) DebugOutput.log(debugSubsystem, 20, "checking for lm based license data for this device.");
	lmBean lmbean = new lmBean();
    // A new bean is made per call, so nothing is cached between devices.
    return lmbean.lmIsDeviceValidForSchema(device);
  }

  public Vector getLicenseInformation(MxNode device, Locale locale) throws Exception {
	  Vector listOfLicenses = new Vector();
	  LicenseReportingInfo licenseData		= null;

	  lmBean lmbean = new lmBean();
	  if (DebugOutput.debugEnabled) DebugOutput.log(debugSubsystem, 20, "Getting lm based license data for this device.");
	  // The caller's locale is forwarded, and the Vector from the bean is returned as is.
	  return lmbean.lmGetLicenseInformation(device, locale);
  }



  //update the license obj
  public LicenseReportingInfo updateDeviceLicenseData(int deviceKey, String kVerVal, String keyVal, String lTypeVal,
			 String lDateVal, String eDateVal, String prodName, String prodVers, String maxSeats, 
			 String numSeats, String lStatus) {
            
    // Unlike the server version, this takes the device key directly and accepts separate maximum
    // and current seat counts.
    LicenseReportingInfo	licInfo = new LicenseReportingInfo();
    
    licInfo.setDeviceKey(deviceKey);

    if (kVerVal != null)
      licInfo.setKeyVersion(kVerVal);
    if (prodName != null)
      licInfo.setProductName(prodName);
    if (prodVers != null)
      licInfo.setProductVersion(prodVers);
    if (keyVal != null)
      licInfo.setLicenseKey(keyVal);
    if (lTypeVal != null)
      licInfo.setLicenseType(lTypeVal);
    if (lDateVal != null)
      licInfo.setFirstActivationDate(lDateVal);
    if (eDateVal != null)
      licInfo.setExpirationDate(eDateVal);
    // maxSeats becomes the purchased count and numSeats the used count, whereas the server
    // algorithm stores its one seat count as purchased.
    if (maxSeats != null)
      licInfo.setNumberOfLicensesPurchased(maxSeats);
    if (numSeats != null)
      licInfo.setNumberOfLicensesUsed(numSeats);
    if (lStatus != null)
      licInfo.setLicenseStatus(lStatus);
    // Set through the package-visible field, replacing the default "0" so records built here carry
    // source "2".
    licInfo.licSRC = new String("2");

    return licInfo;
  }
}
