package com.hp.mx.core.repository;

import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTracer;

import gnu.getopt.Getopt;

/**
 * This class corresponds to the command line tool on unix/linux 
 * - mxconfigrepo
 * with different options.
 */
public class MxConfigRepositoryCLI
implements MxCLIOptions
{
    //-------------------------------------------------------------------------
    //-    Private Constants
    //-------------------------------------------------------------------------

    /** Name of the command */
    private static final String COMMAND_NAME = "mxconfigrepo";

    /**
     * The class object is loaded by name and cached in mxConfigRepositoryCLIClass, which is
     * declared at the end of this class.
     */
    private static final MxTracer DEBUG = new MxTracer(MxConfigRepositoryCLI.mxConfigRepositoryCLIClass == null ? (MxConfigRepositoryCLI.mxConfigRepositoryCLIClass = loadClass("com.hp.mx.core.repository.MxConfigRepositoryCLI")) : MxConfigRepositoryCLI.mxConfigRepositoryCLIClass);
    /** Usage message for the command */
    private static final String[] USAGE =
    {
        new StringBuffer("usage: mxconfigrepo -").append(
            String.valueOf('a')).append(" [-").append(
            String.valueOf('F')).append("]").toString(),
        new StringBuffer("       mxconfigrepo -").append(
            String.valueOf('r')).toString(),
        new StringBuffer("       mxconfigrepo -").append(
            String.valueOf('m')).toString(),
        new StringBuffer("       mxconfigrepo -").append(
            String.valueOf('s')).toString(),
        new StringBuffer("       mxconfigrepo -").append(
            String.valueOf('u')).toString(),
        new StringBuffer("       mxconfigrepo -").append(
            String.valueOf('c')).toString(),
        new StringBuffer("       mxconfigrepo -").append(
            String.valueOf('f')).toString()
    };

    /** Getopt formatted option list */
    private static final String GETOPT_OPTSTRING =
        new StringBuffer("-").append(String.valueOf(':')).append(
            String.valueOf('a')).append(
            String.valueOf('F')).append(
            String.valueOf('r')).append(
            String.valueOf('m')).append(
            String.valueOf('s')).append(
            String.valueOf('u')).append(
            String.valueOf('c')).append(
            String.valueOf('f')).toString();

    // Exit Values
    private static final int SUCCESS = 0;
    /**
     * Returned to the shell on usage errors and on any exception caught in main.
     */
    private static final int FAILURE = 1;

    //-------------------------------------------------------------------------
    //-    Public Methods
    //-------------------------------------------------------------------------


    /**
     * This is the main method. This is where execution begins.
     *
     * @param  args - command line arguments.
     *
     */
    public static void main(String[] args)
    {
        // Operation constants.
        final int  NONE_OPERATOR = 0;
        final int  ADD_OPERATOR = 1;
        final int  UPDATE_OPERATOR = 2;
        final int  REMOVE_OPERATOR = 3;
        final int  SETUP_OPERATOR = 4;
        final int  UNSETUP_OPERATOR = 5;
        final int  CHECK_OPERATOR = 6;
        final int  FIX_OPERATOR = 7;
        // No command-line option selects ENABLE_OPERATOR, so oprOption never holds it after
        // parsing and its branch below is not reached from the command line.
        final int  ENABLE_OPERATOR = 8;

        // Options parsed from the command line
        boolean forceOption = false;
        String fileName = null;
        // Never assigned from the options, so configuration and update always receive null here.
        String password = null;
        int oprOption = NONE_OPERATOR;

        // Utility / Wrapper Declarations.
        Getopt getOpts = null;
        int option; // Needed for getopts

        final String METHOD_NAME = "MxConfigRepositoryCLI.main";
        MxManagerInitialization.initDebug("MxConfigRepositoryCLI");
        DEBUG.enter(METHOD_NAME);
        // The optstring starts with "-" so non-option words come back as code 1, and ":" makes a
        // missing argument return ':' instead of '?'.
        getOpts = new Getopt( COMMAND_NAME, args, GETOPT_OPTSTRING);
        // Getopt's own error messages are suppressed; the usage text printed below replaces them.
        getOpts.setOpterr( false );
        // Each operation flag overwrites the previous one, so with several given only the last
        // counts; -F is kept independently.
        while ((option = getOpts.getopt()) != -1)
        {
            switch (option)
            {
            case 'a':
                oprOption = ADD_OPERATOR;
                break;

            case 's':
                oprOption = SETUP_OPERATOR;
                break;

            case 'F':
                forceOption = true;
                break;

            case 'm':
                oprOption = UPDATE_OPERATOR;
                break;

            case 'r':
                oprOption = REMOVE_OPERATOR;
                break;

            case 'u':
                oprOption = UNSETUP_OPERATOR;
                break;

            case 'c':
                oprOption = CHECK_OPERATOR;
                break;

            case 'f':
                oprOption = FIX_OPERATOR;
                break;

            // Any stray argument or unknown flag ends the program with FAILURE before any
            // operation runs.
            case 58:   // missing argument ':'
            case 63:   // unknown option '?'
            case 1:    // non-option argument
                printUsageMessage(); // Show usage on these errors
                DEBUG.exit(METHOD_NAME);
                System.exit(FAILURE);
            }
        }

        try
        {
            // Performing the operation specified in the command line options.
            switch (oprOption)
            {
            case ADD_OPERATOR:
                // This is for the configuration of the mx repository. 
                System.out.println("Performing repository configuration.");
                
                MxConfigRepository.configRepository(
                    MxConfigOperator_t.OPERATOR_CONFIG, password,
                    forceOption);
                System.out.println(
                    "Completed configuration of the repository.");
                break;

            case REMOVE_OPERATOR:
                // This is for the unconfiguration of the mx repository. 
                System.out.println("Performing repository unconfiguration.");
                
                MxConfigRepository.unconfigRepository(
                    MxConfigOperator_t.OPERATOR_UNCONFIG);
                System.out.println(
                    "Completed unconfiguration of the repository.");
                break;

            case UPDATE_OPERATOR:
                // This is for the update of the mx repository. 
                System.out.println("Performing repository update.");
                
                // Update never forces, whether or not -F was given.
                MxConfigRepository.configRepository(
                    MxConfigOperator_t.OPERATOR_UPDATE, password, false);
                System.out.println("Completed update of the repository.");
                break;

            case SETUP_OPERATOR:
                // This is for the setup of the mx repository. 
                System.out.println("Performing repository setup.");
                
                MxConfigRepository.configRepository(
                    MxConfigOperator_t.OPERATOR_SETUP);
                System.out.println("Completed setup of the repository.");
                break;

            case UNSETUP_OPERATOR:
                // This is for the unsetup of the mx repository. 
                System.out.println("Performing repository unsetup.");
                
                MxConfigRepository.unconfigRepository(
                    MxConfigOperator_t.OPERATOR_UNSETUP);
                System.out.println("Completed unsetup of the repository.");
                break;

            case CHECK_OPERATOR:
                // This is for the corruption checking of the mx repository. 
                System.out.println(
                    "Performing repository corruption checking.");

                MxSetupRepository setupRepo = new MxSetupRepository();
                setupRepo.checkDBDependence();
                System.out.println("Completed repository corruption checking.");
                break;

            case FIX_OPERATOR:
                // This is for the fixing the mx repository. 
                System.out.println("Performing repository corruption fix.");

                MxSetupRepository cleanRepo = new MxSetupRepository();
                cleanRepo.fixDBDependence();
                System.out.println("Completed repository corruption fix.");
                break;

            case ENABLE_OPERATOR:
                // This is to enable to share reository with other products. 
                System.out.println("Enable repository to share with other apps.");

                MxConfigRepository.postconfigure(" -f");
                System.out.println("End repository sharing.");
                break;

            // Reached when no operation flag was given, for example only -F; usage is printed yet
            // the exit status is still SUCCESS.
            default:
                // Show usage if no options are given.
                printUsageMessage();
                break;

            } // end of switch for operations
        }
        catch (Exception ex)
        {
            // errExit calls System.exit, so control never reaches the exit below after an
            // exception.
            DEBUG.exit(METHOD_NAME);
            errExit(ex.toString());
        } // end of try/catch      

        DEBUG.exit(METHOD_NAME);
        System.exit(SUCCESS);
    } // end of main method

    //-------------------------------------------------------------------------
    //-    Private Methods
    //-------------------------------------------------------------------------
    /**
     * Print the command usage message
     */
    private static void printUsageMessage()
    {
        final String METHOD_NAME = "printUsageMessage";
        DEBUG.enter(METHOD_NAME);
        int messageLength = 0;

        assert (null != USAGE);
        messageLength = USAGE.length;
        assert (0 != messageLength);

        for (int i = 0; i < messageLength; i++)
        {
            System.out.println(USAGE[i]);
        }

        DEBUG.exit(METHOD_NAME);
    } // end of printUsageMessage

    /**
     * Print string to standard error and exit.
     *
     * @param  errMsg - The string to print.
     */
    private static void errExit(String errMsg)
    {
        final String METHOD_NAME = "errExit";
        DEBUG.enter(METHOD_NAME);

        System.err.println(new StringBuffer("Error: ").append(errMsg).toString());
        DEBUG.log(new StringBuffer("Error: ").append(errMsg).toString());
        System.exit(FAILURE);
    } // end of errExit

    /**
     * Any failure to load the class is rethrown unchecked as NoClassDefFoundError, with the
     * original exception as its cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable x)
        {
            throw rethrowUnchecked(x);
        }
    }

    /**
     * Unchecked cast that lets a checked Throwable be thrown without being declared; the return
     * type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable x) throws T {
        throw (T)x;
    }

    static Class mxConfigRepositoryCLIClass;
} // end of class MxConfigRepositoryCLI
