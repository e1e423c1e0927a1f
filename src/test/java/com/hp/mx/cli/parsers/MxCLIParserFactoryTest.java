/*
 * Checks, for each CLI command, that MxCLIParserFactory.getParser picks the parser class from
 * args[0] and that parse rejects a bad option with an MxException whose exit code is 1. mistake
 * makes both checks and hands the exception back, so each test can then assert its kind.
 * missingValue builds a two-word command line whose last word is an option lacking its value, and
 * expects MxMissingOptionValueException. An unknown command name fails earlier, in getParser
 * itself.
 */
package com.hp.mx.cli.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxUnknownCommandException;
import com.hp.mx.exceptions.MxException;
import org.junit.Test;

/**
 * Each command as the dispatcher hands it on (args[0] names it): the factory picks the command's
 * parser, and the parser refuses a harmless mistake before any executor reaches the daemon.
 */
public class MxCLIParserFactoryTest {

    /** Parses the command line and returns the exception the parser raises. */
    private static MxException mistake(Class parserClass, String[] args) throws Exception {
        MxCLIParser parser = MxCLIParserFactory.getParser(args);
        // The class must match exactly, so a subclass or another command's parser fails here.
        assertEquals(parserClass, parser.getClass());
        try {
            parser.parse();
        } catch (MxException e) {
            // Every refusal these tests trigger must carry exit code 1; any other MxException from
            // parse fails here instead of being returned.
            assertEquals(1, e.getExitCode());
            return e;
        }
        // Reached only when parse returned normally. The message names the command and the last
        // argument, the one that should have been refused, e.g. "mxnode accepted -f".
        fail(args[0] + " accepted " + args[args.length - 1]);
        // fail always throws, so this return is never reached and only satisfies the compiler.
        return null;
    }

    /** The option needs a value and none follows. */
    private static void missingValue(Class parserClass, String command, String option)
            throws Exception {
        // With the option as the last word, no value can follow it; for mxnode and -f the line is
        // {"mxnode", "-f"}.
        MxException e = mistake(parserClass, new String[] { command, option });
        // e.toString() becomes the failure message, so a wrong exception kind shows which one
        // parse threw.
        assertTrue(e.toString(), e instanceof MxMissingOptionValueException);
    }

    @Test
    public void unknownCommandIsRefusedByName() throws Exception {
        try {
            // mxnodes is not a command name, so getParser must throw before any parser exists;
            // reaching fail means a parser was returned for it.
            MxCLIParserFactory.getParser(new String[] { "mxnodes", "-l" });
            fail();
        } catch (MxUnknownCommandException expected) {
            // the dispatcher prints its message
        }
    }

    @Test
    public void mxnode() throws Exception {
        missingValue(MxNodeCLIParser.class, "mxnode", "-f");
        // -Z is not among mxnode's options, so the error must be an invalid option rather than a
        // missing value.
        MxException e = mistake(MxNodeCLIParser.class, new String[] { "mxnode", "-Z" });
        assertTrue(e instanceof MxInvalidOptionException);
    }

    @Test
    public void mxngroup() throws Exception {
        missingValue(MxNodeGroupCLIParser.class, "mxngroup", "-g");
    }

    @Test
    public void mxuser() throws Exception {
        missingValue(MxUserCLIParser.class, "mxuser", "-f");
    }

    @Test
    public void mxauth() throws Exception {
        missingValue(MxAuthCLIParser.class, "mxauth", "-u");
    }

    @Test
    public void mxtool() throws Exception {
        missingValue(MxToolCLIParser.class, "mxtool", "-f");
    }

    @Test
    public void mxtoolbox() throws Exception {
        missingValue(MxToolBoxCLIParser.class, "mxtoolbox", "-f");
    }

    @Test
    public void mxquery() throws Exception {
        missingValue(MxQueryCLIParser.class, "mxquery", "-f");
    }

    @Test
    public void mxtask() throws Exception {
        // mxtask's option string does not ask getopt to tell a missing value apart.
        MxException e = mistake(MxTaskCLIParser.class, new String[] { "mxtask", "-t" });
        assertTrue(e instanceof MxInvalidOptionException);
    }

    @Test
    public void mxexec() throws Exception {
        // As with mxtask, a trailing -t is reported as an invalid option, not as a missing value.
        MxException e = mistake(MxExecCLIParser.class, new String[] { "mxexec", "-t" });
        assertTrue(e instanceof MxInvalidOptionException);
    }

    @Test
    public void mxfolder() throws Exception {
        missingValue(MxFolderCLIParser.class, "mxfolder", "-f");
    }

    @Test
    public void mxlog() throws Exception {
        missingValue(MxLogCLIParser.class, "mxlog", "-a");
    }

    @Test
    public void mxreport() throws Exception {
        missingValue(MxReportCLIParser.class, "mxreport", "-f");
    }

    @Test
    public void mxpassword() throws Exception {
        missingValue(MxPasswordCLIParser.class, "mxpassword", "-f");
    }

    @Test
    public void mxinitconfig() throws Exception {
        missingValue(MxInitConfigCLIParser.class, "mxinitconfig", "-f");
    }

    @Test
    public void mxagentconfig() throws Exception {
        missingValue(MxAgentConfigCLIParser.class, "mxagentconfig", "-u");
    }

    @Test
    public void mxmib() throws Exception {
        missingValue(MxMibCLIParser.class, "mxmib", "-a");
    }

    @Test
    public void mxwbemsub() throws Exception {
        missingValue(MxWbemSubCLIParser.class, "mxwbemsub", "-f");
    }

    @Test
    public void mxnodesecurity() throws Exception {
        missingValue(MxNodeSecurityCLIParser.class, "mxnodesecurity", "-p");
    }

    @Test
    public void mxstm() throws Exception {
        missingValue(MxSTMCLIParser.class, "mxstm", "-f");
    }

    @Test
    public void mxserver() throws Exception {
        missingValue(MxServerCLIParser.class, "mxserver", "-p");
    }

    @Test
    public void mxdebug() throws Exception {
        missingValue(MxDebugCLIParser.class, "mxdebug", "-t");
    }
}
