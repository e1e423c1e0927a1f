package com.hp.mx.utilities.xml;

import com.hp.mx.core.utilities.resourcestring.ResourceStringObj;
import com.hp.mx.core.utilities.resourcestring.langList;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * A binder class used to define a set of language-specific resourcestring objects.
 * This translator marshals/unmarshals objects of type ResourceStringObj into XML
 * specified by DTD "resourcestringlist.dtd".
 * 
 * @see MxXMLObjectBinder
 *
 */
public class MxXMLResourceStringBinder extends MxXMLObjectBinder {

	/**
	 * The name used for the MxTracer of this class.
	 *
	 * @see MxTracer
	 */
	private static final String TRACER_NAME = "MxXMLReportBinder";

	/**
	 * The MxTracer for this class.
	 *
	 * @see MxTracer
	 */
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * The name of the DTD file which defines the XML representation of ResourceStringObj's 
	 */
	static final String DTD_FILE_NAME = "resourcestringlist.dtd";

	/**
	 * The DTD root element for ResourceStringObj's.
	 */
	static final String ROOT_ELEMENT_TAG = "resourcestringlist";
	/**
	 * The element name for resourcestring elements found under a resourcestringlist XML document
	 */
	static final String RESOURCE_ELEMENT_TAG = "resourcestring";
	static final String RESOURCE_NAME_ELEMENT_TAG = "resourceName";
	static final String RESOURCE_CLASS_ELEMENT_TAG = "class";
	static final String RESOURCE_SUBCLASS_ELEMENT_TAG = "subclass";
	static final String RESOURCE_LANG_ELEMENT_TAG = "langlist";
	static final String RESOURCE_LANG_NAME_ATTRIBUTE = "name";
	public static final String RESOURCE_EN_ELEMENT_TAG ="en";
	public static final String RESOURCE_FR_ELEMENT_TAG ="fr"; //French
	public static final String RESOURCE_JP_ELEMENT_TAG ="jp"; //Japanese
	public static final String RESOURCE_ES_ELEMENT_TAG ="es"; //Spanish
	
	private static Connection ourConnection = null;
	
	 /**
     * Default constructor. Creates an XML Translator which knows how to marshal 
     * resourcestring elements and children to the resourcestringlist.dtd format.
     */
	public MxXMLResourceStringBinder() {
		super( DTD_FILE_NAME, ROOT_ELEMENT_TAG );
	}
	/**
	* Constructs an Element for the passed Resource Object.
	* The passed object is assumed to be a ResourceStringObj.
	*
	* @param object the object for which to create a JDOM Element
 	*
 	* @return this Element's equivalent to the passed object
 	*/
	protected Element createObjectElement(Object object){

		final String METHOD_NAME = "createObjectElement(MxObject)";
		DEBUG.enter(METHOD_NAME);
		
		ResourceStringObj rObj = (ResourceStringObj)object;
		Element element = new Element( RESOURCE_ELEMENT_TAG );
		Element langElement = new Element ( RESOURCE_LANG_ELEMENT_TAG);
		Element tempENElement = new Element (RESOURCE_EN_ELEMENT_TAG);
		Element tempJPElement = new Element (RESOURCE_JP_ELEMENT_TAG);
		Element tempFRElement = new Element (RESOURCE_FR_ELEMENT_TAG);
		Element tempESElement = new Element (RESOURCE_ES_ELEMENT_TAG);
		Statement stmt = null;
		ResultSet rs = null;
		// A null object yields an empty resourcestring element; otherwise children are appended in
		// the order class, resourceName, subclass, langlist.
		if (null != rObj)
		{
			if (null != rObj.getResourceClass() && rObj.getResourceClass().length()>0)
			{
				Element tempElement = new Element(RESOURCE_CLASS_ELEMENT_TAG);
				tempElement.addContent(rObj.getResourceClass());
				element.addContent(tempElement);
			}
			if (null != rObj.getResourceName() && rObj.getResourceName().length()>0)
			{
				// the resource name is written as its notice type looked up in the database
				Element tempElement = new Element(RESOURCE_NAME_ELEMENT_TAG);
				try
				{
					// ourConnection is a static field that is never assigned in this class, so it
					// must be set before any object with a non-empty resource name is marshalled;
					// a null connection here throws NullPointerException, which the SQLException
					// catch below does not handle.
					PreparedStatement pstmt = ourConnection.prepareStatement("select \"noticeType\" from noticeType where typeIdStr=?");
					stmt = pstmt;
					pstmt.setString(1, rObj.getResourceName());
					rs = pstmt.executeQuery();
					// Default used only when the query returns no ResultSet object; an empty
					// result set is not detected because the return value of next() is ignored.
					String noticeType = "-1";
					if (rs!=null)
					{
						// If no row matches, getString(1) runs on an invalid cursor and throws
						// SQLException, so the resourceName element is left out of the output.
						rs.next();
						noticeType = rs.getString(1);
					}
					tempElement.addContent(noticeType);
					element.addContent(tempElement);
				}
				catch (SQLException e) 
				{
					DEBUG.log("Exception in MxXMLResourceStringBinder.class  "+e);
				}
			}
			if (null != rObj.getSubClass() && rObj.getSubClass().length()>0)
			{
				Element tempElement = new Element(RESOURCE_SUBCLASS_ELEMENT_TAG);
				tempElement.addContent(rObj.getSubClass());
				element.addContent(tempElement);
			}
			if (null != rObj.getLocoList())
			{
				// The list is expected to hold only langList entries; any other element type fails
				// the cast with ClassCastException.
				ArrayList tempList = rObj.getLocoList();
				int size = tempList.size();
				if (size >0)
				{
					int i=0;
					// Each language element is created once before the loop, so a repeated
					// language code adds its value to the same element and adds that element to
					// langlist again.
					for (;i<size;i++)
					{
						langList ltemp = (langList)tempList.get(i);
						if (ltemp!=null)
						{
							// Language codes are matched case-sensitively against en, jp, fr and
							// es; entries with other codes are dropped, and a null language throws
							// NullPointerException.
							if (ltemp.getLanguage().equals(RESOURCE_EN_ELEMENT_TAG))
							{
								tempENElement.addContent(ltemp.getValue());
								langElement.addContent(tempENElement);
							}
							if (ltemp.getLanguage().equals(RESOURCE_JP_ELEMENT_TAG))
							{
								tempJPElement.addContent(ltemp.getValue());
								langElement.addContent(tempJPElement);
							}
							if (ltemp.getLanguage().equals(RESOURCE_FR_ELEMENT_TAG))
							{
								tempFRElement.addContent(ltemp.getValue());
								langElement.addContent(tempFRElement);
							}
							if (ltemp.getLanguage().equals(RESOURCE_ES_ELEMENT_TAG))
							{
								tempESElement.addContent(ltemp.getValue());
								langElement.addContent(tempESElement);
							}
						}
					}
				}
			}
			// langElement is never null, so a langlist element is always written, empty when there
			// are no matching language entries.
			if (null != langElement)
			{
				element.addContent(langElement);
			}
		}
		return element;
	}

