package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.applet.view.tableview.EnabledRenderer;
import com.hp.mx.portal.applet.view.tableview.StringRenderer;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The <code>MgmtTypeCriteria</code> class represents a criteria for
 * Node Management type (criteria).
 *
 */
public class MgmtTypeCriteria extends CriteriaDataObject  implements ListCriteriaDataObject
{
     static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("QuerySystem",
                                                     "for details on the queries that are created ");
     static final long serialVersionUID = 1279473307662580560L;

    /**
     * A left outer join keeps devices with no deviceProtocolInfo row. Their NULL columns fail both
     * the "> 0" and "<= 0" tests.
     */
    @Override
    // need to put JOIN on the deviceProtocolInfo table
    public void setServerSideQueryData()
    {
        addJoinDataObject(new JoinDataObject(
                    "LEFT OUTER JOIN",
                    "deviceProtocolInfo",
                    "devices.deviceKey = deviceProtocolInfo.deviceKey"));
    }


    /**
     * This method is resposible for setting up the tree
     * hierarchy with the appropriate nodes for the property browser
     * when the user has clicked on this criteria.  In essence, the
     * tree hierarchy is resposible for being able to tell the server
     * that only a particular sub-range of data exists for this
     * criteria on the server side.
     *
     * @param inLocale   The locale to use when retreiving the management protocol types.
     *
     */
    @Override
    public void setCriteriaValueSelectionTree(Locale inLocale)
    {
        // The super call runs first, then the tree is rebuilt only while myDoOnce is null or
        // false.
        super.setCriteriaValueSelectionTree(inLocale);
        if (myDoOnce == null || myDoOnce.booleanValue() == false)
            {
            myCriteriaValueSelectionTree = new
            DefaultMutableTreeNode("root");

            // One leaf per protocol type sits under the root, each holding an id, an index string
            // used as a column name, and a localized label.
            Iterator iter = MgmtProtoType_t.getAllEntries().iterator();
            while (iter.hasNext())
            {
                MgmtProtoType_t curEntry = (MgmtProtoType_t)iter.next();
                myCriteriaValueSelectionTree.add
                    (new DefaultMutableTreeNode(new
                            IndexedCheckDataObject
                            (curEntry.getEventStateId(),
                            curEntry.getEventStateIdStr(),
                             curEntry.getMgmtProtoTypeStr(inLocale))));
            }
        }
    }



    /**
     * Returns a String value that represents this criteria.
     *
     * @return - Data value(s)
     */
    @Override
    public String toString()
    {
       String selText = "";

       // Selections are joined with ", ". An empty list gives "".
       for(int i=0;i<myCriteriaDataValueList.size();i++)
       {
        IndexedCheckDataObject tempObject =
            (IndexedCheckDataObject)
            myCriteriaDataValueList.elementAt(i);

        if(i>0)
            selText = selText + ", ";

        selText = selText + tempObject.toString();
       }

       return selText;
    }

    /**
     * This method is responsible for returning an
     * Oracle/Postgres where string that captures the user's intent
     * regarding the selected criteria.
     *
     * @param inLocale --> the locale to local to the current language.
     *
     * @return the where string this criteria dictates
     */

    @Override
    public String getIncludeWhereString(java.util.Locale inLocale)
    {
        StringBuffer sb = new StringBuffer(256);

        // Each selected index string names a deviceProtocolInfo column, and a positive value
        // counts as supported. Terms are ORed. With no selections the result is "" rather than
        // parentheses.
        for(int i=0;i<myCriteriaDataValueList.size();i++)
        {
            if(i>0)
                sb.append(" OR ");

            IndexedCheckDataObject tempObject =
                                (IndexedCheckDataObject)
                                myCriteriaDataValueList.elementAt(i);

            // The index string is inserted into SQL unquoted, so it has to be a plain column name.
            // findObjectInTree checks forced names with isColumnName().
            sb.append("deviceProtocolInfo.");
            sb.append(tempObject.getIndexStr());
            sb.append(" > 0");
        }

        return sb.toString();
    }

