/*
 * Builds signed single sign-on URLs for devices. The central convertUrl fetches a key from the
 * device's /Proxy/GetKey page over HTTPS and reads the server name from the CN of the local server
 * certificate. It joins key, server name, encoded user name, access level, optional web-app access
 * and the original URL with colons, signs that with SHA1withRSA and hex-encodes the signature. The
 * result is an HTTPS URL on the device's mapped SSL port and given proxy path, carrying the
 * signature and signed fields as query parameters. The other overloads only parse a string or look
 * up a user name first, and failures return the input URL.
 */
package com.hp.mx.security;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.XERand;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;

import org.apache.commons.httpclient.HttpMethodBase;

/**
 * SsoSteSupport handles all interaction with the HTTP clients/servers that support SSO
 * and STE (same as SSO, but uses a scripted AJAX proxy).
 */
public class SsoSteSupport {

    /**
     * Shared debug channel; SsoServlet also checks its level before logging caller details.
     */
    public static DebugSubsystem supportDebug = DebugOutput.getDebugSubsystem("SsoSteSupport");

    public static final String HTTPS_HDR = "https://";

    /**
     * Access level constants
     */
    public static final int LEVEL_ADMIN = 4;
    /**
     * Access levels are sent as the UA value. Any level above 0 allows signing, and convertUrl
     * forces LEVEL_USER or LEVEL_NONE for the test request user.
     */
    public static final int LEVEL_OPERATOR = 3;
    public static final int LEVEL_USER = 2;
    public static final int LEVEL_NONE = 0;
    
    /**
     * Constants for media device proxy classes
     */
    public static final String MD_PROXY_SSO = "/Proxy/SSO";
    public static final String MD_PROXY_STE = "/Proxy/STE";
    
    /**
     * Parameter names for XE-targeted image format URI
     */
    public static final String DEVICE_ID_PARAM = "?DID=";
    /**
     * SsoServlet.handle finds the device ID, format and target URL by searching for these markers,
     * taking the target URL from after the last occurrence of the URL marker.
     */
    public static final String SSO_FORMAT_PARAM = "&FRM=";
    public static final String TARGET_URL_PARAM = "&URL=";

    // IM7 test request variables
    public static final String TEST_REQUEST_USERNAME = "IM7_SYSTEM_TEST_REQUEST";
    /**
     * A request from TEST_REQUEST_USERNAME gets user-level access only when the URL's file part
     * equals this root path, ignoring case.
     */
    public static final String TEST_REQUEST_URL = "/";
    
