package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxQueryAddCLIExecutor;
import com.hp.mx.cli.executors.MxQueryCategoryListCLIExecutor;
import com.hp.mx.cli.executors.MxQueryCriteriaListCLIExecutor;
import com.hp.mx.cli.executors.MxQueryCriteriaModeListCLIExecutor;
import com.hp.mx.cli.executors.MxQueryCriteriaValueListCLIExecutor;
import com.hp.mx.cli.executors.MxQueryExecuteCLIExecutor;
import com.hp.mx.cli.executors.MxQueryListCLIExecutor;
import com.hp.mx.cli.executors.MxQueryListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxQueryListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxQueryModifyCLIExecutor;
import com.hp.mx.cli.executors.MxQueryRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * 
 * Processes command line arguments and options for <b>mxquery</b>.
 *
 * <blockquote><pre>
 * Usage: mxquery -a -f filename [-x force]
 *        mxquery -m -f filename
 *        mxquery -r queryname ...
 *        mxquery -r -f filename
 *        mxquery -e queryname
 *        mxquery [-l n|t] [queryname ...]
 *        mxquery -l f [- b encoding] [ -x cat | -x query [queryname ...] ]
 *        mxquery -l cat
 *        mxquery -l crit
 *        mxquery -l mode criterianame
 *        mxquery -l val criterianame
 * </pre></blockquote>
 *
 */
public class MxQueryCLIParser extends MxCLIParser
{
    /** Command name */
    public static final String COMMAND_NAME = "mxquery";

    private static final MxTracer DEBUG =
        new MxTracer(MxQueryCLIParser.class);

    private static final String[] USAGE = new String[]
    {
        "Usage: " + COMMAND_NAME + " -a -f filename [-x force]",
        "       " + COMMAND_NAME + " -m -f filename",
        "       " + COMMAND_NAME + " -r queryname ...",
        "       " + COMMAND_NAME + " -r -f filename",
        "       " + COMMAND_NAME + " -e queryname",
        "       " + COMMAND_NAME + " [-l n|t] [queryname ...]",
        "       " + COMMAND_NAME + " -l f [- b encoding] [ -x cat | -x query [queryname ...] ]",
        "       " + COMMAND_NAME + " -l cat",
        "       " + COMMAND_NAME + " -l crit",
        "       " + COMMAND_NAME + " -l mode criterianame",
        "       " + COMMAND_NAME + " -l val criterianame"
    };

    /**
     * The getopt option string: a letter followed by a colon takes an argument, so e, f, b, l and
     * x require one while a, m and r do not. The leading "-:" characters are passed to the getopt
     * implementation as its own mode flags.
     */
    private static final String GETOPT_OPTSTRING = "-:amre:f:b:l:x:";

    /**
     * Shown to the user as the set of mutually exclusive operation options; it must list the same
     * letters that parseOption sends to parseOperationOption.
     */
    private static final String OPERATION_OPTIONS = "a | m | r | e | l";

