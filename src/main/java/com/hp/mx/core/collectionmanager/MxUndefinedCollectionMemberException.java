/*
 * Undefined-object exception for a member name missing from a given collection. Both names go into
 * the message, so ("Servers","web1") gives "The name "web1" does not represent a collection member
 * in the collection Servers.", but only the member name becomes the object name.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

public class MxUndefinedCollectionMemberException extends MxUndefinedObjectException {

    public
    MxUndefinedCollectionMemberException(String collectionName, 
					 String collectionMemberName) {
        super(getDefaultMessage(collectionName, collectionMemberName),
                  "COLLECTION_OBJECT_TYPE",
                  collectionMemberName);
    }

    public static String
    getDefaultMessage(String collectionName, String collectionMemberName) {
	return "The name \"" +
	    collectionMemberName +
	    "\" does not represent a collection member in the collection " +
		collectionName +
	    ".";
    }

}
