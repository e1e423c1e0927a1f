/*
 * Sets up and tears down the client-side network plumbing that every applet in the JVM shares. The
 * first constructor call installs the static NetHandler, a GuaranteeSender, the
 * InterconnectEngine, the Message tables, a NetClientSenderThread for the send URL and a
 * NetClientClassLoader, then registers itself as an event forwarder. Forwarded
 * NetAutomationEventRequest events are queued on the sender thread. Applets call setupApplet and
 * cleanupApplet to raise and lower appletCount, and destroy tears everything down only while that
 * count is zero. The constructor and destroy both do their work between loaderLock's
 * waitForSingleObject and releaseSemaphore.
 */
package com.hp.mx.core.automation.appletsupport.client;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.GuaranteeSender;
import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.core.utilities.SynchronizedInt;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * NetEventHandlerClient
 * manages all of the parts of the network integration
 */
public class NetEventHandlerClient implements AutomationListener {


    public static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem( "Netsupport", 
      "For the server to applet communications "
    );

    /**
     * Number of applets between setupApplet and cleanupApplet; destroy only tears down while this
     * reads 0.
     */
    private static SynchronizedInt appletCount = new SynchronizedInt(0);
    private static Semaphore loaderLock = new Semaphore( 0, 1 );
    /**
     * Cleared on each full initialisation and set by setClientLogout; nothing here reads it except
     * isClientLogout.
     */
    private static boolean clientLogout = false;

    private static NetEventHandlerClient NetHandler; 

    /**
     * There should only be one NetEventHandlerClient in the
     * jvm. A destroy call made while no applets are registered will
     * cause a shutdown of the interconnect engine, etc.
     */
    public NetEventHandlerClient(String urlSend,String urlReceive) {

	try {
	    if (loaderLock.waitForSingleObject() == 0 ) {

		// When a handler already exists, this new object is neither registered nor stored, and
		// getClient keeps returning the first one.
		if ( NetHandler == null ) {

		  myDebug.log( 10, "* init neteventclient  *");

		  NetHandler = this;
		  clientLogout = false;

		  GuaranteeSender.sender = new GuaranteeSender();

		  // Each of the engine, sender thread and loader is created only when absent, so one left
		  // over from an earlier run is reused.
		  if (InterconnectEngine.maEngine == null) {
		    InterconnectEngine.initialize();
		  }
		  Message.init();

		  if ( NetClientSenderThread.sender == null ) {
		    NetClientSenderThread.sender = new NetClientSenderThread(urlSend);
		  }

		  if ( NetClientClassLoader.loader == null ) {
		    NetClientClassLoader.loader = new NetClientClassLoader();
		  }

		  // Registering as a forwarder is what routes engine events into eventOccurred below.
		  InterconnectEngine.maEngine.addEventForwarder(this);
		  System.out.println("* Start New InterconnectEngine *");

		}
	    } 
        } catch (Throwable t) {
          // Don't know what state things are in..
            t.printStackTrace();
        } finally {
             // Released even after an exception, so a failed initialisation does not block later
             // constructors or destroy.
             loaderLock.releaseSemaphore(1);
        }

    }


    protected void finalize() throws Throwable {

           super.finalize();
    }
    public void eventOccurred(AutomationEvent event)

    {
             if (event instanceof NetAutomationEventRequest) {
              NetClientSenderThread.sender.putItem((NetAutomationEvent) event );
             }
             
    }


    /**
     * DeRegister the event
     * is called when applete destroys.. 
     */
    public void destroy() {
        
        int waitCount = 0;
	try {

	    if (loaderLock.waitForSingleObject() == 0 ) {

		myDebug.log( 10 , "* destroy neteventclient  *");

		// While applets are still registered, destroy only logs.
		if ( appletCount.curValue() == 0 ) {

   		  // The engine and sender thread are stopped before the references are nulled, and the
   		  // static fields are cleared so the next constructor takes the full initialisation path
   		  // again.
   		  InterconnectEngine.maEngine.shutdown();
		  NetClientSenderThread.sender.shutdown();
        	  InterconnectEngine.maEngine.removeEventForwarder(this);
		  NetClientSenderThread.sender = null;
		  NetClientClassLoader.loader = null;
		  Message.destroy();

		  Runnable2.shutDown();
		  InterconnectEngine.maEngine.destroy();

		  GuaranteeSender.sender = null;
		  // Clearing NetHandler is what lets a later constructor see null at the check above and
		  // rebuild everything.
		  NetHandler = null;
                  
		  System.out.println("* Removed InterconnectEngine");
	        }

	    }
        } catch (Throwable t) {
          // Don't know what state things are in..
        } finally {
          loaderLock.releaseSemaphore(1);
        }

    
    }

    public static int getAppletCount(){
      return appletCount.curValue();
    }

    public static void setClientLogout() {
      clientLogout = true;
    }

    public static boolean isClientLogout() {
      return clientLogout;
    }


    public void setupApplet( ) {

      //
      // Resets the retry interval
      //
      appletCount.increment();
      NetClientSenderThread.sender.setMaxRetry();
    }

    public void cleanupApplet( ) {
      appletCount.decrement(); 
    }

    public static NetEventHandlerClient getClient() {
	return NetHandler;
    }

}
