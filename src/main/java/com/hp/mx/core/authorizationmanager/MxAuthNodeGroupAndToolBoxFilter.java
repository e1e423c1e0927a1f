package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;

/**
 * Filter that restricts matches by both node group and toolbox.
 */
public class MxAuthNodeGroupAndToolBoxFilter extends MxAuthFilter
{
    /**
     * Constructor
     * @param nodeGroupID the nodegroup ID
     * @param toolboxID the toolbox ID
     */
    public MxAuthNodeGroupAndToolBoxFilter(MxObjectID nodeGroupID, MxObjectID toolboxID) {
	setNodeGroupID(nodeGroupID);
	setToolBoxID(toolboxID);
    }
             
    /**
     * Constructor
     * @param nodeGroupName the nodegroup name
     * @param toolboxName the toolbox name
     */
    public MxAuthNodeGroupAndToolBoxFilter(MxNodeGroupName nodeGroupName, MxToolBoxName toolboxName) {
	// The names are wrapped as object IDs, so both constructors fill the same fields.
	setNodeGroupID( new MxObjectID(nodeGroupName) );
	setToolBoxID( new MxObjectID(toolboxName) );
    }
}
