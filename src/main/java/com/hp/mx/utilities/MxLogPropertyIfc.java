package com.hp.mx.utilities;

/**
 * Provides debugging and logging configuration settings.
 *
 */
public interface MxLogPropertyIfc
{
    /**
     * The mx log file name key
     */
    public static final String MX_LOG_FILENAME    = "MX_LOG_FILENAME";
    /**
     * The mx log file extension key
     */
    public static final String MX_LOG_FILEEXT     = "MX_LOG_FILEEXT";
    /**
     * The mx log roll file extension key
     */
    public static final String MX_LOG_ROLLFILEEXT = "MX_LOG_ROLLFILEEXT";
    /**
     * The mx log max file size key
     */
    public static final String MX_LOG_FILESIZE    = "MX_LOG_FILESIZE";
    /**
     * The mx log queue size key
     */
    public static final String MX_LOG_QUEUESIZE   = "MX_LOG_QUEUESIZE";
    
}
