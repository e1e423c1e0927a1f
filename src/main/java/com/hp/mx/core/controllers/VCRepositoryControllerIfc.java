/*
 * Declares the remote operations for reading VCRM device information and saving a default
 * repository, each taking the caller's MxTransaction.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

/**
 * <p>The interface of VCRepositoryController.
 */
public interface VCRepositoryControllerIfc extends MxControllerIfc {

    /**
     * Retrieves the VCRM device information.
     *
     */
    public List getVCRMDevInfo (MxTransaction transaction) throws  MxInvalidTransactionException, RemoteException;
    
    /**
     * Takes the node and a Locale and returns nothing, so a failure shows up only as one of the
     * declared exceptions.
     */
    public void saveDefaultRepository (MxTransaction transaction, MxNode node, Locale locale) throws  MxInvalidTransactionException, RemoteException;
}
