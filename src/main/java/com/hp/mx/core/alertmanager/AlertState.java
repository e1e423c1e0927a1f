/*
 * Defines the fixed alert states. Each state pairs an integer code, stored in the notices State
 * column, with a text id that serves as its resource key. The localized label comes from an
 * "AlertState" resource bean that is created once per locale and then reused.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.portal.res.MxResourceBean;

import java.util.HashMap;
import java.util.Locale;

/**
 * <p>A class to hold the possible state values of an notice/event</p>
 *
 */
public final class AlertState {

   private String   myEventStateIdStr;
   private final int    myEventStateId;

   private static HashMap ourResourceBeans = new HashMap();

  /**
   * Constructor
   *
   */
   private AlertState                 (String anID, int intId)   {
      myEventStateIdStr = anID;
      myEventStateId = intId;
   }

   public String
   toString ()  {
     // Returns the localized label for the default locale, not the stable id; use
     // getEventStateIdStr for the id.
     return getAlertStateStr(Locale.getDefault());
   }

   public String
   getAlertStateStr(Locale locale) {
      MxResourceBean theResourceBean = (MxResourceBean)ourResourceBeans.get(locale);
      if (theResourceBean == null) {
         theResourceBean = new MxResourceBean(locale, "AlertState");
         ourResourceBeans.put(locale, theResourceBean);
      }
      return theResourceBean.getString(myEventStateIdStr, myEventStateIdStr);
   }

   public int
   getEventStateId() {
      // This code is what the repository writes to notices.State and what updateAlert compares
      // against CLEARED (5).
      return myEventStateId;
   }

   public String
   getEventStateIdStr() {
     return myEventStateIdStr;
   }

  /**
   * Define an internal state
   *
   */
   public static final AlertState INPROGRESS  = new AlertState("InProgress", 1);
   /**
    * resetPendingEvents moves rows in INPROGRESS (1) to this state (2).
    */
   public static final AlertState ACTIVE      = new AlertState ("Active", 2);
  /**
   * Event has reached the completed state
   *
   */
   public static final AlertState CLEARED	= new AlertState ("Completed", 5) ;

}
