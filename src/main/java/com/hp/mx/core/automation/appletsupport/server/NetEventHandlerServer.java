/*
 * Collects reply events on the server. The single static NetHandler registers itself with the
 * InterconnectEngine when the class initialises, but only if maEngine already exists. It stores
 * each NetAutomationEventReply on the UserSession the reply carries, and the servlet later fetches
 * them through getQueuedItems.
 */
package com.hp.mx.core.automation.appletsupport.server;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

public class NetEventHandlerServer
    implements AutomationListener
{

   static public final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem(
      "Netsupport",
       "For the server to applet communications ");

   public NetEventHandlerServer() {

      if(InterconnectEngine.maEngine != null) {
         InterconnectEngine.maEngine.addEventForwarder(this);
      }
   }

   // This method is used to "touch" the class and keep it loaded.
   public static final void touch() {}

   public void eventOccurred(AutomationEvent event)
   {
      if (event instanceof NetAutomationEventReply) {
         if ( myDebug.check( 5 )) {myDebug.log(5, "NetEventHandlerServer: received reply event=" + event.getEventId() + " location:" + event.getLocation());}
         NetAutomationEventReply reply = (NetAutomationEventReply) event;
         UserSession session = reply.getSession() ;

         // A reply that carries no session is dropped.
         if (session != null) {
            session.addResponse( reply );
         }

      }
             
   }

   /**
    * Returns the session's own response collection; session must be non-null.
    */
   public Vector getQueuedItems( UserSession session ) {
      Vector v = session.getResponses();
      return v;
   }

   /**
    * Created during class initialisation, which touch() forces, so registration happens the first
    * time the servlet calls touch.
    */
   public static NetEventHandlerServer NetHandler = new NetEventHandlerServer();
}
