package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * \ingroup CoreQueryManager
 * Criteria class for notice Category criteria.
 *
 */
public class EventCategoryNameCriteria extends CriteriaDataObject
implements ListCriteriaDataObject{

    /**
     * debug output subsystem
     */
    static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("QuerySystem", "for details on the queries that are created ");

    /**
     * Calculate a string representation of this object.
     * The string will be displayed in the query info dialog under Criteria.
     *
     * @return This criteria expressed as a little string.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(250);

        // Elements here are plain category name strings, not comparison models as in
        // EventCategoryCriteria.
        int size = myCriteriaDataValueList.size();
        String category;
        for(int i=0;i<size;i++){
            category = (String)myCriteriaDataValueList.elementAt(i);
            // The comma goes only between names, so ["a","b"] shows as "a, b".
            if (i>0) sb.append(", ");
            sb.append(category);
        }

        return sb.toString();
    }

    /**
     * Add the join with the NoticeType table needed by this criteria
     *   to the query presented to the server.
     */
    public void setServerSideQueryData() {
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "NoticeType", "notices.noticeType = NoticeType.noticeType"));
    }

    /**
     * Populate myCriteriaValueSelectionTree with a list of distinct category
     * names
     * @param locale Must be non-null if subclass overrides this with 
     * locale-specific behavior.
     */
    public void setCriteriaValueSelectionTree(Locale locale) {
        super.setCriteriaValueSelectionTree(locale);
        // The hash is rebuilt on every call, so old entries never carry over; it is transient and
        // not serialized.
        eventTypeNodeHash = new Hashtable(250);
        // RTRIM strips trailing blanks so names padded by a fixed-width column become single
        // distinct entries.
        String queryString = "select Distinct RTRIM(category) from  noticeType ";

        BrowserResultSet browserResultSet = null;
        try {
            browserResultSet = DatabaseQueryExecutor.execute (queryString);
            // A null result set is only logged, and the tree from the super call is kept.
            if (null == browserResultSet) {
                DebugOutput.log (viewDebug, 5, "event  category setCriteriaValueSelectionTree: result set = null.");
            } else {
                // forApplet is passed as false; buildRoot does not read it.
                buildRoot (browserResultSet, false);
            }
        } catch (SQLException ex) {
            DebugOutput.log (viewDebug, 5, "event category " +
                    "setCriteriaValueSelectionTree exception: " +
                    ex.getMessage());
            // Errors are logged and printed but not rethrown, so callers see no failure.
            System.out.println(ex.getMessage());
        }
    }

    public void buildRoot ( BrowserResultSet rs, boolean forApplet)
    {
        // now build the tree
        myCriteriaValueSelectionTree = new DefaultMutableTreeNode("Root");

            // go through the result set to build the tree
            for ( ; rs.next() ; )
        {
            // Category values are cast to String; a null category becomes a node with a null user
            // object.
            String categoryID = (String)rs.getObject(1);
            String description = categoryID;
            if ( description == null )
                description = categoryID;

            //use category name as node as the user object
            DefaultMutableTreeNode categoryNode =
                    new DefaultMutableTreeNode ( categoryID );
            // Each distinct category becomes one flat child of the root, in result-set order.
            myCriteriaValueSelectionTree.add(categoryNode);
        }
    }

    /**
     * Return a string representing the categorys included, such as:
     * "noticeType.category = 'category1' OR noticeType.category=
     * 'category2' OR noticeType.category='category3' ".
     * This is used when building the where clause of the aggregate query to
     * be sent to the server.
     *
     * @return	Return a string representing the included categories
     */
    public String getIncludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);

        int size = myCriteriaDataValueList.size();
        String catName;

        for (int i=0; i < size; i++) {
            catName = (String)myCriteriaDataValueList.elementAt(i);
            if ( i > 0 ){
                sb.append(" OR ");
            }
            // Unlike EventCategoryCriteria this compares exactly, with case kept and no wildcards;
            // an empty list returns an empty string.
            sb.append(" noticeType.category = '");
            sb.append(InvalidCharCheck.sqlSafeThis(catName));
            sb.append("' ");
        }

        return sb.toString();
    }

    /**
     *  Return a string representing the categories excluded, such as:
     * "noticeType.category != 'category1' AND noticeType.category !
     * = 'category2' AND noticeType.category !='category3' ".
     * This is used when building the where clause of the aggregate query to
     * be sent to the server.
     *
     * @return 	Return a string representing the excluded categories
     */
    public String getExcludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);

        int size = myCriteriaDataValueList.size();
        String catName;

        for(int i=0;i<size;i++){
            catName = (String)myCriteriaDataValueList.elementAt(i);
            if(i>0){
                sb.append(" AND ");
            }
            // Each name is excluded with its own != clause joined by AND, so a notice must differ
            // from every listed name.
            sb.append(" noticeType.category  != '");
            sb.append(InvalidCharCheck.sqlSafeThis(catName));
            sb.append("' ");
        }

        return sb.toString();
    }

    /**
     * Does nothing for this criteria.
     */
    public void getData() {
    }

    /**
     * Key is category name.
     * Value is an DefaultMutableTreeNode.
     */
    transient Hashtable eventTypeNodeHash;

    static final   long  serialVersionUID   =  5367996877591720665L;
}
