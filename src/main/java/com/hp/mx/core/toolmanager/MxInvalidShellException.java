package com.hp.mx.core.toolmanager;

/**
 *
 * This exception is thrown when the execution shell for a tool is invalid.
 */


public class MxInvalidShellException
		      extends MxToolException {


    /**
     * The second argument passed to the superclass is the key of the localized form of this
     * message.
     */
    private static final String DEFAULT_MESSAGE =
	"Attempted to set the executed shell to null. (default)";



    /**
     * Creates a <code>MxInvalidShellException</code> object with the default message.
     */
    public MxInvalidShellException() {
        super(DEFAULT_MESSAGE, "TOOL_INVALID_SHELL_MESSAGE");
    }

}
