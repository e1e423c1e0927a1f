package com.hp.mx.cli.exceptions;

import com.hp.mx.exceptions.MxException;

/**
 * <tt>MxCLIException</tt> is a special exception class used to package
 * errors which are reported by the command-line subsystem. Instances of this exeption
 * class should be caught and the error should be reported to the user,
 * with control returning to the command line. The object represents an
 * error condition and should not be propagated further.
 *
 */
public class MxCLIException extends MxException {

    /**
     * Exit code is passed through unchanged; each subclass fixes its own value.
     */
    public MxCLIException(final String default_message,
                          final String message_key,
                          final int exit_code) {
        super(default_message, message_key, exit_code);
    }

    public MxCLIException(final String default_message,
                          final String message_key,
                          final String context,
                          final int exit_code) {
        // A single context string is wrapped as a one-element parameter list, so it fills message
        // parameter {0}.
        super(default_message, message_key, exit_code);
        setMessageParameterList(new String[] {context});
    }

    public MxCLIException(final String default_message,
                          final String message_key,
                          final String[] context,
                          final int exit_code) {
        // The array is passed as given, and its order must match the placeholders of the resource
        // text for message_key.
        super(default_message, message_key, exit_code);
        setMessageParameterList(context);
    }

    public MxCLIException(final String default_message,
                          final String message_key,
                          final Throwable cause,
                          final int exit_code) {
        // The cause is kept for chaining; no message parameters are set by this constructor.
        super(default_message, message_key, cause, exit_code);
    }
}
