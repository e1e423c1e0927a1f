/*
 * Builds the attribute catalogue once per process: the first getInstance call runs the
 * constructor, which transforms a source XML file with an XSLT into a combined XML file, parses
 * that file with JDOM, and walks its entries. Each entry yields an AttributeDefinition from its
 * name, table name and column name. The definitions are stored in a name-keyed map, an ordered
 * list and a list of distinct table names. The getters return these collections themselves, shared
 * by every caller of the single instance.
 */
package com.hp.mx.soap.v4_2.server.extendedAttribute;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

/**
 * 
 * Loads the definition for every unique attribute
 * Caution: This is a singleton class. Once an object of this class is created it remains available (i.e., is not garbage collected) as long as the Data Collector is running.
 */
public class AttributeDefinitionLoader
{
	/**
	 * Same file name as ATTRIBUTE_OUTPUT_XML, so loadXML reads exactly the file that transformXML
	 * has just written.
	 */
	private static final String ALL_ATTRIBUTE_XML = "AllAttributesSource.xml";
	private static final String ATTRIBUTE_TRANSFORM_XSLT = "AllAttributesTransform.xsl";
	
	/**
	 * Input document fed into the XSLT; it is the only file parsed with the standard DOM parser
	 * rather than JDOM.
	 */
	private static final String ATTRIBUTE_SOURCE_XML = "DC_attribute.xml";
	private static final String ATTRIBUTE_OUTPUT_XML = "AllAttributesSource.xml";

    private static final String TRACER_NAME = "AttributeDefinitonLoader";
    private static final MxTracer dcDebug = new MxTracer( TRACER_NAME );

    /**
     * Created lazily by getInstance and never reset, so the catalogue is loaded only once.
     */
    private static AttributeDefinitionLoader attributeDefinitionLoader = null;//Singleton class
    
    /**
     * These three fields are assigned by loadXML; rootElement is read by the walk that follows.
     */
    Document collectorDocument = null;               
    Element  rootElement = null;
    DOMOutputter domOutputter = null;
    
    /**
     * Keyed by attribute-name; when names repeat, the first entry in document order is kept.
     */
    HashMap allAttributeTable;
    /**
     * Distinct table names in the order they are first seen, used when every table must be read.
     */
    ArrayList allTables;
    /**
     * One definition per unique name, in document order.
     */
    ArrayList allAttributeDefinitions;
    
    private AttributeDefinitionLoader()
    {
        // All file work happens here, so the first getInstance call carries the cost of the
        // transform and parse.
        loadAttributeValues();
    }
    
    /**
     * Synchronized to prevent thread memory conflict.
     * @return AttributeDefinitionLoader singleton object
     */
    public static synchronized AttributeDefinitionLoader getInstance()
    {
        // Synchronization makes concurrent first calls build only one instance.
        if (attributeDefinitionLoader == null)
        {
            attributeDefinitionLoader = new AttributeDefinitionLoader();
        }

        return attributeDefinitionLoader;
    }

	/**
	 * 
	 * @return the attribute-definition hash map -
	 * hashKey – AttributeName , hashValue – AttributeDefinitionValue
	 */
	public HashMap getAllAttributeTable()
	{
		return allAttributeTable;
	}

	public ArrayList getAllTables()
	{
		return allTables;
	}

	public ArrayList getAllAttributeDefinitions()
	{
		return allAttributeDefinitions;
	}

	/**
	 * Looks up the (AttributeID-AttributeDefn) hashtable
	 * 
	 * @param key the attribute ID
	 * @return the attribute definition, or null if none is known
	 */
	public AttributeDefinition getAttributeDefinition(String key)
	{
		// Returns null for a name that had no entry in the loaded XML.
		AttributeDefinition attributeDefinition = (AttributeDefinition)allAttributeTable.get(key);
		return attributeDefinition;
	}
    
    /**
     * This method is used to Load All Sub Element Attribute XML
     */
    private void loadAttributeValues()	
	{
			
		dcDebug.enter ("Loading All Attributes XML");	
		// Order matters: the transform produces the file loadXML parses, and the walk needs
		// rootElement and the fresh collections that loadXML sets up.
		transformXML();
		String configFileName = ALL_ATTRIBUTE_XML;
		loadXML(configFileName);
		WalkAndPopulateHashMapWithXMLObjects();
		dcDebug.exit("Loading All Attributes XML"); 
	}


	/** Transforms the attribute source XML with the XSLT into the all-attributes XML.
	 */
	
