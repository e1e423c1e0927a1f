/*
 * Holds the monitor's data behind one shared instance. Cluster and node profiles are found by
 * scanning the lists the profile classes return, while cluster status, user scopes and per-view
 * query scopes live in hashtables and running CMXs in a vector. Name lookups return null when
 * nothing matches, and changes return a GlobalSymbols code. The in-memory collections are read and
 * changed under the instance lock, and indexOfRunningCMX relies on its callers already holding it.
 */
package com.hp.clustermonitor.mam.mammanager.data;

import com.hp.clustermonitor.mam.GlobalSymbols;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterObjectStatus;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.NodeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.RunningCMX;
import com.hp.clustermonitor.mam.mammanager.profiles.UserProfile;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The cluster monitor's data, shared by the MAM and CMX managers through
 * dataManager: profiles are read from (and written to) the repository, while
 * the status of monitored clusters, the running CMXs and the scopes of the
 * users' views are kept in memory.  Methods that change data return a
 * GlobalSymbols code (NOERROR on success).
 */
public class DataManager {

    /**
     * Set by the constructor, so it refers to the most recently built DataManager and stays null
     * until one is built.
     */
    public static DataManager dataManager = null;

    /**
     * Cluster status keyed by cluster name.
     */
    Hashtable clusterStatus = new Hashtable();
    /**
     * Running CMX records in the order added.
     */
    Vector runningCMXs = new Vector();
    /**
     * User scopes keyed by user name, filled on first request.
     */
    Hashtable scopeProfiles = new Hashtable();
    /**
     * Query scopes keyed by queryKey, so there is one entry per user, view and session.
     */
    Hashtable queryScopeProfiles = new Hashtable();

    public DataManager() {
        // Each new instance replaces the shared reference without locking, so only one should be
        // built.
        dataManager = this;
    }

    // ---- profiles kept in the repository

    public UserProfile getUserProfile(String name) {
        return UserProfile.getProfile(name);
    }

    public Vector getClusterProfileList() {
        return ClusterProfile.getAllProfiles();
    }

    public ClusterProfile getClusterProfile(String name) {
        Vector list = getClusterProfileList();
        // The first profile whose name equals the argument wins, and a null list gives null.
        for (int i = 0; list != null && i < list.size(); i++) {
            ClusterProfile prof = (ClusterProfile) list.elementAt(i);
            if (prof.getName().equals(name))
                return prof;
        }
        return null;
    }

    public int replaceClusterProfile(ClusterProfile prof) {
        return prof.update();
    }

    public NodeProfile getNodeProfile(String clusterName, String nodeName) {
        ClusterProfile clusProf = getClusterProfile(clusterName);
        // Null when the cluster is unknown or has no node list.
        if (clusProf == null || clusProf.getNodeProfileList() == null)
            return null;
        Vector nodes = clusProf.getNodeProfileList();
        for (int i = 0; i < nodes.size(); i++) {
            NodeProfile prof = (NodeProfile) nodes.elementAt(i);
            if (prof.getNodeName().equals(nodeName))
                return prof;
        }
        return null;
    }

    public int replaceNodeProfile(NodeProfile prof) {
        return prof.update();
    }

    public Vector getNodeCMXProfileList() {
        return CMXProfile.getNodeProfileList();
    }

    public Vector getClusterCMXProfileList() {
        return CMXProfile.getClusterProfileList();
    }

    /**
     * The scope of a user: every cluster in the repository, made on first use.
     */
    public synchronized ClusterScopeProfile getScopeProfile(String name) {
        ClusterScopeProfile scope = (ClusterScopeProfile) scopeProfiles.get(name);
        if (scope == null) {
            scope = new ClusterScopeProfile();
            scope.setName(name);
            // The cluster list is fetched only when the scope is made, and later calls for the
            // same name return the same scope without fetching it again.
            scope.setClusterProfileList(getClusterProfileList());
            scopeProfiles.put(name, scope);
        }
        return scope;
    }

    // ---- scopes of the users' views, one per user, view and session

    String queryKey(String userName, String viewId, int sessId) {
        // For example, user "admin", view "3" and session 7 give "admin/3/7".
        return userName + "/" + viewId + "/" + sessId;
    }

    public synchronized ClusterScopeProfile getQueryScopeProfile(String userName, String viewId, int sessId) {
        return (ClusterScopeProfile) queryScopeProfiles.get(queryKey(userName, viewId, sessId));
    }

