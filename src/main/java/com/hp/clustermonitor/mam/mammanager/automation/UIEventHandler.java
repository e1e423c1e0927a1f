/*
 * Turns one client net request, arriving as a NetAutomationEvent, into a ClientNetResponse.
 * receiveEvent first copies the session's user into instance fields and sets the access level:
 * admin when the user holds node-modification privilege, user otherwise. It then dispatches on the
 * numeric request code to a handler. Most handlers read "Key=value" strings through parseForParam,
 * query or update DataManager.dataManager, and set a request type, a response type and an error
 * code. Others fire RedwoodGenericEvent or GenericEvent messages and return null, so no reply is
 * produced; scope-profile results are walked by deriveUrls to fill in per-user URLs.
 */
package com.hp.clustermonitor.mam.mammanager.automation;

import com.hp.clustermonitor.mam.GlobalSymbols;
import com.hp.clustermonitor.mam.cmxmanager.automation.ClusterQueryList;
import com.hp.clustermonitor.mam.mammanager.data.DataManager;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.NodeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.UserProfile;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.util.Locale;
import java.util.Vector;

/**
 * Handles client net requests and builds the matching responses.
 */
public class UIEventHandler 
{
	/**
	 * Per-request state, overwritten from the session on each receiveEvent call; name and
	 * redwoodAccess are then passed into the handlers.
	 */
	String language = null;
	MxUser user = null;
	int redwoodAccess = 0;
	String name = null;

public UIEventHandler()
{

}


public ClientNetResponse receiveEvent(AutomationEvent ae){
	ClientNetResponse resp = null;
	ClientNetRequest cnreq = null;
	// Any exception in casting, parsing or a handler is caught below and yields a null response.
	try{
		NetAutomationEvent nte = (NetAutomationEvent)ae;
		UserSession session = nte.getSession();
		this.language = session.getLanguage();
		this.user = session.getUser();
		this.name = this.user.getNameString();
		int sessionId = session.getId();
		if (this.user != null) {
			// Only node-modification privilege grants REDWOODADMIN; both replace requests reject
			// any other level with error 114.
			if (this.user.hasPrivilege(MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE)){
				this.redwoodAccess = GlobalSymbols.REDWOODADMIN;
			} else {
				this.redwoodAccess = GlobalSymbols.REDWOODUSER;
			}
		}
		Object obj = nte.getParameterSet();
		// A missing or non-ClientNetRequest payload gets an error response (error 110, types
		// 1023/2023), returned early without a UUID because cnreq is still null.
		if ((obj != null) && ((obj instanceof ClientNetRequest))) {
				cnreq = (ClientNetRequest)obj;
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),50,"UIEventHandler.receiveEvent: Request "+cnreq.getRequest()+" for User "+name);
				}
		else {
			resp = new ClientNetResponse();
			resp.setErrorCode(110); // generate a response that is an error
			resp.setResponseType(2023);
			resp.setRequestType(1023);
			return resp;
			}
		// Codes 1030-1033 receive the whole event rather than the request, because their handlers
		// forward it as event data. Code 1037 and unknown codes leave resp null.
		switch(cnreq.getRequest()){
			case 1000:
				resp=processInitializeReq(cnreq);
				break;
			case 1002:
				resp=getUserProfile(cnreq);
				break;
			case 1007:
				resp=getClusterProfileList(cnreq);
				break;
			case 1006:
				resp=getClusterProfile(cnreq);
				break;
			case 1009:
				resp=getNodeProfile(cnreq);
				break;
			case 1029:
				resp=getScopeProfile(cnreq,this.name);
				break;
			case 1011:
				resp=replaceNodeProfile(cnreq,this.redwoodAccess);
				break;
			case 1024:
				resp=replaceClusterProfile(cnreq,this.redwoodAccess);
				break;
			case 1030:
				resp=startScopeMonitoring(ae,this.redwoodAccess);
				break;
			case 1031:
				resp=stopScopeMonitoring(ae,this.redwoodAccess);
				break;
			case 1032:
				resp=saveVisitedInfo(ae,this.redwoodAccess);
				break;
			case 1033:
				resp=getVisitedInfo(ae,this.redwoodAccess);
				break;
			case 1034:
				resp=getNodeCmxList(cnreq);
				break;
			case 1035:
				resp=getClusterCmxList(cnreq);
				break;
			case 1036:
				resp=getScopeProfileQuery(cnreq,this.name,sessionId);
				
				break;
			case 1037:
				sendQueryUpdate(cnreq);
				break;
			default:
				resp = null;
				break;
			}		
	}
	catch(Exception exp){
		resp = null;
		}
	// Every non-null response carries the request's UUID.
	if ((resp != null) && (cnreq != null)) {
		resp.setUUID(cnreq.getUUID());
		}
	return resp;
}