	private void transformXML()
	{	
		String media = null;
		String title = null;
		String charset = null;
		//expand the file names relative to the DATACOL directory
	    File transformXSLT = MxPathProperty.getExpandedFilePath("DATACOL",ATTRIBUTE_TRANSFORM_XSLT);
		File transformSource = MxPathProperty.getExpandedFilePath("DATACOL",ATTRIBUTE_SOURCE_XML);
		File transformOutput = MxPathProperty.getExpandedFilePath("DATACOL",ATTRIBUTE_OUTPUT_XML);
		
		String transformXSLTPath = null;
		String transformSourcePath = null;
		String transformOutputPath = null;
		
		 try
		 {
		 	// Only the XSLT's existence is checked; if it is absent, all three paths switch
		 	// together to the fixed fallback directory.
		 	if (transformXSLT.exists() == false)
		 	{
		 			String path = "D:\\nimbus\\src\\config\\DeliverAuto\\datacol\\";
		 			transformXSLTPath = new StringBuffer().append(path).append(ATTRIBUTE_TRANSFORM_XSLT).toString();
		     		transformSourcePath = 	new StringBuffer().append(path).append(ATTRIBUTE_SOURCE_XML).toString();		 
		     		transformOutputPath =  new StringBuffer().append(path).append(ATTRIBUTE_OUTPUT_XML).toString();
		 			dcDebug.log(5, "Loading transformation files from non standard location");
		 			System.err.println("Loading transformation files from non standard location");
					transformXSLT = new File(transformXSLTPath);
					transformSource = new File(transformSourcePath);
					transformOutput = new File(transformOutputPath);
		 	}
		 }catch(Exception ex)		
		 {
		 	dcDebug.log (5,"Exception while loading transformations ");
		 } 
			  
		// Parses the source into a W3C DOM, then applies the stylesheet to it and writes the
		// result to the output file.
		TransformerFactory tFactory = TransformerFactory.newInstance();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		 try
		 {
			 StreamSource stylesource = new StreamSource (transformXSLT);
			DocumentBuilder builder = factory.newDocumentBuilder();
			org.w3c.dom.Document document = builder.parse ( transformSource );
			//Use the TransformerFactory to process the stylesheet and transform it into a Transformer object.
			 Transformer transformer = tFactory.newTransformer(stylesource);
			 transformer.transform( new DOMSource(document), new StreamResult(transformOutput));
		 }		 
		 catch (TransformerConfigurationException configException){} 
	  	catch( Exception ex ) 
	  	{
	   		// A failure here is only logged, and loading continues with whatever output file
	   		// already exists.
	   		dcDebug.log (5,"The exception during transformation is "+ex.getMessage());
	  	}
	}
		
	/** Loads the XML.
	 * @param configFileName name of the file to load
	 */
	private void loadXML(String configFileName) 
	{
	    File myFile = MxPathProperty.getExpandedFilePath("DATACOL",configFileName);
		String myFilePath = null;
				
		try 
		{
			// Falls back to the fixed directory when the file is not found under DATACOL.
			if (myFile.exists() == false)
			{
			String path = "D:\\nimbus\\src\\config\\DeliverAuto\\datacol\\";
				myFilePath =  new StringBuffer().append(path).append(configFileName).toString();
			 	dcDebug.log(5, "Loading file from non standard location");
				myFile = new File(myFilePath);
			}
			else
			{
				myFilePath = myFile.getCanonicalPath();	
		 		dcDebug.log(5, "Loading file from standard location");
			}
		}catch(Exception ex)		
		{
			dcDebug.log (5,"All Attribute XML Exception ");
		}                                                              
                                   
	 	Element jdomElement = null;                                                
        SAXBuilder parser = new SAXBuilder();                                      
        DOMBuilder domBuilder = new DOMBuilder();                                  
                                                                                   
        try 
		{                                                     
			jdomElement = null;                                                
			// Parses the file into a JDOM document; on a JDOMException the failure is logged and
			// rootElement keeps its previous value.
			collectorDocument = domBuilder.build(myFile);                   
			domOutputter = new DOMOutputter();                                 
			rootElement = collectorDocument.getRootElement ();                          
		}                                                                          
		catch (JDOMException e)                                                    
		{                               
			dcDebug.log (10,new StringBuffer().append(" ").append(configFileName).append(" is not a well formed XML document.").toString());
		}
		// The collections are recreated after parsing whether or not it succeeded, so the walk
		// always starts from empty tables.
		allAttributeTable = new HashMap();
		allTables = new ArrayList();
		allAttributeDefinitions = new ArrayList();
	
	}
        
	/**
	 * Loads the XML elements below the root element into the attribute hash table
	 */
	private void WalkAndPopulateHashMapWithXMLObjects()
	{
		// Each direct child of the root is treated as one attribute entry.
		List nodes = rootElement.getChildren();
		String aName = null;

		try
		{
			for (Iterator i=nodes.iterator(); i.hasNext();)
			{
				Element datasource = (Element)i.next();
				String aTable = null; 
				String aColumn = null;

				// getChildText yields null when a child element is absent; an entry without
				// attribute-name is skipped below.
				aName = datasource.getChildText("attribute-name");
				aTable = datasource.getChildText("attribute-tablename");
				aColumn = datasource.getChildText("attribute-columnname");
   	
				// Example: two entries named X, on tables T1 and then T2, produce one definition
				// on T1, and T2 is never added to allTables by these entries.
				if ((allAttributeTable.containsKey (aName) == false) && (aName != null) )
				{
					dcDebug.log(40,new StringBuffer().append("the values are ").append(aName).append(" : ").append(aTable).append(" : ").append(aColumn).toString());

					AttributeDefinition ad = new AttributeDefinition(aName, aTable, aColumn);
				
					allAttributeTable.put(aName,ad);
					allAttributeDefinitions.add(ad);					
					// Uses List.contains, a linear scan, so a null table name can also appear, but
					// only once.
					if ( allTables.contains(aTable) == false )
						allTables.add(aTable);	
				}
			}
		}
		catch (Throwable ex) 
		{
			// Catching Throwable stops the walk at the failing entry; definitions already added
			// remain in all three collections.
			dcDebug.log (10,new StringBuffer().append("Exception while processing ALLAttributeXML").append(ex.getMessage()).toString());
		}   
	
	}//End of WalkAndPopulateHashMapWithXMLObjects

}
