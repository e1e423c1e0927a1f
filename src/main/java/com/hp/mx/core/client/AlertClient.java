package com.hp.mx.core.client;

import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.DuplicateAlertTypeException;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.Vector;

/**
 * AlertClient implements the components you need to know about based on the Interface MxClient.
 * It also can handle Add,  Remove, and Modify actions for an Alert Manager.
 */
public interface AlertClient extends MxClient {
    /**
     * Adds AlertTypes from the input parameter to the Alert Manager,
     * to persistent storage.
     *
     * @param alertType
     * @exception ClassNotFoundException
     * @exception DuplicateAlertTypeException
     * @exception MxObjectPersistenceException
     * @exception MxUndefinedUserException
     * @exception MxInvalidTransactionException
     * @exception MxFailedAuthenticationException
     */
    public void addAlertType(AlertTypeObject alertType)
            throws ClassNotFoundException, DuplicateAlertTypeException,
            MxObjectPersistenceException, MxUndefinedUserException,
            MxInvalidTransactionException, MxFailedAuthenticationException;

    /**
     * Modifies AlertTypes from the input parameter, to persistent storage.
     *
     * @param alertType
     * @exception ClassNotFoundException
     * @exception UndefinedAlertTypeException
     * @exception MxObjectPersistenceException
     * @exception MxInvalidTransactionException
     * @exception MxUndefinedUserException
     * @exception MxFailedAuthenticationException
     */
    public void modifyAlertType(AlertTypeObject alertType)
            throws ClassNotFoundException, UndefinedAlertTypeException,
            MxObjectPersistenceException, MxInvalidTransactionException,
            MxUndefinedUserException, MxInvalidTransactionException,
            MxFailedAuthenticationException, MxUndefinedUserException,
            MxInvalidTransactionException, MxFailedAuthenticationException;

    /**
     * Removes the named AlertType from the Alert Manager,
     * and from the persistent storage.
     *
     * @param alertTypeId
     * @exception UndefinedAlertTypeException
     * @exception AlertPersistenceException
     * @exception InvalidAlertTypeNameException
     * @exception MxPersistentDataException
     * @exception MxInvalidOperationException
     * @exception MxInvalidTransactionException
     * @exception MxUndefinedUserException
     * @exception MxFailedAuthenticationException
     */
    public void removeAlertType(MxObjectID alertTypeId)
            throws UndefinedAlertTypeException, AlertPersistenceException,
            InvalidAlertTypeNameException, MxPersistentDataException,
            MxInvalidOperationException, MxInvalidTransactionException,
            MxUndefinedUserException, MxInvalidTransactionException,
            MxFailedAuthenticationException;

    /**
     * Get a lock for mib file changes so that multiple users
     * won't interfere with each other
     */
    public boolean getLock();

    /**
     * Release a lock for mib file changes
     */
    public boolean releaseLock();

    /**
     * Imports a MIB file to the Alert Manager.
     *
     * @param fileSource
     * @return true if the import succeeded
     */
    public boolean importCfg(String fileSource, String user);

    /**
     * Deletes the mib file and the traps in the given mib file
     */
    public boolean performDelete(String mibName);

    /**
     * Shows the current trap list for the given mib file
     */
    public java.util.Vector showTheTrapList(String mibName);

    /**
     * Processes a list of one or more mib files to import
     */
    public boolean processCfgFileList(String fileSource,
                                      String user);

    /**
     * Get the list of all mibs
     */
    public java.util.Vector showTheMibList();

    /**
     * Returns a string of information about errors of the last import.
     */
    public String getResultString();

    /**
     * Returns the results of processing each file of the list
     */
    public Vector getListProcessResults();

    /**
     * Retrieves an existing AlertType with the specified ID
     * identified by int.
     *
     * @param alertTypeInt
     * @exception UndefinedAlertTypeException
     */
    public AlertTypeObject getAlertType(int alertTypeInt)
            throws UndefinedAlertTypeException;

}
