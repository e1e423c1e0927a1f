package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *
 * StatusCriteria is the data class (object) which holds the data defining a criteria.
 * It contains the name (Ex: Status), description, and other ancillary information.  In the case of a list type
 * criteria the data structure holds the list of values.
 *
 *
 */
public class StatusCriteria extends CriteriaDataObject implements ListCriteriaDataObject{

    /**
     * Per-instance flag that serialization skips, so a deserialized object gets null here rather
     * than true.
     */
    transient Boolean firstTime = new Boolean(true);
    protected String toStringText = new String("Status selection");

    static final long serialVersionUID = 1277413926803748780L;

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

    public void setSavedObjects(Vector savedObjs) {
			this.myCriteriaDataValueList = savedObjs;
	}


     /**
     * This method returns the string to be attached to the Where class of the query statement
     * for an "include" criterion.  The method simply returns the database WHERE clause associated with this
     * criteria.  So for the StatusCriteria it would consist of elements OR'ed together, one per selected displayed status
     * in the tree.  EX Normal OR Major.
     */
    public String getIncludeWhereString(Locale localeToUse){
        StringBuffer sb = new StringBuffer(256);
        // An empty value list yields an empty string, not a condition that matches nothing, so
        // callers must not append it to a WHERE clause unchecked.
        for (int x = 0; x < myCriteriaDataValueList.size(); x++) {
            IndexedCheckDataObject statusType = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(x);
            // Each selected status is OR'ed, e.g. indexes 2 and 4 give " devices.OverallStatus = 2
            // OR  devices.OverallStatus = 4"; no parentheses are added, so the caller must group
            // this when combining it with AND.
            if (x > 0)
                sb.append(" OR ");
            sb.append(" devices.OverallStatus = ");
            sb.append(statusType.getIndex());
        }
        return sb.toString();
    }


    /**
     * This method returns the string to be attached to the Where class of the query statement
     * for an "exclude" criterion.
     */
    public String getExcludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);
        for (int x = 0; x < myCriteriaDataValueList.size(); x++) {
            IndexedCheckDataObject statusType = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(x);
            // Exclusion joins with AND so a device matches only if its status differs from every
            // selected one (De Morgan form of the include clause).
            if (x > 0)
                sb.append(" AND ");
            sb.append(" devices.OverallStatus != ");
            sb.append(statusType.getIndex());
        }
        return sb.toString();
    }

	/**
	 * Rebuilds the tree from scratch on each call after the superclass step, so any earlier tree
	 * is replaced rather than merged.
	 */
	public void setCriteriaValueSelectionTree(java.util.Locale locale){
        super.setCriteriaValueSelectionTree(locale);

        DefaultTreeModel m = new DefaultTreeModel(new DefaultMutableTreeNode());
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m.getRoot();

        // Unknown status
        IndexedCheckDataObject idco = new IndexedCheckDataObject(DeviceStatusType.UNKNOWN.getStatusValue(), DeviceStatusType.UNKNOWN.toString(), DeviceStatusType.UNKNOWN.getLabel(locale));
        // Children are appended in severity order from Unknown to Critical; each user object
        // carries the numeric status value used later in the WHERE clause.
        m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount());

        // Disabled status
        idco = new IndexedCheckDataObject(DeviceStatusType.DISABLED.getStatusValue(), DeviceStatusType.DISABLED.toString(), DeviceStatusType.DISABLED.getLabel(locale));
        m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount());

        // Normal status
        idco = new IndexedCheckDataObject(DeviceStatusType.NORMAL.getStatusValue(), DeviceStatusType.NORMAL.toString(), DeviceStatusType.NORMAL.getLabel(locale));
        m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount());

        // minor status
        idco = new IndexedCheckDataObject(DeviceStatusType.MINOR.getStatusValue(), DeviceStatusType.MINOR.toString(), DeviceStatusType.MINOR.getLabel(locale));
		m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount());
        // Major status
        idco = new IndexedCheckDataObject(DeviceStatusType.MAJOR.getStatusValue(), DeviceStatusType.MAJOR.toString(), DeviceStatusType.MAJOR.getLabel(locale));
        m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount());
        // critical status
        idco = new IndexedCheckDataObject(DeviceStatusType.CRITICAL.getStatusValue(), DeviceStatusType.CRITICAL.toString(), DeviceStatusType.CRITICAL.getLabel(locale));
        m.insertNodeInto(new DefaultMutableTreeNode(idco), rootNode, rootNode.getChildCount());

        // Only the root is kept; the model is used only to insert the children.
        myCriteriaValueSelectionTree = rootNode;


    }



    /**
     * Finds the selection value whose index string or label matches the given name.
     * If none matches and force is set, a new value with index -1 is returned.
     */
    protected Object findObjectInTree (String name, boolean force)
            throws com.hp.mx.core.querymanager.InvalidQueryException {
        DefaultMutableTreeNode node;
        // Postorder visits the root last; the root is a leaf only when it has no children, and the
        // parent check keeps its empty user object from being cast.
        Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration();
        while (enumeration.hasMoreElements()) {
            node = (DefaultMutableTreeNode) enumeration.nextElement();
            if (node.isLeaf()) {
                if (node.getParent() != null) {
                    IndexedCheckDataObject obj =
                            (IndexedCheckDataObject) node.getUserObject();
                    // The index string match is case-sensitive, while the label match below
                    // ignores case.
                    if (name.equals(obj.getIndexStr())) {
						return obj;
                    }

                    if (name.equalsIgnoreCase(obj.toString()))
                        return obj;
                }
            }
        }
        if (force) {
        	// Index -1 stands for no known status, so an unmatched forced name produces a clause
        	// that compares against -1.
        	return new IndexedCheckDataObject(-1, name, name);
        	}

        // Reached only when nothing matched and force is false.
        InvalidQueryException e =
                new InvalidQueryException(2, name);

        throw e;
    }

}
