package com.hp.mx.core.embedded;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Embedded;

/**
 * <code>MxEmbeddedServer</code> is an abstract class that defines and implements methods useful for running multiple instances of embedded 
 * Tomcat servers.
 */
abstract class MxEmbeddedServer
{
   /** Encapsulates an embedded Tomcat server */
   protected Embedded  embedded;


   /** Indicates whether this Embedded server instance has been started */
   protected boolean           started;


   /**
    * Constructor for the MxEmbeddedServer class
    */
   protected MxEmbeddedServer()
      {
      // A new server is built stopped; only start(boolean) sets started to true.
      embedded  = new Embedded();
      started   = false;
      }


   /**
    * Initializes and starts an embedded server
    *
    * @exception LifecycleException is thrown if the tomcat start attempt fails
    */
   public void start()
                    throws LifecycleException
      {
      start(true);
      }


   /**
    * Stops the embedded web server
    *
    * @exception LifecycleException is thrown if the tomcat stop attempt fails
    */
   public void stop()
                  throws LifecycleException
      {
      stop(true);
      }


   /**
    * With throwExceptions false, a failed start is only printed and the method returns normally.
    * The public start() always passes true.
    */
   void start(boolean throwExceptions) 
             throws LifecycleException
      {
      // Repeated calls are no-ops while this server is already started.
      if (! started)
         {
         try
            {
            System.out.println("==================== Starting the "+getName()+"... ====================");
            // catalina.home is one JVM-wide property shared by every instance, so it is set to
            // this server's path again just before each start.
            System.setProperty("catalina.home", getPath());
            embedded.start();
            System.out.println(getName()+" started.");
            } 
         catch (LifecycleException e)
            {
            System.out.println("*** LifecycleException caught while starting "+getName()+": "+e.getMessage());
            if (throwExceptions)
               {
               throw e;
               }
            }
         started = true;
         }
      }


   void stop(boolean throwExceptions)
            throws LifecycleException
      {
      if (started)
         {
         try
            {
            System.out.println("==================== Stopping the "+getName()+"... ====================");
            // Set again because another server may have changed catalina.home since this one
            // started.
            System.setProperty("catalina.home", getPath());
            embedded.stop();
            System.out.println(getName()+" stopped.");
            } 
         catch (LifecycleException e)
            {
            System.out.println("*** LifecycleException caught while stopping "+getName()+": "+e.getMessage());
            if (throwExceptions)
               {
               throw e;
               }
            }
         started = false;
         }
      }


   /**
    * The returned path is written into catalina.home, so it must be set before start or stop runs.
    */
   protected abstract String getPath();
   protected abstract String getName();
   }
