package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxFolderAddCLIExecutor;
import com.hp.mx.cli.executors.MxFolderListCLIExecutor;
import com.hp.mx.cli.executors.MxFolderListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxFolderRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class <code>MxFolderCLIParser</code> is responsible for managing mxfolder CLI
 * parsing.  It is based on the abstract <code>MxCLIParser</code> which provides
 * the generic command-line parsing functionality.  This
 * <code>MxFolderCLIParser</code> class provides all of the functionality
 * necessary for processing mxfolder command line arguments and options.
 * This class is also responsible for creating the appropriate
 * <code>CLIExecutor</code> (i.e., <code>MxFolderAddCLIExecutor</code>,
 * <code>MxFolderRemoveCLIExecutor</code>, <code>MxFolderListCLIExecutor</code>
 * and <code>MxFolderListXMLCLIExecutor</code>) which contains the necessary
 * logic for executing the desired operations.
 *
 * <p><code>MxFolderCLIParser</code> extends the functionality of
 * <code>MxCLIParser</code> via implementation of the appropriate abstract
 * methods.</p>
 *
 * @see com.hp.mx.cli.executors.CLIExecutor
 * @see com.hp.mx.cli.executors.MxFolderAddCLIExecutor
 * @see com.hp.mx.cli.executors.MxFolderRemoveCLIExecutor
 * @see com.hp.mx.cli.executors.MxFolderListCLIExecutor
 * @see com.hp.mx.cli.executors.MxFolderListXMLCLIExecutor
 * @see com.hp.mx.cli.parsers.MxCLIParser
*/
public class MxFolderCLIParser extends MxCLIParser
{
  /**
   * mxfolder command name that is invoked from the command line.
   */
  public static final String COMMAND_NAME = "mxfolder";
  private static final MxTracer DEBUG = new MxTracer(MxFolderCLIParser.class);

  /**
   * usage lines describing the mxfolder command.
   */
  private static final String[] USAGE =
    {
      "Usage: mxfolder -a -f filename",
      "       mxfolder -r -f filename",
      "       mxfolder -ln [-u username]",
      "       mxfolder -lf [-u username] [-b encoding]"
    };
  /**
   * option string that describes the options to look for.
   */
  private static final String GETOPT_OPTSTRING = "-:arf:b:l:u:";
  /**
   * string representation of all operation options, returned by
   * <code>getOperationOptions</code>.
   */
  private static final String OPERATION_OPTIONS = "a | r | l";

////////////////////////////////////////////////////////////////////////////////
///////***************************END*CLASS*CONSTANTS***********************//////
////////////////////////////////////////////////////////////////////////////////

  public MxFolderCLIParser(String[] argumentList)
  {
    super(argumentList);
  } // constructor

  /**
   * Static method for getting the command name string that this parser is
   * responsible for processing without having to instantiate a
   * <code>MxFolderCLIParser</code>.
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
    // Leading "-" asks getopt to return stray arguments in order so parseNonOption can reject
    // them; ":" makes a missing argument report as ':' rather than '?'. Here -l and -f, -b, -u
    // take a required argument.
    return GETOPT_OPTSTRING;
  } // getOptionString

  /**
   * return the usage lines of the mxfolder command.
   */
  public String[] getUsage()
  {
    return USAGE;
  } // getUsage

  /**
   * return the option string describing the available operation options
   * specific to the mxfolder command.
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
    // Operation options and argument options are kept apart so that only -a, -r and -l go through
    // the single-operation check in the parent parser.
    switch(myLastOption)
    {
      case 'a': // '-a'
      case 'r': // '-r'
      case 'l': // '-l'
        // process and verify single operation option
        parseOperationOption();
        break;
      case 'b': // '-b'
      case 'f': // '-f'
      case 'u': // '-u'
        // The argument options need an executor to store into, so they are expected after the
        // operation option.
        parseOptionArgument();
        break;
      default:
         // Only options listed in GETOPT_OPTSTRING reach this switch, so any other character means
         // the string and this switch disagree.
         assert false;
         break;
    } // switch

    DEBUG.exit(METHOD_NAME);
  } // parseOption

  /**
   * Process the default command when no explicit operation command has been
   * found for the mxfolder command.
   */
  protected void processDefaultCommand()
  {
    String METHOD_NAME = "processDefaultCommand()";
    DEBUG.enter(METHOD_NAME);
    // With no operation option given, mxfolder behaves like "mxfolder -ln".
    myCLIExecutor = new MxFolderListCLIExecutor();

    DEBUG.exit(METHOD_NAME);
  } // processDefaultCommand

