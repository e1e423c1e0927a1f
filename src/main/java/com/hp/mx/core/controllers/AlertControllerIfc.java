package com.hp.mx.core.controllers;

import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.DuplicateAlertTypeException;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The AlertController handles the administrative actions for adding and
 * defining alert types, and configuring how MX handles specific alerts.
 */
public interface AlertControllerIfc extends MxControllerIfc {
    /**
     * This method is used to define a new alert type
     *
     * @param tx     The transaction being used.
     * @param alert  The alert type to be added
     *
     * @throws MxObjectPersistenceException
     *             <code>MxObjectPersistenceException</code>
     * @throws DuplicateAlertTypeException
     *             <code>DuplicateAlertTypeException</code>
     * @throws RemoteException
     *             <code>RemoteException</code>
     */
    public void addAlertType(MxTransaction tx, AlertTypeObject alert)
        throws ClassNotFoundException,
               DuplicateAlertTypeException,
               MxObjectPersistenceException,
               MxInvalidTransactionException,
               RemoteException;

    /**
     * This method is used to modify an existing alert type information.
     *
     * @param tx     The transaction being used.
     * @param alert  The alert type to be modified
     *
     * @throws RemoteException        <code>RemoteException</code>
     */
    public void modifyAlertType(MxTransaction tx, AlertTypeObject alert)
        throws ClassNotFoundException,
               UndefinedAlertTypeException,
               MxObjectPersistenceException,
               MxInvalidTransactionException,
               RemoteException;

    /**
     * This method is used to remove an existing alert type.
     *
     * @param tx            The transaction being used.
     * @param alertTypeOid  The oid of the alert type to be removed.
     *
     * @throws UndefinedAlertTypeException    <code>UndefinedAlertTypeException</code>
     * @throws RemoteException                <code>RemoteException</code>
     */
    public void removeAlertType(MxTransaction tx, MxObjectID alertTypeOid)
        throws UndefinedAlertTypeException,
               AlertPersistenceException,
               InvalidAlertTypeNameException,
               MxPersistentDataException,
               MxInvalidOperationException,
               MxInvalidTransactionException,
               RemoteException;
    /**
     * This method is used to obtain a Lock on the operation.
     *
     * @return lock success
     * @throws RemoteException <code>RemoteException</code>
     */
    public boolean getLock() throws RemoteException;
    /**
     * Releases the lock taken by getLock. Callers that got true from getLock should call this once
     * the guarded work is done, including when that work fails.
     */
    public boolean releaseLock() throws RemoteException;
    /**
     * Loads configuration from the given directory against the given schema. Progress text goes to
     * the writer passed to setOutputPrintWriter, so set the writer first.
     */
    public boolean importCfg(String directory, String schema) throws RemoteException;
    /**
     * Removes the entries keyed by mibDigitId. The boolean result is the only success signal this
     * interface gives.
     */
    public boolean performDelete(String mibDigitId) throws RemoteException;
    /**
     * Returns the traps listed under mibDigitId as an untyped Vector, so callers must cast each
     * element to its known type.
     */
    public Vector showTheTrapList(String mibDigitId) throws RemoteException;
    /**
     * The implementation names the first parameter cfgFileList, so callers may pass a file list
     * here rather than a single id.
     */
    public boolean processCfgFileList(String mibDigitId, String schemaPath) throws RemoteException;
    /**
     * Returns the known MIBs as an untyped Vector for selection before showTheTrapList or
     * performDelete.
     */
    public Vector showTheMibList() throws RemoteException;
    /**
     * The writer is held by the controller behind this interface, so later calls keep writing to
     * it until another writer is set.
     */
    public void setOutputPrintWriter(PrintWriter out) throws RemoteException;
    /**
     * Returns text left by the most recent processing call. Read it before starting another call
     * that may replace it.
     */
    public String getResultString() throws RemoteException;
    /**
     * Returns per-item results of the last list processing, as an untyped Vector.
     */
    public Vector getListProcessResults() throws RemoteException;
    /**
     * This method is used to obtain an alert type by identifier
     *
     * @param alertType  The identifier of the alert type
     *
     * @return AlertType with the alert type identifier specified
     * @throws UndefinedAlertTypeException <code>UndefinedAlertTypeException</code>
     * @throws RemoteException <code>RemoteException</code>
     */
    public AlertTypeObject getAlertType(int alertType)
        throws RemoteException,
               UndefinedAlertTypeException;
}
