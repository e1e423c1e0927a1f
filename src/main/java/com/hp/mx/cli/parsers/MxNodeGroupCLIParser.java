package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxNodeGroupAddCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupListCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupListDetailCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupListMemberCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupListXMLCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupModifyCLIExecutor;
import com.hp.mx.cli.executors.MxNodeGroupRemoveCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/** MxNodeGroupCLIParser is used to parse the command-line options
*	for the mxngroup command line interface.
*	@see com.hp.mx.cli.parsers.MxCLIParser
*/
public class MxNodeGroupCLIParser
	extends MxCLIParser
{
	/** Tracer name. */
	private final static String TRACER_NAME =
		"MxNodeGroupCLIParser";

	/** Object used to generate debugging info. */
	private final static MxTracer	DEBUG =
		new MxTracer(TRACER_NAME);

	/** Command name. */
	public final static String	COMMAND_NAME = "mxngroup";

	/** Usage messages. */
	private final static String	USAGE[] =
	{
		"Usage: " + COMMAND_NAME + " -a -g groupname [-d description] [-n [member ...] ]",
		"       " + COMMAND_NAME + " -a -f filespec",
		"       " + COMMAND_NAME + " -m -g groupname [-d description] [-n [member ...] ]",
		"       " + COMMAND_NAME + " -m -f filespec",
		"       " + COMMAND_NAME + " -r -g groupname",
		"       " + COMMAND_NAME + " -r -f filespec",
		"       " + COMMAND_NAME + " [-l d|f|m|n ] [-g groupname ...]",
		"       " + COMMAND_NAME + " [-l d|f|m|n ] -n [member ...]",
		"       " + COMMAND_NAME + " -l f  [-g groupname ...] [-b encoding]",
		"       " + COMMAND_NAME + " -l f -n [member ...] [-b encoding]"
	};

	/** GetOpt option string. */
	private final static String	GETOPT_OPTSTRING =
		"-:amrl:g:d:n::b:f:";	// ::DO Not Loc::

	/** Indicates that one of the requested options from the
	*	operation options is needed.
	*/
	private final static String OPERATION_OPTIONS =
		"a | m | r | l";

	/**
	 * Takes the raw command-line words; splitting them into options is left to the parent parser,
	 * which calls back into the methods below.
	 */
	public MxNodeGroupCLIParser(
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
		final String METHOD_NAME = "parseOption()";
		DEBUG.enter(METHOD_NAME);
		// Operation letters select what the command does, and the other letters carry a value.
		// Each letter here must also appear in GETOPT_OPTSTRING, or the default branch is reached.
		switch (myLastOption) {
		case 'a':
		case 'l':
		case 'm':
		case 'r':
			// For 'l' the optarg holds d, f, m or n, and createListExecutor reads it later through
			// myGetOpt.
			parseOperationOption();	
			break;

		case 'b':
		case 'd':
		case 'f':
		case 'g':
		case 'n':
			parseOptionArgument();
			break;

		default:
			assert false;
			break;
		}
		DEBUG.exit(METHOD_NAME);
	}

	/** Process the default command for this processor.
	*
	*	<p>There is no default command for this processor;
	*	it treats the default command the same as the list option.
	*/
	protected void processDefaultCommand()
	{
		final String METHOD_NAME = "processDefaultCommand()";
		DEBUG.enter(METHOD_NAME);
		// With no operation letter given, the plain list executor is used, the same as "-l n".
		myCLIExecutor =
			new MxNodeGroupListCLIExecutor();
		DEBUG.exit(METHOD_NAME);
	}

	/** Create the execution strategy for the
	*	requested operation.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create the executor corresponding to the last option.
	*/
	protected void createOperationExecutor()
		throws MxException
	{
		final String METHOD_NAME = "createOperationExecutor()";
		DEBUG.enter(METHOD_NAME);
		// myLastOption still holds the operation letter here. Any letter not listed leaves
		// myCLIExecutor unset, and the log call below then fails on a null.
		switch (myLastOption) {
		case 'a':
			createAddExecutor();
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
			break;
		}
		DEBUG.log(
			"Created operation executor: " +	// ::DO Not Loc::
			myCLIExecutor.getClass().getName());
		DEBUG.exit(METHOD_NAME);
	}

	/** Evaluate the argument to the last option.
	*
	*	<p>Extract the argument from the GetOpt class and
	*	process according to the indicated option:
	*
	*	<ul>
	*	<li>If the option is "g", set its value
	*	as the node group name
	*	<li>If the option is "n", set its value
	*	as a node name
	*	<li>Otherwise the argument is unexpected
	*	</ul>
	*/
	protected void parseNonOption()
		throws MxException
	{
		final String METHOD_NAME = "parseNonOption()";
		DEBUG.enter(METHOD_NAME);
		// The try covers the case where no operation option came first, so myCLIExecutor is still
		// null.
		try {
			String argument =
				myGetOpt.getOptarg();
	
			// Only -g and -n take more than one word ("-g name ..." or "-n [member ...]"). Each
			// extra word is passed to the executor under the letter that came before it.
			switch (myLastOption) {
			case 'g':
			case 'n':
				myCLIExecutor.
					assignArgumentValue(
						myLastOption, argument);
				break;
			
			default:
				MxUnexpectedArgumentException e =
					new MxUnexpectedArgumentException(argument);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
		}
		catch (NullPointerException e) {
			MxMissingOptionException myOE =
				new MxMissingOptionException(getOperationOptions());
			DEBUG.exception(myOE);
			DEBUG.exit(METHOD_NAME);
			throw myOE;
		}
		DEBUG.exit(METHOD_NAME);
	}

	/** Create the add node group executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create executor.
	*/
	private void createAddExecutor()
	{
		final String METHOD_NAME = "createAddExecutor()";
		DEBUG.enter(METHOD_NAME);
		myCLIExecutor =
			new MxNodeGroupAddCLIExecutor();
		DEBUG.exit(METHOD_NAME);
	}

	/** Create the modify node group executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create executor.
	*/
	private void createModifyExecutor()
	{
		final String METHOD_NAME = "createModifyExecutor()";
		DEBUG.enter(METHOD_NAME);
		myCLIExecutor =
			new MxNodeGroupModifyCLIExecutor();
		DEBUG.exit(METHOD_NAME);
	}

	/** Create the remove node group executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create executor.
	*/
	private void createRemoveExecutor()
	{
		final String METHOD_NAME = "createRemoveExecutor()";
		DEBUG.enter(METHOD_NAME);
		myCLIExecutor =
			new MxNodeGroupRemoveCLIExecutor();
		DEBUG.exit(METHOD_NAME);
	}

	/** Create the list node group executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create the executor matching the argument of the list option.
	*/
	private void createListExecutor()
		throws MxInvalidArgumentException
	{
		final String METHOD_NAME = "createListExecutor()";
		DEBUG.enter(METHOD_NAME);
		// The optstring marks 'l' as taking a required argument, so getOptarg returns one of the
		// words d, f, m or n. Compare by equals, never by ==.
		String listArgument =
			myGetOpt.getOptarg();
		DEBUG.log(
			"List argument: " +	// ::DO Not Loc::
			listArgument);
		if (listArgument.equals("n")) {
			// Node list.
			myCLIExecutor =
				new MxNodeGroupListCLIExecutor();
		}
		else if (listArgument.equals("d")) {
			// Node detail list.
			myCLIExecutor =
				new MxNodeGroupListDetailCLIExecutor();
		}
		else if (listArgument.equals("f")) {
			// XML list.
			myCLIExecutor =
				new MxNodeGroupListXMLCLIExecutor();
		}
		else if (listArgument.equals("m")) {
			// Node member list.
			myCLIExecutor =
				new MxNodeGroupListMemberCLIExecutor();
		}
		else {
			DEBUG.log(
				"Unrecognized -l option argument: \"" +	// ::DO Not Loc::
				listArgument + "\"");
			MxInvalidArgumentException myIAE =
				new MxInvalidArgumentException(listArgument);
			DEBUG.exception(myIAE);
			DEBUG.exit(METHOD_NAME);
			throw myIAE;
		}
		DEBUG.exit(METHOD_NAME);
	}
}
