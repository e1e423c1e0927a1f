package com.hp.mx.cli;

import com.hp.mx.cli.parsers.MxCLIParser;
import com.hp.mx.utilities.MxManagerInitialization;

import java.io.PrintWriter;

/**
 * The <code>MxCommand</code> class defines a very generic
 * interface for a client application like a CLI.  The
 * <code>MxCommand</code> interface is basically a high-level
 * dispatcher for the command line command to be invoked.
 */
public abstract class MxCommand extends Object
{

  /**
   * Method responsible for initializing the debugging subsystem for
   * dispatcher classes.
   */
  protected static void initDispatcherDebug(String applicationName)
  {
    // Shared debug initialisation for all dispatchers. It is keyed by the application name.
    MxManagerInitialization.initDebug(applicationName);
  }


  /**
   * Helper method for printing the usage message.
   */  
  protected void printUsageMessage(MxCLIParser parser, PrintWriter errPrintWriter)
  {
      // The asserts run only when assertions are enabled. Otherwise a null parser fails with a
      // NullPointerException, which the dispatchers catch.
      assert null != parser;

      String[] usageMessage = parser.getUsage();

      assert null != usageMessage;

      int messageLength = usageMessage.length;
      // An empty usage message is treated as a programming error.
      assert 0 != messageLength;

      for (int i = 0; i < messageLength; i++)
      {
          errPrintWriter.println(usageMessage[i]);
      }

  }

  /**
  * This method is responsible for dispatching all commands
  * for a given CLI command line session.
  */
  public abstract int dispatchCommand(String args[]);


}  // MxCommand
