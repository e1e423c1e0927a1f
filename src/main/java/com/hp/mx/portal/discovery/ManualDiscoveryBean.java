package com.hp.mx.portal.discovery;

import com.hp.mx.cli.utilities.MxIdentifyUtility;
import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.enum_.MxDisplayableEnum;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspWriter;

public class ManualDiscoveryBean extends MxBean {
    
    
    /** The debug subsystem for this class */
    private static final DebugSubsystem myDebug =
	DebugOutput.getDebugSubsystem( "ManualDiscoveryBean",
				       "Debug setting for the ManaulDiscovery Bean");
    
    /** System Name or IP address, "name" or "ip" */
    private String ipOrName = "name";
    
    // System properties
    /** System Name */
    private String sysName = "";
    /** IP Address */
    private String sysIp = "";
    /** Product Type */
    private String productType;
    /** Product SubType */
    private String productSubType;
    /** Product Model */
    private String productModel;
    /** WBEM User */
    private String wbemUserDefaultOrCustom;
    private String wbemUser;
    /** WBEM Password */
    private String wbemPwdDefaultOrCustom;
    private String wbemPassword;
    private String wbemPasswordVerify;
    /** SNMP Timeout */
    private String snmpTimeoutDefaultOrCustom;
    private String snmpTimeout;
    /** SNMP Retries */
    private String snmpRetriesDefaultOrCustom;
    private String snmpRetries;
    /** SNMP Read Community String */
    private String snmpReadStringDefaultOrCustom;
    private String snmpReadCommunityString;
    /** SNMP Write Community String */
    private String snmpWriteStringDefaultOrCustom;
    private String snmpWriteCommunityString;
    
    /** Verbose */
    private String verbose;
    
    /**
     * ManualDiscoveryBean default constructor
     */
    public ManualDiscoveryBean() {
	// The mapper result is discarded here. Only the call itself happens at construction time.
	NodeTypeMapper.getDefaultMapper();
	// The constructor's starting values preselect an option in displaySystemTypeTags and
	// displaySystemSubTypeTags.
	productType = "Unmanaged";
	NodeSubTypeMapper.getDefaultMapper(); 
	productSubType = "None";
	productModel = "";
	// Every "DefaultOrCustom" flag starts as "default", so none of the custom values are validated
	// or applied until a form sets the flag to "custom".
	wbemUserDefaultOrCustom = "default";
	wbemUser = "";
	wbemPwdDefaultOrCustom =  "default";
	wbemPassword = "";
	wbemPasswordVerify = "";
	snmpTimeoutDefaultOrCustom = "default";
	snmpTimeout = "";
	snmpRetriesDefaultOrCustom = "default";
	snmpRetries = "";
	snmpReadStringDefaultOrCustom = "default";
	snmpReadCommunityString = "";
	snmpWriteStringDefaultOrCustom = "default";
	snmpWriteCommunityString = "";
	
	// Kept as a string, like the other form-bound properties.
	verbose = "false";
    }
    
    
    /**
     * @return System Name or IP address
     */
    public String getIpOrName() {
	return ipOrName;
    }
    
    /**
     * @param ipOrName System Name or IP Address
     */
    public void setIpOrName(String ipOrName) {
	this.ipOrName = ipOrName;
    }
    
    
    /** 
     * @return System Name
     */
    public String getSysName() {
	return htmlSafe(sysName);
    }
    
    /**
     * @param sysName System Name
     */
    public void setSysName(String sysName) {
	// Trims before storing, so whitespace-only input becomes "" and fails the empty check in
	// validateSystemName. Throws NullPointerException on null.
	this.sysName = sysName.trim();
    }
    
    /**
     * @return IP Address
     */
    public String getSysIp() {
	return htmlSafe(sysIp);
    }
    
    /**
     * @param sysIp System IP Address
     */
    public void setSysIp(String sysIp) {
	// Trims before storing, so whitespace-only input becomes "" and is rejected in
	// validateIpAddress. Throws NullPointerException on null.
	this.sysIp = sysIp.trim();
    }
    
    /**
     * @return Product Type
     */
    public String getProductType() {
	return htmlSafe(productType);
    }
    
    /**
     * @param productType Product Type
     */
    public void setProductType(String productType) {
	this.productType = productType.trim();
    }
    
    /**
     * @return Product SubType
     */
    public String getProductSubType() {
	return htmlSafe(productSubType);
    }
    
    /**
     * @param subType Product SubType
     */
    public void setProductSubType(String subType) {
	this.productSubType = subType.trim();
    }
    
    /**
     * @return Product Model
     */
    public String getProductModel() {
	return htmlSafe(productModel);
    }
    
