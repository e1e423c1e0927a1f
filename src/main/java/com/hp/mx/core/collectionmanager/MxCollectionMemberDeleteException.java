/*
 * Object exception for refusing to remove a member that is itself a non-empty collection; the
 * constructor passes the built message, a message key, the collection object type, the name and
 * code 26 to MxObjectException.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxObjectException;

public class MxCollectionMemberDeleteException extends MxObjectException {

    public
    MxCollectionMemberDeleteException(String name) {
        super(getDefaultMessage(name),
                  "COLLECTION_DELETE_MEMBER_ERROR_KEY",
                  "COLLECTION_OBJECT_TYPE",
                  name,
                  26);
	
    }

    public static String
    getDefaultMessage(String name) {
	return "The member \"" +
		name +
	    "\" cannot be removed the collection because it itself is a " +
	    "non-empty collection";
    }

}