public ClientNetResponse processInitializeReq(ClientNetRequest cnreq){
	ClientNetResponse res = new ClientNetResponse();
	res.setResponseType(2000);
	res.setRequestType(cnreq.getRequest());
	res.setErrorCode(101);
	// Error 101 with no data is returned when the session supplied no user name.
	if (name == null) 
		return res;
	// When no profile is stored for the user, a fresh one with the session name and current access
	// level is returned with code 100; this method does not hand it to DataManager.
	UserProfile prof = DataManager.dataManager.getUserProfile(name);
	if (prof == null) { 
		prof = new UserProfile();
		prof.setName(name);
		prof.setPermissions(this.redwoodAccess);
		}
	res.setResponseType(2000);
	res.setData(prof);
	res.setErrorCode(100);
	return res;
}

/**
 * Returns the text after param in the first entry that contains it and has characters after it, or
 * null. Matching is by substring, not by key: with entries {"ClusterName=c1", "Name=u1"}, looking
 * up "Name=" matches inside the first entry and returns "c1". An entry ending right after param
 * has an empty value, so it is skipped and the search continues. A null param or an empty array
 * gives null.
 */
private String parseForParam(String param, String[] paramList){
	String srtn = null;
	int index = 0;
	if (param == null)
		return srtn;
	String[] ss = paramList;
	if (ss.length != 0) {
		for(index=0;index<ss.length;index++) {
			String str = ss[index];
			if (str.length() > 0) {
				int loc = str.indexOf(param,0);
				if (loc != -1) {
					loc += param.length();
					if (loc < str.length()) {
						srtn = str.substring(loc,str.length());
						return srtn;
						}				
					}
				}
			}
	}
	return srtn;
}

/**
 * Looks up the profile named by the Name= parameter, not the session user. Null params give 107; a
 * missing name or an unknown profile gives 101.
 */
ClientNetResponse getUserProfile(ClientNetRequest cnreq){
	ClientNetResponse resp = new ClientNetResponse();
	resp.setRequestType(cnreq.getRequest());
	resp.setResponseType(2002);
	String[] s = cnreq.getParams(); 
	if (s == null){
		resp.setErrorCode(107);
		return resp;
		}
	String name = parseForParam("Name=",s);
	if (name != null){
		UserProfile prof = DataManager.dataManager.getUserProfile (name);
		if (prof != null) {
			resp.setErrorCode(100);
			resp.setData(prof);
			} 
		else {
			resp.setErrorCode(101);
			}
		}
	else{
		resp.setErrorCode(101);
		}
	return resp;
}

/**
 * Returns DataManager's cluster profile list, with error 105 when it is null; no error code is set
 * otherwise.
 */
ClientNetResponse getClusterProfileList(ClientNetRequest cnreq){
	ClientNetResponse resp = new ClientNetResponse();
	resp.setRequestType(cnreq.getRequest());
	resp.setResponseType(2007);
	resp.setData(DataManager.dataManager.getClusterProfileList());
	if (resp.getData() == null){
		resp.setErrorCode(105);
		}	
	return resp;
}

ClientNetResponse getClusterProfile(ClientNetRequest cnreq){
	ClientNetResponse resp = new ClientNetResponse();
	resp.setRequestType(cnreq.getRequest());
	resp.setResponseType(2006);
	String[] s = cnreq.getParams(); 
	if (s == null){
		resp.setErrorCode(107);
		return resp;
		}
	// A missing Name= value and an unknown cluster both yield error 101.
	String name = parseForParam("Name=",s);
	if (name != null){
		resp.setData(DataManager.dataManager.getClusterProfile(name));
		if (resp.getData() == null){
			resp.setErrorCode(101);
			}
		}
	else {
		resp.setErrorCode(101);
		}
	return resp;
}

