package com.hp.mx.core.repository;

/**
 * MxUndefinedObjectException is thrown when an object/class definition
 * cannot be found.
 */

public class MxUndefinedObjectException extends MxPersistentDataException {


    /**
     * Constructs a MxUndefinedObjectException with the specified 
     * detail string.
     * @param s The detail String
     */
    public MxUndefinedObjectException(String s) {
        super(17, s);
    }
}
