package com.hp.mx.cli;

import com.hp.mx.cli.exceptions.MxInvalidCommandDispatchException;
import com.hp.mx.cli.executors.MxCLIExecutor;
import com.hp.mx.cli.parsers.MxCLIParser;
import com.hp.mx.cli.parsers.MxCLIParserFactory;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxUnexpectedException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;

/**
 * Entry point for auxiliary commands. It uses MxServiceFacade, while MxCommandDispatcher uses
 * MxCLIServiceFacade.
 */
public final class MxAuxillaryDispatcher extends MxCommand
{

  /**
  * The name of this file, used to get the debugging
  * configuration for this dispatcher.
  */
  private static final String TRACER_NAME =
    "MxAuxillaryDispatcher";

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
      new MxAuxillaryDispatcher();


  /**
    * Private constructor to prevent instances.  Call
    * <code>getInstance()</code>instead.
    */
  private MxAuxillaryDispatcher() { /* nop */ }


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

    // Debug setup uses args[0] as the application name, so it runs before the length check.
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
                  // An empty argument list is reported as an MxException, so it follows the usual
                  // error path below.
                  MxInvalidCommandDispatchException e = new MxInvalidCommandDispatchException();
                  DEBUG.exception(e);
                  DEBUG.exit(METHOD_NAME);

                  throw e;
          }

          // Now we really need to dispatch the auxillary command...  So create the
          // service facade and get our executor
          serviceFacade = new MxServiceFacade();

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
          // The message is taken before logging. It is printed to the user whether or not a facade
          // exists.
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

          // Known failures print the localized message. A null message prints as "null".
          errPrintWriter.println(errorMessage);

          // Catch the NullPointer exception again, as we didn't set-up the cliParser
          // before the exception was thrown
          
          try
          {

              // Exit code 1 means a usage error
              if (1 == e.getExitCode())
              {
                  // cliParser is null if the failure came before parsing started. The surrounding
                  // catch ignores the resulting NullPointerException.
                  printUsageMessage(cliParser, errPrintWriter);
              }
          }
          catch (NullPointerException ex) { /* nop */ }


          // The process exit code comes from the exception itself.
          returnCode = e.getExitCode();

          // Flush is needed because a PrintWriter wrapping System.err does not flush by itself.
          errPrintWriter.flush();

      }
      catch(Throwable e)
      {
         // For unexpected exceptions, log the exception and print
         // the appropriate message to the user. We only print
         // out the uppermost message for the exception to the user.
         // Any further nested information is included in the log.
         DEBUG.exception(e);
         DEBUG.log("Caught an unexpected exception.");
         DEBUG.log(e.getClass().getName() + ": " +
             e.getLocalizedMessage());

         // Any other throwable is wrapped, so the user sees one message and gets a defined exit
         // code.
         MxUnexpectedException unexpected =
           new MxUnexpectedException(e);

         System.err.println(unexpected.getLocalizedMessage());

         // Return the appropriate exit code.
         returnCode = unexpected.getExitCode();
      }
      finally
      {
         // The facade is shut down only if it was created. A failure before creation has nothing
         // to release.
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
        // Always the same instance, created when the class is loaded.
        return ourDispatcher;
    }


    /**
     * Normal static main method for defining an entry-point
     * for the auxillary Dispatcher.
     *
     * @param args the command line arguments that were passed
     * in by the command shell.
     */
    public static void main(String[] args)
    {
        MxCommand dispatcher = MxAuxillaryDispatcher.getInstance();

        int exitCode = dispatcher.dispatchCommand(args);

        // The dispatcher's return code becomes the process exit status.
        System.exit(exitCode);
    }

}  // MxAuxillaryDispatcher
