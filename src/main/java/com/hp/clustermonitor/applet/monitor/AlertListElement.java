/*
 * Holds one alert row for the monitor's alert list: the cmx module, cluster and node it concerns,
 * its numeric status, timestamps, a visited flag and the display text built from a localized
 * label. Elements are made from a CmxResponse, matched to each other by equals on the three names,
 * and ordered by isStatusMoreCritical and higherInList, which treat any status outside NORMAL,
 * MINOR, MAJOR and CRITICAL as UNKNOWN. toString and itemText supply the text shown to the user,
 * and getAlertBoxText condenses the first new problem into one line.
 */
package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.cmx.CmxResponse;
import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.text.MessageFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* It represents an alert element in an alert list.  It also has all necessary methods for
* data comparison and operation supporting as well
* 
*/
public class AlertListElement implements Cloneable
{
    private String cmxName;  // cmx module name, also used as a resource key for the item text
    private String clusterName;  
    private String nodeName;
    private String toolTipText;
    private int status;
    private GregorianCalendar dateStamp;
    private boolean visited;
    private String itemText;
    private Vector ProblemShot;  //active problem snapshot vector
    private Vector newProblems;  //new problem vector	
    
    /**
     * Formatting state belongs to each instance: every toString call writes into messageArguments
     * and reapplies the pattern on formatter, so toString calls on one element share these
     * objects. The bundle is loaded with the default locale captured when the element is created.
     */
    Locale currentLocale = Locale.getDefault();
    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = { null, null, null, null, null }; 
    ResourceBundle formLabels = ResourceBundle.getBundle( "com.hp.clustermonitor.applet.monitor.MonitorText", currentLocale);
    /**
     * Time the status last changed, taken from the response; the processor compares it to decide
     * whether a visited mark still applies, and it stays null for elements made by the
     * six-argument constructor.
     */
    private GregorianCalendar dateLastChanged;  
	/**
	 * Constructor that takes various individual data
	 * @param cmxName
	 * @param clusterName
	 * @param nodeName
	 * @param toolTipText
	 * @param status
	 * @param dateStamp
	 */
	public AlertListElement(String cmxName,
			                String clusterName,
			                String nodeName,
			                String toolTipText,
			                int status,
                            GregorianCalendar dateStamp
                              )
	{
		
		this.cmxName = cmxName;
		this.clusterName = clusterName;
		this.nodeName = nodeName;
		this.toolTipText = toolTipText;
		this.status = status;		
		this.dateStamp = dateStamp;		
		visited = false;
				
		// itemText is built only for a non-empty cmx name and otherwise stays null; getString
		// throws MissingResourceException when the name is not a bundle key. If the bundle maps
		// the cmx name to Disk, cluster c1 and node n2 give "Disk- c1: n2".
		if (cmxName != null && cmxName.toString().equals("") != true)
		{			
			itemText = formLabels.getString(cmxName.toString()) + "- " + clusterName ;  
			if(nodeName != null)
			   itemText += ": " + nodeName ;			   
		}		
	}
	
	/**
	 * Constructor that takes CmxResponse
	 * @param resp
	 */
	public AlertListElement(CmxResponse resp)
	{
		this.cmxName = resp.getCmxName();
		this.clusterName = resp.getClusterName();
		this.nodeName = resp.getNodeName();
		this.toolTipText = resp.getToolTipText();
		this.status = resp.getStatus();		
		this.dateStamp = resp.getDate();		
		visited = false;
		dateLastChanged = resp.getLastStatusChanged();
				
		if (cmxName != null && cmxName.toString().equals("") != true)
		{			
			itemText = formLabels.getString(cmxName.toString()) + "- " + clusterName ;  
			if(nodeName != null)
			   itemText += ": " + nodeName ;			   
		}	
		this.ProblemShot = resp.getProblemSnapShotVec();
		this.newProblems = resp.getNewProblemsVec();
	}
	
