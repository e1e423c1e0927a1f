/*
 * Wraps a node-associations persistence failure as an MxObjectPersistenceException, passing on the
 * cause, an error code and a fixed object-type string, with or without a node name.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Exception for the Node Association resource(s).
 */

public class NodeAssociationsPersistenceException extends MxObjectPersistenceException
{

        public NodeAssociationsPersistenceException (MxPersistentDataException persistentDataException,
                int errorCode,
                String nodeName)
        {
            // Both constructors pass the same fixed object-type string, so callers cannot choose
            // it.
            super (persistentDataException, errorCode, "NODE_STATUS_OBJECT_TYPE", nodeName);
        }
        public NodeAssociationsPersistenceException (MxPersistentDataException persistentDataException,
                int errorCode)
        {
            // Omits the node name and uses the superclass's shorter constructor.
            super (persistentDataException, errorCode, "NODE_STATUS_OBJECT_TYPE");
        }
}
