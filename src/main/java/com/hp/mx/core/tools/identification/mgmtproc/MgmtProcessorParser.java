package com.hp.mx.core.tools.identification.mgmtproc;

import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.tools.identification.IdentificationComponent;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.Header;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This class identifies the Management Processor device.
 *
 */
public class MgmtProcessorParser
{

    private String xmlData;
    
    private ByteArrayInputStream xmlStream;
    
    private Element rootElement;
    
    public static com.hp.mx.utilities.DebugSubsystem mgmtProcIdentificationDebug = com.hp.mx.utilities.DebugOutput.getDebugSubsystem("MgmtProcessorIdentification", "Management processor parsing ");

    public static com.hp.mx.utilities.DebugSubsystem iLoSimulationDebug = com.hp.mx.utilities.DebugOutput.getDebugSubsystem("iLoSimulationOnIIS", "specifically iLo management processor debugs");

    private String valueFWRI = null;

    private String valueHWRI = null;

    private String valueSN = null;

    private String valueSSO = null;

    private String valueCIMOM = null;

    private String valueSBSN = null;
    
    private String valueMpStatus = null;
    
    private String valueDUrl = null;

    private com.hp.mx.core.tools.identification.DeviceIdentificationData idInfo;

    private String productName = null;

    /**
     * Start parsing the contents of the url httpget buffer.
     *
     * @param strBuf Buffer which is to be parsed. 
     * @param device The device being identified.
     * @param idInfo Device Identification information goes in here. 
     * @param host Host name of the device.
     * @param port Port of the device.
     * @param proto Protocol used to reach the device.
     *
     * @return boolean, true if no remote insight tag found.
     */
    public boolean startParsing(
        java.lang.StringBuffer strBuf,
        com.hp.mx.core.nodemanager.MxNode device, 
        com.hp.mx.core.tools.identification.DeviceIdentificationData idInfo,
        String host,int port,String proto)
    {
        String productType = null;

        com.hp.mx.core.nodemanager.DeviceUrlType urlType = null;

        if (mgmtProcIdentificationDebug.check(50))
        {
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 50, "Contents of http get : "+strBuf.toString());
        }
        
        // Set the object level variable value
        this.idInfo = idInfo;
        
        // Matching runs on a lower-cased copy, so every literal searched for below must itself be
        // lower case.
        String stringToBeParsed = strBuf.toString().toLowerCase();
        
        /*
         * Check whether the page contains a title tag whose content contains
         * "Remote Insight" or "Integrated Lights-Out".
         */
        int  index1 = stringToBeParsed.indexOf("<title>");

