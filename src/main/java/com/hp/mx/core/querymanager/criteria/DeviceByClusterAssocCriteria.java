/*
 * Selects devices associated with clusters chosen from a tree of known clusters rather than
 * matched by text. setCriteriaValueSelectionTree loads every productType 6 device and its
 * associations into hashes, then buildRoot lists those containers under a fresh root. Names given
 * to addCriteriaValue wait in the unresolved list, and findObjectInTree maps a name to the
 * RackEnclosureObject held in containerHash. The include clause ORs one subquery per selected
 * cluster, skipping any whose parent is also selected, and the exclude clause negates it.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.utilities.DebugOutput;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceByClusterAssocCriteria extends AssociationCriteriaBaseDataObject
{
    public static final String NAME = "Device By Cluster Association Data";


    public void setServerSideQueryData()
    {
        super.setServerSideQueryData();
    }

    /**
     * Provides a String version of the selected clusters.
     * @return a String version of the object.
     */
    public String toString()
    {
        String toStringText = "";

        RackEnclosureObject reObj = null;

        // The resource bundle is loaded on first use, before any label is read from it.
        if (rbTranslatedText == null)
        {
            setRBTranslatedText();
        }

        if (myCriteriaDataValueList != null)
        {
            for (int i = 0; i < myCriteriaDataValueList.size(); i++)
            {
                boolean includeString = true;
                Object obj = myCriteriaDataValueList.get(i);
                // Only RackEnclosureObject entries are rendered; anything else is removed from the
                // list itself, so calling toString changes the criteria values.
                if (obj instanceof RackEnclosureObject)
                {
                    reObj = (RackEnclosureObject)myCriteriaDataValueList.get(i);

                    toStringText += rbTranslatedText.getString("DevsInEnclosure");

                    toStringText += " " + reObj.toString();

                    Integer parentKey = reObj.getParentKey();
                    if (parentKey != null)
                    {
                        // An entry with a parent key shows the parent name in parentheses after
                        // its own name, e.g. label, then "nodeA (clusterB)".
                        toStringText += " (" + reObj.getParentName() + ")";
                    }

                    if (i < myCriteriaDataValueList.size() - 1 && includeString)
                    {
                        toStringText += "; "; // used to separate the other items in the for loop
                    }

                }
                else
                {

                    // remove unknown value
                    myCriteriaDataValueList.remove(i);
                    // Step back so the element that shifted into slot i after the removal is still
                    // visited.
                    i--;

                }

            }
        }


        return toStringText;
    }


    /**
     * With numLevels fixed at 1 the loop runs once and emits ( devices.devicekey in (select
     * devicekey1 from device_associations where devicekey2 in (select devicekey from devices where
     * devices.deviceKey =K)) ), matching devices associated as devicekey1 with container K.
     * useDevicesTableName only decides whether the column is qualified with the devices table.
     */
    public static void buildSQLQuery(StringBuffer sb, RackEnclosureObject reObj, int index, boolean useDevicesTableName)
    {
        int i, j, numLevels = 1;

        sb.append("(");

        if (useDevicesTableName)
        {
            sb.append(" devices.devicekey in\n");
        }
        else
        {
            sb.append(" devicekey in\n");
        }

        for (i = 0; i < numLevels; i++)
        {
            for (j = 0; j < numLevels - i; j++)
            {
                sb.append("(select devicekey1 from device_associations where devicekey2 in\n");
            }
            sb.append("(select devicekey from devices where ");
            sb.append(" devices.deviceKey =");
            sb.append(reObj.getContainerKey());

            // numLevels - i + 1 parentheses close every nested association select plus the devices
            // select.
            for (j = 0; j < numLevels - i + 1; j++)
            {
                sb.append(")");
            }

            sb.append("\n");

            if (i < numLevels - 1)
            {
                sb.append(" OR ");
                if (useDevicesTableName)
                {
                    sb.append(" devices.devicekey in\n");
                }
                else
                {
                    sb.append(" devicekey in\n");
                }
            }
        }

        sb.append(")");

    }

    /**
     * True only for a type 6 entry whose non-null parent key equals the container key of some
     * entry in the list; entries without a container key are never matched, and the search stops
     * at the first hit.
     */
    private boolean isClusterSelected(RackEnclosureObject tmpREObj)
    {
        boolean found = false;
        Integer parentKey = tmpREObj.getParentKey();

        if (tmpREObj.getContainerType().intValue() ==
            6)
        {
            if (parentKey != null)
            {
                // loop on selected cluster
                for (int j = 0; j < myCriteriaDataValueList.size(); j++)
                {
                    Object obj = myCriteriaDataValueList.elementAt(j);

                    if (obj instanceof RackEnclosureObject)
                    {
                        RackEnclosureObject tmpREObj2 = (RackEnclosureObject)obj;
                        Integer tmpContainerKey =
                            tmpREObj2.getContainerKey();

                        if (tmpContainerKey != null)
                        {
                            if (parentKey.intValue() == tmpContainerKey.intValue())
                            {
                                found = true;

                                return found;
                            }
                        }

                    }
                }

            }
        }
        return found;
    }

    /**
     * Every list element is cast to RackEnclosureObject, so the list must hold only those; entries
     * of other container types are printed to standard output and skipped. Clauses are joined with
     * OR, and an empty list yields an empty string. For example, clusters with keys 5 and 9 and no
     * selected parents give (...deviceKey =5...) OR (...deviceKey =9...).
     */
    public String getIncludeWhereString(Locale localeToUse)
    {
        StringBuffer sb = new StringBuffer(256);
        RackEnclosureObject tmpREObj;
        boolean haveOneClause = false;

        for (int i = 0; i < myCriteriaDataValueList.size(); i++)
        {
            tmpREObj = (RackEnclosureObject)myCriteriaDataValueList.elementAt(i);
            if (tmpREObj.getContainerType().intValue() ==
                6)
            {

                // add tmpREObj only if its parent is not selected as well
                if (!isClusterSelected(tmpREObj))
                {
                    // haveOneClause, not i, decides the separator, so skipped entries leave no
                    // leading OR.
                    if (haveOneClause)
                    {
                        sb.append(" OR ");
                    }

                    haveOneClause = true;

                    buildSQLQuery(sb, tmpREObj, i, true);

                }

            }
            else
            {
                System.out.println("Error -> " + tmpREObj.getContainerType());
            }
        }

        return sb.toString();
    }

    public String getExcludeWhereString(Locale localeToUse)
    {
        // The whole include clause is negated, so a device is dropped when it is associated with
        // any selected cluster.
        StringBuffer sb = new StringBuffer(256);

        sb.append(" NOT (");
        sb.append(getIncludeWhereString(localeToUse));
        sb.append(" )");

        return sb.toString();
    }

    /**
     * @param locale - Provide a locale for translation of Nodes in TreeView.
     */
    public void setCriteriaValueSelectionTree(Locale locale)
    {
        // Base setup runs first, before the cluster data is loaded.
        super.setCriteriaValueSelectionTree(locale);

        BrowserResultSet rs = null;

        try
        {
            String queryString =
                "SELECT DISTINCT deviceKey, Name,  GUID, productType FROM devices "
                + "WHERE productType = 6";

            rs = DatabaseQueryExecutor.execute(queryString);
            // Containers must be in containerHash before the association pass and buildRoot read
            // it.
            stickContainersIntoHash(rs);

            // Pairs each productType 6 device (encl_devkey) with every devicekey2 it is associated
            // with as devicekey1 (rack_devkey); the outer join keeps devices with no associations,
            // with a null rack_devkey.
            queryString =
                "select distinct device_associations.devicekey2 as \"rack_devkey\", "         +
                "devices.devicekey  as \"encl_devkey\" from device_associations FULL OUTER JOIN " +
                "devices ON devices.devicekey = device_associations.devicekey1 where " +
                "devices.devicekey in (select devicekey from devices where producttype = 6)";

            rs = DatabaseQueryExecutor.execute(queryString);
            stickREAssociationsIntoHash(rs);

            buildRoot();

            // Saved criteria values are checked only after containerHash and the new root exist.
            checkSavedObjects(getCriteriaDataValueList());

        }
        catch (SQLException ex)
        {
            // A database failure is only logged, leaving whatever tree state was reached; other
            // exceptions are logged and also passed to viewDebug.exception.
            DebugOutput.log(viewDebug, 5,
                            "DeviceByClusterAssoc.setCriteriaValueSelectionTree exception: " + ex.getMessage());
        }
        catch (Exception ex)
        {
            DebugOutput.log(viewDebug, 5,
                            "DeviceByClusterAssoc.setCriteriaValueSelectionTree exception: " + ex.getMessage());
            viewDebug.exception(ex);
        }
    }

    /**
     * Replaces any previous tree with a flat one: each type 6 container in containerHash becomes a
     * direct child holding only its name string, in the order the hash enumerates.
     */
    public void buildRoot()
    {
        DefaultMutableTreeNode unknownRackNode = null;

        myCriteriaValueSelectionTree = new DefaultMutableTreeNode("Root");

        for (Enumeration keyEnum = containerHash.elements();
                keyEnum.hasMoreElements(); )
        {
            DefaultMutableTreeNode tmpNode =
                (DefaultMutableTreeNode)keyEnum.nextElement();
            RackEnclosureObject tmpREObj =
                (RackEnclosureObject)tmpNode.getUserObject();

            if (tmpREObj.getContainerType().intValue() ==
                6)
            {
                myCriteriaValueSelectionTree.add(new DefaultMutableTreeNode(tmpREObj.getContainerName()));
            }
        }
    }

    public Class getSibling()
    {
        // Points at the name-comparison form of this criteria.
        return DeviceByClusterAssocComparisonCriteria.class;
    }

    public CriteriaWrapper getWrapper()
    {
        return new DeviceByClusterCriteriaWrapper(this);
    }

    /**
     * Keeps the raw name for later resolution and does not store the data mode; the criteria stays
     * unresolved until the names are turned into objects.
     */
    public void addCriteriaValue(String value, OperationMode dataMode)
    {
        if (value != null)
        {

            if (null == myUnresolvedCriteriaValueList)
            {
                myUnresolvedCriteriaValueList = new ArrayList();
            }

            myUnresolvedCriteriaValueList.add(value);
            myResolved = false;
        }
    }

    /**
     * Looks up the cluster with the given name.
     *
     * @param name
     * @param force if true, a placeholder object is returned for an unknown name
     *
     * @return the matching RackEnclosureObject
     *
     * @throws InvalidQueryException if the cluster is unknown and force is false
     */
    protected Object findObjectInTree(String name, boolean force)
            throws InvalidQueryException
    {
        // The name is resolved to a device through the default node controller, then to its tree
        // node by device key.
        MxNode cluster =
            MxNodeController.getDefaultControllerNoEx().getDeviceByName(name);

        if (cluster != null)
        {
            DefaultMutableTreeNode tmpNode =
                (DefaultMutableTreeNode)containerHash.get(new Integer(cluster.getDeviceKey()));
            RackEnclosureObject tmpREObj =
                (RackEnclosureObject)tmpNode.getUserObject();

            return tmpREObj;
        }
        else if (force)
        {
            // Placeholder with container key -1, the name as both names, container type 6 and no
            // parent.
            return new RackEnclosureObject(new Integer(-1), name, name,
                                           new Integer(6), null, null);
        }
        else
        {
            // Error code 2 carries the unknown name back to the caller.
            InvalidQueryException e =
                new InvalidQueryException(2, name);

            throw e;
        }
    }
}
