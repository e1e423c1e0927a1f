package com.hp.mx.utilities.xml;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

import org.jdom.Element;

/**
 * This class implements a Multiplexor Node specific XML binder, allowing
 * XML marshalling and unmarshalling. This class is used to bind an XML document
 * with a MxNode object.
 */

public class MxXMLNodeBinder extends MxXMLObjectBinder
{
   /**
    * Logger Name for Tracer
    */ 
   private static final String TRACER_NAME = "MxXMLNodeBinder";
   /**
    * Tracer instance
    */ 
   private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   static final String DTD_FILE_NAME = "nodelist.dtd";
   static final String ROOT_ELEMENT_TAG = "node-list";
   static final String NODE_ELEMENT_NAME = "node";
   static final String HOST_NAME_ATTRIBUTE_NAME = "host-name";  
   static final String SW_ATTRIBUTE_ELEMENT_TAG = "sw-attribute";
   static final String HW_ATTRIBUTE_ELEMENT_TAG = "hw-attribute";
   
   // attribute name used to encode information about a node's
   // monitoring status
   static final String MONITORING_ATTRIBUTE_NAME = "monitoring";
    
   // these values are used to identifying snoozing.
   public static final int SNOOZE_FOREVER = -1;
   /**
    * Minutes-left values of SNOOZE_NOT_ALLOWED or SNOOZE_DISABLED both marshal to "resume";
    * positive values are real minutes remaining.
    */
   public static final int SNOOZE_NOT_ALLOWED = -2;
   public static final int SNOOZE_DISABLED = 0;

    
   public MxXMLNodeBinder()
   {
      super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
   }
    
    
   /**
    * Translates to an XML element from MxNode object
    * @param object The object to be converted into an XML element
    * @return XML Element
    */
    
