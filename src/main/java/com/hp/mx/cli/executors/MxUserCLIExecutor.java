package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Base for the user executors: holds the parsed user name, description and privilege argument, and
 * obtains the user client once the session is set up by the parent execute().
 */
public abstract class MxUserCLIExecutor extends MxCoreCLIExecutor {

  /*======================================================================
  ** Private constants
  **====================================================================*/

  /** name of the class for tracer */
  private static final String TRACER_NAME =
    "MxUserCLIExecutor";
      
  /** debug tracer */
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /*======================================================================
  ** Protected constants
  **====================================================================*/

  /** trusted auth token value argument string */
  protected static final String PRIVILEGE_ARGUMENT_TRUSTED =
    "+T";

  /** non-trusted auth token value argument string */
  protected static final String PRIVILEGE_ARGUMENT_NONTRUSTED =
    "-T";

  /** debug rights level argument string */
  protected static final String PRIVILEGE_ARGUMENT_DEBUG =
    MxUserListCLIExecutor.DEBUG_RIGHTS_VALUE_LABEL;

  /** full rights level argument string */
  protected static final String PRIVILEGE_ARGUMENT_FULL = 
    MxUserListCLIExecutor.FULL_RIGHTS_VALUE_LABEL;

  /** limited rights level argument string */
  protected static final String PRIVILEGE_ARGUMENT_LIMITED = 
    MxUserListCLIExecutor.LIMITED_RIGHTS_VALUE_LABEL;

  /** no rights level argument string */
  protected static final String PRIVILEGE_ARGUMENT_NONE = 
    MxUserListCLIExecutor.NO_RIGHTS_VALUE_LABEL;

  /*======================================================================
  ** Protected member variables
  **====================================================================*/

  /** privilege level */
  protected String myPrivilegeAttribute;

  /** user name */
  protected String myUserName;

  /** description of user */
  protected String myDescription;

  /** user client handle */
  protected MxUserClient myUserClient;

  /*======================================================================
  ** Public methods
  **====================================================================*/

  /**
   * Basic executor method for MxCLIExecutor.
   **/
  public void execute() throws MxException {
    final String METHOD_NAME = "execute()";
    DEBUG.enter(METHOD_NAME);

    // The session must exist before its user client can be fetched, so the parent's execute() runs
    // first.
    super.execute();

    try {
      myUserClient = getSessionClient().getUserClient();
    } catch (MxException e) {
      DEBUG.exception(e);
      // Exit is traced before rethrowing so enter and exit stay paired in the debug trace even on
      // failure.
      DEBUG.exit(METHOD_NAME);
      throw(e);
    }

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Method used for parsing user name argument.
   *
   * @param   userName  string representing name of user (who could also
   *                    be a group). 
   *
   */
  protected void setUserName (String userName) {
    final String METHOD_NAME = "setUserName(String)";
    DEBUG.enter(METHOD_NAME);

    myUserName = userName;

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Method used for parsing description argument.
   *
   * @param   description  string representing description of user. 
   *
   */
  protected void setDescription (String description) {
    final String METHOD_NAME = "setDescription(String)";
    DEBUG.enter(METHOD_NAME);

    myDescription = description;

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Method used for parsing privileges argument.
   *
   * @param   privilegeValue  string representing privilege value of user.
   *
   * @exception   MxInvalidArgumentException
   *                If privilege is not allowed as an argument value.
   *
   */
  protected void setPrivilegeAttribute (String privilegeValue) 
    throws MxInvalidArgumentException {

    final String METHOD_NAME = "setPrivilegeAttribute(String)";
    DEBUG.enter(METHOD_NAME);

    // Accepts exactly six strings, compared case-sensitively: "+T", "-T", and the four rights
    // labels "debug", "full", "limited" and "none". A null argument throws NullPointerException
    // here rather than MxInvalidArgumentException.
    if ((!privilegeValue.equals(PRIVILEGE_ARGUMENT_TRUSTED)) &&
	(!privilegeValue.equals(PRIVILEGE_ARGUMENT_NONTRUSTED)) &&
	(!privilegeValue.equals(PRIVILEGE_ARGUMENT_DEBUG)) &&
	(!privilegeValue.equals(PRIVILEGE_ARGUMENT_FULL)) &&
	(!privilegeValue.equals(PRIVILEGE_ARGUMENT_LIMITED)) &&
	(!privilegeValue.equals(PRIVILEGE_ARGUMENT_NONE))) {
      MxInvalidArgumentException e = 
	new MxInvalidArgumentException(privilegeValue);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw(e);
    }

    // Only reached after validation, so this field is null or one of the six accepted strings.
    myPrivilegeAttribute = privilegeValue;
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Method used to retrieve the privilege level associated with the argument
   * specified on the command line.
   *
   * @return  MxSubjectPrivilege   Privilege associated with argument value. 
   *
   */
  protected MxSubjectPrivilege getOptionPrivilege () {
    final String METHOD_NAME = "getOptionPrivilege()";
    DEBUG.enter(METHOD_NAME);

    // Stays null when no privilege argument was given, so callers must treat null as "not
    // specified".
    MxSubjectPrivilege privilege = null;

    if (myPrivilegeAttribute != null) {
      // "+T" and "full" both map to FULL_RIGHTS, and "-T" and "limited" both map to
      // LIMITED_RIGHTS; the token forms are aliases for those levels.
      if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_TRUSTED)) {
	privilege = MxSubjectPrivilege.FULL_RIGHTS;
      } else if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_NONTRUSTED)) {
	privilege = MxSubjectPrivilege.LIMITED_RIGHTS;
      } else if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_DEBUG)) {
	privilege = MxSubjectPrivilege.DEBUG_RIGHTS;
      } else if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_FULL)) {
	privilege = MxSubjectPrivilege.FULL_RIGHTS;
      } else if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_LIMITED)) {
	privilege = MxSubjectPrivilege.LIMITED_RIGHTS;
      } else if (myPrivilegeAttribute.equals(PRIVILEGE_ARGUMENT_NONE)) {
	privilege = MxSubjectPrivilege.NO_RIGHTS;
      }
    }

    DEBUG.exit(METHOD_NAME);
    
    return (privilege);
  }

}
