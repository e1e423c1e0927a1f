package com.hp.mx.dtf.sshClient;

/**
 * Exception thrown when no SSH connection can be made to a managed
 * system, or its host key is refused.
 */
public class MxSshFailedConnectionException extends MxAgentException {

    /**
     * Constructor for exception with parameters
     *
     * @param hostname the managed system that could not be reached.
     * @param reason the message of the underlying failure.
     */
    public MxSshFailedConnectionException(
        String hostname,
        String reason) {

        super(getDefaultMessage(hostname, reason),
            "SSH_FAILED_CONNECTION_MESSAGE",
            new String[] {hostname, reason});
    }

    private static String getDefaultMessage(String hostname, String reason) {
        StringBuffer msgBuffer =
            new StringBuffer("Unable to make an SSH connection to ");
        msgBuffer.append(hostname);
        msgBuffer.append(": ");
        msgBuffer.append(reason);
        msgBuffer.append(" (default)");
        return msgBuffer.toString();
    }
}
