package com.hp.clustermonitor.cmx;

import com.hp.mx.portal.session.UserSession;

/**
 *   CmxDvSession.java  : This class holds the eventId and session associated with a DataViewer session. Also holds 
 *			number of DVs of this session
 *
 */


public class CmxDvSession
{
    private String eventId;
    private UserSession sess;
   	/**
   	 * Count of dataviewers opened from this one user session; the entry is removed when it reaches
   	 * 0.
   	 */
   	private int 	numberOfDvs;

    public CmxDvSession(String id,UserSession s) 
    {
      eventId = id;
      sess = s;
	  numberOfDvs = 1;
    }

    /**
    * getSession : Getter method for session
     */    
    public UserSession getSession()
    {
    return sess;
    }

    /**
     * getEventId : Getter method for eventID
     */    
    public String getEventId()
    {
        return eventId;
    }
    
    public int getNumberOfDvs(){
    	return numberOfDvs;
    }
    
    /**
     * Returns the new count, so the caller can tell when the session has no DVs left.
     */
    public int decrementNumberOfDvs(){
    	numberOfDvs--;
    	return numberOfDvs;
    }
    public void incrementNumberOfDvs(){
    	numberOfDvs++;
    }
    
    
}
