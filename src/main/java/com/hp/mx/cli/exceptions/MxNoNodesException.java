package com.hp.mx.cli.exceptions;

/**
 * <tt>MxNoNodesException</tt> is an exception thrown
 * when no nodes were specified.
 *
 */
public class MxNoNodesException extends MxInvalidSyntaxException {

    private final static String DEFAULT_MESSAGE =
        "No nodes were specified.";

    /**
     * Constructs a no nodes exception.
     */
    public MxNoNodesException() {
        // Inherits exit code 1 from MxInvalidSyntaxException.
        super(DEFAULT_MESSAGE, "CLI_NO_NODES_MESSAGE");
    }
}
