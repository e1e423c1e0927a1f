package com.hp.mx.core.utilities.xmlserialize;

import org.w3c.dom.Node;

public interface XeXmlSerializable
{
  /**
   *  return  string containing mxdata xml for this class and any current sub-classes.
   */
  public String writeXeXmlDataString();

  /**
   *  Read the mx xml data for this class into the provided tag object.
   *  Throws if there is any error on during the process.
   *
   * @param domNode
   * @exception throws XeXmlException
   */
  public void readXeXmlData( Node domNode) throws XeXmlException;
}
