package com.hp.mx.dtf;

/**
 * This exception is thrown when the client tries to read
 * a file from a nonexistent path
 */

public class MxNonExistentPathException 
                extends MxFileBlockException {

  /**
   * Instantiate an exception with a default message
   * containing the missing file path
   *
   * @param filePath  	The missing file path
   */
  public MxNonExistentPathException(String filePath) {
    // The key string and the path are passed alongside the default text, so the message can be
    // rebuilt from the key with the path as its argument.
    super(getDefaultMessage(filePath),
          "DTF_NONEXISTENT_FILE_PATH_MESSAGE",
          filePath);
  }

  /**
   * Construct a default exception message
   *
   * @param filePath  	the file that has status in error
   */
  private static String getDefaultMessage (String filePath) {
    // A null path appends as the text "null" rather than failing, so the message is always built.
    StringBuffer msgBuffer = 
                    new StringBuffer("This file path doesn't exist (default): ");
    msgBuffer.append(filePath); 
    return msgBuffer.toString();
  }
 
}
