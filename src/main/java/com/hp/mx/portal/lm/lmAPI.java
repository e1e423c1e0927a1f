/*
 * Exposes license management operations as plain public methods, each of which builds a fresh
 * lmBean, so no state carries over between calls. Most methods pass their arguments straight to
 * the bean and return its int status or string array unchanged. lmReadCertificate wraps a
 * Certificate in a flat string array, the write and delete methods check a Certificate's fields
 * before handing it to the bean, and lmGetToday computes a date code without the bean.
 */
package com.hp.mx.portal.lm;

import java.util.Calendar;
import java.util.Date;

/**
 * An API to externally interface with the licensemanagement portion of the ME
 */
public class lmAPI {
    
    public String[] lmBlueLightLicense(String nodeName) {
        lmBean  lmbean   = new lmBean();
        return lmbean.blueLightLicense( nodeName);
    }
    
    public int lmDefineLicCode( String LicCode, String LicName) {
        lmBean lm = new lmBean();
        return lm.lmDefineLicCode(LicCode, LicName);        
    }
    
    /**
     * Gets the date code of current day
     * @return String representation of the int date code of today
     */
    public String lmGetToday() {
        Date today = new Date();
        Calendar cal = Calendar.getInstance();

        // Today's date is read from the default calendar, so the code follows the JVM's default
        // time zone.
        cal.setTime(today);
        // Get the date from the datetime
        int day   = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH);
        int year  = cal.get(Calendar.YEAR);
    
        // Convert everything to a date code
        int datecode = ((year-2001) * 32 * 12) + ((month-1) * 32) + (day - 1);
    
        // The code packs each month into 32 slots and each year into 384 (12 × 32), counted from
        // 2001, so two dates a year apart differ by 384.
        return Integer.toString(datecode);        
    }
    

    public int lmRegisterProduct(String sPcode, String sPver, String sPname, String sPversion) {
        lmBean lm = new lmBean();
        return lm.sRegisterProduct(sPcode, sPver, sPname, sPversion);       
    }
    
    public int lmRegisterProductA(String sPcode, String sPver, String sPname, String sPversion, String sKeyDisp) {
        lmBean lm = new lmBean();
        return lm.sRegisterProductA(sPcode, sPver, sPname, sPversion, sKeyDisp);       
    }

    public String[] lmEnumerateKeys(String sPcode, String sPver){
    	lmBean lm = new lmBean();       
    	return lm.sEnumerateKeys(sPcode, sPver);
    }
    
    public int lmUseKey(String sKey, String sNodeName, String sNodeSN,
        String sPcode, String sPver, String sPname, String sPversion, String sUseSeats){
        	
        lmBean lm = new lmBean();       
        return lm.sUseKey(sKey, sNodeName, sNodeSN,  sPcode,  sPver,  sPname,  sPversion, sUseSeats);
    }
	
	public int lmIsLicensed( String nodeName, String sPcode , String sPver  ) {
		lmBean  lm = new lmBean();
		return lm.isLicensed(nodeName, sPcode, sPver);
	}
	
	public String[] lmReadCertificate(String sNodeName, String sLicenseKey) {
		// Index 0 holds the read status as decimal text and indexes 1 to 15 hold the certificate
		// fields in the order below; objID is not included.
		String[] ret = new String[16];
		lmBean  lm = new lmBean();
		Certificate cert = new Certificate();
		// The key and node name select what lmReadCertificate fills in; any field the read leaves
		// alone keeps the Certificate constructor default, such as "999" or "other".
		cert.setLicenseKey(sLicenseKey);
		cert.setNodeName(sNodeName);
		// status code of the read
		ret[0] = Integer.toString(lm.lmReadCertificate(cert));
		ret[1] = cert.getNodeName();
		ret[2] = cert.getNodeSN();
		ret[3] = cert.getLicenseKey();
		ret[4] = cert.getLicenseKeyVer();
		ret[5] = cert.getLicType();
		ret[6] = cert.getLicenseTypeCode();
		ret[7] = cert.getProductCode();
		ret[8] = cert.getProductVcode();
		ret[9] = cert.getProductName();
		ret[10] = cert.getProductVersion();
		ret[11] = cert.getSeatsMax();
		ret[12] = cert.getSeatsUsed();
		ret[13] = cert.getDaysMax();
		ret[14] = cert.getDaysUsed();
		ret[15] = cert.getStatus();

		return ret;
	}
	
	public int lmWriteCertificate(Certificate cert) {
		lmBean  lmbean   = new lmBean();
		// Checks run in order and the first failure decides the status. Fields are read directly,
		// so a null passed through a setter is caught here.
		if ( null == cert ) {
			return Certificate.STATUS_INVALID_OBJECT; 
		}
		// An empty node name gives STATUS_INVALID_OBJECT on write but STATUS_BAD_PARAMETER on
		// delete.
		if ((null == cert.nodeName) || (0 == cert.nodeName.length())) {
			return Certificate.STATUS_INVALID_OBJECT;
		} else if ((null == cert.licenseKey) || (0 == cert.licenseKey.length())) {
			return Certificate.STATUS_INVALID_KEY;
		} else if ((null == cert.productName) || (0 == cert.productName.length())) {
			return Certificate.STATUS_BAD_PARAMETER;
		} else if ((null == cert.seatsMax) || (0 == cert.seatsMax.length())) {
			return Certificate.STATUS_BAD_PARAMETER;
		} else if ((null == cert.seatsUsed) || (0 == cert.seatsUsed.length())) {
			return Certificate.STATUS_BAD_PARAMETER;
		}
		
		return( lmbean.lmProcessCertificate(cert)) ;
		
	}
	
	public int lmDeleteCertificate(Certificate cert) {
		lmBean  lmbean   = new lmBean();
		if ( null == cert ) {
			return Certificate.STATUS_INVALID_OBJECT; 
		}
		// Delete requires only node name, key and product name; seat counts are not checked.
		if ((null == cert.nodeName) || (0 == cert.nodeName.length())) {
			return Certificate.STATUS_BAD_PARAMETER;
		} else if ((null == cert.licenseKey) || (0 == cert.licenseKey.length())) {
			return Certificate.STATUS_INVALID_KEY;
		} else if ((null == cert.productName) || (0 == cert.productName.length())) {
			return Certificate.STATUS_BAD_PARAMETER;
		} 
		
		return( lmbean.lmRemoveCertificate(cert)) ;
		
	}
	
}
