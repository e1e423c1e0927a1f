/*
 * Coordinates the CMX agents behind cluster-monitoring UI sessions. It records which user session
 * watches which clusters, starts and stops the CMXs for those clusters by firing Start and Stop
 * requests through the automation engine, and turns CMX status replies into rolled-up cluster and
 * node status, persisted device status, syslog lines, alerts and UI replies. A query update passes
 * through sorting, scope building, session saving and status building before any CMX is started. A
 * later start-scope request lets status replies reach the session and replays the stored alerts.
 * The static vectors dvVector, dvClust and dvClustCnt are shared by every instance and every
 * handler, with dvClust and dvClustCnt kept index-aligned as a per-cluster reference count. Device
 * deletions and configuration changes stop, rebuild and restart the affected nodes or clusters and
 * tell the UI to reinitialise.
 */
package com.hp.clustermonitor.mam.cmxmanager.automation;

import com.hp.clustermonitor.cmx.CMEventDescriptor;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxResponse;
import com.hp.clustermonitor.database.CmEventText;
import com.hp.clustermonitor.identification.ClusterConfigChangeObj;
import com.hp.clustermonitor.mam.mammanager.automation.RedwoodGenericEvent;
import com.hp.clustermonitor.mam.mammanager.data.DataManager;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterObjectStatus;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.NodeObjectStatus;
import com.hp.clustermonitor.mam.mammanager.profiles.NodeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.RedwoodObjectStatus;
import com.hp.clustermonitor.mam.mammanager.profiles.RunningCMX;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetRequest;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeletedDeviceInfo;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.SessionListEvent;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.objectspace.jgl.adapters.VectorArray;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class CmxEventHandler
{
    String   language = null;
    MxUser   user     = null;
    int      redwoodAccess = 0;
    String   name = null;

    int    startScopeID = -1;
    int    stopScopeID = -1;

	/**
	 * Holds the request most recently unwrapped by processStartScopeEvent, saveVisited or
	 * getVisited; it is per instance and each such call overwrites it.
	 */
	NetAutomationEventRequest   nte = null;
	boolean timerActive = true;
	/**
	 * Registry of DvSession entries, one per user session that has sent a query update. Entries
	 * are matched by user name plus identity of the UserSession object, added by SaveSession and
	 * removed by process_session_deleted.
	 */
	public static Vector dvVector = new Vector();
	/**
	 * dvClust holds cluster names and dvClustCnt holds an Integer count at the same index,
	 * counting the starts that reference each cluster. Every add or remove must touch both vectors
	 * at the same index, or the pairing shifts and counts land on the wrong cluster.
	 */
	public static Vector dvClust = new Vector();
	public static Vector dvClustCnt = new Vector();
	/**
	 * Shared session that processQueryUpdate creates once for query lists whose session is not
	 * valid, then reuses for every later such list.
	 */
	public static UserSession CMtaskSession = null;
    /**
     * Status source under which processStatusEvent stores the rolled-up cluster status; it is the
     * same source string TransferStatusValue looks up for the name CLUSTER.
     */
    static DeviceStatusSource CM_DeviceStatusSource =
		NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.CLUSTER_MONITOR");

    static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("CmCmxManager");

    public String ComponentName()
    {
        return new String("DummyComponent");
    }
	/**
	 * Returns a shallow copy of dvClust so a caller can iterate without holding the live vector;
	 * any exception from clone yields null instead of propagating. cloneClustCntVect and
	 * cloneSession do the same for dvClustCnt and dvVector.
	 */
	public static Vector cloneClustVect() 
	{
		Vector ht = null;
		try {
			ht = (Vector)dvClust.clone();
			}
		catch (Exception e) {
			ht = null;
		}
		return ht;
	}
	public static Vector cloneClustCntVect() 
	{
		Vector ht = null;
		try {
			ht = (Vector)dvClustCnt.clone();
			}
		catch (Exception e) {
			ht = null;
		}
		return ht;
	}
	/**
	 * The copy shares the DvSession objects themselves, so changes made through its elements reach
	 * the registry entries.
	 */
	public static Vector cloneSession() 
	{
		Vector ht = null;
		try {
			ht = (Vector)dvVector.clone();
			}
		catch (Exception e) {
			ht = null;
		}
		return ht;
	}

/**
 * Registry entry for one user session: the client UUID, saved ContextInfo, the cluster names the
 * session last queried, its view id and GUI locale, and the toss flag. As an inner class, its
 * private fields are also written directly by the enclosing handler methods.
 */
public class DvSession {
	private UserSession  sess;
	private int UUID;
	private ContextInfo  contextInfo;
	private Vector		clustList;
	/**
	 * When true, processStatusEvent skips this session. SaveSession sets it on a new entry,
	 * UpdateUserSession clears it, and ClusterCheck sets it again after a node is removed.
	 */
	private boolean		toss;
	private int			viewId;
	private Locale 		guiLocale;

	/**
	 * The cluster list is stored as passed, so the caller's vector is shared with the entry; only
	 * the accessors below copy it.
	 */
	public DvSession(int u, UserSession s, ContextInfo c, Vector clusterList, int viewID, Locale locale) 
	{
		UUID = u;
		sess = s;
		contextInfo = c;
		toss = false;
		clustList = clusterList;
		viewId = viewID;
		guiLocale = locale;
	}
	public UserSession getSession() 
	{
		return sess;
	}
	public int getUUID() 
	{
		return UUID;
	}
	public ContextInfo getContextInfo() 
	{
		return contextInfo;
	}
	public boolean getToss() 
	{
		return toss;
	}
	public Locale getGuiLocale() 
	{
		return guiLocale;
	}
	/**
	 * Returns a copy, so callers such as process_session_deleted and processDeviceChange hold a
	 * list that later setClusterList calls do not change.
	 */
	public Vector getClusterList()
	{
		myDebug.log(30,"CmxEventHandler.DvSession getclustList - size "+clustList.size());
		return (Vector) clustList.clone();
	}
	/**
	 * Stores a copy of the given list; the debug line reports the size of the list being replaced,
	 * not of the new one.
	 */
	public void setClusterList(Vector clusList)
	{
		myDebug.log(30,"CmxEventHandler.DvSession getclustList - size "+clustList.size());
		clustList = (Vector) clusList.clone();
	}
	public int getViewId()
	{
		return viewId;
	}
	public void setViewId(int viewid)
	{
		viewId = viewid;
	}
} // DvSession

/**
 * Result holder for SaveSession: the cluster list the session had before the call and whether its
 * view id changed. The no-argument form leaves the list null and the flag false.
 */
class ClusterSet {
	private Vector clustList;
	private boolean newViewId;

	public ClusterSet(Vector clusList,boolean newviewID) 
	{
		clustList = (Vector) clusList.clone();
		newViewId = newviewID;
	}
	public ClusterSet() 
	{
		clustList = null;
		newViewId = false;
	}
	public Vector getClusterList()
	{
		myDebug.log(30,"CmxEventHandler.DvSession getclustList - size "+clustList.size());
		if (clustList == null) return null;
		return (Vector) clustList.clone();
	}
	public boolean getNewViewId()
	{
		return newViewId;
	}
}
	/**
	 * Records a query update for a session. An entry with the same user name and the identical
	 * UserSession object gets the new cluster list and view id, and the returned ClusterSet
	 * carries its previous list plus a flag set when the view id differs. With no match, a new
	 * DvSession is appended and null is returned, which processStartClusters reads as a session
	 * with no earlier clusters.
	 */
	ClusterSet SaveSession(String userName, UserSession newSession, int UUID,Vector clustList ,
		int viewId, Locale guiLocale)
	{
		int max = 0;
		int i = 0;
		ClusterSet clusSet = new ClusterSet();
		ContextInfo contextInfo = null;
        UserSession checkSession = null;
        MxUser user2 = null;
		boolean dupuser = false;
		DvSession dvSession = null;

//  search in the table for a particular UserSession
        max = dvVector.size();
        for (i = 0; i < max; i++) {
            dvSession = (DvSession) dvVector.elementAt(i);
            checkSession = dvSession.getSession();
            user2 = checkSession.getUser();
            // One user may own several sessions, so the name test alone is not enough; the == test
            // picks the exact session object.
            if (userName.equals(user2.getNameString())) {
                if (checkSession == newSession) { 
					// The old list has to be fetched before setClusterList overwrites it, because
					// it is what the caller compares the new list against.
					Vector result = dvSession.getClusterList();
					Vector save = (Vector) clustList.clone();
        			dvSession.setClusterList(save);
     				myDebug.log(10,"CmxEventHandler.SaveSession for user "
						+userName+", Session Match");
					// Example: stored view 4 and incoming view 5 give newViewId true, and
					// processStartClusters then skips the reinit message.
					if (viewId != dvSession.getViewId()) {
						clusSet.newViewId = true;
					}
     				myDebug.log(10,"CmxEventHandler.SaveSession for user NewViewId"+clusSet.newViewId+" viewId "+viewId+" existing "+dvSession.getViewId());
					dvSession.setViewId(viewId);
					clusSet.clustList = result;
					return clusSet;
               }
            }
        }
		myDebug.log(10,"CmxEventHandler.SaveSesssion : Saved session for user: " + userName+" "+i+" "+max);
        // contextInfo is still null here; saveVisited fills it in later. The list passed in is
        // stored without a copy.
        dvSession = new DvSession(UUID,newSession, contextInfo,clustList,viewId, guiLocale);
		// New entries start with toss set, so status replies are not forwarded to them until
		// processStartScopeEvent calls UpdateUserSession.
		dvSession.toss=true;
		myDebug.log(20,"CmxEventHandler.SaveSession : back from save session clustlist size = "+clustList.size());
    	dvVector.addElement(dvSession);
		clusSet.clustList = null;
		clusSet.newViewId = true;
		return null;
	}
	
	/**
	 * Called when the UI starts a scope. It finds the entry for the user and identical session,
	 * clears toss so status replies flow to it, stores the client UUID that processStatusEvent
	 * tags those replies with, and returns a copy of the entry's cluster list. It returns null
	 * when no entry matches, and processStartScopeEvent then stops without replaying alerts.
	 */
	Vector UpdateUserSession(String userName, UserSession newSession,
		int UUID, String viewId) 
	{
		int max = 0;
		int i = 0;
		myDebug.log(10,"CmxEventHandler.UpdateUserSession : ");
		Vector clustList = new Vector();
		ContextInfo contextInfo = null;
        UserSession checkSession = null;
        MxUser user2 = null;
		boolean dupuser = false;

//  search in the table for a particular UserSession
        max = dvVector.size();
        for (i = 0; i < max; i++) {
			DvSession dv = (DvSession) dvVector.elementAt(i);
			checkSession = dv.getSession();
        	user2 = checkSession.getUser();
        	if (userName.equals(user2.getNameString())) {
            	if (checkSession == newSession) { 
     					myDebug.log(10,"CmxEventHandler.UpdateUserSession : Found Match Updating Info");
						dv.toss = false;
						dv.UUID = UUID;
						clustList = dv.getClusterList();
     					myDebug.log(10,"CmxEventHandler.UpdateUserSession getclustList - size "+clustList.size());
		  				myDebug.log(10,"CmxEventHandler:UpdateUserSession for processStartQueriesEvent: back from save session: " + userName+" "+i+" "+max);
						return clustList; 
				}
			}
         }
        return null;
	}

	/**
	 * Same user-name and identity match as SaveSession, but returns the entry itself, or null when
	 * none matches.
	 */
	DvSession getSessionForUser(String userName, UserSession session)
	{
		int max = dvVector.size();
		UserSession checkSession = null;
        MxUser user2 = null;
        DvSession dvSession = null;
        for (int i = 0; i < max; i++) {
            dvSession = (DvSession) dvVector.elementAt(i);
            checkSession = dvSession.getSession();
            user2 = checkSession.getUser();
            if (userName.equals(user2.getNameString())) {
           		if (checkSession == session) { 
					return dvSession;
               }
             }
        }
        return null;
	}

	/**
	 * Handles a query update whose data is a ClusterQueryList; any other event type or payload is
	 * ignored. It sorts the cluster names and resolves the session: a real one by number, or the
	 * shared task session when the list says its session is not valid. It then builds and stores
	 * the scope profile and hands off to processStartClusters.
	 */
	void processQueryUpdate(AutomationEvent ae)
	{
		myDebug.log(30,"CmxEventHandler.processQueryUpdate");
        if (ae instanceof GenericEvent) {
            GenericEvent rge = (GenericEvent) ae;
			UserSession uSess = null;
            Object obj = rge.getData();
            if (obj instanceof ClusterQueryList) {
				myDebug.log(10,"CmxEventHandler.processQueryUpdate Got a Query List");
				ClusterQueryList clustList = (ClusterQueryList) obj;
				Vector cList = clustList.getClustList();
				// Sorting drops duplicate names and keys and orders the names by device key before
				// the scope profile is built from them.
				Vector nList = SortClusterNames(cList);
				int errorcode = 0;
				int viewId = clustList.getViewId();
				boolean update = clustList.getUpdate();
				Locale guiLocale = clustList.getGuiLocale();
				int sessionNum = clustList.getSession();
				// An invalid session gets the shared task session. It is created on first use with
				// the user name shown, session id -1 and the JVM default language, then reused.
				// Any failure while building it leaves uSess null, so nothing is started.
				if (!clustList.getSessionValid()){
   					try {
					if (CMtaskSession == null) {
                    	MxUserName userName = new MxUserName("IMSevenClusterMonitor");
                    	MxUser taskUser = new MxUser(userName);
      					uSess = new UserSession(taskUser, null, null); 
						CMtaskSession = uSess;
						uSess.setLanguage(java.util.Locale.getDefault().getLanguage());
						uSess.setSessionId(-1);
					}
					else uSess = CMtaskSession;
                		}
					catch (Exception e) {
						myDebug.log(10,"CmxEventHandler.processQueryUpdate - unable to create session for the cluster status polling task");
						uSess = null;
					}
				}
				else {
					// The live UI session is looked up by its number; if that yields null, the
					// rest is skipped.
					uSess = SessionList.getSession(sessionNum);
				}
				if (uSess != null) {
					ClusterScopeProfile csProf = null;
					// The scope profile is built and stored before processStartClusters runs,
					// since that method returns false at once for a null profile.
					csProf = BuildScopeForUI(uSess,nList,update, viewId);
        			boolean result = true;
					// Exceptions from processStartClusters are caught and logged here, so the
					// handler returns normally and nothing else is done for this update.
					try 
						{
							result = processStartClusters(csProf, nList, uSess, viewId, guiLocale);
						}
					catch (Exception e) 
						{
							result = false;
							myDebug.log(0,"CmxEventHandler.processQueryUpdate - processStartClusters() failure! ");
						}	
				}
			}	
		}
	} // End processQueryUpdate

	/**
	 * Decides which CMXs to start or stop for a session's new cluster list. SaveSession supplies
	 * the previous list. With none, statuses are built and CMXs started for every cluster in the
	 * scope, and true is returned. Otherwise reduceQueryProfileLists compares the lists. A true
	 * result stops and releases the earlier clusters. False, or an exception there, starts the new
	 * list's clusters and, when the view id is unchanged, sends a reinit message.
	 */
	boolean processStartClusters(ClusterScopeProfile csProf, Vector clusList, UserSession uSession, int viewId, Locale guiLocale)
		throws Exception
	{
		String userName = "";
        MxUser user = null;
		int errorcode = 0;
		if (dvVector==null)
			dvVector = new Vector();
		if (null != uSession)
		{
        	user = uSession.getUser();
        	userName = user.getNameString();
        }
		// A null profile returns before SaveSession runs, so no session entry is recorded for it.
		if (csProf == null) {
			return false;
		}
		int UUID = 0;
		boolean newViewId = false;
		Vector existing = null;

		//build a list of existing clusters associated with this user.
        ClusterSet clustSet = SaveSession(userName, uSession, UUID, clusList, viewId, guiLocale);
		if (clustSet == null) {
			newViewId = false;
			existing = null;
		}
		else {
			newViewId = clustSet.getNewViewId();
			existing = clustSet.getClusterList();
		}
		myDebug.log(10,"CmxEventHandler.Startcluster savedSession for user "+userName+" NewViewId = "+newViewId);
		myDebug.log(20,"CmxEventHandler.Startcluster - existing = "+ existing);
		myDebug.log(20,"CmxEventHandler.Startcluster -      new = "+ clusList);

		// First query for this session. BuildScopeStatus must run before startThemCMXs, which
		// reads the cluster statuses it stores.
		if (existing == null)
		{
			VectorArray alertListVector = null;
			errorcode = BuildScopeStatus(csProf);
			errorcode = startThemCMXs(csProf, userName,viewId, guiLocale);
			return true;
		}
        boolean result = true;
        try {
			result = ClusterProfile.reduceQueryProfileLists(clusList, existing,userName);
        }
        catch (Exception e) {
            e.printStackTrace();
  			myDebug.log(0,"CmxEventHandler.processScopeChange: Exception in reduceprofile");
			result = false;
		}
		// stopClusters pairs each name of the earlier list with the profile at the same position
		// in csProf, then returns without a reinit.
		if (result) {
				myDebug.log(10,"CmxEventHandler.processScopeChange: No Changes ");
				errorcode = stopClusters(csProf, existing, userName,viewId);
                return true;
		} 
		else {
			myDebug.log(10,"CmxEventHandler.processScopeChange: " + "Changes need to be processed existing "+existing +" Clustlist "+clusList);
			// startClusters builds or reuses each named cluster's status and raises its reference
			// count before firing its Start requests.
			errorcode = startClusters(csProf, clusList, userName,viewId, guiLocale);
		}
        myDebug.log(0,"CmxEventHandler.processStartClusters: new ViewId ="+newViewId);
		if (!newViewId){ 
				processSendReinit(uSession);
        		myDebug.log(0,"CmxEventHandler.processStartClusters: ProcessSendReinit");
		}
      return result;
	}

	/**
	 * Starts the CMXs of every cluster profile in the scope. Returns 101 when the scope has no
	 * profile list, otherwise 100 whatever the per-cluster results.
	 */
	int startThemCMXs(ClusterScopeProfile csProf,
						String userName,
						int viewId, Locale guiLocale)
	{

		myDebug.log(20,"CmxEventHandler.startThemCMXs for user: " + userName);
        int rtn = 100;
        Vector cpList = csProf.getClusterProfileList();
        ClusterProfile clusProf;
        if (cpList != null) {
            for (int index=0; index<cpList.size(); index++)
            {
                clusProf = (ClusterProfile) cpList.elementAt(index);
                startThemCMXs(clusProf,userName,viewId, guiLocale);
            }
        }
        else
            rtn = 101;
	   return rtn;
	}
	/**
	 * For each requested name, finds the scope profile with exactly that name, builds or reuses
	 * its status (raising the cluster's reference count) and fires its Start requests. Names with
	 * no matching profile are skipped. The return value is the last startThemCMXs result, or 0 if
	 * none ran.
	 */
	int startClusters(ClusterScopeProfile csProf, Vector clusList, String userName, int viewId, Locale guiLocale)
	{
		int errorcode = 0;
        Vector cpList = csProf.getClusterProfileList();
        for (int index1=0; index1<clusList.size(); index1++) {
        	String clusname = (String) clusList.elementAt(index1);
        	for (int index0=0; index0<cpList.size(); index0++)
        	{
                ClusterProfile clusProf = (ClusterProfile) cpList.elementAt(index0);
					myDebug.log(10,"CmxEventHandler.StartCluster cluster "+clusname+" "+clusProf.getName());
				if (clusProf.getName().equals(clusname)){
					VectorArray alertListVector = null;
					// replace is false, so a stored status is kept and only the reference count
					// rises; a code other than 100 is logged, but starting goes on.
					errorcode = BuildClusterStatus(clusProf,alertListVector,false);
					if (errorcode != 100) {
        				myDebug.log(0,"CmxEventHandler.processStartClusters: BuildClusterStatus error"+ errorcode);
					}

                	errorcode = startThemCMXs(clusProf,userName,viewId, guiLocale);
				}
            }
		}
       return errorcode;
	}
	/**
	 * Stops the CMXs of each named cluster and releases one reference per name. When the count is
	 * already 1, the name is removed from both tracking vectors and the cluster status is deleted
	 * from DataManager. The return value is the last code produced, starting at 100.
	 */
	int stopClusters(ClusterScopeProfile csProf, Vector clusList, String userName, int viewId)
	{
		int errorcode = 100;
        Vector cpList = csProf.getClusterProfileList();
        int index0 = 0;
        for (int index1=0; index1<clusList.size(); index1++) {
        	String clusname = (String) clusList.elementAt(index1);
                // The i-th name is paired with the i-th profile of csProf, so the name list must
                // follow the order of the scope's profile list and be no longer than it.
                ClusterProfile clusProf = (ClusterProfile) cpList.elementAt(index0);
        	index0++;
					myDebug.log(10,"CmxEventHandler.Stopcluster cluster "+clusname);
                	errorcode = stopThemCMXs(clusProf,userName,viewId);
					if (dvClust.contains(clusname)) {
						int valuey,index;
					    Integer valuex;
						index = dvClust.lastIndexOf(clusname);
						valuex = (Integer)dvClustCnt.elementAt(index);
						valuey = valuex.intValue();
						// Example: a count of 3 becomes 2 and the entry stays; a count of 1
						// removes the entry.
						if (valuey > 1){
							valuey--;
							valuex = new Integer(valuey);
							dvClustCnt.setElementAt(valuex,index);
							myDebug.log(10,"CmxEventHandler.Stopcluster decrement no of users ");
						}
						else {
							dvClust.removeElementAt(index);
							dvClustCnt.removeElementAt(index);
							myDebug.log(10,"CmxEventHandler.Stopcluster  Removeelement from master cluster list");
							// The status is deleted only on the last reference, so it stays
							// available to the other sessions still watching the cluster.
							errorcode = DataManager.dataManager.deleteClusterStatus(clusname);
							if (errorcode != 100) {
        						myDebug.log(0,"CmxEventHandler.StopCluster: deleteSClusterStatus error "+errorcode);
									}
						}
					}
		}
		return errorcode;
	}
	/**
	 * Single-profile form of stopClusters: stops the cluster's CMXs and releases one reference on
	 * its name, deleting the stored cluster status when the last reference goes.
	 * processDeviceChange calls it before rebuilding a cluster.
	 */
	int stopCluster(ClusterProfile clusProf, String userName, int viewId)
	{
		int errorcode = 100;
        int index0 = 0;
        	String clusname = clusProf.getName();
					myDebug.log(10,"CmxEventHandler.Stopcluster cluster "+clusname+ " "+userName+" "+viewId);
                	errorcode = stopThemCMXs(clusProf,userName,viewId);
					if (dvClust.contains(clusname)) {
						int valuey,index;
					    Integer valuex;
						index = dvClust.lastIndexOf(clusname);
						valuex = (Integer)dvClustCnt.elementAt(index);
						valuey = valuex.intValue();
						if (valuey > 1){
							valuey--;
							valuex = new Integer(valuey);
							dvClustCnt.setElementAt(valuex,index);
							myDebug.log(10,"CmxEventHandler.Stopcluster decrement no of users ");
						}
						else {
							dvClust.removeElementAt(index);
							dvClustCnt.removeElementAt(index);
							myDebug.log(10,"CmxEventHandler.Stopcluster  Removeelement from master cluster list");
							errorcode = DataManager.dataManager.deleteClusterStatus(clusname);
							if (errorcode != 100) {
        						myDebug.log(0,"CmxEventHandler.processScopeChange: deleteScopeStatus error "+errorcode);
									}
						}
					}
		return errorcode;
	}
    /**
     * Builds a ClusterScopeProfile for a session's view from the sorted cluster names and stores
     * it in DataManager. It is added when no profile exists for that user, view id and session id,
     * and replaced otherwise. A null list returns null.
     */
    private ClusterScopeProfile BuildScopeForUI(UserSession uSess,Vector cList,
				boolean update, int viewID)
    {
        myDebug.log(10,"CmxEventHandler.BuildScopeForUI, clist = "+cList);
        ClusterProfile clusprof = null;
		Vector newlist = new Vector();
		Vector restoreScope = new Vector();
        if (cList == null) return null;
        ClusterScopeProfile clusscopeprof1 = new ClusterScopeProfile();

		clusscopeprof1.setViewId(viewID);
        MxUser user = null;
		String userName = "";
        int sessID = -1;
        // The user name is filled in only when the session id is not -1; otherwise the profile is
        // named and keyed with the empty string.
        if (null != uSess)
        {
            sessID = uSess.getId();
            if (-1 != sessID)
            {
                user = uSess.getUser();
                userName = user.getNameString();
            }
        }
        clusscopeprof1.setName(userName);
        clusscopeprof1.setUserSessionId(sessID);
        clusscopeprof1.setClusterProfileList(null);

        for (int index1=0; index1<cList.size(); index1++) {
            String clusname = (String) cList.elementAt(index1);

           // Each name must resolve to a device, because the device key selects the user's cluster
           // profile below.
           MxNode cluster = MxNodeController.getDefaultControllerNoEx().getDeviceByName(clusname);
           int clusId = cluster.getDeviceKey();

			myDebug.log(20,"CmxEventHandler.BuildScopeForUI: "+clusId);
            Integer DeviceKey = new Integer(clusId);
				clusprof = ClusterProfile.getProfile(userName, DeviceKey);
                newlist.addElement(clusprof);
        } //cList

        clusscopeprof1.setClusterProfileList(newlist);
        String viewIDs = String.valueOf(viewID);
		myDebug.log(20,"CmxEventHandler.BuildScopeForUI:viewid"+viewIDs);
        // Existence is checked by user name, view id and session id, the same key the replace call
        // uses.
        if (DataManager.dataManager.getQueryScopeProfile(userName, viewIDs, sessID) == null)
		{
            DataManager.dataManager.addQueryScopeProfile(clusscopeprof1);
		}
		else
        {
            boolean check = DataManager.dataManager.replaceQueryScopeProfile(clusscopeprof1,
                userName, viewID, sessID);
            if (!check)
                myDebug.log(10,"CmxEventHandler.BuildScopeForUI: replaceQueryScopeProfile returned false.");
        }


        return clusscopeprof1;
    } // get scope for UI

	/**
	 * Returns the names in ascending device-key order with duplicates dropped, by insertion into
	 * nList. Example: A (key 7), B (key 3), C (key 7). A gives [A]; B, smaller than 7, goes in
	 * front for [B, A]; C passes B, meets A with the same key and is dropped, leaving [B, A].
	 */
	Vector SortClusterNames(Vector cList)
	{
		int tclustId, clustId;
		tclustId = clustId = 0;
		Vector nList = new Vector();
		boolean inserted = false;
		int size = cList.size();
		String tempname = null;
		int i = 0;
        for (int index1=0; index1<cList.size(); index1++) {
            String clusname = (String) cList.elementAt(index1);
			// This lookup is outside the try, so a failure here propagates to the caller; failures
			// inside the loop below only drop the current name.
			MxNode cluster = MxNodeController.getDefaultControllerNoEx().getDeviceByName(clusname);
			clustId = cluster.getDeviceKey();
			inserted = false;
			myDebug.log(40,"CmxEventHandler.SortClusterNames Fitting clusname = "+clusname + " clustid "+clustId);
			i = 0;
			tclustId = 0;
			try {
			while ((inserted == false) && (i < nList.size()))
			{
				tempname = (String) nList.elementAt(i);
				cluster = MxNodeController.getDefaultControllerNoEx().getDeviceByName(tempname);
				tclustId = cluster.getDeviceKey();
				// Either the same name or another name with the same device key ends the scan
				// without inserting.
				if ((tempname.equals(clusname)) || (clustId == tclustId))
					inserted = true;
				else {
					if (clustId < tclustId) {
						nList.insertElementAt(clusname,i);
						inserted = true;
						myDebug.log(40,"CmxEventHandler.SortClusterNames inserted at i = "+i + " clusname= "+clusname);
					}
					i++;
					myDebug.log(40,"CmxEventHandler.SortClusterNames increment i = "+i);
				}
			}
			// No smaller-key position was found, so the name goes at the end.
			if (inserted == false) {
                    nList.insertElementAt(clusname, nList.size());
                    myDebug.log(40,"CmxEventHandler.SortClusterNames inserted was false, insert at end");
			}
			}
			catch (Exception e) {
				myDebug.log(10,"CmxEventHandler.SortClusterNames: exception "+e);
			}
		}
		return nList;
	}

	/**
	 * Creates and stores a fresh status tree for a cluster when none is stored or when replace is
	 * set. Every CMX starts at UNKNOWN, and so do nodes with CMX lists and the cluster when it has
	 * a node list; a non-null alert list is attached. It then counts one reference to the cluster
	 * in dvClust, except on the replace path, which returns first. With a stored status and no
	 * replace, nothing is built and only the count rises.
	 */
	int BuildClusterStatus(ClusterProfile clusterProfile, 
										VectorArray alertListVector,
                                        boolean replace)
	{
		myDebug.log(10,"CmxEventHandler.BuildClusterStatus start");
        ClusterObjectStatus clusterStatus;
        int rtn = 100;
        Vector clusterStatusList  = null;
        Vector clusterOnlyCmxList = null;
        Vector nodeStatusList     = null;
		Vector nodeCMXStatusList  = null;
		String clusname = clusterProfile.getName().trim();

		myDebug.log(10,"CmxEventHandler.BuildClusterStatus get cluster status if there "+clusname);
		// build a new status unless one exists and no replace was asked for
		ClusterObjectStatus clusstattoss = DataManager.dataManager.getClusterStatus(clusname);
		if ((clusstattoss == null) || replace){
            clusterStatus = new ClusterObjectStatus(clusterProfile.getName());
			clusterStatus.setClusterProfile(clusterProfile);

			if (alertListVector != null)
					clusterStatus.setAlertListVector(alertListVector);
			myDebug.log(10,"CmxEventHandler.BuildClusterStatus Create new clusterstatus for "+clusname);
        	clusterStatus.setName(clusname);

			Vector cmxList = clusterProfile.getCMXProfileList();
			clusterProfile.getClusterDeviceKey();
			myDebug.log(10,"CmxEventHandler.BuildClusterStatus Now go through cluster cmxs");
			if (cmxList != null) {
				clusterOnlyCmxList = new Vector();
				for (int aindex=0; aindex<cmxList.size(); aindex++)
				{
					RedwoodObjectStatus objectStatus = new RedwoodObjectStatus();
					String name = ((CMXProfile)cmxList.elementAt(aindex)).getName().trim();

					objectStatus.setName(name.trim());
					objectStatus.setStatus(((CMXProfile)cmxList.elementAt(aindex)).getDefaultStatus());
					clusterOnlyCmxList.addElement(objectStatus);

					// now set all cmxs to UNKNOWN.  they will be set later
					// when notices come in
					int status = DeviceStatusType.UNKNOWN.getStatusNumValue();
					objectStatus.setStatus(status);
				}
				clusterStatus.setClusterCMXStatusList(clusterOnlyCmxList);
            }
				Vector nodeList = clusterProfile.getNodeProfileList();
				myDebug.log(10,"CmxEventHandler.BuildClusterStatus Now go through nodes");
				if (nodeList != null) {
					
					nodeStatusList = new Vector();
					for (int bindex=0; bindex<nodeList.size(); bindex++) {	
						NodeProfile nodeProfile = (NodeProfile) nodeList.elementAt(bindex);
						NodeObjectStatus nodeStatus = new NodeObjectStatus();
						myDebug.log(10,"CmxEventHandler.BuildClusterStatus: Build node "+nodeProfile.getNodeName().trim());
						nodeStatus.setName(nodeProfile.getNodeName().trim());
						nodeProfile.getNodeDeviceKey();
						Vector nodecmxList = nodeProfile.getCMXProfileList();
						// A node with no CMX list gets no CMX status list and no explicit status,
						// since both are set only inside this branch.
						if (nodecmxList != null) {
							nodeCMXStatusList = new Vector();
							for (int cindex=0; cindex<nodecmxList.size(); cindex++) {
								RedwoodObjectStatus cmxObjStatus = new RedwoodObjectStatus();
								String name = ((CMXProfile)nodecmxList.elementAt(cindex)).getName().trim();
								cmxObjStatus.setName(name);
								int status = DeviceStatusType.UNKNOWN.getStatusNumValue();
								cmxObjStatus.setStatus(status);
								nodeCMXStatusList.addElement(cmxObjStatus);
                				myDebug.log(10,"CmxEventHandler.BuildClusterStatus: add cmxobjstatus "+name);
							}
							nodeStatus.setCMXStatusList(nodeCMXStatusList);
							String nodeName = "NODE";
							int status = DeviceStatusType.UNKNOWN.getStatusNumValue();
							nodeStatus.setStatus(status);
					
						}
						// Node statuses are appended in node-profile order; ClusterCheck relies on
						// that to remove a node's status at the same index as its profile.
						nodeStatusList.addElement(nodeStatus);
						myDebug.log(10,"CmxEventHandler.BuildClusterStatus: add nodestatus ");
                	}
					
					clusterStatus.setNodeStatusList(nodeStatusList);
					String clusName = "CLUSTER";
					int status = DeviceStatusType.UNKNOWN.getStatusNumValue();
					clusterStatus.setStatus(status);
				}
			// The stored object is the one returned by clone(clusname), not clusterStatus itself.
			if (replace)
				rtn = DataManager.dataManager.replaceClusterStatus(clusname,clusterStatus.clone(clusname));
			else 
				rtn = DataManager.dataManager.addClusterStatus(clusterStatus.clone(clusname));
            // A 104 from either the replace or the add is retried as an add.
            if (rtn == 104) 
            {
                rtn = DataManager.dataManager.addClusterStatus(clusterStatus.clone(clusname));
            }
		 	if (rtn == 100) {
            	myDebug.log(10,"CmxEventHandler.BuildClusterStatus add or replace CLusterStatus");
			}
       		else
       		{
           		myDebug.log(10,"CmxEventHandler.BuildClusterStatus error on clusterStatus "+rtn);
       		}
			// The replace path returns here and leaves the reference count untouched.
			if (replace) return rtn;
	   } // null
	   // keep track of how many users for this cluster
		if (!dvClust.contains(clusname)) {
			dvClust.addElement(clusname);	
			int index = dvClust.lastIndexOf(clusname);
			Integer valuex = new Integer(1);
			dvClustCnt.addElement(valuex);
			myDebug.log(10,"CmxEventHandler.BuildClusterStatus: AddElement & Set clust cnt to one and add to dvClust ");
		}
		else {
			int index = dvClust.lastIndexOf(clusname);
			Integer valuex = (Integer)dvClustCnt.elementAt(index);
			int valuey = valuex.intValue() + 1;
			valuex = new Integer(valuey);
			dvClustCnt.setElementAt(valuex,index);
			myDebug.log(10,"CmxEventHandler.BuildClusterStatus: SetElementAt and Add to clustcnt and add to dvClust ");
		}
    		return rtn;

	}
	/**
	 * Reads the status last stored for a device under the source matching a CMX name
	 * (case-insensitive); startThemCMXs passes it as the initial status of each Start request.
	 * System shares ENV's source, and names outside the list leave the source null. UNKNOWN's
	 * numeric value is returned when there is no record, no value for that source, or a
	 * NodeStatusPersistenceException.
	 */
	static int TransferStatusValue(Integer integerdevicekey, String Name)
	{
		String source = null;
		if (Name.equalsIgnoreCase("Disk")) 
				source = "compaq.hmma.CM_DISK";
		else if (Name.equalsIgnoreCase("CPU")) 
				source = "compaq.hmma.CM_CPU";
		else if (Name.equalsIgnoreCase("ENV")) 
				source = "compaq.hmma.CM_ENV";
		else if (Name.equalsIgnoreCase("System")) 
				source = "compaq.hmma.CM_ENV";
		else if (Name.equalsIgnoreCase("MSCS")) 
				source = "compaq.hmma.CM_MSCS";
		else if (Name.equalsIgnoreCase("CLUSTER")) 
				source = "compaq.hmma.CLUSTER_MONITOR";
		else if (Name.equalsIgnoreCase("NODE")) 
				source = "compaq.hmma.CM_NODE";
		myDebug.log(20,"CmxEventHandler.TransferStatusValue(: source = " + source);
        	try { 
    			 NodeStatus dStatusValueX = NodeStatusManager.getDefaultManager().getNodeStatus(integerdevicekey.intValue(),
    		 NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource(source));
				int retvalue = DeviceStatusType.UNKNOWN.getStatusNumValue();
				if (dStatusValueX != null) {
    				DeviceStatusType dStatusType = (DeviceStatusType) dStatusValueX.getStatusValues().get(
    			 	NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource(source));
					if (dStatusType != null)
					{
						retvalue = dStatusType.getStatusNumValue();
					}
    				myDebug.log(20,"CmxEventHandler.TransferStatusValue(: retvalue = " + retvalue);
				}
        		return retvalue;
			}
			catch (NodeStatusPersistenceException nspe) {
				myDebug.log(2,"CmxEventHandler.TransferStatusValue exception  "+nspe);
        		return DeviceStatusType.UNKNOWN.getStatusNumValue();
			}
	}

	/**
	 * Builds or reuses the status of every cluster in the scope, with no alert list, adding one
	 * reference for each. It returns 100 in every case, because the per-cluster codes are not
	 * collected.
	 */
	int BuildScopeStatus(ClusterScopeProfile prof)
	{
		myDebug.log(10,"CmxEventHandler.BuildScopeStatus start");
        int rtn = 100;
        Vector clusterStatusList  = null;
        Vector clusterOnlyCmxList = null;
        Vector nodeStatusList     = null;
		Vector nodeCMXStatusList  = null;
	    VectorArray alertListVector   = null;

		Vector clusterList = prof.getClusterProfileList();
		if (clusterList != null) {

            clusterStatusList = new Vector();
            for (int index = 0; index<clusterList.size(); index++) {
                ClusterProfile clusProf = (ClusterProfile)clusterList.elementAt(index);
				BuildClusterStatus(clusProf, alertListVector, false);
				myDebug.log(10,"CmxEventHandler.BuildScopeStatus save cluster object status for cluster "+clusProf.getName());
            }
        }
     return rtn;
	}
/**
 * Fires a Start request for every cluster-level CMX of the profile, then for every CMX of each
 * node. Each request is seeded with the status TransferStatusValue reads for the cluster's or
 * node's device key and goes out as a GenericEvent named by a fixed prefix plus the CMX name. Each
 * is also recorded as a RunningCMX in DataManager. Returns 101 when the profile has no node list,
 * even if cluster-level CMXs were started, otherwise 100.
 */
int startThemCMXs(ClusterProfile clusterProfile,
						String userName,
						int viewId,
						Locale guiLocale)
{
		myDebug.log(20,"CmxEventHandler.startThemCMXs for user: " + userName);
        int initStatus = 0;
        int rtn = 100;

        // Start ClusterCMXs
        Vector list = clusterProfile.getCMXProfileList();
		String clusterName = clusterProfile.getName();
		ClusterObjectStatus clustStatus = new ClusterObjectStatus(clusterName);
			
	    NodeObjectStatus nodeObjectStatus;
	    RedwoodObjectStatus thisCmx;
        CmxRequest cmxReq;


		Integer clusDeviceKey = clusterProfile.getClusterDeviceKey();

		// A stored status must exist when the profile has cluster-level CMXs, because its list is
		// read below; callers therefore build the status first.
		clustStatus = DataManager.dataManager.getClusterStatus(clusterName);
		Vector cmxList = null;
        if (list != null) {
			cmxList = clustStatus.getClusterCMXStatusList();

            for (int aindex=0; aindex<list.size(); aindex++)
            {
                String cmxName = ((CMXProfile)list.elementAt(aindex)).getName().trim();
				initStatus = TransferStatusValue(clusDeviceKey,cmxName);

                    cmxReq = new CmxRequest("Start", userName, userName,
                        clusterProfile.getName().trim(), clusterProfile.getIPAddress(),
                        initStatus, guiLocale);

               	String eventstring = "compaq.clustermonitor."+cmxName;
                   myDebug.log(10,"CmxEventHandler.startThemCMXs: fire CMX Start for: " + eventstring +
                   	" for cluster " + clusterProfile.getName().trim());
                   InterconnectEngine.maEngine.fireEvent(
                       new GenericEvent(this, eventstring, cmxReq));
					// removeRunningCmxs later deletes such entries by CMX, cluster, node, user and
					// scope name.
					DataManager.dataManager.addRunningCMX(new RunningCMX(cmxName,cmxReq));
				cmxReq = null;
            }
        }
		list = null;

		// For each node, run all CMXs
        list = clusterProfile.getNodeProfileList();
		clustStatus.getNodeStatusList();
		Integer nodeDeviceKey;

        if (list != null) 
		{
            for (int bindex=0; bindex<list.size(); bindex++) 
			{
                NodeProfile nodeProfile = (NodeProfile) list.elementAt(bindex);
                nodeDeviceKey = nodeProfile.getNodeDeviceKey();
                Vector cmxlist = nodeProfile.getCMXProfileList();
                 	myDebug.log(10,"CmxEventHandler.startThemCMXs: firing start CMXs for scope "+viewId+", cluster "+
                        		clusterProfile.getName().trim()+ ", node "+nodeProfile.getNodeName().trim());
               if (cmxlist != null) {

                    for (int cindex=0; cindex<cmxlist.size(); cindex++){
                    	String cmxName = ((CMXProfile)cmxlist.elementAt(cindex)).getName().trim();
						// Node-level CMXs are seeded from the node's own device key, not the
						// cluster's.
						initStatus = TransferStatusValue(nodeDeviceKey,cmxName);
                    	// Node requests add the trimmed node name and the node's IP address to the
                    	// cluster fields.
                    	CmxRequest ncmxReq = new CmxRequest("Start", userName, userName,
                    	clusterProfile.getName().trim(), clusterProfile.getIPAddress(),
                    		nodeProfile.getNodeName().trim(), nodeProfile.getIPAddress(),initStatus, guiLocale);
                        String evtstring = "compaq.clustermonitor."+((CMXProfile)cmxlist.elementAt(cindex)).getName();
                        myDebug.log(10,"CmxEventHandler.startThemCMXs: firing CMX Start for: " + evtstring.trim());
						InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, evtstring, ncmxReq));
						DataManager.dataManager.addRunningCMX(new RunningCMX(((CMXProfile)cmxlist.elementAt(cindex)).getName(),ncmxReq));
        			}
				}
            }
        }
        else rtn = 101;
        return rtn;
}
/**
 * Deletes the RunningCMX entries for every CMX in a scope: cluster-level ones with a null node
 * name, then each node's with that node's name. All of them are keyed by the given user name and
 * the scope's name.
 */
