package com.hp.mx.dtf.sshClient;

/**
 * Exception thrown when the SSH known hosts file cannot be read or written.
 */
public class MxSshInvalidKnownHostsfile extends MxAgentException {

    /**
     * Constructor for exception with parameters
     *
     * @param reason the message of the underlying failure.
     */
    public MxSshInvalidKnownHostsfile(
        String reason) {

        super("The SSH known hosts file is invalid: " + reason + " (default)",
            "SSH_INVALID_KNOWN_HOSTS_FILE_MESSAGE",
            reason);
    }
}
