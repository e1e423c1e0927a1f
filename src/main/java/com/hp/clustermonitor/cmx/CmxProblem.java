package com.hp.clustermonitor.cmx;

import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Base class for error/problem events occurring in cmx.
 *
 * eventDescriptorLabel - locator of the event description.
 * listOfParametersForEvent - parameters used to resolve the event description. It is an
 *    array of objects, not strings, so that parameters of various datatypes can be passed.
 */
 
public abstract class CmxProblem
{
	// the intstate of the error 
	protected int intState;
	/**
	 * Read later through getEventDesc as the locator of the event description.
	 */
	protected String eventDescriptorLabel = null;
	/**
	 * Fixed at seven slots; getListOfParametersForEvent stops at the first null, so parameters
	 * after a gap are never returned.
	 */
	protected Object [] listOfParametersForEvent = {null,null,null,null,null,null,null}; // parameters for the event description
	private int sizeOfList = 7;
        // note: client of this class need to make sure that the list of parameters
        // do not exceed this size, and carry on relevant data
        // in the relevant order such that it when read later it has the same meaning
        // as when loaded

	// TS: time stamp
	protected GregorianCalendar timeStamp;

	// cmx name - like DISK, MEM, CPU etc.
	protected String cmxName;


	// setStatus will set intstate of the CmxProblem based on the status value
	// that is passed to it. This method is marked final and hence cannot be
	// overridden in subclasses
	public final void setStatus(CmxStatus status)
	{
      		// Copies the numeric status; afterwards the problem keeps no link to the CmxStatus.
      		this.intState = status.getStatus();
	}
	
	public final void setIntStatus(int st)
	{
      		this.intState = st;
	}
  	
  //Returns the Tooltip message according to the status given
  protected abstract String toolTipText(int state);

  //Returns the Data Viewer Message
  protected abstract String dataViewerString();
  
  //Returns the dialog box string
  protected abstract String dialogBoxString();

	// Return the error code (the intState) of the CmxProblem
	public int getIntState()
	{
		return intState;
	}

	// isMoreCritical  - returns true if this CmxProblem object is more critical
	// than the CmxProblem that is passed to it. False, otherwise
	// Algo: states other than NO, MI, MA, CR count as UN; UN is more critical than NO,
	// otherwise the higher status value is more critical
	public boolean isMoreCritical(CmxProblem prob)
	{
		int tempStThis = intState;
		int tempStEle = prob.getIntState();

		// Any value other than normal, minor, major or critical is treated as unknown. Example: an
		// unknown problem against a normal one returns true.
		if(tempStThis != DeviceStatusType.NORMAL.getStatusNumValue() && 
		   tempStThis != DeviceStatusType.MINOR.getStatusNumValue() &&	
		   tempStThis != DeviceStatusType.MAJOR.getStatusNumValue() &&
		   tempStThis != DeviceStatusType.CRITICAL.getStatusNumValue() 	
		  )
		   tempStThis = DeviceStatusType.UNKNOWN.getStatusNumValue();

		if( (tempStEle != DeviceStatusType.NORMAL.getStatusNumValue() && 
		     tempStEle != DeviceStatusType.MINOR.getStatusNumValue() &&	
		     tempStEle != DeviceStatusType.MAJOR.getStatusNumValue() &&
		     tempStEle != DeviceStatusType.CRITICAL.getStatusNumValue() 
		     ))
		   tempStEle = DeviceStatusType.UNKNOWN.getStatusNumValue(); 
		   
		// A normal problem is never more critical than anything.
		if( (tempStThis == DeviceStatusType.NORMAL.getStatusNumValue()) &&
		    (tempStEle != DeviceStatusType.NORMAL.getStatusNumValue()) )
		    return false;

		if( (tempStThis == DeviceStatusType.NORMAL.getStatusNumValue()) &&
		    (tempStEle == DeviceStatusType.NORMAL.getStatusNumValue()) )
		    return false;

		if( (tempStThis == DeviceStatusType.UNKNOWN.getStatusNumValue()) &&
		    (tempStEle == DeviceStatusType.NORMAL.getStatusNumValue()) )
		    return true;

		if( (tempStThis == DeviceStatusType.UNKNOWN.getStatusNumValue()) &&
		    (tempStEle == DeviceStatusType.UNKNOWN.getStatusNumValue()) )
		    return false;

		// For the remaining cases the larger numeric status wins, which depends on the numeric
		// order of the DeviceStatusType values.
		if( (tempStThis > tempStEle))
		    return true;
		
		return false;
	}
	
	// sameTime : returns true if both the CmxProblem objects compared have the
	//    same time stamp value
	public boolean sameTime(CmxProblem prob)
	{
		// Throws if the other problem has a null time stamp.
		return ((prob.getTimeStamp()).equals(timeStamp));
	}

	// latest : return true if this CmxProblem is more latest than the 
	// 	CmxProblem passed to it
	public boolean isLatest(CmxProblem prob)
	{
		// True only if strictly later; two equal time stamps give false.
		return ((prob.getTimeStamp()).before(timeStamp));
	}
	
	// getTimeStamp returns the Timestamp of the CmxProblem 
	public GregorianCalendar getTimeStamp()
	{
		return timeStamp;
	}

	// getCmxName() : returns the name of the Cmx
	public String getCmxName()
	{
		return cmxName;
	}

	public String getEventDesc() {
            return this.eventDescriptorLabel ;
        }
        
    // returns the leading non-null parameters for the event description
    public Vector getListOfParametersForEvent() {
        Vector tempVector = new Vector() ;
        int i = 0 ;
        while( i < sizeOfList && listOfParametersForEvent[i] != null ) {
            tempVector.addElement(listOfParametersForEvent[i]) ;
            i++ ;
        }
        return tempVector ;
    }
	
	public Object clone()
	{
		Object o = null;
		try
		{
			// CmxProblem does not implement Cloneable, so unless a subclass does, this throws, the
			// stack trace is printed, and null is returned.
			o = super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
