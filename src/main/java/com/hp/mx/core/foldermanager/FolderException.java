/*
 * Turns a FolderConfigurationModule status code into an MxException that carries a default English
 * message and a message key. A static map, filled once at class load, links each code to both; the
 * constructors look up the code before calling the superclass. Codes not in the map fall back to
 * DEFAULT_MESSAGE and the key FOLDER_DEFAULT_MESSAGE. The two-argument constructor also puts a
 * context string into {0} placeholders and stores it as the message parameter.
 */
package com.hp.mx.core.foldermanager;

import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class FolderException extends MxException
{
    public static final String DEFAULT_MESSAGE = "An unexpected error occurred during a favorites " +
                                                 "folder operation. (default)";
    
    /**
     * Immutable pair of a default message, which may hold a MessageFormat {0} placeholder, and the
     * key handed to MxException.
     */
    private static class ExceptionData
    {
    	private final String myDefaultMessage;
    	private final String myMessageKey;
        
        private ExceptionData(String defaultMessage, String messageKey)
        {
            myDefaultMessage = defaultMessage;
            myMessageKey = messageKey;
        }
    }
    
    /**
     * Keyed by the status code boxed as an Integer, with ExceptionData values, so every lookup
     * casts the result. The map is written only in the static block below.
     */
    private static final Map EXCEPTION_DATA_MAP = new HashMap();
        
    /**
     * Adds one entry for each status constant in FolderConfigurationModule. A new constant needs
     * an entry here, or it gets the generic fallback message and key.
     */
    static
    {
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderNoError), 
                new ExceptionData("No error. (default)",
                "FOLDER_NO_ERROR_MESSAGE")
                );
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderTreeAlreadyCreated), 
                new ExceptionData("The specified folder tree already exists. (default)",
                "FOLDER_TREE_ALREADY_CREATED_MESSAGE")
                );
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderInvalidFormat), 
                new ExceptionData("The specified folder name is formatted incorrectly. (default)",
                "FOLDER_INVALID_FORMAT_MESSAGE")
                );
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderTreeNotCreated), 
                new ExceptionData("The specified folder tree was not created. (default)",
                "FOLDER_TREE_NOT_CREATED_MESSAGE")
                );                                                   
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderAlreadyCreated), 
                new ExceptionData("The specified folder already exists. (default)",
                "FOLDER_ALREADY_CREATED_MESSAGE")
                );
        // One of two messages with a {0} placeholder; the placeholder is filled only through the
        // two-argument constructor.
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderNoMyFavoritesForUser), 
                new ExceptionData("The user named {0} has no favorite folders list. (default)",
                "FOLDER_N0_MYFAVORITES_FOR_USER_MESSAGE")
                );                                                   
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderErrorNoUser), 
                new ExceptionData("No user was provided with the specified folder. (default)",
                "FOLDER_ERROR_NO_USER_MESSAGE") 
                ); 
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderErrorFavorites), 
                new ExceptionData("An error occurred with the favorites folder. (default)",
                "FOLDER_ERROR_FAVORITES_MESSAGE")
                );
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderNameError), 
                new ExceptionData("An error occurred with the specified folder name. " +
                                  "(default)", "FOLDER_NAME_ERROR_MESSAGE")
                );
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderRenameError), 
                new ExceptionData("An error occurred trying to rename the specified folder. " +
                                  "(default)", "FOLDER_RENAME_ERROR_MESSAGE")
                );
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderAddQueryError), 
                new ExceptionData("An error occurred trying to add the specified query. " +
                                  "(default)", "FOLDER_ADD_QUERY_ERROR_MESSAGE")
                );
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderWrongUserID), 
                new ExceptionData("An invalid user was provided for the specified folder. " +
                                  "(default)", "FOLDER_WRONG_USER_ID_MESSAGE")
                );
        // Uses the same default text as FolderAlreadyCreated, but has a separate key.
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderNameExists), 
                new ExceptionData("The specified folder already exists. (default)",
                "FOLDER_NAME_EXISTS_MESSAGE")
                );
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderNotFound), 
                new ExceptionData("The folder named {0} does not exist. (default)",
                "FOLDER_NOT_FOUND_MESSAGE")
                );
        EXCEPTION_DATA_MAP.put(
                new Integer(FolderConfigurationModule.FolderMenuIDTooLong), 
                new ExceptionData("The specified folder name was too long. (default)",
                "FOLDER_MENU_ID_TOO_LONG_MESSAGE")
                );
    }
    
    /**
     * Uses the map text as is, so for FolderNoMyFavoritesForUser or FolderNotFound the literal {0}
     * stays in the message.
     */
    public FolderException(int errorCode)
    {
        super(getDefaultMessage(errorCode), getMessageKey(errorCode),
                27);  
    }
    
    /**
     * Example: FolderNotFound with context "MyFavorites.user1/Work" gives "The folder named
     * MyFavorites.user1/Work does not exist. (default)". For a code without {0}, the context
     * leaves the text unchanged.
     */
    public FolderException(int errorCode, String context)
    {
        super(getDefaultMessage(errorCode, context), getMessageKey(errorCode),
                27);
        // The parameter is set for every code, including unknown codes whose message falls back to
        // DEFAULT_MESSAGE.
        setMessageParameterList(new String[]{context});
    }
    
    private static String getDefaultMessage(int errorCode)
    {
        String message;
        // Boxes the code to match the Integer keys; a missing entry returns null.
        ExceptionData exceptionData = (ExceptionData)
                                EXCEPTION_DATA_MAP.get(new Integer(errorCode));

        if(exceptionData != null)
        {
            message = exceptionData.myDefaultMessage;
        }
        else
        {
            message = DEFAULT_MESSAGE;

        }

        return message;
    }

    private static String getDefaultMessage(int errorCode, String context)
    {
        String message;
        ExceptionData exceptionData = (ExceptionData)
                                EXCEPTION_DATA_MAP.get(new Integer(errorCode));

        if(exceptionData != null)
        {
            String messageFormat = exceptionData.myDefaultMessage;

            // MessageFormat parses the text as a pattern, so a single quote in a stored message
            // would be read as quoting rather than printed.
            message = MessageFormat.format(messageFormat, new String[]{context});
        }
        else 
        {
            message = DEFAULT_MESSAGE;
        }

        return message;
    }

    
    /**
     * Does the same lookup as getDefaultMessage, so the message and the key either both come from
     * one entry or both fall back.
     */
    private static String getMessageKey(int errorCode)
    {
        String messageKey;
        
        ExceptionData exceptionData = (ExceptionData)
                                    EXCEPTION_DATA_MAP.get(new Integer(errorCode));
        
        if(exceptionData != null)
        {
            messageKey = exceptionData.myMessageKey;
        }
        else
        {
            // Fallback key for codes with no map entry, matching the DEFAULT_MESSAGE case in
            // getDefaultMessage.
            messageKey = "FOLDER_DEFAULT_MESSAGE";
        }
        
        return messageKey;
    }
}
