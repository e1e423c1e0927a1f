/*
 * Holds up to four object IDs (user, node, node group, toolbox) for selecting authorizations.
 * Setters and the constructor are protected, so only subclasses or this package can fill them in,
 * while getters are public.
 */
package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;

import java.io.Serializable;

public class MxAuthFilter implements Serializable
{
    /**
     * Each ID stays null unless its setter is called, so getters may return null.
     */
    private MxObjectID myUserID = null;
    private MxObjectID myNodeID = null;
    private MxObjectID myNodeGroupID = null;
    private MxObjectID myToolBoxID = null;

    protected MxAuthFilter() {}

    protected void setUserID(MxObjectID userID) {
	myUserID = userID;
    }

    protected void setNodeID(MxObjectID nodeID) {
	myNodeID = nodeID;
    }

    protected void setNodeGroupID(MxObjectID nodeGroupID) {
	myNodeGroupID = nodeGroupID;
    }

    protected void setToolBoxID(MxObjectID toolboxID) {
	myToolBoxID = toolboxID;
    }

    public MxObjectID getUserID() {
	return myUserID;
    }

    public MxObjectID getNodeID() {
	return myNodeID;
    }

    public MxObjectID getNodeGroupID() {
	return myNodeGroupID;
    }

    public MxObjectID getToolBoxID() {
	return myToolBoxID;
    }
}
