/*
 * Builds, once per process, an in-memory index of attribute definitions from XML files in the
 * DATACOL directory. Loading runs in a fixed order: an XSLT turns the source attribute XML into a
 * combined file, JDOM parses that file, and a walk over the root's children fills three stores.
 * The stores are a map from attribute name to definition, a list of definitions and a list of
 * distinct table names. getInstance creates the single instance lazily under a lock, and the
 * getters return those same live collections.
 */
package com.hp.mx.soap.v4_1.server.extendedAttribute;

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

@SuppressWarnings("unchecked")
public class AttributeDefinitionLoader {
	private final static String ALL_ATTRIBUTE_XML = "AllAttributesSource.xml";
	private final static String ATTRIBUTE_TRANSFORM_XSLT = "AllAttributesTransform.xsl";
	private final static String ATTRIBUTE_SOURCE_XML = "DC_attribute.xml";
	/**
	 * Same file name as ALL_ATTRIBUTE_XML, so the transform writes exactly the file that loadXML
	 * later parses.
	 */
	private final static String ATTRIBUTE_OUTPUT_XML = "AllAttributesSource.xml";
	private static final String TRACER_NAME = "AttributeDefinitonLoader";
    private static final MxTracer dcDebug = new MxTracer(TRACER_NAME);

	//This hashtable is the central store to hold all the attribute templates values
	HashMap allAttributeTable;
	/**
	 * Distinct table names in the order their first attribute entry appears.
	 */
	ArrayList allTables;
	/**
	 * One definition per distinct attribute name, in document order.
	 */
	ArrayList allAttributeDefinitions;
	Document collectorDocument = null;
	Element rootElement = null;
	DOMOutputter  domOutputter = null;
	
	private static AttributeDefinitionLoader attributeDefinitionLoader = null;
	
	/**
	 * The first call does all file I/O and parsing inside this lock; later calls just return the
	 * cached instance.
	 */
	public static synchronized AttributeDefinitionLoader getInstance(){
		if(attributeDefinitionLoader==null){
			attributeDefinitionLoader = new AttributeDefinitionLoader();
		}
		return attributeDefinitionLoader;
	}

	private AttributeDefinitionLoader() {
		loadAttributeValues();
	}
	
	public HashMap getAllAttributeTable(){
		return allAttributeTable;
	}
	
	public ArrayList getAllTables(){
		return allTables;
	}
	
	public ArrayList getAllAttributeDefinitions(){
		return allAttributeDefinitions;
	}
	
	public AttributeDefinition getAttributeDefinition(String key){
		 // Returns null for an undefined name, which DataRetriever uses to sort requested IDs into
		 // found and missing.
		 AttributeDefinition attributeDefinition = (AttributeDefinition)allAttributeTable.get(key);
		 return attributeDefinition;
	}

	/**
	 * transformXML must run before loadXML because it produces the file being parsed, and loadXML
	 * must run before the walk because it creates the stores and sets rootElement.
	 */
	private  void loadAttributeValues() {
		dcDebug.enter("Loading All Attributes XML");
		transformXML();
		loadXML(ALL_ATTRIBUTE_XML);
		WalkAndPopulateHashMapWithXMLObjects();
		dcDebug.exit("Loading All Attributes XML");
		
	}
	
	private void transformXML(){
		String media = null;
	    String title = null;
	    String charset = null;
		File transformXSLT = MxPathProperty.getExpandedFilePath("DATACOL",ATTRIBUTE_TRANSFORM_XSLT);
		 File transformSource = MxPathProperty.getExpandedFilePath("DATACOL",ATTRIBUTE_SOURCE_XML);
		 File transformOutput = MxPathProperty.getExpandedFilePath("DATACOL",ATTRIBUTE_OUTPUT_XML);
		 
		  String transformXSLTPath = null;
		 String transformSourcePath = null;
		 String transformOutputPath = null;
		 try{
			 // Only the stylesheet's existence is checked; if it is absent, all three paths switch
			 // together to the fixed directory.
			 if(!transformXSLT.exists()){			
				 String path = "D:\\nimbus\\src\\config\\DeliverAuto\\datacol\\";				
				 transformXSLTPath =path.concat(ATTRIBUTE_TRANSFORM_XSLT);
				 transformSourcePath = path.concat(ATTRIBUTE_SOURCE_XML);
				 transformOutputPath = path.concat(ATTRIBUTE_OUTPUT_XML);					 
				 dcDebug.log(5, "Loading transformation files from non standard location");
				 System.err.println("Loading transformation files from non standard location");
				 transformXSLT = new File(transformXSLTPath);
				 transformSource = new File(transformSourcePath);
				 transformOutput = new File(transformOutputPath);					 
			}
		 }catch(Exception ex){
			 dcDebug.log(5, "Exception while loading transformations ");
		 }
			 TransformerFactory tFactory = TransformerFactory.newInstance();
			 DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();	 
	// Errors here are logged, or swallowed for configuration errors, and never rethrown, so
	// loading continues with the parse step regardless.
	try{
		 StreamSource stylesource = new StreamSource(transformXSLT);
		 DocumentBuilder builder = factory.newDocumentBuilder();
		 org.w3c.dom.Document document=builder.parse(transformSource);		     
	     Transformer transformer = tFactory.newTransformer(stylesource);
	     transformer.transform(new DOMSource(document), new StreamResult(transformOutput));
	}catch(TransformerConfigurationException ex){
	}catch(Exception ex){
		dcDebug.log(5, "The exception during transformation is " +ex.getMessage());
	}
	     
	}
	
