/*
 * Backs up the repository from the command line by writing the rows of every table named in its
 * schema files to a text file as Insert statements that MxRepositoryRestore can replay. main
 * parses -f, loads database.props through DatabaseManagerInfo to get the schema file names, and
 * calls openRepository to fill the shared static connection and manager. It then reads each schema
 * file with MxSchemaFile.readScripts and, for each table object, selects all rows and hands them
 * to writeTableOut. writeTableOut emits a '#' header and one three-line statement per row, with
 * only the last line ending in ';', which is the layout the restore reader joins on.
 */
package com.hp.mx.core.repository;

import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.database.DbVerificationException;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This will backup the database to a text format file
 */

public class MxRepositorySave implements MxCLIOptions
{
    private static Connection ourConnection;
    private static MxSQLPersistentDataManager ourManager;

    private final static String COMMAND_NAME = "mxrepositorysave";
    private final static String TRACER_NAME = "MxRepositorySave";
    private final static String USAGE =
        "usage: "+COMMAND_NAME+" -"+String.valueOf('f')+" <filename>";

    /**
     * Same option string as the restore command: -f takes a required file name, and stray
     * arguments come back as code 1.
     */
    private final static String GETOPT_OPTSTRING = "-"+
        String.valueOf(':')+
        String.valueOf('f')+
        ":";

    private final static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    static void openRepository() throws MxConnectionException
    {
        final String procName = "openRepository()";
        DEBUG.enter(procName);

        try
        {
            // Unlike the restore command, this leaves the connection's autocommit setting as the
            // manager returns it; main checks that setting after each table.
            ourManager = new MxSQLPersistentDataManager(false);
            ourConnection = ourManager.getConnection();
        }
        catch( MxConnectionException ex )
        {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            throw ex;
        }

        DEBUG.exit(procName);
    } // openRepository

    private static void closeRepository()
    {
        final String METHOD_NAME = "closeRepository()";
        DEBUG.enter(METHOD_NAME);

        try
        {
            if( (null != ourConnection) && (! ourConnection.isClosed()) )
            {
                ourManager.closeRepository();
            }
        }
        catch( SQLException ex )
        {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
        }

        DEBUG.exit(METHOD_NAME);

    } // closeRepository


    