    /**
     * Constructor.
     * 
     * @param argumentList The list of command line arguments passed in to the
     *                     command
     */
    public MxQueryCLIParser(String[] argumentList)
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
        // Every letter in GETOPT_OPTSTRING needs a case here, since an unlisted letter reaches
        // only the assert and is otherwise ignored silently when assertions are disabled.
        switch (myLastOption)
        {
            case 'a':
            case 'e':
            case 'l':
            case 'm':
            case 'r':
                // Operation letters select what the command does, so they go through the shared
                // operation handling, which later calls createOperationExecutor.
                parseOperationOption();
                break;
            case 'b':
            case 'f':
            case 'x':
                // Modifier letters only carry a value for whichever executor the operation option
                // created.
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
     * <code>MxQueryListCLIExecutor</code> which lists the queries.
     */
    protected void processDefaultCommand()
    {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);
        myCLIExecutor = new MxQueryListCLIExecutor();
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
            case 'e':
                createExecuteExecutor();
                break;
            case 'l':
                createListExecutor();
                break;
            case 'm':
                createModifyExecutor();
                break;
            case 'r':
                createRemoveExecutor();
                break;
            default:
                assert false;
        }
        DEBUG.exit(METHOD_NAME);
    } /* createOperationExecutor */

    /**
     * Processes a non-option argument. If no operation has been given yet,
     * the argument is treated as a query name for the list operation.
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

        // A bare query name given before any operation option implies the list operation, so
        // "mxquery q1 q2" behaves like "mxquery -l n q1 q2".
        if (null == myCLIExecutor)
        {
            // Default CLI executor should list queries
            myCLIExecutor = new MxQueryListCLIExecutor();
            // Setting the last option to 'l' makes the executor file the name as a list argument,
            // and later bare names go to the same executor.
            myLastOption = 'l';
        }
        // After an operation option such as -r, each bare name is passed along with that option
        // letter, which is how "-r queryname ..." collects several names.
        myCLIExecutor.assignArgumentValue(myLastOption, argument);
    } /* parseNonOption */

    /**
     * Creates a <code>MxQueryAddCLIExecutor</code> object.
     */
    private void createAddExecutor()
        throws MxException
    {
        final String METHOD_NAME = "createAddExecutor()";
        // Unlike the other create methods, this one never calls DEBUG.enter, so the tracer sees an
        // exit without a matching enter.
        myCLIExecutor = new MxQueryAddCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    } /* createAddExecutor */

    /**
     * Creates a <code>MxQueryModifyCLIExecutor</code> object.
     */
    private void createModifyExecutor()
        throws MxException
    {
        final String METHOD_NAME = "createModifyExecutor()";
        DEBUG.enter(METHOD_NAME);
        myCLIExecutor = new MxQueryModifyCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    } /* createModifyExecutor */

    /**
     * Creates a <code>MxQueryRemoveCLIExecutor</code> object.
     */
    private void createRemoveExecutor()
        throws MxException
    {
        final String METHOD_NAME = "createRemoveExecutor()";
        DEBUG.enter(METHOD_NAME);
        myCLIExecutor = new MxQueryRemoveCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    } /* createRemoveExecutor */

    /**
     * Creates a <code>MxQueryExecuteCLIExecutor</code> object representing
     * the command line arguments for the current option
     * and its argument if any.
     */
    private void createExecuteExecutor()
        throws MxException
    {
        final String METHOD_NAME = "createExecuteExecutor()";
        DEBUG.enter(METHOD_NAME);
        myCLIExecutor = new MxQueryExecuteCLIExecutor();

        // Argument given with the current option
        String argument = myGetOpt.getOptarg();
        // The -e option requires an argument, so the query name to execute is handed over as soon
        // as the executor exists.
        myCLIExecutor.assignArgumentValue(myLastOption, argument);
        DEBUG.exit(METHOD_NAME);
    } /* createExecuteExecutor */

    /**
     * Creates the list executor selected by the argument of the list option.
     * 
     * @exception MxException if the list option argument is not recognized
     */
    private void createListExecutor()
        throws MxException
    {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter(METHOD_NAME);
        // Argument given with the current option
        String listArgument = myGetOpt.getOptarg();
        // The comparisons are exact and case sensitive, so "N" or "Cat" are rejected.
        if ( listArgument.equals("n") ) {
            myCLIExecutor = new MxQueryListCLIExecutor();
        } else if ( listArgument.equals("f") ) {
            myCLIExecutor = new MxQueryListXMLCLIExecutor();
        } else if ( listArgument.equals("t") ) {
            myCLIExecutor = new MxQueryListTabularCLIExecutor();
        } else if ( listArgument.equals("cat") ) {
            myCLIExecutor = new MxQueryCategoryListCLIExecutor();
        } else if ( listArgument.equals("crit") )
        {
            myCLIExecutor = new MxQueryCriteriaListCLIExecutor();
        } else if ( listArgument.equals("mode") )
        {
            myCLIExecutor = new MxQueryCriteriaModeListCLIExecutor();
        } else if ( listArgument.equals("val") )
        {
            myCLIExecutor = new MxQueryCriteriaValueListCLIExecutor();
        }
        else
        {
            // Any other value aborts parsing, so no executor is left in place for an unknown list
            // kind.
            DEBUG.log("Unrecognized -" + 'l' + " option argument: \"" + listArgument + "\"");
            MxInvalidArgumentException invalidArgEx =
                new MxInvalidArgumentException(listArgument);
            DEBUG.exception(invalidArgEx);
            DEBUG.exit(METHOD_NAME);
            throw invalidArgEx;
        }
        DEBUG.exit(METHOD_NAME);
    } /* createListExecutor */    
}
