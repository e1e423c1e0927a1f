package com.hp.mx.core.utilities.xmlserialize;

import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// XeXmlSerializing Helper Class
// Provides general serialize / deserialize services
// and provides methods to make creating the serializable form easier.
//
// The form of the serializable XML is not dictated here, but this class
// provides example methods for common usage.
//

public class XeXmlHelper {

	// the XML header that designates a legal XML version 1.0 document
	public static final String XMLHEADER = "<?xml version=\"1.0\"?>\n";

	public static HashMap upgradeNameMap = new HashMap();

	static{
		// store off mappings from old class names to new class names
		upgradeNameMap.put("compaq.datamodel.SNMPDMIPollingTaskModel",
											 "com.hp.mx.core.tools.polling.SNMPDMIPollingTaskModel");

		upgradeNameMap.put("compaq.datamodel.DCTaskModel",
											 "com.hp.mx.core.tools.datacollection.DCTaskModel");

		upgradeNameMap.put("compaq.datamodel.DiskThresholdDataModel",
											 "com.hp.mx.core.tools.diskthresh.DiskThresholdDataModel");

		upgradeNameMap.put("compaq.Operations.SendEmail.EmailConfigObject",
											 "com.hp.mx.core.tools.email.EmailConfigObject");

		upgradeNameMap.put("compaq.datamodel.GCTaskModel",
											 "com.hp.mx.core.tools.groupConfiguration.GCTaskModel");

		upgradeNameMap.put("compaq.datamodel.Operations.Paging.PagerConfigObject",
											 "com.hp.mx.core.tools.paging.PagerConfigObject");

		upgradeNameMap.put("compaq.Operations.CommunityStrings.CommunityStringsConfigObject",
											 "com.hp.mx.core.tools.protocolsettings.ProtocolSettingsConfigObject");

		upgradeNameMap.put("compaq.datamodel.SWDeploymentDataModel",
											 "com.hp.mx.core.tools.swmaintenance.SWDeploymentDataModel");

		upgradeNameMap.put("compaq.datamodel.VersionStatusPollingDataModel",
											 "com.hp.mx.core.tools.swmaintenance.VersionStatusPollingDataModel");

	} // end mappings


	// debugging
	private   int   level = 0;
	private   Document document = null;

	// takes an inputstream for serialized java
	// assumes the inputStream is XML data
	// the parsed document is available through getDocument().
	public XeXmlHelper(InputStream is) throws XeXmlException {
		//
		// Construct a document out of the given
		// input stream.
		//

		try {
		    // Step 1: create a DocumentBuilderFactory
		    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

		    // Step 2: ask the factory for a document builder
		    docBuilderFactory.setValidating(false);
		    // do not resolve external entities or load external DTDs
		    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

		    // Step 3: now we can parse xml data read THROUGH the inputsource
		    document = docBuilder.parse(is);

		} catch (SAXException e) {
			xmlDebug.exception(e);
			throw new XeXmlException("XML Parse SAX Exception " + e);
		} catch (Exception e) {
			xmlDebug.exception(e);
			throw new XeXmlException("XML Parse Exception " + e);
		}

	}

	public XeXmlHelper(String xmlStr) throws XeXmlException {

		//
		// Construct a document out of the given
		// string.
		//

		// create a Reader that reads from the given string instead of externally
        StringReader sr = new StringReader(xmlStr);
        InputSource is = new InputSource(sr);

		try {

			// Step 1: create a DocumentBuilderFactory
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

			// Step 2: ask the factory for a document builder
			docBuilderFactory.setValidating(false);
			// do not resolve external entities or load external DTDs
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			// Step 3: now we can parse xml data read THROUGH the inputsource
			document = docBuilder.parse(is);

		} catch (SAXException e) {
			xmlDebug.exception(e);
			throw new XeXmlException("XML Parse SAX Exception " + e);
		} catch (Exception e) {
			xmlDebug.exception(e);
			throw new XeXmlException("XML Parse Exception " + e);
		}
	}

	public Document getDocument() {
		return document;
	}

	/*****************************************************
	// XML Serializing Helper Methods
	//
	// Create string data for sub elements of this serializable object
	*******************************************************/


	//
	// Header for serialized class data
	//
	// <XeObject className="" classVersion="">
	//
	// This is how the XML document should start for deserializing purposes
	// Make sure this method is called to start every document
	//

	public static String classHeader(String className, String classVersion) {
		StringBuffer sb = new StringBuffer("");
		sb.append("<XeObject className=\"");
		sb.append(className);
		sb.append("\" classVersion=\"");
		sb.append(classVersion);
		sb.append("\">\n");

		return sb.toString();
	}

	//
	// trailer for serialized class data
	//
	// </XeObject>
	//
	// Make sure this method is called to end every document
	//
	public static String classTrailer() {
		StringBuffer sb = new StringBuffer("");
		sb.append("</XeObject>\n");

		return sb.toString();
	}

	//
	// wrapper string for superclass data
	//
	public static String superClassWrapper(String text) {
		StringBuffer sb = new StringBuffer("");
		sb.append("<Property type=\"superclass\">\n");
		sb.append(text);
		sb.append("</Property>\n");

		return sb.toString();
	}


