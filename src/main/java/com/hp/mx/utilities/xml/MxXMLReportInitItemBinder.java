package com.hp.mx.utilities.xml;

import com.hp.mx.core.tools.reporting.ReportItemObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 * This class is used to unmarshal ReportInitItem repository information.
 */
public class MxXMLReportInitItemBinder extends MxXMLObjectBinder
{
   
   ///////////////////////////////////////////////////////////
   // S T A T I C   F I E L D S 
   ///////////////////////////////////////////////////////////

   /**
    * Name used to trace messages from this class
    */
    private static final String TRACER_NAME = "MxXMLReportInitItemBinder";

   /**
    * The following variable represents the object used to perform debug traces for this class.
    */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   ///////////////////////////////////////////////////////////
   // D O C U M E N T   F I E L D   C O N S T A N T S
   ///////////////////////////////////////////////////////////

    static final String DTD_FILE_NAME = "reportinititems.dtd";
    /**
     * Same root tag as MxXMLReportItemBinder, but this format also has dbview and privilege
     * elements.
     */
    static final String ROOT_ELEMENT_TAG = "report-item-list";
    static final String REPORT_CATEGORY_ELEMENT_TAG = "category";
    static final String REPORT_ITEM_NAME_ELEMENT_TAG = "item-name";
    static final String REPORT_DBVIEW_NAME_ELEMENT_TAG = "dbview-name";
    static final String REPORT_DBVIEW_COL_NAME_ELEMENT_TAG="dbview-col-name";
    static final String REPORT_PRIVILEGE_ELEMENT_TAG="privilege";
    
   ///////////////////////////////////////////////////////////
   // F I E L D S  
   ///////////////////////////////////////////////////////////

    ReportUtil rUtil = ReportUtil.instance();
    
   ///////////////////////////////////////////////////////////
   // C O N S T R U C T O R S
   ///////////////////////////////////////////////////////////

    public MxXMLReportInitItemBinder() {
        super( DTD_FILE_NAME, ROOT_ELEMENT_TAG);
        }

   ///////////////////////////////////////////////////////////
   // P R O T E C T E D   M E T H O D S    (inherited from MxXMLObjectBinder)
   ///////////////////////////////////////////////////////////
   
   protected Element createObjectElement( final Object obj) {
    
      final String METHOD_NAME = "createObjectElement(MxObject)";
      DEBUG.enter(METHOD_NAME);
        
      final ReportItemObj iObj = (ReportItemObj)obj;
      // Items are written as "category" elements, with the category name in the name attribute;
      // there is no element tagged "item".
      final Element element = new Element( REPORT_CATEGORY_ELEMENT_TAG);
      
      // A null object yields an empty element
      if ( iObj != null)
      {
          // Set the name if present...
          if ( iObj.getCategoryName() != null && iObj.getCategoryName().length() > 0 )
             element.setAttribute( NAME_ATTRIBUTE_NAME, iObj.getCategoryName());
                  
          // itemName element...
          if ( iObj.getItemName() != null && iObj.getItemName().length() > 0 ) {
             Element itemNameElement = new Element( REPORT_ITEM_NAME_ELEMENT_TAG);
             itemNameElement.setText( iObj.getItemName());
             element.addContent( itemNameElement);
          }
         
          // dbViewName element...
          if ( iObj.getDbViewName() != null && iObj.getDbViewName().length() > 0 ) {
             Element dbViewNameElement = new Element( REPORT_DBVIEW_NAME_ELEMENT_TAG);
             dbViewNameElement.setText( iObj.getDbViewName());
             element.addContent( dbViewNameElement);
          }

          // dbViewColumnName element...
          if ( iObj.getDbViewColumnName() != null && iObj.getDbViewColumnName().length() > 0 ) {
             Element dbViewColNameElement = new Element( REPORT_DBVIEW_COL_NAME_ELEMENT_TAG);
             dbViewColNameElement.setText( iObj.getDbViewColumnName());
             element.addContent( dbViewColNameElement);
          }

          // accessPrivilege element...
          if ( iObj.getAccessPrivilege() != 0)
          {
             Element privilegeElement = new Element( REPORT_PRIVILEGE_ELEMENT_TAG);
             privilegeElement.setText( String.valueOf( iObj.getAccessPrivilege()));
             element.addContent( privilegeElement);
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
         // The name attribute maps to the category name, not the item name.
         iObj.setCategoryName( nameString);
      }
      // ItemName Element...
      final Element myItemNameElement = objectElement.getChild( REPORT_ITEM_NAME_ELEMENT_TAG);
      if ( myItemNameElement != null ) 
      {
         iObj.setItemName( myItemNameElement.getText());
      }

      // DBViewName Element...
      final Element myDbViewNameElement = objectElement.getChild( REPORT_DBVIEW_NAME_ELEMENT_TAG);
      if ( myDbViewNameElement != null ) 
      {
         iObj.setDbViewName( myDbViewNameElement.getText());
      }

      // DBViewColumnName Element...
      final Element myDbViewColNameElement = objectElement.getChild( REPORT_DBVIEW_COL_NAME_ELEMENT_TAG);
      if ( myDbViewColNameElement != null ) 
      {
         iObj.setDbViewColumnName( myDbViewColNameElement.getText());
      }

      // AccessPrivilege element...
      final Element myPrivilegeElement = objectElement.getChild( REPORT_PRIVILEGE_ELEMENT_TAG);
      if ( myPrivilegeElement != null)
      {
         // Non-numeric privilege text throws NumberFormatException out of unmarshal.
         iObj.setAccessPrivilege( Integer.parseInt( myPrivilegeElement.getText()));
      }
      
      return iObj;
      }
}
