package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This class is designed to be extended in order to bind objects to XML.
 */
public abstract class MxXMLObjectBinder
{
   
   ////////////////////////////////////////////////////////////
   // S U B C L A S S   I N T E R F A C E 
   ///////////////////////////////////////////////////////////
    /**
     * Build an object from the passed element
     */
    protected abstract Object unmarshalObject( Element objectElement) throws MxException;
    /**
     * Build an element from the passed object
     */
     protected abstract Element createObjectElement( Object obj);
   
   ///////////////////////////////////////////////////////////
   // S T A T I C   F I E L D S 
   ///////////////////////////////////////////////////////////

   /**
    * Name used to trace messages from this class
    */
   private static final String TRACER_NAME = "MxXMLObjectBinder";

   /**
    * The following variable represents the object used to perform debug traces for this class.
    */
   private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
   
   ///////////////////////////////////////////////////////////
   // D O C U M E N T   F I E L D   C O N S T A N T S 
   ///////////////////////////////////////////////////////////
   static final String GUID_ATTRIBUTE_NAME = "guid";
   /**
    * Shared by all subclasses as the attribute that carries an object's name on its element, and
    * the name of each client attribute element.
    */
   static final String NAME_ATTRIBUTE_NAME = "name";
   /**
    * Client attributes are written as repeated child elements with this tag;
    * unmarshalClientAttributeElements reads back every child with the same tag.
    */
   static final String ATTRIBUTE_ELEMENT_TAG = "attribute";
   static final String VALUE_ATTRIBUTE_NAME = "value";
   static final String USER_NAME_ATTRIBUTE_NAME = "user-name";
   static final String TOOLBOX_NAME_ATTRIBUTE_NAME = "toolbox-name";
   static final String NODE_NAME_ATTRIBUTE_NAME = "node-name";
   static final String NODE_GROUP_NAME_ATTRIBUTE_NAME = "node-group-name";
   static final String DESCRIPTION_ELEMENT_TAG = "description";

   
   ///////////////////////////////////////////////////////////
   // F I E L D S 
   ///////////////////////////////////////////////////////////

    private final String DTD_FILE_NAME;
   
    /**
     * Also used as the DOCTYPE name in setDocType, so the document's root and its DOCTYPE always
     * match.
     */
    private final String ROOT_ELEMENT_TAG;



   ///////////////////////////////////////////////////////////
   // C O N S T R U C T O R S
   ///////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    public MxXMLObjectBinder(final String dtdFileName, final String rootElementTag) {
    
      final String METHOD_NAME = "MxXMLObjectBinder(String,String)";
      DEBUG.enter(METHOD_NAME);
      
      DTD_FILE_NAME = dtdFileName;
      ROOT_ELEMENT_TAG = rootElementTag;
      
