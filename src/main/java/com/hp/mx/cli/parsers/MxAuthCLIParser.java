package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxAuthAddCLIExecutor;
import com.hp.mx.cli.executors.MxAuthListCLIExecutor;
import com.hp.mx.cli.executors.MxAuthListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxAuthListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxAuthRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The <code>MxAuthCLIParser</code> class is a subclass of
 * {@link com.hp.mx.cli.parsers.MxCLIParser} that handles parsing specifically
 * for MX authorization command (<em>mxauth</em>).
 *
 * @see     com.hp.mx.cli.parsers.MxCLIParser
 */
public class MxAuthCLIParser extends MxCLIParser
{
    /** The name of this command. */
    public static final String COMMAND_NAME = "mxauth";
    /** The tracer informational name. */
    private static final String TRACER_NAME = "MxAuthCLIParser";
    /** The tracer for debugging, status and error messages. */
    private static final MxTracer DEBUG = new MxTracer (TRACER_NAME);
    /** The user name for an -u option argument. */
    private static final char OPTION_USERNAME = 'u';
    /** The agent network address for an -n option argument. */
    private static final char OPTION_AGENT = 'n';
    /** The group name for a -g option. */
    private static final char OPTION_GROUPNAME = 'g';
    /** The role name for an -R option argument. */
    private static final char OPTION_ROLENAME = 'R';
    /**
     * The value of the -b option specifies the character encoding.
     */
    private static final char OPTION_ENCODING = 'b';


    /** The command line operation syntax (i.e. usage exception). */
    private static final String[] USAGE =
    { "Usage: mxauth -a|r -u username -R toolboxname -n nodename",
      "       mxauth -a|r -u username -R toolboxname -g groupname",
      "       mxauth -a|r -f filename",
      "       mxauth -l t",
      "       mxauth -l f [-b encoding]" };

    /** The option string used for {@link MxCLIParser#myGetOpt}. */
    private static final String GETOPT_OPTSTRING =
        // non-option
          "-:"

        // operation options
        + "ar"

        // option arguments
        + "f:b:u:R:n:g:"

        // list operation option with its argument
        + "l:";

    /** A string that contains delimited operation options. */
    private static final String OPERATION_OPTIONS = "a | r | l";

    //
    // Constructors
    //

    /**
     * Construct a <code>MxAuthCLIParser</code> initialized with the supplied
     * array of command line arguments.
     *
     * @param   argumentList
     *                The command line arguments (options and operands).
     */
    public MxAuthCLIParser (String[] argumentList)
    {
        super (argumentList);
    }   // MxAuthCLIParser()

    /**
     * The <code>getCommand()</code> method returns the name of the command for
     * this parser.
     *
     * @return  <em>mxauth</em>
     */
    static String getCommand ()
    {
        return COMMAND_NAME;
    }   // getCommand()

    //
    // MxCLIParser implementation
    //

    /**
     * The <code>getOptionString()</code> method returns the option string used
     * by this command. The option string consists of a sequence of characters
     * that represent option letters. Options that require a value (e.g. -t xxx)
     * are followed by a single colon (':') in the option string.
     * <p>
     * This option string contains the operation options (a|r|l) and the option
     * arguments (b,f,n,l,u,R,g).
     *
     * @return  The option string used by this command.
     */
    protected String getOptionString ()
    {
        return GETOPT_OPTSTRING;
    }  // getOptionString()

    /**
     * Return this command's usage strings. Usage strings have variable length
     * multidimensional for the sake of convenience. They are printed out when
     * a <code>MxUsageException</code> is thrown.
     * <p>
     * This method may be invoked during initialization before this parser is
     * fully constructed.
     *
     * @return  The usage strings.
     */
    public String[] getUsage ()
    {
        return USAGE;
    }   // getUsage()

    /**
     * Return a delimited string of operation options for this command.
     * The delimited strings are printed out when a <code>MxUsageException</code>
     * is thrown.
     *
     * @return  The operation options.
     */
    public String getOperationOptions ()
    {
        return OPERATION_OPTIONS;
    }   // getOperationOptions

    //
    // MxCLIParser class overrides
    //

    /**
     * Parse an option.  The option and possibly its argument are indicated
     * by attributes of this class before this method is called. The option
     * is assumed to be valid (i.e. not -?), so that no further checking is
     * performed.
     *
     * @exception   MxException
     *                The specific exception that is thrown depends on the type
     *                of CLI parser. It wraps parser specific exception types.
     *                All exceptions thrown are externalizable resource
     *                exceptions. The action required depends on whether the
     *                parser is running in interactive or non-interactive mode:
     *                <ul>
     *                <li>
     *                If running in interactive mode, the exception is
     *                externalized to indicate the error and to prompt the user
     *                for a correction.
     *                <li>
     *                If running in non-interactive mode, parsing and execution
     *                is to be terminated with an appropriate status code.
     *                </ul>
     */
    protected void parseOption ()
        throws MxException
    {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter (METHOD_NAME);
        //Process the option.
        switch (myLastOption)
        {
            // Operation options
            case 'a':
            // The -l operation carries its own argument, which createListExecutor reads later from
            // getopt.
            case 'l':
            case 'r':
            {
                this.parseOperationOption();
                break;
            }
            // -f,-b,-n,-u,-R,-g
            case 'f':
            case OPTION_ENCODING:
            case OPTION_AGENT:
            case OPTION_USERNAME:
            case OPTION_ROLENAME:
            case OPTION_GROUPNAME:
            {
                this.parseOptionArgument();
                break;
            }
            default:
            {
                // No other options are defined for mxauth. This should
                // never happen.
                assert false;
                break;
            }
        }  // switch
        DEBUG.exit (METHOD_NAME);
    }  // parseOption()