ClientNetResponse replaceClusterProfile(ClientNetRequest cnreq, int useraccess){
	ClientNetResponse resp = new ClientNetResponse();
	resp.setRequestType(cnreq.getRequest());
	resp.setResponseType(2024);
	// Checked before the payload, so a non-admin gets 114 even when the data is bad.
	if (useraccess != GlobalSymbols.REDWOODADMIN){
		resp.setErrorCode(114);
		return resp;
		}
	Object obj = cnreq.getData();
	// The payload is accepted only when its toString() returns exactly "ClusterProfile"; it is
	// then cast, and DataManager's return value becomes the error code.
	if ((obj == null) || !"ClusterProfile".equals(obj.toString())) {
		resp.setErrorCode(109);
		return resp;
		}
	resp.setErrorCode(DataManager.dataManager.replaceClusterProfile((ClusterProfile)obj));	

	return resp;
}

ClientNetResponse getNodeProfile(ClientNetRequest cnreq){
	String clusterName = null;
	String nodeName = null;
	ClientNetResponse resp = new ClientNetResponse();
	resp.setRequestType(cnreq.getRequest());
	resp.setResponseType(2009);
	String[] s = cnreq.getParams(); 
	if (s == null){
		resp.setErrorCode(107);
		return resp;
		}
	// Reads s[0] and s[1] directly, so an array shorter than two throws, which receiveEvent turns
	// into a null response; a null entry gives 107.
	if ((s[0] == null) || (s[1] == null)){
		resp.setErrorCode(107);
		return resp;
		}
	// Both ClusterName= and NodeName= must be present, in entries of any order, or the result is
	// 107.
	clusterName  = parseForParam("ClusterName=",s);
	if (clusterName == null){
		resp.setErrorCode(107);
		return resp;
		}
	nodeName = parseForParam("NodeName=",s);
	if (nodeName == null){
		resp.setErrorCode(107);
		return resp;
		}
	resp.setData(DataManager.dataManager.getNodeProfile(clusterName,nodeName));
	if (resp.getData() == null){
		resp.setErrorCode(101);
		}	
		
	return resp;
}

ClientNetResponse replaceNodeProfile(ClientNetRequest cnreq, int useraccess){
	ClientNetResponse resp = new ClientNetResponse();
	resp.setRequestType(cnreq.getRequest());
	resp.setResponseType(2011);
	if (useraccess != GlobalSymbols.REDWOODADMIN){
		resp.setErrorCode(114);
		return resp;
		}
	Object obj = cnreq.getData();
	// Unlike replaceClusterProfile, the payload is checked with instanceof, so a null payload also
	// gets error 109.
	if (!(obj instanceof NodeProfile)) {
		resp.setErrorCode(109);
		return resp;
		}
	resp.setErrorCode(DataManager.dataManager.replaceNodeProfile((NodeProfile)obj));	

	return resp;
}

ClientNetResponse getScopeProfile(ClientNetRequest cnreq, String username){
	ClientNetResponse res = new ClientNetResponse();
	res.setRequestType(cnreq.getRequest());
	res.setResponseType(2029);
	String[] ss = cnreq.getParams(); 
	if (ss == null){
		res.setErrorCode(107);
		return res;
		}
	// The Name= value selects the scope profile, while username (the session user) is what
	// deriveUrls uses. A missing name gives 107 and an unknown scope gives 101.
	String name = parseForParam("Name=",ss);
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),50,"UIEventHandler.getScopeProfile: for User "+name);
   
	if (name != null){
		
		res.setData(DataManager.dataManager.getScopeProfile(name));
		if (res.getData() == null){
			res.setErrorCode(101);
			} else {
				deriveUrls((ClusterScopeProfile)res.getData(),username);
			}
		}
	else {
		res.setErrorCode(107);
		}
	return res;
}
/**
 * Works like getScopeProfile but also passes the ViewID= value (null when absent) and the session
 * id to DataManager, and answers with the same response type, 2029.
 */
