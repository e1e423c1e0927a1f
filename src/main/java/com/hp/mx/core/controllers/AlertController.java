package com.hp.mx.core.controllers;

import com.hp.mx.core.alertmanager.AlertManager;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertPersistenceException;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeManager;
import com.hp.mx.core.alertmanager.AlertTypeName;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.DuplicateAlertTypeException;
import com.hp.mx.core.alertmanager.InvalidAlertException;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.PrintWriter;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * This class is responsible for interacting with the Alert manager class
 */
public class AlertController extends MxController {
    private static Vector addedListeners = new Vector();
    private static Vector removedListeners = new Vector();

    /**
     * Our DebugSubsystem object
     */
    private static DebugSubsystem myDebug =
            DebugOutput.getDebugSubsystem("AlertController");

    /**
     * Our reference to the alert manager which we wrap
     */
    private AlertManager myAlertManager;

    /**
     * Our reference to the event type manager which we wrap
     */
    private AlertTypeManager myAlertTypeManager;

    /**
     * The AlertController is a Singleton so we only need one object to refer
     * to it.
     */
    private static AlertController ourController;

    private static MibCompilerShell mibCompilerShell;

    /*
    * indicates whether the lock is free (m_lockIsFree = true) or not (m_lockIsFree = false)
    */
    private static boolean m_lockIsFree = true;

    static Class noticeHandlerInterfaceClass;

    static Class alertControllerClass;

    /**
     * Creates a new <code>AlertController</code> instance.
     *
     * @exception MxObjectPersistenceException If the managers cannot be
     *      obtained
     */
    private AlertController() throws MxObjectPersistenceException {
        super();
        final String METHOD_NAME = "AlertController()";
        myDebug.enter(METHOD_NAME);
        myAlertManager = AlertManager.getDefaultManager();
        myAlertTypeManager = AlertTypeManager.getDefaultManager();

        mibCompilerShell = new MibCompilerShell();

        myDebug.exit(METHOD_NAME);
    }

    //Makes sure only one user can lock this object at a time
    public static synchronized boolean getLock() {
        if (!m_lockIsFree)
            return false;

        m_lockIsFree = false;

        return true;
    }

    //Releases the lock; returns false if it was not held
    public static boolean releaseLock() {
        if (m_lockIsFree)
            return false;

        m_lockIsFree = true;

        return true;
    }

    /**
     * Returns the singleton AlertController object for talking to the
     * Manager console.
     *
     * @return The default AlertController object
     * @exception MxObjectPersistenceException If we cannot get the controller
     *      object, this exception occurs
     */
    public static synchronized AlertController getDefaultController()
            throws MxObjectPersistenceException {
        if (null == ourController) {
            ourController = new AlertController();
        }
        return ourController;
    }

    /**
     * Adds a alert type
     *
     * @param alertType the alert type
     * @exception ClassNotFoundException if the handler class is not usable
     * @exception DuplicateAlertTypeException if the alert key is already used
     * @exception MxObjectPersistenceException If there is an error in
     *      persistence
     */
    public void addAlertType(AlertTypeObject alertType)
            throws ClassNotFoundException, DuplicateAlertTypeException,
            MxObjectPersistenceException {
        DebugOutput.log(myDebug, 10, "Adding alert Type of " + alertType);
        try {
            // We have to make sure we can get an instance of the
            // "handlerClassName" class
            Class handlerClass = Class.forName(alertType.getHandlerClassName());
            if (!((noticeHandlerInterfaceClass != null) ? noticeHandlerInterfaceClass
                    : (noticeHandlerInterfaceClass = classForName("com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface")))
                    .isAssignableFrom(handlerClass)) {
                throw new ClassNotFoundException("Class "
                        + alertType.getHandlerClassName()
                        + " is not a class or is not derived from "
                        + ((noticeHandlerInterfaceClass != null) ? noticeHandlerInterfaceClass
                        : (noticeHandlerInterfaceClass = classForName("com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface"))).getName());
            }
            handlerClass.newInstance();
        } catch (Exception e) {
            throw new ClassNotFoundException("Class "
                    + alertType.getHandlerClassName()
                    + " is not a class or is not derived from "
                    + ((noticeHandlerInterfaceClass != null) ? noticeHandlerInterfaceClass
                    : (noticeHandlerInterfaceClass = classForName("com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface"))).getName());
        }

        myAlertTypeManager.add(alertType);
    }

