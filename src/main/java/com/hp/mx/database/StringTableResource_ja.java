/*
 * Looks up a Japanese string by id in stringTableLarge through a connection taken from the default
 * database, and returns the trimmed largeValue.
 */
package com.hp.mx.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.MissingResourceException;

public class StringTableResource_ja
{
    public static String handleGetStringResource(String key)
        throws MissingResourceException
    {
        //  get a connection to the database
        Connection c = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Stays null when no row matches or any SQLException occurs, so callers cannot tell these
        // two cases apart.
        String value = null;
        try
        {
            // The string passed in labels the caller of getConnection; the connection is handed
            // back through releaseConnection, not closed.
            c = DatabaseManager.getDefaultDatabase().getConnection("StringTableResource_ja.handleGetStringResource()");

            String query = "SELECT largeValue FROM stringTableLarge WHERE Language='ja' AND id=?";
            stmt = c.prepareStatement(query);
            // The key is bound as a parameter rather than concatenated into the SQL text.
            stmt.setString(1, key);
            rs = stmt.executeQuery();
            // Only the first matching row is used.
            if (rs != null && rs.next())
            {
                value = rs.getString(1).trim();
            }
        }
        catch (SQLException sqle)
        {
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (SQLException sqle)
            {
            }

            try
            {
                if (c != null)
                {
                    // Releasing in a separate try ensures a failure closing the result or
                    // statement does not keep the connection from being returned.
                    DatabaseManager.getDefaultDatabase().releaseConnection(c);
                }
            }
            catch (SQLException sqle1)
            {
            } //  do nothing
        }
        return value;
    }
}
