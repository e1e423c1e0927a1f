package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * This class defines the exception used when an event id
 * does not represent an existing event within MX.
 *
 * @see com.hp.mx.core.objectmodel.MxUndefinedObjectException
 **/
public class UndefinedAlertException
   extends MxUndefinedObjectException
{
   /**
    * This constructor must be used to create a <CODE>UndefinedAlertException</CODE>.
    *
    * @param undefinedEventName The undefined event id which caused this exception.
    **/
   public UndefinedAlertException(String undefinedEventName)
   {
      // The id appears both in the default message and as the undefined name passed on for lookup
      // under the event key.
      super(getDefaultMessage(undefinedEventName),
            "EVENT_OBJECT_TYPE",
            undefinedEventName);
   }

   public static String getDefaultMessage(String undefinedEventName)
   {
      return "The id \"" + undefinedEventName + "\" does not represent a event in this system.";
   }
}