        int index2 = -1;
		boolean isiLoDevice = false;
		// Only the first "<title>" and the first matching product phrase are found; a phrase that
		// first appears outside the title hides a later one inside it.
		if(index1 != -1) {
		     // To ensure it is an MP device
		    index2 = stringToBeParsed.indexOf("remote insight");
		    if(index2 == -1) {
		     index2 = stringToBeParsed.indexOf("integrated lights-out");
		     // Both the hyphenated and the spaced spelling mark an iLO device; "remote insight" is
		     // tried first and leaves isiLoDevice false.
		     if(index2 == -1) index2 = stringToBeParsed.indexOf("integrated lights out");
		     if(index2 != -1) isiLoDevice = true;
		    }
		}
        // The vendor flag is set as soon as a title tag and a product phrase both exist, even when
        // the phrase later proves to lie outside the title and the method returns true.
        if(index1 != -1 && index2 != -1)
        {
            idInfo.setIsCompaqAndHpDevice(true);
            
            // although the page contains string "Remote Insight" it is to be verified whether it occurs within the title tag
            // if it occurs within title tag then a device of type Mgmgt processor is found.
            
            int index3 = stringToBeParsed.indexOf("</title>");

            if(index3 != -1) {
            	
                // The phrase must start after the first "<title>" and before the first "</title>";
                // with "<title>" at 0, the phrase at 7 and "</title>" at 40, the page is a
                // management processor.
                if((index1 < index2) && (index2 < index3)) {

                    String urlTypeName = "compaq.hmmd.MANAGEMENTPROCESSOR";
                    // Port 80 uses the plain type name, any other port gets the port appended,
                    // e.g. "compaq.hmmd.MANAGEMENTPROCESSOR.443".
                    if(port != 80) {
                    	urlTypeName = "compaq.hmmd.MANAGEMENTPROCESSOR."+port;
                    }

                    productType = "MgmtProc";
                    urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(urlTypeName);

                    // Numbered suffixes let several URL types share one port but differ in link
                    // description; the search stops at 300 tries.
                    int uniqueIdForPort = 0;
                    StringBuffer sb = new StringBuffer(64);
                    String linkDesc = null;
                    String curDesc = null;
                    if(isiLoDevice) {
                    	linkDesc = "HP Integrated Lights-Out";
                    } else {
                    	linkDesc = "HP Remote Insight";
                    }
                    // When no type exists for the base name, a new type is registered under the
                    // port-suffixed name, even for port 80.
                    String uniqueUrlName = "compaq.hmmd.MANAGEMENTPROCESSOR."+port;
                    
                    /*
                    * Look for a registered url type with the same description.
                    */
                    if(urlType != null) {
                        // Each pass checks whether the current type's English description matches
                        // linkDesc; if not, the next suffix is tried, e.g. ".443.1", ".443.2",
                        // until a name is unregistered or 300 is reached.
                        while( urlType != null && uniqueIdForPort < 300) {
                        	
                         	// Get the en description of the registered URLType
                        	curDesc = urlType.getUrlDescription("en");
                        	
                        	// If the description is same then we have a match. Break out of the loop.
                        	if( curDesc != null && curDesc.trim().equalsIgnoreCase(linkDesc)) {
                        		break;
                        	}
                        	
                        	// Try the next numbered url type name for this port.
                        	uniqueIdForPort ++;
                         	// The buffer is reused and cleared so each candidate name is built
                         	// fresh.
                         	sb.setLength(0);
                         	sb.append("compaq.hmmd.MANAGEMENTPROCESSOR");
                         	sb.append(".");
                         	sb.append(port);
                         	sb.append(".");
                         	sb.append(uniqueIdForPort);
                         	uniqueUrlName = sb.toString();
                         	urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(uniqueUrlName);
                         } // while     	
                     } // if
                     
                    /*
                    * This means we have not found this url type registered before.
                    */
                    if(urlType == null) {

                        // This local is not passed to the registration call below.
                        String category = "web server";

                        com.hp.mx.utilities.DebugOutput.log(IdentificationComponent.identificationDebug, 5, "registering url type "+uniqueUrlName);
                        
                        // A null urlType here means either no registered type matched, or the loop
                        // stopped at an unused numbered name, which is then the name registered.
                        com.hp.mx.core.nodemanager.DeviceUrlType u = com.hp.mx.core.nodemanager.NodeUrlTypeManager.getDefaultManager().registerUrlType(uniqueUrlName,
                            2, 
                            null,
                            null,
                            com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(),
                            null);

                        // set the description / type of url
                        u.setUrlLinkDisplay("en", linkDesc);
                        // From here on urlType is non-null whichever branch ran, unless
                        // registration returned null.
                        urlType = u;
                    }

                    // Remove other management processor urls of this node
                    List durls = com.hp.mx.core.nodemanager.NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());
                    // Every existing management processor URL on this node is removed except the
                    // one whose type name equals urlTypeName, so the node keeps at most that one
                    // plus the URL added below.
                    com.hp.mx.core.nodemanager.DeviceUrl dUrl;
                    for(Iterator iter = durls.iterator(); iter.hasNext(); )
                    {
                        dUrl = (com.hp.mx.core.nodemanager.DeviceUrl) ((Object)iter.next());

                        String curUrlName = dUrl.getUrlType().getUrlName();

                        // The comparison uses urlTypeName, not the possibly numbered
                        // uniqueUrlName, so a URL of a numbered type that was just chosen is
                        // removed as well.
                        if(curUrlName.startsWith("compaq.hmmd.MANAGEMENTPROCESSOR") && !curUrlName.equals(urlTypeName))
                        {
                            try
                            {
                                com.hp.mx.core.nodemanager.NodeUrlManager.getDefaultManager().removeDeviceUrl(device.getDeviceKey(), dUrl.getUrlType());
                            }
                            catch(com.hp.mx.exceptions.MxException ex)
                            {
                                // A failed removal is logged and the loop goes on to the next URL.
                                com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 1, "Error removing mgmt proc url "+ex);
                            }
                        }   
                    }

                    com.hp.mx.core.nodemanager.DeviceUrl ur = null;
                    
                    // For https the protocol is stored in the URL text; for anything else only
                    // ":port/" is stored.
                    if(proto.toLowerCase().startsWith("https")) {
                    	ur = new com.hp.mx.core.nodemanager.DeviceUrl(device.getDeviceKey(), urlType,
                            proto+":"+port+"/");
                    } else {
                    	ur = new com.hp.mx.core.nodemanager.DeviceUrl(device.getDeviceKey(), urlType,
                        ":"+port+"/");
                    }
                    
                    try
                    {
                        // A persistence failure is logged and does not stop identification.
                        com.hp.mx.core.nodemanager.NodeUrlManager.getDefaultManager().addDeviceUrl(ur);
                    }
                    catch(com.hp.mx.core.nodemanager.NodeUrlPersistenceException nupe)
                    {
                        com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 15, "Error adding the url "+nupe);
                    }
                    