      DEBUG.exit(METHOD_NAME);
    }


   ///////////////////////////////////////////////////////////
   // P U B L I C   M E T H O D S 
   ///////////////////////////////////////////////////////////

    public List unmarshal( final Document doc) throws MxException
    {
        final String METHOD_NAME = "unmarshal(Document)";
        DEBUG.enter(METHOD_NAME);

        // Every direct child of the root is handed to unmarshalObject, whatever its tag; an empty
        // root yields an empty list.
        final List elements = doc.getRootElement().getChildren();
        final int listSize = elements.size();
        // The result keeps document order, one object per child element.
        final List objectList = new ArrayList( listSize);

        for ( int i = 0; i < listSize; i++) {
            final Element objectElement = (Element) elements.get( i);
            // Any MxException from a subclass aborts the whole unmarshal, so no partial list is
            // returned.
            final Object object = unmarshalObject( objectElement);
            objectList.add( object);
        }
        
        DEBUG.exit(METHOD_NAME);
        
        return objectList;
    }

    public Document marshal( final List objectList)
    {
        final String METHOD_NAME = "marshal(List)";
        DEBUG.enter(METHOD_NAME);
        
        // The root takes the tag given at construction; setDocType is a separate step and is not
        // applied here.
        final Element root = new Element ( ROOT_ELEMENT_TAG);
        final Document document = new Document( root);

        final int listSize = objectList.size();

        for ( int i = 0; i < listSize; i++) {
            // Each list entry, including null, is passed to the subclass; the shown subclasses
            // turn null into an empty element.
            final Element objectElement = createObjectElement( objectList.get( i));
            root.addContent( objectElement);
        }

        DEBUG.exit(METHOD_NAME);
        
        return document;
    }

    public String getRootElementTag() { return ROOT_ELEMENT_TAG; }

    public Document setDocType( final Document document)
    {
        final String METHOD_NAME = "setDocType(Document)";
        DEBUG.enter(METHOD_NAME);
        
        // The DTD is looked up under the "DTD" path property, joined with the file name from the
        // constructor.
        final File dtdPath = MxPathProperty.getInstance().getExpandedPath( "DTD");
       
        URL dtdURL = null;
        try 
        {
            final File dtdFile = new File( dtdPath, DTD_FILE_NAME);
            // A file URL is used as the DOCTYPE system id, so the reference is an absolute local
            // path.
            dtdURL = dtdFile.toURL();
            final DocType docType = new DocType( ROOT_ELEMENT_TAG, dtdURL.toString());
            // This replaces any DOCTYPE the document already had; the same document is returned
            // for chaining.
            document.setDocType( docType);
        } 
        catch (MalformedURLException e) 
        {
            // The file name should always be present...
            assert( false );
        }

        DEBUG.exit(METHOD_NAME);
        
        return document;
    }

    protected Element createClientAttributeElements( final MxObject mxObject, final Element objectElement)
    {
        final String METHOD_NAME = "createClientAttributeElements(MxObject,Element)";
        DEBUG.enter(METHOD_NAME);
        
        // Each name/value pair becomes one child element: the name goes in the attribute and the
        // value is the element text.
        final MxNameValuePair clientAttributeList[] = mxObject.getClientAttributes();

        for (int i = 0; i < clientAttributeList.length; i++) 
        {
            final Element clientAttributeElement = new Element( ATTRIBUTE_ELEMENT_TAG);
            clientAttributeElement.setAttribute( NAME_ATTRIBUTE_NAME, clientAttributeList[i].getName());
            clientAttributeElement.setText( clientAttributeList[i].getValue());
            objectElement.addContent( clientAttributeElement);
        }

        DEBUG.exit(METHOD_NAME);
        
        return objectElement;
    }

    protected MxObject unmarshalClientAttributeElements( final Element objectElement, final MxObject mxObject)
    {
        final String METHOD_NAME = "unmarshalClientAttributeElements(Element,MxObject)";
        DEBUG.enter(METHOD_NAME);

        // Only direct children with the attribute tag are read; other children are left to the
        // subclass.
        final List clientAttributeElementList = objectElement.getChildren( ATTRIBUTE_ELEMENT_TAG);
        final int clientAttributeElementListSize = clientAttributeElementList.size();

        for (int i = 0; i < clientAttributeElementListSize; i++) 
        {
            final Element clientAttributeElement = (Element) clientAttributeElementList.get( i);
            // A missing name attribute gives a null name, which is passed through as is.
            final String name = clientAttributeElement.getAttributeValue( NAME_ATTRIBUTE_NAME);
            final String value = clientAttributeElement.getText();
            // Pairs are applied in document order, so if a name repeats, what remains depends on
            // how setClientAttribute treats a name it already has.
            mxObject.setClientAttribute( name, value);
        }
        
        DEBUG.exit( METHOD_NAME);
        
        return mxObject;
    }

   //
   // Ensures the passed in GUID is a hex string of at most 32 characters,
   // prefixed with enough zeros to make it 32 characters, or throws an exception.
   //
    String parseGUID( final String guidString) throws MxInvalidNumericAttributeException
    {
      String METHOD_NAME = "parseGUID(String)";
      DEBUG.enter(METHOD_NAME);
      
      String goodGuidString = null;

      // Do some error checking on the GUID string...
      if ( guidString.length() > 32) 
      {
         // Code 2 marks a value that is too long; code 0 below marks one that is not hex.
         MxInvalidNumericAttributeException e = 
                  new MxInvalidNumericAttributeException( 2, GUID_ATTRIBUTE_NAME, guidString);
         throw e;
      }
      
      try 
      {
         // This is only a validity check, and the parsed value is discarded. A leading sign is
         // accepted, and an empty string fails here.
         new BigInteger( guidString, 16); // 16 is the radix, hexadecimal
      }
      catch ( NumberFormatException e) 
      {
         MxInvalidNumericAttributeException e1 = 
                  new MxInvalidNumericAttributeException( 0, GUID_ATTRIBUTE_NAME, guidString);
         throw e1;
      }

      // If we make it here, this means that the GUID is a valid hex 
      // number.

      // Now we simply need to prefix the GUID string with zeros until
      // it is 32 characters

      final int padAmount = 32 - guidString.length();

      // For example, "1f" (2 chars) gets 30 zeros prepended to make 32 characters; a 32-char input
      // is returned unchanged.
      if ( padAmount > 0) 
      { 
         StringBuffer buffer = new StringBuffer( 32);
         for (int i = 0; i < padAmount; i++) 
         {
            buffer.append( "0"); 
         }
         buffer.append( guidString);
         goodGuidString = buffer.toString();
      } 
      else 
      {
         goodGuidString = guidString;  // No further parsing/padding necessary
      }
      
      DEBUG.exit( METHOD_NAME);
      
      return goodGuidString;
   }

}
