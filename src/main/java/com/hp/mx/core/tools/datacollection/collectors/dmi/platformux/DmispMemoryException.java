package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.exception.DataCollectionException;

/**
 * An exception that indicates memory could not be allocated for a DMI operation.
 */
public class DmispMemoryException extends DataCollectionException
{
    private static final String DEFAULT_MESSAGE = "Unable to allocate memory to perform the given DMI operation.  The\n" +
                                                  "system may be running out of swap space or memory.";
    /**
     * Default constructor.
     */
    public DmispMemoryException()
    {
        super( DEFAULT_MESSAGE);
    }

    /**
     * Constructor that specifies the exception message.
     */
    public DmispMemoryException( String message)
    {
        super( message);
    }
}
