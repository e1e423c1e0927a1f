package com.hp.mx.core.controllers;

import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.DuplicateAlertTypeException;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

/**
 * The AlertControllerImpl handles the administrative actions for adding and
 * defining alert types, and configuring how MX handles specific alerts.
 * All calls are delegated to the default AlertController.
 */
public class AlertControllerImpl extends UnicastRemoteObject implements AlertControllerIfc {
    /**
     * Every operation forwards to this shared controller, so state such as the lock, the output
     * writer and the results is shared by all clients of this remote object.
     */
    private AlertController myController;

    /**
     * This method is the constructor
     */
    public AlertControllerImpl()
        throws MxObjectPersistenceException, RemoteException
    {
        // Uses the process-wide default controller instead of a private one. A persistence failure
        // here aborts export, and no remote object is created.
        this.myController = AlertController.getDefaultController();
    }

    /**
     * This method is used to define a new alert type
     *
     * @param tx     The transaction being used.
     * @param alert  The alert type to be added
     *
     * @throws DuplicateAlertTypeException  <code>DuplicateAlertTypeException</code>
     * @throws MxObjectPersistenceException <code>MxObjectPersistenceException</code>
     * @throws RemoteException              <code>RemoteException</code>
     */
    public void addAlertType(MxTransaction tx, AlertTypeObject alert)
        throws ClassNotFoundException,
               DuplicateAlertTypeException,
               MxObjectPersistenceException,
               MxInvalidTransactionException,
               RemoteException
    {

        // Duplicate checks and persistence happen in the controller under the caller's
        // transaction. This class adds no checks of its own.
        myController.addAlertType(tx, alert);
    }


    /**
     * This method is used to modify an existing alert type information.
     *
     * @param tx     The transaction being used.
     * @param alert  The alert type to be modified
     *
     * @throws MxObjectPersistenceException <code>MxObjectPersistenceException</code>
     * @throws RemoteException              <code>RemoteException</code>
     */
    public void modifyAlertType(MxTransaction tx, AlertTypeObject alert)
        throws ClassNotFoundException,
               UndefinedAlertTypeException,
               MxObjectPersistenceException,
               MxInvalidTransactionException,
               RemoteException
    {
        // Fails with UndefinedAlertTypeException when the type is not already defined, so this
        // call cannot create a new type.
        myController.modifyAlertType(tx, alert);
    }


    /**
     * This method is used to remove an existing alert type information.
     *
     * @param tx            The transaction being used.
     * @param alertTypeOid  The oid of the alert type to be removed.
     *
     * @throws RemoteException              <code>RemoteException</code>
     */
    public void removeAlertType(MxTransaction tx, MxObjectID alertTypeOid)
        throws UndefinedAlertTypeException,
               AlertPersistenceException,
               InvalidAlertTypeNameException,
               MxPersistentDataException,
               MxInvalidOperationException,
               MxInvalidTransactionException,
               RemoteException
    {
        // Removal is by object id rather than by the int identifier used in getAlertType.
        myController.removeAlertType(tx, alertTypeOid);
    }

    /**
     * Not declared on AlertControllerIfc, so it is reachable remotely only through
     * MxControllerIfc.
     */
    public void addListener(MxRemoteEventListener listener)
        throws RemoteException
    {
        myController.addListener(listener);
    }


    public void removeListener(MxRemoteEventListener listener)
        throws RemoteException
    {
        myController.removeListener(listener);
    }


    /**
     * Declares no RemoteException, although the interface allows it. Locking is delegated with no
     * timeout, so a false return means another holder has the lock.
     */
    public boolean getLock()
    {
        return myController.getLock();
    }


    /**
     * Unlocks the shared controller's lock whether or not this caller obtained it through getLock.
     */
    public boolean releaseLock()
    {
        return myController.releaseLock();
    }

    public boolean importCfg(String directory, String schema) 
        throws RemoteException
    {
         return myController.importCfg(directory, schema);
    }

    public boolean performDelete(String mibDigitId) 
        throws RemoteException
    {
         return myController.performDelete(mibDigitId);
    }


    public Vector showTheTrapList(String mibDigitId) 
        throws RemoteException
    {
        return myController.showTheTrapList(mibDigitId);
    }


    /**
     * Named cfgFileList here but mibDigitId in the interface. It is passed through unchanged.
     */
    public boolean processCfgFileList(String cfgFileList, String schemaPath) 
        throws RemoteException
    {
        return myController.processCfgFileList(cfgFileList,schemaPath);
    }


    public Vector showTheMibList() 
        throws RemoteException
    {
        return myController.showTheMibList();
    }


    /**
     * The writer is a local object, and this sets it on the shared controller, so it affects
     * output seen by every other caller too.
     */
    public void setOutputPrintWriter(PrintWriter out) 
        throws RemoteException
    {
        this.myController.setOutputPrintWriter(out);
    }


    public String getResultString() 
        throws RemoteException
    {
        return myController.getResultString();
    }


    public Vector getListProcessResults()
        throws RemoteException
    {
        return myController.getListProcessResults();
    }

    /**
     * This method is used to obtain an alert type by identifier
     *
     * @param id  The identifier of the alert type
     *
     * @return AlertType with the alert type identifier specified
     * @throws UndefinedAlertTypeException <code>UndefinedAlertTypeException</code>
     * @throws RemoteException <code>RemoteException</code>
     */
    public AlertTypeObject getAlertType(int id)
        throws RemoteException,
               UndefinedAlertTypeException
    {
        // A missing id raises UndefinedAlertTypeException instead of returning null.
        return myController.getAlertType(id);
    }
}
