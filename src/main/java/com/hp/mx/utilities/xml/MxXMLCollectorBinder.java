package com.hp.mx.utilities.xml;

import com.hp.mx.cli.exceptions.MxCollectorMalformedURLException;
import com.hp.mx.cli.utilities.MxCollector;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/** 
 *      A high-level marshaling/unmarshaling class that converts one or more internal 
 *      collectors to or from a corresponding XML representation. 
 */
public class MxXMLCollectorBinder
    extends MxXMLObjectBinder
{
    private static final String TRACER_NAME = "MxXMLCollectorBinder";                  // $DEBUG
    private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );                 // $DEBUG
    // The name of the DTD file.
    //
    static final String DTD_FILE_NAME = "collector.dtd";

    // The name and value of the root element tag.
    //
    static final String ROOT_ELEMENT_NAME = "collector";

    // Element tags
    //
    static final String SORTAFTER_ELEMENT_NAME      = "sort-after";

    // Attribute names
    //
    static final String NAME_ATTRIBUTE_NAME         = "name";
    static final String CLASS_ATTRIBUTE_NAME        = "class";
    static final String JAR_URL_ATTRIBUTE_NAME       = "jar-url";

    /**
     * Constructs an object that can convert XML <code>collector</code> element/
     * representations into collector objects and vice versa. 
     **/
    public MxXMLCollectorBinder()
    {
      super(DTD_FILE_NAME, ROOT_ELEMENT_NAME);
    }

    /**
    * Compiles XML data from the file into a collector object.
    *
    * @param document The document that was read from the XML file
    *
    * @throws MxException If the jar URL of the collector is malformed.
    *
    */
    public List unmarshal(Document document) throws MxException 
      {
        // Get the data and form the collector object, then return it in a list.
        //
        Element collectorElement = document.getRootElement(); 
        // The root element itself is the single collector, so the list returned always has exactly
        // one entry.
        MxCollector collector = (MxCollector)unmarshalObject(collectorElement);
        List objectList = new ArrayList(1);
        objectList.add(collector);
        return objectList;
    }

    /**
     * Converts the specified list of collector objects to a XML document.
     *
     * @param objectList An array containing the collector object to be converted to XML.
     *
     * @return The XML document.
     */
    public Document marshal(List objectList)
    {
        // ////////////////////////
        // There should be only one collector in the list
        //
        assert(objectList.size() == 1);
        //
        // Get the (first) collector, create an object element for it, and then
        // make the element the root of the document.
        //
        MxCollector collector = (MxCollector)objectList.get(0);
        // The collector element becomes the document root, matching ROOT_ELEMENT_NAME given to the
        // superclass.
        Element collectorElement = createObjectElement(collector);
        Document document = new Document(collectorElement);

        // Return the document.
        //
        return document;
    }

    /**
     * Create the XML element for the specified collector. The new 
     *      element is not inserted anywhere.
     *
     * @param object The collector to be converted.
     *
     * @return The XML element.
     *
     */
    protected Element createObjectElement(Object object)
    {
        String METHOD_NAME = "createObjectElement(Object)";                     // $DEBUG
        DEBUG.enter(METHOD_NAME);                                               // $DEBUG

        // Get the collector, prepare the element, and set the name and class attributes.
        //
        MxCollector collector = (MxCollector)object;
        Element element = new Element(ROOT_ELEMENT_NAME);
        String name = collector.getName();
        // Null name or class leaves the attribute out rather than writing an empty value.
        if (name != null)
           element.setAttribute(NAME_ATTRIBUTE_NAME, name);
        String className = collector.getClassName();
        if (className != null)
           element.setAttribute(CLASS_ATTRIBUTE_NAME, className);

        ///////////////////////////////////////////////////
        // Write out the jarURL if one exists.
        //
        URL jarURL = collector.getJarURL();
        if (jarURL != null)
           element.setAttribute(JAR_URL_ATTRIBUTE_NAME, jarURL.toString());

        ///////////////////////////////////////////////////////////////////
        // If there are any sortAfter collectors, add them as elements.
        //
        List sortAfterList = collector.getSortAfter();
        // getSortAfter must not return null; an empty list writes no sort-after elements.
        int listSize = sortAfterList.size();
        for (int i = 0; i < listSize; i++)
        {
           // Get the sortAfter collector name, create, name and add it.
           //
           String sortAfterName = (String)sortAfterList.get(i);
           Element sortAfterElement = new Element(SORTAFTER_ELEMENT_NAME);
           // The sort-after name is written as element text.
           sortAfterElement.setText(sortAfterName);

           element.addContent(sortAfterElement);
        }

        // Return the XML element that has been created.
        //
        DEBUG.exit(METHOD_NAME);                                        // $DEBUG
        return element;
    }

    /**
     * Create a collector object from an XML element.
     *
     * @param objectElement <code>Element</code> within the XML file that is being processed.
     *
     * @return The collector object.
     *
     * @throws MxException
     */
    protected Object unmarshalObject(Element objectElement) throws MxException
    {
       String METHOD_NAME = "unmarshalObject(Element)";        // $DEBUG
       DEBUG.enter(METHOD_NAME);           // $DEBUG

       // Prepare a collector object.
       //
       MxCollector collector = new MxCollector();

       // Set the data retrieved from the name and class attributes.
       //
       collector.setName(objectElement.getAttributeValue(NAME_ATTRIBUTE_NAME));
       collector.setClassName(objectElement.getAttributeValue(CLASS_ATTRIBUTE_NAME));

       // Get and store the jarURL if present
       //
       String urlString =  objectElement.getAttributeValue(JAR_URL_ATTRIBUTE_NAME);
       try
       {
          // An empty jar-url is treated the same as an absent one and leaves the jar URL unset.
          if ( (urlString != null) && (!urlString.equals("")))
             collector.setJarURL(new URL(urlString));
       }
       catch (MalformedURLException e)
       {
          // Report the malformed url.
          //
          MxCollectorMalformedURLException mxex = new MxCollectorMalformedURLException(collector.getName(), urlString);
          DEBUG.exception(mxex);         // $DEBUG
          DEBUG.exit(METHOD_NAME);       // $DEBUG
          throw(mxex);
       }

       ///////////////////////////////////////////////////////////////////////////////////
       // Get and add any stored collectors.
       //
       List sortAfterElementList = objectElement.getChildren(SORTAFTER_ELEMENT_NAME);
       int listSize = sortAfterElementList.size();
       List sortAfterList = collector.getSortAfter();
       for (int i = 0; i < listSize; i++)
       {
           // Get each sortAfter collector Element, extract its name
           // and add it to the list of sortAfterNames
           //
           Element sortAfterElement = (Element)sortAfterElementList.get(i);
           // Sort-after names are read from a name attribute, while createObjectElement writes
           // them as element text, so a written file reads back null names.
           String name = sortAfterElement.getAttributeValue(NAME_ATTRIBUTE_NAME);
           sortAfterList.add(name);
       }
       // The list was filled in place, so this stores the same list instance back.
       collector.setSortAfter(sortAfterList);

       DEBUG.exit(METHOD_NAME);        // $DEBUG
       return collector;
   }
         
}