    /**
     * @param theString Product Model
     */
    public void setProductModel(String theString) {
	String decodeStr = null;
	try {
	    if (theString.trim() != null)
		decodeStr = new String(theString.trim().getBytes("8859_1"), "UTF-8");
	} catch (Exception e) {
	    decodeStr = theString.trim();
	}
	productModel = decodeStr;
    }
    
    /**
     * @return flag indicating wbem defaults or custom
     */
    public String getWbemUserDefaultOrCustom() {
	return wbemUserDefaultOrCustom;
    }
    
    /**
     * @param wbemUserDef wbem defaults or custom
     */
    public void setWbemUserDefaultOrCustom(String wbemUserDef) {
	wbemUserDefaultOrCustom = wbemUserDef;
    }
    
    /**
     * @return WBEM User
     */
    public String getWbemUser() {
	return wbemUser;
    }
    
    /**
     * @param theUser WBEM User
     */
    public void setWbemUser(String theUser) {
	String decodeStr = null;
	try {
	    if (theUser != null)
		decodeStr = new String(theUser.getBytes("8859_1"), "UTF-8");
	} catch (Exception e) {
	    decodeStr = theUser;
	}
	wbemUser = decodeStr;
    }
    
    /**
     * @return flag indicating wbem password defaults or custom
     */
    public String getWbemPwdDefaultOrCustom() {
	return wbemPwdDefaultOrCustom;
    }
    
    /**
     * @param wbemPwdDef wbem password defaults or custom
     */
    public void setWbemPwdDefaultOrCustom(String wbemPwdDef) {
	wbemPwdDefaultOrCustom = wbemPwdDef;
    }
    
    /**
     * @return WBEM Password
     */
    public String getWbemPassword() {
	return htmlSafe(wbemPassword);
    }
    
    /**
     * @param thePwd WBEM Password
     */
    public void setWbemPassword(String thePwd) {
	String decodeStr = null;
	try {
	    if (thePwd != null)
		decodeStr = new String(thePwd.getBytes("8859_1"), "UTF-8");
	} catch (Exception e) {
	    decodeStr = thePwd;
	}
	wbemPassword = decodeStr;
    }
    
    /**
     * @return WBEM Password Verification
     */
    public String getWbemPasswordVerify() {
	return htmlSafe(wbemPasswordVerify);
    }
    
    /**
     * @param thePwdVrfy WBEM Password Verification
     */
    public void setWbemPasswordVerify(String thePwdVrfy) {
	String decodeStr = null;
	try {
	    if (thePwdVrfy != null)
		decodeStr = new String(thePwdVrfy.getBytes("8859_1"), "UTF-8");
	} catch (Exception e) {
	    decodeStr = thePwdVrfy;
	}
	wbemPasswordVerify = decodeStr;
    }
    
    /**
     * @return flag indicating SNMP Timeout defaults or custom
     */
    public String getSnmpTimeoutDefaultOrCustom() {
	return htmlSafe(snmpTimeoutDefaultOrCustom);
    }
    
    /**
     * @param defOrCustom SNMP Timeout defaults or custom
     */
    public void setSnmpTimeoutDefaultOrCustom(String defOrCustom) {
	snmpTimeoutDefaultOrCustom = defOrCustom;
    }
    
    /**
     * @return SNMP Timeout
     */
    public String getSnmpTimeout() {
	return htmlSafe(snmpTimeout);
    }
    
    /**
     * @param theTimeout SNMP Timeout
     */
    public void setSnmpTimeout(String theTimeout) {
	String decodeStr = null;
	try {
	    // Re-decoded as UTF-8 only. Numeric parsing happens later in validateSnmpTimeout and
	    // addSystem.
	    if (theTimeout != null)
		decodeStr = new String(theTimeout.getBytes("8859_1"), "UTF-8");
	} catch (Exception e) {
	    decodeStr = theTimeout;
	}
	snmpTimeout = decodeStr;
    }
    
    /**
     * @return flag indicating SNMP Retries defaults or custom
     */
    public String getSnmpRetriesDefaultOrCustom() {
	return htmlSafe(snmpRetriesDefaultOrCustom);
    }
    
    /**
     * @param defOrCustom SNMP Retries defaults or custom
     */
    public void setSnmpRetriesDefaultOrCustom(String defOrCustom) {
	snmpRetriesDefaultOrCustom = defOrCustom;
    }
    
    /**
     * @return SNMP Retries
     */
    public String getSnmpRetries() {
	return htmlSafe(snmpRetries);
    }
    
