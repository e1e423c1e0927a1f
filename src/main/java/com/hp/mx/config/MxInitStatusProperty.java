package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxPropertyFile;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

public class MxInitStatusProperty extends MxPropertyFile 
{
    public static final String TRACER_NAME = "MxInitStatusProperty";

    private static final MxTracer DEBUG     = new MxTracer( TRACER_NAME );

    // Property file constants
    private static final String  PROPERTY_FILE     = "init.status";
    private static final String  PROPERTY_PATH     = "CONFIG";
    private static final String  PROPERTY_HEADER   = "--- Do NOT edit ---";

    // Defaults
    public static final String DEFAULT_MX_INIT_PERCENT_COMPLETE = "0";
    public static final String DEFAULT_MX_IS_INIT_COMPLETED = "false";
    public static final String DEFAULT_MX_CONFIGURED_VERSION = "Unknown";

    // External dependencies and type constants
    public static final String       MX_INIT_PERCENT_COMPLETE    = "MX_INIT_PERCENT_COMPLETE";

    public static final String       MX_INIT_PROGRESS            = "MX_INIT_PROGRESS";

    public static final String       MX_INIT_TIMESTAMP           = "MX_INIT_TIMESTAMP";

    public static final String       MX_IS_INIT_COMPLETED        = "MX_IS_INIT_COMPLETED";

    public static final String       MX_CONFIGURED_VERSION       = "MX_CONFIGURED_VERSION";


    /**
     * Constructor
     */
    public MxInitStatusProperty() 
    {
        DEBUG.enter("<init>" + TRACER_NAME + "()");
        setUseCachedFile(false);
        File path = MxPathProperty.getExpandedPath( PROPERTY_PATH );
        File file = new File( path, PROPERTY_FILE );
        setFile( file );
        DEBUG.exit("<init>" + TRACER_NAME + "()");
        return;
    } // end public MxInitStatusProperty()

}
