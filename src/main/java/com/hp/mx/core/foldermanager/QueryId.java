package com.hp.mx.core.foldermanager;

/** This class  encapsulates the view id and query status's parameters.
 */
public class QueryId {
	/**
	 * -1 marks a value that was never set.
	 */
	private int  viewId = -1;
	private int  pollingRate=-1;
	private int  policyType=-1;
	
	public int getViewId() { return this.viewId; }
	public int getPollingRate() { return this.pollingRate; }
	public int getPolicyType() { return this.policyType; }

	public boolean setViewId(int v)	{
	    if (v<0) return false; 
	    viewId = v; 
	    return true;
	}
	
	/**
	 * Rejects zero and negative rates and leaves the old value.
	 */
	public boolean setPollingRates(int r) {
	    if (r<=0) return false;
	    pollingRate = r; return true;
	}
	
	public boolean setPolicyType(int t)	{
	    policyType = t;
	    return true;
	}
	
	/** 
     * Compares this query id against the input one. Returns TRUE if view id, polling rate
     * and policy type all match. False otherwises.
     * @param obj
	 * @return True if obj equals this query id. False otherwises.
	 */
	public boolean equals(Object obj) {
		 // Throws ClassCastException or NullPointerException for a wrong or null argument.
		 QueryId queryid = (QueryId) obj;
             if (this.viewId == queryid.getViewId() && this.pollingRate == queryid.getPollingRate() && this.policyType== queryid.getPolicyType())
            {return true;}
            else
            {return false;}
       
	}

	/**
     * @see Object#hashCode()
     *
     * Returns a hash code value for this query id.
     * @return hash code for query id.
     */
    public int hashCode() {

    	 // Fields overlap: e.g. view 1, rate 60, type 3 give 0x10000|0x3C0|3 = 0x103C3; a rate of
    	 // 4096 or more reaches the view bits, and the -1 defaults set every bit.
    	 int pt = this.policyType;
    	 int pr =this.pollingRate<<4;
    	 int view = this.viewId<<16;
    	 int hashcode = pt|pr|view;
    	 return hashcode;
    }

}
