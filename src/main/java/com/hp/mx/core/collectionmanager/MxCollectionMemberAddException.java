/*
 * Duplicate-object exception for a member already in a collection; the given name, which
 * addCollectionMember takes from a logString, appears quoted in the message and becomes the object
 * name.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

public class MxCollectionMemberAddException extends MxDuplicateObjectException {

    public
    MxCollectionMemberAddException(String name) {
        super(getDefaultMessage(name),
                  "COLLECTION_OBJECT_TYPE",
                  name);
    }

    public static String
    getDefaultMessage(String name) {
	return "The member \"" +
		name +
	    "\" is already in the collection.";
    }

}
