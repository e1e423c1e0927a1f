package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxToolAddCLIExecutor;
import com.hp.mx.cli.executors.MxToolListCLIExecutor;
import com.hp.mx.cli.executors.MxToolListDetailCLIExecutor;
import com.hp.mx.cli.executors.MxToolListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxToolListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxToolModifyCLIExecutor;
import com.hp.mx.cli.executors.MxToolRemoveCLIExecutor;
import com.hp.mx.cli.executors.MxToolScanCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 *  This is the command line parser that processes the command line for
 *  the "mxtool" command.
 *
 *
 *  see MxCLIParser
 *
 *
 */
public class MxToolCLIParser extends MxCLIParser
{
    //
    // Debug Info
    //
    public static final String COMMAND_NAME = "mxtool";
    private static final String TRACER_NAME = "MxToolCLIParser";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    //
    // Command Line Help
    //
    private static final String[] USAGE =
    {
        "Usage: mxtool -a -f filepath",
        "       mxtool -m [-i] -f filepath [-x force]",
        "       mxtool -s -f filepath",
        "       mxtool -r -f filepath",
        "       mxtool -r -t toolname ...",
        "       mxtool -r -c category ...",

        "       mxtool -l d|f|n|t [-c category ... | -t toolname ... ]",
        "       mxtool -l f [-b encoding] [-c category ... | -t toolname ... ]",
        "       mxtool"
    };

    //
    // Stuff generic CLI parser needs to know about
    //
    /**
     *  This string defines the options to be recognized by the GetOpt object
     *  which is used in the parseCLI() methods.  The leading "-" in this
     *  string allows operations (e.g. move, delete) to have non-option
     *  arguments directly reference by their index entry in the argv input
     *  to the program.  This makes it hard to get non-option arguments in
     *  order (since normally GetOpt would process them in whatever order
     *  they have been placed in the argument array is found in), but the
     *  parseCLI() method processes any non-option arguments as a special
     *  case, bypassing GetOpt's default behavior.
     */
    private static final String GETOPT_OPTSTRING =
            //The following three lines reflect all the command options currently supported
            "-" + ":" +
            "a" + "m" + "r" + "s" + "i" +
            "c" + ":" + "f" + ":" + "b" + ":" + "l" + ":" + "t" + ":" + "x" + ":"
            ;

    /**
     *  This string defines the options which are used to denote
     *  what function the command is to perform (e.g. add, move, etc.)
     *  This information is used in the Usage and Help messages.
     */
    private static final String OPERATION_OPTIONS = "a | m | s | r | l";


    /**
     * Creates a parser for the given command line
     *
     * @param argumentList  Command line arguments for this command
     */
    public MxToolCLIParser( String [] argumentList )
    {
        // The base class does the actual parsing; this subclass only supplies the option string,
        // usage text and the per-option callbacks below.
        super( argumentList );
    }

    /**
     * @return the command name
     */
    static String getCommand()
    {
        return COMMAND_NAME;
    }


    /**
     * @return the option string
     */
    protected String getOptionString()
    {
        // Every letter the switches in parseOption handle must appear here, otherwise GetOpt
        // rejects it before parseOption is called; a trailing ":" marks an option that takes a
        // value.
        return GETOPT_OPTSTRING;
    }


    /**
     *  Returns the usage message array for this command
     *
     *  @see MxCLIParser
     */
    public String [] getUsage()
    {
        return USAGE;
    }

    /**
     *  Requests a usage string which describes the legal operations for
     *  this command.
     *
     *  @return      A String describing this command's operation options
     *
     *  @see MxCLIParser
     */
    public String getOperationOptions()
    {
        return OPERATION_OPTIONS;
    }


    //
    // Parser Helpers
    //

    /**
     * Parses given Options in command line
     * @throws MxException
     */
    protected void parseOption() throws MxException
    {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);

