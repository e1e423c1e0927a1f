package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;

/**
 * A filter for obtaining a particular authorization.
 */ 
public class MxAuthUserAndNodeGroupFilter extends MxAuthFilter
{
    /**
     * Constructor
     * @param userID the user ID
     * @param nodeGroupID the node group ID
     */
    public MxAuthUserAndNodeGroupFilter(MxObjectID userID, MxObjectID nodeGroupID) {
	// Only the user and node group fields are set. The node and toolbox fields stay null.
	setUserID(userID);
	setNodeGroupID(nodeGroupID);
    }
             
    /**
     * Constructor
     * @param userName the user name
     * @param nodeGroupName the node group name
     */
    public MxAuthUserAndNodeGroupFilter(MxUserName userName, MxNodeGroupName nodeGroupName) {
	setUserID( new MxObjectID(userName) );
	setNodeGroupID( new MxObjectID(nodeGroupName) );
    }
}
