/*
 * Implements FolderClient by forwarding each call to a folder controller, passing the next
 * transaction from the shared session client as the first argument. Every forwarding method traces
 * entry and exit through the "Folders" debug subsystem. The exit trace sits in a finally block, so
 * it is written on success and on any exception. A RemoteException is logged at level 30 and
 * replaced by the unchecked MxSessionClosedException, while other exceptions pass through. The
 * listener methods differ: they go straight to the controller with no transaction or tracing and
 * let RemoteException reach the caller.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.FolderControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public class FolderClientImpl extends MxClientImpl implements FolderClient {

    /**
     * Static, so one subsystem handle is shared by every instance. Entry and exit messages go to
     * it at level 10 and error messages at level 30.
     */
    public static DebugSubsystem ourDebug = DebugOutput.getDebugSubsystem("Folders");

    /**
     * Same object given to the superclass, kept with its folder type for the forwarding calls.
     */
    protected FolderControllerIfc myController;

    /**
     * Supplies the transaction passed first to every controller call except the listener methods.
     */
    protected MxSessionClientImpl mySession;

    public FolderClientImpl(MxSessionClientImpl sessionManager, FolderControllerIfc controller) {

        super(controller);

        String METHOD_NAME = "FolderClientImpl(MxSessionManager,FolderControllerIfc)";
        // The tracing helpers use ourDebug, which as a static field is set before any instance,
        // and so before this constructor runs.
        enter(METHOD_NAME);
        mySession = sessionManager;
        myController = controller;
        exit(METHOD_NAME);
    }

    public void addFolder(FolderValue folderValue, java.util.Locale locale) throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException,
        com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.objectmodel.MxObjectPersistenceException {
        
        String METHOD_NAME = "addFolder(FolderValue,Locale)";
        enter(METHOD_NAME);
        try {
            // Folder and locale are forwarded as given; this class checks neither.
            myController.addFolder(mySession.nextTransaction(), folderValue, locale);
        } catch (RemoteException ex) {
            // Only the exception message is logged. If getMessage() returns null,
            // StringBuffer.append writes the text "null".
            log(new String[] { ex.getMessage() });
            // Not declared in the throws clause, so it is unchecked; the finally block below still
            // writes the exit trace.
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
    }

    public void addFolder(List folderList, java.util.Locale locale) throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException,
        com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.objectmodel.MxObjectPersistenceException {
        
        String METHOD_NAME = "addFolder(FolderList,Locale)";
        enter(METHOD_NAME);
        try {
            // The whole list goes to the controller in one call under a single transaction.
            myController.addFolder(mySession.nextTransaction(), folderList, locale);
        } catch (RemoteException ex) {
            log(new String[] { ex.getMessage() });
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
    }

    public Collection getFolderList() throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException {
        String METHOD_NAME = "getFolderList()";
        enter(METHOD_NAME);
        // If the controller call throws, the return below is never reached, so the caller gets
        // exactly what the controller returned, null included.
        Collection folderList = null;
        try {
            folderList = myController.getFolderList(mySession.nextTransaction());
        } catch (RemoteException ex) {
            log(new String[] { ex.getMessage() });
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
        return folderList;
    }

    public Collection getFolderList(String userId) throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException {
        String METHOD_NAME = "getFolderList(String)";
        enter(METHOD_NAME);
        Collection folderList = null;
        try {
            // userId is forwarded as given; this class checks nothing about it.
            folderList = myController.getFolderList(mySession.nextTransaction(), userId);
        } catch (RemoteException ex) {
            log(new String[] { ex.getMessage() });
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
        return folderList;
    }

    public Collection getFolderListForAll() throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException {
        String METHOD_NAME = "getFolderListForAll()";
        enter(METHOD_NAME);
        Collection folderList = null;
        try {
            // Same pattern as the other getters, but here the controller may also raise a
            // persistence exception, which passes through.
            folderList = myController.getFolderListForAll(mySession.nextTransaction());
        } catch (RemoteException ex) {
            log(new String[] { ex.getMessage() });
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
        return folderList;
    }

    public void removeFolder(FolderValue folderValue, java.util.Locale locale) throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException {
        String METHOD_NAME = "removeFolder(FolderValue,Locale)";
        enter(METHOD_NAME);
        try {
            myController.removeFolder(mySession.nextTransaction(), folderValue, locale);
        } catch (RemoteException ex) {
            log(new String[] { ex.getMessage() });
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
    }

    public void removeFolder(List folderList, java.util.Locale locale) throws com.hp.mx.exceptions.MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, com.hp.mx.core.foldermanager.FolderException {
        String METHOD_NAME = "removeFolder(List,Locale)";
        enter(METHOD_NAME);
        try {
            // One transaction covers the whole list, as in the list form of addFolder.
            myController.removeFolder(mySession.nextTransaction(), folderList, locale);
        } catch (RemoteException ex) {
            log(new String[] { ex.getMessage() });
            throw new MxSessionClosedException();
        } finally {
            exit(METHOD_NAME);
        }
    }

    /**
     * Skips the session: no transaction and no tracing, and RemoteException is not converted, so
     * callers must handle it.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException {
        myController.addListener(listener);
    }

    public void removeListener(MxRemoteEventListener listener) throws RemoteException {
        myController.removeListener(listener);
    }

    /**
     * Builds "Entering <name>" and logs it at level 10, the level exit also uses.
     */
    private void enter(String methodName) {
        StringBuffer msgBuffer = new StringBuffer("Entering ");
        msgBuffer.append(methodName);
        ourDebug.log(10, msgBuffer.toString());
    }

    private void exit(String methodName) {
        StringBuffer msgBuffer = new StringBuffer("Exiting ");
        msgBuffer.append(methodName);
        ourDebug.log(10, msgBuffer.toString());
    }

    /**
     * Joins the parts with single spaces and logs the result at level 30. For example, {"a", "b"}
     * gives "a b", a one-element array gives that element alone, and an empty array logs an empty
     * string.
     */
    private void log(String[] messageParts) {
        StringBuffer msgBuffer = new StringBuffer();
        for (int i = 0; i < messageParts.length; i++) {
            // The space goes before every part except the first, so the message has no leading or
            // trailing space.
            if (i > 0) {
                msgBuffer.append(" ");
            }

            msgBuffer.append(messageParts[i]);
        }
        ourDebug.log(30, msgBuffer.toString());
    }
}
