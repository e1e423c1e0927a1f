/*
 * Abstract base exception for repository failures, built from an int error code that indexes two
 * parallel arrays: a fallback English message and a message key. Each constructor looks up both by
 * the code and passes them, with the same constant 102, to the MxException constructor. The String
 * and Exception variants append extra detail to the fallback text through the static
 * getDefaultMessage overloads. Only the String variant also records its detail as the single
 * message parameter.
 */
package com.hp.mx.core.repository;

import com.hp.mx.exceptions.MxException;

public abstract class MxPersistentDataException extends MxException
{
    /**
     * Codes 0 to 22 are used directly as array indices, so each constant must equal the position
     * of its entry in both arrays below.
     */
    public static final int PDM_FAILED_TO_ADD_ATTR = 0;
    public static final int PDM_FAILED_TO_READ_ATTR = 1;
    public static final int PDM_FAILED_TO_ADD_OBJECT = 2;
    public static final int PDM_FAILED_TO_MODIFY_OBJECT = 3;
    public static final int PDM_FAILED_TO_DELETE_OBJECT = 4;
    public static final int PDM_FAILED_TO_READ_OBJECT = 5;
    public static final int PDM_SQL_SERVER_FAILED = 6;
    public static final int PDM_UNRECOGNIZED_ATTRIBUTE = 7;
    public static final int PDM_UNRECOGNIZED_ARRAY_ATTRIBUTE = 8;
    public static final int PDM_PACK_ATTRIBUTE_FAILED = 9;
    public static final int PDM_UNDEFINED_PROPERTY = 10;
    public static final int PDM_REPOSITORY_SETUP_FAILED = 11;
    public static final int PDM_REPOSITORY_UNSETUP_FAILED = 12;
    public static final int PDM_FILE_SYNTAX_ERROR = 13;
    public static final int PDM_CONNECTION_FAILED = 14;
    public static final int PDM_AUTHENTICATION_FAILED = 15;
    public static final int PDM_DUPLICATE_OBJECT_ERROR = 16;
    public static final int PDM_UNDEFINED_OBJECT_ERROR = 17;
    public static final int PDM_SERVER_UNAVAILABLE = 18;
    public static final int PDM_SERVER_BUSY = 19;
    public static final int PDM_OBJECT_OPERATION_FAILED = 20;
    public static final int PDM_UNEXPECTED_ERROR = 21;
    public static final int PDM_PASSWORD_CHANGE_FAILED = 22;
                          
    /**
     * Entries ending in a colon are meant to be followed by the detail that getDefaultMessage
     * appends after them.
     */
    public static final String[] ourDefaultErrorMessages =
    { "Failed to add the attributes to the repository. (default)",
      "Failed to read the attributes from the repository. (default)",
      "Failed to add an object to the repository. (default)",
      "Failed to modify an object in the repository. (default)",
      "Failed to delete an object from the repository. (default)",
      "Failed to read an object from the repository. (default)",
      "SQL server failed (default):",
      "Unrecognized attribute. (default)",
      "Unrecognized array attribute. (default)",
      "Pack attribute failed. (default)",
      "The following property is undefined (default):",
      "Repository setup failed. (default)",
      "Repository unsetup failed. (default)",
      "The following file contains a syntax error (default):",
      "Connection to the repository server failed. (default)",
      "Authentication with the repository server failed. (default)",
      "The following object already exists in the repository (default):",
      "An object with the following name does not exist in the repository (default):",
      "The repository server is not available. (default)",
      "The repository server is busy. (default)",
      "Internal error from persistent object. (default)",
      "Unexpected error: (default)",
      "User password change failed. (default)"
    };

    /**
     * Parallel to ourDefaultErrorMessages: the key at index n belongs to error code n.
     */
    public static final String[] ourMessageKeys =
    { "PDM_FAILED_TO_ADD_ATTR_OBJECT_MESSAGE",
      "PDM_FAILED_TO_READ_ATTR_OBJECT_MESSAGE",
      "PDM_FAILED_TO_ADD_OBJECT_MESSAGE",
      "PDM_FAILED_TO_MODIFY_OBJECT_MESSAGE",
      "PDM_FAILED_TO_DELETE_OBJECT_MESSAGE",
      "PDM_FAILED_TO_READ_OBJECT_MESSAGE",
      "PDM_SQL_SERVER_FAILED_MESSAGE",
      "PDM_UNRECOGNIZED_ATTRIBUTE_MESSAGE",
      "PDM_UNRECOGNIZED_ARRAY_ATTRIBUTE_MESSAGE",
      "PDM_PACK_ATTRIBUTE_FAILED_MESSAGE",
      "PDM_UNDEFINED_PROPERTY_MESSAGE",
      "PDM_REPOSITORY_SETUP_FAILED_MESSAGE",
      "PDM_REPOSITORY_UNSETUP_FAILED_MESSAGE",
      "PDM_FILE_SYNTAX_ERROR_MESSAGE",
      "PDM_CONNECTION_FAILED_MESSAGE",
      "PDM_AUTHENTICATION_FAILED_MESSAGE",
      "PDM_DUPLICATE_OBJECT_ERROR_MESSAGE",
      "PDM_UNDEFINED_OBJECT_ERROR_MESSAGE",
      "PDM_SERVER_UNAVAILABLE_MESSAGE",
      "PDM_SERVER_BUSY_MESSAGE_KEY",
      "PDM_OBJECT_OPERATION_FAILED_MESSAGE",
      "PDM_UNEXPECTED_ERROR_MESSAGE",
      "PDM_PASSWORD_CHANGE_FAILED_MESSAGE"
    };

    /**
     * A code outside 0 to 22 throws ArrayIndexOutOfBoundsException while the super arguments are
     * evaluated, before any exception object is built.
     */
    public MxPersistentDataException(int errorCode)
    {
        super ( ourDefaultErrorMessages[errorCode],
                ourMessageKeys[errorCode],
                102 );    
    }

    /**
     * For example, code 16 with "host1" gives the text "The following object already exists in the
     * repository (default): host1", and "host1" becomes the only message parameter.
     */
    public MxPersistentDataException(int errorCode, String message)
    {
        super ( getDefaultMessage( errorCode, message ),
                ourMessageKeys[errorCode],
                102 );

        this.setMessageParameterList ( new String[] { message } );
    }

    /**
     * The given exception is passed to the superclass with the text, and its message follows the
     * default text on a new line.
     */
    public MxPersistentDataException(int errorCode, Exception exception)
    {
        super( getDefaultMessage( errorCode, exception ),
               ourMessageKeys[errorCode],
               exception,
               102 );
    }

    /**
     * The exception must be non-null; if its getMessage returns null, string concatenation appends
     * the word "null".
     */
    public static String getDefaultMessage( int errorCode, Exception exception )
    {
        return ourDefaultErrorMessages[errorCode] + LINE_SEPARATOR +
                    exception.getMessage();
    }

    /**
     * Joins the default text and the message with one space, so a null message appears as "null".
     */
    public static String getDefaultMessage( int errorCode, String message )
    {
        return ourDefaultErrorMessages[errorCode] + " " + message;
    }

}
