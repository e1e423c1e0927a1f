package com.hp.mx.core.foldermanager;

import com.hp.mx.core.nodemanager.DeviceStatusType;

/**
 * StatusPair is a container for summary status describing the view.
 */

public class StatusPair {
	
	/** overall status value of a folder*/
    int overallStatus = DeviceStatusType.UNKNOWN.getStatusValue();
    
    /** critical device count which is determined by the status policy associated with the view */
    int criticalDeviceNumbers = 0;

	/**
	* Sets the value for overall status to be attached to this object.
	*/

	public boolean setOverallStatus(int status ) {
		// Any value outside the six listed statuses is rejected and the existing status is kept.
		if ( (status != DeviceStatusType.UNKNOWN.getStatusValue()) &&
			 (status != DeviceStatusType.NORMAL.getStatusValue()) &&
			 (status != DeviceStatusType.WARNING.getStatusValue()) &&
			 (status != DeviceStatusType.MINOR.getStatusValue()) &&
			 (status != DeviceStatusType.MAJOR.getStatusValue()) &&
			 (status != DeviceStatusType.DISABLED.getStatusValue()) )
			return false;
		else
			overallStatus = status;
		return true;
	}

	/**
	* Sets the value for critical device numbers attached to this object.
	*/

	
	public boolean setCriticalDeviceNumbers(int number) {
		// Negative counts are rejected; zero is accepted.
		if(number <0)
			return false;
		else
			criticalDeviceNumbers = number;
		return true;
	}

	/**
	* Returns the overall status
	*/
	public int getOverallStatus() {
		return overallStatus;
	}

	/**
	* Returns the critical device numbers
	*/
	
	public int getCriticalDeviceNumbers() {
		return criticalDeviceNumbers;
	}

}