   protected Element createObjectElement(Object object)
   {
      final String METHOD_NAME = "createObjectElement(Object)"; 
      DEBUG.enter(METHOD_NAME);
        
      MxNode node = (MxNode)object;
        
      // Create the root element named 'node'
      Element nodeElement = new Element(NODE_ELEMENT_NAME);
      
      // Set the name Node attribute
      MxNodeName name = node.getDiscoveredName();
      // The name attribute is omitted when the discovered name is null or empty, so
      // unmarshalObject leaves the node unnamed.
      if ((name!=null) &&
          (name.length() != 0))
         nodeElement.setAttribute("name", name.toString());
        
      // Set the guid Node attribute
      MxGUID guid = node.getGUID();
      if (guid != null)
         nodeElement.setAttribute("guid", guid.toString());
        
      // Set the host name Node attribute
      String host = node.getHostName();
      if ((host!=null) &&
          (host.length() != 0))
         nodeElement.setAttribute(HOST_NAME_ATTRIBUTE_NAME, host.toString());

      // Set the Snooze Node atrribute
      int iSpecifiedSnoozeMinutes = node.getSnoozeTime();
      // The state comes from minutes left, but the exported label comes from the originally
      // specified duration; a node with 3 of 15 minutes left writes "suspend.15m".
      int iSnoozeMinutesLeft      = node.getSnoozeTimeLeft();
      // SNOOZE_FOREVER becomes plain "suspend", which unmarshalObject maps back to -1.
      if (iSnoozeMinutesLeft == SNOOZE_FOREVER) {
         nodeElement.setAttribute(MONITORING_ATTRIBUTE_NAME,
                                  "suspend");
      } else if ((iSnoozeMinutesLeft == SNOOZE_NOT_ALLOWED) ||
                 (iSnoozeMinutesLeft == SNOOZE_DISABLED)) {
         nodeElement.setAttribute(MONITORING_ATTRIBUTE_NAME,
                                  "resume");
      } else if (iSnoozeMinutesLeft > SNOOZE_DISABLED) {
         // Only 5, 15, 60 and 1440 minutes have labels; they mirror the suffix table in
         // unmarshalObject, so add new durations to both.
         if (iSpecifiedSnoozeMinutes == 5) {
            nodeElement.setAttribute(MONITORING_ATTRIBUTE_NAME,
                                     "suspend.5m");
         } else if (iSpecifiedSnoozeMinutes == 15) {
            nodeElement.setAttribute(MONITORING_ATTRIBUTE_NAME,
                                     "suspend.15m");
         } else if (iSpecifiedSnoozeMinutes == 60) {
            nodeElement.setAttribute(MONITORING_ATTRIBUTE_NAME,
                                     "suspend.1h");
         } else if (iSpecifiedSnoozeMinutes == 1440) {
            nodeElement.setAttribute(MONITORING_ATTRIBUTE_NAME,
                                     "suspend.1d");
         } else {
            // An unlabelled duration is logged and exported as "resume", so that node loses its
            // snooze on a round trip.
            DEBUG.log(new StringBuffer().append(
               "Error: iSpecifiedSnoozeMinutes() did not return a value we recognize:").
                      append(Integer.toString(iSpecifiedSnoozeMinutes)).toString());
            // fallback to the default value
            nodeElement.setAttribute(MONITORING_ATTRIBUTE_NAME,
                                     "resume");               
         }         
      }
        
      // gets the list of hardware attributes
      MxNameValuePair[] hwAttributeList = node.getXMLHWAttributes();
      int listSize = hwAttributeList.length;
      // ... and add a JDOM element of hardware attribute for each of the
      // Node's attributes containing attribute name and attribute value.
        
      for (int i =0; i < listSize; i++)
      {          
         MxNameValuePair hwAttribute = hwAttributeList[i];
         
         // if it's empty, don't screw with it.
         String hwA
            = hwAttribute.getValue();
         
         // Null or empty values are skipped, so such attributes do not survive export.
         if ((hwA == null) ||
             (hwA.length() == 0))
            continue;
            
         Element newHwAttributeElement =
                 new Element(HW_ATTRIBUTE_ELEMENT_TAG);
            
         newHwAttributeElement.setAttribute("name",
                                            hwAttribute.getName());
         
         try {
            // setText can throw for characters that XML does not allow; such an attribute is
            // logged and left out, and the rest of the node is still written.
            newHwAttributeElement.setText(hwA);
            nodeElement.addContent(newHwAttributeElement);
         } catch (Exception e) {
            // if the data is bogus, don't attempt to use it
            DEBUG.log("*** WARNING ***");
            DEBUG.log(new StringBuffer().
                      append("Value for node hwattribute '").
                      append(hwAttribute.getName()).
                      append("' may contain invalid JDOM chars.").
                      toString());
            // name can be null here if the node has no discovered name, which would turn this log
            // call into a NullPointerException.
            DEBUG.log(new StringBuffer().
                      append("Node= ").append(name.toString()).
                      append(" - Attribute not being added to this node.").
                      toString());
            DEBUG.exception(e);
         }
            
          
      }
        
      // list of software attributes
      MxNameValuePair[] swAttributeList = node.getXMLSWAttributes();
      listSize = swAttributeList.length;
      // ... and add a JDOM element of software attribute for each of the
      // Node's attributes containing attribute name and attribute value.
        
      for (int i = 0; i < listSize; i++)
      {


         MxNameValuePair swAttribute = swAttributeList[i];
         String nam
            = swAttribute.getName();
         String val
            = swAttribute.getValue();
         
         // no reason to print out or use empty values anyway
         if ((val == null) ||
             (val.length() == 0))
            continue;
         
         // normal SW Attribute
         Element newSwAttributeElement =
                 new Element(SW_ATTRIBUTE_ELEMENT_TAG);
            
         newSwAttributeElement.setAttribute("name",
                                            nam);
         
         try {
            newSwAttributeElement.setText(val);
            nodeElement.addContent(newSwAttributeElement);
         } catch (Exception e) {
            // if the data is bogus, don't attempt to use it
            DEBUG.log("*** WARNING ***");
            DEBUG.log(new StringBuffer().
                      append("Value for node swattribute '").
                      append(swAttribute.getName()).
                      append("' may contain invalid JDOM chars.").
                      toString());
            DEBUG.log(new StringBuffer().
                      append("Node= ").append(name.toString()).
                      append(" - Attribute not being added to this node.").
                      toString());
            DEBUG.exception(e);
         }
      } // end for

    
        
      DEBUG.exit(METHOD_NAME);
      return nodeElement;
        
   }

   /**
    * Translates to an MxNode object from an XML element
    * @param nodeElement XML object to be converted into an MxNode object
    * @return The unmarshalled node object
    */
    
