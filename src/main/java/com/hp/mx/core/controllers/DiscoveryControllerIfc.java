package com.hp.mx.core.controllers;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;

import java.rmi.RemoteException;

/**
 * <p>The interface of DiscoveryController.
 */
public interface DiscoveryControllerIfc extends MxControllerIfc {

    /**
     * Discovers a system: resolves it against the repository, optionally
     * identifies it, and adds or updates its node.
     */
    public void discoverASystem(MxTransaction transaction, MxNode node, boolean runIdentification, String discSource, boolean waitForAdd)
        throws MxInvalidTransactionException, MxInvalidIPAddressException, MxInvalidNodeNameException, RemoteException;

    /**
     * As above, for a request raised by an event (origEvent may be null).
     */
    public void discoverASystem(MxTransaction transaction, MxNode node, boolean runIdentification, boolean isEventBased, boolean waitForAdd, AutomationEvent origEvent, String discSource)
        throws MxInvalidTransactionException, MxInvalidIPAddressException, MxInvalidNodeNameException, RemoteException;
}
