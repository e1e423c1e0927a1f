/*
 * Holds the namespace, class name and property name that tell the WBEM collector where one
 * attribute comes from. CollectionTable maps attribute names to these objects, and CollectionList
 * groups content by class name and later reads the property names of each element.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class CollectionAttribute {

	
	private String namespace = null;
	private String classname = null;
	private String propertyname = null;

	private static final String TRACER_NAME = "CollectionAttribute";
	public static DebugSubsystem log = DebugOutput.getDebugSubsystem( "DeviceDataCollection" );

	public CollectionAttribute() {
		namespace = null;
		classname = null;
		propertyname = null;
	}

	/**
	 * Logs the three values at debug level 10 when built; the no-argument constructor and the
	 * setters do not log.
	 */
	public CollectionAttribute(String ns, String cn, String pn) {
		namespace = ns;
		classname = cn;
		propertyname = pn;
		log.log(10,
								" namespace=" + namespace +
								" classname=" + classname +
								" property=" + propertyname);
	}

	public void setCollectionAttribute(String ns, String cn, String pn) {
		namespace = ns;
		classname = cn;
		propertyname = pn;
	}

	public String getClassname() {
			return classname;
	}

	public String getNamespace() {
			return namespace;
	}

	public String getPropertyname() {
			return propertyname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setPropertyname(String propertyname) {
		this.propertyname = propertyname;
	}
}
