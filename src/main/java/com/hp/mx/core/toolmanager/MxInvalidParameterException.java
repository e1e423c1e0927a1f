/*
 * Signals an invalid tool parameter, with the public error-code constants selecting both a default
 * English message and a localization key from two parallel arrays; the class also publishes the
 * character sets that arguments may not contain.
 */
package com.hp.mx.core.toolmanager;

/**
 * This exception is thrown when an invalid parameter is created.
 */


public class MxInvalidParameterException
			 extends MxToolException {


    /**
     * Each code is an index into DEFAULT_MESSAGE_LIST and MESSAGE_KEY_LIST, so the codes must stay
     * consecutive from 0 to 4.
     */
    public static final int MISSING_PROMPT = 0;
    public static final int PARAMETER_MUST_BE_REQUIRED = 1;
    public static final int RAW_STRING_FORMAT_INVALID = 2;
    public static final int PROHIBITED_ARGUMENT_CHARACTER = 3;
    public static final int INVALID_INDEX = 4;



    /**
     * The PROHIBITED_ARGUMENT_CHARACTER text spells out the same characters as
     * PROHIBITED_ARGUMENT_CHARACTERS, so changing one means changing the other.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
	"The prompt value is missing.",
	"When the prompt is not provided, parameter cannot be designated as optional.",
	"Attempted to create a parameter with an incorrect string format. \nThe correct format is " +
 	"<index>:<prompt>:<value>:<true|false>",
 	"An argument value contained a prohibited character. Do not specify any of the following characters in an argument: " +
 	"`;&|(#>< or the new line character.",
        "The parameter index is invalid. (default)"

    };

    private static final String[] MESSAGE_KEY_LIST = {
	"TOOL_PARAMETER_MISSING_PROMPT_MESSAGE",
	"TOOL_PARAMETER_MUST_BE_REQUIRED_MESSAGE",
	"TOOL_PARAMETER_RAW_STRING_FORMAT_INVALID_MESSAGE",
	"TOOL_PARAMETER_PROHIBITED_ARGUMENT_CHARACTER_MESSAGE",
        "TOOL_PARAMETER_INVALID_INDEX_MESSAGE"
    };

    /** The static list of prohibited characters.*/
    public static final String PROHIBITED_ARGUMENT_CHARACTERS = "`;&|(#><\n";

    //Checking for '&', '^'
    public static final String PROHIBITED_WINDOWS_ARGUMENT_CHARACTERS = "&^";

    /**
     * Creates a <code>MxInvalidParameterException</code> object
     * with an event code corresponding to the specified constant.
     */
    public MxInvalidParameterException(int errorCode) {
        // A code outside 0 to 4 throws ArrayIndexOutOfBoundsException here instead of building
        // this exception.
        super(DEFAULT_MESSAGE_LIST[errorCode],
	      MESSAGE_KEY_LIST[errorCode]);
    }

}
