/*
 * Backs up the PostgreSQL repository from the command line. main parses a required -f argument,
 * finds pg_dump through MxPgSQLPath and reads connection details from the default database. It
 * then writes a /bin/sh script that exports the password and runs pg_dump into the target file,
 * piping through gzip when the name ends in .gz, and executes that script and waits for it.
 * getFullPath makes a relative argument absolute under the working directory, and shellQuote turns
 * every value placed in the script into one single-quoted word. The script file is written and run
 * inside one lock.
 */
package com.hp.mx.core.repository;

import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Timestamp;

/**
 * This is the class of backup the repository database with PostgreSQL.
 * When using the command mxrepositorysave to backup the repository database,
 * if the repository database is stored in PostgreSQL, this Java class will be called.
 */

public class MxPgSQLBackup implements MxCLIOptions
{
    /**
     * Used both as the program name Getopt reports and in the usage text.
     */
    private static final String COMMAND_NAME = "mxrepositorysave";
    private static final String TRACER_NAME = "MxPgsqlBackup";
    /**
     * Path of the generated shell script, built once at class load from the SQL directory; each
     * run overwrites it and then executes it.
     */
    private static final String BACKUP_SCRIPT = new StringBuffer().append(MxPathProperty
            .getExpandedPath("SQL"))
            .append("/pgsql_script").toString();  // script name of this action
    private static final String USAGE = new StringBuffer()
            .append("usage: ").append(COMMAND_NAME).append(" -")
            .append('f').append(" filename/directory").toString();
    /**
     * Builds "-:f:": the leading '-' makes Getopt return non-option arguments as code 1, the ':'
     * makes a missing option value come back as ':' instead of '?', and "f:" requires a value
     * after -f.
     */
    private static final String GETOPT_OPTSTRING = new StringBuffer().append("-")
            .append(':').append('f').append(":").toString();
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Process exit statuses passed to System.exit.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    /**
     * Shared lock held while BACKUP_SCRIPT is written and executed, so two backups in the same JVM
     * cannot interleave writes to that one file.
     */
    private static final Object ourObject = new Object();

