/*
 * Duplicate-object exception for a collection name that already exists; the name appears quoted in
 * the default message and is passed on as the object name along with the collection object type.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

public class MxDuplicateCollectionException extends MxDuplicateObjectException {

    public
    MxDuplicateCollectionException(String name) {
        super(getDefaultMessage(name),
                  "COLLECTION_OBJECT_TYPE",
                  name);
    }

    public static String
    getDefaultMessage(String name) {
	return "The collection \"" +
		name +
	    "\" already exists in this system.";
    }

}