   protected Object unmarshalObject(Element nodeElement) throws MxException 
   {    
      final String METHOD_NAME = "unmarshalObject(Element)";
    
      DEBUG.enter(METHOD_NAME);
      // Null means no monitoring attribute, which leaves the node's snooze time unchanged.
      String sSuspendValue = "";
        
      MxNode node = new MxNode();
        
      // get the node's guid, and set that per the guid
      String guidString = nodeElement.getAttributeValue("guid");
      if (guidString != null) {
            
         // The GUID text is normalised through the base class before MxGUID is built from it.
         String goodGUID = parseGUID(guidString);
          
         MxGUID guid = new MxGUID(goodGUID);
         node.setGUID(guid);
      }
        
      // get the node's name, and set that
      String nameString = nodeElement.getAttributeValue("name");
      if (nameString != null) {
         MxNodeName name = new MxNodeName(nameString);
         node.setName(name);
      }
        
      // get the node's hostname, and set that
      String hostString = nodeElement.getAttributeValue(HOST_NAME_ATTRIBUTE_NAME);
      if (hostString != null)
         node.setHostName(hostString);
        

      // monitoring value
      // Set the node's suspended state. Convert all "hard coded" values
      // from the model into minutes with the mappings:
      // "resume" -> 0
      // "suspend" -> -1 (forever)
      // "suspend.5m" -> 5
      // "suspend.15m" -> 15
      // "suspend.1h" -> 60
      // "suspend.1d" -> 1440
      sSuspendValue = nodeElement.getAttributeValue(MONITORING_ATTRIBUTE_NAME);
      if (sSuspendValue != null) {
         // "resume" and "suspend" are compared ignoring case, but the timed suffixes are
         // case-sensitive and only the suffix is checked, so "x.15m" also gives 15 minutes.
         if (sSuspendValue.equalsIgnoreCase("resume")) {
            node.setSnoozeTime(SNOOZE_DISABLED);
         } else if (sSuspendValue.equalsIgnoreCase("suspend")) {
            node.setSnoozeTime(SNOOZE_FOREVER);
         } else if (sSuspendValue.endsWith(".5m")) {
            node.setSnoozeTime(5);
         } else if (sSuspendValue.endsWith(".15m")) {
            node.setSnoozeTime(15);
         } else if (sSuspendValue.endsWith(".1h")) {
            node.setSnoozeTime(60);
         } else if (sSuspendValue.endsWith(".1d")) {
            node.setSnoozeTime(1440);
         } else {
            // An unrecognised value is only logged, and the snooze time stays at MxNode's default.
            DEBUG.log(new StringBuffer().
                      append("Could not match specified 'suspend' value in XML: ").
                      append(sSuspendValue).toString());
         }
      }
      
        
      // get the hw attributes and put them in the HW attribute list
      List hwAttributeElementList =
              nodeElement.getChildren(HW_ATTRIBUTE_ELEMENT_TAG);
      int listSize = hwAttributeElementList.size();
      for (int i = 0; i < listSize; i++){           
         Element attributeElement = (Element)
              hwAttributeElementList.get(i);
            
         String hwAttributeName =
            attributeElement.getAttributeValue("name");
         String hwAttributeValue = attributeElement.getText();
            
         // Hardware attributes are stored as read, including empty text and a null name when the
         // name attribute is missing.
         node.setHWAttribute(hwAttributeName, hwAttributeValue);
      }             

      // get the values used to mask sw attributes; each is added
      // at the end only if non-empty
      String maskProtoVal = "";
      // Empty strings stand for absent masks, so a mask element with empty text is treated the
      // same as a missing one.
      String maskAttrVal  = "";
      String maskNameVal  = "";
        
      // get the software attributes and put them in the node's SW
      // attribute list
      List swAttributeElementList =
              nodeElement.getChildren(SW_ATTRIBUTE_ELEMENT_TAG);
      listSize = swAttributeElementList.size();
      for (int i = 0; i < listSize; i++) {
         Element attributeElement = (Element)
              swAttributeElementList.get(i);
            
         String swAttributeName =
            attributeElement.getAttributeValue("name");
            
         // need to grab the specific masking values
         if (swAttributeName.equals("DefaultProtoSettings")) {
            maskProtoVal = attributeElement.getText();
         } else if (swAttributeName.equals("DefaultAttributeSettings")) {
            maskAttrVal = attributeElement.getText();
         } else if (swAttributeName.equals("DefaultSystemName")) {
            maskNameVal = attributeElement.getText();
         } else {
            String swAttributeValue = attributeElement.getText();
            // Non-mask attributes are added in document order; the three mask attributes are held
            // back and added after all of them.
            node.addSWAttribute(swAttributeName, swAttributeValue);
         }
      }

      // Now insert the masks
      if (maskProtoVal.length() > 0) {
         node.addSWAttribute("DefaultProtoSettings", maskProtoVal);
      }
      if (maskAttrVal.length() > 0) {
         node.addSWAttribute("DefaultAttributeSettings", maskAttrVal);
      }
      if (maskNameVal.length() > 0) {
         node.addSWAttribute("DefaultSystemName", maskNameVal);
      }
        

      
      // set the local defaults mask
      node.setDefaultsMask(true, Integer.MIN_VALUE);
      
      
      DEBUG.exit(METHOD_NAME);
      return node;
        
   } 
   
}
