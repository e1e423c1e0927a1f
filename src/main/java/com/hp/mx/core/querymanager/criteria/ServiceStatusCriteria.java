package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.utilities.ApiUtility;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is the data class for ServiceStatusCriteria
 * querying (does not contain UI interaction code).
 */
public class ServiceStatusCriteria extends CriteriaDataObject implements ListCriteriaDataObject {
    /**
     * Transient, so it is null after deserialization; the null check below treats that as the
     * first call.
     */
    transient Boolean firstTime = new Boolean(true);
    /**
     * Until values are chosen, the node shows this bundle name as its text.
     */
    protected String toStringText = new String("ServiceNoticeStatusStrings");
    
    static final long serialVersionUID = 5344369432630746453L;
    
    
    /** Constructor
     */
    public ServiceStatusCriteria() {
        super();
    }
    
    public void setServerSideQueryData() {
        // add all table objects
        addJoinDataObject(new JoinDataObject("JOIN", "ServiceNotices",
                                             "notices.noticeId = ServiceNotices.noticeId "));
        
        // add all column objects
        addColumnDataObject(new ColumnDataObject("ServiceNotices.EventStatus",
                                                 "com.hp.mx.portal.applet.view.tableview.ServiceStatusRenderer",
                                                 6, 120, true,
                                                 "ServiceNoticeStatusStrings", "ServiceStatus"));
        addColumnDataObject(new ColumnDataObject("ServiceNotices.EventURL",
                                                 "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                                 6, 120, false,
                                                 null, "ServiceUrl"));
    }
    
    
    /** This will fill the tree of showable values
     * @param locale the locale of the host, user, or data to display
     */
    public void setCriteriaValueSelectionTree(Locale locale) {
        super.setCriteriaValueSelectionTree(locale);
        // The tree is built only once per instance; later calls keep it even if the locale has
        // changed.
        if (firstTime == null || firstTime.booleanValue()) {
            firstTime = new Boolean(false);
            UIBundle bundle =
                ApiUtility.getResourceClassBundle("ServiceNoticeStatusStrings", locale.getLanguage());
            
            myCriteriaValueSelectionTree = new DefaultMutableTreeNode("root");
            // Status codes 0 through 7 are probed, and codes without a label are left out of the
            // tree.
            for (int x = 0; x <= 7; x++) {
                // The code's decimal text is used as the resource key, for example "3".
                String s = bundle.getString("ServiceNoticeStatusStrings", "" + x, "label");
                if (s != null) {
                    DefaultMutableTreeNode tempNode =
                        new DefaultMutableTreeNode(new IndexedCheckDataObject(x, s));
                    myCriteriaValueSelectionTree.add(tempNode);
                }
            }
            myDoOnce = new Boolean(true);
        }
    }
    
    /**
     * The primary way to get the text displayed in the "root.eventCriteria" node of the tree (since
     * there are multiple objects under the "root.eventCriteria" node, they must identify themselves
     * for that node to display correctly (i.e. "Resource Name: blah").
     * @return toStringText String The toString() text of the object
     */
    public String toString() {
        return (toStringText);
    }
    
    /**
     * The primary way to set the text displayed in the "root.eventCriteria" node of the tree (since
     * there are multiple objects under the "root.eventCriteria" node, they must identify themselves
     * for that node to display correctly (i.e. "Resource Name: blah").
     * @param text String The toString() text of the object
     */
    public void setToString(String text) {
        toStringText = text;
    }
    
    
    /**
     * This method is used to set the objects that were checked last time they were used.
     * @param savedObjs Vector This is a vector of the last objects to be checked in the list.
     */
    public void setSavedObjects(Vector savedObjs) {
        String selText = "";
        // Example: three items give "A, B, C", with no separator after the last one.
        for (int x = 0; x < savedObjs.size(); x++) {
            IndexedCheckDataObject o = (IndexedCheckDataObject) savedObjs.elementAt(x);
            selText += o.toString();
            if (x < (savedObjs.size() - 1)) {
                selText += ", ";
            }
        }
        setToString(selText);
        
        setCriteriaDataValueList(savedObjs);
    }
    
    /** This sets up the sql query string for the selected data
     * @return includeWhereString The where include sql query string
     * @param localeToUse the locale to use (from the host, user, or data)
     */
    // <where_condition> ::= EventStatus = 0 OR EventStatus = 1
    public String getIncludeWhereString(Locale localeToUse) {
        // An empty list gives an empty string, and the caller must handle that. The statuses are
        // joined with OR, for example " ServiceNotices.EventStatus = 0 OR
        // ServiceNotices.EventStatus = 1".
        StringBuffer sb = new StringBuffer(256);
        for (int x = 0; x < myCriteriaDataValueList.size(); x++) {
            IndexedCheckDataObject o = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(x);
            if (x == 0) {
                sb.append(" ServiceNotices.EventStatus = ");
                sb.append(o.getIndex());
            } else {
                sb.append(" OR ");
                sb.append("ServiceNotices.EventStatus = ");
                sb.append(o.getIndex());
            }
        }
        return (sb.toString());
    }
    
    /** This sets up the sql query string for exclude selected data
     * @return excludeWhereString The where exclude sql query string
     * @param localeToUse the locale to use (from the host, user, or data)
     */
    public String getExcludeWhereString(Locale localeToUse) {
        // The exclusions are joined with AND, so a row passes only if it matches none of the
        // listed statuses.
        StringBuffer sb = new StringBuffer(256);
        for (int x = 0; x < myCriteriaDataValueList.size(); x++) {
            IndexedCheckDataObject o = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(x);
            if (x == 0) {
                sb.append("ServiceNotices.EventStatus != ");
                sb.append(o.getIndex());
            } else {
                sb.append(" AND ");
                sb.append("ServiceNotices.EventStatus != ");
                sb.append(o.getIndex());
            }
        }
        return (sb.toString());
    }
    
    /** Finds the leaf object in the selection tree whose text matches the name
     * @param name The name of the tree object to search for
     * @param force True if you want to get a new object based on the name string, false to 
     * throw an error if the obect name string is not found.
     * @return Obect The obect found, or a new one if not found and force is set
     */
    protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException {
        
        for (Enumeration enumeration =
        myCriteriaValueSelectionTree.postorderEnumeration(); enumeration.hasMoreElements()
             ;) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            // The parent check skips a lone root, which is itself a leaf, when nothing else was
            // added.
            if ((node.isLeaf() == true) && (node.getParent() != null)) {
                Object obj = node.getUserObject();
                if (name.equals(obj.toString())) {
                    return (obj);
                }
            }
        }
        if (force) {
            // Index -1 marks a forced object that does not match any known status.
            return new IndexedCheckDataObject(-1, name);
        } else {
            InvalidQueryException e = new InvalidQueryException(2, name);
            throw e;
        }
    }
}
