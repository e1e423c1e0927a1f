/*
 * Backs a page that shows and edits the ICMP, SNMP and WBEM access settings either of one managed
 * node or, when a ProtocolSettingsConfigObject is set, of that object. initialize loads the node
 * unless the key is "-1", builds comma-separated lists of the default SNMP read communities and
 * WBEM user names, and records whether the request was a POST. The form setters store trimmed text
 * and the default-or-custom choice of each protocol. Then either updateConfigObj validates the
 * values and copies them into the config object, or getPropertyStatusMsg writes them into the node
 * and commits it. The getters read from the node first, then the config object, and overwrite the
 * matching fields as they do so.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.protocolsettings.ProtocolSettingsConfigObject;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds the whole state of one settings page between the form setters, the validation in
 * updateConfigObj and the save in getPropertyStatusMsg, so the order in which the page calls these
 * methods decides which values end up saved.
 */
public class DeviceProtocolSettingsBean extends MxBean implements Serializable
{
	// *** class variables

	// min & max values -- allowed values
	public final int SNMP_TIMEOUT_MIN = 1;
	/**
	 * Inclusive bounds that updateConfigObj applies only to custom values. For example, a timeout
	 * of "120" passes, while "121" or "0" gives ERR_OUT_OF_RANGE; retries accept 0 through 10.
	 */
	public final int SNMP_TIMEOUT_MAX = 120;
	public final int SNMP_RETRIES_MIN = 0;
	public final int SNMP_RETRIES_MAX = 10;
	public final int ICMP_TIMEOUT_MIN = 1;
	public final int ICMP_TIMEOUT_MAX = 120;
	public final int ICMP_RETRIES_MIN = 0;
	public final int ICMP_RETRIES_MAX = 10;

	// error variables
	public final int ERR_NOT_NUMBER = 1;
	/**
	 * These are two separate code spaces. ERR_NOT_NUMBER and ERR_OUT_OF_RANGE are used for the
	 * timeout and retry fields, and ERR_NO_USER, ERR_NO_PW and ERR_PW_MISMATCH for the WBEM
	 * credentials, so a value of 1 or 2 means something different depending on which getter
	 * returned it.
	 */
	public final int ERR_OUT_OF_RANGE = 2;
	public final int ERR_NO_USER = 1;
	public final int ERR_NO_PW = 2;
	public final int ERR_PW_MISMATCH = 3;
	/**
	 * Error codes per field, where 0 means valid. updateConfigObj assigns them and the get...Error
	 * methods return them. errWbemCreds is not cleared at the start of updateConfigObj, so it
	 * keeps its last value whenever WBEM defaults are chosen.
	 */
	private int errSnmpTimeout = 0;
	private int errSnmpRetries = 0;
	private int errIcmpTimeout = 0;
	private int errIcmpRetries = 0;
	private int errWbemCreds = 0;

		
	// *** instance variables
	
	// node access controller
	private MxNodeAccessController myNodeAccessController=null;
		
	// ICMP Data
	private boolean icmpEnabledState;
	/**
	 * True when ICMP should follow the global defaults. setIcmpUseValsOrDefaults sets it from the
	 * form, and each of the three ICMP use-default getters overwrites it from the node or the
	 * config object.
	 */
	private boolean icmpUseDefault = true;
	/**
	 * Radio value from the form. Only "custom", in any case, means custom values; any other text
	 * means defaults.
	 */
	private String icmpUseValsOrDefaults = "custom";
	/**
	 * Kept as raw text so that updateConfigObj can report a non-numeric entry instead of failing
	 * on conversion.
	 */
	private String icmpTimeOut = "";
	private String icmpRetries = "";
	/**
	 * Caches of the GlobalSettings values, refreshed by their getters on each call.
	 */
	private String icmpTimeOutDefault = "";
	private String icmpRetriesDefault = "";
	
		
	// SNMP Data
	private boolean snmpEnabledState;
	/**
	 * Same role for SNMP as icmpUseDefault, but it covers four node mask bits instead of two.
	 */
	private boolean snmpUseDefault = true;
	private String snmpUseValsOrDefaults = "custom";
	private String snmpRetries = "";
	private String snmpRetriesDefault = "";
	private String snmpTimeOut = "";
	private String snmpTimeOutDefault = "";
	/**
	 * The read community maps to the node's monitor community and to the config object's get
	 * string.
	 */
	private String snmpReadCommString = "";
	private String snmpReadCommStringDefault = "";
	/**
	 * Comma-separated list built by setDefaultSnmpWbemCredentials. It stays null until that method
	 * runs, and getSnmpReadCommStringDefaults then returns "".
	 */
	private StringBuffer defSnmpReadCommStrs;
	/**
	 * The write community maps to the node's control community and to the config object's set
	 * string.
	 */
	private String snmpWriteCommString = "";
	private String snmpWriteCommStringDefault = "";
	/**
	 * When true, the matching community setter stores "" whatever text the form submitted, so the
	 * user can save an empty community.
	 */
	private boolean snmpReadStrBlank = false;
	private boolean snmpWriteStrBlank = false;
	
	
	// WBEM data
	private boolean wbemEnabledState;
	/**
	 * Same role for WBEM as icmpUseDefault, covering mask bits 64 and 128.
	 */
	private boolean wbemUseDefault = true;
	private String wbemUseValsOrDefaults = "custom";
	private String wbemUser = "";
	private String wbemUserDefault = "";
	/**
	 * Comma-separated list of default WBEM user names built by setDefaultSnmpWbemCredentials, or
	 * null before that method runs.
	 */
	private StringBuffer defWbemUsers;
	/**
	 * Password and confirmation, both trimmed by their setters. updateConfigObj requires them to
	 * be equal when custom WBEM values are used.
	 */
	private String wbemPass = "";
	private String wbemPassConfirm = "";
	private String wbemPassDefault = "";
	private String winWbemPassDefault = "";
	private String otherWbemPassDefault = "";
	
	// config object to store properties
	private ProtocolSettingsConfigObject myConfigObj = null;
	
	// MxNode to modify
	private MxNode myDev = null;
	
	// device name to display on page
	private String devName;
	
	// whether device is windows device or not
	private boolean winDev;
	
	/** set to true if POST method (i.e. html Form POST) was called to this JSP page */
	boolean postCalled = false;
	
