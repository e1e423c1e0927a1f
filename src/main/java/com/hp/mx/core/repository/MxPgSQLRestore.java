/*
 * Restores the PostgreSQL repository from the file given with -f. main finds psql, checks that the
 * file exists and asks the user to confirm. It then writes a /bin/sh script that feeds the file
 * into psql, through gunzip -c when the name ends in .gz, logs the output and runs vacuum analyze.
 * Before starting that script it stops the server daemon and reconfigures the repository;
 * afterwards checkDbRestoreLogForProblem scans the log for connection-loss messages and all
 * daemons are restarted. Each wait is a fixed sleep in waitForOpComplete rather than a check of
 * process status.
 */
package com.hp.mx.core.repository;

import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.config.MxRC;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

/**
 * This is the class of restore the repository database for PostgreSQL.
 * When using the command mxrepositoryrestore to restore the repository database,
 * if the repository database is stored in PostgreSQL, this Java class will be called.
 */

public class MxPgSQLRestore implements MxCLIOptions
{
    /**
     * Used as the program name for Getopt and in the usage text.
     */
    private static final String COMMAND_NAME = "mxrepositoryrestore";
    private static final String TRACER_NAME = "MxPgsqlRestore";
    /**
     * Same SQL/pgsql_script path that the backup command writes; each run overwrites it.
     */
    private static final String PGSQL_SCRIPTS = new StringBuffer().append(MxPathProperty
            .getExpandedPath("SQL"))
            .append("/pgsql_script").toString();  // script name of this action
    private static final String USAGE = new StringBuffer()
            .append("usage: ").append(COMMAND_NAME).append(" -")
            .append('f').append(" <filename>").toString();
    /**
     * Builds "-:f:", so stray arguments come back as 1, a missing -f value as ':' and unknown
     * options as '?'.
     */
    private static final String GETOPT_OPTSTRING = new StringBuffer().append("-")
            .append(':').append('f').append(":").toString();
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    public static void main(String[] args)
    {
        final String METHOD_NAME = "MxPgSQLRestore.main";
        String filename = null;

        MxManagerInitialization.initDebug(TRACER_NAME);
        DEBUG.enter(METHOD_NAME);

        // get the options and their values
        Getopt getOpts = new Getopt(COMMAND_NAME, args, GETOPT_OPTSTRING);
        // Turns off Getopt's own messages; every parse error below prints the usage line and exits
        // with status 1.
        getOpts.setOpterr(false);
        int option;
        while ((option = getOpts.getopt()) != -1)
        {
            switch (option)
            {
            case 1: // non-option parameter
            case '?':
            case ':':
                DEBUG.exit(METHOD_NAME);
                System.out.println(USAGE);
                System.exit(FAILURE);
                break;
            case 'f':
                // A repeated -f keeps only the last value.
                filename = getOpts.getOptarg();
                break;
            }
        }

        // filename is still null only when -f never appeared.
        if (null == filename)
        {
            DEBUG.log("File name must be given.");
            System.out.println(USAGE);
            System.exit(FAILURE);
        }

        DEBUG.log("Check for PgSQL CLI");
        String command = "psql";
        // Looks for psql in the same fixed directory list used for pg_dump; on null main prints a
        // message and returns.
        File file = MxPgSQLPath.getFullPgSQLPath(command);

        if (null == file)
        {
            System.out.println("Didn't find PostgreSQL CLI utility.");
            DEBUG.log("The script file doesn't exist");
            DEBUG.exit(METHOD_NAME);
            return;
        }

        DatabaseManagerInfo dBInfo = DatabaseManager.getDefaultDatabase()
                .getDbManagerInfo();
        String userName = dBInfo.getDbUser();
        String dbName = dBInfo.getDbName();
        String hostname = dBInfo.getHostname();
        // Set from the log scan; it decides whether the final exit status is 1 or 0.
        boolean dbProblem = false;

        String commandStr = "";
        
        try
        {
            String pwd = dBInfo.getDbPwd();

            DEBUG.log(new StringBuffer().append("Generate PgSQL restore script: ")
                    .append(PGSQL_SCRIPTS).toString());

            // Opening the stream truncates any earlier script, even on the early returns that
            // follow.
            PrintStream sqlScript = new PrintStream(new FileOutputStream(
                    PGSQL_SCRIPTS));

            // prepare the filename for restore
            String logFile = new StringBuffer().append(MxPathProperty.getExpandedPath("LOG")).append("/mxrepositoryrestore.log").toString();
            String fullName = null;
            try
            {
                // getFullPath resolves a relative name against user.dir and throws
                // MxFileNotFoundException if the file does not exist, which ends the run with a
                // message.
                fullName = getFullPath(filename);
            }
            catch (MxFileNotFoundException e)
            {
                String emsg = new StringBuffer().append(
                        "ERROR: Didn't find backup file ").append(filename)
                        .toString();
                System.out.println(emsg);
                DEBUG.log(emsg);
                DEBUG.exit(METHOD_NAME);
                return;
            }

            String warning = "\nNote that to restore the specified backup repository for Systems Insight Manager,"
                + "\nit must first be stopped, and the current database will be overwritten."
                + "\n\nTo ensure smooth operations, please confirm the following before proceeding:"
                + "\n  1) there is no on-going database operations;"
                + "\n  2) there is no on-going tasks / jobs running in Systems Insight Manager, or"
                + "\n     Systems Insight Manager itself has been stopped (via the mxstop command)."
                + "\n\nPlease further note that this entire opertaion will take several minutes.\n";
            System.out.println(warning);
            System.out.println("All data will be lost during repository restore, continue (Y/N)?");
            try
            {
                // Only the first byte typed is read: 'Y' or 'y' continues and anything else,
                // including Enter alone, returns. An IOException while reading is treated as yes.
                int answer = System.in.read();
                if ((answer != 'Y') && (answer != 'y'))
                {
                    DEBUG.log("User select not continue");
                    DEBUG.exit(METHOD_NAME);
                    return;
                }
            }
            catch (IOException e)
            {
                // Default as continue
            }

            sqlScript.println("#!/bin/sh");
            // The script checks for the file again when it runs and exits with 1 if it is no
            // longer there.
            sqlScript.println(new StringBuffer().append("if [ ! -e ").append(
                    shellQuote(fullName)).append(" ]").toString());
            sqlScript.println("then");
            sqlScript.println("exit 1");
            sqlScript.println("fi");
            // psql takes its password from the exported PGPASSWORD variable.
            sqlScript
                    .println(new StringBuffer().append("export PGPASSWORD=")
                            .append(shellQuote(pwd)).toString());

            //If psql server is local,will use socket
            String hostNameString = "";
            // For localhost hostNameString stays empty, so psql uses the local socket; otherwise
            // it becomes " -h 'host'" and is inserted into both psql commands.
            if(!hostname.equalsIgnoreCase("localhost"))
            {
                hostNameString = new StringBuffer().append(" -h ").append(shellQuote(hostname)).toString();
            }

            String vacuumCommand = "";
            // The vacuum runs after the load in the same script, and its output is discarded, so
            // only the load writes to the log.
            vacuumCommand = new StringBuffer().append(file.getAbsolutePath()).append(hostNameString)
                     .append(" -c ").append("'vacuum analyze'")
                     .append(" -U ").append(shellQuote(userName))
                     .append(" ").append(shellQuote(dbName))
                     .append(" > /dev/null 2>&1").toString();

            // A .gz file is decompressed to stdout by gunzip -c and piped into psql; any other
            // file is piped with cat. In both cases psql's stdout and stderr go to
            // mxrepositoryrestore.log in the LOG directory, which checkDbRestoreLogForProblem
            // reads later.
            if (fullName.endsWith(".gz"))
            {
            		commandStr = new StringBuffer().append("gunzip -c ")
            		.append(shellQuote(fullName)).append(" | ")
            		.append(file.getAbsolutePath()).append(hostNameString)
                    .append(" -U ").append(shellQuote(userName))
                    .append(" ").append(shellQuote(dbName))
                    .append(" > ").append(shellQuote(logFile)).append(" 2>&1").toString();
            }
            else
            {
            	  commandStr = new StringBuffer().append("cat ").append(shellQuote(fullName)).append(" | ").append(file.getAbsolutePath()).append(hostNameString).append(" -U ").append(shellQuote(userName)).append(" ")
            	    .append(shellQuote(dbName)).append(" > ").append(shellQuote(logFile)).append(" 2>&1").toString();
            }
            
            // Order in the script: existence check, password export, load, vacuum, exit 0.
            sqlScript.println(commandStr);
            sqlScript.println(vacuumCommand);
            sqlScript
                    .println("exit 0");

            sqlScript.close();

            System.out
                    .println("Please wait...");

            // Stops the server daemon and then sleeps 180000 ms, three minutes; the stop itself is
            // never confirmed.
            MxRC.daemonAction("stop", MxRC.SERVER);

            // Wait for the server to stop.
            waitForOpComplete(180000);
            System.out.println("Systems Insight Manager stopped for repository restoration.");

            // Reconfigure the repository before loading the backup.
            try
            {
                DEBUG.log("Reconfig the database during restore, all data is lost.");
                // Reconfigures the repository before the load. Any exception prints a connection
                // failure and exits with status 1, leaving the server stopped.
                MxConfigRepository.configRepository(
                        MxConfigOperator_t.OPERATOR_CONFIG, null, false);
            }
            catch (Exception e)
            {
                DEBUG.log("Repsitory reconfiguration failed when restore");
                DEBUG.exception(e);
                System.out.println("Repository connection failed!");
                System.exit(FAILURE);
            }

            DEBUG.log(new StringBuffer().append("Run script : ").append(PGSQL_SCRIPTS).toString());
            
            Runtime rt = Runtime.getRuntime();
            
            // Marks the script executable for its owner only, so exec can start it through its
            // #!/bin/sh line.
            new File(PGSQL_SCRIPTS).setExecutable(true, true); // run as a program: #!/bin/sh
            // The returned Process is not kept. The next call waits a fixed two minutes and then
            // reads the log the script writes.
            rt.exec(PGSQL_SCRIPTS);
            dbProblem = checkDbRestoreLogForProblem(logFile);

            File scriptFile = new File(PGSQL_SCRIPTS);

        }
        catch (IOException e)
        {
            // Any IOException in the block, such as from opening the script or starting it, logs
            // the command text and exits with status 1, so the daemon restart below is skipped.
            DEBUG.log(new StringBuffer().
                    append("ERROR:   Unable to execute: '").
                    append(commandStr).append("'.").toString());
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            System.exit(FAILURE);
            return;
        }

        System.out.println("Please be patient while Systems Insight Manager is being restarted...");
        // Restarts all daemons and waits another three minutes whatever the log showed; after that
        // the exit status follows dbProblem.
        MxRC.daemonAction("start", MxRC.ALL);
        waitForOpComplete(180000);
        System.out.println("Systems Insight Manager restarted following repository restoration.\n");
        if (dbProblem) {
            DEBUG.log("mxrepositoryrestore.log indicated DB conncetion problem!");
            System.exit(FAILURE);
        }
        else {
            DEBUG.exit(METHOD_NAME);
            System.exit(SUCCESS);
        }
    }

