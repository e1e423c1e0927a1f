package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.scanners.MxGenericCLIScanner;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxPassword;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base password executor
 */
public abstract class MxPasswordCLIExecutor extends MxCLIExecutor {

	private static final String TRACER_NAME = "MxPasswordCLIExecutor";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/** Property list */
	protected List myKVPair = new ArrayList();

	/** old keystore file location */
	public static String myOldLocation = null;

	/** Password files facade instance */
	protected MxPassword myPassWord = new MxPassword();

	protected MxGenericCLIScanner myRecordScanner = new MxGenericCLIScanner();

	/**
	 * Store the key value pair
	 * 
	 * @param pair
	 *            Key value pair
	 */
	protected void setPair(String pair) {
		myKVPair.add(pair);
	}

	/**
	 * Get the property name from key value pair
	 * 
	 * @param pair
	 *            Key value pair
	 * @return Property name
	 */
	protected String getKey(String pair) {
		// An '=' at index 0 counts as absent, so "=abc" yields the whole string as key; no '='
		// gives the whole string too, e.g. "a=b" gives "a", "a" gives "a".
		int index = pair.indexOf("=");
		if (index < 1) {
			index = pair.length();
		}
		String retval = pair.substring(0, index);
		return retval;
	}

	/**
	 * Get property value from key value pair
	 * 
	 * @param pair
	 *            Key value pair
	 * @return Property value or null if the property has not been set
	 */
	protected String getValue(String pair) {
		// Mirrors getKey: no '=' or a leading '=' means no value, so null here marks a bare key
		// rather than an empty value; "a=" yields "".
		int index = pair.indexOf("=");
		if (index < 1) {
			return null;
		}
		String retval = pair.substring(index + 1);
		return retval;
	}

	/**
	 * Assigns the argument with the corresponding value
	 * 
	 * @param option Supported option
	 * @param value Argument value
	 * 
	 * @throws MxException
	 */
	public void assignArgumentValue(int option, String value) throws MxException {

		final String METHOD_NAME = "assignArgumentValue(int,String)";
		// Enter the method
		DEBUG.enter(METHOD_NAME);

		switch (option) {
			case 'f' :
				setFileReader(value);
				// Each record the scanner returns from the file is taken as one pair, appended
				// after any pairs already given with 'x'.
				Collection passwordPairs=myFileReader.readObjects(myRecordScanner);	
				Iterator iter = passwordPairs.iterator();
				while(iter.hasNext()){
					String passwordPair=(String)iter.next();
				setPair(passwordPair);
				}	
				break;		
			case 'x' :
				setPair(value);
				break;
			case 'u' :
				// A non-null location switches the new-cert executor from creating a certificate
				// to upgrading from this keystore.
				myOldLocation = value;
				break;
			default :
				MxInvalidOptionException e =
					new MxInvalidOptionException((char) option);
				// Catch exception
				DEBUG.exception(e);
				// exiting
				DEBUG.exit(METHOD_NAME);
				throw e;
		}

		// Exit
		DEBUG.exit(METHOD_NAME);
	}

}