	//
	// string property
	// These are the string properties that have one and only one value
	// <Property name="">
    //   <Simple> </Simple>
    // </Property>
	// These lines should be included in succession
	// in between the classHeader and classTrailer xml strings
	//
	public static String simpleStringProperty(String name, String value) {
		StringBuffer sb = new StringBuffer("");
		sb.append(" <Property name=\"");
		sb.append(name);
		sb.append("\">\n  <Simple>");
		sb.append(escapesIn(value));
		sb.append("</Simple>\n </Property>\n");
		return sb.toString();
	}


	//
	// String property (wrapper) for Int data type
	//

	public static String simpleIntProperty(String name, int value) {
		return simpleStringProperty(name, Integer.toString(value));
	}


	//
	// String property (wrapper) for Long data type
	//

	public static String simpleLongProperty(String name, long value) {
		return simpleStringProperty(name, Long.toString(value));
	}



	//
	// String property (wrapper) for Integer data type
	//

	public static String simpleIntegerProperty(String name, Integer value) {
		if (value != null) {
			return simpleStringProperty(name, value.toString());
		}
		return simpleStringProperty(name, "0");
	}

	//
	// String property (wrapper) for Boolean data type
	//

	public static String simpleBooleanProperty(String name, Boolean value) {
		if (value != null) {
			return simpleStringProperty(name, value.toString());
		}
		return simpleStringProperty(name, "false");
	}

	//
	// String property (wrapper) for boolean data type
	//

	public static String simpleBooleanProperty(String name, boolean value) {
		Boolean b = new Boolean(value);
		return simpleStringProperty(name, b.toString());
	}


	//
	// string array property
	// This method creates a string array for this serializable object
	// - the left side is the XML array string
	// - the right side is the array data in Java
	//
	// <Property name="">
    //   <Array size="">
    //    <Property index="">
	//      <Simple></Simple>
	//    </Property>
	//    .
	//    .
	//    .
	//  </Array>
	// </Property>
	//
	public static String stringArrayProperty(String name, String[] array) {

		StringBuffer sb = new StringBuffer("");
		sb.append(" <Property name=\"");
		sb.append(name);
		sb.append("\">\n");

		sb.append("  <Array size=\"");

		if (array == null) {
            DebugOutput.log(xmlDebug, 5, "Trying to XML serialize null array: " + name);
			sb.append("0\">");
			sb.append("</Array>\n </Property>\n");
			return sb.toString();
		}

		sb.append(Integer.toString(array.length));
		sb.append("\">\n");

		if (array.length > 0) {
			for (int i = 0; i < array.length; i++) {
				if (array[i] != null) {
					sb.append("   <Property index=\"");
					sb.append("" + i);
					sb.append("\">\n    <Simple>");
					sb.append(escapesIn(array[i]));
					sb.append("</Simple>\n   </Property>\n");
				}
			}
		}

		sb.append("  </Array>\n </Property>\n");
		return sb.toString();
	}


	//
	// string vector property
	// This method creates a vector string, very similar to the array method
	// <Property name="">
    //   <Vector size="">
    //    <Property index="">
	//      <Simple></Simple>
	//    </Property>
	//    .
	//    .
	//    .
	//  </Vector>
	// </Property>
	//
	public static String stringVectorProperty(String name, Vector vector) {

		StringBuffer sb = new StringBuffer("");
		int vectorSize = 0;
		if (vector != null) {
			vectorSize = vector.size();
		}
		else {
            DebugOutput.log(xmlDebug, 5, "Trying to XML serialize null vector: " + name);
		}

		sb.append(" <Property name=\"");
		sb.append(name);
		sb.append("\">\n");

		sb.append("  <Vector size=\"");
		sb.append(Integer.toString(vectorSize));
		sb.append("\">\n");


		if (vectorSize > 0) {
			for (int i = 0; i < vectorSize; i++) {
				String s = (String)vector.elementAt(i);
				if (s != null) {
					sb.append("   <Property index=\"");
					sb.append("" + i);
					sb.append("\">\n    <Simple>");
					sb.append(escapesIn(s));
					sb.append("</Simple>\n   </Property>\n");
				}
			}
		}

		sb.append("  </Vector>\n </Property>\n");
		return sb.toString();
	}


	//
	// serializable object vector property
	// This method creates a vector string, of any serializable class
	// objects it must be cast upon readback
	// <Property name="">
    //   <Vector size="">
    //    <Property index="">
	//      OBJECT STRING (from writeXeXmlDataString())
	//    </Property>
	//    .
	//    .
	//    .
	//  </Vector>
	// </Property>
	//
	public static String objectVectorProperty(String name, Vector vector) {

		StringBuffer sb = new StringBuffer("");
		int vectorSize = 0;
		if (vector != null) {
			vectorSize = vector.size();
		}
		else {
            DebugOutput.log(xmlDebug, 5, "Trying to XML serialize null vector: " + name);
		}

		sb.append(" <Property name=\"");
		sb.append(name);
		sb.append("\">\n");

		sb.append("  <Vector size=\"");
		sb.append(Integer.toString(vectorSize));
		sb.append("\">\n");


		if (vectorSize > 0) {
			for (int i = 0; i < vectorSize; i++) {
				XeXmlSerializable s = (XeXmlSerializable)vector.elementAt(i);
				if (s != null) {
					sb.append("   <Property index=\"");
					sb.append("" + i);
					sb.append("\">\n  ");
					sb.append(s.writeXeXmlDataString());
					sb.append("   </Property>\n");
				}
			}
		}

		sb.append("  </Vector>\n </Property>\n");
		return sb.toString();
	}


