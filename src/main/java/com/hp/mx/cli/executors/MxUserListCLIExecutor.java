package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists users by name, one per line; subclasses override formatAndOutputList to change the output
 * layout.
 */
public class MxUserListCLIExecutor
  extends MxUserCLIExecutor
  implements MxCLIMsgBundleKeys {

  /*======================================================================
  ** Private constants
  **====================================================================*/

  /** debug tracer */
  private static final MxTracer DEBUG = new MxTracer(MxUserListCLIExecutor.class);

  /*======================================================================
  ** Protected constants
  **====================================================================*/

  /** rights value string for debug rights level */
  protected static final String DEBUG_RIGHTS_VALUE_LABEL = "debug";

  /** rights value string for full rights level */
  protected static final String FULL_RIGHTS_VALUE_LABEL = "full";

  /** rights value string for limited rights level */
  protected static final String LIMITED_RIGHTS_VALUE_LABEL = "limited";

  /** rights value string for no rights */
  protected static final String NO_RIGHTS_VALUE_LABEL = "none";

  /*=======================================================================
  ** Protected class variables
  **=====================================================================*/
  
  /** our message bundle handle */
  protected static final MxCLIMsgBundle myBundle = 
    new MxCLIMsgBundle();

  /*======================================================================
  ** Protected member variables
  **====================================================================*/

  protected List myUserNameList;

  /*======================================================================
  ** Public methods
  **====================================================================*/
  
  /**
   * Basic executor method for MxCLIExecutor.
   *
   **/
  public void execute() throws MxException {
    final String METHOD_NAME = "execute()";
    DEBUG.enter(METHOD_NAME);

    super.execute();

    try {
      // If the user name list is non-null, then the user list
      // was specced on the command line and we only care about
      // those specific users.
      List userList = null;
      // A non-null list means names were given with addUserName, and only those users are fetched,
      // in the order they were added. A duplicate name fetches and prints that user twice.
      if (myUserNameList != null) {
	userList = new ArrayList();
	int listSize = myUserNameList.size();
	for (int i = 0; i < listSize; i++) {
	  String userStr = (String)myUserNameList.get(i);
	  MxUserName userName = new MxUserName(userStr);
	  MxObjectID userID = new MxObjectID(userName);
	  // Any failed lookup aborts the whole listing through the catch below; nothing is printed for
	  // users fetched before it.
	  MxUser userObject = myUserClient.getUser(userID);
	  userList.add(userObject);
	}
      } else {
	DEBUG.log("Trying to get the list of visible users from the "+
		  "controller");
	// The false argument is passed as shown for the visible-users request from the controller.
	userList = myUserClient.getUsers(false);
      }
      
      formatAndOutputList(userList);
    } catch (MxException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw(e);
    }
  
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Concrete classes of this class should implement this method
   * to order, format and output the List they get back from the 
   * controller when retrieving a list of subjects in the form 
   * that they want.
   */
  protected void formatAndOutputList(List userList)
    throws MxException {
    final String METHOD_NAME = "formatAndOutputList(List)";
    DEBUG.enter(METHOD_NAME);

    // An empty list prints nothing; a null list throws NullPointerException.
    Iterator iter = userList.iterator();
    while (iter.hasNext()) {
      MxUser tmpUser = (MxUser)iter.next();
      myOutPrintWriter.println(tmpUser.getName().toString());
    }

    DEBUG.exit(METHOD_NAME);
  }

  public void assignArgumentValue(int option, String value)
    throws MxException {

    final String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter(METHOD_NAME);

    switch(option) {
    // Only the 'u' option is accepted here; it sets the single user name field, not the name list
    // read by execute().
    case 'u':
      setUserName(value);
      break;

    default:
      // The option arrives as an int and is cast back to its character for the error message.
      MxInvalidOptionException e = new MxInvalidOptionException((char)option);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw(e);
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Adds specified username to our list of user names used when
   * retrieving users.
   *
   * @param  userName   string representing name of user to be 
   *                    retrieved. 
   *
   */
  public void addUserName(String userName) {
    final String METHOD_NAME = "addUserName(String)";
    DEBUG.enter(METHOD_NAME);

    // The list is created lazily, so getUserNameList returns null until the first name is added.
    if (null == myUserNameList) {
      myUserNameList = new ArrayList();
    }
    myUserNameList.add(userName);
    
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Returns list of user names specified on command line.
   *
   * @return  List    Contains user names.
   *
   */
  public List getUserNameList () {
    return (myUserNameList);
  }


}