    /**
    * Constructs the ResourceStringObj which this Element represents.
    *
    * @param objectElement the Element representing the
    * 		   ResourceStringObj
     * 
     * @return the ResourceStringObj corresponding to the passed Element information
     * @exception MxException whenever the object can't be constructed due to illegal
     *  							data
     */
	protected Object unmarshalObject( Element objectElement ) throws MxException{
		
		final String METHOD_NAME = "unmarshalObject(Element)";
		DEBUG.enter(METHOD_NAME);
		
		ResourceStringObj rObj = new ResourceStringObj();
		//resourceName tag
		Element name = objectElement.getChild(RESOURCE_NAME_ELEMENT_TAG);
		if ( name != null ) {
			rObj.setResourceName(name.getText());
		}
		//class tag
		Element myClassNameElement = objectElement.getChild(RESOURCE_CLASS_ELEMENT_TAG);
		if (null != myClassNameElement)
		{
			rObj.setResourceClass(myClassNameElement.getText());
		}
		//subclass tag is optional
		Element mySubClassNameElement = objectElement.getChild(RESOURCE_SUBCLASS_ELEMENT_TAG);
		if (null !=  mySubClassNameElement){
			rObj.setsubClass(mySubClassNameElement.getText());
		}
		//collect every language entry under the langlist element
		ArrayList alist = new ArrayList();
		Element myLangRoot = objectElement.getChild(RESOURCE_LANG_ELEMENT_TAG);
		if (null != myLangRoot)
		{
			// Every child of langlist is read, whatever its tag name; the language code comes from
			// the name attribute, not from the element name, so the en, fr, jp and es elements
			// written by createObjectElement come back with a null language.
			List langElemList = myLangRoot.getChildren();
			Iterator iter = langElemList.iterator();
			while (iter.hasNext())
			{
				Element curLangElem = (Element) iter.next();
				langList ltemp = new langList();
				ltemp.setLanguage((curLangElem.getAttributeValue(RESOURCE_LANG_NAME_ATTRIBUTE)));
				ltemp.setValue(curLangElem.getText());
				alist.add(ltemp);
			}
		}
		// An empty or missing langlist leaves the object's language list unset instead of setting
		// an empty list.
		if (!alist.isEmpty())
		{
			rObj.setLocoList(alist);
		}
		return rObj;
	}
}
