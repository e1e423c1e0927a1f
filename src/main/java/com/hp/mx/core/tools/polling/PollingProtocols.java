package com.hp.mx.core.tools.polling;

import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.core.utilities.xmlserialize.XeXmlSerializable;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * This is the PollingProtocols Object to support different types of polling
 * Protocols
 */
public class PollingProtocols implements Serializable, XeXmlSerializable {
    

    /**
     * Name of the polling protocol
     */
    private String protocolName = null;
    
    /**
     * Name of the property file to be used
     */
    private String propertyFileName = null;

    /**
     * Name of the polling protocol class
     */
    private String protocolClassName = null;
    
    /**
     * Tool Tip
     */
    private String toolTip = null;
    
    /**
     * Enabled or disabled
     */
    private boolean isEnabled = true;
        

    /** Creates a new instance of PollingProtocols */
    public PollingProtocols() {
    }
    
    public String getProtocolName() {
        return this.protocolName;
    }
    
    public void setProtocolName(String pName) {
        this.protocolName = pName;
    }
    
    public String getPropertyFileName() {
        return this.propertyFileName;
    }
    
    public void setPropertyFileName(String pName) {
        this.propertyFileName = pName;
    }
    
    public String getProtocolClassName() {
        return this.protocolClassName;
    }
    
    public void setProtocolClassName(String pName) {
        this.protocolClassName = pName;
    }
    
    public String getToolTip() {
        return this.toolTip;
    }
    
    public void setToolTip(String tTip) {
        this.toolTip = tTip;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }
    
    public void setIsEnabled(boolean val) {
        this.isEnabled = val;
    }
    
   //XeXml Methods 
    
   /**
   *  Implements XeXml write method
   * @return String of XML data
   */
  public String writeXeXmlDataString() {
        // Fields are written in a fixed order, but readXeXmlData fetches each by name.
        StringBuffer sb = new StringBuffer("");
        // Each string property is written even when null; how null is encoded is up to
        // XeXmlHelper.
        sb.append(XeXmlHelper.simpleStringProperty("protocolName",protocolName));
        sb.append(XeXmlHelper.simpleStringProperty("propertyFileName",propertyFileName));
        sb.append(XeXmlHelper.simpleStringProperty("protocolClassName",protocolClassName));
        sb.append(XeXmlHelper.simpleStringProperty("toolTip",toolTip));
        sb.append(XeXmlHelper.simpleBooleanProperty("isEnabled",isEnabled));
        return sb.toString();
    }

   /**
   * Implements XeXml read method.  
   * @param parent node
   * @exception XeXmlException  XeXml exception 
   */
    public void readXeXmlData(Node parent) throws XeXmlException {
        protocolName = XeXmlHelper.getSimplePropertyByName("protocolName", parent);
        propertyFileName = XeXmlHelper.getSimplePropertyByName("propertyFileName", parent);
        protocolClassName = XeXmlHelper.getSimplePropertyByName("protocolClassName", parent);
        toolTip = XeXmlHelper.getSimplePropertyByName("toolTip", parent);
        // isEnabled is read back from XML, replacing the default of true.
        isEnabled = XeXmlHelper.getSimplebooleanPropertyByName("isEnabled",parent);
    }
   
} /* PollingProtocols */
