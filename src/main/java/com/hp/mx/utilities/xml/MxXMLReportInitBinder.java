package com.hp.mx.utilities.xml;

import com.hp.mx.core.tools.reporting.ReportConfigObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

import org.jdom.Element;

/**
 * This class is used to unmarshal Reportinitlist repository information.
 */
public class MxXMLReportInitBinder extends MxXMLObjectBinder
{
   
   ///////////////////////////////////////////////////////////
   // S T A T I C   F I E L D S 
   ///////////////////////////////////////////////////////////

   /**
    * Name used to trace messages from this class
    */
    private static final String TRACER_NAME = "MxXMLReportInitBinder";

   /**
    * The following variable represents the object used to perform debug traces for this class.
    */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   ///////////////////////////////////////////////////////////
   // D O C U M E N T   F I E L D   C O N S T A N T S 
   ///////////////////////////////////////////////////////////

    static final String DTD_FILE_NAME = "reportinit.dtd";
    /**
     * This shares "report-list" with MxXMLReportBinder, but its DTD lists query-id where that
     * binder uses query-name.
     */
    static final String ROOT_ELEMENT_TAG = "report-list";
    static final String REPORT_ELEMENT_TAG = "report";
    static final String REPORT_NAME_ELEMENT_TAG = "report-name";
    /**
     * Lowercase "query-id", unlike "query-Id" in MxXMLReportBinder.
     */
    static final String REPORT_QUERY_ID_ELEMENT_TAG = "query-id";
    static final String REPORT_VIEWOPTION_ELEMENT_TAG = "viewoption";
    static final String REPORT_ITEMLIST_ELEMENT_TAG = "itemlist";
    
   ///////////////////////////////////////////////////////////
   // F I E L D S  
   ///////////////////////////////////////////////////////////

    ReportUtil rUtil = ReportUtil.instance();
    
   ///////////////////////////////////////////////////////////
   // C O N S T R U C T O R S
   ///////////////////////////////////////////////////////////

    public MxXMLReportInitBinder() 
    {
        super( DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

   ///////////////////////////////////////////////////////////
   // P R O T E C T E D   M E T H O D S    (inherited from MxXMLObjectBinder)
   ///////////////////////////////////////////////////////////
   
   protected Element createObjectElement( final Object obj) 
   {
      final String METHOD_NAME = "createObjectElement(MxObject)";
      DEBUG.enter(METHOD_NAME);

      final ReportConfigObj rObj = (ReportConfigObj)obj;
      // This dereferences rObj before the null check below, so a null entry throws
      // NullPointerException instead of giving an empty element.
      List rList = rObj.getItemList();
      System.out.println("MxXMLReportInitBinder: name = " + rObj.getReportName() + "," + rObj.getQueryId() + "," + rObj.getViewOption() + "," + rUtil.listToString( rList) );
      final Element element = new Element( REPORT_ELEMENT_TAG);
      
      // A null object yields an empty element
      if ( rObj != null)
      {
          // Set the name if present...
          if ( rObj.getReportName() != null && rObj.getReportName().length() > 0 )
             element.setAttribute( NAME_ATTRIBUTE_NAME, rObj.getReportName());
                  
          // queryId element... only written when positive
          if ( rObj.getQueryId() > 0) 
          {
             Element queryIdElement = new Element( REPORT_QUERY_ID_ELEMENT_TAG);
             queryIdElement.setText( String.valueOf( rObj.getQueryId()));
             element.addContent( queryIdElement);
          }
         
          // viewoption element...
          if ( rObj.getViewOption() >= 0 ) 
          {
             Element viewOptionElement = new Element( REPORT_VIEWOPTION_ELEMENT_TAG);
             viewOptionElement.setText( String.valueOf( rObj.getViewOption()));
             element.addContent( viewOptionElement);
          }
         
          // itemList element...
          if ( rObj.getItemList() != null && rObj.getItemList().size() > 0 ) 
          {
             Element itemListElement = new Element( REPORT_ITEMLIST_ELEMENT_TAG);
             String temp = rUtil.listToString( rObj.getItemList());
             itemListElement.setText( temp);
             element.addContent( itemListElement);
          }
      }
      
      return element;
   }

   protected Object unmarshalObject( final Element objectElement) throws MxException 
   {
           final String METHOD_NAME = "unmarshalObject(Element)";
      DEBUG.enter(METHOD_NAME);
        
       // Create an appropriate object
      final ReportConfigObj rObj = new ReportConfigObj();
                
       // Name Element...
       final String nameString = objectElement.getAttributeValue( NAME_ATTRIBUTE_NAME);
       if ( nameString != null )
          rObj.setReportName( nameString);
            
       // QueryId Element...
       final Element myQueryIdElement = objectElement.getChild( REPORT_QUERY_ID_ELEMENT_TAG);
       if ( myQueryIdElement != null ) 
          rObj.setQueryId( Integer.parseInt( myQueryIdElement.getText()));

       // viewoption element...
       final Element myViewOptionElement = objectElement.getChild( REPORT_VIEWOPTION_ELEMENT_TAG);
       if ( myViewOptionElement != null) 
          rObj.setViewOption( Integer.parseInt( myViewOptionElement.getText()));

       // itemList element...
       final Element myItemListElement = objectElement.getChild( REPORT_ITEMLIST_ELEMENT_TAG);
       if ( myItemListElement != null ) 
       {
          String temp = myItemListElement.getText();
          List tList = rUtil.stringToList( temp);
          rObj.setItemList( tList);
       }
       
       return rObj;
    }
}
