package com.hp.mx.utilities.xml;

import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import org.jdom.Element;

/**
 *  Authorization marshaler and unmarshaler
 *  
 */
public class MxXMLAuthorizationBinder
   extends MxXMLObjectBinder
{
   private static final String TRACER_NAME = "MxXMLAuthorizationBinder";     // $DEBUG
   private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);          // $DEBUG

   static final String DTD_FILE_NAME = "authlist.dtd";
   static final String ROOT_ELEMENT_TAG = "auth-list";

   static final String NODE_AUTHORIZATION_ELEMENT_TAG = "node-authorization";
   static final String NODE_GROUP_AUTHORIZATION_ELEMENT_TAG = "node-group-authorization";

   static final String ROLE_NAME_ATTRIBUTE_NAME = "role-name";

   /**
    * Construct an {@link MxXMLAuthorizationBinder} object
    */
   public MxXMLAuthorizationBinder()
   {
      super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
   }

   /**
    * Create an XML element from an {@link MxAuthorization} object.
    *
    * @param object The object to be converted to an XML element
    *
    * @return The XML element
    */
   protected Element createObjectElement(Object object)
   {
      final String METHOD_NAME = "createObjectElement(Object)";     // $DEBUG
      DEBUG.enter(METHOD_NAME);                                     // $DEBUG

      Element element;

      // Anything that is not an MxNodeAuthorization is cast to MxNodeGroupAuthorization, so
      // another authorization type fails with ClassCastException.
      if (object instanceof MxNodeAuthorization)
      {
         element = createNodeAuthorizationElement((MxNodeAuthorization)object);
      }
      else
      {
         element = createNodeGroupAuthorizationElement((MxNodeGroupAuthorization)object);
      }

      DEBUG.exit(METHOD_NAME);                                      // $DEBUG

      return element;
   }

   /**
    * Create an XML element for a {@link MxNodeAuthorization} object
    *
    * @param authorization The authorization definition
    *
    * @return The XML element
    */
   private Element createNodeAuthorizationElement(MxNodeAuthorization authorization)
   {
      final String METHOD_NAME = "createNodeAuthorizationElement(MxNodeAuthorization)";     // $DEBUG
      DEBUG.enter(METHOD_NAME);                                                             // $DEBUG

      Element element = new Element(NODE_AUTHORIZATION_ELEMENT_TAG);
      // User and toolbox names are written first; each subtype then adds its own name attribute.
      element = createCommonAttributes(authorization, element);

      // Names, not object IDs, are written, so the file can be read back by building IDs from
      // those names.
      element.setAttribute("node-name", authorization.getNodeName().toString());

      DEBUG.exit(METHOD_NAME);                                                              // $DEBUG
      return element;
   }

   /**
    * Create XML element for a {@link MxNodeGroupAuthorization} object
    *
    * @param authorization The authorization definition
    *
    * @return The XML element
    */
   private Element createNodeGroupAuthorizationElement(MxNodeGroupAuthorization authorization)
   {
      final String METHOD_NAME = "createNodeGroupAuthorizationElement(MxNodeGroupAuthorization)";   // $DEBUG
      DEBUG.enter(METHOD_NAME);                                                                     // $DEBUG

      Element element = new Element(NODE_GROUP_AUTHORIZATION_ELEMENT_TAG);
      element = createCommonAttributes(authorization, element);

      element.setAttribute("node-group-name", authorization.getNodeGroupName().toString());

      DEBUG.exit(METHOD_NAME);                                                                      // $DEBUG
      return element;
   }

   /**
    * Create XML attributes common to all subclasses
    *
    * @param authorization The {@link MxAuthorization} object to be converted to an XML element
    * @param element The XML element
    *
    * @return The XML element
    */
   private Element createCommonAttributes(MxAuthorization authorization, Element element)
   {
      final String METHOD_NAME = "createCommonAttributes(MxAuthorization,Element)";  // $DEBUG
      DEBUG.enter(METHOD_NAME);                                                      // $DEBUG

      element.setAttribute("user-name", authorization.getUserName().toString());

      //-- Write out the toolbox name
      element.setAttribute("toolbox-name", authorization.getToolBoxName().toString());

      DEBUG.exit(METHOD_NAME);                                                       // $DEBUG

      return element;
   }

   /**
    * Create an MxAuthorization object from an XML element.
    *
    * @param objectElement The XML element from the file
    *
    * @return The Authorization object
    */
   protected Object unmarshalObject(Element objectElement) throws MxException
   {
      final String METHOD_NAME = "unmarshalObject(Element)";            // $DEBUG
      DEBUG.enter(METHOD_NAME);                                         // $DEBUG

      MxAuthorization authorization;

      String elementName = objectElement.getName();

      // Any element name other than node-authorization is treated as a node group authorization;
      // the DTD is relied on to allow only these two.
      if (elementName.equals(NODE_AUTHORIZATION_ELEMENT_TAG))
      {
         authorization = unmarshalNodeAuthorization(objectElement);
      }
      else // element is NODE_GROUP_AUTHORIZATION_ELEMENT_TAG
      {
         authorization = unmarshalNodeGroupAuthorization(objectElement);
      }

      DEBUG.exit(METHOD_NAME);                                          // $DEBUG

      return authorization;
   }

   /**
    * Create an {@link MxNodeAuthorization} object from an authorization
    * XML element.
    *
    * @param element The authorization XML element
    *
    * @return The node {@link MxAuthorization} object
    */
   private MxNodeAuthorization unmarshalNodeAuthorization(Element element) throws MxException
   {
      final String METHOD_NAME = "unmarshalNodeAuthorization(Element)"; // $DEBUG
      DEBUG.enter(METHOD_NAME);                                         // $DEBUG

      MxNodeAuthorization authorization = new MxNodeAuthorization();
      // The common attributes are set on the same object that is passed in, so the cast back to
      // the subtype holds.
      authorization = (MxNodeAuthorization)unmarshalCommonAttributes(element, authorization);
      MxNodeName nodeName = new MxNodeName(element.getAttributeValue("node-name"));
      // The ID is built from the name read from the file; a missing node-name attribute passes
      // null to MxNodeName.
      MxObjectID nodeID = new MxObjectID(nodeName);
      authorization.setNodeID(nodeID);

      DEBUG.exit(METHOD_NAME);                                          // $DEBUG

      return authorization;
   }

   /**
    * Create an {@link MxNodeGroupAuthorization} object from an
    * authorization XML element.
    *
    * @param element The authorization XML element
    *
    * @return The {@link MxNodeGroupAuthorization} object
    */
   private MxNodeGroupAuthorization unmarshalNodeGroupAuthorization(Element element) throws MxException
   {
      final String METHOD_NAME = "unmarshalNodeGroupAuthorization(Element)"; // $DEBUG
      DEBUG.enter(METHOD_NAME);                                         // $DEBUG

      MxNodeGroupAuthorization authorization = new MxNodeGroupAuthorization();
      authorization = (MxNodeGroupAuthorization)unmarshalCommonAttributes(element, authorization);
      MxNodeGroupName nodeGroupName = new MxNodeGroupName(element.getAttributeValue("node-group-name"));
      // As for nodes, the group ID is built from the name attribute in the file.
      MxObjectID nodeGroupID = new MxObjectID(nodeGroupName);
      authorization.setNodeGroupID(nodeGroupID);

      DEBUG.exit(METHOD_NAME);                                          // $DEBUG

      return authorization;
   }

   /**
    * Unmarshal the attributes common to all subclasses of {@link MxAuthorization}.
    *
    * @param element The XML element for this authorization
    * @param authorization The {@link MxAuthorization} object to create
    *
    * @return The {@link MxAuthorization} object
    */
   private MxAuthorization unmarshalCommonAttributes(Element element, MxAuthorization authorization) throws MxException
   {
      final String METHOD_NAME = "unmarshalCommonAttributes(Element,MxAuthorization)"; // $DEBUG
      DEBUG.enter(METHOD_NAME);                                                         // $DEBUG

      // A missing user-name attribute is not checked here and passes null to MxUserName.
      MxUserName userName = new MxUserName(element.getAttributeValue("user-name"));
      MxObjectID userID = new MxObjectID(userName);
      authorization.setUserID(userID);

      //-- Check if the new name is specified on the node
      //-- If not, check for the old name.  If not there either, throw!
      String toolboxValue = element.getAttributeValue("toolbox-name");

      // Files using the older role-name attribute are still accepted; toolbox-name wins when both
      // are present.
      if (null == toolboxValue)
      {
         toolboxValue = element.getAttributeValue(ROLE_NAME_ATTRIBUTE_NAME);
         if (null == toolboxValue)
         {
            // The error names toolbox-name even when role-name was also missing, since that is the
            // current attribute.
            MxException e = new MxXMLFileProcessingException(MxXMLFileProcessingException.MISSING_ATTRIBUTE, "toolbox-name");
            DEBUG.exception(e);                                         // $DEBUG
            DEBUG.exit(METHOD_NAME);                                    // $DEBUG
            throw (e);
         }
      }

      MxToolBoxName toolboxName = new MxToolBoxName(toolboxValue);
      MxObjectID toolboxID = new MxObjectID(toolboxName);
      authorization.setToolBoxID(toolboxID);

      DEBUG.exit(METHOD_NAME);  // $DEBUG

      return authorization;
   }

}