    /**
     * Process the default command. This is invoked when no executor has been
     * determined from the command options. The default is to create an
     * executor for the list operation.
     */
    protected void processDefaultCommand ()
    {
        final String METHOD_NAME = "processDefaultCommand";
        DEBUG.enter (METHOD_NAME);

        // Create a list executor.
        myCLIExecutor = new MxAuthListCLIExecutor();
        DEBUG.exit (METHOD_NAME);
    }   // processDefaultCommand()

    /**
     * Create the operation executor as indicated by the previously parsed
     * operation option.
     *
     * @exception   MxException
     *                If the operation option is not recognized. This indicates
     *                a programming error.
     */
    protected void createOperationExecutor ()
        throws MxException
    {
        final String METHOD_NAME = "createOperationExecutor";
        DEBUG.enter (METHOD_NAME);

        // Handle the various options.
        switch (myLastOption)
        {
            // -a
            case 'a' :
            {
                createAddExecutor();
                break;
            }
            // -r
            case 'r':
            {
                createRemoveExecutor();
                break;
            }
            // -l
            case 'l':
            {
                createListExecutor();
                break;
            }
            default:
            {
                // An unknown operation letter leaves no executor set when assertions are disabled.
                assert false;
                break;
            }
        }   // switch
        DEBUG.exit (METHOD_NAME);
    }   // createOperationExecutor()

    /**
     * Parse the "non-option" for this command. The "non-option" is an operand
     * with the "-:" option character. An <em>MxUnexpectedArgumentException</em>
     * is thrown if a "non-option" operand is encountered.
     *
     * @exception   MxUnexpectedArgumentException
     *                A non-option operand was encountered.
     */
    protected void parseNonOption ()
        throws MxUnexpectedArgumentException
    {
        final String METHOD_NAME = "parseNonOption";
        DEBUG.enter (METHOD_NAME);

        // Get the argument.
        final String argument = myGetOpt.getOptarg ();

        // Invalid argument.
        final MxUnexpectedArgumentException e = new MxUnexpectedArgumentException
            (argument);
        DEBUG.exception (e);
        DEBUG.exit (METHOD_NAME);

        throw e;
    }   // parseNonOption()

    //
    // Operations
    //

    /**
     * Create a CLI executor for an add operation based on the parsed CLI command
     * options.
     */
    private void createAddExecutor ()
    {
   	    final String METHOD_NAME = "createAddExecutor()";
   	    DEBUG.enter (METHOD_NAME);
            myCLIExecutor = new MxAuthAddCLIExecutor();
   	    DEBUG.exit (METHOD_NAME);
    }   // createAddExecutor()

    /**
     * Create a CLI executor for a remove operation based on the parsed CLI command
     * options.
     */
    private void createRemoveExecutor ()
    {
   	    final String METHOD_NAME = "createRemoveExecutor()";
   	    DEBUG.enter (METHOD_NAME);
            myCLIExecutor = new MxAuthRemoveCLIExecutor();
   	    DEBUG.exit (METHOD_NAME);

    }   // createRemoveExecutor()


    /**
     * Create a CLI executor for a list operation based on the parsed CLI command
     * options.
     *
     * @exception   MxInvalidArgumentException
     *                The -l option argument was not recognized as a valid value.
     */
    private void createListExecutor ()
        throws MxInvalidArgumentException
    {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter (METHOD_NAME);
        // This relies on the last option parsed still being -l, so getOptarg returns its value.
        // The value must be non-null here, or equals throws a NullPointerException.
        String listArgument = myGetOpt.getOptarg();
        // "t" creates a tabular list, "f" an XML list; anything else is invalid
        if (listArgument.equals ("t"))
        {
            myCLIExecutor = new MxAuthListTabularCLIExecutor();
        }
        else if (listArgument.equals ("f"))
        {
            myCLIExecutor = new MxAuthListXMLCLIExecutor();
        }
        else
        {
            DEBUG.log ("Unrecognized -l option argument: \"" + listArgument + '"');
            MxInvalidArgumentException e = new MxInvalidArgumentException (listArgument);
            DEBUG.exception (e);
            DEBUG.exit (METHOD_NAME);
            throw e;
        }
        DEBUG.exit (METHOD_NAME);
    }   // createListExecutor()
    
}    // MxAuthCLIParser
