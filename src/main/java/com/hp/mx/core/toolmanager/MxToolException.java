/*
 * Abstract base for tool-manager exceptions: every constructor hands its default message and
 * message key to MxException with the same fixed argument 28, and the context forms then store
 * message parameters.
 */
package com.hp.mx.core.toolmanager;

import com.hp.mx.exceptions.MxException;

/**
 * MxToolException.java
 *
 */
public abstract class MxToolException extends MxException
{
   protected MxToolException(String defaultMessage,
                             String messageKey)
   {
      super(defaultMessage,
            messageKey,
            28);
   }

   protected MxToolException(String defaultMessage,
                             String messageKey,
                             String[] context)
   {
      // Chains to the two-argument constructor so the super call stays in one place.
      this(defaultMessage, messageKey);
      setMessageParameterList(context);
   }

   protected MxToolException(String defaultMessage,
                             String messageKey,
                             String context,
                             Throwable e)
   {
      super(defaultMessage, messageKey, e, 
            28);
      // Wraps the single context in a one-element array.
      setMessageParameterList(new String[] {context});
   }


}

// ENDCLASS      MxToolException.java
