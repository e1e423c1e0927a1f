/*
 * Runs one SQL query on the default database and copies every row into a BrowserResultSet built
 * from a Vector of row Vectors, with each column turned into a Java value chosen by its JDBC type.
 * The connection is released in the finally block whenever one was obtained, while the statement
 * and result set are closed only after a full copy.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

public class DatabaseQueryExecutor 
{
    public static BrowserResultSet execute(String queryString) throws SQLException
    {
        BrowserResultSet resultSet = null;
        Connection connection = null;
        try {
            connection = DatabaseManager.getDefaultDatabase().getConnection("com.hp.mx.core.querymanager.criteria.DatabaseQueryExecutor:107");
            Statement stmt = connection.createStatement();
            ResultSet rs = stmt.executeQuery(queryString);

            // Holds one Vector per result row, in the order the query returns them.
            Vector resultSetVector = new Vector(10);
            ResultSetMetaData metaData = rs.getMetaData();

            // JDBC columns are 1-based, so the loop below runs from 1 to columnNum inclusive.
            int columnNum = metaData.getColumnCount();
            int curColType, i;
            String tmpS, tmpTimeStr;
            int orSz, trSz;
            Object value;

            while(rs.next()) {
                Vector rowData = new Vector(10);
                
                // For all columns in the row
                for (i=1; i <= columnNum; i++) {
                    // Get the type code for the column datatype
                    curColType = metaData.getColumnType(i);
                    switch(curColType) {
                        case Types.NVARCHAR:
                        case Types.CHAR:
                        case Types.VARCHAR:
                            tmpS = (String)rs.getString(i);
                                if (tmpS != null)
                                {
                                    orSz =tmpS.length();
                    
                                    // trim String
                                    value = (String)tmpS.trim();
                    
                                    // create a new String so it won't maintain a reference
                                    // to the bigger originally sized String
                                    // Get new trimmed String size
                                    trSz = ((String)value).length();
                    
                                    // For example, "ab  " gives orSz 4 and trSz 2, so the trimmed
                                    // text is copied; "ab" gives 2 and 2 and is kept as it is.
                                    if (trSz < orSz) {
                                        value = (String) new String( (String)value);
                                    }
                                }
                                else
                                {
                                    // SQL NULL in a character column is stored as an empty string,
                                    // not null.
                                    value = "";
                                }
                                break;
                            
                        case Types.TINYINT:
                        case Types.NUMERIC:
                        case Types.INTEGER:
                        case Types.SMALLINT:
                            // getInt returns 0 for SQL NULL, so null and zero give the same
                            // Integer here.
                            value = new Integer(rs.getInt(i));
                            break;
                            
                        case Types.BIGINT:
                            // As with the int types, SQL NULL becomes 0.
                            value = new Long(rs.getLong(i));
                            break;
                            
                        case Types.BINARY:
                            value = rs.getBytes(i);
                            break;
                            
                        case Types.TIMESTAMP:
                        case Types.TIME:
                            tmpTimeStr = (String)rs.getString(i);
                            // Timestamp.valueOf parses text of the form yyyy-[m]m-[d]d
                            // hh:mm:ss[.f...].
                            value = (Timestamp)Timestamp.valueOf(tmpTimeStr);
                            break;
                            
                        default: 
                            value = rs.getString(i);
                    }
                    // Values are added in column order, so column i sits at index i-1 of the row.
                    rowData.addElement(value);

                } 
                resultSetVector.addElement(rowData);
            }
            resultSet = new BrowserResultSet(resultSetVector);
            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            // The SQLException reaches the caller unchanged; the finally block still releases the
            // connection.
            throw e;
        }
        finally {
            try {
                if (connection != null)
                {
                    // A failure while releasing is swallowed so it cannot replace the result or an
                    // exception already in flight.
                    DatabaseManager.getDefaultDatabase().releaseConnection(connection);
                }
            } catch (SQLException s) {
                // do nothing
            }
        }
        return resultSet;   
    }

}
