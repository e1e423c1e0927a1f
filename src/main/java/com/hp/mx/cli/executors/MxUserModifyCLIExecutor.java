package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLUserBinder;

import java.util.Collection;
import java.util.Iterator;

/**
 * MxUserModifyCLIExecutor
 * 
 */
public class MxUserModifyCLIExecutor extends MxUserCLIExecutor {

// Tracer
	private static final MxTracer DEBUG 
			= new MxTracer(MxUserModifyCLIExecutor.class);



/////////////////////////////////////////////////////////////////////////////////////////////////////
//
//  --------------------------------------------------------------------------------------------
//	 OTHER METHODS
//  --------------------------------------------------------------------------------------------
//
/////////////////////////////////////////////////////////////////////////////////////////////////////



	/**
	 * Execute method
	 */
	public void execute() throws MxException {
		
		// Connects through the parent first so the user client is ready. A name given on the
		// command line takes precedence, and the XML file is used only when no name was given;
		// validate() ensures exactly one of the two is present.
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		// Connect
		super.execute();

		// If a user name was passed
		if (myUserName != null) {
			// modify the user identified on the command line
			modifyUserFromCommandLine();
			// Otherwise
		} else {
			// modify the users found in the XML file.
			modifyUserFromXMLFile();
			// end if
		}
		
		DEBUG.exit(METHOD_NAME);
		
	}



	/**
	 * modifyUserFromCommandLine
	 * 
	 * @throws MxException
	 */
	private void modifyUserFromCommandLine() throws MxException {

		final String METHOD_NAME = "modifyUserFromCommandLine()";
		DEBUG.enter(METHOD_NAME);
		
		// The existing user is fetched first and only the options actually given are applied. A
		// null description or privilege leaves that field as it was stored, so a partial update
		// never clears values.
		try {	
			// Create user name for the specified user
			MxUserName userName = new MxUserName(myUserName);
	
			// Create user identifier for the specified user
			MxObjectID userID = new MxObjectID(userName);
	
			// Get the user using the user manager client
			MxUser user = myUserClient.getUser(userID);
	
			// If a description value was specified on the command line
			if (myDescription != null) {
				// specify the new description on the user
				user.setDescription(myDescription);
			// end if
			}
	
			// Get privilege level specified on the command line
			MxSubjectPrivilege privilege = getOptionPrivilege();
	
			// If privilege level was specified on the command line
			if (privilege != null) {
				// Update the user with the new privilege level
				user.setPrivilege(privilege);
			// end if
			}
	
			// Modify the user in the CMS
			modify(user);
		} catch (MxException e) {
			// Traced here and rethrown unchanged, so the caller sees the original failure.
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	
	
	/**
	 * Modifies the list of users found in the XML formatted input. 
	 * 
	 * @throws MxException
	 */
	private void modifyUserFromXMLFile() throws MxException {

		// Users are modified in file order. The first failure propagates and stops the loop, and
		// users already processed stay modified.
		final String METHOD_NAME = "modifyUserFromXMLFile()";
		DEBUG.enter(METHOD_NAME);
		
		// Create a user binder
		MxXMLUserBinder binder = new MxXMLUserBinder();
		// Generate the list of users from the input
		Collection userObjects = getObjectListFromXMLFile(binder);
		// iterate on the list of users
		for (Iterator iter = userObjects.iterator(); iter.hasNext();) {
			// get the user
			MxUser user = (MxUser) iter.next();		
			// Modify the user
			modify(user);
			DEBUG.exit(METHOD_NAME);
		// end for
		}

	}

		

	/**
	 * modify
	 * @param user The user to modify
	 * 
	 * @throws MxException
	 */
	private void modify(MxUser user) throws MxException {
		
		final String METHOD_NAME = "modify(MxUser)";
		DEBUG.enter(METHOD_NAME);
		
		try {
			DEBUG.log("Modifying user: " + user.getName());
	
			// Modified-by is stamped with the current CLI user on every update, for both
			// command-line and file input.
			user.setModifiedBy(myCurrentUserName);
	
			// Update the user in the CMS
			myUserClient.modifyUser(user);
	
			DEBUG.log("Modified user: " + user.getName());
		} catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		DEBUG.exit(METHOD_NAME);
		
	}



	/**
	 * validate
	 * 
	 * @throws MxException
	 */
	public void validate() throws MxException {
		
		// -m and -f are mutually exclusive. Without -m, -f is required, and -d and -p are refused
		// because they only apply to a single named user.
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);
		
		// If a user name was supplied
		if (myUserName != null) {
			 // Make sure there isn't an XML file specified as well
			checkVariableSet(myXMLFileStream, false, 'f');	
		// Otherwise	
		} else {
			// If there is not an XML file specified
			if (myXMLFileStream == null) {
				// Throw an exception explaining that either the user name or the
				// file option was required and missing
				MxMissingOptionException e = new MxMissingOptionException("u | f");
				// The message names both alternatives, "u | f", since either one would satisfy the
				// check.
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			// Otherwise
			} else {
				// Make sure the command line options aren't set
				// as well.
				checkVariableSet(myDescription, false, 'd');
				checkVariableSet(myPrivilegeAttribute, false, 'p');
			} // end if
		} // end if
		
		DEBUG.exit(METHOD_NAME);
		
	}
	


	/**
	 * assignArgumentValue
	 * @param option
	 * @param value
	 * @throws MxException 
	 */
	public void assignArgumentValue
			(final int option, final String value) throws MxException {
		
		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);
		
		// -m names the user, -d and -p give new values for that user, and -f gives the XML input
		// file.
		switch (option) {
		case 'm':
			setUserName(value);
			break;
		case 'd':
			setDescription(value);
			break;
		case 'p':
			setPrivilegeAttribute(value);
			break;
		case 'f':
			setXMLFileReader(value);
			break;
		default:
			MxInvalidOptionException e = new MxInvalidOptionException((char)option);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		DEBUG.exit(METHOD_NAME);
		
	}


	
}
