package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxInvalidTracerNameException;
import com.hp.mx.utilities.debug.MxTraceBase;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Implements MxDaemonDebugIfc.
 */
public class MxDaemonDebugImpl
    extends UnicastRemoteObject
    implements MxDaemonDebugIfc
{
    /**
     * The unique class name for tracing purposes.
     */
    public static final String TRACER_NAME = "MxDaemonDebugImpl";

    /**
     * The tracing object.
     */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Constructor - do nothing.
     *
     * @throws RemoteException if a described error occurs.
     */
    public MxDaemonDebugImpl()
   	throws RemoteException
    {

    }

    /**
     * Enables or disables the given tracer.
     *
     * @param tracerName The name of the tracer.
     * @param val Enabled or disabled.
     * @throws RemoteException if a described error occurs.
     * @throws MxInvalidTracerNameException if the tracer name is invalid.
     */
    public void enableTracer(String tracerName, boolean val)
        throws RemoteException, MxInvalidTracerNameException
    {
    	DEBUG.enter("enableTracer");
    	// Logs the arguments before the lookup, so rejected names also appear in the trace.
    	DEBUG.log("tracerName: '" + tracerName + "'  val: '" + val + "'");
        // An unknown name yields null, which is reported as MxInvalidTracerNameException.
        MxTracer tracerObj = MxTraceBase.findTracer(tracerName);

        if (tracerObj == null)
        {
        	MxInvalidTracerNameException e =
                new MxInvalidTracerNameException("Yucky tracer name: " +
                                                 tracerName);
        	DEBUG.exception(e);
        	// Exit is logged before throwing so enter and exit calls stay paired.
        	DEBUG.exit("enableTracer");
            throw e;
        }

        // Enabling always sets level 1 and disabling level 0, replacing any other level the tracer
        // had.
        if (val)
        {
            tracerObj.setLevel(1);
        }
        else
        {
            tracerObj.setLevel(0);
        }
        DEBUG.exit("enableTracer");
    }

    /**
     * Returns true if the given tracer is on.
     *
     * @param tracerName The tracer name to check.
     * @return true if tracing this name is enabled.
     * @throws RemoteException if a described error occurs.
     * @throws MxInvalidTracerNameException if the tracer name is invalid.
     */
    public boolean isTracerOn(String tracerName)
        throws RemoteException, MxInvalidTracerNameException
    {
        DEBUG.enter("isTracerOn");
        MxTracer tracerObj = MxTraceBase.findTracer(tracerName);
        if (tracerObj == null)
        {
        	// Exit is logged before throwing. Unlike enableTracer, the exception itself is not
        	// traced here.
        	DEBUG.exit("isTracerOn");
            throw new MxInvalidTracerNameException("Yucky tracer name: " +
                                                 tracerName);
        }

        int tracerLevel = tracerObj.getLevel();
        boolean val;
        // Any non-zero level counts as on, so a tracer set above 1 elsewhere still reports true.
        if (0 == tracerLevel)
        {
            val = false;
        }
        else
        {
            val = true;
        }
        DEBUG.exit("isTracerOn");
        return val;
    }

    /**
     * Returns a list of all known tracers.
     *
     * @return List of tracer names.
     * @throws RemoteException if a described error occurs.
     */
    public String[] listTracers()
    	throws RemoteException
    {
        DEBUG.enter("listTracers");
        // Remote callers receive a serialized copy of this array.
        String[] retStrTracers = MxTraceBase.getTracerNames();
        DEBUG.exit("listTracers");
        return retStrTracers;
    }

    /**
     * Resets the indent level.
     *
     * @throws RemoteException if a described error occurs.
     */
    public void resetIndent()
    	throws RemoteException
    {
    	DEBUG.enter("resetIndent");
    	MxTraceBase.resetIndent();
    	DEBUG.exit("resetIndent");
    }

    /**
     * Turns tracing off within this JVM.
     *
     * @throws RemoteException if a described error occurs.
     */
    public void traceOff()
        throws RemoteException
    {
    	DEBUG.enter("traceOff");
        // Global switch for this JVM, independent of any tracer name.
        MxTraceBase.turnOff();
        DEBUG.exit("traceOff");
    }

    /**
     * Turns tracing on within this JVM.
     *
     * @throws RemoteException if a described error occurs.
     */
    public void traceOn()
        throws RemoteException
    {
        DEBUG.enter("traceOn");
        MxTraceBase.turnOn();
        DEBUG.exit("traceOn");
    }
}
