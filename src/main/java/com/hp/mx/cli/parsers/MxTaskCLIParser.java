package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxTaskCreateCLIExecutor;
import com.hp.mx.cli.executors.MxTaskListDetailCLIExecutor;
import com.hp.mx.cli.executors.MxTaskListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxTaskOwnershipCLIExecutor;
import com.hp.mx.cli.executors.MxTaskRemoveCLIExecutor;
import com.hp.mx.cli.executors.MxTaskRunCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The <em>MxTaskCLIParser</em> class is used in conjunction with the
 * <em>MxTaskCLI</em> command line utility. It is responsible for parsing
 * the cmdline arguments into an MxCLIExecutor object and returning that
 * object to the MxTaskCLI class.
 */

public class MxTaskCLIParser extends MxCLIParser {

   /** The name of this command, "mxtask". */
   public static final String COMMAND_NAME = "mxtask";

   /** The name used for tracer. */
   private static final String TRACER_NAME = "MxTaskCLIParser";
   /** The tracer object used for tracing/logging this class. */
   private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   /** The extended help option. */
   public static final char OPTION_HELP = 'h';

   /** The usage of the command. */
   private static final String[] USAGE = {
         "Usage:",
         "  mxtask",
         "  mxtask -lt",
         "  mxtask -ld taskname",
         "  mxtask -lf taskname [-b encoding]",
         "  mxtask -lf taskname [-b encoding] > xmlfilename",
         "  mxtask -e taskname",
         "  mxtask -r taskname",
         "  mxtask -o taskname taskowner",
         "  mxtask -c taskname -q queryname -w schedule -t toolname [-A toolparams | -f toolparamfile] [-o taskOwner] [-i timefiltername]",
         "  mxtask -cf xmlparamfile",
         "  mxtask -h (extended help)"
      };

   /**
    * The argument string to pass to the getopt call.
    */
   private static final String GETOPT_OPTSTRING = "-l:e:r:o:c:q:t:i:w:b:f:A:f:h";

   /** A string listing the valid operation option types. */
   private static final String OPERATION_OPTIONS = "l | e | r | o | c | h";

   /**
    * A reminder about ambiguity in the Create operation where a
    * Task Owner could be misconstrued for an argument value
    * override since they are both non-option values to the
    * getopt method.
    */
   protected boolean myCreateTaskFlag;

   /**
    * Constructor.
    * @param argumentList the command line arguments.
    */
   public MxTaskCLIParser(String argumentList[]) {
      super(argumentList);
   }

   static String getCommand() {
	   return COMMAND_NAME;
   }

