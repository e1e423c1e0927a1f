package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.exception.DataCollectionException;

/**
 * An exception that indicates that the given node value is an invalid value or has
 * not been set.
 */
public class DmispInvalidNodeException extends DataCollectionException
{
    private static final String DEFAULT_MESSAGE = "The given node name is either NULL or invalid";

    
    /**
     * Default constructor
     */
    public DmispInvalidNodeException()
    {
        super( DEFAULT_MESSAGE);
    }
    
    /**
     * Constructor that specifies the error message for the generated exception.
     */
    public DmispInvalidNodeException( String message)
    {
        super( message);
    }
}
