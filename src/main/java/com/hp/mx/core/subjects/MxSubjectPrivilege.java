package com.hp.mx.core.subjects;

import java.io.Serializable;

/**
 * @stereotype Value Class
 *  
 * <p> Represent an immutable set of subject types which are protected by
 * authorizations applied to realms and/or subject groups. </p>
 */
public final class MxSubjectPrivilege implements Serializable 
{
  /** 
   * The next code to be provided for a subject type instance.  It has to be
   * initialized before the privilege constants below are created.<p>
   */
  private static int ourNextPrivilegeCode = 1;

  /**
   * The required rights for all tool data modification operations
   */
  public static final MxSubjectPrivilege TOOL_MODIFICATION_PRIVILEGE =
    new MxSubjectPrivilege();

  /**
   * The required rights for all node modification operations
   */
  public static final MxSubjectPrivilege NODE_MODIFICATION_PRIVILEGE = 
    new MxSubjectPrivilege();

  /**
   * The required rights for all node group modification operations
   */
  public static final MxSubjectPrivilege NODE_GROUP_MODIFICATION_PRIVILEGE = 
    new MxSubjectPrivilege();

  /**
   * The required rights for all subject modification operations
   */
  public static final MxSubjectPrivilege SUBJECT_MODIFICATION_PRIVILEGE = 
    new MxSubjectPrivilege();

  /**
   * The required rights for all toolbox modification operations
   */
  public static final MxSubjectPrivilege TOOLBOX_MODIFICATION_PRIVILEGE = 
    new MxSubjectPrivilege();

  /**
   * The required rights for all task modification operations
   */
  public static final MxSubjectPrivilege TASK_MODIFICATION_PRIVILEGE =
    new MxSubjectPrivilege();

  /**
   * The required rights for all tool authorization modification operations
   */
  public static final MxSubjectPrivilege TOOL_AUTHORIZATION_PRIVILEGE = 
    new MxSubjectPrivilege();

  /**
   * The required rights for tool creation and deletion. Tools are
   * responsible for enforcing authorization to perform certain kinds of
   * operations only on certain target objects, but can use this privilege
   * to determine whether a given subject may create wholly new tools.
   */
  public static final MxSubjectPrivilege TOOL_CREATION_PRIVILEGE = 
    new MxSubjectPrivilege();
  
  /**
   * Subjects with this privilege will be able to access debug information.
   */
  public static final MxSubjectPrivilege DEBUG_PRIVILEGE = 
    new MxSubjectPrivilege();

  /**
   * Subjects with this privilege will be able to create, delete, and modify reports.
   */
  public static final MxSubjectPrivilege REPORT_MODIFICATION_PRIVILEGE = 
    new MxSubjectPrivilege();

  /**
   * Subjects with this privilege will be able to see all data in reports
   */
  public static final MxSubjectPrivilege REPORT_VIEW_SECURED_DATA_PRIVILEGE = 
    new MxSubjectPrivilege();

  /**
   * Subjects with this privilege will be able to modify globally-applied
   * notification settings. This includes notification realm selection and
   * target identity management.
   */
  public static final MxSubjectPrivilege NOTIFICATION_SETTINGS_MODIFICATION_PRIVILEGE =
    new MxSubjectPrivilege();

  /**
   * Subjects with this privilege will be able to modify the the global set of
   * public lists such as the Saved Queries list and the Custom System Message list.
   */
  public static final MxSubjectPrivilege PUBLIC_LIST_MODIFICATION_PRIVILEGE =
    new MxSubjectPrivilege();

  /**
   * Subjects with this privilege will be able to modify system functions.
   */
  public static final MxSubjectPrivilege SYS_FUNCTIONS_MODIFICATION_PRIVILEGE =
    new MxSubjectPrivilege();
  
  /**
   * Subjects with this privilege will be able to view audit log entries for 
   * all tools.
   */
  public static final MxSubjectPrivilege AUDIT_LOG_VIEW_PRIVILEGE =
    new MxSubjectPrivilege();

  /**
   * Subjects with this privilege will be able to modify which
   * menu items are visible to which users.
   */
  public static final MxSubjectPrivilege MENU_VIEW_PRIVILEGE =
    new MxSubjectPrivilege();

  /**
   * Subjects with this privilege will be able to add and remove Application Administrator Licenses
   */
  public static final MxSubjectPrivilege LICENSE_MANAGE_PRIVILEGE = 
    new MxSubjectPrivilege();
  
  /**
   * No Javadoc; this constant is created in declaration order like the others, so moving it
   * changes its bit and the bit of every later constant.
   */
  public static final MxSubjectPrivilege SECURITY_MODIFICATION_PRIVILEGE =
    new MxSubjectPrivilege();

  /**
   * Owns all data access operations.
   */
  public static final MxSubjectPrivilege DATABASE_MODIFICATION_PRIVILEGE =
    new MxSubjectPrivilege();;

  /**
   * Owns all event related operatios.
   */
  public static final MxSubjectPrivilege EVENT_MODIFICATION_PRIVILEGE =
    new MxSubjectPrivilege();
  
