package com.hp.mx.core.tools.reporting;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

public class MxRDataConvParser
{

	/** DebugOutput subsystem for this module */
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem( "Reports" );

	public static final String CATEGORIES         	     	= "Categories";
	public static final String CATEGORY         	     	= "Category";
	public static final String VIEWNAME							= "ViewName";
	public static final String INTERNAL					= "Internal";
	public static final String GROUP							= "Group";
	public static final String GROUPNAME				= "GroupName";
	public static final String GROUPHANDLER				= "GroupHandler";
	public static final String ATTRIB							= "Attribute";
	public static final String TOATTRIB						= "ToAttrib";
	public static final String FROMATTRIB					= "FromAttrib";
	public static final String TOCLASS						= "ToClass";
	public static final String FROMCLASS					= "FromClass";
	public static final String MAPTBL						= "MapTable";
	public static final String DEPENDENCE				= "dependence";
	public static final String DEPCLASS					= "DepClass";
	public static final String DEPATTRIB					= "DepAttrib";
	public static final String DEPMAP					= "DepMap";
	
	
	/** JDOM Document **/
	Document          m_Doc 							= null;
	/* Root element of document **/
	Element           m_rootElement     			= null;
	/* JDOMOutputter for converting JDOM Document to W3C Node **/
	DOMOutputter   	  m_domOutputter 					= null;
	/** The list of categories for the report generation **/
	List 			  		m_categories   		  			= null;

	/**
	 * This is the constructor that takes the configuration file to parse
	 * @param configFileName	path to configuration file to parse
	 */
	public MxRDataConvParser(File configFileName)
	{
		DebugOutput.log(Reports, 20, "MxRDataConvParser");
		m_categories = (List)new ArrayList();
		Element jdomElement  	= null;
		SAXBuilder saxBuilder 	= new SAXBuilder();
		// Keep external entities out of the configuration document
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DOMBuilder domBuilder 	= new DOMBuilder();
		try
		{
			jdomElement       = null;
			// On a parse or IO failure m_Doc and m_rootElement stay null and the error is only
			// logged; callers must cope with a null root.
			m_Doc   = saxBuilder.build(configFileName);
			m_domOutputter = new DOMOutputter();
			m_rootElement  = m_Doc.getRootElement();			
		}
		catch(JDOMException e)
		{
			DebugOutput.log(Reports, 20, "MxRDataConvParser:"+configFileName +" is not a well formed XML document.");
			DebugOutput.log(Reports, 5, "MxRDataConvParser:"+e);
		}
		catch(java.io.IOException e)
		{
			DebugOutput.log(Reports, 20, "MxRDataConvParser:"+configFileName +" IO Exception.");
			DebugOutput.log(Reports, 5, "MxRDataConvParser:"+e);
		}
		
	}
	/**
	 * This will parse through the configuration file to build a list of categories
	 * @param curElement   This is the XML Element to parse
	 * @param parsename    The name of the Element to parse 
	 * @param parentList   This is list of MxRCategory objects
	 */
	public void parseAndBuild(Element curElement, String parsename, List parentList)
	{
		// Walks Category elements, then their Group, Attribute and dependence children, building
		// the object tree in document order.
		Iterator itr = curElement.getChildren(parsename).iterator();
		while (itr.hasNext()) {		  	
			Element catElmt = (Element)itr.next();
			String    vname = catElmt.getAttributeValue(VIEWNAME);
			String    str   = catElmt.getAttributeValue(INTERNAL);
			// A missing or non-numeric Internal attribute throws here, which stops the walk and
			// leaves categories parsed so far in parentList.
			int internal    = Integer.parseInt(str ); 
			MxRCategory catObj = new MxRCategory(vname, internal);
			parentList.add(catObj);
			DebugOutput.log(Reports, 30, "MxRDataConvParser:parseAndBuild Category vname="+vname+"; internal="+internal);
			buildGroups(catElmt.getChildren(GROUP), catObj);
	    }  
	}
	
	public void buildGroups(List grpList, MxRCategory curElmt)
	{
		Iterator it = grpList.iterator();
		while (it.hasNext()) {		  	
			Element grpElmt = (Element)it.next();
			// Missing attributes come back null and are stored as is; a null handler later fails
			// at class load time and that group is skipped.
			String    grpHandler = grpElmt.getAttributeValue(GROUPHANDLER);
			String    grpName = grpElmt.getAttributeValue(GROUPNAME);
			MxRGroup grpObj = new MxRGroup(grpName, grpHandler);
			curElmt.addGroup(grpObj);
			DebugOutput.log(Reports, 30, "MxRDataConvParser:buildGroups name="+grpName+"; handler="+grpHandler);
			buildAttributes(grpElmt.getChildren(ATTRIB), grpObj);
	    }  
	}
	
	public void buildAttributes(List grpList, MxRGroup curElmt)
	{
		Iterator it = grpList.iterator();
		while (it.hasNext()) {		  	
			Element attribElmt = (Element)it.next();
			String    fromCls = attribElmt.getAttributeValue(FROMCLASS);
			String    toCls = attribElmt.getAttributeValue(TOCLASS);
			String    fromAttrib = attribElmt.getAttributeValue(FROMATTRIB);
			String    toAttrib = attribElmt.getAttributeValue(TOATTRIB);
			String    mapTbl = attribElmt.getAttributeValue(MAPTBL);
			// With no DepAttrib attribute this passes null, unlike the four-argument constructor,
			// which stores "".
			String    depAttrib = attribElmt.getAttributeValue(DEPATTRIB);
			String    depMap = attribElmt.getAttributeValue(DEPMAP);
			MxRAttrib attribObj = new MxRAttrib(fromCls, toCls, fromAttrib, toAttrib, depAttrib );
			attribObj.setMapTbl(mapTbl);
			attribObj.setDepMap(depMap);
			DebugOutput.log(Reports, 30, "MxRDataConvParser:buildAttributes fc="+fromCls+"; tocl="+toCls+"fa="+fromAttrib+"; toa="+toAttrib+"; da="+depAttrib);
			curElmt.addAttrib(attribObj);
			buildDependencies(attribElmt.getChildren(DEPENDENCE), attribObj);
	    }  
	}
	
	public void buildDependencies(List grpList, MxRAttrib curElmt)
	{
		Iterator it = grpList.iterator();
		while (it.hasNext()) {		  	
			Element depElmt = (Element)it.next();
			String    depCls = depElmt.getAttributeValue(DEPCLASS);
			String    depAttrib = depElmt.getAttributeValue(DEPATTRIB);
			// The dependence reads its map table from the same MapTable attribute name as the
			// attribute element.
			String    mapTbl = depElmt.getAttributeValue(MAPTBL);
			MxRDependence attribObj = new MxRDependence(depCls, depAttrib);
			attribObj.setMapTbl(mapTbl);
			DebugOutput.log(Reports, 30, "MxRDataConvParser:buildDependencies dc="+depCls+";da="+depAttrib);
			curElmt.addDependence(attribObj);
	    }  
	}
	
	/**
	 * This is the accessor for the root element of the document and is used to begin traversal.
	 * @return			The root element
	 */
	public Element getRootElement()
	{
		return m_rootElement;
	} 
	/**
	 * This is the accessor for the list of categories in the configuration file
	 * @return			The list of categories 
	 */
	public List getCategories()
	{
		return m_categories;
	} // end getCategories()
	
	
	/**
	 * This is the accessor for the document representing the configuration file
	 * @return			The document representing the configuration file
	 */
	public Document getDoc()
	{
		return m_Doc;
	}
		
	public void dump()
	{
	}	
}
