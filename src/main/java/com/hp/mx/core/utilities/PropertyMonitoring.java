package com.hp.mx.core.utilities;

/**
 * This interface is used to support the enumeration of 
 * properties that a monitor object is interested in.
 * 
 * This is usually a non temporary "observer" of an object.
 */
public interface PropertyMonitoring  {
	public boolean propertyChanged (String id );
}
