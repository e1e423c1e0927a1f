package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogBundle_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.lang.reflect.Field;

/**
 *
 * Command line interface executor that populates and constructs the
 * MxLog object.
 *
 */
public abstract class MxLogCLIExecutor extends MxCLIExecutor {

	private static final MxTracer DEBUG = new MxTracer( MxLogCLIExecutor.class );
	private static final String LOG_ACTION_CLASS = "com.hp.mx.core.logmanager.MxLogAction_t";
	private static final String LOG_TYPE_CLASS = "com.hp.mx.core.logmanager.MxLogType_t";
	private static final String LOG_RESULT_CLASS = "com.hp.mx.core.logmanager.MxLogResult_t";
	private static final String LOG_VERBOSITY_CLASS = "com.hp.mx.core.logmanager.MxLogLevel_t";
	private static final String MX_NONE = "MX_NONE";
	private static final String PREPEND = "MX_";
	private static final String ROOT_USER = "root";

    protected MxLog myLogEntry;

	// Data Members
	protected MxLogAction_t myAction = MxLogAction_t.MX_START;
	protected MxLogType_t myType = MxLogType_t.MX_TYPE_NONE;
	protected String myTypeName;
	protected MxLogResult_t myResult = MxLogResult_t.MX_SUCCESS;
	protected MxLogLevel_t myVerbosityLevel = MxLogLevel_t.MX_SUMMARY;
	protected String mySessionID = "";
	protected String myTransactionID = "";
	protected String myApplicationName = "";
	protected String myMessage = "";

	/**
	 *
	 * Verifies that the current user is root on non-Windows
	 * systems and exits the process otherwise.
	 *
	 * @exception MxException Declared for subclasses.
	 */
	public void execute() throws MxException {

 		// Runs before any subclass work, and sets myCurrentUserName, which constructLogObject
 		// passes to MxLog, so subclasses must call this first.
 		final String METHOD_NAME = "execute()";
		DEBUG.enter( METHOD_NAME );
		// Any os.name containing "window" in any case (for example "Windows 10") skips the root
		// check.
		String os = System.getProperty("os.name").toLowerCase();
		myCurrentUserName = System.getProperty("user.name");
		// only non-Windows systems require the root user
		if (!(os.matches(".*window.*")) && !(myCurrentUserName.equalsIgnoreCase(ROOT_USER)))
		{
			String msg = "ERROR:  User is not root: " + myCurrentUserName;
			DEBUG.log(msg);
			DEBUG.exit( METHOD_NAME );
			System.err.println(msg);
			// Ends the JVM with status 1 instead of throwing, so no caller or subclass code runs
			// after a failed check.
			System.exit(1);
		}
		DEBUG.exit( METHOD_NAME );
	}

	/**
	 *
	 * Assigns input arguments from command line to data
	 * members.
	 *
	 * @param int Encoded input parameter character version.
	 * @param String The option's pertinent value assigned the option
	 * flag.
	 * @exception MxException Occurs when the option is unknown or
	 * the specified properties are invalid.  MxLogCLIExecutor methods
	 * setAction, setType, setResult, and setVerbosity throw this, if any.
	 */
	public void assignArgumentValue( int option, String value )
		throws MxException {

 		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter( METHOD_NAME );
		// Each case stores one option value; options can be given in any order, and a repeated
		// option overwrites the earlier value.
		switch ( option ) {
			case 'a':
				setAction(value);
				break;

			case 'o':
				setType(value);
				break;

			case 'n':
				setTypeName(value);
				break;

			case 'r':
				setResult(value);
				break;

			case 's':
				setSessionID(value);
				break;

			case 't':
				setTransactionID(value);
				break;

			case 'u':
				setApplicationName(value);
				break;

			case 'v':
				setVerbosity(value);
				break;

			case 'm':
				setMessage(value);
				break;

			// 'e' is accepted and ignored, so it never reaches the default branch.
			case 'e':
				break;

            default:
				// Any other option character is rejected, with the int cast back to the char the
				// user typed.
				MxInvalidOptionException e =
					new MxInvalidOptionException( (char)option );
				DEBUG.exception( e );
				DEBUG.exit( METHOD_NAME );
				throw e;
		} // end switch

		DEBUG.exit( METHOD_NAME );
	}