    /**
     * @param theRetries SNMP Retries
     */
    public void setSnmpRetries(String theRetries) {
	String decodeStr = null;
	try {
	    // Re-decoded as UTF-8 only. Numeric parsing happens later in validateSnmpRetries and
	    // addSystem.
	    if (theRetries != null)
		decodeStr = new String(theRetries.getBytes("8859_1"), "UTF-8");
	} catch (Exception e) {
	    decodeStr = theRetries;
	}
	snmpRetries = decodeStr;    
    }
    
    /**
     * @return flag indicating snmp read community string defaults or custom
     */
    public String getSnmpReadStringDefaultOrCustom() {
	return snmpReadStringDefaultOrCustom;
    }
    
    /**
     * @param snmpReadStringDef snmp read community string defaults or custom
     */
    public void setSnmpReadStringDefaultOrCustom(String snmpReadStringDef) {
	snmpReadStringDefaultOrCustom = snmpReadStringDef;
    }
    
    /**
     * @return SNMP Read Community String
     */
    public String getSnmpReadCommunityString() {
	return htmlSafe(snmpReadCommunityString);
    }
    
    /**
     * @param theCommunity SNMP Read Community String
     */
    public void setSnmpReadCommunityString(String theCommunity) {
	String decodeStr = null;
	try {
	    // Re-decodes Latin-1 bytes as UTF-8 without trimming. A null argument stores null.
	    if (theCommunity != null)
		decodeStr = new String(theCommunity.getBytes("8859_1"), "UTF-8");
	} catch (Exception e) {
	    decodeStr = theCommunity;
	}
	snmpReadCommunityString = decodeStr;
    }
    
    /**
     * @return flag indicating snmp write community string defaults or custom
     */
    public String getSnmpWriteStringDefaultOrCustom() {
	return snmpWriteStringDefaultOrCustom;
    }
    
    /**
     * @param snmpWriteStringDef snmp write community string defaults or custom
     */
    public void setSnmpWriteStringDefaultOrCustom(String snmpWriteStringDef) {
	snmpWriteStringDefaultOrCustom = snmpWriteStringDef;
    }
    
    
    /**
     * @return SNMP Write Community String
     */
    public String getSnmpWriteCommunityString() {
	return htmlSafe(snmpWriteCommunityString);
    }
    
    /**
     * @param theCommunity SNMP Write Community String
     */
    public void setSnmpWriteCommunityString(String theCommunity) {
	String decodeStr = null;
	try {
	    // Re-decodes Latin-1 bytes as UTF-8 without trimming. A null argument stores null.
	    if (theCommunity != null)
		decodeStr = new String(theCommunity.getBytes("8859_1"), "UTF-8");
	} catch (Exception e) {
	    decodeStr=theCommunity;
	}
	snmpWriteCommunityString = decodeStr;
    }
    
    /**
     * @return verbose property
     */
    public String getVerbose() {
	return verbose;
    }
    
    /**
     * @param verbose verbose property
     */
    public void setVerbose(String verbose) {
	this.verbose = verbose;
    }
    
