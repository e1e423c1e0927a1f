/*
 * One configuration entry that pairs a handler class name with a device type and subtype; the
 * subtype stays none until setSubType is called.
 */
package com.hp.mx.core.nodemanager.components;

public class HandlerObject {
	private String myClassName;
	private String myType;
	private String mySubType = "none";
	
	public HandlerObject(String theclassname) {
		myClassName = theclassname;
		
		
	}
	
	public String getClassName() {
		return myClassName;
	}
	
	public void setClassName(String classname) {
		myClassName=classname;
	}
	
	public String getType() {
		return myType;
	}
	
	public void setType(String typename) {
		myType = typename;
	}
	
	public String getSubType() {
		return mySubType;
	}
	
	public void setSubType(String subtype) {
		mySubType = subtype;
	}
	
}
