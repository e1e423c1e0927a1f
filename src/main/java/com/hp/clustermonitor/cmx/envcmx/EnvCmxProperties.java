package com.hp.clustermonitor.cmx.envcmx;

import com.hp.clustermonitor.applet.properties.PollingData;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.properties.CmxProperties;
import com.hp.clustermonitor.cmx.properties.CmxPropertiesInterface;

import java.util.Vector;

/**
 * This class defines the properties for the Environment CMX. It has no
 * thresholds, only default polling data.
 * @see com.hp.clustermonitor.cmx.envcmx.EnvData
 */
public class EnvCmxProperties extends CmxProperties
implements CmxPropertiesInterface {

	// -----------------------------------------------------------------------------
	//
	// Class variables
	//

	private static PollingData defaultPollData = new PollingData("5","0");

	/**
	 * This method is the Constructor that will call the CMX Properties method
	 * without thresholds and with the default polling data.
	 * @param cmx gets the ClusterCmx that is setting the properties.
	 */
	public EnvCmxProperties(ClusterCmx cmx) {
		// Null thresholds is the only difference from the disk properties; the polling defaults
		// are the same.
		super( cmx, null, defaultPollData );
	}
	
	// ------------------------------------------------------------------

	/**
	 * The Environment CMX has no node properties.
	 * @return always null.
	 * @param clusterName the name of the cluster
	 * @param nodeName the name of the node
	 */
	public Object getProperties(String clusterName, String nodeName) {
		// Callers must handle null, as there are no node properties.
		return null;
	}
	
	// ------------------------------------------------------------------

	/**
	 * The Environment CMX has no thresholds.
	 * @return always null.
	 * @param clusterName the name of the cluster
	 * @param nodeName the name of the node
	 * @param nodeIp the IP address of the node
	 */
	public Vector fillThresholds(String clusterName, String nodeName,
			String nodeIp) {
		// Null here means no thresholds exist, not that data collection failed.
		return null;
	}
	

	// ------------------------------------------------------------------
}
