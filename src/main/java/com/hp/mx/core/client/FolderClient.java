/*
 * Contract for folder operations: adding and removing folders one at a time or as a list, and
 * fetching folder collections with no argument, for a given user id, or for all users. No method
 * declares RemoteException, so an implementation has to turn remote failures into a declared or
 * unchecked exception.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;

import java.util.Collection;
import java.util.List;

public interface FolderClient extends MxClient {

    /**
     * A locale goes with each add and remove. The add forms may also fail with query or
     * persistence errors, which the remove forms do not declare.
     */
    void addFolder(FolderValue folderValue, java.util.Locale locale) throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException, com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.objectmodel.MxObjectPersistenceException;

    /**
     * Raw List, so this signature does not fix the element type.
     */
    void addFolder(List folderList, java.util.Locale locale) throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException, com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.objectmodel.MxObjectPersistenceException;

    /**
     * Raw Collection. Only authentication and transaction failures are declared.
     */
    Collection getFolderList() throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException;

    /**
     * Adds name and user exceptions to those of the no-argument form.
     */
    Collection getFolderList(String userId) throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException;

    /**
     * Unlike the other two getters, it can report a persistence failure.
     */
    Collection getFolderListForAll() throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException;

    void removeFolder(FolderValue folderValue, java.util.Locale locale) throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException;

    void removeFolder(List folderList, java.util.Locale locale) throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException;

}
