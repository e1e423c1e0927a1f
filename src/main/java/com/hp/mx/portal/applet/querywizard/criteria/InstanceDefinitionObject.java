package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

/**
 * A simple object used to send instance definitions in and out of the QueryWizardApplet.
 *
 */

public class InstanceDefinitionObject
	implements java.io.Serializable
{	
	/**
	 * instance_id holds the name passed to the constructor.
	 */
	String instance_id;
	String criteria_id;
	boolean inclusion;
	CriteriaDataObject data;

    static final long serialVersionUID = -6179797235764119309L;

	/**
	 * Defines an instance
	 * @param name the instance id
	 * @param c_id the criteria id
	 * @param incl the inclusion flag
	 * @param data the criteria data
	 */
	public InstanceDefinitionObject(String name, String c_id, boolean incl, CriteriaDataObject data) 
	{
		super();
		instance_id = name;
		criteria_id = c_id;
		inclusion = incl;
		this.data = data;
	}

    public String getInstance_id() 	    { return instance_id;	}
    public String getCriteria_id() 	    { return criteria_id;	}
	public boolean getInclusion()		{ return inclusion; }
	public CriteriaDataObject getData() { return data; }
		
	/**
	 * Throws NullPointerException when data is null.
	 */
	public String toString () {
		String bool;
		if (inclusion) bool ="true"; else bool="false";
		String returnString = instance_id + "; "
					+ criteria_id + "; "		
					+ bool + "; "		
					+ data.toString();		
		return returnString;
	}
	
}