	/**
	 * Parses the given attribute file from the DATACOL directory into
	 * collectorDocument and resets the attribute stores.
	 *
	 * @param configFileName
	 */
	private  void loadXML(String configFileName) {
		File myFile = MxPathProperty
				.getExpandedFilePath("DATACOL", configFileName);
		String myFilePath = null;
		try {
			// A missing file is looked up in the fixed directory instead; otherwise the canonical
			// path is only used for logging.
			if (!myFile.exists()) {
				String path = "D:\\nimbus\\src\\config\\DeliverAuto\\datacol\\";
				myFilePath = path.concat(configFileName);
				dcDebug.log(5, "Loading file from non standard location");
				myFile = new File(myFilePath);
			} else {
				   myFilePath = myFile.getCanonicalPath();
				   dcDebug.log(5, "Loading file from standard location");
			}
		} catch (Exception ex) {
			dcDebug.log(5, "All Attribute XML Exception ");
		}
		
		Document doc = null;
		SAXBuilder saxBuilder = new SAXBuilder();
		DOMBuilder domBuilder = new DOMBuilder();
		try {
			doc = null;
			// DOMBuilder reads the file into a JDOM document, whose root holds one child element
			// per attribute entry.
			collectorDocument = domBuilder.build(myFile);
			domOutputter = new DOMOutputter();
			rootElement = collectorDocument.getRootElement();
			
		} catch (JDOMException e) {
			dcDebug.log(10, " "+configFileName+" is not a well formed XML document.");
		}
		// The stores are replaced with empty collections after every parse attempt, so the walk
		// always starts from empty state.
		allAttributeTable = new HashMap();
		allTables = new ArrayList();
		allAttributeDefinitions = new ArrayList();
		
	}

	/**
	 * This is the method which populates the values obtained from the XML into a HashMap with Attribute ID as the key.
	 * The value for the key is a helper class which holds the TableName:ColumnName
	 *
	 */
	private void WalkAndPopulateHashMapWithXMLObjects() {
		
		// Each direct child of the root is read for its attribute-name, attribute-tablename and
		// attribute-columnname texts.
		List nodes = rootElement.getChildren();
		try {

			for (Iterator i = nodes.iterator(); i.hasNext();) {
				Element datasource = (Element) i.next();

				String aName = datasource.getChildText("attribute-name");
				String aTable = datasource.getChildText("attribute-tablename");
				String aColumn = datasource.getChildText("attribute-columnname");

				// The first entry with a given name wins and entries with no name are skipped; for
				// example, two entries named A with tables T1 and T2 keep only the T1 definition.
				if (!allAttributeTable.containsKey(aName) && aName != null) {
					dcDebug.log(40, "the values are " + aName + " : " + aTable + " : " +
									   aColumn);
					AttributeDefinition ad = new AttributeDefinition(aName, aTable, aColumn);
					allAttributeTable.put(aName, ad);
					allAttributeDefinitions.add(ad);
					// Deduplication uses equals, so table names differing only in case are kept as
					// separate entries.
					if (!allTables.contains(aTable)){
						allTables.add(aTable);
					}

				}

			}
		} catch (Throwable ex) {

			// Any error ends the walk early, and entries added before it stay in the stores.
			dcDebug.log(10, "Exception while processing ALLAttributeXML"+ ex.getMessage());
		}
	}

}
