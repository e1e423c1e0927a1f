package com.hp.mx.cli;

import com.hp.mx.cli.exceptions.MxInvalidCommandDispatchException;
import com.hp.mx.cli.executors.MxCLIExecutor;
import com.hp.mx.cli.parsers.MxCLIParser;
import com.hp.mx.cli.parsers.MxCLIParserFactory;
import com.hp.mx.cli.utilities.MxCLIServiceFacade;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxUnexpectedException;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;

/**
 * Entry point for regular CLI commands. It differs from MxAuxillaryDispatcher only in using
 * MxCLIServiceFacade and in log order.
 */
public final class MxCommandDispatcher extends MxCommand
{

  /**
    * The name of this file, used to get the debugging
    * configuration for this dispatcher.
    */
  private static final String TRACER_NAME =
    "MxCommandDispatcher";


  /**
    * The debugging tracer for this class.
    */
  private static final MxTracer DEBUG =
    new MxTracer(TRACER_NAME);


  /**
    * Our singleton <code>MxCommand</code>
    * instance.
    */
  private static final MxCommand ourDispatcher =
    new MxCommandDispatcher();


  /**
    * Private constructor to prevent instances.  Call
    * <code>getInstance()</code>instead.
    */
  private MxCommandDispatcher() { /* nop */ }


  /**
   * Method responsible for initializing the debugging subsystem for
   * dispatcher classes.
   */
  protected static void initDispatcherDebug(String applicationName)
  {
      // Hides the identically behaving static method in MxCommand.
      MxManagerInitialization.initDebug(applicationName);
  }



  //
  // SUMMARY
  //
  // getInstance- a static method for retrieving
  // the singleton Dispatcher instance.


    /**
    * This method returns the <code>MxCommand</code> instance
    * for the application.
    *
    * @return Returns the instance of the <code>MxCommand<code>
    * that is to be used for the application.
    */
    public static MxCommand getInstance()
    {
        return ourDispatcher;
    }

  /**
  * This method is responsible for dispatching all commands
  * for a given CLI command line session.
  *
  * @param args The command line arguments from the command
  * line that was invoked.
  *
  * @return 0 for success, non-zero for failure.
  */
  public int dispatchCommand(String args[])
  {
    // Set named used for tracing method entry and exit.
    final String METHOD_NAME =
        "dispatchCommand()";

    int returnCode = 0;

    MxServiceFacade serviceFacade = null;

    MxCLIParser cliParser = null;

    // args[0] names the debug configuration before args.length is checked.
    initDispatcherDebug(args[0]);

    DEBUG.enter(METHOD_NAME);

    for(int i=0; i<args.length; i++)
    {
        DEBUG.log("    args[" + i + "]-> " + args[i]);
    }
    
    try
      {
          // Throw an MxInvalidCommandDispatchException if there
          // was a problem parsing the command-line arguments.
          if (args.length < 1)
          {
                  // An empty argument list becomes a known failure, handled by the MxException
                  // catch.
                  MxInvalidCommandDispatchException e = new MxInvalidCommandDispatchException();
                  DEBUG.exception(e);
                  DEBUG.exit(METHOD_NAME);

                  throw e;
          }


          // Now we really need to dispatch the command...  So create the
          // service facade and get our executor
          serviceFacade = new MxCLIServiceFacade();

          // Create the CLI parser.
          cliParser = MxCLIParserFactory.getParser(args);

          // Parse down the command
          MxCLIExecutor cliExecutor = cliParser.parse();

          // All right, we've got the command line argument
          // parsed.  Now, execute the command.
          cliExecutor.execute();

      }
      catch(MxException e)
      {
          // Catch and log generic MxException...getting a generic MxException means that it is a known
          // command failure mode, so print out the error if it exists and set the return code
          
          String errorMessage = e.getLocalizedMessage();
          // The message is logged, then printed through the facade writer or stderr.
          DEBUG.exception(e);

          PrintWriter errPrintWriter = null;

          try
          {

              // The code block below is hidden in a try{} catch because if the
              // error occured during initialization, then the serviceFacade
              // hasn't been initialized
              
              errPrintWriter = serviceFacade.getErrPrintWriter();
          }
          catch (NullPointerException ex)
          {
              // NullPointerException is a sign that the error occured based
              // on initialization failure 
              errPrintWriter = new PrintWriter(System.err);
          }

          // The message is printed before any usage text.
          errPrintWriter.println(errorMessage);

          // Catch the NullPointer exception again, as we didn't set-up the cliParser
          // before the exception was thrown
          
          try
          {

              // Exit code 1 means a usage error
              if (1 == e.getExitCode())
              {
                  // Only exit code 1 prints usage. A failure before the parser exists leaves
                  // cliParser null and the usage is skipped.
                  printUsageMessage(cliParser, errPrintWriter);
              }
          }
          catch (NullPointerException ex) { /* nop */ }


          // The exit code is carried by the MxException.
          returnCode = e.getExitCode();

          // Flush so the output appears before System.exit in main.
          errPrintWriter.flush();

      }
      catch(Throwable e)
      {
         // For unexpected exceptions, log the exception and print
         // the appropriate message to the user. We only print
         // out the uppermost message for the exception to the user.
         // Any further nested information is included in the log.
         DEBUG.log("Caught an unexpected exception.");
         // Only the top-level message is shown to the user. Nested detail goes to the log through
         // DEBUG.exception.
         DEBUG.log(e.getClass().getName() + ": " +
             e.getLocalizedMessage());

         DEBUG.exception(e);

         // The wrap gives unexpected errors a uniform message and exit code.
         MxUnexpectedException unexpected =
           new MxUnexpectedException(e);

         System.err.println(unexpected.getLocalizedMessage());

         // Return the appropriate exit code.
         returnCode = unexpected.getExitCode();
      }
      finally
      {
         // Only a facade that was constructed is shut down. This runs on success and on every
         // failure.
         if (serviceFacade != null)
         {
             serviceFacade.shutdown();
         }
      }

      // Note for success, there is no message printed to
      // the user

      DEBUG.exit(METHOD_NAME);

      // Return the return code
      return returnCode;
  }

    /**
     * Normal static main method for defining an entry-point
     * for the command Dispatcher.
     *
     * @param args the command line arguments that were passed
     * in by the command shell.
     */
    public static void main(String[] args)
    {
        // Uses the class-load singleton.
        MxCommand dispatcher = MxCommandDispatcher.getInstance();

        int exitCode = dispatcher.dispatchCommand(args);

        // Exits with the code from dispatchCommand, which is 0 on success.
        System.exit(exitCode);
    }

}  // MxCommandDispatcher