  /**
   * Owns all tools modification operations.  Known tool owners can modifiy their tools.  Anything that can be set within 
   * a tool, fingerprints, escalation rules, etc can be modified by known tool owners.
   */
  public static final MxSubjectPrivilege TOOL_MODIFICATION_BY_OWNER_PRIVILEGE =
    new MxSubjectPrivilege();

  /**
   * Grants no rights.
   */
  public static final MxSubjectPrivilege NO_RIGHTS = new MxSubjectPrivilege(0);

  /**
   * Grants a limited set of rights, as if authorized
   */
  public static final MxSubjectPrivilege LIMITED_RIGHTS =
    new MxSubjectPrivilege(NO_RIGHTS.getPrivilegeCode() |
                           REPORT_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           TOOL_CREATION_PRIVILEGE.getPrivilegeCode() |
                           TOOL_MODIFICATION_BY_OWNER_PRIVILEGE.getPrivilegeCode());

  /**
   * Grants all rights in non-debug mode.
   */
  public static final MxSubjectPrivilege FULL_RIGHTS =
    new MxSubjectPrivilege(LIMITED_RIGHTS.getPrivilegeCode() |
                           TOOL_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           NODE_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           NODE_GROUP_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           SUBJECT_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           TOOLBOX_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           TASK_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           TOOL_AUTHORIZATION_PRIVILEGE.getPrivilegeCode() |
                           REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode() |
                           NOTIFICATION_SETTINGS_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           PUBLIC_LIST_MODIFICATION_PRIVILEGE.getPrivilegeCode() | 
                           SYS_FUNCTIONS_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           AUDIT_LOG_VIEW_PRIVILEGE.getPrivilegeCode() |
                           MENU_VIEW_PRIVILEGE.getPrivilegeCode() |
                           LICENSE_MANAGE_PRIVILEGE.getPrivilegeCode() |
                           SECURITY_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           DATABASE_MODIFICATION_PRIVILEGE.getPrivilegeCode() |
                           EVENT_MODIFICATION_PRIVILEGE.getPrivilegeCode());

  /**
   * Grants all rights plus display of debug information.
   */
  public static final MxSubjectPrivilege DEBUG_RIGHTS =
    new MxSubjectPrivilege(FULL_RIGHTS.getPrivilegeCode() |
                           DEBUG_PRIVILEGE.getPrivilegeCode());

  /** 
   * Creates a privilege with a unique single-bit code.  ourNextPrivilegeCode
   * starts at one and is shifted left after each use, so every code is a
   * power of two.  This allows privileges to be combined bitwise, e.g. 011
   * means holding both privilege 001 and privilege 010.
   */
  private MxSubjectPrivilege()
  {
    // The counter is read before the shift, so the first constant gets 1, the second 2, the third
    // 4, and so on.
    this(ourNextPrivilegeCode);
    // After 31 shifts the bit reaches the sign bit (0x80000000) and one more shift gives 0, so at
    // most 32 single-bit constants can exist before codes stop being unique.
    assert ourNextPrivilegeCode != 0;
    // Constants are built in declaration order during class initialization, so inserting a new
    // constant above others renumbers every later one and changes any stored or serialized code.
    ourNextPrivilegeCode = ourNextPrivilegeCode << 1;
  }

  /**
   * Creates a privilege object where the bits encoded in the privilege code are the
   * privileges associated with the object.
   * 
   * @param privilegeCode
   */
  public MxSubjectPrivilege(int privilegeCode)
  {
    // Any combination of bits is accepted, including 0 and bits no constant uses; no check is made
    // here.
    myPrivilegeCode = privilegeCode;
  }

  /**
   * Creates a privilege as defined by the parameter privilege.
   * 
   * @param privilege
   */
  public MxSubjectPrivilege(MxSubjectPrivilege privilege)
  {
    // A null argument yields the empty set, matching how union treats null.
    if (null == privilege)
      myPrivilegeCode = 0;
    else
      myPrivilegeCode = privilege.getPrivilegeCode();
  }

  /**
   * Returns an object that represents the union of this object and the object
   * in the parameter "privilege."  Null privilege is treated the same as
   * empty privilege.  The current object is not changed.
   * 
   * @param    privilege The privilege to union with the current privilege.
   * @return   A MxSubjectPrivilege object appropriately modified.
   */  
  public MxSubjectPrivilege union( MxSubjectPrivilege privilege )
  {
    // With a null argument the result is a copy of this set, so callers always get a distinct
    // object.
    if ( privilege != null )
      return new MxSubjectPrivilege( this.myPrivilegeCode | 
                                     privilege.myPrivilegeCode );
    else
      return (MxSubjectPrivilege) this.clone();
  }
  
