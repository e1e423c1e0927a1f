package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.cli.executors.MxCLIExecutor;
import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

/**
 * This is the abstract command-line parser class that provides the basic
 * parsing functionality that other classes extend to parsing specific commands.
 * The java version of Getopt is used to do the basic command parsing.
 */

public abstract class MxCLIParser implements MxCLIOptions {
  
    private static final String TRACER_NAME = "MxCLIParser";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * The Getopt instance is created in the routine that
     * parses the command line.
     */
    protected Getopt myGetOpt;

    /**
     * The concrete implementation, created by a concrete parser, that is
     * returned by the parser to ultimately perform the specific command
     * associated with the command-line passed into this parser.
     */
    protected MxCLIExecutor myCLIExecutor;

    /**
     * The value of the last option parsed by the Getopt instance.
     */
    protected int myLastOption;

    /**
     * The command associated with the command-line arguments
     * passed into this parser, taken from the first argument.
     */
    private final String myCommandKeyword;

    /**
     * The array of command-line arguments.
     */
    private final String[] myArgumentList;

    /**
     * Called by the specific parser sub classes. The first element of the
     * argument list is the command keyword.
     *
     * @param argumentList The command-line arguments.
     */
    public MxCLIParser(String[] argumentList) {
        final String METHOD_NAME = "MxCLIParser(String[])";
        DEBUG.enter(METHOD_NAME);

        // Both assertions only run with assertions enabled; otherwise a null or empty array fails
        // here with a NullPointerException or ArrayIndexOutOfBoundsException.
        assert null != argumentList;
        assert argumentList.length > 0;

        myCommandKeyword = argumentList[0];
        // The stored array still holds the keyword at index 0, so Getopt and processInterrupt
        // index the same array the caller passed.
        myArgumentList = argumentList;

        DEBUG.exit(METHOD_NAME);
    }

        /**
         * Get the command associated with the command-line arguments passed into this parser.
         *
         * @return The command associated with the command-line args passed into this parser.
         */
        protected String getCommandKeyword() {
            return myCommandKeyword;
        }

    /**
     * Parse the command-line. With only the command keyword the default
     * command is processed, otherwise the full command-line is parsed.
     *
     * @return The executor created for the parsed command-line.
     * @throws MxException
     */
    public final MxCLIExecutor parse() throws MxException {
        final String METHOD_NAME = "parse()";
        DEBUG.enter(METHOD_NAME);

        // Every raw argument is traced, including the command keyword at index 0.
        for (int i = 0; i < myArgumentList.length; i++) {
            DEBUG.log("args[" + i + "]: " + myArgumentList[i]);
        }

        // A lone keyword never reaches Getopt; the subclass alone decides whether that means a
        // default operation or an error.
        if (1 == myArgumentList.length) {
            processDefaultCommand();
        } else {
            parseCommandLine();
        }
    
        DEBUG.exit(METHOD_NAME);
        // This can return null only if processDefaultCommand leaves no executor, since
        // parseCommandLine ends in validate, which throws when none exists.
        return myCLIExecutor;
    }

