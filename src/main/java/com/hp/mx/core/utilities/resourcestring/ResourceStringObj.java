/*
 * Bean holding a resource's class, subclass, name and a list of localized entries. String fields
 * start empty and the list starts empty, so getters return non-null until a setter stores null.
 */
package com.hp.mx.core.utilities.resourcestring;

import java.util.ArrayList;

public class ResourceStringObj {
	private String resourceClass=new String();
	private String subClass =new String();
	private String resourceName = new String();
	private ArrayList locoList=new ArrayList();

	public String getResourceClass(){
		return resourceClass;
	}
	public void setResourceClass(String newresourceClass){
		resourceClass = newresourceClass;
	}

	public String getSubClass(){
		return subClass;
	}
	public void setsubClass(String newsubClass){
		subClass = newsubClass;
	}
	
	public String getResourceName(){
		return resourceName ;
	}
	public void setResourceName(String newResourceName ){
		resourceName  = newResourceName ;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes appear in this object.
	 */
	public ArrayList getLocoList(){
		return locoList;
	}
	
	public void setLocoList(ArrayList newlocoList){
		locoList = newlocoList;
	}
}
