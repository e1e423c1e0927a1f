package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxReportAddCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * 
 * Processes command line arguments and options for <b>mxreport</b>.
 *
 * <blockquote><pre>
 * Usage: mxreport -a reportname [-q queryname] [-v viewoption] [-i itemlist]
 *        mxreport -a -f filename
 * </pre></blockquote>
 *
 */
public class MxReportCLIParser extends MxCLIParser
{
    /** Command name */
    public static final String COMMAND_NAME = "mxreport";

    private static final String TRACER_NAME =
        "MxReportCLIParser";
    private static final MxTracer DEBUG =
        new MxTracer( TRACER_NAME );

    private static final String[] USAGE = new String[]
    {
        "Usage: " + COMMAND_NAME + " -a reportname [-q queryname] [-v viewoption] [-i itemlist]",
        "       " + COMMAND_NAME + " -a -f filename"
    };

    /**
     * Only a takes no argument; f, q, v and i each require a value.
     */
    private static final String GETOPT_OPTSTRING = "-:af:q:v:i:";

    /**
     * This lists m, r and l as operations, but GETOPT_OPTSTRING and parseOption accept only a.
     */
    private static final String OPERATION_OPTIONS = "a | m | r | l";

    /**
     * Constructor.
     * 
     * @param argumentList The list of command line arguments passed in to the
     *                     command
     */
    public MxReportCLIParser(String[] argumentList)
    {
        super(argumentList);
    }

    static String getCommand()
    {
        return COMMAND_NAME;
    }

    protected String getOptionString()
    {
        return GETOPT_OPTSTRING;
    }

    public String[] getUsage()
    {
        return USAGE;
    }

    public String getOperationOptions()
    {
        return OPERATION_OPTIONS;
    }

    /**
     * Processes and validates arguments for the parsed option.
     * 
     * @exception MxException if processing the option or its argument fails
     */
    protected void parseOption()
        throws MxException
    {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);
        // Any letter other than those below hits only the assert.
        switch (myLastOption)
        {
            case 'a':
                parseOperationOption();
                break;
            case 'f':
            case 'q':
            case 'v':
            case 'i':
                parseOptionArgument();
                break;
            default:
                assert false;
        }
        DEBUG.exit(METHOD_NAME);
    } /* parseOption */

    /**
     * Command to execute when no command line arguments are given.
     * Sets <var>myCLIExecutor</var> to a
     * <code>MxReportAddCLIExecutor</code>.
     */
    protected void processDefaultCommand()
    {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);
        myCLIExecutor = new MxReportAddCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    } /* processDefaultCommand */

    /**
     * Creates the appropriate <code>MxCLIExecutor</code> object for the
     * specified operation (<var>myLastOption</var> value obtained from
     * command line).
     * 
     * @exception MxException if the executor cannot be created
     */
    protected void createOperationExecutor()
        throws MxException
    {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);
        switch (myLastOption)
        {
            case 'a':
                createAddExecutor();
                break;
            default:
                assert false;
        }
        DEBUG.exit(METHOD_NAME);
    } /* createOperationExecutor */

    /**
     * Processes a non-option argument. After the add option the argument is
     * the report name; any other non-option argument is rejected.
     * 
     * @exception MxException if the non-option argument is invalid.
     */
    protected void parseNonOption()
        throws MxException
    {
        final String METHOD_NAME = "parseNonOption()";
        DEBUG.enter(METHOD_NAME);
        String argument;
        argument = myGetOpt.getOptarg();
        DEBUG.log("MxReportCLIParse:parseNonOption mylastoption="+myLastOption+"  myCLIExecutor = "+myCLIExecutor);
        // A bare argument is accepted only directly after -a and becomes the report name, as in
        // "mxreport -a reportname".
        if ( myLastOption == 'a') {
            // A new executor replaces the one created for -a, so any values assigned to the
            // earlier executor are dropped.
            myCLIExecutor = new MxReportAddCLIExecutor();
            myCLIExecutor.assignArgumentValue('a', argument);
            return;
        }
        DEBUG.log("Invalid non-option found: \"" + argument + "\"");
        // A bare argument anywhere else, including before -a, ends parsing with an error.
        MxUnexpectedArgumentException unexpectedArgEx =
            new MxUnexpectedArgumentException(argument);
        DEBUG.exception(unexpectedArgEx);
        DEBUG.exit(METHOD_NAME);
        throw unexpectedArgEx;
    } /* parseNonOption */

    /**
     * Creates a <code>MxReportAddCLIExecutor</code> object.
     */
    private void createAddExecutor()
        throws MxException
    {
        final String METHOD_NAME = "createAddExecutor()";
        DEBUG.enter(METHOD_NAME);
        myCLIExecutor = new MxReportAddCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    } /* createAddExecutor */

}