void removeRunningCmxs(String name, ClusterScopeProfile csProf)
{
	String scopeName = csProf.getName();
	String clusterName = null;
	String cmxName = null;
	String nodeName = null;

	Vector clusterList = csProf.getClusterProfileList();
	if (clusterList != null) {
		for (int index=0;index<clusterList.size();index++){
			// Resetting nodeName for each cluster makes the cluster-level deletes use null rather
			// than the last node of the previous cluster.
			clusterName = nodeName = cmxName = null;
			ClusterProfile clusterProfile = (ClusterProfile)clusterList.elementAt(index);
			clusterName = clusterProfile.getName().trim();
			Vector cmxList = clusterProfile.getCMXProfileList();
			if (cmxList != null) {
				for (int aindex=0; aindex<cmxList.size(); aindex++)
				{
					cmxName=  ((CMXProfile)cmxList.elementAt(aindex)).getName().trim();
					DataManager.dataManager.deleteRunningCMX(cmxName,clusterName,nodeName,name,scopeName);
				}
			}
        	Vector nodeList = clusterProfile.getNodeProfileList();
			if (nodeList != null) {
				for (int bindex=0; bindex<nodeList.size(); bindex++) 
				{
                NodeProfile nodeProfile = (NodeProfile) nodeList.elementAt(bindex);
				nodeName = nodeProfile.getNodeName().trim();
				cmxList = null;
				// remove the running CMX entries under this node
                cmxList = nodeProfile.getCMXProfileList();
               if (cmxList != null) {
                    for (int cindex=0; cindex<cmxList.size(); cindex++){
                    cmxName = ((CMXProfile)cmxList.elementAt(cindex)).getName().trim();
					DataManager.dataManager.deleteRunningCMX(cmxName,clusterName,nodeName,name,scopeName);
        			}
				}
                }
			}

		} // index
	} // if clusterlist ! null
} // removeRunningCmxs
	/**
	 * Runs when a UI session ends. Under dvVector's lock it finds and removes that session's
	 * entry, counting the entries that share its user name. The session's clusters are released
	 * only when that count is 1. A count above 1 drops by one; a count of 1 removes the cluster
	 * from the tracking vectors and stops its CMXs with a freshly fetched profile. A session with
	 * no user, no name or no entry is ignored.
	 */
	void process_session_deleted(SessionListEvent ae) {
		MxUser user =null;
		MxUser checkUser = null;
		String userName=null;
		int viewId=0;
		Vector clusList=null;
		UserSession session = (UserSession) ae.getSource();
		user = session.getUser();
        if (user == null) return;
        userName = user.getNameString();
        if (userName == null) return;
		int max = 0;
		int i = 0;
		boolean remove = false;

        int numberFound = 0;
		int   savei = 0;
		if (dvVector == null ) return;
		synchronized (dvVector)
			{
        		for (i = 0; i < dvVector.size(); i++) {
					myDebug.log(10,"CmxEventHandler.process_session_deleted: i "+i);
            		DvSession dv = (DvSession) dvVector.elementAt(i);
					viewId = dv.getViewId();
			 		UserSession checkSession = dv.getSession();
			 		checkUser = checkSession.getUser();
            		// numberFound includes the entry being removed, so 1 means this was the user's
            		// only session.
            		if (userName.equals(checkUser.getNameString())) {
						numberFound++;
						myDebug.log(10,"CmxEventHandler.process_session_deleted: numberFound "+numberFound);
            			if (session == checkSession) { 
							clusList = dv.getClusterList();
							viewId = dv.getViewId();
                			savei = i;
							remove = true;
     						myDebug.log(10,"CmxEventHandler.process_session_deleted: removing session for user"+userName+" "+numberFound);
						}
					}
				}
				if (remove == false) {
     				myDebug.log(10,"CmxEventHandler.process_session_deleted: " + "Received a session_delete with no CMX session");
					return;
				} else {
                		dvVector.removeElementAt(savei);
				}
			}


			// Unlike stopClusters, the last release here stops the cluster's CMXs and leaves its
			// stored status in DataManager.
			if ((numberFound == 1) && (clusList != null)) {
            	ClusterProfile clusProf = new ClusterProfile();
			for (int index1=0; index1<clusList.size(); index1++) {
        		String clusname = (String) clusList.elementAt(index1);
				if (dvClust.contains(clusname)) {
					int valuey,index;
				    Integer valuex;
					index = dvClust.lastIndexOf(clusname);
					valuex = (Integer)dvClustCnt.elementAt(index);
					valuey = valuex.intValue();
					if (valuey > 1){
							valuey--;
							valuex = new Integer(valuey);
							dvClustCnt.setElementAt(valuex,index);
							myDebug.log(10,"CmxEventHandler.Stopcluster decrement no of users ");
						}
					else {
							dvClust.removeElementAt(index);
							dvClustCnt.removeElementAt(index);
							myDebug.log(10,"CmxEventHandler.Stopcluster cluster end of line, removeelement");

    						// The profile is fetched by user name and the cluster's device key,
    						// the same lookup BuildScopeForUI uses.
    						MxNode cluster = MxNodeController.getDefaultControllerNoEx().getDeviceByName(clusname);
                            int clusId = cluster.getDeviceKey();
                            myDebug.log(20,"CmxEventHandler.delete_session: "+clusId);
                            Integer DeviceKey = new Integer(clusId);
                            clusProf = ClusterProfile.getProfile(userName, DeviceKey);
                            stopThemCMXs(clusProf,userName,viewId);
						 }
					}
				}
			}
		
	}

	/**
	 * Fires Stop requests for every cluster in the scope; returns 101 when the scope has no
	 * profile list, otherwise 100.
	 */
	int stopThemCMXs(ClusterScopeProfile csProf,
						String userName,
						int viewId)
		{

        int rtn = 100;
        Vector cpList = csProf.getClusterProfileList();
        ClusterProfile clusProf;
        if (cpList != null) {
            for (int index=0; index<cpList.size(); index++)
            {
                clusProf = (ClusterProfile) cpList.elementAt(index);
                stopThemCMXs(clusProf,userName,viewId);
            }
        }
        else
            rtn = 101;
	   return rtn;
	}

	/**
	 * Fires a Stop request for each cluster-level CMX, then for each CMX of every node, using the
	 * same event names as startThemCMXs. Stop requests carry status 0 and no locale. RunningCMX
	 * entries stay in DataManager.
	 */
	int stopThemCMXs(ClusterProfile clustProf,
					String userName, int viewId)
	{
		int initStatus = 0;
        int rtn = 100;
        CmxRequest cmxReq;

        // Stop ClusterCMXs
        Vector list = clustProf.getCMXProfileList();
			myDebug.log(10,"CmxEventHandler.stopThemCMXs: Stop Cmxs ");
            if (list != null) {
            for (int aindex=0; aindex<list.size(); aindex++)
            {
               	cmxReq = new CmxRequest("Stop", userName, userName,
               		clustProf.getName().trim(), clustProf.getIPAddress(),
                       initStatus);
				String cmxname = ((CMXProfile)list.elementAt(aindex)).getName().trim();
               	String eventstring = "compaq.clustermonitor."+cmxname;
                myDebug.log(10,"CmxEventHandler.stopThemCMXs: Stop Cmx " + eventstring +
                   	" for cluster " + clustProf.getName().trim());
                InterconnectEngine.maEngine.fireEvent(
                       new GenericEvent(this, eventstring, cmxReq));
            	} // for
        	} // list != null
        // Now get a list of cmx's running under a node and stop them
        list = clustProf.getNodeProfileList();
            if (list != null) {
                	myDebug.log(10,"CmxEventHandler.stopThemCMXs: made it here 2");
                for (int bindex=0; bindex<list.size(); bindex++) {
                    NodeProfile nodeProfile = (NodeProfile) list.elementAt(bindex);
                    Vector cmxlist = nodeProfile.getCMXProfileList();
                    if (cmxlist != null) {
                        for (int cindex=0; cindex<cmxlist.size(); cindex++){
                            CmxRequest ncmxReq = new CmxRequest("Stop", userName, userName,
                                clustProf.getName().trim(), clustProf.getIPAddress(),
                                nodeProfile.getNodeName(), nodeProfile.getIPAddress(),initStatus);
                            String evtstring = "compaq.clustermonitor."+((CMXProfile)cmxlist.elementAt(cindex)).getName().trim();
                            myDebug.log(10,"CmxEventHandler.stopThemCMXs: Stop CMX " + evtstring +
								" for cluster " + clustProf.getName().trim()+
								", node " + nodeProfile.getNodeName());
							InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, evtstring, ncmxReq));
                        } //for
					} // if cmxlist != null
                } // for
            } //node list ! null
		else { 
				myDebug.log(10,"CmxEventHandler.stopThemCMXs: node list is null ");
		}
        return 101;


	}
	/**
	 * Node-specific form: fires Stop requests only for the CMXs of one node, leaving cluster-level
	 * CMXs and other nodes running. Returns 100 when the profile has a node list and 101 when it
	 * has none.
	 */
	int stopThemCMXs(ClusterProfile clustProf, String nodeName,
					String userName, int viewId)
	{
		myDebug.log(10,"CmxEventHandler.stopThemCMXs: Stop them cmx under a node");
		int initStatus = 0;
        int rtn = 100;
        CmxRequest cmxReq;
        Vector list = null;

        // Now get a list of cmx's running under a node and stop them
        list = clustProf.getNodeProfileList();
            if (list != null) {
				myDebug.log(10,"CmxEventHandler.stopThemCMXs: Stop node list not null");
                for (int bindex=0; bindex<list.size(); bindex++) {
                    NodeProfile nodeProfile = (NodeProfile) list.elementAt(bindex);
						myDebug.log(10,"CmxEventHandler.stopThemCMXs: nodename "+nodeName+" "+nodeProfile.getNodeName());
					// The node test is ==. It holds for ClusterCheck because that caller passes
					// the name string taken from this same profile's node.
					if (nodeName == nodeProfile.getNodeName()){
                    Vector cmxlist = nodeProfile.getCMXProfileList();
						myDebug.log(10,"CmxEventHandler.stopThemCMXs: node match");
                    if (cmxlist != null) {
						myDebug.log(10,"CmxEventHandler.stopThemCMXs: Stop CMX list not null");
                        for (int cindex=0; cindex<cmxlist.size(); cindex++){
                            CmxRequest ncmxReq = new CmxRequest("Stop", userName, userName,
                                clustProf.getName().trim(), clustProf.getIPAddress(),
                                nodeProfile.getNodeName(), nodeProfile.getIPAddress(),initStatus);
                            String evtstring = "compaq.clustermonitor."+((CMXProfile)cmxlist.elementAt(cindex)).getName().trim();
                            myDebug.log(10,"CmxEventHandler.stopThemCMXs: Stop CMX " + evtstring +
								" for cluster " + clustProf.getName().trim()+
								", node " + nodeProfile.getNodeName());
							InterconnectEngine.maEngine.fireEvent(new GenericEvent(this, evtstring, ncmxReq));
                        } //for
					} // if cmxlist != null
                } // node match
            } // for
            return rtn;
			} //node list ! null
        return 101;
	}



    /**
     * Handles a start-scope request from the UI. It unwraps the ClientNetRequest, requires a Name=
     * parameter, and marks the session live through UpdateUserSession. For each cluster in the
     * session's list it then replays every stored alert element, rendered for the session's GUI
     * locale, as a separate UI reply.
     */
    void processStartScopeEvent(AutomationEvent e)
    {
        String userName = null;
		String userName2 = null;
    	MxUser user = null;
		int UUID = 0;
		
		if (dvVector==null)
			dvVector = new Vector();
        ClientNetResponse resp = new ClientNetResponse();
        resp.setErrorCode(100);
        resp.setRequestType(1030);
        resp.setResponseType(2030);

        // Two wrappers are peeled off: the event's data is a NetAutomationEventRequest, and that
        // request's data is the ClientNetRequest.
        if (e instanceof RedwoodGenericEvent) {
            RedwoodGenericEvent rge = (RedwoodGenericEvent) e;
            Object obj = rge.getData();
            if (obj instanceof NetAutomationEventRequest) {
                nte = (NetAutomationEventRequest) obj;
				obj = nte.getData();
        		if (obj instanceof ClientNetRequest) {
            		ClientNetRequest req = (ClientNetRequest) obj;
					UUID = req.getUUID();
            		UserSession newSession = nte.getSession();
        			user = newSession.getUser();
					userName = user.getNameString();
				    myDebug.log(10,"CmxEventHandler.Startscope for user " + userName);
        			String[] s = req.getParams();
				// A request with no parameter array is answered at once with error code 107.
				if (s == null) {
					resp.setErrorCode(107);
					sendResponse(resp, (NetAutomationEventRequest) e);
					return;
				}
				// The Name= value serves as the view id; when it is missing, resp gets code 107
				// and nothing is replayed.
				String viewId = parseForParam("Name=", s);
				if (viewId != null) {
					int errorcode = 100;
					Vector clustList = new Vector();
						myDebug.log(20,"CmxEventHandler.startScope UpdateUserSession for user" + userName);
					// This call clears the entry's toss flag, so status replies flow to the
					// session from here on, and stores the client's UUID.
					clustList = UpdateUserSession(userName, newSession, UUID, viewId);
					DvSession dvSession = getSessionForUser(userName, newSession);
					Locale guiLocale = null;
					if (dvSession != null) guiLocale = dvSession.getGuiLocale();
					// No entry means no query update was saved for this session, so there is
					// nothing to replay.
					if (clustList == null) {
						myDebug.log(1,"CmxEventHandler.startScope clustList is null");
						return;
					}
                        myDebug.log(20,"CmxEventHandler.startScope back from UpdateUserSession clustList size"+clustList.size());
					for (int aindex=0; aindex<clustList.size(); aindex++) {
						myDebug.log(20,"CmxEventHandler.startScope  i = " + aindex);
						String clusname = (String) clustList.elementAt(aindex);
						ClusterObjectStatus clusStatus = DataManager.dataManager.getClusterStatus(clusname);
						// An empty list stands in when the cluster has no stored status, so the
						// size test below skips that cluster.
						VectorArray alertlistVector = new VectorArray();
						if (clusStatus != null){
        					myDebug.log(10,"CmxEventHandler.startScope:Send alerts to clusname = " + clusname+" for user "+userName);
							alertlistVector = clusStatus.getAlertListVector();
						}
						int i = 0;
						// Each stored element becomes its own reply to the session; an empty alert
						// list sends nothing.
						if (alertlistVector.size() != 0){
        				int max = alertlistVector.size();
				myDebug.log(20,"CmxEventHandler.startScope alertlistVector size "+max);
        				for (i = 0; i < max; i++) {
							AlertListElement listElement = (AlertListElement)alertlistVector.at(i);
							CmxToUIStatus CtoUIStatus = listElement.getCmxToUIStatusForLocale(guiLocale);
							ClientNetResponse cresp = new ClientNetResponse();
							cresp.setData(CtoUIStatus);					
							cresp.setErrorCode(100);
        	     	 		cresp.setRequestType(1030);
            		    	cresp.setResponseType(2030);
							CmxResponse cmxresp = CtoUIStatus.getCmxResponse();
							String clusterName = cmxresp.getClusterName();
                			String nodeName = cmxresp.getNodeName();
                			String cmxName = cmxresp.getCmxName();
                   			myDebug.log(20,"CmxEventHandler.processStatusScopeEvent : Send to User " + userName+" for cluster "+clusterName+" for Node,Cmx "+
								nodeName+","+cmxName);
							NetAutomationEvent nae = new NetAutomationEventReply(this,
                    		"compaq.clustermonitor.UIResponse", (ClientNetResponse) cresp.clone(), newSession, null);
                    		myDebug.log(30,"CmxEventHandler.processStatusScopeEvent: Firing event : " + nae);
                    		InterconnectEngine.maEngine.fireEvent(nae);
        				} //for
					} // alerts present
				} // for
				}
				else {
					resp.setErrorCode(107);
				}
			}
			else {
				resp.setErrorCode(110);
			}
		}
		else {
				resp.setErrorCode(110);
			}
		}
		else {
				resp.setErrorCode(110);
			}


}