   /**
    * The leading "-" makes getopt return bare words, which parseNonOption needs for the task owner
    * after -o. 'f' is listed twice, and every letter except h takes a value.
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

   /**
    * Each operation letter goes to parseOperationOption; each value letter goes to
    * parseOptionArgument and is stored on the executor already created.
    */
   protected void parseOption() throws MxException {
      final String METHOD_NAME = "parseOption()";
      DEBUG.enter(METHOD_NAME);

      switch( myLastOption ) {
         case 'e':
        	DEBUG.log("Execute (-e) Operation Option detected on cmdline.");
        	parseOperationOption();
        	break;

         case 'l':
        	DEBUG.log("List (-l) Operation Option detected on cmdline.");
            parseOperationOption();
            break;

         case 'r':
        	DEBUG.log("Remove (-r) Operation Option detected on cmdline.");
        	parseOperationOption();
        	break;

         case 'o':
        	DEBUG.log("Owner (-o) Operation Option detected on cmdline.");
            // -o is an operation on its own, but after -c it names the owner of the new task. In
            // that case no new executor is created, and the value goes to the create executor.
            if(!myCreateTaskFlag) {
            	parseOperationOption();
            }
            else {
            	String argument = myGetOpt.getOptarg();
                DEBUG.log("Attempting to save Task Owner:"+argument);
                myCLIExecutor.assignArgumentValue(myLastOption, argument);
            }
        	break;

         case 'c':
        	DEBUG.log("Create (-c) Operation Option detected on cmdline.");
         	// The flag is set only after the create operation is parsed, so an -o that appears
         	// before -c is still treated as the ownership operation.
         	parseOperationOption();
         	// Set the reminder flag that tells this parseOption method to
         	// not trigger a Missing Argument exception when a LAST_OPTION is Owner.
         	myCreateTaskFlag = true;
         	break;

         // Help is an operation option with no value, unlike the other operation letters.
         case OPTION_HELP:
        	DEBUG.log("Help (-"+OPTION_HELP+") Operation Option detected on cmdline.");
         	parseOperationOption();
         	break;

         case 'q':
        	DEBUG.log("Query (-q) Option detected on cmdline.");
         	parseOptionArgument();
         	break;
         case 't':
        	 DEBUG.log("Toolname (-t) Option detected on cmdline.");
          	parseOptionArgument();
          	break;
         case 'i':
        	DEBUG.log("TimeFilterName (-i) Option detected on cmdline.");
          	parseOptionArgument();
          	break;
         case 'w':
        	DEBUG.log("Schedule (-w) Option detected on cmdline.");
          	parseOptionArgument();
          	break;
         case 'b':
         	DEBUG.log("Encoding (-b) Option detected on cmdline.");
           	parseOptionArgument();
           	break;
         case 'f':
        	DEBUG.log("Outfile (-f) Option detected on cmdline.");
           	parseOptionArgument();
           	break;
         case 'A':
         	DEBUG.log("Argument (-A) Option detected on cmdline.");
         	parseOptionArgument();
         	break;

         default:
            assert( false );
            break;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * The default command is to dump the collection to STDOUT.
    */
   protected void processDefaultCommand() {
      final String METHOD_NAME = "processDefaultCommand()";
      DEBUG.enter(METHOD_NAME);

      DEBUG.log("Creating MxTaskListTabularCLIExecutor object.");
      myCLIExecutor = new MxTaskListTabularCLIExecutor();

      DEBUG.exit(METHOD_NAME);
   }

   protected void createOperationExecutor() throws MxException {
      final String METHOD_NAME = "createOperationExecutor()";
      DEBUG.enter(METHOD_NAME);

      // Every case except help replaces this with getOptarg(), after the executor for that case
      // exists.
      String argument = "";
      switch( myLastOption ) {
         case 'l':
            DEBUG.log("In case: OPTION_LIST.");
            // This picks the executor from the -l value and throws on anything other than t, d or
            // f. The same value is stored afterwards, so the executor can tell d from f.
            createTaskListExecutor();
            // Save the argument value to the executor.
            argument = myGetOpt.getOptarg();
            myCLIExecutor.assignArgumentValue(myLastOption, argument);
            break;
         case 'e':
        	DEBUG.log("In case: OPTION_EXECUTE");
            myCLIExecutor = new MxTaskRunCLIExecutor();
            // Save the argument value to the executor.
            argument = myGetOpt.getOptarg();
            myCLIExecutor.assignArgumentValue(myLastOption, argument);
          	break;
         case 'c':
            DEBUG.log("In case: OPTION_CREATE.");
            myCLIExecutor = new MxTaskCreateCLIExecutor();
            // Save the argument value to the executor.
            argument = myGetOpt.getOptarg();
            myCLIExecutor.assignArgumentValue(myLastOption, argument);
            break;
          case 'r':
          	DEBUG.log("In case: OPTION_REMOVE");
           	myCLIExecutor = new MxTaskRemoveCLIExecutor();
          	//  Save the argument value to the executor.
           	argument = myGetOpt.getOptarg();
           	myCLIExecutor.assignArgumentValue(myLastOption, argument);
          	break;
          case 'o':
           	DEBUG.log("In case: OPTION_OWNER");
           	myCLIExecutor = new MxTaskOwnershipCLIExecutor();
           	argument = myGetOpt.getOptarg();
           	myCLIExecutor.assignArgumentValue(myLastOption, argument);
           	break;

          case OPTION_HELP:
           	DEBUG.log("In case: OPTION_HELP.");
           	// Help is served by the create executor, given an empty value for 'h'.
           	myCLIExecutor = new MxTaskCreateCLIExecutor();
           	// Save the argument value to the executor, empty string.
           	myCLIExecutor.assignArgumentValue(myLastOption, "");
           	break;

         default:
            assert( false );
            break;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Depending on the LAST_OPTION value the argument value is stored.
    *
    */
   protected void parseNonOption() throws MxException {
      final String METHOD_NAME = "parseNonOption()";
      DEBUG.enter(METHOD_NAME);

      String argument = myGetOpt.getOptarg();
      DEBUG.log("Non-option found: " + argument);

      if( 'l' == myLastOption ) {
    	  // Save the argument value to the executor.
          DEBUG.log("Attempting to save taskname:"+argument);
          myCLIExecutor.assignArgumentValue(myLastOption, argument);
      }
      else if( 'c' == myLastOption ) {
    	 // Save the argument value to the executor.
         DEBUG.log("Attempting to save filename:"+argument);
         myCLIExecutor.assignArgumentValue(myLastOption, argument);
      }
      else if ( 'o' == myLastOption ) {
    	 // Save the argument value to the executor.
          DEBUG.log("Attempting to save Task Owner:"+argument);
          myCLIExecutor.assignArgumentValue(myLastOption, argument);
      }
      else if ( 'i' == myLastOption ) {
     	 // Save the argument value to the executor.
           DEBUG.log("Attempting to save Time Filter Name:"+argument);
           myCLIExecutor.assignArgumentValue(myLastOption, argument);
      }
      else {
    	  MxUnexpectedArgumentException ex = new MxUnexpectedArgumentException(argument);
    	  DEBUG.exception(ex);
          DEBUG.exit(METHOD_NAME);
    	  throw ex;
      }
      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Given the "-l" option, create the corresponding CLI Executor object that provides the
    * implementation of the dump() function.
    */
   private void createTaskListExecutor() throws MxInvalidArgumentException {
      final String METHOD_NAME = "createTaskListExecutor()";
      DEBUG.enter(METHOD_NAME);

      // Look at the argument to the list option.
      final String listArgument = myGetOpt.getOptarg();

      // listArgument comes from getopt for an option declared with ':', so it is not null when -l
      // is present.
      if( listArgument.equals("t") ) {
    	 DEBUG.log("Creating MxTaskListTabularCLIExecutor object.");
    	 myCLIExecutor = new MxTaskListTabularCLIExecutor();
      }
      else if( listArgument.equals("d") ) {
    	 DEBUG.log("Creating MxTaskListDetailCLIExecutor object.");
    	 myCLIExecutor = new MxTaskListDetailCLIExecutor();
      }
      else if( listArgument.equals("f") ) {
      	 DEBUG.log("Creating MxTaskListDetailCLIExecutor object.");
      	 myCLIExecutor = new MxTaskListDetailCLIExecutor();
       }
      else {
         DEBUG.log("Unrecognized -l option argument: \"" + listArgument + "\"");

    	 // Unrecognized argument value, throw exception.
    	 MxInvalidArgumentException ex = new MxInvalidArgumentException(listArgument);
         DEBUG.exception(ex);
         DEBUG.exit(METHOD_NAME);
         throw ex;
      }

      DEBUG.exit(METHOD_NAME);
   }

}
