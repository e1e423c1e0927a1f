package com.hp.mx.core.client;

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

import java.util.List;

/**
 * Client for WMI proxy manager functions.
 */
public interface MxWMIProxyClient 
		extends MxClient {

    /**
     * Add a given wmiproxy for this manager to the associated MXOE successor.
     *
     * Iff the add succeeds, then the given wmiproxy is modified such that the objectID and owner for
     * this wmiproxy are reflected and stored in the objectID and owner fields (respectively). Notice that the name for
     * the MXOE object must not be defined in this manager before the add can succeed.
     *
     * @param newWMIProxy the MxWMIProxy to add to the associated MXOE successor.
     * @throws MxInvalidOperationException if session and/or object owner are local.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxObjectPersistenceException if persistence of the object resulted in a failure to save.
     * @throws MxDuplicateWMIProxyException if newWMIProxy with same name already exists for this owner.
     * @throws MxInvalidWMIProxyException if newWMIProxy does not contain all required information.
     * @throws MxFailedAuthenticationException if authentication failed.
     */
    public void addWMIProxy(MxWMIProxy newWMIProxy)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException, MxObjectPersistenceException,
                    MxDuplicateWMIProxyException, MxInvalidOperationException,
                    MxInvalidWMIProxyException;
   

    /**
     * Delete the wmiproxy associated with the specified wmiproxyID
     * @param wmiproxyID the id of the wmiproxy to delete
     * @throws MxFailedAuthenticationException if authentication failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedObjectException if object id is not defined in this manager.
     * @throws MxObjectPersistenceException if persistence of the object resulted in a failure to remove.
     * @throws MxInvalidOperationException if the wmiproxy may not be deleted.
     */
    public void deleteWMIProxy(MxObjectID wmiproxyID)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException, MxUndefinedObjectException,
                    MxObjectPersistenceException, MxInvalidOperationException;
    
    /**
     * Delete the specified wmiproxy
     * @param wmiproxy the wmiproxy to delete
     * @throws MxFailedAuthenticationException if authentication failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedObjectException if object id is not defined in this manager.
     * @throws MxObjectPersistenceException if persistence of the object resulted in a failure to remove.
     * @throws MxInvalidOperationException if the wmiproxy may not be deleted.
     */
     public void deleteWMIProxy(MxWMIProxy wmiproxy)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException, MxUndefinedObjectException,
                    MxObjectPersistenceException, MxInvalidOperationException;
    /**
     * Query for defined wmiproxy names
     * @param wmiproxyName the wmiproxy name to be checked
     * @return boolean indicating if wmiproxy name is known by this controller
     * @throws MxFailedAuthenticationException if authentication failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     */
    public boolean isDefinedWMIProxyName(MxWMIProxyName wmiproxyName)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException;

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
     * @throws MxObjectPersistenceException if the wmiproxy could not be persisted in the DB
     */
    public void modifyWMIProxy(MxWMIProxy modifiedWmiProxy)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException, MxUndefinedWMIProxyException,
                    MxInvalidWMIProxyException, MxInvalidOperationException,
                    MxDuplicateWMIProxyException, MxObjectPersistenceException;
    


    /**
     * Get the mx wmiproxy associated with the specified wmiproxyID
     * @param wmiproxyID the id of the wmiproxy to get
     * @return the wmiproxy associated with the specified wmiproxyID
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     * @throws MxUndefinedWMIProxyException if specified wmiproxy not defined
     */
    public MxWMIProxy getWMIProxy(MxObjectID wmiproxyID)
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException, MxUndefinedWMIProxyException;

    /**
     * Get the list of wmiproxies accessible to the session user
     * @return the list of defined wmiproxies
     * @throws MxFailedAuthenticationException if authentication of the session failed.
     * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
     */
    public List getWMIProxyList()
            throws MxFailedAuthenticationException,
                    MxInvalidTransactionException;

	/**
	 * Get the mx wmiproxy associated with the specified numeric wmiproxyID
	 * @param wmiproxyID the id of the wmiproxy to get
	 * @return the wmiproxy associated with the specified wmiproxyID
	 * @throws MxFailedAuthenticationException if authentication of the session failed.
	 * @throws MxInvalidTransactionException if transaction associated with this connection is not valid.
	 * @throws MxUndefinedWMIProxyException if specified wmiproxy not defined
	 */
	public MxWMIProxy getWMIProxy(long wmiproxyID)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, MxUndefinedWMIProxyException;


}
