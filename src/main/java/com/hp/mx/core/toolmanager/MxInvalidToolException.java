/*
 * Signals an invalid tool, with public error codes indexing parallel arrays of default messages
 * and localization keys. The one- and two-argument constructors pass the selected pair straight to
 * MxToolException, the second also passing a cause. The four-argument constructor handles an
 * over-long text field: it builds an English default through getDefaultMessage, then looks up the
 * localized object type and field name in the resource bundle, falling back to defaults, and sets
 * them with the object ID and maximum as the four message parameters.
 */
package com.hp.mx.core.toolmanager;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *  This exception is thrown when an invalid tool is created.
 *  <p>Concrete tool exceptions may be subclassed from this class.
 */


public class MxInvalidToolException
			extends MxToolException {

    /**
     * Error codes index DEFAULT_MESSAGE_LIST and MESSAGE_KEY_LIST, so each new code needs an entry
     * at the same position in both arrays.
     */
    public static final int REQUIRED_FIELD_MISSING = 0;
    public static final int REQUIRED_TOOL_GROUP_FIELD_EMPTY = 1;
    public static final int REQUIRED_SHELL_FIELD_EMPTY = 2;
    public static final int REQUIRED_MSA_FIELD_MISSING = 3;
    public static final int REQUIRED_LOCAL_FIELD_MISSING = 4;
    public static final int REQUIRED_FILES_FIELD_EMPTY = 5;
    public static final int REQUIRED_COMMAND_FIELD_EMPTY = 6;
    public static final int REQUIRED_MSA_NODE_NAME_MISSING = 7;
    public static final int INVALID_TOOLBOX_NAME = 8;
    public static final int CHANGED_TOOL_TYPE = 9;
    public static final int INVALID_PARAMETER_INDEX = 10;
    public static final int INVALID_ENVIRONMENT_VARIABLE = 11;
    public static final int DUPLICATE_ENVIRONMENT_VARIABLE = 12;
    public static final int TEXT_FIELD_TOO_LONG = 13;
    public static final int INVALID_TOOL_REVISION = 14;

    /**
     * Field codes for the four-argument constructor; they index DEFAULT_ATTRIBUTE_NAME_LIST and
     * ATTRIBUTE_NAME_KEY_LIST, not the message arrays.
     */
    public static final int MAIN_URL = 0;
    public static final int CURRENT_URL = 1;
    public static final int SMALL_URL = 2;
    public static final int STATUS_URL = 3;
    public static final int TARGET_FORMAT = 4;
    public static final int REVISION = 5;
    private static final String DEFAULT_OBJECT_NAME = "tool";

    /** Default messages, indexed by error code. */
    public static final String[] DEFAULT_MESSAGE_LIST = {
        "A required tool field is missing. (default)",
        "The required tool category field is empty. (default)",
        "The required shell field is empty. (default)",
        "A multi-system aware tool is missing either a manager node name or a command line. The tool must contain both. (default)",
        "A local tool is missing either the command line or a file copy pair. It must contain one of the two. (default)",
        "A local tool contains an empty file copy pair list and an empty command line. (default)",
        "A local tool contains a parameter list with an empty command line. (default)",
        "The specified multi-system aware manager node name is not defined. (default)",
        "A toolbox in this tool's toolbox list is invalid. (default)",
        "Attempted to change an existing tool's type. (default)",
	"A tool's parameters' indexes must be consecutive. (default)",
	"A tool's environment variables must have non-empty names. (default)",
	"A tool's environment variables must have unique names. (default)",
        "The {0} {1} has field {2} with a length exceeding the maximum allowed ({3}). (default)",
        "The required tool revision is less than or equal to the revision of the tool in the repository."
    };

    /** Keys to the localized exception messages. */
    public static final String[] MESSAGE_KEY_LIST = {
	"TOOL_INVALID_REQUIRED_FIELD_MISSING_MESSAGE",
	"TOOL_INVALID_REQUIRED_TOOL_GROUP_FIELD_EMPTY_MESSAGE",
	"TOOL_INVALID_REQUIRED_SHELL_FIELD_EMPTY_MESSAGE",
	"TOOL_INVALID_REQUIRED_MSA_FIELD_MISSING_MESSAGE",
	"TOOL_INVALID_REQUIRED_LOCAL_FIELD_MISSING_MESSAGE",
	"TOOL_INVALID_REQUIRED_FILES_FIELD_EMPTY_MESSAGE",
	"TOOL_INVALID_REQUIRED_COMMAND_FIELD_EMPTY_MESSAGE",
	"TOOL_INVALID_MSA_NODE_NAME_NOT_DEFINED_MESSAGE",
	"TOOL_INVALID_INVALID_TOOLBOX_NAME_MESSAGE",
	"TOOL_INVALID_CHANGED_TOOL_TYPE_MESSAGE",
	"TOOL_INVALID_PARAMETER_INDEX_MESSAGE",
	"TOOL_INVALID_ENVIRONMENT_VARIABLE_MESSAGE",
	"TOOL_INVALID_DUPLICATE_ENVIRONMENT_VARIABLE_MESSAGE",
        "OBJECT_INVALID_FIELD_TOO_LONG_MESSAGE",
        "TOOL_INVALID_REVISION_MESSAGE"
    };

    /**
     * Default field names, used when the resource bundle lacks the matching key in
     * ATTRIBUTE_NAME_KEY_LIST.
     */
    public static final String[] DEFAULT_ATTRIBUTE_NAME_LIST = {
        "Main URL",
        "Current URL",
        "Small URL",
        "Status URL",
        "Target Format",
        "Revision"
    };

    /** Keys to the localized attribute names. */
    public static final String[] ATTRIBUTE_NAME_KEY_LIST = {
	"MAIN_URL_ATTRIBUTE_NAME",
	"CURRENT_URL_ATTRIBUTE_NAME",
	"SMALL_URL_ATTRIBUTE_NAME",
	"STATUS_URL_ATTRIBUTE_NAME",
	"TARGET_FORMAT_ATTRIBUTE_NAME",
        "REVISION_ATTRIBUTE_NAME"
    };

    /**
     * Creates an <code>MxInvalidToolException</code> object
     * with an event code corresponding to the specified constant.
     */
    public MxInvalidToolException(int errorCode) {
        // An errorCode outside 0 to 14 throws ArrayIndexOutOfBoundsException before the exception
        // is built.
        super(DEFAULT_MESSAGE_LIST[errorCode],
	      MESSAGE_KEY_LIST[errorCode]);
    }

    /**
     * Creates an <code>MxInvalidToolException</code> object
     * with an event code corresponding to the specified constant and a
     * <code>Throwable</code> as the source exception.
     */
    public MxInvalidToolException(int errorCode, Throwable cause) {
        super(DEFAULT_MESSAGE_LIST[errorCode],
	      MESSAGE_KEY_LIST[errorCode],
	      null,
	      cause);
    }

    /**
     * The message key is fixed to the too-long text whatever errorCode is; errorCode only shapes
     * the default message through getDefaultMessage, and fieldErrorCode must be 0 to 5.
     */
    public MxInvalidToolException( int errorCode, String objectID, int fieldErrorCode, int maximum ) {

        super( getDefaultMessage( errorCode, objectID , DEFAULT_ATTRIBUTE_NAME_LIST[fieldErrorCode], maximum),
               "OBJECT_INVALID_FIELD_TOO_LONG_MESSAGE");

        ResourceBundle resourceBundle = getResourceBundle();

        // A missing TOOL_OBJECT_TYPE key leaves the default "tool".
        String objectChoice = getString(resourceBundle,
                                        "TOOL_OBJECT_TYPE",
                                        DEFAULT_OBJECT_NAME );


        // The number 1 is passed as argument {0} to the object-type pattern; a pattern with no
        // placeholder, such as the default "tool", comes back unchanged.
        Integer value[] = { new Integer(1) };
        String objectType = MessageFormat.format( objectChoice, value);

        String fieldName = getString( resourceBundle,
                                      ATTRIBUTE_NAME_KEY_LIST[fieldErrorCode],
                                      DEFAULT_ATTRIBUTE_NAME_LIST[fieldErrorCode]);

        // Positions 0 to 3 fill placeholders {0} to {3} of the too-long message, in the same order
        // getDefaultMessage uses.
        String messageParameterList[] = new String[4];

        messageParameterList[0] = objectType;
        messageParameterList[1] = objectID;
        messageParameterList[2] = fieldName;
        messageParameterList[3] = Integer.toString(maximum);

        setMessageParameterList(messageParameterList);
    }




    /**
     * Only TEXT_FIELD_TOO_LONG is formatted; for objectID "Ping", attrName "Main URL" and maxValue
     * 256 it gives "The tool Ping has field Main URL with a length exceeding the maximum allowed
     * (256). (default)". Every other code returns its list entry unchanged.
     */
    public static String getDefaultMessage(int errorCode, String objectID, String attrName,
                                           int maxValue){
        String message;

        switch (errorCode) {
            case TEXT_FIELD_TOO_LONG:
              String messageParameterList[] = new String[4];

              // Always the English word here, since this default is built without any resource
              // bundle lookup.
              messageParameterList[0] = "tool";
              messageParameterList[1] = objectID;
              messageParameterList[2] = attrName;
              messageParameterList[3] = Integer.toString(maxValue);
              message = MessageFormat.format(DEFAULT_MESSAGE_LIST[errorCode], messageParameterList);
              break;
            default:
              message = DEFAULT_MESSAGE_LIST[errorCode];
              break;
        }

        return message;
    }

    /**
     * Returns the bundle's string for the key, or the default when MissingResourceException
     * reports the key absent.
     */
    private String getString(ResourceBundle bundle,
                                          String stringKey,
                                          String defaultString) {
        String returnString;

        try {
            returnString = bundle.getString(stringKey);

        } catch (MissingResourceException e) {
            returnString = defaultString;
        }

        return returnString;
    }

}
