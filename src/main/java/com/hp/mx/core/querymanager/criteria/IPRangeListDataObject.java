package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.IPData;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * This class is responsible for the IP Address Range Criteria
 * and builds the SQL for the IP addresses and IP address ranges
 * of the criteria.
 *
 */
public class IPRangeListDataObject  extends CriteriaDataObject
{
    /**
     * Holds the default text until toString() first finds values, after which it keeps the last
     * joined list even if the list is later emptied.
     */
    private String toStringText = "IP Address Range Filter";

    static final long serialVersionUID = -4782727223740403852L;

    /**
     * Constructor
     */
    public IPRangeListDataObject(){
        myInputType =CriteriaInputType.IP_ADDRESS;
    }

    @Override
    public void setServerSideQueryData(){
        // Left outer join keeps devices that have no IPAddress row. Such devices get a NULL
        // IPAddressNumber, which matches none of the comparisons built below.
        addJoinDataObject(new JoinDataObject(
                    "LEFT OUTER JOIN",
                    "IPAddress",
                    "devices.deviceKey = IPAddress.deviceKey"));
    }

    /**
     * Returns a String value that represents this criteria.
     *
     * @return - Data value(s)
     */
    @Override
    public String toString()
    {
        // With an empty list the previous text is returned unchanged, so the default only shows
        // before any values were joined.
        if(!myCriteriaDataValueList.isEmpty())
        {
            int count = myCriteriaDataValueList.size();
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<count;i++)
            {
                IPData sr = (IPData)myCriteriaDataValueList.elementAt(i);
                sb.append(sr.toString());
                // Separators go only between entries, so three values give "a; b; c" with no
                // trailing "; ".
                if(i<count-1)
                    sb.append("; ");
            }
            toStringText = sb.toString();
        }

