package com.hp.mx.portal.applet.querywizard.criteria;

/**
 * Holds the saved objects of a list criteria.
 *
 */

public interface ListCriteriaDataObject
{	
	/**
	 * Stores and returns the saved objects of a list criteria as a Vector.
	 */
	public void setSavedObjects(java.util.Vector v );
	public java.util.Vector getSavedObjects();
	public Boolean getDoOnce();
	public javax.swing.tree.DefaultMutableTreeNode getRoot();
				
}
