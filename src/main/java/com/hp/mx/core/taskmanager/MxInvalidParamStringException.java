/*
 * Builds exceptions for malformed parameterized strings, each identified by an integer error code
 * that indexes two parallel 13-entry tables: English default messages and resource keys. Every
 * constructor ends in one of two constructors that build the default message with
 * getDefaultMessage, pass the matching key and a {column, token} parameter array to
 * MxToolException, and record the code, column and token. Codes must lie in 0..12; any other value
 * fails with ArrayIndexOutOfBoundsException while the message is being built. The constructors are
 * package-private, so only code in this package creates these exceptions.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxToolException;

import java.text.MessageFormat;

public class MxInvalidParamStringException extends MxToolException {

    /**
    The parameterized string is empty.
    */
    public static final int STRING_EMPTY = 0;
    
    /**
    Invalid token found in the parameterized string.
    */
    public static final int INVALID_TOKEN = 1;
    
    /**
    Missing %| end token
    */
    public static final int MISSING_PARAM_END_TOKEN = 2;
    
    /**
    Missing %} end token
    */
    public static final int MISSING_ATTRIBUTE_END_TOKEN = 3;
    
    /**
    Missing %] end token
    */
    public static final int MISSING_PROPERTY_END_TOKEN = 4;
    
    /**
    Missing %) end token
    */
    public static final int MISSING_REPEAT_END_TOKEN = 5;
    
    /**
    Missing matching begin token
    */
    public static final int MISSING_MATCHING_BEGIN_TOKEN = 6;
   
    /**
    Token not allowed in current context.
    */
     public static final int TOKEN_UNALLOWED_IN_CONTEXT = 7;
     
    /**
    Missing target.
    */
     public static final int MISSING_TARGET = 8;
     
    /**
    No task parameter inside parameter block
    */
     public static final int MISSING_PARAMETER_TOKEN = 9;
     
    /**
    %x token misplaced in parameterized string. Only one %x token allowed and
    it must precede all target reference tokens.
    */
     public static final int MISPLACED_RAW_TARGETS_TOKEN = 10;
     
    /**
    Missing relationship attribute %{ start token.
    */
     public static final int MISSING_RELATIONSHIP_ATTRIBUTE_START_TOKEN = 11;
     
    /**
    Missing relationship attribute %} end token.
    */
     public static final int MISSING_RELATIONSHIP_ATTRIBUTE_END_TOKEN = 12;
     
    /**
     * Indexed by error code, so the order must match the constants and ourErrorMessageKeys. In
     * these MessageFormat patterns {0} is the column and {1} the token text. The doubled quote in
     * the MISSING_TARGET entry is MessageFormat escaping and prints as one apostrophe.
     */
    private static final String[] ourDefaultErrorMessages = {
                        "The parameterized string is empty. (default)",
                        "Invalid \"{1}\" token found in the parameterized string at column {0}. " +
                        "(default)",
                        "The %| token to end a parameter decor block is missing. " +
                        "(default)",
                        "The %} token to end a node attribute block is missing. " +
                        "(default)",
                        "The %] token to end a tool property block is missing. " +
                        "(default)",
                        "The %) token to end a repeat block is missing. (default)",
                        "The \"{1}\" token at column {0} has no matching begin token in the " +
                        "parameterized string. (default)",
                        "The \"{1}\" token at column {0} is not allowed in this context in the " +
                        "parameterized string. (default)",
                        "The \"{1}\" token at column {0} references a target that doesn''t exist. " +
                        "(default)",
                        "No task parameter token (%1-%9) found inside the parameter block ending " +
                        "at column {0}. (default)",
                        "The %x (found at column {0}) token must preceed all target reference " +
                        "tokens and can only be specified once. (default)",
                        "The %{ token to start the relationship type attribute block is missing. " +
                        "(default)",
                        "The %} token to end the relationship type attribute block is missing. " +
                        "(default)" };
     
    
    /**
     * Resource keys indexed by error code, parallel to the default messages; each constructor
     * passes the key for its code up to MxToolException.
     */
    public static final String[] ourErrorMessageKeys = { "TOOL_STRING_EMPTY_MESSAGE",
                        "TOOL_INVALID_TOKEN_MESSAGE",
                        "TOOL_MISSING_PARAM_END_TOKEN_MESSAGE",
                        "TOOL_MISSING_ATTRIBUTE_END_TOKEN_MESSAGE",
                        "TOOL_MISSING_PROPERTY_END_TOKEN_MESSAGE",
                        "TOOL_MISSING_REPEAT_END_TOKEN_MESSAGE",
                        "TOOL_MISSING_MATCHING_BEGIN_TOKEN_MESSAGE",
                        "TOOL_TOKEN_UNALLOWED_IN_CONTEXT_MESSAGE",
                        "TOOL_MISSING_TARGET_MESSAGE",
                        "TOOL_MISSING_PARAMETER_TOKEN_MESSAGE",
                        "TOOL_MISPLACED_RAW_TARGETS_TOKEN_MESSAGE",
                        "TOOL_MISSING_ATTRIBUTE_START_TOKEN_MESSAGE",
                        "TOOL_MISSING_RELATIONSHIP_ATTRIBUTE_END_TOKEN_MESSAGE" };
    
    
    private int myErrorCode;
    /**
     * -1 means no column is known, which is the value the one-argument constructor passes.
     */
    private int myColumn = -1;
    private String myTokenString;
    
    MxInvalidParamStringException(int errorCode, int column, MxParamStringToken token) {
        // The parameter array is passed in the same order as {0} and {1} in the default patterns:
        // column first, then token.
        super(getDefaultMessage(errorCode, token.myTokenString, column), ourErrorMessageKeys[errorCode], 
              new String[]{String.valueOf(column), token.myTokenString});
        myErrorCode = errorCode;
        myColumn = column;
        myTokenString = token.myTokenString;
    }
    
    /**
     * Receives only what follows the percent sign and prepends '%'. For example, tokenChar "q"
     * gives the token string "%q", and the empty tokenChar passed by the shorter constructors
     * leaves just "%".
     */
    MxInvalidParamStringException(int errorCode, int column, String tokenChar) {
        super(getDefaultMessage(errorCode, new StringBuffer().append('%').append(tokenChar).toString(), column), 
              ourErrorMessageKeys[errorCode], 
              new String[]{String.valueOf(column), new StringBuffer().append('%').append(tokenChar).toString()});
        myErrorCode = errorCode;
        myColumn = column;
        myTokenString = new StringBuffer().append('%').append(tokenChar).toString();
    }
    
    /**
     * For codes that need a column but no token; the recorded token is "%".
     */
    MxInvalidParamStringException(int errorCode, int column) {
        this(errorCode, column, "");
    } 
    
    /**
     * For codes with no position; the column is recorded as -1 and the token as "%".
     */
    MxInvalidParamStringException(int errorCode) {
        this(errorCode, -1, "");
    } 
    
    public int getErrorCode() {
        return myErrorCode;
    }
    
    /**
     * Chooses how many placeholders to fill by code: column and token, column only, or none. The
     * column goes through Integer.toString so that MessageFormat applies no number grouping;
     * column 1234 appears as "1234", not "1,234".
     */
    private static String getDefaultMessage(int errorCode, String token, int column) {
        String message;
        
        switch (errorCode) {
            case INVALID_TOKEN:
            case MISSING_MATCHING_BEGIN_TOKEN:
            case TOKEN_UNALLOWED_IN_CONTEXT:
            case MISSING_TARGET:
                // For example, INVALID_TOKEN at column 5 with token "%q" yields: Invalid "%q"
                // token found in the parameterized string at column 5. (default)
                message = MessageFormat.format(ourDefaultErrorMessages[errorCode], new String[]{Integer.toString(column), token});
                break;

            case MISSING_PARAMETER_TOKEN:
            case MISPLACED_RAW_TARGETS_TOKEN:
                // These two patterns reference only {0}, so the token is not passed.
                message = MessageFormat.format(ourDefaultErrorMessages[errorCode], new String[]{Integer.toString(column)});
                break;
                
            default:
                // The remaining patterns have no placeholders and are returned unformatted, so a
                // column or token supplied with these codes never appears in the text.
                message = ourDefaultErrorMessages[errorCode];
                break;
        }
        return message;
    }
}
