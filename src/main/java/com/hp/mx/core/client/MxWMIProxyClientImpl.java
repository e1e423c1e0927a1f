package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxWMIProxyControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.wmiproxymanager.MxDuplicateWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyName;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Client for WMI proxy manager functions.
 */
public class MxWMIProxyClientImpl
        extends MxClientImpl
        implements MxWMIProxyClient {
    /**
     * Trace output from every method in this class is tagged with this name.
     */
    private static final String TRACER_NAME = "MxWMIProxyClientImpl";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * This is the same controller given to the superclass, kept here with its WMI proxy type so
     * calls need no cast.
     */
    protected MxWMIProxyControllerIfc myController;
    /**
     * All proxy operations draw their transactions from this shared session.
     */
    protected MxSessionClientImpl mySession;

    /**
     * Create a new instance of MxWMIProxyClientImpl
     * @param sessionManager the session manager for this client.
     * @param wmiproxyController the controller the calls are delegated to.
     */
    public MxWMIProxyClientImpl(MxSessionClientImpl sessionManager, MxWMIProxyControllerIfc wmiproxyController) {
        // The superclass and this class must keep referring to one controller object.
        super(wmiproxyController);
        final String METHOD_NAME = "MxWMIProxyControllerImpl(MxSessionManager,MxWMIProxyControllerIfc)";
        DEBUG.enter(METHOD_NAME);
        mySession = sessionManager;
        myController = wmiproxyController;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Add a given wmiproxy for this manager to the associated MXOE successor.
     *
     * Iff the add succeeds, then the given wmiproxy is modified such that the objectID and owner for
     * this wmiproxy are reflected and stored in the objectID and owner fields (respectively). Notice that the name for
     * the MXOE object must not be defined in this manager before the add can succeed.
     *
     * @param newWmiProxy the MxWMIProxy to add to the associated MXOE successor.
     * @throws MxInvalidOperationException if session and/or object owner are local.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxObjectPersistenceException if persistence of the object resulted in a failure to save.
     * @throws MxDuplicateWMIProxyException if newWMIProxy with same name already exists for this owner.
     * @throws MxInvalidWMIProxyException if newWMIProxy does not contain all required information.
     * @throws MxFailedAuthenticationException if authentication failed.
     * @throws MxSessionClosedException if remote session closed
     */
    public void addWMIProxy(MxWMIProxy newWmiProxy)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException, MxObjectPersistenceException,
                    MxDuplicateWMIProxyException, MxInvalidOperationException,
                    MxInvalidWMIProxyException {
        // The shared pattern applies here: take the next transaction, delegate, and map
        // RemoteException to the unchecked MxSessionClosedException. Other controller exceptions
        // pass through unchanged.
        final String METHOD_NAME = "addWMIProxy(MxWMIProxy)";
        DEBUG.enter(METHOD_NAME);
        try {
        	// Any update of the argument's object id and owner after a successful add depends on
        	// the controller's result reaching this object. This method does nothing to copy
        	// values back.
        	myController.addWMIProxy(mySession.nextTransaction(), newWmiProxy);
		} catch (RemoteException e) {
            // Only the trace keeps the remote failure, because the exception thrown next carries
            // no cause.
            DEBUG.exception(e);
            // exit is traced before the throw to keep enter/exit paired on remote failure. If a
            // checked controller exception escapes, no exit is traced.
            DEBUG.exit(METHOD_NAME);
			// This exception is undeclared and therefore unchecked. Callers see it as a runtime
			// failure.
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Delete the wmiproxy associated with the specified wmiproxyID
     * @param wmiproxyID the id of the wmiproxy to delete
     * @throws MxFailedAuthenticationException if authentication failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedObjectException if object id is not defined in this manager.
     * @throws MxObjectPersistenceException if persistence of the object resulted in a failure to remove.
     * @throws MxInvalidOperationException if the wmiproxy may not be deleted.
     * @throws MxSessionClosedException if remote session closed
     */
    public void deleteWMIProxy(MxObjectID wmiproxyID)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException, MxUndefinedObjectException,
                    MxObjectPersistenceException, MxInvalidOperationException {
        final String METHOD_NAME = "deleteWMIPRoxy(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        try {
        	// The proxy is identified by id only. Whether the id is defined is decided by the
        	// controller and reported as MxUndefinedObjectException.
        	myController.deleteWMIProxy(mySession.nextTransaction(), wmiproxyID);
		} catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Delete the specified wmiproxy
     * @param wmiproxy the wmiproxy to delete
     * @throws MxFailedAuthenticationException if authentication failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedObjectException if object id is not defined in this manager.
     * @throws MxObjectPersistenceException if persistence of the object resulted in a failure to remove.
     * @throws MxInvalidOperationException if the wmiproxy may not be deleted.
     * @throws MxSessionClosedException if remote session closed
     */
     public void deleteWMIProxy(MxWMIProxy wmiproxy)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException, MxUndefinedObjectException,
                    MxObjectPersistenceException, MxInvalidOperationException {
        final String METHOD_NAME = "deleteWMIProxy(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        try {
        	// This overload passes the whole proxy object to the controller, which picks the
        	// target itself. It is not turned into an id on this side.
        	myController.deleteWMIProxy(mySession.nextTransaction(), wmiproxy);
		} catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
    }
    /**
     * Query for defined wmiproxy names
     * @param wmiproxyName the wmiproxy name to be checked
     * @return boolean indicating if wmiproxy name is known by this controller
     * @throws MxFailedAuthenticationException if authentication failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxSessionClosedException if remote session closed
     */
    public boolean isDefinedWMIProxyName(MxWMIProxyName wmiproxyName)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException {
        final String METHOD_NAME = "isDefinedWMIPRoxyName(MxWMIProxyName)";
        DEBUG.enter(METHOD_NAME);
        // This default is never returned on failure, because all failure paths throw.
        boolean isDefined = false;
        try {
        	// The check and any later add use separate transactions, so an add can still fail with
        	// MxDuplicateWMIProxyException.
        	isDefined = myController.isDefinedWMIProxyName(mySession.nextTransaction(), wmiproxyName);
		} catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
        return isDefined;
    }

    /**
     * Modify the wmiproxy associated with the specified wmiproxyID. The modifiedWMIProxy's wmiproxyID must be specified
     * to uniquely identify which wmiproxy is being modified.
     * @param modifiedWmiProxy the wmiproxy to modify
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedWMIProxyException if specified wmiproxy not defined
     * @throws MxInvalidWMIProxyException if not enough info to modify or invalid wmiproxy exists
     * @throws MxDuplicateWMIProxyException if modification results in same name as existing wmiproxy or duplicate item
     * @throws MxInvalidOperationException if modifying the wmiproxy is forbidden
     * @throws MxObjectPersistenceException if the wmiproxy could not be persisted
     * @throws MxSessionClosedException if remote session closed
     */
    public void modifyWMIProxy(MxWMIProxy modifiedWmiProxy)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException, MxUndefinedWMIProxyException,
                    MxInvalidWMIProxyException, MxInvalidOperationException,
                    MxDuplicateWMIProxyException, MxObjectPersistenceException {
        final String METHOD_NAME = "modifyWMIProxy(modifiedWmiProxy)";
        DEBUG.enter(METHOD_NAME);
        try{
            // The proxy to modify is picked by the id carried inside modifiedWmiProxy.
            myController.modifyWMIProxy(mySession.nextTransaction(), modifiedWmiProxy);
		}catch(RemoteException e){
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
    }
    
    
    /**
     * Get the mx wmiproxy associated with the specified wmiproxyID
     * @param wmiproxyID the id of the wmiproxy to get
     * @return the wmiproxy associated with the specified wmiproxyID
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedWMIProxyException if specified wmiproxy not defined
     * @throws MxSessionClosedException if remote session closed
     */
    public MxWMIProxy getWMIProxy(MxObjectID wmiproxyID)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException, MxUndefinedWMIProxyException {
        final String METHOD_NAME = "getWMIProxy(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        // A null result from the controller is returned unchanged.
        MxWMIProxy wmiproxy = null;
        try {
        	wmiproxy = myController.getWMIProxy(mySession.nextTransaction(), wmiproxyID);
		} catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
        return wmiproxy;
    }

    /**
     * Get the list of wmiproxies accessible to the session user
     * @return the list of defined wmiproxies
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxSessionClosedException if remote session closed
     */
    public List getWMIProxyList()
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException {
        final String METHOD_NAME = "getWMIProxyList()";
        DEBUG.enter(METHOD_NAME);
        List wmiproxyList = null;
        try {
        	// Which proxies are listed, namely those accessible to the session user, is decided by
        	// the controller. The list is returned as received.
        	wmiproxyList = myController.getWMIProxyList(mySession.nextTransaction());
		} catch (RemoteException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
        return wmiproxyList;
    }

	/**
	 * Get the mx wmiproxy associated with the specified numeric wmiproxyID
	 * @param wmiproxyID the id of the wmiproxy to get
	 * @return the wmiproxy associated with the specified wmiproxyID
	 * @throws MxFailedAuthenticationException if authentication of the session failed.
	 * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
	 * @throws MxUndefinedWMIProxyException if specified wmiproxy not defined
	 * @throws MxSessionClosedException closed session
	 */
	public MxWMIProxy getWMIProxy(long wmiproxyID)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, MxUndefinedWMIProxyException {
		final String METHOD_NAME = "getWMIProxy(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		MxWMIProxy wmiproxy = null;
		try {
			// The long id goes to the controller's numeric overload, with no conversion to
			// MxObjectID and no range check here.
			wmiproxy = myController.getWMIProxy(mySession.nextTransaction(), wmiproxyID);
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return wmiproxy;
	}
}