    /**
     * Class initializer.
     */
    public void initialize(MxLoginBean loginBean ) {
	final String METHOD_NAME = "initialize()";	
	myDebug.enter(METHOD_NAME);  
	// Call the parent initializer with the bean type and login bean reference
	initialize( loginBean, "ManualDiscovery" );
	myDebug.exit(METHOD_NAME);
    }
    
    
    /**
     * Executes a command in the CMS to add a system.
     * Returns true for success, false for failure.
     *
     * @return boolean
     */
    public boolean addSystem() {
	boolean retVal = true;
	
	// Ensure that no error messages are in the list from a possible 
	// previous action or page
	clearAllErrorMessages();
	// First, be sure we have data to work with.
	retVal = validateSystemProps();
	
	if (retVal) {
	    // We are likely okay.  
	    try {
		// Set up a new MxNode
		MxNode theNewNode = new MxNode();
		
		// When a name is present it wins, even if the form chose "ip". The IP branch is used only
		// when the name is empty.
		if ((sysName != null) && (sysName.length() > 0)) {
		    // We should have a name
		    theNewNode.setHostName(sysName);
		    // MxNodeName may throw MxInvalidNodeNameException. That is not caught by the inner
		    // handler, so it ends up in the generic Exception handler below.
		    theNewNode.setName(new MxNodeName(sysName));
		    // The name's address, as mxnode -a resolves it; a name that does not resolve ends in
		    // the generic handler below.
		    MxIdentifyUtility.normalize(theNewNode);
		} else if ((sysIp != null) && (sysIp.length() > 0)) {
		    // If no hostname, use the IP as the name.
		    theNewNode.setName(new MxNodeName(sysIp));
		    
		    // Add the IP address
		    theNewNode.addIPAddress(sysIp);
		    
		    // Set the primary IP address so the IP address is used
		    // and not a Name look-up.
		    theNewNode.setPrimaryIPAddress(sysIp);
		} else {
		    // We don't have a name or an IP address.  Badd bad.
		    retVal = false;
		    addErrorMessage(getResourceString("mdAdd.error.noNameorIp"));
		    myDebug.log(5, 
				"[ManualDiscoveryBean] ERROR! " +
				getResourceString("mdAdd.error.noNameorIp"));
		    // Returns right away, so no discovery call is made without a name or an IP address.
		    return retVal;
		}
		
		// Set the system type if available
		if ((productType != null) && (productType.length() > 0)) {
		    theNewNode.setDeviceType(productType);
		}		    
		
		// Set the system subType if available
		if ((productSubType != null) && (productSubType.length() > 0)) {
		    theNewNode.setDeviceSubType(productSubType);
		}		    	
		
		// Set the model
		if ((productModel != null) && (productModel.length() > 0)) {
		    theNewNode.setModel(productModel);
		}
		
		if (wbemUserDefaultOrCustom.equalsIgnoreCase("custom")) {
		    MxNodeSecurityHandler.setWbemUserName(theNewNode, wbemUser); 
		    // The user and password branches clear the same pair of mask bits. Either custom
		    // choice alone clears both.
		    theNewNode.setDefaultsMask(false, 128);
		    theNewNode.setDefaultsMask(false, 64);
		}
		
		if (wbemPwdDefaultOrCustom.equalsIgnoreCase("custom")) {
		    MxNodeSecurityHandler.setWbemPassword(theNewNode, wbemPassword);
		    theNewNode.setDefaultsMask(false, 128);
		    theNewNode.setDefaultsMask(false, 64);
		}
		
		if (snmpTimeoutDefaultOrCustom.equalsIgnoreCase("custom")) {
		    // parseInt here relies on validateSnmpTimeout having accepted the same string. Any
		    // NumberFormatException is caught by the outer generic handler.
		    theNewNode.setSnmpTimeOut(Integer.parseInt(snmpTimeout));
		    // The timeout and retry branches share this pair of mask bits.
		    theNewNode.setDefaultsMask(false, 32);
		    theNewNode.setDefaultsMask(false, 16);
		}
		
		if (snmpRetriesDefaultOrCustom.equalsIgnoreCase("custom")) {
		    // parseInt here relies on validateSnmpRetries having passed first.
		    theNewNode.setSnmpRetry(Integer.parseInt(snmpRetries));
		    theNewNode.setDefaultsMask(false, 32);
		    theNewNode.setDefaultsMask(false, 16);
		}
		
		if (snmpReadStringDefaultOrCustom.equalsIgnoreCase("custom")) {
		    MxNodeSecurityHandler.setSnmpMonitorCommunityString(theNewNode, 
									snmpReadCommunityString);
		    // The read and write community string branches share this pair of mask bits.
		    theNewNode.setDefaultsMask(false, 1);
		    theNewNode.setDefaultsMask(false, 2);
		}
		
		if (snmpWriteStringDefaultOrCustom.equalsIgnoreCase("custom")) {
		    MxNodeSecurityHandler.setSnmpControlCommunityString(theNewNode, 
									snmpWriteCommunityString);
		    theNewNode.setDefaultsMask(false, 1);
		    theNewNode.setDefaultsMask(false, 2);
		}	    
		
		DiscoveryClient dc = myLoginBean.getDiscoveryCtlr();
		
		try {
		    // The level check avoids building these strings unless fine output is on. Secret
		    // values are printed as asterisks.
		    if (myDebug.check(10)) {
			myDebug.fine("[ManualDiscoveryBean] Attempting to add single system named: " + 
				     sysName);
			myDebug.fine("\tHost Name = " + theNewNode.getHostName());
			myDebug.fine("\tsysIp = " + sysIp);
			myDebug.fine("\tproductType = " + productType);
			myDebug.fine("\tproductSubType = " + productSubType);
			myDebug.fine("\tproductModel = " + productModel);
			myDebug.fine("\twbemUser = " + wbemUser);
			myDebug.fine("\twbemPassword = ********");
			myDebug.fine("\tsnmpTimeout = " + snmpTimeout);
			myDebug.fine("\tsnmpRetries = " + snmpRetries);
			myDebug.fine("\tsnmpReadCommunityString = ********");
			myDebug.fine("\tsnmpWriteCommunityString = ********");
		    }
		    
		    // Each checked failure below adds its own localized message and turns the result to
		    // false, so the caller sees false without an exception.
		    dc.discoverASystem(theNewNode, true, "Manual", false);
		    
		} catch (MxInvalidNodeNameException ex1) {
		    addErrorMessage(getResourceString("mdAdd.error.discovery.invalidNodeName"));
		    myDebug.error("[ManualDiscoveryBean] ERROR! MxInvalidNodeNameException when " +
				  "attempting to discover system");
		    retVal = false;
		} catch (MxUndefinedUserException ex1) {
		    addErrorMessage(getResourceString("mdAdd.error.discovery.undefinedUserException"));
		    myDebug.error("[ManualDiscoveryBean] ERROR! MxUndefinedUserException when " +
				  "attempting to discover system");
		    retVal = false;
		} catch (MxInvalidTransactionException ex1) {
		    addErrorMessage(getResourceString("mdAdd.error.discovery.invalidTransaction"));
		    myDebug.error("[ManualDiscoveryBean] ERROR! MxInvalidTransactionException when " +
				  "attempting to discover system");
		    retVal = false;
		} catch (MxFailedAuthenticationException ex1) {
		    addErrorMessage(getResourceString("mdAdd.error.discovery.authFailed"));
		    myDebug.error("[ManualDiscoveryBean] ERROR! MxFailedAuthenticationException when " +
				  "attempting to discover system");
		    retVal = false;
		}
		
	    } catch (MxInvalidIPAddressException ex) {
		// Give this its own exception handler since it is likely 
		// to occur if the DNS resolve doesn't work (or is wrong or 
		// isn't set up to match the IP address).
		myDebug.exception(ex);
		// Raised by the addIPAddress or setPrimaryIPAddress calls above, outside the inner try.
		addErrorMessage(getResourceString("mdAdd.error.nameIpMismatch"));
		myDebug.error("[ManualDiscoveryBean] ERROR! " +
			      getResourceString("mdAdd.error.nameIpMismatch") + "\n" + ex);		
		retVal = false;
		
	    } catch (Exception ex) {
		// Any other failure while setting up or discovering the system
		myDebug.exception(ex);
		// Catches anything else, including NumberFormatException and unchecked exceptions from the
		// discovery call, and reports it as a general failure together with the name.
		addErrorMessage(getResourceString("mdAdd.msg.failure") + " (" + sysName + " )");		
		myDebug.error("[ManualDiscoveryBean] ERROR! " +
			      getResourceString("mdAdd.msg.failure") + " (" + sysName + " )\n" + ex);
		
		retVal = false;
	    }
	}
	// True only when validation passed and discoverASystem returned without an exception.
	return retVal;
    }
    
