/*
 * Declares the remote logging calls; MxLogManagerImpl serves them by handing each log to
 * MxLogManager, which clones it and queues it for the logging thread.
 */
package com.hp.mx.core.logmanager;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.utilities.rmi.MxRemotableServiceIfc;

import java.rmi.RemoteException;

public interface MxLogManagerIfc extends MxRemotableServiceIfc
{
    /**
     * MxLogManagerImpl passes this name to its superclass constructor.
     */
    public static final String SERVICE_NAME =  "logRMI";

    public void logIt ( MxLog l )    throws RemoteException;
	/**
	 * Queues a timestamped MX_START_COUNT marker, paired with endLogTransaction's MX_END_COUNT
	 * marker.
	 */
	public void startLogTransaction()   throws RemoteException;
	public void endLogTransaction()     throws RemoteException;
    public MxDaemonDebugIfc getDebugIfc() throws RemoteException;
}
