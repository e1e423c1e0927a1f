package com.hp.clustermonitor.cmx;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * Base class for data sent to a dataviewer
 *
 */

public abstract class CmxData implements Serializable
{
	// error code, 0 = okay, anything else is an error
	protected int error;
	
	// date : date and time at which data was generated
    protected transient GregorianCalendar dateStamp;
    
    // constructor
    public CmxData()
    {
    	// 0 means no error; any other value is an error code.
    	error = 0;
    }

	/**
	 * getError : get error code
	 */	
	public int getError()
	{
		return error;
	}


	/**
	 * setError : set error code
	 */	
	public void setError(int error)
	{
		this.error = error;
	}

	/**
	 * getTimeStamp : returns the current date and time, formatted by ClusterCmx
	 */		
	public String getTimeStamp()
    {
        // This is the time of the call, not dateStamp; dateStamp is transient and is null after
        // deserialization.
        GregorianCalendar tempDate = new GregorianCalendar();
        return ClusterCmx.getNimbusDateAndTimeFormat(tempDate.getTime());	           
    }

    public GregorianCalendar getDate()
    {
        return dateStamp;
    }

}
