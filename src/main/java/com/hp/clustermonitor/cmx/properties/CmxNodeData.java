/*
 * Keeps one node's threshold list with the time it was saved, and finds one resource's
 * ThresholdData in that list.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.applet.properties.ThresholdData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CmxNodeData implements Serializable
{

	private Vector reslist;
	/**
	 * Being transient, the date is not written with the owning data and is null after it is read
	 * back, so getDate then reports the current time.
	 */
	private transient GregorianCalendar date = new GregorianCalendar();
		
    public void setResThresholds(Vector thresholds, GregorianCalendar date) 
	{
		if (date == null)
			throw new InvalidParameterException ("date is null");
		reslist = thresholds;
		this.date = date;
	}

   public ThresholdData getThresholdsFor(String resName) 
   {
	   if (resName == null)
		   throw new InvalidParameterException ("resName is null");
	   if (reslist == null)
	       return null;
       synchronized (reslist) 
       {
           // Vector.indexOf calls equals on the new probe object against each stored element; the
           // lock keeps indexOf and elementAt together as one step.
           int index = reslist.indexOf (new Res (resName));
           if (index == -1)
               return null;
           else
               return (ThresholdData)reslist.elementAt (index);
       }
   }
	
	public GregorianCalendar getDate () {
		if (date == null)
			return new GregorianCalendar ();
		return date; 
	}

}
