/*
 * Undefined-object exception for a name that does not refer to any collection; the name appears
 * quoted in the default message and is passed on as the object name.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

public class MxUndefinedCollectionException extends MxUndefinedObjectException {

    public
    MxUndefinedCollectionException(String name) {
        super(getDefaultMessage(name),
                  "COLLECTION_OBJECT_TYPE",
                  name);
    }

    public static String
    getDefaultMessage(String name) {
	return "The name \"" +
	    name +
	    "\" does not represent a collection in this system.";
    }

}
