package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxToolBoxAddCLIExecutor;
import com.hp.mx.cli.executors.MxToolBoxListCLIExecutor;
import com.hp.mx.cli.executors.MxToolBoxListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxToolBoxListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxToolBoxModifyCLIExecutor;
import com.hp.mx.cli.executors.MxToolBoxRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The <em>MxToolBoxCLIParser</em> class is used in conjunction with the
 * <em>MxToolBoxCLI</em> command line utility. It is responsible for parsing
 * the cmdline arguments into an MxCLIExecutor object and returning that
 * object to the MxToolBoxCLI class.
 */

public class MxToolBoxCLIParser extends MxCLIParser {

   /** The name of this command, "mxtoolbox". */
   public static final String COMMAND_NAME = "mxtoolbox";


   /** The name used for tracer. */
   private static final String TRACER_NAME = "MxToolBoxCLIParser";
   /** The tracer object used for tracing/logging this class. */
   private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   /** The usage of the command. */
   private static final String[] USAGE = {
      "Usage: mxtoolbox -a toolboxname[ -d description ] [ -e t|f ]",
      "       mxtoolbox -a -f filename",
      "       mxtoolbox -m toolboxname[ -N new_toolboxname ] [ -d description ] [ -e t|f ]",
      "       mxtoolbox -m -f filename",
      "       mxtoolbox -r toolboxname",
      "       mxtoolbox -r -f filename",
      "       mxtoolbox [-l n|t|f]",
      "       mxtoolbox -l f -b encoding"
   };

   /**
    * The argument string to pass to the getopt call.
    */
   private static final String GETOPT_OPTSTRING = "-:amrN:l:e:f:b:d:";

   /** A string listing the valid operation option types. */
   private static final String OPERATION_OPTIONS = "a | m | r | l";

   /**
    * Constructor.
    * @param argumentList the command line arguments.
    */
   public MxToolBoxCLIParser(String argumentList[]) {
      super(argumentList);
   }

   static String getCommand() {
	   return COMMAND_NAME;
   }