    public synchronized int addQueryScopeProfile(ClusterScopeProfile prof) {
        // The key comes from the profile's own name, view id and session id, and it must match the
        // arguments later passed to getQueryScopeProfile.
        String key = queryKey(prof.getName(), String.valueOf(prof.getViewId()), prof.getUserSessionId());
        if (queryScopeProfiles.containsKey(key))
            return GlobalSymbols.PROFILEALREADYEXISTS;
        queryScopeProfiles.put(key, prof);
        return GlobalSymbols.NOERROR;
    }

    /**
     * Only an existing entry is replaced, so callers must add first. The key comes from the
     * arguments, not from the new profile.
     */
    public synchronized boolean replaceQueryScopeProfile(ClusterScopeProfile prof, String userName, int viewId, int sessId) {
        String key = queryKey(userName, String.valueOf(viewId), sessId);
        if (!queryScopeProfiles.containsKey(key))
            return false;
        queryScopeProfiles.put(key, prof);
        return true;
    }

    // ---- status of the monitored clusters

    public synchronized ClusterObjectStatus getClusterStatus(String name) {
        return (ClusterObjectStatus) clusterStatus.get(name);
    }

    public synchronized int addClusterStatus(ClusterObjectStatus status) {
        // Adding an existing name is refused, and replaceClusterStatus refuses a missing one, so
        // add and replace are not interchangeable.
        if (clusterStatus.containsKey(status.getName()))
            return GlobalSymbols.PROFILEALREADYEXISTS;
        clusterStatus.put(status.getName(), status);
        return GlobalSymbols.NOERROR;
    }

    public synchronized int replaceClusterStatus(String name, ClusterObjectStatus status) {
        if (!clusterStatus.containsKey(name))
            return GlobalSymbols.OBJECTNOTFOUND;
        clusterStatus.put(name, status);
        return GlobalSymbols.NOERROR;
    }

    public synchronized int deleteClusterStatus(String name) {
        // Hashtable.remove returns null when the name was absent.
        if (clusterStatus.remove(name) == null)
            return GlobalSymbols.OBJECTNOTFOUND;
        return GlobalSymbols.NOERROR;
    }

    // ---- running CMXs, found by CMX, cluster, node, user and scope

    public synchronized int addRunningCMX(RunningCMX rcmx) {
        // Duplicates are not checked, so lookups by key see only the earliest matching entry.
        runningCMXs.addElement(rcmx);
        return GlobalSymbols.NOERROR;
    }

    int indexOfRunningCMX(String cmxName, String clusterName, String nodeName, String userName, String scopeId) {
        for (int i = 0; i < runningCMXs.size(); i++) {
            RunningCMX r = (RunningCMX) runningCMXs.elementAt(i);
            // All five fields must match, and a null field matches only null.
            if (same(r.getName(), cmxName) && same(r.getClusterName(), clusterName)
                && same(r.getNodeName(), nodeName) && same(r.getUserName(), userName)
                && same(r.getScopeId(), scopeId))
                return i;
        }
        return -1;
    }

    /**
     * Null-tolerant equality, so null search keys can match records with unset fields.
     */
    static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public synchronized RunningCMX getRunningCMX(String cmxName, String clusterName, String nodeName, String userName, String scopeId) {
        int i = indexOfRunningCMX(cmxName, clusterName, nodeName, userName, scopeId);
        return i < 0 ? null : (RunningCMX) runningCMXs.elementAt(i);
    }

    public synchronized int replaceRunningCMX(String cmxName, String clusterName, String nodeName, String userName, String scopeId, RunningCMX rcmx) {
        int i = indexOfRunningCMX(cmxName, clusterName, nodeName, userName, scopeId);
        if (i < 0)
            return GlobalSymbols.OBJECTNOTFOUND;
        // The new record takes the same index, which keeps the vector's order.
        runningCMXs.setElementAt(rcmx, i);
        return GlobalSymbols.NOERROR;
    }

    public synchronized int deleteRunningCMX(String cmxName, String clusterName, String nodeName, String userName, String scopeId) {
        int i = indexOfRunningCMX(cmxName, clusterName, nodeName, userName, scopeId);
        if (i < 0)
            return GlobalSymbols.OBJECTNOTFOUND;
        runningCMXs.removeElementAt(i);
        return GlobalSymbols.NOERROR;
    }
}
