package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 * Indicates that a persistence layer error has occured when saving or reading
 * a MxUser object's data.
 */
public class MxUserPersistenceException extends  MxObjectPersistenceException {
    
    //
    //The constructor
    //
	/* MxUserPersistenceException */
	/**
	 * Creates an instance with the specified sub error code and user ID string.
	 * @param pde the persistent data exception
	 * @param errCode the error code of the exception.
	 * @param userID the user ID string from the persistent data.
	 */    
    public MxUserPersistenceException(MxPersistentDataException pde, int errCode, String userID) {
        // The object type label is fixed for all user persistence errors. Only the sub error code
        // and ID text vary.
        super(pde, errCode, "USER_OBJECT_TYPE", userID);
    }
    
    /* MxUserPersistenceException */
    /** 
     * Creates an instance sub error code and a null user name string.
     * @param pde the persistent data exception
     * @param errCode the error code of the exception.
     */ 
    public MxUserPersistenceException(MxPersistentDataException pde, int errCode) {
        // Used where no user ID is available, such as a failure during initialization.
        super(pde, errCode, "USER_OBJECT_TYPE");
    }
}