ClientNetResponse getScopeProfileQuery(ClientNetRequest cnreq, String username, int sessId){
	ClientNetResponse res = new ClientNetResponse();
	res.setRequestType(cnreq.getRequest());
	res.setResponseType(2029);
	String[] ss = cnreq.getParams(); 
	if (ss == null){
		res.setErrorCode(107);
		return res;
		}
	String name = parseForParam("Name=",ss);
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),10,"UIEventHandler.getScopeProfile: for User "+name);
	String viewId = parseForParam("ViewID=", ss);
   
	if (name != null){
		
		res.setData(DataManager.dataManager.getQueryScopeProfile(name, viewId, sessId));
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),10,"UIEventHandler.getScopeProfile: return from DataManager "+name);
		if (res.getData() == null){
			res.setErrorCode(101);
			} else {
				deriveUrls((ClusterScopeProfile)res.getData(),username);
			}
		}
	else {
		res.setErrorCode(107);
		}
	return res;
}

private ClientNetResponse startScopeMonitoring(AutomationEvent req, int useraccess){
	ClientNetResponse resp = new ClientNetResponse();
	resp.setRequestType(1030);
	resp.setResponseType(2030);
	// The whole incoming event travels as data, so the receiver gets the original request;
	// returning null means no reply is sent.
	InterconnectEngine.maEngine.fireEvent(new RedwoodGenericEvent(this,"compaq.clustermonitor.StartScopeMonitoring",req));
	return null;
}

private ClientNetResponse stopScopeMonitoring(AutomationEvent req, int useraccess){
	ClientNetResponse resp = new ClientNetResponse();
	resp.setRequestType(1031);
	resp.setResponseType(2031);
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),10,"UIEventHandler.StopScopeMonitoring");
	InterconnectEngine.maEngine.fireEvent(new RedwoodGenericEvent(this,"compaq.clustermonitor.StopScopeMonitoring",req));
	return null;
}

private ClientNetResponse saveVisitedInfo(AutomationEvent req, int useraccess){
	ClientNetResponse resp = new ClientNetResponse();
	resp.setRequestType(1032);
	resp.setResponseType(2032);
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),10,"UIEventHandler.saveVisitedInfo");
	InterconnectEngine.maEngine.fireEvent(new RedwoodGenericEvent(this,"compaq.clustermonitor.savevisitedinfo",req));
	return null;
}

ClientNetResponse getVisitedInfo(AutomationEvent req, int useraccess){
	ClientNetResponse resp = new ClientNetResponse();
	resp.setRequestType(1033);
	resp.setResponseType(2033);
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),10,"UIEventHandler.getVisitedInfo");
	// Unlike the three handlers above, this one returns its response, which carries only the
	// request and response types; no data or error code is set here.
	InterconnectEngine.maEngine.fireEvent(new RedwoodGenericEvent(this,"compaq.clustermonitor.getvisitedinfo",req));
	return resp;
}

ClientNetResponse getNodeCmxList(ClientNetRequest cnreq){
	ClientNetResponse res = new ClientNetResponse();
	res.setRequestType(cnreq.getRequest());
	res.setResponseType(2034);
	// No error code is set, even when DataManager returns null.
	res.setData(DataManager.dataManager.getNodeCMXProfileList());	
	return res;
}

ClientNetResponse getClusterCmxList(ClientNetRequest cnreq){
	ClientNetResponse res = new ClientNetResponse();
	res.setRequestType(cnreq.getRequest());
	res.setResponseType(2035);
	res.setData(DataManager.dataManager.getClusterCMXProfileList());
	return res;
}