/**
 * Returns the text after param in the first array element that has something after it, up to the
 * next ';' or the end of that element. Example: element 'Name=5;Type=x' with param 'Name='. loc
 * becomes 5, the ';' is at 6, and '5' is returned. An element ending right after param is passed
 * over, but 'Name=;' returns null at once without checking later elements. A null param or an
 * empty array gives null.
 */
String parseForParam(String param, String[] paramList)
{
	String srtn = null;
	if (param == null) return srtn;
	String[] ss = paramList;
	if (ss.length == 0) return srtn;
	for (int i=0; i<ss.length; i++) {
		String str = ss[i];
		if (str.length() > 0) {
			int loc = str.indexOf(param, 0);
			if (loc != -1) {
				loc += param.length();
				if (loc < str.length()) {
					int loc1 = str.indexOf(";", loc);
					if (loc1 < 0){
						loc1 = str.length();
					}
					if (loc1 > loc){
						srtn = str.substring(loc,loc1);
						}
					return srtn;
				}
			}
		}
	}
	return srtn;
}	

/**
 * Stores the ContextInfo carried by a request on the DvSession with the same user and identical
 * session, for getVisited to hand back later. Nothing is sent to the UI, and the data is dropped
 * when no entry matches.
 */
void saveVisited(AutomationEvent e)
{
	MxUser user = null;
	String userName = null;
	ClientNetResponse resp = new ClientNetResponse();
	resp.setErrorCode(100);
								myDebug.log(30,"CmxEventHandler.save visited info");
	resp.setRequestType(1032);
	resp.setResponseType(2032);
	if (e instanceof RedwoodGenericEvent) {

		RedwoodGenericEvent rge = (RedwoodGenericEvent) e;
		Object obj = rge.getData();
		if (obj instanceof NetAutomationEventRequest) {
			nte = (NetAutomationEventRequest) obj;
			UserSession session = nte.getSession();
        	user = session.getUser();
        	userName = user.getNameString();
			obj = nte.getData();
					if (obj instanceof ClientNetRequest) {
					ClientNetRequest req = (ClientNetRequest) obj;
					ContextInfo contextInfo = (ContextInfo)req.getData();
			UserSession checkSession = null;
			int UUID = 0;
			int i = 0;
			int max = 0;
		max = dvVector.size();
        		for (i = 0; i < max; i++) {
            		DvSession dv = (DvSession) dvVector.elementAt(i);
    				checkSession = dv.getSession();
        			user = checkSession.getUser();
                	String userName2 = user.getNameString();
					if (userName2.equals(userName)) {
								myDebug.log(30,"CmxEventHandler.saveVisited: located user "+userName);
                		if (checkSession == session) { 
									dv.contextInfo = contextInfo;
								myDebug.log(10,"CmxEventHandler.save visited info for user "+userName);
								return;
						}
					}
				}
	
			}
			else {
				resp.setErrorCode(110);
			}
		}
		else {
			resp.setErrorCode(110);
		}
	}
	else {
		resp.setErrorCode(110);
	}
}
	



