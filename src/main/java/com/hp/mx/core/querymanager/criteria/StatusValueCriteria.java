package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *
 * StatusValueCriteria is the data class (object) which holds the data defining a criteria
 * for device list status values from a specific source. It contains the name (Ex: Status),
 *  description, and other ancillary information.  In the case of a list type
 * criteria the data structure holds the list of values.
 *
 * Unlike the general status criteria it queries by a status value coming from a specific
 * status source. It creates a left outer join with the DeviceStatusValue table (which has the
 * records of the actual status values from the sources) and executes its where clause on that
 * DeviceStatusValue table (which also is the table holding the link to the status source ID).
 * The status source ID is looked up through the status source manager.
 *
 *
 */
public class StatusValueCriteria extends CriteriaDataObject implements ListCriteriaDataObject{

    transient Boolean firstTime = new Boolean(true);
    protected String toStringText = new String("Status selection");

    static final long serialVersionUID = 1302789106849973566L;

	/**
	 * Restricts the outer join to a single status source, the one registered under this name, so
	 * each device joins to at most that source's rows; a lookup that returns null for the name
	 * fails here with a NullPointerException.
	 */
	public void setServerSideQueryData(){
		NodeStatusSourceManager sourceMan = NodeStatusSourceManager.getDefaultManager();
		int  clusterStatusSrcId  = sourceMan.getDeviceStatusSource("compaq.hmma.CLUSTER_MONITOR").getStatusSourceId();
        // The source id is put into the ON clause rather than the WHERE clause, so devices with no
        // value from that source keep a row with null status columns instead of being dropped by
        // the join.
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN","DeviceStatusValue","devices.deviceKey = DeviceStatusValue.deviceKey and DeviceStatusValue.StatusSourceId= "+clusterStatusSrcId));
	}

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
     * criteria.  It consists of elements OR'ed together, one per selected displayed status
     * in the tree.  EX Normal OR Major.
     */
    public String getIncludeWhereString(Locale localeToUse){
	StringBuffer sb = new StringBuffer(256);
	// An empty value list yields an empty string, not a condition that matches nothing.
	for (int x =0; x < myCriteriaDataValueList.size(); x++) {
		// Values are OR'ed without parentheses, e.g. indexes 1 and 3 give
		// "DeviceStatusValue.StatusValue = 1 OR DeviceStatusValue.StatusValue = 3", so the caller
		// must group the result.
		if (x>0)
			sb.append(" OR ");
		IndexedCheckDataObject statusType = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(x);
		sb = sb.append("DeviceStatusValue.StatusValue = ");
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
	// With the left outer join, devices without a row from the source have a null StatusValue, and
	// "!=" is not true for null, so those devices are left out of the exclusion result too.
	for (int x =0; x < myCriteriaDataValueList.size(); x++) {
		if (x>0)
			sb.append(" AND ");
		IndexedCheckDataObject statusType = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(x);
		sb = sb.append("DeviceStatusValue.StatusValue != ");
		sb.append(statusType.getIndex());
		}
	return sb.toString();
    }

	/**
	 * Unlike the general status tree, there is no Disabled entry here, so Disabled cannot be
	 * chosen for a source status value.
	 */
	public void setCriteriaValueSelectionTree(java.util.Locale locale){
        super.setCriteriaValueSelectionTree(locale);

        DefaultTreeModel m = new DefaultTreeModel(new DefaultMutableTreeNode());
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m.getRoot();

        // Unknown status
        IndexedCheckDataObject idco = new IndexedCheckDataObject(DeviceStatusType.UNKNOWN.getStatusValue(), DeviceStatusType.UNKNOWN.toString(), DeviceStatusType.UNKNOWN.getLabel(locale));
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

        myCriteriaValueSelectionTree = rootNode;


    }



    /**
     * Finds the selection value whose index string or label matches the given name.
     * If none matches and force is set, a new value with index -1 is returned.
     */
    protected Object findObjectInTree (String name, boolean force)
            throws com.hp.mx.core.querymanager.InvalidQueryException {
        DefaultMutableTreeNode node;
        // Postorder visits the root last; the parent check keeps the root's empty user object from
        // being cast.
        Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration();
        while (enumeration.hasMoreElements()) {
            node = (DefaultMutableTreeNode) enumeration.nextElement();
            if (node.isLeaf()) {
                if (node.getParent() != null) {
                    IndexedCheckDataObject obj =
                            (IndexedCheckDataObject) node.getUserObject();
                    if (name.equals(obj.getIndexStr()))
                        return obj;
                    if (name.equalsIgnoreCase(obj.toString()))
                        return obj;
                }
            }
        }
        if (force) {
        	// An unmatched forced name gets index -1, which then appears in the WHERE clause as
        	// -1.
        	return new IndexedCheckDataObject(-1, name, name);
        	}

        InvalidQueryException e =
                new InvalidQueryException(2, name);

        throw e;
    }

}
