/*
 * Loads one XML collector definition, picked by a platform type code, and copies the namespace,
 * class name and property of each attribute into the shared CollectionTable singleton, keyed by
 * attribute name and type. loadWBeMValues is the entry point. It calls loadXML, which sets
 * rootElement and collectionTable, and then the walker reads those fields, so the walk must always
 * follow a load. If parsing fails, rootElement keeps its earlier value, which is null on a new
 * parser, so the walk then throws a NullPointerException.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

public class WbemCollectorParser implements CollectorConstants 
{
	// files that contain the locations information for CIMOM providers for both supported
	 // and non supported providers.
	private static final String UX_WBEM_COLLECTOR_XML = "collector-uxwbem.xml";
	private static final String LIN_WBEM_COLLECTOR_XML = "collector-linwbem.xml";
	private static final String WMI_COLLECTOR_XML = "collector-wmi.xml";
	private static DebugSubsystem dcDebug;
	private static final String TRACER_NAME = "WBEMCollectorParser";
	public static DebugSubsystem dbg = DcGlobals.roDebug;
	
	Document collectorDocument = null;
	Element rootElement = null;
	DOMOutputter domOutputter = null;
	CollectionTable collectionTable;
	
	// method for tracing initialization for WBEM 
	public WbemCollectorParser()
	{
		// dcDebug is static, so each new parser reassigns the one subsystem that every instance's
		// loadXML logs through.
		dcDebug = DebugOutput.getDebugSubsystem("DeviceDataCollection");			
	}

	private void loadXML(String configFileName) {
		File myFile = MxPathProperty.getExpandedFilePath("DATACOL",configFileName); 
		
		String myFilePath = null;
		try
		{
			// When the expanded DATACOL path has no such file, a fixed fallback directory is used,
			// and it is not checked for existence, so a missing file only shows up as an
			// IOException from build.
			if(!myFile.exists())			
			{
				myFilePath = "C:\\nimbus\\src\\config\\DeliverAuto\\datacol\\"+File.separator+configFileName;
 				dbg.log(10, " Loading file from non standard location");
 				DebugOutput.log(dcDebug,5,"Loading file from non standard location");
 				myFile = new File(myFilePath);
			}
			else			
			{
				myFilePath = myFile.getCanonicalPath();
				dbg.log(10, " Loading file from standard location");
				DebugOutput.log(dcDebug,5,"Loading file from standard location");
			}
		}
		catch(Exception ex)		{}
		
		Element jdomElement = null;
		
		SAXBuilder saxBuilder = new SAXBuilder();
		 
		DOMBuilder domBuilder = new DOMBuilder();
		
		try {
			jdomElement = null;
			// On JDOMException or IOException, collectorDocument and rootElement are left
			// unchanged and the error is only logged.
			collectorDocument = saxBuilder.build(myFile);
			domOutputter = new DOMOutputter();
			rootElement = collectorDocument.getRootElement();
		} catch (JDOMException e) {
			// not a well formed XML document
			dbg.log(10, " "+configFileName+" is not a well formed XML document.");
		}
		catch (IOException e) {
			dbg.log(10, " "+configFileName+" IO Exception. "+ e);
		}
		
		// The table is fetched whether or not parsing succeeded.
		collectionTable = CollectionTable.getInstance();
	}

	// loadWBeMValues will walk the XML collector_xxx file for the passed in type and put the values into the CollectionTable
	public void loadWBeMValues(int type)
	{	
		dbg.log(10, " the type is " + type);		
		// A type of 1 selects the UX file, 2 selects WMI (which WMICollector passes), and every
		// other value falls through to the Linux file.
		if (type == 1)
		{
			dbg.log(10,"Loading UXWBeM");
			loadXML(UX_WBEM_COLLECTOR_XML);
		}
		else if (type == 2)
		{
			dbg.log(10,"Loading WMI");
			loadXML(WMI_COLLECTOR_XML);
		}
		else // must be LinWBEM
		{
			dbg.log(10,"Loading Lin");
			loadXML(LIN_WBEM_COLLECTOR_XML);
		}

		// The same type code is passed on, so each entry is stored under the platform whose file
		// it came from.
		WalkAndPopulateHashMapWithXMLObjects(type);
	}

	private void WalkAndPopulateHashMapWithXMLObjects(int type)
	{
			// walk the items of the XML and add items to the collectionTable
			List nodes = rootElement.getChildren("attribute");
			// Only direct children named attribute are read, in document order.
			Iterator i = nodes.iterator();
		
			while (i.hasNext())
			{	
				Element attribute = (Element) i.next();
				String attributeName = attribute.getChildText("name");
				
				// Every attribute needs a datasource child; if it is absent, getChild returns null
				// and the next line throws. Missing text children just give null values.
				Element datasource = (Element)attribute.getChild("datasource");
				
				String ns = datasource.getChildText("namespace");
				String cn = datasource.getChildText("classname");
				String pn = datasource.getChildText("property");
				
				dbg.log(10,"the values are " + ns + " : " + cn + " : " + pn);
				
				CollectionAttribute ca = new CollectionAttribute(ns, cn, pn);
				collectionTable.putCollectionAttribute(attributeName, ca, type);
			}
		
	}
	
	// debug routine to print the XML tree
	private void walkXMLTree(Element e)
	{
		// Prints the element and its attributes, then recurses depth first into each child.
		System.out.println("*Element, name:"+ e.getName() + ", text:"+ e.getText());
		List attribtues = e.getAttributes();
		Iterator i = attribtues.iterator();
		
		while (i.hasNext())
		{
			Attribute a = (Attribute)i.next();
			System.out.println(" Attribute Name:" + a.getName() + " value  " + a.getValue());
		}
		
		List nodes = e.getChildren();
		i = nodes.iterator();
		
		while(i.hasNext())
		{
			Element n = (Element) i.next();

			walkXMLTree(n);
		}
	}
}
