/*
 * Reports a rejected alert type name, forwarding the error code, the type key "TASK_OBJECT_TYPE"
 * and the name; the second constructor also passes a size limit.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

public class InvalidAlertTypeNameException
   extends MxInvalidObjectNameException
{
   public InvalidAlertTypeNameException(int errorCode, String invalidName)
   {
      super(errorCode, "TASK_OBJECT_TYPE", invalidName);
   }

   public InvalidAlertTypeNameException(int errorCode, String invalidName, int sizeLimit)
   {
      super(errorCode, "TASK_OBJECT_TYPE", invalidName, sizeLimit);
   }
}
