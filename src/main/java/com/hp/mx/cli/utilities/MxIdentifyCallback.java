package com.hp.mx.cli.utilities;

import com.hp.mx.core.objectmodel.MxGUID;

/**
 * MxIdentifyCallback provides methods that the collector plugins
 * use to get/make node objects and queue similar objects
 * during the incremental processing:
 * <li> getNodeByName(name, queueSearch);
 * <li> getNodeByIPAddress(address, queueSearch);
 * <li> getNodeByHostname(hostname, queueSearch);
 * <li> getNodeByGUID(guid); 
 * <li> queueNode(node);
 * 
 */

public interface MxIdentifyCallback {
    /**
     * Plugins use these to look up nodes. queueSearch presumably also searches the queue of
     * pending nodes, as the interface description says.
     */
    MxQueueNode getNodeByName( String name, boolean queueSearch );
    MxQueueNode getNodeByHostname( String hostname,
	boolean queueSearch );
    MxQueueNode getNodeByIPAddress( String ipAddress, boolean queueSearch );
    MxQueueNode getNodeByGUID( MxGUID guid );
    /**
     * Adds a node for incremental processing.
     */
    void queueNode( MxQueueNode qn );
}
