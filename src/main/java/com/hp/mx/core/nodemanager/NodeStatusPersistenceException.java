/*
 * Wraps an MxPersistentDataException and an error code as a persistence failure tagged with the
 * object type "NODE_STATUS_OBJECT_TYPE", either with or without the name of the node involved.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * @invisible
 */
public class NodeStatusPersistenceException extends MxObjectPersistenceException
{
    public NodeStatusPersistenceException(final MxPersistentDataException persistentDataException, final int errorCode, final String nodeName)
    {
        super(persistentDataException, errorCode, "NODE_STATUS_OBJECT_TYPE", nodeName);
    }

    public NodeStatusPersistenceException(final MxPersistentDataException persistentDataException, final int errorCode)
    {
        super(persistentDataException, errorCode, "NODE_STATUS_OBJECT_TYPE");
    }
}
