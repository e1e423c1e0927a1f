package com.hp.mx.core.utilities.xmlserialize;

import org.w3c.dom.Node;

/**
 * For classes that implement this encryptable
 * secure serializable interface.
 */  
public interface XeXmlSecureSerializable extends XeXmlSerializable
{
  /**
   * This method is called when only secure XeXmlSerialize of an object is needed.
   */  
  public String writeSecureXeXmlDataString();
  
  /**
   * This methed is called to read the secure serialization 
   * information from the node and set the encrypted properties
   * of the implementing object.
   */
  public void readSecureXeXmlData( Node domNode) 
  throws XeXmlException;
  
  /**
   * This method is called to remove the secure serialization 
   * information from the Node and clears the encrypted properties
   * of the implementing object.
   */
  public void removeSecureXeXmlData( Node domNode)
  throws XeXmlException;
}