	/**
	 * Copy constructor; the problem vectors are not copied
	 * @param elm  -original
	 */
	public AlertListElement(  AlertListElement elm)
	{
		this.cmxName = elm.cmxName;
		this.clusterName = elm.clusterName;
		this.nodeName = elm.nodeName;
		this.toolTipText = elm.toolTipText;
		this.status = elm.status;		
		this.dateStamp = elm.dateStamp;  
		this.itemText = elm.itemText;
		this.visited = elm.visited;
		this.dateLastChanged = elm.dateLastChanged;
	}
	
	/**
	 * Cloneable is implemented, so super.clone succeeds; the copy is shallow and shares the
	 * vectors, calendars, formatter and argument array with the original.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
		  o = super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
	
	/**
	 * Two elements are equal when cluster, node and cmx names match after trimming and ignoring
	 * case; status, dates and visited are not compared, so a newer response for the same device
	 * equals the listed element it replaces.
	 */
	public boolean equals(Object elt)
	{
		if( elt == null)
			return false;
		if((elt instanceof AlertListElement) == false)
			return false;
		
		AlertListElement temp = (AlertListElement)elt;
		if(areStringsEqual(clusterName, temp.clusterName)&&
		   areStringsEqual(nodeName, temp.nodeName)&&
		   areStringsEqual(cmxName, temp.cmxName)
		  )
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * Compare two Strings, taking out null possibilities 
	 * @param str1
	 * @param str2
	 * @return  
	 */
	private boolean areStringsEqual(String str1, String str2)
	{
		
		// Two nulls are equal; a null against a non-null string is not.
		if(str1 == null)
			if(str2 == null)
		       return true;
		      else
		      {
		    	  return false;
		      }
	    
		if(str2 == null)
			return false;
		
	    str1 = str1.trim();
	    str2 = str2.trim();

		return (str1.equalsIgnoreCase(str2));
		      

	}
	
	
	/**
	 * Format data values using the templateElement pattern
	 */
	public String toString()
	{
		// Status is passed as a string so the pattern receives it without number formatting; the
		// pattern comes from the bundle key templateElement and may refer to arguments 0 to 4.
		messageArguments[ 0 ] = Integer.toString( this.status );
		messageArguments[ 1 ] = this.toolTipText;
		messageArguments[ 2 ] = this.cmxName;
		messageArguments[ 3 ] = this.clusterName;
		messageArguments[ 4 ] = this.nodeName;
		formatter.setLocale( currentLocale );
		formatter.applyPattern( formLabels.getString( "templateElement" ) );
		String str = formatter.format(messageArguments);	    
		return str;
	}
	
	public String getClusterName()
	{
		return clusterName;
	}
    
	public String getNodeName()
	{
		return nodeName;
	}
	public String getCmxName()
	{
		return cmxName;
	}
	public String getToolTipText()
	{
		return toolTipText;
	}
	
	/**
	 * Get the first new problem's text joined into a single line
	 */
	public String getAlertBoxText()
	{
		// Returns null when there are no new problems; otherwise the first entry's lines are
		// joined with single spaces, leaving a trailing space, and empty lines vanish because
		// StringTokenizer skips empty tokens, so "Disk full\non n1" becomes "Disk full on n1 ".
		if(newProblems.size() == 0)
			return null;
		String text = (String)newProblems.elementAt(0);
		String str = "";
		StringTokenizer sToken = new StringTokenizer(text, "\n");
		while(sToken.hasMoreTokens())
		{
			str += sToken.nextToken() + " ";
		}
		return str;
	}

	public int getStatus()
	{
		return status;
	}
    
	public GregorianCalendar getDate()
	{
		return dateStamp;
	}
	
	public GregorianCalendar getDateLastChanged()
	{
		return dateLastChanged;
	}
	public String getItemText()
	{
		return itemText;
	}
	
	public void setItemText(String text)
	{
		itemText = text;
	}
	
	
	public  boolean isVisited()
	{
		return visited;
	}
    
	public void setVisited( boolean b)
	{
		visited = b;
	}
	
	/**
	 * Unrecognized statuses are first mapped to UNKNOWN. A NORMAL element is never more critical
	 * and equal statuses give false; UNKNOWN outranks NORMAL explicitly, and every other pair is
	 * decided by the larger numeric value, so the result rests on the values DeviceStatusType
	 * assigns.
	 */
	public final boolean isStatusMoreCritical(AlertListElement temp)
	{
		int statusThis = status;
		int statusTemp = temp.getStatus();
		
		if(statusThis != DeviceStatusType.NORMAL.getStatusNumValue() &&
				statusThis != DeviceStatusType.MINOR.getStatusNumValue() &&
				statusThis != DeviceStatusType.MAJOR.getStatusNumValue() &&
				statusThis != DeviceStatusType.CRITICAL.getStatusNumValue())
			statusThis = DeviceStatusType.UNKNOWN.getStatusNumValue();
		
		if(statusTemp != DeviceStatusType.NORMAL.getStatusNumValue() &&
				statusTemp != DeviceStatusType.MINOR.getStatusNumValue() &&
				statusTemp != DeviceStatusType.MAJOR.getStatusNumValue() &&
				statusTemp != DeviceStatusType.CRITICAL.getStatusNumValue())
			statusTemp = DeviceStatusType.UNKNOWN.getStatusNumValue();
		
		if(statusThis == DeviceStatusType.NORMAL.getStatusNumValue())
		    return false;
		
		
		if(statusThis == statusTemp)
			return false;
		
		if(statusThis == DeviceStatusType.UNKNOWN.getStatusNumValue() && statusTemp == DeviceStatusType.NORMAL.getStatusNumValue())
		    return true;
		
		if(statusThis > statusTemp)
		    return true;
		
		else return false;
	 
	}
	
	// true if equal
	public final boolean statusSameCritical(AlertListElement ele)
	{
		// Compares raw status values, without the UNKNOWN mapping used by isStatusMoreCritical, so
		// two different unrecognized statuses do not count as the same here.
		if(this.status == ele.getStatus())
		   return true;
		else
		   return false;
	}
	
	
	/**
	 * Decides list order: a NORMAL element is never placed higher, equal statuses (after mapping
	 * unrecognized ones to UNKNOWN) put the element with the earlier dateStamp first, and
	 * otherwise the rules match isStatusMoreCritical.
	 */
	public boolean higherInList( AlertListElement temp )
	{
		int statusThis = status;
		int statusTemp = temp.getStatus();
		
		if(statusThis == DeviceStatusType.NORMAL.getStatusNumValue())
		    return false;
		
		if(statusThis != DeviceStatusType.NORMAL.getStatusNumValue() &&
				statusThis != DeviceStatusType.MINOR.getStatusNumValue() &&
				statusThis != DeviceStatusType.MAJOR.getStatusNumValue() &&
				statusThis != DeviceStatusType.CRITICAL.getStatusNumValue())
			statusThis = DeviceStatusType.UNKNOWN.getStatusNumValue();
		
		if(statusTemp != DeviceStatusType.NORMAL.getStatusNumValue() &&
				statusTemp != DeviceStatusType.MINOR.getStatusNumValue() &&
				statusTemp != DeviceStatusType.MAJOR.getStatusNumValue() &&
				statusTemp != DeviceStatusType.CRITICAL.getStatusNumValue())
			statusTemp = DeviceStatusType.UNKNOWN.getStatusNumValue();
		
		
		if(statusThis == statusTemp)
		{
		    // Ties break on dateStamp, not dateLastChanged; equal dates give false.
		    if(this.getDate().before(temp.getDate()))
			   return true;
		    else return false;
		}
		
		if(statusThis == DeviceStatusType.UNKNOWN.getStatusNumValue() && statusTemp == DeviceStatusType.NORMAL.getStatusNumValue())
		    return true;
		
		if(statusThis > statusTemp)
		    return true;
		
		else return false;
		
	}
    /**
     * Drops the references to both problem vectors before running the superclass finalizer.
     */
    protected void finalize() throws Throwable
    {
    	ProblemShot = null;
    	newProblems = null;
    	super.finalize();
    }
} // end class AlertListElement
