package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Thrown when an alert could not be stored in or removed from the repository.
 */
public class AlertPersistenceException extends MxObjectPersistenceException {

    /**
     * The last argument is passed as a node name although callers supply alert ids or alert
     * descriptions.
     */
    public AlertPersistenceException(MxPersistentDataException persistentDataException, int errorCode, String nodeName) {
        super(persistentDataException, errorCode, "EVENT_TYPE_OBJECT_TYPE", nodeName);
    }

    public AlertPersistenceException(MxPersistentDataException persistentDataException, int errorCode) {
        // Same object type as the other constructor, but with no name detail.
        super(persistentDataException, errorCode, "EVENT_TYPE_OBJECT_TYPE");
    }

}
