package com.hp.mx.core.repository;

/**
 * MxUndefinedPropertiesException is thrown when an invalid property is passed
 * as a parameter.
 */

public class MxUndefinedPropertiesException extends MxPersistentDataException 
{
	
	/**
 	* Constructs a MxUndefinedPropertiesException with the specified 
 	* property name.
 	* @param propName The property name
 	*/

	public MxUndefinedPropertiesException(String propName) 
	{
		super(10, propName);
	}

}
