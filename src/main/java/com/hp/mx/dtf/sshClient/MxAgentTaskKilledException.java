package com.hp.mx.dtf.sshClient;

/**
 * Exception thrown when a task that has been scheduled is then killed.
 *
 */
public class MxAgentTaskKilledException extends MxAgentException {
    static final String DEFAULT_MESSAGE =
        "The task was killed by the user.";

    /**
     * Constructor for this exception
     */
    public MxAgentTaskKilledException() {
        super(DEFAULT_MESSAGE, "AGENT_TASK_KILLED_MESSAGE");
    }

}
