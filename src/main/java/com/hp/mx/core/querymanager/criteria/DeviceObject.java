package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * A device offered in the device name criteria tree: its name, device key
 * and device type. It shows as its name.
 */
public class DeviceObject implements Serializable {
	private String deviceName;
	private int deviceId;
	private String deviceType;

	public DeviceObject(String deviceName, int deviceId, String deviceType) {
		this.deviceName = deviceName;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String toString() {
		return deviceName;
	}
}
