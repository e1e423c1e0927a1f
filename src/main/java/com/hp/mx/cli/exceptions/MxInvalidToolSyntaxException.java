package com.hp.mx.cli.exceptions;

/**
 * <tt>MxInvalidToolSyntaxException</tt> is an exception thrown when a syntax
 * error is detected in MX admin command.
 *
 */
public class MxInvalidToolSyntaxException extends MxCLIException {

//
// Private constants.
//

    private final static String DEFAULT_MESSAGE = "A tool syntax error occurred. (default)";

//
// Constructors.
//

    /**
     * Constructs tool syntax exception.
     */
    public MxInvalidToolSyntaxException() {
        // Exit code 252 is shared with MxFailedFileInputParsingException.
        super(DEFAULT_MESSAGE, "CLI_INVALID_TOOL_SYNTAX_MESSAGE", 252);
    }
}
