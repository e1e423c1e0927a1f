package com.hp.mx.core.querymanager.criteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This criteria type requires no additional input.
 */

public class AllClusterCriteria extends CriteriaDataObject {

	/** 
	 * This field is required to ensure interoperability
	 *  between different versions of CM.
	 */
	static final long serialVersionUID	= 1522413700469056214L;

	/**
	 * Constructor
	 */
	public AllClusterCriteria() {
		super();
		myInputType	= CriteriaInputType.NONE;
	}

	public String toString() {
		return("All viewable clusters");
	}
	
    public void setServerSideQueryData() {
    }

	public boolean isEmpty()
	{
	  return false;
	}
	
	public void getData() {
	  ; // do nothing
	}

	public void reset() {
      ; // do nothing
	}
	

	public String getIncludeWhereString(Locale localeToUse) {
		
        return "";
        
	  }
	
	/**
	 * An empty clause adds no filter, so excluding matches nothing rather than everything.
	 */
	public String getExcludeWhereString(Locale localeToUse) {
		// since there is really no clause to get all clusters, return nothing
		// instead of "NOT (1=1 and 1=0)"
		return("");
	}
	  
    /** 
	 * Use setCriteriaDataValues( Object )
	 *
     * Set the criteria value given an existing criteria data object.
	 *
	 * @param inCriteriaData new criteria data.
	 */	
	public void setCriteriaDataValues(CriteriaDataObject inCriteriaData)
	{
	    ; // do nothing
	}

	/** 
	 * Set the criteria value given an existing criteria data object.
	 *
	 * @param inCriteriaData new criteria data.
	 */	
	public void setCriteriaDataValues(Object inCriteriaData)
	{
	    ; // do nothing
	}
	
	public Object getCriteriaDataValues() {
		return (null);
	}
	
	/*
	 * Used to link this object with Query Edit panel.
	 * Tells list of ModesSelectionPanel objects that this object needs.
	 */
	
	public List getOperationModeList() {
	  return new ArrayList(); // return empty list
	}
}