    public static void main(String[] args)
    {
        final String METHOD_NAME = "MxPgSQLBackup.main";
        String filename = null;
        StringBuffer fullName = null;

        MxManagerInitialization.initDebug(TRACER_NAME);
        DEBUG.enter(METHOD_NAME);

        // get the options and their values
        Getopt getOpts = new Getopt(COMMAND_NAME, args, GETOPT_OPTSTRING);
        // Turns off Getopt's own error messages, so every parse error is reported only through the
        // usage line below.
        getOpts.setOpterr(false);
        int option;
        while ((option = getOpts.getopt()) != -1)
        {
            switch (option)
            {
            // Any stray argument, unknown option or -f without a value prints usage and exits with
            // status 1; for example "-x" yields '?' and a lone "-f" yields ':'.
            case 1: // non-option parameter
            case '?':
            case ':':
                DEBUG.exit(METHOD_NAME);
                System.out.println(USAGE);
                System.exit(FAILURE);
                break;
            case 'f':
                // If -f is repeated, only the last value is kept.
                filename = getOpts.getOptarg();
                break;
            }
        }

        // filename is still null only when -f never appeared, for example when there are no
        // arguments at all.
        if (null == filename)
        {
            DEBUG.log("File name must be given.");
            System.out.println(USAGE);
            System.exit(FAILURE);
        }

        String command = "pg_dump";
        // Returns the first existing pg_dump among a fixed list of install directories, or null;
        // on null main only logs and returns, printing nothing to the console.
        File file = MxPgSQLPath.getFullPgSQLPath(command);

        if (null == file)
        {
            DEBUG.log("The CLI for PgSQL is not found.");
            DEBUG.exit(METHOD_NAME);
            return;
        }

        // User, database name and host are read here but used only inside the try below, so a null
        // among them throws there and ends the run through the generic catch.
        DatabaseManagerInfo dBInfo = DatabaseManager.getDefaultDatabase()
                .getDbManagerInfo();
        String userName = dBInfo.getDbUser();
        String dbName = dBInfo.getDbName();
        String hostname = dBInfo.getHostname();
        String commandStr = "";

        synchronized (ourObject)
        {
            try
            {
                String pwd = dBInfo.getDbPwd();

                // Opening the stream truncates any earlier script; a failure here is handled by
                // the IOException catch.
                PrintStream sqlScript = new PrintStream(new FileOutputStream(
                        BACKUP_SCRIPT));

                // prepare the filename for backup
                try
                {
                    // Relative names are resolved against user.dir, so "bk" given from /tmp
                    // becomes /tmp/bk.
                    fullName = new StringBuffer(getFullPath(filename));

                    File testFile = new File(fullName.toString());

                    // When the target is an existing directory, a file name inside it is generated
                    // from the current time.
                    if (testFile.isDirectory())
                    {
                        String dateTime = new Timestamp(System
                                .currentTimeMillis()).toString();
                        fullName.append(File.separator);
                        fullName.append("sim_backup_");
                        // Timestamp.toString has the form "yyyy-mm-dd hh:mm:ss.f", so the first 16
                        // characters keep the date and time to the minute. The name becomes
                        // dir/sim_backup_yyyy-mm-dd_hh:mm.gz, because the loop replaces every
                        // space in the whole path with '_', including spaces in the directory
                        // part.
                        fullName.append(dateTime.substring(0, 16));
                        fullName.append(".gz");
                        for (int index = 0; index < fullName.length(); index++)
                        {
                            if (fullName.charAt(index) == ' ')
                            {
                                fullName.setCharAt(index, '_');
                            }
                        }
                    }
                    // testFile still holds the path as given, not the generated name. For a new
                    // plain file, an empty file is created first, so a missing parent directory is
                    // reported before pg_dump runs.
                    if (!testFile.exists())
                    {
                        try
                        {
                            testFile.createNewFile();
                        }
                        catch (Exception e)
                        {
                            String emsg = new StringBuffer().append(
                                    "ERROR (path may not exist) with file ")
                                    .append(fullName).toString();
                            System.out.println(emsg);
                            DEBUG.log(emsg);
                            DEBUG.exit(METHOD_NAME);
                            return;
                        }
                    }
                }
                catch (Exception ex)
                {
                    String emsg = new StringBuffer()
                            .append("ERROR with file ").append(filename)
                            .toString();
                    System.out.println(emsg);
                    DEBUG.log(emsg);
                    DEBUG.exit(METHOD_NAME);
                    return;
                }
                // Every generated directory name and any user name ending in .gz sends pg_dump
                // output through gzip; any other name receives plain SQL text.
                String fileFormat = " > ";
                if (fullName.toString().endsWith(".gz"))
                {
                    fileFormat = " | gzip > ";
                }

                sqlScript.println("#!/bin/sh");
                // pg_dump reads its password from the PGPASSWORD environment variable, which the
                // script exports before running it.
                sqlScript.println(new StringBuffer().append("export PGPASSWORD=")
                        .append(shellQuote(pwd)).toString());

                //If psql server is local,will use socket
                if (hostname.equalsIgnoreCase("localhost"))
                    commandStr = new StringBuffer()
                            .append(file.getAbsolutePath()).append(" -U ")
                            .append(shellQuote(userName)).append(" ")
                            .append(shellQuote(dbName))
                            .append(fileFormat)
                            .append(shellQuote(fullName.toString())).toString();
                else
                    commandStr = new StringBuffer()
                            .append(file.getAbsolutePath()).append(" -h ")
                            .append(shellQuote(hostname)).append(" -U ")
                            .append(shellQuote(userName))
                            .append(" ").append(shellQuote(dbName))
                            .append(fileFormat)
                            .append(shellQuote(fullName.toString())).toString();
                // For host localhost no -h is written, so pg_dump connects through the local
                // socket; any other host is passed with -h, and all values are quoted by
                // shellQuote.
                sqlScript.println(commandStr);

                sqlScript.println("exit 0");

                sqlScript.close();

                try
                {
                    // Fixed two-second pause before the script is started; an interrupt only cuts
                    // the pause short.
                    Thread.sleep(2000);
                }
                catch (Exception ex)
                {
                }

                System.out
                        .println("WARNING: The backup may take several minutes, please wait!");

                DEBUG.log(new StringBuffer().append("Run script : ").append(
                        BACKUP_SCRIPT).toString());
                Runtime rt = Runtime.getRuntime();

                // Marks the script executable for its owner only, so rt.exec can start it directly
                // through its #!/bin/sh line.
                new File(BACKUP_SCRIPT).setExecutable(true, true); // run as a program: #!/bin/sh
                Process process = rt.exec(BACKUP_SCRIPT);

                try
                {
                    Thread.sleep(3000);
                }
                catch (Exception ex)
                {
                }

                // waitFor blocks until the shell script, and with it pg_dump and gzip, has ended.
                process.waitFor();
                process.exitValue();

                File scriptFile = new File(BACKUP_SCRIPT);
            }
            catch (IOException e)
            {
                // Covers opening the script and starting the process; the logged command is empty
                // if the failure happened before it was assembled.
                DEBUG
                        .log(new StringBuffer()
                                .append("ERROR:   Unable to execute: '")
                                .append(commandStr).append("'.").toString());
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                return;
            }
            catch (InterruptedException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                return;
            }
            catch (Exception e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                return;
            }
        }

        // Prints the final path, which is the generated name when a directory was given, then
        // exits with status 0.
        System.out.println(new StringBuffer().append(
                "The repository has been saved in: ").append(fullName)
                .toString());
        System.exit(SUCCESS);

        DEBUG.exit(METHOD_NAME);
    }

    // get full file name/path
    private static String getFullPath(String fileName)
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
        DEBUG.exit(METHOD_NAME);
        return fileName;
    }

    // quote a value as a single word for /bin/sh
    private static String shellQuote(String value)
    {
        // Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
        // quote, reopen), so o'x becomes 'o'\''x' and /bin/sh sees one literal word; a null value
        // throws NullPointerException.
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
}
