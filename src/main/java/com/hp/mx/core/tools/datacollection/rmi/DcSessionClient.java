package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.datacollection.exception.DcException;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.core.tools.datacollection.exception.DcSessionManagerFailedConnectionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

/**
 *   This a client interface for creation and control of a DC session.
 * 
 */
public interface DcSessionClient extends DxClient
{
    /**
     *   This creates a DC session with a server
     *   session manager.
     *
     *   @param  user  The current valid user's name.
     *   @param  providerName  The target provider name.
     *
     *   @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     *   @exception DcInvalidTransactionException  Thrown if the transaction is found to be invalid for any reason.
     *   @exception DcSessionManagerFailedConnectionException Thrown if the session manager is not found.
     *   @exception DcException  Thrown if a data collection exception occurs.
     */
    public void startSession(MxUserName user, String providerName)
           throws MxFailedAuthenticationException, DcInvalidTransactionException,
                  DcSessionManagerFailedConnectionException, DcException;

    /**
     *   This gets the client session associated with this client.
     *
     *   @return  The session.
     *   @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     *   @exception DcInvalidTransactionException  Thrown if the transaction is found to be invalid for any reason.
     */
    public DcSession getSession()
           throws MxFailedAuthenticationException,
                  DcInvalidTransactionException;

    /**
     *   This ends a session.  Note that it ensures that the
     *   session is removed from
     *   the server.  The client has no control over these
     *   abstracted away details.
     *
     *   @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     *   @exception DcInvalidTransactionException  Thrown if the transaction is found to be invalid for any reason.
     */
    public void endSession()
           throws MxFailedAuthenticationException, DcInvalidTransactionException;

    /**
     *   This returns the lease period with which the client must renew a
     *   session in order to keep that session alive.
     *
     *   @return The lease period.
     */
    public long getLeasePeriod();

    /**
     *   This method renews a session
     *   by making a call to the server.
     *
     *   @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     *   @exception DcInvalidTransactionException  Thrown if this method was unsuccessful for any reason.
     *
     */
    public void renewLease()
           throws MxFailedAuthenticationException,
                  DcInvalidTransactionException;

    /**
     *   This gets a DcClient from the session manager through the use of
     *   the session.
     *
     *   @return  The DcClient.
     *   @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     *   @exception DcInvalidTransactionException  Thrown if the transaction is found to be invalid for any reason.
     */
   public DcClient getDcClient()
          throws MxFailedAuthenticationException,
                 DcInvalidTransactionException;
}
