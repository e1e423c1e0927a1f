package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxDebugListCLIExecutor;
import com.hp.mx.cli.executors.MxDebugResetIndentCLIExecutor;
import com.hp.mx.cli.executors.MxDebugSetDaemonTracerCLIExecutor;
import com.hp.mx.cli.executors.MxDebugSetTracerCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * This parser knows everything about the mxdebug command-line. It knows what
 * is expected and what is illegal and how to detect both.
 */
public class MxDebugCLIParser extends MxCLIParser {

    public static final String COMMAND_NAME = "mxdebug";

    private static final String TRACER_NAME = "MxDebugCLIParser";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private static final String[] USAGE = {
        "Usage: mxdebug -l -d daemonName",
        "       mxdebug -t [on|off] -d daemonName",
        "       mxdebug -n tracerName -t [on|off] -d daemonName",
        "       mxdebug -r -d daemonName",
        "",
        "where daemonName is 'DTF' | 'DOMAIN' | or 'AGENT'",
        "",
        "-l list tracers",
        "-n tracer name",
        "-r reset trace file indent level",
        "-t turn a trace or tracer on or off",
        ""            
    };

    // The leading ':' makes Getopt report a missing option argument as ':'.
    private static final String GETOPT_OPTSTRING =
            "-"
            + ":"
            + "rld:t:n:";

    /**
     * This text only feeds the missing-option message; it does not drive parsing.
     */
    private static final String OPERATION_OPTIONS = "l | r | t | n";

    /**
     * This constructor is passed a single argument which an array of tokens.
     * The first token in the array has to be the name of the actual command,
     * eg, mxdebug ...
     *
     * @param argumentList The command-line for this command (mxdebug ...).
     */
    public MxDebugCLIParser(String[] argumentList) {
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

        DEBUG.log("The current option is: "+(char)myLastOption);
        
        // Only letters from GETOPT_OPTSTRING can reach here; the base class handles '?' and ':'
        // itself.
        switch (myLastOption) {
        case 'l':
            parseOperationOption();
            break;
        case 'r':
            parseOperationOption();
            break;
        case 't':
            // -t does not go through parseOperationOption, so "-n x -t on" adds to the -n executor
            // instead of counting as a second operation.
            parseSetDaemonTracerOption();
            break;
        case 'n':
            parseOperationOption();
            break;
        case 'd':
            // -d needs an executor already; placed before the operation option, it gives a
            // missing-option error.
            parseOptionArgument();
            break;
        default:
            // Never reached with the current option string; with assertions off, an unhandled
            // letter is silently ignored.
            assert (false);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This is what we do if we are called with just the command and no arguments.
     * An operation option is required, so a missing option exception is thrown.
     *
     * @see MxCLIParser#processDefaultCommand
     */
    protected void processDefaultCommand() throws MxMissingOptionException {
        final String METHOD_NAME = "processDefaultCommand()";
        DEBUG.enter(METHOD_NAME);
        
        MxMissingOptionException e =
             new MxMissingOptionException(getOperationOptions());

        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        // Unlike mxexec, a bare mxdebug has no default operation.
        throw e;
    }

    /**
     * @see MxCLIParser#createOperationExecutor
     */
    protected void createOperationExecutor() throws MxException {
        final String METHOD_NAME = "createOperationExecutor()";
        DEBUG.enter(METHOD_NAME);

        switch (myLastOption) {
        case 'l':
            createListExecutor();
            break;
        case 'r':
            createResetIndentExecutor();
            break;
        case 'n':
            createSetTracerExecutor();
            break;
        default:
            assert (false);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * @see MxCLIParser#parseNonOption
     */
    protected void parseNonOption() throws MxUnexpectedArgumentException {
        final String METHOD_NAME = "parseNonOption()";

        DEBUG.enter(METHOD_NAME);

        // In '-' mode, Getopt puts the non-option word in optarg.
        String argument = myGetOpt.getOptarg();
        DEBUG.log("Non-option found " + argument);

        MxUnexpectedArgumentException e =
            new MxUnexpectedArgumentException(argument);

        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);

        // mxdebug accepts no free words, so any non-option, even after -n, is rejected.
        throw e;
    }

    /**
     * Create the executor that sets a specific tracer; -n carries the tracer name.
     */
    private void createSetTracerExecutor() throws MxException {
        final String METHOD_NAME = "createSetTracerExecutor";

        DEBUG.enter(METHOD_NAME);

        // The executor is set before the name is assigned, because assignArgumentValue is called
        // on it.
        myCLIExecutor = new MxDebugSetTracerCLIExecutor();

        String argument = myGetOpt.getOptarg();

        // Hand the tracer name to the executor.
        //
        myCLIExecutor.assignArgumentValue(myLastOption, argument);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Handle -t. It may follow -n, so the daemon tracer executor is only
     * created if no executor exists yet.
     */
    private void parseSetDaemonTracerOption() throws MxException {
        final String METHOD_NAME = "parseSetDaemonTracerOption()";

        DEBUG.enter(METHOD_NAME);

        // With -t first and -n later, parseOperationOption sees an existing executor and rejects
        // -n as unexpected, so -n must come first.
        if (null == myCLIExecutor) {
            myCLIExecutor = new MxDebugSetDaemonTracerCLIExecutor();
        }

        String argument = myGetOpt.getOptarg();

        myCLIExecutor.assignArgumentValue(myLastOption, argument);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Create the executor that resets the trace file indent level.
     */
    private void createResetIndentExecutor() {
        final String METHOD_NAME = "createResetIndentExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        myCLIExecutor = new MxDebugResetIndentCLIExecutor();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Create the implementation that knows how to list all the tracers.
     */
    private void createListExecutor() {
        final String METHOD_NAME = "createListExecutor()";
        DEBUG.enter(METHOD_NAME);
        
        myCLIExecutor = new MxDebugListCLIExecutor();

        DEBUG.exit(METHOD_NAME);
    }
}