/**
 * Replies to the requesting session with the ContextInfo last stored by saveVisited for it, which
 * is null if none was stored. No reply is sent when the session has no entry or dvVector is null.
 */
void getVisited(AutomationEvent e)
{
								myDebug.log(10,"CmxEventHandler.getVisitedinfo");
	MxUser user = null;
	String userName = null;
	ClientNetResponse resp = new ClientNetResponse();
	resp.setErrorCode(100);
	resp.setRequestType(1033);
	resp.setResponseType(2033);
	if (e instanceof RedwoodGenericEvent) {
	
		RedwoodGenericEvent rge = (RedwoodGenericEvent) e;
		Object obj = rge.getData();
		if (obj instanceof NetAutomationEventRequest) {
			nte = (NetAutomationEventRequest) obj;
			UserSession session = nte.getSession();
        	user = session.getUser();
        	userName = user.getNameString();
			obj = nte.getData();
			if (obj instanceof ClientNetRequest) {
				ClientNetRequest req = (ClientNetRequest) obj;
	
	
			ContextInfo contextInfo = null;
			UserSession checkSession = null;
			int UUID =  0;
			int i = 0;
			int max = 0;
			if (dvVector != null) {
    		max = dvVector.size();
        		for (i = 0; i < max; i++) {
            		DvSession dv = (DvSession) dvVector.elementAt(i);
        			checkSession = dv.getSession();
        			user = checkSession.getUser();
                	String userName2 = user.getNameString();
					if (userName2.equals(userName)){
                		if (checkSession == session) { 
							contextInfo = dv.contextInfo;
							resp.setData(contextInfo);
        					myDebug.log(10,"CmxEventHandler.GetVisitedInfo User: "+userName);
                		NetAutomationEvent nae = new NetAutomationEventReply(this,
                		"compaq.clustermonitor.UIResponse", (ClientNetResponse) resp.clone(), session, null);
                		myDebug.log(30,"CmxEventHandler.GetVisitedInfo: Firing event : " + nae);
                		InterconnectEngine.maEngine.fireEvent(nae);
     					return;
					}
				}
			}
			}
	
			}
			else {
			resp.setErrorCode(110);
			}
		}
		else {
			resp.setErrorCode(110);
		}
	}
	else {
		resp.setErrorCode(110);
	}
}

    /**
     * Applies one CMX status reply. It writes the new status into the stored cluster tree,
     * recomputes node and cluster statuses as maxima, persists cluster, node and CMX values as
     * device status, and records the reply in the cluster's alert list. It then forwards the reply
     * to every live session of the reply's user. Unless the alert list already held an equal
     * element with the same status, it also logs each new problem text and raises one alert. Any
     * exception ends processing with a log line.
     */
    void processStatusEvent(AutomationEvent e)
    {
		// Events that are not GenericEvents carrying a CmxResponse are dropped before any state is
		// touched.
		if (!(e instanceof GenericEvent)) {
        	myDebug.log(0,"CmxEventHandler.processStatusEvent: New Cmx: Mangled Generic Event - tossed");
			return;
		}
		if (!(((GenericEvent)e).getData() instanceof CmxResponse)) {
                        myDebug.log(0,"CmxEventHandler.processStatusEvent: New Cmx: Mangled CmxResponse - event tossed");
			return;
		}
	try { 
        ClientNetResponse cnResp = new ClientNetResponse();
        cnResp.setErrorCode(100);
        cnResp.setRequestType(1030);
        cnResp.setResponseType(2030);
		CmxResponse cmxResp = (CmxResponse) ((GenericEvent)e).getData();
		String cmxName = cmxResp.getCmxName();
		String clusterName = cmxResp.getClusterName();
		String nodeName = cmxResp.getNodeName();
		String scopeName = cmxResp.getScopeId();
    	String userName = cmxResp.getUserName();
        int cmxStatus = cmxResp.getStatus();
           
		RunningCMX rcmx = DataManager.dataManager.getRunningCMX(cmxName,clusterName,nodeName,userName, scopeName);
		DataManager.dataManager.replaceRunningCMX(cmxName, clusterName,nodeName,userName, scopeName, rcmx);
                myDebug.log(10,"CmxEventHandler.processStatusEvent: New Cmx: " +
                  cmxName + " Status " + cmxStatus + " for node " +
                  nodeName + ", cluster " + clusterName + ", Scope " + scopeName);

       	ClusterObjectStatus clustStatus = new ClusterObjectStatus(clusterName);
        clustStatus = DataManager.dataManager.getClusterStatus(clusterName);

	    // With no stored status for the cluster, no status is updated and nothing is forwarded.
	    if (clustStatus == null) {
		myDebug.log(1,"CmxEventHandler.processStatusEvent: getClusterObjectStatus is null");
        sendResponse(cnResp, (NetAutomationEventRequest) e);
		 return;
	    }
		  int clusterStatus = 0;
		  int nodeStatus = 0;
		  int thisnodeStatus = 0;
		  CmxToUIStatus CmxStatus = new CmxToUIStatus();
	
	      NodeObjectStatus nodeObjectStatus;
	      RedwoodObjectStatus thisCmx;
          String thisNodeName = null;
		  Vector cmxList = null;

    	  Vector nlist = null;

		  // clusterStatus starts at 0 and becomes the largest status among the cluster-level CMXs,
		  // and later among the node statuses too. Cluster-level entries are matched by CMX name
		  // alone.
		  cmxList = clustStatus.getClusterCMXStatusList();
			 if (cmxList != null) {
		  		for (int aindex=0; aindex<cmxList.size(); aindex++){
  					thisCmx = (RedwoodObjectStatus) cmxList.elementAt(aindex); 
                    	if (cmxName.equals(thisCmx.getName())) {
							thisCmx.setStatus(cmxStatus);
           						myDebug.log(10,"CmxEventHandler.processStatusEvent: Cluster level Cmx " +
							thisCmx.getName() + " status set to: " + cmxStatus+" for node "+thisNodeName);
					}
					if (thisCmx.getStatus() > clusterStatus)
							clusterStatus = thisCmx.getStatus();
			 }
		}
		  
		  nodeStatus = 0;
		  nlist = clustStatus.getNodeStatusList();

		  if (nlist != null) {
			for (int nindex=0; nindex<nlist.size(); nindex++)
			{
				// Each node's status is recomputed from scratch as the largest of its CMX
				// statuses. A node's entries are updated only when both the CMX name and the node
				// name match the reply.
				thisnodeStatus = 0;
				nodeObjectStatus = (NodeObjectStatus) nlist.elementAt(nindex);
        		thisNodeName = nodeObjectStatus.getName();
		  				myDebug.log(30,"CmxEventHandler.processStatusEvent: Walk through new node " + thisNodeName);
		  		cmxList = nodeObjectStatus.getCMXStatusList();
			 	if (cmxList != null) {
		  			for (int aindex=0; aindex<cmxList.size(); aindex++){
  						thisCmx = (RedwoodObjectStatus) cmxList.elementAt(aindex); 
                    	if ((cmxName.equals(thisCmx.getName()) && (thisNodeName.equals(nodeName)))) {
								thisCmx.setStatus(cmxStatus);
           							myDebug.log(10,"CmxEventHandler.processStatusEvent: Cmx " +
							thisCmx.getName() + " status set to Cmx status " + cmxStatus+" node "+thisNodeName);
							}
					if (thisCmx.getStatus() > thisnodeStatus)
							thisnodeStatus = thisCmx.getStatus();
			 		}
				}
				nodeObjectStatus.setStatus(thisnodeStatus);
						  myDebug.log(30,"CmxEventHandler.processStatusEvent: Node " + nodeObjectStatus.getName()
						  +" set to status "+ thisnodeStatus);
					// CmxStatus.nodestatus is set only for the reply's own node; for a
					// cluster-level reply it is not set here.
					if (nodeName != null){
						if (nodeName.equals(nodeObjectStatus.getName()))
						CmxStatus.nodestatus = thisnodeStatus;
					}
					if (thisnodeStatus > nodeStatus)
							nodeStatus = thisnodeStatus;
			}

					// Example: cluster-level CMXs at 2, node n1 with CMXs at 3 and 1, node n2 with
					// all at 1. n1 becomes 3 and n2 1, so nodeStatus is 3 and the cluster ends at
					// 3.
					if (nodeStatus > clusterStatus){
							clusterStatus = nodeStatus;
						myDebug.log(30,"CmxEventHandler.processStatusEvent: Cluster status set to node status "+nodeStatus);
					}
		  }
			clustStatus.setStatus(clusterStatus);
		  myDebug.log(30,"CmxEventHandler.processStatusEvent: Finish: cluster " + clusterName+ " status set to "+clusterStatus);

		  CmxStatus.clusterstatus = clusterStatus;
    	    MxNode cluster = MxNodeController.getDefaultControllerNoEx().getDeviceByName(clusterName);
			int devicekey = cluster.getDeviceKey();
		String source = null;
        // The rolled-up cluster value is persisted under CM_DeviceStatusSource on the cluster's
        // device.
        if (!UpdateStatusValue(clusterStatus,devicekey,CM_DeviceStatusSource,clusterName))
        {
            myDebug.log(0,"CmxEventHandler.processStatusEvent: error on UpdateStatusValue cluster "+clusterName);
        }

		// A node-level reply also persists the node's recomputed status on the node device, and
		// the node's key then stays in devicekey for the CMX update below.
		if (nodeName != null) {
    	        MxNode node= MxNodeController.getDefaultControllerNoEx().getDeviceByName(nodeName);
				devicekey = node.getDeviceKey();
				source = "compaq.hmma.CM_NODE";
        		if (!UpdateStatusValue(CmxStatus.nodestatus,devicekey,
								NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource(source),nodeName))
        		{
            		myDebug.log(0,"CmxEventHandler.processStatusEvent: error on UpdateStatusValue node "+nodeName);
        		}
		}
			// The CMX's own value is stored under the source for its name. Disk, CPU, ENV and
			// System keep the devicekey set above: the node's for a node reply, the cluster's
			// otherwise. MSCS and Cluster Admin switch to the cluster's key and name.
			String name = nodeName; // node name, or the cluster name for cluster-level CMXs
		if (cmxName.equalsIgnoreCase("Disk")) 
				source = "compaq.hmma.CM_DISK";
		else if (cmxName.equalsIgnoreCase("CPU")) 
				source = "compaq.hmma.CM_CPU";
		else if (cmxName.equalsIgnoreCase("ENV")) 
				source = "compaq.hmma.CM_ENV";
		else if (cmxName.equalsIgnoreCase("System")) 
				source = "compaq.hmma.CM_ENV";
		else if (cmxName.equalsIgnoreCase("MSCS")) {
				source = "compaq.hmma.CM_MSCS";
				devicekey = cluster.getDeviceKey();
				name = clusterName;
		}
		else if (cmxName.equalsIgnoreCase("Cluster Admin")) {
				source = "compaq.hmma.CM_CLUSTERADMIN";
				devicekey = cluster.getDeviceKey();
				name = clusterName;
		}
				myDebug.log(20,"ClusterIdentification.updateCmxList: source = " + source);
        		if (!UpdateStatusValue(cmxStatus,devicekey,
								NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource(source),name))
        		{
            		myDebug.log(20,"CmxEventHandler.processStatusEvent: error on UpdateStatusValue "+nodeName);
        		}
		// put this into the alertlist vector

			CmxStatus.cmxresponse = cmxResp;
					cnResp.setData(CmxStatus);
						boolean oldnotice = false;
		// processResponse returns true only when an equal element already held the same status.
		oldnotice = processResponse(clustStatus.getAlertListVector(),CmxStatus);

		// send to our users

    	int i = 0;
		// Each entry whose user name equals the reply's user gets a copy tagged with that entry's
		// UUID; entries with toss set are skipped.
		int max = dvVector.size();
		for (i=0; i < max; i++) 
		{
           	DvSession dv = (DvSession) dvVector.elementAt(i);
			cnResp.setUUID(dv.getUUID());
        	UserSession uSess = dv.getSession();
        	MxUser wUser = uSess.getUser();
        	String userName2 = wUser.getNameString();
    				myDebug.log(30,"CmxEventHandler.processStatusEvent: Check to send to User "+userName2+
												" against incoming "+userName);
   					if (userName2.equals(userName)){
       					boolean toss = dv.getToss();
                   		myDebug.log(20,"CmxEventHandler.processStatusEvent : Send to User " + userName2+
							" with UUID "+cnResp.getUUID()+" toss= "+toss);
                   			if (!toss){
    	               			NetAutomationEvent nAe = new NetAutomationEventReply(this,
        	           			"compaq.clustermonitor.UIResponse", (ClientNetResponse) cnResp.clone(), uSess, null);
            	       			myDebug.log(20,"CmxEventHandler.processStatusEvent: Firing event : " + nAe);
                   				InterconnectEngine.maEngine.fireEvent(nAe);
							}
        	    }
		}

		// Returning here for a repeat keeps the same problem from being logged and alerted again,
		// while the UI has still received the update above.
		if (oldnotice) {
                       	 myDebug.log(10,"CmxEventHandler.processStatusEvent: " + " Old notice");
                    return;
		}

	MxNode cmxdevice = null;
	String severity = null;
	String NoticeStr = null;
	int severity_int;
	// The alert's device is the node for node replies and the cluster otherwise. If the lookup
	// throws an undefined or invalid name exception, cmxdevice stays null and is passed on as
	// null.
	if (nodeName != null) {
		try{
		cmxdevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
		} catch (MxUndefinedNodeException ex) {} catch (MxInvalidNodeNameException ex) {}
	}
	else {
	// CLuster and MSCS status
		try {
		cmxdevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(clusterName);
		} catch (MxUndefinedNodeException ex) {} catch (MxInvalidNodeNameException ex) {}
	}
	// The notice type CM.Node or CM.Cluster follows the same node test, and severity comes from
	// the CMX's own status, not the rolled-up one.
	if (nodeName != null) {
		NoticeStr = "CM.Node";
		severity_int = cmxStatus;
		}
		else {
		NoticeStr = "CM.Cluster";
		severity_int = cmxStatus;
		}
	// Status 0 stays INFORMATIONAL. Otherwise the matching status type names the severity, with
	// UNKNOWN reported as MAJOR; a value that matches none also stays INFORMATIONAL.
	severity = "INFORMATIONAL";
	if (severity_int != 0)
	{
	if (severity_int == (DeviceStatusType.CRITICAL).getStatusNumValue())
		severity = "CRITICAL";
	else if (severity_int == (DeviceStatusType.MAJOR).getStatusNumValue())
		severity = "MAJOR";
	else if (severity_int == (DeviceStatusType.MINOR).getStatusNumValue())
		severity = "MINOR";
	else if (severity_int == (DeviceStatusType.NORMAL).getStatusNumValue())
		severity = "NORMAL";
	else if (severity_int == (DeviceStatusType.UNKNOWN).getStatusNumValue())
		severity = "MAJOR";
	}
                // Only replies listing new problems produce syslog lines and an alert, and one
                // alert is raised per reply after all its problem texts are logged.
                Vector plist = cmxResp.getNewProblemsVec();
                if (plist.size() > 0)
                {
                	for (int index = 0; index < plist.size(); index++)
                	{
						// CRITICAL, MAJOR, MINOR and UNKNOWN statuses log at error level; anything
						// else logs at info level.
						if ((severity_int == (DeviceStatusType.CRITICAL).getStatusNumValue()) ||
							(severity_int == (DeviceStatusType.MAJOR).getStatusNumValue()) ||
							(severity_int == (DeviceStatusType.MINOR).getStatusNumValue()) ||
							(severity_int == (DeviceStatusType.UNKNOWN).getStatusNumValue()))
								MxOS.syslog(MxSyslog_t.LOG_ERR, (String)plist.elementAt(index), 1);
						else 
								MxOS.syslog(MxSyslog_t.LOG_INFO, (String)plist.elementAt(index), 1);
                	}
					// A code other than 100 is logged but does not stop the handler.
					int errorcode = processNotices(NoticeStr, severity,cmxdevice,cmxResp.getListOfEventDesc());
					myDebug.log(20,"CmxEventHandler.processStatusEvent: New Notice Entered  ");
					if (errorcode != 100)
					{
						myDebug.log(0,"CmxEventHandler.processStatusEvent: Process New Notices Error  "+errorcode);
					}
                }
        
    	}  catch (Exception except) {
            myDebug.log(0,"CmxEventHandler.processStatusEvent: Received an exception  " + except.getLocalizedMessage());
   		}
    }
