package com.hp.mx.utilities.xml;

import com.hp.mx.core.tools.reporting.ReportCategoryObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 * This class is used to unmarshal ReportInitCategory repository information.
 */
public class MxXMLReportInitCategoryBinder extends MxXMLObjectBinder
{
   
   ///////////////////////////////////////////////////////////
   // S T A T I C   F I E L D S 
   ///////////////////////////////////////////////////////////

   /**
    * Name used to trace messages from this class
    */
    private static final String TRACER_NAME = "MxXMLReportInitCategoryBinder";

   /**
    * The following variable represents the object used to perform debug traces for this class.
    */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   ///////////////////////////////////////////////////////////
   // D O C U M E N T   F I E L D   C O N S T A N T S 
   ///////////////////////////////////////////////////////////

    static final String DTD_FILE_NAME = "reportinitcategories.dtd";
    /**
     * Each category becomes one "category" child of this root.
     */
    static final String ROOT_ELEMENT_TAG = "report-category-list";
    static final String REPORT_CATEGORY_ELEMENT_TAG = "category";
    static final String REPORT_CATEGORY_DBVIEW_NAME_ELEMENT_TAG = "dbview-name";
    
   ///////////////////////////////////////////////////////////
   // F I E L D S  
   ///////////////////////////////////////////////////////////

    ReportUtil rUtil = ReportUtil.instance();
    
   ///////////////////////////////////////////////////////////
   // C O N S T R U C T O R S
   ///////////////////////////////////////////////////////////

    public MxXMLReportInitCategoryBinder() 
    {
        super( DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

   ///////////////////////////////////////////////////////////
   // P R O T E C T E D   M E T H O D S    (inherited from MxXMLObjectBinder)
   ///////////////////////////////////////////////////////////
   
   protected Element createObjectElement( final Object obj) {
    
      final String METHOD_NAME = "createObjectElement(MxObject)";
      DEBUG.enter(METHOD_NAME);

      // A non-category object causes ClassCastException; a null object gives an empty element.
      final ReportCategoryObj cObj = (ReportCategoryObj)obj;
      final Element element = new Element( REPORT_CATEGORY_ELEMENT_TAG);
      
      // A null object yields an empty element
      if ( cObj != null) {
          // Set the name if present...
          if ( cObj.getCategoryName() != null && cObj.getCategoryName().length() > 0 )
             element.setAttribute( NAME_ATTRIBUTE_NAME, cObj.getCategoryName());
                  
          // categoryDBViewName element...
          if ( cObj.getDbViewName() != null && cObj.getDbViewName().length() > 0 ) {
             Element dbViewNameElement = new Element( REPORT_CATEGORY_DBVIEW_NAME_ELEMENT_TAG);
             dbViewNameElement.setText( cObj.getDbViewName());
             element.addContent( dbViewNameElement);
          }
      }

      return element;
      }

   protected Object unmarshalObject( final Element objectElement) throws MxException {
        
      final String METHOD_NAME = "unmarshalObject(Element)";
      DEBUG.enter(METHOD_NAME);
        
      // Create an appropriate object
      final ReportCategoryObj cObj = new ReportCategoryObj();
                
      // Name Element...
      final String nameString = objectElement.getAttributeValue( NAME_ATTRIBUTE_NAME);
      // An absent name attribute keeps the default from ReportCategoryObj.
      if ( nameString != null )
         cObj.setCategoryName( nameString);
            
      // DBViewName Element...
      final Element myCategoryDBViewNameElement = objectElement.getChild( REPORT_CATEGORY_DBVIEW_NAME_ELEMENT_TAG);
      if ( myCategoryDBViewNameElement != null ) {
         // The text is stored as found, even when empty.
         cObj.setDbViewName( myCategoryDBViewNameElement.getText());
      }
       
      return cObj;
   }
}
