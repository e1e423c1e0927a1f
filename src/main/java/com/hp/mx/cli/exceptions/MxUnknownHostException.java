package com.hp.mx.cli.exceptions;

import com.hp.mx.exceptions.MxException;

/**
 * <tt>MxUnknownHostException</tt> is a version of Java's <tt>UnknownHostException</tt>
 * which supports localization of its exception message text.
 *
 */
public class MxUnknownHostException extends MxException {

    /**
     * {0} is filled with the hostname from the parameter list.
     */
    private final static String DEFAULT_MESSAGE = "Unknown host: {0}";

    /**
     * Constructs an unknown host initialization exception.
     * <p>
     * The hostname is the name of the host which could not be
     * resolved to a network address.
     *
     * @param hostname Name of the host which could not be resolved
     *                 to an network address.
     */
    public MxUnknownHostException(final String hostname) {
        // Exit code 31 identifies an unresolved host to the shell.
        super(DEFAULT_MESSAGE, "CLI_UNKNOWN_HOST_MESSAGE", 31);
        setMessageParameterList(new String[] {hostname});
    }
}
