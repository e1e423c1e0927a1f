package com.hp.mx.cli.exceptions;

import com.hp.mx.exceptions.MxException;

/**
 * <tt>MxCollectorsCircularDependencyException  </tt> is thrown when the node collector configuration is invalid
 * due to a circular dependency in the node collector topology.
 *
 */
public class MxCollectorsCircularDependencyException extends MxException {

    /**
     * No placeholders, so no message parameters are set.
     */
    private static final String DEFAULT_MESSAGE =
        "Circular dependency in mxnode collectors configuration.";

    public MxCollectorsCircularDependencyException() {
        // Exit code 32 identifies this failure to the shell.
        super(DEFAULT_MESSAGE, "CLI_COLLECTORS_CIRCULAR_DEPENDENCY_MESSAGE", 32);
    }
}
