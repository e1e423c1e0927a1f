package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 * A binder class used to define a rolelist of MxObject's.
 * This translator marshals/unmarshals MxObject's of type MxToolBox into XML
 * specified by DTD "rolelist.dtd".
 * 
 * @see MxXMLObjectBinder
 *
 */
public class MxXMLRoleBinder extends MxXMLObjectBinder {

	/**
	 * The name of this class's tracer.
	 *
	 * @see MxTracer
	 */
	private static final String TRACER_NAME = "MxXMLRoleBinder";

	/**
	 * The MxTracer for this class.
	 *
	 * @see MxTracer
	 */
	private static final MxTracer DEBUG = new MxTracer( MxXMLRoleBinder.class );

	/**
	 * The name of the DTD file which defines the XML representation of role lists 
	 */
	static final String DTD_FILE_NAME = "rolelist.dtd";

	/**
	 * The DTD root element for role lists.
	 */
	static final String ROOT_ELEMENT_TAG = "role-list";
	/**
	 * The element name for roles found under a role-list XML document
	 */
	static final String ROLE_ELEMENT_TAG = "role";

	/**
	 * The element name for enablement 
	 */
	static final String ENABLEMENT_ELEMENT_TAG = "enabled";

	/**
	 * The default constructor.  Calls the MxXMLObjectBinder constructor
	 * with the appropriate parameters.
	 */
	public MxXMLRoleBinder() {
		
		super( DTD_FILE_NAME, ROOT_ELEMENT_TAG );
	}

	/**
	 * Marshals the ToolBox into a role element, including its
	 * client attribute elements.
	 * 
	 * @param object the ToolBox object to serialize
	 * 
	 * @return an element representing the ToolBox in a serialisable form
	 */
	protected Element createObjectElement( Object object ) {
		
		final String METHOD_NAME = "createObjectElement(Object)";
		DEBUG.enter( METHOD_NAME );

		MxToolBox toolbox = (MxToolBox)object;
		Element element = new Element( ROLE_ELEMENT_TAG );

		// setting of the tool name attribute
		MxToolBoxName toolboxName = toolbox.getName();
		if ( toolboxName != null ) {
			element.setAttribute( "name", toolboxName.toString() );
		}
		// setting of the guid attribute
		MxGUID guid = toolbox.getGUID();
		if ( guid != null ) {
			element.setAttribute( "guid", guid.toString() );
		}
		// setting of the enabled element
		Element enabledElement = new Element( ENABLEMENT_ELEMENT_TAG );
		
		// The value attribute is always written as "true" or "false", which the Boolean
		// constructor in unmarshalObject reads back.
		if ( toolbox.getIsEnabled() ) {
			enabledElement.setAttribute( "value", Boolean.TRUE.toString() );
		} else {
			enabledElement.setAttribute( "value", Boolean.FALSE.toString() );
		}
		element.addContent( enabledElement );

		// save the description text as its own element
		String description = toolbox.getDescription();
		
		// Null and empty descriptions are both omitted, so either one comes back as an unset
		// description.
		if ( (description != null) && (description.length() > 0) ) {
			Element descriptionElement = new Element( "description" );
			descriptionElement.setText( description );
			element.addContent( descriptionElement );
		}
		// Client attributes are appended after name, guid, enabled and description, and the
		// returned element replaces the local one.
		element = createClientAttributeElements( toolbox, element );

		DEBUG.exit( METHOD_NAME );
		return element;
	}

    /**
     * Returns a ToolBox built from the passed role element.
     *
     * @param objectElement the Element representation of the ToolBox
     * 
     * @return the ToolBox Object corresponding to the passed Element information
     *
     * @exception MxException whenever the object can't be constructed due to illegal data
     */
	protected Object unmarshalObject( Element objectElement ) throws MxException {
		
		final String METHOD_NAME = "unmarshalObject(Element)";
		DEBUG.enter( METHOD_NAME );

		MxToolBox toolbox = new MxToolBox();

		String nameString = objectElement.getAttributeValue( "name" );
		if ( nameString != null ) {
			MxToolBoxName toolboxName = new MxToolBoxName( nameString );
			toolbox.setName( toolboxName );
		}

		String guidString = objectElement.getAttributeValue( "guid" );
		if ( guidString != null ) {

			// The guid attribute text passes through parseGUID before the MxGUID is built.
			String goodGUID = parseGUID( guidString );
			MxGUID guid = new MxGUID( goodGUID );
			toolbox.setGUID( guid );
		}

		Element enablementElement = objectElement.getChild( ENABLEMENT_ELEMENT_TAG );
		if ( enablementElement != null ) {
			// Any value other than "true", ignoring case, including a missing attribute, gives
			// false.
			Boolean enabled = new Boolean( enablementElement.getAttributeValue( "value" ) );
			toolbox.setIsEnabled( enabled );
		}
		
		Element descriptionElement = objectElement.getChild( "description" );
		if ( descriptionElement != null ) {
			toolbox.setDescription( descriptionElement.getText() );
		}

		// Client attributes are applied last, after all fixed fields, and the returned object
		// replaces the local toolbox.
		toolbox = (MxToolBox)unmarshalClientAttributeElements( objectElement, toolbox );
		
		DEBUG.exit( METHOD_NAME );
		return toolbox;
	}
}
