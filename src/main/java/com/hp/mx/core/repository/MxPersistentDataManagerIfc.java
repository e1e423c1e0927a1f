/*
 * Contract for a repository that stores, reads, lists and deletes MxPersistentObjectIfc objects
 * and updates or removes secondary objects tied to an attribute. The declared exceptions let
 * callers tell a duplicate or missing object apart from connection, busy-server, database and
 * reflection failures. MxPersistentDataManager.getInstance returns an implementation of it.
 */
package com.hp.mx.core.repository;

import java.util.List;
import java.util.Vector;

public
interface MxPersistentDataManagerIfc
{

    void openRepository()
        throws MxConnectionException;

    /**
     * Declares MxDuplicateObjectException, for an object that already exists in the repository.
     */
    void addObject( MxPersistentObjectIfc obj )
        throws MxDuplicateObjectException,
               MxConnectionException,
               MxServerBusyException,
               MxDBOperationFailedException,
               MxObjectOperationFailedException;

    /**
     * Declares MxUndefinedObjectException, for an object that does not exist in the repository.
     */
    void modifyObject( MxPersistentObjectIfc obj )
        throws MxUndefinedObjectException,
               MxConnectionException,
               MxServerBusyException,
               MxDBOperationFailedException,
               MxObjectOperationFailedException;

    Object readObject( MxPersistentObjectIfc obj )
        throws MxUndefinedObjectException,
               MxConnectionException,
               MxServerBusyException,
               MxDBOperationFailedException,
               MxObjectOperationFailedException;
    
    void deleteObject( MxPersistentObjectIfc obj )
        throws MxUndefinedObjectException,
               MxConnectionException,
               MxServerBusyException,
               MxDBOperationFailedException,
               MxObjectOperationFailedException;

    /**
     * Returns names as a String array, while getObjectList below returns a List.
     */
    String[] listObjects( MxPersistentObjectIfc obj )
        throws MxUndefinedObjectException,
               MxConnectionException,
               MxServerBusyException,
               MxDBOperationFailedException,
               MxObjectOperationFailedException;
    
    List getObjectList( MxPersistentObjectIfc obj)
        throws MxUndefinedObjectException,
               MxConnectionException,
               MxServerBusyException,
               MxDBOperationFailedException,
               MxObjectOperationFailedException;

    void updateSecondaryObjs( MxPersistentObjectIfc qobj,
                              String attr,
                              Vector objNames )
        throws MxConnectionException,
               MxServerBusyException,
               MxDBOperationFailedException,
               MxObjectOperationFailedException;

    /**
     * Unlike updateSecondaryObjs, declares no MxDBOperationFailedException.
     */
    void removeSecondaryObjs( MxPersistentObjectIfc qobj,
                              String attr,
                              Vector objNames )
        throws MxConnectionException,
               MxServerBusyException,
               MxObjectOperationFailedException;

    void closeRepository();    
}
