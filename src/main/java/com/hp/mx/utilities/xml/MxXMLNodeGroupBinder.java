package com.hp.mx.utilities.xml;

import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

/**
 * This class implements a Multiplexor Node-Group specific XML binder, allowing
 * XML marshalling and unmarshalling. 
 */

public class MxXMLNodeGroupBinder extends MxXMLObjectBinder
{  
   /**
    * Logger Name for Tracer
    */ 
   private static final String TRACER_NAME = "MxXMLNodeGroupBinder";
   /**
    * Tracer instance
    */ 
   private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   
   static final String DTD_FILE_NAME = "nodegrouplist.dtd";
   static final String ROOT_ELEMENT_TAG = "node-group-list";
   static final String NODE_GROUP_ELEMENT_TAG = "node-group"; 
   static final String NODE_NAME_ELEMENT_TAG = "member-node";
   
   public MxXMLNodeGroupBinder()
   {
      // The node-group-list root tag is how MxXMLFormat.getFormat selects this binder.
      super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
   }
   
   /**
    * Translates from a Java object to an XML object. The object created
    * here is an MxNode-Group element, and contains a list of children
    * member-node elements.
    * @param object The object to be converted into XML element node
    * @return XML Element
    */
    
   protected Element createObjectElement(Object object)
   {
      final String METHOD_NAME = "createObjectElement(Object)";
      DEBUG.enter(METHOD_NAME);
      MxNodeGroup nodeGroup = (MxNodeGroup)object;
       
      // Create the root element named 'node-group'
      Element groupElement = new Element(NODE_GROUP_ELEMENT_TAG);
        
      // Set the name node-group element
      MxNodeGroupName nodeGroupName = nodeGroup.getName();
      // A group with a null name is written without a name attribute, and unmarshalObject then
      // leaves the name unset.
      if (nodeGroupName != null)
         groupElement.setAttribute("name", nodeGroupName.toString());

      // Set the GUID for the node-group
      MxGUID guid = nodeGroup.getGUID();
      if (guid != null)
         groupElement.setAttribute("guid", guid.toString());
         
      String description = nodeGroup.getDescription();
      // A description element is written only for non-empty text; an empty description does not
      // appear in the XML.
      if ((description != null) &&
          (description.length() > 0)) {
         Element descriptionElement =
                 new Element("description");
         descriptionElement.setText(description);
         groupElement.addContent(descriptionElement);
      }

      // get a list of all the nodes in the group
      Set nodeList = nodeGroup.getMemberObjectList();
        
      // ... and add each node name as an element.
      if (nodeList.size() > 0) {
         Iterator iter = nodeList.iterator();
         while (iter.hasNext()) {
            Element nodeNameElement = new Element(NODE_NAME_ELEMENT_TAG);
            // Each member is expected to be an MxObjectID; only its object name is exported, and
            // the GUID is not.
            MxObjectID member = (MxObjectID)iter.next();
            nodeNameElement.setAttribute("value", 
                                         member.getObjectName().toString());
            groupElement.addContent(nodeNameElement);
         }
      }
        
      // add any defined client attrs
      groupElement = createClientAttributeElements(nodeGroup, groupElement); 
      
      DEBUG.exit(METHOD_NAME);
      return groupElement;
        
    }
    // end createObjectElement

    /**
     * Translates from an XML object to a Java object. The object created
     * here is an MxNode-Group, and contains a list of children
     * member-node elements.
     * @param nodeGroupElement Node-Group XML element
     * @return The unmarshalled MxNodeGroup
     */
   protected Object unmarshalObject(Element nodeGroupElement) throws MxException
   {
      final String METHOD_NAME = "unmarshalObject(Element)";
      DEBUG.enter(METHOD_NAME);
      
      MxNodeGroup nodeGroup = new MxNodeGroup();
      
      // get the node group's name, and set that
      String nameString = nodeGroupElement.getAttributeValue("name");
      if (nameString != null){
         MxNodeGroupName nodeGroupName = new MxNodeGroupName(nameString);
         nodeGroup.setName(nodeGroupName);
      }
      
      // get the node group's id, and set that per the GUID
      String guidString = nodeGroupElement.getAttributeValue("guid");
      if (guidString != null) {
         String goodGUID = parseGUID(guidString);
         
         MxGUID guid = new MxGUID(goodGUID);
         nodeGroup.setGUID(guid);
      }

      // Only the first description child is read; any further ones are ignored.
      Element descriptionElement =
              nodeGroupElement.getChild("description");
      if (descriptionElement != null) {
         // The text is stored as read, so an empty description element sets an empty string rather
         // than leaving the description unset.
         nodeGroup.setDescription(descriptionElement.getText());
      }
      
      // get the nodes and put them in the node group list
      List nodeNameList =
         nodeGroupElement.getChildren(NODE_NAME_ELEMENT_TAG);
        
      // Each member-node is rebuilt as an MxObjectID from its name alone, since the exported XML
      // carries no member GUID.
      for (int i=0; i < nodeNameList.size(); i++) {
         Element nodeNameElement = (Element)nodeNameList.get(i);
         String nodeNameString =
            nodeNameElement.getAttributeValue("value");
         MxNodeName nodeName = new MxNodeName(nodeNameString);
            
         MxObjectID nodeID = new MxObjectID(nodeName);   
         nodeGroup.addMemberObject(nodeID);                
      }
        
      // process the client attrs if defined
      nodeGroup =
         (MxNodeGroup)unmarshalClientAttributeElements(nodeGroupElement, 
                                                       nodeGroup);
      
      DEBUG.exit(METHOD_NAME);
      return nodeGroup;
        
   }
   // end unmarshalObject
   
}