	/**
	 *
	 * Converts command line action input argument to the
	 * MxLogAction_t enum equivalent.
	 *
	 * @exception MxException Error occurs when the speficied
	 * action is an invalid.
	 */
	private void setAction ( String action )
		throws MxException {

		final String METHOD_NAME = "setAction";
		DEBUG.enter(METHOD_NAME);
		String argAction = action;
		// The user gives the name without the prefix and in any case; for example "start" becomes
		// "MX_START" and is compared with each constant's toString().
		action = PREPEND + action;
		action = action.toUpperCase();
		boolean setFlag = false;
		// A plain Object is passed to Field.get. Static constants ignore it, and instance fields
		// fail with IllegalArgumentException and are skipped.
		Object obj = new Object();
		Object retrieve = null;
		MxLogAction_t current= null;
		try {
			Class enumType = Class.forName(LOG_ACTION_CLASS);
			Field [] fields = enumType.getDeclaredFields();
			for (int i=0; i < fields.length; i++) {
				try {
					retrieve = fields[i].get(obj);
					// Only fields whose value is exactly an MxLogAction_t are candidates; other
					// declared fields are passed over.
					if(retrieve.getClass() == Class.forName(LOG_ACTION_CLASS)) {
						current = (MxLogAction_t)retrieve;
						if (action.equals(current.toString()))
						{
							myAction = current;
							setFlag = true;
							break;
						}
					} // end if
				} // end try
				catch (IllegalArgumentException iae) {
					// Fields that cannot be read are skipped, so the scan goes on to the next one.
					continue;
				}
				catch (IllegalAccessException iaex) {
					continue;
				}
				catch (Exception e) {
					// Any other failure, such as a field holding null, ends the scan early; if no
					// match was found by then, the value is reported as invalid.
					DEBUG.exception( e );
					break;
				} // end catch
			} // end for

		} // end try
		catch (Exception e) {
			DEBUG.exception( e );
		} // end catch

		// The exception carries the argument as typed, without the prefix or upper-casing.
		if(setFlag == false) {
			MxInvalidArgumentException e = new MxInvalidArgumentException (argAction);
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
		} // end if

		DEBUG.exit( METHOD_NAME );
	}