/**
 * Writes one numeric status for a device under one source in the node status store, converting the
 * number with getStatusTypeByNumVal. If a record already has a value for that source, the value is
 * replaced and the record updated. Otherwise the record, existing or new, gets a map holding only
 * this source and is added. Any exception is logged and gives false.
 */
boolean UpdateStatusValue(int value,int devicekey, DeviceStatusSource source,String name)
        	{
                boolean updateok = true;
                try {

					NodeStatus dStatusValueX = NodeStatusManager.getDefaultManager().getNodeStatus(devicekey,source);
					DeviceStatusType theStatusType = null;

					if (dStatusValueX != null) {
            			theStatusType = (DeviceStatusType) dStatusValueX.getStatusValues().get(source);
							}
					else {
        			dStatusValueX = new NodeStatus(devicekey);
					}

            		DeviceStatusType dValType = DeviceStatusType.getStatusTypeByNumVal(value);
            		if (theStatusType == null){

               		 	HashMap list = new HashMap();
   						list.put(source,dValType);
   						dStatusValueX.setStatusValues(list);
                		myDebug.log(20,"CmxEventHandler.processStatusEvent: " +
							"insert dStatusValue " + value+" for "+
							name);
                		NodeStatusManager.getDefaultManager().add(dStatusValueX);
					}
               		else {
                		myDebug.log(20,"CmxEventHandler.processStatusEvent: " +
							"update dStatusValue " + value +" for "+
							name);
                		dStatusValueX.getStatusValues().put(source,dValType);
                		NodeStatusManager.getDefaultManager().update(dStatusValueX);
                	}
			}
        	catch (Exception ae) {
                myDebug.log(0, "CmxEventHandler.deviceStatusValue: Exception : "  + ae);
                updateok = false;
        	}
			return updateok;
 }
