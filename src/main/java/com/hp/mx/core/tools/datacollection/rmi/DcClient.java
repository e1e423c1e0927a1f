package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

/**
 * This Interface defines the Detached Collector Proxy of an MxManager.
 */
public interface DcClient extends DxClient {
    
    /**
     * The int result's meaning is set by the implementing class.
     */
    int startDataCollection(DcParameters omProperties) throws
                DcInvalidTransactionException;
    
    /**
     * Provide the name of the node which has been deleted
     *
     * @param nodeName  name of the node deleted from the active node
     *                  population
     * @throws MxFailedAuthenticationException if the authentication
     *                  failed
     * @throws DcInvalidTransactionException if the transaction is invalid
     */
    public void setNodeDeleted(String nodeName) throws
        MxFailedAuthenticationException, DcInvalidTransactionException;
}
