package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxPasswordAddCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordCreateCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordGUICLIExecutor;
import com.hp.mx.cli.executors.MxPasswordListCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordModifyCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordNewCertCLIExecutor;
import com.hp.mx.cli.executors.MxPasswordRemoveCLIExecutor;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/** MxPasswordCLIParser is used to parse the command-line options
*	for the mxpassword command line interface.
*	@see com.hp.mx.cli.parsers.MxCLIParser
*/
public class MxPasswordCLIParser
	extends MxCLIParser
{
	/** Tracer name. */
	private final static String TRACER_NAME =
		"MxPasswordCLIParser";			//$NON-NLS-1$

	/** Object used to generate debugging info. */
	private final static MxTracer	DEBUG =
		new MxTracer(TRACER_NAME);

	/**
	 * Shared by the static usage labels below, so it must be built before they are. Static fields
	 * are initialised in the order they are written.
	 */
	private final static MxCLIMsgBundle	ourBundle =
		new MxCLIMsgBundle();

	/** Command name. */
	public final static String	COMMAND_NAME = "mxpassword";	//$NON-NLS-1$

	/** Usage message text. */
	private final static String KEY_LABEL = " " +
		ourBundle.getString("MXPASSWORD_USAGE_KEY_LABEL", " <key>"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * If the bundle has no entry for a key, the second argument is used as the default label.
	 */
	private final static String VAL_LABEL =
		ourBundle.getString("MXPASSWORD_USAGE_VAL_LABEL", "<value>"); //$NON-NLS-1$ //$NON-NLS-2$
	private final static String KEY_VAL = KEY_LABEL + "=" + VAL_LABEL;
	/**
	 * The closing " )" is added here. It closes the "( -f" and "( -u" groups opened in the USAGE
	 * lines.
	 */
	private final static String FILESPEC = " " +
		ourBundle.getString("MXPASSWORD_USAGE_FILESPEC_LABEL", " <filespec>") + " )"; //$NON-NLS-1$ //$NON-NLS-2$
	private final static String PREVDIR = " " +
		ourBundle.getString("MXPASSWORD_USAGE_PREVDIR_LABEL", " <previous directory>") + " )"; //$NON-NLS-1$ //$NON-NLS-2$

	/** Usage messages. */
	private final static String	USAGE[] =
	{
		ourBundle.getString("MXPASSWORD_USAGE_USAGE_LABEL", "Usage:"),  //$NON-NLS-1$//$NON-NLS-2$
		"       " + COMMAND_NAME + " -" + 'g', //$NON-NLS-1$ //$NON-NLS-2$
		"       " + COMMAND_NAME + " -" + 'a' + //$NON-NLS-1$ //$NON-NLS-2$
				" ( ( -" + 'x' + KEY_VAL + " )*" +  //$NON-NLS-1$ //$NON-NLS-2$
				" | -" + 'f'  + FILESPEC, //$NON-NLS-1$ //$NON-NLS-2$
		"       " + COMMAND_NAME + " -" + 'm' + //$NON-NLS-1$ //$NON-NLS-2$
				" ( -" + 'x' + KEY_VAL + " )*", //$NON-NLS-1$ //$NON-NLS-2$
		"       " + COMMAND_NAME + " -" + 'r' +  //$NON-NLS-1$ //$NON-NLS-2$
				" ( -" + 'x' + KEY_LABEL + " )*", //$NON-NLS-1$ //$NON-NLS-2$
		"       " + COMMAND_NAME + "[ -" + 'l' +  //$NON-NLS-1$ //$NON-NLS-2$
				" [ -" + 'x' + KEY_LABEL + " ]* ]",                                            //$NON-NLS-1$ //$NON-NLS-2$
		"       " + COMMAND_NAME + " -" + 'c',		//$NON-NLS-1$
		"       " + COMMAND_NAME + " -" + 'n',		//$NON-NLS-1$
		"       " + COMMAND_NAME + " -" + 'n' +		//$NON-NLS-1$
				" ( -" + 'u' + PREVDIR	//$NON-NLS-1$
	};

	/** GetOpt option string. */
	private final static String	GETOPT_OPTSTRING =
		"-:gamrlcnu:f:x:";				// ::DO Not Loc::

	/** Indicates one of the requested options from the
	*	operation options is needed.
	*/
	private final static String OPERATION_OPTIONS =
		'g' + " | " +	//$NON-NLS-1$
		'a' + " | " +	//$NON-NLS-1$
		'm' + " | " +	//$NON-NLS-1$
		'r' + " | " +	//$NON-NLS-1$
		'c' + " | " +	//$NON-NLS-1$
		'n' + " | " +	//$NON-NLS-1$
		'l';

	public MxPasswordCLIParser(
		String[] argumentList)
	{
		// Call our super class.
		super(argumentList);
	}

	static String getCommand() {
		return COMMAND_NAME;
	}

	protected String getOptionString() {
		return GETOPT_OPTSTRING;
	}

	public String[] getUsage() {
		return USAGE;
	}

	public String getOperationOptions() {
		return OPERATION_OPTIONS;
	}

	/** Parse a valid option for this processor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Evaluate the last option returned by the GetOpt class
	*	and handle the option as necessary.
	*/
	protected void parseOption()
		throws MxException
	{
		final String METHOD_NAME = "parseOption()";		//$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		// There are seven operation letters (a, c, g, l, m, n, r) and three value letters (f, u,
		// x). This must match GETOPT_OPTSTRING "-:gamrlcnu:f:x:", where only u, f and x take a
		// value.
		switch (myLastOption) {
			case 'a':
			case 'c':
			case 'g':
			case 'l':
			case 'm':
			case 'n':
			case 'r':
			{
				parseOperationOption();
				break;
			}

			case 'f':
			case 'u':
			case 'x':
			{
				parseOptionArgument();
				break;
			}

			default:
			{
				assert false;
				break;
			}
		}
		DEBUG.exit(METHOD_NAME);
	}

	/** Process the default command for this processor.
	*
	*	<p>The default command for this processor is the "list"
	*	operation.  That is, if the user does not specify
	*	the operation to be performed, the list operation is
	*	assumed.
	*/
	protected void processDefaultCommand()
	{
		// With no operation letter, list is assumed. Unlike the other create methods, no trace
		// entry or exit is written.
		createListExecutor();
	}

	/** Create the execution strategy for the requested operation.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create the executor corresponding to the last option.
	*/
	protected void createOperationExecutor()
		throws MxException
	{
		final String METHOD_NAME =
			"createOperationExecutor()";		//$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		// Each case must match a letter in the parseOption switch. An unmatched letter leaves
		// myCLIExecutor unset, but it is not used here.
		switch (myLastOption) {
			case 'a':
			{
				createAddExecutor();
				break;
			}

			case 'c':
			{
				createCreateExecutor();
				break;
			}

			case 'g':
			{
				createGUIExecutor();
				break;
			}

			case 'l':
			{
				createListExecutor();
				break;
			}

			case 'm':
			{
				createModifyExecutor();
				break;
			}

			case 'n':
			{
				createNewCertExecutor();
				break;
			}

			case 'r':
			{
				createRemoveExecutor();
				break;
			}

			default:
			{
				assert false;
				break;
			}
		}
		DEBUG.exit(METHOD_NAME);
	}

	/** Evaluate a non-option argument.
	*
	*	<p>Extract the argument from the GetOpt class and
	*	throw an exception indicating an invalid argument.
	*/
	protected void parseNonOption()
		throws MxException
	{
		// This command takes no bare words at all. Any such word is reported as invalid, whichever
		// option came before it.
		String argument =
			myGetOpt.getOptarg();

		throw
			new MxInvalidArgumentException(argument);
	}

	/** Create the add password executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create executor.
	*/
	private void createAddExecutor()
		throws MxException
	{
		myCLIExecutor =
			new MxPasswordAddCLIExecutor();
	}

	/** Create the modify password executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create executor.
	*/
	private void createModifyExecutor()
		throws MxException
	{
		myCLIExecutor =
			new MxPasswordModifyCLIExecutor();
	}

	/** Create the remove password executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create executor.
	*/
	private void createRemoveExecutor()
	{
		myCLIExecutor =
			new MxPasswordRemoveCLIExecutor();
	}

	/** Create the list password executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create the executor for the list operation.
	*/
	private void createListExecutor()
	{
		myCLIExecutor =
			new MxPasswordListCLIExecutor();
	}

	/** Create the create executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create the executor for the create operation.
	*/
	private void createCreateExecutor()
	{
		myCLIExecutor =
			new MxPasswordCreateCLIExecutor();
	}

	/** Create the new certificate executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create the executor for the new certificate operation.
	*/
	private void createNewCertExecutor()
	{
		myCLIExecutor =
			new MxPasswordNewCertCLIExecutor();
	}

	/** Create the GUI executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create the executor for launching the GUI.
	*/
	private void createGUIExecutor()
	{
		myCLIExecutor =
			new MxPasswordGUICLIExecutor();
	}
}
