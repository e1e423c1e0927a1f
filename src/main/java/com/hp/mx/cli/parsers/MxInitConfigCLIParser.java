package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxNoOperationException;
import com.hp.mx.cli.executors.MxInitConfigAddCLIExecutor;
import com.hp.mx.cli.executors.MxInitConfigListCLIExecutor;
import com.hp.mx.cli.executors.MxInitConfigRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class <code>MxInitConfigCLIParser</code> is responsible for managing
 * mxinitconfig CLI parsing.  It is based on the abstract
 * <code>MxCLIParser</code> class which provides the generic command-line
 * parsing functionality.  This <code>MxInitConfigCLIParser</code> class provides
 * all of the functionality necessary for processing mxinitconfig command line
 * arguments and options.  This class is also responsible for creating the
 * appropriate <code>CLIExecutor</code> (e.g.,
 * <code>MxInitConfigAddCLIExecutor</code>, <code>MxInitConfigRemoveCLIExecutor
 * </code> or <code>MxInitConfigListCLIExecutor</code>) instances which contain
 * the logic necessary to perform the requested operations.
 *
 * <p><code>MxInitConfigCLIParser</code> extends the functionality of
 * <code>MxCLIParser</code> via implementation of the appropriate abstract
 * methods.</p>
 *
 * @see com.hp.mx.cli.executors.CLIExecutor
 * @see com.hp.mx.cli.executors.MxInitConfigAddCLIExecutor
 * @see com.hp.mx.cli.executors.MxInitConfigRemoveCLIExecutor
 * @see com.hp.mx.cli.executors.MxInitConfigListCLIExecutor
 * @see com.hp.mx.cli.parsers.MxCLIParser
 */
public class MxInitConfigCLIParser extends MxCLIParser
{
  private static final MxTracer DEBUG
    = new MxTracer(MxInitConfigCLIParser.class);

////////////////////////////////////////////////////////////////////////////////
///////****************************CLASS*CONSTANTS**************************//////
////////////////////////////////////////////////////////////////////////////////

  /**
   * mxinitconfig command name that is invoked from the command line.
   */
  public final static String COMMAND_NAME = "mxinitconfig";

  /**
   * usage lines describing the mxinitconfig command.
   */
  private static final String[] USAGE =
    {
      "Usage: ",
      "       mxinitconfig   -a [-q] [-v] [-f <filespec>] [-O <filespec>] [-F]",
      "       mxinitconfig   -r [-q] [-v] [-f <filespec>] [-O <filespec>]",
      "       mxinitconfig [ -l [-q] [-v] [-f <filespec>] [-O <filespec>] ]"
    };

  /**
   * string representation of all operation options, returned by
   * <code>getOperationOptions</code>.
   */
  private static final String OPERATION_OPTIONS = "a | r | l";
  /**
   * option string that describes the options to look for.
   */
  private static final String GETOPT_OPTSTRING = "-:a::rlFqvO:f:";

////////////////////////////////////////////////////////////////////////////////
///////***************************END*CLASS*CONSTANTS***********************//////
////////////////////////////////////////////////////////////////////////////////

  public MxInitConfigCLIParser(String[] argumentList)
  {
    super(argumentList);
  } // constructor

  /**
   * Static method for getting the command name string that this parser is
   * responsible for processing without having to instantiate a
   * <code>MxInitConfigCLIParser</code>.
   */
  static String getCommand()
  {
    return COMMAND_NAME;
  } // getCommand

  /**
   * return a String that defines all of the options that this parser is
   * supposed to process
   */
  protected String getOptionString()
  {
    // "a::" gives -a an optional argument that must be attached ("-axyz"); the other letters after
    // the leading "-:" take none, except O and f, which need one.
    return GETOPT_OPTSTRING;
  } // getOptionString

  /**
   * return the usage lines of the mxinitconfig command.
   */
  public String[] getUsage()
  {
    return USAGE;
  } // getUsage

  /**
   * return the option string describing the available operation options
   * specific to the mxinitconfig command.
   */
  public String getOperationOptions()
  {
    return OPERATION_OPTIONS;
  } // getOperationOptions

