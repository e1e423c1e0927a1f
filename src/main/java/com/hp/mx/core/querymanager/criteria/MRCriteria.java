package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.RAMRange;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * The <code>MRCriteria</code> class represents a criteria for the Memory
 * range (MRCriteria).
 *
 */
public class MRCriteria extends CriteriaDataObject
{
    protected static String dfString = "Memory range selection";
    /**
     * Starts as the shared default text, and reset() restores it.
     */
    protected String toStringText = dfString;

    static final long serialVersionUID = -6094118155815131033L;

    /**
     * The <code>MRCriteria</code> constructor inializes basic data
     * for the criteria
     *
     */
    public MRCriteria()
    {
        myInputType = CriteriaInputType.NUMERIC;
    }

    // need to put JOIN on DEviceinfoEX Tableand the column
    @Override
    public void setServerSideQueryData()
    {
        // A left outer join keeps devices without a DB_DeviceInfoEx row. Their NULL TotalMemory
        // matches no condition below.
        addJoinDataObject(new JoinDataObject(
                    "LEFT OUTER JOIN",
                    "DB_DeviceInfoEx",
                    "devices.deviceKey = DB_DeviceInfoEx.deviceKey"));

        // Adds TotalMemory as the last visible column, 110 wide, so matched values show in the
        // result view.
        addColumnDataObject(new ColumnDataObject(
                    "DB_DeviceInfoEx.TotalMemory",
                    "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                    ColumnDataObject.COL_POSITION_LAST,
                      110,
                    true,
                    null,
                    "TotalMemory"));
    }


    @Override
    public String toString()
    {
        // Unlike IPRangeListDataObject, an empty list returns whatever text was set last, which
        // reset() sets back to the default.
        if(!myCriteriaDataValueList.isEmpty())
        {
            int count = myCriteriaDataValueList.size();
            toStringText = (new String());
            for(int i=0;i<count;i++)
            {
                RAMRange sr = (RAMRange)myCriteriaDataValueList.elementAt(i);
                toStringText = toStringText + sr.toString();
                if(i<count-1)
                    toStringText = toStringText + "; ";
            }
        }

        return toStringText;
    }

    /**
     * Resets the object to it's initial state.
     */
    @Override
    public void reset()
    {
        super.clearCriteriaDataValueList();
        // Restores the default text, because toString() does not reset it when the list is empty.
        toStringText = dfString;
    }

    @Override
    public String  getIncludeWhereString(java.util.Locale localeToUse)
    {

        StringBuffer sb = new StringBuffer(256);
        boolean isFirst = true;
        int option = 0;

        Enumeration e = myCriteriaDataValueList.elements();

        // With no entries this returns "()", which is not a valid condition.
        sb.append("(");

        while(e.hasMoreElements())
        {
            if(!isFirst)
                sb.append(" OR ");
            isFirst = false;

            RAMRange sr = (RAMRange)e.nextElement();
            option = sr.getSelectedDataMode();

            if(option == 16) // range
            {
                // These parses are used only to compare the bounds. A non-numeric DB text throws
                // NumberFormatException, and a single-element text value never reaches this branch
                // because add only builds two-value ranges from a dash.
                long fromNum = Long.parseLong(sr.getDBFromText());
                long toNum = Long.parseLong(sr.getDBToText());
                if(fromNum == toNum)
                {
                sb.append("(DB_DeviceInfoEx.TotalMemory=");
                sb.append(sr.getDBFromText());
                sb.append(")");
                }
                else
                {
                sb.append("(DB_DeviceInfoEx.TotalMemory>=");
                sb.append(sr.getDBFromText());
                sb.append(" AND DB_DeviceInfoEx.TotalMemory<=");
                sb.append(sr.getDBToText());
                sb.append(")");
            }
            }
            else if(option == 12)
            {
                sb.append("(DB_DeviceInfoEx.TotalMemory >");
                sb.append(sr.getDBDataText());
                sb.append(")");
            }
            else if(option == 14)
            {
                sb.append("(DB_DeviceInfoEx.TotalMemory ");
                sb.append(">=");
                sb.append(" ");
                sb.append(sr.getDBDataText());
                sb.append(")");
            }
            else if(option == 15)
            {
                sb.append("(DB_DeviceInfoEx.TotalMemory ");
                sb.append("<=");
                sb.append(" ");
                sb.append(sr.getDBDataText());
                sb.append(")");
            }
            else if(option == 13)
            {
                sb.append("(DB_DeviceInfoEx.TotalMemory ");
                sb.append("<");
                sb.append(" ");
                sb.append(sr.getDBDataText());
                sb.append(")");
            }
            else if(option == 11)
            {
                sb.append("(DB_DeviceInfoEx.TotalMemory ");
                sb.append("<>");
                sb.append(" ");
                sb.append(sr.getDBDataText());
                sb.append(")");
            }
            else
            {
                sb.append("(DB_DeviceInfoEx.TotalMemory = ");
                sb.append(sr.getDBDataText());
                sb.append(")");
            }
        }

        sb.append(")");
        return sb.toString();

    }

