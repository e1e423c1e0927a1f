/*
 * Receiver notified by UpdateHandler.notifyListeners with each broadcast object.
 */
package com.hp.mx.core.utilities;

public interface UpdateListener {

	public void itemAdded(Object item);
 
}
