package com.hp.mx.core.utilities;

import java.util.Vector;

/**
* This class provides a shutdown process for Cell.  When using the
* ShutdownProcess Cell can be shutdown by calling beginShutdown static
* method.  beginShutdown runs all registered shutdown methods and then
* stops the VM.
@important
@sdk
**/
public class ShutdownProcess implements Runnable
{

//
// Constructor
//
private ShutdownProcess () {
   }

//
// Public methods
//

/*
 * This is the run method which is called when a ShutdownProcess thread
 * is started.  This method calls all ShutdownMethod.shutdown methods
 * and calls exit on the JVM to shutdown Tango.
* @package
 */
public void run() {
// Registered methods are called in reverse order of registration.
 for (int n = shutDownMethods.size() - 1;
   n >= 0;
   n--) {
   // Each method is guarded on its own so that one failing shutdown does not stop the rest or the
   // exit.
   try {
    ShutdownMethod theMethod = ((ShutdownMethod) (shutDownMethods.elementAt(n)));
    theMethod.shutdown();
   } catch (Exception e) {
    System.out.println(e);
   }
 }
 // The VM exits even when some shutdown methods threw.
 System.exit(0);
 }



/**
* Called to determine whether a call to the beginShutdown() method has
* been made. This is necessary to ensure that other internal
* shutdown method calls are called only once.
@sdk
**/
public static boolean isAppShutdown ()
{
  return isShutdown;
}

/**
* Begins the shutdown process.
@sdk
**/
public static void beginShutdown () {
  // The flag is set before the thread starts, so isAppShutdown is already true while shutdown
  // methods run.
  isShutdown = true;
  System.out.println("\nShutting down in response to HTTP command.\n");
  // Shutdown runs on a new thread, so this call returns at once and the caller's thread goes on
  // until System.exit.
  Thread shutdownThread = new Thread(new ShutdownProcess());
  shutdownThread.start();
}


//
// Static Variables
//
private static Vector shutDownMethods = new Vector();
private static boolean isShutdown = false;

/**
* Register an object that will be notified when shutdown of tango
* is going to happen.
* @sdk
**/
public static void addShutdownMethod (ShutdownMethod shutdownMethod) {
 // Duplicates are kept, and a method registered twice runs twice.
 shutDownMethods.addElement(shutdownMethod);
 return;
}

}