    /**
     * Parse the command line and process each option, either here or in a routine
     * that this routine calls. Again, the routines that we call are in the
     * concrete implementation classes of this class.
     *
     * @throws MxException
     */
    private void parseCommandLine() throws MxException {
        final String METHOD_NAME = "parseCommandLine(String[])";
        DEBUG.enter(METHOD_NAME);

        // Our parse paradigm requires that everything happen in order, thus
        // we will always set the "gnu.posixly_correct" property.
    
        System.getProperties().put("gnu.posixly_correct", "Y");

        // Getopt is built fresh on every parse call, so its scan state never carries over between
        // calls.
        myGetOpt = new Getopt(getCommandKeyword(), myArgumentList, getOptionString());

        // Turn off getopt error processing as we will do this ourself.
        //
        myGetOpt.setOpterr(false);

        // Getopt returns the option letter, 1 for a non-option in '-' mode, '?' (63) for an
        // unknown option, ':' (58) for a missing argument, and -1 at the end.
        int c;

        // Prime the parsing; this skips the command keyword.
        //
        c = myGetOpt.getopt();
    
        // Look for arguments...
        //
        while ((c = myGetOpt.getopt()) != -1) {
            DEBUG.log("GetOpt extracted this token: " + (char) c);

            // Getopt returns 1 for a non-option argument; only real
            // options are remembered.
            //
            if (1 != c) {
                // Non-option values keep the previous option as myLastOption, so a bare word after
                // -n is read as another -n value.
                myLastOption = c;
            }

            switch (c) {
            case 1:
                parseNonOption();
                break;
            // 63 is '?', Getopt's code for a letter that is not in the option string.
            case 63:
                // Unrecognized option.
        	char invalidOption = (char) myGetOpt.getOptopt();
        	String badOptionString = String.valueOf(invalidOption);
            	
                DEBUG.log("Invalid option " + badOptionString);
        
                MxInvalidOptionException e = 
            	    new MxInvalidOptionException(badOptionString);

                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            // 58 is ':', returned instead of '?' only because the option string holds ':' right
            // after its '-' prefix.
            case 58:
        	char missingOption = (char) myGetOpt.getOptopt();
        	String missingOptionString = String.valueOf(missingOption);
        
                DEBUG.log("Missing argument for " + missingOptionString);
            
                MxMissingOptionValueException x = 
            	    new MxMissingOptionValueException(missingOptionString); 

                DEBUG.exception(x);
                DEBUG.exit(METHOD_NAME);
                throw x;
            default:
                // Every other code is a letter from the option string, and the subclass switches
                // on myLastOption, set above.
                parseOption();
            }
        }

        // Parsing can get interrupted because of non-conforming arguments.
        // If this is the case there will be some disparity between the
        // current index in the argv array and the getOptind() value
        // as returned by the GetOpt library.
        // We need to process these remaining arguments because GetOpt 
        // does not!

        int index = myGetOpt.getOptind();

        DEBUG.log("Getopt index = " + index);

        if (index != myArgumentList.length) {

            DEBUG.log("Parsing was interrupted.");
            // When this branch runs, the index is below the length, so this access stays in
            // bounds.
            DEBUG.log("Last non option was : " + myArgumentList[index]);

            processInterrupt(myArgumentList, index);
        }

        // Validation runs only after all arguments, including interrupted ones, have been
        // assigned.
        validate();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * If an operation option is found in the command-line then this routine
     * is called. This is where a specific executor should be created.
     * If there already is an executor then this routine will throw an exception.
     *
     * @throws MxException
     */
    protected final void parseOperationOption() throws MxException {
        final String METHOD_NAME = "parseOperationOption()";
        DEBUG.enter(METHOD_NAME);

        // Only the first operation option creates an executor; a second raises
        // MxUnexpectedOptionException naming the repeated letter.
        if (null == myCLIExecutor) {
            createOperationExecutor();
            DEBUG.log("Created executor: " + myCLIExecutor.getClass().getName());
        } else {
            MxUnexpectedOptionException e = 
        	    new MxUnexpectedOptionException( (char) myLastOption);

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Basic validation routine. Lets the executor validate itself, since the
     * validation is specific to the individual commands. If no executor was
     * created an operation option is missing.
     *
     * @throws MxException
     */
    protected void validate() throws MxException {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        try {
            // A null executor means no operation option was given, which the catch turns into a
            // missing-option error; an NPE raised inside validate itself is reported the same way.
            myCLIExecutor.validate();
        } catch (NullPointerException e) {
            MxMissingOptionException x = 
        	    new MxMissingOptionException(getOperationOptions());

            DEBUG.exception(x);
            DEBUG.exit(METHOD_NAME);
            throw x;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * If an option has an argument associated with it, then we call this method.
     * It just takes the command-line argument and hands it to the executor to let
     * the executor figure out what needs to be done with it.
     *
     * @throws MxException
     */
    protected void parseOptionArgument() throws MxException {
        final String METHOD_NAME = "parseOptionArgument()";
        DEBUG.enter(METHOD_NAME);

        try {
            // For flag options such as -k or -h this is whatever Getopt holds for them, passed on
            // unchanged.
            String argument = myGetOpt.getOptarg();
            // A value option seen before any operation option, such as -d first, hits a null
            // executor and becomes a missing-option error.
            myCLIExecutor.assignArgumentValue(myLastOption, argument);
        } catch (NullPointerException e) {
            MxMissingOptionException x = 
        	    new MxMissingOptionException(getOperationOptions());

            DEBUG.exception(x);
            DEBUG.exit(METHOD_NAME);
            throw x;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Used by parse. If parsing stopped before all arguments were processed,
     * then this routine hands each unprocessed argument individually to the
     * executor as a value of the last option.
     * 
     * @param args - The command-line arguments.
     * @param index - The index at which to start processing the command-line arguments.
     * @throws MxException
     */
    protected void processInterrupt(String[] args, int index) throws MxException {
        final String METHOD_NAME = "processInterrupt()";
        DEBUG.enter(METHOD_NAME);

        try {
            // Each leftover argument is assigned to the last real option, one call per word.
            for (int i = index; i < args.length; i++) {
                String argument = args[i];
                myCLIExecutor.assignArgumentValue(myLastOption, argument);
            }
        } catch (NullPointerException e) {
            MxMissingOptionException x = 
        	    new MxMissingOptionException(getOperationOptions());

            DEBUG.exception(x);
            DEBUG.exit(METHOD_NAME);
            throw x;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This is called when the command-line parser is called without anything
     * following the command-line itself. Consider the command-line "mxtask"
     * not enough information is supplied.
     *
     * @throws MxException
     */
    abstract protected void processDefaultCommand() throws MxException;

    /**
     * Get the individual option letters.
     *
     * @return The option string.
     */
    abstract protected String getOptionString();

    /**
     * If an option is found by the Getopt instance, this method is
     * called. Concrete sub classes have to override this method so
     * that specific behavior can be associated with the various command line arguments.
     *
     * @throws MxException
     */
    abstract protected void parseOption() throws MxException;

    /**
     * If the argument found by the Getopt instance has no option letter then this
     * method is called.
     *
     * @throws MxException
     */
    abstract protected void parseNonOption() throws MxException;

    /**
     * This is a convenience method for getting the set of options associated with processing
     * an operation.
     *
     * @return A list of the options that result in an operation executor being created.
     */
    abstract protected String getOperationOptions();

    /**
     * This method is called by the parseOperationOption method. Basically, the first
     * time an operation option is found, this method gets called. If more than one
     * operation option is found we throw an exception saying that we found too many
     * operation options.
     *
     * @throws MxException
     */
    abstract protected void createOperationExecutor() throws MxException;

    /**
     * Each concrete parser class has a different set of command-line options and
     * they usually differ in their combinations and arguments associations, so you
     * needs to override this method and present the usage string lines for each command.
     *
     * @return The usage lines associated with this command-line parser.
     */
    abstract public String[] getUsage();
}
