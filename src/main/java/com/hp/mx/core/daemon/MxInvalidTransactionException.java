/*
 * Builds an exception for rejected transactions from an integer reason code. The code picks both
 * an English fallback message template and a message key. The caller's context string is put into
 * the template and also stored as the message parameter list. Codes outside the table fall back to
 * a generic message and the key TRANSACTION_DEFAULT_MESSAGE. A second constructor wraps another
 * Throwable under that generic message.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;

public class MxInvalidTransactionException extends MxException
{

   private static final String DEFAULT_MESSAGE = "This transaction is invalid. (default)";

   /**
    * Reason codes double as indexes into DEFAULT_MESSAGE_LIST and MESSAGE_KEY_LIST, so the
    * constants and both arrays must stay in the same order and the same length.
    */
   public static final int INVALID_SESSION_ID = 0;
   public static final int INVALID_SESSION_USER_NAME = 1;
   public static final int MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER = 2;
   public static final int INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE = 3;
   public static final int INVALID_TRANSACTION_ID_REUSED = 4;
   public static final int INVALID_TRANSACTION_ID = 5;
   public static final int FAILED_AUTHENTICATION = 6;
   public static final int UNAUTHORIZED_USER = 7;
   public static final int NULL_TRANSACTION = 8;


   /**
    * The {0} in a template is replaced by the context argument. The failed-authentication and
    * null-transaction templates have no placeholder, so the context does not appear in their text.
    */
   private static final String[] DEFAULT_MESSAGE_LIST = 
   {
      "Invalid transaction because the system cannot find the session ID: {0}. (default)",
      "Invalid transaction because the system cannot find a valid session for the user {0}. (default)",
      "Invalid transaction because a limited-rights or no-rights user who is not the original owner attempted to modify a {0} tool. (default)",
      "Invalid transaction because a limited-rights or no-rights user attempted to modify the owner attribute of the {0} tool. (default)",
      "Invalid transaction because an attempt was made to reuse a transaction ID {0}. (default)",
      "Invalid transaction because the transaction ID {0} is an invalid value. (default)",
      "Invalid transaction because the transaction object failed authentication. (default)",
      "Invalid transaction because the session user {0} is not authorized to perform this transaction. (default)",
      "Invalid transaction because the transaction object was null. (default)"
   };
   
   private static final String[] MESSAGE_KEY_LIST = 
   {
      "TRANSACTION_INVALID_SESSION_ID_MESSAGE",
      "TRANSACTION_INVALID_USER_NAME_MESSAGE",
      "TRANSACTION_MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER_MESSAGE",
      "TRANSACTION_INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE_MESSAGE",
      "TRANSACTION_INVALID_TRANSACTION_ID_REUSED_MESSAGE",
      "TRANSACTION_INVALID_TRANSACTION_ID_MESSAGE",
      "TRANSACTION_FAILED_AUTHENTICATION_MESSAGE",
      "TRANSACTION_UNAUTHORIZED_USER_MESSAGE",
      "TRANSACTION_NULL_TRANSACTION_MESSAGE"
   };


   public MxInvalidTransactionException(int errorCode, String context)
   {
      // The message and key come from static helpers because Java requires the super call first,
      // before any instance method can run. For code 5 and context "42" the message becomes
      // "Invalid transaction because the transaction ID 42 is an invalid value. (default)".
      super(getDefaultMessage(context, errorCode), getMessageKey(errorCode), 50);
      setMessageParameterList(new String[]{context});
   }
   
   public MxInvalidTransactionException(Throwable e)
   {
      // The cause's message is appended after a line separator. StringBuffer.append writes "null"
      // when the cause has no message.
      super(new StringBuffer().append(DEFAULT_MESSAGE).append(LINE_SEPARATOR).append(e.getMessage()).toString(), "TRANSACTION_DEFAULT_MESSAGE", e, 50);
   }

   private static String getDefaultMessage(String parameter, int errorCode)
   {
      String[] paramList = new String[]{parameter};
      String msgTemplate;
      // A negative or too-large code, such as -1 or 9, raises ArrayIndexOutOfBoundsException and
      // selects the generic message, which has no placeholder.
      try
      {
         msgTemplate = DEFAULT_MESSAGE_LIST[errorCode];
      }
      catch(ArrayIndexOutOfBoundsException e)
      {
         msgTemplate = DEFAULT_MESSAGE;
      }
      return MessageFormat.format(msgTemplate, paramList);
   }

   private static String getMessageKey(int errorCode)
   {
      String messageKey;
      try
      {
         messageKey = MESSAGE_KEY_LIST[errorCode];
      }
      catch(ArrayIndexOutOfBoundsException e)
      {
         messageKey = "TRANSACTION_DEFAULT_MESSAGE";
      }
      return messageKey;
   }
}
