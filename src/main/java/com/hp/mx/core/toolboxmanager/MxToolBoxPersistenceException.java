/*
 * Wraps a repository MxPersistentDataException as an object persistence exception tagged
 * "TOOLBOX_OBJECT_TYPE", with an error code and optionally a toolbox name. MxToolBoxManager uses
 * code 0 without a name during initialization. It uses codes 3, 4 and 5, with a name or ID string,
 * for add, modify and delete.
 */
package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**
 Base class for all Persistence exceptions that occur regarding a 
 specific Toolbox.
 
 */
public class MxToolBoxPersistenceException extends MxObjectPersistenceException
{

    
    public MxToolBoxPersistenceException(MxPersistentDataException persistentDataException,
                                          int errorCode,
                                          String toolBoxName)
    {
        super(persistentDataException, errorCode, "TOOLBOX_OBJECT_TYPE", toolBoxName);
    }

    public MxToolBoxPersistenceException(MxPersistentDataException persistentDataException,
                                          int errorCode)

    {
        super(persistentDataException, errorCode, "TOOLBOX_OBJECT_TYPE");
    }
}
