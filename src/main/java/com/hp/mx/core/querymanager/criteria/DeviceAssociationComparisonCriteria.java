package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.portal.applet.querywizard.criteria.ComparisonModel;
import com.hp.mx.portal.applet.querywizard.criteria.devicebyrackenclosure.ContainerComparisonDataModel;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Base class for criteria that select devices by comparing the name of an
 * associated container device against the values entered.
 */
public abstract class DeviceAssociationComparisonCriteria extends CriteriaDataObject
{

    // Text built by toString().
    protected transient String toStringText = new String();

    protected ComparisonModel scmData;

    static final long serialVersionUID = 150840043511705230L;

    public DeviceAssociationComparisonCriteria()
    {
        myInputType = CriteriaInputType.TEXT;
    }

    /**
     * getData is not used for this Criteria.
     */
    public void getData()
    {
    }

    /**
     * Provides a String version of the criteria values, separated by "; ".
     * @return a String version of the object.
     */
    public String toString()
    {
        // With an empty list the text from the previous call is returned, not an empty string.
        if (!myCriteriaDataValueList.isEmpty())
        {
            int count = myCriteriaDataValueList.size();
            toStringText = new String();
            for (int i = 0; i < count; i++)
            {
                ContainerComparisonDataModel sc = (ContainerComparisonDataModel)myCriteriaDataValueList.elementAt(i);
                toStringText = toStringText + sc.toString();
                if (i < count - 1)
                {
                    toStringText += "; ";  // used to separate the other items in the for loop
                }
            }
        }
        return toStringText;
    }

    protected abstract int getLevelCount();

    private void buildSqlQuery(StringBuffer sb, int containerType, boolean isNotComparison, String searchString)
    {
        // Builds one parenthesised clause testing devices.devicekey against getLevelCount() chains
        // of association subqueries, joined by OR for include and AND for exclude. With numLevels
        // = 2 the first chain nests two association lookups and the second nests one, so devices
        // one or two association hops away from a matching container both qualify.
        int i, j, numLevels = getLevelCount();

        sb.append(" (devices.devicekey ");
        if (isNotComparison)
        {
            sb.append(" NOT IN ");
        }
        else
        {
            sb.append(" IN ");
        }

        for (i = 0; i < numLevels; i++)
        {
            // The outer loop shortens each chain by one: chain i opens numLevels - i association
            // subqueries before the devices subquery.
            for (j = 0; j < numLevels - i; j++)
            {
                sb.append("(select devicekey1 from device_associations where devicekey2 in\n");
            }
            sb.append("(select devicekey from devices where ");
            sb.append(searchString);

            // product type of the container device for the given container mode
            int prodType = 13;
            switch (containerType)
            {
                case 19 :
                {
                    prodType = 13;
                    break;
                }

                case 20 :
                {
                    prodType = 14;
                    break;
                }
                case 22 :
                {
                    prodType = 6;
                    break;
                }
                default :
                {
                    prodType = 13;
                    break;
                }

            }

            sb.append(" AND devices.productType = ");
            sb.append(prodType);
            // Closes numLevels - i association subqueries plus the devices subquery, hence the +
            // 1; changing either loop bound without the other unbalances the parentheses.
            for (j = 0; j < numLevels - i + 1; j++)
            {
                sb.append(")");
            }
            // A connector is written only between chains, so the last chain is followed directly
            // by the closing parenthesis of the whole clause.
            if (i < numLevels - 1)
            {
                if (isNotComparison)
                {
                    sb.append(" AND ");
                }
                else
                {
                    sb.append(" OR ");
                }
                sb.append(" devices.devicekey ");
                if (isNotComparison)
                {
                    sb.append(" NOT IN ");
                }
                else
                {
                    sb.append(" IN ");
                }
            }
        }

        // Closes the parenthesis opened before devices.devicekey at the start.
        sb.append(")");
    }

    /** Extracts an SQL WHERE clause String for this "include" search String.
    */
    public String getIncludeWhereString(Locale localeToUse)
    {
        StringBuffer sb = new StringBuffer(256);

        Iterator e = myCriteriaDataValueList.iterator();
        boolean isFirst = true;
        while (e.hasNext())
        {
            ContainerComparisonDataModel sc = (ContainerComparisonDataModel)e.next();

            int option = sc.getSelectedDataMode();
            int container = sc.getSelectedContainerMode();
            // Underscore handling runs before the SQL escaping, so the escaping also covers
            // whatever the underscore step produces.
            String okText = fixUnderscoreWildcarding(sc.getDBInputText());

            // Scan input for any characters which could interfere with ordinary SQL
            // execution, and escape them in an SQL-specific way
            okText = InvalidCharCheck.sqlSafeThis(okText);

            String compareString = null;
            StringBuffer sqlBuffer = new StringBuffer("( lower(devices.Name) ");
            // Include modes 2, 4, 6 and 8 give contains, starts-with, ends-with and equals; for
            // any other mode only "( lower(devices.Name) " is emitted, which is not a complete
            // comparison.
            switch (option)
            {
                case 2:
                    sqlBuffer.append(" LIKE lower('%");
                    sqlBuffer.append(okText);
                    sqlBuffer.append("%'))");
                    break;

                case 4:
                    sqlBuffer.append(" LIKE lower('");
                    sqlBuffer.append(okText);
                    sqlBuffer.append("%'))");
                    break;

                case 6:
                    sqlBuffer.append(" LIKE lower('%");
                    sqlBuffer.append(okText);
                    sqlBuffer.append("'))");
                    break;

                case 8:
                    sqlBuffer.append(" = lower('");
                    sqlBuffer.append(okText);
                    sqlBuffer.append("'))");
                    break;
                default:
                    break;
            }

            // Separate values are ORed, so a device matching any one value is included.
            if (!isFirst)
            {
                sb.append(" OR ");
            }
            isFirst = false;
            compareString = sqlBuffer.toString();
            // Mode 21 searches both container types 19 and 20 using the same name comparison.
            if (container == 21)
            {
                buildSqlQuery(sb, 19, false, compareString);
                sb.append(" OR ");
                buildSqlQuery(sb, 20, false, compareString);
            }
            else
            {
                buildSqlQuery(sb, container, false, compareString);
            }
        }

        return sb.toString();
    }

