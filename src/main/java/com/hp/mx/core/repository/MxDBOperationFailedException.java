package com.hp.mx.core.repository;

/**
 * Thrown when a repository database operation fails.
 *
 */
public class MxDBOperationFailedException extends MxPersistentDataException
{
    //-------------------------------------------------------------------------
    //-    Public Methods
    //-------------------------------------------------------------------------

    /**
     * Constructs an exception
     *
     * @param eCode - error code
     */
    public MxDBOperationFailedException(
        int eCode)
    {
        // The error code is passed through unchanged; this class adds no meaning of its own.
        super(eCode);
    } // end of constructor



    /**
     * Constructs an exception
     *
     * @param eCode - error code
     * @param ex - nested exception
     */
    public MxDBOperationFailedException(
        int eCode, Exception ex)
    {
        // Keeps the nested exception so the underlying database failure is not lost.
        super(eCode, ex);
    } // end of constructor

} // end of class MxDBOperationFailedException
