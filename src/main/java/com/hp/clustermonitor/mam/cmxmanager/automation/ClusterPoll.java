/*
 * Reads all cluster records from the database, looks up each record's device key among the managed
 * nodes, and collects the device names it finds into a list. If at least one name was found, the
 * list is wrapped in a ClusterQueryList and fired as a "QueryUpdate" event with the CMX_EVENTHDR
 * prefix through the interconnect engine. The list lives in a field: determineOutputState rebuilds
 * it on each call and sendClusterList reads it, so they must run in that order.
 */
package com.hp.clustermonitor.mam.cmxmanager.automation;

import com.hp.clustermonitor.database.ClusterInfo;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Retrieves discoverable clusters from MAM db and packages
 * into Vector for CMX processing upon request
 */
public class ClusterPoll extends ManagementAutomatableAdapter {
	private static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem( "CmCmxManager" );
	private transient Vector clusterVector = null;

	public String ComponentName() {
		return "ClusterPoll";
	}


	public boolean determineOutputState( boolean comingFromPath ) {
		boolean ret = true;
		
		// A new list is made on every call, before the path check, so names from an earlier poll
		// are not carried into this one.
		clusterVector = new Vector();
		Vector clusterInfoVector = null;
		ClusterInfo ci = null;
		MxNode dev = null;

    	DebugOutput.log( deviceDebug, 20, "Cluster Status Poll: START" );
		
		// The poll runs only when entered from the automation path; otherwise the method returns
		// false and nothing is read or sent.
		if( !comingFromPath ) {
			return false;
		}

		try {
			clusterInfoVector = ClusterInfo.getAllClusterInfo();
		}
		catch( Exception e ) {
			// A failed database read is treated like a null result and takes the "no clusters"
			// branch, so no event is fired.
			clusterInfoVector = null;
		}
		
		if (clusterInfoVector == null) {
			DebugOutput.log( deviceDebug, 20, "Cluster Status Poll: DONE - no Clusters in ClusterInfo table");
		}
		else {
	    	Enumeration enumeration = clusterInfoVector.elements();
			while( enumeration.hasMoreElements()) {
				ci = (ClusterInfo) enumeration.nextElement();

				if (ci != null)  {	
					// A record whose key matches no node is logged at level 1 and skipped, so the
					// list holds only names of nodes that were found.
					dev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(ci.getClusterDeviceKey());
					if (dev != null) {
						clusterVector.addElement(dev.getDeviceName());
						DebugOutput.log( deviceDebug, 20, "Cluster Status Poll: Added device " + dev.getDeviceName() + " to cluster list for sending down to CMX event handler");
					}
					else {
						DebugOutput.log( deviceDebug, 1, ">>>> Cluster Status Poll: rejected since Cluster Monitor device not found in Nimbus Device Table - ClusterMonitor device key =  " + ci.getClusterDeviceKey());
					}
				}
				else {
					DebugOutput.log( deviceDebug, 1, "Cluster Status Poll: ClusterInfo is null");
				}
			}
			// The event is fired only when at least one name was collected; for example, three
			// records of which one key is unknown give a two-name list.
			if (clusterVector != null && clusterVector.size() != 0) {
				this.sendClusterList();
			}
		}

		DebugOutput.log( deviceDebug, 20, "Cluster Status Poll: DONE" );
		return ret;
	}

	private void sendClusterList() {
		if( clusterVector != null ) {
			// Session -1 and view 0, with the session marked not valid and update set true, so the
			// query is tied to no user session.
			ClusterQueryList cList = new ClusterQueryList( clusterVector, -1, 0, false, true );
			// Send the cluster list to CMX to get the status
			GenericEvent e = new GenericEvent( cList, CmxInit.CMX_EVENTHDR + "QueryUpdate" );
			e.setData( cList );
			InterconnectEngine.maEngine.fireEvent( e );
			DebugOutput.log( deviceDebug, 20, "Cluster Status Poll - sent Cluster List event" );
		}
	}
	
	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}
}
