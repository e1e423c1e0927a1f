/*
 * Abstract base for the file-block exceptions, giving each a default message, a message key and
 * optional parameters. Every constructor passes the same code 247 to MxException, and the
 * single-String form wraps its parameter in a one-element array before calling
 * setMessageParameterList.
 */
package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxException;

public abstract class MxFileBlockException extends MxException {
   public MxFileBlockException(String exceptionMessage, String messageKey) {
       super(exceptionMessage, messageKey, 247);
   }
   
   public MxFileBlockException(String exceptionMessage, String messageKey, String messageParameter) {
       super(exceptionMessage, messageKey, 247);
       String[] messageParameters = new String[1];
       messageParameters[0] = messageParameter;
       setMessageParameterList(messageParameters);
   }

   public MxFileBlockException(String exceptionMessage, String messageKey, String[] messageParameters) {
       super(exceptionMessage, messageKey, 247);
       setMessageParameterList(messageParameters);
   }   
}