    // get full file name/path
    private static String getFullPath(String fileName)
            throws MxFileNotFoundException
    {
        final String METHOD_NAME = "getFullPath(String)";
        DEBUG.enter(METHOD_NAME);
        // Only a leading '/' counts as absolute; any other name is prefixed with user.dir and the
        // separator.
        if (!fileName.startsWith("/"))
        {
            DEBUG.log("File has no directory prefix");
            fileName = new StringBuffer()
                    .append(System.getProperty("user.dir")).append(
                            File.separatorChar).append(fileName).toString();
            DEBUG.log(new StringBuffer().append("Got full-path name: ").append(
                    fileName).toString());
        }

        File backupFile = new File(fileName);
        // Existence is checked on the resolved path; if it is missing, the caller prints an error
        // and stops before anything is stopped or reconfigured.
        if (!backupFile.exists())
        {
            DEBUG.log("No backup file");
            throw new MxFileNotFoundException(fileName);
        }
        backupFile = null;

        DEBUG.exit(METHOD_NAME);
        return fileName;
    }

    // quote a value as a single word for /bin/sh
    private static String shellQuote(String value)
    {
        // Wraps the value in single quotes and turns each embedded quote into '\'', so o'x becomes
        // 'o'\''x'; a null value throws NullPointerException.
        StringBuffer quoted = new StringBuffer("'");
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\'')
            {
                quoted.append("'\\''");
            }
            else
            {
                quoted.append(c);
            }
        }
        quoted.append('\'');
        return quoted.toString();
    }
 
    /**
     * Polls a process without blocking: exitValue throws IllegalThreadStateException while the
     * process runs, so true means it has already exited.
     */
    private static boolean isProcessComplete(Process process)
    {
        boolean result = false;
        try 
        {
            process.exitValue();
            result = true;
        }
        catch (IllegalThreadStateException e)
        {
            // process still running
            result = false;
        }
        return result;
    }

    /**
     * Sleeps waitTime milliseconds; an interrupt ends the sleep early and is swallowed.
     */
    private static void waitForOpComplete(int waitTime) {
        try 
        {
            Thread.sleep(waitTime);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Sleeps 120000 ms, then reads every trimmed, non-empty log line. The result is true if any
     * line holds either connection-loss phrase, or if opening or reading the log fails. It then
     * sleeps another 90000 ms before printing the outcome, so each call takes at least 210
     * seconds.
     */
    private static boolean checkDbRestoreLogForProblem(String logFile) {
        System.out.println("Please wait for repository operations to complete...");
        // Wait for the restore script to finish.
        waitForOpComplete(120000);

        boolean dbProblem = false;
        BufferedReader infile = null;
        try {
            infile = new BufferedReader(new FileReader(logFile));
            String inputString;
            while ((inputString = infile.readLine()) != null)
            {
                inputString = inputString.trim();
                // check for database connection problem
                if (inputString.length() != 0) {
                    // indexOf greater than -1 is a substring test, so "psql: server closed the
                    // connection unexpectedly" matches wherever the phrase appears in the line.
                    if ((-1 < inputString.indexOf("server closed the connection unexpectedly")) ||
                        (-1 < inputString.indexOf("the server terminated abnormally"))) {
                        dbProblem = true;
                        System.out.println(" WARNING: ..the repository server terminated abnormally...");
                    }
                }
            }
            infile.close();
        } 
        catch (Exception e)
        {
            // Cannot access the logfile for whatever reason...
            DEBUG.log("Repsitory restore log access problem!");
            DEBUG.exception(e);
            // A missing or unreadable log counts as a problem, the same as a matched message.
            dbProblem = true;
        }
        waitForOpComplete(90000);
        if (dbProblem) {
            System.out.println("*** Repository may have errors -- please try again later! ***\n");
        } else {
            System.out.println("Repository restoration completed.");
        }
        return dbProblem;
    }
}
