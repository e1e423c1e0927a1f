/*
 * Declares calls to read the polling interval, register change listeners and fetch one cluster and
 * node's properties.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.cmx.PropertyChangeNotificationInterface;

public interface CmxPropertiesInterface 
{
    public int getPollingInterval();
    public void addGlobalPropertyChangeListener(PropertyChangeNotificationInterface obj);
    public Object getProperties(String clusterName, String nodeName);
}
