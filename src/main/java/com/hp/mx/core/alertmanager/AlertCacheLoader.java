package com.hp.mx.core.alertmanager;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.cache.CachedItemLoader;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

/**
 * AlertCacheLoader is used as a call-back by a cache of alert objects. It fetches the alert data stored in the
 * database for the given alert id and the ids following it, and hands each loaded AlertObject to the AlertManager
 * to be cached.
 * 
 */
public class AlertCacheLoader implements CachedItemLoader {
    /**
     * Resolved lazily on first get; stays null if the default manager cannot be created, and the
     * loop then throws NullPointerException.
     */
    private AlertManager myAlertManager = null;

    /**
     * Responsible for loading up a value object corresponding to the given key. In this case, the value will be a
     * full-blown instance of AlertObject where its information comes from the database. Its up to the calling
     * AlertManager to populate any relations for the AlertObject that is loaded.
     * 
     * @param in_key The alert id
     * @return An AlertObject, or null if it was not found or could not be loaded.
     */
    public Object get(Object in_key) {
        Connection c = null;
        Statement stmt = null;
        ResultSet rs = null;

        if (myAlertManager == null) {
            try {
                myAlertManager = AlertManager.getDefaultManager();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            AlertObject desiredAlert = null;
            // The key must be an Integer; any other type throws ClassCastException before a
            // connection is taken.
            Integer keyValue = ( Integer ) in_key;
            int sid;

            // Kept separately because keyValue is reassigned for every row, so this holds the id
            // actually requested.
            int intKey = keyValue;
            c = DatabaseManager.getDefaultDatabase().getConnection( "OperationalGroup.cache.NoticeCacheLoader:47" );
            stmt = c.createStatement();
            // loads the requested alert together with the next ones in a single query
            String sql = new StringBuffer().append("select NoticeId, State, NoticeType, NoticeSeverity, DeviceKey, Generated, Cleared, LastModified, JobId, AssignedTo, Comments from notices where NoticeId > ")
            .append(keyValue - 1)
            .append(" AND NoticeId < ").append(keyValue + 50).toString();
            rs = stmt.executeQuery( sql );
            while (rs.next()) {
                AlertObject myObject = new AlertObject();
                sid = rs.getInt( 1 );
                // From here keyValue is the row's id, no longer the requested key.
                keyValue = sid;
                myObject.setId( keyValue.intValue() );
                myObject.setState( rs.getInt( 2 ) );
                myObject.setType( rs.getInt( 3 ) );
                int s = rs.getInt( 4 );
                AlertSeverity severity = AlertSeverity.getSeverity( s );
                myObject.setSeverity( severity );
                myObject.setDeviceKey( rs.getInt( 5 ) );

                // Each timestamp column holds epoch milliseconds; a stored 0 becomes a Calendar at
                // the epoch rather than null.
                Calendar generated = Calendar.getInstance();
                generated.setTimeInMillis( rs.getLong( 6 ) );
                myObject.setGenerated( generated );

                Calendar cleared = Calendar.getInstance();
                cleared.setTimeInMillis( rs.getLong( 7 ) );
                myObject.setClearedTime( cleared );

                Calendar lastMod = Calendar.getInstance();
                lastMod.setTimeInMillis( rs.getLong( 8 ) );
                myObject.setLastModified( lastMod );
                myObject.setRelatedJobId(rs.getString( 9 ));
                myObject.setAssignedTo( rs.getString( 10 ) );
                myObject.setComments( rs.getString( 11 ) );

                // Every row in the range is offered to the cache, not only the requested one; rows
                // already cached are skipped by the manager.
                myAlertManager.addItemToCache( myObject );
                if (intKey == sid) {
                    desiredAlert = myObject;
                }
            }
            // Null when the requested id has no row, even if neighbouring ids were loaded and
            // cached.
            return desiredAlert;
        } catch (SQLException sqle) {
            //need new error code
            ErrorLogger.logError( "ALERT", "FAILEDALERTLOAD");
            return null;
        } finally {
            // Close errors are ignored so that releasing the connection below still runs.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException s) {
            }

            try {
                if (c != null) {
                    // The connection goes back through the database manager rather than being
                    // closed directly.
                    DatabaseManager.getDefaultDatabase().releaseConnection( c );
                }
            } catch (SQLException s) {
            }
        }// finally
    }// get
}