  /**
   * process the last parsed option.  This method will check each option and
   * handle it appropriately.
   */
  protected void parseOption() throws MxException
  {
    String METHOD_NAME = "parseOption()";
    DEBUG.enter(METHOD_NAME);

    switch(myLastOption)
    {
      // The executor must exist before parseOptionArgument stores the -a argument, so the order of
      // these two calls matters.
      case 'a': // '-a'
        // process and verify operation option
        parseOperationOption();
        // also process the optional argument
        parseOptionArgument();
        break;
      case 'r': // '-r'
      case 'l': // '-l'
        // process and verify operation option
        parseOperationOption();
        break;
      case 'F': // '-F'
        // Flags and arguments are stored on the executor, so they must come after -a, -r or -l;
        // "mxinitconfig -q -l" throws MxNoOperationException.
        if (null == myCLIExecutor)
          throw new MxNoOperationException();
        // Flags are recorded as the string "true", never as a boolean.
        myCLIExecutor.assignArgumentValue(myLastOption, "true");
        break;
      case 'q': // '-q'
        if (null == myCLIExecutor)
          throw new MxNoOperationException();

        myCLIExecutor.assignArgumentValue(myLastOption, "true");
        break;
      case 'v': // '-v'
        if (null == myCLIExecutor)
          throw new MxNoOperationException();

        myCLIExecutor.assignArgumentValue(myLastOption, "true");
        break;
      case 'f': // '-f'
        if (null == myCLIExecutor)
          throw new MxNoOperationException();

        parseOptionArgument();
        break;
      // 'L' is absent from GETOPT_OPTSTRING, so getopt never returns it and this case is never
      // reached.
      case 'L': // '-L'
        if (null == myCLIExecutor)
          throw new MxNoOperationException();

        parseOptionArgument();
        break;
      case 'O': // '-O'
        if (null == myCLIExecutor)
          throw new MxNoOperationException();

        parseOptionArgument();
        break;
      default:
        assert false;
    } // switch

    DEBUG.exit(METHOD_NAME);
  } //// MxInitConfigCLIParser.parseOption

  /**
   * Process the default command when no explicit operation command has been
   * found for the mxinitconfig command.
   */
  protected void processDefaultCommand()
  {
    // With no operation option, mxinitconfig behaves like "-l" as shown in the bracketed usage
    // line; flags in that case throw, because they check myCLIExecutor as they are parsed.
    createListExecutor();
  } // MxInitConfigCLIParser.processDefaultCommand

  /**
   * creates the desired operation mode executor; it could be any of the
   * following CLI executors:
   *
   * <ul>
   *    <li><code>MxInitConfigAddCLIExecutor</code></li>
   *    <li><code>MxInitConfigRemoveCLIExecutor</code></li>
   *    <li><code>MxInitConfigListCLIExecutor</code></li>
   * </ul>
   */
  protected void createOperationExecutor() throws MxException
  {
    String METHOD_NAME = "createOperationExecutor()";
    DEBUG.enter(METHOD_NAME);

    switch(myLastOption)
    {
      case 'a':
        createAddExecutor();
        break;
      case 'r':
        createRemoveExecutor();
        break;
      case 'l':
        createListExecutor();
        break;
      default:
        // this method should not have been invoked
        assert false;
    } // switch

    DEBUG.exit(METHOD_NAME);
  } // MxInitConfigCLIParser.createOperationExecutor

  /**
   * override the inherited method that maintains stray arguments.  The
   * mxinitconfig command does not allow stray/non-option parameters on the
   * command line.
   */
  protected void parseNonOption() throws MxException
  {
    String argument = myGetOpt.getOptarg();
    // Stray arguments are reported here as invalid arguments, while mxfolder and mxlog report them
    // as unexpected.
    throw new MxInvalidArgumentException(argument);
  } //// MxInitConfigCLIParser.parseNonOption

  private void createAddExecutor()
  {
    myCLIExecutor = new MxInitConfigAddCLIExecutor();
  } // createAddExecutor

  private void createRemoveExecutor()
  {
    myCLIExecutor = new MxInitConfigRemoveCLIExecutor();
  } // createRemoveExecutor

  private void createListExecutor()
  {
    myCLIExecutor = new MxInitConfigListCLIExecutor();
  } // createListExecutor
}
