/*
 * Holds one list entry identified by cluster, node and CMX names, plus an integer status and the
 * item text that the list renderer displays. An element can be built from explicit names, from a
 * CmxResponse, from a RedwoodUITreeItem or as a copy of another element; the last three take the
 * status from their source. Equality compares the three names trimmed and case-insensitively, and
 * toString builds a localized line from a resource bundle pattern filled with the names and
 * status.
 */
package com.hp.clustermonitor.applet.dataviewer.nodedata;

import com.hp.clustermonitor.applet.monitor.RedwoodUITreeItem;
import com.hp.clustermonitor.cmx.CmxResponse;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Redwood-MX project
 * CMXListElement
 * Define an element in the CMXList
 */
public class CMXListElement implements Serializable {
    
    private String clusterName;
    private String nodeName;
    private String cmxName;
    private String itemText;
    private int status;
    /**
     * The formatter and argument array belong to the element and are reused by each toString call
     * instead of being allocated per call.
     */
    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = {null, null, null, null};
    Date current = new Date();
    
    /** Specify the locale whose rules will be used to format the element text */
    Locale currentLocale = Locale.getDefault();
    /**
     * Loaded when the element is constructed; getBundle throws MissingResourceException if the
     * NodeFormLabels bundle cannot be found, so construction would fail.
     */
    ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.dataviewer.nodedata.NodeFormLabels", currentLocale);
    
    
    
    public CMXListElement() {
    	clusterName = "";
        nodeName = "";
        cmxName = "";
        status = 1;
        itemText = "";
    }
    
    /**
     * Constructs of the CMXListElement
     * @param clusName
     * @param nName
     * @param cmxname
     * @param st
     */
    public CMXListElement(String clusName, String nName, String cmxname, int st) {
    	// Every argument must be non-null because each is trimmed; the item text starts as the
    	// trimmed CMX name, e.g. "  db1 " gives "db1".
    	clusterName = clusName.trim();
        nodeName = nName.trim();
        cmxName = cmxname.trim();
        status = st;
        
        itemText = cmxName.trim();
    }
    
    public CMXListElement(CmxResponse resp) {
        clusterName = null;
        cmxName = null;
        nodeName = null;
        // Names missing from the response stay null rather than becoming empty strings; equals
        // treats two null names as matching.
        if (resp.getClusterName() != null) clusterName = resp.getClusterName().trim();
        if (resp.getCmxName() != null) cmxName = resp.getCmxName().trim();
        if (resp.getNodeName() != null) nodeName = resp.getNodeName().trim();
        
        
        status = resp.getStatus();
        if (cmxName != null) {
            itemText = cmxName.trim();
        } else {
            // With no CMX name the item text is a single space, not an empty string.
            itemText = " ";
        }
        
    }
    
    public CMXListElement(RedwoodUITreeItem treeItem) {
    	clusterName = null;
        cmxName = null;
        nodeName = null;
        // Same null handling as the CmxResponse constructor: absent names stay null and are
        // trimmed only when present.
        if (treeItem.getClusterName() != null) clusterName = treeItem.getClusterName().trim();
        if (treeItem.getCmxName() != null) cmxName = treeItem.getCmxName().trim();
        if (treeItem.getnodeName() != null) nodeName = treeItem.getnodeName().trim();
        
        
        status = treeItem.getStatus();
        if (cmxName != null) {
            itemText = cmxName.trim();
        } else {
            itemText = " ";
        }
    	
    }
    
    
    /**
     * The source's three names and item text must all be non-null, since each is trimmed here.
     */
    public CMXListElement(CMXListElement elm) {
        clusterName = elm.getClusterName().trim();
        nodeName = elm.getNodeName().trim();
        cmxName = elm.getCmxName().trim();
        status = elm.getStatus();
        itemText = elm.getItemText().trim();
    }
    
    
    /*
     *  Two CMX list elements are equal when cluster, node and CMX names match, ignoring case
     */
    public boolean equals(Object elt) {
        if (elt == null) return false;
        if ( !(elt instanceof CMXListElement) ) return false;
        
        CMXListElement temp = (CMXListElement) elt;
        // Only the three names are compared; status and item text are ignored, so two elements
        // with equal names but different statuses are equal.
        if (areStringsEqual(clusterName, temp.clusterName)
        && areStringsEqual(nodeName, temp.nodeName)
        && areStringsEqual(cmxName, temp.cmxName)) {
            return true;
        } else {
            return false;
        }
    }
    
    private boolean areStringsEqual(String str1, String str2) {
        boolean b;
        // Trimming before comparing makes " Node1" and "node1 " equal, while a null matches only
        // another null.
        if (str1 != null) str1 = str1.trim();
        if (str2 != null) str2 = str2.trim();
        if (str1 == null) {
            if (str2 == null) {
                b = true;
            } else {
                b = false;
            }
        } else {
            if (str2 == null) {
                b = false;
            } else {
                b = str1.equalsIgnoreCase(str2);
            }
        }
        return b;
    }
    
    public String toString() {
        messageArguments[0] = clusterName;
        messageArguments[1] = nodeName;
        messageArguments[2] = cmxName;
        messageArguments[3] = Integer.toString(status);
        
        // The pattern is read from key templateCLE and applied on every call; status is passed as
        // a string, so MessageFormat does not apply locale number formatting to it.
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("templateCLE"));
        String str = formatter.format(messageArguments);
       
        return str;
    }
    
    
    public String getClusterName() {
        return clusterName;
    }
    public void setClusterName(String text) {
        // The name setters trim their argument, so a null throws NullPointerException.
        clusterName = text.trim();
    }
    
    public String getNodeName() {
        return nodeName;
    }
    public void setNodeName(String text) {
        nodeName = text.trim();
    }
    
    
    public String getCmxName() {
        return cmxName;
    }
    
    public void setCmxName(String text) {
        // Changing the CMX name leaves itemText as it was, so the displayed text changes only
        // through setItemText.
        cmxName = text.trim();
    }
    
    /*
     * Get the status
     */
    public int getStatus() {
        return status;
    }
  
    public void setStatus(int st) {
        status = st;
  
    }
	/*
	 * Get the item text
	 */
    public String getItemText() {
        return itemText;
    }
  
    public void setItemText(String text) {
        itemText = text.trim();
    }
}