	// debug subsystem
	private static final DebugSubsystem dbg = DebugOutput.getDebugSubsystem("DevProtocolSettingsUI",
										"This debug level is for the Device Protocol Settings UI");
	
	/** Client used to get access to the DiscoveryController */
	private DiscoveryClient myDiscoveryClient = null;
		
	// init
	public void initialize(MxLoginBean loginBean, MxResourceBean resourceBean, String devKey, HttpServletRequest request )
	{
		// devKey must not be null. It is either "-1" when the page is not opened for a device, or
		// a decimal node key; a non-numeric key makes new Integer throw NumberFormatException.
		final String METHOD_NAME = "DeviceProtocolSettingsBean.initialize()";
		dbg.enter("DeviceProtocolSettingsBean.initialize()");
		super.initialize(loginBean, resourceBean);
		
		// ui may not have been launched from a device, so this must be checked
		// create discovery controller
		try {
			// The discovery client is fetched only once per bean. Any failure is logged and
			// swallowed, so the page still renders without it.
			if(myDiscoveryClient==null)
				myDiscoveryClient = loginBean.getDiscoveryCtlr();
		} catch (Throwable e) {
			dbg.log(5," DeviceProtocolSettingsBean.initialize()"
						+"Failed to get all Controllers/Clients: "+e);
			e.printStackTrace();
		}
		// With "-1", myDev stays null. Every getter then falls back to the config object, or to
		// its own field when there is no config object.
		if(!(devKey.equalsIgnoreCase("-1")))
			myDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devKey));
		
		// The default credential lists are rebuilt on every initialize and do not depend on which
		// device was chosen.
		setDefaultSnmpWbemCredentials();
		
	
		// Only a POST marks the bean as posted. Nothing in this class sets postCalled back to
		// false, so once set it stays true for the life of the bean.
		if(request.getMethod().equals("POST"))
		{
			if(dbg.check(20))
				dbg.log(20," DeviceProtocolSettingsBean.initialize() -- POSTed ");
			setPostSent("yes");
			dbg.exit("DeviceProtocolSettingsBean.initialize()");
			return;
		}
		
		dbg.exit("DeviceProtocolSettingsBean.initialize()");
		
	}
	
	/**
	 * Tells getPropertyStatusMsg whether to write form values to the node.
	 */
	public boolean wasPost()
	{
		return postCalled;
	}
	// routine to set string recieved from form and 
	// set value to true is string not null -- indicating a POST was done
	public void setPostSent(String postSent)
	{
		// Any non-null string, even "no", marks the bean as posted; null leaves the flag
		// unchanged.
		if(postSent!=null)
			postCalled = true;
	}
	// this JSP page does not require validation since
	// form on page is submitted via post automatically
	public boolean isValid()
	{
		// Always true, so the save gate in getPropertyStatusMsg depends only on wasPost.
		return true;
	}
	
	/**
	 * Once a config object is set, getPropertyStatusMsg stops writing to the node. The getters
	 * still prefer the node when there is one and fall back to this object otherwise.
	 */
	public void setConfigObj(ProtocolSettingsConfigObject myConfigObj)
	{
		this.myConfigObj = myConfigObj;
	}
	
	public ProtocolSettingsConfigObject getConfigObj()
	{
		return myConfigObj;
	}		
	
	/**
	get method to display propertyStatusMessage in UI
	Gets called after all property settings have been saved
	
	*/
	public String getPropertyStatusMsg()
	{
		// Although it returns only "", this getter performs the save. It does so when there is no
		// config object and the request was a POST: each protocol's mask bits are set to the
		// default-or-custom choice, custom values are copied into myDev, and the node is committed
		// once. On that path myDev must be non-null.
		String methodName="DeviceProtocolSettingsBean.getPropertyStatusMsg()";
		dbg.enter("DeviceProtocolSettingsBean.getPropertyStatusMsg()");
		if(null!=myConfigObj)
		{
			// settings are kept in the config object, nothing is saved to a node here
			dbg.exit("DeviceProtocolSettingsBean.getPropertyStatusMsg()");
			return "";
		}
		else
		{
			if(wasPost() && isValid() )
				{
					// protocolDefaultMask is used only in the log messages; the node's bits are
					// set one at a time by the calls below.
					int protocolDefaultMask = 0;
				
					// ICMP
					protocolDefaultMask = 16 | 32;
					// Bits 16 and 32 are the same pair that getIcmpUseDefault reads, so after the
					// commit the page shows the choice just saved.
					if(icmpUseDefault)
					{	
						myDev.setDefaultsMask(true,16);
						myDev.setDefaultsMask(true,32);
				
						if(dbg.check(20))
						{
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() -- myDev.setDefaultsMask(true,"+protocolDefaultMask); 
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() --- verifying: myDev.getIcmpNetworkTimeout="+myDev.getIcmpTimeOut());
						}
					}
					else
					{	
				
						myDev.setDefaultsMask(false,16);
						myDev.setDefaultsMask(false,32);
				
						// These values are parsed without the range checks of updateConfigObj.
						// Non-numeric text throws NumberFormatException out of this method before
						// modifyNode runs.
						myDev.setIcmpTimeOut(Integer.parseInt(icmpTimeOut));
						myDev.setIcmpRetry(Integer.parseInt(icmpRetries));
					
						if(dbg.check(20))
							{
								dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() -- myDev.setDefaultsMask(false,"+protocolDefaultMask); 
								dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() --- verifying: myDev.getIcmpNetworkTimeout="+myDev.getIcmpTimeOut());
							}
					}
				
					// WBEM
					protocolDefaultMask = 64 | 128;
			
					// Bits 64 and 128 are the pair that the WBEM use-default getters require to be
					// both set.
					if(wbemUseDefault)
					{	
						myDev.setDefaultsMask(true,64);
						myDev.setDefaultsMask(true,128);
						
						if(dbg.check(20))
						{
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() -- myDev.setDefaultsMask(true,"+protocolDefaultMask); 
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() --- verifying: myDev.getWbemUserName="+MxNodeSecurityHandler.getWbemUserName(myDev));
						}
					}
					else
					{	
						myDev.setDefaultsMask(false,64);
						myDev.setDefaultsMask(false,128);
						
						// WBEM credentials are stored through MxNodeSecurityHandler rather than
						// through setters on the node itself.
						MxNodeSecurityHandler.setWbemUserName(myDev,wbemUser);
						MxNodeSecurityHandler.setWbemPassword(myDev,wbemPass);
						
						if(dbg.check(20))
						{
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() -- myDev.setDefaultsMask(false,"+protocolDefaultMask); 
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() --- verifying: myDev.setWbemUserName="+wbemUser+"; myDev.getWbemUserName="+MxNodeSecurityHandler.getWbemUserName(myDev));
						}
					
					}
					
					//SNMP
					protocolDefaultMask = 4 | 8 | 1 | 2;
			
					// Bits 1, 2, 4 and 8 are the four that getSnmpUseDefault requires to be all
					// set.
					if(snmpUseDefault)
					{	
						myDev.setDefaultsMask(true,4);
						myDev.setDefaultsMask(true,8);
						myDev.setDefaultsMask(true,1);
						myDev.setDefaultsMask(true,2);
						
						if(dbg.check(20))
						{
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() -- myDev.setDefaultsMask(true,"+protocolDefaultMask); 
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() --- verifying: myDev.getSnmpNetworkTimeout="+myDev.getSnmpTimeOut());
						}
					}
					else
					{	
						myDev.setDefaultsMask(false,4);
						myDev.setDefaultsMask(false,8);
						myDev.setDefaultsMask(false,1);
						myDev.setDefaultsMask(false,2);
						
						myDev.setSnmpTimeOut(Integer.parseInt(snmpTimeOut));
						myDev.setSnmpRetry(Integer.parseInt(snmpRetries));
						
						// The write community goes to the control community and the read community
						// to the monitor community; either may be "" when its blank flag was set.
						MxNodeSecurityHandler.setSnmpControlCommunityString(myDev,snmpWriteCommString);
						MxNodeSecurityHandler.setSnmpMonitorCommunityString(myDev,snmpReadCommString);
						
						if(dbg.check(20))
						{
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() -- myDev.setDefaultsMask(false,"+protocolDefaultMask); 
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() --- verifying: myDev.getSnmpNetworkTimeout="+myDev.getSnmpTimeOut() );
							dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() --- verifying: myDev.getSnmpMonitorCommunityString="+MxNodeSecurityHandler.getSnmpMonitorCommunityString(myDev)+
								", myDev.getSnmpControlCommunityString="+MxNodeSecurityHandler.getSnmpControlCommunityString(myDev));
						}
					
					}
			
					// All three protocols are applied to the node in memory first and committed
					// together in a new transaction. An MxException is only logged, and the method
					// still returns "".
					try 
					{ 
						MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),myDev,false);	
					} 
					catch (MxException ex) 
					{
						dbg.exception(ex);
					}
					
					dbg.exit("DeviceProtocolSettingsBean.getPropertyStatusMsg()");
					return "";
				}
				
			else
				if(dbg.check(20))
					{
						dbg.log(20," DeviceProtocolSettingsBean.getPropertyStatusMsg() -- no op due to not POSTed");
					}
				dbg.exit("DeviceProtocolSettingsBean.getPropertyStatusMsg()");
				return "";
			}
		}
	// method to populate config obj
	public boolean updateConfigObj()
	{
			// Validates the custom values of each protocol and copies them into myConfigObj, which
			// must be non-null. Values are copied even when they fail validation; the false return
			// and the error codes tell the caller what failed. For example, icmpTimeOut "abc" sets
			// errIcmpTimeout to 1 and returns false, yet the config object still receives "abc".
			String methodName="DeviceProtocolSettingsBean.updateConfigObj()";
			dbg.enter("DeviceProtocolSettingsBean.updateConfigObj()");
			boolean noProblem = true;
			
			int protocolDefaultMask = 0;
			
			// ICMP
			errIcmpTimeout = 0;
			errIcmpRetries = 0;
				
			if(icmpUseDefault)
				{	
					myConfigObj.setIcmpUseDefault(true);
					
					if(dbg.check(20))
						{
							dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- myConfigObj.setIcmpUseDefault(true)");
							dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- verifying: myConfigObj.getIcmpTimeout="+myConfigObj.getIcmpTimeout() );
						}
				}
			else
				{	
					int tmp;
					
					try { 
							// Example: "0" parses but fails the lower bound of 1, which gives
							// ERR_OUT_OF_RANGE (2). "10" passes and leaves the code at 0.
							tmp = Integer.parseInt(icmpTimeOut);
							if((ICMP_TIMEOUT_MAX >= tmp) && (ICMP_TIMEOUT_MIN <= tmp))
								errIcmpTimeout = 0; // zero is good
							else{
								errIcmpTimeout = ERR_OUT_OF_RANGE;
								noProblem = false;
								if(dbg.check(20))
									dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- icmpTimeOut="+icmpTimeOut+" outside of renage(" + ICMP_TIMEOUT_MIN + "-" + ICMP_TIMEOUT_MAX + ")");
								}
						
						} 
					catch(NumberFormatException e)
					{
						if(dbg.check(20))
							dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- NumberFormatException for icmpTimeOut="+icmpTimeOut);
					
						errIcmpTimeout=ERR_NOT_NUMBER;
						noProblem = false;
					} 
					
					
					try { 
						tmp = Integer.parseInt(icmpRetries);
						// The retries range starts at 0, so "0" is valid here although it is
						// rejected for the timeout.
						if((ICMP_RETRIES_MAX >= tmp) && (ICMP_RETRIES_MIN <= tmp))
							errIcmpRetries = 0; // zero is good
						else{
							errIcmpRetries = ERR_OUT_OF_RANGE;
							noProblem = false;
							if(dbg.check(20))
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- icmpRetries="+icmpRetries+" outside of renage(" + ICMP_RETRIES_MIN + "-" + ICMP_RETRIES_MAX + ")");
							}
						
						} 
						catch(NumberFormatException e)
						{
							if(dbg.check(20))
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- NumberFormatException for icmpRetries="+icmpRetries);
					
							errIcmpRetries=ERR_NOT_NUMBER;
							noProblem = false;
						} 
					
					// This runs whether or not the checks above passed.
					myConfigObj.setIcmpUseDefault(false);
					myConfigObj.setIcmpTimeout(icmpTimeOut);
					myConfigObj.setIcmpRetries(icmpRetries);
					
					if(dbg.check(20))
							{
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- myConfigObj.setIcmpTimeout("+icmpTimeOut+")");
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- verifying: myConfigObj.getIcmpTimeout="+myConfigObj.getIcmpTimeout());
							}
			
				}
				
			// WBEM
				
			if(wbemUseDefault)
				{	
					myConfigObj.setWbemUseDefault(true);
					
					if(dbg.check(20))
						{
							dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- myConfigObj.setWbemUseDefault(true)");
							dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- verifying: myConfigObj.getWbemUser="+myConfigObj.getWbemUser());
						}
				}
			else{	
					// The checks run in order and only the first failure is recorded. For example,
					// user "admin" with password "x" and confirmation "y" gives ERR_PW_MISMATCH
					// (3), and an empty user gives ERR_NO_USER (1) whatever the passwords are.
					if(wbemUser.equals(""))
					{
					  if(dbg.check(20))
							dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- no wbem user specified (wbemUser="+wbemUser);
				
							errWbemCreds = ERR_NO_USER;
							noProblem=false;
					}
					else if(wbemPass.equals(""))
					{
					  if(dbg.check(20))
							dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- no wbem pw specified (wbemPass="+wbemPass );
				
						errWbemCreds = ERR_NO_PW;
						noProblem = false;
					}
					else if(!(wbemPass.equals("")) && !(wbemPass.equals(wbemPassConfirm)))
					{
							if(dbg.check(20))
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- cannot confirm wbem password!");
							errWbemCreds = ERR_PW_MISMATCH;
							noProblem = false;
					}
					else
						errWbemCreds = 0; //zero is good


				
					// The user and password are stored even when a check failed; only the return
					// value reports it.
					myConfigObj.setWbemUseDefault(false);
					myConfigObj.setWbemUser(wbemUser);
					myConfigObj.setWbemPassword(wbemPass);
					
					if(dbg.check(20))
							{
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- myConfigObj.setWbemUser("+wbemUser+")");
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- verifying: myConfigObj.getWbemUser="+myConfigObj.getWbemUser());
							}
				}
			
			// SNMP
			errSnmpTimeout = 0;
			errSnmpRetries = 0;
			
			if(snmpUseDefault)
				{	
					myConfigObj.setSnmpUseDefault(true);
				
					if(dbg.check(20))
						{
							dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- myConfigObj.setSnmpUseDefault(true)");
							dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- verifying: myConfigObj.getSnmpTimeout="+myConfigObj.getSnmpTimeout() );
						}
				}
			else
				{	
					int tmp;
					
					try { 
						tmp = Integer.parseInt(snmpTimeOut);
						if((SNMP_TIMEOUT_MAX >= tmp) && (SNMP_TIMEOUT_MIN <= tmp))
							errSnmpTimeout = 0; // zero is good
						else{
							errSnmpTimeout = ERR_OUT_OF_RANGE;
							noProblem = false;
							if(dbg.check(20))
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- snmpTimeOut="+snmpTimeOut+" outside of renage(" + SNMP_TIMEOUT_MIN + "-" + SNMP_TIMEOUT_MAX + ")");
							}
						
						} 
					catch(NumberFormatException e)
					{
						if(dbg.check(20))
							dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- NumberFormatException for snmpTimeOut="+snmpTimeOut);
					
						errSnmpTimeout=ERR_NOT_NUMBER;
						noProblem = false;
					} 
					
		
					try { 
						tmp = Integer.parseInt(snmpRetries);
						// Same rule as for ICMP retries: 0 through 10, inclusive.
						if((SNMP_RETRIES_MAX >= tmp) && (SNMP_RETRIES_MIN <= tmp))
							errSnmpRetries = 0; // zero is good
						else{
							errSnmpRetries = ERR_OUT_OF_RANGE;
							noProblem = false;
							if(dbg.check(20))
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- snmpRetries="+snmpRetries+" outside of renage(" + SNMP_RETRIES_MIN + "-" + SNMP_RETRIES_MAX + ")");
							}
						
						} 
						catch(NumberFormatException e)
						{
							if(dbg.check(20))
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- NumberFormatException for snmpRetries="+snmpRetries);
					
							errSnmpRetries = ERR_NOT_NUMBER;
							noProblem = false;
						} 
				
					// Community strings are not validated, so an empty or blanked community is
					// stored as "".
					myConfigObj.setSnmpUseDefault(false);
					myConfigObj.setSnmpTimeout(snmpTimeOut);
					myConfigObj.setSnmpRetries(snmpRetries);
					myConfigObj.setSnmpSetString(snmpWriteCommString);
					myConfigObj.setSnmpGetString(snmpReadCommString);
					
					if(dbg.check(20))
							{
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- myConfigObj.setSnmpTimeout("+snmpTimeOut+")");
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- verifying: myConfigObj.getSnmpTimeout="+myConfigObj.getSnmpTimeout());
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- myConfigObj.setSnmpSetString('"+snmpWriteCommString+"')");
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- verifying: myConfigObj.getSnmpSetString='"+myConfigObj.getSnmpSetString()+"'");
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() -- myConfigObj.setSnmpGetString('"+snmpReadCommString+"')");
								dbg.log(20," DeviceProtocolSettingsBean.updateConfigObj() --- verifying: myConfigObj.getSnmpGetString='"+myConfigObj.getSnmpGetString()+"'");
							}
				}
		
			dbg.exit("DeviceProtocolSettingsBean.updateConfigObj()");
			
			
			dbg.log(20,"\n");
			
		// Returns true only if every field checked above passed.
		return(noProblem);
	}
	
	/** 
		get validation error codes 
		 
	 */

	public int getIcmpTimeoutError()
	{
		// These return the codes left by the last updateConfigObj call, where 0 means valid. Each
		// value must be read together with its field, because 1 and 2 mean different things for
		// the WBEM credentials.
		return errIcmpTimeout;
	}
	
	public int getIcmpRetriesError()
	{
		return errIcmpRetries;
	}
	
	public int getSnmpTimeoutError()
	{
		return errSnmpTimeout;
	}

	public int getSnmpRetriesError()
	{
		return errSnmpRetries;
	}

	public int getWbemCredentialError()
	{
		return errWbemCreds;
	}
		
	public String getDevName()
	{
		// Refreshed on each call, so it gives "" when there is no device.
		if(null != myDev)
			devName = myDev.getDeviceName();
		else
			devName = "";
			
		return devName;
	}
	
		
/** 
		get select enabled state 
		dont say checked if global setting is off...
	 */

	public String getIcmpEnabledState()
	{
		
		// Reads the global property, with "checked" as the fallback when it is absent; any other
		// stored value leaves the box unchecked. The result does not depend on the device.
		icmpEnabledState = GlobalSettings.getProperty("icmp_check_state","checked").equals("checked");
				
		if(icmpEnabledState)
				return "checked";
		else
				return "";
			
	}
		

	/** 
		get icmp selected defaults 
		 */
	public String getIcmpUseDefault()
	{	
		// Source order is the node, then the config object, then true. A node counts as using
		// defaults only if both ICMP mask bits are set. The result overwrites icmpUseDefault, so
		// calling this after setIcmpUseValsOrDefaults replaces the form choice.
		if(null != myDev)
			icmpUseDefault = myDev.getDefaultsMask(32) && myDev.getDefaultsMask(16);
		else if(null != myConfigObj)
			icmpUseDefault = myConfigObj.getIcmpUseDefault();
		else 
			icmpUseDefault = true;
			
		if(icmpUseDefault)
			return "checked";
		else
			return "";	
	}
	/**
	 * Same rule with the results swapped, so exactly one of the two radio buttons is rendered
	 * checked.
	 */
	public String getIcmpUseCustom()
	{	
		if(null != myDev)
			icmpUseDefault = myDev.getDefaultsMask(32) && myDev.getDefaultsMask(16);
		else if(null != myConfigObj)
			icmpUseDefault = myConfigObj.getIcmpUseDefault();
		else 
			icmpUseDefault = true;
			
		if(icmpUseDefault)
			return "";
		else
			return "checked";	
	}
	/**
	 * Same source order, mapped to "default" or "custom" and stored in icmpUseValsOrDefaults.
	 */
	public String getIcmpUseValsOrDefaults()
	{	
		if(null != myDev)
			icmpUseDefault = myDev.getDefaultsMask(32) && myDev.getDefaultsMask(16);
		else if(null != myConfigObj)
			icmpUseDefault = myConfigObj.getIcmpUseDefault();
		else 
			icmpUseDefault = true;
			
		if(icmpUseDefault)
			icmpUseValsOrDefaults = "default";
		else
			icmpUseValsOrDefaults = "custom";	
			
			return icmpUseValsOrDefaults;
	}
	public void setIcmpUseValsOrDefaults(String icmpUseValsOrDefaults)
	{
		this.icmpUseValsOrDefaults = icmpUseValsOrDefaults;
		// A null argument throws NullPointerException here.
		if(icmpUseValsOrDefaults.equalsIgnoreCase("custom"))
			icmpUseDefault = false;
		else 
			icmpUseDefault = true;
		
		if(dbg.check(20))
			dbg.log(20,"  DeviceProtocolSettingsBean.setIcmpUseValsOrDefaults() -- "+
				"icmpUseDefault="+icmpUseDefault+
				", since icmpUseValsOrDefaults="+icmpUseValsOrDefaults);
	}
	
	
	/**
	 get icmp tiemout values 
	 	*/
	public String getIcmpTimeOutDefault()
	{
		// The global property wins; "5" is returned only when it is absent.
		icmpTimeOutDefault = GlobalSettings.getProperty("IcmpTimeout","5");
		return icmpTimeOutDefault;
	}
	public String getIcmpTimeOut()
	{
		// Node first, then the config object; with neither, the last value set by the form is
		// returned.
		if(null != myDev)
			icmpTimeOut = String.valueOf(myDev.getIcmpTimeOut());
		else if(null != myConfigObj)
			icmpTimeOut = myConfigObj.getIcmpTimeout();
		
		if(dbg.check(20))
			dbg.log(20,"  DeviceProtocolSettingsBean.getIcmpTimeOut()="+icmpTimeOut);
		return icmpTimeOut;
	}
	
	public void setIcmpTimeOut(String icmpTimeOut)
	{
		// A null argument throws NullPointerException on trim.
		this.icmpTimeOut = icmpTimeOut.trim();
		if(dbg.check(20))
			dbg.log(20,"  DeviceProtocolSettingsBean.setIcmpTimeOut()="+icmpTimeOut);
	}

	/**
	 get icmp retries values 
	 	*/
	 	
	public String getIcmpRetriesDefault()
	{
		// The global value wins; "2" is used only when the property is absent.
		icmpRetriesDefault = GlobalSettings.getProperty("IcmpRetries","2");
		return icmpRetriesDefault;
	}
	public String getIcmpRetries()
	{
		if(null != myDev)
			icmpRetries = String.valueOf(myDev.getIcmpRetry());
		else if(null != myConfigObj)
			icmpRetries = myConfigObj.getIcmpRetries();
		
		return icmpRetries;
	}
	
	public void setIcmpRetries(String icmpRetries)
	{
		this.icmpRetries = icmpRetries.trim();
	}

	/** SNMP
		get select enabled state 
	 */

	public String getSnmpEnabledState()
	{
		
		// Same pattern as ICMP but with key "snmp_check_state".
		snmpEnabledState = GlobalSettings.getProperty("snmp_check_state","checked").equals("checked");
				
		if(snmpEnabledState)
				return "checked";
		else
				return "";
			
	}
		

	/** 
		get snmp selected defaults 
		 */
	public String getSnmpUseDefault()
	{		
		
		// All four SNMP mask bits must be set for the node to count as using defaults; any clear
		// bit means custom.
		if(null != myDev)
			snmpUseDefault = myDev.getDefaultsMask(8) && myDev.getDefaultsMask(4) && myDev.getDefaultsMask(1) && myDev.getDefaultsMask(2);
		else if(null != myConfigObj)
			snmpUseDefault = myConfigObj.getSnmpUseDefault();
		else 
			snmpUseDefault = true;
		
		if(snmpUseDefault)
			return "checked";
		else
			return "";	
			
	}
	public String getSnmpUseCustom()
	{	
		if(null != myDev)
			snmpUseDefault = myDev.getDefaultsMask(8) && myDev.getDefaultsMask(4) && myDev.getDefaultsMask(1) && myDev.getDefaultsMask(2);
		else if(null != myConfigObj)
			snmpUseDefault = myConfigObj.getSnmpUseDefault();
		else 
			snmpUseDefault = true;
		
		if(snmpUseDefault)
			return "";
		else
			return "checked";	
	}
	public String getSnmpUseValsOrDefaults()
	{	
		if(null != myDev)
			snmpUseDefault = myDev.getDefaultsMask(8) && myDev.getDefaultsMask(4) && myDev.getDefaultsMask(1) && myDev.getDefaultsMask(2);
		else if(null != myConfigObj)
			snmpUseDefault = myConfigObj.getSnmpUseDefault();
		else 
			snmpUseDefault = true;
		
		if(snmpUseDefault)
			snmpUseValsOrDefaults = "default";
		else
			snmpUseValsOrDefaults = "custom";	
			
			return snmpUseValsOrDefaults;
	}
	public void setSnmpUseValsOrDefaults(String snmpUseValsOrDefaults)
	{
		this.snmpUseValsOrDefaults = snmpUseValsOrDefaults;
		// Any value other than "custom", in any case, selects defaults.
		if(snmpUseValsOrDefaults.equalsIgnoreCase("custom"))
			snmpUseDefault = false;
		else 
			snmpUseDefault = true;
		
		if(dbg.check(20))
			dbg.log(20,"  DeviceProtocolSettingsBean.setSnmpUseValsOrDefaults() -- "+
				"snmpUseDefault="+snmpUseDefault+
				", since snmpUseValsOrDefaults="+snmpUseValsOrDefaults);
	}
	
	
	/**
	 get snmp tiemout values 
	 	*/
	public String getSnmpTimeOutDefault()
	{
		// The SNMP timeout default comes from the "NetworkTimeout" key, and the retries default
		// from "NetworkRetries".
		snmpTimeOutDefault = GlobalSettings.getProperty("NetworkTimeout","5");
		return snmpTimeOutDefault;
	}
	public String getSnmpTimeOut()
	{
		
		// Node first, then the config object, else the last form value.
		if(null != myDev)
			snmpTimeOut = String.valueOf(myDev.getSnmpTimeOut());
		else if(null != myConfigObj)
			snmpTimeOut = myConfigObj.getSnmpTimeout();
		
		return snmpTimeOut;
	}
	
	public void setSnmpTimeOut(String snmpTimeOut)
	{
		this.snmpTimeOut = snmpTimeOut.trim();
	}

	/**
	 get snmp retries values 
	 	*/
	 	
	public String getSnmpRetriesDefault()
	{
		snmpRetriesDefault = GlobalSettings.getProperty("NetworkRetries","2");
		return snmpRetriesDefault;
	}
	public String getSnmpRetries()
	{
		if(null != myDev)
			snmpRetries = String.valueOf(myDev.getSnmpRetry());
		else if(null != myConfigObj)
			snmpRetries = myConfigObj.getSnmpRetries();
		
		return snmpRetries;
	}
	
	public void setSnmpRetries(String snmpRetries)
	{
		this.snmpRetries = snmpRetries.trim();
	}
	
	/**
	 get snmp read Community strings 
	 	*/
	public String getSnmpReadCommStringDefault()
	{
		// Reads the single default read community from MxNodeSecurityHandler.
		// setDefaultSnmpWbemCredentials also uses it as a fallback when no default credential list
		// is found.
		snmpReadCommStringDefault = MxNodeSecurityHandler.getDefaultSnmpReadCommunity();
		return snmpReadCommStringDefault;
	}
	
	/**
	 * Returns the list built in setDefaultSnmpWbemCredentials, such as "public, private".
	 */
	public String getSnmpReadCommStringDefaults()
	{
		if(null != defSnmpReadCommStrs)
			return defSnmpReadCommStrs.toString();
		else
			return "";
	}
	
	public String getSnmpReadCommString()
	{
	
		if(null != myDev)
		{		
			// Shows the community currently stored for the node, so on render it replaces any
			// submitted text held in the field.
			snmpReadCommString = MxNodeSecurityHandler.getSnmpMonitorCommunityString(myDev);
		}
		else if(null != myConfigObj)
			snmpReadCommString = myConfigObj.getSnmpGetString();
		
		if(dbg.check(20))
			dbg.log(20,"  DeviceProtocolSettingsBean.getSnmpReadCommString()="+snmpReadCommString);
		return snmpReadCommString;
	}
	
	public void setSnmpReadCommString(String snmpReadCommString)
	{
		// If the blank flag is true, "" ends up stored in either call order: when the flag is set
		// first, this branch discards the text; when it is set later, setSnmpReadStrBlank clears
		// the field itself.
		if (snmpReadStrBlank){
			this.snmpReadCommString = "";
			if(dbg.check(20))
				dbg.log(20,"  DeviceProtocolSettingsBean.setSnmpReadCommString()='' instead of '" + snmpReadCommString +
							"' since this.snmpReadStrBlank=" + snmpReadStrBlank);
		}
		else {
			this.snmpReadCommString = snmpReadCommString;
			if(dbg.check(20))
				dbg.log(20,"  DeviceProtocolSettingsBean.setSnmpReadCommString()=" + snmpReadCommString);
		}
	}
	
	public void setSnmpReadStrBlank(String snmpReadStrBlank)
	{
		// Only "true", in any case, sets the flag. "false" clears the flag but does not restore
		// previously discarded text. A null argument throws NullPointerException.
		if (snmpReadStrBlank.equalsIgnoreCase("true")) {
			this.snmpReadStrBlank = true;
			snmpReadCommString = "";
		}
		else {
			this.snmpReadStrBlank = false;
		}
		
		if(dbg.check(20))
			dbg.log(20,"  DeviceProtocolSettingsBean.setSnmpReadStrBlank()=" + snmpReadStrBlank +
					   ", this.snmpReadStrBlank=" + this.snmpReadStrBlank +
					   " => this.snmpReadCommString='" + snmpReadCommString + "'");
	}
	
	/**
	 get snmp write Community strings 
	 	*/
	public String getSnmpWriteCommStringDefault()
	{
		// Default write community, shown next to the custom field.
		snmpWriteCommStringDefault = MxNodeSecurityHandler.getDefaultSnmpWriteCommunity();
		return snmpWriteCommStringDefault;
	}
	public String getSnmpWriteCommString()
	{
		if(null != myDev) {		
			snmpWriteCommString = MxNodeSecurityHandler.getSnmpControlCommunityString(myDev);
		}
		else if(null != myConfigObj)
			snmpWriteCommString = myConfigObj.getSnmpSetString();
		
		if(dbg.check(20))
			dbg.log(20,"  DeviceProtocolSettingsBean.getSnmpWriteCommString()=" + snmpWriteCommString);
		
		return snmpWriteCommString;
	}
	
	public void setSnmpWriteCommString(String snmpWriteCommString)
	{
		// Same rule and call-order behaviour as setSnmpReadCommString, applied to the write
		// community.
		if (snmpWriteStrBlank) {
			this.snmpWriteCommString = "";
			if(dbg.check(20))
				dbg.log(20,"  DeviceProtocolSettingsBean.setSnmpWriteCommString()='' instead of '" + snmpWriteCommString +
							"' since this.snmpWriteStrBlank=" + snmpWriteStrBlank);
		}
		else {
			this.snmpWriteCommString = snmpWriteCommString;
			if(dbg.check(20))
				dbg.log(20,"  DeviceProtocolSettingsBean.setSnmpWriteCommString()=" + snmpWriteCommString);
		}
	}
	
	
	public void setSnmpWriteStrBlank(String snmpWriteStrBlank)
	{
		// Same parsing as setSnmpReadStrBlank.
		if (snmpWriteStrBlank.equalsIgnoreCase("true")) {
			this.snmpWriteStrBlank = true;
			snmpWriteCommString = "";
		}
		else {
			this.snmpWriteStrBlank = false;
		}
		if(dbg.check(20))
			dbg.log(20,"  DeviceProtocolSettingsBean.setSnmpWriteStrBlank()=" + snmpWriteStrBlank +
					   ", this.snmpWriteStrBlank=" + this.snmpWriteStrBlank +
					   " => this.snmpWriteCommString='" + snmpWriteCommString + "'");
	}
	

	/** WBEM
		get select enabled state 
	 */

	public String getWbemEnabledState()
	{
		
		// Unlike ICMP and SNMP, this uses key "wbemEnableState" with the value "enabled"; it still
		// returns "checked" for the page.
		wbemEnabledState = GlobalSettings.getProperty("wbemEnableState","enabled").equals("enabled");
				
		if(wbemEnabledState)
				return "checked";
		else
				return "";
			
	}
	
	/** 
		get wbem selected defaults 
		 */
	public String getWbemUseDefault()
	{			
			
		// Both WBEM bits, 64 and 128, must be set for the node to count as using defaults.
		if(null != myDev)
			wbemUseDefault = myDev.getDefaultsMask(128) && myDev.getDefaultsMask(64);
		else if(null != myConfigObj)
			wbemUseDefault = myConfigObj.getWbemUseDefault();
		else 
			wbemUseDefault = true;
					
		if(wbemUseDefault)
			return "checked";
		else
			return "";	
			
	}
		public String getWbemUseCustom()
		{			
			
		if(null != myDev)
			wbemUseDefault = myDev.getDefaultsMask(128) && myDev.getDefaultsMask(64);
		else if(null != myConfigObj)
			wbemUseDefault = myConfigObj.getWbemUseDefault();
		else 
			wbemUseDefault = true;
					
		if(wbemUseDefault)
			return "";
		else
			return "checked";	
			
		}
		public String getWbemUseValsOrDefaults()
		{			
		if(null != myDev)
			wbemUseDefault = myDev.getDefaultsMask(128) && myDev.getDefaultsMask(64);
		else if(null != myConfigObj)
			wbemUseDefault = myConfigObj.getWbemUseDefault();
		else 
			wbemUseDefault = true;
			
		if(wbemUseDefault)
			wbemUseValsOrDefaults = "default";
		else
			wbemUseValsOrDefaults = "custom";	
			
			return wbemUseValsOrDefaults;
	}
	public void setWbemUseValsOrDefaults(String wbemUseValsOrDefaults)
	{
		this.wbemUseValsOrDefaults = wbemUseValsOrDefaults;
		// Any value other than "custom", in any case, selects defaults; null throws
		// NullPointerException.
		if(wbemUseValsOrDefaults.equalsIgnoreCase("custom"))
			wbemUseDefault = false;
		else 
			wbemUseDefault = true;
		
		if(dbg.check(20))
			dbg.log(20,"  DeviceProtocolSettingsBean.setWbemUseValsOrDefaults() -- "+
				"wbemUseDefault="+wbemUseDefault+
				", since wbemUseValsOrDefaults="+wbemUseValsOrDefaults);
	}
	
	
	/**
	 get wbem user name defaults
	 	*/
	public String getWbemUserDefault()
	{
		// Single default user from MxNodeSecurityHandler, also the fallback for defWbemUsers.
		wbemUserDefault = MxNodeSecurityHandler.getDefaultWbemUserName();
		return wbemUserDefault;
	}
	
	public String getWbemUserDefaults()
	{
		if(null != defWbemUsers)
			return defWbemUsers.toString();
		else
			return "";
	}
	
	/**
	 get wbem user name 
	 	*/
	public String getWbemUser()
	{
		// The value passes through checkDomainAcct, which returns it unchanged.
		if(null != myDev)
			wbemUser = MxNodeSecurityHandler.getWbemUserName(myDev);
		else if(null != myConfigObj)
			wbemUser = myConfigObj.getWbemUser();
		
		return checkDomainAcct(wbemUser);
	}
	
	public void setWbemUser(String wbemUser)
	{
		// Not trimmed, unlike the password setters, so surrounding spaces reach the empty-user
		// check and the saved value.
		this.wbemUser = wbemUser;
	}
	
	/**
	 get wbem password
	 	*/
	public String getWbemPassDefault()
	{
		wbemPassDefault = MxNodeSecurityHandler.getDefaultWbemPassword();
		return wbemPassDefault;
	}
	
	public String getWbemPass()
	{
		// Fills the password field with the password currently stored for the node or the config
		// object.
		if(null != myDev)
			wbemPass = MxNodeSecurityHandler.getWbemPassword(myDev);
		else if(null != myConfigObj)
			wbemPass = myConfigObj.getWbemPassword();
		return wbemPass;
	}
	
	public void setWbemPass(String wbemPass)
	{
		// A null value leaves the previous password in place. Trimming means leading or trailing
		// spaces are never part of a saved password.
		if(null != wbemPass)
			this.wbemPass = wbemPass.trim();
	}
	
	/**
	 get wbem password Confirm
	 	*/
	
	public String getWbemPassConfirm()
	{
		// Filled from the same source as getWbemPass, so on a fresh render both fields match and
		// pass the confirmation check if submitted unchanged.
		if(null != myDev)
			wbemPassConfirm = MxNodeSecurityHandler.getWbemPassword(myDev);
		else if(null != myConfigObj)
			wbemPassConfirm = myConfigObj.getWbemPassword();
		return wbemPassConfirm;
	}
	
	public void setWbemPassConfirm(String wbemPassConfirm)
	{
		if(null != wbemPassConfirm)
			this.wbemPassConfirm = wbemPassConfirm.trim();
	}
	
	/** builds the comma separated lists of default snmp read communities and wbem user names */
	public void setDefaultSnmpWbemCredentials()
	{
		// Fills defSnmpReadCommStrs and defWbemUsers from the default credentials of the node
		// access controller. Each list falls back to the single default from MxNodeSecurityHandler
		// when no credentials can be read.
		String methodName = " DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials()";
		dbg.enter(" DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials()");
		List defSnmpCredentials;
		List defWbemCredentials;  
		MxDefaultCredential curCred;

		// The controller is fetched once per bean and reused by later calls. If it stays null, the
		// two list lookups below throw NullPointerException, which their catch blocks log, and
		// both lists fall back to the single default.
		if (myNodeAccessController == null){
			//  get default snmp and wbem defaults
			try {
				new MxNodeAccessControllerFactory();
				myNodeAccessController = MxNodeAccessControllerFactory.getNodeAccessController();
			} 
			catch (MxProtocolException e) 	{ 
				if(dbg.check(10))
				{
					dbg.log(10," DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials()"
					+" -- no protocol credentials defined in the nodesecurity.xml file -- "+e);
					e.printStackTrace();
					}
			}
			catch (Exception e) {
				if(dbg.check(10))
				{
					dbg.log(10," DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials()"
					+" -- exception -- "+e);
					e.printStackTrace();
					}
			}	
		}
		
		// The lists start empty, so a failed lookup leads to the fallback branch rather than a
		// null list.
		defSnmpCredentials = new ArrayList();
		defWbemCredentials = new ArrayList();
		try {
			defSnmpCredentials = myNodeAccessController.getDefaultNodeCredentialList("snmp");
		} 
		catch (MxProtocolException e) { 
			if(dbg.check(10))
			{
				dbg.log(10," DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials()"
				+" -- no snmp credentials defined in the nodesecurity.xml file -- "+e);
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			if(dbg.check(10))
			{
				dbg.log(10," DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials()"
				+" -- exception -- "+e);
				e.printStackTrace();
			}
		}
		
		try {
			defWbemCredentials = myNodeAccessController.getDefaultNodeCredentialList("wbem");
		} 
		catch (MxProtocolException e) { 
			if(dbg.check(10))
			{
				dbg.log(10," DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials()"
				+" -- no wbem credential defined in the nodesecurity.xml file -- "+e);
				e.printStackTrace();
			}
		}
		catch (Exception e) 
		{
			if(dbg.check(10)) {
				dbg.log(10," DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials()"
				+" -- exception -- "+e);
				e.printStackTrace();
			}
		}
		
		StringBuffer COMMA = new StringBuffer(", ");
		
		// Example: credentials with user names "public" and "private" give "public, private"; an
		// empty list gives only the value of getSnmpReadCommStringDefault.
		if (( null == defSnmpCredentials )
				|| ( defSnmpCredentials.size() <= 0 )) 	
		{
			defSnmpReadCommStrs = new StringBuffer(getSnmpReadCommStringDefault());	
		}
		else 
		{	
			defSnmpReadCommStrs = new StringBuffer();		
			Iterator iter = defSnmpCredentials.iterator();
			boolean blank = true;

			while (iter.hasNext()) 
			{
				curCred = (MxDefaultCredential)iter.next();
				if(blank)
				{
					// The first entry replaces the buffer, and each later entry is preceded by ",
					// ", so the list has no leading separator.
					defSnmpReadCommStrs = new StringBuffer(checkDomainAcct(curCred.getUsername()));
					blank = false;
				} 
				else {
					defSnmpReadCommStrs.append(COMMA);
					defSnmpReadCommStrs.append(checkDomainAcct(curCred.getUsername()));
				}	
			}
		}
	
		dbg.log(20, " DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials() -- default SNMP Read Communities = \""
				+ defSnmpReadCommStrs + "\"");
			
		// Same rule for WBEM. The first credential replaces any earlier defWbemUsers, so repeated
		// calls do not append to an old list.
		if (( null == defWbemCredentials ) 
				|| ( defWbemCredentials.size() <= 0 )) 	
		{
			defWbemUsers = new StringBuffer(getWbemUserDefault());	
		}
		else 
		{
			boolean blank = true;
			Iterator iter = defWbemCredentials.iterator();
	
			while (iter.hasNext()) 
			{
				curCred = (MxDefaultCredential)iter.next();
				if(blank)
				{
					defWbemUsers = new StringBuffer(checkDomainAcct(curCred.getUsername()));
					blank = false;
				} 
				else 
				{
					defWbemUsers.append(COMMA);
					defWbemUsers.append(checkDomainAcct(curCred.getUsername()));
				}
			}
		}
		dbg.log(20, " DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials() -- default WBEM User Names = \""
				+ defWbemUsers + "\"");
	
		dbg.exit(" DeviceProtocolSettingsBean.setDefaultSnmpWbemCredentials()");
	
	}
	
	/**
	 * Returns the account name unchanged.
	 * @param s account name
	 * @return the same account name
	 */
	public String checkDomainAcct(String s) { return s; }
}
