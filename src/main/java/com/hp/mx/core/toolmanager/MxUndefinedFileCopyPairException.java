package com.hp.mx.core.toolmanager;

import com.hp.mx.exceptions.MxException;

/******************************************************************************
 * Thrown when a file copy pair in an automation tool is undefined. 
 ******************************************************************************
 */

public class MxUndefinedFileCopyPairException extends MxException 
{
  // PRIVATE CLASS CONSTANTS
  private static final String DEFAULT_MESSAGE = "The following file pair was not found in the tool: ";
  
  /**
   * Constructs the exception for the given undefined file copy pair.
   */
  public MxUndefinedFileCopyPairException(String undefinedFileCopyPair)
  {
    // The full English message and a message key with parameter 3 are both passed, and the pair
    // text is also set as the only message parameter.
    super(DEFAULT_MESSAGE+undefinedFileCopyPair, "UNDEFINED_FILE_COPY_PAIR_MESSAGE", 3);
    setMessageParameterList(new String[] {undefinedFileCopyPair});
  }     
} // MxUndefinedFileCopyPairException
