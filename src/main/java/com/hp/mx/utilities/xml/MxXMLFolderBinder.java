package com.hp.mx.utilities.xml;

import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

import org.jdom.Element;

/**
 * This class implements a Multiplexor Folder specific XML binder, allowing
 * XML marshalling and unmarshalling. This class is used to bind an XML document
 * with a FolderValue object.
 */

public class MxXMLFolderBinder extends MxXMLObjectBinder
{
   public static DebugSubsystem ourDebug =
      DebugOutput.getDebugSubsystem("Folders");

   static final String DTD_FILE_NAME = "folderlist.dtd";
   static final String ROOT_ELEMENT_TAG = "folder-list";
   static final String FOLDER_ELEMENT_TAG = "folder";
   static final String QUERY_NAME_ELEMENT_TAG = "query-name";
   static final String OWNER_ATTRIBUTE_NAME = "owner";
   
   public MxXMLFolderBinder()
   {
      // The DTD name and root tag go to the base class; MxXMLFormat.getFormat matches documents to
      // this binder by the root tag, so changing it changes which documents are routed here.
      super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
   } 
   
   /**
    * Translates a FolderValue object into an XML document element
    * hierarchy. This method is used to convert a single object. 
    * @param   object  the FolderValue to be converted to XML
    * @return  XML Element
    */

   protected Element createObjectElement(Object object)
   {
      final String METHOD_NAME = "createObjectElement(Object)"; 
      enter(METHOD_NAME);      
      // All marshalling happens in createFolderElement; this wrapper only adds entry and exit
      // tracing around it.
      Element currentElement = createFolderElement(object);
      exit(METHOD_NAME);
      return currentElement;
   }
   
   /**
    * Translates from an XML object to a FolderValue Object
    * @param folderElement	XML Element object to be converted
    * @return	The unmarshalled Folder
    */
   protected Object unmarshalObject(Element folderElement) throws MxException
   {
      final String METHOD_NAME = "unmarshalObject(Element)";
      enter(METHOD_NAME);
      // Create an instance of a new FolderValue object
      String folderName = folderElement.getAttributeValue("name");
      // The name attribute is passed through even when absent, so a folder element without a name
      // yields a FolderValue built with a null name.
      FolderValue folder = new FolderValue(folderName);
      
      // Get the folder's owner, if there is one
      String owner = folderElement.getAttributeValue(OWNER_ATTRIBUTE_NAME);
      // A missing owner attribute leaves the owner at whatever FolderValue sets by default rather
      // than overwriting it with null.
      if (owner != null)
         folder.setOwner(owner);
      
      // Get all query-names for this folder and add them to the folder.
      List queryNameElementList = folderElement.getChildren(QUERY_NAME_ELEMENT_TAG);
      int arraySize = queryNameElementList.size();
      
      for (int i = 0; i < arraySize; i++)
      {
         Element queryNameElement = (Element)queryNameElementList.get(i);
         String queryName = queryNameElement.getText();
         // Empty query-name elements are dropped, so a folder read back can hold fewer query names
         // than the document lists.
         if ((queryName != null) && (queryName.length() > 0))
            folder.addQueryName(queryName);
      }
      exit(METHOD_NAME);
      return folder;
   }

   /**
    * This method creates a folder element from an instance of a
    * FolderValue. The folder element contains two attributes, its
    * name and owner. Its contents are a list of query-name elements.
    * @param    folderVal   Java object containing the source of the XML element
    * @return   XML Element
    */
    
   private Element createFolderElement(Object folderVal)
   {
       final String METHOD_NAME = "createFolderElement(Object)";
       enter(METHOD_NAME);
       // Create a new folder from the object
       FolderValue folder = (FolderValue)folderVal;
       
       // Create a new folder element and add its attributes
       Element folderElement = new Element(FOLDER_ELEMENT_TAG);
       folderElement.setAttribute("name", folder.getName());
       // The owner is written unconditionally, unlike the optional read in unmarshalObject, so the
       // round trip relies on setAttribute accepting whatever getOwner returns.
       folderElement.setAttribute(OWNER_ATTRIBUTE_NAME, folder.getOwner());
       
       List queryNameList = folder.getQueryList();
       int arraySize = queryNameList.size();
       for (int i = 0; i < arraySize; i++)
       {
         // Every entry in the query list is assumed to be a String; any other type fails here with
         // ClassCastException.
         String queryName = (String)queryNameList.get(i);
         Element queryNameElement = new Element(QUERY_NAME_ELEMENT_TAG);
         queryNameElement.setText(queryName);
         folderElement.addContent(queryNameElement);
       }
       
       exit(METHOD_NAME);
       return folderElement;
   }
   
   private void enter(String methodName)
   {
      StringBuffer msgBuffer = new StringBuffer("Entering ");
      msgBuffer.append(methodName);
      // Entry and exit messages are logged at level 10 through the shared "Folders" debug
      // subsystem.
      ourDebug.log(10, msgBuffer.toString());
   }
   
   private void exit(String methodName)
   {
      StringBuffer msgBuffer = new StringBuffer("Exiting ");
      msgBuffer.append(methodName);
      ourDebug.log(10, msgBuffer.toString());
   }
}
