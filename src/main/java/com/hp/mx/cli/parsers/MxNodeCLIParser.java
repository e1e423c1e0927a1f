package com.hp.mx.cli.parsers;

import com.hp.mx.cli.executors.MxNodeCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class <code>MxNodeCLIParser</code> is responsible for managing all of the
 * CLI parsing of the mxnode command.  This class is based on the
 * abstract <code>MxCLIParser</code> class which provides the generic
 * command-line parsing functionality.  This <code>MxNodeCLIParser</code> class
 * provides all of the functionality necessary for processing mxnode command
 * line arguments and options.  This class is also responsible for creating the
 * <code>CLIExecutor</code> (i.e. <code>MxNodeCLIExecutor</code>) which contains
 * the logic necessary to perform the node operations.
 *
 * <p><code>MxNodeCLIParser</code> extends the functionality of
 * <code>MxCLIParser</code> via implementation of the appropriate abstract
 * methods.</p>
 *
 * @see com.hp.mx.cli.executors.CLIExecutor
 * @see com.hp.mx.cli.parsers.MxCLIParser
 */
public class MxNodeCLIParser extends MxCLIParser
{
  private static final String TRACER_NAME = "MxNodeCLIParser";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

////////////////////////////////////////////////////////////////////////////////
///////***************************CLASS*CONSTANTS***************************//////
////////////////////////////////////////////////////////////////////////////////

  /**
   * mxnode command name that is invoked from the command line.
   */
  public final static String COMMAND_NAME = "mxnode";

  /**
   * usage lines describing the mxnode command.
   */
  private static final String[] USAGE =
    {
      "Usage:    mxnode -a nodes [-w]",
      "          mxnode -a -f filename [-w]",
      "          mxnode -a -m -f filename [-w]",
      "          mxnode -m -f filename [-w]",
      "          mxnode -r nodes",
      "          mxnode -r -f filename",
      "          mxnode -ln [nodes]",
      "          mxnode -ld [nodes]",
      "          mxnode -lt [nodes]",
      "          mxnode -lf [nodes][-b encoding]",
      "          nodes   = [nodename|hostname|ipaddress]...\n"
    };

  /**
   * option string that describes the options to look for.
   */
  private static final String GETOPT_OPTSTRING = "-:amirwl:f:b:z";

  /**
   * string representation of all operation options, returned by
   * <code>getOperationOptions</code>.
   */
  private static final String OPERATION_OPTIONS = "a | m | i | r | w | l | z";

////////////////////////////////////////////////////////////////////////////////
///////************************END*CLASS*CONSTANTS**************************//////
////////////////////////////////////////////////////////////////////////////////


  public MxNodeCLIParser(String[] argumentList)
  {
    super(argumentList);
  } // constructor

  /**
   * Static method for getting the command name string that this parser is
   * responsible for processing without having to instantiate a
   * <code>MxNodeCLIParser</code>.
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
    // Every letter except -l, -f and -b is a flag. The leading "-" returns node names in order to
    // parseNonOption.
    return GETOPT_OPTSTRING;
  } // getOptionString

  /**
   * return the usage lines of the mxnode command.
   */
  public String[] getUsage()
  {
    return USAGE;
  } // getUsage

  /**
   * return the option string describing the available operation options
   * specific to the mxnode command.
   */
  public String getOperationOptions()
  {
    return OPERATION_OPTIONS;
  } // getOperationOptions

  /**
   * Process the parsed argument responsible for the <code>mxnode</code>
   * executor parser and perform the necessary processing logic.
   */
  protected void parseOption() throws MxException
  {
    String METHOD_NAME = "parseOption()";
    DEBUG.log(METHOD_NAME);

    // One executor serves every mode, so the first option creates it and later options add to it.
    // More than one operation flag is allowed here, as in "-a -m".
    if(null == myCLIExecutor)
    {
      createOperationExecutor();
    } // if no executor has been instantiated yet

    MxNodeCLIExecutor executor = (MxNodeCLIExecutor) myCLIExecutor;

    switch(myLastOption)
    {
      case 'a': // '-a'
      case 'm': // '-m'
      case 'i': // '-i'
      case 'r': // '-r'
      case 'w': // '-w'
      case 'z': // '-z'
        // Flags are stored as a boolean here, unlike the string "true" used in mxinitconfig.
        executor.assignArgumentValue(myLastOption, true);
        break;
      case 'b': // '-b'
      case 'f': // '-f'
      case 'l': // '-l'
        parseOptionArgument();
        break;
      default:
        assert false;
    } // switch

    DEBUG.exit(METHOD_NAME);
  } // parseOption

  /**
   * Process the default command when no explicit operation command has been
   * found for the mxnode command.
   */
  protected void processDefaultCommand() throws MxException
  {
    String METHOD_NAME = "processDefaultCommand()";
    DEBUG.enter(METHOD_NAME);
    myCLIExecutor = new MxNodeCLIExecutor();
    // default to listing node names
    myCLIExecutor.assignArgumentValue('l', "n");

    DEBUG.exit(METHOD_NAME);
  } // processDefaultCommand

  /**
   * creates the desired operation mode executor; it could be any of the
   * following CLI executors:
   *
   * <ul>
   *    <li><code>MxNodeCLIExecutor</code></li>
   * </ul>
   */
  protected void createOperationExecutor() throws MxException
  {
    String METHOD_NAME = "createOperationExecutor()";
    DEBUG.enter(METHOD_NAME);

    myCLIExecutor = new MxNodeCLIExecutor();

    DEBUG.exit(METHOD_NAME);
  } // MxNodeCLIParser.createOperationExecutor

  /**
   * Override the inherited method that buffers node list arguments.
   */
  protected void parseNonOption() throws MxException
  {
    String METHOD_NAME = "parseNonOption()";
    DEBUG.enter(METHOD_NAME);
    // getOptarg holds the stray argument, in this case a node name.
    String argument = myGetOpt.getOptarg();

    // create the executor on demand
    if(null == myCLIExecutor)
    {
      myCLIExecutor = new MxNodeCLIExecutor();
    }

    MxNodeCLIExecutor executor = (MxNodeCLIExecutor) myCLIExecutor;
    // Node names are collected one per call, in command-line order, and may come before any
    // option.
    executor.assignArgumentValue(argument);

    DEBUG.exit(METHOD_NAME);
  } // parseNonOption
}