    public void addAlertType(MxTransaction transaction,
            AlertTypeObject alertType)
            throws ClassNotFoundException, DuplicateAlertTypeException,
            MxObjectPersistenceException, MxInvalidTransactionException {
        // verify that the session is valid for the current transaction
         mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE );
         if ( alertType.getLocale() == null) {
            alertType.setLocale(transaction.getLocale());
         }
         addAlertType( alertType );
    }

    /**
     * Modifies a alert type
     *
     * @param alertType the alert type
     * @exception ClassNotFoundException if the handler class is not usable
     * @exception UndefinedAlertTypeException if the alert type is not defined
     * @exception AlertPersistenceException If there is an error in
     *      persistence
     */
    public void modifyAlertType(AlertTypeObject alertType)
            throws ClassNotFoundException, UndefinedAlertTypeException,
            AlertPersistenceException {
        DebugOutput.log(myDebug, 10,
                "modifying alert Type of " + alertType);
        try {
            // We have to make sure we can get an instance of the
            // "handlerClassName" class
            Class handlerClass = Class.forName(alertType.getHandlerClassName());
            if (!((noticeHandlerInterfaceClass != null) ? noticeHandlerInterfaceClass
                    : (noticeHandlerInterfaceClass = classForName("com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface")))
                    .isAssignableFrom(handlerClass)) {
                throw new ClassNotFoundException("Class "
                        + alertType.getHandlerClassName()
                        + " is not a class or is not derived from "
                        + "com.hp.mx.portal.alerts.handlers.NoticeHandler");
            }
            handlerClass.newInstance();
        } catch (Exception e) {
            throw new ClassNotFoundException("Class "
                    + alertType.getHandlerClassName()
                    + " is not a class or is not derived from "
                    + "com.hp.mx.portal.alerts.handlers.NoticeHandler");
        }

        myAlertTypeManager.modify(alertType);
    }

    /**
     * Modifies a alert type
     *
     * @param transaction the transaction we are working
     * @param alertType the alert type
     * @exception ClassNotFoundException if class was not found
     * @exception UndefinedAlertTypeException if the alert type is not defined
     * @exception AlertPersistenceException If there is an error in
     *      persistence
     * @exception MxInvalidTransactionException if the transaction is invalid
     *      or the user lacks the alert type's privilege
     */
    public void modifyAlertType(MxTransaction transaction,
            AlertTypeObject alertType)
            throws ClassNotFoundException, UndefinedAlertTypeException,
            AlertPersistenceException, MxInvalidTransactionException {
        final String METHOD_NAME = "modifyAlertType(MxTransaction, AlertTypeObject)";
        myDebug.enter(METHOD_NAME);
        final MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY,
            MxLogType_t.MX_ALERT);
        MxUser sessionUser = mySessionManager.verifyTransaction( transaction, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE );

        if( alertType.getPrivilegeLevel() != null )
        {
            final boolean privilegedUser = sessionUser.hasPrivilege(alertType.getPrivilegeLevel());
            if (!privilegedUser)
            {
                final MxInvalidTransactionException e = new MxInvalidTransactionException(
                    7,
                    sessionUser.getNameString() );
                myDebug.exception(e);
                myDebug.exit(METHOD_NAME);
                throw (e);
            }
        }

        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);
        logObject.setTypeName(alertType.getObjectID().logString());
        try {
            modifyAlertType(alertType);
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        } catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException e) {
            myDebug.log(5, "alert type not found " +
                alertType.getObjectID().logString());
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            UndefinedAlertTypeException udAl =
                new UndefinedAlertTypeException(
                    alertType.getObjectID().logString());
            throw (udAl);
        } catch (AlertPersistenceException e){
            myDebug.log(5, "alert type not modified " +
                alertType.getObjectID().logString());
            logFailedResult(logObject, transaction, e, METHOD_NAME);
             myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }
        myDebug.exit(METHOD_NAME);
    }

    /**
     * Removes a given alert type
     *
     * @param eventTypeId the event type id of the type to remove
     * @exception UndefinedAlertTypeException if the alert type is not defined
     * @exception AlertPersistenceException If something goes wrong with the
     *      removal
     * @exception InvalidAlertTypeNameException If we could not use the alert type
     *      id to create an object id
     * @exception MxPersistentDataException If something goes wrong with the
     *      removal
     * @exception MxInvalidOperationException If something goes wrong with the
     *      removal
     */
    public void removeAlertType(String eventTypeId)
            throws UndefinedAlertTypeException,
            AlertPersistenceException, InvalidAlertTypeNameException,
            MxPersistentDataException, MxInvalidOperationException {
        DebugOutput.log(myDebug, 10, "Removing alert type " + eventTypeId);
        final AlertTypeObject alertTypeToRemove = getAlertType(eventTypeId);

        // First remove all events for the alert
        myAlertManager.removeAllAlertsForAlertType(alertTypeToRemove.getObjectID());

        // Remove the alert itself.
        try {
            myAlertTypeManager.remove(alertTypeToRemove.getObjectID());
        }
        catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException udobj) {
            myDebug.log(5, "alert type not found " + eventTypeId);
            UndefinedAlertTypeException udAl =
                new UndefinedAlertTypeException(eventTypeId);
            throw (udAl);
        }
    }

    /**
     * Removes a given alert type
     *
     * @param transaction the transaction we are using
     * @param alertTypeId the alert type id to remove
     * @exception UndefinedAlertTypeException if the alert type is not defined
     * @exception AlertPersistenceException If something goes wrong with the
     *      removal
     * @exception InvalidAlertTypeNameException declared for callers
     * @exception MxPersistentDataException If something goes wrong with the
     *      removal
     * @exception MxInvalidOperationException If something goes wrong with the
     *      removal
     * @exception MxInvalidTransactionException if the transaction is invalid
     *      or the user lacks the alert type's privilege
     */
    public void removeAlertType(MxTransaction transaction,
            MxObjectID alertTypeId)
            throws UndefinedAlertTypeException,
            AlertPersistenceException, InvalidAlertTypeNameException,
            MxPersistentDataException, MxInvalidOperationException,
            MxInvalidTransactionException {
        final String METHOD_NAME = "removeAlertType(MxTransaction, MxObjectID)";
        myDebug.enter(METHOD_NAME);
        DebugOutput.log(myDebug, 10, "Removing alert type " +
            alertTypeId.logString());
        final AlertTypeObject alertTypeToRemove = getAlertType(alertTypeId,
            transaction.getLocale());
        final MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE,
            MxLogType_t.MX_ALERT);
        MxUser sessionUser = mySessionManager.verifyTransaction( transaction, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE );

        if( alertTypeToRemove.getPrivilegeLevel() != null )
        {
            final boolean privilegedUser = sessionUser.hasPrivilege(alertTypeToRemove.getPrivilegeLevel());
            if (!privilegedUser)
            {
                final MxInvalidTransactionException e = new MxInvalidTransactionException(
                    7,
                    sessionUser.getNameString() );
                myDebug.exception(e);
                myDebug.exit(METHOD_NAME);
                throw (e);
            }
        }

        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);
        logObject.setTypeName(alertTypeToRemove.getObjectID().logString());

        // First remove all events for the alert
        try {
            myAlertManager.removeAllAlertsForAlertType(alertTypeToRemove.getObjectID());
        }
        catch (AlertPersistenceException ex) {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            myDebug.exception(ex);
            myDebug.exit(METHOD_NAME);
            throw ex;
        }

        // Remove the alert itself.
        try {
            myAlertTypeManager.remove(alertTypeToRemove.getObjectID());
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        } catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException e) {
            myDebug.log(5, "alert type not found " +
                alertTypeId.logString());
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            UndefinedAlertTypeException udAl =
                new UndefinedAlertTypeException(alertTypeId.logString());
            throw (udAl);
        } catch (com.hp.mx.core.repository.MxPersistentDataException e) {
            myDebug.log(5, "alert type not removed " +
                alertTypeId.logString());
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        } catch (com.hp.mx.core.objectmodel.MxInvalidOperationException e) {
            myDebug.log(5, "alert type not removed " +
                alertTypeId.logString());
            logFailedResult(logObject, transaction, e, METHOD_NAME);
             myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }
        myDebug.exit(METHOD_NAME);
    }

    /**
     * Get alert type by numeric id.
     *
     * @param alertTypeInt the numeric id of the alert type we are searching
     *      for.
     * @return the alert type of the alert.
     * @exception UndefinedAlertTypeException if the alert id is not defined
     */
    public AlertTypeObject getAlertType(int alertTypeInt)
            throws UndefinedAlertTypeException {
        MxObjectID alertTypeObjectId =
            new MxObjectID(new AlertTypeObject(), alertTypeInt);
        return getAlertType(alertTypeObjectId, Locale.ENGLISH);
    }

    /**
     * Get alert type by numeric id.
     *
     * @param alertTypeInt the numeric id of the alert type we are searching
     *      for.
     * @param locale the locale to be used
     * @return the alert type of the alert.
     * @exception UndefinedAlertTypeException if the alert id is not defined
     */
    public AlertTypeObject getAlertType(int alertTypeInt, Locale locale)
            throws UndefinedAlertTypeException {
        MxObjectID alertTypeObjectId =
            new MxObjectID(new AlertTypeObject(), alertTypeInt);
        return getAlertType(alertTypeObjectId, locale);
    }

    /**
     * This is just a convenience method. Resolves the given name string to an alert
     * type and returns the associated object.
     *
     * @param eventType the alert type id
     * @return the alert type
     * @exception UndefinedAlertTypeException if the alert id is not defined
     * @exception InvalidAlertTypeNameException if the alert type is not valid
     */
    public AlertTypeObject getAlertType(String eventType)
            throws UndefinedAlertTypeException, InvalidAlertTypeNameException {
        MxObjectID alertTypeObjectId =
            new MxObjectID(new AlertTypeName(eventType));
        return getAlertType(alertTypeObjectId, Locale.ENGLISH);
    }

    /**
     * This is just a convenience method. Resolves the given name string to an event
     * type and returns the associated object.
     *
     * @param eventType the type of the event we are looking for
     * @param locale the locale to be used
     * @return the event type
     * @exception UndefinedAlertTypeException
     * @exception InvalidAlertTypeNameException
     */
    public AlertTypeObject getAlertType(String eventType, Locale locale)
            throws UndefinedAlertTypeException, InvalidAlertTypeNameException {
        MxObjectID alertTypeObjectId =
            new MxObjectID(new AlertTypeName(eventType));
        return getAlertType(alertTypeObjectId, locale);
    }

    /**
     * Returns the alert type with the given object id.
     *
     * @param eventTypeObjectId the type of the alert we are looking for
     * @param locale the locale to be used
     * @return the event type of the given id.
     * @exception UndefinedAlertTypeException
     */
    public AlertTypeObject getAlertType(final MxObjectID eventTypeObjectId, Locale locale)
            throws UndefinedAlertTypeException {
        return myAlertTypeManager.getEventTypeById(eventTypeObjectId, locale);
    }
    /**
     * Returns the alert type with the given object id, in the transaction's
     * locale.
     *
     * @param transaction the transaction we are working
     * @param alertId the id of the alert type we are looking for
     * @return the alert type of the given id.
     * @exception UndefinedAlertTypeException if the alert id is not known
     * @exception MxInvalidTransactionException if the transcation is invalid
     */
    public AlertTypeObject getAlertType(MxTransaction transaction, MxObjectID alertId )
            throws UndefinedAlertTypeException, MxInvalidTransactionException {
        // FIXME if the user specifies rights we have to verify the correct one.
        mySessionManager.verifyTransaction( transaction, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE );
        return myAlertTypeManager.getEventTypeById(alertId,
            transaction.getLocale());
    }

    /**
     * Returns all alert types in the transaction's locale.
     *
     * @param transaction the transaction we are working
     * @return the list of alert types
     * @exception MxInvalidTransactionException if the transcation is invalid
     */
    public List getAllAlertTypes(MxTransaction transaction)
            throws MxInvalidTransactionException  {
        // FIXME if the user specifies rights we have to verify the correct one.
        mySessionManager.verifyTransaction( transaction, MxSubjectPrivilege.NO_RIGHTS );
        return myAlertTypeManager.getAllAlertTypesList(transaction.getLocale());
    }



    /**
     * This method adds a new alert to our list of alerts. It sets the
     * type, state, severity and device key.
     *
     * @param typeId The key or the Alert Type
     * @param state The new state for the alert
     * @param severity THe severity of the alert
     * @param device The device that generated this alarm.
     * @return The Key of the event created
     * @exception UndefinedAlertTypeException
     * @exception InvalidAlertTypeNameException
     * @exception AlertPersistenceException If something goes wrong with the add
     */
    public int addNewAlert(String typeId,
                                AlertState state,
                                AlertSeverity severity,
                                MxNode device)
                                throws UndefinedAlertTypeException,
                                InvalidAlertTypeNameException,
                                AlertPersistenceException {
        assert (typeId != null);
        assert (state != null);
        assert (severity != null);
        assert (device != null);
        final AlertObject newAlert = new AlertObject();
        AlertTypeObject theAlertType = null;
        try {
            theAlertType = getAlertType(typeId);
        } catch (UndefinedAlertTypeException udal) {
            myDebug.log(5, "Attempted to add an alert without valid alert type ");
            myDebug.exception(udal);
            throw (udal);
        } catch (InvalidAlertTypeNameException udal) {
            myDebug.log(5, "Attempted to add an alert without valid alert type ");
            myDebug.exception(udal);
            throw (udal);
        }
        //Set our info
        newAlert.setType(theAlertType.getKey());
        newAlert.setAlertTypeObj(theAlertType);
        newAlert.setState(state.getEventStateId()); //set the state
        newAlert.setSeverity(severity);
        newAlert.setDeviceKey(device.getDeviceKey()); //Hook up to the node
        myAlertManager.add(newAlert);
        //Return the key of the object
        return newAlert.getId();
    }

    /**
     * Adds an alert to the alert manager.
     *
     * @param alertToAdd Alert to Add
     * @return The key of the alert added
     * @exception UndefinedAlertTypeException if the alert type is not defined
     * @exception InvalidAlertTypeNameException if the alert type is not valid
     * @exception AlertPersistenceException
     */
    public int addAlert(AlertObject alertToAdd)
            throws UndefinedAlertTypeException,
            InvalidAlertTypeNameException,
            AlertPersistenceException {
        assert (alertToAdd != null);
        assert (alertToAdd.getDeviceKey() != 0);
        assert (alertToAdd.getSeverity() != null);
        try {
            if ((alertToAdd.getAlertTypeObj()) != null) {
                AlertTypeObject theAlertType = getAlertType(alertToAdd.getAlertTypeObj().getObjectID(), Locale.getDefault());
                alertToAdd.setType(theAlertType.getKey());
            } else {
                AlertTypeObject theAlertType = getAlertType(alertToAdd.getType());
                alertToAdd.setAlertTypeObj(theAlertType);
            }
        } catch (UndefinedAlertTypeException udal) {
            myDebug.log(5, "Attempted to add an alert without valid alert type ");
            myDebug.exception(udal);
            throw (udal);
        }
        myAlertManager.add(alertToAdd);
        //Return the id of the alert we added
        return alertToAdd.getId();
    }

    /**
     * Get the alert with the given id.
     *
     * @param alertId the unique id of the alert we are looking for
     * @return the AlertObject whose alert id matches alert Id.
     * @exception UndefinedAlertException
     */
    public AlertObject getAlert(int alertId)
            throws UndefinedAlertException {
        return myAlertManager.getEventById(alertId);
    }

    /**
     * This method sets the output PrintWriter to p, so that the MibCompiler
     * output is printed to it.
     */

    public void setOutputPrintWriter(PrintWriter p) {
        this.mibCompilerShell.setPrintWriter(p);
    }

    /**
     * Returns the id of the discovered-device notice (notice type 1) stored
     * for the given device key.
     */
    public int getDiscoveredDeviceNotice(int deviceKey) {
        return DatabaseUtils.getOneInteger(
            "select noticeId from notices where noticeType = 1 and deviceKey = " +
            deviceKey);
    }

    /**
     * This method imports the given cfg file through the MIB compiler.
     */
    public boolean importCfg(String cfgDir, String archDir) {
        return mibCompilerShell.importCfg(cfgDir, archDir);
    };

    /**
     * This method deletes the MIB file passed in parameter from the MIBLibrary
     */
    public boolean performDelete(String mibFileName) {
        return mibCompilerShell.performDelete(mibFileName);
    };

    /**
     * This method shows the list of Traps present in the MIB file passed in the
     * parameter, which has been loaded before
     */
    public Vector showTheTrapList(String mibName) {
        return mibCompilerShell.showTrapList(mibName);
    };

    /**
     * This method processes the Cfg files named in the given list, using this
     * controller's single MIB compiler shell for all of them.
     */
    public boolean processCfgFileList(String list, String archDir) {
        return mibCompilerShell.processCfgFileList(list, mibCompilerShell,
            archDir);
    };

    /**
     * This method shows the list of MIB present in the Library
     */
    public Vector showTheMibList() {
        return mibCompilerShell.showMibList();
    };

    /**
     * this method returns the result string of the MIB compiler
     */
    public String getResultString() {
        return mibCompilerShell.getResultString();
    };

    /**
     * this method give back the error while processing the list cfgs so that
     * the user can check his cfg and tray again later
     */
    public Vector getListProcessResults() {
        return mibCompilerShell.getListProcessResults();
    };

    /**
     * This removes the given alert from the database.
     *
     * @param alertId The Id of the alert to remove
     * @exception UndefinedAlertException
     * @exception AlertPersistenceException
     * @exception InvalidAlertException If the Alert Type can veto the removal
     *      requests
     * @exception UndefinedAlertTypeException if the given alert type is not valid
     */
    public void removeAlert(int alertId)
            throws UndefinedAlertException,
            UndefinedAlertTypeException, AlertPersistenceException,
            InvalidAlertException {
        DebugOutput.log(myDebug, 10, "Removing alert  " + alertId);
        //This will throw a UndefinedAlertException for us
        AlertObject alertToRemove = myAlertManager.getEventById(alertId);
        removeAlert(alertToRemove);
    }

    /**
     * This removes the given alert from the database.
     *
     * @see #removeAlert(int)
     * @param alertToRemove The object of the alert to remove
     * @exception UndefinedAlertException
     * @exception AlertPersistenceException
     * @exception InvalidAlertException If the alert handler vetoes the removal
     * @exception UndefinedAlertTypeException if the given alert type is not valid
     */
    private void removeAlert(AlertObject alertToRemove)
            throws UndefinedAlertException,
            UndefinedAlertTypeException, AlertPersistenceException,
            InvalidAlertException {
        DebugOutput.log(myDebug, 10, "Removing alert  " +
            alertToRemove.getAlertId());
        //Give the alert type a chance to veto
        AlertTypeObject alertType = getAlertType(alertToRemove.getType());
        alertToRemove.setAlertTypeObj(alertType);

        try {
            NoticeHandlerInterface handler = alertType.getHandlerClass();
            if (!handler.canAlertBeRemoved(alertToRemove)) {
                DebugOutput.log(myDebug, 10, "Alert handler dis-allowed removal  ");
                throw new InvalidAlertException(1, alertToRemove.getAlertId());
            }
        } catch (InvalidAlertException invalex) {
            throw invalex;
        } catch (Exception ex) {
            myDebug.exception(ex);
        }
        //That's ok, remove the alert
        myAlertManager.remove(alertToRemove);
    }

    /**
     * This removes the given alert from the database.
     *
     * @param transaction the transaction we are using
     * @param alertToRemove the object of the alert to remove
     * @exception UndefinedAlertException if the alert to remove is not known
     * @exception AlertPersistenceException
     * @exception MxInvalidTransactionException if the transcation is invalid
     * @exception InvalidAlertException if the alert handler vetoes the removal
     * @exception UndefinedAlertTypeException if the given alert type is not valid
     */
    public final void removeAlert(MxTransaction transaction, AlertObject alertToRemove)
            throws UndefinedAlertException,
            UndefinedAlertTypeException, AlertPersistenceException,
            MxInvalidTransactionException, InvalidAlertException {
        final String METHOD_NAME = "removeAlert(MxTransaction,AlertObject";
        //Give the alert type a chance to veto
         AlertTypeObject alertType = getAlertType(alertToRemove.getType());
         MxUser sessionUser = mySessionManager.verifyTransaction( transaction, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE );

         if( alertType.getPrivilegeLevel() != null )
         {
            final boolean privilegedUser = sessionUser.hasPrivilege(alertType.getPrivilegeLevel());
            if (!privilegedUser)
            {
                final MxInvalidTransactionException e = new MxInvalidTransactionException(
                    7,
                    sessionUser.getNameString() );
                myDebug.exception(e);
                myDebug.exit(METHOD_NAME);
                throw (e);
            }
         }

         alertToRemove.setAlertTypeObj(alertType);

        try {
            NoticeHandlerInterface handler = alertType.getHandlerClass();
            if (!handler.canAlertBeRemoved(alertToRemove)) {
                final InvalidAlertException invAlert = new InvalidAlertException(1, alertToRemove.getId());
                throw (invAlert);
            }
        } catch (InvalidAlertException invalex) {
            throw invalex;
        } catch (Exception ex) {
            myDebug.exception(ex);
        }
        //That's ok, remove the alert
        myAlertManager.remove(alertToRemove);
    }
    /**
     * This updates the given alert in the database.
     *
     * @param alert the alert to update
     * @exception UndefinedAlertException
     * @exception AlertPersistenceException If something goes wrong with the
     *      update
     */
    public void updateAlert(AlertObject alert)
            throws UndefinedAlertException,
            AlertPersistenceException {
        DebugOutput.log(myDebug, 10, "Update alert  " + alert.getAlertId());
        myAlertManager.modify(alert);
    }

    /**
     * This updates the given alert in the database.
     *
     * @param transaction the transaction we are working
     * @param alertToUpdate the AlertObject we with to update.
     * @exception UndefinedAlertException if the alert is not known
     * @exception AlertPersistenceException if there is an error saving
     * @exception MxInvalidTransactionException the transaction is not valid
     * @exception InvalidAlertException if the alert was invalid
     * @exception UndefinedAlertTypeException if the given alert type is not defined
     */
    public final void updateAlert(MxTransaction transaction, AlertObject alertToUpdate)
            throws UndefinedAlertException,
            UndefinedAlertTypeException, AlertPersistenceException,
            MxInvalidTransactionException, InvalidAlertException  {
        final String METHOD_NAME = "updateAlert(MxTransaction,AlertObject";
         AlertTypeObject alertType = getAlertType(alertToUpdate.getType());
         MxUser sessionUser = mySessionManager.verifyTransaction( transaction, MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE );

         if( alertType.getPrivilegeLevel() != null )
         {
            final boolean privilegedUser = sessionUser.hasPrivilege(alertType.getPrivilegeLevel());
            if (!privilegedUser)
            {
                final MxInvalidTransactionException e = new MxInvalidTransactionException(
                    7,
                    sessionUser.getNameString() );
                myDebug.exception(e);
                myDebug.exit(METHOD_NAME);
                throw (e);
            }
         }

         alertToUpdate.setAlertTypeObj(alertType);

      //FIXME Ask the Alert type to validate that the alert can be updated.
      myAlertManager.modify(alertToUpdate);
    }

    /**
     * Alternate Class().forName()
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // the class is missing from the CLASSPATH
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
