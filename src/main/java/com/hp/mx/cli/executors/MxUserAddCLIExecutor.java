package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLUserBinder;

import java.util.Iterator;
import java.util.List;

/**
 * Executes the command to add a mx user
 * 
 */
public class MxUserAddCLIExecutor extends MxUserCLIExecutor {

	private static final MxTracer DEBUG = new MxTracer(MxUserAddCLIExecutor.class);

	private MxUserName myAuthSourceUserName;

	/**
	 * Executes the user add command
	 * 
	 * @throws MxException
	 */
	public void execute() throws MxException {
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		super.execute();

		try {
			// The source user is fetched only so an undefined -C user fails before anything is
			// added; the result itself is not used.
			MxUser sourceUser = null;
			if (myAuthSourceUserName != null) {
				final MxObjectID authSourceUserID = new MxObjectID(
						myAuthSourceUserName);
				sourceUser = myUserClient.getUser(authSourceUserID);
			}
			// A name given with -a selects command line mode; validate() guarantees that otherwise
			// an XML file is set.
			if (myUserName != null) {
				// entire user object defined on the command line
				this.addUserFromCommandLine();
			} else {
				// user defined in an XML file
				this.addUserFromXMLFile();
			}
		} catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * function that adds the Mx user from the command line
	 * 
	 * @throws MxException
	 */
	private void addUserFromCommandLine() throws MxException {

		final String METHOD_NAME = "addUserFromCommandLine()";
		DEBUG.enter(METHOD_NAME);

		MxUserName userNameObject;
		MxSubjectPrivilege privilege;

		try {
			userNameObject = new MxUserName(myUserName);
			privilege = this.getOptionPrivilege();

			// if privilege attribute was null, default to limited rights
			if (null == privilege) {
				privilege = MxSubjectPrivilege.LIMITED_RIGHTS;
			}
			final MxUser user = new MxUser(userNameObject, myDescription,
					privilege);

			this.add(user, myAuthSourceUserName);
		} catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * function that adds the user from the XML file
	 * 
	 * @throws MxException
	 */
	private void addUserFromXMLFile() throws MxException {

		final String METHOD_NAME = "addUserFromXMLFile()";
		DEBUG.enter(METHOD_NAME);

		final MxXMLUserBinder binder = new MxXMLUserBinder();
		final List userObjects = this.getObjectListFromXMLFile(binder);

		final Iterator iter = userObjects.iterator();

		while (iter.hasNext()) {
			final MxUser user = (MxUser) iter.next();
			// Users from the XML file are always added without an auth source; validate() rejects
			// -C together with -f.
			this.add(user,null);
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * function that interacts with the adds the user to the data base
	 * 
	 * @param user
	 * @throws MxException
	 */
	private void add(final MxUser user,MxUserName authSourceUserName) throws MxException {
		final String METHOD_NAME = "add(MxUser,MxUserName)";
		DEBUG.enter(METHOD_NAME);

		// Creator and modifier are both set to the user running the command, for command line and
		// file users alike.
		user.setCreatedBy(myCurrentUserName);
		user.setModifiedBy(myCurrentUserName);
		try {
			DEBUG.log("Adding user: " + user.getName().toString());
			// A null auth source adds the user on its own; otherwise the user is added with a link
			// to that source user.
			if (null == authSourceUserName){
				myUserClient.addUser(user);
			} else {
				MxObjectID authSourceUserID = new MxObjectID(authSourceUserName);
				myUserClient.addUser(user,authSourceUserID);
			}
			DEBUG.log("Added user: " + user.getName().toString());
		} catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);

		return;
	}

	/**
	 * Validates the objects for all the required fields 
	 * 
	 * @throws MxException
	 */
	public void validate() throws MxException {
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);

		if (this.myUserName != null) {
			// if there is a user name, there can't be an XML file
			this.checkVariableSet(this.myXMLFileStream, false, 'f');
		} else {
			// if there isn't a user name, there must be an XML file
			if (this.myXMLFileStream == null) {
				final MxMissingOptionException e = new MxMissingOptionException(
						'f');
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			} else {
				// with an XML file, description, privilege and auth source can't be given
				this.checkVariableSet(this.myDescription, false, 'd');
				this.checkVariableSet(this.myPrivilegeAttribute, false, 'p');
				this.checkVariableSet(myAuthSourceUserName,false,'C');
			}
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * @see com.hp.mx.cli.executors.MxUserCLIExecutor#assignArgumentValue(int,
	 *      String)
	 */
	public void assignArgumentValue(final int option, final String value)
			throws MxException {

		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch (option) {

		case 'a':
			this.setUserName(value);
			break;
		case 'd':
			this.setDescription(value);
			break;
		case 'f':
			this.setXMLFileReader(value);
			break;
		case 'p':
			this.setPrivilegeAttribute(value);
			break;
		case 'C':
			this.setAuthSourceUserName(value);
			break;
		default:
			final MxInvalidOptionException e = new MxInvalidOptionException(
					(char) option);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * setter function for the auth source user name attribute
	 * 
	 * @param userName
	 * @throws MxInvalidObjectNameException
	 */
	private void setAuthSourceUserName(final String userName)
			throws MxInvalidObjectNameException {

		final String METHOD_NAME = "setAuthSourceUserName(String)";
		DEBUG.enter(METHOD_NAME);

		try {
			// An invalid name is rejected when the option is read, before validate() or execute()
			// run.
			this.myAuthSourceUserName = new MxUserName(userName);
		} catch (MxInvalidObjectNameException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);

	}
}
