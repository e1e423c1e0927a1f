package com.hp.mx.core.client;

import com.hp.mx.exceptions.MxRuntimeException;

/**
 * This is a generic exception that is thrown when the server 
 * session is closed, in place of the <code>RemoteException</code>
 * raised when the server cannot be reached or the remote operation
 * cannot be completed.
 * 
 */
public class MxSessionClosedException extends MxRuntimeException {
   
   /**<code>SESSION_CLOSED</code> represents the system 
    * error condition in which the connection with the server was lost.
    */
   public static final int SESSION_CLOSED = 0;
   
   /**<code>SERVICE_RESTART_REQUIRED</code> represents the system 
    * error condition in which the server may need to be restarted.
    */
   public static final int SERVICE_RESTART_REQUIRED = 1;
   
   /**<code>DEFAULT_MESSAGE_LIST</code> contains the default message strings 
    * for each system error condition, indexed by error code.
    */
   public static final String[] DEFAULT_MESSAGE_LIST = {
      "Lost the connection with the server. (default)",
      "The server may need to be restarted- see Troubleshooting Guide. (default)",
   };   
   
   /**<code>MESSAGE_KEY_LIST</code> contains the lookup keys for each system 
    * error condition, indexed by error code.
    */
   public static final String[] MESSAGE_KEY_LIST = {
      "SESSION_CLOSED_MESSAGE",
      "SERVICE_RESTART_REQUIRED_MESSAGE",
   };   

   
   /**
    * Constructs the default session closed exception for the session closed
    * error condition.
    */
   public MxSessionClosedException() {
      // SESSION_CLOSED is 0, so this picks the first entry of both arrays. The default text and
      // the lookup key therefore always describe the lost connection case.
      super(DEFAULT_MESSAGE_LIST[SESSION_CLOSED], 
            MESSAGE_KEY_LIST[SESSION_CLOSED]);
   }

   /**
    * Constructs the session closed exception for a specified session-closed
    * error condition.
    */
   public MxSessionClosedException(int errorCode) {
      // errorCode indexes both arrays directly, with no range check. Only 0 and 1 have entries, so
      // any other value throws ArrayIndexOutOfBoundsException while the exception is being built.
      // A new code needs an entry added at the same index in both arrays, or the message and key
      // will not match.
      super(DEFAULT_MESSAGE_LIST[errorCode], 
            MESSAGE_KEY_LIST[errorCode]);
   }

}
