/*
 * Declares a single client call that returns an integer status value for a GUID string.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

public interface MxDynamicStatusClient extends MxClient {

    public int getStatusValueForGuidString(String guidString)
    throws MxFailedAuthenticationException, MxInvalidTransactionException;
}
