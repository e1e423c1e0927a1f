/*
 * Checked exception carrying a message plus an integer error code returned by getErrCode.
 */
package com.hp.mx.core.tools.identification;

public class MxCollectorConnectionFailedException extends Exception
{
  int err = 0;

  public MxCollectorConnectionFailedException (String error,int errcode)
  {
    super(error);
    err = errcode;
  }

  public int getErrCode()
  {
    return (err);
  }
}
