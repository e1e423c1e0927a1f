package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

/**
 * Loads the DMI collector XML and fills DMICollectionTable, keyed by each attribute's name.
 */
public class DMICollectorParser implements CollectorConstants{

	private static final String UX_DMI_COLLECTOR_XML = "collector-uxdmi.xml";

	Document collectorDocument = null;
	
	//Root element of the collector.xml
	Element rootElement = null;

	DOMOutputter domOutputter = null;
	
	DMICollectionTable collectionTable;
	
	private static final String TRACER_NAME="DMICollectorParser";
	public static DebugSubsystem dcDebug = DebugOutput
			.getDebugSubsystem("DeviceDataCollection");
	
	/**
	 * Given the name of a raw collector XML file, this method will parse it into a root element object.
	 * @param configFileName - The name of the Collector XML to parse into memory.
	 */
	private void loadXML(String configFileName)
	{

		// Build the XML file
		File myFile = MxPathProperty.getExpandedFilePath("DATACOL", configFileName);
		String myFilePath = null;
		try
		{
			// If the configured file is missing, a fixed fallback path is used instead. If that
			// file is also missing, parsing fails with the IOException logged below.
			if (!myFile.exists())
			{
				//If the raw collector XML file does not exist, build the path to
				//another location - like the dev directory.
				myFilePath= "/home/builder" + File.separator
						+ "nimbus" + File.separator
						+ "src" + File.separator
						+ "config" + File.separator
						+ "datacol" + File.separator
						+ configFileName;
				dcDebug.log(5, "Loading file from non standard location");
				//Now create a new file from this fallback path.
				myFile = new File(myFilePath);
			}
			else
			{
				//The raw collector XML file exist.  Get the absolute path.
				myFilePath = myFile.getCanonicalPath();
				dcDebug.log(5, "Loading file from standard location");
			}
		}
		catch (Exception ex)
		{
			dcDebug.log(5,"CollectionListElementContentDMI Exception ");
		}

		SAXBuilder saxBuilder = null;
		
		Element jdomElement = null;

		saxBuilder = new SAXBuilder();
		// Do not resolve external entities while parsing.
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		DOMBuilder domBuilder = new DOMBuilder();
		try
		{
			jdomElement = null;
			collectorDocument = saxBuilder.build(myFile);
			domOutputter = new DOMOutputter();
			rootElement = collectorDocument.getRootElement();
		}
		catch (JDOMException e)
		{
			dcDebug.log(10," " + configFileName + " is not a well formed XML document.");
		}
		catch (IOException e)
		{
			dcDebug.log(10," " + configFileName + " IO Exception. "+e);
		}
		
		collectionTable = DMICollectionTable.getInstance();
	}
	
	/**
	 * This method is responsible for loading the collector XML files and populating the data collection tables with
	 * the attribute data in memory.
	 */
	public void loadDMIValues() 
	{

		dcDebug.enter("Loading UXDMI");
		this.loadXML(UX_DMI_COLLECTOR_XML);
		this.WalkAndPopulateHashMapWithXMLObjects();
		dcDebug.exit("Loading UXDMI");
	}

	/**
	 * Once the root element of the XML file is in memory, this method will walk through the collector XML to populate the collection table.
	 */
	private void WalkAndPopulateHashMapWithXMLObjects() 
	{

		//get all attributes
		List nodes = rootElement.getChildren("attribute");

		// Any error, including an attribute without a datasource element, ends the whole walk.
		// Attributes processed before the error stay in the table.
		try{
			Iterator i = nodes.iterator();
			while(i.hasNext())
			{
				Element attribute = (Element) i.next();
				
				String attributeName = attribute.getChildText("name");
				
				Element datasource = attribute.getChild("datasource");

				String cp = datasource.getChildText("component");
				String gp = datasource.getChildText("group");
				String id = datasource.getChildText("id");
				
				dcDebug.log(10,"the values are "+ cp + " : "+ gp+" : "+id);
				
				//Populate the table with the collection attribute it finds.
				DMICollectionAttribute ca = new DMICollectionAttribute(cp, gp, id);
				collectionTable.putCollectionAttribute(attributeName, ca);
			}
		}
		catch(Throwable ex ){
			dcDebug.log(10, "Exception while processing DMICollectionAttributes");
			dcDebug.log(10, "Exception while processing DMICollectionAttributes" +ex.getMessage());
		}
	}

	
	
}
