/*
 * Implements the server side of a SOAP management API: each public method takes a logon token
 * issued by logon or logonAsRoot, checks it through validateLogonToken, and then delegates to
 * node, task, tool, alert, collection, licensing or patch-entitlement services. Privileged entry
 * points re-read the session from MxpiLogonSessionStore, look up the MxUser by name and test a
 * single privilege before acting. Session-based calls open an MxSessionClient as the token's user,
 * work through its sub-clients and close it with endSession. File-writing calls confine target
 * paths with checkPathInDirectory, and command calls go through MxpiPEUtil.PEexecCommand.
 */
package com.hp.mx.soap.v4_2.server;

import com.hp.mx.cli.utilities.MxCLIWebLaunchHandler;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.client.AlertClient;
import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandlerProxy;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.help.MxMasterIndex;
import com.hp.mx.portal.lm.Certificate;
import com.hp.mx.portal.lm.lmBean;
import com.hp.mx.portal.ui.MxPopups;
import com.hp.mx.portaljob.MxPortalJobData;
import com.hp.mx.portaljob.MxPortalJobManager;
import com.hp.mx.soap.v4_2.server.extendedAttribute.DataExtractor;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.XeDateAndTime;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.axis.MessageContext;
import org.apache.catalina.util.HexUtils;
import org.apache.commons.codec.base64.Base64;

public class MxpiMain {

	private static final String TRACER_NAME = "MxpiMain";
	/**
	 * Shared tracer for runTheTask and getJobResults; in both, every enter call is matched by an
	 * exit on the normal return, the early null return and the rethrow path.
	 */
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	/**
	 * Public, static and non-final, so setting it anywhere turns on the System.out diagnostics in
	 * registerTool, addEvent and the patch-entitlement node lookups for every instance at once.
	 */
	public static boolean PE_G_Debug = false;

	/**
	 * Names of hardware attributes, built lazily by mergeMxpiEZNodeIntoMxNode from the first node
	 * it merges and reused for every later merge on this instance; any incoming attribute name
	 * outside this set is written as a software attribute.
	 */
	private HashSet hwAttributesSet = null;

	// convenience routine to get mxuser from username
	protected MxUser getUserByName(String userName) {
		MxUser m_user = null;
		// The object ID is built from the user name and resolved by the default user controller;
		// an MxException in either step is absorbed and becomes a null result, so callers see null
		// for both unknown and malformed names.
		try {
			MxUserName uName = new MxUserName(userName);
			MxObjectID uID = new MxObjectID(uName);
			m_user = MxUserController.getDefaultController().getUser(uID);
		} catch (MxException e) {
			m_user = null;
		}
		return m_user;
	}

