package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * Provides debugging and logging configuration settings.
 *
 */
public class MxLogProperty extends MxPropertyFile implements MxLogPropertyIfc {
    
    /**
     * The common tracer object.
     */
    private static final MxTracer DEBUG = new MxTracer(MxLogProperty.class);
    
    /**
     * The file name for the property file relative to the CONFIG path.
     */
    private static final String PROPERTY_FILE = "log.properties";
    
    /**
     * The property that will retrieve the path that preceeds the property file
     */
    private static final String PATH_PROPERTY = "CONFIG";
    
    /**
     * Defaults to use when the keys in MxLogPropertyIfc are absent from the file; size and queue
     * values are kept as strings like properties.
     */
    public static final String DEFAULT_MX_LOG_FILENAME    = "mx";
    public static final String DEFAULT_MX_LOG_FILEEXT     = "log";
    public static final String DEFAULT_MX_LOG_ROLLFILEEXT = "old";
    public static final String DEFAULT_MX_LOG_FILESIZE    = "20";
    public static final String DEFAULT_MX_LOG_QUEUESIZE   = "300";
    
    static {
        // Level 0 is set once when the class loads and applies to every instance.
        DEBUG.setLevel( 0 );
    }
    
    /**
     * Creates the log properties backed by the log.properties file
     * in the CONFIG directory.
     */
    public MxLogProperty() {
        DEBUG.enter("<init>MxLogProperty()");
        
        // The file sits in the directory named by the CONFIG path property; it is only recorded
        // here, not opened.
        File path = MxPathProperty.getExpandedPath( PATH_PROPERTY );
        File file = new File( path, PROPERTY_FILE );         
        // Set the file for the parent class to open.
        this.setFile( file );
        
        DEBUG.exit("<init>MxLogProperty()");
    }
}
