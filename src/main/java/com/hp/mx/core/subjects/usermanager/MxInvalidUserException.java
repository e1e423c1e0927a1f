package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * This exception is thrown whenever a non-fatal problem with a user  
 * object is encountered.  The most common usage would be to have a user 
 * active but not contained in the operating system. 
 */

public class MxInvalidUserException extends MxInvalidObjectException {
  //error codes
  private static final int INVALID_OS_USER = 0;
  /**
   * Private codes select entries from both message arrays, so their order must match those arrays.
   */
  private static final int TEXT_FIELD_TOO_LONG = 1;
   
  //field error codes
  public static final int FULL_NAME = 0;
  /**
   * The field codes index ATTRIBUTE_NAME_KEY_LIST, so adding a field means adding a key at the
   * same position.
   */
  public static final int EMAIL_ADDRESS = 1;
  public static final int PHONE_NUMBER = 2;
  public static final int PAGER_PHONE_NUMBER = 3;
  public static final int PAGER_PIN_NUMBER = 4;
  public static final int PAGER_MAX_MSG_LEN = 5;
  public static final int PAGER_BAUD_RATE = 6;
  
  //default messages
  public static final String DEFAULT_MESSAGE_LIST[] = {
      "The user name specified does not exist in the OS on this system. (default)",
      "The user has a field with a length exceeding the maximum allowed. (default)"};
  
  //message keys
  public static final String MESSAGE_KEY_LIST[] = {
      "USER_INVALID_OS_USER_MESSAGE",
      "OBJECT_INVALID_FIELD_TOO_LONG_MESSAGE"};

  
  //attribute name keys
  public static final String ATTRIBUTE_NAME_KEY_LIST[] = {
      "FULL_NAME_ATTRIBUTE_NAME",
      "EMAIL_ADDRESS_ATTRIBUTE_NAME",
      "PHONE_NUMBER_ATTRIBUTE_NAME",
      "PAGER_PHONE_NUMBER_NAME",
      "PAGER_PIN_NUMBER_ATTRIBUTE_NAME",
      "PAGER_MAX_MSG_LEN_ATTRIBUTE_NAME",
      "PAGER_BAUD_RATE_ATTRIBUTE_NAME"};
   
  
  /**
   * Carries only the object type, with no message or user name.
   */
  public MxInvalidUserException()
  {
    super("USER_OBJECT_TYPE");
  }
  
  /**
   * Constructs an instance of the exception with a default,  
   * hard-coded message.
   * 
   * @param userName The name of the invalid user added to the exception message.
   */
  public MxInvalidUserException(String userName)
  {
    // Always reports the OS-user case.
    super(DEFAULT_MESSAGE_LIST[INVALID_OS_USER], MESSAGE_KEY_LIST[INVALID_OS_USER], 
           "USER_OBJECT_TYPE", userName);
  }
  
  /**
   * Constructs an instance of the exception with message details    
   * specific to an invalid field.
   * @param fieldContent  The name of the user in error.
   * @param fieldId   Identifies the field in error within the user object.
   * @param fieldMaxSize The maximum field content that will be accepted in the field.
   */
  public MxInvalidUserException(String fieldContent, int fieldId, 
                                int fieldMaxSize)
  {
    // An unknown fieldId throws ArrayIndexOutOfBoundsException while the exception is being built.
    // The maximum size is passed as text for the message.
    super(DEFAULT_MESSAGE_LIST[TEXT_FIELD_TOO_LONG], 
          MESSAGE_KEY_LIST[TEXT_FIELD_TOO_LONG], 
          "USER_OBJECT_TYPE", 
          fieldContent, 
          ATTRIBUTE_NAME_KEY_LIST[fieldId], 
          Integer.toString(fieldMaxSize));
  }
}