    /**
     * This method is responsible for setting up the
     * Oracle/Postgres where string with the excluded values associated
     * with this criteria
     *
     * @param inLocale --> the locale to local to the current language.
     *
     * @return the where string for the excluded values
     */
    @Override
    public String getExcludeWhereString(java.util.Locale inLocale)
    {
        StringBuffer sb = new StringBuffer(256);

        // Exclusion negates each include term, "<= 0" for "> 0", and ANDs them so none of the
        // protocols are present.
        for(int i=0;i<myCriteriaDataValueList.size();i++)
        {
                 if(i > 0)
                 sb.append(" AND ");

            IndexedCheckDataObject tempObject =
                                (IndexedCheckDataObject)
                                myCriteriaDataValueList.elementAt(i);

            sb.append("deviceProtocolInfo.");
            sb.append(tempObject.getIndexStr());
            sb.append(" <= 0");
        }

        return sb.toString();
    }

    /**
     * This overriding method is responsible for adding a particular set
     * of columns to the view for this particular criteria.  This is reset
     * to ensure that any added columns are not retained
     *
     * @param criteriaDataValueList the selected criteria values.
     *
     */
    @Override
    public void setCriteriaDataValueList(Vector criteriaDataValueList)
    {
        int i;

        super.setCriteriaDataValueList(criteriaDataValueList);

        // removing all the columns from the last set operation since
        // the base class will have strippped off everything that
        // is not currently part of the user choice. It then remains
        // for this method to add the necessary columns for view as
        // would appear on the customized view.

        removeAllColumnDataObjects();

        for(i=0;i<myCriteriaDataValueList.size();i++)
        {
                IndexedCheckDataObject tempObject =
                                (IndexedCheckDataObject)
                                myCriteriaDataValueList.elementAt(i);
                String iText = null;
                // SMH shows its version string as a column.
                if (tempObject.getIndexStr().equalsIgnoreCase("SMH"))
                {
                        iText = "deviceProtocolInfo."+
                                tempObject.getIndexStr() +
                                "verStr";
                        addColumnDataObject(new
                                ColumnDataObject(
                                iText,
                                StringRenderer.class.getName(),
                                ColumnDataObject.COL_POSITION_LAST,
                                90,
                                true,
                                null,
                                tempObject.toString()));
                }
                else
                {
                        iText =     "deviceProtocolInfo."+
                                tempObject.getIndexStr();
                        addColumnDataObject(new
                                ColumnDataObject(
                                iText,
                                EnabledRenderer.class.getName(),
                                ColumnDataObject.COL_POSITION_LAST,
                                90,
                                true,
                                null,
                                tempObject.toString()));
                }

         }
    }

    /**
     * This routine is responsible for looking up a tree object
     * in the tree via the query object
     *
     * @exception InvalidQueryException --->
     *               thrown when the name is not found and force is not set
     * @param  name name of the object to lookiop
     * @param force force the add of the object to the criteria if it is not
     *              in the list
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Object findObjectInTree(String name, boolean force)
        throws InvalidQueryException
    {
        // Only leaves with a parent are checked, which skips the root. An exact index string match
        // or a case-insensitive label match is accepted.
        for (Enumeration e = myCriteriaValueSelectionTree.postorderEnumeration();
             e.hasMoreElements() ; ) {
            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)e.nextElement();
            if (node.isLeaf() && node.getParent() != null)
            {
                IndexedCheckDataObject obj =
                                (IndexedCheckDataObject)node.getUserObject();

                if(name.equals(obj.getIndexStr()))
                    return obj;
                else if (name.equalsIgnoreCase(obj.toString()))
                    return obj;
            }
        }
        // Forced names not in the tree are added with id -1, but only when they pass the
        // column-name check, since they become SQL column names.
        if (force && isColumnName(name))
        {
            return new IndexedCheckDataObject(-1,
                           name, name);
        }
        else
        {
            // Code 2 with the name is raised when the name is unknown and either force is off or
            // the name is not a valid column name.
            InvalidQueryException e = new
                InvalidQueryException(2,
                          name);
            throw e;
        }
    }

    /**
     * Checks that the name has the form of a plain column name, since the
     * index string of an entry is used as a column of deviceProtocolInfo.
     */
    private static boolean isColumnName(String name)
    {
        // Accepts a letter or underscore followed by letters, digits or underscores. For example
        // "SMH" and "_x1" pass, while "1a", "a-b" and "" are rejected.
        if (name == null || name.length() == 0)
            return false;
        char first = name.charAt(0);
        if (!Character.isLetter(first) && first != '_')
            return false;
        for (int i = 1; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_')
                return false;
        }
        return true;
    }
}
