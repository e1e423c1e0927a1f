package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.rmi.MxRemotableServiceIfc;

import java.rmi.RemoteException;

/**
 * Implementations authenticate the reconnect call from the time and the certificate together.
 */
public interface MxSshClientLiaisonIfc extends MxRemotableServiceIfc {
    public final static String SERVICE_NAME = "MX_SshClientLiaison";

  /* The max time (in msec) difference between the client
   * machine time and the server machine time that is accepted by this
   * server if the time is to be used for generating a key
   * to authenticate client messages to the server
   */

    public final static long MAXIMUM_TIME_DIFFERENCE = 2*60*1000L;

  /**
   * Called by the DTF Client entity.  Requests that the
   * old connection re-establish itself.
   * @param t  the time of the last communication between the client and server
   * @param certificate certificate which, in combination with the time t, serves to authenticate the request
   */

    void sshClientReportIn(long t, byte[] certificate)
	throws RemoteException, MxFailedAuthenticationException;
}
