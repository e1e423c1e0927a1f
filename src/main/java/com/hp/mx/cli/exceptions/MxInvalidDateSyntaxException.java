package com.hp.mx.cli.exceptions;

/**
 * <tt>MxInvalidDateSyntaxException</tt> is an exception thrown
 * when an invalid date/time expression is encountered where a
 * date/time was expected.
 *
 */
public class MxInvalidDateSyntaxException extends MxInvalidSyntaxException {

    private static final String DEFAULT_MESSAGE = "Invalid Date/Time Format: (default)";

    /**
     * Constructs an invalid date/time syntax exception.
     * <p>
     * The cause is an exception which caused this exception to be thrown.
     * For example, if the exception was thrown because an ParseException was encountered,
     * then the cause is the ParseException.
     *
     * @param cause Throwable which caused this exception to be thrown.
     */
    public MxInvalidDateSyntaxException(final Throwable cause) {
        // The cause is chained instead of a context string, so the default message carries no
        // detail of the bad input.
        super(DEFAULT_MESSAGE, "CLI_INVALID_DATE_SYNTAX_MESSAGE", cause);
    }
}
