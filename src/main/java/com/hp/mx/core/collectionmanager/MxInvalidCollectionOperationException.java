/*
 * Invalid-operation exception that takes no arguments and passes a fixed message and message key;
 * the default message ends with ": ".
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

public class MxInvalidCollectionOperationException extends MxInvalidOperationException 
{
	private static final String DEFAULT_MESSAGE = "An invalid operation was attempted: ";
	
	public MxInvalidCollectionOperationException()
	{
		super(DEFAULT_MESSAGE, "COLLECTION_INVALID_OPERATION_MESSAGE");
	}
}
