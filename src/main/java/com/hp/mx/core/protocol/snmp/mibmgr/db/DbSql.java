/*
 * Loads named SQL query templates from sqlQuery.txt in the config directory into a static table
 * that all instances share, then runs them against the default database. Each template holds
 * quoted placeholders '%%1', '%%2' and so on. The query methods first expand a template with
 * expandQuery to check the parameters, and performQuery also uses the result to classify the
 * statement through getSQLOp. They then execute a PreparedStatement from prepareQuery, in which
 * every quoted placeholder becomes a bound '?'. Select rows come back directly as a byte, int,
 * string or vector of strings, or land in varNames or trapNames through retrieveResults. A DbSql
 * must be constructed before querying, because the constructor fills the table.
 */
package com.hp.mx.core.protocol.snmp.mibmgr.db;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class DbSql {
    // CONSTANTS
    // Results from the sql selection
    static final int SQL_OK        =  0;
    /**
     * Parser results: getNextQueryForTable gives SQL_OK after storing one query, SQL_END_TABLE at
     * an #END_TABLE: line, and SQL_END_FILE at #END_SQLFILE, at the real end of the stream or on a
     * read error.
     */
    static final int SQL_ERROR     = -1;
    static final int SQL_END_TABLE = -2;
    static final int SQL_END_FILE  = -3;

    // Constants which map to operations that need processing in this class
    static final int SQL_UNKNOWN    =   0;
    /**
     * getSQLOp returns these same numbers as literals, so a change to one of these values must
     * also be made there.
     */
    static final int SQL_UPDATE		  = 100;
    static final int SQL_INSERT		  = 101;
    static final int SQL_DELETE		  = 102;
    static final int SQL_SELECT		  = 110;
    final static int INT_QUERY		  = 120;  

    //Handler functions
    public static final int SQL_NO_HANDLER = 0;
    /**
     * Passed through performQuery to retrieveResults: SQL_GET_VARS collects column mib_name into
     * varNames, SQL_GET_TRAPS collects trap_name into trapNames, and any other code reads no rows.
     */
    public static final int SQL_GET_VARS   = 1;
    public static final int SQL_GET_TRAPS  = 2;

    // Hash table for query strings (for each table in db there will be one)
    static Hashtable queryList = new Hashtable(100);

    // static flag to indicate that query list has been initialized
    static boolean queryListInit = false;

    // Sql table file
    BufferedReader sqlFileIn;	
	
    // Vector used by handlers to hold results
    Vector trapNames;      
    /**
     * retrieveResults replaces these with new vectors on each call for their handler, so an
     * earlier returned reference keeps only that earlier query's rows.
     */
    Vector varNames;

  /**
   * Returns the operation type of the statement, chosen by whichever
   * keyword appears first.
   */
  int getSQLOp(String mySQL) {
  
    int thisIndex;
    // A keyword is taken only if it starts before position 100, and each later keyword wins only
    // if it starts earlier than the current choice.
    int lastIndex = 100;
    int thisReturn = 0;
    
    if (mySQL == null) {
      return thisReturn;
    }
    
    // Upper-casing makes the match case-insensitive, and indexOf finds a keyword anywhere,
    // including inside identifiers or literals.
    String upperSQL = mySQL.toUpperCase();
  
    if ( (thisIndex = upperSQL.indexOf("UPDATE")) != -1)
      if (lastIndex > thisIndex) {
         lastIndex = thisIndex;
         thisReturn=100;
       } 
  
    if ( (thisIndex = upperSQL.indexOf("SELECT")) != -1)
      if (lastIndex > thisIndex) {
        lastIndex = thisIndex;
        thisReturn=110;
      } 
  
    // Example: "insert into t select * from s" has INSERT INTO at 0 and SELECT at 14, so 101
    // (insert) is returned.
    if ( (thisIndex = upperSQL.indexOf("INSERT INTO")) != -1 )
      if (lastIndex > thisIndex) {
        lastIndex = thisIndex;
        thisReturn =101;
      }
  
    if ( (thisIndex = upperSQL.indexOf("DELETE")) != -1)
      if (lastIndex > thisIndex) {
        lastIndex = thisIndex;
        thisReturn=102;
      }
  	
    // Stays 0 (SQL_UNKNOWN) when no keyword appears before position 100, which makes performQuery
    // return false.
    return (thisReturn);      
 } // end getSQLOp()

    /**
     * Loads the query list from sqlQuery.txt once.
     */
    public DbSql() {
        // The table is static, so only the first successful construction reads the file, and later
        // instances reuse it.
        if (queryListInit) return;

        try {
            // Create a read buffer in order to grab the file line by line
            sqlFileIn = new BufferedReader(new FileReader(getSqlDir()+"/sqlQuery.txt"));

            int result;

            // Each table header is followed by queries read one at a time until the table or file
            // ends; SQL_END_TABLE goes back to look for the next header.
            while (getNextTableStart() != null) {
                while ((result = getNextQueryForTable()) == SQL_OK) {
                };
                if (result == SQL_END_FILE) break;
            }

            // Set only after the whole file is read, so if the file is missing the flag stays
            // false and the next constructor tries again.
            queryListInit = true;
        } 

        catch (FileNotFoundException e) { }
    }

    /**
     * Reads one raw line from the query file stream, giving null at end of stream or on a read
     * error.
     */
    public String getNextLine() {
        String line = null;

        try {
            line = sqlFileIn.readLine();
        } 

        catch (IOException e) {    }

        return(line);
    }	

    /**
     * Returns the config directory with any "./" segment removed.
     */
    String getSqlDir() {	
		// Yields the config directory; a "./" segment in it is removed before "/sqlQuery.txt" is
		// appended.
		File cfgDir = MxPathProperty.getExpandedPath("CONFIG");
		StringBuffer path;

		if (cfgDir.toString() != null)
		{
		  path = new StringBuffer(cfgDir.toString());
	      // Only the first "./" is removed, by deleting the two characters at the same index, e.g.
	      // "/opt/mx/./config" becomes "/opt/mx/config".
	      int i = path.indexOf("." + File.separator);

		  if (i != -1)    
		  {
		    path.deleteCharAt(i);
			path.deleteCharAt(i);
		  }

		  return path.toString();
 		}	
  		return null;
	}

    /**
     * Returns the name of the next table, or null at the end of the file.
     */
    String getNextTableStart() {
        try {
            String line = sqlFileIn.readLine();

            while (line != null) {
                int index;

                // Lines before a header, such as comments, are skipped; a null return means
                // #END_SQLFILE or the end of the stream was reached.
                if ((index = line.indexOf("#START_TABLE:")) != -1) {
                    // Found table start
                    String tableName = line.substring(13);
                    return (tableName);
                } 

                else if (line.indexOf("#END_SQLFILE") != -1) {
                    // Found EOF
                    return (null);
                } 

                 else {
                    // Found some other line
                    line = sqlFileIn.readLine();
                }
            }

            return (null);
        } 

        catch (IOException e) {
            return(null);
        }
    }

/**
 * Inserts query into hash if found
 * @return returnVal can be one of the following:
 *                 SQL_OK          - Query read, inserted into hash table
 *                 SQL_ERROR       - Unused
 *                 SQL_END_FILE    - Reached the end of the sql file
 *                 SQL_END_TABLE   - Reached the end of the table def 
 */
  int getNextQueryForTable() {
        try {
            String line = sqlFileIn.readLine();

            while (line != null) {
                int index;

                // Expected query line format is "name,query text"; lines with no comma, such as
                // blank lines and comments, are read past.
                if (line.indexOf("#END_TABLE:")  !=  -1) {
                    // EOT found

                    return(SQL_END_TABLE);
                } 

                else if (line.indexOf("#END_SQLFILE")  !=  -1) {
                    // EOF found

                    return(SQL_END_FILE);
                } 

                else if ((index = line.indexOf(","))  !=  -1) {
                    // Query line
                    // Parse
                    String queryName   = line.substring(0,index).trim();
                    // Only the first comma splits, so the query text may itself contain commas;
                    // put replaces any earlier query of the same name.
                    String queryString = line.substring(index+1).trim();

                    // Insert into hash table
                    queryList.put(queryName, queryString);
                    
                    return(SQL_OK);
                } 

                else {
                    // Other line (could be a blank line or comment)
                    // Read the next if any
                    line = sqlFileIn.readLine();
                }
            }

            // A stream that ends without #END_SQLFILE is treated like that marker.
            return(SQL_END_FILE);
        } 

        catch (IOException e) {
            return(SQL_END_FILE);
        }
  }

  /**
   * returns the named query with each '%%n' placeholder replaced by the
   * n-th parameter, or null on error
   */
  String expandQuery(String queryName, Vector parms) {
        int length = 3;
        int index;

        String query;
        // Unknown query names give null, which callers treat as failure.
        if ((query = (String)queryList.get(queryName))  ==  null) {
            return(null);
        }

        if (parms != null) {
            for (int i = 0; i < parms.size(); i++) {
                // First we'll find the %parm
                if (i == 9) {
                    length = 4;
                }

                String parmString;
	  			
                try {
                    // A null parameter, or an exception while turning it into text, makes the
                    // whole expansion return null.
                    Object obj = parms.elementAt(i);
					
                    if (obj == null) {
                        return(null); // ERROR
                    } 
		 
                    // Placeholders sit inside quotes, so quotes in the value are doubled
                    parmString = obj.toString().replace("'", "''");
                } 
				
                catch (Exception ex) {
                    return(null); // ERROR
                }

                // Placeholders are numbered from 1 and include their quotes, so parameter i fills
                // '%%(i+1)'; only its first occurrence is replaced, and if it is missing the
                // method returns null.
                String placeholderStr = "'%%"+ (new Integer(i+1)).toString()+"'";

                if ((index = query.indexOf(placeholderStr)) == -1) {
                    return(null); // ERROR
                }

                index++;
                length = placeholderStr.length();
                // index is moved past the opening quote, and the tail resumes two characters
                // before the placeholder's end, keeping both quotes: for "a='%%1'" and value x,
                // "%%1" is cut out and the result is "a='x'".
                query = query.substring(0,index) + parmString + query.substring(index+length-2);
            }
        }

        // With null parms the template comes back unchanged, placeholders included.
        return(query);
  }

  /**
   * prepares the named query with each '%%n' placeholder bound to the
   * n-th parameter
   */
  private PreparedStatement prepareQuery(Connection con, String queryName, Vector parms) throws SQLException {
        // Builds the executed statement; unlike expandQuery it binds values instead of splicing
        // text, and it throws instead of returning null.
        String query = (String)queryList.get(queryName);
        if (query == null) {
            throw new SQLException("Unknown query: " + queryName);
        }

        // A null vector means no parameters, so the template is prepared as it stands.
        int count = (parms != null) ? parms.size() : 0;
        int[] positions = new int[count];
        int[] lengths = new int[count];
        String[] values = new String[count];
        int[] order = new int[count];

        for (int i = 0; i < count; i++) {
            Object obj = parms.elementAt(i);
            String placeholderStr = "'%%" + (i + 1) + "'";
            // Only the first occurrence of each placeholder is found, as in expandQuery.
            positions[i] = query.indexOf(placeholderStr);
            if (obj == null || positions[i] == -1) {
                throw new SQLException("Invalid parameters for query: " + queryName);
            }
            lengths[i] = placeholderStr.length();
            values[i] = obj.toString();

            int j = i;
            // Insertion sort: order lists the parameter indexes by the text position of their
            // placeholders, because JDBC binds '?' markers left to right.
            while (j > 0 && positions[order[j - 1]] > positions[i]) {
                order[j] = order[j - 1];
                j--;
            }
            order[j] = i;
        }

        StringBuffer sql = new StringBuffer();
        int last = 0;
        for (int k = 0; k < count; k++) {
            // Each whole quoted placeholder, quotes included, becomes a bare '?'. Example:
            // "b='%%2' and a='%%1'" gives order [1,0], the SQL "b=? and a=?", and binds values[1]
            // then values[0].
            sql.append(query.substring(last, positions[order[k]])).append('?');
            last = positions[order[k]] + lengths[order[k]];
        }
        sql.append(query.substring(last));

        PreparedStatement pstmt = con.prepareStatement(sql.toString());
        // If binding fails the statement is closed here before the exception is rethrown; on
        // success the caller owns and must close it.
        try {
            for (int k = 0; k < count; k++) {
                pstmt.setString(k + 1, values[order[k]]);
            }
        } catch (SQLException e) {
            pstmt.close();
            throw e;
        }
        return pstmt;
  }

/******************************************************************************
 *
 * needs to expand query into more strings and do prepstatements etc...
 */

  public boolean performQuery(String queryName, Vector parms, int handlerCode) {
        boolean resultCode = true;
        Connection con     = null;
        ResultSet  rs      = null;
        Statement    stmt    = null;
                                                                                                                                                             
        // The expanded text is used only to validate parameters and pick the operation; the
        // statement actually run comes from prepareQuery.
        String queryStr = expandQuery(queryName, parms);
        int    sqlType;
                                                                                                                                                             
        //Get the Operation type that we're performing...
        if ((sqlType = getSQLOp(queryStr)) == SQL_UNKNOWN) {
            return(false);
        }
                                                                                                                                                             
        try {
            // The string passed to getConnection is only a label for this call site.
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.MibMgr.db.dbSql:173");
            try {
                PreparedStatement pstmt = prepareQuery(con, queryName, parms);
                stmt = pstmt;
                switch (sqlType) {
                    case SQL_UPDATE:
                    case SQL_INSERT:
                    case SQL_DELETE:
                        pstmt.executeUpdate();
                        break;
                    case SQL_SELECT:
                        rs = pstmt.executeQuery();
                        // Select rows are kept only through the handler; without one they are not
                        // read.
                        retrieveResults(rs, handlerCode);
                        break;
                    default:
                        System.out.println("dbSql Error,  Query: " + queryName + "  UNKNOWN");
                        break;
                }
            } catch (SQLException e) {
               // Any SQL failure while preparing or executing makes the result false; the
               // statement and result set are still closed below.
               resultCode = false;
            } finally {
                if (rs != null) {
                    rs.close();
                }                                                                                                                                            
                if (stmt != null) {
                    stmt.close();
                }
            }
        } catch (SQLException connEx) {
            resultCode = false;
        } finally {
            try {
                // The connection is handed back on every path, including failure to obtain it.
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch (SQLException closeEx) { }
        }                                                                                                                                                             
        return (resultCode);
   }

/******************************************************************************
 * This function will be used by queries that return a byte value.
 */
    public byte performByteQuery(String queryName,Vector parms, String fieldName) {
        // -1 stands for unknown query, bad parameters, no rows or any SQL error, so callers cannot
        // tell these from a stored -1.
        byte byteValue = -1;
        Connection con = null; 
        ResultSet  rs      = null;
        Statement   stmt    = null;
                                                                                                                                                             
        String queryStr = expandQuery(queryName, parms);
        if (queryStr == null) {
            return(-1); // ERROR
        }
                                                                                                                                                             
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.MibMgr.db.dbSql:280");
            try {
                PreparedStatement pstmt = prepareQuery(con, queryName, parms);
                stmt = pstmt;
                rs = pstmt.executeQuery();
                // Only the first row is read; any further rows are ignored.
                if (rs.next()) {
                  byteValue = rs.getByte(fieldName);
                }
            } catch (SQLException e) {
            } finally {
                if (rs != null) {
                    rs.close();
                }                                                                                                                                            
                if (stmt != null) {
                    stmt.close();
                }
            }
        } catch (SQLException connEx) {
            // Do nothing here. byteValue will already be -1.
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch (SQLException closeEx) { }
        }                                                                                                                                                             
        return (byteValue);
    }

/******************************************************************************
 * This function will be used by queries that return an Integer value.
 */

    public int performIntQuery(String queryName, Vector parms, String fieldName) {
        // As in performByteQuery, -1 covers every failure and the no-row case, and only the first
        // row is read.
        int intValue = -1 ;
        Connection con = null; 
        ResultSet  rs  = null;
        Statement stmt = null;
        String queryStr = expandQuery(queryName, parms);
        if (queryStr == null) {
            return(-1);
        }

        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.MibMgr.db.dbSql:260");
            try {
                PreparedStatement pstmt = prepareQuery(con, queryName, parms);
                stmt = pstmt;
                rs = pstmt.executeQuery();
                if (rs.next()) {
                  intValue = rs.getInt(fieldName);
                }
            } catch (SQLException e) {
            } finally {
                if (rs != null) {
                    rs.close();
                }                                                                                                                                            
                if (stmt != null) {
                    stmt.close();
                }
            }
        } catch (SQLException connEx) {
            // Do nothing here. intvalue will already be -1.
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch (SQLException closeEx) { }
        }                                                                                                                                                             
                                                                                                                                                             
   return (intValue);
                                                                                                                                                             
   }

