package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * This exception is thrown when persistence operations on an Authorization
 * encounter an exception.
 * 
 */
public class MxAuthorizationPersistenceException extends MxObjectPersistenceException
{
    /**
     * Constructs an instance of <code>MxAuthorizationPersistenceException</code>.
     * @param persistentDataException the persistent data exception to incapsulate.
     * @param operatimAttempted an int defined in MxObjectPersistenceException
     * file of <B>_ATTEMPTED</B> persistence operations which were thrown.
     * @param theObjectName name of object being persisted
     */
    public MxAuthorizationPersistenceException(MxPersistentDataException persistentDataException, 
        int operatimAttempted, String theObjectName) 
    {
        // The object-type key string is fixed, so every exception of this kind reports the same
        // type.
        super(persistentDataException, operatimAttempted, "AUTH_OBJECT_TYPE", theObjectName);
    }
    
    /**
     * Constructs an instance of <code>MxAuthorizationPersistenceException</code>.
     * @param persistentDataException the persistent data exception to encapsulate.
     * @param operatimAttempted an int defined in MxObjectPersistenceException
     * file of <B>_ATTEMPTED</B> persistence operations which were thrown.
     */
    public MxAuthorizationPersistenceException(MxPersistentDataException persistentDataException,
        int operatimAttempted) 
    {
        super(persistentDataException, operatimAttempted, "AUTH_OBJECT_TYPE");
    }
}
