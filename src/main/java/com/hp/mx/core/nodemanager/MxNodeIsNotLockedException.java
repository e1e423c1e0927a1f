package com.hp.mx.core.nodemanager;

/**
 * 
 *         An <code>MxNodeIsNotLockedException</code> is thrown when
 *         an attempt to access the resources of a node is made but
 *         the session that is attempting the access does not have
 *         a lock on that node. One of the conditions for accessing
 *         the resources of a node is that the node must be successfully
 *         locked.
 * 
 * @see MxNodeException
 */
public class MxNodeIsNotLockedException extends MxNodeException
{
	/**
	 * Used when the node name is not known; the message key differs from the named-node form so
	 * the two can be localized separately.
	 */
	public MxNodeIsNotLockedException()
	{
		super( DEFAULT_MESSAGE, "NODE_IS_NOT_LOCKED_MESSAGE" );
	}
	
	/**
	 * The node name is appended after the fixed message root, so the text reads as the root
	 * followed directly by the name.
	 */
	public MxNodeIsNotLockedException( String nodeNameStr )
	{
		super( DEFAULT_MESSAGE_WITH_NODE + nodeNameStr, "NODE_IS_NOT_LOCKED_WITH_NODE_MESSAGE" );
	}
	
	/**
	 * The default message carried by this exception. This is an
	 * unspecific form of the message. If more information is
	 * available, a more specific form of the message should be
	 * generated in place of this message.
	 */
	public final static String DEFAULT_MESSAGE = "The node is not locked for modification by this session.";

	/**
	 * The root of the message that names the node.
	 */
	public final static String DEFAULT_MESSAGE_WITH_NODE = "The following node is not locked for modification by this session: ";
}
