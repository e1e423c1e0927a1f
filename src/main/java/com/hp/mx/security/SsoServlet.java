/*
 * Turns a browser request carrying a device ID, an SSO format number and a target URL into a
 * redirect for the user of the current portal session. doGet may log the caller and then hands the
 * request to handle. handle reads the user from the XEUtil session attribute, cuts the three
 * values out of the query string, finds the device node by numeric key or by GUID, and asks
 * SsoManager for a credential URL. It redirects to that URL when one comes back, to the plain
 * target URL otherwise, and answers 400 when no target URL could be read. Both methods are
 * synchronized, so requests to one servlet instance run one at a time.
 */
package com.hp.mx.security;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.utilities.XeJspUtil;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.io.IOException;
import java.net.InetAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * SsoServlet receives get requests for SSO and STE functionality.
 */
public class SsoServlet extends HttpServlet {

  	/* GET METHOD */
	public synchronized void doGet(HttpServletRequest req, HttpServletResponse res)
		throws IOException, ServletException
	{
        if (req != null) {
            // The remote host lookup runs only when level-30 debugging is enabled, so ordinary
            // requests skip the name resolution.
            if (SsoSteSupport.supportDebug.check(30)) {
                InetAddress whoFrom = InetAddress.getByName(req.getRemoteHost());
                DebugOutput.log(SsoSteSupport.supportDebug, 30, 
                                "[SsoServlet] get(): " + req.getQueryString() + " from " + whoFrom);
            }
        }
        handle(req, res);
	}

	/**
	 * Each missing link in the session chain (HTTP session, XEUtil attribute, UserSession, user)
	 * is only logged, which leaves user and the parsed strings null, so the request falls through
	 * to the 400 branch below.
	 */
	public synchronized void handle(HttpServletRequest req, HttpServletResponse res)
		throws IOException, ServletException
	{
        String deviceIdString = null;
        String formatString = null;
        String url = null;
        MxUser user = null;
        String ssoQueryString = null;
        
        HttpSession curHttpSession = req.getSession();
        if (curHttpSession != null) {
            XeJspUtil jspUtil = null;
            jspUtil = (XeJspUtil)curHttpSession.getAttribute("XEUtil");
            if (jspUtil != null) {
                UserSession session = jspUtil.getUserSession();
                if (session != null) {
                    user = session.getUser();
                    if (user != null) {
                        try {
                            // The values are cut out between the DID, FRM and URL markers defined
                            // in SsoSteSupport. url is assigned last, so if a marker is missing
                            // and a substring call throws, url stays null and the request ends
                            // with 400 Bad Request.
                            ssoQueryString = req.getQueryString();
                            // query is of form DID=<device id>&FRM=<format>&URL=<target url>
                            deviceIdString = ssoQueryString.substring(ssoQueryString.indexOf(SsoSteSupport.DEVICE_ID_PARAM) + SsoSteSupport.DEVICE_ID_PARAM.length(),
                                                                      ssoQueryString.indexOf(SsoSteSupport.SSO_FORMAT_PARAM));
                            formatString = ssoQueryString.substring(ssoQueryString.indexOf(SsoSteSupport.SSO_FORMAT_PARAM) + SsoSteSupport.SSO_FORMAT_PARAM.length(),
                                                                    ssoQueryString.lastIndexOf(SsoSteSupport.TARGET_URL_PARAM));
                            url = ssoQueryString.substring(ssoQueryString.lastIndexOf(SsoSteSupport.TARGET_URL_PARAM) + SsoSteSupport.TARGET_URL_PARAM.length());
                        } catch (IndexOutOfBoundsException ioobe) {
                            DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] XE SSO URL parameters invalid " + ioobe);
                        }
                    } else
                        DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] No user in session");

                } else
                    DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] no session");
            } else
                DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] no jsputil"); 
        } else
            DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] no http session"); 

        // -1 marks a device ID that was absent or not a decimal integer; such an ID is treated as
        // a GUID further down.
        int deviceId = -1;
        if (null != deviceIdString) {
            try {
                deviceId = Integer.parseInt(deviceIdString);
            } catch (NumberFormatException nfe) {
                DebugOutput.log(SsoManager.ssoDebug, 5,
                                "[SsoServlet] Error parsing device id " + nfe);
            }
        }
        
        // format keeps -1 when it is absent or unparseable, which fails the format > 0 test later
        // and leads to a plain redirect without credentials.
        int format = -1;
        if (null != formatString) {
            try {
                format = Integer.parseInt(formatString);
            } catch (NumberFormatException nfe) {
                DebugOutput.log(SsoManager.ssoDebug, 5,
                                "[SsoServlet] Error parsing SSO format " + nfe);
            }
        }
        
        if (null != url) {
            String ssoUrl = null;
            MxNode node = null;
            // Example: DID=42 parses to 42 and is looked up by key, while a DID holding a GUID
            // string fails parseInt, keeps -1 and is looked up as a GUID here.
            if (deviceId <= -1) {
                try {
                    node = MxNodeController.getDefaultControllerNoEx().getNode(new MxObjectID(new MxGUID(deviceIdString)));
                } catch (Exception e) {
                    DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] error getting device by guid: " + e);
                    node = null;
                }
            } else {
                try {
                    node = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceId));
                } catch (Exception e) {
                    DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] error getting device by id: " + e);
                    node = null;
                    // After a failed key lookup, the same lookup is tried once more. If it
                    // succeeds, a new node carrying only the target's device name and its SSO
                    // support value as a string is built and written back through modifyNode in a
                    // fresh transaction.
                    try {
                        MxNode target = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceId));
                        node = new MxNode(new MxNodeName(target.getDeviceName()));
                        node.setSsoSupport(target.getSsoSupport() + "");
                    } catch (Exception ee) {
                        DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] error 2 getting device by id: " + ee);
                        node = null;
                    }

                    try {
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), node, false);
                    } catch (MxException eee) {
                        SsoManager.ssoDebug.exception(eee);
                    }
                }
            }
                    
            // A credential URL is requested only when the device, the session user and a positive
            // format are all known; otherwise ssoUrl stays null and the plain target URL is used.
            if (null != node && null != user && format > 0) {
                DebugOutput.log(SsoManager.ssoDebug, 15, "[SsoServlet] processing DID=" + deviceIdString + ", URL=" + url);
                ssoUrl = SsoManager.createDeviceSsoUrl(url, node, user, null, format);
            }
            if (null != ssoUrl)
                res.sendRedirect(ssoUrl);
            else
                // if somehow we don't have a credential URL, just do our best to redirect them to wherever they were going:
                res.sendRedirect(url);
        } else {
            // Reached whenever no target URL was read, which covers every failure in the session
            // lookup and query parsing above.
            res.sendError(HttpServletResponse.SC_BAD_REQUEST);
            DebugOutput.log(SsoManager.ssoDebug, 5, "[SsoServlet] Got a bad SSO request");
        }
    }

}
