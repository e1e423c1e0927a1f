package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxInvalidTracerNameException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Used to enable/disable tracers for debugging.
 */
public interface MxDaemonDebugIfc
    extends Remote
{
    /**
     * Allows tracers to be enabled or disabled.
     *
     * @param tracerName The name of the tracer to be enabled or disabled.
     * @param val Enabled or disabled.
     * @throws RemoteException if a described error occurs.
     * @throws MxInvalidTracerNameException if the tracer name is invalid.
     */
    void enableTracer(String tracerName, boolean val)
         throws RemoteException, MxInvalidTracerNameException;

    /**
     * Indicates whether the specified tracer is enabled.
     *
     * @param tracerName The tracer to check.
     * @return true if the tracer is enabled.
     * @throws RemoteException if a described error occurs.
     * @throws MxInvalidTracerNameException if the tracer name is invalid.
     */
    boolean isTracerOn(String tracerName)
        throws RemoteException, MxInvalidTracerNameException;

    /**
     * Lists all known tracers.
     *
     * @return An array of all known tracers.
     * @throws RemoteException if a described error occurs.
     */
    String[] listTracers()
    	throws RemoteException;

    /**
     * Resets the tracers indentation level.
     *
     * @throws RemoteException if a described error occurs.
     */
    void resetIndent()
        throws RemoteException;

    /**
     * Turn tracing globally off.
     *
     * @throws RemoteException if a described error occurs.
     */
    void traceOff()
        throws RemoteException;

    /**
     * Turn tracing globally on.
     *
     * @throws RemoteException if a described error occurs.
     */
    void traceOn()
        throws RemoteException;
}
