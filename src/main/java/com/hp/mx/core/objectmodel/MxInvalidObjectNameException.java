/*
 * Reports a rejected object name by one of the codes NAME_NULL to NAME_INVALID_CHAR. Each
 * constructor picks the message key from ourMessageKeys by code and builds an English fallback
 * text that embeds the bad name, passing both with code 21 to MxObjectException. Being abstract,
 * it is thrown only through subclasses, which supply the object type key.
 */
package com.hp.mx.core.objectmodel;

/**
 * This exception indicates that when trying to create or modify an object the
 * name set for that object is not valid.
 */
public abstract  class MxInvalidObjectNameException extends MxObjectException {
  
  // possible name errors
  public static final int NAME_NULL              = 0;
  public static final int NAME_TOO_SHORT         = 1;
  public static final int NAME_TOO_LONG          = 2;
  public static final int NAME_INVALID_FIRST_CHAR= 3;
  public static final int NAME_INVALID_CHAR      = 4;
  
  /**
   * Indexed by the error codes above, so the order must match them; a code outside 0 to 4 throws
   * ArrayIndexOutOfBoundsException here before the default branch of getDefaultMessage can matter.
   */
  private static final String[] ourMessageKeys = {
    "NAME_NULL_MESSAGE",
    "NAME_TOO_SHORT_MESSAGE",
    "NAME_TOO_LONG_MESSAGE",
    "NAME_INVALID_FIRST_CHAR_MESSAGE",
    "NAME_INVALID_CHAR_MESSAGE"
  };
  
  public MxInvalidObjectNameException(int errorCode, String objectTypeKey, String invalidName) {
    super(getDefaultMessage(errorCode, invalidName),
                  ourMessageKeys[errorCode], 
                  objectTypeKey, 
                  invalidName,
                  21);
  }
  
  /**
   * Same as the other constructor, but also forwards sizeLimit to the parent.
   */
  public MxInvalidObjectNameException(int errorCode, String objectTypeKey, String invalidName, int sizeLimit) {
    super(getDefaultMessage(errorCode, invalidName),
          ourMessageKeys[errorCode], 
          objectTypeKey, 
          invalidName,
          sizeLimit,
          21);
  }
  
  private static String getDefaultMessage(int errorCode, String invalidName) {
    
    switch(errorCode) {
    case NAME_NULL:
      // NAME_NULL leaves out invalidName; every other case appends it, so for the name "a!" with
      // NAME_INVALID_CHAR the text reads "The object name contains an invalid character: a!.
      // (default)".
      return "The object name is empty. (default)";
    case NAME_TOO_SHORT:
      return "The object name is too short: " + invalidName + ". (default)";
    case NAME_TOO_LONG:
      return "The object name is too long: " + invalidName + ". (default)";
    case NAME_INVALID_FIRST_CHAR:
      return "The object name contains an invalid first character: " + invalidName + ". (default)";
    case NAME_INVALID_CHAR:
      return "The object name contains an invalid character: " + invalidName + ". (default)";
    default:
      return "The object name was invalid. (default)";
    }    
  } 
}
