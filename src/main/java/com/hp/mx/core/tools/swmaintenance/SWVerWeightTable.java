package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * The version weight table: the weight of each software version, by the
 * hash key of its key name, operating system, division and version
 * (VersionWeightListObject.makeHashKey). A higher weight is a newer version.
 * SWVersionWeighting fills it; SWComponentObject reads it.
 */
public class SWVerWeightTable
{
    private static Hashtable ourWeights = new Hashtable();

    /**
     * Returns the weight stored for the hash key, or 0 when the version has
     * none.
     */
    public static int getWeightFromHash(String hashKey)
    {
        VersionWeightListObject entry = (VersionWeightListObject) ourWeights.get(hashKey);
        return entry == null ? 0 : entry.getWeight();
    }

    static void putWeight(VersionWeightListObject entry)
    {
        ourWeights.put(entry.getHashKey(), entry);
    }

    /**
     * Closes what a repository query used; any of them may be null.
     */
    public static void closeConnection(Connection myConnection, Statement stmt, ResultSet rs)
    {
        try
        {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        }
        catch (SQLException e)
        {
            SWMgrXMLHelper.viewDebug.log(5, "SWVerWeightTable.closeConnection error " + e);
        }
        finally
        {
            try
            {
                if (myConnection != null)
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException ex)
            {
            }
        }
    }
}