   /**
    * The leading "-" returns bare toolbox names to parseNonOption, and ':' reports missing values.
    * Only a, m and r take no value, so "-a -f file" is valid.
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

      // l is an operation option here, while f, b, d, e and N are values for the operation already
      // chosen. That operation must come first, because those values are stored on its executor.
      switch( myLastOption ) {
         // add
         case 'a':
            parseOperationOption();
            break;

         // modify
         case 'm':
        	parseOperationOption();
        	break;

         // remove
         case 'r':
            parseOperationOption();
            break;

         // new toolbox name
         case 'N':
          	parseOptionArgument();
          	break;
         // list
         case 'l':
         	parseOperationOption();
         	break;
         // description
         case 'd':
          	parseOptionArgument();
          	break;
         // enabled
         case 'e':
          	parseOptionArgument();
          	break;
         // encoding
         case 'b':
            	parseOptionArgument();
            	break;
         // data file
         case 'f':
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

      // Create the operation executor, which will be the List STDOUT.
      myCLIExecutor = new MxToolBoxListCLIExecutor();

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Create the appropriate MxCLIExecutor derived object based on the current
    * LAST_OPTION value.
    * <br>Assumes: the operation LAST_OPTION values are mutually exclusive.
    * <br>Assumes: the operation flags (ie -a) will have their arguments (ie -f filename)
    * parsed.
    */
   protected void createOperationExecutor() throws MxException {
      final String METHOD_NAME = "createOperationExecutor()";
      DEBUG.enter(METHOD_NAME);

      switch( myLastOption ) {
         case 'a':
            createAddExecutor();
            break;

         case 'm':
         	createModifyExecutor();
         	break;

         case 'l':
            createListExecutor();
            break;

         case 'r':
            createRemoveExecutor();
            break;

         default:
            assert( false );
            break;
      }

      // getClass() needs myCLIExecutor to be non-null. Every case that gets past the switch
      // without throwing has just set it.
      DEBUG.log("Created operation executor: "+myCLIExecutor.getClass().getName());

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Depending on the LAST_OPTION value the argument value is stored.
    */
   protected void parseNonOption() throws MxException {
      final String METHOD_NAME = "parseNonOption()";
      DEBUG.enter(METHOD_NAME);

      // Non-option means a Toolbox name
      String argument = myGetOpt.getOptarg();

      if( myLastOption == 'a' ) {
         myCLIExecutor.assignArgumentValue(myLastOption, argument);
      }
      else if( myLastOption == 'm' ) {
    	 myCLIExecutor.assignArgumentValue(myLastOption, argument);
      }
      else if ( myLastOption == 'r' ) {
         myCLIExecutor.assignArgumentValue(myLastOption, argument);
      }
      else {
         DEBUG.log("Invalid non-option found: \"" + argument + "\"");

         // Unexpected argument, throw exception.
         MxUnexpectedArgumentException ex = new MxUnexpectedArgumentException(argument);
         DEBUG.exception(ex);
         DEBUG.exit(METHOD_NAME);
         throw ex;
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Given the "-a" option, create the corresponding CLI Executor object that provides the
    * implementation of the add() function.
    */
   private void createAddExecutor() throws MxException {
      final String METHOD_NAME = "createAddExecutor()";
      DEBUG.enter(METHOD_NAME);

      myCLIExecutor = new MxToolBoxAddCLIExecutor();
      // Because -a takes no value, getOptarg() may not hold a toolbox name here. The later bare
      // word from parseNonOption stores the name under 'a' again, overwriting this value.
      String add_argument = myGetOpt.getOptarg();

      // Put toolbox name in executor map, whatever it is.
      myCLIExecutor.assignArgumentValue('a', add_argument);

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Given the "-m" option, create the corresponding CLI Executor object that provides the
    * implementation of the modify() function.
    */
   private void createModifyExecutor() throws MxException {
     final String METHOD_NAME = "createModifyExecutor()";
     DEBUG.enter(METHOD_NAME);

     myCLIExecutor = new MxToolBoxModifyCLIExecutor();

     // As with -a, the real toolbox name comes later from parseNonOption and overwrites this
     // value.
     String command_argument = myGetOpt.getOptarg();

     // Put Toolbox name in executor map.
     myCLIExecutor.assignArgumentValue(myLastOption, command_argument);

     DEBUG.exit(METHOD_NAME);
   }

   /**
    * Given the "-r" option, create the corresponding CLI Executor object that provides the
    * implementation of the remove() function.
    */
   private void createRemoveExecutor() throws MxException {
     final String METHOD_NAME = "createRemoveExecutor()";
     DEBUG.enter(METHOD_NAME);

     myCLIExecutor = new MxToolBoxRemoveCLIExecutor();

     // The name given after -r comes through parseNonOption and overwrites this value.
     String command_argument = myGetOpt.getOptarg();

     // Put toolbox name in executor map.
     myCLIExecutor.assignArgumentValue(myLastOption, command_argument);

     DEBUG.exit(METHOD_NAME);
   }

   /**
    * Given the "-l" option, create the corresponding CLI Executor object that provides the
    * implementation of the dump() function.
    */
   private void createListExecutor() throws MxInvalidArgumentException {
      final String METHOD_NAME = "createListExecutor()";
      DEBUG.enter(METHOD_NAME);

      // Look at the argument to the list option.
      String command_argument = myGetOpt.getOptarg();
      DEBUG.log("List argument: "+command_argument);
      // command_argument is the value for -l, which getopt must supply because "l:" requires one.
      if( command_argument.equals("n") ) {

         myCLIExecutor = new MxToolBoxListCLIExecutor();
      }
      else if( command_argument.equals("t") ) {
         myCLIExecutor = new MxToolBoxListTabularCLIExecutor();
      }
      else if( command_argument.equals("f") ) {
         myCLIExecutor = new MxToolBoxListXMLCLIExecutor();
      }
      else {
         DEBUG.log("Unrecognized -l option argument: \"" + command_argument + "\"");

         // Unrecognized argument value, throw exception.
         MxInvalidArgumentException ex = new MxInvalidArgumentException(command_argument);
         DEBUG.exception(ex);
         DEBUG.exit(METHOD_NAME);
         throw ex;
      }

      DEBUG.exit(METHOD_NAME);
   }

}
