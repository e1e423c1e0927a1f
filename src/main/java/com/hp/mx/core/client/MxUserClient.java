/*
 * Declares the user-management operations a client offers on top of MxClient: adding users,
 * optionally with a template ID, deleting, modifying any user or the session's own user, checking
 * names, looking users up by ID or integer key, listing them, and fetching the administrator,
 * operator and user template IDs. Only signatures appear, so implementers decide behaviour. Every
 * method declares MxFailedAuthenticationException and MxInvalidTransactionException. Each method
 * that adds, deletes or modifies a user also declares MxObjectPersistenceException.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;

public interface MxUserClient extends MxClient {

    public void addUser(MxUser newUser) throws MxFailedAuthenticationException,
                                                MxInvalidTransactionException,
                                                MxObjectPersistenceException,
                                                MxDuplicateUserException,
                                                MxInvalidUserException;

    /**
     * Adds MxUndefinedObjectException to the plain addUser's exceptions, for callers that pass a
     * templateID.
     */
    public void addUser(MxUser newUser, MxObjectID templateID) throws MxFailedAuthenticationException,
                                                                                MxInvalidTransactionException,
                                                                                MxObjectPersistenceException,
                                                                                MxDuplicateUserException,
                                                                                MxInvalidUserException,
                                                                                MxUndefinedObjectException;

    /**
     * Besides the object errors, this declares MxInvalidJobIDException from the SSH client
     * package, so callers must handle it even though they pass only a user ID.
     */
    public void deleteUser(MxObjectID userID) throws  MxFailedAuthenticationException,
                                                      MxInvalidTransactionException,
                                                      MxUndefinedObjectException,
                                                      MxObjectPersistenceException,
                                                      MxInvalidOperationException,
                                                      MxInvalidJobIDException;

    public boolean isDefinedUserName(MxUserName userName) throws MxFailedAuthenticationException,
                                                                 MxInvalidTransactionException;

    public void modifyUser(MxUser modifiedUser) throws MxFailedAuthenticationException,
                                          MxInvalidTransactionException,
                                          MxUndefinedUserException,
                                          MxInvalidUserException,
                                          MxInvalidOperationException,
                                          MxDuplicateUserException,
                                          MxObjectPersistenceException;

    /**
     * Declares exactly the same exceptions as modifyUser; only the name separates the two
     * contracts.
     */
    public void modifySessionUser(MxUser modifiedUser) throws MxFailedAuthenticationException,
                               MxInvalidTransactionException,
                               MxUndefinedUserException,
                               MxInvalidUserException,
                               MxInvalidOperationException,
                               MxDuplicateUserException,
                               MxObjectPersistenceException;

    public MxUser getUser(MxObjectID userID) throws MxFailedAuthenticationException,
                                                    MxInvalidTransactionException,
                                                    MxUndefinedUserException;

    /**
     * Unlike getUser, no MxUndefinedUserException is declared here.
     */
    public MxUser getDefaultAdminUser() throws MxFailedAuthenticationException,
                                               MxInvalidTransactionException;

    /**
     * Takes an int pseudoKey rather than an MxObjectID, with MxUndefinedUserException declared as
     * for getUser.
     */
    public MxUser getUserByKey(int pseudoKey) throws MxFailedAuthenticationException,
                                                     MxInvalidTransactionException,
                                                     MxUndefinedUserException;

    public List getUsers() throws MxFailedAuthenticationException,
                                  MxInvalidTransactionException;

    /**
     * Declares the same exceptions as getUsers(); what systemConfigError changes is left to
     * implementers.
     */
    public List getUsers(boolean systemConfigError) throws MxFailedAuthenticationException,
                                  MxInvalidTransactionException;

    /**
     * This and the next two getters take no arguments and return an MxObjectID, the type
     * addUser(MxUser, MxObjectID) takes as templateID.
     */
    public MxObjectID getAdministratorTemplateID() throws MxInvalidTransactionException,
                                                          MxFailedAuthenticationException;

    public MxObjectID getOperatorTemplateID() throws MxInvalidTransactionException,
                                                     MxFailedAuthenticationException;

    public MxObjectID getUserTemplateID() throws MxInvalidTransactionException,
                                                 MxFailedAuthenticationException;


}
