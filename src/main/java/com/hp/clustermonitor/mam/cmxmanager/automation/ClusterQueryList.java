/*
 * Carries a list of cluster names as event data, together with the requesting user session, a view
 * id, a session-valid flag, an update flag and a locale. Fields are set only by the constructors
 * and read through the getters; the no-argument constructor keeps the defaults declared below.
 */
package com.hp.clustermonitor.mam.cmxmanager.automation;

import java.util.Locale;
import java.util.Vector;

/** Class to encapsulate a list of cluster entities with the 
 * notion that the unique identifier for a cluster (via 
 * CMX) is the cluster name
 *
 */
public class ClusterQueryList {
	Vector clustList = null;
	int uSession = -1;		// user session ID
	int viewId = 0;
	boolean update = false;
	boolean sessionValid = true;
	/**
	 * Holds the server's default locale unless the six-argument constructor supplies a GUI locale.
	 */
	Locale locale = Locale.getDefault();

	/**
	 * Always marks the session valid and keeps the default locale.
	 */
	public ClusterQueryList(	Vector clustList, int uSession, int viewId, int datamodelnumber, boolean update ) {
		this(clustList, uSession, viewId, true, update);
	}
	
	public ClusterQueryList(	Vector clustList, int uSession, int viewId, boolean uSessionValid, boolean update ) {
		this.clustList = clustList;
		this.uSession = uSession;
		this.viewId = viewId;
		this.sessionValid = uSessionValid;
		this.update = update;
	}
	
	/**
	 * Same as the five-argument form, but it also replaces the default locale with the one
	 * getGuiLocale will return.
	 */
	public ClusterQueryList(	Vector clustList, int uSession, int viewId, boolean uSessionValid, boolean update, Locale guiLocale ) {
		this.clustList = clustList;
		this.uSession = uSession;
		this.viewId = viewId;
		this.sessionValid = uSessionValid;
		this.update = update;
		this.locale = guiLocale;
	}

	public ClusterQueryList() {
		
	}
	
	public Vector getClustList() {
		return this.clustList;
	}
	
	public int getSession() {
		return this.uSession;
	}
	
	public int getViewId() {
		return this.viewId;
	}
	
	public boolean getUpdate() {
		return this.update;
	}
	
	public boolean getSessionValid() {
		return this.sessionValid;
	}
	
	public Locale getGuiLocale() {
		return this.locale;
	}
}
