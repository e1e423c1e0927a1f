/*
 * Walks a list of alert ids, one per call to determineOutputState, loading each alert and
 * recording its device key and object id in the inherited node-iterator fields for later
 * components. setRunnableTask must run first. It takes the task's alert list or, when that is
 * null, builds one from the discovered-device event id of each node in the inherited node list,
 * then creates the iterator. Once the list is used up, the iterator and list are cleared, so later
 * calls log a configuration error and return false.
 */
package com.hp.mx.core.taskmanager.components;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxRunnableTask;

import java.util.ArrayList;
import java.util.Iterator;

public class AlertIteratorForAutomationTasks extends NodeIteratorForAutomationTasks {

	public String ComponentName() {
		return "AlertIteratorForAutomationTasks";
	}

	private AlertObject curEventObj = null;

	private int curEventId = 0;

	private static MxNode ourNodeForIds = new MxNode();

	protected void setRunnableTask(MxRunnableTask theRunnableTask) {
		super.setRunnableTask(theRunnableTask);
		myListOfAlerts = theRunnableTask.getAlertList();
		if (myListOfAlerts == null) {
			myListOfAlerts = new ArrayList();
			if (myListOfNodes != null) {
				Iterator nodeIterator = myListOfNodes.iterator();
				while (nodeIterator.hasNext()) {
					// we have a list of id's in the queue
					MxObjectID curObjId = (MxObjectID) nodeIterator.next();
					// The queue holds object ids, and only their key is used to look up the node.
					int myCurDeviceKey = curObjId.getKey();
					MxNode curDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(myCurDeviceKey));
					// Nodes that no longer resolve are skipped, so the alert list can be shorter
					// than the node list.
					if (curDevice != null) {
						myListOfAlerts.add(new Integer(curDevice.getDiscoveredDeviceEventId()));
					}
				}
			}
		}
		myIter = myListOfAlerts.iterator();
	}

	public AlertObject getCurAlert() {
		return curEventObj;
	}

	public int getCurAlertId() {
		return curEventId;
	}

	public boolean determineOutputState(boolean comingFromPath) {
		if (myIter == null) {
			myDebug.error("alert iterator not configured properly, verify construction setup - needs to be passed event");
			return false;
		}
		try {
			// Locking the shared iterator keeps hasNext and next together, so two concurrent
			// callers cannot both take the last id.
			synchronized (myIter) {
				if (myIter.hasNext() == true) {
					// Counts ids handed out; getDetailHtml reports it as the current position.
					cntDone++;
					// get an alert from the list and find it by id.
					Integer tmpId = (Integer) myIter.next();
					curEventId = tmpId;
					curEventObj = AlertController.getDefaultController().getAlert(curEventId);
					myDebug.log(25, "alert iterator has id of " + curEventId);
					if (curEventObj != null) {
						myCurDeviceKey = curEventObj.getDevice().getDeviceKey();
						curObjId = new MxObjectID(ourNodeForIds, myCurDeviceKey);
						myDebug.finer("node iterator has id of " + curObjId.logString());
						// Cleared so it no longer points at the previous alert's device.
						myCurDevice = null;
					}
					this.dbgStr = "working on notice " + curEventId;
					return true;
				}
			}
			// Reached only when no ids remain; the null iterator makes later calls take the error
			// branch.
			myIter = null;
		} catch (Exception e) {
			myDebug.error("Warning alert iterater exception " + e);
			myDebug.exception(e);
			this.dbgStr = "exception " + e;
			return false;
		}
		myCurDeviceKey = 0;
		curEventId = 0;
		curEventObj = null;
		this.dbgStr = " done ";
		myListOfAlerts = null;
		return false;
	}

	public String GetDebugInfo() {
		if (dbgStr != null)
			return dbgStr;
		return "none";
	}

	public String getDetailHtml(boolean checkIfImplemented) {
		StringBuffer myText;
		if (checkIfImplemented)
			return "";

		else { // dynamic content
			myText = new StringBuffer(300);
			myText.append("Have total of ");
			// After the run finishes the list is null, so the total is left out of the text.
			if (myListOfAlerts != null) {
				myText.append(myListOfAlerts.size());
			}
			myText.append(" alerts in the current run to process, at position ");
			myText.append(cntDone);
			myText.append(". Bolded items below are not done. <br><br>");
			return myText.toString();
		}
	}
}
