package com.hp.mx.core.embedded;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.database.GlobalSettings;

import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.catalina.LifecycleException;

/**
 * <code>MxEmbeddedTomcat</code> is a class that defines methods that allow the mx embedded tomcat server to 
 * receive and then process events.
 */
public class MxEmbeddedTomcat implements MxEventListener, MxEventType_t.Values
{
   /**
    * Single shared instance, created lazily under the class lock in getTomcat.
    */
   private static      MxEmbeddedTomcat   tomcat         = null;
   private             MxEmbeddedServer   embeddedWeb;
   private             MxEmbeddedServer   embeddedSoap;
   private             boolean            started        = false;


   /**
    * Constructor for the MxEmbeddedTomcat class
    */
   private MxEmbeddedTomcat()
      {
      embeddedWeb    = new MxEmbeddedWebServer();
      // Constructing the SOAP server reads ports and builds its connectors right away, so such
      // failures surface from getTomcat.
      embeddedSoap   = new MxEmbeddedSoapServer();
      }


   /**
    * Returns an instance of this class
    *
    * @return an instance of this class
    */
   public static synchronized MxEmbeddedTomcat getTomcat()
      {
      if (tomcat == null)
         {
         tomcat = new MxEmbeddedTomcat();
         }

      return tomcat;
      }


   /**
    * Initializes and starts the embedded web server
    *
    * @exception LifecycleException is thrown if the tomcat start attempt fails
    */
   public synchronized void start()
                 throws LifecycleException
      {
      if (! started)
         {
         try
            {
            // the servers are discarded on stop, so recreate them if needed
            if (embeddedWeb == null)
               {
               embeddedWeb = new MxEmbeddedWebServer();
               }
            if (embeddedSoap == null)
               {
               embeddedSoap = new MxEmbeddedSoapServer();
               }

            // The web server is started before the SOAP server. The SOAP server is stopped after
            // it in stop.
            embeddedWeb.start();
            started = true;

            embeddedSoap.start();
            }
         catch (LifecycleException e)
            {
            throw e;
            }
         }
      }


   /**
    * Stops the embedded web server
    *
    * @exception LifecycleException is thrown if the tomcat stop attempt fails
    */
   public synchronized void stop()
                throws LifecycleException
      {
      if (started)
         {
         try
            {
            embeddedWeb.stop();

            started = false;

            embeddedSoap.stop();

            // Dropped so the next start builds fresh servers from current settings: a stopped
            // server's connectors cannot be initialized again.
            embeddedWeb = null;
            embeddedSoap = null;
            }
         catch (LifecycleException e)
            {
            throw e;
            }
         }
      }


   /**
    *
    * @param args - unused
    */
   public static void main(String[] args)
      {
      try
         {
         // The default is "yes", so the server starts unless the setting holds some other value.
         if (GlobalSettings.getProperty("Tomcat.Start", "yes").equalsIgnoreCase("yes"))
            {
            MxEmbeddedTomcat.getTomcat().start();
            }
         }
      catch(Exception e)
         {
         e.printStackTrace();
         }
      }


   /**
    * Implements the MxEventListener processEvent method
    *
    * @param event - an MxEvent instance
    * @exception RemoteException
    */
   public void processEvent(MxEvent event) throws RemoteException
      {
      MxEventType_t eType  = event.getEventType();

      // The payload must be a Properties object. Any other type throws ClassCastException here.
      Properties message   = (Properties)event.getPayload();

      if (null != message)
         {
         if (eType.equals(GENERIC_MESSAGE_EVENT))
            {
            try
               {
               String start   = message.getProperty("Tomcat.Start");

               if (null != start)
                  {
                  // Any value other than "yes" (ignoring case) stops the servers. start and stop
                  // ignore requests that match the current state.
                  if (start.equalsIgnoreCase("yes"))
                     {
                     getTomcat().start();
                     }
                  else
                     {
                     getTomcat().stop();
                     }
                  }
               }
            catch(LifecycleException e)
               {
               e.printStackTrace();
               }
            }
         }
      }
   }