    public static void main(String[] args)
    {
        final String procName = "MxRepositorySave.main";

        String filename = null;

        // Initialize the debug mechanism
        MxManagerInitialization.initDebug(TRACER_NAME);

        DEBUG.enter(procName);

        Getopt getOpts = new Getopt(COMMAND_NAME, args, GETOPT_OPTSTRING);
        getOpts.setOpterr(false);

        int option;
        while( (option = getOpts.getopt()) != -1 )
        {
            switch (option)
            {
            // Non-option arguments, a missing -f value and unknown options all print usage and
            // exit with status 1.
            case 1:
                // Treat this like a bogus argument
            case ':':
            case '?':
                // Print usage so that they know how to run the command
                DEBUG.exit(procName);
                System.out.println(USAGE);
                System.exit(FAILURE);
                break;

            case 'f':
                filename = getOpts.getOptarg();
                break;

            default:
                // Ignore unknown options
                break;
            }
        } // while

        if( null == filename )
        {
            DEBUG.log("File name must be given.");
            System.out.println(USAGE);
            System.exit(FAILURE);
        }

        // Get the schema file names from the database properties
        DatabaseManagerInfo myDBInfo = null;
     try {
      // If the properties cannot be loaded, the command exits with status 1 before any connection
      // is opened.
      myDBInfo = new DatabaseManagerInfo("database.props", false, false);
     } catch (DbVerificationException e) {
      DEBUG.log("ERROR:   Unable to load database properties file. ");
      DEBUG.exception(e);
      DEBUG.exit(procName);
      System.exit(1);
     }
     // The schema file names come from the properties, so the tables saved are the ones those
     // files list, not the ones the database happens to hold.
     Vector schemaFiles = myDBInfo.getDbSchemaFileNames();
        Enumeration fileNames = schemaFiles.elements();

        // Open the repository
        try
        {
            openRepository();
        }
        catch( MxConnectionException ex )
        {
            DEBUG.exception(ex);
            System.out.println("Repository connection failed.");
            System.exit(FAILURE);
        }

        try
        {
            PrintWriter outfile = new PrintWriter(new FileOutputStream(filename));

            DEBUG.log("Totally there are several number of schema files: "+ schemaFiles.size());
            while( fileNames.hasMoreElements() )
            {
                String schemaFile = (String)fileNames.nextElement();
                // For each schema file, get the detail schema information
                DEBUG.log("Reading the schema file: " + schemaFile);
                Vector schemaScripts;
                try
                {
                    schemaScripts = MxSchemaFile.readScripts(schemaFile);
                }
                catch (IOException ex)
                {
                    DEBUG.exception(ex);
                    DEBUG.exit(procName);
                    // Rethrown to the outer IOException handler, which prints the file-operation
                    // failure and exits with status 1.
                    throw ex;
                }

                // OK, for each data table, select all of data, then give it out
                for( int schemaIndex = 0; schemaIndex < schemaScripts.size(); ++schemaIndex )
                {
                    MxSchemaObj schemaObj = (MxSchemaObj)schemaScripts.get(schemaIndex);

                    // The version table is skipped, as is any object whose lowercased name starts
                    // with none_table, such as NONE_TABLE_1; the match on hpmxSchemaVersion is
                    // case-sensitive.
                    String tableName = schemaObj.getObjectName();
                    DEBUG.log("tableName: "+tableName);

                    // if "hpmxSchemaVersion" then we don't need add it to the backup file
                    if( tableName.equals("hpmxSchemaVersion") ||
                        tableName.toLowerCase().startsWith("none_table") )
                    {
                        // Error-ed table, or done with None table
                        continue;
                    }

                    final String selectData = "Select * from "+tableName;
                    DEBUG.log("Saving data in table: "+tableName);

                    // Issue the select * from tablename statement
                    Statement stmt = null;
                    try
                    {
                        // A scrollable result set is requested because writeTableOut calls
                        // beforeFirst on it.
                        stmt = ourConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                                             ResultSet.CONCUR_READ_ONLY);
                    }
                    catch( SQLException e )
                    {
                        DEBUG.exception(e);
                        DEBUG.exit(procName);
                        System.exit(1);
                    }
                    try
                    {
                        // If the select fails, the table is logged and skipped, and nothing is
                        // written for it because the header is printed only inside writeTableOut.
                        ResultSet mydata = stmt.executeQuery(selectData);
                        writeTableOut(mydata, outfile, tableName);
                    }
                    catch( SQLException e )
                    {
                        DEBUG.exception(e);
                    }
                    finally
                    {
                        stmt.close();
                        // Commits after every table when the connection is not in autocommit
                        // mode, which openRepository leaves unchanged.
                        if (!ourConnection.getAutoCommit())
                            ourConnection.commit();
                    }
                    DEBUG.log("Add data of table : "+tableName);
                } // for round the schema file
            } // for round each schema files
            // Closing flushes the buffered output to the file.
            outfile.close();
        }
        catch( SQLException ex )
        {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println("Backup the repository failed.");
            System.exit(FAILURE);
        }
        catch( IOException ex )
        {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println("Backup file operation failed.");
            System.exit(FAILURE);
        }
        finally
        {
            // Close the database repository
            closeRepository();
        }