    /**
     * Parses the string and delegates. A malformed string is logged and passed on as null.
     */
    static URL convertUrl(String url, String proxy, int userId)
        throws IOException
    {
        DebugOutput.log(supportDebug, 0, "[SsoSteSupport] DEPRECATED convertUrl(" + url + "," + proxy + ", " + userId + ")");
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException mue) {
            DebugOutput.log(supportDebug, 1,
                            "[SsoSteSupport] Error converting url " + url + "\n" + mue);
        }
        return convertUrl(parsedUrl, proxy, userId);
    }

    /**
     * Resolves the user ID to a name and delegates with device access 0 and no web-app access, so
     * only the test request user on the root path passes the access check. If the user lookup
     * fails, the URL is returned unchanged.
     */
    static URL convertUrl(URL url, String proxy, int userId)
        throws IOException
    {
        DebugOutput.log(supportDebug, 0, "[SsoSteSupport] DEPRECATED convertUrl(" + url + "," + proxy + ", " + userId + ")");
        String userName = null;
        try {
            MxObjectID objectId = new MxObjectID(new MxUser(), userId);
            MxUser user = MxUserController.getDefaultController().getUser(objectId);
            userName = user.getNameString();
        } catch (MxException e) {
            DebugOutput.log(supportDebug, 5,
                            "[SsoSteSupport] Error converting user " + e);
        }
        if (null != url && null != userName)
            return convertUrl(url, proxy, userName, 0, null);
        else
            return url;
    }

    /**
     * Same parsing step as the first string overload, for the full parameter set.
     */
    static URL convertUrl(String url, String proxy, String userName, int deviceAccess, String webappAccess)
        throws IOException
    {
        DebugOutput.log(supportDebug, 30, "[SsoSteSupport] convertUrl(" + url + "," + proxy + ", " + userName + ", " + deviceAccess + ", " + webappAccess + ")");
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException mue) {
            DebugOutput.log(supportDebug, 1,
                            "[SsoSteSupport] Error converting url " + url + "\n" + mue);
        }
        return convertUrl(parsedUrl, proxy, userName, deviceAccess, webappAccess);
    }

    static URL convertUrl(URL url, String proxy, String userName, int deviceAccess, String webappAccess)
        throws IOException
    {
        DebugOutput.log(supportDebug, 30, "[SsoSteSupport] convertUrl(" + url + "," + proxy + ", " + userName + ", " + deviceAccess + ", " + webappAccess + ")");
        String signatureString = null;
        String convertedUrlString = null;
        
        // The device key is both the first signed field and the KEY parameter, so without a
        // non-empty key no URL is built and the input URL is returned.
        String key = requestDeviceValidationKey(url);
        if (null == key || 0 >= key.length()) {
            // bail, we can't do anything without the key
            DebugOutput.log(supportDebug, 5,
                            "[SsoSteSupport] No device nonce. Not converting " + url.toString());
        } else {
            // For the test request user, the caller's access level is overridden: 2 for the root
            // path, 0 for any other path.
            if (userName.equalsIgnoreCase(TEST_REQUEST_USERNAME))
                if (url.getFile().equalsIgnoreCase(TEST_REQUEST_URL))
                    deviceAccess = LEVEL_USER;
                else
                    deviceAccess = LEVEL_NONE;

            String xeServer = "";
            String urlString = null;

            // don't even attempt to get a signature unless the user may have access to the server
            if (deviceAccess > 0 || (null != webappAccess && webappAccess.length() > 0)) {
                // The CN value runs to the comma before the next '=', or to the end of the name.
                // Example: for CN="srv01", O=Org, cnStart is 3, the next '=' is at 13, the comma
                // before it is at 10, and substring(3, 10) gives "srv01" in quotes, which the
                // checks below strip to srv01.
                String xeSubjectDN = MxKeystore.getDefaultKeyStore().getServerCertificate().getSubjectDN().getName();
                int cnStart = xeSubjectDN.indexOf("CN=");
                if (cnStart >= 0) {
                    cnStart = cnStart + 3;
                    int cnEnd = xeSubjectDN.indexOf("=", cnStart);
                    if (cnEnd < 0)
                        cnEnd = xeSubjectDN.length();
                    else
                        cnEnd = xeSubjectDN.lastIndexOf(',', cnEnd);
                    xeServer = xeSubjectDN.substring(cnStart, cnEnd);
                    if (xeServer.startsWith("\""))
                        xeServer = xeServer.substring(1);
                    if (xeServer.endsWith("\""))
                        xeServer = xeServer.substring(0, xeServer.length() - 1);
                }
                if (null == xeServer) {
                    try {
                        xeServer = InetAddress.getLocalHost().getHostName();
                    } catch (UnknownHostException uhe) {
                        DebugOutput.log(supportDebug, 1,
                                        "[SsoSteSupport] Could not get local server name\n" + uhe);
                    }
                }
                if (null != xeServer) {
                    // Domain and simple name are URL-encoded separately and joined with a
                    // backslash; a simple name "jo smith" with no domain becomes "jo+smith". If
                    // parsing or encoding throws, the raw name is used.
                    String encodedUserName = userName;
                    try {
                        MxUserName mxUserName = new MxUserName(userName);
                        String domainName = mxUserName.getDomainName();
                        if (null != domainName && domainName.length() > 0) {
                            domainName = URLEncoder.encode(domainName, "utf-8");
                            domainName = domainName + '\\';
                        } else
                            domainName = "";
                        String simpleName = mxUserName.getSimpleName();
                        simpleName = URLEncoder.encode(simpleName, "utf-8");
                        encodedUserName = domainName + simpleName;
                        DebugOutput.log(supportDebug, 25,
                                        "[SsoSteSupport] user name: " + userName + " encoded to: " + encodedUserName);
                    } catch (Exception x) {
                        DebugOutput.log(supportDebug, 5,
                                        "[SsoSteSupport] error encoding username " + x);
                        encodedUserName = userName;
                    }

                    urlString = url.toString();                    
                    
                    String dataString = null;
                    if (null == webappAccess)
                    {
                        dataString = key + ":" + xeServer + ":" + encodedUserName + ":" + deviceAccess + ":" + urlString;
                    }
                    else
                    {
                        dataString = key + ":" + xeServer + ":" + encodedUserName + ":" + deviceAccess + ":" + webappAccess + ":" + urlString;
                    }
                    DebugOutput.log(supportDebug, 25,
                                    "[SsoSteSupport] URL Data (pre-sign) is: " + dataString);
                    // A null signature leaves convertedUrlString null, so the original URL is
                    // returned.
                    signatureString = sign(dataString);
                    if (null != signatureString) {
                        // signature parameters valid
                        String sslPort = mapSslPort(url.getPort());
                        // The signed fields are repeated as parameters after the signature, with
                        // WA added only when webappAccess is non-empty. The original URL comes
                        // last.
                        convertedUrlString = new String(HTTPS_HDR + url.getHost() + 
                                sslPort + 
                                proxy + 
                                "?TKN=" + signatureString + 
                                "&KEY=" + key + 
                                "&XE=" + xeServer + 
                                "&UN=" + encodedUserName + 
                                "&UA=" + deviceAccess + 
                                ((null != webappAccess && webappAccess.length() > 0) ? "&WA=" + webappAccess : "") +
                                "&URL=" + urlString);
                    } else
                        DebugOutput.log(supportDebug, 2,
                                        "[SsoStesupport] No signature generated. Not converting " + url.toString());
                } else
                    DebugOutput.log(supportDebug, 2,
                                    "[SsoSteSupport] No XE server name. Not converting " + url.toString());
            } else
                DebugOutput.log(supportDebug, 8,
                                "[SsoSteSupport] " + userName + " does not have adequate device access. Not converting " + url.toString());
        }

        // Any step above that produced no converted string, or a string that does not parse as a
        // URL, leaves the input URL as the result.
        URL convertedUrl = url;
        if (null != convertedUrlString) {
            try {
                convertedUrl = new URL(convertedUrlString);
            } catch (MalformedURLException mue) {
                DebugOutput.log(supportDebug, 3,
                                "[SsoSteSupport] Error converting final URL " + convertedUrlString + "\n" + mue);
                convertedUrl = url;
            }
        }
        DebugOutput.log(supportDebug, 25,
                        "[SsoSteSupport] Final URL conversion: " + convertedUrl.toString());
        return convertedUrl;
    }

    private static String sign(String dataString) {
        DebugOutput.log(supportDebug, 30, "[SsoSteSupport] sign(): " + dataString);
        Signature signatureGenerator = null;
        Key privateKey = null;
        String signatureString = null;

        try {
            // The data is signed as US-ASCII bytes with SHA1withRSA, using the private key from
            // the default keystore.
            byte[] data = dataString.getBytes("US-ASCII");    
            signatureGenerator = Signature.getInstance("SHA1withRSA"); 
    
            MxKeystore theKeystore = null;
            // obtain the private key
            theKeystore = MxKeystore.getDefaultKeyStore();
            privateKey = theKeystore.getPrivateKey();
    
            // initialize the signature with our random number
            SecureRandom random = XERand.newRNG(false); 

            // set the initialized random number into the signature engine				
            signatureGenerator.initSign((PrivateKey)privateKey, random); 
    
            // create the signature for the data
            signatureGenerator.update(data); 
            byte[] signature = signatureGenerator.sign(); 
            signatureString = bytesToString(signature);
        } catch (Throwable t) {
            DebugOutput.log(supportDebug, 1,
                            "[SsoSteSupport] signing error: " + t);
            signatureString = null;
        }
        DebugOutput.log(supportDebug, 30,
                        "[SsoSteSupport] sign() done, length: " + (null != signatureString ? signatureString.length() : 0));
        return signatureString;
    }
    
    private static String requestDeviceValidationKey(URL url)
        throws IOException
    {
        // The key page is on the same host as the target URL, at the port chosen by mapSslPort.
        String strKeyUrl = HTTPS_HDR + url.getHost() + mapSslPort(url.getPort()) + "/Proxy/GetKey";
        DebugOutput.log(supportDebug, 25, "[SsoSteSupport] Requesting device validation key: " + strKeyUrl);
        HttpMethodBase keyRequest = MxHttpClientManager.getMethod("GET", strKeyUrl);
        String validationKey = null;
        try {
            MxHttpClientManager.executeMethod(keyRequest);

            // Process the response from the device.
            int response = keyRequest.getStatusCode();
            // Only the body of a 200 response is taken as the key; any other status leaves null.
            DebugOutput.log(supportDebug, 25, "[SsoSteSupport] response for key request: " + response);
            // should do more validation
            if (response == 200)
                validationKey = keyRequest.getResponseBodyAsString();
        } catch (IOException ie) {
            // this could happen if node does not support
            supportDebug.warning("[SsoSteSupport] IO error getting Sso device key (ok if " +
                                 "node does not support) " + ie);
        } catch (Exception e) {
            DebugOutput.log(supportDebug, 5,
                            "[SsoSteSupport] unexpected error getting device key " + e);
        } finally {
            // Releasing in finally returns the connection whether the request succeeded or threw.
            if (keyRequest != null) {
              keyRequest.releaseConnection();
            }    

            DebugOutput.log(supportDebug, 25,
                            "[SsoSteSupport] validation key: " + validationKey);
        }
        return validationKey;
    }
    
    // utility to convert a byte array to a string of hexadecimal integer values 
	public static String bytesToString (byte[] bytes) { 
		String byteString = "";
        // convert the byte array to a string of lower-case hexadecimal integers
		for (int i=0; i<bytes.length; i++) {
            Byte newByte = new Byte(bytes[i]);
            // toHexString of a negative byte gives eight characters, e.g. -1 gives ffffffff, which
            // is trimmed to the last two. A value below 16 gives one character, e.g. 10 gives a,
            // which is padded to 0a. So n bytes yield 2n lower-case characters.
            String hex =  Integer.toHexString(newByte.intValue());
            if (hex.length()==1)
                hex = "0" + hex;
            else if (hex.length()>2)
                hex = hex.substring(hex.length()-2);
            else if (hex.length()==0) {
                hex = "00";
                DebugOutput.log(supportDebug, 1,
                                "[SsoSteSupport] Error converting bytes to string.");
            }

			byteString = byteString + hex;
		}
		return byteString;
	}

    public static String mapSslPort(int port)
    {
        // Ports 2301 and 2381 both map to ":2381"; any other port is kept, e.g. 443 gives ":443".
        String sslPort = ":" + port;
        switch (port) {
        case 2301:
        case 2381:
            sslPort = ":2381";
            break;
        }
        return sslPort;
    }

    public static String mapSslPort(String port)
    {
        int portVal = 0;
        try {
            // A port string that is not a decimal integer leaves 0, giving ":0".
            portVal = new Integer(port);
        } catch (NumberFormatException nfe) {
            // do nothing
        }
        return mapSslPort(portVal);
    }
}
