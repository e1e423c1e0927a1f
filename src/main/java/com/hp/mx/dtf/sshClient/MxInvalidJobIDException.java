package com.hp.mx.dtf.sshClient;

/**
 * Exception thrown when the agent cannot find a specified JobID
 * as a running task.
 *
 */
public class MxInvalidJobIDException extends MxAgentException {

    /**
     * The invalid ID is appended directly after this text, which ends in a space.
     */
    static final String DEFAULT_MESSAGE =
        "Received an invalid job ID.  That job is not running " +
        "on this node.  Invalid ID = ";


    /**
     * Constructor for exception with parameters
     */
    public MxInvalidJobIDException(
        String invalidID) {

        // The ID appears in both the default message and the localized parameter.
        super(getDefaultMessage(invalidID),
            "AGENT_INVALID_JOB_ID_MESSAGE",
            invalidID);
    }

    private static String getDefaultMessage(String invalidID) {
        StringBuffer msgBuffer =
            new StringBuffer(DEFAULT_MESSAGE);
        msgBuffer.append(invalidID);
        msgBuffer.append(
            ". (default)");
        return msgBuffer.toString();
    }
}
