/*
 * Keeps a vector of entries plus one default object; setSCList replaces the held vector itself, so
 * later addElement calls append to the caller's vector.
 */
package com.hp.mx.portal.applet.querywizard.criteria;

import java.util.Vector;

/**
 *
 * Custom Right Panel Data Model
 *
*/
public class ComparisonModel
	implements java.io.Serializable
{									 
	
  private Vector svl = new Vector(1);

  private Object defaultSC;

  public void addElement(Object o)
  {
 	  svl.addElement(o);
  }

  public void setDefaultFields(Object o)
  {
 	  defaultSC = o;
  }

  public Object getDefaultFields()
  {
 	  return defaultSC;
  }
	
  public void setSCList(Vector vl)
  {
 	  svl = vl;
  }

  public Vector getSCList()
  {
 	  return svl;
  }

}
