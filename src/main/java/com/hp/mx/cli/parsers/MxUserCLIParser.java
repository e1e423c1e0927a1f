package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxUserAddCLIExecutor;
import com.hp.mx.cli.executors.MxUserListCLIExecutor;
import com.hp.mx.cli.executors.MxUserListDetailCLIExecutor;
import com.hp.mx.cli.executors.MxUserListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxUserListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxUserModifyCLIExecutor;
import com.hp.mx.cli.executors.MxUserRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 *  This is the command line parser that processes the command line for
 *  the "mxuser" command.
 *
 *
 *  see MxCLIParser
 *
 *
 */
public class MxUserCLIParser extends MxCLIParser
{
    //
    // Debug Info
    //
    public static final String COMMAND_NAME = "mxuser";
    private static final String TRACER_NAME = "MxUserCLIParser";
    private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );

    //
    // Command Line Help
    //
    private static final String[] USAGE =
    {
        "Usage: mxuser -a username [-d description] [-p +|-T | full | limited | none ] [-C authorization_source_user]",
        "       mxuser -a -f filename",
        "       mxuser -m username [-d description] [-p +|-T | full | limited | none ]",
        "       mxuser -m -f filename",
        "       mxuser -r username",
        "       mxuser -r -f filename",
        "       mxuser [-l d|f|n|t] [username...]",
        "       mxuser -l f -b encoding [username...]"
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
            //The following two lines reflect all the command options currently supported
            "-" + ":" +
            "a" + "m" + "r" +
            "f" + ":" + "p" + ":" + "l" + ":" + "d" + ":" + "b" + ":" + "C" + ":"
            ;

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
    public MxUserCLIParser( String [] argumentList )
    {
        // The shared parse loop lives in the base class; this class supplies the option table and
        // the callbacks.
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
        // Letters in parseOption's switch but missing here, such as 'u', are never delivered, so
        // those cases are unreachable.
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
    protected void parseOption()
    throws MxException
    {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter( METHOD_NAME );

        // Parse this option
        switch( myLastOption )
        {
            // Operation letters each replace myCLIExecutor, so the last one given on the line
            // wins.
            case 'a':
            case 'l':
            case 'm':
            case 'r':
                parseOperationOption();
                break;
            // Value options such as -d and -p are attached to whichever executor an earlier
            // operation created.
            case 'b':
            case 'C':
            case 'd':
            case 'f':
            case 'p':
            case 'u':
                parseOptionArgument();
                break;
            default:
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
        myCLIExecutor = new MxUserListCLIExecutor();

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Creates the operation command associated with given option
     */
    protected void createOperationExecutor()
    throws MxException
    {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter( METHOD_NAME );

        // Invoke CLI class based on operation option
        switch( myLastOption )
        {
            case 'a':
                // Create CLI executor to ADD a Mx user
                createAddExecutor();
                break;
            case 'm':
                // Create CLI executor to MODIFY a Mx user
                createModifyExecutor();
                break;
            case 'r':
                // Create CLI executor to REMOVE a Mx user
                createRemoveExecutor();
                break;
            case 'l':
                // Create CLI executor to LIST Mx users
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

        String argument = myGetOpt.getOptarg();

        // After -a, -m or -r a bare word is taken as the user name for that operation.
        if ( myLastOption == 'a' )
        {
            // Handle non-option argument as user name
            myCLIExecutor.assignArgumentValue( 'a', argument );
        }
        else if ( myLastOption == 'm' )
        {
            // Handle non-option arguments as user name
            myCLIExecutor.assignArgumentValue( 'm', argument );
        }
        else if ( myLastOption == 'r' )
        {
            // Handle non-option argument as user name
            myCLIExecutor.assignArgumentValue( 'r', argument );
        }
        else if ( myCLIExecutor instanceof MxUserListCLIExecutor )
        {
            // Handle non-option arguments as user names
            ( (MxUserListCLIExecutor)myCLIExecutor ).addUserName( argument );
        }
        else
        {
            DEBUG.log( "Invalid non-option found: \"" +
            argument + "\"" );

            // Invalid argument
            MxUnexpectedArgumentException e =
                    new MxUnexpectedArgumentException( argument );

            DEBUG.exception( e );

            DEBUG.exit( METHOD_NAME );

            throw( e );
        }

    }


    private void createAddExecutor()
    throws MxException
    {
        final String METHOD_NAME = "createAddExecutor()";
        DEBUG.enter( METHOD_NAME );

        myCLIExecutor = new MxUserAddCLIExecutor();

        DEBUG.exit( METHOD_NAME );
    }


    private void createModifyExecutor()
    throws MxException
    {
        final String METHOD_NAME = "createModifyExecutor()";
        DEBUG.enter( METHOD_NAME );

        myCLIExecutor = new MxUserModifyCLIExecutor();

        DEBUG.exit( METHOD_NAME );
    }


    private void createRemoveExecutor()
    throws MxException
    {
        final String METHOD_NAME = "createRemoveExecutor()";
        DEBUG.enter( METHOD_NAME );

        myCLIExecutor = new MxUserRemoveCLIExecutor();

        DEBUG.exit( METHOD_NAME );
    }


    private void createListExecutor()
    throws MxException
    {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter( METHOD_NAME );

        // Attach subclass for appropriate list option
        String listArgument = myGetOpt.getOptarg();

        // Only the exact strings n, d, f and t are accepted; any other -l value raises
        // MxInvalidArgumentException.
        if ( listArgument.equals( "n" ) )
        {
            // Installed user names
            myCLIExecutor = new MxUserListCLIExecutor();
        }
        else if ( listArgument.equals( "d" ) )
        {
            // Installed users with attribute detail
            myCLIExecutor = new MxUserListDetailCLIExecutor();
        }
        else if ( listArgument.equals( "f" ) )
        {
            // Installed users as XML
            myCLIExecutor = new MxUserListXMLCLIExecutor();
        }
        else if ( listArgument.equals( "t" ) )
        {
            // Installed users in tabular format
            myCLIExecutor = new MxUserListTabularCLIExecutor();
        }
        else
        {
            DEBUG.log( "Unrecognized -" +
            'l' +
                    " option argument: \"" + listArgument + "\"" );

            MxInvalidArgumentException e = new MxInvalidArgumentException( listArgument );

            DEBUG.exception( e );

            DEBUG.exit( METHOD_NAME );

            throw ( e );

        }

        DEBUG.exit( METHOD_NAME );
    }

}
