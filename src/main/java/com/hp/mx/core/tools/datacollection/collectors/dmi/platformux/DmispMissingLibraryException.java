package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.exception.DataCollectionException;

/**
 * An exception that indicates that the native library for communicating with the
 * dmisp cannot be loaded.
 */
public class DmispMissingLibraryException extends DataCollectionException
{
    private static final String DEFAULT_MESSAGE = "The native library for the DMI functionality cannot be loaded.";

    /**
     * Default constructor.
     */
    public DmispMissingLibraryException()
    {
        super( DEFAULT_MESSAGE);
    }

    /**
     * Constructor that specifies the error message for the generated exception.
     */
    public DmispMissingLibraryException( String message)
    {
        super( message);
    }
}
