/*
 * Serializable snapshot of one monitored object's state: identity names, a status code, tooltip
 * text or a tooltip format with parameters and resource bundle name, problem vectors and event
 * descriptions. Calendars passed in are stored as Date and rebuilt as a fresh GregorianCalendar on
 * each read. Only the two long constructors set both dates.
 */
package com.hp.clustermonitor.cmx;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CmxResponse implements Serializable {
    
    /**
     * Null until a long constructor or setLastStatusChanged sets it; getLastStatusChanged needs it
     * non-null.
     */
    private Date lastStatusChanged = null;
    private String cmxName;    // The name of the cmx object
    private String scopeId;    
    private String clusterName;
    private String nodeName;
    private String userName;
    private int status;            
    private String toolTipText;        // ToolTipText
    private Vector problemSnapShot;   /*Consists of both the problemlist and the newproblems*/
    private Vector newProblems;       /*the newly generated problems, this vector is not used
				      in the CmxNodeRes object *****/
    private Date dateStamp;

    /**
     * The 11-argument constructor leaves this and resourceBundleName null, but gives the two
     * vectors empty instances.
     */
    private String formatOfToolTipText = null;
    private Vector listOfParametersForToolTip = null;
    private String resourceBundleName = null;
    
    // List containing description for each event which can be triggered to request
    // for the view specific message from CM widget
    private Vector listOfEventDesc = null;
    
    /**
     * Sets only the status, so both dates stay null and getDate or getLastStatusChanged would
     * throw NullPointerException.
     */
    public CmxResponse(int status) {
	this.status = status;
    }

    public CmxResponse() { }

    /**
     * Both calendars are read at once, so neither may be null; the vectors are kept by reference,
     * not copied.
     */
    public CmxResponse(String cmxName, String scopeId, String clusterName, 
		       String nodeName, String userName, int status, 
		       String toolTipText, Vector problemSnapShot, Vector newProblems, GregorianCalendar stamp, 
                       GregorianCalendar lastStatusChanged) 
    {
	  
	this.cmxName = cmxName;
	this.scopeId = scopeId;
	this.clusterName = clusterName;
	this.nodeName = nodeName;
	this.userName = userName;
	this.status = status;
	this.toolTipText = toolTipText; 
	this.problemSnapShot = problemSnapShot; 
	this.newProblems = newProblems; 
	this.dateStamp = stamp.getTime();
	// Empty vectors let getListOfParametersForToolTip and getListOfEventDesc return a list instead
	// of null.
	this.listOfParametersForToolTip = new Vector();
	this.listOfEventDesc = new Vector();
        this.lastStatusChanged = lastStatusChanged.getTime();
    }

    /**
     * All extra arguments are stored as passed, so a null vector here stays null.
     */
    public CmxResponse(String cmxName, String scopeId, String clusterName, 
		       String nodeName, String userName, int status, 
		       String toolTipText, Vector problemSnapShot,Vector newProblems, GregorianCalendar stamp, 
		       GregorianCalendar lastStatusChanged, String formatStringForToolTip, Vector listOfParametersForTooltip, String resourceBundleName, Vector listOfEvents) 
    {
	this.cmxName = cmxName;
	this.scopeId = scopeId;
	this.clusterName = clusterName;
	this.nodeName = nodeName;
	this.userName = userName;
	this.status = status;
	this.toolTipText = toolTipText; 
	this.problemSnapShot = problemSnapShot; 
	this.newProblems = newProblems; 
	this.dateStamp = stamp.getTime();  
	this.lastStatusChanged = lastStatusChanged.getTime();  
	this.formatOfToolTipText = formatStringForToolTip; 
	this.listOfParametersForToolTip = listOfParametersForTooltip; 
	this.resourceBundleName = resourceBundleName;
	this.listOfEventDesc = listOfEvents;
    }

    public String toString() {
	String str = "cmxName = " + cmxName
		   + " scopeId = " + scopeId
		   + " clusterName = " + clusterName
		   + " nodeName = " + nodeName
		   + " userName = " + userName
		   + " status = " + status 
		   + " toolTipText = " + toolTipText;
	
	// Each vector's text follows the tooltip text with no separator, and only when that vector is
	// non-null.
	if (problemSnapShot != null) str += problemSnapShot.toString();
	if (newProblems != null) str += newProblems.toString();

	return str;
    }
    
    public GregorianCalendar getDate() {
	// A new calendar in the default time zone each call, so changing it never alters the stored
	// stamp.
	GregorianCalendar gc = new GregorianCalendar();
	gc.setTime(dateStamp);
	return gc;
    }

    public String getCmxName() { return cmxName; }
    public String getScopeId() { return scopeId; }
    public String getClusterName() { return clusterName;}
    public String getNodeName() { return nodeName; }
    public String getUserName() { return userName; }
    public int getStatus() { return status; } 
    public String getToolTipText() { return toolTipText; } 
    public String getFormatStringForToolTip() { return formatOfToolTipText; }
    public Vector getListOfParametersForToolTip() { return listOfParametersForToolTip; }
    public Vector getListOfEventDesc() { return listOfEventDesc; }
    public String getResourceBundleName() { return resourceBundleName; }
    public Vector getProblemSnapShotVec() {return problemSnapShot;}        
    public Vector getNewProblemsVec() { return newProblems; }        
    /**
     * Stores the calendar's current instant, so later changes to d are not seen.
     */
    public void setLastStatusChanged(GregorianCalendar d) {lastStatusChanged = d.getTime();}
    public GregorianCalendar getLastStatusChanged() {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(lastStatusChanged);
        return gc; 
    }
    
    /**
     * Returns the stored Date itself, so changes to it alter this response.
     */
    public Date getLastStatusChangedRaw() { return lastStatusChanged; }
}
