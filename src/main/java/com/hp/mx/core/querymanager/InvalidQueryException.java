package com.hp.mx.core.querymanager;

import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;

/**
 * This class implements an exception to be thrown when an invalid query is detected.
 */
public class InvalidQueryException extends MxException
{
    /**
     * This is a potential error code. The query is invalid.
     */
    public static final int GENERIC = 0;
    /**
     * This is a potential error code.  The name of the query is blank.
     */
    public static final int MISSING_NAME = 1;
    /**
     * This is a potential error code.  One or more of the criteria in the query could not be resolved.
     */
    public static final int UNRESOLVABLE_CRITERIA = 2;

    /**
     * This array stores all of the default error messages for the error codes.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
        "The query is invalid. (default)",
        "The query name must be specified. (default)",
        "The list criteria value {0} is not recognized by the system. (default)",
    };

    /**
     * This array stores all the message keys for the error codes.
     */
    private static final String[] MESSAGE_KEY_LIST = {
        "QUERY_INVALID_MESSAGE",
        "QUERY_BLANK_NAME_MESSAGE",
        "QUERY_UNRESOLVABLE_CRITERIA_MESSAGE",
    };

    /**
     * This string variable stores the value.
     */
    private String myValue;

    /**
     * This method is the constructor of the InvalidQueryException.
     */
    public InvalidQueryException()
    {
        // Uses the GENERIC entry, index 0 of both arrays.
        super(InvalidQueryException.DEFAULT_MESSAGE_LIST[0], InvalidQueryException.MESSAGE_KEY_LIST[0], 29);
    }

    /**
     * This method is the constructor of the InvalidQueryException.
     * @param errorCode This is the error code which represents the exception.
     */
    public InvalidQueryException(int errorCode)
    {
        // An error code outside 0 to 2 throws ArrayIndexOutOfBoundsException before the exception
        // is built.
        super(InvalidQueryException.DEFAULT_MESSAGE_LIST[errorCode], InvalidQueryException.MESSAGE_KEY_LIST[errorCode], 29);
    }

    /**
     * This method is the constructor of the InvalidQueryException.
     * @param errorCode This is the error code which represents the exception.
     * @param value The string value.
     */
    public InvalidQueryException(int errorCode, String value)
    {
        // Only the default message goes through getDefaultMessage, and falls back to GENERIC for
        // unknown codes; the key lookup still indexes the array directly.
        super(InvalidQueryException.getDefaultMessage(errorCode, value), InvalidQueryException.MESSAGE_KEY_LIST[errorCode], 29);

        // The value is also passed as message parameter {0}, so localized messages can insert it.
        super.setMessageParameterList(new String[]
                                      {
                                      value}
                                      );

        this.myValue = value;
    }

    /**
     * This method returns the value.
     * @return string The string value of the value.
     */
    public String getValue()
    {
        return this.myValue;
    }

    /**
     * This is a helper method that returns a default message for a given error code.
     * @param  errorCode The error code that is being reported.
     * @param  value The value inserted into the message.
     * @return String Default error message for the error code.
     */
    public static String getDefaultMessage(int errorCode, String value)
    {
        String message;

        switch (errorCode) {
            // GENERIC falls through to MISSING_NAME; both use their fixed text, and value is
            // ignored.
            case GENERIC:

            case MISSING_NAME:

                message = InvalidQueryException.DEFAULT_MESSAGE_LIST[errorCode];
                break;

            case UNRESOLVABLE_CRITERIA:

                // Fills {0}, so value "xyz" gives "The list criteria value xyz is not recognized
                // by the system. (default)".
                message = MessageFormat.format(InvalidQueryException.DEFAULT_MESSAGE_LIST[errorCode], new String[]
                                               {
                                               value
                });
                break;

            default:

                message = InvalidQueryException.DEFAULT_MESSAGE_LIST[0];
                break;
        }

        return message;
    }
}
