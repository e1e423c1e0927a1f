package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class handles criteria on the event severity field to determine inclusion in search results.
 *
 */

public class ESCriteria extends CriteriaDataObject implements ListCriteriaDataObject {
	/**
	 * Transient, so after deserialization this field is null rather than true.
	 */
	transient java.lang.Boolean firstTime  = new java.lang.Boolean(true);
	protected java.util.Vector whereVector = new java.util.Vector(1);
	protected String toStringText  = "Event severity selection";
	
	static final long serialVersionUID = 1266619921420333762L;
	public void getData() {
	}

	public void setCriteriaValueSelectionTree(java.util.Locale locale) {
		super.setCriteriaValueSelectionTree(locale);
		Iterator iter = AlertSeverity.getAllEntries().iterator();
		myCriteriaValueSelectionTree = new DefaultMutableTreeNode("root");//determine the root
		while(iter.hasNext()){
			AlertSeverity curSev = (AlertSeverity)iter.next();
			DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(new IndexedCheckDataObject(curSev.getNoticeSeverity(),curSev.getNoticeSeverityId(), curSev.getNoticeSeverityStr(locale)));
			myCriteriaValueSelectionTree.add(tempNode);
		}
		// Set after the tree is rebuilt from every AlertSeverity entry.
		myDoOnce = new Boolean(true);
	}


	public String toString() {
		// An empty string is returned on purpose, so no title text is shown.
		return (""); //For event severity there is no title to be displayed
	}

	/**
 	 * Set the vector from saved objects
 	 * @param savedObjs The vector of saved objects
 	 */
	public void setSavedObjects(java.util.Vector savedObjs) {
		// The given vector is stored directly, not copied, so later changes to it affect this
		// criteria.
		myCriteriaDataValueList = savedObjs;
	}
		
	/**
 	 * Gets WHERE string formatted for SQL search syntax.
 	 * @param localeToUse The locale to use
 	 * @returns the WHERE string
 	 */
	 public String getIncludeWhereString(Locale localeToUse) {
		StringBuffer sb = new StringBuffer(256);
		// Severity indexes are numbers, so they are appended without quotes. An empty list yields
		// "".
		for(int x = 0; x < myCriteriaDataValueList.size(); x ++) {
			IndexedCheckDataObject o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(x);
			if (x > 0) {
				sb.append(" OR ");
			}
			sb.append(" notices.NoticeSeverity = ");
			sb.append(o.getIndex());
		}
		return(sb.toString());
 	}


	/**
 	 * Get WHERE clause formatted for an exclusive search
 	 * @param localeToUse The locale to use
 	 * @return The WHERE clause
 	 */
	public String getExcludeWhereString(Locale localeToUse) {
		StringBuffer sb = new StringBuffer(256);
		// Excluded severities are ANDed together, so a notice is kept only if it matches none of
		// them.
		for(int x = 0; x < myCriteriaDataValueList.size(); x ++) {
			IndexedCheckDataObject o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(x);
			if (x > 0) {
				sb.append(" AND ");
			}
			sb.append(" notices.NoticeSeverity != ");
			sb.append(o.getIndex());
		}
		return(sb.toString());
	}

	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException{
		IndexedCheckDataObject obj;
		DefaultMutableTreeNode node;
		boolean isLeaf;
		for(Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration(); enumeration.hasMoreElements();)
		{
			node = (DefaultMutableTreeNode)enumeration.nextElement();
			isLeaf = node.isLeaf();
			if(isLeaf && (node.getParent() != null))
			{
			 obj = (IndexedCheckDataObject)node.getUserObject();
					// match either the index string or the display text
					if(name.equals(obj.getIndexStr())){
						return obj;
					}
					if(name.equalsIgnoreCase(obj.toString())) {
						return obj;
					}
			}

		 }
		 if (force) {
		 	// A forced entry that was not found gets index -1, with the typed name as its text.
		 	return new IndexedCheckDataObject(-1,name);
		 } else {
		   InvalidQueryException e = new InvalidQueryException(2, name) ;
		   throw e ;
		 }
	}
}
