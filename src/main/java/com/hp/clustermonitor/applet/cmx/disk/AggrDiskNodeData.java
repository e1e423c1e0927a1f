/*
 * Bundles one node's disk data with its internal status, node-wide thresholds and problem text,
 * plus a flag telling whether those four values were supplied. Its string form is built from a
 * localized message pattern.
 */
package com.hp.clustermonitor.applet.cmx.disk;

import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.diskcmx.DiskData;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds the disk info for one node.
 * 
 */

public class AggrDiskNodeData {
	// disk data of the node
	private DiskData diskData;
	
	// internal numeric status of resource;
	private InternalStatus  resourceStatus;
	
	// indicates thresholds per entire node (not resource specific thresholds);
	private NodeThresholds nThresholds;
	
	// problem description text
	private String problemString;
	
	/**
	 * True only after the four-argument constructor; the no-argument constructor leaves all four
	 * data fields null, so callers should check isFilled before using the getters.
	 */
	private boolean filled;
	// for string conversion
	  MessageFormat formatter = new MessageFormat("");
	  Object[] messageArguments = {null, null};
	  Date current = new Date();
	  Locale currentLocale = Locale.getDefault();
	  /**
	   * Field initializers run for both constructors, so each instance loads this bundle when it
	   * is built, and a missing bundle makes construction fail.
	   */
	  ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.cmx.disk.AggrDiskLabels",currentLocale); 
	              
	
	public AggrDiskNodeData(DiskData diskData, InternalStatus resourceStatus,
							NodeThresholds nThresholds, 
							String problemString)
        {
            this.diskData = diskData;
            this.resourceStatus = resourceStatus;
            this.nThresholds = nThresholds;
            this.problemString = problemString;
            filled = true;	
        }
               


	public AggrDiskNodeData()
	{
		filled = false;
	}
	
	public DiskData getDiskData() {
		return this.diskData;
	}
	
	public InternalStatus getResourceStatus() {
		return this.resourceStatus;
	}
	
	public NodeThresholds getThresholds() {
		return this.nThresholds;
	}
	public String getProbString() {
		return this.problemString;
	}
	public boolean isFilled() {
		return filled;
	}

    
   public String toString() {
        // Only slot 0 is set; slot 1 stays null, so a pattern that used {1} would print "null".
        // The pattern is applied again on each call before formatting.
        messageArguments[0] = this.diskData;
        formatter.setLocale(currentLocale);
        formatter.applyPattern (formLabels.getString("templateADND"));
        String result = formatter.format (messageArguments);
        return result;
      }
    
} // end of AggrDiskNodeData
