/*
 * Exception for adding a collection to another when doing so would form a loop. The parameter list
 * keeps the (collection, member) order, but the message names the member first: ("A","B") reads
 * "The collection "B" cannot be added to collection A ...".
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.exceptions.MxException;

public class MxCollectionTreeLoopException extends MxException {

    public MxCollectionTreeLoopException(String collection, String member) {
        super(getDefaultMessage(collection, member),
                  "COLLECTION_OBJECT_TYPE",
                  5);
	
	setMessageParameterList(new String[] { collection, member });
    }

    public static String getDefaultMessage(String collection, String member) {
	return "The collection \"" + 
	    member +
	    "\" cannot be added to collection " +
	    collection +
	    " as it would cause a looping condition";
    }

}
