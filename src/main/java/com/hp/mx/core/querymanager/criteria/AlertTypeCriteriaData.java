package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * Criteria value describing a single alert (event) type, optionally
 * under a category.
 */
public class AlertTypeCriteriaData implements Serializable, CriteriaValue {

    private String myAlertIdStr; // Used by query engine, actually alert type
    private String longDescription; // what is shown to user
    private String myCategoryID; // Used by tree to identify which category this event
                                 // trap is under when it is kept in a global list of all
                                 // events.
   
	/** This field is required to ensure interoperability
	 *  between different versions of CM.
	 */
	static final long serialVersionUID = 4421787856786677637L;
	/** 
	 * Constructor that takes the value part of the name/value pairs of the
	 * combo box selections.
	 *
	 * @param description Full description of event type.
	 * @param alertIdStr such as mmAlertMassage, the trap name.
	 */
	public AlertTypeCriteriaData(String description, String alertIdStr) {
	    myAlertIdStr = alertIdStr;
	    longDescription = description;
	}
	
	public AlertTypeCriteriaData(String description, String alertIdStr, String categoryID) {
	    myAlertIdStr = alertIdStr;
	    longDescription = description;
	    myCategoryID = categoryID;
	}	
	
	public String getTrapName() {
	    // Throws if the trap name was never set; the two-argument constructor leaves the category
	    // null.
	    return myAlertIdStr.trim();
	}
	public String getLongDescription() {
	    return longDescription.trim();
	}
	public boolean getIsParent() {
	    return false;
	}
	    
	public String toString() {
	    return longDescription.trim();
	}
	
	/**
	 * hashCode is not overridden, so equal objects may hash differently in hash-based collections.
	 */
	public boolean equals(Object obj) {
	  if (null == obj) return false;
	  
	  if (!(obj instanceof AlertTypeCriteriaData)) return false;
	  
	  AlertTypeCriteriaData nObj = (AlertTypeCriteriaData)obj;
	  
	  if (nObj.getTrapName().equals(getTrapName())) {
	      // Make sure its under the same category if it has a category
	      if (nObj.myCategoryID!=null && myCategoryID!=null) {
	          if (myCategoryID.equals(nObj.myCategoryID)) return true;
	          else return false;
	      } 
	      else {
	          if (nObj.myCategoryID==null && myCategoryID ==null)
	              return true;
	          else return false;
	      }
	  }
	  else return false;
	}
	// implement the following for CriteriaValue
	public String getValueString() {
	    // A missing category is appended as the text "null", e.g. "null|mmAlert"; with category
	    // "7" it gives "7|mmAlert".
	    return new StringBuffer().append(myCategoryID).append("|").append(getTrapName()).toString();
	}
	
	public String getModeString() {
	    return null;
	}
	
	public int getMode() {
	    return -1;
	}
	
	public boolean hasMode() {
	    return false;
	}
	
	public void setMode(OperationMode mode) {
	  // do nothing to implement
	}	
}
