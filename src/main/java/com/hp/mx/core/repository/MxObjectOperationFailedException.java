package com.hp.mx.core.repository;

/**
 * Wraps another exception under the fixed error code 20.
 */
public class MxObjectOperationFailedException extends MxPersistentDataException
{
    //-------------------------------------------------------------------------
    //-    Public Methods
    //-------------------------------------------------------------------------

    /**
     * Constructs an exception
     *
     * @param ex - nested exception
     */
    public MxObjectOperationFailedException(
        Exception ex)
    {
        super(20, ex);
    } // end of constructor

} // end of class MxObjectOperationFailedException
