package com.hp.clustermonitor.cmx.envcmx;

import com.hp.clustermonitor.cmx.CmxData;
import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

/**
 * This class holds the environment status information: the major and minor
 * revision values and the cim status.
 */
public class EnvData extends CmxData implements Serializable {

	// -----------------------------------------------------------------------------
	//
	// Class variables
	//

	static ResourceBundle formLabels = ResourceBundle.
		getBundle("com.hp.clustermonitor.cmx.envcmx.EnvcmxLabels");

	/** Environment variable - constant.<br> */
	public static final String CIM_OK = formLabels.getString("CIM_OK");

	/** Environment variable - constant.<br> */
	public static final String CIM_DEGRADED = formLabels.getString("CIM_DEGRADED");

	/** Environment variable - constant.<br> */
	public static final String CIM_FAILED = formLabels.getString("CIM_FAILED");

	/** Environment variable - constant.<br> */
	public static final String CIM_OTHER = formLabels.getString("CIM_OTHER");

	private int revMajor;
	private int revMinor;
	private int status;

	/**
	 * Constructor for this class that sets the date.
	 */
	public EnvData() {
		this.dateStamp = new GregorianCalendar();
	}

	/**
	 * Sets the cimStatus.
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * This method gets the intStatus retrieved from an environment.
	 * @return int
	 */
	public int getIntStatus() {
		return status;
	} 

	/**
	 * This method gets the value of the cimStatus according to the SNMP MIB value.
	 * @return String
	 */
	public String getStatus() {
		// Any value other than 2 to 4, including the default 0 before a status is set, reads as
		// Other.
		switch(status) {
		case 2:
			return CIM_OK;
		case 3:
			return CIM_DEGRADED;
		case 4:
			return CIM_FAILED;
		default:
			return CIM_OTHER;
		}
	} 

	/**
	 * This method returns the CimStatus converted to the clusterMonitor 
	 * status.
	 * <UL>
	 * 	<LI>2     -> normal
	 *      <LI>3     -> minor
	 *      <LI>4     -> major
	 *      <LI>other -> unknown
	 * </UL>
	 * @return int
	 */
	public int getClusterMonitorStatus() {
		// This must follow the same value mapping as getStatus, so the text and the severity stay
		// consistent.
		switch(status) {
		case 2:
			return DeviceStatusType.NORMAL.getStatusNumValue();
		case 3:
			return DeviceStatusType.MINOR.getStatusNumValue();
		case 4:
			return DeviceStatusType.MAJOR.getStatusNumValue();
		default:
			return DeviceStatusType.UNKNOWN.getStatusNumValue();
		}
	} 

	/**
	 * Converts the data to a String
	 * @return String
	 */
	public String toString() {
		// The status is not part of this string.
		String str = "TimeStamp = " + getTimeStamp() + "\nError = " +
		error +
		"\nrevMajor = " + revMajor +
		" revMinor = " + revMinor +
		"\n";
		return str;
	}

	/**
	 * This method sets the major revision.
	 * @param value is the major revision to be set.
	 */
	public void setRevMajor(int value) {
		revMajor = value;
	}

	/**
	 * This method sets the minor revision.
	 * @param value is the minor revision to be set.
	 */
	public void setRevMinor(int value) {
		revMinor = value;
	}

}
