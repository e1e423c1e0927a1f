package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.executors.MxNodeSecurityAddCLIExecutor;
import com.hp.mx.cli.executors.MxNodeSecurityListCLIExecutor;
import com.hp.mx.cli.executors.MxNodeSecurityRemoveCLIExecutor;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/** MxNodeSecurityCLIParser is used to parse the command-line options
*	for the mxnodesecurity command line interface.
*	@see com.hp.mx.cli.parsers.MxCLIParser
*/
public class MxNodeSecurityCLIParser
	extends MxCLIParser
{
	/** Tracer name. */
	private final static String TRACER_NAME =
		"MxNodeSecurityCLIParser";	//$NON-NLS-1$

	/** Object used to generate debugging info. */
	private final static MxTracer	DEBUG =
		new MxTracer(TRACER_NAME);

	/** Command name. */
	public final static String	COMMAND_NAME = "mxnodesecurity";	//$NON-NLS-1$
	
	/** Localized message resources */
	private MxCLIMsgBundle mxResource =
		new MxCLIMsgBundle();
	
	/** Usage messages. */	
	private final String	USAGE[] =
	{
		mxResource.getString("MXNODESECURITY_USAGE"),	//$NON-NLS-1$
		"       " + COMMAND_NAME + " -" + 'a' + " -" + 'p' + " " + mxResource.getString("MXNODESECURITY_PROTOCOL") + " -" + 'c' + " " + mxResource.getString("MXNODESECURITY_USERNAME") + ":" + mxResource.getString("MXNODESECURITY_PASSWORD") + " [-"	//$NON-NLS-1$
			+ 'n' + " " + mxResource.getString("MXNODESECURITY_NODENAME") + "]",	//$NON-NLS-1$	
		"       " + COMMAND_NAME + " -" + 'a' + " -" + 'f' + " " + mxResource.getString("MXNODESECURITY_FILESPEC"),	//$NON-NLS-1$	
		"       " + COMMAND_NAME + " -" + 'r' + " -" + 'p' + " " + mxResource.getString("MXNODESECURITY_PROTOCOL") + " [-"	//$NON-NLS-1$
			+ 'n' + " " + mxResource.getString("MXNODESECURITY_NODENAME") + "]",	//$NON-NLS-1$	
		"       " + COMMAND_NAME + " -" + 'r' + " -" + 'f' + " " + mxResource.getString("MXNODESECURITY_FILESPEC"),	//$NON-NLS-1$
		"       " + COMMAND_NAME + " -" + 'l' + " [-" + 'p' + " " + mxResource.getString("MXNODESECURITY_PROTOCOL") + "]"	//$NON-NLS-1$
			+ " [-" + 'n' + " " + mxResource.getString("MXNODESECURITY_NODENAME") + "]"	//$NON-NLS-1$
	};

	/** GetOpt option string. */
	private final static String	GETOPT_OPTSTRING =
		"-" + ':' + 'a' + 'r' + 'l' + 'p' + ':' + 'n' + ':' + 'c' + ':' + 'f' + ':';

	/** Indicates one of the requested options from the
	*	operation options is needed.
	*/
	private final static String OPERATION_OPTIONS =
		'a' + " | " + 'r' + " | " + 'l';

	/**
	 * The operation letters are a, r and l. The letters p, n, c and f only carry values for the
	 * executor.
	 */
	public MxNodeSecurityCLIParser(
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
		throws MxException						//R: Thrown if a correct command line option was not found
	{
		final String METHOD_NAME = "parseOption()";	//$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		// Letters handled here must match GETOPT_OPTSTRING "-:arlp:n:c:f:". In it a, r and l take
		// no value, and p, n, c and f each need one.
		switch (myLastOption) {
			case 'a':
			case 'r':
			case 'l':
			{
				parseOperationOption();	
				break;
			}

			case 'p':
			case 'n':
			case 'c':
			case 'f':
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
	*	<p>There is no default command for this processor;
	*	a MxMissingOptionException is thrown.
	*/
	protected void processDefaultCommand()
		throws MxException						//R: If a correct command line option was not found
	{
		// Unlike mxngroup, there is no default operation. Running the command without a, r or l
		// always fails here.
		final String METHOD_NAME = "processDefaultCommand()";	//$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		MxMissingOptionException e =
			new MxMissingOptionException(getOperationOptions());
		DEBUG.exception(e);
		DEBUG.exit(METHOD_NAME);
		throw e;
	}

	/** Create the execution strategy for the
	*	requested operation.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create the executor corresponding to the last option.
	*/
	protected void createOperationExecutor()
		throws MxException						//R: Thrown if the operation cannot be created
	{
		final String METHOD_NAME = "createOperationExecutor()";	//$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		// myLastOption still holds the letter of the operation option, so only a, r and l reach
		// this switch.
		switch (myLastOption) {
			case 'a':
			{
				createAddExecutor();
				break;
			}
			
			case 'r':
			{
				createRemoveExecutor();
				break;
			}
			
			case 'l':
			{
				createListExecutor();
				break;
			}
			
			default:
			{
				assert false;
				break;
			}
		}
		DEBUG.log(
			"Created operation executor: " +	//$NON-NLS-1$
			myCLIExecutor.getClass().getName());
		DEBUG.exit(METHOD_NAME);
	}

	/** Evaluate a non-option argument.
	*
	*	<p>This command accepts no non-option arguments, so any
	*	such argument is logged and reported as a missing
	*	operation option with a MxMissingOptionException.
	*/
	protected void parseNonOption()
		throws MxException						//R: Thrown if the argument is invalid
	{
		final String METHOD_NAME = "parseNonOption()";	//$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);

		String argument =
			myGetOpt.getOptarg();
			
		// The unexpected-argument exception is thrown and then caught at once, so the caller only
		// ever sees MxMissingOptionException, listing "a | r | l". The bad word is kept only in
		// the debug log.
		try
		{
			DEBUG.log("Invalid non-option found: \"" +	//$NON-NLS-1$
				argument + "\"");	//$NON-NLS-1$
			MxUnexpectedArgumentException e = 
				new MxUnexpectedArgumentException(argument);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;	
		}
		catch (MxException e) 		{
			MxMissingOptionException myOE =
				new MxMissingOptionException(getOperationOptions());
			DEBUG.exception(myOE);
			DEBUG.exit(METHOD_NAME);
			throw myOE;
		}
	}

	/** Create the add node security executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create executor.
	*/
	private void createAddExecutor()
	{
		final String METHOD_NAME = "createAddExecutor()";	//$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		myCLIExecutor =
			new MxNodeSecurityAddCLIExecutor();
		DEBUG.exit(METHOD_NAME);
	}

	/** Create the remove node security executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create executor.
	*/
	private void createRemoveExecutor()
	{
		final String METHOD_NAME = "createRemoveExecutor()";	//$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		myCLIExecutor =
			new MxNodeSecurityRemoveCLIExecutor();
		DEBUG.exit(METHOD_NAME);
	}

	/** Create the list node security executor.
	*
	*	<p><b>Algorithm</b>
	*
	*	<p>Create executor.
	*/
	private void createListExecutor()
		throws MxInvalidArgumentException
	{
		final String METHOD_NAME = "createListExecutor()";	//$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);

		// The list operation takes no argument, so unlike mxngroup there is no format letter to
		// check here.
		myCLIExecutor = new MxNodeSecurityListCLIExecutor();
		DEBUG.exit(METHOD_NAME);
	}
}
