/*
 * Contract for a handler that deletes a given device node and returns a boolean result.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.nodemanager.MxNode;

public interface DeleteDeviceHandlerInterface {
	
	public boolean deleteDevice(MxNode theDevice);
}
