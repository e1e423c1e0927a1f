package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;

/**
 * A filter for obtaining a particular authorization.
 */ 
public class MxAuthUserFilter extends MxAuthFilter
{
    /**
     * Constructor
     * @param userID the user ID
     */
    public MxAuthUserFilter(MxObjectID userID) {
	// Only the user field is set. The other three filter fields stay null.
	setUserID(userID);
    }
             
    /**
     * Constructor
     * @param userName the user name
     */
    public MxAuthUserFilter(MxUserName userName) {
	setUserID(new MxObjectID(userName));
    }
}
