package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxMibCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class <code>MxMibCLIParser</code> is responsible for managing
 * mxmib CLI parsing.  It is based on the abstract
 * <code>MxCLIParser</code> class which provides the generic command-line
 * parsing functionality.  This <code>MxMibCLIParser</code> class provides
 * all of the functionality necessary for processing mxmib command line
 * arguments and options.  This class is also responsible for creating the
 * appropriate <code>CLIExecutor</code> (e.g., <code>MxMibCLIExecutor</code>)
 * which contains the logic necessary to perform the requested operations.
 *
 * <p><code>MxMibCLIParser</code> extends the functionality of
 * <code>MxCLIParser</code> via implementation of the appropriate abstract
 * methods.</p>
 *
 * @see com.hp.mx.cli.executors.CLIExecutor
 * @see com.hp.mx.cli.executors.MxMibCLIExecutor
 * @see com.hp.mx.cli.parsers.MxCLIParser
 */
public class MxMibCLIParser extends MxCLIParser
{
  private static final String TRACER_NAME = "MxMibCLIParser";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

////////////////////////////////////////////////////////////////////////////////
///////****************************CLASS*CONSTANTS**************************//////
////////////////////////////////////////////////////////////////////////////////

  /**
   * mxmib command name that is invoked from the command line.
   */
  public final static String COMMAND_NAME = "mxmib";

  /**
   * usage lines describing the mxmib command.
   */
  private static final String[] USAGE =
    {
      "Usage: ",
      "       mxmib -a <mymib.cfg>",
      "       mxmib -f <cfglist.list>",
      "       mxmib -l",
      "       mxmib -t <mymib.mib>",
      "       mxmib -d <mymib.mib>"
    };

  /**
   * string representation of all operation options, returned by
   * <code>getOperationOptions</code>.
   */
  private static final String OPERATION_OPTIONS =
    "a | C | n | g | I | l | f | r | d | t";
  /**
   * option string that describes the options to look for.
   */
  private static final String GETOPT_OPTSTRING = "-:a:C:n:g:Ilrf:d:t:f:x:";

////////////////////////////////////////////////////////////////////////////////
///////***************************END*CLASS*CONSTANTS***********************//////
////////////////////////////////////////////////////////////////////////////////

  /**
   * Public constructor for the <code>MxMibCLIParser</code> class.
   */
  public MxMibCLIParser(String[] argumentList)
  {
    super(argumentList);
  } // constructor

  /**
   * Static method for getting the command name string that this parser is
   * responsible for processing without having to instantiate a
   * <code>MxMibCLIParser</code>.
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
    // "f:" appears twice; getopt uses the first match, so the repeat has no effect. -I, -l and -r
    // take no argument.
    return GETOPT_OPTSTRING;
  } // getOptionString

  /**
   * return the usage lines of the mxmib command.
   */
  public String[] getUsage()
  {
    return USAGE;
  } // getUsage

  /**
   * return the option string describing the available operation options
   * specific to the mxmib command.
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
      // For operation options that take an argument, parseOperationOption runs first so that an
      // executor exists to receive parseOptionArgument's value.
      case 'a': // '-a'
      case 'C': // '-C'
      case 'g': // '-g'
        // process and verify single operation option
        parseOperationOption();
        // also process the option argument
        parseOptionArgument();
        break;
      case 'f': // '-f'
      case 't': // '-t'
        // process and verify single operation option
        parseOperationOption();
        // also process the option argument
        parseOptionArgument();
        break;
      case 'I': // '-I'
      case 'l': // '-l'
      case 'r': // '-r'
        // process and verify single operation option
        parseOperationOption();
        break;
      case 'd': // '-d'
        // process and verify single operation option
        parseOperationOption();
        // also process the option argument
        parseOptionArgument();
        break;
      // -n and -x only supply values, so they must follow an operation option that has already
      // created the executor.
      case 'n': // '-n'
      case 'x': // '-x'
        parseOptionArgument();
        break;
      default:
         assert false;
         break;
    } // switch

    DEBUG.exit(METHOD_NAME);
  } // parseOption

  /**
   * Process the default command when no explicit operation command has been
   * found for the mxmib command.
   */
  protected void processDefaultCommand()
  {
    // default to the list operation
    myCLIExecutor = new MxMibCLIExecutor('l');
  } //// MxMibCLIParser.processDefaultCommand

  /**
   * creates the desired operation mode executor; it could be any of the
   * following CLI executors:
   *
   * <ul>
   *    <li><code>MxMibCLIExecutor</code></li>
   * </ul>
   */
  protected void createOperationExecutor() throws MxException
  {
    String METHOD_NAME = "createOperationExecutor()";
    DEBUG.enter(METHOD_NAME);

    switch(myLastOption)
    {
      case 'a':
      case 'C':
      case 'I':
      case 'l':
      case 'n':
      case 'r':
      case 'd':
      case 't':
      case 'f':
        // Each operation letter is handed to one executor class, which picks its behaviour from
        // myLastOption. 'g' and 'x' are not listed, so they reach the assert.
        this.MxMibCLIExecutor();
        break;

      default:
        // this method should not have been invoked
        assert false;
    } // switch

    DEBUG.exit(METHOD_NAME);
  } // MxMibCLIParser.createOperationExecutor

  /**
   * override the inherited method that maintains stray arguments.  The
   * mxmib command does not allow stray/non-option parameters on the command
   * line.
   */
  protected void parseNonOption() throws MxException
  {
    String argument = myGetOpt.getOptarg();

    throw new MxInvalidArgumentException(argument);
  } // MxMibCLIParser.parseNonOption

  /**
   * This private method has the same name as the executor class, but it is only a factory, not a
   * constructor.
   */
  private void MxMibCLIExecutor() throws MxException
  {
    myCLIExecutor = new MxMibCLIExecutor(myLastOption);
  } // MxMibCLIExecutor
}