private void sendQueryUpdate(ClientNetRequest req){
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),10,"UIEventHandler.sendQueryUpdate");
	
		// Publishes a query update for the one ClusterName= cluster as a ClusterQueryList; nothing
		// is fired when the params or the cluster name are missing.
		Vector clusterList = new Vector();
		String[] ss = req.getParams(); 
		if (ss != null){
			
			String name = parseForParam("ClusterName=",ss);
			if (name != null){
				clusterList.addElement(name);
				String sessionString = null;
				String viewString = null;
				String updateString = null;
				String localeCountryString = null;
				String localeLanguageString = null;
				String localeVariantString = null;
				Locale guiLocale = Locale.getDefault();
				// Defaults are sessionId -1, viewId 0, both flags false and the JVM default
				// locale; each is kept when its parameter is absent.
				int sessionId = -1;
				int viewId = 0;
				boolean validFlag = false;
				boolean updateFlag = false;
				String validString = parseForParam("SessionValidFlag=", ss);
				// The session counts as valid only with SessionValidFlag=true (any case) and a
				// parsable SessionID=. For example, SessionID=abc clears validFlag and leaves
				// sessionId at -1.
				if ((validString != null) && validString.equalsIgnoreCase("true")){
					validFlag = true;
					sessionString = parseForParam("SessionID=", ss);
					if (sessionString == null){
						validFlag = false;
						} else {
							try  {
								sessionId = Integer.parseInt(sessionString);
								}
							catch(Exception e){
								validFlag = false;
								}
						}
					}
				viewString = parseForParam("ViewID=", ss);
				// A non-numeric ViewID= falls back to 0.
				if (viewString != null){
					try  {
						viewId = Integer.parseInt(viewString);
						}
					catch(Exception e){
						viewId = 0;
						}
					}
				updateString = parseForParam("UpdateFlag=", ss);
				if ((updateString != null) && (updateString.equalsIgnoreCase("true"))) {
					updateFlag = true;
					}
				localeCountryString = parseForParam("LocaleCountryValue=",ss);
				localeLanguageString = parseForParam("LocaleLanguageValue=",ss);
				localeVariantString = parseForParam("LocaleVariantValue=",ss);
				// The locale changes only when both language and country are given, and the
				// variant is added only on top of them. For example, language en, country US and
				// no variant give en_US.
				if ((localeCountryString != null) & (localeLanguageString != null)){
					if (localeVariantString != null){
						guiLocale = new Locale(localeLanguageString,localeCountryString,localeVariantString);
						}
					else {
						guiLocale = new Locale(localeLanguageString,localeCountryString);
						}
					}
				ClusterQueryList cList = new ClusterQueryList(clusterList, sessionId, viewId, validFlag, updateFlag, guiLocale);	
				// The list is both the event's source and its data.
				GenericEvent e = new GenericEvent(cList,"compaq.clustermonitor.QueryUpdate");
				e.setData(cList);
				InterconnectEngine.maEngine.fireEvent(e);
				}		
		}
	}

/** Run down the tree of profiles, and put the non-generic URLs in for every leaf possible
 *
 *
 */

	void deriveUrls(ClusterScopeProfile sprof, String username) {
		
		
		int index = 0;
		int cmxindex = 0;
		// Every derived URL uses the scope profile's name as the scope id, together with the
		// caller's user name.
		String scopeID = sprof.getName();
		Vector list = sprof.getClusterProfileList();
		// A null cluster list ends the walk after a log entry; null CMX or node lists inside a
		// cluster are just skipped.
		if (list == null) {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),1,"UIEventHandler.deriveUrls: empty scope profile");
			return;
			}
		for(index=0; index < list.size(); index++) {
			ClusterProfile prof = (ClusterProfile)list.elementAt(index);
			ClusterTypeProfile ctprof = prof.getClusterTypeProf();
			// Each cluster's own type profile derives the URLs for the cluster and, below, for its
			// nodes, so every cluster needs a type profile.
			ctprof.deriveClusterDvUrl(scopeID, username, prof);
			
			// derive any cluster Cmx URLs
			Vector cmxlist = prof.getCMXProfileList();
			if (cmxlist != null) {
				for(cmxindex = 0; cmxindex < cmxlist.size(); cmxindex++) {
					CMXProfile ccp = (CMXProfile)cmxlist.elementAt(cmxindex);

					// Cluster-level CMX profiles get a null node, while the node-level ones below
					// get their node.
					ccp.deriveCmxDvUrl(scopeID, username, prof, null);
				}
			} // end if cmxlist != null
			
			Vector nodelist = prof.getNodeProfileList();
			
			if (nodelist != null) {
				int nodeindex = 0;
				int nodecmxindex = 0;
				for (nodeindex = 0; nodeindex < nodelist.size(); nodeindex++) {
					NodeProfile nprof = (NodeProfile)nodelist.elementAt(nodeindex);
					ctprof.deriveNodeDvUrl(scopeID, username, prof, nprof);
				    Vector nodecmxlist = nprof.getCMXProfileList();
				    if (nodecmxlist != null) {
				    	for (nodecmxindex = 0; nodecmxindex < nodecmxlist.size(); nodecmxindex++) {
				    		CMXProfile cmxprof = (CMXProfile)nodecmxlist.elementAt(nodecmxindex);
				    		cmxprof.deriveCmxDvUrl(scopeID, username, prof, nprof);
				    	} 
				    } // end if nodecmxlist != null
				} // end for nodeindex
			} // end if (nodelist != null)
		} // end for cluster list plus node list with cmx list
}
}
