/*
 * Builds an MxError for GUID problems from an int error code: the constructor picks a message key
 * from ourMessageKeys by that code and pairs it with an English fallback text from
 * getDefaultMessage.
 */
package com.hp.mx.core.objectmodel;

import com.hp.mx.exceptions.MxError;

public class MxInvalidGUIDError extends MxError {
        
  // invalid GUID error codes
  public static final int MISSING_MAC_ADDRESS = 0;  // no valid MAC address available
  public static final int UNITIALIZED_MAC_ADDRESS = 1;
  public static final int INVALID_GUID_STRING = 2;  // String passed in is an invalid guid.  Must be 32 chars and hex String.
  
  /**
   * Indexed by error code, so entries must stay in the order of the codes 0, 1, 2; a code outside
   * 0 to 2 throws ArrayIndexOutOfBoundsException here before the default branch of
   * getDefaultMessage can be used.
   */
  private static final String[] ourMessageKeys = {
    "INVALID_GUID_MISSING_MAC_ADDRESS_MESSAGE",
    "INVALID_GUID_UNITIALIZED_MAC_ADDRESS_MESSAGE",
    "INVALID_GUID_INVALID_GUID_STRING_MESSAGE",
  };
  
  public MxInvalidGUIDError(int errorCode) {
    super(getDefaultMessage(errorCode), ourMessageKeys[errorCode]);
  }
  
  private static String getDefaultMessage(int errorCode) {
    String message;
        
    switch(errorCode) {
    case MISSING_MAC_ADDRESS:
      message = "No valid MAC address present to generate a valid GUID. (default)";
      break;
    case UNITIALIZED_MAC_ADDRESS:
      message = "MAC Address is not initialized. (default)";
      break;
    case INVALID_GUID_STRING:
      message = "A GUID must be specified as exactly 32 hexadecimal characters. (default)";
      break;
    default:
      message = "An error occurred generating a GUID. (default)";
      break;
    }
        
    return message;    
  } 
}
