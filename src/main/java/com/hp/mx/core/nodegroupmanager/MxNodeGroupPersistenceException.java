package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * The exception indicating that something went wrong when retrieving or storing a node group's persistent data.
 */
public class MxNodeGroupPersistenceException extends MxObjectPersistenceException {
    
    
    
    /**
     * Constructs the node group persistence exception based on the specified persistent data exception.
     * 
     * @param persistentDataException the persistent data exception that caused this exception
     */
    public MxNodeGroupPersistenceException(MxPersistentDataException persistentDataException, int objectState, String nodeGroupName) {
        // This overload also records the group name; the other carries only the object type, for
        // cases where no name is known.
        super(persistentDataException, objectState, "NODE_GROUP_OBJECT_TYPE", nodeGroupName);
    }
    
    /**
     * Constructs the node group persistence exception based on the specified persistent data exception.
     * 
     * @param persistentDataException the persistent data exception that caused this exception
     */
    public MxNodeGroupPersistenceException(MxPersistentDataException persistentDataException, int objectState) {
        super(persistentDataException, objectState, "NODE_GROUP_OBJECT_TYPE");
    }
}
