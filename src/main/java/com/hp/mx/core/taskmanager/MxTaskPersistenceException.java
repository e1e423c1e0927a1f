/*
 * Reports a repository data failure on a task object by passing the cause, an error code and the
 * fixed TASK_OBJECT_TYPE tag to the parent exception, optionally together with the name of the
 * task concerned.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Exception classes for persistence of task-related objects.
 */
public class MxTaskPersistenceException extends MxObjectPersistenceException {
    public MxTaskPersistenceException( MxPersistentDataException persistentDataException,
                                            int errorCode, String taskName ) {
        super( persistentDataException, errorCode, "TASK_OBJECT_TYPE", taskName );
    }

    public MxTaskPersistenceException( MxPersistentDataException persistentDataException,
                                            int errorCode ) {
        super( persistentDataException, errorCode, "TASK_OBJECT_TYPE" );
    }
}
