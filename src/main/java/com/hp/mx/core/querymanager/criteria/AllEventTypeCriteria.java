package com.hp.mx.core.querymanager.criteria;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Stands for all event types; no where clause is produced in either direction.
 */
public class AllEventTypeCriteria extends CriteriaDataObject {

	protected Vector eventTypes		= new Vector(20);
	private String toStringText = "All Event Types";
	
	/** 
	 * This field is required to ensure interoperability
	 *  between different versions of CM.
	 */
	static final long serialVersionUID = -7108184642232875607L;

	
	public AllEventTypeCriteria() {
		super();
		myInputType	= CriteriaInputType.NONE;
	}

	
	public void setServerSideQueryData() {
		
	}
	
	public String toString() {
		return(toStringText);
	}
	
	public boolean isEmpty()
	{
	  // Nothing in this class adds to eventTypes, so this is true unless a subclass fills the
	  // vector.
	  return(eventTypes.isEmpty());
	}
	
	public String getIncludeWhereString(Locale localeToUse) {
		// shld always be All Event Types, so just return something
		return "";
	  }
	
	public String getExcludeWhereString(Locale localeToUse) {
		String result = "";
		
		// do not return anything, as there is really no negation of All Event Types
		return result;
	  }
	  
	public Enumeration getEventTypeEnum()
	{
	  return(eventTypes.elements());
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
	
	public void getData()
	{
	  ; // do nothing
	}

	public void clearEvents()
	{
	  // Replaces the vector rather than clearing it, so enumerations taken earlier still see the
	  // old contents.
	  eventTypes = new Vector(20);
	}

	public void reset()
	{
      clearEvents();
	}
	
	
		/*
	 * Used to link this object with Query Edit panel.
	 * Tells list of ModesSelectionPanel objects that this object needs.
	 */
	
	public List getOperationModeList() {
	  return new ArrayList(); // return empty list
	}		  


}