        return toStringText;
    }

    /**
     * This method returns an enumeration of the name values
     *
     * @return - An Enumeration containing the textual data associated with this criteria.
     */
    public Enumeration getNameEnum()
    {
       return  myCriteriaDataValueList.elements();
    }


    /**
         * This method returns the neccessary SQL needed to build up a Queue/general
         * query that will be responsible for include criteria associated with all the
         * resources in this criteria value list.
         *
         * Algorithm:
         * a) For each IP, and IP range entry, consider the from IP address, to IP address
         *    and other entries
         * b) generate SQL for choice for which it is
         * c) A = from IP of a range
         *     B = to IP of a range
         *   cases:
         *      i)  A = B
         *           ip = A
         *      ii) A < B
         *          A <= ip <= B
         *      iii) A > B
         *          B <= ip <= A
         *
         *
         * @return - string indicating the SQL where bit for the query
         */
    @Override
        public String  getIncludeWhereString(java.util.Locale localeToUse)
        {
        // Each entry becomes one comparison on IPAddress.IPAddressNumber, and entries are ORed
        // together, so a device matches if any entry matches.
        Enumeration nE = getNameEnum();
                StringBuffer sb = new StringBuffer(256);
                IPData d = null;
                int option = 0;
        boolean firstItem = true;

        // The parentheses keep the OR chain together when it is combined with other criteria. With
        // no entries the result is "( ) ", which is not a valid condition.
        sb.append("( ");

                while(nE.hasMoreElements())
                {
            if(!firstItem)
                sb.append(" OR ");
            firstItem = false;

            d = (IPData)nE.nextElement();
                    option = d.getSelectedDataMode();

                    // Mode 16 is the range mode. The bounds may come in either order, and the else
                    // branch swaps the operators so from 20 and to 10 still means 10 <= ip <= 20.
                    if(option == 16) // range
                    {
                        // Equal bounds collapse to a single equality instead of a two-sided test.
                        if(d.getFromIPNumber() == d.getToIPNumber() )
                        {
                            sb.append("IPAddress." + "IPAddressNumber" );
                            sb.append(" = ");
                            sb.append(d.getFromIPNumber());
                        }
                        else if(d.getFromIPNumber() < d.getToIPNumber())
                        {
                            sb.append("IPAddress." + "IPAddressNumber" );
                            sb.append(" >= ");
                            sb.append(d.getFromIPNumber());
                            sb.append(" AND ");
                            sb.append("IPAddress." + "IPAddressNumber" );
                            sb.append(" <= ");
                            sb.append(d.getToIPNumber());
                        }
                        else
                        {
                            sb.append("IPAddress." + "IPAddressNumber" );
                            sb.append(" <= ");
                            sb.append(d.getFromIPNumber());
                            sb.append(" AND ");
                            sb.append("IPAddress." + "IPAddressNumber" );
                            sb.append(" >= ");
                            sb.append(d.getToIPNumber());
                        }
                    }
                    else if(option == 10)
                    {
                            sb.append("IPAddress." + "IPAddressNumber" );
                            sb.append(" = ");
                            sb.append(d.getIPNumber());
                    }
            else if(option == 12)
                    {

                            sb.append("IPAddress." + "IPAddressNumber" );
                            sb.append(" > ");
                            sb.append(d.getIPNumber());
                    }
            else if(option == 14)
                    {

                            sb.append("IPAddress." + "IPAddressNumber" );
                            sb.append(" >= ");
                            sb.append(d.getIPNumber());
                    }
            else if(option == 15)
                    {

                            sb.append("IPAddress." + "IPAddressNumber" );
                            sb.append(" <= ");
                            sb.append(d.getIPNumber());
                    }
                    else   // default is less than
                    {

                            sb.append("IPAddress." + "IPAddressNumber" );
                            sb.append(" < ");
                            sb.append(d.getIPNumber());
                    }

                }//while
                sb.append(") ");

                return sb.toString();

    }

        /**
         * This method returns the neccessary SQL needed to build up a Queue/general
         * query that will be responsible for exclude criteria associated with all the
         * resources in this criteria value list.
         * @return - string indicating the SQL where bit for the query
         */
    @Override
        public String    getExcludeWhereString(java.util.Locale localeToUse)
    {
                // Entries are ANDed, but only mode 11 writes a term. Any other entry after the
                // first still adds " AND " with nothing beside it, so the result is valid SQL only
                // when every entry is mode 11.
                Enumeration nE = getNameEnum();
                StringBuffer sb = new StringBuffer(256);
                IPData d = null;
                int option = 0;
        boolean firstItem = true;

        sb.append("( ");

                while(nE.hasMoreElements())
                {
            if(!firstItem)
                sb.append(" AND ");
            firstItem = false;

            d    =     (IPData)nE.nextElement();
                    option = d.getSelectedDataMode();

                    if(option == 11) // not equals
                {
                        sb.append("IPAddress." + "IPAddressNumber" );
                        sb.append(" <> ");
                        sb.append(d.getIPNumber());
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
     * Does nothing for this criteria.
     */
    public void getData()
    {
    }
    /**
     * Override of the use of the base class method.
     *
     * This method is suitable for use in programmatic constructions
     * of this object.
     *
     * @param  value The actual input IP value to add the value to the unresolved value list
     *         - the default is the range mode
     */
    @Override
    public void addCriteriaValue(String value)
    {
        // With no mode given, range mode 16 is assumed.
        addCriteriaValue(value, 16);
    }

    /**
     * Override of the use of the base class method.
     *
     * This method is suitable for use in programmatic constructions
     * of this object.
     *
     * @param  value                The actual input IP value to add the value to the unresolved value list
     * @param dataMode - selected data mode
     */
    @Override
    public void addCriteriaValue(String value, OperationMode dataMode)
    {
        // A null OperationMode falls back to range mode 16.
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
     * @param  value                The actual input IP value to add the value to the unresolved value list
     * @param dataMode - selected data mode
     */
    public void addCriteriaValue(String value, int dataMode)
    {
        if(value != null)
        {
            IPData ipData = new IPData(value);
            // Any dash forces range mode and overrides the dataMode argument. The IPData
            // constructor parses the text itself.
            if(value.indexOf("-") >= 0)
            {
                // a dash marks a range, so the range mode is used.
                ipData.setSelectedDataMode(16);
            } else
                ipData.setSelectedDataMode(dataMode);

            if (null == myUnresolvedCriteriaValueList)
                myUnresolvedCriteriaValueList = new Vector();

            myUnresolvedCriteriaValueList.add(ipData);
            // Marks the object as needing resolution, since the new value sits only in the
            // unresolved list.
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
