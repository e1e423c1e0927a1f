package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.JoinDataObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Adds a join to ServiceNotices and two result columns; filtering by type produces no where
 * clause.
 */
public class AllServiceEventTypeCriteria extends CriteriaDataObject {

	protected Vector eventTypes		= new Vector(20);
	private String toStringText = "All Service Event Types";
	
	/** 
	 * This field is required to ensure interoperability
	 *  between different versions of CM.
	 */
	static final long serialVersionUID = -2426755160685083745L;

	
	public AllServiceEventTypeCriteria() {
		super();
		myInputType	= CriteriaInputType.NONE;
        // Joins and columns are added once here; calling setServerSideQueryData again adds them a
        // second time.
        setServerSideQueryData();
	}

        
        public void setServerSideQueryData() {
        
            // The condition names the notices table, so this join only works in queries that
            // already select from notices.
            super.addJoinDataObject(new
                JoinDataObject("JOIN", "ServiceNotices", "notices.noticeId = ServiceNotices.noticeId "));
            
            super.addColumnDataObject(new
                ColumnDataObject(
                    "ServiceNotices.EventURL",
                    "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                    6,
                    120,
                    false,
                    null,
                    "ServiceUrl"));
            
            // This column has its flag set to true and a status-strings key, unlike the URL column
            // above.
            super.addColumnDataObject(new
                ColumnDataObject(
                    "ServiceNotices.EventStatus",
                    "com.hp.mx.portal.applet.view.tableview.ServiceStatusRenderer",
                    6,
                    120,
                    true,
                    "ServiceNoticeStatusStrings",
                    "ServiceStatus"));        
                
        }

        
    public String toString() {
            return(toStringText);
    }
	
    public boolean isEmpty()
    {
      return(eventTypes.isEmpty());
    }
	
    public String getIncludeWhereString(Locale localeToUse) {
        // shld always be All Service Event Types, so just return something
        return "";
    }

	public String getExcludeWhereString(Locale localeToUse) {
		// do not return anything, as there is really no negation of All Event Types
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
	
	public Enumeration getEventTypeEnum() {
            return(eventTypes.elements());
    }

	
	public void getData() {
            ; // do nothing
    }

	public void clearEvents(){
            eventTypes = new Vector(20);
    }

	public void reset(){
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