    /**
     * Writes HTML <OPTION> tags for all the available system types.
     *
     */
    public void displaySystemTypeTags(JspWriter out) {    
	// Get a list of possible system types
	List allSystemTypes = NodeTypeMapper.getDefaultMapper().getLocalizedList(myLoginBean.getLocale());
	
	// One option line is written per localized entry. An entry is marked selected when its
	// toString equals productType exactly, so a value that matches no entry leaves nothing
	// selected.
	for (Iterator i = allSystemTypes.iterator(); i.hasNext(); ) {
	    MxDisplayableEnum item = (MxDisplayableEnum)i.next();    	    
	    String displayableSystemType = item.getDisplayStrValue();
	    StringBuffer sbHtml = new StringBuffer("\t\t\t<option");
	    
	    if (item.toString().equals(productType)) {
		sbHtml.append(" selected");
	    }
	    sbHtml.append(" value=\"" + item.toString() + "\">");
	    sbHtml.append(displayableSystemType);
	    sbHtml.append("</option>");
	    
	    // Now write the product type tag back to the HTML page.
	    try {
		// A write failure is logged for that entry only, and the loop moves on to the remaining
		// options.
		out.println(sbHtml.toString());
	    } catch (IOException ex) {
		myDebug.exception(ex);
		myDebug.error("[ManualDiscoveryBean] ERROR in displaySystemTypeTags(): " + ex);
	    }
	}
	
    }
    