/**
 * Inserts one CmEventText row per event descriptor for an alert, numbered from 1 in list order,
 * with the label, parameter count and up to five parameters (unused slots null). Returns 100, or
 * 108 if any descriptor failed with a non-SQL exception. An SQLException is logged and rethrown at
 * once, leaving later descriptors unwritten. A null list does nothing and returns 100.
 */
int addCmxData(int nNoticeId, Vector listOfEvents) throws SQLException
{
	CmEventText eventText = null;

    int iRet = 100;

	if (listOfEvents != null)
	{
		Enumeration enumeration = listOfEvents.elements();
		int index = 1;
		CMEventDescriptor eventdesc = null;

		Vector listOfEventParams = null;
		String[] Params = { null,null,null,null,null};

        	int i=0;
		while(enumeration.hasMoreElements())
		{
			eventdesc = (CMEventDescriptor)enumeration.nextElement();

    		try
    		{
                myDebug.log(10,"CmxEventHandler.addCmxData: for Notice ID " + nNoticeId);
     	 		listOfEventParams = eventdesc.getListOfParams();
				// All slots are cleared for each descriptor, so values from the previous one never
				// carry over.
				Params[0] = Params[1] = Params[2] = Params[3] = Params[4] = null;
				i = 0;
				int size = listOfEventParams.size();
  				// More than five parameters overflow the array. That exception is caught below,
  				// sets 108 and skips the insert for this descriptor only.
  				for (i=0; i<size; i++ )
  				{
      				Params[i] = (String)listOfEventParams.get(i);
  				}
        		eventText = new CmEventText(nNoticeId, index, eventdesc.getLabel(),size,
										Params[0], Params[1], Params[2], Params[3], Params[4]);
          		eventText.insert();
    		}
    		catch (SQLException e)
    		{
     			myDebug.log(20,"CmxEventHandler.addCmxData: Sql Exception on: Notice ID " + nNoticeId);
     			iRet = 116;
				e.printStackTrace();
				throw e;
    		}
    		catch (Exception e)
    		{
     			myDebug.log(20,"CmxEventHandler.addCmxData: Exception on: Notice ID " + nNoticeId);
				iRet = 108;
    		}
    		// The row number advances even after a failed descriptor, so each row's number matches
    		// its descriptor's position in the list.
    		index++;
		}
	}

	return iRet;
}

