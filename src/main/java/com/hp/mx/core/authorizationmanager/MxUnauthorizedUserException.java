package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;

public class MxUnauthorizedUserException extends MxException
{
  /**
   * These codes index DEFAULT_MESSAGE_LIST and MESSAGE_KEY_LIST, so the three must stay in the
   * same order and any new code needs an entry in both arrays.
   */
  public static final int MISSING_USER_AUTHORIZATION = 0;
  public static final int MISSING_NODE_AUTHORIZATION = 1;
  public static final int MISSING_TOOLBOX_AUTHORIZATION = 2;

  private final static String[] DEFAULT_MESSAGE_LIST = {
    "The system has no authorizations for user {0}. (default)",
    "The user has no authorizations on node {0}. (default)",
    "The user has none of the required toolbox authorizations on node {0}. (default)",
  };
  private final static String[] MESSAGE_KEY_LIST = {
    "AUTH_UNAUTHORIZED_USER_MESSAGE",
    "AUTH_UNAUTHORIZED_NODE_MESSAGE",
    "AUTH_UNAUTHORIZED_TOOLBOX_MESSAGE",
  };

  /**
   * Construct an unauthorized exception for a user the system has no
   * authorizations for.
   *
   * <p><b>LOCKING:</b> Nothing is locked.</p>
   *
   * @param userName The user without authorizations
   */
  public MxUnauthorizedUserException(MxUserName userName)
  {
    // The default text is formatted now; the key and the parameter list set below let the message
    // be looked up and filled in again later.
    super(getDefaultMessage(MISSING_USER_AUTHORIZATION, userName),
          MESSAGE_KEY_LIST[MISSING_USER_AUTHORIZATION],
          50);

    final String localParams[] = new String[1];

    localParams[0] = userName.toString();

    this.setMessageParameterList(localParams);

  }

  /**
   * Construct a unauthorized exception when we do not have any toolboxes for the
   * node specified.
   *
   * <p><b>LOCKING:</b> Nothing is locked.</p>
   *
   * @param errorCode Can be MISSING_NODE_AUTHORIZATION or MISSING_TOOLBOX_AUTHORIZATION
   * @param    nodeName The node you have no access to
   */
  public MxUnauthorizedUserException(int errorCode, MxNodeName nodeName)
  {
    // errorCode is used straight as an array index, so a value outside 0 to 2 throws
    // ArrayIndexOutOfBoundsException before the exception is built.
    super(getDefaultMessage(errorCode, nodeName),
          MESSAGE_KEY_LIST[errorCode],
          50);

    final String localParams[] = new String[1];

    localParams[0] = nodeName.toString();

    this.setMessageParameterList(localParams);

  }

  private static String getDefaultMessage(int errorCode, MxObjectName name)
  {


    final Object context[] = new Object[1];
    context[0] = name;
    // {0} in the pattern is filled from context[0], for example node "n1" gives "The user has no
    // authorizations on node n1. (default)".
    final MessageFormat mf = new MessageFormat(DEFAULT_MESSAGE_LIST[errorCode]);

    final String returnVal = mf.format(context);

    return returnVal;
  }

}