	// make sure a file path built from a directory and a file name stays within that directory
	private static void checkPathInDirectory(String baseDir, String fullPath) throws Exception {
		// Both paths are canonicalised first, so '..' segments and symbolic links are resolved
		// before comparing; with base /srv/tools, a file name of ../lbin/x resolves to /srv/lbin/x
		// and is rejected.
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(fullPath).getCanonicalPath();
		// The trailing separator keeps sibling directories that share a prefix from passing:
		// /srv/toolsX/a starts with /srv/tools but not with /srv/tools/, so it is rejected, while
		// the base directory itself is let through by the equals test.
		String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(basePrefix)) {
			throw new Exception("Error, Mxpi file name is not within its target directory: " + fullPath + "\r\n");
		}
	}
	
	// Patch Entitlement API
	public boolean setStatusColumnInstallState(String logonToken, String ColumnName, boolean Install )
			                                                   throws Exception {
		String ret = null;
		boolean ret_boolean = false;
		// Validation throws for an unknown, expired or unvalidated token; the user it returns is
		// then replaced by a fresh lookup of the session's user name, and the privilege test runs
		// against that looked-up account. Every privileged entry point below follows this same
		// sequence.
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = "Error, Mxpi pvaDecode user has insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
        // A null ColumnName skips the helper and returns false; otherwise Install chooses between
        // enabling and disabling the column, and the helper's boolean is returned unchanged.
        if ( ColumnName != null ) {
        	// call Patch Entitlements method
			MxpiPEUtil pe_util_obj = new MxpiPEUtil();
			if ( Install ) {
				ret_boolean = pe_util_obj.PEsetStatusColumnEnable(ColumnName);
			} else {
				ret_boolean = pe_util_obj.PEsetStatusColumnDisable(ColumnName);
			}
		}
 		return ret_boolean;
	}
	/**
	 * Reads whether a status column is installed; needs FULL_RIGHTS like the setter, and a null
	 * column name short-circuits to false without calling the helper.
	 */
	public boolean getStatusColumnInstallState(String logonToken, String ColumnName )
			  throws Exception {
			String ret = null;
			boolean ret_boolean = false;
			MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
			MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
			String myusername = logonSession.getUsername();
			current_mxuser = getUserByName(myusername);
			if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
	         	         ret = "Error, Mxpi pvaDecode user has insufficient privileges for operation\r\n";
	                  throw new Exception(ret);
	        }
	        if ( ColumnName != null ) {
	        	// call Patch Entitlements method
				MxpiPEUtil pe_util_obj = new MxpiPEUtil();
				ret_boolean = pe_util_obj.PEgetStatusColumnInstallState(ColumnName);
			}
	 		return ret_boolean;
		}
	/**
	 * All elements of DecodeBuffer are joined in order into one string before decoding, so a
	 * caller may split a long payload across elements at any point. Null is returned without
	 * decoding when the array is null or empty, or when its first element is null or empty, even
	 * if later elements hold data.
	 */
	public String pvaDecode(String logonToken, String[] DecodeBuffer)
		                           throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = "Error, Mxpi pvaDecode user has insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
        int s_index = 0;
        if ( ( DecodeBuffer != null ) && ( DecodeBuffer.length > 0 ) ) {
        	if ( ( DecodeBuffer[0] != null ) && ( DecodeBuffer[0].length() > 0 ) ) {
        		String LongString = "";
 	       		for ( s_index = 0; s_index < DecodeBuffer.length; s_index++) {		
	     			LongString += DecodeBuffer[s_index];
				}
				// call Patch Entitlements method
				MxpiPEUtil pe_util_obj = new MxpiPEUtil();
				ret = pe_util_obj.PEpvaDecode(LongString);
			}
		}
 		return ret;
	}
	/**
	 * Uses the same chunk-joining and empty-input rules as pvaDecode, but hands the joined string
	 * to the encoder and returns its result as produced.
	 */
	public String pvaEncode(String logonToken, String[] EncodeBuffer)
		                           throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = "Error, Mxpi pvaEncode user has insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
        int s_index = 0;
        if ( ( EncodeBuffer != null ) && ( EncodeBuffer.length > 0 ) ) {
        	if ( ( EncodeBuffer[0] != null ) && ( EncodeBuffer[0].length() > 0 ) ) {
        		String LongString = "";
 	       		for ( s_index = 0; s_index < EncodeBuffer.length; s_index++) {		
	     			LongString += EncodeBuffer[s_index];
				}
				// call Patch Entitlements method
				MxpiPEUtil pe_util_obj = new MxpiPEUtil();
				ret = pe_util_obj.PEpvaEncode(LongString);
			}
		}
 		return ret;
	}
	/**
	 * Joins the XML chunks and stores them for SystemName as UTF-8 bytes; the first-element
	 * emptiness rule from pvaDecode applies, so an empty first chunk returns null with nothing
	 * stored.
	 */
	public String setPatchEntitlementList(String logonToken, String SystemName, String[] XMLBuffer)
		                           throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = "Error, Mxpi setPatchEntitlementList user has insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
        int s_index = 0;
        if ( ( XMLBuffer != null ) && ( XMLBuffer.length > 0 ) ) {
        	if ( ( XMLBuffer[0] != null ) && ( XMLBuffer[0].length() > 0 ) ) {
        		String LongString = "";
 	       		for ( s_index = 0; s_index < XMLBuffer.length; s_index++) {		
	     			LongString += XMLBuffer[s_index];
				}
				// call Patch Entitlements method
				MxpiPEUtil pe_util_obj = new MxpiPEUtil();
				ret = pe_util_obj.PEsetPatchEntitlementList(SystemName,LongString.getBytes("UTF-8"));
			}
		}
 		return ret;
	}
	/**
	 * Read-modify-write of one system's patch list: the current XML is fetched, one entry built
	 * from the patch fields is appended to it, and the resulting document is stored back for the
	 * system. The caller receives the reply of that final store call.
	 */
	public String appendPatchEntitlementList(String logonToken, String patchSystemName, String patchId,
			                                 String patchOperationType, String patchStatus,
			                                 String patchDate, String patchRollback)
		                                     throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		// Only this patch entry point checks for a missing account before reading privileges,
		// reporting it with its own message instead of failing on the privilege call.
		if ( current_mxuser == null ) {
       	         ret = "Error, Mxpi createPatchEntitlementList has no user account to validate privileges\r\n";
                 throw new Exception(ret);
        }
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
       	         ret = "Error, Mxpi createPatchEntitlementList user has insufficient privileges for operation\r\n";
                 throw new Exception(ret);
        }
		MxNodeController myMxNodeController = MxNodeController.getDefaultController();
		MxNode myMxNode = new MxNode();
		try {			
			// The lookup acts as an existence check for patchSystemName: any failure to resolve it
			// as a node or host name is reported as the unknown-system error, with the underlying
			// cause printed only when PE_G_Debug is set.
			myMxNode = myMxNodeController.getNodeByNodeOrHostName(patchSystemName);
		} catch (Exception all_errors) {
			if ( PE_G_Debug ){
				System.out.println(all_errors.getMessage());
	 		 	all_errors.printStackTrace();
			}
			ret = "Error, Mxpi createPatchEntitlementList system name is unknown";
			throw new Exception(ret);	
		}
		MxpiPEUtil pe_util_obj = new MxpiPEUtil();
        ret = pe_util_obj.PEgetPatchEntitlementList(patchSystemName);
		byte [] xmlData = ret.getBytes();
   	    // The appended document comes back as a string and becomes the new content stored under
   	    // patchSystemName in the next step.
   	    ret = pe_util_obj.PEappendPatchEntitlementListXML(xmlData,patchId,patchOperationType,
	               			                                 patchStatus,patchDate,patchRollback);
        // call Patch Entitlements method
		ret = pe_util_obj.PEsetPatchEntitlementList(patchSystemName,ret.getBytes());
		return ret;
	}
	/**
	 * Follows the same fetch, modify and store sequence as appendPatchEntitlementList, with the
	 * same node existence check, but the middle step passes the existing document and the patch
	 * fields to PEsetPatchEntitlementListXML instead of the append helper.
	 */
	public String updatePatchEntitlementList(String logonToken, String patchSystemName, String patchId,
			                                 String patchOperationType, String patchStatus,
			                                 String patchDate, String patchRollback)
		                                     throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = "Error, Mxpi createPatchEntitlementList user has insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		MxNodeController myMxNodeController = MxNodeController.getDefaultController();
		MxNode myMxNode = new MxNode();
		try {			
			myMxNode = myMxNodeController.getNodeByNodeOrHostName(patchSystemName);
		} catch (Exception all_errors) {
			if ( PE_G_Debug ){
				System.out.println(all_errors.getMessage());
	 		 	all_errors.printStackTrace();
			}
			ret = "Error, Mxpi createPatchEntitlementList system name is unknown";
			throw new Exception(ret);	
		}
		MxpiPEUtil pe_util_obj = new MxpiPEUtil();
        ret = pe_util_obj.PEgetPatchEntitlementList(patchSystemName);
		byte [] xmlData = ret.getBytes();
   	    ret = pe_util_obj.PEsetPatchEntitlementListXML(xmlData,patchId,patchOperationType,
	               			                                 patchStatus,patchDate,patchRollback);
        // call Patch Entitlements method
		ret = pe_util_obj.PEsetPatchEntitlementList(patchSystemName,ret.getBytes());
		return ret;
	}
	
	/**
	 * Unlike the append and update calls, no existing list is read: a new document is built from
	 * this single set of patch fields and then stored through the same set call.
	 */
	public String createPatchEntitlementList(String logonToken, String patchSystemName, String patchId,
			                                 String patchOperationType, String patchStatus,
			                                 String patchDate, String patchRollback)
		                                     throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = "Error, Mxpi createPatchEntitlementList user has insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		MxNodeController myMxNodeController = MxNodeController.getDefaultController();
		MxNode myMxNode = new MxNode();
		try {			
			myMxNode = myMxNodeController.getNodeByNodeOrHostName(patchSystemName);
		} catch (Exception all_errors) {
			if ( PE_G_Debug ){
				System.out.println(all_errors.getMessage());
	 		 	all_errors.printStackTrace();
			}
			ret = "Error, Mxpi createPatchEntitlementList system name is unknown";
			throw new Exception(ret);	
		}
   	    MxpiPEUtil pe_util_obj = new MxpiPEUtil();
        ret = pe_util_obj.PEcreatePatchEntitlementListXML(patchSystemName,patchId,patchOperationType,
	               			                                 patchStatus,patchDate,patchRollback);
        // call Patch Entitlements method
		ret = pe_util_obj.PEsetPatchEntitlementList(patchSystemName,ret.getBytes());
		return ret;
	}
	/**
	 * Validates the node the same way as the other writers, then leaves both building and storing
	 * of the list to PEbuildPatchEntitlementList and returns its string.
	 */
	public String buildPatchEntitlementList(String logonToken, String patchSystemName, String patchId,
			                                String patchOperationType, String patchStatus, 
			                                String patchDate, String patchRollback)
		                                    throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = "Error, Mxpi buildPatchEntitlementList user has insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		MxNodeController myMxNodeController = MxNodeController.getDefaultController();
		MxNode myMxNode = new MxNode();
		try {			
			myMxNode = myMxNodeController.getNodeByNodeOrHostName(patchSystemName);
		} catch (Exception all_errors) {
			if ( PE_G_Debug ){
				System.out.println(all_errors.getMessage());
	 		 	all_errors.printStackTrace();
			}
			ret = "Error, Mxpi buildPatchEntitlementList system name is unknown";
			throw new Exception(ret);	
		}
        // call Patch Entitlements method
		MxpiPEUtil pe_util_obj = new MxpiPEUtil();
        ret = pe_util_obj.PEbuildPatchEntitlementList(patchSystemName,patchId,patchOperationType,
        		                                      patchStatus, patchDate, patchRollback);
        return ret;
	}
	
	/**
	 * On a privilege failure the message is wrapped in a one-element array only so its text can be
	 * thrown; callers never receive that array, only the exception.
	 */
	public String[] getInstalledPatchesWithRollback(String logonToken)
		                                           throws Exception {
		String ret[] = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = new String[] { "Error, Mxpi getInstalledPatchesWithRollback user has insufficient privileges for operation\r\n" };
                  throw new Exception(ret[0]);
        }
        // call Patch Entitlements method
		MxpiPEUtil pe_util_obj = new MxpiPEUtil();
        ret = pe_util_obj.PEgetInstalledPatchesWithRollback();
        return ret;
	}
	/**
	 * Takes no system or patch filter and returns the helper's array as it is built.
	 */
	public String[] getInstalledPatches(String logonToken)
		                                           throws Exception {
		String ret[] = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = new String[] { "Error, Mxpi getInstalledPatches user has insufficient privileges for operation\r\n" };
                  throw new Exception(ret[0]);
        }
        // call Patch Entitlements method
		MxpiPEUtil pe_util_obj = new MxpiPEUtil();
        ret = pe_util_obj.PEgetInstalledPatches();
        return ret;
	}
	/**
	 * Unlike the patch-list writers, patchSystemName is not resolved against known nodes here; it
	 * goes to the helper as given.
	 */
	public String[] getInstalledPatchesByNode(String logonToken, String patchSystemName)
		                                           throws Exception {
		String ret[] = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = new String[] { "Error, Mxpi getInstalledPatches user has insufficient privileges for operation\r\n" };
                  throw new Exception(ret[0]);
        }
        // call Patch Entitlements method
		MxpiPEUtil pe_util_obj = new MxpiPEUtil();
        ret = pe_util_obj.PEgetInstalledPatchesByNode(patchSystemName);
        return ret;
	}
	/**
	 * Reverse lookup of getInstalledPatchesByNode: given a patch ID, returns the helper's array of
	 * nodes for it, behind the same FULL_RIGHTS check.
	 */
	public String[] getPatchedNodesByPatchId(String logonToken, String patchId)
		                                           throws Exception {
		String ret[] = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = new String[] { "Error, Mxpi getPatchedNodesByPatchId user has insufficient privileges for operation\r\n" };
                  throw new Exception(ret[0]);
        }
        // call Patch Entitlements method
		MxpiPEUtil pe_util_obj = new MxpiPEUtil();
        ret = pe_util_obj.PEgetPatchedNodesByPatchId(patchId);
        return ret;
	}
	/**
	 * Returns the stored list for SystemName as a string; the append and update entry points use
	 * this same helper for their read step.
	 */
	public String getPatchEntitlementList(String logonToken, String SystemName)
		                           throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = "Error, Mxpi getPatchEntitlementList user has insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
        			// call Patch Entitlements method
		MxpiPEUtil pe_util_obj = new MxpiPEUtil();
		ret = pe_util_obj.PEgetPatchEntitlementList(SystemName);
 		return ret;
	}
	/**
	 * Requires FULL_RIGHTS; once that check passes the result is null.
	 */
	public String setStatusColumnVisibility(String logonToken, String ColumnName, boolean Expose )
			                                                   throws Exception {
		String ret = null;
		String dummy_return = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = "Error, Mxpi setStatusColumnVisibility user has insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		ret = dummy_return;
		return ret;
	}
	/**
	 * Gated on the NO_RIGHTS privilege value rather than FULL_RIGHTS, and returns true whenever
	 * that check passes.
	 */
	public boolean getStatusColumnVisibility(String logonToken, String ColumnName )
			                                                   throws Exception {
		String ret = null;
		boolean dummy_return = true;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.NO_RIGHTS)) {
         	         ret = "Error, Mxpi getStatusColumnVisibility user has insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		return dummy_return;
	}
	/**
	 * The column name, the system list and nine value arrays go unchanged to the static
	 * PEsetStatusColumnState; this layer does no length or null checks, so any pairing of entries
	 * across arrays is up to the helper.
	 */
	public String[] setStatusColumnState(String logonToken, String ColumnName, String[] SystemList,
			             String[] ColumnStatus,String[] Column2,String[] Column3,
			             String[] Column4,String[] Column5,String[] Column6,
		                 String[] Column7,String[] Column8,String[] Column9)
		                      throws Exception {
		String ret[] = null;
        MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = new String[] { "Error, Mxpi setStatusColumnState user has insufficient privileges for operation\r\n" };
                  throw new Exception(ret[0]);
        }
        // call Patch Entitlements method
		ret = MxpiPEUtil.PEsetStatusColumnState(ColumnName,SystemList,ColumnStatus,Column2,
                                              Column3,Column4,Column5,Column6,Column7,Column8,Column9);
		return ret;
	}
	/**
	 * Read side of the column state, gated on NO_RIGHTS like getStatusColumnVisibility, returning
	 * the helper's array for the requested systems.
	 */
	public String[] getStatusColumnState(String logonToken,String ColumnName,String[] SystemList)
		                      throws Exception {
		String ret[] = null;
        MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.NO_RIGHTS)) {
         	         ret = new String[] { "Error, Mxpi getStatusColumnState user has insufficient privileges for operation\r\n" };
                  throw new Exception(ret[0]);
        }
        // call Patch Entitlements method
		// - get the ColumnState
		ret = MxpiPEUtil.PEgetStatusColumnState(ColumnName,SystemList);
		return ret;
	}
    //  Utils Plus-x-x version Interface
	//
	public String[] setldStatusColumnState(String logonToken, String[] SystemList,
			             String[] ldStatus,String[] NextScanName,String[] NextScanDate, String[] NextVulChk,
			             String[] LastScanName,String[] LastScanDate,String[] LastVulChk,
		                 String[] Critical,String[] Major,String[] Minor,String[] executive,
		                 String[] detailed,String[] simple,String[] summary,String[] ports,
		                 String[] LPatchDate,String[] LPatchApplied,String[] LPatchRqd,String[] LPatchMiss)
		                      throws Exception {
		String ret[] = null;
        MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = new String[] { "Error, Mxpi setStatusColumnState user has insufficient privileges for operation\r\n" };
                  throw new Exception(ret[0]);
        }
        // call Patch Entitlements method
		ret = MxpiPEUtil.PEsetldStatusColumnState(SystemList, ldStatus,NextScanName,NextScanDate, NextVulChk,
	            LastScanName,LastScanDate,LastVulChk,
	            Critical,Major, Minor,executive,
	            detailed,simple, summary,ports,
	            LPatchDate,LPatchApplied,LPatchRqd,LPatchMiss);
		return ret;
	}
	/**
	 * Clears all stored status-column state through the helper; a privilege failure reports the
	 * same message text as setStatusColumnState.
	 */
	public String[] clearldStatusColumnState(String logonToken)
		                      throws Exception {
		String ret[] = null;
        MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
         	         ret = new String[] { "Error, Mxpi setStatusColumnState user has insufficient privileges for operation\r\n" };
                  throw new Exception(ret[0]);
        }
        // call Patch Entitlements method
		ret = MxpiPEUtil.PEclearldStatusColumnState(); 
		return ret;
	}
	/**
	 * Returns a two-dimensional array from the helper for the given systems; the error array built
	 * on a privilege failure exists only to supply the exception text.
	 */
	public String[][] getldStatusColumnState(String logonToken,String[] SystemList)
		                      throws Exception {
		String ret[][] = null;
        MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.NO_RIGHTS)) {
         	         ret = new String[][] { { "Error, Mxpi getStatusColumnState user has insufficient privileges for operation\r\n" } };
                  throw new Exception(ret[0][0]);
        }
        // call Patch Entitlements method
		// - get the ColumnState
		ret = MxpiPEUtil.PEgetldStatusColumnState(SystemList);		
		return ret;
	}
	//
    //  End Utils Plus-x-x version Interface	
	//
	public String uploadBinary(String logonToken, String UploadFileName, String[] UploadBuffer)
		                    throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
             		 ret = "Error, Mxpi UploadBinary user has insufficient privileges for operation\r\n";
                 		throw new Exception(ret);
        	}
        	// -- log how upload request initiated to audit log --
		String userNameForLog = (String) current_mxuser.getNameString();
		// generate log entry for how upload is initiated
		String action = "MX_RUN";
		String message = "HP SIM SOAP API Request uploadBinary Filename=" + UploadFileName;
       		// The action constant is read by reflection from the public static field named by
       		// action; an unknown field name would raise NoSuchFieldException before anything is
       		// logged or written.
       		MxLog log = new MxLog(userNameForLog,(MxLogAction_t)MxLogAction_t.class.getField(action).get(null),MxLogType_t.MX_APPLICATION,message);
		// A separate log client is created per request, and finishLogThread ends it right after
		// the single entry is added.
		MxLogSessionClient logger = new MxLogSessionClientImpl(false,3);
		logger.addLogEntry(log);
		logger.finishLogThread();
		 //  Now do the writes to be done on the server for the upload
        	 int bufindex = 0;
        	 String SourceStr = "";
        	 // Chunks are concatenated before decoding because Base64 groups can straddle chunk
        	 // boundaries; decoding chunk by chunk would break any chunk whose length is not a
        	 // multiple of four.
        	 for (bufindex = 0; bufindex < UploadBuffer.length; bufindex++) {
	           SourceStr = SourceStr + UploadBuffer[bufindex];
   	 	 }
	       byte[] DecodeUploadBuffer = null;
		Base64 local_b64 = new Base64();
		byte[] encodedBytes = null;
		encodedBytes = SourceStr.getBytes();
		DecodeUploadBuffer = Base64.decode(encodedBytes);
        // write out the binary buffer as a binary file
		ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteBinaryBuffer(UploadFileName,DecodeUploadBuffer,DecodeUploadBuffer.length);
		return ret;
	}
	/**
	 * Text counterpart of uploadBinary: same privilege check and audit entry, but the chunks are
	 * passed unjoined to PEwriteActionDefBuffer, which receives them as separate lines of the
	 * array.
	 */
	public String uploadText(String logonToken, String UploadFileName, String[] UploadBuffer) 
		                     throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
             		ret = "Error, Mxpi uploadText user has insufficient privileges for operation\r\n";
                 	throw new Exception(ret);
        	}
        	// -- log how upload request initiated to audit log --
		String userNameForLog = (String) current_mxuser.getNameString();
		// generate log entry for how upload is initiated
		String action = "MX_RUN";
		String message = "HP SIM SOAP API Request uploadText Filename=" + UploadFileName;
       		MxLog log = new MxLog(userNameForLog,(MxLogAction_t)MxLogAction_t.class.getField(action).get(null),MxLogType_t.MX_APPLICATION,message);
		MxLogSessionClient logger = new MxLogSessionClientImpl(false,3);
		logger.addLogEntry(log);
		logger.finishLogThread();
        ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer(UploadFileName,UploadBuffer);
		return ret;
	}

	// execute a command line - returns String array
	// [0] - exitcode
	// [1] - stderr
	// [2] - stdout
	public String[] hpsimExec(String logonToken, String command)
							throws Exception {
		String ret = null;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
            		ret = "Error, Mxpi hpsimExec user has insufficient privileges for operation\r\n";
                 	throw new Exception(ret);
        	}
        String userNameForLog = current_mxuser.getNameString();
		String action = "MX_RUN";
		// The full command text goes into the audit message, so the log records exactly what was
		// run for the user.
		String message = "HP SIM SOAP API Request hpsimExec command=" + command;
       		MxLog log = new MxLog(userNameForLog,(MxLogAction_t)MxLogAction_t.class.getField(action).get(null),MxLogType_t.MX_APPLICATION,message);
		MxLogSessionClient logger = new MxLogSessionClientImpl(false,3);
		logger.addLogEntry(log);
		logger.finishLogThread();
        	String error_ret = "Error, Mxpi hpsimExec request failed\r\n";
		String[] ret_output = {null,null,null};
		// PEexecCommand receives a two-element array: the command line and an empty second string.
		String[] ret_input = {null,null};
		ret_input[0] = command;
		ret_input[1] = "";
		String[] commands = ret_input;
		String[] outlist = null;
		MxpiPEUtil RunCommandObject = new MxpiPEUtil();
		outlist = RunCommandObject.PEexecCommand(commands);
		String Good_Return_Value = "Error Port  =  \r\n";
         	// Success is recognised only when element 2 of the output equals this exact literal,
         	// spacing and CRLF included; any other value folds all three outputs into a tagged
         	// exception message, so callers receive the output array only in the success case.
         	if ( outlist[2].equals(Good_Return_Value))  {
                	ret_output=outlist;
		} else {
        	   String failed_return = error_ret + "\r\n" + "<stdout> " + outlist[2] + "</stdout>" + "\r\n" + "<stderr>" + outlist[1] + "</stderr>" + "\r\n" + "<exitcode>" + outlist[0] + "</exitcode>" + "\r\n";
	           throw new Exception(failed_return);
		}
		return ret_output;
	}

	// register an MxTool
	public String registerTool(String logonToken, String ToolFileName, String ToolCLISwitches, String[] ToolDefBuffer,
							String[] ToolPropsFileNames, String[] ToolPropsFileBuffers)
							throws Exception {
		if (PE_G_Debug){
			System.out.println("Entering registerTool");
			System.out.println("ToolFileName.length=" + ToolFileName.length());
			if (ToolFileName != null) {
				System.out.println("ToolFileName=" + ToolFileName);
			} else {
				System.out.println("ToolFileName=null");
			}
			System.out.println("ToolCLISwitches=" + ToolCLISwitches);
			if (ToolDefBuffer != null) {
				if ( ToolDefBuffer[0] != null) {
					System.out.println("ToolDefBuffer[0]=" + ToolDefBuffer[0]);
				}
			}
			if (ToolPropsFileNames != null) {
				if ( ToolPropsFileNames[0] != null) {
					System.out.println("ToolPropsFileNames[0]=" + ToolPropsFileNames[0]);
				} else {
					System.out.println("ToolPropsFileNames[0]=null");
				}
			} else {
				System.out.println("ToolPropsFileNames=null");
			}
			if (ToolPropsFileBuffers != null) {
				if ( ToolPropsFileBuffers[0] != null) {
					System.out.println("ToolPropsFileBuffers[0]=" + ToolPropsFileBuffers[0]);
				} else {
					System.out.println("ToolPropsFileBuffers[0]=null");
				}
			} else {
				System.out.println("ToolPropsFileBuffers=null");
			}
		}

		// This entry point requires TOOL_MODIFICATION_PRIVILEGE rather than FULL_RIGHTS.
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.TOOL_MODIFICATION_PRIVILEGE)) {
            		String ret = "Error, Mxpi registerTool user has insufficient privileges for operation\r\n";
                 	throw new Exception(ret);
        	}
        	String[] return_strings = { "registerTool Completed Successfully\r\n", 
					    "    Logon Token = " + logonToken + "\r\n", 
					    "    Tool Filename = " + ToolFileName + "\r\n",
					    "    Tool CLI Switches = " + ToolCLISwitches + "\r\n",
					    "    Tool def array Buffer = \n"
					  };
        	String error_ret = "Error, Mxpi registerTool request failed\r\n";
		String ret = null;
		// Tool definitions are written under the TOOL location and the command utilities come from
		// BIN; both are canonicalised so the later prefix checks compare canonical paths with
		// canonical paths.
		File myPath = MxPathProperty.getExpandedPath("TOOL");

		String ToolDefFullDirPath = myPath.getCanonicalPath();
		File myPath2 = MxPathProperty.getExpandedPath("BIN");

		String LbinFullPath = myPath2.getCanonicalPath();
				
		// parse for required switches and determine output file
		
		String ToolFullFilePath = ToolDefFullDirPath + File.separator + ToolFileName;
		// The utility defaults to mxtool and is switched by substring search of the switches:
		// '-aq' selects mxquery and '-atask' selects mxtask; when both appear, mxtask wins because
		// it is tested second.
		String MxtoolLbinFilePath = LbinFullPath + File.separator + "mxtool";
		if (ToolCLISwitches.indexOf("-aq") != -1) {
			MxtoolLbinFilePath = LbinFullPath + File.separator + "mxquery";
		}
		if (ToolCLISwitches.indexOf("-atask") != -1) {
			MxtoolLbinFilePath = LbinFullPath + File.separator + "mxtask";
		}
		// '-aa' writes an action definition and its property files into the ACTION directory and
		// returns null without running any command; because it is tested first, it takes
		// precedence over '-ahtm' and '-ar' in the same switch string.
		if (ToolCLISwitches.indexOf("-aa") != -1) {
			File myActionPath = MxPathProperty.getExpandedPath("ACTION");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = ActionDefFullDirPath + File.separator + ToolFileName;
			checkPathInDirectory(ActionDefFullDirPath, ActionFullFilePath);
                	ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer(ActionFullFilePath,ToolDefBuffer);
			if ( ret != null ) {
				throw new Exception(ret);
			}
			// Property files are written only when both arrays are present and have equal lengths;
			// a pair with a null name or null buffer is skipped, and the first write error aborts
			// with the writer's message, leaving files already written in place.
			if ( ( ToolPropsFileNames != null ) && ( ToolPropsFileBuffers != null ) ) {
  				if ( ( ToolPropsFileNames.length == ToolPropsFileBuffers.length ) ) {
   					for ( int props_index = 0; ToolPropsFileNames.length > props_index; props_index++) {
    						if ( ( ToolPropsFileNames[props_index] != null ) && ( ToolPropsFileBuffers[props_index] != null) ) {
     							String FullPropsFilePath = ActionDefFullDirPath + File.separator
											   + ToolPropsFileNames[props_index];
     							checkPathInDirectory(ActionDefFullDirPath, FullPropsFilePath);
	     						ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(FullPropsFilePath,ToolPropsFileBuffers[props_index]);
		     					if ( ret != null ) {
				     				throw new Exception(ret);
			     				}
        	     				}
       					}	
       				}
			}
			ret = null;
			return ret;
		}
		// '-ahtm' writes into the portal home directory under the web admin tree; with '-abin'
		// only ToolDefBuffer[0] is Base64-decoded and written as bytes, otherwise all lines go to
		// the text writer. Since every non-null writer result is thrown, this branch can only
		// return null.
		if (ToolCLISwitches.indexOf("-ahtm") != -1) {
			File myActionPath = MxPathProperty.getExpandedFilePath("MX_BASE_WEBADMIN_DIR","/webapps/ROOT/mxportal/home/");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = ActionDefFullDirPath + File.separator + ToolFileName;
			checkPathInDirectory(ActionDefFullDirPath, ActionFullFilePath);
			Base64 local_b64 = new Base64();
			if (ToolCLISwitches.indexOf("-abin") != -1) {
				byte[] encodedBytes = null;
				encodedBytes = ToolDefBuffer[0].getBytes();
    			byte[] DecodeToolDefBuffer = Base64.decode(encodedBytes);
				ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteBinaryBuffer(ActionFullFilePath,DecodeToolDefBuffer,DecodeToolDefBuffer.length);
			} else {
				ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer(ActionFullFilePath,ToolDefBuffer);
			}
			if ( ret != null ) {
				throw new Exception(ret);
			}
			if ( ( ToolPropsFileNames != null ) && ( ToolPropsFileBuffers != null ) ) {
  				if ( ( ToolPropsFileNames.length == ToolPropsFileBuffers.length ) ) {
   					for ( int props_index = 0; ToolPropsFileNames.length > props_index; props_index++) {
    						if ( ( ToolPropsFileNames[props_index] != null ) && ( ToolPropsFileBuffers[props_index] != null) ) {
     							String FullPropsFilePath = ActionDefFullDirPath + File.separator
											   + ToolPropsFileNames[props_index];
     							checkPathInDirectory(ActionDefFullDirPath, FullPropsFilePath);
	     						ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(FullPropsFilePath,ToolPropsFileBuffers[props_index]);
		     					if ( ret != null ) {
				     				throw new Exception(ret);
			     				}
        	     				}
       					}	
       				}
			}
			return ret;
		}
		// remove action 
		if (ToolCLISwitches.indexOf("-ar") != -1) {
			File myActionPath = MxPathProperty.getExpandedPath("ACTION");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = ActionDefFullDirPath + File.separator + ToolFileName;
			checkPathInDirectory(ActionDefFullDirPath, ActionFullFilePath);
                	ret = MxpiPEUtil.PEwriteBufferUtils.PEremoveActionDefBuffer(ActionFullFilePath);
			if ( ret != null ) {
				throw new Exception(ret);
			}
			return ret;
		}
		// Default path: the tool definition goes into TOOL. A write failure stops the call only
		// when '-f' is among the switches; otherwise the method carries on to the property files
		// and the command.
		checkPathInDirectory(ToolDefFullDirPath, ToolFullFilePath);
		ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolDefBuffer(ToolFullFilePath,ToolDefBuffer);
		if ( ( ret != null ) && ( ToolCLISwitches.indexOf("-f") != -1 ) ) {
			throw new Exception(ret);
		} 
		if ( ( ToolPropsFileNames != null ) && ( ToolPropsFileBuffers != null ) ) {
  			if ( ( ToolPropsFileNames.length == ToolPropsFileBuffers.length ) ) {
   				for ( int props_index = 0; ToolPropsFileNames.length > props_index; props_index++) {
    					if ( ( ToolPropsFileNames[props_index] != null ) && ( ToolPropsFileBuffers[props_index] != null) ) {
						String FullPropsFilePath = ToolDefFullDirPath + File.separator + ToolPropsFileNames[props_index];
						checkPathInDirectory(ToolDefFullDirPath, FullPropsFilePath);
						ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(FullPropsFilePath,ToolPropsFileBuffers[props_index]);
						if ( ret != null ) {
							throw new Exception(ret);
						}
					}
				}
			}
		}
		if (ToolCLISwitches == null) { ToolCLISwitches = ""; }
		String osName = System.getProperty("os.name");
  		// On Windows the absolute utility path is replaced by a relative .exe under bin and the
  		// file path by a quoted relative tools path, so the command there depends on the process
  		// working directory.
  		if (osName.startsWith("Windows")) {
			if (ToolCLISwitches.indexOf("-aq") != -1) {
				MxtoolLbinFilePath = ".\\bin\\mxquery.exe";
			} else {
				if (ToolCLISwitches.indexOf("-atask") != -1) {
					MxtoolLbinFilePath = ".\\bin\\mxtask.exe";
				} else {
					MxtoolLbinFilePath = ".\\bin\\mxtool.exe";
				}
			}
			ToolFullFilePath = "\"tools\\" + ToolFileName + "\"";
		}
		// The selector switches are blanked with three spaces because they only choose the
		// utility; e.g. switches '-aq -f' become '    -f' before being passed to mxquery.
		if (ToolCLISwitches.indexOf("-aq") != -1) {
			ToolCLISwitches = ToolCLISwitches.replaceAll("-aq", "   ");
		}
		if (ToolCLISwitches.indexOf("-atask") != -1) {
			ToolCLISwitches = ToolCLISwitches.replaceAll("-atask", "   ");
		}

		if (PE_G_Debug){
			System.out.println("ToolFileName.length=" + ToolFileName.length());
			if (ToolFileName != null) {
				System.out.println("ToolFileName=>" + ToolFileName +"<-");
			} else {
				System.out.println("ToolFileName=null");
			}
			if (ToolFileName.equals(" ")) {
				System.out.println("ToolFileName=>" + ToolFileName + "<-, a " + "space");
			}
			if (ToolFileName.equals(null)) {
				System.out.println("ToolFileName=>" + ToolFileName + "<-, .equals a " + "null");
			}
			if (ToolFileName.equals("")) {
				System.out.println("ToolFileName=>" + ToolFileName +"<-, a empty " + "String");
			}
		}
		// A missing or blank file name drops the path argument, so the composed command is just
		// the utility followed by its switches.
		if (( ToolFileName == null) || ( ToolFileName.equals("")) || ( ToolFileName.equals(" ")) || (ToolFileName.length() < 1)) {
			ToolFileName = "";
			ToolFullFilePath = "";
		}
		String[] ret_input = {"", ""};
		// Command shape is utility, space, switches, space, path; e.g. switches '-f' and file
		// q.xml on a non-Windows host give '<BIN>/mxtool -f <TOOL>/q.xml'.
		ret_input[0] = MxtoolLbinFilePath + " " + ToolCLISwitches + " " + ToolFullFilePath;
		ret_input[1] = "";
		String[] commands = ret_input;
		String[] outlist = null;
		MxpiPEUtil RunCommandObject = new MxpiPEUtil();
		outlist = RunCommandObject.PEexecCommand(commands);		
		String Good_Return_Value = "Error Port  =  \r\n";
         	// Success uses the same element-2 literal test as hpsimExec; on failure only element 2
         	// is appended to the error text, and on success null is returned.
         	if ( outlist[2].equals(Good_Return_Value))  {
                	ret = null;
         	} else {
        		String failed_return = error_ret + outlist[2];
		  	throw new Exception(failed_return);
		}
		return ret;
	}

	// compile MIB via various routines
	public String[] compileMIB(String logonToken, String MIB_FileName, String MIB_CompileSwitches,
				String CFG_FileName, String CFG_ImportSwitches, String[] MIBBuffer)
				throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		// MIB compilation and event import require EVENT_MODIFICATION_PRIVILEGE.
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE)) {
            		String NoPrivileges_Return_String = "Error, Mxpi compileMIB insufficient privileges for operation\r\n";
                 	throw new Exception(NoPrivileges_Return_String);
        	}
		// Slots 0 and 1 only supply text for the exceptions below; the method ends by returning
		// null, so callers see null on success and an exception on any failure.
		String[] ret = { "MIB Compilation Completed Successfully","CFG Import Completed Successfully",MIB_FileName,MIB_CompileSwitches,
		                 CFG_FileName,CFG_ImportSwitches,"","","","","","" };
		int while_index = 0;

		// The MIB directory comes from the compiler shell, mcompile from LBIN and mxmib from BIN.
		MibCompilerShell myMibCompiler = new MibCompilerShell();
		String MIBFullDirPath = myMibCompiler.getMibDir();
		File myPath2 = MxPathProperty.getExpandedPath("LBIN");

		String LbinFullPath = myPath2.getCanonicalPath();
		String MxcompileLbinFullFilePath = LbinFullPath + File.separator + "mcompile";
		File myPath = MxPathProperty.getExpandedPath("BIN");

		String BinFullPath = myPath.getCanonicalPath();
		String MxmibBinFullFilePath = BinFullPath + File.separator + "mxmib";
		// The compile step runs only when file name, buffer and switches are all given; the import
		// step below checks its own inputs independently, so either step can be used without the
		// other.
		if ( ( MIB_FileName != null ) && (MIBBuffer != null) && ( MIB_CompileSwitches != null ) ) {
			 // write out the mib buffer into the input directory
        		String[] ret_output = null;
  	 		 String FullPathtoMIB = MIBFullDirPath + File.separator + MIB_FileName;
  	 		 // The buffer is written into the MIB directory only after the name is confirmed to
  	 		 // stay inside it.
  	 		 checkPathInDirectory(MIBFullDirPath, FullPathtoMIB);
         		 ret_output = MxpiPEUtil.PEwriteBufferUtils.PEwriteMIBBuffer(FullPathtoMIB,MIBBuffer);
        	if (ret_output != null) {
                	throw new Exception(ret_output[0]);
	         }
 		//  now perform the mcompile 
		String[] ret_input = {""};
        	String[] outlist = null;
		MxpiPEUtil RunCommandObject = new MxpiPEUtil();
        	String osName = System.getProperty("os.name");
  		// On Windows the directory is wrapped in quotes so a path with spaces stays one argument,
  		// and the compiler is taken relative to the working directory.
  		if (osName.startsWith("Windows")) {
			MxcompileLbinFullFilePath = ".\\lbin\\mcompile.exe";
			MIBFullDirPath = "\"" + MIBFullDirPath + "\"";
		}
		// e.g. switches '-v', directory /d and file x.mib produce 'mcompile -v -d /d x.mib'; the
		// compiler gets the bare file name plus the directory.
		ret_input[0] = MxcompileLbinFullFilePath + " "  + MIB_CompileSwitches + " -d " + MIBFullDirPath + " " + MIB_FileName;
        	String[] commands = ret_input;     
		outlist = RunCommandObject.PEexecCommand(commands);
		// Compile success is judged from element 0 against a different literal than the other
		// commands use; a failed compile throws before any import is attempted.
		String Good_Return_Value = "Exit Value = 0\r\n";
         	if ( outlist[0].equals(Good_Return_Value))  {
			//  mibcompile successful, proceed with mxmib if switches given
	        } else {
                	ret[0] = "Error, Mxpi compileMIB operation did not compile ";
           	        ret[1] = "mxEvent import operation skipped";
	        	throw new Exception(ret[0] + ret[1]);
		}
		}
		if ( ( CFG_FileName != null) && ( CFG_ImportSwitches != null ) ) {
			String[] ret_input2 = {"", ""};
			String[] outlist2 = null;
			MxpiPEUtil RunCommandObject2 = new MxpiPEUtil();
			String FullPathtoCFG = MIBFullDirPath + File.separator + CFG_FileName;		
        	String osName = System.getProperty("os.name");
  		if (osName.startsWith("Windows")) {
			MxmibBinFullFilePath = ".\\bin\\mxmib.exe";
			}
			// The config file is passed to mxmib by bare name with the import switches, without
			// the directory handling used for the MIB.
			ret_input2[0] = MxmibBinFullFilePath + " "  + CFG_ImportSwitches + " " + CFG_FileName;
        		String[] commands2 = ret_input2;     
			outlist2 = RunCommandObject2.PEexecCommand(commands2);
			// Import success uses the same element-2 literal as hpsimExec.
			String Good_Return_Value = "Error Port  =  \r\n";
         		if ( outlist2[2].equals(Good_Return_Value))  {
				// mxmib successful
			} else {
                		ret[1] = "Error, Mxpi compileMIB mxmib operation Failed";
	        		throw new Exception(ret[1]);
			}
		}
		ret = null;
		return ret;
	}

	// Add the passed in event into mxEvent database
	public String addEvent(String logonToken,String EventNodename,String EventType,String EventSeverity, String EventState, String[] EventExtendedData)
							throws Exception {
		String ret = "Success, addEvent Completed Successfully\r\n";
		int s_index = 0;
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		// Event submission is gated on the NO_RIGHTS privilege value.
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.NO_RIGHTS)) {
            		String NoPrivileges_Return_String = "Error, Mxpi addEvent insufficient privileges for operation\r\n";
                 	throw new Exception(NoPrivileges_Return_String);
        	}
		// A null node name is rejected before any alert objects are built.
		if ( EventNodename == null ) {
			ret = "Error, Mxpi addEvent has no Nodename to associate event\r\n";
			throw new Exception(ret);
		}
		if (PE_G_Debug){
			System.out.println("add Event for Node Lookup for " + EventNodename + "\r\n");
		}
		// Now lets process the add an Alert operation
		try {
  			AlertController myAlertManager = AlertController.getDefaultController();
  			AlertObject myAlertObject = new AlertObject();
			AlertTypeObject myAlertTypeObject = new AlertTypeObject();
			// An unknown event type is returned as an error string rather than thrown, so callers
			// must check the result; success is signalled by null.
			try {
				myAlertTypeObject = myAlertManager.getAlertType(EventType);					
			} catch (UndefinedAlertTypeException e) {
    				ret = "Error, Mxpi addEvent invalid Event Type\r\n";
				return ret;
			}		
			int myAlertType = 0;
			myAlertType = myAlertTypeObject.getEventTypeId();						
			myAlertObject.setType(myAlertType);
			// The raw extended data is attached to the alert as an array and is later also joined
			// into one string for the processing helpers.
			myAlertObject.setExtendedData(EventExtendedData);
			MxNodeController myMxNodeController = MxNodeController.getDefaultController();
			MxNode myMxNode = new MxNode();
			// A node that cannot be resolved is likewise reported through the return value;
			// otherwise the alert is keyed to the node by its device key.
			try {			
				myMxNode = myMxNodeController.getNodeByNodeOrHostName(EventNodename);
			} catch (Exception all_errors) {
				if ( PE_G_Debug ){
					System.out.println(all_errors.getMessage());
	 		 		all_errors.printStackTrace();
				}
				ret = "Error, Nodename not valid as an alert source\r\n";
				return ret;				
			}
			int mydeviceID = 0;
			mydeviceID = myMxNode.getDeviceKey();
			myAlertObject.setDeviceKey(mydeviceID);
       		// State and severity names match case-insensitively; any other name throws, and that
       		// throw is caught by the outer handler, which replaces its text with the generic
       		// add-alert error.
       		if ( EventState.equalsIgnoreCase("CLEARED") ){
				myAlertObject.setState(AlertState.CLEARED.getEventStateId());
       		} else { 
				if ( EventState.equalsIgnoreCase("INPROGRESS") ){
					myAlertObject.setState(AlertState.INPROGRESS.getEventStateId());	
                		} else {
					if ( EventState.equalsIgnoreCase("ACTIVE") ){
						myAlertObject.setState(AlertState.ACTIVE.getEventStateId());
					} else {
    						ret = "Error, Mxpi addEvent invalid State";
						throw new Exception(ret);
					}
				}	
			}
			if ( EventSeverity.equalsIgnoreCase("CRITICAL")) {
				myAlertObject.setSeverity(AlertSeverity.CRITICAL);
			} else {
				if ( EventSeverity.equalsIgnoreCase("INFORMATIONAL")) {
					myAlertObject.setSeverity(AlertSeverity.INFORMATIONAL);
				} else {
					if ( EventSeverity.equalsIgnoreCase("MAJOR")) {
						myAlertObject.setSeverity(AlertSeverity.MAJOR);
					} else {
						if ( EventSeverity.equalsIgnoreCase("MINOR")) {
							myAlertObject.setSeverity(AlertSeverity.MINOR);
						} else {
							if ( EventSeverity.equalsIgnoreCase("OK")) {
								myAlertObject.setSeverity(AlertSeverity.OK);
							} else {
								if ( EventSeverity.equalsIgnoreCase("UNKNOWN")) {
									myAlertObject.setSeverity(AlertSeverity.UNKNOWN);
								} else {
    									ret = "Error, Mxpi addEvent invalid Severity";
									throw new Exception(ret);
								}
							}
						}
					}
				}
			}
			// The alert is stored before extended data is processed, so a later processing failure
			// leaves the stored alert in place while the caller gets the generic error.
			int noticeId = myAlertManager.addAlert(myAlertObject);
			if ( ( EventExtendedData != null ) && ( EventExtendedData.length > 0 ) ) {
		        	// The helpers run only when the first extended-data element is non-empty; all
		        	// elements are then joined and handed over as UTF-8 bytes.
		        	if ( ( EventExtendedData[0] != null ) && ( EventExtendedData[0].length() > 0 ) ) {
		        		MxpiPEUtil PEutil = new MxpiPEUtil();
        				String LongString = "";
			    		for ( s_index = 0; s_index < EventExtendedData.length; s_index++) {		
		     				LongString += EventExtendedData[s_index];
					}										
					PEutil.PEprocessEvent(LongString.getBytes("UTF-8"));
					// PEprocessEvent runs first for every type; the four PVA types additionally
					// pass the alert's generation time formatted by XeDateAndTime, and RDPInt9
					// passes the logon token to the license handler. Type names match
					// case-insensitively.
					if ( EventType.equalsIgnoreCase("PVAInt1") ){
						String receivedDateAndTime = XeDateAndTime.getXeDateAndTime(myAlertObject.getGenerated().getTime(), true);
						PEutil.PEprocessPVAScanStartEvent(EventNodename,LongString.getBytes("UTF-8"),receivedDateAndTime);
					}
					if ( EventType.equalsIgnoreCase("PVAInt2") ){
						String receivedDateAndTime = XeDateAndTime.getXeDateAndTime(myAlertObject.getGenerated().getTime(), true);
						PEutil.PEprocessPVAScanCompletionEvent(EventNodename,LongString.getBytes("UTF-8"), receivedDateAndTime);	
					}
					if ( EventType.equalsIgnoreCase("PVAInt5") ){
						String receivedDateAndTime = XeDateAndTime.getXeDateAndTime(myAlertObject.getGenerated().getTime(), true);
						PEutil.PEprocessPVAPatchFixStartEvent(EventNodename,LongString.getBytes("UTF-8"),receivedDateAndTime);
					}
					if ( EventType.equalsIgnoreCase("PVAInt6") ){
						String receivedDateAndTime = XeDateAndTime.getXeDateAndTime(myAlertObject.getGenerated().getTime(), true);
						PEutil.PEprocessPVAPatchFixCompletionEvent(EventNodename,LongString.getBytes("UTF-8"), receivedDateAndTime);
					}
					if ( EventType.equalsIgnoreCase("RDPInt9") ){
						PEutil.PEprocessLicenseEvent(logonToken,EventNodename,LongString.getBytes("UTF-8"));
					}
					// The joined XML is also stored against the new notice ID, linking the
					// extended data to the stored alert.
					CpqEvent.storeEventXMLData(noticeId, LongString);
				}
			}
		}
		catch (Exception all_errors) {
			if ( PE_G_Debug ){
				System.out.println(all_errors.getMessage());
	 		 	all_errors.printStackTrace();
			}
			ret = "Error, Mxpi addEvent error on adding Alert";
			throw new Exception(ret);
		}

		// if addEvent successful ret should be null
		ret = null;		
		return ret;
	}
	
	// Start of Mx Web Service
	
	public String logon(String username, String password) throws Exception {
		// Creates a session from user name and password; most calls reject its token until the
		// session is marked validated, which in this class only logonAsRoot and isValidURL do.
		MxpiLogonSession logonSession =
				MxpiLogonSessionStore.getStore().addLogonSession(username, password);
		return logonSession.getLogonToken();
	}

	public String logonAsRoot(byte[] cmsPrivateKeyBytes, String username) throws Exception {
		// The caller proves possession of the CMS private key instead of a password; anything else
		// is rejected before any session exists.
		if (!MxAuthenticate.isCMSPrivateKey(cmsPrivateKeyBytes)) {
			throw new Exception("Invalid root logon");
		}

		// A null or empty name falls back to the default administrative account name.
		if (username == null || username.equals("")) {
			username = "mxadmin";
		}
		
		MxpiLogonSession logonSession =
				MxpiLogonSessionStore.getStore().addLogonSession(username, true);
		// Root sessions are marked validated at once and exempted from the mutual-SSL port check
		// in validateLogonToken.
		logonSession.setValidated(true);
		logonSession.setSSLMutualAuthenticationRequired(false);
		return logonSession.getLogonToken();
	}

	public void logoff(String logonToken) throws Exception {
		// Validation runs first, so logging off with an unknown or expired token throws.
		MxpiLogonSession logonSession = validateLogonToken(logonToken);
		MxpiLogonSessionStore.getStore().removeLogonSession(logonSession);
	}

	public boolean isAuthorizedForTool(String logonToken, String toolName, String[] nodes)
			throws Exception {
		// Resolves each node name, asks the tool client for the tools the session user may run for
		// those node IDs, and reports whether one is named exactly toolName; the name comparison
		// is case-sensitive.
		boolean isAuthorized = false;
		MxUser user = validateLogonToken(logonToken).getMxUser();

		// Start a session to get NodeIDs and authorize the tool
		MxSessionClient sessionClient = new MxSessionClientImpl();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		
		// Get a list of the nodeIDs
		MxNodeClient nodeClient = sessionClient.getNodeClient();
		List nodeIDs = new ArrayList();
		for (int i = 0; i < nodes.length; i++) {
			MxNode node = nodeClient.getNodeByNodeOrHostName(nodes[i], false);
			nodeIDs.add(node.getObjectID());
		}
		
		// Retrieve the list of authorized tools
		List tools = sessionClient.getToolClient().getToolsForSessionUserAndNodes(nodeIDs);
		Iterator iter = tools.iterator();

		// Process all tools and verify if user is authorized to run tool
		while(iter.hasNext()) {
			MxTool tool = (MxTool) iter.next();
			if (tool.getNameString().equals(toolName)) {
				isAuthorized = true;
				break;
			}
		}
		
		endSession(sessionClient);
		return isAuthorized;
	}

	public boolean isAuthorizedForTask(String logonToken, String taskName) throws Exception {

		MxSessionClientImpl sessionClient = null;
		try {
			MxUser user = validateLogonToken(logonToken).getMxUser();
			
			sessionClient = new MxSessionClientImpl();
			sessionClient.startSession(user.getName(), Locale.getDefault());
			
			// Get a list of the tasks
			List taskList = sessionClient.getTaskClient().getScheduledTaskList();
			// No list, or no task matching taskName case-insensitively, means false.
			if (taskList == null) {
				endSession(sessionClient);
				return false;
			}

			boolean foundTheTask = false;
			TaskObject taskObject = null;
			for (int index = 0; index < taskList.size(); index++) {
				taskObject = (TaskObject) taskList.get(index);
				if (taskObject.getName().toString().equalsIgnoreCase(taskName)) {
					foundTheTask = true;
					break;
				}
			}
			if (!foundTheTask) {
				endSession(sessionClient);
				return false;
			}
			
			MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance(taskObject);
			// The preview result is not read; authorization is decided by whether this call throws
			// MxUnauthorizedUserException, which maps to false, while other exceptions propagate.
			sessionClient.getTaskClient().previewTool(runnableTask);
			
		} catch (MxUnauthorizedUserException e) {
			endSession(sessionClient);
			return false;
		}
		
		endSession(sessionClient);
		return true;
	}

	public void enableTask(String logonToken, String taskName, boolean enable) throws Exception {

		TaskClient taskClient;
		MxSessionClient sessionClient = null;
		// Enabling is stored as the inverse disabled flag on the task's schedule and saved with
		// modifyScheduledTask; task names match case-insensitively.
		MxUser user = validateLogonToken(logonToken).getMxUser();
		
		sessionClient = new MxSessionClientImpl();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		taskClient = sessionClient.getTaskClient();

		// Get a list of the tasks
		List taskList = taskClient.getScheduledTaskList();

		boolean foundTheTask = false;
		TaskObject taskObject = null;
		if (taskList != null) {
			for (int index = 0; index < taskList.size(); index++) {
				taskObject = (TaskObject) taskList.get(index);
				if (taskObject.getName().toString().equalsIgnoreCase(taskName)) {
					foundTheTask = true;
					break;
				}
			}
		}
		// A missing task throws UndefinedTaskException, and a task without a schedule cannot be
		// toggled; the session is closed before either throw.
		if (!foundTheTask) {
			endSession(sessionClient);
			throw new UndefinedTaskException(taskName);
		}

		ScheduleObject scheduleObject = taskObject.getSchedule();
		if(scheduleObject == null) {
			endSession(sessionClient);
			throw new Exception("Task is not scheduled: " + taskName);
		}

		scheduleObject.setScheduleIsDisabled(!enable);
		taskClient.modifyScheduledTask(taskObject);
		endSession(sessionClient);
	}

	public String runTool(String logonToken, String toolName, String[] nodes, String[] parameters)
			throws Exception {
		// Null language and country make the overload below use the server's default locale.
		return runTool(logonToken, toolName, nodes, parameters, null, null);
	}

	/**
	 * Runs the tool on the target via the tool name given the logonToken
	 *
	 * @param logonToken
	 * @param toolName
	 * @param nodes
	 * @param parameters
	 * @param language
	 * @param country
	 * @return job id
	 * @throws Exception
	 */
	public String runTool(String logonToken, String toolName, String[] nodes, String[] parameters,
			String language, String country) throws Exception {
		Locale locale;
		// A country is used only together with a language; e.g. ('de', null) gives Locale('de'),
		// while (null, 'DE') ignores the country and uses the default locale.
		if(language != null) {
			if(country != null ) {
				locale = new Locale(language, country);
			} else {
				locale = new Locale(language);
			}
		} else {
			locale = Locale.getDefault();
		}

		MxUser user = validateLogonToken(logonToken).getMxUser();
		
		// Start a session 
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		sessionClient.startSession(user.getName(), locale);
		
		MxTool tool = sessionClient.getToolClient().getTool(
				new MxObjectID(new MxToolName(toolName)));

		// Map api to run a tool or query
		MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance(tool);
		runnableTask.setTaskOwner(user.getName().toString());

		// Create list of target ids to run against
		if(nodes != null) {
			MxNodeClient nodeClient = sessionClient.getNodeClient();
			for (int i = 0; i < nodes.length; i++) {
				MxNode node = nodeClient.getNodeByNodeOrHostName(nodes[i], false);
				runnableTask.addRawTarget(node.getObjectID());
			}
		}
		
		// Add parameters 
		if(parameters != null) {
			// Parameters become positional arguments in the order given.
			CommandToolParameters toolparms = new CommandToolParameters();
			for (int i = 0; i < parameters.length; i++) {
				toolparms.addArgumentValue(parameters[i]);
			}
			runnableTask.setToolParameters(toolparms);
		}

		// Run the tool and return the job id
		String jobID = runTheTask(sessionClient.getTaskClient(),
				sessionClient.getJobClient(), runnableTask);
		endSession(sessionClient);
		return jobID;
	}
	
	/**
	 * Handles the method call for the command line version of tools
	 * 
	 * @param taskClient   a connection to the taskbinder to run the given tool
	 * @param jobClient   a connection to the taskbinder to controll the job ID for the running tool
	 * @throws Exception
	 */
	private String runTheTask(TaskClient taskClient, MxJobClient jobClient, MxRunnableTask runTool )
	throws Exception {
		// Web-launch tasks need a handler on the job client before they start, so a CLI handler
		// wrapped in a remote proxy is registered first; other task types run directly. The job ID
		// from runTool is returned without waiting for the job to finish.
		final String METHOD_NAME = "runTheTask(TaskClient,MxJobClient,MxRunnableTool)";
		DEBUG.enter(METHOD_NAME);

		assert (null != runTool);

		final int JOB_SLEEP_PERIOD = 1000;

		String jobid = "";
		
		try {
			if (runTool instanceof MxRunnableWebLaunchTask) {
				DEBUG.log("Create and register a MxWebLaunchHandler.");
				MxWebLaunchHandler handler = new MxCLIWebLaunchHandler();
				MxRemoteWebLaunchHandler wlProxy = new MxRemoteWebLaunchHandlerProxy(handler);
				jobClient.setWebLaunchHandler(wlProxy);
			}

			// Run the tool and get the JobId
			jobid = taskClient.runTool(runTool);
			DEBUG.log("Running tool, job id is " + jobid);
			
		} catch (Exception e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		DEBUG.exit(METHOD_NAME);
		return jobid;
	}

	public String runTask(String logonToken, String taskName) throws Exception {
		// Null language and country give the default locale, as in the runTool overload.
		return runTask(logonToken, taskName, null, null);
	}
	
	/**
	 * Runs the task on the target via the task name given the logonToken
	 * 
	 * @param logonToken
	 * @param taskName
	 * @param language
	 * @param country
	 * @return job id
	 * @throws Exception
	 */
	public String runTask(String logonToken, String taskName, String language, String country)
			throws Exception {

		// Runs a stored task by name through manuallyRunTask, with the same locale rules as
		// runTool, and returns the new job ID.
		Locale locale;
		if(language != null) {
			if(country != null ) {
				locale = new Locale(language, country);
			} else {
				locale = new Locale(language);
			}
		} else {
			locale = Locale.getDefault();
		}
		
		MxUser user = validateLogonToken(logonToken).getMxUser();
		
		// Start a session
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		sessionClient.startSession(user.getName(), locale);
	
		// Run the named task
		TaskClient taskClient = sessionClient.getTaskClient();
		String jobID = taskClient.manuallyRunTask(new MxObjectID(new TaskName(taskName)));
		endSession(sessionClient);
		return jobID;
	}

	public void mergeHelp(String logonToken) throws Exception {

		// Rebuilds the master help index files from every tool the calling user's session can see.
		List toolList = null;
		MxMasterIndex mxMasterIndex = new MxMasterIndex();

		// Start a session
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());

		// Get a list of the tools
		toolList = sessionClient.getToolClient().getTools();
		mxMasterIndex.initialize(toolList);
		mxMasterIndex.createMasterIndexFiles();
	}

	/**
	 * Enumerate the tools for the user on the specified target
	 * 
	 * @param nodes
	 * @param logonToken
	 * @return String[]
	 * @throws Exception
	 */
	public String[] enumerateTools(String logonToken, String[] nodes) throws Exception {

		// Returns tool names in the order the tool client lists them, or null when it returns no
		// list.
		MxUser user = validateLogonToken(logonToken).getMxUser();
		
		// Start a session to get NodeIDs
		MxSessionClient sessionClient = new MxSessionClientImpl();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		
		// Get a list of the nodeIDs
		MxNodeClient nodeClient = sessionClient.getNodeClient();
		List nodeIDs = new ArrayList();
		for (int i = 0; i < nodes.length; i++) {
			MxNode node = nodeClient.getNodeByNodeOrHostName(nodes[i], false);
			nodeIDs.add(node.getObjectID());
		}
		
		// Retrieve the list of authorized tools
		List tools = sessionClient.getToolClient().getToolsForSessionUserAndNodes(nodeIDs);
		String[] toolNames = null;
		if (tools != null) {
			toolNames = new String[tools.size()];
			int index = 0;
			Iterator iter = tools.iterator();
			while (iter.hasNext()) {
				MxTool tool = (MxTool) iter.next();
				toolNames[index++] = tool.getNameString();
			}
		}
		return toolNames;
	}

	/*
	 * Return the list of scheduled tasks
	 * 
	 * @param logonToken
	 * @return list of scheduled tasks
	 * @throws Exception
	 */
	public String[] enumerateTasks(String logonToken) throws Exception {
		// Returns the names of the scheduled tasks visible to the session user, or null when the
		// task client returns no list.
		List taskList = null;
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());

		// Get a list of the tasks
		taskList = sessionClient.getTaskClient().getScheduledTaskList();
		if (taskList == null)
			return null;
		String[] tasks = new String[taskList.size()];
		for (int index = 0; index < taskList.size(); index++) {
			TaskObject taskObject = (TaskObject) taskList.get(index);
			tasks[index] = taskObject.getName().toString();
		}
		return tasks;
	}
	
	public MxpiGetNodesResults getNodes(String logonToken, String[] nodes) {
		// Node data without extended attributes.
		return getNodes(logonToken, nodes, false, null);
	}
	
	public MxpiGetNodesResults getNodes(String logonToken, String[] nodes,
			boolean extendedAttributes, String[] extendedAttributeNames) {
		// Collects problems instead of throwing: session and lookup failures become fault strings
		// returned alongside whatever nodes were found.
		MxNodeClient nodeClient = null;
		ArrayList faultList = new ArrayList();
		
		List nodeList = null;
		
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		try {
			MxUser user = validateLogonToken(logonToken).getMxUser();
			sessionClient.startSession(user.getName(), Locale.getDefault());
			nodeClient = sessionClient.getNodeClient();
    	} catch (Throwable t) {
    		// Catching Throwable turns any startup failure, including an invalid token, into the
    		// first fault; with a fault recorded, no node lookup is attempted.
    		StringBuffer fault = new StringBuffer(t.getClass().getName());
    		if(t.getMessage() != null) {
    			fault.append(": ");
    			fault.append(t.getMessage());
    		}
    		faultList.add(fault.toString());
    	}
		
    	if (faultList.size() == 0) {
    		// A null array or a single empty string means all nodes; e.g. [""] returns every node
    		// the session can see.
    		if (nodes == null || (nodes.length == 1 && nodes[0].equals(""))) {
    			try {
    				nodeList = nodeClient.getNodes();
    			} catch (Throwable t) {
    				StringBuffer fault = new StringBuffer(t.getClass().getName());
    				if(t.getMessage() != null) {
    					fault.append(": ");
    					fault.append(t.getMessage());
    				}
    				faultList.add(fault.toString());
    			}
    		} else {
    			nodeList = new ArrayList();
    			for (int j = 0; j < nodes.length; j++) {
    				try {
    					nodeList.add(nodeClient.getNodeByNodeOrHostName(nodes[j], false));
    				} catch (Throwable t) {
    					// Per-node failures record the exception class and the requested name but
    					// not the message, and the loop moves on to the next name.
    					faultList.add(
    							new StringBuffer().append(t.getClass().getName())
    							.append(": node = ").append(nodes[j]).toString());
    				}
    			}
    		}
    	}
    	
    	// The session is closed before attribute extraction, which works from the already fetched
    	// MxNode objects.
    	endSession(sessionClient);

		// Null is returned only when there are neither nodes nor faults.
		if ((nodeList == null || nodeList.size() == 0) && faultList.size() == 0) {
			return null;
		}

		MxpiGetNodesResults results = new MxpiGetNodesResults();

		if (nodeList != null && nodeList.size() > 0) {
			MxpiEZNode[] nodeArray = new MxpiEZNode[nodeList.size()];
			Iterator iter = nodeList.iterator();
			int index = 0;
			// One DataExtractor serves every node of the call, and extraction faults go into the
			// same fault list.
			DataExtractor dataExtractor = new DataExtractor();
			while (iter.hasNext()) {
				nodeArray[index++] = createMxpiEZNode((MxNode)iter.next(),
					extendedAttributes, extendedAttributeNames, dataExtractor,
					faultList);
			}
			results.setNodes(nodeArray);
		}
		
		if (faultList.size() > 0) {
			String[] faultArray = new String[0];
			faultArray = (String[]) faultList.toArray(faultArray);
			results.setFaults(faultArray);
		}
		
		return results;
	}

	/**
	 * Return the node list for the user given the CMS query statement
	 * @param nodeList
	 *            CMS query statement listing target nodes
	 * @return nodes list of node information
	 * @throws Exception
	 */
	public MxpiEZNode[] getNodeList(String logonToken, String nodeList) throws Exception {
		// Node data without extended attributes for the nodes named by the query.
		return getNodeList(logonToken, nodeList, false, null);
	}

	/**
	 * Return the node list for the user given the CMS query statement
	 * @param nodeList
	 *            CMS query statement listing target nodes
	 * @param extendedAttributes
	 *            whether to return extended attributes or not
	 * @param extendedAttributeNames
	 *            names of the extended attributes to return
	 * @return nodes list of node information
	 * @throws Exception
	 */
	public MxpiEZNode[] getNodeList(String logonToken, String nodeList,
			boolean extendedAttributes, String[] extendedAttributeNames)
			throws Exception {

		// A null query returns null before the token is checked.
		if (nodeList == null) {
			return null;
		}
		
		List resultList = null;
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());

		MxQueryClient queryClient = sessionClient.getQueryClient();
		// Result rows are lists of strings, and the first row holds the column names.
		resultList = queryClient.executeQuery(nodeList);
		
    	endSession(sessionClient);
    	
    	ArrayList nodeNameList = new ArrayList();
    	if (resultList != null) {
    		boolean firstRow = true;
    		int deviceNameIndex = -1;
        	Iterator rowIter = resultList.iterator();
        	while (rowIter.hasNext()) {
        		List columnData = (List) rowIter.next();
        		// Only the header row is searched for 'DeviceName'; each later row supplies one
        		// trimmed name from that column, e.g. header [DeviceName, OS] and row [' web1 ',
        		// 'x'] yield 'web1'.
        		if (firstRow) {
        			deviceNameIndex = columnData.indexOf("DeviceName");
        			firstRow = false;
        		} else {
        			String nodeName = ((String)columnData.get(deviceNameIndex)).trim();
        			nodeNameList.add(nodeName);
        		}
        	}
    	}
    	
    	String[] nodeNames = null;
    	if (nodeNameList.size() > 0) {
    		nodeNames = new String[0];
    		nodeNames = (String[]) nodeNameList.toArray(nodeNames);
    	}
    	
    	// Node data is fetched by a second call through getNodes, which validates the token again
    	// and opens its own session.
    	MxpiGetNodesResults getNodesResults = getNodes(logonToken, nodeNames,
    			extendedAttributes, extendedAttributeNames);
    	
    	// Any fault, even for one node among many, makes the whole call throw with the first
    	// fault's text.
    	if (getNodesResults.faults != null) {
    		throw new Exception(getNodesResults.faults[0]);
    	}
    	
        return getNodesResults.getNodes();
	}

	public String[] setNodes(String logonToken, MxpiEZNode[] nodes,
			boolean create, boolean identify) {
		// Runs without waiting for discovery to complete.
		return setNodes(logonToken, nodes, create, identify, false);
	}
	
	/**
	 * Set the node data for the given target nodes. Either the DeviceName or HostName must be supplied for each node.
	 * @param nodes list of node information
	 * @param create if true, create the node
	 * @param identify if true, run a discovery on the node
	 * @param waitForDiscovery if true, wait for discovery to complete before returning
	 * @param logonToken key for the current session
	 * @return list of faults, or null if there were none
	 */
	public String[] setNodes(String logonToken, MxpiEZNode[] nodes,
			boolean create, boolean identify, boolean waitForDiscovery) {
		
		MxNodeClient nodeClient = null;
		DiscoveryClient discoveryClient = null;
		ArrayList faultList = new ArrayList();
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		
    	try {
    		// As in getNodes, a startup failure becomes the first fault and no node is processed.
    		MxUser user = validateLogonToken(logonToken).getMxUser();
			sessionClient.startSession(user.getName(), Locale.getDefault());
			nodeClient = sessionClient.getNodeClient();
			discoveryClient = sessionClient.getDiscoveryClient();
    	} catch (Throwable t) {
    		StringBuffer fault = new StringBuffer(t.getClass().getName());
    		if(t.getMessage() != null) {
    			fault.append(": ");
    			fault.append(t.getMessage());
    		}
    		faultList.add(fault.toString());
    	}
		
    	if (nodes != null && faultList.size() == 0) {
    		for (int nodenum = 0; nodenum < nodes.length; nodenum++) {
    			boolean isNewNode = false;
    			MxNode mxnode = null;
    			// Lookup order is device name first, then host name; MxUndefinedNodeException only
    			// means not found and falls through, while any other error records a fault and
    			// skips this node.
    			if (nodes[nodenum].getName() != null) {
    				try {
    					mxnode = nodeClient.getNode(new MxObjectID(new MxNodeName(nodes[nodenum].getName())), true);
    				} catch (MxUndefinedNodeException e) {
    				} catch (Throwable t) {
    					faultList.add(
    							new StringBuffer().append(t.getClass().getName())
    							.append(": node name = ").append(nodes[nodenum].getName()).toString());
    					continue;
    				}
    			}
    			if (mxnode == null && nodes[nodenum].getHostname() != null) {
    				try {
    					mxnode = nodeClient.getNodeByHostName(nodes[nodenum].getHostname(), true);
    				} catch (MxUndefinedNodeException e) {
    				} catch (Throwable t) {
    					faultList.add(
    							new StringBuffer().append(t.getClass().getName())
    							.append(": hostname = ").append(nodes[nodenum].getHostname()).toString());
    					continue;
    				}
    			}
    			// An unknown node is created only when create is true, named from the device name
    			// or else the host name; otherwise it is reported as undefined with both names.
    			if (mxnode == null) {
    				String newname = nodes[nodenum].getName();
    				if (newname == null) {
    					newname = nodes[nodenum].getHostname();
    				}

    				if (create && newname != null) {
    					try {
    						mxnode = new MxNode(new MxNodeName(newname));
    						isNewNode = true;
    					} catch (Throwable t) {
    						faultList.add(
    								new StringBuffer().append(t.getClass().getName())
    								.append(": node name = ").append(newname).toString());
    						continue;
    					}
    				} else {
						faultList.add(
								new StringBuffer().append("Undefined node: node name = ").append(nodes[nodenum].getName())
								.append(", hostname = ").append(nodes[nodenum].getHostname()).toString());
						continue;
    				}
    			}
    			try {
					// New nodes are added through discovery rather than modifyNode, with identify
					// passed along; existing nodes are saved first and discovered only when
					// identify is set.
					mergeMxpiEZNodeIntoMxNode(mxnode, nodes[nodenum]);
					if (isNewNode) {
						discoveryClient.discoverASystem(mxnode, identify, "SOAP interface", waitForDiscovery);
					} else {
						nodeClient.modifyNode(mxnode, false);
						if (identify) {
							discoveryClient.discoverASystem(mxnode, true, "SOAP interface", waitForDiscovery);
						}
					}
    			} catch (Throwable t) {
					faultList.add(
							new StringBuffer().append(t.getClass().getName())
							.append(": node name = ").append(mxnode.getNameString()).toString());
					continue;
    			}
    		}
    	}
    	
		endSession(sessionClient);

		// Null means every node succeeded.
		String [] faults = null;
		if (faultList.size() > 0) {
			faults = new String[0];
			faults = (String[]) faultList.toArray(faults);
		}
		
		return faults;
	}
	

	/**
	 * Return the job state and the per-target results for the given job id
	 * 
	 * @param logonToken
	 * @param jobID
	 * @return job results
	 * @throws Exception
	 */
	public MxpiJobResults getJobResults(String logonToken, String jobID)
			throws Exception {
		final String METHOD_NAME = "getJobResults(String,String)";
		DEBUG.enter(METHOD_NAME);

		// A null job ID returns null before the token is checked.
		if (jobID == null) {
			DEBUG.exit(METHOD_NAME);
			return null;
		}
		MxpiJobResults jobResults = null;

		try {
			MxUser user = validateLogonToken(logonToken).getMxUser();
			// Start a session
			MxSessionClientImpl sessionClient = new MxSessionClientImpl();
			sessionClient.startSession(user.getName(), Locale.getDefault());

			// Get a job client
			MxJobClient jobClient = sessionClient.getJobClient();
			MxJobState_t jobState = jobClient.getJobState(jobID);
			jobResults = new MxpiJobResults(jobState.toString());

			Collection targetStatusList = jobClient.getTargetStatusList(jobID);
			DEBUG.log("Got the statuses for " + targetStatusList.size()
					+ " targets.");

			MxNodeClient nodeClient = sessionClient.getNodeClient();
			Iterator iter = targetStatusList.iterator();
			MxpiTargetResults[] targetResultsArray = new MxpiTargetResults[targetStatusList
					.size()];
			int targetNum = 0;
			while (iter.hasNext()) {
				MxTargetStatus targetStatus = (MxTargetStatus) iter.next();
				MxpiTargetResults targetResults = new MxpiTargetResults();
				MxObjectID targetObjectID = targetStatus.getNodeID();
				// The target name comes from the object ID when it carries one; otherwise the node
				// is fetched by ID to get its name.
				if (targetObjectID.getObjectName() != null) {
					targetResults.setTargetName((targetObjectID.getObjectName())
							.toString());
				} else {
					targetResults.setTargetName(nodeClient.getNode(
							targetObjectID, false).getNameString());
				}

				targetResults.setTargetState(targetStatus.getState().toString());
				// Output is read only once the job state is terminal, so results for a running job
				// carry target states without stdout or stderr.
				if (jobState.isTerminal()) {
					MxTargetOutput targetOutput = jobClient.getTargetOutput(
							jobID, targetStatus.getNodeID());
					if (targetOutput != null) {
						targetResults.setStandardOutput(targetOutput
								.getStdOut());
						targetResults.setStandardError(targetOutput.getStdErr());
					}
				}
				targetResultsArray[targetNum++] = targetResults;
			}
			jobResults.setTargetResults(targetResultsArray);
		} catch (Exception e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);

		return jobResults;
	}

	/**
	 * 
	 * Add message to audit log. If no username is given, the user of the
	 * logon session is logged.
	 * 
	 * The action is the name of a static field in MxLogAction_t, such as MX_RUN.
	 * 
	 * @param logonToken
	 * @param action
	 *            string defined in MxLogAction_t
	 * @param username
	 * @param message
	 * @throws Exception
	 */
	public void addAuditLogEntry(String logonToken, String action, String username, String message)
			throws Exception {

		MxUser user = validateLogonToken(logonToken).getMxUser();
		
		String userNameForLog = username;
		// A null or empty username is replaced with the session user's name; any other value is
		// logged as supplied.
		if (username == null || username.equals("")) {
			userNameForLog = user.getNameString();
		}
		
		// The action is resolved by reflection on MxLogAction_t, so an unknown action name raises
		// NoSuchFieldException and nothing is logged.
		MxLog log = new MxLog(userNameForLog,
				(MxLogAction_t)MxLogAction_t.class.getField(action).get(null),
				MxLogType_t.MX_APPLICATION, message);
		
		MxLogSessionClient logger = new MxLogSessionClientImpl(false,3);
		logger.addLogEntry(log);
		logger.finishLogThread();
	}


	/**
	 * Get the target list of the portal job with the given id.
	 */
	public String getTargetFormatData(String logonToken, String jobID) throws Exception {
		
		final String METHOD_NAME = "getTargetFormatData(String,String)";
		DEBUG.enter(METHOD_NAME);
    
    if (jobID == null) {
    	DEBUG.exit(METHOD_NAME);
    	return null;
    }

    String data = null;
    try {
    	// Only token validity is checked, with no privilege test; a job ID without portal job data
    	// yields null.
    	validateLogonToken(logonToken);
    	MxPortalJobData jobData = MxPortalJobManager.getJobData(jobID);
    	if (jobData != null) {
    		data = jobData.getTargetList();
    	}
    } catch (Exception e) {
		DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
    	throw e;
    }
    
	DEBUG.exit(METHOD_NAME);
		return data;
	}
	
	public boolean isValidLogonToken(String logonToken) throws Exception {
		// Any exception from validation, including the mutual-SSL port check, becomes false; a
		// valid token also gets its expiry extended as a side effect.
		boolean rc = true;
		try 
		{
			//validate (matches/check) token otherwise throw exception
			MxpiMain.validateLogonToken(logonToken);
		}
		catch (Exception e) 
		{
			rc = false;
		}
		return rc;
	}

	public boolean isValidURL(String logonToken, String url) throws Exception {
		
		// This call skips the validated-session requirement, since it is how an unvalidated
		// session becomes validated; a session already validated gets false.
		MxpiLogonSession logonSession = validateLogonToken(logonToken, false);
		if (logonSession.getValidated()) {
			return false;
		}

		// The signature covers the URL text before the last '&_sig=' and the hex value runs to the
		// next '&'; e.g. 'p?a=1&_sig=0a1b&t=2' verifies 'p?a=1' against hex '0a1b'.
		String sigPrefix = "&_sig=";
		int sigPrefixIndex = url.lastIndexOf(sigPrefix);
		if (sigPrefixIndex < 0) {
			return false;
		}
		
		String sigString = url.substring(sigPrefixIndex + sigPrefix.length());
		int sigEndIndex = sigString.indexOf("&");
		if (sigEndIndex >= 0) {
			sigString = sigString.substring(0, sigEndIndex);
		}

		Signature sig = MxAuthenticate.getVerifyCMS();
		// A SignatureException maps to false; on success the session is marked validated, so later
		// strict validations accept the token.
		try {
			sig.update(url.getBytes(), 0, sigPrefixIndex);
			sig.verify(HexUtils.convert(sigString));
		} catch (SignatureException e) {
			return false;
		}
		logonSession.setValidated(true);

		return true;
	}

	/**
	 * Create an MxpiEZNode from an MxNode, including HW and SW attributes
	 * and, optionally, extended attributes.
	 * 
	 * @param mxnode
	 * @param extendedAttributes
	 * @param extendedAttributeNames
	 * @param dataExtractor
	 * @param faultList
	 * @return MxpiEZNode
	 */
	private static MxpiEZNode createMxpiEZNode(MxNode mxnode,
			boolean extendedAttributes, String[] extendedAttributeNames,
			DataExtractor dataExtractor, List faultList) {
		
    	// Special attribute name for Node Status extended attribute
		final String nodeStatusAttributeName = "HPSIM.Node.Status";
		
		// Name and host name come straight from the node, and hardware attributes are listed
		// before software attributes.
		MxpiEZNode eznode = new MxpiEZNode();
    	eznode.setName(mxnode.getNameString());
    	eznode.setHostname(mxnode.getHostName());

		ArrayList al = new ArrayList();
    	MxNameValuePair[] attrs = mxnode.getXMLHWAttributes();
    	for (int i = 0; i < attrs.length; i++) {
    		al.add(new MxpiAttribute(attrs[i].getName(), attrs[i].getValue()));
    	}
    	attrs = mxnode.getXMLSWAttributes();
    	for (int i = 0; i < attrs.length; i++) {
    		al.add(new MxpiAttribute(attrs[i].getName(), attrs[i].getValue()));
    	}

		if (extendedAttributes) {
			if (dataExtractor == null) {
				dataExtractor = new DataExtractor();
			}
			try {
				// e.g. names null or empty: status added and extractor run with names as given;
				// only the node-status name: status added, remove returns null, extractor skipped;
				// ['A', node-status name]: status added, extractor runs for ['A']; ['A']: no
				// status, extractor runs for ['A'].
				boolean runDataExtractor = true;

				// Now check if specific extended attributes are requested.
				// If so, first we have to special case Node Status attribute.
				if (extendedAttributeNames == null
						|| extendedAttributeNames.length == 0
						|| contains(extendedAttributeNames, nodeStatusAttributeName)) {
					int nodeStatus = getNodeStatus(mxnode);
					al.add(new MxpiAttribute(nodeStatusAttributeName, Integer.toString(nodeStatus)));

					// If any other extended attributes are requested, remove the
					// Node Status attribute from the list. If no others are
					// requested, there's no need to run the data extractor.
					if (extendedAttributeNames != null) {
						extendedAttributeNames = 
								remove(extendedAttributeNames, nodeStatusAttributeName);
						if (extendedAttributeNames == null) {
							runDataExtractor = false;
						}
					}
				}

				// Run the data extractor only if one or more of the extended
				// attributes are requested.
				if (runDataExtractor) {
					dataExtractor.extractData(mxnode.getKey(), al,
							extendedAttributeNames);
				}
			} catch (Exception e) {
				// A failure adds a fault, but the node is still returned with the attributes
				// gathered so far.
				faultList.add(
					new StringBuffer().append(e.getClass().getName())
					.append(": node = ").append(mxnode.getName()).toString());
			}
		}
		
		MxpiAttribute[] mxpiAttrs = new MxpiAttribute[0];
		mxpiAttrs = (MxpiAttribute[]) al.toArray(mxpiAttrs);
    	eznode.setAttributes(mxpiAttrs);

    	return eznode;
	}

	/**
	 * Merge the content of an MxpiEZNode into an MxNode.
	 * Attributes whose names are HW attributes of the node are set as
	 * HW attributes, all others as SW attributes.
	 * 
	 * @param mxnode
	 * @param eznode
	 * @throws MxInvalidNodeNameException
	 * @throws MxInvalidOsRevisionException
	 */
	private void mergeMxpiEZNodeIntoMxNode(MxNode mxnode, MxpiEZNode eznode)
			throws MxInvalidNodeNameException, MxInvalidOsRevisionException {
    	// Name and host name are overwritten from the incoming node before its attributes are
    	// merged.
    	mxnode.setName(new MxNodeName(eznode.getName()));
    	mxnode.setHostName(eznode.getHostname());
    	// The set is filled once per instance from the first node merged; e.g. if that node has HW
    	// attribute 'Model', an incoming 'Model' on any later node becomes a HW attribute and
    	// 'Owner' a SW attribute.
    	if (hwAttributesSet == null) {
			hwAttributesSet = new HashSet();
        	MxNameValuePair[] hwattrs = mxnode.getXMLHWAttributes();
        	for (int i = 0; i < hwattrs.length; i++) {
        		hwAttributesSet.add(hwattrs[i].getName());
        	}
    	}
    	for (int j = 0; j < eznode.getAttributes().length; j++) {
    		if (hwAttributesSet.contains(eznode.getAttributes()[j].getName())) {
    	       	mxnode.setHWAttribute(
    	        		eznode.getAttributes()[j].getName(), eznode.getAttributes()[j].getValue());
    		} else {
    	       	mxnode.setSWAttribute(
    	       	  	    eznode.getAttributes()[j].getName(), eznode.getAttributes()[j].getValue());
    		}
    	}
	}

	/**
	 * Validate a login session token. Throws an exception if it's not valid.
	 *
	 * Returns the MxpiLogonSession if the token is valid.
	 * 
	 * @param logonToken
	 * @return MxpiLogonSession
	 * @throws Exception
	 */
	private static MxpiLogonSession validateLogonToken(String logonToken)
			throws Exception {
		// Public entry points use this strict form, which also requires the session to be
		// validated.
		return validateLogonToken(logonToken, true);
	}

	/**
	 * Validate a login session token. Throws an exception if it's not valid.
	 *
	 * Returns the MxpiLogonSession if the token is valid.
	 * 
	 * @param logonToken
	 * @param checkValidLogonSession
	 * @return MxpiLogonSession
	 * @throws Exception
	 */
	private static MxpiLogonSession validateLogonToken(String logonToken,
			boolean checkValidLogonSession) throws Exception {

		MxpiLogonSession logonSession =
				MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		// A null session means the token is unknown or expired; an unvalidated session fails only
		// when checkValidLogonSession is true.
		if (logonSession == null) {
			throw new Exception("Invalid or expired logon token");
		}
		if (checkValidLogonSession && !logonSession.getValidated()) {
			throw new Exception(
				"Logon session has not yet been validated via isValidURL()");
		}
		if (logonSession.getSSLMutualAuthenticationRequired()) {
			String httpsPrefix = "https://";
			boolean usedMutualAuthentication = false;
			MxServerProperty properties = new MxServerProperty();
			MessageContext messageContext = MessageContext.getCurrentContext();
			String transportURL = messageContext.getStrProp("transport.url");
			if (!transportURL.toLowerCase().startsWith(httpsPrefix)) {
				throw new Exception("Internal error: SOAP port must be configured for SSL");
			}
			StringTokenizer tokenizer =
				new StringTokenizer(transportURL.substring(httpsPrefix.length()), ":/");
			if (tokenizer.hasMoreTokens()) {
				// skip host name
				tokenizer.nextToken();
			}
			if (tokenizer.hasMoreTokens()) {
				String port = tokenizer.nextToken();
				if (port.equals(properties.getProperty("MX_SOAP_SSO_PORT"))) {
					usedMutualAuthentication = true;
				}
			}
			if (!usedMutualAuthentication) {
				throw new Exception(
					"SSL with client authentication is required: Use port " +
					properties.getProperty("MX_SOAP_SSO_PORT"));
			}
		}
			       			
		// Each successful check extends the session's expiry, so any authenticated call keeps the
		// token alive.
		logonSession.extendExpirationTime();

		return logonSession;
	}

	/**
	 * Close the MxSessionClient
	 * 
	 * @param sessionClient
	 */
	private void endSession(MxSessionClient sessionClient) {
		// Errors while closing are swallowed, so cleanup never replaces the caller's result or
		// exception.
		if (sessionClient != null) {
			try {
				sessionClient.endSession();
			} catch (Throwable t) {
			}
		}
	}

	// lm Web Services interface
	public String[] lmEnumerateKeys(String logonToken, String sPcode, String sPver)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		// License calls require LICENSE_MANAGE_PRIVILEGE, and their results are numeric codes from
		// lmBean rendered as strings in ret[0].
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmEnumerateKeys insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[21];
		lmBean lm = new lmBean();
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		// The bean's array replaces the 21-slot one allocated above, so the reply length is
		// whatever the bean returns.
		ret = lm.sEnumerateKeys(sPcode, sPver);
		return ret;
	}
	
	public String[] lmAddKey(String logonToken, String sPcode, String sVcode, String sKey)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmAddKey insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[2];
		lmBean lm = new lmBean();
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		int retcode = lm.sAddKeySimple(sPcode, sVcode, sKey);
		// Return code 19 from the bean is reported to callers as 5; every other code passes
		// through unchanged.
		if ( 19 == retcode ){
			retcode = 5;
		}
		ret[0] = Integer.toString(retcode);
		return ret;
	}
	
	public String[] lmUseKey(String logonToken, String sKey, String sNodeName, String sNodeSN, String sPcode,
 				 String sPver, String sPname, String sPversion, String sUseSeats)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmUseKey insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[2];
		lmBean lm = new lmBean();
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		// Only the bean's code is returned, in ret[0]; ret[1] stays null.
		int retcode = lm.sUseKey(sKey, sNodeName, sNodeSN, sPcode, sPver, sPname, sPversion, sUseSeats);
		ret[0] = Integer.toString(retcode);
		return ret;
	}

	public String[] lmLicenseNode(String logonToken, String  sNodeName,String  sNodeGUID, String  sPcode,
				String  sPver,    String  sPname, String  sPversion, String  sUseSeats, String  sKeyDisp)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmLicense insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[2];
		lmBean lm = new lmBean();
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		// Same reply shape as lmUseKey: the bean's code in ret[0], ret[1] null.
		int retcode = lm.sLicenseNode( sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp);
		ret[0] = Integer.toString(retcode);
		return ret;
	}
	
	public String[] lmUseDeployedKey(String logonToken, String  sNodeName, String  sNodeGUID, String  sPcode,
				                 	 String  sPver,    String  sPname, String  sPversion, String  sUseSeats, String  sKeyDisp)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmLicense insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[2];
		lmBean lm = new lmBean();
  		if (logonToken == null) {
                ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		// Delegates to sUseDeployedKey with the same arguments as lmLicenseNode and returns its
		// code the same way.
		int retcode = lm.sUseDeployedKey( sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp);
		ret[0] = Integer.toString(retcode);
		return ret;
	}
	
	public String[] lmRegisterProduct(String logonToken, String sPcode, String sPver, String sPname, String sPversion)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmRegisterProduct insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[2];
		lmBean lm = new lmBean();
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		// Registers the product through the bean and returns its code in ret[0].
		int retcode = lm.sRegisterProduct(sPcode, sPver, sPname, sPversion);
		ret[0] = Integer.toString(retcode);
		return ret;
	}

	public String[] lmRegisterProductA(String logonToken, String sPcode, String sPver, String sPname, 
				                    String sPversion, String sKeyDisp )
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmRegisterProductA insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[2];
		lmBean lm = new lmBean();
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		// Variant of lmRegisterProduct that also passes sKeyDisp to the bean.
		int retcode = lm.sRegisterProductA(sPcode, sPver, sPname, sPversion, sKeyDisp);
		ret[0] = Integer.toString(retcode);
		return ret;
	}

	public String[] lmIsLicensed(String logonToken, String sNodeName, String sPcode, String sPver)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmRegisterProduct insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[2];
		lmBean lm = new lmBean();
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		// Returns the bean's licensing code for the node and product in ret[0].
		int retcode = lm.isLicensed(sNodeName, sPcode, sPver);
		ret[0] = Integer.toString(retcode);
		return ret;
	}
	
	public String[] lmWriteCertificate(String logonToken, String sNodeName, String sLicenseKey, String sLicenseKeyVer,
				String sLicenseType,String sLicenseTypeCode,
				String sNodeSN, String sProductCode, String sProductVcode, String sProductName, String sProductVersion,
			        String sSeatsMax,String sSeatsUsed, String sDaysMax, String sDaysUsed,String sStatus)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmWriteCertificate insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[2];
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		// Every string field is copied into a Certificate, and the bean's processing code is the
		// only value returned.
		lmBean lm = new lmBean();
		Certificate cert = new Certificate();
		cert.setNodeName(sNodeName);
		cert.setNodeSN(sNodeSN);
		cert.setLicenseKey(sLicenseKey);
		cert.setLicenseKeyVer(sLicenseKeyVer);
		cert.setLicType(sLicenseType);
		cert.setLicenseTypeCode(sLicenseTypeCode);
		cert.setProductCode(sProductCode);
		cert.setProductVcode(sProductVcode);
		cert.setProductName(sProductName);
		cert.setProductVersion(sProductVersion);
		cert.setSeatsMax(sSeatsMax);
		cert.setSeatsUsed(sSeatsUsed);
		cert.setDaysMax(sDaysMax);
		cert.setDaysUsed(sDaysUsed);
		cert.setStatus(sStatus);
		ret[0] = Integer.toString(lm.lmProcessCertificate(cert));
		return ret;
	}
	public String[] lmReadCertificate(String logonToken, String sNodeName, String sLicenseKey)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmWriteCertificate insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[21];
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		lmBean lm = new lmBean();
		Certificate cert = new Certificate();
		cert.setLicenseKey(sLicenseKey);
		cert.setNodeName(sNodeName);
		// The bean fills the certificate found by key and node name; slots 1 to 15 then carry its
		// fields in a fixed order, and slots 16 to 20 stay null, so reordering changes what
		// callers read at each index.
		ret[0] = Integer.toString(lm.lmReadCertificate(cert));
		ret[1] = cert.getNodeName();
		ret[2] = cert.getNodeSN();
		ret[3] = cert.getLicenseKey();
		ret[4] = cert.getLicenseKeyVer();
		ret[5] = cert.getLicType();
		ret[6] = cert.getLicenseTypeCode();
		ret[7] = cert.getProductCode();
		ret[8] = cert.getProductVcode(); 
		ret[9] = cert.getProductName();
		ret[10] = cert.getProductVersion();
		ret[11] = cert.getSeatsMax();
		ret[12] = cert.getSeatsUsed();
		ret[13] = cert.getDaysMax();
		ret[14] = cert.getDaysUsed();
		ret[15] = cert.getStatus();
		return ret;
	}
	public String[] lmRemoveCertificate(String logonToken, String sNodeName, String sLicenseKey)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmRemoveCertificate insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[21];
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		lmBean lm = new lmBean();
		Certificate cert = new Certificate();
		cert.setLicenseKey(sLicenseKey);
		cert.setNodeName(sNodeName);
		// Only the removal code from the bean is returned, in ret[0].
		ret[0] = Integer.toString(lm.lmRemoveCertificate(cert));
		return ret;
	}

	public String[] lmMoveVMLicenses(String logonToken, String sFromVMSerialNumber, String sToVMSerialNumber)
			                                                   throws Exception {
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error, Mxpi lmRemoveCertificate insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[21];
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		lmBean lm = new lmBean();
		// The bean's array is returned directly, replacing the 21-slot array allocated above.
		ret = lm.lmMoveVMLicenses(sFromVMSerialNumber, sToVMSerialNumber );
		return ret;
	}

	public MxpiEvent[] getEvents(String logonToken, boolean informationalEvents, boolean clearedEvents,
			long afterTime, String[] deviceNames)
            throws Exception {

		MxUser user = validateLogonToken(logonToken).getMxUser();

		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		sessionClient.startSession(user.getName(), Locale.getDefault());
	
		String queryName;
		// Picks the broadest stored query that covers the flags and filters rows below; e.g.
		// informational false with cleared true uses 'Important Events', and when both are true or
		// only informational is set, 'All Events' is used.
		if (informationalEvents && clearedEvents) {
			queryName = "All Events";
		} else if (informationalEvents && !clearedEvents) {
			queryName = "All Events";
		} else if (!informationalEvents && clearedEvents) {
			queryName = "Important Events";
		} else {
			queryName = "Important Uncleared Events";
		}
		
		HashSet devicesSet = null;
		// Device names are matched exactly against both the short device name and the full DNS
		// name of each event.
		if (deviceNames != null) {
			devicesSet = new HashSet();
			for (int i = 0; i < deviceNames.length; i++) {
				devicesSet.add(deviceNames[i]);
			}
		}
		
        MxQueryClient queryClient = sessionClient.getQueryClient();
        List queryResultList = queryClient.executeQuery(queryName);
        
        AlertClient alertClient = sessionClient.getAlertClient();
        ArrayList eventList = new ArrayList();
        
    	if (queryResultList != null) {
    		boolean firstRow = true;
    		int noticeIdIndex = -1;
    		int eventStateIndex = -1;
    		int eventSeverityIndex = -1;
    		int eventTypeIndex = -1;
    		int deviceNameIndex = -1;
    		int eventTimeIndex = -1;
    		int assignedToIndex = -1;
    		int commentsIndex = -1;
    		int fullDNSNameIndex = -1;
    		int deviceKeyIndex = -1;
        	Iterator rowIter = queryResultList.iterator();
        	while (rowIter.hasNext()) {
        		List columnData = (List) rowIter.next();
        		// Only the header row is searched for column names; every later row is read by
        		// those indices and its numeric columns are parsed from strings.
        		if (firstRow) {
        			noticeIdIndex = columnData.indexOf("noticeId");
        			eventStateIndex = columnData.indexOf("EventState");
        			eventSeverityIndex = columnData.indexOf("EventSeverity");
        			eventTypeIndex = columnData.indexOf("EventType");
        			deviceNameIndex = columnData.indexOf("DeviceName");
        			eventTimeIndex = columnData.indexOf("EventTime");
        			assignedToIndex = columnData.indexOf("AssignedTo");
        			commentsIndex = columnData.indexOf("Comments");
        			fullDNSNameIndex = columnData.indexOf("fullDNSName");
        			deviceKeyIndex = columnData.indexOf("deviceKey");
        			firstRow = false;
        		} else {
        			int noticeId = Integer.parseInt((String)columnData.get(noticeIdIndex));
        			int eventState = Integer.parseInt((String)columnData.get(eventStateIndex));
        			int eventSeverity = Integer.parseInt((String)columnData.get(eventSeverityIndex));
        			int eventType = Integer.parseInt((String)columnData.get(eventTypeIndex));
        			String deviceName = (String)columnData.get(deviceNameIndex);
        			long eventTime = Long.parseLong((String)columnData.get(eventTimeIndex));
        			String assignedTo = (String)columnData.get(assignedToIndex);
        			String comments = (String)columnData.get(commentsIndex);
        			String fullDNSName = (String)columnData.get(fullDNSNameIndex);
        			int deviceKey = Integer.parseInt((String)columnData.get(deviceKeyIndex));

        			// The short description is looked up for each row before filtering. An
        			// afterTime of 0 disables the time filter; otherwise only events strictly
        			// later than it pass.
        			String shortDescription =
        					alertClient.getAlertType(eventType).getShortDescription();

        			// severity 2 is informational, state 5 is cleared
        			if (    (informationalEvents || eventSeverity != 2)
        				 && (clearedEvents || eventState != 5)
        				 && (afterTime == 0 || eventTime > afterTime)
        				 && (devicesSet == null || devicesSet.contains(deviceName) || devicesSet.contains(fullDNSName))
        			   ) {

        				MxpiEvent event = new MxpiEvent();
        				event.setNoticeID(noticeId);
        				event.setEventState(eventState);
        				event.setEventSeverity(eventSeverity);
        				event.setEventType(eventType);
        				event.setDeviceName(deviceName);
        				event.setEventTime(eventTime);
        				event.setAssignedTo(assignedTo);
        				event.setComments(comments);
        				event.setFullDNSName(fullDNSName);
        				event.setDeviceKey(deviceKey);
        				event.setShortDescription(shortDescription);

        				eventList.add(event);
        			}
        		}
        	}
    	}
    	endSession(sessionClient);

    	// No matching rows yields a zero-length array, not null.
    	MxpiEvent eventArray[] = new MxpiEvent[0];
		eventArray = (MxpiEvent[]) eventList.toArray(eventArray);

		return eventArray;
	}

	private MxpiCollection convertCollectionToMxpiCollection(MxCollection collection) {
		// Copies name, default view, hidden flag and edit flags; a null collection maps to null.
		MxpiCollection mxpiCollection = null;
		if (collection != null) {
			mxpiCollection = new MxpiCollection();
			mxpiCollection.setName(collection.getName());
			mxpiCollection.setDefaultView(collection.getDefaultView());
			mxpiCollection.setIsHidden(collection.getIsHidden());
			mxpiCollection.setEditFlags(collection.getEditFlags());
		}			
		return mxpiCollection;
	}

	public MxpiCollection[] getCollections(String logonToken, String[] collectionNames) throws Exception {
			
		MxpiCollection retCollections[] = null;
    	MxCollectionClient collectionClient;
    	List collectionList = null;
    	
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		collectionClient = sessionClient.getCollectionClient();
		
		// Null or empty names fetch all collections; otherwise each name is looked up in the order
		// given.
		if (collectionNames == null || collectionNames.length == 0) {
			collectionList = collectionClient.getCollections();			
    	} else {
    		collectionList = new ArrayList();
    		for (int j = 0; j < collectionNames.length; j++) {
    			collectionList.add(collectionClient.getCollectionByName(new MxGroupName(collectionNames[j])));
    		}
    	}
		
    	endSession(sessionClient);
		
		// Null is returned when nothing was found, rather than an empty array.
		if (collectionList == null || collectionList.size() == 0) {
			return null;
		}
		
		retCollections = new MxpiCollection[collectionList.size()];
		Iterator iter = collectionList.iterator();
		int index = 0;
		while (iter.hasNext()) {
			MxCollection tmpCollection = (MxCollection) iter.next();
			retCollections[index++] = convertCollectionToMxpiCollection(tmpCollection);
		}

		return retCollections;
	}

	public MxpiCollectionMember[] getCollectionMembers(String logonToken, String collectionName) throws Exception {	
		MxpiCollectionMember retCollectionMembers[] = null;
    	MxCollectionClient collectionClient = null;
    	List collectionMembersList = new ArrayList();
    	
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		collectionClient = sessionClient.getCollectionClient();
		
		// First, get the object ID for the collection
		MxCollection collection = collectionClient.getCollectionByName(new MxGroupName(collectionName));
		// The collection is resolved by name first because members are listed by its object ID.
		List collectionMembers = collectionClient.getCollectionMembers(collection.getObjectID());
				
		endSession(sessionClient);
		
		// An empty collection yields null; members are otherwise copied field by field in list
		// order.
		if (collectionMembers == null || collectionMembers.size() == 0) {
			return null;
		}
		
		retCollectionMembers = new MxpiCollectionMember[collectionMembers.size()];
		int index = 0;
		for (int i = 0; i < collectionMembers.size(); i++) {
			MxCollectionMember collectionMember = (MxCollectionMember) collectionMembers.get(i);
			MxpiCollectionMember mxpiCollectionMember = new MxpiCollectionMember();
			mxpiCollectionMember.setIsHidden(collectionMember.getIsHidden());
			MxObjectID id = collectionMember.getMemberObjectID();
			mxpiCollectionMember.setMemberObjectName(collectionMember.getMemberObjectName()); 
			mxpiCollectionMember.setObjectType(collectionMember.getObjectType());
			mxpiCollectionMember.setPosition(collectionMember.getPosition());
			mxpiCollectionMember.setDisplayStatusFlag(collectionMember.getDisplayStatusFlag());
			mxpiCollectionMember.setEditFlags(collectionMember.getEditFlags());
			retCollectionMembers[i] = mxpiCollectionMember;
		}

		return retCollectionMembers;
	}

	public MxpiCollection addCollection(String logonToken, String parentCollectionName, 
			String collectionName, String defaultView, boolean isHidden, int editFlags)
	throws Exception {

			
		MxCollectionClient collectionClient = null;
		
		MxObjectID parentCollectionId = null;
		MxpiCollection mxpiCollection = null;
		
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		collectionClient = sessionClient.getCollectionClient();
		
		// An unknown or null parent name leaves the parent ID null, and that null is passed on to
		// addCollection.
		if (parentCollectionName != null) {
			MxCollection parentCollection = collectionClient.getCollectionByName(new MxGroupName(parentCollectionName));
			if (parentCollection != null) {
				parentCollectionId = parentCollection.getObjectID();
			}
		}			

		MxCollection collection = collectionClient.addCollection(parentCollectionId, 
				new MxGroupName(collectionName),
				defaultView,
				isHidden,
				editFlags);
			
		endSession(sessionClient);

		if (collection != null) {
			mxpiCollection = convertCollectionToMxpiCollection(collection);
		}
		
		return mxpiCollection;
	}

	public String addCollection(String logonToken, String parentCollectionName, String collectionName)
	throws Exception {
		
		String retStatus = "Successfully added collection";
		
		MxCollectionClient collectionClient = null;
		MxCollection collection = null;
		
		MxObjectID parentCollectionId = null;
				
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		collectionClient = sessionClient.getCollectionClient();
		
		if (parentCollectionName != null) {
			MxCollection parentCollection = collectionClient.getCollectionByName(new MxGroupName(parentCollectionName));
			if (parentCollection != null) {
				parentCollectionId = parentCollection.getObjectID();
			}
		}			
		
		// Places an existing collection, found by name, under the named parent rather than
		// creating a new one; lookup and add failures are rethrown as status messages.
		try {
			collection = collectionClient.getCollectionByName(new MxGroupName(collectionName));
		} catch(Exception e) {
			retStatus = "Error adding to collection - collection " + collectionName + " cannot be found\r\n";
			throw new Exception(retStatus);
		}
		
		try {
			collectionClient.addCollection(parentCollectionId, collection);
		} catch (Exception e) {
			retStatus = "Error adding to collection " + collectionName + ".";
			throw new Exception(retStatus);
		}
			
		endSession(sessionClient);
		
		return retStatus;
	}

	public String addMemberToCollection(String logonToken, String collectionName, MxpiCollectionMember mxpiCollectionMember)
	throws Exception {
		
		String retStatus = "Successfully added collection member";
		
		MxCollectionClient collectionClient = null;
		MxNodeClient nodeClient = null;
		
		MxObjectID collectionId = null;
				
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		collectionClient = sessionClient.getCollectionClient();
		nodeClient = sessionClient.getNodeClient();
		
		if (collectionName != null) {
			MxCollection parentCollection = collectionClient.getCollectionByName(new MxGroupName(collectionName));
			if (parentCollection != null) {
				collectionId = parentCollection.getObjectID();
			}
		}			
		
		if (collectionId != null) {
			
			// The member is resolved by type: 'COLLECTION' by collection name, 'NODE' by node or
			// host name, and any other type is rejected. Position, hidden, status-display and edit
			// flags come from the request.
			String objectType = mxpiCollectionMember.getObjectType();
			int position = mxpiCollectionMember.getPosition();
			boolean hidden = mxpiCollectionMember.getIsHidden();
			boolean displayStatusFlag = mxpiCollectionMember.isDisplayStatusFlag();
			int editFlags = mxpiCollectionMember.getEditFlags();

			MxObjectID id = null;
			if (mxpiCollectionMember.getObjectType().equals("COLLECTION")) {
				
				MxCollection tmpCollection = 
					collectionClient.getCollectionByName(new MxGroupName(mxpiCollectionMember.getMemberObjectName()));
				if (tmpCollection != null) {
					id = tmpCollection.getObjectID();
				}
			} else if (mxpiCollectionMember.getObjectType().equals("NODE")) {
				
				MxNode node = nodeClient.getNodeByNodeOrHostName(mxpiCollectionMember.getMemberObjectName(), false);
				if (node != null) {
					id = node.getObjectID();
				}
			} else {
				retStatus = "Error adding member to collection " + collectionName + ". Invalid member type.";
				throw new Exception(retStatus);				
			}
			
			if (id != null) {
				collectionClient.addMemberToCollection(
						collectionId,
						id,
						objectType,
						position,
						hidden,
						displayStatusFlag,
						editFlags);
			} else {
				retStatus = "Error adding member to collection " + collectionName + ". Cannot find member object.";
				throw new Exception(retStatus);			
			}
		} else {
			retStatus = "Error adding member to collection " + collectionName + ". Collection cannot be found.";
			throw new Exception(retStatus);			
		}

		endSession(sessionClient);
		
		return retStatus;
	}
	
	public String deleteCollection(String logonToken, String collectionName)
	throws Exception {
		
		String retStatus = "Successfully deleted collection";
		
		MxObjectID collectionId = null;
		MxCollectionClient collectionClient = null;
		MxCollection collection = null;
			
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		collectionClient = sessionClient.getCollectionClient();
		
		// The collection must resolve by name before deletion is attempted; a failed delete is
		// rethrown with a status message.
		if (collectionName != null) {
			collection = collectionClient.getCollectionByName(new MxGroupName(collectionName));
			if (collection != null) {
				collectionId = collection.getObjectID();
			}			
		}
		
		if (collectionId != null) {
			try {
				collectionClient.deleteCollection(collectionId);
			} catch (Exception e) {
				retStatus = "Error adding to collection " + collectionName + ".";
				throw new Exception(retStatus);
			}

			endSession(sessionClient);
		} else {
			retStatus = "Error deleting collection " + collectionName + ". Collection cannot be found\r\n";
			throw new Exception(retStatus);			
		}
						
		return retStatus;
	}
	
	public String removeMemberFromCollection(String logonToken, String collectionName, MxpiCollectionMember member)
	throws Exception {
		
		String retStatus = "Successfully deleted collection member";
		
		MxObjectID collectionId = null;
		MxCollectionClient collectionClient = null;
		MxCollection collection = null;
		MxNodeClient nodeClient = null;
		
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		collectionClient = sessionClient.getCollectionClient();
		nodeClient = sessionClient.getNodeClient();
		
		if (collectionName != null) {
			collection = collectionClient.getCollectionByName(new MxGroupName(collectionName));
			if (collection != null) {
				collectionId = collection.getObjectID();
			}			
		}

		if (collectionId != null) {
			
			MxObjectID collectionMemberId = null;
			List members = collectionClient.getCollectionMembers(collectionId);
			boolean found = false;
			
			if (member.getObjectType().equals("COLLECTION")) {	
				MxCollection tmpCollection = 
					collectionClient.getCollectionByName(new MxGroupName(member.getMemberObjectName()));
				if (tmpCollection != null) {
					collectionMemberId = tmpCollection.getObjectID();
				}
			} else if (member.getObjectType().equals("NODE")) {	
				MxNode node = nodeClient.getNodeByNodeOrHostName(member.getMemberObjectName(), false);
				if (node != null) {
					collectionMemberId = node.getObjectID();
				}
			} else {
				retStatus = "Error adding member to collection " + collectionName + ". Invalid member type.";
				throw new Exception(retStatus);		
			}

			// The member must already be listed in the collection, compared by object ID, before
			// removal is attempted.
			for (int i = 0; i < members.size(); i++) {
				MxCollectionMember tmpMember = (MxCollectionMember) members.get(i);
				MxObjectID memberId = tmpMember.getMemberObjectID();
				if (memberId.equals(collectionMemberId)) {
					found = true;
					break;
				}
			}

			if (found) {
				try {
					collectionClient.removeMemberFromCollection(collectionId, collectionMemberId);
				} catch (Exception e) {
					retStatus = "Error removing member collection " + collectionName + ".";
					throw new Exception(retStatus);
				}
				endSession(sessionClient);
			} else {
				retStatus = "Error removing member collection " + collectionName + ". Could not find member in specified collection";
				throw new Exception(retStatus);
			}
		} else {
			retStatus = "Error deleting collection " + collectionName + ". Collection cannot be found\r\n";
			throw new Exception(retStatus);			
		}
						
		return retStatus;		
	}
	
	public String[] getCollectionsForObject(String logonToken, MxpiCollectionMember member) throws Exception {	

		String[] collections = null;
		MxCollectionClient collectionClient = null;
		MxNodeClient nodeClient = null;
    	MxObjectID id = null;
		
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		collectionClient = sessionClient.getCollectionClient();
    	nodeClient = sessionClient.getNodeClient();

		// Types other than 'COLLECTION' and 'NODE' leave the ID null, so the call returns null
		// rather than throwing.
		if (member.getObjectType().equals("COLLECTION")) {
			MxCollection tmpCollection = 
				collectionClient.getCollectionByName(new MxGroupName(member.getMemberObjectName()));
			if (tmpCollection != null) {
				id = tmpCollection.getObjectID();
			}
		} else if (member.getObjectType().equals("NODE")) {
			MxNode node = nodeClient.getNodeByNodeOrHostName(member.getMemberObjectName(), false);
			if (node != null) {
				id = node.getObjectID();
			}
		}

		if (id != null) {

			// First, get all of the membership lists for the object
			List parentCollections = collectionClient.getCollectionsForObject(id);	

			// Each parent collection contributes its name, in the order the collection client
			// lists them.
			if (parentCollections != null) {
				
				collections = new String[parentCollections.size()];
				
				for (int i = 0; i < parentCollections.size(); i++) {
					MxCollection collection = (MxCollection) parentCollections.get(i);
					collections[i] = collection.getName();
				}
			}
		}
			
		endSession(sessionClient);

		return collections;
	}
	
	/**
	 * Show or hide a popup for the specified partner.
	 * 
	 * @param logonToken
	 * @param popupName
	 * @param enable
	 * @throws Exception
	 */
	public void enablePartnerPopup(String logonToken, String popupName, boolean enable)
			throws Exception {
		validateLogonToken(logonToken);
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String username = logonSession.getUsername();
		MxUser user = getUserByName(username);
    	// Requires FULL_RIGHTS; enable adds the popup name to MxPopups and disable removes it.
    	if (!user.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
    		StringBuffer sb = new StringBuffer("User ");
    		sb.append(username);
    		sb.append(" has insufficient rights for this operation.");
            throw new Exception(sb.toString());
    	}
		if (enable) {
			MxPopups.addPopup(popupName);
		} else {
			MxPopups.removePopup(popupName);
		}
	}

	/**
	 * Get the tool revision for the specified tool
	 * @param logonToken
	 * @param toolName
	 * @throws Exception
	 */
	public String getToolRevision(String logonToken, String toolName) throws Exception {
		MxUser user = validateLogonToken(logonToken).getMxUser();
		
		// Start a session to get the tool revision
		MxSessionClient sessionClient = new MxSessionClientImpl();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		
		MxTool tool = sessionClient.getToolClient().getTool(
			new MxObjectID(new MxToolName(toolName)));
		String revision = tool.getRevision();
		// An empty revision string falls back to the tool's 'product-version' client attribute.
		if (revision.equals("")) {
			revision = tool.getClientAttribute("product-version");
		}
		endSession(sessionClient);
		return revision;
	}

	/**
	 * Get the absolute path for the CMS config directory
	 * @throws Exception
	 */
	public String getCMSConfigPath() throws Exception {
		// Needs no logon token; returns the absolute, not canonical, path of the CONFIG location.
		return MxPathProperty.getExpandedPath("CONFIG").getAbsolutePath();
	}

	/**
	 * Get a node's status.
	 *
	 * @param mxnode
	 * @return overall node status value
	 * @throws NodeStatusPersistenceException
	 */
	private static int getNodeStatus(MxNode mxnode)
			throws NodeStatusPersistenceException {
		
		// Reads the node's stored status by key and returns the integer value recorded for the
		// overall-status source.
		NodeStatus nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(mxnode.getKey());

    	DeviceStatusSource statusSourceOverall = NodeStatusSourceManager.getDefaultManager()
				.getDeviceStatusSource("compaq.hmma.OverallStatus");

    	DeviceStatusType deviceStatusType = nodeStatus.getStatusValue(statusSourceOverall);
    	
    	return deviceStatusType.getStatusValue();
	}

	/**
	 * Determine whether an array contains an element.
	 * @param array
	 * @param s
	 * @return
	 */
	private static boolean contains(String[] array, String s) {
		// A null array gives false; comparison uses equals, so matching is case-sensitive.
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (array[i].equals(s)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Remove a string from an array.
	 * Returns an array with one entry removed.
	 * Returns null if the array is null or the element was its only entry
	 * Returns sourceArray if the element is null
	 * Returns sourceArray if the element is not found
	 * Does not return sourceArray unmodified if the element is found.
	 * 
	 * @param sourceArray
	 * @param element
	 * @return
	 */
	private static String[] remove(String[] sourceArray, String element) {
		// e.g. ['A','S','B'] with 'S' gives ['A','B'], and ['S'] gives null; only the first
		// occurrence is removed.
		if (sourceArray == null) {
			return null;
		}
		if (element == null) {
			return sourceArray;
		}
		int elementIndex = -1;
		for (int i = 0; i < sourceArray.length; i++) {
			if (sourceArray[i].equals(element)) {
				elementIndex = i;
				break;
			}
		}
		if (elementIndex == -1) {
			return sourceArray;
		}
		if (sourceArray.length == 1) {
			return null;
		}
		String[] destArray = new String[sourceArray.length - 1];
		for (int i = 0; i < elementIndex; i++) {
			destArray[i] = sourceArray[i];
		}
		for (int i = elementIndex + 1; i < sourceArray.length; i++) {
			destArray[i - 1] = sourceArray[i];
		}
		return destArray;
	}
	public String[] lmIsLicensedbySN(String logonToken, String sNodeName, String sNodeGUID, String sPcode, String sPver)
            throws Exception {
		
		// Like lmIsLicensed, but also passes sNodeGUID to the bean, and the code comes back in
		// ret[0].
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmRegisterProduct insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[2];
		lmBean lm = new lmBean();
  		if (logonToken == null) {
            		ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		int retcode = lm.isLicensedbySN(sNodeName, sNodeGUID, sPcode, sPver);
		ret[0] = Integer.toString(retcode);
		return ret;
	}
	public String[] lmUseDeployedKeybySN(String logonToken, String sNodeName, String sNodeGUID, String sNodeIP, String sPcode,
 				 String sPver, String sPname, String sPversion, String sUseSeats, String sKeyDisp)
			                                                   throws Exception {
		// Like lmUseDeployedKey, with sNodeIP added to the bean call; the code comes back in
		// ret[0].
		MxUser current_mxuser = (MxUser) this.validateLogonToken(logonToken).getMxUser();
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
		String myusername = logonSession.getUsername();
		current_mxuser = getUserByName(myusername);
		if (!current_mxuser.getPrivilege().hasPrivilege(MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
         	         String ret = "Error 17, Mxpi lmLicense insufficient privileges for operation\r\n";
                  throw new Exception(ret);
        }
		String[] ret = new String[2];
		lmBean lm = new lmBean();
  		if (logonToken == null) {
                ret[0] = Integer.toString(17);
      			throw new Exception(ret[0]);
		}
		int retcode = lm.sUseDeployedKeybySN( sNodeName, sNodeGUID, sNodeIP, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp);
		ret[0] = Integer.toString(retcode);
		return ret;
	}
}
