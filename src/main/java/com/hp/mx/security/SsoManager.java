package com.hp.mx.security;

import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class SsoManager {
	// Attribute names
	public static final String ATTR_SMH_ACCESS = "smh-access"; // Tool attribute with access
	public static final String ATTR_VMM_ACCESS = "vmm-access"; // Tool attribute with VMM access
	/** For SMH, denote an SMH that wants access to everything */
	public static final String WEBAPP_ALL = "smh-all";
	/** Device authorization tags: for VMM */
	public final static String VMM_ALL = "vmm-all";
	/** Valid authorization tags: for SMH */
	public static final String WEBAPP_ACCESS_ADMIN = "admin";
	public static final String WEBAPP_ACCESS_OPER = "oper";
	public static final String WEBAPP_ACCESS_USER = "user";
	/** Valid SSO Format type for MX */
	public static final int SSO_FORMAT_SMH = 1;
	public static final int SSO_FORMAT_VMM = 2;
	public static final int SSO_FORMAT_CV = 3;

	public static DebugSubsystem ssoDebug = DebugOutput.getDebugSubsystem("SSO");

	/**
	 * Converts the URL pointing to an SMH device to a URL pointing to that URL
	 * using SSO?DID style syntax to facilitate single sign-on.
	 * <p>
	 * This is an example of what the format looks like:
	 * <code>/SSO?DID=<i>device</i>&FRM=<i>format</i>&URL=<i>originalurl</i></code>
	 *
	 * @param targetUrl
	 *            - name of the URL to target
	 * @param deviceId
	 *            - the MX Monitor node id
	 * @return the changed name, unless the deviceId or the URL is invalid.
	 *
	 * @deprecated <b>Use
	 *             {@link #createCmsPageSsoUrl(String targetUrl, com.hp.mx.core.nodemanager.MxNode node)}
	 *             instead!</b>
	 */
	public static String createXePageSsoUrl(String targetUrl, int deviceId) {
		DebugOutput.log(ssoDebug, 0, "[SSO] DEPRECATED METHOD CALLED: createXePageSsoUrl");

		MxNode node = null;
		try {
			node = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceId));
		}
		catch (Exception e) {
			DebugOutput.log(ssoDebug, 5, "[SSO] Error converting device id to node: " + e);
			ssoDebug.exception(e);
		}
		finally {
			// The return inside finally runs even when the lookup throws, so a failed lookup still
			// yields a call with a null node, which returns targetUrl unchanged.
			return createCmsPageSsoUrl(targetUrl, node);
		}
	}

	/**
	 * Converts the URL pointing to an SMH device to a URL pointing to that URL
	 * using SSO?DID style syntax to facilitate single sign-on.
	 * <p>
	 * This is an example of what the format looks like:
	 * <code>/SSO?DID=<i>device</i>&FRM=<i>format</i>&URL=<i>originalurl</i></code>
	 *
	 * @param targetUrl
	 *            - name of the URL to target.
	 * @param node
	 *            - the MX node the link is created for.
	 * @return the changed name, unless the URL or the node is invalid.
	 */
	public static String createCmsPageSsoUrl(String targetUrl, MxNode node) {

		return createCmsPageSsoUrl(targetUrl, node, SsoManager.SSO_FORMAT_SMH);
	}

	/**
	 * Creates a URL that points to a CMS page (Report or Details page) that
	 * includes the parameters necessary for SSO to the webapp.
	 *
	 * @param targetUrl
	 *            the normal target URL
	 * @param node
	 *            - the MX node that initiated the click
	 * @param ssoFormat
	 *            - the SSO Format.
	 *
	 * @return the URL that includes SSO arguments
	 */
	public static String createCmsPageSsoUrl(String targetUrl, MxNode node, int ssoFormat) {

		// -------------
		// ELM WORK-AROUND
		//
		// A URL ending in port 2301 or 2381 gets a trailing slash so that
		// it specifies anything under the node.
		if (targetUrl != null && (targetUrl.endsWith("2301") || targetUrl.endsWith("2381"))) {
			targetUrl += "/";
			DebugOutput.log(ssoDebug, 30, "[SSO] ELM WORK-AROUND: changed to " + targetUrl);
		}

		if ((node != null) && (targetUrl != null))
		{

			DebugOutput.log(ssoDebug, 30, "[SSO] createCmsPageSsoUrl( " + targetUrl + ", " + node.getNameString() + ")");

			// GUID's the best we can find; fall back to the device id
			String did = null;

			// The GUID string is preferred as DID, and the device key is used only when there is
			// no GUID or its string is empty.
			MxGUID guid = node.getGUID();
			if (guid != null) did = guid.toString();

			// For some reason, we don't have a good identifier...
			if ((did == null) || (did.length() <= 0)) {
				did = "" + node.getDeviceKey();
				DebugOutput.log(ssoDebug, 5,
						"[SSO] Couldn't get node guid for " + node.getNameString() +
						". Will instead use IM7 device key " + did);
			}

			// FRM carries the SSO format; "1" denotes that SMH is the target.
	        String SsoUrl = "/SSO?DID=" + did +
	        				"&FRM=" + ssoFormat + "&URL=" + targetUrl;

			DebugOutput.log(ssoDebug, 25, "[SSO] Created SSO URL for CMS page display: " + SsoUrl);
			return SsoUrl;
		}
		else
		{
			DebugOutput.log(ssoDebug, 5, "[SSO] Can't create SSO URL, " +
				"invalid params; leaving as-is: " + targetUrl);
			return targetUrl;
		}
	}

	/**
	 * Determines authorizations given a tool access and user.
	 *
	 * @return the SsoAuthorizations containing any authorizations or null if
	 *         there are none or the request is not successful.
	 *
	 */
	static SsoAuthorizations determineSsoAuthorizations(MxUser user, MxNode node, String ssoAccess, int format) {
		// Start time for the elapsed-time log written in the finally block.
		long start = System.currentTimeMillis();

		String accessAttribute = null;
		SsoAuthorizations ssoAuths = null;
		// The format selects both the seed tag for the authorizations and the tool attribute read
		// below; any other format returns null before any lookups.
		switch (format) {
		case SsoManager.SSO_FORMAT_SMH:
			ssoAuths = new SsoAuthorizations(WEBAPP_ALL);
			accessAttribute = ATTR_SMH_ACCESS;
			break;
		case SsoManager.SSO_FORMAT_VMM:
			ssoAuths = new SsoAuthorizations(VMM_ALL);
			accessAttribute = ATTR_VMM_ACCESS;
			break;
		default:
			DebugOutput.log(ssoDebug, 1, "[SSO] dssoa: invalid format: " + format);
			return null;
		}

		String dbgUserNode = "";
		try {
			MxAuthorizationManager mam = MxAuthorizationManager.getDefaultManager();

			// With a null node no access is collected, and the result depends only on the seed
			// authorization created by the switch.
			if (node != null) {
				if (format == SsoManager.SSO_FORMAT_SMH) {
					int ssoSupportLevel = node.getSsoSupport();
					DebugOutput.log(ssoDebug, 30, "[SSO] dssoa: SSO attribute on target " + node.getNameString() + ": " + ssoSupportLevel);
					if (ssoSupportLevel <= 0) {
						DebugOutput.log(ssoDebug, 5, "[SSO] NO auths; SSO not supported on target " + node.getNameString());
						// This return passes through the finally block, which returns ssoAuths or
						// null depending on hasAuths, so the value returned depends on the seed
						// tag given to SsoAuthorizations and not only on this branch.
						return null;
					}
				}

				// Collect any access from the tool
				if ((ssoAccess != null) && (ssoAccess.length() > 0)) {
					ssoAuths.addAccess(ssoAccess);
					ssoAuths.setToolBased(true);
				}

				// No tool access -- get attributes from the toolboxes
				else {
					ssoAuths.setToolBased(false);
					if (ssoDebug.getEnabled())
						dbgUserNode = " [" + user.getNameString() + ":" + node.getNameString() + "]";
					DebugOutput.log(ssoDebug, 30, "[SSO] Getting tool boxes" + dbgUserNode);
					// Toolboxes are resolved per user and node pair, so the same user can get
					// different access on different nodes.
					ArrayList tb = (ArrayList) mam.listToolBoxIDsForUserByNode(user.getObjectID(), node.getObjectID());
					if ((tb != null) && !tb.isEmpty()) {
						// This loop reads each toolbox only to log its name, so it is gated on
						// level 35 to avoid the extra reads when that level is off.
						if (ssoDebug.check(35)) {
							DebugOutput.log(ssoDebug, 35, "[SSO] Number of tool boxes: " + tb.size());
							for (int x = 0; x < tb.size(); x++) {
								MxObjectID oid = (MxObjectID) tb.get(x);
								MxToolBox box = MxToolBoxManager.getDefaultManager().read(oid);
								DebugOutput.log(ssoDebug, 35, "[SSO]   box " + x + ": " + box.getNameString());
							}
						}

						MxToolManager toolMgr = MxToolManager.getDefaultManager();
						ArrayList toolList = (ArrayList) toolMgr.listToolsWithToolBoxes(tb);

						if (toolList != null) {
							DebugOutput.log(ssoDebug, 35, "[SSO] Tools authorized: " + toolList.size() + dbgUserNode);
							for (int t = 0; t < toolList.size(); t++) {
								MxTool theTool = (MxTool) toolList.get(t);
								// The attribute read depends on the format, smh-access for SMH or
								// vmm-access for VMM; tools lacking it add nothing.
								String access = theTool.getClientAttribute(accessAttribute);
								if (access != null) {
									DebugOutput.log(ssoDebug, 25, "[SSO] Found access [" + access + "] in tool: " + theTool.getNameString());
									ssoAuths.addAccess(access);
								}
								else {
									if (ssoDebug.check(35))
										DebugOutput.log(ssoDebug, 35, "[SSO] No access in tool: " + theTool.getNameString() + dbgUserNode);
								}
							}
						}
						else {
							DebugOutput.log(ssoDebug, 5, "[SSO] No tools in authorized tool boxes" + dbgUserNode);
						}
					}
					else {
						DebugOutput.log(ssoDebug, 5, "[SSO] No authorized tool boxes" + dbgUserNode);
					}
				}
			} // (node != null)
		}
		catch (Exception any) {
			DebugOutput.log(ssoDebug, 5, "[SSO] Exception processing SSO auths\n" + any);
		}
		finally {
			DebugOutput.log(ssoDebug, 30, "[SSO] determineSsoAuthorization executed in (ms) " + (System.currentTimeMillis() - start));
			DebugOutput.log(ssoDebug, 25, "[SSO] Final authorizations: " + ssoAuths + dbgUserNode);

			// Returning from finally discards any exception not caught above, including a
			// NullPointerException from ssoAuths, and replaces any earlier return value; an empty
			// authorization set becomes null here.
			return ssoAuths.hasAuths() ? ssoAuths : null;
		}
	}

	/**
	 * Deprecated; no longer converts the URL.
	 *
	 * @param targetUrl
	 *            - name of the URL to target
	 * @param deviceId
	 *            - the target device ID (could be a management server; ignored)
	 * @param userId
	 *            - "super" user who's running this task
	 * @return the original url
	 *
	 * @deprecated
	 */
	static String createDeviceSsoUrl(String targetUrl, int deviceId, int userId) {

		DebugOutput.log(ssoDebug, 0, "[SSO] DEPRECATED METHOD CALLED: createDeviceSsoUrl");

		return targetUrl;
	}

	/**
	 * Converts the URL pointing to an SMH device or a central management server
	 * to an SSO URL for the device to facilitate single sign-on.
	 *
	 * @param targetUrl
	 *            - name of the URL to target
	 * @param wlTask
	 *            - the task containing the web launch tool and job
	 * @param format
	 *            - format of the SSO
	 * @return the changed name, unless a needed variable is null/invalid. If
	 *         something breaks partway through processing, returns what was
	 *         originally passed in.
	 */
	public static String createDeviceSsoUrl(String targetUrl,
			MxRunnableWebLaunchTask wlTask, int format) {

		DebugOutput.log(ssoDebug, 30, "[SSO] createDeviceSsoUrl( url, task)");

		MxUser user = null;
		String ssoAccess = null;

		// Get the user from the task
		try {
			// Any failure resolving the job or user only leaves user null, which later makes the
			// URL pass through unconverted.
			MxJob theJob = MxJobManager.getJob(wlTask.getJobID());
			if (theJob != null) {
				String taskRunByUser = theJob.getTaskRunBy();
				MxUserName uName = new MxUserName(taskRunByUser);
				MxObjectID uID = new MxObjectID(uName);
				user = MxUserController.getDefaultController().getUser(uID);
			}
		}
		catch (Exception e) {
			user = null;
			DebugOutput.log(ssoDebug, 1, "[SSO] error determining user: " + e);
		}

		// Get the access from the tool
		MxTool tool = wlTask.getMxTool();
		switch (format) {
		case SSO_FORMAT_SMH:
			ssoAccess = tool.getClientAttribute(ATTR_SMH_ACCESS);
			break;
		case SSO_FORMAT_VMM:
			ssoAccess = tool.getClientAttribute(ATTR_VMM_ACCESS);
			break;
		default:
			DebugOutput.log(ssoDebug, 5, "[SSO] invalid format: " + format + "; no tool attributes.");
			break;
		}

		return createDeviceSsoUrl(targetUrl, null, user, ssoAccess, format);
	}

	/**
	 * Converts the URL pointing to an SMH device or a central management server
	 * to an SSO URL for the device to facilitate single sign-on.
	 *
	 * @param targetUrl
	 *            - name of the URL to target
	 * @param targetNode
	 *            - the device we want to access the URL for.
	 * @param user
	 *            - "super" user who's running this task
	 * @return the changed name, unless a needed variable is null/invalid. If
	 *         something breaks partway through processing, returns what was
	 *         originally passed in.
	 */
	static String createDeviceSsoUrl(String targetUrl, MxNode targetNode,
			MxUser user) {

		DebugOutput.log(ssoDebug, 30, "[SSO] createDeviceSsoUrl( url, node, user)");

		return createDeviceSsoUrl(targetUrl, targetNode, user, null, SSO_FORMAT_SMH);
	}

	static String createDeviceSsoUrl(String targetUrl, MxNode targetNode, MxUser user,
			String ssoAccess, int format) {

		if (ssoDebug.getLevel() >= 30)
			DebugOutput.log(ssoDebug, 30,
				"[SSO] createDeviceSsoUrl( " + targetUrl + ", " +
				(targetNode != null ? targetNode.getNameString() : "targetNode") + ", " +
				(user != null ? user.getNameString() : "user") + ", " + ssoAccess + ")");

		String ssoUrl = targetUrl;

		// No node given: resolve it from the URL's host
		if (targetNode == null) {
			DebugOutput.log(ssoDebug, 10, "[SSO] resolving unspecified target node");

			try {
		        java.net.URL u = new java.net.URL(targetUrl);
				targetNode = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(u.getHost());
			}
			catch (Exception ex) {
				targetNode = null;
				DebugOutput.log(ssoDebug, 1, "[SSO] error determining target node: " + ex);
			}
		}

		try {
			// Both node and user must be present; otherwise, and for any unknown format, ssoUrl
			// stays equal to targetUrl.
			if (targetNode != null && user != null) {
				switch (format) {
				case SSO_FORMAT_SMH:
					ssoUrl = createElmSsoUrl(targetUrl, targetNode, user, ssoAccess);
					break;
				case SSO_FORMAT_VMM:
					ssoUrl = createVmmSsoUrl(targetUrl, targetNode, user, ssoAccess);
					break;
				default:
					break;
				}
			}
			else {
				DebugOutput.log(ssoDebug, 10, "[SSO] Invalid parameters, not converting: " + targetUrl);
			}
		}
		catch (Exception e) {
			DebugOutput.log(ssoDebug, 5, "[SSO] Not converting " +
				targetUrl + ". Unexpected exception " + e);
		}

		return ssoUrl;
	}

	private static String createElmSsoUrl(String targetUrl,
			MxNode targetNode, MxUser user, String ssoAccess)
	{
		String ssoUrl = targetUrl;

		// Check for SSO support
		int ssoSupportLevel = targetNode.getSsoSupport();

		// A support level of 0 or below means the node does not take SSO and the URL is returned
		// unchanged.
		if (ssoSupportLevel >= 1)
		{
			DebugOutput.log(ssoDebug, 30, "[SSO] SSO attribute on target " + targetNode.getNameString() + ": " + ssoSupportLevel);

			// Get webapp authorizations
			//
			SsoAuthorizations ssoAuth = determineSsoAuthorizations(user, targetNode, ssoAccess, SsoManager.SSO_FORMAT_SMH);

			if (ssoAuth != null)
			{
				try {
					// SMH major version 2 and above gets the per-webapp
					// authorizations; older ones only the global one.
					int smhVersion = 0;
					try {
						String smhVersionStr = targetNode.getProtocolVerStr(MgmtProtoType_t.SMH_PROTO);
						if (smhVersionStr != null && smhVersionStr.length() > 0) {
							// Only the major part counts: "2.1.5" parses as 2; a missing or
							// unparseable version leaves 0, taking the older path.
							int dot = smhVersionStr.indexOf(".");
							if (dot >= 0) smhVersionStr = smhVersionStr.substring(0, dot);
							smhVersion = Integer.parseInt(smhVersionStr);
						}
					}
					catch (Exception any) {
						DebugOutput.log(ssoDebug, 5, "[SSO] Error determining SMH version " + any);
					}

					URL u = null;

					// Version 2 and above receive both the global and per-webapp authorizations,
					// and older versions receive only the global one, called with true.
					if (smhVersion >= 2)
						u = SsoSteSupport.convertUrl(targetUrl, "/Proxy/SSO", user.getNameString(),
								ssoAuth.getGlobalAuth(), ssoAuth.getWebappAuths());

					else
						u = SsoSteSupport.convertUrl(targetUrl, "/Proxy/SSO", user.getNameString(),
							ssoAuth.getGlobalAuth(true), null);

					ssoUrl = u.toString();
				}
				catch (IOException e) {
					DebugOutput.log(ssoDebug, 5, "[SSO] Not converting " + targetUrl + ". IOX:" + e);
				}
			} else {
				DebugOutput.log(ssoDebug, 10, "[SSO] " + user.getNameString() +
							" has no authorizations on " + targetNode.getNameString());
			}
		}
		else
		{
			DebugOutput.log(ssoDebug, 10, "[SSO] " + targetNode.getNameString() + " does not support SSO: " + targetUrl);
		}

		return ssoUrl;
	}

	private static String createVmmSsoUrl(String targetUrl,
			MxNode targetNode, MxUser user, String ssoAccess)
	{
		String ssoUrl = targetUrl;

		URL u = null;
		// Unlike the SMH path, this step does not check the SSO support level before determining
		// authorizations.
		SsoAuthorizations ssoAuth = determineSsoAuthorizations(user, targetNode, ssoAccess, SsoManager.SSO_FORMAT_VMM);

		try {
			// ssoAuth may be null here when no authorizations are found, and only IOException is
			// caught; any other exception propagates to the caller, which returns the original
			// URL.
			u = SsoSteSupport.convertUrl(targetUrl, "/Proxy/SSO", user.getNameString(),
				ssoAuth.getGlobalAuth(true), null);
			ssoUrl = u.toString();
		}
		catch (IOException e) {
			DebugOutput.log(ssoDebug, 5, "[SSO] Not converting " + targetUrl + ". IOX:" + e);
		}

		return ssoUrl;
	}
}