	/**
	 *
	 * Converts command line type input argument to the
	 * MxLogType_t enum equivalent.
	 *
	 * @exception MxException Error occurs when the speficied
	 * type is an invalid.
	 */
	private void setType( String type )
		throws MxException {

		final String METHOD_NAME = "setType";
		DEBUG.enter(METHOD_NAME);
		String argType = type;
		// Same lookup as setAction: "mx_" plus the argument, upper-cased, must equal a MxLogType_t
		// constant's toString().
		type = PREPEND + type;
		type = type.toUpperCase();
		boolean setFlag = false;
		Object obj = new Object();
		Object retrieve = null;
		MxLogType_t current= null;
		try {
			Class enumType = Class.forName(LOG_TYPE_CLASS);
			Field [] fields = enumType.getDeclaredFields();
			for (int i=0; i < fields.length; i++) {
				try {
					// Instance fields fail against the plain Object and are skipped by the
					// IllegalArgumentException handler.
					retrieve = fields[i].get(obj);
					if(retrieve.getClass() == Class.forName(LOG_TYPE_CLASS)) {
						current = (MxLogType_t)retrieve;
						if (type.equals(current.toString()))
						{
							myType = current;
							setFlag = true;
							break;
						}
					} // end if
				} // end try
				catch (IllegalArgumentException iae) {
					continue;
				}
				catch (IllegalAccessException iaex) {
					continue;
				}
				catch (Exception e) {
					DEBUG.exception( e );
					break;
				} // end catch
			} // end for

		} // end try
		catch (Exception e) {
			DEBUG.exception( e );
		} // end catch

		// On no match, myType keeps its earlier value and the original argument is reported.
		if(setFlag == false) {
			MxInvalidArgumentException e = new MxInvalidArgumentException (argType);
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
		} // end if

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 *
	 * Fetches command line typeName input argument.
	 *
	 * @param String The command line specified string argument.
	 */
	private void setTypeName( String typeName ) {

		myTypeName = typeName;
	}

	/**
	 *
	 * Converts command line result input argument to the
	 * MxLogResult_t enum equivalent.
	 *
	 * @exception MxException Error occurs when the speficied
	 * result is an invalid.
	 */
	private void setResult( String result )
		throws MxException {

		final String METHOD_NAME = "setResult";
		DEBUG.enter(METHOD_NAME);
		String argResult = result;
		// Same prefix and upper-case lookup as setAction, against MxLogResult_t constants.
		result = PREPEND + result;
		result = result.toUpperCase();
		boolean setFlag = false;
		Object obj = new Object();
		Object retrieve = null;
		MxLogResult_t current= null;
		try {
			Class enumType = Class.forName(LOG_RESULT_CLASS);
			Field [] fields = enumType.getDeclaredFields();
			for (int i=0; i < fields.length; i++) {
				try {
					retrieve = fields[i].get(obj);
					if(retrieve.getClass() == Class.forName(LOG_RESULT_CLASS)) {
						current = (MxLogResult_t)retrieve;
						if (result.equals(current.toString()))
						{
							myResult = current;
							setFlag = true;
							break;
						}
					} // end if
				} // end try
				catch (IllegalArgumentException iae) {
					continue;
				}
				catch (IllegalAccessException iaex) {
					continue;
				}
				catch (Exception e) {
					DEBUG.exception( e );
					break;
				} // end catch
			} // end for

		} // end try
		catch (Exception e) {
			DEBUG.exception( e );
		} // end catch

		// On no match, myResult keeps its earlier value (MX_SUCCESS by default) and the exception
		// is thrown.
		if(setFlag == false) {
			MxInvalidArgumentException e = new MxInvalidArgumentException (argResult);
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
		} // end if

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 *
	 * Fetches command line sessionID input argument.
	 *
	 * @param String The command line specified string argument.
	 */
	private void setSessionID( String sessionID ) {

		mySessionID = sessionID;
	}

	/**
	 *
	 * Fetches command line transactionID input argument.
	 *
	 * @param String The command line specified string argument.
	 */
	private void setTransactionID( String transactionID ) {

		myTransactionID = transactionID;
	}

	/**
	 *
	 * Fetches command line applicationName input argument.
	 *
	 * @param String The command line specified string argument.
	 */
	private void setApplicationName( String appName ) {

		final String METHOD_NAME = "setApplicationName";
		DEBUG.enter(METHOD_NAME);
		myApplicationName = appName;
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 *
	 * Converts command line vervosity input argument to the
	 * MxLogLevel_t enum equivalent.
	 *
	 * @exception MxException Error occurs when the speficied
	 * verbosity is an invalid.
	 */
	private void setVerbosity( String verbosity )
		throws MxException {

		final String METHOD_NAME = "setVerbosity";
		DEBUG.enter(METHOD_NAME);
		String argVerbosity = verbosity;
		// Same prefix and upper-case lookup as setAction; for example "summary" becomes
		// "MX_SUMMARY".
		verbosity = PREPEND + verbosity;
		verbosity = verbosity.toUpperCase();
		boolean setFlag = false;
		Object obj = new Object();
		Object retrieve = null;
		MxLogLevel_t current= null;
		try {
			Class enumType = Class.forName(LOG_VERBOSITY_CLASS);
			Field [] fields = enumType.getDeclaredFields();
			for (int i=0; i < fields.length; i++) {
				try {
					retrieve = fields[i].get(obj);
					if(retrieve.getClass() == Class.forName(LOG_VERBOSITY_CLASS)) {
						current = (MxLogLevel_t)retrieve;
						if (verbosity.equals(current.toString()))
						{
							myVerbosityLevel = current;
							setFlag = true;
							break;
						}
					} // end if
				} // end try
				catch (IllegalArgumentException iae) {
					continue;
				}
				catch (IllegalAccessException iaex) {
					continue;
				}
				catch (Exception e) {
					DEBUG.exception( e );
					break;
				} // end catch
			} // end for

		} // end try
		catch (Exception e) {
			DEBUG.exception( e );
		} // end catch

		// On no match, the verbosity stays at its earlier value (MX_SUMMARY by default) and the
		// exception is thrown.
		if(setFlag == false) {
			MxInvalidArgumentException e = new MxInvalidArgumentException (argVerbosity);
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
		} // end if

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 *
	 * Fetches command line message input argument.
	 *
	 * @param String The command line specified string argument.
	 */
	private void setMessage( String message ) {

		myMessage = message;
	}

	/**
	 *
	 * Minimizes navigational complexity of populating the
	 * MxLog object with member data.
	 */
	protected void constructLogObject() {

		// myTypeName is null only when no 'n' option was given; it then defaults to the localized
		// MX_NONE text.
		if(myTypeName == null) {
		    MxLogBundle_t listItems = new MxLogBundle_t();
		    setTypeName(MxLogBundle_t.toLocaleMessage("MX_NONE"));
		}
	    // The current user name comes from execute(), so this must run after execute() has set it.
	    myLogEntry = new MxLog(myCurrentUserName, myAction, myType, myTypeName);
	    myLogEntry.setLogResult(myResult);
	    myLogEntry.setLogLevel(myVerbosityLevel);
	    myLogEntry.setSessionID(mySessionID);
	    myLogEntry.setTransactionID(myTransactionID);
	    myLogEntry.setMessage(myMessage);
	    // Every entry built here is given the application category, whatever the options were.
	    myLogEntry.setLogCategory(MxLogCategory_t.MX_APPLICATION);
	    // A non-empty application name replaces the OS user name as the entry's user; the empty
	    // default keeps the OS user.
	    if(!myApplicationName.equals(""))
	    	myLogEntry.setUserName(myApplicationName);
	}
}
