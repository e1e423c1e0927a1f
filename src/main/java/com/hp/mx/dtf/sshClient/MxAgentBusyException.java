package com.hp.mx.dtf.sshClient;

/**
 * Exception thrown when the agent is busy and cannot accept
 * a new job.
 *
 */
public class MxAgentBusyException extends MxAgentException {
    /**
     * Package-visible so that other agent code can reuse this text.
     */
    static final String DEFAULT_MESSAGE =
        "The agent is busy.  Try again later.";

    /**
     * Constructor for this exception
     */
    public MxAgentBusyException() {
        super(DEFAULT_MESSAGE, "AGENT_BUSY_MESSAGE");
    }
}
