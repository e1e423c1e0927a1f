package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 * This class manages the marshalling and unmarshalling of MxToolBoxes as
 * XML documents.
 */
public class MxXMLToolBoxBinder extends MxXMLObjectBinder
{
    // Debugging and instrumentation
    private static final MxTracer DEBUG = new MxTracer(MxXMLToolBoxBinder.class);

    // DTD file and DTD root element information
	static final String DTD_FILE_NAME = "toolboxlist.dtd";
	static final String ROOT_ELEMENT_TAG = "toolbox-list";

	// DTD element information
	static final String TOOLBOX_ELEMENT_TAG = "toolbox";
	static final String ENABLEMENT_ELEMENT_TAG = "enabled";


    /**
     * Construct an MxXMLToolBoxBinder.
     */
    public MxXMLToolBoxBinder()
    {
        // Call super class.
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }


    /**
     * Take a Datastore object and convert it into an XML Object.
     * Return an XML Element object for the provided Object.
     *
     * @param object the object we will create an XML element for.
     * @return an XML Element having all of the object's data encapsulated.
     */
    protected Element createObjectElement(Object object)
    {
        final String METHOD_NAME = "createObjectElement(Object)";
        DEBUG.enter(METHOD_NAME);

        MxToolBox toolbox = (MxToolBox) object;

        // Create the Element, adding attributes.
        Element element = new Element(TOOLBOX_ELEMENT_TAG);

        // Set the name attribute
        MxToolBoxName toolboxName = toolbox.getName();
        if(   toolboxName != null   )
        	element.setAttribute("name", toolboxName.toString());

        // Set the GUID attribute
        MxGUID guid = toolbox.getGUID();
        if(   guid != null   )
        	element.setAttribute("guid", guid.toString());

        // Set the enablement element and its value attribute
        Element enablementElement = new Element(ENABLEMENT_ELEMENT_TAG);
        if(   toolbox.getIsEnabled()   )
            enablementElement.setAttribute("value", Boolean.TRUE.toString());
        else
            enablementElement.setAttribute("value", Boolean.FALSE.toString());
        element.addContent(enablementElement);

        // Add the description element
        String description = toolbox.getDescription();
        // An empty description is not written, so after a round trip the toolbox's description is
        // left at its default rather than set to "".
        if(   (description != null) && (description.length() > 0)   )
        {
            Element descriptionElement =
                new Element("description");
            descriptionElement.setText(description);
            element.addContent(descriptionElement);
        }


	    // Create the client attribute Elements for this
	    // toolbox, and add them to the toolbox element.
	    element =
	    	createClientAttributeElements(toolbox, element);


        DEBUG.exit(METHOD_NAME);
    	return(element);
    }


    /**
     * Take an XML Element object and convert it into a Datastore object.
     * Return the Object representation of the provided Element.
     *
     * @param objectElement the XML Element we will create an object for.
     * @return a Datastore object having all of the XML element's data encapsulated.
     * @throws MxException if an exception occurs while unmarshalling the object.
     */
    protected Object unmarshalObject(Element objectElement)
        throws MxException
    {
		final String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);

        MxToolBox toolbox = new MxToolBox();

        // Extract the name attribute
        String nameString = objectElement.getAttributeValue("name"); 
        if(   nameString != null   )
        {
            MxToolBoxName toolboxName = new MxToolBoxName(nameString);
	        toolbox.setName(toolboxName);
        }

        // Extract the guid attribute
        String guidString = objectElement.getAttributeValue("guid"); 
        if(   guidString != null   )
        {
            // The attribute text passes through parseGUID before MxGUID is built from it; its
            // result, not the raw attribute, becomes the toolbox GUID.
            String goodGUID = parseGUID(guidString);
            MxGUID guid = new MxGUID(goodGUID);
        	toolbox.setGUID(guid);
        }

        // Deteremine whether the toolbox should be enabled.
        Element enablementElement = objectElement.getChild(ENABLEMENT_ELEMENT_TAG);
        if(   enablementElement != null   )
        {
	        // Any value other than a case-insensitive "true", including a missing attribute,
	        // yields false. A missing enabled element leaves the toolbox's default enablement
	        // unchanged.
	        Boolean enabled = new Boolean(enablementElement.getAttributeValue("value")); 
	        toolbox.setIsEnabled(enabled);
        }

        // Extract the description element. This is an optional element.
        Element descriptionElement = objectElement.getChild("description");
        if(   descriptionElement != null   )
	        toolbox.setDescription(descriptionElement.getText());


			// Now re-create the client attributes on the
			// toolbox.
			toolbox = (MxToolBox)
				unmarshalClientAttributeElements(objectElement, toolbox);


        DEBUG.exit(METHOD_NAME);
        return((Object) toolbox);
    }
}