                    // The XML query is always sent over plain http to the same port, whatever
                    // proto was used for the page.
                    String urlName = "http://"+host+":"+port+"/xmldata?item=All";
                    // With the simulation debug enabled the ".asp" path is tried first; on no data
                    // the standard path is tried as a fallback below.
                    if(iLoSimulationDebug.getEnabled())  urlName = "http://"+host+":"+port+"/xmldata.asp?item=All";
                    
                    // Now request the xml identification data from the device.
                    setXmlData(sendTheRequest(urlName));
                    
                    // sendTheRequest returns null on any transport or HTTP failure;
                    // setXmlData(null) keeps the previous rootElement.
                    if(xmlData != null) {
                    	// Parsing must come before storing, because storeTheInformation only reads
                    	// the fields filled here.
                    	parseMgmtProcIdentificationDataFromXml(device);
                    	storeTheInformation(device);
                    } else if(iLoSimulationDebug.getEnabled()) {
                    	
                    	urlName = "http://"+host+":"+port+"/xmldata?item=All";
                        setXmlData(sendTheRequest(urlName));
                        
                        if(xmlData != null) {
                    	    parseMgmtProcIdentificationDataFromXml(device);
                    	    storeTheInformation(device);
                        } else {
                        	com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 15, "It is a MGMT PROC but does not support 2nd HTTP identification");
                        }
                     } else {
                    	 com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 15, "It is a MGMT PROC but does not support HTTP identification");
                     }

                    // set the confidence level down if no product name was found
                    int confLevel = 5;
                    // A product name read from the XML raises confidence from 5 to 50.
                    if(productName != null) confLevel = 50;
                    idInfo.addIdStateInfo(productType, null, productName, confLevel);
                    // false tells the caller a management processor was found, so no other
                    // identification is needed.
                    return false;
                } else {
                    com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 15, "Remote Insight is in the page but not in the TITLE tag");
                }
            }

        } else if(index1 != -1) {
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 15, "There is a TITLE tag but no REMOTE INSIGHT");
        } else {          
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 15, "There is no TITLE tag");
        }
        
        // true means the page did not identify a management processor.
        return true;
    }

   
    /**
     * set the properties for the Management Processor.
     *
     * @param device record of the device.
     *
     */
    public void storeTheInformation(com.hp.mx.core.nodemanager.MxNode device)
    {
         // Now puts all the collected information into the device record
        
        if (mgmtProcIdentificationDebug.check(30))
        {
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "******************************************************************");
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "SBSN : "+valueSBSN);
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "PN : "+productName);
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "SN : "+valueSN);
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "FWRI : "+valueFWRI);
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "HWRI : "+valueHWRI);
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "SSO : "+valueSSO);
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "CIMOM : "+valueCIMOM);
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "DU : "+valueDUrl);
            com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "******************************************************************");
        }
        
        // "1" sets CIMOM support, "0" removes the attribute; any other value leaves the device
        // unchanged.
        if(valueCIMOM != null) {
	        if(valueCIMOM.equals("1")) {
	        	device.setClientAttribute("compaq.cimom.supported", "true");
	        } else if(valueCIMOM.equals("0")) {
	        	device.removeSWAttribute("compaq.cimom.supported");
	        }
        }

        if(valueSSO != null) {
        	device.setSsoSupport(valueSSO);
        }
        
        if(valueFWRI != null) {
        	device.setClientAttribute("compaq.device.firmwareRevision",valueFWRI);	
        }

        if(valueHWRI != null) {
            device.setClientAttribute("compaq.device.hardwareRevision", valueHWRI);
        }
        
		
        // The remote console URL is added only when its URL type is already registered; it is
        // never registered here.
        if(valueDUrl != null) {
            com.hp.mx.core.nodemanager.DeviceUrlType durltype = com.hp.mx.core.nodemanager.NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmd.REMOTECONSOLE");
            if(durltype != null) {
            	com.hp.mx.core.nodemanager.DeviceUrl rmc = new com.hp.mx.core.nodemanager.DeviceUrl(device.getDeviceKey(),durltype,valueDUrl);
            	
                try {
                    com.hp.mx.core.nodemanager.NodeUrlManager.getDefaultManager().addDeviceUrl(rmc);
                }
                catch(com.hp.mx.exceptions.MxException ex) {
                    com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 1, "Error adding mgmt proc url "+ex);
                }
            }
        }
        
    }   
    
    /**
     * Parse the management processor data from the parsed xml root element.
     * @param device the device being identified.
     */
    public void parseMgmtProcIdentificationDataFromXml(com.hp.mx.core.nodemanager.MxNode device)
    {
        // rootElement may be null when no XML has parsed yet; the resulting exception is caught
        // and logged below.
        try {

    	        Element mpTag = rootElement.getChild("MP");

    	        if(mpTag != null) {
    	        	// getChildText returns null for a missing child, so absent tags leave the
    	        	// matching field null and it is skipped when storing.
    	        	productName = mpTag.getChildText("PN");
    	        	valueFWRI = mpTag.getChildText("FWRI");
    	        	valueHWRI = mpTag.getChildText("HWRI");
    	        	valueSSO = mpTag.getChildText("SSO");
    	        	valueCIMOM = mpTag.getChildText("CIMOM");
    	        }
    	        
    	        // RC is read independently of MP, so a response with only RC still yields the
    	        // console URL.
    	        Element rcTag = rootElement.getChild("RC");
    	        if(rcTag != null) {
    	        	valueDUrl = rcTag.getChildText("DU");
    	        }

        } catch(Exception ex) {
        	com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 5, "ERROR parsing XML "+ex);
        	mgmtProcIdentificationDebug.exception(ex);
        	com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 10, xmlData);
        }        
    }
    
    /**
     * The incoming xml data is parsed and the root node is set.
     * @param xmlData xml data in string form.
     */
    public void setXmlData(String xmlData) {
    	// The raw string is stored before trimming, so getXmlData returns the untrimmed text.
    	this.xmlData = xmlData;
    	String dataNodeValue = null;
    	String temp = null;
    	try {
    		if(xmlData != null) {
    			xmlData = xmlData.trim();
    			// Text before an XML declaration is dropped; without a declaration the whole
    			// trimmed string is parsed.
    			int pos = xmlData.indexOf("<?xml");
    			if(pos != -1 ) {
    				temp = xmlData.substring(pos);
    			} else {
    				temp = xmlData;
    			}
    			
    			if(temp !=  null)  {
    		        // getBytes uses the platform default charset, though the request asks for
    		        // utf-8.
    		        xmlStream = new ByteArrayInputStream(temp.getBytes());
    		        SAXBuilder saxBuilder = new SAXBuilder();
    		        // Do not resolve external entities or DTDs from the device response
    		        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		        saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    		        // On parse failure rootElement keeps its previous value rather than being
    		        // cleared.
    		        rootElement = saxBuilder.build(xmlStream).getRootElement();
    		     }
    		}
    		
    	} catch(Exception ex) {
        	com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 5, "ERROR parsing XML "+ex);
        	mgmtProcIdentificationDebug.exception(ex);
        	com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 10, temp);
        }
    }
    
  /**
   * XML data contained in string form.
   * @return xml data in string form.
   */
    public String getXmlData() {
    	return xmlData;
    }   
    
    /**
     * Returns the root element of the parser.
     * @return Element root of the parser.
     */
    public Element getXmlRootElement() {
    	return rootElement;
    }
    

    /**
     * Send request method.
     * @param urlName
     * @return bodyAsString if found success else null.
     */
    public String sendTheRequest(String urlName) {
        
          int response = -1;
          
          org.apache.commons.httpclient.HttpClient client = com.hp.mx.httpclient.MxHttpClientManager.getHttpClient();
          org.apache.commons.httpclient.HttpMethod method = null;

          method = new org.apache.commons.httpclient.methods.GetMethod(urlName);
          
          // Redirects are handled below with a single manual follow.
          method.setFollowRedirects(false);
          // Non-strict mode makes the client more lenient with device responses.
          method.setStrictMode(false);
                     
          String responseBody = null;
          Header newHeader;

          try
          {
          	  // The same headers are sent on the first request and on the redirected one.
          	  newHeader = new Header("Compaq-WBEM-Flags","NoCookie");
          	  method.addRequestHeader(newHeader);
          	  
          	  // All the data should be in xml form
          	  newHeader = new Header("accept","application/xml");
          	  method.addRequestHeader(newHeader);
          	  
              newHeader = new Header("Accept-Charset","utf-8");
              method.addRequestHeader(newHeader);
              
              newHeader = new Header("Connection","close");    
      		  method.addRequestHeader(newHeader); 
      		  
              client.executeMethod(method);
              response = method.getStatusCode();
          }
          // If error, no response is available
          catch(org.apache.commons.httpclient.HttpException e)
          {
              com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 6, "Mgmt Proc HTTP identification HTTP exception on "+urlName+" exception "+e);
              method.releaseConnection();
              return null;
          }
          // If error, no response is available
          catch(Exception e)
          {
              com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 6, "Mgmt Proc HTTP identification exception on "+urlName+" exception "+e);
              method.releaseConnection();
              return null;
          }
                     
          // Exactly one redirect is followed; a second redirect status then fails the 200 check
          // below.
          if(response == 301 || response == 302 || response == 303 || response == 307)
          {
              // Get the location header. It contains the redirected location.
              org.apache.commons.httpclient.Header locationHeader = method.getResponseHeader("location");
              if (locationHeader == null)
              {
                  com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 6, "Redirect failed, no location header found.");
                  method.releaseConnection();
                  return null;
              }
              String location = locationHeader.getValue();

              // Redirect with a GET method on the new location.
              method.releaseConnection();
              method = new org.apache.commons.httpclient.methods.GetMethod(location);
              newHeader = new Header("Compaq-WBEM-Flags","NoCookie");
              method.addRequestHeader(newHeader);          
        	  
        	  // All the data should be in xml form
        	  newHeader = new Header("accept","application/xml");
        	  method.addRequestHeader(newHeader);

        	  newHeader = new Header("Accept-Charset","utf-8");
              method.addRequestHeader(newHeader);
              
              newHeader = new Header("Connection","close");    
      		  method.addRequestHeader(newHeader); 
      		  
              try
              {
                  client.executeMethod(method);
              }
              catch(Exception e)
              {
                  com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 6, "Mgmt Proc HTTP identification exception on "+location+" exception "+e);
                  method.releaseConnection();
                  return null;
              }
              response = method.getStatusCode();
          }
          
          // If response is not 200 and normal mode of operation then abort parsing
          if(response != 200 && !iLoSimulationDebug.getEnabled())
          {
              com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 15, "Mgmt Proc not responding / HTTP Error "+response);
              method.releaseConnection();
              return null;
          }               
          
        // Reading the response body can fail, so it is wrapped in a try/catch block.
        try
        {
            // A null body would throw here and end as a null return from the catch.
            StringBuffer strBuf = new StringBuffer(method.getResponseBodyAsString());

            if (mgmtProcIdentificationDebug.check(25))
            {
                com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 30, "GOT REPLY TO HTTP mgmt Proc identification REQUEST "+urlName+" \n"+strBuf.toString());
                com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 25, "Replay Header Details... \n");
            }

            return strBuf.toString();
            
        } catch(Exception ee) {
        	com.hp.mx.utilities.DebugOutput.log(mgmtProcIdentificationDebug, 20, " Error getting data from response "+ee);
        } finally {
          // The finally block releases the connection on both the success and failure paths.
          method.releaseConnection();
        }        
        return null;
     }   
}
