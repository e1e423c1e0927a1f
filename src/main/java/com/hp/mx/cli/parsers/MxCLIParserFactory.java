package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxUnknownCommandException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * This factory generates a parser instance associated with the command-line passed to the routine as an array of arguments.
 * The returned instance will be one that knows how to deal with the command associated with the command-line.
 */
public class MxCLIParserFactory {

    private static final String TRACER_NAME = "MxCLIParserFactory";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Based on the first token of the array that been passed in, instantiate the correct parser.
     * In the case of this factory, the first token will be the name of the specific command.
     * If an unknown command is passed in via the command-line then the routine throws an
     * exception saying that it found an unrecognized command.
     *
     * @param argumentList The unparsed command-line, starting with the command name.
     * @throws MxUnknownCommandException if an illegal command name is provided.
     * @return an instance of a concrete object derived from MxCLIParser.
     */
    public static MxCLIParser getParser(String argumentList[]) throws MxUnknownCommandException {
        final String METHOD_NAME = "getParser()";
        DEBUG.enter(METHOD_NAME);

        assert argumentList != null;
        assert argumentList.length > 0;

        String origCommand = argumentList[0];
        // Lowercasing makes matching case-insensitive; each getCommand value must therefore be
        // lowercase or it can never match.
        String command = origCommand.toLowerCase();

        // The chain is tested in order, so if two parsers shared a command name only the first
        // would ever be chosen.
        MxCLIParser cliParser;

	if (command.equals(MxExecCLIParser.getCommand())) {
	    cliParser = new MxExecCLIParser(argumentList);
	} else if (command.equals(MxToolCLIParser.getCommand())) {
	    cliParser = new MxToolCLIParser(argumentList);
	} else if (command.equals(MxAuthCLIParser.getCommand())) {
	    cliParser = new MxAuthCLIParser(argumentList);
	} else if (command.equals(MxNodeCLIParser.getCommand())) {
	    cliParser = new MxNodeCLIParser(argumentList);
	} else if (command.equals(MxNodeGroupCLIParser.getCommand())) {
	    cliParser = new MxNodeGroupCLIParser(argumentList);
	} else if (command.equals(MxQueryCLIParser.getCommand())) {
	    cliParser = new MxQueryCLIParser(argumentList);
	} else if (command.equals(MxToolBoxCLIParser.getCommand())) {
	    cliParser = new MxToolBoxCLIParser(argumentList);
	} else if (command.equals(MxUserCLIParser.getCommand())) {
	    cliParser = new MxUserCLIParser(argumentList);
	} else if (command.equals(MxAgentConfigCLIParser.getCommand())) {
            cliParser = new MxAgentConfigCLIParser(argumentList);
	} else if (command.equals(MxPasswordCLIParser.getCommand())) {
            cliParser = new MxPasswordCLIParser(argumentList);
	} else if (command.equals(MxInitConfigCLIParser.getCommand())) {
            cliParser = new MxInitConfigCLIParser(argumentList);
	} else if (command.equals(MxDebugCLIParser.getCommand())) {
            cliParser = new MxDebugCLIParser(argumentList);
	} else if (command.equals(MxLogCLIParser.getCommand())) {
            cliParser = new MxLogCLIParser(argumentList);
	} else if (command.equals(MxMibCLIParser.getCommand())) {
            cliParser = new MxMibCLIParser(argumentList);
    	} else if (command.equals(MxNodeSecurityCLIParser.getCommand())) {
	    cliParser = new MxNodeSecurityCLIParser(argumentList);
	} else if (command.equals(MxServerCLIParser.getCommand())) {
	    cliParser = new MxServerCLIParser(argumentList);
	} else if (command.equals(MxSTMCLIParser.getCommand())) {
    	    cliParser = new MxSTMCLIParser(argumentList);
	} else if (command.equals(MxTaskCLIParser.getCommand())) {
    	    cliParser = new MxTaskCLIParser(argumentList);
	} else if (command.equals(MxWbemSubCLIParser.getCommand())) {
    	    cliParser = new MxWbemSubCLIParser(argumentList);
	} else if (command.equals(MxReportCLIParser.getCommand())) {
	    cliParser = new MxReportCLIParser(argumentList);
	} else if (command.equals(MxFolderCLIParser.getCommand())) {
	    cliParser = new MxFolderCLIParser(argumentList);
	} else {
	    // The error carries the name as typed, not the lowercased form, so the user sees their own
	    // spelling.
	    MxUnknownCommandException e =
		    new MxUnknownCommandException(origCommand);

            // Unlike the other error paths, the exception is not traced here before it is thrown.
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // cliParser is definitely assigned here, because every branch either assigns it or throws.
        DEBUG.log("Created parser: " + cliParser.getClass().getName());
        DEBUG.exit(METHOD_NAME);

        return cliParser;
    }
}
