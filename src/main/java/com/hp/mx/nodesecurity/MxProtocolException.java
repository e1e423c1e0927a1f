/*
 * Exception built from a protocol name, with the default message "Default Credential for
 * <protocol> not found. (default)" and the same protocol stored as its only message parameter.
 */
package com.hp.mx.nodesecurity;

import com.hp.mx.exceptions.MxException;

public class MxProtocolException extends MxException {

   public MxProtocolException(String protocol) {
      super(getDefaultMessage(protocol), "PROTOCOL_EXCEPTION_MESSAGE", 100);
      this.setMessageParameterList(new String[]{protocol});
   }

   private static String getDefaultMessage(String protocol) {
      String message = "Default Credential for " + protocol + " not found. (default)";
      return message;
   }
}