    /**
     * Writes HTML <OPTION> tags for all the available system subtypes.
     *
     */
    public void displaySystemSubTypeTags(JspWriter out) {    
	// Get a list of possible system subtypes
	List allSystemSubTypes = NodeSubTypeMapper.getDefaultMapper().getLocalizedList(myLoginBean.getLocale());
	
	// Same option-writing rules as displaySystemTypeTags, matched against productSubType.
	for (Iterator i = allSystemSubTypes.iterator(); i.hasNext(); ) {
	    MxDisplayableEnum item = (MxDisplayableEnum)i.next();    	    
	    String displayableSystemSubType = item.getDisplayStrValue();
	    StringBuffer sbHtml = new StringBuffer("\t\t\t<option");
	    
	    if (item.toString().equals(productSubType)) {
		sbHtml.append(" selected");
	    }
	    sbHtml.append(" value=\"" + item.toString() + "\">");
	    sbHtml.append(displayableSystemSubType);
	    sbHtml.append("</option>");
	    
	    // Now write the product subtype tag back to the HTML page.
	    try {
		out.println(sbHtml.toString());
	    } catch (IOException ex) {
		myDebug.exception(ex);
		myDebug.error("[ManualDiscoveryBean] ERROR in " +
			      "displaySystemSubTypeTags(): " + ex);
	    }
	}
	
    }
    
    public void displayBeanPropsHtml(JspWriter out) throws IOException {
	StringBuffer sb = new StringBuffer();
	// Builds an escaped bullet list of the current errors for the debug table's first row.
	Iterator i = errorMessageList.iterator();
	while(i.hasNext()) { 
	    sb.append("<LI>" + htmlSafe((String)i.next()) + "<BR>");	
	}
	// Writes a debug table of every bean field, each HTML-escaped and passed through
	// fixBlankHtmlString.
	debugTableStart(out, "BEAN PROPERTIES FOR ManualDiscoveryBean");
	displayDebugTableRow(out, "errorMessageList", fixBlankHtmlString(sb.toString()));
	displayDebugTableRow(out, "ipOrName", fixBlankHtmlString(htmlSafe(ipOrName)));
	displayDebugTableRow(out, "sysName", fixBlankHtmlString(htmlSafe(sysName)));
	displayDebugTableRow(out, "sysIp", fixBlankHtmlString(htmlSafe(sysIp)));
	displayDebugTableRow(out, "productType", fixBlankHtmlString(htmlSafe(productType)));
	displayDebugTableRow(out, "productSubType", fixBlankHtmlString(htmlSafe(productSubType)));
	displayDebugTableRow(out, "productModel", fixBlankHtmlString(htmlSafe(productModel)));
	displayDebugTableRow(out, "wbemUserDefaultOrCustom", fixBlankHtmlString(htmlSafe(wbemUserDefaultOrCustom)));
	displayDebugTableRow(out, "wbemUser", fixBlankHtmlString(htmlSafe(wbemUser)));
	displayDebugTableRow(out, "wbemPwdDefaultOrCustom", fixBlankHtmlString(htmlSafe(wbemPwdDefaultOrCustom)));
	displayDebugTableRow(out, "wbemPassword", fixBlankHtmlString(htmlSafe(wbemPassword)));
	displayDebugTableRow(out, "wbemPasswordVerify", fixBlankHtmlString(htmlSafe(wbemPasswordVerify)));
	displayDebugTableRow(out, "snmpTimeoutDefaultOrCustom", fixBlankHtmlString(htmlSafe(snmpTimeoutDefaultOrCustom)));
	displayDebugTableRow(out, "snmpTimeout", fixBlankHtmlString(htmlSafe(snmpTimeout)));
	displayDebugTableRow(out, "snmpRetriesDefaultOrCustom", fixBlankHtmlString(htmlSafe(snmpRetriesDefaultOrCustom)));
	displayDebugTableRow(out, "snmpRetries", fixBlankHtmlString(htmlSafe(snmpRetries)));
	displayDebugTableRow(out, "snmpReadStringDefaultOrCustom", fixBlankHtmlString(htmlSafe(snmpReadStringDefaultOrCustom)));
	displayDebugTableRow(out, "snmpReadCommunityString", fixBlankHtmlString(htmlSafe(snmpReadCommunityString)));
	displayDebugTableRow(out, "snmpWriteStringDefaultOrCustom", fixBlankHtmlString(htmlSafe(snmpWriteStringDefaultOrCustom)));
	displayDebugTableRow(out, "snmpWriteCommunityString", fixBlankHtmlString(htmlSafe(snmpWriteCommunityString)));
	displayDebugTableRow(out, "verbose", fixBlankHtmlString(htmlSafe(verbose)));
	debugTableFinish(out);
    }
    
    /** 
     * Validates the various properties for the system the user wants to 
     * discover.
     *
     * @return boolean true if all properties are valid, false if not
     */
    private boolean validateSystemProps() {
	
	boolean retVal = true;
	
	// Only the exact, case-sensitive value "ip" selects IP validation. Any other value, including
	// null-safe defaults like "name", validates the name instead.
	if (ipOrName.equals("ip")) {
	    retVal = validateIpAddress();
	} else {
	    retVal = validateSystemName();
	}
	
	// The non-short-circuit &= makes every validator run and add its own messages, even after an
	// earlier one has failed.
	retVal &= validateWbemUser();
	retVal &= validateWbemPassword();
	retVal &= validateSnmpReadComm();
	retVal &= validateSnmpWriteComm();
	retVal &= validateSnmpRetries();
	retVal &= validateSnmpTimeout();
	
	return retVal;
    }
    
