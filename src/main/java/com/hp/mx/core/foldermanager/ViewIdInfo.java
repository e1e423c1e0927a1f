package com.hp.mx.core.foldermanager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ViewIdInfo class is used to store view information that is to be queued  
 * through QueryWorkerThread. 
 */
  
public class ViewIdInfo  implements Cloneable{


	/** polling rate at which a certain set of elements are queued */ 
	private int pollingRate = 0;

	/** Policy Type associated. */ 
	private int policyType = 0; 

	/** set of user Ids associated with the same view and polling Time */ 
	private java.util.Vector sessionIds = null;

	/** view ID that is to be queued */
	private int viewId = -1; 
	
	/** Status policy instance associated with this view*/
	private QueryStatusPolicy QSP = null;

	/** Flag to decide if the contents have to be pushed immediately */
	private boolean immediateFlag = false;


/**
 * Default Constructor
 */

	public ViewIdInfo() {

	}

/**
 * Constructor for the ViewIdInfo object
 */

public ViewIdInfo(int pollingTime,int statusPolicyType, java.util.Vector sessionIDS) {
	pollingRate = pollingTime;
	policyType = statusPolicyType;
	// Copied so that the caller's vector is not shared; a null argument throws
	// NullPointerException.
	sessionIds = (java.util.Vector)sessionIDS.clone();

}


/**
 * Sets the new value for polling rate
 */

	public boolean setPollingRate(int pollRate){
		boolean returnVal = true;

		// Zero and negative rates are rejected and the old value is kept, which stops a WQClass
		// countdown from resetting to zero or below.
		if(pollRate <= 0)
			returnVal = false;
		else
			pollingRate = pollRate;
		return returnVal;
	}


/**
 * Sets the value for policy Type.
 */

	public void setPolicyType(int PT){
		policyType = PT;
	}


/**
 * Adds a session Id.
 * @return false - if unable to add the session id because it already existed. 
 */

public boolean setSessionIds(Integer id) {
	boolean returnValue = true;

	if ( sessionIds == null ) {
		sessionIds = new java.util.Vector();
		sessionIds.addElement(id); 
	} else {
		// Duplicates are rejected, so a session is polled at most once per view.
		if (sessionIds.contains(id)) {
			returnValue = false;	
		} else {
			sessionIds.addElement(id);
		}
	}

	return returnValue;
}

/**
 * Sets flag for immediate execution
 */
 
    public void setImmediateFlag() {
        immediateFlag = true;
    }
/**
 * Returns flag indicating that execution of query is needed
 */
 
    public boolean getImmediateFlag() {
        return immediateFlag;
    }
/**
 * Clear immediateFlag  after schedule it next round
 */
 
    public void clearImmediateFlag() {
        immediateFlag = false;
    }
    
/**
 * Deletes the value from session IDs 
 * @param Integer Session Id
 * @return returns true if success and false if failure
 */

	public boolean deleteSessionIds(Integer id) {

		boolean returnValue = true;
		// An empty or null list returns true even though nothing was removed.
		if(!isSessionIdsEmpty()) {
			Enumeration enumeration = sessionIds.elements();
			Integer session = new Integer(-1);
			boolean done = false;
	
			while (enumeration.hasMoreElements() && !done) {
				try {
					session = (Integer)enumeration.nextElement();
					if(session.equals(id)){
						done = true;
						// Removing during the enumeration is safe here only because done stops the
						// loop straight after it.
						sessionIds.remove(session);
					}
				}
				catch (Exception e) {
					// Continue stepping through the queries
					continue;
				}
			}
			if (done == false)
				returnValue = false;
		}
		return returnValue;
	}

/**
 * The function returns true if session ids queue is empty else returns false.
 *
 */
	public boolean isSessionIdsEmpty() {
		boolean returnValue = true;

		if(sessionIds == null) 
			returnValue = true;
		else if(sessionIds.size() == 0)
				returnValue = true;
		else 
				returnValue = false;

		return returnValue;
	}

	/** getPollingRate method returns the device node polling rate // in minutes. 
	 */
	public int getPollingRate(){
		return pollingRate;
	}
	/**
	 * getPolicyType method returns the value of policy Type. 
	 */
	public int getPolicyType(){
		return policyType;
	}
/**
 * getSessionIds method returns a vector containing a list session Id.
 * Note: Here a clone of the vector for session ids is returned, so callers
 * cannot change the internal list.
 */
public java.util.Vector getSessionIds() {
	// Throws NullPointerException when no session has been added and no vector was passed to the
	// constructor.
	return (java.util.Vector)sessionIds.clone();
	}

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewID) {
		viewId = viewID;
	}

	public QueryStatusPolicy getPolicyInstance(){
		return QSP;
	}


/**
 * setPolicyInstance method sets an instance of the policy object
 * governing how status will be derived by this viewIdInfo object.
 * @param instance - Instance of status policy class (object of any subclass of QueryStatusPolicy.
 */

public void setPolicyInstance(QueryStatusPolicy instance){
	QSP = instance;
}


/**
 * clone returns a shallow copy of this viewIdInfo object; the session id
 * vector and the query status policy are shared with the original.
 */

	public Object clone(){
		// Shallow copy: the sessionIds vector and the QSP policy are shared with the original, so
		// changing either one through a clone changes the stored view too.
		Object o = null;

		try {
			o = super.clone();
		} catch (CloneNotSupportedException e){
			// Cannot be thrown, because the class implements Cloneable.
			e.printStackTrace(); /* should never happen */
		} 

		return o;
	}

}