        // Parse this option
        switch( myLastOption )
        {
            // Operation letters: each of these selects which executor is built, so only one
            // executor survives per command line.
            case 'a':
            case 'l':
            case 'm':
            case 'r':
            case 's':
                parseOperationOption();
                break;
            // Qualifier letters: these only attach values to the executor an earlier operation
            // letter created, so they depend on that operation coming first on the line.
            case 'b':
            case 'c':
            case 'f':
            case 'i':
            case 't':
            case 'x':
                parseOptionArgument();
                break;
            default:
                // Reached only if the option string and this switch disagree; with assertions
                // disabled the letter is silently ignored.
                assert false;
        }

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Creates default executor if this command line parse created no executor
     */
    protected void processDefaultCommand()
    {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter( METHOD_NAME );

        //
        // Default to "l n" operation
        //
        myCLIExecutor = new MxToolListCLIExecutor();

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Creates the operation command associated with given option
     * @throws MxException On errors parsing command line option
     */
    protected void createOperationExecutor()
    throws MxException
    {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter( METHOD_NAME );

        // Invoke CLI class based on operation option
        switch( myLastOption )
        {
            // The letters handled here must match the operation cases in parseOption, or an
            // operation letter would create no executor.
            case 'a':
                // Create CLI executor to ADD a tool definition
                createAddExecutor();
                break;
            case 'm':
                // Create CLI executor to MODIFY a tool definition
                createModifyExecutor();
                break;
            case 's':
                // Create CLI executor to SCAN for candidate tool definitions
                createScanExecutor();
                break;
            case 'r':
                // Create CLI executor to REMOVE a tool definition
                createRemoveExecutor();
                break;
            case 'l':
                // Create CLI executor to LIST tool definitions
                createListExecutor();
                break;
            default:
                assert false;
        }

        DEBUG.exit( METHOD_NAME );
    }

    protected void parseNonOption()
    throws MxException
    {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter( METHOD_NAME );

        // With the leading "-" in the option string, a bare word arrives here as the optarg of a
        // pseudo-option, so "-t a b c" yields three calls with "a", "b" and "c".
        String argument = myGetOpt.getOptarg();

        DEBUG.log( "Non-option found " + argument );

        // Non-option arguments are only valid for some commands
        switch ( myLastOption )
        {
            // A word is accepted only while the last real option was -c or -t, which is what lets
            // "-c category ..." repeat; after any other option the word is rejected.
            case 'c':
            {
                // Category
                myCLIExecutor.assignArgumentValue( 'c', argument );
                break;
            }
            case 't':
            {
                // Tool name
                // Handle non-option arguments as tool
                myCLIExecutor.assignArgumentValue( 't', argument );
                break;
            }
            default:
            {
                // Fell through so invalid non-option was found
                MxUnexpectedArgumentException e =
                        new MxUnexpectedArgumentException( argument );
                DEBUG.exception( e );

                DEBUG.exit( METHOD_NAME );

                // The trace exit is logged before throwing so that enter/exit pairs stay balanced
                // in the trace.
                throw( e );
            }
        }

        DEBUG.exit( METHOD_NAME );
    }

    private void createAddExecutor()
    {
        final String METHOD_NAME = "createAddExecutor()";
        DEBUG.enter( METHOD_NAME );

        myCLIExecutor = new MxToolAddCLIExecutor();

        DEBUG.exit( METHOD_NAME );
    }

    private void createScanExecutor()
    {
        final String METHOD_NAME = "createScanExecutor()";
        DEBUG.enter( METHOD_NAME );

        myCLIExecutor = new MxToolScanCLIExecutor();

        DEBUG.exit( METHOD_NAME );
    }


    private void createModifyExecutor()
    {
        final String METHOD_NAME = "createModifyExecutor()";
        DEBUG.enter( METHOD_NAME );

        myCLIExecutor = new MxToolModifyCLIExecutor();

        DEBUG.exit( METHOD_NAME );
    }


    private void createRemoveExecutor()
    {
        final String METHOD_NAME = "createRemoveExecutor()";
        DEBUG.enter( METHOD_NAME );

        myCLIExecutor = new MxToolRemoveCLIExecutor();

        DEBUG.exit( METHOD_NAME );
    }


    private void createListExecutor()
    throws MxInvalidArgumentException
    {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter( METHOD_NAME );

        // Attach subclass for appropriate list option
        String listArgument = myGetOpt.getOptarg();

        // The -l value must be exactly one of n, d, f or t, compared case-sensitively; anything
        // else, including "N" or "nd", fails.
        if ( listArgument.equals( "n" ) )
        {
            // Installed tools without detail
            myCLIExecutor = new MxToolListCLIExecutor();
        }
        else if ( listArgument.equals( "d" ) )
        {
            // Installed tools with tool definition detail
            myCLIExecutor = new MxToolListDetailCLIExecutor();
        }
        else if ( listArgument.equals( "f" ) )
        {
            // Installed tools as XML
            myCLIExecutor = new MxToolListXMLCLIExecutor();
        }
        else if ( listArgument.equals( "t" ) )
        {
            // Installed tools in tabular format
            myCLIExecutor = new MxToolListTabularCLIExecutor();
        }
        else
        {
            DEBUG.log( "Unrecognized -" +
            'l' +
                    " option argument: \"" + listArgument + "\"" );

            // The bad value itself is carried in the exception so the error message can echo it
            // back.
            MxInvalidArgumentException e = new MxInvalidArgumentException( listArgument );

            DEBUG.exception( e );

            DEBUG.exit( METHOD_NAME );

            throw( e );

        }

        DEBUG.exit( METHOD_NAME );
    }

}
