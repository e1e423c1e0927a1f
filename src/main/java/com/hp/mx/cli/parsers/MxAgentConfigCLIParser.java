package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxAgentConfigAddCLIExecutor;
import com.hp.mx.cli.executors.MxAgentConfigCheckCLIExecutor;
import com.hp.mx.cli.executors.MxAgentConfigGUICLIExecutor;
import com.hp.mx.cli.executors.MxAgentConfigRemoveCLIExecutor;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The <code>MxAgentConfigCLIParser</code> class is a subclass of
 * {@link com.hp.mx.cli.parsers.MxCLIParser} that handles parsing specifically
 * for the agent configuration command (<em>mxagentconfig</em>).
 *
 * @see     com.hp.mx.cli.parsers.MxCLIParser
 */
public class MxAgentConfigCLIParser extends MxCLIParser
{
    /** The name of this command. */
    public static final String COMMAND_NAME = "mxagentconfig";
    /** The tracer informational name. */
    private static final String TRACER_NAME = "MxAgentConfigCLIParser";
    /** The tracer for debugging, status and error messages. */
    private static final MxTracer DEBUG = new MxTracer (TRACER_NAME);
    
    // message bundle
    /** The class to obtain message bundle resources */
    private MxCLIMsgBundle mxResource = new MxCLIMsgBundle ();
    
    /** The command line operation syntax (i.e. usage exception). */
    private final String[] USAGE =
    { mxResource.getString("MXAGENTCONFIG_USAGE_USAGE"),
      "       " + COMMAND_NAME + "  -g",
      "       " + COMMAND_NAME + "  -a (-n <" + mxResource.getString("MXAGENTCONFIG_USAGE_HOSTNAME") + ">)+ -"
                   + 'u' + " <" + mxResource.getString("MXAGENTCONFIG_USAGE_USERNAME") + ">"
                   + " (( -" + 'p' + " <" + mxResource.getString("MXAGENTCONFIG_USAGE_PASSWORD") + "> ) | "
                   + "( -" + 'f' + " <" + mxResource.getString("MXAGENTCONFIG_USAGE_FILESPEC") + "> ))" };
    
    /** The option string used for {@link MxCLIParser#myGetOpt}. */
    private static final String GETOPT_OPTSTRING =
        // non-option
          "-:"
        // operation options
        + "garc"
        // option arguments
        + "f:u:p:s:n:"
        // flags
        + "F";

    /** A string that contains delimited operation options. */
    private static final String OPERATION_OPTIONS = "g | a | r";

    //
    // Constructors
    //

    /**
     * Construct a <code>MxAgentConfigCLIParser</code> initialized with the
     * supplied array of command line arguments.
     *
     * @param   argumentList
     *                The command line arguments (options and operands).
     */
    public MxAgentConfigCLIParser (String[] argumentList)
    {
        super (argumentList);
    }   // MxAgentConfigCLIParser()

    /**
     * The <code>getCommand()</code> method returns the name of the command for
     * this parser.
     *
     * @return  <em>mxagentconfig</em>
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
     * This option string contains the operation options (g|a|r|c), the option
     * arguments (f,u,p,s,n) and the flag F.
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
        // Tracing.
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter (METHOD_NAME);

        //  Process the option.
        switch (myLastOption)
        {
            // Operation options
            case 'g':
            case 'a':
            case 'r':
            case 'c':
            // 'l' is not in the option string, so getopt never yields it here. If it did reach
            // createOperationExecutor, it would hit the default branch.
            case 'l':
            {
                parseOperationOption ();
                break;
            }
            // -f,-u,-p,-s,-n
            case 'f':
            case 'u':
            case 'p':
            case 's':
            case 'n':
            {
                parseOptionArgument ();
                break;
            }
            // -F
            case 'F':
            {
                // The F flag has no value, so "true" is passed to the executor as its value.
                myCLIExecutor.assignArgumentValue (myLastOption, "true");
                break;
            }
            default:
            {
                // No other options are defined for mxagentconfig. This should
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
     * executor for the GUI operation.
     */
    protected void processDefaultCommand ()
    {
        // Create a GUI executor.
        createGUIExecutor ();
        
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
        // Tracing.
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter (METHOD_NAME);

        // Handle the various options.
        switch (myLastOption)
        {
            // -g
            case 'g' :
            {
                createGUIExecutor ();
                break;
            }
            // -a , add hosts
            case 'a':
            {
                createAddExecutor ();
                break;
            }
            // -r, remove hosts
            case 'r':
            {
                createRemoveExecutor();
                break;
            }
            // -c
            case 'c':
            {
                createCheckExecutor ();
                break;
            }

            default:
            {
                // An unknown operation letter leaves myCLIExecutor unchanged when assertions are
                // disabled.
                assert false;
                break;
            }
        }   // switch
        DEBUG.exit (METHOD_NAME);
    }   // createOperationExecutor()
    //
    // MxCLIParser class implementation
    // 

    /**
     * Parse the "non-option" for this command. The "non-option" is an operand
     * with the "-:" option character. An <em>MxInvalidArgumentException</em> is
     * thrown if a "non-option" operand is encountered.
     *
     * @exception   MxInvalidArgumentException
     *                A non-option operand was encountered.
     */
    protected void parseNonOption ()
        throws MxException
    {
        // Get the argument.
        String argument = myGetOpt.getOptarg ();

        // Invalid argument.
        throw new MxInvalidArgumentException (argument);
    }   // parseNonOption()

    //
    // Operations
    //
    
    /**
     * Create a CLI executor for an add operation based on the parsed CLI command
     * options. 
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
    private void createAddExecutor ()
        throws MxException
    {
          myCLIExecutor = new MxAgentConfigAddCLIExecutor();
    }   // createAddExecutor()


    /**
     * Create a CLI executor for a remove operation based on the parsed CLI command
     * options. 
     *
     */
    private void createRemoveExecutor ()
    {
	myCLIExecutor = new MxAgentConfigRemoveCLIExecutor();
    }   // createRemoveExecutor()


    /**
     * Create a CLI executor for a check operation based on the parsed CLI command
     * options. 
     *
     */
    private void createCheckExecutor ()
    {
	myCLIExecutor = new MxAgentConfigCheckCLIExecutor();
    }   // createCheckExecutor()


    /**
     * Create a GUI executor for a GUI operation
     *
     */
    private void createGUIExecutor ()
    {
        // Create an agent configuration GUI executor
        myCLIExecutor = new MxAgentConfigGUICLIExecutor ();

   }   // createGUIExecutor

}
