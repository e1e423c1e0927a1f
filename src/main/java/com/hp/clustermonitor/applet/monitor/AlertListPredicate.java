package com.hp.clustermonitor.applet.monitor;

import com.objectspace.jgl.BinaryPredicate;

/*
 * Binary predicate used to sort alert list elements with JGL.
 */
 public class AlertListPredicate implements BinaryPredicate 
 {

	/* 
	 * True if first is more critical than last, or equally critical and older
	 */
	public boolean execute(Object first, Object last) 
	{
		AlertListElement pri = (AlertListElement)first;
		AlertListElement sec = (AlertListElement)last;
		      
        if(pri.isStatusMoreCritical(sec) )
        	return true;
        else 
        {
            if(pri.statusSameCritical(sec) && pri.getDate().before(sec.getDate()))
        	   return true;
        }
		   
		
		   return false;
		   
	} 
     
}
