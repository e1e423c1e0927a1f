/*
 * A serializable status snapshot for one view under a given polling rate and policy type.
 * FolderStatusModule.retrieveQueryStatus builds one from its stored overall and critical status,
 * and the seen flag always starts false.
 */
package com.hp.mx.core.foldermanager;

import java.io.Serializable;

/** QueryStatus class holds the overall and critical status of a query.
 */
public class QueryStatus implements Serializable { 

	private int viewId;
	private int pollingRate;
	private int policyType;
	private int status;
	private int critStatus;
	private boolean seen;
	
	/** Creates the QueryStatus.
	 * @param viewId int
     * @param status The state of the query statuses.
     */
	public QueryStatus(int viewId, int pollRate, int pType, int status, int c) {
		this.viewId = viewId; this.pollingRate=pollRate; this.policyType = pType; this.status = status;
		this.critStatus = c; this.seen = false;
	}

	public int getViewId() { return this.viewId; }
	public int getPollingRate() { return this.pollingRate; }
	public int getPolicyType() { return this.policyType; }

	public int getStatus() { return status; }
	public void setStatus(int value) { status = value; }

    public int getCriticalStatus() { return critStatus; }
	public void setCriticalStatus(int value) { critStatus = value; }

	public boolean getSeen() { return seen; }
	/**
	 * Returns the flag's previous value, so a caller can set it and learn in one call whether it
	 * was already seen.
	 */
	public boolean setSeen(boolean value) {
		boolean bRet = seen;
		seen = value;
		return bRet;
	}

	/**
	 * Shared prefix for folder event names, which the status-change result event name below is
	 * built on.
	 */
	public static final String
		FOLDERS_EVENTHDR = "compaq.folders.";

    public static final String
     FOLDER_EVENT_QUERYSTATUS_CHANGE_RESULT = FOLDERS_EVENTHDR
            + "FoldersStatusChangeResult";
}
