/*
 * Wraps an MxPersistentDataException and an error code for collection storage failures, either
 * with or without the collection name. Both constructors pass "USER_OBJECT_TYPE" as the object
 * type string to MxObjectPersistenceException.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

public class MxCollectionPersistenceException extends MxObjectPersistenceException {

    public
    MxCollectionPersistenceException(MxPersistentDataException
				     persistentDataException,
				     int errorCode,
				     String collectionName) {
	super(persistentDataException, errorCode,
              "USER_OBJECT_TYPE", collectionName);
    }

    public
    MxCollectionPersistenceException(MxPersistentDataException
				     persistentDataException,
				     int errorCode) {
	super(persistentDataException, errorCode,
              "USER_OBJECT_TYPE");
    }

}
