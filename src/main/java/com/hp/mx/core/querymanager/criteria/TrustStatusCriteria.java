package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * TrustStatusCriteria is the data class (object) which holds the data defining
 * a criteria.  It contains the name (Ex: Status), description, and other ancillary
 * information.  In the case of a list type criteria the data structure holds the
 * list of values.
 *
 *
 */
public class TrustStatusCriteria extends CriteriaDataObject implements ListCriteriaDataObject{

    transient Boolean firstTime = Boolean.TRUE;
    protected String toStringText = new String("Status selection");
	
	static final long serialVersionUID = -2250239983614954180L;
    
    /**
     * Return the String representation of this object (toStringText).
     */
    public String toString(){
        return toStringText;
    }
    
    /**
     * Set the String represntation of this object (toStringText).
     */
    public void setToString(String text){
        this.toStringText = text;
    }
    
    /**
     * Set the serverside query data necessary for the criteria to execute.
     * Joins the DB_DeviceInfoEx table, which holds the trust status of each device.
     */
    public void setServerSideQueryData() {
	  // The column heading uses the default locale, not a caller's locale, because no locale is
	  // passed to this method.
	  ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.criteriaResources",Locale.getDefault());
      // Left outer join so that devices with no DB_DeviceInfoEx row are still returned, with a
      // null TrustStatus.
      addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN","DB_DeviceInfoEx","devices.deviceKey = DB_DeviceInfoEx.DeviceKey"));

		
		// add a display column from the join table to the serverside query so it's always selected
      addColumnDataObject(new ColumnDataObject("DB_DeviceInfoEx.TrustStatus", "com.hp.mx.portal.applet.view.tableview.TrueFalseRenderer", ColumnDataObject.COL_POSITION_LAST, 40, true, null, rb.getString("TRUST_LABEL")));
	}

    /**
     * This method returns the string to be attached to the Where class of the query statement
     * for an "include" criterion.  The method simply returns the database WHERE clause associated
     * with this criteria.  It consists of elements OR'ed together,
     * one per selected trust status in the tree.
     */
    public String getIncludeWhereString(Locale localeToUse){
        StringBuffer sb = new StringBuffer(256);
		// Unlike the status criteria, the clause is wrapped in parentheses so it can be combined
		// safely; an empty list gives "( ) ".
		sb.append("( ");
        for (int x = 0; x < myCriteriaDataValueList.size(); x++) {
            IndexedCheckDataObject o = (IndexedCheckDataObject)
                            myCriteriaDataValueList.elementAt(x);
            if (x > 0)
                sb.append(" OR ");
            sb.append(" DB_DeviceInfoEx.TrustStatus = ");
            sb.append(o.getIndex());
        }
		sb.append(") ");
        return sb.toString();
    }


    /**
     * This method returns the string to be attached to the Where class of the query statement
     * for an "exclude" criterion.
     */
    public String getExcludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);
		sb.append("( ");
        // Devices whose TrustStatus is null from the outer join do not satisfy "!=", so they are
        // left out of the exclusion result as well.
        for (int x = 0; x < myCriteriaDataValueList.size(); x++) {
            IndexedCheckDataObject o = (IndexedCheckDataObject)
                            myCriteriaDataValueList.elementAt(x);
            if (x > 0)
                sb.append(" AND ");
            sb.append(" DB_DeviceInfoEx.TrustStatus != ");
            sb.append(o.getIndex());
        }
		sb.append(") ");
        return sb.toString();
    }

    /**
     *  set selection value strings for true\false options.
     */
    public void setCriteriaValueSelectionTree(Locale locale){
        super.setCriteriaValueSelectionTree(locale);
		buildTree(locale);
    }


   	/**
   	 * Index 0 maps to false and 1 to true, which are the values written into the TrustStatus
   	 * comparison.
   	 */
   	private void buildTree(Locale locale) {
        ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.criteriaResources",locale);

        DefaultTreeModel m = new DefaultTreeModel(new DefaultMutableTreeNode());
        myCriteriaValueSelectionTree = (DefaultMutableTreeNode) m.getRoot();
        // The root gets a String user object, so the parent check in findObjectInTree must keep
        // the root from being cast to IndexedCheckDataObject.
        myCriteriaValueSelectionTree.setUserObject("root");
        String s=rb.getString("false");
		// ResourceBundle.getString throws on a missing key rather than returning null, so this
		// check does not skip a missing entry.
		if ( s!=null )
            m.insertNodeInto(new DefaultMutableTreeNode(
            	new IndexedCheckDataObject(0, "false" , s)), myCriteriaValueSelectionTree, myCriteriaValueSelectionTree.getChildCount());

		s=rb.getString("true");
		if ( s!=null )
            m.insertNodeInto(new DefaultMutableTreeNode(
            	new IndexedCheckDataObject(1, "true" , s)), myCriteriaValueSelectionTree, myCriteriaValueSelectionTree.getChildCount());
    }
	
	
    /**
     * Set the saved objects.  Set the list (tree) of selection values which have been selected.
     * Also, set the toString object so that is is human readable.  We concatenate a list of items
     * so that it is more readable.
     */
    public void setSavedObjects(Vector savedObjs) {
        // Builds display text such as "Yes, No" from the selected labels; an empty list makes the
        // display text empty.
        StringBuffer selText = new StringBuffer(100);
        for (int x = 0; x < savedObjs.size(); x++) {
            IndexedCheckDataObject o = (IndexedCheckDataObject) savedObjs.elementAt(x);
            selText.append(o.toString());
            if (x < savedObjs.size()-1)
                selText.append(", ");
        }
        setToString(selText.toString());
        myCriteriaDataValueList = savedObjs;
    }

    /**
     * Finds the selection value whose index string or label matches the given name.
     * If none matches and force is set, the name is parsed as a boolean.
     */
    protected Object findObjectInTree (String name, boolean force)
            throws com.hp.mx.core.querymanager.InvalidQueryException {
        DefaultMutableTreeNode node;
        Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration();
        while (enumeration.hasMoreElements()) {
            node = (DefaultMutableTreeNode) enumeration.nextElement();
            if (node.isLeaf()) {
                if (node.getParent() != null) {
                    IndexedCheckDataObject obj =
                            (IndexedCheckDataObject) node.getUserObject();
                    if (name.equals(obj.getIndexStr())) 
                        return obj;
                    // Unlike the status criteria, the label match here is case-sensitive.
                    if (name.equals(obj.toString()))
                        return obj; 
                }
            }
        }  
        if (force){
			// Boolean.valueOf is true only for "true" ignoring case, so any other unmatched name,
			// including null, maps to index 0 (false).
			Boolean value = Boolean.valueOf(name);
			if ( value.booleanValue() )
				return new IndexedCheckDataObject(1, "true" , name);
			else
				return new IndexedCheckDataObject(0, "false" , name);
		}

        InvalidQueryException e =
                new InvalidQueryException(2, name);

        throw e;
    }
	
}
