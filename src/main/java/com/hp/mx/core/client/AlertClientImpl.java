package com.hp.mx.core.client;

import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.DuplicateAlertTypeException;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * This is the AlertClientImpl class some getter and setter methods to
 * manipulate the AlertType Managers.
 *
 * @see com.hp.mx.core.client.AlertClient
 */

public class AlertClientImpl extends MxClientImpl
        implements AlertClient {

    /**
     * Name for debugging support.
     */
    private static final String TRACER_NAME = "AlertClientImpl";

    /**
     * Controller for alert types.
     */
    protected AlertControllerIfc myController = null;

    /**
     * Local pointer to the Session Manager for this session.
     */
    protected MxSessionClientImpl mySession = null;

    /**
     * debug object for AlertController
     */
    private static DebugSubsystem DEBUG = DebugOutput.getDebugSubsystem("AlertController");

    /**
     * Creates an AlertClientImpl with references to a sessionManager and alertController.
     */
    public AlertClientImpl(MxSessionClientImpl sessionManager,
                           AlertControllerIfc alertController) {
        // The controller goes to the superclass and is also kept here as myController for the
        // alert calls below.
        super(alertController);
        final String METHOD_NAME = "AlertClientImpl(MxSessionManager,AlertControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        mySession = sessionManager;
        myController = alertController;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Adds AlertTypes from the input parameter to the Alert Manager,
     * to persistent storage.
     *
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public void addAlertType(AlertTypeObject alertType)
            throws ClassNotFoundException,
            DuplicateAlertTypeException,
            MxObjectPersistenceException,
            MxUndefinedUserException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException {

        final String METHOD_NAME = "addAlertType(alertTypeId)";
        DEBUG.enter(METHOD_NAME);
        try {
            // A transaction number is taken from the session for every call, so each add counts as
            // a separate session transaction.
            myController.addAlertType(mySession.nextTransaction(), alertType);
        } catch (java.rmi.RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            // Every RemoteException becomes MxSessionClosedException, and the remote cause is
            // logged only through DEBUG.
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Obtain a lock for AlertTypeList
     *
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public boolean getLock() {
        final String METHOD_NAME = "getLock";
        DEBUG.enter(METHOD_NAME);
        boolean result = false;
        try {
            // Any RemoteException is printed, logged and rethrown as MxSessionClosedException, so
            // callers never see false for a communication failure.
            result = myController.getLock();
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * release the lock for alerttypelist modifying
     *
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public boolean releaseLock() {
        final String METHOD_NAME = "releaseLock";
        DEBUG.enter(METHOD_NAME);
        boolean result = false;
        try {
            // Like getLock, a communication failure throws instead of returning false.
            result = myController.releaseLock();
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * setOutputPrintWriter on the controller
     *
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public void setOutputPrintWriter(PrintWriter p) {
        final String METHOD_NAME = "setOutputPrintWriter";
        DEBUG.enter(METHOD_NAME);
        try {
            // The writer is handed to the remote controller, and a communication failure is
            // reported as a closed session.
            myController.setOutputPrintWriter(p);
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * initiate the cfg process to import a MIB file
     * <p/>
     * Call importCfg on the server side
     *
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public boolean importCfg(String cfg, String trapHandler) {
        final String METHOD_NAME = "importCfg";
        DEBUG.enter(METHOD_NAME);
        boolean mResult = false;
        try {
            // The second argument goes on as trapHandler, although the interface names it user;
            // false comes from the controller, never from a communication failure.
            mResult = myController.importCfg(cfg, trapHandler);
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return mResult;
    }

    /**
     * delete the mib file and trap list
     * <p/>
     * Call performDelete on the server side
     *
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public boolean performDelete(String mibFile) {
        final String METHOD_NAME = "performDelete";
        DEBUG.enter(METHOD_NAME);
        boolean mResult = false;
        try {
            // A false result is the controller's own answer; communication failures throw instead.
            mResult = myController.performDelete(mibFile);
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return mResult;
    }

    /**
     * Get the trap list for the given mib
     * <p/>
     * Call showTheTrapList on the server side
     *
     * @param mib the mib file
     * @return the trap list
     * @exception MxSessionClosedException Thrown when this call ends up trying to communicate with a closed session.
     */
    public Vector showTheTrapList(String mib) {
        final String METHOD_NAME = "showTheTrapList";
        DEBUG.enter(METHOD_NAME);
        Vector v = null;
        try {
            // This may return null if the controller returns null; callers should check for it.
            v = myController.showTheTrapList(mib);
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return v;
    }

    /**
     * process multi mib file to import
     * <p/>
     * Call processCfgFileList on server side
     *
     * @param fileName the list of files to import
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public boolean processCfgFileList(String fileName, String trapHandler) {
        final String METHOD_NAME = "processCfgFileList";
        DEBUG.enter(METHOD_NAME);
        boolean b = false;
        try {
            // fileName names a list of files; per-file results are read afterwards through
            // getListProcessResults.
            b = myController.processCfgFileList(fileName, trapHandler);
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return b;
    }

    /**
     * Get the list of currently loaded mibs from the server side
     * <p/>
     * Call showTheMibList on server side
     *
     * @return a Vector containing the list of loaded mib file name objects
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public Vector showTheMibList() {
        final String METHOD_NAME = "showTheMibList";
        DEBUG.enter(METHOD_NAME);
        // This flag is never read; only the vector is returned.
        boolean mResult = false;
        Vector v = null;
        try {
            v = myController.showTheMibList();
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return v;
    }

    /**
     * this function will allow the application to pick up
     * the error string of the last import
     * <p/>
     * Call getResultString on server side
     *
     * @return the result string
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public String getResultString() {
        final String METHOD_NAME = "getResultString";
        DEBUG.enter(METHOD_NAME);
        String s = null;
        try {
            // This reads the error string from the controller, which covers the last import done
            // there, not only this client's imports.
            s = myController.getResultString();
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return s;
    }

    /**
     * this function will retrieve the list of results of processing the files
     * <p/>
     * Call getListProcessResults on server side
     *
     * @return a Vector of results
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public Vector getListProcessResults() {
        final String METHOD_NAME = "getListProcessResults";
        DEBUG.enter(METHOD_NAME);
        Vector v = null;
        try {
            // This reads the results that the controller keeps for processCfgFileList.
            v = myController.getListProcessResults();
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return v;
    }

    /**
     * Modifies AlertTypes from the input parameter, to persistent storage.
     *
     * @exception ClassNotFoundException
     * @exception UndefinedAlertTypeException
     * @exception MxObjectPersistenceException
     * @exception MxUndefinedUserException
     * @exception MxInvalidTransactionException
     * @exception MxFailedAuthenticationException
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public void modifyAlertType(AlertTypeObject alertType)
            throws ClassNotFoundException,
            UndefinedAlertTypeException,
            MxObjectPersistenceException,
            MxInvalidTransactionException,
            MxUndefinedUserException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException,
            MxUndefinedUserException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException {
        final String METHOD_NAME = "modifyAlertType(alertTypeId)";
        DEBUG.enter(METHOD_NAME);

        try {
            // This takes a new session transaction per modify, the same as addAlertType.
            myController.modifyAlertType(mySession.nextTransaction(), alertType);
        } catch (java.rmi.RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Removes the specified AlertType from the Alert Manager,
     * and from the persistent storage.
     *
     * @exception UndefinedAlertTypeException
     * @exception AlertPersistenceException
     * @exception InvalidAlertTypeNameException
     * @exception MxPersistentDataException
     * @exception MxInvalidOperationException
     * @exception MxInvalidTransactionException
     * @exception MxUndefinedUserException
     * @exception MxFailedAuthenticationException
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public void removeAlertType(MxObjectID alertTypeId)
            throws UndefinedAlertTypeException,
            AlertPersistenceException,
            InvalidAlertTypeNameException,
            MxPersistentDataException,
            MxInvalidOperationException,
            MxInvalidTransactionException,
            MxUndefinedUserException,
            MxInvalidTransactionException,
            MxFailedAuthenticationException {
        final String METHOD_NAME = "removeAlertType(alertTypeId)";
        DEBUG.enter(METHOD_NAME);

        try {
            // Removal is by object id, while getAlertType looks types up by int.
            myController.removeAlertType(mySession.nextTransaction(), alertTypeId);
        } catch (java.rmi.RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Retrieves an existing AlertType with the specified ID.
     *
     * @param alertTypeInt
     * @exception MxSessionClosedException  Thrown when this call ends up trying to communicate with a closed session.
     */
    public AlertTypeObject getAlertType(int alertTypeInt)
            throws UndefinedAlertTypeException {
        final String METHOD_NAME = "getAlertType";
        DEBUG.enter(METHOD_NAME);
        AlertTypeObject a = null;

        try {
            // A RemoteException is printed and logged, then reported as a closed session;
            // UndefinedAlertTypeException propagates unchanged.
            a = myController.getAlertType(alertTypeInt);
        } catch (java.rmi.RemoteException e) {
            e.printStackTrace();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return a;
    }
}
