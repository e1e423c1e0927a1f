package com.hp.mx.core.querymanager.criteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This criteria type requires no additional input.
 */

public class AllDeviceCriteria extends CriteriaDataObject {

	/** 
	 * This field is required to ensure interoperability
	 *  between different versions of CM.
	 */
	static final long serialVersionUID	= 4815110623537941842L;

	/**
	 * Constructor
	 */
	public AllDeviceCriteria() {
		super();
		myInputType	= CriteriaInputType.NONE;
	}

	public String toString() {
		return("");
	}
	
    public void setServerSideQueryData() {
    }

	public boolean isEmpty()
	{
	  // Always reports non-empty, so this criterion is kept even though it holds no data.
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
	
	public String getExcludeWhereString(Locale localeToUse) {
		
		return "";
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
