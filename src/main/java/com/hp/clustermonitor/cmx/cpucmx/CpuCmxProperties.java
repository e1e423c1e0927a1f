/*
 * Supplies the CPU component's default thresholds and polling data and reads per-node threshold
 * settings. The constructor hands the default threshold and polling objects to CmxProperties.
 * getProperties wraps the stored data in the NodeThresholds type that CpuCmx.getStatus casts its
 * thresholds argument to. fillThresholds polls the node through the owning component and returns
 * one ThresholdData per CPU index it finds.
 */
package com.hp.clustermonitor.cmx.cpucmx;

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
 * 
 * Extends the CmXProperties class in order to set up the Properties data class
 * for the CpuCmx
 * 
 */

public class CpuCmxProperties extends CmxProperties implements CmxPropertiesInterface {

    /**
     * Shared by every instance as the starting values passed to CmxProperties.
     */
    private static CmxThresholds defaultThresholds = new CmxThresholds("69",
            "84",
            "85",
            "100");

    private static PollingData defaultPollData = new PollingData("5",
            "0");

    public CpuCmxProperties(ClusterCmx cmx)
    {
        super(cmx, CpuCmxProperties.defaultThresholds, CpuCmxProperties.defaultPollData);
    }

    /**
     * Grab the threshold properties for the given node.
     */
    public Object getProperties(String clusterName, String nodeName)
    {
        // A new NodeThresholds is built from super.data on each call, scoped to the given cluster
        // and node.
        NodeThresholds thresholds = new NodeThresholds(super.data, clusterName, nodeName);
        return thresholds;
    }

    /**
     * Loops through the CPUs of the node and collects the threshold data for
     * each of them, used to fill the table in the properties panel.
     */

    public Vector fillThresholds(String clusterName, String nodeName, String nodeIp)
    {
        // Returns null when the component returns no object. An error code or zero CPUs is only
        // logged, and the loop below still runs on whatever CPUs are present.
        CpuData cpuObj = (CpuData) cmx.extractNumDevices(nodeName, nodeIp);
        if (cpuObj == null) return null;

        if (cpuObj.getError() != 0)
        {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 0,
                    "CpuCmxProperties.fillThraesholds: **FATAL** :SNMP errror in extractNumdevices");
        }
        if (cpuObj.getNumberofCpus() == 0)
        {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 0,
                    "CpuCmxProperties.fillThraesholds: **FATAL** :no cpu info returned by extractNumdevices");
        }

        Vector thresholds = new Vector();

        Enumeration e = cpuObj.getCpuElements();
        while (e.hasMoreElements())
        {
            try
            {
                CpuElem cpuElem = (CpuElem) e.nextElement();
                // The decimal index string is the same key CpuCmx uses for getCritical and
                // getWarning, so this row lines up with the values used in grading.
                String resName = String.valueOf(cpuElem.getCpuIndex());
                ThresholdData temp = super.data.getThresholdsFor(clusterName, nodeName, resName);
                thresholds.addElement(temp);
            }
            catch (NoSuchElementException ex)
            {
                ex.printStackTrace();
            }

        }
        return thresholds;
    }
}
