package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.exception.DataCollectionException;

/**
 * An exception that indicates the DMISP could not contact the specified DMI node.
 */
public class DmispConnectionException extends DataCollectionException
{
    private static final String DEFAULT_MESSAGE = "Unable to contact the dmisp, cannot connect to the specified node";

    /**
     * Default constructor.
     */
    public DmispConnectionException()
    {
        super( DEFAULT_MESSAGE);
    }

    /**
     * Constructor that specifies the error message for the generated exception.
     */
    public DmispConnectionException( String message)
    {
        super( message);
    }
}
