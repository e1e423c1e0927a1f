/*
 * Holds one attribute mapping read from the report configuration: source and target class and
 * attribute, an optional map table, a dependent attribute and map, and a list of MxRDependence
 * entries. MxRDataConvParser builds each one with the five-argument constructor, then sets the map
 * table and dependent map and appends dependences, while MxRDataConversion only reads the values
 * back.
 */
package com.hp.mx.core.tools.reporting;

import java.util.ArrayList;
import java.util.List;

public class MxRAttrib {
	private String fromClass = null;
	private String toClass = null;
	private String fromAttrib = null;
	private String toAttrib = null;
	private String mapTbl = null;
	private String depAttrib = null;
	private String depMap = null;
	private List dependList = new ArrayList();
	
	
	public MxRAttrib()
	{
		
	}
	public MxRAttrib(String fromCls, String toCls, String from, String to)
	{
		fromClass = fromCls;
		toClass = toCls;
		fromAttrib = from;
		toAttrib = to;
		// Unlike the no-argument constructor, which leaves it null, this one makes the dependent
		// attribute an empty string.
		depAttrib = "";
	}
	public MxRAttrib(String fromCls, String toCls, String from, String to, String dep)
	{
		fromClass = fromCls;
		toClass = toCls;
		fromAttrib = from;
		toAttrib = to;
		depAttrib = dep;
	}
	//
	// Attribute functions
	//
	public String getFromClass(){
		return fromClass;
	}
	public String getToClass(){
		return toClass;
	}
	public String getFromAttrib(){
		return fromAttrib;
	}
	public String getToAttrib(){
		return toAttrib;
	}
	public String getMapTbl(){
		return mapTbl;
	}
	public String getDepAttrib(){
		return depAttrib;
	}
	public String getDepMap(){
		return depMap;
	}
	
	public void setFromClass(String value){ fromClass = value;}
	public void setToTClass(String value){ toClass = value;}
	public void setFromAttrib(String value){ fromAttrib = value;}
	public void setToAttrib(String value){ toAttrib = value;}
	public void setMapTbl(String value){ mapTbl = value;}
	public void setDepAttrib(String value){ depAttrib = value;}
	public void setDepMap(String value){ depMap = value;}
	
	
	/**
	 * Returns the live list, so changes made through it are seen by addDependence. A list given to
	 * setDependList must be non-null, because addDependence adds to it directly.
	 */
	public List getDependList(){return dependList;}
	public void setDependList(List list){ dependList = list;}
	
	public void addDependence(MxRDependence dep)
	{
		dependList.add(dep);
	}
	
}
