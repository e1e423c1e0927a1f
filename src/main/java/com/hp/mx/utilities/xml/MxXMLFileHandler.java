package com.hp.mx.utilities.xml;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A low-level class that performs Reading and writing of XML files.  
 * It is used by the higher-level classes that perform the actual XML marshaling and 
 * unmarshaling.
 *
 */
public class MxXMLFileHandler
{
    private static final String TRACER_NAME = "MxXMLFileHandler";                  // $DEBUG
    private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );                 // $DEBUG
    // The text that is used for indention when the XML file is written.
    //
    private final static String INDENTION = "    ";

    // The object binder helper for sub-classes.
    //
    final private MxXMLObjectBinder myObjectBinder;

    /**
     * Constructs an MxXMLFileHandler object, which is used by the
     * higher-level binder. 
     *
     * @param binder Lower level handler to help binder with DTD assignments.
     **/
    public MxXMLFileHandler(MxXMLObjectBinder binder)
    {
      final String METHOD_NAME = "MxXMLFileHandler(MxXMLObjectBinder)";   // $DEBUG
      DEBUG.enter(METHOD_NAME);                                                            // $DEBUG
      assert (binder != null);
      myObjectBinder = binder;
      DEBUG.exit(METHOD_NAME);                                            // $DEBUG
    }

    /**
     * Parses a XML document into a list of object.
     * @param document The JDOM document to parse.
     *
     * @return A list of the objects in the document.
     *
     * @throws MxXMLFileProcessingException 
     */
    public List docToObjectList(Document document)
          throws MxXMLFileProcessingException
    {
        final String METHOD_NAME = "docToObjectList(Document)";  // $DEBUG
        DEBUG.enter(METHOD_NAME);                                // $DEBUG

        // ///////////////////////////////////////////////////////////////////////////
        // Note: If there are only a few objects, we could change this to accept
        // a reader and convert it to a StringReader
        //

        // Ensure preconditions: the document is not null.
        //
        assert (document != null);
        // 
        // Have the JDOM document written out to an in-memory stream.
        //
        StringWriter outString = new StringWriter();
        BufferedWriter writer = new BufferedWriter(outString);
        // The document is serialized and parsed again so it can be validated against its DTD by
        // the SAX parser.
        XMLOutputter outputter = new XMLOutputter(INDENTION, true);
        try                                             
        {
           outputter.output(document, writer);
        } catch (IOException e) { assert(false); };   // StringWriter cannot error
        String xmlString = outString.toString();

        //
        // Parse the  xmlString to verify its correctness and to get its content.
        //
        StringReader xmlReader = new StringReader(xmlString);
        SAXBuilder builder = new SAXBuilder();
        // Validation here needs the document type set by read through setDocType, since the string
        // carries that DOCTYPE.
        builder.setValidation(true);
        // Do not resolve external general entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        Document buffer;
        List objectList;
        try
        {
           // Parse, validation and unmarshal errors of any type are all wrapped in
           // MxXMLFileProcessingException.
           buffer = builder.build(xmlReader);
           objectList = myObjectBinder.unmarshal(buffer);
        } catch (Exception e) {
          /* if an parsing error occurs (JDOMException) or an IO error (IOException), or a validation error (MxXMLFileProcessingException)
           * occurs, report the error through MxXMLFileProcessingException
           */
          MxXMLFileProcessingException e1 = new MxXMLFileProcessingException(e);
          throw e1;
        }
        DEBUG.exit(METHOD_NAME);   // $DEBUG
        return objectList;
    }

    /**
     * Read the objects for the binder from the specified stream.
     * The stream is parsed without loading external DTDs; validation
     * against the DTD is done by <code>docToObjectList</code>.
     *
     * @param in the stream to be read
     *
     * @return the list of objects read
     * @throws MxXMLFileProcessingException
     */
    public List read(InputStream          in)
          throws MxXMLFileProcessingException
    {
        final String METHOD_NAME = "read(File)";                         // $DEBUG
        DEBUG.enter(METHOD_NAME);                                        // $DEBUG
        assert (in != null);

        // Create a SAXBuilder class for parsing the actual XML
        // (without validation) and create the Document.
        //
        SAXBuilder builder = new SAXBuilder();
        //Ignore loading of external DTDs
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); 
        // Do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        
        Document document;
        try
           { document = builder.build(in); }
        catch (JDOMException e) {
           MxXMLFileProcessingException e1 = new MxXMLFileProcessingException(e);
           throw e1;
        } catch (IOException e) {
           MxXMLFileProcessingException e1 = new MxXMLFileProcessingException(e);
           throw e1;
        }       
        // Replaces whatever DOCTYPE the input had with the binder's own DTD before validation.
        document = myObjectBinder.setDocType(document);
        DEBUG.exit(METHOD_NAME);                                         // $DEBUG
        //
        // Process the document, get the objects from it, and return them.
        //
        return docToObjectList(document);
    }

    
    
    
    /**
     * Write all the existing object data to the specified output stream.
     * 
     * @param fileOutputStream the output stream to which the data will be written.
     * @param list the list of objects to be written
     * @param platformLineSeparator the line separator to use
     * @param encoding the encoding to use
     * 
     * @throws MxXMLFileProcessingException
     */
    public void write(
        OutputStream fileOutputStream,
        List list,
        String platformLineSeparator,
        String encoding)
        throws MxXMLFileProcessingException {
        final String METHOD_NAME = "write(OutputStream,List,String,String)";  // $DEBUG
        DEBUG.enter(METHOD_NAME);                                        // $DEBUG
      
        // Create the full JDOM document object, fill it with objects,
        // and get an outputter for it.
        //
        Document document = myObjectBinder.marshal(list);
        try
        {
            // The encoding given here must match the one the caller expects when reading the
            // stream back.
            XMLOutputter outputter = new XMLOutputter(INDENTION, true, encoding); 
            outputter.setLineSeparator(platformLineSeparator);
            // The output stream is not closed here; the caller owns it.
            outputter.output(document, fileOutputStream);
        } catch (IOException e) {
        	/* if an IO error occurs, report the error through MxXMLFileProcessingException */
            MxXMLFileProcessingException e1 = new MxXMLFileProcessingException(e);
            DEBUG.exception(e);            // $DEBUG
            DEBUG.exit("write");
            throw e1;
        }  
        DEBUG.exit(METHOD_NAME);   // $DEBUG   
    }   
    
}
