package com.hp.mx.core.tools.identification.systypmgr;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.net.URL;
import java.util.ResourceBundle;

public class STMUtil {
    
    public static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("Identification");
    /**
     * The ResourceBundle that contains the strings to display the HTML content of this page in the desired
     * language.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.hp.mx.portal.res.SysTypMgr");
    
    /**
     * Adds linkbar item to a nodeview for launching a browser with sysTypMgrUrl
     * A null or "" sysTypMgrUrl will remove a pre-existing linkbar item
     */
    public static void addUrl(MxNode device, String sysTypMgrUrl, String url_desc) {

        // Every failure, including a malformed URL, is logged and swallowed, so callers never
        // learn whether the link was added.
        try {
            DeviceUrlType urlType = null;
            String uniqueUrlName = "hp.systemTypeManager";
            String linkDesc = getResString("LBL_STM_URL");

            // make keyword substitutions for product URL's
            try {
                sysTypMgrUrl = STMUtil.substituteKeywords(device, sysTypMgrUrl);
            } catch (Exception IllegalArgumentException) {
             	// Only IllegalArgumentException messages replace the URL; any other exception
             	// leaves the URL unexpanded. The message is a localized error text, so the URL
             	// check below normally rejects it.
             	if (IllegalArgumentException instanceof java.lang.IllegalArgumentException)
             	{
             		sysTypMgrUrl = IllegalArgumentException.getMessage();
             	}
            }
            
            urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(uniqueUrlName);

            // only set the URL if one was given
            if ((sysTypMgrUrl != null) && (sysTypMgrUrl.length() > 0)) {
                // validate URL, only add url if we get something "valid"
                // if url won't parse it throws and is caught by the outer catch block
                URL tmpUrl = new URL(sysTypMgrUrl);

                // do we need to add a type?
                if (urlType == null) {
                    // The type is registered only once, under the fixed name, and is then shared
                    // by every device.
                    urlType = NodeUrlTypeManager.getDefaultManager().registerUrlType(uniqueUrlName,
                            2, // display type
                            null,
                            null,
                            com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote.class.getName(), 
                            null);
                    urlType.setUrlLinkDisplay("en", linkDesc);
                    DebugOutput.log(myDebug, 5, "Registering a new url type for system type manager link ");
                }

                DeviceUrl ur = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), urlType);
                // Any existing link is removed first, so each device keeps at most one link of
                // this type.
                if (ur != null) {
                    NodeUrlManager.getDefaultManager().removeDeviceUrl(ur);
                }

                ur = new DeviceUrl(device.getDeviceKey(), urlType, sysTypMgrUrl);
                NodeUrlManager.getDefaultManager().addDeviceUrl(ur);
                
                DebugOutput.log(myDebug, 10, "added device URL " + sysTypMgrUrl);
            } else {
                // sysTypMgrUrl == null or ""
                // remove any old affected linkbar items
                if (urlType != null) {
                    // if urlType is null, then no urls exist for this device key
                    // pull a url
                    DeviceUrl ur = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), urlType);
                    if (ur != null) {
                        // remove affected linkbar item
                        NodeUrlManager.getDefaultManager().removeDeviceUrl(ur);
                    }
                }
            }
        } catch (Exception e) {
            myDebug.exception(e);
        }
    }
    
    /**
     * Expand any $hostname, $address, or $ipaddress keywords within the _launch_ url.
     * Returns "" for a null or blank url. Throws an IllegalArgumentException for any $hostname, $address,
     * or $ipaddress keyword encountered when there is no hostname and/or ipaddress field found for a device.
     *
     * @param launchURL the URL to expand
     */
    protected static String substituteKeywords(MxNode device, String launchURL) 	throws java.lang.IllegalArgumentException
    {
        String ipAddr = device.getIPAddress(0);
        String ipHostName = device.getDeviceName(0);
        String searchURL = "";
        String replace = "";
        String left = "";
        String right = "";
        boolean badFlag = false;
        int index = 0;
        String link="";

        if ((null == launchURL) || launchURL.trim().equals("")) {
            return "";
        }

        try
        {
	       	// check for identifying hard-code http://, https://
	    	replace = "https://";
	    	searchURL = launchURL.toLowerCase();
	    	index = searchURL.indexOf(replace);
	    	if( -1 == index )
	    	{
		    	replace = "http://";
		    	searchURL = launchURL.toLowerCase();
		    	index = searchURL.indexOf(replace);
		    	if( -1 == index )
		    	{
		    		launchURL = replace + launchURL;
		    	}
	    	}
	    	
	    	// check for IP address
	    	replace = "$ipaddress";
	    	searchURL = launchURL.toLowerCase();
	    	index = searchURL.indexOf(replace);
	    	// Only the first occurrence is replaced. Each search runs on the lower-cased URL so
	    	// the keyword is case-insensitive, while the splice keeps the original text's case.
	    	if( -1 != index )
	    	{
	    		if( null == ipAddr )
	    		{
	    			myDebug.log(10, "Cannot convert $ipaddress for the launch URL.");
	    			badFlag = true;
	    			throw new java.lang.IllegalArgumentException(getResString("ERR_CONVERT_IPADDRESS"));
	    		}

	    		left = launchURL.substring(0, index);
	    		right = launchURL.substring(index + replace.length(), launchURL.length());
	    		launchURL = left + ipAddr + right;
	    	}
	    
	    	// check for IP address
	    	replace = "$address";
	    	searchURL = launchURL.toLowerCase();
	    	index = searchURL.indexOf(replace);
	    	if( -1 != index )
	    	{
	    		if( null == ipAddr )
	    		{
	    			myDebug.log(10, "Cannot convert $address for the launch URL.");
	    			badFlag = true;
	    			throw new java.lang.IllegalArgumentException(getResString("ERR_CONVERT_ADDRESS"));
	    		}

	    		left = launchURL.substring(0, index);
	    		right = launchURL.substring(index + replace.length(), launchURL.length());
	    		launchURL = left + ipAddr + right;
	    	}

	    	// check for IP host name
	    	replace = "$hostname";
	    	searchURL = launchURL.toLowerCase();
	    	index = searchURL.indexOf(replace);
	    	if( -1 != index )
	    	{
	    		if( null == ipHostName )
	    		{
	    			myDebug.log(10, "Cannot convert $hostname for the launch URL.");
	    			badFlag = true;
	    		    throw new java.lang.IllegalArgumentException(getResString("ERR_CONVERT_HOSTNAME"));
	    		}

	    		left = launchURL.substring(0, index);
	    		right = launchURL.substring(index + replace.length(), launchURL.length());
	    		launchURL = left + ipHostName + right;
	    	}
	    }
	    catch(StringIndexOutOfBoundsException eStr)
	    {
			myDebug.log(10, "Error with launchURL defined for this product name.");
			badFlag = true;
			throw new java.lang.IllegalArgumentException(getResString("ERR_IN_URL"));
	    }
        // Every path that sets badFlag also throws, so in practice this returns the expanded URL.
        if (badFlag) {
            link = "";
        } else {
            link = launchURL;
        }
        return link;

    }//end substituteKeywords()

	public static String checkProductName(String productName) {
		// The limit is 127 characters, so a 128-character name fails. Returns "" when the name is
		// valid and a message otherwise. A null name throws NullPointerException.
		if (productName.length() > 127) {
			return getResString("MSG_PDCT_NAME_TOO_LONG");
		}
		char[] ch = productName.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			// Letters, digits and space characters are allowed in any script, plus the punctuation
			// listed here.
			if (!(Character.isLetterOrDigit(ch[i]) || Character.isSpaceChar(ch[i])
					|| (ch[i] == '-')
					|| (ch[i] == ',')
					|| (ch[i] == '.')
					|| (ch[i] == ':')
					|| (ch[i] == ';')
					|| (ch[i] == '/')
					|| (ch[i] == '_')
					|| (ch[i] == '#')
					|| (ch[i] == '+')
					|| (ch[i] == '(')
					|| (ch[i] == ')') )) {
				return getResString("MSG_PDCT_NAME_INVALID");
			}
		}
		return "";
	}

    /**
     * Retrieves an identified string from the ResourceBundle that contains the strings to display the HTML content of this
     * page in the desired language. ie: "MISSING ABC:" if ABC is not found in the ResouceBundle.
     *
     * @param resString
     *        the resource to retreive
     * @return a string
     */
    protected static String getResString(String resString) {
        // A missing key yields a marker string instead of an exception, so callers always get text
        // back.
        try {
            return res.getString(resString);
        } catch (Exception e) {
            return "MISSING " + resString + ":";
        }
    }
} // end of STMUtil class
