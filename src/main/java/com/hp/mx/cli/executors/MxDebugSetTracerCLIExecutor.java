package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxInvalidTracerNameException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

/**
 * This class implements the <i>set tracer</i> action.
 */
public class MxDebugSetTracerCLIExecutor extends MxDebugCLIExecutor {

    private static final String TRACER_NAME = "MxDebugSetTracerCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);


    /**
     * The main method for setting a tracer on a daemon.
     *
     * @exception  MxException             base class of all exceptions thrown
     *                                     by this method.
     *
     * @see com.hp.mx.exceptions.MxException
     */
    public void execute()
    throws MxException {

        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // try to make a session connection and client connections.
        super.execute();

        try {
            // Only the exact lowercase values "on" and "off" change the tracer, since compareTo is
            // case-sensitive. Any other value, or "ON", skips both branches, yet the line below
            // still reports the tracer as turned to that value.
            if (0 == myTraceValue.compareTo("on")) {
                // turn the tracer on!
                myDBGIfc.enableTracer(myTracerName, true);
            }
            if (0 == myTraceValue.compareTo("off")) {
                // turn the tracer off.
                myDBGIfc.enableTracer(myTracerName, false);
            }

            // Printed only after enableTracer returned without throwing, so a rejected tracer name
            // never produces this line.
            myOutPrintWriter.println("Tracer '" + myTracerName +
                                     "' turned " + myTraceValue);

        } // end try to enable|disable a tracer

        catch (MxInvalidTracerNameException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        catch (RemoteException e) {
            // The RemoteException is swapped for an MxRemoteException with no cause attached, so
            // the original remote failure is not kept or traced here.
            MxRemoteException e1 = new MxRemoteException();
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * This method validates the instance data of this class, making sure
     * that all of the command arguments were passed.
     *
     * @exception  MxMissingOptionValueException  Thrown when a required
     *                                            command line option
     *                                            value is missing.
     */
    public void validate()
    throws MxMissingOptionValueException {

        // Checks run in the order d, n, t, and the first missing one is the only one reported. An
        // empty string passes, since only null is rejected.
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // make sure we have a daemon name
        if (null == myDaemonName) {
            MxMissingOptionValueException e =
                new MxMissingOptionValueException("d");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }


        // make sure we have a tracer name
        if (null == myTracerName) {
            MxMissingOptionValueException e =
                new MxMissingOptionValueException("n");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // make sure we have a trace|notrace flag
        if (null == myTraceValue) {
            MxMissingOptionValueException e =
                new MxMissingOptionValueException("t");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * This method assigns a collected argument value to a member instance
     * variable based on the command line option.
     *
     * @param   c                          The command line option character.
     * @param   value                      The value assigned to that option.
     *
     * @exception  MxInvalidOptionException  Thrown when an invalid command
     *                                       line option is found.
     */
    public void assignArgumentValue(int c, String value)
    throws MxInvalidOptionException {

        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (c) {
            // A repeated option overwrites the earlier value, so the last -d, -t or -n given wins.
            case 'd':  myDaemonName = value;
                       break;
            case 't':  myTraceValue = value;
                       break;
            case 'n':  myTracerName = value;
                       break;
            // The message is built from c cast back to char, so the caller is expected to pass the
            // option letter itself.
            default:   MxInvalidOptionException e =
                           new MxInvalidOptionException((char)c);
                       DEBUG.exception(e);
                       DEBUG.exit(METHOD_NAME);
                       throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }
}
