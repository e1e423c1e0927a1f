package com.hp.mx.core.tools.reporting;

/**
 * One dependence read from a "dependence" element under an attribute, holding a dependent class,
 * an attribute and a map table. The parser sets the map table after construction, then appends the
 * entry to its MxRAttrib.
 */
public class MxRDependence {
	private String depClass = null;
	private String depAttrib = null;
	private String mapTbl = null;

	
	public MxRDependence()
	{
		
	}
	public MxRDependence(String depCls, String dep)
	{
		depClass = depCls;
		depAttrib = dep;
	}
	public String getDepClass(){
		return depClass;
	}
	public String getDepAttrib(){
		return depAttrib;
	}

	public String getMapTbl(){
		return mapTbl;
	}
	
	public void setDepClass(String value){ depClass = value;}
	public void setDepAttrib(String value){ depAttrib = value;}
	public void setMapTbl(String value){ mapTbl = value;}
	
	
}
