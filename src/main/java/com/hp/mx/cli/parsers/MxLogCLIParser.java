package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxLogEnqueueCLIExecutor;
import com.hp.mx.cli.executors.MxLogPrintCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The <code>MxLogCLIParser</code> class is responsible for handling the mxlog
 * command-line parsing functionality.  This class is based on the abstract
 * <code>MxCLIParser</code> class which provides the generic command-line
 * parsing functionality.  This <code>MxLogCLIParser</code> extends the
 * functionality of the <code>MxCLIParser</code> abstract parent class via
 * implementation of the appropriate abstract methods.
 *
 * <code>MxLogCLIParser</code> class provides additional functionality that is
 * specific to the <code>mxlog</code> command.  This class is also
 * responsible for creating the appropriate <code>CLIExecutor</code> instances.
 * The valid executors are as follows:
 *
 * <ul>
 *    <li><code>MxLogEnqueueCLIExecutor</code></li>
 *    <li><code>MxLogPrintCLIExecutor</code></li>
 * </ul> 
 * @see com.hp.mx.cli.executors.CLIExecutor
 * @see com.hp.mx.cli.executors.MxLogEnqueueCLIExecutor
 * @see com.hp.mx.cli.executors.MxLogPrintCLIExecutor
 * @see com.hp.mx.cli.parsers.MxCLIParser
 */
public class MxLogCLIParser extends MxCLIParser
{
  private final static MxTracer DEBUG = new MxTracer(MxLogCLIParser.class);

////////////////////////////////////////////////////////////////////////////////
///////****************************CLASS*CONSTANTS**************************//////
////////////////////////////////////////////////////////////////////////////////

  /**
   * mxlog command name that is invoked from the command line.
   */
  public final static String COMMAND_NAME = "mxlog";

  /**
   * usage lines describing the mxlog command.
   */
  private static final String[] USAGE =
    {
      "Usage: mxlog -p [ -a log_action ] [ -o log_type ] [ -n log_typename ] "
      + "[ -r log_result ] [ -u log_user ] [ -s session_id ] "
      + "[ -t transaction_id ] [ -v log_verbosity ] [ -m log_message ]",
      "       mxlog -l [ -a log_action ] [ -e log_event ] "
      + "[ -o log_type ] [ -n log_typename ] [ -r log_result ] "
      + "[ -u log_user ] [ -s session_id ] [ -t transaction_id ] "
      + "[ -v log_verbosity ] [ -m log_message ]"
    };

  /**
   * string representation of all operation options, returned by
   * <code>getOperationOptions</code>.
   */
  private static final String OPERATION_OPTIONS = "p | l";

  /**
   * option string that describes the options to look for.
   */
  private static final String GETOPT_OPTSTRING = "-:pla:e:o:n:r:v:u:s:t:m:";

////////////////////////////////////////////////////////////////////////////////
///////***************************END*CLASS*CONSTANTS***********************//////
////////////////////////////////////////////////////////////////////////////////

  /**
   * Public constructor for the <code>MxLogCLIParser</code> class.
   */
  public MxLogCLIParser(String[] argumentList)
  {
    super(argumentList);
    String METHOD_NAME = "MxLogCLIParser()";
    DEBUG.enter(METHOD_NAME);
    DEBUG.exit(METHOD_NAME);
  } //// MxLogCLIParser constructor method.

  /**
   * Static method for getting the command name string that this parser is
   * responsible for processing without having to instantiate a
   * <code>MxLogCLIParser</code>.
   */
  static String getCommand()
  {
    return COMMAND_NAME;
  } // getCommand

  /**
   * This method returns a <code>String</code> instance that describes
   * all of the options that the <code>mxlog</code> command line utility
   * accepts.
   *
   * @return a <code>String</code> instance that describes the options that
   * are valid for this command line utility.
   */
  protected String getOptionString()
  {
    // Every option except -p and -l takes a required argument, and the leading "-:" returns stray
    // arguments to parseNonOption and reports a missing argument as ':'.
    return GETOPT_OPTSTRING;
  } // getOptionString

  /**
   * return the usage lines of the mxlog command.
   */
  public String[] getUsage()
  {
    return USAGE;
  } // getUsage

  /**
   * return the option string describing the available operation options
   * specific to the mxlog command.
   */
  public String getOperationOptions()
  {
    return OPERATION_OPTIONS;
  } // getOperationOptions

  /**
   * Process the parsed argument responsible for the <code>mxlog</code>
   * executor parser and perform the necessary processing logic.
   */
  protected void parseOption() throws MxException
  {
    String METHOD_NAME = "parseOption()";
    DEBUG.enter(METHOD_NAME);

    switch(myLastOption)
    {
      // -p and -l are exclusive operations; the parent parser's single-operation check rejects
      // giving both.
      case 'l': // '-l'
      case 'p': // '-p'
        // process and verify single operation option
        parseOperationOption();
        break;
      case 'a':
      case 'e':
      case 'o':
      case 'n':
      case 'r':
      case 'v':
      case 'u':
      case 's':
      case 't':
      case 'm':
        /*
         * Note that there is no argument switching to be performed here
         * because there is no optional argument for any of these options.  If an
         * optional option argument was required, the fetching of the argument
         * from the GetOpt command line argument parser would need to be
         * deferred until the appropriate executor has been created.
         */
        parseOptionArgument();
        break;
      default:
        assert false;
    } // switch

    DEBUG.exit(METHOD_NAME);
  } //// MxLogCLIParser.parseOption

  /**
   * Process the default command when no explicit operation command has been
   * found for the mxlog command.
   */
  protected void processDefaultCommand() throws MxException
  {
    String METHOD_NAME = "processDefaultCommand";
    DEBUG.enter(METHOD_NAME);
    // mxlog has no default operation; running it with neither -p nor -l is an error.
    DEBUG.log("Missing option.");
    MxMissingOptionException e = new MxMissingOptionException();
    DEBUG.exception(e);

    DEBUG.exit(METHOD_NAME);
    throw e;
  } //// MxLogCLIParser.processDefaultCommand

  /**
   * creates the desired (parsed) operation mode executor; it could be any of
   * the following CLI executors:
   *
   * <ul>
   *    <li><code>MxLogEnqueueCLIExecutor</code></li>
   *    <li><code>MxLogPrintCLIExecutor</code></li>
   * </ul>
   */
  protected void createOperationExecutor() throws MxException
  {
    String METHOD_NAME = "createOperationExecutor()";
    DEBUG.enter(METHOD_NAME);

    switch(myLastOption)
    {
      case 'l': // '-l'
        // -l maps to the enqueue executor and -p to the print executor.
        myCLIExecutor = new MxLogEnqueueCLIExecutor();
        break;
      case 'p': // '-p'
        myCLIExecutor = new MxLogPrintCLIExecutor();
        break;
      default:
        // this method should not have been invoked
        assert false;
    } // switch

    DEBUG.exit(METHOD_NAME);
  } // MxLogCLIParser.createOperationExecutor

  /**
   * Override the inherited method that controls non-option arguments.  The
   * mxlog command does not allow stray/non-option parameters on the command
   * line.
   */
  protected void parseNonOption() throws MxException
  {
    String METHOD_NAME = "parseNonOption()";
    DEBUG.enter(METHOD_NAME);

    String argument = myGetOpt.getOptarg();

    DEBUG.log("Invalid non-option found: \"" + argument + "\"");
    MxUnexpectedArgumentException e
      = new MxUnexpectedArgumentException(argument);
    DEBUG.exception(e);

    DEBUG.exit(METHOD_NAME);
    throw e;
  } // MxLogCLIParser.parseNonOption
}
