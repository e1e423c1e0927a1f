/*
 * Base for each configuration task: a subclass supplies the check, configure, unconfigure and
 * update steps, plus a description and a configured test. The base keeps a level clamped to a
 * fixed range, an optional logger set from inside the package, and a message bundle shared by all
 * tasks; toString() returns the description.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.ResourceBundle;

/**
 * Superclass of all configurable tasks.
 *
*/
public abstract class MxConfigurableTask
{
    private final static MxTracer DEBUG = new MxTracer(MxConfigurableTask.class);

    public static final int DEFAULT_LEVEL = 4;
    public static final int MIN_LEVEL = 1;
    public static final int MAX_LEVEL = 9;
    /**
     * Kept within MIN_LEVEL..MAX_LEVEL by setLevel().
     */
    private int myLevel = DEFAULT_LEVEL;

    // Log file for reporting status.
    protected MxLogger myLogger;
    
    /**
     * Loaded once at class initialisation; if the bundle cannot be found, the class fails to
     * initialise.
     */
    protected static ResourceBundle rb = ResourceBundle.getBundle(
            "com.hp.mx.config.configText");
   
    public abstract boolean checkConfig() throws MxConfigException;
    public abstract boolean configure() throws MxConfigException;
    public abstract boolean unconfigure() throws MxConfigException;
    public abstract boolean update() throws MxConfigException;
    
    public abstract String getDescription();
    public abstract boolean isConfigured();

    // A log object can be provided externally.
    // Defaults to 'no log'.
    final void setLog(MxLogger log)
    {
        // A null argument leaves the current logger unchanged instead of clearing it.
        if ( null != log )
        {
            myLogger = log;
            DEBUG.log("Task log file set to : " + myLogger.toString());
        }
    }
        
    public final int getLevel()
    {
        return myLevel;
    }
    
    final void setLevel(int level)
    {
        // Out-of-range values are clamped: 0 becomes 1, 12 becomes 9, and 5 stays 5.
        if( level < MIN_LEVEL )
            myLevel = MIN_LEVEL;
        else if ( level > MAX_LEVEL )
            myLevel = MAX_LEVEL;
        else
            myLevel = level;
        
        // This logs the requested value, not the stored one, so setLevel(12) logs 12 while the
        // level is 9.
        DEBUG.log("Task level set to : " + level);
    }

    public String toString()
    {
        return getDescription();
    }
        
}
