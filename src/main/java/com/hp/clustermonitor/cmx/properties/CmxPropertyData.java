/*
 * Root of the stored property tree for one CMX: polling data with its date, a global threshold
 * default with its date, and a table of CmxClusterData keyed by cluster name. Writes and reads
 * take a cluster name and pass the node name down, so a setting resolves from the node, then the
 * cluster default, then the global default here. The name "All" at a level means that level's
 * default, and writing it discards every more specific entry below it.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.applet.properties.PollingData;
import com.hp.clustermonitor.applet.properties.ThresholdData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

public class CmxPropertyData implements Serializable
{
    private CmxThresholds cmxDefault;
    private GregorianCalendar defaultDate;
    private Hashtable clusterlist;
    public static final String ALL = "All";
    private PollingData pollData;
    private GregorianCalendar pollDate;


    public CmxPropertyData (
                CmxThresholds cmxDefault, 
                PollingData pollData,
                GregorianCalendar defaultDate) 
    {
            this.cmxDefault = cmxDefault;
            this.defaultDate = defaultDate;
            this.pollData = pollData;
            // The poll date starts as the same calendar object as the default date.
            pollDate = defaultDate;
            
            clusterlist = new Hashtable ();
        }

        public void setCmxDefault(
                CmxThresholds cmxDefault, GregorianCalendar defaultDate) 
        {
            this.cmxDefault = cmxDefault;
            this.defaultDate = defaultDate;
        }

        public void setPollData(PollingData data, GregorianCalendar date)
        {
            pollData = data;
            pollDate = date;
            
        }

        public PollingData getPollData()
        {
            return pollData;
        }
        
        public GregorianCalendar getPollDate()
        {
            return pollDate;
        }


        public void setResThresholds(
                String clusterName,
                String nodeName,
                Vector thresholds,
                GregorianCalendar date) 
        {
            if (thresholds == null)
                throw new InvalidParameterException("thresholds is null");
            if (date == null)
                throw new InvalidParameterException("date is null");
            if (clusterName == null)
                throw new InvalidParameterException("clusterName is null");
            // Unlike the cluster level, an empty thresholds vector here makes firstElement throw
            // NoSuchElementException to the caller before anything is changed.
            if (clusterName.equals(ALL)) {
                cmxDefault =
                    ((ThresholdData)
                        thresholds.firstElement()).getCmxThresholds();
                defaultDate = date;
                clusterlist.clear();
                return;
            }
            // A cluster entry is created on the first write for that name and stays until a write
            // with cluster "All" clears the table.
            CmxClusterData cluster = (CmxClusterData)clusterlist.get(clusterName);
            if (cluster == null) {
                cluster = new CmxClusterData();
                try 
				{
					clusterlist.put(clusterName, cluster);
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
            }
            cluster.setResThresholds(nodeName, thresholds, date);
	}

        public ThresholdData getThresholdsFor(
                String clusterName,
                String nodeName,
                String resName)
        {
            if (clusterName == null)
                throw new InvalidParameterException("clusterName is null");
            // The global default is wrapped even when cmxDefault is null, where the cluster level
            // returns null instead.
            if (clusterName.equals(ALL))
                return new ThresholdData(ALL, cmxDefault);
            CmxClusterData cluster =
                (CmxClusterData)clusterlist.get(clusterName);
            if (cluster == null)
                return new ThresholdData(resName, cmxDefault);
            // A null from the cluster means neither a node entry nor a cluster default was found.
            // Example: cluster "c1" with default D1 and no entry for "n2" gives D1; without D1 it
            // falls to cmxDefault.
            ThresholdData temp = cluster.getThresholdsFor(nodeName, resName);
            if (temp == null)
                return new ThresholdData(resName, cmxDefault);
            else
                return temp;
        }

        public CmxNodeData getThresholdsFor(String clusterName, String nodeName) 
        {
            if (clusterName == null)
                throw new InvalidParameterException("clusterName is null");
            CmxClusterData cluster =
                (CmxClusterData)clusterlist.get(clusterName);
            if (cluster == null)
                return null;
            else
                return cluster.getThresholdsFor(nodeName);
        }

    /**
     * An unknown cluster, or one with no default of its own, gets the global default.
     */
    public CmxThresholds getDefaultsFor(String clusterName)
    {
                if (clusterName == null)
    				throw new InvalidParameterException ("clusterName is null");
                CmxClusterData cluster =
                (CmxClusterData)clusterlist.get (clusterName);
                    if (cluster == null)
                        return cmxDefault;
    				else
    				{
    				CmxThresholds defaults = cluster.getDefaults ();
    				if (defaults == null)
    				return cmxDefault;
    				else
    				return defaults;
    			     }
    	    }

        public GregorianCalendar getDate
                (String clusterName, String nodeName) 
        {
            if (clusterName == null)
                throw new InvalidParameterException("clusterName is null");
            if (clusterName.equals(ALL))
                return defaultDate;
            CmxClusterData cluster =
                (CmxClusterData)clusterlist.get(clusterName);
            // A known cluster answers with its node's date or its own default date, which is the
            // cluster entry's creation time until "All" is written for it.
            if (cluster == null)
                return defaultDate;
            else
                return cluster.getDate(nodeName);

        }
 

}
