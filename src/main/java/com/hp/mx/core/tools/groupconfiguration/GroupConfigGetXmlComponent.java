/*
 * Fetches configuration settings from management agents on one device over CIM-XML and turns each
 * agent's reply into a display tree. getXmlTree looks up the device and pings it. It then lists
 * agent names from the device's stored URLs, probing for links when none are stored. For each
 * agent whose software attribute marks CIM support, it sends an enumerate-instances request
 * through getHmmoCimXmlConfigData and passes the reply to createTreeFromXml, which builds root,
 * class, class-instance and property nodes with the static helpers getQualifier, getValueString
 * and getKeyValue. One GCTaskModel is shared by all these steps: helpers record an error code in
 * it and return null, and getXmlTree settles the final code.
 */
package com.hp.mx.core.tools.groupconfiguration;

import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.identification.HmmoLinkIdentifier;
import com.hp.mx.core.utilities.cimxml.CimMethEnumInstance;
import com.hp.mx.core.utilities.cimxml.CimMethod;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SteManager;
import com.hp.mx.utilities.DebugOutput;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpsException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GroupConfigGetXmlComponent {

	NetAutomationEventRequest event;

	
	/**
	 * Static, so one value is shared by every instance and thread. When true, requests go over
	 * HTTPS to the device link name through SteManager for the given user, and edit links are
	 * wrapped for single sign-on. When false, plain HTTP goes to the working address through
	 * MxHttpClientManager, and the edit link is left unwrapped.
	 */
	static boolean trySSL = true;
	
	
	/**
	 * getXmlTreeForAllHmmos: Get All HMMO Config data on the device 
	 * @param dvcKey devicekey of the device to get data from
	 * @param thisUser user assumed to be making the request
	 * @param language language for static strings 
	 * @return returns a status object with an error code that contains the XML raw data as well as the root node of a tree model built
	 */
	public GCTaskModel getXmlTreeForAllHmmos(Integer dvcKey, MxUser thisUser, String language) {
		// Uses All mode with a null single name, so every configurable agent on the device is
		// queried.
		return getXmlTree(dvcKey, thisUser, new Integer(GCTaskModel.GET_MODE_ALL),  null, language);
	}

	/**
	 * getXmlTreeForOneHmmo: Get the Config data of a single HMMO on the device 
	 * @param dvcKey devicekey of the device to get data from
	 * @param thisUser user assumed to be making the request
	 * @param singleHmmo name of the HMMO to get
	 * @param language language for static strings 
	 * @return returns a status object with an error code that contains the XML raw data as well as the root node of a tree model built
	 */
	public GCTaskModel getXmlTreeForOneHmmo(Integer dvcKey, MxUser thisUser,Integer mode, String singleHmmo, String language) {
		// The case-insensitive name filter in getXmlTree limits the query to singleHmmo; other
		// agents are skipped before any request is sent.
		return getXmlTree(dvcKey, thisUser, new Integer(GCTaskModel.GET_MODE_SINGLE_HMMO),  singleHmmo,  language);
	}
	
	
	
	/**
	 * getXmlTree: Get All or One HMMO Config data on the device 
	 * @param deviceid devicekey of the device to get data from
	 * @param thisUser user assumed to be making the request
	 * @param mode GCTaskModel.GET_MODE_ALL = get all data, GCTaskModel.GET_MODE_SINGLE_HMMO =get just one HMMO
	 * @param language language for static strings 
	 * @return returns a status object with an error code that contains the XML raw data as well as the root node of a tree model built
	 */
	
	private GCTaskModel getXmlTree(Integer deviceid, MxUser thisUser,Integer mode, String singleHmmo, String language) {
		
		DefaultMutableTreeNode hmmoRoot = new DefaultMutableTreeNode("ROOT");
		boolean isRefreshRequest = false;
		// The model collects both the result and the error code. Helpers write failures into it,
		// and the later checks against NO_ERROR keep an earlier specific code rather than
		// replacing it with a generic one.
		GCTaskModel gcModel = new GCTaskModel();
		
		/* gather tree info */
		gcModel.setLanguage(language);
		gcModel.setSelectedDeviceKey(deviceid);
		
		
		try {
			gcModel.setRequestMode(mode);
			if ((mode.intValue()==GCTaskModel.GET_MODE_SINGLE_HMMO))
				isRefreshRequest = true;
			
			// If the lookup gives null or a deleted device, the call ends with ERR_DEVICE_REMOVED
			// before any network traffic.
			MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(deviceid);
			if (device == null || device.isDeviceDeleted()) {

				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 5, "[GroupConfigGetXmlComponent] Device no longer exists ");
				gcModel.setErrorCode(GCTaskModel.ERR_DEVICE_REMOVED);
				
				return gcModel;
			}
			
			// A failed ping returns at once, so no agent request is tried against a device that
			// did not answer.
			if (!NodePinger.Ping(device) ) {
				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 5,
						"[GroupConfigGetXmlComponent] Did not Query HMMOs on " + device.getDeviceName() + " it was not responding ");
				gcModel.setErrorCode(GCTaskModel.ERR_DEVICE_NOT_RESPONDING);
				return gcModel;
			} 
			
			/* Find and iterate over all HMMOs */
			Vector hmmos = getListOfHmmos(device, gcModel);
			// The list comes back empty only when even link identification found no agent URLs. In
			// that case, unless a code was already recorded, ERR_NO_HMMOS is set.
			if (hmmos.size() == 0 || gcModel.getErrorCode() != GCTaskModel.NO_ERROR) {
				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 5,
						"[GroupConfigGetXmlComponent] Did not Query HMMOs on " + device.getDeviceName() + " it was not responding ");
				if ( gcModel.getErrorCode() == GCTaskModel.NO_ERROR)
					  gcModel.setErrorCode(GCTaskModel.ERR_NO_HMMOS);
				return gcModel;
			} 

			

			
			Enumeration hmmoenum = hmmos.elements();
			
			
			// Both tables are keyed by agent name and filled together, and only when a tree was
			// built, so they always hold the same keys.
			Hashtable srcXml = new Hashtable(10);
			Hashtable hmmoTreeRoots = new Hashtable(10);
		
			
			while (hmmoenum.hasMoreElements()) {
				
				String curHmmo = (String)hmmoenum.nextElement();

				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10,
						"[GroupConfigGetXmlComponent] Query HMMOs named " + curHmmo + " on " + device.getDeviceName() );
				/* see if the HMMO support Config */
				String hmmoIsConfig = device.getSWAttribute("compaq.hmmo." + curHmmo + ".cimom.supported");

				if (hmmoIsConfig != null && hmmoIsConfig.equals("true")) {

					/* if this is just a refresh of one HMMO */
					if (singleHmmo != null && !curHmmo.equalsIgnoreCase(singleHmmo))
						continue;


					// On failure this returns null and records a code on gcModel. The loop still
					// moves on to the next agent, so a later failure's code replaces an earlier
					// one.
					String xmlText = getHmmoCimXmlConfigData(device, gcModel, curHmmo,  language, 
							thisUser,mode);
					
					/* if getXML was successfull register it */
					if ((mode.intValue()==GCTaskModel.GET_MODE_ALL || 
							mode.intValue()==GCTaskModel.GET_MODE_SINGLE_HMMO) && 
							xmlText != null && xmlText.length() > 0)  {
						
						/* Build the tree */
						DefaultMutableTreeNode tn = createTreeFromXml(device, gcModel, xmlText, curHmmo, 
								language, thisUser);
						
						// createTreeFromXml returns null on agent errors or parse failures; in
						// that case neither the XML nor a tree is stored for the agent.
						if (tn != null){
							srcXml.put(curHmmo, xmlText);
							hmmoTreeRoots.put(curHmmo, tn);
						}
					}
				
				} else {
					DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10,
							"[GroupConfigGetXmlComponent] Skip " + curHmmo + " HMMO - not configurable");
				}
			}
			
			
			// An empty table means every agent was skipped or failed. If no helper recorded a
			// reason, the code becomes ERR_NO_CFG_AGENT. For example, two agents whose attribute
			// is "false" leave the table empty with NO_ERROR, which ends as ERR_NO_CFG_AGENT.
			if (srcXml.size() == 0) {
				if ( gcModel.getErrorCode() == GCTaskModel.NO_ERROR) 		  	
					gcModel.setErrorCode(GCTaskModel.ERR_NO_CFG_AGENT);
			} else {
				
				/* refresh passed in model with new data */
				gcModel.setXmlSourceData(srcXml);
				gcModel.setXmlTreeRoots(hmmoTreeRoots);
				// One successful agent resets the code to NO_ERROR. Any error recorded for another
				// agent is dropped, and the partial result is returned as a success.
				gcModel.setErrorCode(GCTaskModel.NO_ERROR);
				gcModel.setRefreshTime(new Date());

				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15,
				"[GroupConfigGetXmlComponent] Succesful Response ready ");			

			}
			 
		} catch (Exception ex) {

			// Any unexpected exception ends here. The code becomes ERR_UNKNOWN only if nothing
			// more specific was set before.
			DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 2,
					"[GroupConfigGetXmlComponent] Error getting data " + ex);

			ex.printStackTrace();

			if ( gcModel.getErrorCode() == GCTaskModel.NO_ERROR) 		  	
				  gcModel.setErrorCode(GCTaskModel.ERR_UNKNOWN);
			return gcModel;
		} finally {
			// Runs on every exit path, early returns included, so the final code is always logged.
			DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10,
			"[GroupConfigGetXmlComponent] Sent GC XML Response err " + gcModel.getErrorCode());			

		}
		
		return	gcModel;

	}
	
	/* find All HMMOs under a device */
	private Vector getListOfHmmos(MxNode device, GCTaskModel gcModel) {
		
		// Agent names come from URL names that start with the agent prefix. substring(12) drops
		// that 12-character prefix, so a URL named with the prefix followed by "nic" gives the
		// name "nic".
		Vector hmmos = new Vector(5);

		List durls = NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());
		Iterator iter = durls.iterator();
		while (iter.hasNext()) {
			DeviceUrl deviceUrl = (DeviceUrl) iter.next();
			String hmmoName = deviceUrl.getUrlName();
			if (hmmoName.startsWith("compaq.hmmo.")) {
				hmmos.addElement(hmmoName.substring(12));
			}
		}

		// Stored URLs are used whenever any of them match; only an empty result leads to the
		// slower link identification.
		if (hmmos.size() > 0)
			return hmmos;

		/*
		 * If the Http Link Prober has not discovered URLs for this device, then
		 * do it
		 */
		HmmoLinkIdentifier hmmoLinkProc = new HmmoLinkIdentifier();
		// The URL list is read again after identifyNode, so any URLs it records are picked up. If
		// the second pass still finds none, the empty Vector is returned and the caller reports
		// ERR_NO_HMMOS.
		hmmoLinkProc.identifyNode(device, null);

		/* Rebuild HTTP Url list */
		durls = NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());
		iter = durls.iterator();
		while (iter.hasNext()) {
			DeviceUrl deviceUrl = (DeviceUrl) iter.next();
			String hmmoName = deviceUrl.getUrlName();
			if (hmmoName.startsWith("compaq.hmmo.")) {
				hmmos.addElement(hmmoName.substring(12));
			}
		}

		return hmmos;
	}
	
	
	/**
	 * Sends one CIM-XML enumerate-instances request for a single agent. Returns the reply body
	 * re-decoded as UTF-8, or null on any failure. Transport exceptions map to specific codes on
	 * gcModel, and a non-200 status sets a code only for 401, 403 and 500.
	 */
	private String getHmmoCimXmlConfigData(MxNode device, GCTaskModel gcModel, 
			
			String hmmoToGet, String language,
			MxUser curUser, int mode) {
		
		String urlName  = null;
		PostMethod reqMethod = null;
		int status = 0;
		InputStream response = null;
		String responseStr = null;

		// Each scheme has its own fixed port. HTTPS targets the device link name and HTTP the
		// working address.
		if (trySSL)
			urlName = "https://" +  device.getDeviceLinkName() + ":2381/cimom";
		else
			urlName = "http://" + device.getWorkingAddress()  + ":2301/cimom";

		if (DebugOutput.debugEnabled)
			DebugOutput.log(GroupConfigComponent.groupConfigurationDebug , 10,
		      "[GroupConfigGetXmlComponent] Getting CIM XML From "      +device.getDeviceName() + " at " + urlName + " HMMO " + hmmoToGet);
		
		
        try {
        	


			reqMethod = (PostMethod)MxHttpClientManager.getMethod( "POST", urlName);
			
			
			CimMethod enumCpqInst = new CimMethEnumInstance();
			
			// Asks for every instance of the Cpq_CfgSetting class, with inherited members and
			// qualifiers included, no property filter and no instance key.
			enumCpqInst.P.TargetName = "Cpq_CfgSetting";
			enumCpqInst.P.DeepInherit = true;	//bool
			enumCpqInst.P.LocalOnly = false;	//bool
			enumCpqInst.P.IncQualifier = true;	//bool
			enumCpqInst.P.IncClassOrigin = false;	//bool
			enumCpqInst.P.PropertList = null;	//String[]
			enumCpqInst.P.InstKey = null;
			enumCpqInst.P.InstKeyValue = null;

			// Each agent has its own namespace built from its lowercased name; for agent "NIC" the
			// namespace ends in "/nic".
			enumCpqInst.P.Namespace = "root/compaq/" + hmmoToGet.toLowerCase();
		

		      reqMethod.setRequestHeader("accept", "application/xml");
		      reqMethod.setRequestHeader("Accept-Charset", "utf-8");
		      reqMethod.setRequestHeader("Accept-Language",language);
		      reqMethod.setRequestHeader("Connection", "close");
		      String []strArray;
		        strArray = new String [] {
		          "application/xml;charset=\"utf-8\""};
		      reqMethod.setRequestHeader("Content-Encoding", strArray[0]);
		      reqMethod.setRequestHeader("Content-Type", "application/xml");
		       
		      /* build the XML */
			enumCpqInst.buildXML();
			
			// buildXML runs first so the request text reflects the parameters set above; the same
			// object also supplies the CIMMethod and CIMObject header values.
			String reqXML = enumCpqInst.getXML();
			
		      reqMethod.setRequestHeader("CIMOperation", "MethodCall");
		      reqMethod.setRequestHeader("CIMMethod", enumCpqInst.getMethod());
		      reqMethod.setRequestHeader("CIMObject", enumCpqInst.getCIMObject());
		      reqMethod.setRequestHeader("CIMProtocolVersion", "1.0");
		       
				// The content length is the byte count of the encoded body, and the body stream
				// wraps exactly those bytes.
				byte[] reqBuf  = reqXML.getBytes();
				ByteArrayInputStream os = new ByteArrayInputStream(reqBuf, 0, reqBuf.length);
				reqMethod.setRequestContentLength(reqBuf.length);
				reqMethod.setRequestBody(os);

				if (GroupConfigComponent.groupConfigurationDebug.check(20))
					;

				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 25,
					        "[GroupConfigGetXmlComponent] XML Enum Instance request String is \n" + reqXML);
				
				// With SSL the call goes through SteManager on behalf of curUser; otherwise it
				// goes through MxHttpClientManager with no user passed.
				if (trySSL)
				     	SteManager.executeMethod(reqMethod,curUser,4);
				else
				    	MxHttpClientManager.executeMethod(reqMethod);
				
				status = reqMethod.getStatusCode();
				
				// The body must be read here, inside the try, because the finally block releases
				// the connection before the status check below.
				responseStr = reqMethod.getResponseBodyAsString();
		        
        } catch (HttpsException e) {
			DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 6,
					"[GroupConfigGetXmlComponent] GroupConfig get cimXML https exception on " + urlName + " exception " + e 
					+ " error code " + e.getErrorCode());

			int myErrorMap = GCTaskModel.ERR_AGENT_NOT_RESPONDING;
			// Codes not listed keep ERR_AGENT_NOT_RESPONDING. For example, code 6 becomes
			// ERR_PEER_NOT_AUTH, while code 3 falls through to that default.
			switch(e.getErrorCode()) {
			
			case 6: 
				myErrorMap = GCTaskModel.ERR_PEER_NOT_AUTH;
				break;
			case 2: 
				myErrorMap = GCTaskModel.ERR_CERT_UNKNOWN;
				break;
			case 7: 
				myErrorMap = GCTaskModel.ERR_SSL_PROTOCOL;
				break;
			
			case 5: 
				myErrorMap = GCTaskModel.ERR_SSL_MISCONFIG;
				break;
				
			}
			gcModel.setErrorCode(myErrorMap);
            return null;
        } catch (HttpException e) {
			DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 6,
					"[GroupConfigGetXmlComponent] GroupConfig get cimXML http exception on " + urlName + " exception " + e);

			gcModel.setErrorCode(GCTaskModel.ERR_AGENT_NOT_RESPONDING);
            return null;
        } catch (Exception e) {
			DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 6,
					"[GroupConfigGetXmlComponent] GroupConfig get cimXML exception on " + urlName + " exception " + e);

			gcModel.setErrorCode(GCTaskModel.ERR_UNKNOWN);
            return null;
        } finally {
    		if (reqMethod != null)
    			reqMethod.releaseConnection();
        }
		
		
        // 403 maps to ERR_UNAUTHORIZED, 401 to ERR_UNAUTHORIZED_INXE and 500 to
        // ERR_AGENT_NOT_RESPONDING. Any other non-200 status, such as 404, returns null and leaves
        // the code as it was. getXmlTree then reports ERR_NO_CFG_AGENT if no agent succeeds and
        // nothing else was recorded.
        if (status != 200) {
        	if (status == 403)
        		gcModel.setErrorCode(GCTaskModel.ERR_UNAUTHORIZED);
        	else if (status == 401)
        		gcModel.setErrorCode(GCTaskModel.ERR_UNAUTHORIZED_INXE);
        	else if (status == 500)
        		gcModel.setErrorCode(GCTaskModel.ERR_AGENT_NOT_RESPONDING) ;
			DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15,
					"[GroupConfigGetXmlComponent] cimXML agent not responding / HTTP Error " + status);	
			return  null;
        }
		
	    try {
			
	    	DebugOutput.log(GroupConfigComponent.groupConfigurationDebug , 30,
			  "[GroupConfigGetXmlComponent] GOT REPLY TO CIM Enum instance REQUEST\n"+ responseStr);
			DebugOutput.log(GroupConfigComponent.groupConfigurationDebug , 25,      
				 "[GroupConfigGetXmlComponent] Enum instance replay Header Details... \n" );            
			if (GroupConfigComponent.groupConfigurationDebug.check(25)){
			}
	 			
	 			String decStr = responseStr;
	 			
	 			/* re-decode the response body as UTF-8 */
		    	try {  
		    		// Turns each char back into one byte through ISO-8859-1 and reads the bytes
		    		// again as UTF-8, which assumes the body was decoded as ISO-8859-1. For
		    		// example, an "é" sent as two UTF-8 bytes arrives as two Latin-1 chars and
		    		// becomes one "é" again. If the conversion throws, decStr keeps the text as
		    		// received.
		    		decStr = new String( decStr.getBytes("8859_1"), "UTF-8"); 
		    	} catch (Exception e){
		    	}
  
	 		 
	 		return decStr;
			
		} catch (Exception ee) {
			DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10,
					"[GroupConfigGetXmlComponent] Error getting data from response " + ee);
	        if (GroupConfigComponent.groupConfigurationDebug.check(11))  {
	        	ee.printStackTrace();
	        }
	        return null;
	        
		}
		
	}
		
	
	/** 
	 * Create a tree model for one HMMO from the passed XML - builds the HMMO root node, then
	 *    adds class, class instance and property nodes below it.
	 */
	 
	public static GroupConfigTreeNode createTreeFromXml(MxNode device, GCTaskModel gcModel,  String xmlText, String hmmoName, 
			String language, MxUser curUser) {
		
		
		// Returns null, with an error code on gcModel, when CIMVERSION does not end in 2.0, when
		// an ERROR element carries a code or description, or when setup or parsing fails.
		// Otherwise it returns the root, even if pruning removed every class. The language string
		// is used only as a language code for the Locale.
		Locale locale = new Locale(language);
		
		DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 
				15, "[GroupConfigGetXmlComponent] Going to parse data for hmmo " + hmmoName);		


		
		/* build root hmmo package name */
		
		DeviceUrlType dut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo." +
	    		 hmmoName);
		GroupConfigTreeData rootData;
	    
	    // Without a registered URL type, the raw agent name becomes the root label. Either way the
	    // alias holds the raw agent name.
	    if (dut != null) {
	    	rootData = new GroupConfigTreeData(dut.getUrlDescription(language));
	    } else {
	    	rootData = new GroupConfigTreeData(hmmoName);
	    	DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 
					6, "[GroupConfigGetXmlComponent] Did not find dev url type...");		
	    }
	    rootData.setHmmoAlias(hmmoName);

	    String editUrl = "";
	    if (trySSL)
	    	editUrl = "https://" +  device.getDeviceLinkName() + ":2381/" + hmmoName + "/configui";
		else
	    	editUrl = "http://" + device.getWorkingAddress()  + ":2301/" + hmmoName + "/configui";
	    
	    
	    
	    // The node is read again inside a transaction for curUser before the single sign-on link
	    // is built. If that lookup throws, the error is logged and theNode stays null, but
	    // createCmsPageSsoUrl is still called with it.
	    if (trySSL && curUser != null) {
	    	
	    	MxNode theNode = null;
			MxCoreTransaction transaction = new MxCoreTransaction(curUser.getObjectID());
			try {
				theNode = MxNodeController.getDefaultController().
					getNodeByKey(transaction, device.getDeviceKey(), false);
			} catch (Exception ex) {
				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 
						2, "[GroupConfigGetXmlComponent] Error getting MxNode: " + ex );
				ex.printStackTrace();
			}

			String ssoUrl = SsoManager.createCmsPageSsoUrl(editUrl, theNode);
			DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 
					6, "[GroupConfigGetXmlComponent] Created SSO link of " + ssoUrl);		

	    	rootData.setEditUrl(ssoUrl);
	    } else
	    	rootData.setEditUrl(editUrl);

	    
	    // Every data object in this tree gets setHmmoTreeTagText with the same locale after its
	    // fields are set.
	    rootData.setHmmoTreeTagText(locale);
		GroupConfigTreeNode hmmoRoot = new GroupConfigTreeNode(rootData);
	    
	    
		    
		    
			try {
				 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
				 /* the XML comes from the remote agent - do not resolve external entities */
				 dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				 dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				 dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				 dbf.setExpandEntityReferences(false);
			     DocumentBuilder db  = dbf.newDocumentBuilder();  

			     
				 // The string is handed to the parser as UTF-8 bytes, matching the decoding done
				 // in getHmmoCimXmlConfigData.
				 ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlText.getBytes("UTF-8"));
			     Document doc = db.parse(xmlStream);  
			     
			     Element elem = doc.getDocumentElement();  
			     String cimVer = elem.getAttribute("CIMVERSION");  
			     // DOM getAttribute returns an empty string, not null, for a missing attribute, so
			     // a missing CIMVERSION fails endsWith and takes this branch. "2.0" passes and
			     // "1.0" does not.
			     if (cimVer == null || !cimVer.endsWith("2.0")) {
						gcModel.setErrorCode(GCTaskModel.ERR_UNKNOWN);
			     		DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 3,
			     				"[GroupConfigGetXmlComponent] Did not get top level CIMVERSION of 2.0, got  " + cimVer);
			     	DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 20,
		     				"[GroupConfigGetXmlComponent] Response text is: " 
		     				+ xmlText);
			     		return null;
			     }
			     
			     DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 20,
			     		"[GroupConfigGetXmlComponent] *Response text is: " 
			     				+ xmlText);
			     
			     
			     // The search covers the whole document, so ERROR elements at any depth count. The
			     // first one with a non-empty description (kept through setAddErrorStr), or
			     // failing that a non-empty code, stops the tree; one with neither is passed over.
			     NodeList errorNodeList = elem.getElementsByTagName("ERROR");  		     
			     if (errorNodeList.getLength() != 0) {
			    	 
			    	 	for (int errorPos = 0; errorPos < errorNodeList.getLength(); errorPos++) {
					   		Element curError = (Element) errorNodeList.item(errorPos);
					   		String errorCode = curError.getAttribute("CODE");
					   		String errorDesc = curError.getAttribute("DESCRIPTION");
					   		DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10,
						     		"[GroupConfigGetXmlComponent] Got error code of " + errorCode + " and description of " + errorDesc);
					   		
					   		if (errorDesc != null && errorDesc.length() > 0 ) {
					   			gcModel.setErrorCode(GCTaskModel.ERR_ENUM_INST);
					   			gcModel.setAddErrorStr(errorDesc);
					   			return null;
					   		}
					   		else if (errorCode != null && errorCode.length() > 0 ) {
					   			gcModel.setErrorCode(GCTaskModel.ERR_ENUM_INST);
					   			return null;
					   		}
			    	 	}
			     }
			   
			     // Each VALUE.NAMEDINSTANCE must hold exactly one INSTANCENAME and one INSTANCE,
			     // counted at any depth. Any other count is logged and that entry is skipped
			     // without setting an error code.
			     NodeList valueNamedInstancesNodeList = elem.getElementsByTagName("VALUE.NAMEDINSTANCE");  	
			     for (int  namedInstances = 0; namedInstances < valueNamedInstancesNodeList.getLength(); namedInstances++) {
			    	 			Element curNamedInstance = (Element) valueNamedInstancesNodeList.item(namedInstances);
			    	 			NodeList classInstancesNamesNodeList = curNamedInstance.getElementsByTagName("INSTANCENAME"); 
							    NodeList classInstancesNodeList = curNamedInstance.getElementsByTagName("INSTANCE");
							    
							    if (classInstancesNamesNodeList.getLength() == 1 && classInstancesNodeList.getLength() == 1) {
							    	
							    	DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 20,
											"[GroupConfigGetXmlComponent] Got class nodes for instance " + classInstancesNamesNodeList.getLength());
							    	
							    	/* build class from first one */
							    	/* the instancename should be the same */
							        Element tmpElement = (Element) classInstancesNodeList.item(0);
							        String className  = tmpElement.getAttribute("CLASSNAME");
							        
							        String classDisp = getQualifier(  tmpElement,"DISPLAYNAME");

							        String classDesc = getQualifier(tmpElement, "DESCRIPTION");
								        
								    
								    /* check if exists as this is multi instance */
							        GroupConfigTreeNode classNode = null;
								    // Several instances of one class share one class node, matched
								    // by class name and display name; the first instance creates
								    // it.
								    classNode = hmmoRoot.findClassNodeByName(className, classDisp);
								    if (classNode == null) {
								    	GroupConfigTreeData classData = new GroupConfigTreeData(className, classDisp);
								    	classData.setHmmoAlias(hmmoName);		
								    	classData.setConfigDesc(classDesc);
								    	classData.setHmmoTreeTagText(locale);

								        classNode = new GroupConfigTreeNode(classData);
								        hmmoRoot.add(classNode);
								    }
								    
								    /* build instance information */
									    tmpElement = (Element) classInstancesNamesNodeList.item(0);
								        // The key value is the trimmed text of the first KEYVALUE,
								        // and the key name is the NAME of the first KEYBINDING.
								        // Only that first key is stored on the instance and
								        // property nodes.
								        String instanceKeyString = getKeyValue(tmpElement);	
								        
								        NodeList keys = tmpElement.getElementsByTagName("KEYBINDING");
								        String instanceKeyName = null;
								        if (keys.getLength() > 0) {
								        	tmpElement = (Element) keys.item(0);
								        	instanceKeyName = tmpElement.getAttribute("NAME");
								        }
								        
								    	GroupConfigTreeData classInstanceData = new GroupConfigTreeData(className, classDisp);
								    	classInstanceData.setHmmoAlias(hmmoName);		
									    	classInstanceData.setConfigDesc(classDesc);
									    	classInstanceData.setNodeType(GroupConfigTreeData.CLASS_INSTANCE_NODE);
								    	if(instanceKeyName != null)
								    		classInstanceData.setKeyName(instanceKeyName);
								        classInstanceData.setKeyInstance(instanceKeyString);
								        classInstanceData.setHmmoTreeTagText(locale);
									    
	
									    GroupConfigTreeNode classInstanceNode = new  GroupConfigTreeNode(classInstanceData);
									    
	
								        /* We will add the instance node to the parent only if it has properties */
								        /* build property information */
	
								    	tmpElement = (Element) classInstancesNodeList.item(0);
								    	NodeList propertyNodeList = tmpElement.getElementsByTagName("PROPERTY"); 	
								    	
								    	// The instance node is attached only if its INSTANCE holds
								    	// at least one PROPERTY. Properties skipped below as
								    	// CPQUNIQUE still count here, so an attached instance can
								    	// end up with no property children.
								    	if (propertyNodeList.getLength() != 0) 
								    		classNode.add(classInstanceNode);
								    	
									    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 20,
									    		"[GroupConfigGetXmlComponent] Got property nodes " + propertyNodeList.getLength());	
									    for (int  propPos = 0; propPos < propertyNodeList.getLength(); propPos++) {
										    tmpElement = (Element) propertyNodeList.item(propPos);
									        String propName  = tmpElement.getAttribute("NAME");
									        String propType  = tmpElement.getAttribute("TYPE");
									        // getQualifier returns non-null for any CPQUNIQUE
									        // qualifier present, even one with an empty VALUE, so
									        // such properties are never added to the tree.
									        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 20, "    Class: " + className + ", Property pos: " + propPos + ", name: "
									        		+ propName+ ", type: " + propType);
									        /* If this property is owned by the instance continue - we dont show it */
									        if (getQualifier(  tmpElement,"CPQUNIQUE") != null){ 
									        	DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15,
									        			"[GroupConfigGetXmlComponent] Skipped Property, its unique  name " + propName);
									        	continue;
									        } else {
									        	String propDesc = getQualifier(tmpElement,"DESCRIPTION");
									        	String propDisp = getQualifier(tmpElement,"DISPLAYNAME");
									        	String propVal = getValueString(tmpElement);
									        	// A property with no VALUE gets an empty string, so
									        	// the length test below works and no property node
									        	// holds a null value.
									        	if (propVal == null)
									        		propVal = "";
									        	
									        	//get the display property value - if null and no value, build a[not set]
									        	String propDispVal = getQualifier(tmpElement,"DISPLAYPROPERTYVALUE");
									        	
									        	/* pick not set */
										         if ((propDispVal == null  || propDispVal.length() == 0) && propVal.length() == 0) {
										        	// The fallback applies only when both the
										        	// DISPLAYPROPERTYVALUE qualifier and the value are
										        	// empty. The literal "[not set]" is then replaced by
										        	// the bundle's localized text in brackets, or kept
										        	// if the bundle or its key is missing.
										        	propDispVal = "[not set]";
										        	
										        	ResourceBundle rb = null;
													try {
														rb = ResourceBundle.getBundle("com.hp.mx.portal.res.ReplicateAgentSettings",
																locale);
														
														propDispVal  = "[" + rb.getString("tree.value.notset") + "]";
	
														
													} catch (MissingResourceException mre) {}
										         }
									        	
									        	
										        if (propDisp == null) {
										        	 System.out.println("WARNING: NO Display name for property: "  + propName);
										        } 
									        	
											    // Each property node carries the class name, the
											    // instance key name and value, the raw value and the
											    // display value, so it identifies both its setting
											    // and its CIM instance.
											    GroupConfigTreeData propData = new GroupConfigTreeData( className, propName, propVal, propDisp);
											    propData.setHmmoAlias(hmmoName);
											    propData.setConfigDesc(propDesc);
											    if(instanceKeyName != null)
												    propData.setKeyName(instanceKeyName);
											    propData.setKeyInstance(instanceKeyString);
											    propData.setAlternateValue(propDispVal);
											    propData.setPropertyType(propType);
											    
										    	DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 20,
									    			"    propData.getgetSettingId="+propData.getSettingId());
											    
											    propData.setHmmoTreeTagText(locale);
											    
											    GroupConfigTreeNode propNode = new  GroupConfigTreeNode(propData);
											    
											    classInstanceNode.add(propNode);
									        }
									    
							    }
							} else {
								DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 6,
										"[GroupConfigGetXmlComponent] Parse error, did not get correct instancename/instance nodes " + classInstancesNamesNodeList.getLength()
										+ " " +classInstancesNodeList.getLength() );

							}
			     }
			     
			     /* remove class nodes without instances - walk backwards so removal does not skip nodes */
				for (int chpos = hmmoRoot.getChildCount() - 1; chpos >= 0; chpos--) {
					// A class node has no children only when none of its instances held a
					// PROPERTY, because instances are attached only in that case.
					DefaultMutableTreeNode childNode = 
							(DefaultMutableTreeNode)hmmoRoot.getChildAt(chpos);
					
					
			        if (childNode.getChildCount() == 0) {
			            hmmoRoot.remove(childNode);
			        }
			   }
			     
			     


			} catch (DOMException ex) {
				// Both catch blocks set ERR_UNKNOWN and discard any partly built tree by returning
				// null.
				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 5,
						"[GroupConfigGetXmlComponent] ERROR parsing XML " + ex);
				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10,
						xmlText);

				gcModel.setErrorCode(GCTaskModel.ERR_UNKNOWN);
				hmmoRoot = null;
			} catch (Exception ex) {
				// Parser setup failures, parse errors and runtime errors during tree building all
				// end here.
				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 5,
						"[GroupConfigGetXmlComponent] ERROR parsing XML " + ex);
				

		        if (GroupConfigComponent.groupConfigurationDebug.check(10))  {
		        	ex.printStackTrace();
		        }

				DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10,
						xmlText);

				gcModel.setErrorCode(GCTaskModel.ERR_UNKNOWN);
				hmmoRoot = null;
			} 
			

		
		return hmmoRoot;
	}

	/* extract key value string - from the KEYVALUE element within an instance name */
	public static String getKeyValue(Element curElement) {

		String keyValString = null;;

		NodeList keyValue = curElement.getElementsByTagName("KEYVALUE");  
		
	    // The search covers all descendants. It returns null when there is no KEYVALUE, and
	    // otherwise the trimmed text of the first one's first child.
	    if (keyValue != null && keyValue.getLength() > 0) {
	    	
	    	Node valNode = keyValue.item(0).getFirstChild();
	    	keyValString = valNode.getNodeValue().trim();
	    }
	    
		return keyValString;
	}

	/* extract qualifier string - from qualfiler element within property */
	public static String getQualifier(Element curElement, String desiredQualifier) {

		String qualString = null;

		// Qualifier names match ignoring case, and the first match wins. The search covers all
		// descendants, so qualifiers of nested elements are included. Returns null when none
		// matches, and "" when the match has an empty VALUE.
		NodeList qualifiers = curElement.getElementsByTagName("QUALIFIER");
		for (int qpos = 0; qpos < qualifiers.getLength(); qpos++) {
			
			Element tmpqElement = (Element) qualifiers.item(qpos);
			String qualId = tmpqElement.getAttribute("NAME");
			
			if (qualId != null && qualId.equalsIgnoreCase(desiredQualifier)) { 
				qualString = getValueString(tmpqElement);
				break;

			} 
		}
		
		return qualString;
	}
	
	/* extract value string - from element within instance within property */
	public static String getValueString(Element curElement) {

		String valueString = null;;

		// Unlike the other helpers, only direct children are examined, and the first VALUE
		// element, matched ignoring case, is used. An empty VALUE gives "" while a missing VALUE
		// gives null, so callers can tell an empty value from an absent one.
		NodeList children = curElement.getChildNodes();
		
	    if (children != null) 
	    	for (int qpos = 0; qpos < children.getLength(); qpos++) {
				Node tmpvNode = children.item(qpos);
				if (tmpvNode instanceof Element) {
					Element tmpvElement = (Element) tmpvNode;
					if (tmpvElement.getTagName().equalsIgnoreCase("VALUE")) {
				    	// Only the first child is read as the text; trimmed, it becomes the
				    	// result.
				    	Node valNode = tmpvElement.getFirstChild();
				    	if (valNode != null && valNode.getNodeValue() != null) {
				    		valueString = valNode.getNodeValue().trim();
						    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 25,	
						    		"[GroupConfigGetXmlComponent] VALUE " + valueString + " from " + valNode + " type " + valNode.getNodeType());
				    	} else  {
				    		valueString = "";
						    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 25,	
						    		"[GroupConfigGetXmlComponent] VALUE  is null ");
				    	}
				    	break;
					}
				}
		    }
	    
	    if (valueString == null) {
		    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10,	
		    		"[GroupConfigGetXmlComponent] No value found under " + curElement);
	    }
	    
		return valueString;
	}

	public void destroy() {
		
	}	

}
