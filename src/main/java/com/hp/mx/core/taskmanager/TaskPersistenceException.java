package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * This exception should be thrown whenever there is a failure 
 * to persist a task, such as attaching a relationship
 * or saving an object 
 */
public class TaskPersistenceException extends MxObjectPersistenceException 
{
    /**
     * @param persistentDataException exception that was thrown by MxPersistentData
     * @param key error code of the failure
     * @param taskName task name
     */
    public TaskPersistenceException(MxPersistentDataException persistentDataException, int key, String taskName)
    {
        // Marks the failure with the task object type and the name of the task involved.
        super(persistentDataException, key, "TASK_OBJECT_TYPE", taskName);
    }

    /**
     * @param persistentDataException exception that was thrown by MxPersistentData
     * @param key error code of the failure
     */
    public TaskPersistenceException(MxPersistentDataException persistentDataException, int key)
    {
        // Used when the failure cannot be linked to a single task name.
        super(persistentDataException, key, "TASK_OBJECT_TYPE");
    }
}
