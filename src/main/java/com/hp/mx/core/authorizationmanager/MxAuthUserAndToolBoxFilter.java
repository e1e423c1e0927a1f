package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;

/**
 * A filter for obtaining a particular authorization.
 */ 
public class MxAuthUserAndToolBoxFilter extends MxAuthFilter
{
    /**
     * Constructor
     * @param userID the user ID
     * @param toolboxID the toolbox ID
     */
    public MxAuthUserAndToolBoxFilter(MxObjectID userID, MxObjectID toolboxID) {
	// Only the user and toolbox fields are set. The node and node group fields stay null.
	setUserID(userID);
	setToolBoxID(toolboxID);
    }
             
    /**
     * Constructor
     * @param userName the user name
     * @param toolboxName the toolbox name
     */
    public MxAuthUserAndToolBoxFilter(MxUserName userName, MxToolBoxName toolboxName) {
	setUserID( new MxObjectID(userName) );
	setToolBoxID( new MxObjectID(toolboxName) );
    }
}