/******************************************************************************
 * This function will be used by queries that return a String value.
 */
																				
    public String performStrQuery(String queryName, Vector parms, String fieldName) {
        String strValue = null;
        Connection con = null; 
        ResultSet  rs  = null;
        Statement stmt = null;
        String queryStr = expandQuery(queryName, parms);
        if (queryStr == null) {
            return(null);
        }
																				
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.MibMgr.db.dbSql:314");
            try {
                PreparedStatement pstmt = prepareQuery(con, queryName, parms);
                stmt = pstmt;
                rs = pstmt.executeQuery();
                if (rs.next()) {
                  // Trimming removes padding around the stored text; with no row or on any error
                  // the result stays null.
                  strValue = rs.getString(fieldName).trim();
                }
            } catch (SQLException e) {
            } finally {
                if (rs != null) {
                    rs.close();
                }                                                                                                                                            
                if (stmt != null) {
                    stmt.close();
                }
            }
        } catch (SQLException connEx) {
            // Do nothing. strValue will be null right here.  
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch (SQLException closeEx) { }
        }                                                                                                                                                             
                                                                                                                                                             
        return (strValue);
   }

/******************************************************************************
 * This function will be used by queries that return a vector of String values.
 */
																				
    public Vector performVectorStrQuery(String queryName, Vector parms, String fieldName) {
        String strValue = null;
        // null is returned only for an unknown query or bad parameters; a query with no rows gives
        // an empty vector.
        Vector vectStr =new Vector();
        Connection con = null; 
        ResultSet  rs  = null;
        Statement stmt = null;
        String queryStr = expandQuery(queryName, parms);
        if (queryStr == null) {
            return(null);
        }
																				
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.MibMgr.db.dbSql:314");
            try {
                PreparedStatement pstmt = prepareQuery(con, queryName, parms);
                stmt = pstmt;
                rs = pstmt.executeQuery();
                // Collects the named column of every row, trimmed, in result order.
                while ( rs.next() ) {
								  vectStr.addElement(rs.getString(fieldName).trim());
								}
            } catch (SQLException e) {
            } finally {
                if (rs != null) {
                    rs.close();
                }	
                if (stmt != null) {
                    stmt.close();
                }
            }
        } catch (SQLException connEx) {
            // Do nothing. The values collected so far are returned.
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch (SQLException closeEx) { }
        }
																				
        // After an SQL error mid-read, the rows already collected are returned rather than null.
        return (vectStr);
   }