	//
	// string list property
	// This method creates a list string, very similar to the vector method
	// <Property name="">
    //   <List size="">
    //    <Property index="">
	//      <Simple></Simple>
	//    </Property>
	//    .
	//    .
	//    .
	//  </List>
	// </Property>
	//
	public static String stringListProperty(String name, List strList) {

		StringBuffer sb = new StringBuffer("");
		int listSize = 0;
		if (strList != null) {
			listSize = strList.size();
		}
		else {
            DebugOutput.log(xmlDebug, 5, "Trying to XML serialize null list: " + name);
		}

		sb.append(" <Property name=\"");
		sb.append(name);
		sb.append("\">\n");

		sb.append("  <List size=\"");
		sb.append(Integer.toString(listSize));
		sb.append("\">\n");


		if (listSize > 0) {
			for (int i = 0; i < listSize; i++) {
				String s = (String)strList.get(i);
				if (s != null) {
					sb.append("   <Property index=\"");
					sb.append("" + i);
					sb.append("\">\n    <Simple>");
					sb.append(escapesIn(s));
					sb.append("</Simple>\n   </Property>\n");
				}
			}
		}

		sb.append("  </List>\n </Property>\n");
		return sb.toString();
	}

	//
	// integer vector property
	// This method creates a vector string, very similar to the string vector method
	// <Property name="">
    //   <Vector size="">
    //    <Property index="">
	//      <Simple></Simple>
	//    </Property>
	//    .
	//    .
	//    .
	//  </Vector>
	// </Property>
	//
	public static String integerVectorProperty(String name, Vector vector) {

		StringBuffer sb = new StringBuffer("");
		int vectorSize = 0;
		if (vector != null) {
			vectorSize = vector.size();
		}
		else {
			DebugOutput.log(xmlDebug, 5, "Trying to XML serialize null vector: " + name);
		}

		sb.append(" <Property name=\"");
		sb.append(name);
		sb.append("\">\n");

		sb.append("  <Vector size=\"");
		sb.append(Integer.toString(vectorSize));
		sb.append("\">\n");


		if (vectorSize > 0) {
			for (int i = 0; i < vectorSize; i++) {
				Integer vecInt = (Integer)vector.elementAt(i);
				if (vecInt != null) {
					sb.append("   <Property index=\"");
					sb.append(Integer.toString(i));
					sb.append("\">\n    <Simple>");
					sb.append(vecInt.toString());
					sb.append("</Simple>\n   </Property>\n");
				}
			}
		}

		sb.append("  </Vector>\n </Property>\n");
		return sb.toString();
	}



	//
	// string hashtable property
	//
	// This method creates a hash table
	// - left side is the XML hashtable string
	// - right side is the hashtable data in Java
	//
	// <Property name="">
    //   <Hashtable size="">
    //    <Property key="">
	//      <Simple></Simple>
	//    </Property>
	//    .
	//    .
	//    .
	//  </Hashtable>
	// </Property>
	//
	public static String stringHashtableProperty(String name, Hashtable hash) {

		StringBuffer sb = new StringBuffer("");
		int hashSize = 0;
		if (hash != null) {
			hashSize = hash.size();
		}
		else {
            DebugOutput.log(xmlDebug, 5, "Trying to XML serialize null hash: " + name);
		}

		sb.append(" <Property name=\"");
		sb.append(name);
		sb.append("\">\n");

		sb.append("  <Hashtable size=\"");
		sb.append("" + hashSize);
		sb.append("\">\n");

		if (hashSize > 0) {
			Enumeration keys = hash.keys();
			while (keys.hasMoreElements()) {

				String keyStr = (String)keys.nextElement();
				String valStr = (String)hash.get(keyStr);

				if (valStr != null) {

					sb.append("   <Property key=\"");
					sb.append(escapesIn(keyStr));
					sb.append("\">\n    <Simple>");
					sb.append(escapesIn(valStr));
					sb.append("</Simple>\n   </Property>\n");

				}
			}
		}

		sb.append("  </Hashtable>\n </Property>\n");
		return sb.toString();
	}


