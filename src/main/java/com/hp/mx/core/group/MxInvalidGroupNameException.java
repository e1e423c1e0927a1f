package com.hp.mx.core.group;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * Thrown when an invalid MxGroup name is encountered.
 */
public class MxInvalidGroupNameException extends MxInvalidObjectNameException
{

  /**
   * @param errorCode
   *              one of INVALID_NAME_CHARS, EMPTY_NAME, SHORT_NAME, LONG_NAME,
   *              INVALID_END_CHARS, INVALID_START_CHARS; encapsulates reason for
   *              rejection
   * @param invalidName
   *              the string that was rejected
   */
  public MxInvalidGroupNameException(int errorCode, String invalidName)
  {
    super(errorCode, "GROUP_OBJECT_TYPE", invalidName);
  }
  
  public MxInvalidGroupNameException (int errorCode, String invalidName, int sizeLimit)
  {
    super(errorCode, "GROUP_OBJECT_TYPE", invalidName, sizeLimit);
  }

}
