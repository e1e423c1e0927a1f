/*
 * Reports that an event type name already exists, passing MxDuplicateObjectException a readable
 * message, the type key "EVENT_TYPE_OBJECT_TYPE" and the offending name.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

public class DuplicateAlertTypeException
   extends MxDuplicateObjectException
{
   public DuplicateAlertTypeException(String eventTypeName)
   {
      super(getDefaultMessage(eventTypeName),
            "EVENT_TYPE_OBJECT_TYPE",
            eventTypeName);
   }

   public static String getDefaultMessage(String eventTypeName)
   {
      return "The event type \"" + eventTypeName + "\" already exists in this system.";
   }
}
