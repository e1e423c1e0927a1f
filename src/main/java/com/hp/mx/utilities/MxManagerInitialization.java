package com.hp.mx.utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * A simple initialization class.
 *
 */
public class MxManagerInitialization {
    /**
     * Initialize the debug outputs with server-based logging.
     * @param theFileName the name of the file to use for logging
     */
    public static void initDebug( String theFileName )
    {
        // The debug outputs specified in the property files.
        initDebugServer( theFileName );
    }
    
    /**
     * Initialize the debug outputs.  Server side version that uses server-based
     * logging configuration settings other than the standard ones specified in
     * the debug property file.
     * @param theFileName the name to be used to select debug setting in debug
     * property file
     */
    public static void initDebugServer( String theFileName ) {
        // On Windows, redirect stdout and stderr of "domain" processes to files.
        if (MxCMS.isWindows() && theFileName.toLowerCase().indexOf("domain")!= -1) {
            PrintStream ps = null;
            try {
                // if the property "FOREGROUND" exists, leave the output streams alone
                String st = System.getProperty("FOREGROUND");
                // A FOREGROUND system property of any value keeps output on the console.
                if (st == null) {
                    File logfile = null;
                    // A PROCESSID property makes the files per process, e.g. "domain.42.out.log"
                    // instead of "domain.out.log".
                    String pid = System.getProperty("PROCESSID");
                    if (pid == null)
                        pid = "";
                    else
                        pid = "." + pid;
                    logfile = MxPathProperty.getExpandedFilePath("LOG",theFileName + pid+".out.log");
                    
                    // Autoflush is on so output reaches the file even if the process ends
                    // abruptly; an existing file is overwritten.
                    ps = new PrintStream(new FileOutputStream(logfile), true);
                    System.setOut(ps);
                    logfile = MxPathProperty.getExpandedFilePath("LOG",theFileName + pid+".err.log");
                    
                    // If this open fails, stdout is already redirected but stderr is left alone.
                    ps = new PrintStream(new FileOutputStream(logfile), true);
                    System.setErr(ps);
                }
            } catch (FileNotFoundException ex) {
                // Keep the current streams if a log file cannot be opened.
            }
        }
        
        // Initialize server-based debugs
        DebugOutput.initializeServerSideDebugs( theFileName );
    }
    
    /**
     * Constructs a fully qualified URL for locating an RMI server.
     * @param hostName The host name of the RMI server.
     * @param portNumber The port number that the RMI server is listening to.
     * @param serverName The name of the RMI server.
     * @return the fully qualified URL for locating an RMI server.
     */
    public static String constructServerURL( String hostName,
            String portNumber,
            String serverName )
    {
        String retServerURL = new String( "rmi://" +
                hostName +
                ":" + portNumber +
                "/" + serverName );
        return( retServerURL );
    }
    
    /**
     * Constructs a fully qualified URL for locating an RMI server.
     * The host name is assumed to be localhost.
     * The port number is retrieved from the server properties.
     * @param serverName The name of the RMI server.
     * @return the fully qualified URL for locating an RMI server.
     */
    public static String constructServerURL( String serverName )
    {
        String hostName = "localhost";
        String portNumber = null;
        
        MxServerProperty props = new MxServerProperty();
        // Null when MX_PORT is absent from the server properties.
        portNumber = props.getProperty( "MX_PORT" );
        
        String retServerURL = constructServerURL( hostName,
                portNumber,
                serverName );
        return( retServerURL );
    }
    
}
