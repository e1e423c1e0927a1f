package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObjectID;

/**
 * Filter that restricts matches by node only.
 */
public class MxAuthNodeFilter extends MxAuthFilter
{
    /**
     * Constructor
     * @param nodeID the node ID
     */
    public MxAuthNodeFilter(MxObjectID nodeID) {
	setNodeID(nodeID);
    }
             
    /**
     * Constructor
     * @param nodeName the node name
     */
    public MxAuthNodeFilter(MxNodeName nodeName) {
	setNodeID(new MxObjectID(nodeName));
    }
}