/**
 * Raises one active alert of the given type on the device, with the severity parsed from the
 * string's prefix, then attaches the event descriptors through addCmxData. Alert-creation errors
 * are logged and leave notice_id at -1, and nothing is attached. Returns 100, or 116 when
 * addCmxData throws an SQLException; addCmxData's own return code is not consulted.
 */
int processNotices(String noticeStr, String severity,
				MxNode cmxDevice, Vector listOfEvents)
{
	String severityStr = null;
        String cmxName = null;
try {
		   AlertSeverity severity_id = AlertSeverity.INFORMATIONAL;
			// Example: MAJOR gives AlertSeverity.MAJOR, while a string matching no prefix, such as
			// NORMAL, keeps the INFORMATIONAL default.
			if (severity != null) {
					if (severity.startsWith("CRITICAL"))
						severity_id = AlertSeverity.CRITICAL;
					if (severity.startsWith("MAJOR"))
						severity_id = AlertSeverity.MAJOR;
					if (severity.startsWith("MINOR"))
						severity_id = AlertSeverity.MINOR;
					if (severity.startsWith("UNKNOWN"))
						severity_id = AlertSeverity.UNKNOWN;
					if (severity.startsWith("INFORMATIONAL"))
						severity_id = AlertSeverity.INFORMATIONAL;
				}
				myDebug.log(20,"CmxEventHandler.processNotices: Add New Notice for "+cmxDevice+" severity:  "+severity);

				int notice_id = -1;
				try {
				notice_id = AlertController.getDefaultController().addNewAlert(noticeStr,AlertState.ACTIVE,
						severity_id,cmxDevice);
				}
				catch (UndefinedAlertTypeException ne) {
					myDebug.log(5,"CmxEventHandler.processNotices: AddNewNotice error ");
				}
				catch (MxException ex) {
					myDebug.log(1,"CmxEventHandler.processNotices: AddNewNotice error ");
				}
				if (notice_id != -1)
				{
                			addCmxData(notice_id,listOfEvents);
				}
		return 100;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return 116;
		}
} // processNotices

    /**
     * Records a reply's AlertListElement in a cluster's alert list, which processStartScopeEvent
     * later replays. An empty list or a new element gets the element appended and returns false.
     * When the list finds an equal element, the old one is removed and the new one appended at the
     * end. The result is then true only when the old element's status equals the new one's.
     */
    boolean processResponse(VectorArray alertlistVector, CmxToUIStatus cStatus)
    {
		CmxResponse cmxresp = cStatus.getCmxResponse();
		AlertListElement tempElement = new AlertListElement(cmxresp,cStatus.getClusterStatus(),cStatus.getNodeStatus());
		if (alertlistVector.size() == 0) { 
				alertlistVector.add(tempElement);
				myDebug.log(10,"CmxEventHandler.processResponse  Add response to nothing");
				return false;
		}
        if (alertlistVector.contains(tempElement)) {
			int index = 0;
			index = alertlistVector.indexOf(tempElement);
			// The old element is read before removal so its status can be compared afterwards.
			AlertListElement listElement = (AlertListElement)alertlistVector.at(index);
            	alertlistVector.remove(tempElement, 1);
            	alertlistVector.add(tempElement);
				myDebug.log(20,"CmxEventHandler.processResponse  Replace response");
				if (listElement.getStatus() == tempElement.getStatus()) {
					return true;
				}
		}
		else {
				alertlistVector.add(tempElement);	
				myDebug.log(10,"CmxEventHandler.processResponse  Add response to something");
			}
		return false;
}
    /**
     * Maple delete device event has been fired.
     * A device has been removed from Maple.
     *
     * We need to check to see if the device was
     * part of an existing ClusterProfile in memory.
     */
    void processMapleDeleteDevice(AutomationEvent ae)
    {
    	myDebug.log(10, "CmxEventHandler.processMapleDeleteDevice");
    	Vector dList = null;
    	Vector userName = new Vector();
    	Integer deviceKey = null;
        ClusterScopeProfile csProfSave = null;
		if (ae instanceof GenericEvent) {
            GenericEvent rge = (GenericEvent) ae;
            Object obj = rge.getData();
            if (obj instanceof Vector) {
            	dList = (Vector) obj;
		    int UUID = 0;
		    int imax = 0;
		    int jmax = 0;
		    int i = 0;
		    int j = 0;
		    int kmax = 0;
		    int k = 0;
		    if (dList != null) imax = dList.size();
			String username = null;
           	myDebug.log(10,"CmxEventHandler.processMapleDeleteDevice dlist size "+imax);

    	// Each deleted device's key is checked against the tracked clusters, so the vector must
    	// hold DeletedDeviceInfo objects.
    	for (i=0; i<imax; i++) {
		DeletedDeviceInfo deletedObj = (DeletedDeviceInfo) dList.elementAt(i);
		deviceKey = deletedObj.getDeletedDevKey();
		ClusterCheck(deviceKey);
	}
	} // End 	if(obj instanceof Vector) 
	} // End 	if (ae instanceof GenericEvent) 
   	} // processMapleDelete Device

