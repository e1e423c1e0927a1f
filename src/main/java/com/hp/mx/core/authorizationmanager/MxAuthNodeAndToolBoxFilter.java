package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;

/**
 * Filter that restricts matches by both node and toolbox.
 */
public class MxAuthNodeAndToolBoxFilter extends MxAuthFilter
{
    /**
     * Constructor
     * @param nodeID the node ID
     * @param toolboxID the toolbox ID
     */
    public MxAuthNodeAndToolBoxFilter(MxObjectID nodeID, MxObjectID toolboxID) {
	setNodeID(nodeID);
	setToolBoxID(toolboxID);
    }
             
    /**
     * Constructor
     * @param nodeName the node name
     * @param toolboxName the toolbox name
     */
    public MxAuthNodeAndToolBoxFilter(MxNodeName nodeName, MxToolBoxName toolboxName) {
	// The names are wrapped as object IDs, so both constructors fill the same fields.
	setNodeID( new MxObjectID(nodeName) );
	setToolBoxID( new MxObjectID(toolboxName) );
    }
}
