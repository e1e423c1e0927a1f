/*
 * Reports that an alert could not be removed. The error code picks both an English default message
 * and a localisation key from ourErrorMessageKeys.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.exceptions.MxException;

public class InvalidAlertException
   extends MxException
{
   public static final int ALERT_IS_PENDING = 0;
   public static final int CANNOT_DELETE = 1;

   /**
    * This array is indexed by the error code constants. A code outside 0..1 makes the constructor
    * throw ArrayIndexOutOfBoundsException instead of creating the exception.
    */
   public static final String[] ourErrorMessageKeys =
   {
      "EVENT_PENDING",
      "EVENT_NOT_REMOVED"
   };

   public InvalidAlertException(int errorCode, int alertId)
   {

      super(getDefaultMessage(errorCode,null,null),
            ourErrorMessageKeys[errorCode],
            246);

   }

   private static String getDefaultMessage(int errorCode, String[] messageArgs, Throwable cause)
   {
      String defaultMessage;
      switch(errorCode)
      {
	 case ALERT_IS_PENDING:
	    defaultMessage = "The event was still pending and cannot be removed.";
	 break;
         case CANNOT_DELETE:
	    defaultMessage = "The event cannot be removed, possible discovered device event.";
	 break;
         default:
	    defaultMessage = "The event could not be removed";
      }
      return defaultMessage;
   }

}
