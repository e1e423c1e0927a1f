package com.hp.mx.core.group;

import com.hp.mx.core.objectmodel.MxObjectName;

/**
 * Class to enforce syntax rules on MxGroup names. Also used 
 * to distinguish group names from other names at various levels
 * of the hpmx architecture.
 */
public class MxGroupName extends MxObjectName
{

  /**
   * Minimum length for a group name.
   */
  public static final int MIN_GROUP_NAME_LENGTH = 1;

  /**
   * Maximum length for a group name.
   */
  public static final int MAX_GROUP_NAME_LENGTH = 80;

  /**
   * Initialization value for group names when group is initially created.
   */
  public static final String UNINITIALIZED_GROUP_NAME = "undefined";

  /**
   * Serial version identifier.
   */
  static final long serialVersionUID = -4655777791315723246L;
  
  /**
   * Copy constructor for use during cloning.
   * 
   * @param groupName
   *              The source group name
   */
  public MxGroupName(MxGroupName groupName) 
  {
    super(groupName);
  }
  
  /**
   * Create a new MxGroupName to exist at the top level of the hierarchy -- that is,
   *  with no enclosing group. Immutable after constructing.
   * 
   * @param groupNameString  the string for the group name.
   * @exception MxInvalidGroupNameException if the groupNameString is invalid
   */
  public MxGroupName(String groupNameString) throws MxInvalidGroupNameException 
  {
    super (validate(groupNameString));
  } // End constructor
  

  /**
   * Performs validation of a specified groupNameString
   * Valid names begin with a Unicode identifier start character
   * and contain only identifier characters, dashes, dots, and spaces
   * 
   * @param groupNameString The name to be validated
   * @return The trimmed version of the specified string that is valid
   * @throws MxInvalidGroupNameException If the specified string is invalid
   */
  public static String validate(String groupNameString)
    throws MxInvalidGroupNameException
  {
    if (groupNameString == null)
    {
      throw new MxInvalidGroupNameException(0, groupNameString);
    }

    groupNameString = groupNameString.trim();
    if (groupNameString.length() < MIN_GROUP_NAME_LENGTH)
    {
      throw new MxInvalidGroupNameException(1, null, MIN_GROUP_NAME_LENGTH);
    }
    
    if (groupNameString.length() > MAX_GROUP_NAME_LENGTH)
    {
      throw new MxInvalidGroupNameException(
          2,
          groupNameString, MAX_GROUP_NAME_LENGTH);
    }

    if (!Character.isUnicodeIdentifierStart(groupNameString.charAt(0)))
    {
      throw new MxInvalidGroupNameException(
          3, groupNameString);
    }

    for (int i = 1; i < groupNameString.length(); i++)
    {
      char c = groupNameString.charAt(i);
      if(!(Character.isUnicodeIdentifierPart(c) || c == '-' || c == '.' || Character.isSpaceChar(c)))
      {
        throw new MxInvalidGroupNameException(
            4, groupNameString);
      }
    }

    return groupNameString;
  }
}
