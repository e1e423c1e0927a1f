package com.hp.mx.dtf;

/**
 * Exception thrown when it is not possible to communicate with
 * a target because the target's agent restarts.
 *
 */
public class MxTaskAgentRestartException extends MxDTFException {

    /**
     * Constructor for exception with parameters
     */
    public MxTaskAgentRestartException(
            String taskID,
            String hostname
    ) {
        // The task ID and hostname fill both the default text and the localized message
        // parameters, in that order.
        super(getDefaultMessage(taskID, hostname),
                "DTF_AGENT_RESTART_MESSAGE",
                new String[] {
                    taskID,
                    hostname
                });
    }

    private static String getDefaultMessage(
            String taskID,
            String hostname
    ) {
        // For task "T1" on host "h1", the result reads "The agent for target h1 restarted while
        // performing task T1.  This may have been..."
        StringBuffer msgBuffer =
            new StringBuffer("The agent for target ");

        msgBuffer.append(hostname);
        msgBuffer.append(" restarted while performing task ");
        msgBuffer.append(taskID);
        msgBuffer.append(". ");
        msgBuffer.append(" This may have been caused by a reboot of the " +
                "target. (default)");

        return msgBuffer.toString();
    }
}
