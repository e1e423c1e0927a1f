package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxServerStartCLIExecutor;
import com.hp.mx.cli.executors.MxServerStopCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The <em>MxServerCLIParser</em> class is used in conjunction with the
 * <em>MxServerCLI</em> command line utility. It is responsible for parsing
 * the cmdline arguments into an MxCLIExecutor object and returning that
 * object to the MxServerCLI class.
 */

public class MxServerCLIParser extends MxCLIParser {

   /** The name of this command, "mxserver". */
   public static final String COMMAND_NAME = "mxserver";

   /** The name used for tracer. */
   private static final String TRACER_NAME = "MxServerCLIParser";
   /** The tracer object used for tracing/logging this class. */
   private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   /** The usage of the command. */
   private static final String[] USAGE = {
      "Usage: ",
      "       " + COMMAND_NAME + " -x",
      "       " + COMMAND_NAME + " -s [ -p <value> ]"
   };

   /** The argument string to pass to the getopt call. */
   private static final String GETOPT_OPTSTRING =
      new StringBuffer()
      .append("-")
      .append(':')
      .append('x')
      .append('s')
      .append('p')
      .append(":")
      .toString();

   /** A string listing the valid operation option types. */
   private static final String OPERATION_OPTIONS =
      new StringBuffer()
      .append('x')
      .append(" | ")
      .append('s')
      .toString();

   /**
    * Constructor.
    * @param argumentList the command line arguments.
    */
   public MxServerCLIParser(String argumentList[]) {
      // The argument array is handed to MxCLIParser unchanged; option parsing is driven from there
      // through the overrides below.
      super(argumentList);
   }

   static String getCommand() {
	   return COMMAND_NAME;
   }

   /**
    * With "-" first, getopt returns non-option words in order, so parseNonOption can attach them
    * to the current operation. The ':' after it asks for missing-argument reporting, and only -p
    * takes a value.
    */
   protected String getOptionString() {
       return GETOPT_OPTSTRING;
   }

   public String[] getUsage() {
      return USAGE;
   }

   public String getOperationOptions() {
      return OPERATION_OPTIONS;
   }

   protected void parseOption() throws MxException {
      final String METHOD_NAME = "parseOption()";
      DEBUG.enter(METHOD_NAME);

      // -x and -s are both operation options, while -p carries a value for whichever operation is
      // already chosen. Any other letter would have been rejected by getopt before this point.
      switch( myLastOption ) {
         // -x stop, -s start
         case 'x':
         case 's':
            parseOperationOption();
            break;

         // -p port value
         case 'p':
            parseOptionArgument();
            break;

         default:
            assert( false );
            break;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * With no operation option given, the command defaults to starting the server, the same
    * executor that -s creates.
    */
   protected void processDefaultCommand() {
      final String METHOD_NAME = "processDefaultCommand";
      DEBUG.enter(METHOD_NAME);

      myCLIExecutor = new MxServerStartCLIExecutor();

      DEBUG.exit(METHOD_NAME);
   }

   protected void createOperationExecutor() throws MxException {
      final String METHOD_NAME = "createOperationExecutor";
      DEBUG.enter(METHOD_NAME);

      switch( myLastOption ) {
         case 's':
            createStartExecutor();
            break;

         case 'x':
            createStopExecutor();
            break;

         default:
            assert( false );
            break;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * A bare word is accepted only after -s or -x and is stored under that letter; anywhere else it
    * raises MxUnexpectedArgumentException.
    */
   protected void parseNonOption() throws MxUnexpectedArgumentException, MxException {
      final String METHOD_NAME = "parseNonOption";
      DEBUG.enter(METHOD_NAME);

      String argument = myGetOpt.getOptarg();

      // Reaching either branch relies on the executor already existing, since an operation option
      // has set myLastOption.
      if( myLastOption == 's' ) {
         myCLIExecutor.assignArgumentValue('s', argument);
      }
      else if( myLastOption == 'x' ) {
         myCLIExecutor.assignArgumentValue('x', argument);
      }
      else {
         DEBUG.log("Invalid non-option found: \"" + argument + "\"");
         MxUnexpectedArgumentException ex = new MxUnexpectedArgumentException(argument);
         DEBUG.exception(ex);
         DEBUG.exit(METHOD_NAME);
         throw ex;
      }

      DEBUG.exit(METHOD_NAME);
   }

   private void createStartExecutor() {
      final String METHOD_NAME = "createStartExecutor()";
      DEBUG.enter(METHOD_NAME);

      myCLIExecutor = new MxServerStartCLIExecutor();

      DEBUG.exit(METHOD_NAME);
   }

   private void createStopExecutor() {
      final String METHOD_NAME = "createStopExecutor()";
      DEBUG.enter(METHOD_NAME);

      myCLIExecutor = new MxServerStopCLIExecutor();

      DEBUG.exit(METHOD_NAME);
   }

}
