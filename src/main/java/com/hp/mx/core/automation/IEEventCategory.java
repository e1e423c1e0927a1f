package com.hp.mx.core.automation;

import java.util.Enumeration;
import java.util.Vector;

/** A class that hold events and listeners in a logical category.
 *  Events and Event Identifiers can be categorized into
 *  logical groups and the listeners to those groups can
 *  be added or removed at once.
 *  An IE Event Category is just a collection of ids and
 *  listeners and uses the IE engine to add/remove these
 *  events and listeners.
 */
public class IEEventCategory {
Vector eventIds = new Vector(5,5);
Vector listeners = new Vector(5,5);

/**
   * Add an event id that this category listens to.
   * @param id the Id of the event to add.
   */

  public void addId (int id) {
    // A listener already present is registered at once for the new id, so every listener stays
    // subscribed to every id.
    eventIds.addElement(new Integer(id));
    Enumeration l = listeners.elements();
    while (l.hasMoreElements()) {
    AutomationListener al = (AutomationListener)l.nextElement();
    // InterconnectEngine.maEngine must already exist; a null engine makes this throw.
    InterconnectEngine.maEngine.addEventSink(al,id);
    }
}

   /**
   * Remove an event from this category.
   * @param  id the id
   * to remove from this category.
   */
   public void removeId (int id) {
   Integer i = new Integer(id);
   // Integer equality lets a freshly boxed id remove the matching stored one.
   eventIds.removeElement(i);
   Enumeration l = listeners.elements();
   while (l.hasMoreElements()) {
    AutomationListener al = (AutomationListener)l.nextElement();
    InterconnectEngine.maEngine.removeEventSink(al,id);
    }
   }

   /**
   * Acquire the ids in this category.
   * @return Vector of ids.
   */

   public Vector getIds () {
   // The live Vector is returned, so changes made through it bypass the engine registration done
   // by addId and removeId.
   return eventIds;
   }

   /**
   * Add a listener to this category.
   * @param  ae  the AutomationListener to be notified.
   */

  public void addListener (AutomationListener ae) {
    listeners.addElement(ae);
    Enumeration e = eventIds.elements();
    while (e.hasMoreElements()) {
       Integer i = (Integer) e.nextElement();
       // The new listener is subscribed to every id the category already holds.
       InterconnectEngine.maEngine.addEventSink(ae,i.intValue());
       }
    }

   /**
   * Remove a listener from this category.
   * @param  ae AutomationListener that we want to remove.
   */
   public void removeListener (AutomationListener ae) {
   // The listener is removed from the engine for every id even if it was never in this category.
   listeners.removeElement(ae);
    Enumeration e = eventIds.elements();
    while (e.hasMoreElements()) {
       Integer i = (Integer) e.nextElement();
       InterconnectEngine.maEngine.removeEventSink(ae,i.intValue());
       }
   }

}
