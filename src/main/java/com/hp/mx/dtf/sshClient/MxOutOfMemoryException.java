package com.hp.mx.dtf.sshClient;

/**
 * Indicates problems with out of memory when making JNI calls
 */
public class MxOutOfMemoryException extends MxAgentException
{
    /**
     * This is the default message string that will be associated with this
     * exception
     */
    private static final String DEFAULT_MESSAGE =
	"Call to strdup(3) failed. (default)";


    /**
     * Creates an out of memory exception
     */
    public MxOutOfMemoryException()
    {
	// The second argument is a message key kept separate from the default text.
	super(DEFAULT_MESSAGE, "JNI_OUT_OF_MEMORY_MESSAGE");
    }

}