    /**
     * Extracts an SQL WHERE clause String for this "exclude" search String.
     */
    public String getExcludeWhereString(Locale localeToUse)
    {
        StringBuffer sb = new StringBuffer(256);

        Iterator e = myCriteriaDataValueList.iterator();
        boolean isFirst = true;
        while (e.hasNext())
        {
            ContainerComparisonDataModel sc = (ContainerComparisonDataModel)e.next();

            int option = sc.getSelectedDataMode();
            int container = sc.getSelectedContainerMode();
            String okText = fixUnderscoreWildcarding(sc.getDBInputText());

            // Scan input for any characters which could interfere with ordinary SQL
            // execution, and escape them in an SQL-specific way
            okText = InvalidCharCheck.sqlSafeThis(okText);

            String compareString = null;
            StringBuffer sqlBuffer = new StringBuffer("( lower(devices.Name) ");
            // Exclude modes 3, 5, 7 and 9 mirror include modes 2, 4, 6 and 8; the NOT IN is added
            // by buildSqlQuery, not here.
            switch (option)
            {
                case 3:
                    sqlBuffer.append("LIKE lower('%");
                    sqlBuffer.append(okText);
                    sqlBuffer.append("%'))");
                    break;

                case 5:
                    sqlBuffer.append("LIKE lower('");
                    sqlBuffer.append(okText);
                    sqlBuffer.append("%'))");
                    break;

                case 7:
                    sqlBuffer.append("LIKE lower('%");
                    sqlBuffer.append(okText);
                    sqlBuffer.append("'))");
                    break;

                case 9:
                    sqlBuffer.append(" = lower('");
                    sqlBuffer.append(okText);
                    sqlBuffer.append("'))");
                    break;
                default:
                    break;
            }

            // Separate values are ANDed, so a device is kept only if it matches none of them.
            if (!isFirst)
            {
                sb.append(" AND ");
            }
            isFirst = false;
            compareString = sqlBuffer.toString();
            // Under mode 21 a device must be outside both container types 19 and 20 to pass.
            if (container == 21)
            {
                buildSqlQuery(sb, 19, true, compareString);
                sb.append(" AND ");
                buildSqlQuery(sb, 20, true, compareString);
            }
            else
            {
                buildSqlQuery(sb, container, true, compareString);
            }
        }

        return sb.toString();
    }

    public void setCriteriaDataValues(CriteriaDataObject criteriaData)
    {
        // Assumes the argument is a DeviceByRackComparisonCriteria; any other subclass fails the
        // cast.
        setCriteriaDataValues(((DeviceByRackComparisonCriteria)criteriaData).getCriteriaDataValues());
    }

    /**
     * Allows the caller to set the SC data against which this Criteria will work.  For this type of
     * Criteria, it will refresh the SCData and the CriteriaDataValueList.
     *
     * @param criteriaData The ComparisonModel to use
     */
    public void setCriteriaDataValues(Object criteriaData)
    {
        // Passing null clears scmData but leaves the previous value list in place.
        scmData = (ComparisonModel)criteriaData;
        if (scmData != null)
        {
            myCriteriaDataValueList = scmData.getSCList();
        }
    }

    /**
     * Retrieves the ComparisonModel for this Criteria.
     *
     * @return The SC Data.
     */
    public Object getCriteriaDataValues()
    {
        return scmData;
    }

    /**
     * Sets the ComparisonModel for this Criteria and takes its list as the criteria values.
     * @param scm  The SCModel representing the String and Options saved for this input.
     */
    public void addData(ComparisonModel scm)
    {
        scmData = scm;
        if (scmData != null)
        {
            myCriteriaDataValueList = scm.getSCList();
        }
    }

    abstract public void addCriteriaValue(String value);
    abstract public void addCriteriaValue(String value, OperationMode dataMode);

    public void addCriteriaValue(String value, OperationMode dataMode, OperationMode containerMode)
    {
        addCriteriaValue(value, dataMode.getID(), containerMode.getID());
    }

    /**
     * Values are only queued as unresolved and the criteria is marked unresolved; null values are
     * ignored.
     */
    public void addCriteriaValue(String value, int dataMode, int containerMode)
    {
        if (value != null)
        {
            ContainerComparisonDataModel dataModel = new ContainerComparisonDataModel(value, dataMode, containerMode);
            // The unresolved list is created on first use.
            if (null == myUnresolvedCriteriaValueList) myUnresolvedCriteriaValueList = new Vector();
            myUnresolvedCriteriaValueList.add(dataModel);
            myResolved = false;
        }
    }

    /**
    * Sets up the comparison option mode map and the container mode map that are used in the query UI
    */
    public void setOperationModeMap(Locale locale) {
      myOperationModeMap = OperationMode.getComparisonOperationMap(locale);
      myContainerModeMap = OperationMode.getContainerModeMap(locale);
    }

    public Map getContainerModeMap() {
        return myContainerModeMap;
    }
    private Map myContainerModeMap;
}
