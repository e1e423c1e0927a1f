/*
 * Constants for a getopt-style command line parser: single-letter option codes, named
 * sub-arguments for list commands, and the characters and return codes that drive parsing. Several
 * option names share one letter, so a letter's meaning is set by the command that parses it. A
 * Java switch on the returned character can use only one of the sharing constants as a case label.
 * Upper and lower case letters are separate options. An option string is built by joining letters
 * with the designators, such as "-" + 'f' + ":" giving "-f:", where f needs a value and arguments
 * come back in command-line order.
 */
package com.hp.mx.cli.utilities;

/**
 * This interface defines the option letters and getopt settings
 * used when checking for command line arguments.
 *
**/

public interface MxCLIOptions {

    /**
     * Differs from OPTION_ADD and OPTION_ACTION only by case, and option letters are compared
     * case-sensitively, so -A and -a are separate options.
     */
    public static final char OPTION_ARGVALUE = 'A';
    public static final char OPTION_ADD = 'a';
    public static final char OPTION_ACTION = 'a';
    public static final char OPTION_ENCODING = 'b';
    public static final char OPTION_ADD_EDITFILE = 'C';
    public static final char OPTION_DUPLICATE = 'C'; 
    /**
     * Eight constants here carry 'c' (category, check, create, credential, cancel, cluster name,
     * create mode, username-password), so each command decides which one the letter means.
     */
    public static final char OPTION_CATEGORY = 'c';
    public static final char OPTION_CHECK = 'c';
    public static final char OPTION_CREATE = 'c';
    public static final char OPTION_CREDENTIAL = 'c';
    public static final char OPTION_FIX = 'f';
    public static final char OPTION_CREATE_EDITFILE = 'g';
    /**
     * Start, stop and port reuse letters that other constants also carry: 's' with the scan,
     * session, setup and encoded-password options, 'x' with extended args, and 'p' with the
     * password, privilege, protocol and preview options.
     */
    public static final char OPTION_START = 's';
    public static final char OPTION_STOP = 'x';
    public static final char OPTION_PORT = 'p';
    public static final char OPTION_CANCEL = 'c';
    public static final char OPTION_CLUSTER_NAME = 'c';
    public static final char OPTION_CREATE_MODE = 'c';
    public static final char OPTION_USERNAME_PASSWORD = 'c';
    public static final char OPTION_DESCRIPTION = 'd';
    public static final char OPTION_DELETE_MIB = 'd';
    public static final char OPTION_DATE = 'd';
    public static final char OPTION_ENABLEMENT = 'e';
    public static final char OPTION_EVENT = 'e';
    public static final char OPTION_EXECUTE = 'e';
    public static final char OPTION_FILE = 'f';
    public static final char OPTION_PROCESS_MIBLIST = 'f';
    public static final char OPTION_FORCE = 'F';
    public static final char OPTION_GROUPNAME = 'g';
    public static final char OPTION_GUI = 'g';
    public static final char OPTION_HEADER = 'h';
    public static final char OPTION_IGNORE_TOOLBOXES = 'i';
    public static final char OPTION_IDENTIFY = 'i';
    public static final char OPTION_INITIALIZE = 'I';
    public static final char OPTION_INFILE = 'I';
    public static final char OPTION_ITEMLIST = 'i';
    public static final char OPTION_TASK = 'i';
    public static final char OPTION_TIMEFILTERNAME = 'i';
    public static final char OPTION_JOB = 'j';
    public static final char OPTION_KILL = 'k';
    public static final char OPTION_LIST = 'l'; 
    public static final char OPTION_LOG = 'l';
    public static final char OPTION_LEVEL = 'L';
    public static final char OPTION_MODIFY = 'm';
    public static final char OPTION_MESSAGE = 'm';
    public static final char OPTION_NEW_NAME = 'N';
    /**
     * Six constants share 'n'; the list sub-argument "n" below is a separate String value, not
     * this char.
     */
    public static final char OPTION_MEMBER = 'n';
    public static final char OPTION_ADD_NOTICEHANDLER = 'n';
    public static final char OPTION_TYPENAME = 'n';
    public static final char OPTION_NEW_CERTIFICATE = 'n';
    public static final char OPTION_NODE = 'n';
    public static final char OPTION_PRODUCT_NAME = 'n';
    /**
     * Outfile uses uppercase 'O' while outdir, type and owner share lowercase 'o', so outfile and
     * one of the others can sit in the same option string without a clash.
     */
    public static final char OPTION_OUTFILE = 'O';
    public static final char OPTION_OUTDIR = 'o';
    public static final char OPTION_TYPE = 'o';
    public static final char OPTION_OWNER = 'o';
    public static final char OPTION_PASSWORD = 'p';
    public static final char OPTION_PRIVILEGE = 'p';
    public static final char OPTION_PROTOCOL = 'p';
    public static final char OPTION_PREVIEW = 'p';
    public static final char OPTION_STM_PROTOCOL = 'p';
    public static final char OPTION_QUERY = 'q';
    public static final char OPTION_QUIET = 'q';
    public static final char OPTION_QUERYNAME = 'q';
    public static final char OPTION_TOOLBOX = 'R';
    public static final char OPTION_REMOVE = 'r';
    public static final char OPTION_RESULT = 'r';
    public static final char OPTION_RUN = 'r';
    public static final char OPTION_SCAN = 's';
    public static final char OPTION_SESSIONID = 's';
    public static final char OPTION_SETUP = 's';
    public static final char OPTION_ENCODEDPW = 's';
    public static final char OPTION_TRANSACTIONID = 't';
    public static final char OPTION_TRAP_LIST = 't';
    public static final char OPTION_TOOLNAME = 't';
    public static final char OPTION_USER = 'u';
    public static final char OPTION_UPGRADE_KEYSTORE = 'u';
    public static final char OPTION_UNSETUP = 'u';
    public static final char OPTION_VERBOSITY = 'v';
    public static final char OPTION_VIEWOPTION = 'v';
    public static final char OPTION_SCHEDULE = 'w';
    public static final char OPTION_WAIT = 'w';
    public static final char OPTION_EXTENDED_ARGS = 'x';
    public static final char OPTION_IGNORE_REPOSITORY = 'z';

