/*
 * Remote wrapper that forwards each call unchanged to the single DiscoveryController, so remote
 * clients and local callers share one controller. Checks, errors and listener handling all come
 * from that controller.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * <p>The implementation of DiscoveryController methods, this class forwards
 * the remote method invocations to the DiscoveryController.
 */
public class DiscoveryControllerImpl extends UnicastRemoteObject implements DiscoveryControllerIfc {

    private DiscoveryController myController;

    public DiscoveryControllerImpl() throws MxObjectPersistenceException, RemoteException {
        // The no-argument UnicastRemoteObject constructor exports this object on an anonymous
        // port.
        super();
        // getDefaultController throws IllegalStateException when the controller cannot be built,
        // which makes this constructor fail too.
        myController = DiscoveryController.getDefaultController();
    }

    public void discoverASystem(MxTransaction transaction, MxNode node, boolean runIdentification, String discSource, boolean waitForAdd)
        throws MxInvalidTransactionException, MxInvalidIPAddressException, MxInvalidNodeNameException, RemoteException {
        myController.discoverASystem(transaction, node, runIdentification, discSource, waitForAdd);
    }

    public void discoverASystem(MxTransaction transaction, MxNode node, boolean runIdentification, boolean isEventBased, boolean waitForAdd, AutomationEvent origEvent, String discSource)
        throws MxInvalidTransactionException, MxInvalidIPAddressException, MxInvalidNodeNameException, RemoteException {
        myController.discoverASystem(transaction, node, runIdentification, isEventBased, waitForAdd, origEvent, discSource);
    }

    /**
     * Listeners are registered on the shared controller, not on this wrapper.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException {
        myController.addListener(listener);
    }

    public void removeListener(MxRemoteEventListener listener) throws RemoteException {
        myController.removeListener(listener);
    }
}
