/*
 * Single-method callback handed an untyped object; implementers must cast it themselves.
 */
package com.hp.clustermonitor.cmx;


public interface PropertyChangeNotificationInterface
{
	public void propertiesChanged(Object propertiesObj);
}