    // long form of the -force option
    public static final String ADD_ARGUMENT_FORCE = "force";

    // argument names for listing objects
    public static final String LIST_ARGUMENT_QUERY = "query";
    /**
     * These are String values, so LIST_ARGUMENT_FILE "f" never compares equal to the char
     * OPTION_FILE; code has to bridge them with String.valueOf or charAt.
     */
    public static final String LIST_ARGUMENT_CATEGORY = "cat";
    public static final String LIST_ARGUMENT_CRITERIA = "crit";
    public static final String LIST_ARGUMENT_CRITERIA_MODE = "mode";
    public static final String LIST_ARGUMENT_CRITERIA_VALUE = "val";
    public static final String LIST_ARGUMENT_NAMES = "n";
    public static final String LIST_ARGUMENT_TABULAR = "t";
    public static final String LIST_ARGUMENT_DETAILED = "d";
    public static final String LIST_ARGUMENT_FILE = "f";
    public static final String LIST_ARGUMENT_MEMBERS = "m";

    // getopt settings
    public static final String GETOPT_OPTION_RETURN_IN_ORDER = "-";
    /**
     * Shares ':' with GETOPT_MISSING_ARG_VALUE; with getopt, a leading ':' in the option string
     * makes a missing argument come back as ':' rather than '?'.
     */
    public static final char GETOPT_RETURN_CHAR_FOR_NON_OPTION = ':';
    public static final String GETOPT_ARGUMENT_DESIGNATOR = ":";
    /**
     * A doubled colon marks an optional value, which getopt accepts only when attached to the
     * letter, as in -vLEVEL rather than -v LEVEL.
     */
    public static final String GETOPT_OPTIONAL_ARGUMENT_DESIGNATOR = "::";
    /**
     * Returned once no options remain; a parsing loop runs until it sees this value, and the
     * arguments left over are operands.
     */
    public static final int GETOPT_END_PARSING = -1;
    /**
     * In return-in-order mode each non-option argument comes back with code 1 instead of ending
     * the scan, so operands keep their place among the options.
     */
    public static final int GETOPT_NON_OPTION = 1;
    public static final char GETOPT_MISSING_ARG_VALUE = ':';
    /**
     * Cast to int because getopt returns an int; '?' is what comes back for an unknown letter.
     */
    public static final int GETOPT_INVALID_OPTION = (int) '?';
    /**
     * Every argument after "--" is taken as an operand, even one that starts with a dash.
     */
    public static final String GETOPT_PARSING_INTERRUPT  = "--";

    /**
     * System property key for strict POSIX parsing, under which option scanning stops at the first
     * non-option argument.
     */
    public static final String GETOPT_POSIX_PROPERTY  = "gnu.posixly_correct";
}
