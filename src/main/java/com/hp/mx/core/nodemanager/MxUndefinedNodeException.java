package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 *         A <code>MxUndefinedNodeException</code> is thrown when
 *         an attempt to access an <code>MxNode</code> through
 *         the <code>MxNodeManager</code> and the name does not
 *         exist. Because the name can only be fully specified by
 *         both the name of the node and the object type or class
 *         of the node (the <code>MxNodeManager</code> handles more
 *         than one type of node), the missing object type as well
 *         as the missing object name is included.
 * 
 * @see MxUndefinedObjectException
 */
public class MxUndefinedNodeException extends MxUndefinedObjectException
{
	/**
	 * Builds the message from the missing name and tags it with the node object type.
	 */
	public MxUndefinedNodeException( String missingNameArg )
	{
		super( getDefaultMessage( missingNameArg ), "NODE_OBJECT_TYPE", missingNameArg );
	}

	public static String getDefaultMessage( String missingNameArg )
	{
		// Example: the name n1 produces the message: The name "n1" does not represent a node in
		// this system.
		return new StringBuffer().append( "The name \"" ).append( missingNameArg ).append( "\" does not represent a node in this system." ).toString();
	}

}
