package com.hp.mx.core.nodemanager;

import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;
import com.hp.mx.utilities.DebugOutput;

/**
 * builds a UrlString from the url passed in plus the device link name and
 * the url type info.  Uses HTTPS if SSL or SSO flags indicate
 */

public class DeviceUrlBuilderRemote implements DeviceUrlBuilder {
   
    /**
     * Creates a new <code>DeviceUrlBuilderRemote</code> instance.
     *
     */
    public DeviceUrlBuilderRemote() {
    }
    
    /**
     * get the url string
     */
    public String getUrlString(MxNode node,String typeInfo,String deviceInfo,boolean ssl,boolean sso) {
    	
        String urlString;
        String name = node.getDeviceLinkName();            
        
        String proto = "http://";
        String relUrl = typeInfo;
        
        // A literal "null" string is treated like a missing type info.
        if ((typeInfo == null) || (typeInfo.equals("null")))
        	relUrl = "";
        
        // SSO only forces https when the node reports SSO support above zero.
        if (ssl || (sso && (node.getSsoSupport() > 0))) {
            proto = "https://";
            
        	// Only type info of the form ":port/path" is rewritten; with no slash after index 1,
        	// indexOf returns -1 and substring throws, and that lands in the catch below.
        	if ((typeInfo != null) && (typeInfo.length() > 0) 
                	&& typeInfo.startsWith(":")) {
        		try {        			
        			// Convert the port and fix up the URL for SSL
        			int slash = typeInfo.indexOf("/", 1);        			
        			String port = typeInfo.substring(1, slash);
        			int portNum = Integer.parseInt(port);
        			// The result is used in place of the ":port" part, so it must carry its own
        			// leading colon if one is wanted.
        			port = SsoSteSupport.mapSslPort(portNum);
        			relUrl = port + typeInfo.substring(slash);
        			DebugOutput.log(SsoSteSupport.supportDebug, 20,
                            "[dubr] Built secure URL- " + relUrl);
        		}
        		catch (Exception e) {
        			DebugOutput.log(SsoSteSupport.supportDebug, 5,
                            "[dubr] Error building secure URL " + e);
        			// If we can't convert, keep the type info unchanged.
        			relUrl = (typeInfo == null) ? "" : typeInfo;
        		}	        		
            }
        }        
        
        // Make the check for https case-insensitive
        if (deviceInfo.toLowerCase().startsWith("https")) {
        	proto = "https://";
        	deviceInfo = deviceInfo.substring(5);
        }

        urlString = new String(proto + name + relUrl + deviceInfo);
        
        // SSO requires the URL to be wrapped w/authentication information
        if (sso && (node.getSsoSupport() > 0)) {
        	String secureUrl = SsoManager.createXePageSsoUrl(urlString,
                    node.getDeviceKey());
        	return secureUrl;        
        }

        return urlString;
    }

    public String getUrlTarget() { return "workspace";}
}