	//
	// mxCredentialVector string
	//
	// This method creates a vector of mxCredential objects
	//
	// This method differs from the other vector and hashtable serialization
	// techniques in that it does not write out and read back in the exact
	// same objects. Only the node name and protocol are written; on readback
	// the credential is retrieved from the MxNodeAccessController class.
	//
	// XML Serialized String:
	// <Property name="Credentials">
    //   <Vector size="">
    //    <Property nodeName="xxx.xxx.xxx.xxx">
	//       <Simple>"PROTOCOL"</Simple>
	//    </Property>
	//    .
	//    .
	//    .
	//  </Vector>
	// </Property>
	//
	public static String mxCredentialVectorProperty(String name, Vector credentials) {

		StringBuffer sb = new StringBuffer("");
		int vectorSize = 0;

		MxNodeAccessController nac;

		try {
			MxNodeAccessControllerFactory nacf = new MxNodeAccessControllerFactory();
		 	nac = nacf.getNodeAccessController();

			if ((credentials != null) && (credentials.size() > 0)){
				vectorSize = credentials.size();
			}
			else {
				DebugOutput.log(xmlDebug, 5, "Trying to XML serialize null vector: " + name);
			}

			sb.append(" <Property name=\"");
			sb.append(name);
			sb.append("\">\n");

			sb.append("  <Vector size=\"");
			sb.append(Integer.toString(vectorSize));
			sb.append("\">\n");


			if (vectorSize > 0) {

				for (int i = 0; i < vectorSize; i++) {
					MxCredential cred  = (MxCredential)credentials.elementAt(i);
					if ((cred != null) && nac.setNodeCredential(cred)) {
					    sb.append("   <Property nodeName=\"");
					    sb.append("" + escapesIn(cred.getTargetNode()));
					    sb.append("\">\n    <Simple>");
					    sb.append(escapesIn(cred.getProtocol()));
					    sb.append("</Simple>\n   </Property>\n");
					}
				}
			}

			sb.append("  </Vector>\n </Property>\n");
		}
		catch (MxProtocolException mpe) {
            System.out.println("MxProtocolException:"+mpe.toString());
		}
		catch (Exception e){
            System.out.println("MxNodeAccessController Constructor Failed"+e.toString());
		}
        return sb.toString();
    }

	//
	// Make sure & and < > " ' get changed to escapes for XML written strings
	//
	public static String escapesIn(String string) {

	   StringBuffer result = new StringBuffer();

	   // return an empty string if the inputstring is null
	   if (string == null) {
		   return result.toString();
	   }

	   for(int i = 0; i < string.length(); i++) {
		   char c = string.charAt(i);
		   if(c == '<') result.append("&lt;");
		   else if(c == '&') result.append("&amp;");
		   else if(c == '\"') result.append("&quot;");
		   else if(c == '\'') result.append("&apos;");
		   else if(c == '>') result.append("&gt;");
		   else result.append(c);
	   }
	   return result.toString();
	}




	/*****************************************************
	*
	// XML Serialize Helper Methods
	//
	//  Reading back in serialized data
	//
	//
	******************************************************/
	private static DebugSubsystem xmlDebug = DebugOutput.getDebugSubsystem("XMLParse");

	//
	// Find the first child element of the given name.
	//
	public static Node findFirstElementByName(String tagName, Node parent) throws XeXmlException {
		// Generic finder...

		NodeList children = parent.getChildNodes();
		int count = children.getLength();

		// find the first matching element and return it
		for (int i=0; i<count; i++) {
			Node child = children.item(i);

			if (child.getNodeType() == Node.ELEMENT_NODE) {

				if (child.getNodeName().equalsIgnoreCase(tagName)) {
					return child;
				}
			}
		}

		// if we don't find the property, return an exception
		DebugOutput.log(xmlDebug, 1, "XML parse failure: Property element not found: " + tagName);
		throw new XeXmlException("Property not found: " + tagName);
	}


	//
	// find top level xe object given the name of its data property
	//
	public static Node findXeObjectByName(String name, Node parent) throws XeXmlException {
		// this should include both the propertyname and the xeobject tags separately

		Node propertyNode = findPropertyByAttribute("name", name, parent);
		return findFirstElementByName("XeObject", propertyNode);
	}



	//
	// Find the property with the given name (first instance of it)
	//
	// delegates to findPropertyByAttribute
	//
	public static Node findPropertyByName(String name, Node parent) throws XeXmlException {

		return findPropertyByAttribute("name", name, parent);
	}



	//
	// Find the property with the given attribute and given value (first instance of it)
	//
	// this is used for name={name}
	// and type=superclass
	//
	private static Node findPropertyByAttribute(String name, String value, Node parent)
		                                                     throws XeXmlException {
		// Generic finder...

		NodeList children = parent.getChildNodes();
		int count = children.getLength();

		// find the first property element with the correct name
		// and return it

		for (int i=0; i<count; i++) {
			Node child = children.item(i);

			if (child.getNodeType() == Node.ELEMENT_NODE) {

				if (child.getNodeName().equalsIgnoreCase("Property")) {
					String pname = ((Element)child).getAttribute(name); // name or type

					if (pname.equals(value)) {
						return child;
					}
				}
			}
		}
		// if we don't find the property, return an exception
		DebugOutput.log(xmlDebug, 1, "XML parse failure: Property not found: " + name + "=" + value);
		throw new XeXmlException("Property not found: " + name + "=" + value);
	}

	//
	// find superclass data for an xe object
	//
	public static Node findSuperClass(Node parent) throws XeXmlException {
		Node property = findPropertyByAttribute("type", "superclass", parent);

		// The inheriting class does not have to care what the superclass is named
		// it just uses it (cast as a serializable)

		Node superclass = findFirstElementByName("XeObject", property);
		return superclass;
	}



	// Access functions
	//
	// This method is used multiple times during the readXeXmlData process
	// to find tags and get their data from the deserialized xml data
	//

