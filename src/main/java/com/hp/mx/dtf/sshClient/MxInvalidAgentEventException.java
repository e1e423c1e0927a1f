package com.hp.mx.dtf.sshClient;

/**
 * An Exception thrown when the event code is found to be invalid
 * by the agent processor.  Event codes are defined to be between 1 and 3
 */
public class MxInvalidAgentEventException extends MxAgentException {
    /*
     * Constructor for exception with parameters
     *
     * @param event numeric event code
     */
    public MxInvalidAgentEventException (int event) {
        // The event number is passed both into the default text and as message parameter {0}.
        super(getDefaultMessage(event), "AGENT_INVALID_EVENT_MESSAGE",
            Integer.toString(event));
    }

    private static String getDefaultMessage(int event) {
        StringBuffer msgBuffer = new StringBuffer(
            "Received an invalid agent event (");
        msgBuffer.append(event);
        // For example, event 7 gives "Received an invalid agent event (7).  Should be between 1,
        // 2, or 3."
        msgBuffer.append(").  Should be between 1, 2, or 3.");
        return(msgBuffer.toString());
    }
}
