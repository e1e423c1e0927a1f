/*
 * Identifies a managed device over SNMP by filling a shared identification state object and the
 * node's URL store. A static table, loaded once from a properties file, maps model-id strings to
 * model names. identifyNode first checks global SNMP settings, the working address and SNMP
 * support. It then reads a model id, and only ids present in that table lead to the device type,
 * model and OS steps. The preferred-URL and serial-number steps run afterwards whether or not the
 * id matched. A single SnmpRequest is reused for every query in one call.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlBuilderPreferredUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.protocol.snmp.SnmpHelperMethods;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class NetServerSnmpIdentifier extends BaseIdentifier {
	
	/**
	 * Shared by all instances and filled only by the static block, with keys and values both
	 * stored as strings. If loading fails, it stays empty, so every model-id lookup in
	 * identifyNode misses.
	 */
	private static final Hashtable otherProductIds = new Hashtable();
	
	static {
		try {
			DebugOutput.log(IdentificationComponent.identificationDebug,
					10,
					"Loading OtherProductIds props file");

			// The file is resolved through the "IDENTIFICATION" path property; any exception here,
			// including a missing file, is caught below and only logged.
			File propfile = MxPathProperty.getExpandedFilePath("IDENTIFICATION",
					"otherPrdIds.dat");
			FileInputStream fis = new FileInputStream(propfile);

			Properties productIds = new Properties();
			productIds.load(fis);

			Enumeration e = productIds.propertyNames();
			while (e.hasMoreElements()) {
				String tempPrdId = (String) e.nextElement();
				otherProductIds.put(tempPrdId, productIds.getProperty(tempPrdId.toString()));
			}
		}
		catch (Exception ioe) {
			myDebug.log(1, "Problem loading in the netserver product ids " + ioe);			
			myDebug.exception(ioe);
		}
	}
	
	/**
	 * Identifies an HP Netserver over SNMP: reads the model id and name,
	 * the operating system data, the preferred management URL and the
	 * serial number of the device.
	 * 
	 * @param deviceObject
	 *            an entry fetched from the nodes table which represents this
	 *            device. An input parameter.
	 * @param stateObject
	 *            an object which provides accumulation of partial state (like
	 *            device type, model, etc.) and then exports it at the
	 *            end of the call. An in/out parameter.
	 */
	public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject) {

		// -1 stands for no model id; identifyNode only continues with the model steps for values
		// of 0 or more.
		int hpNetServerModelId = -1;
        String hpNetServerModelName = "";			
        String deviceTypeStr = null;
        // dbgIdStr is an inherited field that getSimpleStringVal also logs, so it must be set
        // before any helper runs.
        dbgIdStr = new StringBuffer().append("ID#").append(myThreadIdentifier).append(" ").append(deviceObject.getDeviceName()).toString();
        SnmpRequest snmpReq = new SnmpRequest(deviceObject);
        myDebug.log(10,"IN The NETSERVER IDENTIFICATION...."+dbgIdStr);
        // A missing setting defaults to "checked", so SNMP counts as enabled unless the setting
        // holds some other value.
        String snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");        
        if (!snmpEnabled.equals("checked")) {         
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "netserver SNMP Device Identification skipped (SNMP DISABLED GLOBALLY) on " + dbgIdStr);
            return;
        }
        String workingAddress = deviceObject.getWorkingAddress();
        if (workingAddress == null) {
        	myDebug.log(10,"NETSERVER IDentification : Working Address is null for device : "+dbgIdStr);
        	return;
        }
        if (!deviceObject.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {          
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "SNMP netserver Device Identification skiped snmp not detected on " + dbgIdStr);
            return;
        }
		// The same request object is reused for all later queries, so earlier request data is
		// cleared before the first one.
		snmpReq.clearSnmpReqInfo();
        
        hpNetServerModelId = SnmpHelperMethods.getIntValueFromMib("1.3.6.1.4.1.11.2.23.7.3.1.0",
                                                                   deviceObject,
                                                                   snmpReq,
                                                                   false);
		
        // The id is looked up as its decimal string, so 12 looks up key "12". A miss skips type,
        // model and OS detection, but the URL and serial steps at the end still run.
        if (hpNetServerModelId >= 0 && otherProductIds.get(new Integer(hpNetServerModelId).toString()) != null) {
        	if (myDebug.check(10)) {
        		StringBuffer tempBuf = new StringBuffer();
        		tempBuf.append("HP Netserver Model Id : ");
        		tempBuf.append(hpNetServerModelId);
        		myDebug.log(10, tempBuf.toString());
        	}
            // The split is by range: 12 gives "Desktop", while 33 and above give "Server".
            if (hpNetServerModelId >= 0 && hpNetServerModelId <= 32) {
                deviceTypeStr = "Desktop";            
            }
            else {
                deviceTypeStr = "Server";                
            }
            
            hpNetServerModelName = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.4.1.11.2.23.7.3.17.0",
                                                                           deviceObject,
                                                                           snmpReq,
                                                                           false);
            if (myDebug.check(10)) {
            	StringBuffer tempBuf = new StringBuffer();
        		tempBuf.append("HP Netserver Model Name : ");
        		tempBuf.append(hpNetServerModelName);
        		myDebug.log(10, tempBuf.toString());
            }

            
            // The confidence is 50 whenever a model name is found, whether from the device itself
            // or from the loaded table.
            int confLevel = 0;
            
            if (hpNetServerModelName != null && hpNetServerModelName.length() > 0) {
                confLevel = 50;
            }
            else {
            	// Used only when the device returns no model name; the table value for the same id
            	// key serves as the name.
            	String tmp = (String) otherProductIds.get(new Integer(hpNetServerModelId).toString());
            	if (tmp != null) {
            		hpNetServerModelName = tmp;
            		confLevel = 50;
            	}
            	else {
                    hpNetServerModelName = "";
                    confLevel = 25;
            	}
            }
            
            // The second argument is passed as null, so only the type, model name and confidence
            // are recorded here.
            stateObject.addIdStateInfo(deviceTypeStr,
                                       null,
                                       hpNetServerModelName,
                                       confLevel);
            // OS data is queried only for devices whose model id matched the table.
            getNetserverOsDataFromMibs(deviceObject,stateObject,snmpReq);
            
        }
        getAndSetPreferredDefaultUrl(deviceObject, snmpReq);
        getNetserverSerialNumberFromMibs(deviceObject,stateObject,snmpReq);
		return;

	}

    private void getNetserverOsDataFromMibs(MxNode deviceObject,
                                          DeviceIdentificationData stateObject,
                                          SnmpRequest snmpReq)
    {
        // Both values are requested in one SNMP get. The bracketed numbers 1 and 2 are the ids
        // that getSimpleStringVal looks up in the response below.
        snmpReq.setAsn1Numbers("1.3.6.1.4.1.11.2.23.7.3.9.0[1],1.3.6.1.4.1.11.2.23.7.3.10.0[2]");

        snmpReq.SnmpGet();

        SnmpResponse curResp = snmpReq.getResponseVarbinds();

        String osName = getSimpleStringVal(curResp, 1);
        if (osName != null) {
            stateObject.setOSName(osName);
            // Matching is by case-insensitive substring, so any name containing one of the tested
            // words sets the vendor and type for that branch.
            String osNameLc = osName.toLowerCase();

            if (osNameLc.indexOf("windows") != -1) {
                stateObject.setOSVendor("Microsoft");
                stateObject.setOSType("WINNT");
            }
            else if (osNameLc.indexOf("linux") != -1) {
                stateObject.setOSType("LINUX");
            }
            else if (osNameLc.indexOf("novel") != -1) {
                stateObject.setOSVendor("Novel");
                stateObject.setOSType("IPX");
            }
        }

        // The second value is checked after the name, so a match here overwrites any vendor and
        // type already set from the name. It is trimmed before being stored as the OS version.
        String osVend = getSimpleStringVal(curResp, 2);
        if (osVend != null) {
            osVend = osVend.trim();
            stateObject.setOSVersion(osVend);

            String osVendLc = osVend.toLowerCase();

            if (osVendLc.indexOf("windows") != -1) {
                stateObject.setOSVendor("Microsoft");
                stateObject.setOSType("WINNT");
            }
            else if (osVendLc.indexOf("red") != -1) {
                stateObject.setOSVendor("RedHat");
                stateObject.setOSType("LINUX");
            }
            else if (osVendLc.indexOf("debian") != -1) {
                stateObject.setOSVendor("Debian");
                stateObject.setOSType("LINUX");
            }
            else if (osVendLc.indexOf("novel") != -1) {
                stateObject.setOSVendor("Novel");
                stateObject.setOSType("NOVEL");
            }
        }
    }

    /**
     * Reuses the request for a single get. A missing, failed or empty value leaves the serial
     * number untouched.
     */
    private void getNetserverSerialNumberFromMibs(MxNode deviceObject,
            DeviceIdentificationData stateObject,
            SnmpRequest snmpReq)
    {
    	snmpReq.setAsn1Numbers("1.3.6.1.4.1.11.2.36.1.1.2.9.0[1]");
    	snmpReq.SnmpGet();
    	SnmpResponse curResp = snmpReq.getResponseVarbinds();

    	String serNum = getSimpleStringVal(curResp, 1);
    	if (serNum != null && serNum.length() > 0) {
    		stateObject.setSerialNumber(serNum);
    	}
    }

    /**
     * A non-empty URL from the device ensures the named URL type exists, then adds a device URL of
     * that type if the node has none. An empty or missing value removes the node's existing URL of
     * that type. All exceptions are logged and swallowed, so identifyNode still goes on to the
     * serial-number step.
     */
    private void getAndSetPreferredDefaultUrl(MxNode device, SnmpRequest snmpReq){
        try
        {
            String hpHttpMgDefaultUrl =
                    SnmpHelperMethods.getStringValueFromMib("1.3.6.1.4.1.11.2.36.1.1.1.1.0",
                                                            device,
                                                            snmpReq,
                                                            false);

            DebugOutput.log( IdentificationComponent.identificationDebug,
                    5,
                    "hpHttpMgDefaultUrl " + hpHttpMgDefaultUrl );
            DeviceUrlType urlType = null;
            String uniqueUrlName = "hp.preferredUrl";
            String linkDesc = "Preferred Management URL";
            DeviceUrlType u = null;
            if(hpHttpMgDefaultUrl != null && hpHttpMgDefaultUrl.length() > 0) {
                try
                {
                    // The parsed object is discarded and a parse failure is only logged, so the
                    // value is still stored below.
                    new URL(hpHttpMgDefaultUrl);
                }
                catch (MalformedURLException mex)
                {
                    IdentificationComponent.identificationDebug.log( 5, "hpHttpMgDefaultUrl url is incorrect "+ hpHttpMgDefaultUrl + mex);
                }
                urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(uniqueUrlName);
                StringBuffer disp = new StringBuffer(64);
                // The URL type is registered on first use only, with its link text set for the
                // "en" locale. Later calls find it by its unique name.
                if (urlType == null)
                {                   
                    DebugOutput.log( IdentificationComponent.identificationDebug, 5, "registering url type " + uniqueUrlName );
                    DeviceUrlType ut = NodeUrlTypeManager.getDefaultManager().registerUrlType(uniqueUrlName, 2, null, null, DeviceUrlBuilderPreferredUrl.class.getName(), null);
                    urlType = ut;
                    ut.setUrlLinkDisplay("en", linkDesc);
                    DebugOutput.log( IdentificationComponent.identificationDebug, 5, "Registering a new url type for net server mgt link ");
                }
                DeviceUrl ur = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), urlType);
                DebugOutput.log( IdentificationComponent.identificationDebug, 10, "Before add to device URL " + ur + " for name "+hpHttpMgDefaultUrl);
                // An existing entry is left as it is, even if the device now reports a different
                // URL.
                if (ur == null)
                {                                                        
                  ur = new DeviceUrl(device.getDeviceKey(), urlType, hpHttpMgDefaultUrl);
                  NodeUrlManager.getDefaultManager().addDeviceUrl(ur);                
                }
            }
            else {
                urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(uniqueUrlName);
                if(urlType != null) {
                    DeviceUrl ur = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), urlType);
                    if(ur != null) { 
                      NodeUrlManager.getDefaultManager().removeDeviceUrl(ur);
                    }
                }
            }
        }catch(Exception e){
            IdentificationComponent.identificationDebug.log(10,"Exception ");
            IdentificationComponent.identificationDebug.exception(e);
          }
    }

    
    /**
     * Returns the value of the response entry with the given id. It returns null when the entry is
     * absent, flagged as an error, or has a null or empty value.
     */
    private String getSimpleStringVal(SnmpResponse curResp, int pos)
    {
        SnmpResponseVarBind vb = curResp.findById(pos);
        if (vb == null) {
            if (myDebug.check(10)) {
                myDebug.log(10,
                            "SNMP ID " + dbgIdStr + " no simple string at " + pos);
            }
            return null;
        }
        else
        {
         if (vb.isError() == true)
          {
              if (myDebug.check(10))
             	{
              	 myDebug.log(10,"SNMP ID " + dbgIdStr + " no simple string at "+pos);
             	} 
          }else if(vb.getValue() != null && vb.getValue().length() > 0)
          {
           return vb.getValue();
          }
        }
       return null;
    }
}
