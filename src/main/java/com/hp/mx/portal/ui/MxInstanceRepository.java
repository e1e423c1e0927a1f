package com.hp.mx.portal.ui;

import java.util.HashMap;

/**
 * This class is intended to allow 2 or more webapp JSP's to share the same java objects.
 * Since we can't pass java objects via an HTTP request, we will use a "dynamic proxy" concept.
 * That is, put the actual objects in a repository (i.e. this
 * <code>MxInstanceRepository</code>), then pass a time stamp through via the request.
 * In this way, instead of passing objects that don't translate, we can pass a time stamp,
 * which being only a String does translate. On the other end, a JSP can get the time stamp
 * from the request, then look it up in this repository.
 * <p>The life cycle of this might be something like the following, in this sequence and across 2 JSP's:
 * <ol>
 *  <li>JSP-A calls putInstance(../myClientSideTableModel, myTimeStamp)
 *  <li>JSP-A identifies the destination of the request (i.e. a link, or a form submission).
 *  <li>JSP-A inserts the time stamp into the request. The request could be a form (i.e. hidden field),
 *      or maybe a url parameter, or perhaps even session attribute.
 *  <li>User submits the request to JSP-B.
 *  <li>JSP-B retrieves the time stamp from the request.
 *  <li>JSP-B calls getInstance(myTimeStamp) to recover the shared java object,
 *      which in our example, is an instance of a client-side table model.
 *  <li>JSP-B calls removeInstance(myTimeStamp) to help keep the repository clean.
 * </ol>
 * <p><i>This class must be initialized within the JSP page, as a property of the login bean.</i>
 * <p><br>
 * @see MxLoginBean
 */
public class MxInstanceRepository
{
   /**
    * All access goes through synchronized blocks on this map because several requests may share
    * one repository.
    */
   private HashMap myInstances = new HashMap();

   /**
    * <i>This should NOT be called by JSP-A.</i>
    * <br>
    */
   protected void putInstance(Object inst, String timeStamp)
   {
      synchronized(myInstances)
      {
         // A repeated time stamp replaces the earlier object, so two puts within the same
         // millisecond overwrite each other.
         myInstances.put(timeStamp, inst);
      }
   }

   /**
    * <i>This should NOT be called by JSP-A.</i>
    * <br>
    */
   public Object getInstance(String timeStamp)
   {
      synchronized(myInstances)
      {
         // Returns null for an unknown or already removed time stamp.
         return myInstances.get(timeStamp);
      }
   }

   /**
    * <i>This should NOT be called by JSP-A.</i>
    * <br>
    */
   public void removeInstance(String timeStamp)
   {
      synchronized(myInstances)
      {
         myInstances.remove(timeStamp);
      }
   }

   /**
    * <i>This should be called by JSP-A.</i>
    * <i>This allocates the time stamp, which must then be inserted into the request.</i>
    */
   public String getNewTimeStamp()
   {
      // The stamp is the current time in milliseconds as decimal text, so two calls in the same
      // millisecond return the same key.
      return (new Long(System.currentTimeMillis())).toString();
   }

}
