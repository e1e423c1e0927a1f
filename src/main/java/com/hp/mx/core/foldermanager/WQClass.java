package com.hp.mx.core.foldermanager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * WQClass is the element that is stored in the hashtable inside QueryWorkerThread.
 * It represents all the ViewIdInfo objects associated with a polling rate.
 * 
 */

public class WQClass {

	/** in minutes, poll the view every "PollingRate" minute */
	private int pollingRate = 0;

	/** count down field, execute at 0 */
	private int actualMinsLeft = 0;

	/** View IDs associated with this polling rate */
	private java.util.Vector viewIds = null; 

	/** Flag to decide if the contents have to be pushed immediately */
	private boolean immediateFlag = false; 

/**
 * setPollingRate method for the polling rate.
 * 
 * @param pollRate - value of the polling rate.
 */
	public void setPollingRate(int pollRate) { 
		pollingRate = pollRate;
	}
/**
 * setActualminsleft method for how many minutes this polling rate has to wait 
 * 
 * @param minsLeft - value of left minutes for this polling rate 
 */
	public void setActualMinsLeft(int minsLeft) {
		actualMinsLeft = minsLeft;
	}
    
/**
 * Sets flag for immediate execution
 */
 
    public void setImmediateFlag() {
    	immediateFlag = true;
    }    
        
/**
 * addViewIdInfo method that is to be queued when required. 
 * 
 * @param viewInfo is a viewIdInfo object.
 */
	public void addViewIdInfo(ViewIdInfo viewInfo) {

		if ( viewIds == null ) {
			viewIds = new java.util.Vector();
			viewIds.addElement(viewInfo);
		} else {
			viewIds.addElement(viewInfo);
		}

	}
	public int getPollingRate() {
		return pollingRate;
	}
	public int getActualMinsLeft() {
		return actualMinsLeft;
	}
/**
 * Clear immediateFlag  after schedule it next round
 */
 
    public void clearImmediateFlag() {
        immediateFlag = false;
    }

/**
 * Delete the viewIdInfo from the ViewIds Queue
 * @param viewInfo ViewInfoId to be deleted
 * @return true if success, false if failure
 */

	public boolean deleteViewIdInfo(ViewIdInfo viewInfo) {
		boolean returnValue = true;
		// An empty queue returns true even though nothing was removed.
		if(!isViewIdInfoQueueEmpty()) {
			Enumeration enumeration = viewIds.elements();
			ViewIdInfo nextView = null;
			boolean done = false;

			while (enumeration.hasMoreElements() && !done) {
				try {
					nextView = (ViewIdInfo)enumeration.nextElement();
					// Views are matched by view ID and policy type, not by identity, so the caller
					// can pass a new object with the same values.
					if (nextView.getViewId() == viewInfo.getViewId() && nextView.getPolicyType() == viewInfo.getPolicyType()){
						done = true;
						// The loop stops immediately after the removal, so the live enumeration is
						// not advanced again.
						viewIds.remove(nextView);
					}
				}
				catch (Exception e) {
					// Continue stepping through the view ids
					continue;
				}
			}

			if (done == false)
				returnValue = false;
		}
		return returnValue;
	}
/**
 * The function returns true if ViewId queue is empty else returns false.
 *
 */
	public boolean isViewIdInfoQueueEmpty() {
		boolean returnValue = true;

		if(viewIds == null) 
			returnValue = true;
		else if(viewIds.size() == 0)
				returnValue = true;
		else 
				returnValue = false;

		return returnValue;
	}

	/**
	 * Returns viewIds vector.
	 * Note: Here a clone of the vector is returned, so callers
	 * cannot change the internal list.
	 * return cloned viewIds vector
	 */ 
	public java.util.Vector getViewIdInfo() {
		// Throws NullPointerException when nothing has been added; QueryWorkerThread catches this
		// and skips the group.
		return (java.util.Vector)viewIds.clone();
	}

}
