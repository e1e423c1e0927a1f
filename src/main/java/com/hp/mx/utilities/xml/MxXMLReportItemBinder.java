package com.hp.mx.utilities.xml;

import com.hp.mx.core.tools.reporting.ReportItemObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 * This class is used to unmarshal ReportItem repository information.
 */
public class MxXMLReportItemBinder extends MxXMLObjectBinder
{
   
   ///////////////////////////////////////////////////////////
   // S T A T I C   F I E L D S 
   ///////////////////////////////////////////////////////////

   /**
    * Name used to trace messages from this class
    */
    private static final String TRACER_NAME = "MxXMLReportItemBinder";

   /**
    * The following variable represents the object used to perform debug traces for this class.
    */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   ///////////////////////////////////////////////////////////
   // D O C U M E N T   F I E L D   C O N S T A N T S
   ///////////////////////////////////////////////////////////

    static final String DTD_FILE_NAME = "reportitemlist.dtd";
    /**
     * Same root tag as MxXMLReportInitItemBinder, but this format uses the reportitemlist DTD and
     * an item-Id element.
     */
    static final String ROOT_ELEMENT_TAG = "report-item-list";
    static final String REPORT_CATEGORY_ELEMENT_TAG = "category";
    static final String REPORT_ITEM_NAME_ELEMENT_TAG = "item-name";
    /**
     * Mixed-case "item-Id"; this must match the DTD exactly, because element names are
     * case-sensitive.
     */
    static final String REPORT_ITEM_ID_ELEMENT_TAG = "item-Id";
    
   ///////////////////////////////////////////////////////////
   // F I E L D S  
   ///////////////////////////////////////////////////////////

    ReportUtil rUtil = ReportUtil.instance();
    
   ///////////////////////////////////////////////////////////
   // C O N S T R U C T O R S
   ///////////////////////////////////////////////////////////

    public MxXMLReportItemBinder() {
        super( DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

   ///////////////////////////////////////////////////////////
   // P R O T E C T E D   M E T H O D S    (inherited from MxXMLObjectBinder)
   ///////////////////////////////////////////////////////////
   
   protected Element createObjectElement( final Object obj) {
    
      final String METHOD_NAME = "createObjectElement(MxObject)";
      DEBUG.enter(METHOD_NAME);

      final ReportItemObj iObj = (ReportItemObj)obj;
      // Each item is written as a "category" element, with the category name in the name
      // attribute.
      final Element element = new Element( REPORT_CATEGORY_ELEMENT_TAG);
      
      // A null object yields an empty element
      if ( iObj != null) {
          // Set the name if present...
          if ( iObj.getCategoryName() != null && iObj.getCategoryName().length() > 0 )
             element.setAttribute( NAME_ATTRIBUTE_NAME, iObj.getCategoryName());
                  
          // itemName element...
          if ( iObj.getItemName() != null && iObj.getItemName().length() > 0 ) {
             Element itemNameElement = new Element( REPORT_ITEM_NAME_ELEMENT_TAG);
             itemNameElement.setText( iObj.getItemName());
             element.addContent( itemNameElement);
          }
         
          // itemId element...
          if ( iObj.getItemId() != 0) {
             Element itemIdElement = new Element( REPORT_ITEM_ID_ELEMENT_TAG);
             itemIdElement.setText( String.valueOf( iObj.getItemId()));
             element.addContent( itemIdElement);
          }
      }
      
      return element;
      }

   protected Object unmarshalObject( final Element objectElement) throws MxException {
        
      final String METHOD_NAME = "unmarshalObject(Element)";
      DEBUG.enter(METHOD_NAME);
        
      // Create an appropriate object
      final ReportItemObj iObj = new ReportItemObj();
                
      // Name Element...
      final String nameString = objectElement.getAttributeValue( NAME_ATTRIBUTE_NAME);
      if ( nameString != null ) 
      {
         // The name attribute fills the category name; the item name comes from its own child
         // element.
         iObj.setCategoryName( nameString);
      }
      // ItemName Element...
      final Element myItemNameElement = objectElement.getChild( REPORT_ITEM_NAME_ELEMENT_TAG);
      if ( myItemNameElement != null ) 
      {
         iObj.setItemName( myItemNameElement.getText());
      }

      // ItemId element...
      final Element myItemIdElement = objectElement.getChild( REPORT_ITEM_ID_ELEMENT_TAG);
      if ( myItemIdElement != null)
      {
         // A malformed id throws NumberFormatException, which stops the whole unmarshal.
         iObj.setItemId( Integer.parseInt( myItemIdElement.getText()));
      }
      
      return iObj;
      }
}
