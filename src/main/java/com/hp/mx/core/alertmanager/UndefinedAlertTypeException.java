package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * This class defines the exception used when an event type name
 * does not represent an existing event type within MX.
 *
 * @see com.hp.mx.core.objectmodel.MxUndefinedObjectException
 **/
public class UndefinedAlertTypeException
   extends MxUndefinedObjectException
{
   /**
    * This constructor must be used to create a <CODE>UndefinedAlertTypeException</CODE>.
    * <p>
    *
    * @param undefinedEventTypeName The undefined event type name which caused this exception.
    **/
   public UndefinedAlertTypeException(String undefinedEventTypeName)
   {
      // The name appears both in the default message and as the undefined name passed on for
      // lookup under the event type key.
      super(getDefaultMessage(undefinedEventTypeName),
            "EVENT_TYPE_OBJECT_TYPE",
            undefinedEventTypeName);
   }

   public static String getDefaultMessage(String undefinedEventTypeName)
   {
      return "The name \"" + undefinedEventTypeName + "\" does not represent a event type in this system.";
   }
}
