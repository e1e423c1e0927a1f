/*
 * Holds, without setters, one node's latest CPU reply: CPU data, internal status, thresholds,
 * problem text and a filled flag. AggrCpuDV seeds each node with the no-argument placeholder and
 * replaces it with the four-argument form on every reply.
 */
package com.hp.clustermonitor.applet.cmx.cpu;

import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.cpucmx.CpuData;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class AggrCpuNodeData {

    private CpuData cpuData;
    private InternalStatus resourceStatus;
    private NodeThresholds  nThresholds;
    private String problemString;
    /**
     * False only for the placeholder, whose other fields stay null; the frame skips nodes where it
     * is false.
     */
    private boolean filled;

  // used for formatting MessageLabel..
  MessageFormat formatter = new MessageFormat("");
  Object[] messageArguments = { null, null };
  Date current = new Date();
  Locale currentLocale = Locale.getDefault();
  ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.cmx.cpu.AggrCpuLabels",currentLocale);

  /**
   * Stores the given references as they are and marks the entry filled, even when cpuData is null.
   */
  public AggrCpuNodeData(CpuData cpuData, InternalStatus resourceStatus, NodeThresholds nThresholds,
                       String problemString   ) {
    this.cpuData = cpuData;
    this.resourceStatus = resourceStatus;
	this.nThresholds = nThresholds;
	this.problemString = problemString;
	filled = true;
	
  }
  public AggrCpuNodeData() {
	filled = false;
  }
  
  public CpuData getCpuData() {
    return cpuData;
  }

  public InternalStatus getResourceStatus() {
    return resourceStatus;
  }

  public NodeThresholds getThresholds() {
	return nThresholds;
  }
  public String getProbString() {
	return problemString;
  }
  public boolean isFilled() {
	return filled;
  }

  /**
   * Formats "templateACND" with cpuData at index 0, which is null for a placeholder; it shares
   * this object's formatter state.
   */
  public String toString() {
		messageArguments[0] = cpuData;
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("templateACND"));
    	String result = formatter.format(messageArguments);
    return result;
  }
}