/*******************************************************************************
 * Collects the result rows into varNames or trapNames, depending on the handler.
 */
  public boolean retrieveResults(ResultSet rs, int handlerCode) {
        try {                                                                                                                                                             
            // Rows are read from the given set without closing it; the caller closes it.
            switch (handlerCode) {
                case SQL_GET_VARS:
                    // Starts from a new vector each time, so names from an earlier query do not
                    // carry over.
                    varNames = new Vector(10,10);
                    while ( rs.next() ) {
                        String itemName = rs.getString("mib_name");
                        varNames.addElement(itemName);
                    }
                    break;

                case SQL_GET_TRAPS:
                    trapNames = new Vector(10,10);
                    while ( rs.next() ) {
                        String itemName = rs.getString("trap_name");
                        trapNames.addElement(itemName);
			        } 
                    break;

                default:
                    break;
            }
        
            // true also for codes with no handler, since nothing is read then.
            return (true);
        } catch (SQLException e) {
            return(false);
        }
  }

/******************************************************************************
 * Returns the names of the traps defined in the given MIB.
 */
   public Vector getAllTrapsByMib(String mib) {
        Vector myParms = new Vector(1);
        // The MIB name fills the single placeholder '%%1' of the sqlTrapsInMib query.
        myParms.addElement(mib);
        performQuery("sqlTrapsInMib", myParms, SQL_GET_TRAPS);
        // Returns the field, not a result of this call: if the query fails before its rows are
        // read, the previous call's vector, or null, comes back.
        return(trapNames);
  } 

/******************************************************************************
 * Returns the names of the variables defined in the given MIB file.
 */
   public Vector getAllMibVarsByMib(String mibFilename) {
        Vector myParms = new Vector(1);
        myParms.addElement(mibFilename);
        performQuery("sqlVarsInMib", myParms, SQL_GET_VARS);
        // Same as getAllTrapsByMib: a failed query leaves the earlier varNames, or null, in place.
        return(varNames);
   } 

   /**
    * Standalone run: loads the query table and executes allMibItems with no parameters and no
    * handler, so any rows are discarded.
    */
   public static void main(String[] args) {
        DbSql vDbSql = new DbSql();
        vDbSql.invokedStandalone = true;
        Vector myParms = null;
        vDbSql.performQuery("allMibItems", null, SQL_NO_HANDLER);
   }
	
  private boolean invokedStandalone = false;  
}