	//
	// Get Attribute for an element
	//
	public static String getAttribute(String name, Node parent) {
		// get the className and classVersion attributes
		return ((Element) parent).getAttribute(name);
	}

    //
	// Get a simple string value by its property name
	//
	public static String getSimplePropertyByName(String name, Node parent)
		                                                throws XeXmlException {

		Node child = findPropertyByName(name, parent);
		return getSimplePropertyString(child);
	}

	//
	// Get a simple int by its property name
	//
	public static int getSimpleIntPropertyByName(String name, Node parent)
		                                                throws XeXmlException {

		Node child = findPropertyByName(name, parent);
		String s = getSimplePropertyString(child);
		int retVal = 0;
		try {
			retVal = Integer.parseInt(s);
		}
		catch (NumberFormatException nfe) {
			DebugOutput.log(xmlDebug, 1, "XML parse failure: int data conversion error: " + s);
			throw new XeXmlException("Property data conversion error: " + s);
		}
		return retVal;
	}

	//
	// Get a simple Integer by its property name
	//
	public static Integer getSimpleIntegerPropertyByName(String name, Node parent)
		                                                throws XeXmlException {

		Node child = findPropertyByName(name, parent);
		String s = getSimplePropertyString(child);
		Integer retVal = null;
		try {
			retVal = new Integer(s);
		}
		catch (NumberFormatException nfe) {
			DebugOutput.log(xmlDebug, 1, "XML parse failure: Integer data conversion error: " + s);
			throw new XeXmlException("Property data conversion error: " + s);
		}
		return retVal;
	}

	//
	// Get a simple long by its property name
	//
	public static long getSimpleLongPropertyByName(String name, Node parent)
		                                                throws XeXmlException {

		Node child = findPropertyByName(name, parent);
		String s = getSimplePropertyString(child);
		long retVal = 0;
		try {
			retVal = Long.parseLong(s);
		}
		catch (NumberFormatException nfe) {
			DebugOutput.log(xmlDebug, 1, "XML parse failure: long data conversion error: " + s);
			throw new XeXmlException("Property data conversion error: " + s);
		}
		return retVal;
	}



	//
	// Get a simple Boolean by its property name
	//
	public static Boolean getSimpleBooleanPropertyByName(String name, Node parent)
		                                                throws XeXmlException {

		Node child = findPropertyByName(name, parent);
		String s = getSimplePropertyString(child);

		return new Boolean(s);
	}

	//
	// Get a simple boolean by its property name
	//
	// Differs from the Boolean (wrapper) version above
	public static boolean getSimplebooleanPropertyByName(String name, Node parent)
		                                                throws XeXmlException {

		Node child = findPropertyByName(name, parent);
		String s = getSimplePropertyString(child);
		Boolean b = new Boolean(s);

		return b.booleanValue();
	}


