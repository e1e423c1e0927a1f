package com.hp.mx.cli.exceptions;

import com.hp.mx.exceptions.MxException;

/**
 * <tt>MxMissingCollectorException </tt> an exceptiom is thrown when the node collector configuration is invalid.
 * This includes referencing non-existent collectors and/or husks, or exceptions instantiating any
 * mxnode collector.
 *
 */
public class MxMissingCollectorException extends MxException {

    /**
     * {0} is filled with the collector name from the parameter list.
     */
    private static final String DEFAULT_MESSAGE =
        "Invalid configuration: missing mxnode collector: {0}";


    public MxMissingCollectorException(final String collectorName) {
        // Exit code 33 identifies this failure to the shell.
        super(DEFAULT_MESSAGE, "CLI_MISSING_COLLECTOR_MESSAGE", 33);
        setMessageParameterList(new String[] {collectorName});
    }
}
