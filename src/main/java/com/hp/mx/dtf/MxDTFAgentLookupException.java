package com.hp.mx.dtf;

/**
 * This class provides a representation for an RMIRegistry connection exception
 * when the DTFServer is attempting to utilize the RMIRegistry to reach the
 * DTFAgent.
 */
public class MxDTFAgentLookupException extends MxDTFException
{
    /**
     * This constructor takes in the name of the host the DTFServer was looking
     * for and the exception that was thrown from a previous catch block. These
     * will be used to construct the message that will describe the exception.
     *
     * @param hostname Name or IP address of the host that the DTFServer was
     *        trying to reach.
     * @param e The exception that was thrown
     */
    public MxDTFAgentLookupException(String hostname, Throwable e)
    {
        // The host name becomes the one message parameter for the localized
        // DTF_AGENT_LOOKUP_MESSAGE text.
        super(getDefaultMessage(hostname, e), "DTF_AGENT_LOOKUP_MESSAGE",
            hostname, e);
    }

    /**
     * This method builds the default message for the RMIRegistryConnection
     * exception. This message includes the host name and the exception that was
     * thrown.
     *
     * @param hostname Name or IP address of the host that the DTFServer was
     *        trying to reach.
     * @param e The exception that was thrown
     * @return The default message for the exception based on the hostname and
     *         thrown exception.
     */
    public static String getDefaultMessage(String hostname, Throwable e)
    {
        // Message example: the prefix, then "host1", a line separator and the cause's message.
        StringBuffer msgBuffer =
            new StringBuffer("Unable to retrieve a connection from the "
                + "RMIRegistry to system ");
        msgBuffer.append(hostname);

        msgBuffer.append(LINE_SEPARATOR);

        // The cause must not be null, or this call throws a NullPointerException.
        msgBuffer.append(e.getMessage());

        return msgBuffer.toString();
    }
}
