package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.utilities.DebugOutput;

import java.util.Hashtable;

/**
 * Checks, once per private enterprise subtree (1.3.6.1.4.1.N), whether the device's SNMP
 * agent holds any object under it: one GETNEXT on the subtree root. Polled items in a
 * subtree the agent does not implement are skippable, so the collector does not send
 * requests that can only fail. OIDs outside the enterprise subtrees are never skipped.
 */
public class SnmpPrecheck {

	private static final String ENTERPRISES = "1.3.6.1.4.1.";

	private MxNode device;
	private Hashtable checkedSubtrees = new Hashtable();	// subtree root -> Boolean skippable

	public SnmpPrecheck(MxNode device) {
		this.device = device;
	}

	public boolean isSkippable(String oid) {
		if (oid.startsWith("."))
			oid = oid.substring(1);
		if (!oid.startsWith(ENTERPRISES))
			return false;
		int end = oid.indexOf('.', ENTERPRISES.length());
		String subtree = (end < 0) ? oid : oid.substring(0, end);

		Boolean skip = (Boolean)checkedSubtrees.get(subtree);
		if (skip == null) {
			skip = new Boolean(!agentHasSubtree(subtree));
			checkedSubtrees.put(subtree, skip);
			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10,
				"DC: SNMP precheck of " + subtree + " on " + device.getDeviceName() + " skippable=" + skip);
		}
		return skip.booleanValue();
	}

	private boolean agentHasSubtree(String subtree) {
		SnmpRequest reqObj = new SnmpRequest(device);
		reqObj.setAsn1Numbers(subtree);
		reqObj.SnmpGetNext();
		String buf = reqObj.getResponseBuffer();
		if (buf == null)
			return false;
		SnmpResponseVarBind vb = new SnmpResponse(buf).findById(0);
		if (vb == null || vb.isError() || vb.getOid() == null)
			return false;
		String next = vb.getOid().startsWith(".") ? vb.getOid().substring(1) : vb.getOid();
		return next.startsWith(subtree + ".");
	}
}
