/*
 * Implementers receive three strings together through a single setText call.
 */
package com.hp.mx.portal.applet.querywizard.criteria;

public interface CriteriaDialog 
{
	  public void setText(String objList, String labels, String labels2);
}
