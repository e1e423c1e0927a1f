package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * The node url exception class for persistence layer problems.
 */
public class NodeUrlPersistenceException extends MxObjectPersistenceException
{
	
	/**
	 * Constructor for this exception, called by the exception thrower
	 */
 	public NodeUrlPersistenceException( 
 						MxPersistentDataException persistentDataException,
 						int errorCode,
 						String nodeName )
 	{
 		// The object type string is fixed for every url persistence error. Only the error code and
 		// node name vary per throw site.
 		super( persistentDataException, 
 			   errorCode, 
 				"NODE_URL_OBJECT_TYPE",
 				nodeName);
 	}
	
	
	/**
	 * Constructor for this exception, called by the exception thrower
	 */
 	public NodeUrlPersistenceException( 
 						MxPersistentDataException persistentDataException,
 						int errorCode )
 	{
 		// This form omits the node name. NodeUrlManager uses only this form, with codes 0, 3, 4
 		// and 5.
 		super( persistentDataException, 
 			   errorCode, 
 				"NODE_URL_OBJECT_TYPE");
 	}	
	
}
