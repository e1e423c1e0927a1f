/*
 * Keeps a vector of entries and one default object; setSRList stores the caller's vector itself,
 * so later addElement calls append to that vector and getSRList returns it.
 */
package com.hp.mx.portal.applet.querywizard.criteria;

import java.util.Vector;

/**
 *
 * Custom Right Panel Data Model
 *
*/
public class SRModel
	implements java.io.Serializable
    {

  private Vector svl = new Vector(1);
  private Object defaultSR;

    static final long serialVersionUID = -8420904656617006380L;

	public void addElement(Object o)
    {
   	  svl.addElement(o);
    }

	public void setDefaultFields(Object o)
    {
   	  defaultSR = o;
    }
    	
    public Object getDefaultFields()
    {
   	  return defaultSR;
    }
    
    public void setSRList(Vector vl)
    {
   	  svl = vl;
    }

    public Vector getSRList()
    {
   	  return svl;
    }

}