/**
 * Looks for a deleted device among the nodes of every tracked cluster. For a matching node, every
 * DvSession, whatever clusters it watches, has that node's CMXs stopped, gets toss set and is sent
 * a reinit. The node's status is then removed and the cluster status stored again. A cluster with
 * no stored status, or a key equal to a cluster's own key, ends the whole check at once.
 */
void ClusterCheck(Integer deviceKey)
{
			int indexMax = dvClust.size();
			for (int index = 0; index < indexMax; index++) {
				String clusName = (String) dvClust.elementAt(index);
				ClusterObjectStatus clustStatus = DataManager.dataManager.getClusterStatus(clusName);
				if (clustStatus == null) return;
				ClusterProfile clusProf = clustStatus.getClusterProfile();
        		// did this node go away?
			Vector nlist = clustStatus.getNodeStatusList();
			String nodeName = null;
			// The Integer is unboxed so it can be compared with ==; a match with the cluster's own
			// key returns from the method before any node is examined.
			int targetKey = deviceKey;
			int clusterIndex = 0;
			int nindex = 0;
			NodeProfile node = null;
			Vector nodeList = null;
            
            			// cluster?
            			if (targetKey == clusProf.getClusterDeviceKey().intValue()) return;
						boolean found = false;
            			nindex = 0;
                		nodeList = clusProf.getNodeProfileList();
            			while ((nodeList != null) && (nindex < nodeList.size())){
		            	node = (NodeProfile) nodeList.elementAt(nindex); 
		  				// A null node entry ends this cluster's node scan.
		  				if (node == null) break;
		    			nodeName = node.getNodeName();
						myDebug.log(10,"CmxEventHandler.processMapleDeleteDevice check Node name"+nodeName);
						// node?
                		if (targetKey == node.getNodeDeviceKey().intValue()){
								myDebug.log(10,"CmxEventHandler.processMapleDeleteDevice Node match");
    						  	clusName = clustStatus.getName();
        					   	int jmax = 0;
        						int j = 0;
								String userName = null;
	        					if (dvVector != null) jmax = dvVector.size();
        					   	// Every session entry is processed here, not only those whose
        					   	// cluster list contains clusName.
        					   	for (j = 0; j < jmax; j++) {
        	    							DvSession dv = (DvSession) dvVector.elementAt(j);
											Vector clusList = dv.getClusterList();
        									UserSession s = dv.getSession();
        										MxUser user = s.getUser();
        										userName = user.getNameString();
												myDebug.log(10,"CmxEventHandler.processMapleDeleteDevice stop Cmxs for user"+userName);
												int viewId = dv.getViewId();
                                        			int errorcode = 100;
												errorcode = stopThemCMXs(clusProf, nodeName, userName,viewId);
												myDebug.log(10,"CmxEventHandler.processMapleDeleteDevice send to UI");
												// Setting toss keeps status replies from reaching
												// the session until the UI starts its scope again
												// and UpdateUserSession clears it.
												dv.toss = true;
        										processSendReinit(s);
										}
										try {
												// The node status is removed at the index of its
												// profile, relying on BuildClusterStatus having
												// built node statuses in profile order; an
												// out-of-range index is only logged.
												nlist.removeElementAt(nindex);
										} catch (Exception e) {
												myDebug.log(0,"CmxEventHandler.processMapleDeleteDevice nindex"+nindex+" nlist size "+nlist.size());
						}
												clustStatus.setNodeStatusList(nlist);
												Integer DeviceKey = new Integer(targetKey);
                        				ClusterProfile.getProfile(userName, DeviceKey); 
												clustStatus.setClusterProfile(clusProf);
                        						// The updated tree is stored again under the cluster
                        						// name in the form clone returns.
                        						int errorStatus = DataManager.dataManager.replaceClusterStatus(clusName,clustStatus.clone(clusName));
												if (errorStatus != 100)
        								       		myDebug.log(0,"CmxEventHandler.processMapleDeleteDevice error on replaceClusterStatus "+errorStatus);
            		}
              		nindex++;
				} // while
			} // for cluster
}

    /**
     * Maple Configuration changed.
     * Our job is to check for all of the configuration changes
     * the CM CMX Manager cares about.
     * Currently, our only concern is device changes.
     */
    void processConfigChange(AutomationEvent e)
    {
        myDebug.log(10,"CmxEventHandler.processConfigChange");
        if (e instanceof GenericEvent) 
		{
            GenericEvent rge = (GenericEvent) e;
            Object obj = rge.getData();
            if (obj instanceof ClusterConfigChangeObj) 
			{
				ClusterConfigChangeObj changeObj = 
                	(ClusterConfigChangeObj) obj;
                	// Only change type 0 is acted on, and its list is handed to
                	// processDeviceChange as device keys; other types are ignored.
                	switch (changeObj.getChangeObjectType())
                	{
                        case 0:
                        processDeviceChange(changeObj.getChangeList());
                        break;
                        default:
                        break;
                	} // End of switch
										
			} // End of if (obj instanceof ClusterConfigChangeObj) 
		} //End if (e instanceof GenericEvent) 					
    } // processConfigChange

    /**
     * Restarts monitoring for clusters whose devices changed. Each key is resolved to a device
     * name, used as a cluster name. For a session watching that cluster, the cluster is stopped, a
     * reinit is sent, the stored status is rebuilt with replace set and its alert list kept, and
     * the CMXs are started again from a freshly fetched profile. A key with no device or no stored
     * cluster status ends the whole loop.
     */
    void processDeviceChange(Vector cList)
    {
        myDebug.log(10,"CmxEventHandler.processDeviceChange");
		Vector dvNameSave = new Vector();

		    int UUID = 0;
		    int imax = 0;
		    int jmax = 0;
		    int i = 0;
		    int j = 0;
		    int k = 0;
		    int kmax = 0;

			imax = cList.size();
			String username = null;
			Locale guiLocale  = null;
    	for (i=0; i<imax; i++) {
		Integer deviceKey = (Integer) cList.elementAt(i);
	        if (dvVector != null) jmax = dvVector.size();
            myDebug.log(10,"CmxEventHandler.processDeviceChange new device, vectorsize "+jmax+" "+imax);
			MxNode changeDevice =MxNodeController.getDefaultControllerNoEx().getNodeByKey(deviceKey);

				if (changeDevice == null) break;

				String clustName = changeDevice.getDeviceName();
                myDebug.log(10,"CmxEventHandler.processDeviceChange clusname ="+clustName+
                    " username= "+username);
				ClusterObjectStatus clustStatus = DataManager.dataManager.getClusterStatus(clustName);
				if (clustStatus == null) break;
            	ClusterProfile csProfSave = clustStatus.getClusterProfile();

	    		for (j = 0; j < jmax; j++) {
            		DvSession dv = (DvSession) dvVector.elementAt(j);
 			 		UserSession s = dv.getSession();
        				MxUser user = s.getUser();
        				username = user.getNameString();	
						int viewId = dv.getViewId();
						guiLocale = dv.getGuiLocale();
						Vector clusList = dv.getClusterList();
						// dvNameSave records the cluster on the first pass of the session loop,
						// and any later pass breaks. So each changed cluster is examined only
						// through the first entry of dvVector and restarted at most once.
						if (dvNameSave.contains(clustName)) break;
                		dvNameSave.addElement(clustName);
                		myDebug.log(10,"CmxEventHandler.processDeviceChange for user "+username+" clustlist "+clusList+" cluster "+clustName);
						if (clusList.contains(clustName)) {
                		myDebug.log(10,"CmxEventHandler.processDeviceChange cluster= "+clustName+" for user "+username);
        						int errorcode;
								// The order matters: stopping releases the old reference and CMXs,
								// the rebuild replaces the stored tree, and startThemCMXs needs
								// that tree to exist.
								errorcode = stopCluster(csProfSave,username,viewId);
        						processSendReinit(s);
							    VectorArray alertListVector = clustStatus.getAlertListVector();
            				ClusterProfile clusProf = ClusterProfile.getProfile(username, deviceKey); 
							errorcode = BuildClusterStatus(clusProf, alertListVector, true);
        					errorcode = startThemCMXs(clusProf,username,viewId, guiLocale);
					}
            	} // for j
			} // for i
}

	/**
	 * Returns the result of ClusterScopeProfile.reduceScopeProfiles, or false if it throws.
	 */
	boolean processProfiles(ClusterScopeProfile csProfSave, ClusterScopeProfile csProf)
	{
 			boolean result = true;
    			try {
				result = ClusterScopeProfile.reduceScopeProfiles(csProfSave, csProf);
				} // try
				catch (Exception e) {
					result = false;
				}
				finally {
					return result;
				}
	}
	/**
	 * Runs the CMX and node list reductions for the two profiles and logs their results. The value
	 * returned is true only when csProf is null, and false otherwise, including on an exception.
	 */
	boolean processProfiles(ClusterProfile csProfSave, ClusterProfile csProf)
	{
			boolean result = true;
    			try {
				if (csProf != null) {
					boolean cmxSame = false;
					boolean nodeSame = false;
				cmxSame = CMXProfile.reduceProfileLists(csProfSave.getCMXProfileList(), csProf.getCMXProfileList());
				nodeSame = NodeProfile.reduceProfileLists(csProfSave.getNodeProfileList(), csProf.getNodeProfileList());
				myDebug.log(10,"CmxEventHandler.processProfiles "+cmxSame+" "+nodeSame);
                    	if ((cmxSame == true) && (nodeSame == true))
                       	{
                               	 result = false;
                      	}
                       	else
                       	{
							result = false;
                       	}
				} // if
				} // try
				catch (Exception e) {
					result = false;
				}
				finally {
					return result;
				}
	}
	/**
	 * Sends the session a reply that answers no request, with response type 2036 and code 100.
	 * Callers send it when the clusters or nodes behind the session's view have changed.
	 */
	void processSendReinit(UserSession s)
	{
        ClientNetResponse resp = new ClientNetResponse();
        resp.setErrorCode(100);
        resp.setResponseType(2036);

		NetAutomationEvent nae = new NetAutomationEventReply(this,
			"compaq.clustermonitor.UIResponse",
                        (ClientNetResponse) resp.clone(), s, null);
            		myDebug.log(10,"CmxEventHandler.processReInitMessages: Firing event : " +
        				resp.getResponseType() + " AE = " + nae);
            		InterconnectEngine.maEngine.fireEvent(nae);
	}

    /**
     * Unlike processSendReinit, the reply is bound to the originating request event and carries
     * resp itself rather than a clone.
     */
    void sendResponse(ClientNetResponse resp, NetAutomationEventRequest event)
    {
        NetAutomationEvent nae = new NetAutomationEventReply(this,
                "compaq.clustermonitor.UIResponse", resp, event, null);
        InterconnectEngine.maEngine.fireEvent(nae);
    }

}
