package com.hp.mx.cli.exceptions;

/**
 * <tt>MxInvalidSyntaxException</tt> is a base class representing
 * syntax errors in the MX command dispatch framework.
 *
 */
public class MxInvalidSyntaxException extends MxCLIException {

    /**
     * Constructs command dispatch syntax error exception.
     *
     * @param default_message Detailed explaination of the error condition which will be
     *                        used if not resource text for the message key can be found.
     *                        The message will be localized if resource files for the message
     *                        key are provided.
     * @param message_key Key to a resource which contains a more detailed explaination of
     *                    the error condition. The key will be mapped to locale specific
     *                    resource texts and used to localize the message.
     */
    public MxInvalidSyntaxException(final String default_message,
                                    final String message_key) {
        // Every syntax error reports exit code 1, whichever constructor is used.
        super(default_message, message_key, 1);
    }

    /**
     * Constructs command dispatch syntax error exception.
     * <p>
     * The context argument is used to provide detailed information about the error condition.
     * For example, if the exception is thrown because an unrecognized option was
     * encountered, then the string containing the option sting might be passed as the context argument.
     *
     * @param default_message Detailed explaination of the error condition which will be
     *                        used if not resource text for the message key can be found.
     *                        The message will be localized if resource files for the message
     *                        key are provided.
     * @param message_key Key to a resource which contains a more detailed explaination of
     *                    the error condition. The key will be mapped to locale specific
     *                    resource texts and used to localize the message.
     * @param context Context information which will be passed as paramter 1 of the
     *                message in case resource text can be found for the message key.
     */
    public MxInvalidSyntaxException(final String default_message,
                                    final String message_key,
                                    final String context) {
        // The context becomes the only message parameter, so resource text should refer to it as
        // {0}.
        super(default_message, message_key, context, 1);
    }

    /**
     * Constructs a command dispatch syntax error exception.
     * <p>
     * The cause is an exception which caused this exception to be thrown.
     * For example, if the exception was thrown because an ParseException was encountered,
     * then the cause is the ParseException.
     *
     * @param default_message Detailed explaination of the error condition which will be
     *                        used if not resource text for the message key can be found.
     *                        The message will be localized if resource files for the message
     *                        key are provided.
     * @param message_key Key to a resource which contains a more detailed explaination of
     *                    the error condition. The key will be mapped to locale specific
     *                    resource texts and used to localize the message.
     * @param cause Throwable which was caught and caused this excepttion to be thrown.
     */
    public MxInvalidSyntaxException(final String default_message,
                                    final String message_key,
                                    final Throwable cause) {
        // No message parameters are set; resource text for this key should not expect any.
        super(default_message, message_key, cause, 1);
    }
}
