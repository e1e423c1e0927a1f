package com.hp.mx.portal.applet.querywizard;

import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.FilterBuilder;

/**
 * A simple object used to send filters in or out of the QueryWizardApplet.
 *
 */

public class FilterInfoObject
	implements java.io.Serializable
{
    String           viewId;          // the viewId of the filter
    String           filterName;      // the name of the filter (may not be unique)
    FilterBuilder  filterBuilder;   // the FilterBuilder used to construct the filter's query parameters
    String 	         catagory;		  // the catagory of the filter
    String           publicId;        //the publicid of the filter

    /**
     * goToUrl and target are never set by the constructor and stay null unless assigned within
     * this package.
     */
    String           goToUrl;           // the URL of the filter
    String           target;            // the target of the filter
    String 	         viewType;			// the view type of the filter

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    static final long serialVersionUID = 7616521652927776736L;	// enables version control

	/**
	 * @param id the viewId of the filter
	 * @param fn the name of the filter
	 * @param fb the FilterBuilder of the filter
	 * @param cn the catagory of the filter
	 * @param pi the publicid of the filter
	 * @param vt the view type of the filter
	 */
	public FilterInfoObject(String id, String fn, FilterBuilder fb, String cn, String pi, String vt) 
	{
		super();
		viewId = id;
		filterName = fn;
		filterBuilder = fb;
		catagory = cn;	
		publicId = pi;
		viewType = vt;	
	}

    public String getViewId() 		 { return viewId;	}
    public String getFilterName() 	 { return filterName;	}
	public FilterBuilder getFilterBuilder() { return filterBuilder; }
	public String getCatagory()      { return catagory; }
	public String getPublicId()      { return publicId; }	
	/**
	 * Maps the stored view type string to its integer form through FilterApi; the raw string stays
	 * available from getViewTypeString.
	 */
	public int getViewType()          { return FilterApi.getViewType(viewType); }
	public String getViewTypeString() { return viewType; }

	/*
	 @see java.lang.Object#toString()
	 */
	public String toString () {
		// Null fields print as "null"; filterBuilder is shown through its own toString.
		return "FilterInfoObject: "
			+ "viewId=" + viewId
			+ ", filterName=" + filterName
			+ ", filterBuilder=" + filterBuilder
			+ ", catagory=" + catagory
			+ ", publicId=" + publicId
			+ ", goToUrl=" + goToUrl
			+ ", target=" + target
			+ ", viewType=" + viewType;
	}

}
