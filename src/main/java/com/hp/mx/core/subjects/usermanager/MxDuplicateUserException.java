package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * This exception is thrown during user creation.  It is thrown when there is 
 * an attempt to create a user with a username that is already assigned to some 
 * other user in the system.
 */

public class MxDuplicateUserException extends MxDuplicateObjectException {
    
  /**
   * Constructs a new MxDuplicateUserException exception with the  
   * specified detail message.
   * @param incomingUserName   The name of the incoming user added to the  
   *                           exception message.
   */
  public MxDuplicateUserException(String incomingUserName)
  {
    // The type key and user name are passed on alongside the message for use by the parent
    // exception.
    super(getDefaultMessage(incomingUserName), "USER_OBJECT_TYPE", 
          incomingUserName);
  }

  
  /**
   * Kept public and static so the same text can be built without creating the exception.
   */
  public static String getDefaultMessage(String incomingUserName)
  {
    return "The user \"" + incomingUserName + 
           "\" already exists in this system.";
  }
}