        // Reached only after every schema file was read; a table whose select failed is absent
        // from the file, with no message on standard output.
        System.out.println("The repository has been saved in: "+filename);
        System.exit(SUCCESS);
        DEBUG.exit(procName);
    } // main

    /**
     * Writes every row of theData as an Insert statement into tableName. Columns typed SMALLINT,
     * INTEGER or TINYINT are read as int, and BIGINT columns as long, and both are written bare.
     * Any other type is read with getString and written quoted, with ', " and \ preceded by a
     * backslash and line breaks written as \n or \r. For example, ID 5 (INTEGER), Name O'Neil and
     * Note NULL give Insert into T, (ID,Name), VALUES(5,'O\'Neil');.
     */
    private static void writeTableOut(ResultSet theData,
                                      PrintWriter outfile,
                                      String tableName)
    throws SQLException, IOException
    {
        // Get the metadata from theData
        ResultSetMetaData metadata = theData.getMetaData();
        // numRow holds the column count, not a row count, and columns are numbered from 1.
        final int numRow = metadata.getColumnCount();

        outfile.println();
        outfile.println("#");
        outfile.println("# Save the data in the table: "+tableName);
        outfile.println("#");

        theData.beforeFirst();
        while( theData.next() )
        {
            StringBuffer nameString = new StringBuffer("(");
            StringBuffer valueString = new StringBuffer("VALUES(");

            for( int i = 1; i <= numRow; ++i )
            {
                // Get the column Name and valuse
                String colName = metadata.getColumnName(i);
                DEBUG.log("Got column: "+colName);

                // Get the column type
                int type = metadata.getColumnType(i);

                // Get the corresponding value based on the type
                if( (type == Types.SMALLINT) ||
                    (type == Types.INTEGER)  ||
                    (type == Types.TINYINT) )
                {
                    // For a SQL NULL, getInt returns 0 under JDBC, so a null integer column is
                    // saved as 0 instead of being left out.
                    int value = theData.getInt(colName);
                    DEBUG.log("Got integer attribute value: "+value);

                    // Put the colName value
                    if( nameString.length() > 1 )
                    {
                        // nameString starts as "(", so a comma goes before every column except the
                        // first one written.
                        nameString.append(",");
                        valueString.append(",");
                    }
                    nameString.append(colName);
                    valueString.append(value);
                    continue;
                } // if integer type

                if( type == Types.BIGINT )
                {
                    // getLong likewise gives 0 for NULL.
                    long value = theData.getLong(colName);
                    DEBUG.log("Got long attribute value: "+value);

                    // Put the colName value
                    if( nameString.length() > 1 )
                    {
                        nameString.append(",");
                        valueString.append(",");
                    }
                    nameString.append(colName);
                    valueString.append(value);
                    continue;
                } // add Long

                    // Every remaining type, dates and decimals included, is taken in its string
                    // form and quoted.
                    String value = theData.getString(colName);
                    DEBUG.log("Got String attribute value: "+value);

                    // A null string leaves the column out of both lists, so the restored row gets
                    // whatever the table supplies for a missing column, while an empty string is
                    // kept as ''.
                    if( null != value )
                    {
                        // Put the colName value
                        if( nameString.length() > 1 )
                        {
                            nameString.append(",");
                            valueString.append(",");
                        }
                        nameString.append(colName);
                        valueString.append("'");
                        if( value.length() > 0 )
                        {
                            // Escaping line breaks keeps each value on one output line, so the
                            // restore reader, which trims and joins lines, receives the value
                            // unchanged and finds the statement end only after VALUES(...);.
                            StringBuffer valueBuffer = new StringBuffer(value.length());
                            // If value including the quot, ", or ', or the \, we need to add the \ before it
                            // Also, there maybe new line char, we need to check
                            for( int index = 0; index < value.length(); index++ )
                            {
                                char ch = value.charAt(index);
                                if( (ch == '\'') || (ch == '"') || (ch == '\\') )
                                {
                                    // For ", ', \, They need to be escaped
                                    DEBUG.log("Found one quot char, replace it.");
                                    valueBuffer.append('\\');
                                    valueBuffer.append(ch);
                                }
                                else if( ch == '\n' )
                                {
                                    // \n -> \\n
                                    valueBuffer.append("\\n");
                                }
                                else if( ch == '\r' )
                                {
                                    // \r -> \\r
                                    valueBuffer.append("\\r");
                                }
                                else
                                {
                                    valueBuffer.append(ch);
                                }
                            } // for we are looking for any case

                            // OK, we got it, add it.
                            valueString.append(valueBuffer.toString());
                        }
                        valueString.append("'");
                    } // if have value
            } // for each column
            // We are done the values now
            nameString.append(")");
            // Only this line ends with ';', which marks the end of the statement for the restore
            // reader; a row whose columns are all null strings still writes () and VALUES();.
            valueString.append(");");

            // OK, the out put in String format, put it out to files
            outfile.println("Insert into "+tableName);
            outfile.println("  "+nameString.toString());
            outfile.println("  "+valueString.toString());
        } // While row in the table
    } // writeTableOut
} // MxRepositorySave
