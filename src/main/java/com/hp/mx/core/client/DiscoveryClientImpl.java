/*
 * Client-side wrapper that forwards node discovery requests to a discovery controller, passing the
 * next transaction from the shared session client as the first argument of each call. Both
 * overloads follow the same steps: trace entry, call the controller, trace exit. A RemoteException
 * is traced and replaced by MxSessionClosedException, which is thrown without being declared and
 * so must be unchecked. Other exceptions from the controller are not caught and reach the caller
 * unchanged.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.controllers.DiscoveryControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

public class DiscoveryClientImpl extends MxClientImpl implements DiscoveryClient {
    /*
     * Tracer information 
     */
    private static final String TRACER_NAME = "DiscoveryClientImpl";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Same object handed to the superclass constructor, kept here with its discovery type so
     * discoverASystem can be called on it.
     */
    protected DiscoveryControllerIfc myController = null;

    /**
     * Supplies the transaction value; each discovery call asks it for nextTransaction() before
     * reaching the controller.
     */
    protected MxSessionClientImpl mySession = null;

    public DiscoveryClientImpl( MxSessionClientImpl sessionManager, DiscoveryControllerIfc discController) {

        super(discController);

        String METHOD_NAME = "DiscoveryClientImpl(MxSessionManager,MxTaskControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        mySession = sessionManager;
        myController = discController;
        DEBUG.exit(METHOD_NAME);
    }

    public void discoverASystem(MxNode aNode, boolean runIdentification, String discSource, boolean waitForAdd) 
    								throws MxInvalidNodeNameException, MxUndefinedUserException, MxInvalidTransactionException, 
											MxFailedAuthenticationException, MxInvalidIPAddressException {
        String METHOD_NAME = "DiscoverASystem(MxNode,boolean,string)";
		DEBUG.enter(METHOD_NAME);
		try {
			// The transaction is fetched as part of this call, so one is taken for every request,
			// even one that then fails remotely.
			myController.discoverASystem(mySession.nextTransaction(), aNode, runIdentification, discSource, waitForAdd);
		} catch (RemoteException ex) {
			DEBUG.exception(ex);
			// There is no finally block, so the exit trace is written by hand before throwing; the
			// normal path writes it at the end of the method.
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
    }

    public void discoverASystem(MxNode aNode, boolean runIdentification, boolean isEventBased, boolean waitForAdd, AutomationEvent origEvent, String discSource) 
    								throws MxInvalidNodeNameException, MxUndefinedUserException, MxInvalidTransactionException, 
											MxFailedAuthenticationException, MxInvalidIPAddressException {
        String METHOD_NAME = "DiscoverASystem(MxNode,boolean,boolean,event,string)";
		DEBUG.enter(METHOD_NAME);
		try {
			// Also passes isEventBased and origEvent, keeping the order of this method's own
			// parameters.
			myController.discoverASystem(mySession.nextTransaction(), aNode, runIdentification, isEventBased, waitForAdd, origEvent, discSource);
		} catch (RemoteException ex) {
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
    }

};