    @Override
    public String    getExcludeWhereString(java.util.Locale localeToUse)
    {
        Enumeration e = myCriteriaDataValueList.elements();
        StringBuffer sb = new StringBuffer(256);
        int option = 0;
        boolean firstItem = true;

        // Only mode 11 entries write a term. An entry of any other mode after the first still adds
        // a bare " AND ".
        sb.append("( ");

        while(e.hasMoreElements())
            {
            if(!firstItem)
                sb.append(" AND ");
            firstItem = false;

            RAMRange d    =     (RAMRange)e.nextElement();
            option = d.getSelectedDataMode();

            if(option == 11) // not equals
            {
                sb.append("(DB_DeviceInfoEx.TotalMemory <> ");
                sb.append(d.getDBDataText());
                sb.append(")");
            }
            }//while
            sb.append(") ");

            return sb.toString();
   }


    /**
     * Sets the criteria data values from the provided criteria data (value)
     *
     * @param criteriaData   The actual data value(s)
     */

    @Override
    public void setCriteriaDataValues(Object criteriaData)
    {
        super.setCriteriaDataValues(criteriaData);
    }


    /**
     * This method is suitable for use in programmatic constructions
     * of this object.
     *
     * @param  value The actual input memory addrress value to add
     * the value to the unresolved value list
     *
     * - the default is the range mode
     */
    @Override
    public void addCriteriaValue(String value)
    {
        addCriteriaValue(value, 16);
    }

    /**
     * Override of the use of the base class method.
     *
     * This method is suitable for use in programmatic constructions
     * of this object.
     *
     * @param  value                The actual input value to add the value to the unresolved value list
     * @param dataMode - selected data mode
     */
    @Override
    public void addCriteriaValue(String value, OperationMode dataMode)
    {
        int dataModeOption = 16;
        if(dataMode != null)
            dataModeOption = dataMode.getID();

        addCriteriaValue(value, dataModeOption);
    }

    /**
     * Override of the use of the base class method.
     *
     * This method is suitable for use in programmatic constructions
     * of this object.
     *
     * @param  value                The actual input value to add the value to the unresolved value list
     * @param dataMode - selected data mode
     */
    public void addCriteriaValue(String value, int dataMode)
    {
        if(value != null)
        {
            RAMRange ramRange = null;
            // a dash marks a range, so the range mode is used.
            if(value.indexOf("-") >= 0)
            {
                String fromRange, toRange;
                // Only the first two dash-separated parts are used. A value such as "-5" gives an
                // empty from text, and "5-" has no second element, so it throws
                // ArrayIndexOutOfBoundsException.
                String valueList[] = value.split("-");
                fromRange = (String)valueList[0];
                toRange   = (String)valueList[1];
                // A dashed value always uses range mode 16, whatever dataMode was passed.
                ramRange = new RAMRange(fromRange, toRange, 16);
            }
            else
            {
                ramRange = new RAMRange(value, dataMode);
            }

            if (null == myUnresolvedCriteriaValueList)
                myUnresolvedCriteriaValueList = new Vector();

            myUnresolvedCriteriaValueList.add(ramRange);
            // New values wait in the unresolved list until they are resolved.
            myResolved = false;
        }

    }
    /**
     * Sets the operationModeMap to a locale specific Range Operation Mode mapping.
     *
     * @param locale    The locale to use when retreiving the mode mapping.
     */

    @Override
    public void setOperationModeMap(java.util.Locale locale)
    {
        myOperationModeMap = OperationMode.getRangeOperationMap(locale);
    }
}
