package com.hp.mx.cli.exceptions;

import com.hp.mx.exceptions.MxException;

/**
 * <tt>MxCollectorIllegalAccessException </tt> an exception is thrown when the node collector configuration is invalid.
 * This includes referencing non-existent collectors and/or husks, or exceptions instantiating an
 * mxnode collector.
 *
 */
public class MxCollectorIllegalAccessException extends MxException {

    /**
     * {0} is filled with the collector name from the parameter list.
     */
    private static final String DEFAULT_MESSAGE =
        "Invalid configuration: access violation instantiating mxnode collector: {0}";


    public MxCollectorIllegalAccessException(final String collectorName) {
        // Exit code 34 identifies this failure to the shell.
        super(DEFAULT_MESSAGE, "CLI_COLLECTOR_ILLEGAL_ACCESS_MESSAGE", 34);
        setMessageParameterList(new String[] {collectorName});
    }
}
