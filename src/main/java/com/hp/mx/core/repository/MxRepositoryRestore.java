/*
 * Restores the repository from the command line by replaying a text file of SQL statements, such
 * as the Insert statements written by MxRepositorySave. main parses -f, checks that the file
 * exists, stops the server daemon, and calls openRepository to fill the shared static connection
 * and manager. It then runs MxSetupRepository with OPERATOR_SETUP and executes the file one
 * statement at a time. closeRepository and the daemon restart follow only when the load loop
 * finishes, after which the process exits with status 0; each earlier failure prints a message and
 * exits with status 1.
 */
package com.hp.mx.core.repository;

import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.config.MxRC;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This will restore the database from the data saved by MxRepositorySave.
 */
public class MxRepositoryRestore implements MxCLIOptions
{
    private static Connection ourConnection;
    private static MxSQLPersistentDataManager ourManager;

    private final static String COMMAND_NAME = "mxrepositoryrestore";
    private final static String TRACER_NAME = "MxRepositoryRestore";
    private final static char   FILE_COMMENT_CHARACTER = '#';
    private final static char   SQL_END_CHARACTER = ';';
    private final static char   SPACE_CHARACTER = ' ';
    private final static String USAGE =
        "usage: "+COMMAND_NAME+" -"+String.valueOf('f')+" <filename>";

    /**
     * Builds the getopt string in which the leading '-' makes non-option arguments come back as
     * code 1 and "f:" gives -f a required argument.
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
            ourManager = new MxSQLPersistentDataManager(false);
            ourConnection = ourManager.getConnection();
            // Autocommit makes each restored statement permanent as soon as it runs, so one
            // failing statement does not undo those before it. An SQLException here is only
            // logged, and openRepository returns normally.
            ourConnection.setAutoCommit(true);
        }
        catch( MxConnectionException ex )
        {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            throw ex;
        }
        catch (SQLException ex)
        {
            DEBUG.exception(ex);
        }

        DEBUG.exit(procName);
    } // openRepository

    private static void closeRepository()
    {
        final String procName = "closeRepository()";
        DEBUG.enter(procName);

        try
        {
            // Skips the manager when there is no connection or when the connection is already
            // closed.
            if( (null != ourConnection) && (! ourConnection.isClosed()) )
            {
                ourManager.closeRepository();
            }
        }
        catch( SQLException ex )
        {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
        }

        DEBUG.exit(procName);
    } // closeRepository

    



    public static void main(String[] args)
    {
        final String procName = "MxRepositoryRestore.main";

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
            // A non-option argument (code 1), ':' and '?' all fall through to the usage message
            // and exit with status 1.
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
            DEBUG.log("File name must be given");
            DEBUG.exit(procName);
            System.out.println(USAGE);
            System.exit(FAILURE);
        }

        File datafile = new File(filename);
        if( ! datafile.exists() )
        {
            System.out.println("The file doesn't exist: "+filename);
            System.exit(FAILURE);
        }

        // Stop the server daemon
        MxRC.daemonAction("stop", MxRC.SERVER);

        // Open the repository
        try
        {
            openRepository();
        }
        catch( MxConnectionException ex )
        {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println("Repository connection failed.");
            System.exit(FAILURE);
        }

        // Clean the database first
        try
        {
            MxSetupRepository setRepo = new MxSetupRepository();
            // This runs after the connection is open and before any line of the file is read; if
            // it throws, nothing is loaded and the daemon stays stopped.
            setRepo.setupRepository(MxConfigOperator_t.OPERATOR_SETUP);
        }
        catch (Exception ex)
        {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println("Clean the repository failed. Repository may have errors");
            System.exit(FAILURE);
        }

        try
        {
            BufferedReader  infile = new BufferedReader(new FileReader(filename));
            Statement stmt = ourConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                                           ResultSet.CONCUR_READ_ONLY);

            String inputString = null;
            StringBuffer oneData = new StringBuffer();

            // Trimmed lines are joined until one ends with ';'. For the three lines Insert into T,
            // (A,B) and VALUES(1,'x'); the executed text is " Insert into T (A,B) VALUES(1,'x');",
            // including the leading space and the final ';'.
            while( (inputString = infile.readLine()) != null )
            {
                // Clean up the string
                inputString = inputString.trim();

                // If nothing on this line (except spaces), ignore it
                if( inputString.length() == 0 )
                {
                    continue;
                }

                // Skip comment line
                if( inputString.charAt(0) == FILE_COMMENT_CHARACTER )
                {
                    // Only lines whose first non-blank character is '#' are comments; a '#' later
                    // in a line stays part of the statement.
                    continue;
                }

                // OK, we have a string, put it together.
                oneData.append(SPACE_CHARACTER);
                // The space keeps the last word of one line from running into the first word of
                // the next.
                oneData.append(inputString);

                // if this String end with ';', write it to stream.
                if( inputString.charAt(inputString.length()-1) == SQL_END_CHARACTER )
                {
                    // Prepare and Execute the SQL
                    DEBUG.log(oneData.toString());
                    try
                    {
                        // A statement that fails is logged and skipped, so the restore goes on and
                        // can finish with some rows not loaded.
                        stmt.executeUpdate(oneData.toString());
                    }
                    catch( SQLException e )
                    {
                        // Log the failure and move on to the next statement.
                        DEBUG.log("WARING: Got data Exception when restore");
                        DEBUG.exception(e);
                    }
                    // Make sure the string reset.
                    oneData = new StringBuffer();
                } // End of a SQL statement
            } // while there are lines in the file

            infile.close();
            stmt.close();
        }
        catch( SQLException ex )
        {
            // System.exit does not return, so on these paths the finally block below does not run
            // and the daemon is not restarted.
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println("Restore the repository failed.");
            System.exit(FAILURE);
        }
        catch( IOException ex )
        {
            DEBUG.exception(ex);
            DEBUG.exit(procName);
            System.out.println("Restorep file operation failed.");
            System.exit(FAILURE);
        }
        finally
        {
            // Close the database repository
            closeRepository();
        }

        // Start the server daemon
        MxRC.daemonAction("start", MxRC.SERVER);

        // Reached only when the file was read to the end without a checked exception.
        System.out.println("The repository has been restored from: "+filename);
        System.exit(SUCCESS);
        DEBUG.exit(procName);
    } // main
} // MxRepositoryRestore