    /**
     * Verifies the system name
     *
     * @return boolean true is valid, false if not
     */
    private boolean validateSystemName() {
	boolean retVal = true;
	
	// sysName is trimmed on set, so this also catches whitespace-only input.
	if (sysName.equals("")) {
	    retVal = false;
	    addErrorMessage(getResourceString("mdAdd.error.noNameorIp"));
	    myDebug.log(5, 
			"[ManualDiscoveryBean] ERROR! Empty system name");
	} else {
	    
	    try {
		MxNodeClient nodeCtlr = myLoginBean.getNodeCtlr();
		// Asks the node controller whether the name is already defined. A true answer rejects the
		// entry as a duplicate.
		if (nodeCtlr.isDefinedNodeName(new MxNodeName(sysName))) {
		    retVal = false;
		    addErrorMessage(getResourceString("mdAdd.error.duplicateNodeName"));
		    myDebug.log(5, 
				"[ManualDiscoveryBean] ERROR! Duplicate name: " + 
				sysName);
		} 
	    } catch (MxFailedAuthenticationException ex) {
	    } catch (MxInvalidTransactionException ex) {
	    } catch (MxInvalidNodeNameException ex) {
		// Raised when MxNodeName rejects the text, which marks the name itself as invalid.
		retVal = false;
		addErrorMessage(getResourceString("mdAdd.error.invalidSystemName"));
		myDebug.log(5, 
			    "[ManualDiscoveryBean] ERROR! Invalid system name: " + 
			    sysName);
	    }	
	}
	return retVal;
    }
    
    /**
     * Verifies the IP address entered for a system
     *
     * @return boolean true if valid, false if not
     */
    private boolean validateIpAddress() {
	boolean retVal = true;
	
	// The empty check comes first, so the format and duplicate checks only see non-empty text.
	if (sysIp.equals("")) {
	    retVal = false;
	    addErrorMessage(getResourceString("mdAdd.error.noNameorIp"));
	    myDebug.log(5, 
			"[ManualDiscoveryBean] ERROR! No IP address provided");
	} else {	    	  
	    // The duplicate lookup runs only after the format check passes, which avoids a query to
	    // the server for malformed input.
	    if (!InetXe.isValidIp(sysIp)) {
		retVal = false;
		addErrorMessage(getResourceString("mdAdd.error.invalidIp"));
		myDebug.log(5, 
			    "[ManualDiscoveryBean] ERROR! Invalid IP address");
	    } else if (isDuplicateIpAddress(sysIp)) {
		retVal = false;
		addErrorMessage(getResourceString("mdAdd.error.duplicateIpAddress"));
		myDebug.log(5, 
			    "[ManualDiscoveryBean] ERROR! Duplicate IP address");
	    }
	}	
	
	return retVal;
    }
    
    /**
     * Verify WBEM user property
     */
    private boolean validateWbemUser() {
	boolean retVal = true;
	// Only applies when the choice is "custom", compared without regard to case, the same way
	// addSystem checks it.
	if (wbemUserDefaultOrCustom.equalsIgnoreCase("custom") && 
	    ((wbemUser == null) || wbemUser.equals(""))) {
	    addErrorMessage(getResourceString("mdAdd.error.wbem.customUserName"));
	    myDebug.log(5, 
			"[ManualDiscoveryBean] ERROR! " +
			getResourceString("mdAdd.error.wbem.customUserName"));
	    retVal = false;
	}
	
	return retVal;	
	
    }
    /**
     * Verify WBEM passwords
     */
    private boolean validateWbemPassword() {
	boolean retVal = true;
	
	if (wbemPwdDefaultOrCustom.equalsIgnoreCase("custom")) {
	    // Verify the passwords match
	    if (!wbemPassword.equals(wbemPasswordVerify)) {
		addErrorMessage(getResourceString("mdAdd.error.passwordMismatch"));
		myDebug.log(5, 
			    "[ManualDiscoveryBean] ERROR! " +
			    getResourceString("mdAdd.error.passwordMismatch"));
		retVal = false;
	    }
	    
	    // Verify that we have an actual password
	    if (retVal && ((wbemPassword == null) || 
			   wbemPassword.equals("") ||
			   wbemPasswordVerify == null ||
			   wbemPasswordVerify.equals(""))) {
		addErrorMessage(getResourceString("mdAdd.error.wbem.customPassword"));
		myDebug.log(5, 
			    "[ManualDiscoveryBean] ERROR! " +
			    getResourceString("mdAdd.error.wbem.customPassword"));
		retVal = false;
	    }
	}
	
	return retVal;
    }
    
