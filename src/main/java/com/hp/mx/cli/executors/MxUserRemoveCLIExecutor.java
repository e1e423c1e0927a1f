package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLUserBinder;

import java.util.Collection;
import java.util.Iterator;

/**
 * MxUserRemoveCLIExecutor
 */
public class MxUserRemoveCLIExecutor extends MxUserCLIExecutor {

// Tracer	
	private static final MxTracer DEBUG 
			= new MxTracer(MxUserRemoveCLIExecutor.class);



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
		
		// Connects through the parent first. Then either the single user named with -r is removed,
		// or every user listed in the XML file.
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		// Connect
		super.execute();
		
		// Only an invalid-name failure is caught here, to trace it. Other MxExceptions pass
		// through without being traced at this level.
		try {
			// If a user name was specified on the command line
			if (myUserName != null) {
				// Remove the user identified on the command line
				remove(new MxUserName(myUserName));
			// Otherwise
			} else {
				// Perform deletions based on the users found in the XML file
				removeBasedOnXMLFile();
			// end if
			}
		} catch (MxInvalidObjectNameException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		DEBUG.exit(METHOD_NAME);
		
	}



	/**
	 * removeBasedOnXMLFile
	 * 
	 * @throws MxException
	 */
	private void removeBasedOnXMLFile() throws MxException {
		
		// Users are removed in file order. A failure stops the loop, and deletions already done
		// are not undone.
		final String METHOD_NAME = "removeBasedOnXMLFile()";
		DEBUG.enter(METHOD_NAME);
		
		// Create an XML binder for MxUser objects
		MxXMLUserBinder binder = new MxXMLUserBinder();
		// Create a list of user objects from the XML file
		Collection userList = getObjectListFromXMLFile(binder);
		// Iterate on the list of users
		Iterator iter = userList.iterator();
		while (iter.hasNext()) {
			// Get the next user from the list
			MxUser user = (MxUser)iter.next();
			// Remove the user
			remove(user.getName());
		} // end while
		
	}
	


	/**
	 * remove
	 * @param userName The name of the user to remove
	 * 
	 * @throws MxException
	 */
	private void remove(MxUserName userName) throws MxException {
		
		final String METHOD_NAME = "remove(MxUserName)";
		DEBUG.enter(METHOD_NAME);
		
		try {
			DEBUG.log("Removing user: " + userName);
	
			// Deletion uses an ID built from the name alone, so any other fields read from the XML
			// file have no effect.
			MxObjectID userID = new MxObjectID(userName);
	
			//Delete the user from the CMS
			myUserClient.deleteUser(userID);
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

		// -r and -f are mutually exclusive, and one of them must be given.
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);
		
		// If a user name was supplied
		if (myUserName != null) {
			// Make sure an XML file wasn't specified as well
			checkVariableSet(myXMLFileStream, false, 'f');	
		// Otherwise
		} else {
			// If a user name wasn't specified on the command line and an XML
			// file wasn't specified either
			if (myXMLFileStream == null) {
				// Only 'f' is named, because a file is required whenever no -r name was given.
				MxMissingOptionException e = new MxMissingOptionException('f');
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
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
		
		// -r names one user to remove and -f gives an XML file of users.
		switch (option) {
		case 'r':
			setUserName(value);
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
