/*
 * Invalid-object exception for a collection that does not exist. It carries a fixed message
 * instead of one built from the name, and passes the name on separately as the object name with
 * the user-invalid message key and the user object type string.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

//----------------------------------------------------------------------------------------------------------//
// MxInvalidCollectionException - thrown by MxCollection.validate()
//----------------------------------------------------------------------------------------------------------//
public class MxInvalidCollectionException extends MxInvalidObjectException {

    public static final String DEFAULT_MESSAGE =
	"The collection specified does not on this system.";

    public static final String MESSAGE_KEY =
	"INVALID_COLLECTION_MESSAGE_KEY";

    public
    MxInvalidCollectionException(String collectionName) {
	super(DEFAULT_MESSAGE,
              "USER_INVALID_OS_USER_MESSAGE",
              "USER_OBJECT_TYPE",
              collectionName);
    }

}
