package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;

/**
 * A filter for obtaining a particular authorization.
 */ 
public class MxAuthUserAndNodeFilter extends MxAuthFilter
{
    /**
     * Constructor
     * @param userID the user ID
     * @param nodeID the node ID
     */
    public MxAuthUserAndNodeFilter(MxObjectID userID, MxObjectID nodeID) {
	// Only the user and node fields are set. The node group and toolbox fields stay null.
	setUserID(userID);
	setNodeID(nodeID);
    }
             
    /**
     * Constructor
     * @param userName the user name
     * @param nodeName the node name
     */
    public MxAuthUserAndNodeFilter(MxUserName userName, MxNodeName nodeName) {
	setUserID( new MxObjectID(userName) );
	setNodeID( new MxObjectID(nodeName) );
    }
}
