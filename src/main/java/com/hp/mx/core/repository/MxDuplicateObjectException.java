package com.hp.mx.core.repository;

/**
 * Manager could not handle the operation because item already exist
 *
 */
public class MxDuplicateObjectException extends MxPersistentDataException
{
    //-------------------------------------------------------------------------
    //-    Public Methods
    //-------------------------------------------------------------------------

    /**
     * Constructs an exception
     *
     * @param name - Name of the already existing object
     */
    public MxDuplicateObjectException(String name)
    {
        // Always uses error code 16, with the name of the existing object as the detail.
        super(16, name);
    } // end of constructor
} // end of class MxDuplicateObjectException
