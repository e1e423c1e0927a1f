package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.exception.DataCollectionException;

/**
 * Exception that indicates that there is insufficient security to perform the DMI
 * operation.
 */
public class DmispSecurityException extends DataCollectionException
{
    private static final String DEFAULT_MESSAGE = "Insufficient security exists to perform the DMI operation";

    /**
     * Default Constructor.
     */
    public DmispSecurityException()
    {
        super( DEFAULT_MESSAGE);
    }

    /**
     * Constructor that specifies the error message for the generated exception.
     */
    public DmispSecurityException( String message)
    {
        super( message);
    }
}
