package com.hp.clustermonitor.cmx.diskcmx;

import com.hp.clustermonitor.applet.properties.PollingData;
import com.hp.clustermonitor.applet.properties.ThresholdData;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.properties.CmxProperties;
import com.hp.clustermonitor.cmx.properties.CmxPropertiesInterface;
import com.hp.clustermonitor.cmx.properties.CmxThresholds;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class defines, retrieves, and stores the threshold properties for the
 * CmDiskCmx, together with its default polling data.
 * @see com.hp.clustermonitor.cmx.properties.CmxThresholds
 */
public class DiskCmxProperties extends CmxProperties
implements CmxPropertiesInterface {

	// -----------------------------------------------------------------------------
	//
	// Class variables
	//

	// Default thresholds consist of the 4 values in the threshold object in this
	// order: Low warning threshold, low major, high warning, high major.
	private static CmxThresholds defaultThresholds = new CmxThresholds("69","84","85","100");

	/**
	 * Polling defaults are passed as strings; what "5" and "0" mean is decided by PollingData.
	 */
	private static PollingData defaultPollData = new PollingData("5","0");

	/**
	 * Creates the properties for the given cmx with the default thresholds
	 * and polling data.
	 * @param cmx gets the ClusterCmx that is setting the thresholds.
	 */
	public DiskCmxProperties(ClusterCmx cmx) {
		// The defaults are static and shared, so every instance starts from the same threshold and
		// polling objects.
		super( cmx, defaultThresholds, defaultPollData );
	}
	
	// ------------------------------------------------------------------

	/**
	 * This method returns a NodeThresholds object based on the specified cluster and node name.
	 * @return NodeThresholds
	 * @param clusterName the name of the cluster where the threshold must be set
	 * @param nodeName the name of the node where the the threshold must be set
	 */
	public Object getProperties(String clusterName, String nodeName) {
		// A new NodeThresholds is built on every call over the shared data, so callers never get
		// back the same instance.
		NodeThresholds thresholds  = new NodeThresholds(data, clusterName, nodeName);
		return thresholds;		
	}
	
	// ------------------------------------------------------------------

	/**
	 * Returns a vector with the ThresholdData of every drive of the node,
	 * or null if no disk data could be obtained.
	 * @return Vector
	 * @param clusterName the name of the cluster where the threshold must be set.
	 * @param nodeName the name of the node where the threshold must be set.
	 * @param nodeIp the IP address of the node.
	 */
	public Vector fillThresholds(String clusterName, String nodeName,
			String  nodeIp) {
				
		// The cast assumes this cmx's extractNumDevices returns a DiskData; any other type throws
		// ClassCastException here.
		DiskData diskObj = (DiskData)cmx.extractNumDevices(nodeName, nodeIp);

		// Null means no disk data came back at all, which callers see as null rather than as an
		// empty vector.
		if ( diskObj == null ) {
			return null;
		}
		
		// An SNMP error is only logged; the drives already in the table are still processed below.
		if ( diskObj.getError() != 0 ) {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
							0,
							"DiskCmxProperties.fillThraesholds: **FATAL** " +
							":SNMP errror in extractNumdevices");
		}
		
		// With zero disks this is only logged, and the method goes on to return an empty vector,
		// not null.
		if ( diskObj.getNumberofDisks() == 0 ) {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"),
							0,
							"DiskCmxProperties.fillThraesholds: **FATAL** " +
							":no disk info returned by extractNumdevices");
		}	 
		
		Vector thresholds = new Vector();
		Enumeration e = diskObj.getDiskElements();

		// Drives come out in Hashtable order, not by index, so the vector order is not stable
		// between runs.
		while (e.hasMoreElements()) {
			try {
				DiskElem diskElem = (DiskElem) e.nextElement();
				String resName = diskElem.getDriveLetter();
				ThresholdData temp =
				data.getThresholdsFor(clusterName, nodeName, resName);
				// One entry per drive, keyed on the drive letter; two drives with the same letter
				// each add their own entry.
				thresholds.addElement(temp);
			} catch (NoSuchElementException ex) {
				// A failed element is logged and skipped, so the vector can be shorter than the
				// disk count.
				ex.printStackTrace();
			}
		}		
		
		return thresholds;
	}
	

	// ------------------------------------------------------------------
}
