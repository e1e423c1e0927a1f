/*
 * Loads the DMI collector settings into this Properties object from a fixed file that is chosen by
 * platform. The constructor first works out the path and only then opens, loads and closes the
 * file, so the object is filled once, at creation. checkIfRunningOnPC reads the file.separator
 * system property, and determinePath and getSep both use it to choose between the PC and Unix
 * settings.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * DMI collector properties loaded from a platform-specific properties file.
 */

public class DmiProperties extends Properties {

    String separator = null;
    private String myPropPath = null;
    private FileInputStream fis = null;

    public static final String UNIX_FILE_SEPARATOR = "/";
    public static final String PC_FILE_SEPARATOR = "\\";

    public static final String FILE_SEPARATOR_PROPERTY = "file.separator";

    public static final String DATABASE_USE_DATABASE = "DATABASE_USE_DATABASE";
    public static final String DIFF_OUTPUT_PATH = "DIFF_OUTPUT_PATH";
    public static final String DCE_NUM_NODE_THREADS = "DCE_NUM_NODE_THREADS";
    public static final String DCE_NODE_TIMEOUT = "DCE_NODE_TIMEOUT";
    public static final String COLLECTOR_LOG_VALUES = "COLLECTOR_LOG_VALUES";
    public static final String DEBUG_NATIVE_DIR = "DEBUG_NATIVE_DIR";
    public static final String LOG_FILE = "LOG_FILE";
    public static final String LOG_NATIVE_DIR = "LOG_NATIVE_DIR";
    public static final String FILTER_DEFINITION_FILE = "FILTER_DEFINITION_FILE";
    
    // for testing
    public static final String TEST_VIRTUAL_NODES = "TEST_VIRTUAL_NODES";

    // - directory holding the data file
    private final static String UNIX_DATA_DIR = "/var/opt/mx/";
    // - data file to use
    private final static String UNIX_DATA_FILE = "sim.properties";

    // - directory holding the data file
    private final static String PC_DATA_DIR = "C:\\inca";
    // - data file to use
    private final static String PC_DATA_FILE = "inca.ini";

    public static DebugSubsystem log = DebugOutput.getDebugSubsystem( "DeviceDataCollection");
    private static final String TRACER_NAME = "DMICollectorParser";

    /**
     * Throws FileNotFoundException if the chosen file does not exist, so there is no object
     * without loaded settings.
     */
    public DmiProperties() throws FileNotFoundException, IOException {
        determinePath();
        fis = new FileInputStream(myPropPath);
        load(fis);
        fis.close();
    }

    /**
     * Returns the path worked out in the constructor, so it shows which file the settings came
     * from.
     */
    public String getPath() {
        return myPropPath;
    }

    private void determinePath() {
        String sepProp = System.getProperty ( FILE_SEPARATOR_PROPERTY );
        String data_dir = null;
        String data_file = null;

        if ( checkIfRunningOnPC() ) {
            data_dir = PC_DATA_DIR;
            data_file = PC_DATA_FILE;
        } else {
            data_dir = UNIX_DATA_DIR;
            data_file = UNIX_DATA_FILE;
        }

        // File joins the directory and file name, giving "/var/opt/mx/sim.properties" on Unix and
        // "C:\inca\inca.ini" on a PC.
        File path = new File ( data_dir, data_file );
        myPropPath = path.getPath();
    }

    /**
     * Any separator other than a backslash, including a missing one, gives "/".
     */
    public static String getSep () {
        String sep;
        if ( checkIfRunningOnPC ()) {
            sep = PC_FILE_SEPARATOR;
        } else {
            sep = UNIX_FILE_SEPARATOR;
        }
        return sep; 
    }

    /**
     * Only a separator of exactly "\" counts as a PC; null, "/" or any other value leaves retVal
     * false, so the Unix file is used.
     */
    public static boolean checkIfRunningOnPC () {
            boolean retVal = false;
            String separator = System.getProperty( FILE_SEPARATOR_PROPERTY );
            if ( separator == null  ) {
               retVal = false;
            } else if ( separator.equals(UNIX_FILE_SEPARATOR) ) {
               retVal = false;

            } else if ( separator.equals(PC_FILE_SEPARATOR) ) {
               retVal = true;

            }
        return  retVal;
    }
}
