package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxRuntimeException;

/**
 * Exception thrown when a property is already defined.
 */
public class MxDefinedPropertyException extends MxRuntimeException
{


/**
 * Constructs an exception with a debugging string that specifies which
 * property is already defined.  This exception also has an associated
 * message parameter list.
 * 
 * @param   propName  String specifying which property is already defined
 */
public MxDefinedPropertyException (String propName)
	{
	// The second argument is the message key, and propName is supplied separately as its only
	// parameter.
	super ("Property '" + propName + "' is already defined. (default)",
			"DEFINED_PROPERTY_MESSAGE");

	//
	//  Get this message's parameter map
    //
	String[] definedPropertyParams = 
	{
		propName
	};
	
	setMessageParameterList(definedPropertyParams);
  }

}
