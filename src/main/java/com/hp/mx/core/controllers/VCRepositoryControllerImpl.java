/*
 * Exports the VCRepositoryControllerIfc operations over RMI by forwarding each call, and listener
 * registration, to the VCRepositoryController fetched in the constructor.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Locale;

/**
 * <p>The implementation of VCRepositoryController methods, this class forwards
 * the remote method invocations to the VCRepositoryController.
 */
public class VCRepositoryControllerImpl extends UnicastRemoteObject implements VCRepositoryControllerIfc {

    /**
     * The single delegate used by all four methods.
     */
    private VCRepositoryController myController;

    public VCRepositoryControllerImpl() throws MxObjectPersistenceException, RemoteException {
        // Exports this object for remote calls; a RemoteException here ends construction.
        super();
        // An MxObjectPersistenceException from this lookup propagates out of the constructor.
        myController = VCRepositoryController.getDefaultController();
    }

    public List getVCRMDevInfo (MxTransaction transaction) throws  MxInvalidTransactionException, RemoteException {
        return myController.getVCRMDevInfo(transaction);
    }

    public void saveDefaultRepository (MxTransaction transaction, MxNode node, Locale locale) throws  MxInvalidTransactionException, RemoteException {
        myController.saveDefaultRepository(transaction, node, locale);
    }
    
    /*
     * Add a remote event listener to the controller.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException {

        // Register this client with RemoteEventListener
        myController.addListener(listener);
    }

    /**
     * Counterpart of addListener, likewise a direct delegation.
     */
    public void removeListener(MxRemoteEventListener listener) throws RemoteException {
        myController.removeListener(listener);
    }
}
