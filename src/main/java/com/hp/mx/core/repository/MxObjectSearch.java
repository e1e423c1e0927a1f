package com.hp.mx.core.repository;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.toolmanager.filter.MxFilterOperator_t;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;
import com.hp.mx.utilities.debug.MxTracer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Query the objects from the repository
 *
 */

public class MxObjectSearch
{
    //-------------------------------------------------------------------------
    //-    Private Constants
    //-------------------------------------------------------------------------
    private static final MxTracer  DEBUG = new MxTracer(MxObjectSearch.mxObjectSearchClass == null ? (MxObjectSearch.mxObjectSearchClass = loadClass("com.hp.mx.core.repository.MxObjectSearch")) : MxObjectSearch.mxObjectSearchClass);

    /**
     * Column name that must exist as a persistent attribute for any search to run.
     */
    private static final String  GUID_STRING = "GUID";

    //-------------------------------------------------------------------------
    //-    Private Datamembers
    //-------------------------------------------------------------------------
    /** JDBC connection */
    private static Connection ourConnection = null;

    /** Data manager */
    private static MxSQLPersistentDataManager ourManager = null;


    //-------------------------------------------------------------------------
    //-    Public Methods
    //-------------------------------------------------------------------------
    /**
     * This method returns a List of GUID meta object corresponding to filter
     * settings. The List is empty if there are no such objects.
     *
     * @param obj - A Mx persistent object specifing the table and key.
     * @param filters - Filter conditions of the objects
     *
     * @return A list of GUID MxObject.
     *
     * @exception MxObjectOperationFailedException
     * @exception MxDBOperationFailedException
     * @exception MxConnectionException
     */
    public static List getFilterObject(
        MxPersistentObjectIfc obj, List filters) 
        throws  MxConnectionException, 
                MxDBOperationFailedException,
                MxObjectOperationFailedException
    {
        final String METHOD_NAME = "getFilterObject";

        DEBUG.enter(METHOD_NAME);

        // Gets the table name first
        String tableName = obj.getCategoryName();

        // Gets the name of the key attribute
        String keyName = obj.getKeyName();

        try
        {
            // The manager and connection are static and shared across calls, so concurrent
            // searches overwrite each other's connection.
            if (null == ourManager)
            {
                ourManager =
                    (MxSQLPersistentDataManager)
                        MxPersistentDataManager.getInstance();
            }

            ourConnection =
                ourManager.getConnection();
            DEBUG.log("Got the repository connection.");
        }
        catch (MxPersistentDataException ex)
        {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            // The original persistence error is only traced; the thrown exception carries no
            // cause.
            throw new MxConnectionException();
        }

        // Creates the list of objects return this list is the object list
        ArrayList keyList = new ArrayList();

        // Checks if the GUID is primary key
        if (!MxSQLPersistentDataManager.isPersistentAttr(GUID_STRING, obj))
        {
            DEBUG.log("Search of the object is not supported.");
            DEBUG.exit(METHOD_NAME);
            // An empty list here means search is unsupported for this object type, not that
            // nothing matched.
            return keyList;
        }

        // Creating filter SQL string; values are bound as parameters
        String filterSQL = "";
        List filterValues = new ArrayList();
        // Outer list entries are ORed together; items inside one sub-filter are ANDed. For example
        // [[a=x, b=y],[c=z]] gives (lower(a) = ? AND lower(b) = ?) OR (lower(c) = ?).
        if ((null != filters))
        {
            DEBUG.log("Filter has nubmer of items:" + filters.size());
            for (int i = 0; i < filters.size(); i++)
            {
                DEBUG.log("Get sub filters");
                List subfilter = (List)filters.get(i);

                if (null == subfilter)
                    continue;

                // The sub filter SQL string
                DEBUG.log("Sub filter has number of items:" + subfilter.size());
                String subFilterSQL = "";
                for (int j = 0; j < subfilter.size(); j++)
                {
                    DEBUG.log("Get Name Value Operator");
                    MxNameValueOperator filterItem = 
                        (MxNameValueOperator)subfilter.get(j);
            
                    // Checks if the attribute of the filter is persistent
                    if (!ourManager.isPersistentAttr(
                            filterItem.getName(), obj))
                    {
                        // Non-persistent attributes are dropped silently, so a sub-filter made
                        // only of them adds no clause.
                        continue;
                    }
          
                    // Get name value operator
                    MxFilterOperator_t theOperator = filterItem.getOperator();
                    if (MxFilterOperator_t.OPERATOR_EQ == theOperator)
                    {
                        if (subFilterSQL.length() > 0)
                        {
                            subFilterSQL =subFilterSQL + " AND ";
                        }

                        // Column names are concatenated into the SQL; only the values are bound,
                        // lowercased to compare case-insensitively.
                        subFilterSQL = subFilterSQL +
                            "lower(" + 
                            filterItem.getName() +
                            ") = ?";
                        filterValues.add(filterItem.getValue().toLowerCase());
                    }
                    else if (MxFilterOperator_t.OPERATOR_INCLUDES == theOperator)
                    {
                        if (subFilterSQL.length() > 0)
                        {
                            subFilterSQL = subFilterSQL + " AND ";
                        }

                        subFilterSQL = subFilterSQL +
                            "lower(" +
                            filterItem.getName() +
                            ") LIKE ?";
                        // INCLUDES becomes a substring match, e.g. "Web" binds as "%web%".
                        filterValues.add(
                            "%" + filterItem.getValue().toLowerCase() + "%");
                    }
                }

                // Empty sub-filters are skipped, so if none contribute, the query selects all
                // rows.
                if (subFilterSQL.length() > 0)
                {
                    if (filterSQL.length() > 0)
                    {
                        filterSQL = filterSQL + " OR ";
                    }

                    filterSQL = filterSQL + "(" + subFilterSQL + ")";
                }

            }
        }

        DEBUG.log(filterSQL);

        try
        {
            String selectStat;
            // Constructs the select statement
            if (filterSQL.length()>0)
            {
                selectStat = "Select " + 
                             keyName + 
                             "," + 
                             GUID_STRING + 
                             " from " + 
                             tableName + 
                             " where " + 
                             filterSQL + 
                             ";";
            }
            else
            {
                selectStat = "Select " + 
                             keyName + 
                             "," + 
                             GUID_STRING + 
                             " from " +
                             tableName + 
                             ";";
            }

            DEBUG.log(selectStat);

            // Creates the statement for selection of the GUID
            PreparedStatement stmt = ourConnection.prepareStatement(selectStat,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Values were added in the same order as their placeholders, so index k+1 matches the
            // k-th "?".
            for (int k = 0; k < filterValues.size(); k++)
            {
                stmt.setString(k + 1, (String)filterValues.get(k));
            }

            // Executes the statement
            ResultSet rs = stmt.executeQuery();

            // Getting the value of the relation
            while (rs.next())
            {
                String guidString = null;
                // indexOf matches any key name containing "GUID", not only an exact "GUID".
                if (keyName.indexOf(GUID_STRING)>=0)
                {
                    // The key name is GUID so just get the first one
                    guidString = rs.getString(keyName);
                }
                else
                {
                    // The key name is not GUID so get the second one
                    guidString = rs.getString(GUID_STRING);
                }
                MxGUID guidValue = new MxGUID(guidString);
                keyList.add(guidValue);
            }

            // Closes the resultset and statement
            rs.close();
            // On a SQLException these closes are skipped, leaving the statement and result set
            // open.
            stmt.close();
        }
        catch (SQLException ex)
        {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = 
                new MxDBOperationFailedException(21, ex);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
        return keyList;
    }

   
    static Class loadClass(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable x)
        {
            throw MxObjectSearch.rethrowUnchecked(x);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable x) throws T {
        throw (T)x;
    }

    static Class mxObjectSearchClass;
}
