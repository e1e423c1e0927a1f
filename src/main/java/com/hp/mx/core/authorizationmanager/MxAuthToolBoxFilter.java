package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;

/**
 * Filter that restricts matches by toolbox only.
 */
public class MxAuthToolBoxFilter extends MxAuthFilter
{
    /**
     * Constructor
     * @param toolboxID the toolbox ID
     */
    public MxAuthToolBoxFilter(MxObjectID toolboxID) {
	setToolBoxID(toolboxID);
    }
             
    /**
     * Constructor
     * @param toolboxName the toolbox name
     */
    public MxAuthToolBoxFilter(MxToolBoxName toolboxName) {
	// The name is wrapped as an object ID, matching the ID constructor.
	setToolBoxID(new MxObjectID(toolboxName));
    }
}
