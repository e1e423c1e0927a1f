/*
 * Answers a request for the list of possible global device statuses. It builds a tree model whose
 * empty root holds one child per status, then fires a reply event carrying that model. setEvent
 * must be called before determineOutputState, because the stored request is passed into the reply.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.nodemanager.DeviceStatusType;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class BuildGlobalStatusList extends ManagementAutomatableAdapter{


	/**
	 * Request being answered; being transient, it is not written out if the component is
	 * serialized.
	 */
	transient NetAutomationEventRequest event;

	public BuildGlobalStatusList() {

	}

	public String ComponentName() {
		return new String("BuildGlobalStatusList");
	}

	public void destroy() {
	}

	public void setEvent(NetAutomationEventRequest nae) {
		event = nae;
	}
	public void setConstruction(Construction construction) {
		super.setConstruction(construction);
	}

	public boolean determineOutputState(boolean comingFromPath) {

		DefaultTreeModel m = new DefaultTreeModel(new DefaultMutableTreeNode());
   		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m.getRoot();
   		// Each child is appended at the current child count, so the order is UNKNOWN, NORMAL,
   		// MINOR, MAJOR, CRITICAL at indices 0 to 4.
   		m.insertNodeInto(new DefaultMutableTreeNode(DeviceStatusType.UNKNOWN), rootNode, rootNode.getChildCount());
		m.insertNodeInto(new DefaultMutableTreeNode(DeviceStatusType.NORMAL), rootNode, rootNode.getChildCount());
		m.insertNodeInto(new DefaultMutableTreeNode(DeviceStatusType.MINOR), rootNode, rootNode.getChildCount());
		m.insertNodeInto(new DefaultMutableTreeNode(DeviceStatusType.MAJOR), rootNode,rootNode.getChildCount());
		m.insertNodeInto(new DefaultMutableTreeNode(DeviceStatusType.CRITICAL), rootNode, rootNode.getChildCount());

		// The reply is tagged GlobalStatusListResponse and carries the whole model as its data. A
		// new model is built on every call, so no two replies share one.
		NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.Device.GlobalStatusListResponse", m, event, null);
		InterconnectEngine.maEngine.fireEvent(nae);

		return true;
	}
}
