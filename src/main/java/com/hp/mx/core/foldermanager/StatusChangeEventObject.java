package com.hp.mx.core.foldermanager;

import java.util.Vector;

/**
 * StatusChangeEventObject holds the parameters describing a status change of a view:
 * the view, its polling rate, the status policy and the sessions sharing the view.
 */
public class StatusChangeEventObject { 

	/** polling rate */
	private int pollingRate=0;
	/** folder/view ID */
	private int viewId=-1;

	/** user IDs sharing the view*/
	private java.util.Vector sessionIds = null;

	/** combination of policy instance and policy type */
	private QueryStatusPolicy policyType = null;
	
	/** event ID */
	private java.lang.String eventId = null;
/**
 * StatusChangeEventObject constructor.
 * 
 * @param viewID - int identifying the view under consideration when policy changes.
 * @param pollingTime - a integer value of time in minutes.
 */
public StatusChangeEventObject( int viewID, int pollingTime, 
	QueryStatusPolicy statusPolicyObject, java.util.Vector sessionIDS  ) {
	
	pollingRate = pollingTime;
	viewId = viewID;
	policyType = statusPolicyObject;
	// Copied so that later changes to the caller's vector do not change this event; a null
	// argument throws NullPointerException.
	sessionIds = (java.util.Vector)sessionIDS.clone();
	
 }
 
	/** getPollingRate method returns the device node's polling rate // in minutes
	 */

	public int getPollingRate(){
		return pollingRate;
	}
	/**
	 * getViewId method returns the view's ID associated with this statusChange object
	 */
	public int getViewId() {
		return viewId;
	}
	/**
	 * 
	 * policyType is the instance of the status policy object triggered 
	 *by this event.
	 */
	public QueryStatusPolicy getPolicyObject(){
		return policyType;
	}
/**
 * getSessionIds method returns a vector containing a list for IDs of the sessions
 *sharing the view associated with this StatusChangeEventObject.
 */
public java.util.Vector getSessionIds() {
	return sessionIds;
	}
}
