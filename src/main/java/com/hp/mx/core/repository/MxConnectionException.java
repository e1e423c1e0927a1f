package com.hp.mx.core.repository;

/**
 * Manager could not obtain a repository connection
 *
 */
public class MxConnectionException extends MxPersistentDataException
{
    //-------------------------------------------------------------------------
    //-    Public Methods
    //-------------------------------------------------------------------------

    /**
     * Constructs an exception
     */
    public MxConnectionException()
    {
        // Always uses error code 14; no cause or message is attached.
        super(14);
    } // end of constructor

} // end of class MxConnectionException