    /**
     * Verify Snmp retries
     */
    private boolean validateSnmpRetries() {
	boolean retVal = true;
	if (snmpRetriesDefaultOrCustom.equalsIgnoreCase("custom")) {
	    try {
		// Zero is accepted. Only negative or non-numeric text fails. Values outside the int range
		// fail as invalid.
		int x = Integer.parseInt(snmpRetries);
		if (x < 0) {
		    addErrorMessage(getResourceString("mdAdd.error.snmp.retry.negative"));
		    myDebug.log(5, 
				"[ManualDiscoveryBean] ERROR! " +
				getResourceString("mdAdd.error.snmp.retry.negative"));
		    retVal = false;
		    
		}
	    } catch (NumberFormatException ex) {
		addErrorMessage(getResourceString("mdAdd.error.snmp.retry.invalid"));
		myDebug.log(5, 
			    "[ManualDiscoveryBean] ERROR! " +
			    getResourceString("mdAdd.error.snmp.retry.invalid"));
		retVal = false;
		
	    }
	}
	return retVal;
    }
    
    /**
     * Verify Snmp Timeout
     */
    private boolean validateSnmpTimeout() {
	boolean retVal = true;
	
	if (snmpTimeoutDefaultOrCustom.equalsIgnoreCase("custom")) {
	    // Verify that the timeout is a non-negative integer
	    try {
		// Zero is accepted. Any value that cannot be parsed as an int, including one that
		// overflows, is reported as invalid rather than negative.
		Integer snmpTimeoutObj = new Integer(snmpTimeout);
		if (snmpTimeoutObj.intValue() < 0) {
		    addErrorMessage(getResourceString("mdAdd.error.snmp.timeout.negative"));
		    myDebug.log(5, 
				"[ManualDiscoveryBean] ERROR! " +
				getResourceString("mdAdd.error.snmp.timeout.negative"));
		    retVal = false;
		    
		}
	    } catch (NumberFormatException ex) {
		addErrorMessage(getResourceString("mdAdd.error.snmp.timeout.invalid"));
		myDebug.log(5, 
			    "[ManualDiscoveryBean] ERROR! " +
			    getResourceString("mdAdd.error.snmp.timeout.invalid"));
		retVal = false;		
	    }
	}
	return retVal;
    }
    
    /**
     * Validate Monitor Community String
     */
    private boolean validateSnmpReadComm() {
	/**
	 * @todo Add validation code, if any
	 */	    
	return true;
    }
    
    /**
     * Validate Control Community String
     */
    private boolean validateSnmpWriteComm() {
	/**
	 * @todo Add validation code, if any
	 */	    
	return true;
    }
    
    /**
     * Query the CMS to determine if there is an existing system with
     * the same IP address.  Return true if so, false if not.
     *
     * @param ipAddress IP address to check for
     */
    private boolean isDuplicateIpAddress(String ipAddress) {
	// First, get the list of all systems
	boolean isDupe = false;
	
	try {
	    MxNodeClient nodeCtlr = myLoginBean.getNodeCtlr();
	    // Checks only the nodes returned for the session user, comparing every IP address of each
	    // node as an exact string match.
	    List cmsSystems = nodeCtlr.getNodesForSessionUser();
	    
	    // We need to know if any IP address defined for any node
	    // is the same as the one the user is trying to add.
	    for (Iterator x = cmsSystems.iterator(); x.hasNext(); ) {
		MxNode node = (MxNode)x.next();
		List ipAddresses = node.getIPAddressList();
		// Iterate through the list of addresses checking for a match
		for (Iterator i = ipAddresses.iterator(); i.hasNext(); ) {
		    String nextIpAddress = (String)i.next();
		    // Returns on the first match without looking at the rest of the list.
		    if (nextIpAddress.equals(ipAddress)) {
			// We have a match
			return true;
		    }
		}
	    }
	} catch (Throwable ex) {
	    // Any failure while listing the nodes adds an error message and falls through to return
	    // false.
	    addErrorMessage(getResourceString("mdAdd.error.enumerateIPAddresses"));
	    myDebug.error("[ManualDiscoveryBean] Error!  Failed to get the list of systems needed to check for " +
			  "existing IP address\n" + ex);
	    myDebug.exception(ex);
	}
	return isDupe;
    }
    
}
