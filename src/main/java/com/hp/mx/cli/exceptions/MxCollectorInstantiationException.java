package com.hp.mx.cli.exceptions;

import com.hp.mx.exceptions.MxException;

/**
 * <tt>MxCollectorInstantiationException </tt> an exception is thrown when the node collector configuration is invalid.
 * This includes referencing non-existent collectors and/or husks, or exceptions instantiating an
 * mxnode collector.
 *
 */
public class MxCollectorInstantiationException extends MxException {

    /**
     * {0} is filled with the collector name from the parameter list.
     */
    private static final String DEFAULT_MESSAGE =
        "Invalid configuration: exception instantiating mxnode collector: {0}";


    public MxCollectorInstantiationException(final String collectorName) {
        // Exit code 35 identifies this failure to the shell.
        super(DEFAULT_MESSAGE, "CLI_COLLECTOR_INSTANTIATION_EXCEPTION_MESSAGE", 35);
        setMessageParameterList(new String[] {collectorName});
    }
}
