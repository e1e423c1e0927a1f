package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * 
 *         The validated name of a node.
 */
public class MxNodeName extends MxObjectName
{		
	/**
	 * nodeNameClass is still null at this point in static initialization, so the class is always
	 * resolved through classForName here and cached in that field.
	 */
	private static final MxTracer DEBUG	= new MxTracer ((MxNodeName.nodeNameClass == null) ?
				(MxNodeName.nodeNameClass = MxNodeName.classForName("com.hp.mx.core.nodemanager.MxNodeName" )) :
				(MxNodeName.nodeNameClass));

	/**
	 * Serialization version identifier, set in the static initializer.
	 */
	static final long	serialVersionUID;
	
	/**
	 * The value stored in the node name when the node has yet to be
	 * properly initialized, and thus the object is not valid.
	 */
	public static final String UNINITIALIZED_NODE_NAME	= "undefined";
	
	/**
	 * The maximum length of a valid node name in characters.
	 */
	public static final int MAXIMUM_NODE_NAME_LENGTH	= 256;
	
	
	public MxNodeName( MxNodeName copy )
	{
		super( copy );
		DEBUG.enter( "MxNodeName( MxNodeName )" );
		DEBUG.log( "New node name: " + copy.toString() );
		DEBUG.exit( "MxNodeName( MxNodeName )" );
	}
	
	/**
	 * The string is validated before the superclass sees it, so no invalid name is ever stored.
	 */
	public MxNodeName( final String init )
		throws MxInvalidNodeNameException
	{
		super( MxNodeName.validate( init ) );
		DEBUG.enter( "MxNodeName( String )" );
		DEBUG.log( "New node name: " + init );
		DEBUG.exit( "MxNodeName( String )" );
	}
	
	/**
	 * Checks, in order: null (code 0), illegal character (code 4), empty (code 1), and longer than
	 * 256 characters (code 2). Only letters, digits and ~ - _ . ' pass the character check, so any
	 * whitespace is rejected before the trim. On success it returns the original string unchanged.
	 */
	private static String validate( final String init )
		throws MxInvalidNodeNameException
	{
		final String METHOD_NAME	= "validate(String)";
		DEBUG.enter( METHOD_NAME );
		
		if( null == init )
		{
			MxInvalidNodeNameException thrown = new MxInvalidNodeNameException( 0, init );
			DEBUG.exception( thrown );
			DEBUG.exit( METHOD_NAME );
			throw thrown;
		}
		// check for legal characters
		for( int i = 0; i < init.length(); ++i )
		{
			char charAt = init.charAt( i );
			// if not legal
			if( !(	Character.isLetterOrDigit( charAt ) ||
					( charAt == '~' ) ||
					( charAt == '-' ) ||
					( charAt == '_' ) ||
					( charAt == '.' ) ||
					( charAt == '\'' ) ) )
			{
				MxInvalidNodeNameException thrown = new MxInvalidNodeNameException( 4, init );
				DEBUG.exception( thrown );
				DEBUG.exit( METHOD_NAME );
				throw thrown;
			}
		}
		
		final String trimmed = init.trim();
		if( 0 == trimmed.length() )
		{
			MxInvalidNodeNameException thrown = new MxInvalidNodeNameException( 1, init );
			DEBUG.exception( thrown );
			DEBUG.exit( METHOD_NAME );
			throw thrown;
		}
		if( trimmed.length() > MxNodeName.MAXIMUM_NODE_NAME_LENGTH )
		{
			MxInvalidNodeNameException thrown = new MxInvalidNodeNameException( 2, init, MxNodeName.MAXIMUM_NODE_NAME_LENGTH );
			DEBUG.exception( thrown );
			DEBUG.exit( METHOD_NAME );
			throw thrown;
		}
		DEBUG.exit( METHOD_NAME );
		return init;
	}
	
	/**
	 * Turns a checked ClassNotFoundException into an unchecked error, keeping the original as the
	 * cause, so it can be called from a static field initializer.
	 */
	static Class classForName( String className )
	{
		Class returnedClass = null;
		try
		{
			returnedClass = Class.forName( className );
		}
		catch( ClassNotFoundException ex )
		{
			NoClassDefFoundError error = new NoClassDefFoundError();
			error = (NoClassDefFoundError)error.initCause( ex );
			throw error;
		}
		return returnedClass;
	}
	
	static
	{
		// initialize static state
		// initialize serial version UID
		serialVersionUID = 226834843071217260L;
		// end initializing static state
	}
	// ------------------------------------------------------------------
	// static variables
	static Class nodeNameClass;
	// end static variables
}