	//
	// Get a simple property String value for the given Property element
	//
	public static String getSimplePropertyString(Node parent) throws XeXmlException {
		NodeList children = parent.getChildNodes();
		int count = children.getLength();
		for (int i=0; i<count; i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if (child.getNodeName().equalsIgnoreCase("Simple")) {
					String text = getSimpleText(child);

					return text;
				}
			}
		}
		DebugOutput.log(xmlDebug, 1, "XML parse failure: Simple element not found" +
						"under " + parent.getNodeName());
		throw new XeXmlException("Property not found: Simple element");
	}

	//
	// Get the text in a Simple element
	//

	public static String getSimpleText(Node parent)	throws XeXmlException {
		String result = "";

		// get the text
		NodeList children = parent.getChildNodes();
		for (int j = 0; j < children.getLength(); ++j) {

			Node child = children.item(j);
			switch(child.getNodeType()) {

			    case Node.TEXT_NODE:

					result += ((Text)child).getData();
					break;

				case Node.ENTITY_REFERENCE_NODE:

					// this should have one text child that contains the replacement text
					Node echild = child.getFirstChild();
					if (echild.getNodeType() == Node.TEXT_NODE) {
						result += ((Text)echild).getData();
					}
					else {
						DebugOutput.log(xmlDebug,1,"XML parse failure: Format invalid parsing Simple text entity ref");
						throw new XeXmlException("Property format invalid");
					}
					break;

				default:
					// should never get here
					// not a recoverable error, parse failure!
					DebugOutput.log(xmlDebug,1,"XML parse failure: Format invalid parsing Simple text");
					DebugOutput.log(xmlDebug,1,"XeXmlHelper: Non-text node: "+child.getNodeName());
					throw new XeXmlException("Property format invalid");
			}
		}
		return result;

	}

	//
	// Get a string array for given Property element
	// with the string elements formatted as Simple strings
	//
	public static String[] getStringArrayByName(String name, Node parent) throws XeXmlException {

		String[] array;

		int length = 0;
		int index = -1;

		Node child = findPropertyByName(name, parent);
		child = findFirstElementByName("Array", child);


		try  {
			length = Integer.parseInt(((Element)child).getAttribute("size"));
		}
		catch (Exception e) {
			DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Array size attribute");
		    throw new XeXmlException("Property format invalid: " + name);
		}

		if (length <= 0) {
			return null;
		}

		array = new String[length];

		NodeList children = child.getChildNodes();
		int count = children.getLength();

		for (int i=0; i<count; i++) {
			Node item = children.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {

				try {
					index = Integer.parseInt(((Element)item).getAttribute("index"));
				}
				catch (Exception e) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Array index attribute: " + name);
					throw new XeXmlException("Property format invalid: " + name);
				}

				if ((index < 0) || (index >= length)) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Array string data: " + name);
		  			throw new XeXmlException("Property format invalid: " + name);
				}
				array[index] = getSimplePropertyString(item);
			}
		}

		return array;
	}


	//
	// Get a serialized object vector data for a given Property element
	public static Vector getObjectVectorByName(String name, String objectClassName, Node parent) throws XeXmlException {
		Vector vector;

		int length = 0;
		int index = -1;

		Node child = findPropertyByName(name, parent);
		child = findFirstElementByName("Vector", child);

		try  {
			length = Integer.parseInt(((Element)child).getAttribute("size"));
		}
		catch (Exception e) {
			DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector size attribute: " + name);
		    throw new XeXmlException("Property format invalid: " + name);
	    }
		if (length <= 0) {
            vector = new Vector(1,1);
		    return vector;
    }

    vector = new Vector(length,1);

		NodeList children = child.getChildNodes();
		int count = children.getLength();

		for (int i=0; i<count; i++) {
			Node item = children.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {

				try {
					index = Integer.parseInt(((Element)item).getAttribute("index"));
				}
				catch (Exception e) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector index attribute");
					throw new XeXmlException("Property format invalid: " + name);
				}

				if ((index < 0) || (index >= length)) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector data: " + name);
		  			throw new XeXmlException("Property format invalid: " + name);
				}

				try {
					Class t = Class.forName(objectClassName);
				    XeXmlSerializable xxs;

				    xxs = (XeXmlSerializable)t.newInstance();
				    xxs.readXeXmlData(item);
				    vector.add(index, xxs);
				}
				catch (Exception e) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector data: " + name);
                    throw new XeXmlException("Property format invalid: " + name);
				}

			}
		}

		return vector;
	}



	//
	// Get a string vector data for a given Property element
	public static Vector getStringVectorByName(String name, Node parent) throws XeXmlException {
		Vector vector;

		int length = 0;
		int index = -1;

		Node child = findPropertyByName(name, parent);
		child = findFirstElementByName("Vector", child);

		try  {
			length = Integer.parseInt(((Element)child).getAttribute("size"));
		}
		catch (Exception e) {
			DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector size attribute: " + name);
		    throw new XeXmlException("Property format invalid: " + name);
	    }
		if (length <= 0) {
            vector = new Vector(1,1);
		    return vector;
        }

        vector = new Vector(length,1);
		NodeList children = child.getChildNodes();
		int count = children.getLength();

		for (int i=0; i<count; i++) {
			Node item = children.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {

				try {
					index = Integer.parseInt(((Element)item).getAttribute("index"));
				}
				catch (Exception e) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector index attribute");
					throw new XeXmlException("Property format invalid: " + name);
				}

				if ((index < 0) || (index >= length)) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector data: " + name);
		  			throw new XeXmlException("Property format invalid: " + name);
				}
				vector.add(index, getSimplePropertyString(item));

			}
		}

		return vector;
	}

	//
	// Get a string List data for a given Property element
	public static List getStringListByName(String name, Node parent) throws XeXmlException {
		List aList;

		int length = 0;
		int index = -1;

		Node child = findPropertyByName(name, parent);
		child = findFirstElementByName("List", child);

		try  {
			length = Integer.parseInt(((Element)child).getAttribute("size"));
		}
		catch (Exception e) {
			DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing List size attribute: " + name);
		    throw new XeXmlException("Property format invalid: " + name);
	    }
		if (length <= 0) {
            aList = new ArrayList(1);
		    return aList;
        }

        aList = new ArrayList(length);
		NodeList children = child.getChildNodes();
		int count = children.getLength();

		for (int i=0; i<count; i++) {
			Node item = children.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {

				try {
					index = Integer.parseInt(((Element)item).getAttribute("index"));
				}
				catch (Exception e) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing List index attribute");
					throw new XeXmlException("Property format invalid: " + name);
				}

				if ((index < 0) || (index >= length)) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing List data: " + name);
		  			throw new XeXmlException("Property format invalid: " + name);
				}
				aList.add(index, getSimplePropertyString(item));

			}
		}

		return aList;
	}


	//
	// Get a integer vector data for a given Property element
	public static Vector getIntegerVectorByName(String name, Node parent) throws XeXmlException {
		Vector vector;

		int length = 0;
		int index = -1;

		Node child = findPropertyByName(name, parent);
		child = findFirstElementByName("Vector", child);

		try  {
			length = Integer.parseInt(((Element)child).getAttribute("size"));
		}
		catch (Exception e) {
			DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector size attribute");
		    throw new XeXmlException("Property format invalid: " + name);
	    }
		if (length <= 0) {
            vector = new Vector(1,1);
		    return vector;
        }
        vector = new Vector(length,1);
		NodeList children = child.getChildNodes();
		int count = children.getLength();

		for (int i=0; i<count; i++) {
			Node item = children.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {

				try {
					index = Integer.parseInt(((Element)item).getAttribute("index"));
				}
				catch (Exception e) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector index attribute");
					throw new XeXmlException("Property format invalid: " + name);
				}

				if ((index < 0) || (index >= length)) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector data: " + name);
		  			throw new XeXmlException("Property format invalid: " + name);
				}
				String s = getSimplePropertyString(item);
				Integer iValue;
				try {
					iValue = new Integer(s);
				}
				catch (NumberFormatException nfe) {
					DebugOutput.log(xmlDebug, 1, "XML parse failure: Vector data conversion error: " + s);
					throw new XeXmlException("Property data conversion error: " + s);
				}

				vector.add(index, iValue);

			}
		}

		return vector;
	}


	//
	// Get a string hashtable for a given Property element
	//
	public static Hashtable getStringHashtableByName(String name, Node parent) throws XeXmlException {
		Hashtable hash;
		int length = 0;
		String key = null;

		Node child = findPropertyByName(name, parent);
		child = findFirstElementByName("Hashtable", child);

		try  {
			length = Integer.parseInt(((Element)child).getAttribute("size"));
		}
		catch (Exception e) {
			DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Hashtable size attribute: " + name);
			throw new XeXmlException("Property format invalid: " + name);
		}

		if (length <= 0) {
			hash = new Hashtable(1);
			return hash;
    	}

        hash = new Hashtable(length);
		NodeList children = child.getChildNodes();
		int count = children.getLength();

		for (int i=0; i<count; i++) {
			Node item = children.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {

				try {
					key = ((Element)item).getAttribute("key");
				}
				catch (Exception e) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Hashtable index attribute");
					throw new XeXmlException("Property format invalid: " + name);
				}

				if (key.length() <= 0) {
					DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Hashtable data: " + name);
		  			throw new XeXmlException("Property format invalid: " + name);
				}

				hash.put(key, getSimplePropertyString(item));

			}
		}

		return hash;
	}

	//
	// Get a com.hp.mx.nodesecurity.MxCredential vector for a given Property element
	//
	public static Vector getCredentialVectorByName(String name, Node parent) throws XeXmlException {

	    String nodeName = null;
		String protocol = null;
		int length = 0;
		MxCredential credential = null;
		String username = null;
		String password = null;

		Vector vector = new Vector(1);
		MxNodeAccessController nac;


		try {
			MxNodeAccessControllerFactory nacf = new MxNodeAccessControllerFactory();
		 	nac = nacf.getNodeAccessController();

			Node child = findPropertyByName(name, parent);
			child = findFirstElementByName("Vector", child);

			try  {
				length = Integer.parseInt(((Element)child).getAttribute("size"));
			}
			catch (Exception e) {
				DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Vector size attribute: " + name);
			    throw new XeXmlException("Property format invalid: " + name);
		    }
			if (length <= 0) {
	            vector = new Vector(1,1);
			    return vector;
	        }

			NodeList children = child.getChildNodes();
			MxCredential cred = null;

			int count = children.getLength();

			for (int i=0; i<count; i++) {
				Node item = children.item(i);
				if (item.getNodeType() == Node.ELEMENT_NODE) {

					try {
						nodeName = ((Element)item).getAttribute("nodeName");
					}
					catch (Exception e) {
						DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Hashtable index attribute");
						throw new XeXmlException("Property format invalid: " + name);
					}

					if ((nodeName == null) || (nodeName.length() <= 0)) {
						DebugOutput.log(xmlDebug,1,"XML parse failure: Property format invalid parsing Hashtable data: " + name);
			  			throw new XeXmlException("Property format invalid: " + name);
					}

					protocol = getSimplePropertyString(item);

					if ((protocol == null) || (protocol.length() <= 0)) {
						DebugOutput.log(xmlDebug,1,"XML parse failure: Could not retrieve protocol from XML: " + name);
				  		throw new XeXmlException("Property format invalid: " + name);
					}
					// use nodeName to retrieve credential objects from MxNodeAccessController
					cred = nac.getNodeCredential(nodeName, protocol);
					if (cred != null) {
						vector.addElement(cred);
					}
				}
			}
		}
		catch (MxProtocolException mpe) {
            System.out.println("MxProtocolException:"+mpe.toString());
		}
		catch (Exception e){
            System.out.println("MxNodeAccessController Constructor Failed"+e.toString());
		}
		return vector;
	}

	//
	// Function converts serialized java code into XML code
	//
	public static String javaBytesToXml(byte[] bytes) throws XeXmlException {

		XeXmlSerializable obj;
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		try {
			ObjectInputStream ois = new ObjectInputStream(bis);
			obj = (XeXmlSerializable) ois.readObject();
		}
		catch (Exception e) {
			throw new XeXmlException(e.getMessage());
		}

		String xmlStr = XMLHEADER + obj.writeXeXmlDataString();

		return xmlStr;
	}

	//
	// Function converts XML text back into Java objects
	// The XML text must be legal XML within conform to the XML specification
	//
	public static byte[] xmlToJavaBytes(String xmlText) throws XeXmlException {

		XeXmlHelper h = new XeXmlHelper(xmlText);

		// retrieve top level XeObject
		Node top = findFirstElementByName("XeObject", h.getDocument());

		// get the classname and convert it back into a Java class
		String className = getAttribute("className", top);

		Object obj;
		try {
			obj = loadXmlClass(className, XeXmlSerializable.class).newInstance();
		}
		catch (Exception e) {
			throw new XeXmlException(e.getMessage());
		}

		// execute the readXeXmlData method
		((XeXmlSerializable) obj).readXeXmlData(top);

		// byte array writer for data
		ByteArrayOutputStream bos;
		byte[] data = null;

		// create serial object from the unmarshalled java object
		try {
			bos = new ByteArrayOutputStream(4096);
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
		}
		catch (Exception e) {
			throw new XeXmlException(e.getMessage());
		}

		// return this data
		data = bos.toByteArray();
		return data;
	}


	//
	// converting Java object to XML ...
	//
	public static String javaObjectToXml(XeXmlSerializable obj) throws XeXmlException {

		String xmlStr = XMLHEADER + obj.writeXeXmlDataString();
		return xmlStr;
	}

	//
	// converting SECURE Java object to XML ...
	//
	// returns xmlString, or null if there is no secure data
	//
	public static String javaSecureObjectToXml(XeXmlSecureSerializable obj) throws XeXmlException {

        String secureStr;
		String xmlStr = null;

		if (obj != null) {
			secureStr = obj.writeSecureXeXmlDataString();
		    if (secureStr != null) {
			    xmlStr = XMLHEADER + secureStr;
		    }
		}

		return xmlStr;
	}


	//
	// converting XML to Java object ...
	//
	public static Object XmlTojavaObject(String xmlText) throws XeXmlException {

		XeXmlHelper h = new XeXmlHelper(xmlText);

		// retrieve top level XeObject
		Node top = findFirstElementByName("XeObject", h.getDocument());

		// get the classname and convert it back into a Java class
		String className = getAttribute("className", top);

		// check to see if this className is old
		// if so, then grab the new name by indexing upgradeNameMap
		// with the old name. The new name will be returned
		// if the old name is not found, then null will be returned.
		String mappedName;

		Object obj;
		try {
		    mappedName = (String) upgradeNameMap.get(className);
			if (mappedName != null) {
				className = mappedName;
			}

			obj = loadXmlClass(className, XeXmlSerializable.class).newInstance();
		}
		catch (Exception e) {
			throw new XeXmlException(e.getMessage());
		}

		// execute the readXeXmlData method
		((XeXmlSerializable) obj).readXeXmlData(top);
		h = null;
		top = null;

		return obj;
	} // end xmltojavaobject()


	//
	// Load the class named in the XML without initializing it, and make sure
	// it is of the expected serializable type before it is instantiated
	//
	private static Class loadXmlClass(String className, Class type) throws Exception {
		Class cls = Class.forName(className, false, XeXmlHelper.class.getClassLoader());
		if (!type.isAssignableFrom(cls)) {
			throw new XeXmlException("Class is not a " + type.getName() + ": " + className);
		}
		return cls;
	}


	//
	// converting XML to SECURE javaObject
	//
	public static Object XmlTojavaSecureObject(String xmlText) throws XeXmlException {
		Object obj;
		try {
			XeXmlHelper h = new XeXmlHelper(xmlText);

			// retrieve top level XeObject
			Node top = findFirstElementByName("XeObject", h.getDocument());

			// get the classname of this element
			String className = getAttribute("className", top);

			// check to see if this className is old
			// if so, then grab the new name by indexing upgradeNameMap
			// with the old name. The new name will be returned
			// if the old name is not found, then null will be returned.
			String mappedName = (String) upgradeNameMap.get(className);
			if (mappedName != null) {
				className = mappedName;
			}

			// create the class instance
			obj = loadXmlClass(className, XeXmlSecureSerializable.class).newInstance();

			// use it
			((XeXmlSecureSerializable) obj).readSecureXeXmlData(top);

			h = null;
			top = null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new XeXmlException(e.getMessage());
		}

		return obj;
	}


	//
	// Add to the previous SECURE Data with the given XMLtext
	//
	public static Object XmlTojavaSecureObjectAdd(Object obj, String xmlText) throws XeXmlException {
		try {
			XeXmlHelper h = new XeXmlHelper(xmlText);

			// retrieve top level XeObject
			Node top = findFirstElementByName("XeObject", h.getDocument());

			((XeXmlSecureSerializable) obj).readSecureXeXmlData(top);
			h = null;
			top = null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new XeXmlException(e.getMessage());
		}

		return obj;
	}


	//
	// Remove Secure Data from java object
	//
	// convert the xml to java only if the object has information to remove
	//
	public static void javaRemoveSecureObject(String xmlStr) throws XeXmlException {

		XeXmlSecureSerializable obj = (XeXmlSecureSerializable) XmlTojavaSecureObject(xmlStr);

		if (obj != null) {

			XeXmlHelper h = new XeXmlHelper(xmlStr);

			// retrieve top level XeObject
			Node top = findFirstElementByName("XeObject", h.getDocument());

			// use it
			obj.removeSecureXeXmlData(top);

			h = null;
			top = null;
		}
	}

} // end xmlserializer
