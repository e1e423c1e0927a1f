package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * 
 *         An <code>MxNodePersistenceException</code> is thrown when a problem
 *         occurs caused by an <code>MxNode</code> not being able to access
 *         persistent data. This exception converts a general
 *         <code>MxPersistentDataException</code> into one that corresponds to
 *         an <code>MxNode</code>.
 * 
 * @see MxNode
 * @see MxPersistentDataException
 */
public class MxNodePersistenceException extends MxObjectPersistenceException
{
	/**
	 * Wraps a repository failure as a node failure and tags it with the node object type. This
	 * form also records the name that could not be found.
	 */
	public MxNodePersistenceException( MxPersistentDataException sourceExceptionArg, int persistenceOperationArg, String missingNameArg )
	{
		super( sourceExceptionArg, persistenceOperationArg, "NODE_OBJECT_TYPE", missingNameArg );
	}
	/**
	 * Same as the form above, for operations where no single missing name applies.
	 */
	public MxNodePersistenceException( MxPersistentDataException sourceExceptionArg, int persistenceOperationArg )
	{
		super( sourceExceptionArg, persistenceOperationArg, "NODE_OBJECT_TYPE" );
	}

}
