package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxExecCancelCLIExecutor;
import com.hp.mx.cli.executors.MxExecListCLIExecutor;
import com.hp.mx.cli.executors.MxExecListDetailCLIExecutor;
import com.hp.mx.cli.executors.MxExecListTabularCLIExecutor;
import com.hp.mx.cli.executors.MxExecToolCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxExecCLIParser extends MxCLIParser {

    public static final String COMMAND_NAME = "mxexec";

    private static final String TRACER_NAME = "MxExecCLIParser";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private static final String[] USAGE = { 
	"Usage: mxexec -t toolname [-A argvalue ... ] ... [-h | -O filespec | -o directory ] [-n nodename ... | -q queryname] ...",
	"       mxexec -c [-k] -i jobid",
	"       mxexec [-l n|t] [-i taskid ...|-j jobid ...] [-d date ]",
	"       mxexec -l d [-h] -j jobid ..."
    };

    /**
     * The leading '-' returns non-options as code 1, letting several words follow -n, -A or -q;
     * there is no ':' prefix, so a missing argument is reported as '?'.
     */
    private static final String GETOPT_OPTSTRING = "-l:chkj:i:t:n:q:d:A:O:o:";

    /**
     * -l counts as an operation, so "-l t" and "-t tool" cannot be used together.
     */
    private static final String OPERATION_OPTIONS = "t | c | l";

    /**
     * This constructor is passed a single argument which an array of tokens.
     * The first token in the array has to be the name of the actual command,
     * eg, mxexec ...
     *
     * @param argumentList The command-line for this command (mxexec ...).
     */
    public MxExecCLIParser(String[] argumentList) {
        super(argumentList);
    }

    /**
     * This returns the command associated with this parser. See
     * MxCLIParserFactory getParser to see how this is used.
     */
    static String getCommand() {
        return COMMAND_NAME;
    }

    /**
     * Returns the options that are processed by the Getopt instance for this parser.
     *
     * @see MxCLIParser#getOptionString
     */
    protected String getOptionString() {
        return GETOPT_OPTSTRING;
    }

    /**
     * @see MxCLIParser#getUsage
     */
    public String[] getUsage() {
        return USAGE;
    }

    /**
     * @see MxCLIParser#getOperationOptions
     */
    public String getOperationOptions() {
        return OPERATION_OPTIONS;
    }

    /**
     * @see MxCLIParser#parseOption
     */
    protected void parseOption() throws MxException {
        final String METHOD_NAME = "parseOption()";
        DEBUG.enter(METHOD_NAME);

        switch (myLastOption) {
        case 't':
            parseOperationOption();
            break;
        case 'c':
            parseOperationOption();
            break;
        case 'k':
            // -k and -h take no argument, yet they still go to the executor, so they must come
            // after -c or -l.
            parseOptionArgument();
            break;
        case 'l':
            parseOperationOption();
            break;
        case 'i':
            parseOptionArgument();
            break;
        case 'n':
            parseOptionArgument();
            break;
        case 'j':
            parseOptionArgument();
            break;
        case 'd':
            parseOptionArgument();
            break;
        case 'A':
            parseOptionArgument();
            break;
        case 'O':
            parseOptionArgument();
            break;
        case 'q':
            parseOptionArgument();
            break;
        case 'o':
            parseOptionArgument();
            break;
        case 'h':
            parseOptionArgument();
            break;
        default:
            assert (false);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This is what we do if we are called with just the command and no arguments:
     * the executions are listed.
     *
     * @see MxCLIParser#processDefaultCommand
     */
    protected void processDefaultCommand() {
        final String METHOD_NAME = "processDefaultCommand()";
	DEBUG.enter(METHOD_NAME);
        // A bare "mxexec" behaves like "mxexec -l n".
        myCLIExecutor = new MxExecListCLIExecutor();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * @see MxCLIParser#createOperationExecutor
     */
    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        switch (myLastOption) {
        case 'l':
            createExecListExecutor();
            break;
        case 'c':
            createExecCancelExecutor();
            break;
        case 't':
            createExecToolExecutor();
            break;
        default:
            assert (false);
        }

        DEBUG.exit(METHOD_NAME);
	}

    /**
     * @see MxCLIParser#parseNonOption
     */
    protected void parseNonOption() throws MxException {
        final String METHOD_NAME = "parseNonOption()";

        DEBUG.enter(METHOD_NAME);

        String argument = myGetOpt.getOptarg();
        DEBUG.log("Non-option found " + argument);

        // Multiple values are allowed after -n, -A and -q.
        //
        if ('n' == myLastOption) {
            // myCLIExecutor is not checked here; words after -n that come before any operation
            // option cause an NPE that is not caught in this method.
            myCLIExecutor.assignArgumentValue(myLastOption,argument);
        } else if ('A' == myLastOption) {
            myCLIExecutor.assignArgumentValue(myLastOption,argument);
        } else if ('q' == myLastOption) {
            myCLIExecutor.assignArgumentValue(myLastOption,argument);
        } else {
            MxUnexpectedArgumentException e = 
                new MxUnexpectedArgumentException(argument);

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Create the executor that runs a tool; -t carries the tool name.
     */
    private void createExecToolExecutor() throws MxException {
        final String METHOD_NAME = "createExecToolExecutor()";

        DEBUG.enter(METHOD_NAME);

        myCLIExecutor = new MxExecToolCLIExecutor();

        String argument = myGetOpt.getOptarg();

        // The tool name is the -t argument, assigned as soon as the executor exists so that later
        // options can build on it.
        myCLIExecutor.assignArgumentValue('t', argument);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Create the executor that cancels a job.
     */
    private void createExecCancelExecutor() {
        final String METHOD_NAME = "createExecCancelExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        myCLIExecutor = new MxExecCancelCLIExecutor();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Create the list executor matching the -l argument: n, t or d.
     */
    private void createExecListExecutor() throws MxInvalidArgumentException {
        final String METHOD_NAME = "createExecListExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        String listArgument = myGetOpt.getOptarg();
        // The match is case-sensitive, so "-l N" is rejected as an invalid argument.
        if (listArgument.equals("n")) {
            myCLIExecutor = new MxExecListCLIExecutor();
        } else if (listArgument.equals("t")) {
            myCLIExecutor = new MxExecListTabularCLIExecutor();
        } else if  (listArgument.equals("d")) {
	    myCLIExecutor = new MxExecListDetailCLIExecutor();
	} else {
            DEBUG.log("Unrecognized -"+'l'+" option argument: \""+listArgument+"\"");
            MxInvalidArgumentException e = new MxInvalidArgumentException(listArgument);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }
}