  /**
   * Returns an object that represents the privilege code which results from 
   * clearing the subject privileges in the given set from the current 
   * privilege code. 
   *
   * @param    privilege The privilege to remove from the current privilege.
   * @return   A MxSubjectPrivilege object appropriately modified.
   */  
  public MxSubjectPrivilege clear( MxSubjectPrivilege privilege )
  {
    // When the argument is null the result stays 0, so clearing with null gives the empty set
    // rather than an unchanged copy as union does.
    int newPrivilegeCode = 0;
    
    if ( privilege != null )
      newPrivilegeCode = this.myPrivilegeCode & ~privilege.myPrivilegeCode;
    
    return new MxSubjectPrivilege( newPrivilegeCode );
  }
  
  /**
   * Get the integer value which represents, with each bit, the existence of the given
   * subject privilege in the set.
   * 
   * @return privilegeCode int
   */
  public int getPrivilegeCode()
  {
    return myPrivilegeCode;
  }

  /** 
   * Determines whether another set of subject types is a subset of this set.  
   * 
   * @param	    t	The subject to consider as a subset.
   * @return	True if this set includes the parameter set.
   */
  public boolean hasPrivilege( MxSubjectPrivilege t ) 
  {
	    // The argument's isSubset checks it against this set, so a null t throws a
	    // NullPointerException here instead of returning false.
	    return (t.isSubset(this));
  }

  /** 
   * 
   * @return true if this object represents full rights
   */
  public boolean isFullRights()
  {
    // Exact code equality: a set holding FULL_RIGHTS plus the debug bit is not full rights by this
    // test.
    return equals(FULL_RIGHTS);
  }
  
  /** 
   * 
   * @return true if this object represents limited rights
   */
  public boolean isLimitedRights()
  {
    // Exact match only; a set with more bits than LIMITED_RIGHTS returns false.
    return equals(LIMITED_RIGHTS);
  }
  
  /** 
   * 
   * @return true if this object represents no rights
   */
  public boolean isNoRights()
  {
    // True only when the code is 0.
    return equals(NO_RIGHTS);
  }

  /** 
   * 
   * @return true if this object represents debug rights
   */
  public boolean isDebugRights()
  {
    // Exact match only, like the other rights tests.
    return equals(DEBUG_RIGHTS);
  }
 
  /** 
   * Compares with some other object to see whether it is semantically equivalent
   * to this one.
   * <p>
   * @param   other   The object to compare this to.
   * @return  True if this appears to have the same semantics as the parameter. 
   */
  public boolean equals(Object other)
  {
    boolean results = false;

    // Any non-privilege object causes the cast to fail and is reported as unequal.
    try {
      if (other != null)
      {
        MxSubjectPrivilege tmp = (MxSubjectPrivilege) other;
        // Only the code is compared, so two separate instances with the same bits are equal.
        results = (myPrivilegeCode == tmp.myPrivilegeCode);
      }
    } catch (ClassCastException e) {
      results = false;
    }
    
    return results;
  }

  /** 
   * Generates a hash code using internal values.
   * <p>
   * @return  The calculated hash code.
   */
  public int hashCode()
  {
    // Widening keeps hashCode consistent with equals because equal codes give equal longs.
    Long privilegeCode = new Long(myPrivilegeCode);
    return privilegeCode.hashCode();
  }
  
 /** 
   * Builds a human-readable version of this privilege, made of the class
   * name and the privilege code, for help in debugging.
   * <p>
   * @return  An human-readable version of this object.
   */
  public String toString()
  {
    // Example: a set holding privileges 1 and 4 prints as the class name followed by ":5".
    return new StringBuffer().append(this.getClass().getName())
      .append(":").append(myPrivilegeCode).toString();
  }


  /**
   * Clones this object just like one would expect.  No deep copying
   * is necessary since we have no object references.
   *  
   * @return the new, cloned MxSubjectPrivilege object
   */
  public Object clone() 
  {
    // A new object with the same code; nothing else needs copying because the code is the only
    // state.
    MxSubjectPrivilege cloneObject = new MxSubjectPrivilege(myPrivilegeCode);
    
    return cloneObject;
  }
  
  /** 
   * Tests whether a given set intersects this one.<p>
   */
  public boolean doesIntersect( MxSubjectPrivilege t )
  {
    boolean result = false;
    // A null set intersects nothing.
    if (t != null)
      result = (t.myPrivilegeCode & myPrivilegeCode) != 0;
    
    return result;
  }
  
  /** 
   * Tests whether a given set is a subset of this one.<p>
   */
  public boolean isSubset( MxSubjectPrivilege t )
  {
    	// Despite the Javadoc, this checks that every bit of this set is in t, so the argument is
    	// the superset. For example with this = 0101 and t = 0111 the result is true.
    	boolean result = false;
		if (t != null)
			result = (t.myPrivilegeCode & myPrivilegeCode) == myPrivilegeCode;
		return result;
  }
  
  /** 
   * The unique code for this set.<p>
   */
  private int myPrivilegeCode;

  /**
   * Serialized instances carry only the integer code, so they depend on the declaration order of
   * the constants staying the same.
   */
  static final long serialVersionUID = -2965431844085858911L;
}
