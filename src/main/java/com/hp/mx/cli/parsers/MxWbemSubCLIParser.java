package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxWbemSubAddCLIExecutor;
import com.hp.mx.cli.executors.MxWbemSubDeleteCLIExecutor;
import com.hp.mx.cli.executors.MxWbemSubListCLIExecutor;
import com.hp.mx.cli.executors.MxWbemSubMoveCLIExecutor;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * This is the command line parser that processes the command line for
 * the "mxwbemsub" command.
 * see MxCLIParser
 */
public class MxWbemSubCLIParser extends MxCLIParser
{
    //
    // Debug Info
    //
    /**
     * Constant for the command name
     */
    public static final String COMMAND_NAME = "mxwbemsub";

    private static final String TRACER_NAME = "MxWbemSubCLIParser";

    private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );

    /**
     * This is an instance field because USAGE below is built from it at construction time; field
     * initializers run in textual order, so it must stay above USAGE.
     */
    private MxCLIMsgBundle mxResource = new MxCLIMsgBundle();
    //
    // Command Line Help
    //
    /**
     * String constant containing the usage string Array for show the correct options to use he command line
     */
    private final String[] USAGE =
    {
        mxResource.getString("MXWBEMSUB_USAGE_USAGE"),

        "       mxwbemsub -a [" + mxResource.getString("MXWBEMSUB_USAGE_DESTINATION") + "] " +
        "( (-" + 'n' + " <" + mxResource.getString("MXWBEMSUB_USAGE_NODENAMES") + ">) " + "| (-" + 'f' +
                " <" + mxResource.getString("MXWBEMSUB_USAGE_FILESPEC") + ">) )",

        "       mxwbemsub -r [" + mxResource.getString("MXWBEMSUB_USAGE_DESTINATION") + "] " +
        "( (-" + 'n' + " <" + mxResource.getString("MXWBEMSUB_USAGE_NODENAMES") + ">) " + "| (-" + 'f' +
                " <" + mxResource.getString("MXWBEMSUB_USAGE_FILESPEC") + ">) )",

        "       mxwbemsub -l [" + mxResource.getString("MXWBEMSUB_USAGE_DESTINATION") + "] " +
        "( (-" + 'n' + " <" + mxResource.getString("MXWBEMSUB_USAGE_NODENAMES") + ">) " + "| (-" + 'f' +
                " <" + mxResource.getString("MXWBEMSUB_USAGE_FILESPEC") + ">) )",

        "       mxwbemsub -m [" + mxResource.getString("MXWBEMSUB_USAGE_CUR_DESTINATION") + "] <" + mxResource.getString("MXWBEMSUB_USAGE_NEW_DESTINATION") + "> " +
        "( (-" + 'n' + " <" + mxResource.getString("MXWBEMSUB_USAGE_NODENAMES") + ">) " + "| (-" + 'f' +
                " <" + mxResource.getString("MXWBEMSUB_USAGE_FILESPEC") + ">) )",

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
            "-:m:n:m:f:a::n:r::n:l::n:a::f:r::f:l::f:";

    /**
     *  This string defines the options which are used to denote
     *  what function the command is to perform (e.g. add, move, etc.)
     *  This information is used in the Usage and Help messages.
     */
    private static final String OPERATION_OPTIONS = "a | m | r | l";

        /**
         * Creates a parser for the given command line
         *
         * @param argumentList  Command line arguments for this command
         */
        public MxWbemSubCLIParser(String[] argumentList)
        {
            // Parsing is driven by the base class; this subclass only supplies the tables and
            // callbacks.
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
            return GETOPT_OPTSTRING;
        }

        /*
         *  Returns the usage message array for this command
         */
        public String[] getUsage()
        {
            return USAGE;
        }

        /*
         *  Returns the string describing the legal operations for this command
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
     *
     * @throws MxException On errors parsing command line option
     */
        protected void parseOption()	throws MxException
        {
            final String METHOD_NAME = "parseOption()";

            DEBUG.enter( METHOD_NAME );

            switch ( myLastOption )
            {
                // For an operation both steps run: the executor is created first, then the
                // optional destination value is assigned to it, so the order cannot be swapped.
                case 'a':
                case 'm':
                case 'r':
                case 'l':
                    parseOperationOption();
                    parseOptionArgument();
                    break;
                // -f and -n only attach values, so they need an operation earlier on the line to
                // have created the executor.
                case 'f' :
                case 'n' :
                    parseOptionArgument();
                    break;
                default :
                    assert false;
            }

            DEBUG.exit( METHOD_NAME );
        }

        /**
         * Creates default executor if this command line parse created no executor
         *
         * A subscription tool has no default command, an operation option is required.
         *
         *@throws MxException to indicate that the operation option is missing
         */
        protected void processDefaultCommand() throws MxException
        {
            final String METHOD_NAME = "processDefaultCommand()";

            DEBUG.enter( METHOD_NAME );

            // This command has no default operation, so omitting a, m, r and l is an error that
            // lists the valid letters.
            MxException e = new MxMissingOptionException( getOperationOptions() );

            DEBUG.exception( e );

            DEBUG.exit( METHOD_NAME );

            throw e;
        }

    /**
     * Creates the operation command associated with given option
     *
     * @throws MxException On errors parsing command line option
     */
        protected void createOperationExecutor() throws MxException
        {
            final String METHOD_NAME = "createOperationExecutor()";

            DEBUG.enter( METHOD_NAME );

            // Invoke CLI class based on operation option
            switch ( myLastOption )
            {
                case 'a':
                    createAddExecutor();
                    break;
                case 'r':
                    createDeleteExecutor();
                    break;
                case 'l':
                    createListExecutor();
                    break;
                case 'm':
                    createMoveExecutor();
                    break;
                default :
                    assert false;
            }

            DEBUG.exit( METHOD_NAME );
        }

        /**
         * Parses the given non-option argument in the command line
         *
         * @throws MxException On errors parsing command line option
         */
        protected void parseNonOption() throws MxException
        {
            final String METHOD_NAME = "parseNonOption()";

            DEBUG.enter( METHOD_NAME );

            String argument = myGetOpt.getOptarg();

            // Non-option arguments are only valid for some commands
            if ( myLastOption == 'f' )
            {
                // File Name
                myCLIExecutor.assignArgumentValue( 'f', argument );
            }
            else if ( myLastOption == 'n' )
            {
                // Node names
                myCLIExecutor.assignArgumentValue( 'n', argument );
            }
            else if ( myLastOption == 'm' )
            {
                // Modify to the new destination
                myCLIExecutor.assignArgumentValue( 'm', argument );
            }
            else if ( myLastOption == 'r' )
            {
                // Delete from the list
                myCLIExecutor.assignArgumentValue( 'r', argument );
            }
            else if ( myLastOption == 'a' )
            {
                // Add node to default list
                myCLIExecutor.assignArgumentValue( 'a', argument );
            }
            else if ( myLastOption == 'l' )
            {
                // List to the new destination
                myCLIExecutor.assignArgumentValue( 'l', argument );
            }
            else
            {
                // Only reached for a word before any option, since every letter this parser
                // accepts is handled above.
                DEBUG.log( "Invalid non-option found: \"" + argument + "\"" );

                // Invalid argument
                MxUnexpectedArgumentException e =
                        new MxUnexpectedArgumentException( argument );

                DEBUG.exception( e );

                DEBUG.exit( METHOD_NAME );

                throw( e );
            }
        }

        /**
         * Creates the list executor for subscription tool
         *
         * @throws MxException On errors related to the list executor
         */
        private void createListExecutor() throws MxException
        {
            final String METHOD_NAME = "createListExecutor()";

            DEBUG.enter( METHOD_NAME );

            // Create MxWbemSubListCLIExecutor
            myCLIExecutor = new MxWbemSubListCLIExecutor();

            DEBUG.exit( METHOD_NAME );

        }

        /**
         * Creates the Add executor for subscription tool
         *
         * @throws MxException On errors parsing add executor related options
         * in command line
         */
        private void createAddExecutor() throws MxException
        {
            final String METHOD_NAME = "createAddExecutor()";

            DEBUG.enter( METHOD_NAME );

            // Create MxWbemSubAddCLIExecutor
            myCLIExecutor = new MxWbemSubAddCLIExecutor();

            DEBUG.exit( METHOD_NAME );
        }

        /**
         * Creates the delete executor for subscription tool
         *
         * @throws MxException On errors related to the delete executor
         */
        private void createDeleteExecutor() throws MxException
        {
            final String METHOD_NAME = "createDeleteExecutor()";

            DEBUG.enter( METHOD_NAME );

            // Create MxWbemSubDeleteCLIExecutor
            myCLIExecutor = new MxWbemSubDeleteCLIExecutor();

            DEBUG.exit( METHOD_NAME );
        }

        /**
         * Creates the modify executor for subscription tool
         *
         * @throws MxException On errors related to the modify executor
         */
        private void createMoveExecutor() throws MxException
        {
            final String METHOD_NAME = "createMoveExecutor()";

            DEBUG.enter( METHOD_NAME );

            // Create MxWbemSubMoveCLIExecutor
            myCLIExecutor = new MxWbemSubMoveCLIExecutor();

            DEBUG.exit( METHOD_NAME );
        }

}