  /**
   * creates the desired (parsed) operation mode executor; it could be any of
   * the following CLI executors:
   *
   * <ul>
   *    <li><code>MxFolderAddCLIExecutor</code></li>
   *    <li><code>MxFolderRemoveCLIExecutor</code></li>
   *    <li><code>MxFolderListCLIExecutor</code></li>
   *    <li><code>MxFolderListXMLCLIExecutor</code></li>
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
      case 'l': // '-l'
        createListExecutor();
        break;
      default:
        // this method should not have been invoked
        assert false;
    } // switch

    DEBUG.exit(METHOD_NAME);
  } // MxFolderCLIParser.createOperationExecutor

  /**
   * override the inherited method that maintains stray arguments.  The
   * mxfolder command does not allow stray/non-option parameters on the command
   * line.
   */
  protected void parseNonOption() throws MxUnexpectedArgumentException
  {
    String METHOD_NAME = "parseNonOption";
    DEBUG.enter(METHOD_NAME);
    // getOptarg holds the stray argument itself here, because the option string starts with "-".
    String argument = myGetOpt.getOptarg();
    MxUnexpectedArgumentException e
      = new MxUnexpectedArgumentException(argument);
    DEBUG.exception(e);
    DEBUG.exit(METHOD_NAME);
    // Any positional argument ends parsing; for example "mxfolder -ln extra" fails on "extra".
    throw e;
  } //// MxFolderCLIParser.parseNonOption

  private void createAddExecutor() throws MxException
  {
    String METHOD_NAME = "createAddExecutor()";
    // No DEBUG.enter precedes the matching exit in this method.
    myCLIExecutor = new MxFolderAddCLIExecutor();

    DEBUG.exit(METHOD_NAME);
  } // createAddExecutor

  private void createRemoveExecutor() throws MxException
  {
    String METHOD_NAME = "createRemoveExecutor()";
    DEBUG.enter(METHOD_NAME);

    myCLIExecutor = new MxFolderRemoveCLIExecutor();

    DEBUG.exit(METHOD_NAME);
  } // createRemoveExecutor

  private void createListExecutor() throws MxException
  {
    String METHOD_NAME = "createListExecutor()";
    DEBUG.enter(METHOD_NAME);
    // getOptarg still holds the argument of the current -l, since this runs while that option is
    // being processed.
    String listArgument = myGetOpt.getOptarg();
    String formatXML = "f";
    // The match is exact and case-sensitive: "-ln" lists names, "-lf" lists in XML form, and "-lx"
    // or "-lN" throws.
    if(listArgument.equals("n"))
    {
      myCLIExecutor = new MxFolderListCLIExecutor();
    } // if name listing
    else if(listArgument.equals(formatXML))
    {
      myCLIExecutor = new MxFolderListXMLCLIExecutor();
    } // else if file listing
    else
    {
      DEBUG.log("Unrecognized -" + 'l'
                + " option argument: \"" + listArgument + "\"");
      MxInvalidArgumentException e =
        new MxInvalidArgumentException(listArgument);
      DEBUG.exception(e);

      DEBUG.exit(METHOD_NAME);
      // The exit is traced before the throw so that enter and exit stay paired in the trace.
      throw e;
    } // else unrecognized listing option

    DEBUG.exit(METHOD_NAME);
  } // createListExecutor
}
