package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * Filter that restricts matches by node group only.
 */
public class MxAuthNodeGroupFilter extends MxAuthFilter
{
    /**
     * Constructor
     * @param nodeGroupID the nodegroup ID
     */
    public MxAuthNodeGroupFilter(MxObjectID nodeGroupID) {
	setNodeGroupID(nodeGroupID);
    }
             
    /**
     * Constructor
     * @param nodeGroupName the nodegroup name
     */
    public MxAuthNodeGroupFilter(MxNodeGroupName nodeGroupName) {
	setNodeGroupID(new MxObjectID(nodeGroupName));
    }
}
