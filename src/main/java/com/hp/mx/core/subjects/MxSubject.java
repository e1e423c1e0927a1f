package com.hp.mx.core.subjects;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxLocalizedString;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Locale;

/**
 * A named subject with a privilege and a description of at most 1024 characters. Only the
 * description and the privilege code are listed as persistent attributes.
 */
public class MxSubject
    extends MxObject {

  // Private constants.
  private static final String TRACER_NAME = "MxSubject";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  /**
   * These names match the setPersistedDescription/getPersistedDescription and
   * setPrivilegeCode/getPrivilegeCode method pairs.
   */
  private static final String[] PERSISTENT_ATTRIBUTES = {
   "PersistedDescription", "PrivilegeCode",
  }; // End of PERSISTENT_ATTRIBUTES.

  static final long serialVersionUID = 6089165129563719229L;

  // Private variables.

  /** My description. */
  private MxLocalizedString myDescription;

  /** MyPrivilegeCode - stores the privilege code for me */
  private MxSubjectPrivilege myPrivilegeCode;

  /** The category name for this object */
  private static final String CATEGORY_NAME = "hpmxSubject";


  // Constructors.

  /**
   * Default constructor. Initialises the MxSubjectName, description
   * (to the empty string) and privilege.
   *
   */
  public MxSubject() {
    // A null name is passed through to setObjectName without being validated.
    this(null, MxSubjectPrivilege.LIMITED_RIGHTS, null);
  } // End of constructor.


  /**
   * Constructor - Initialises the MxSubjectName, description (to the empty
   * string) and privilege.
   *
   * @param name - the name of the subject.
   */
  public MxSubject(MxSubjectName name) {
    this(name, MxSubjectPrivilege.LIMITED_RIGHTS, null);
  } // End of constructor.


  /**
   * Constructor - Initialises the MxSubjectName, description (to the empty
   * string) and store the privilege code.
   *
   * @param name - the name of the subject.
   * @param privilege - the privilege code of the subject.
   *
   */
  public MxSubject(MxSubjectName name, MxSubjectPrivilege privilege) {
    this(name, privilege, null);
  } // End of constructor.


  /**
   * Constructor - Initialises the MxSubjectName, description and store the
   * privilege code.
   *
   * @param name - the name of the subject.
   * @param privilege - the privilege code of the subject.
   * @param description - the description of the subject.
   *
   */
  public MxSubject(MxSubjectName name, MxSubjectPrivilege privilege,
                   String description) {
    // The order matters: the description must be set last, because setDescription is what turns a
    // null description into "".
    setName(name);
    setPrivilege(privilege);
    setDescription(description);
  } // End of constructor.


  // Public Methods.

  /**
   * Set my name.
   *
   * @param name - MxSubjectName for me to have.
   */
  public void setName(MxSubjectName name) {
    String METHOD_NAME = "setName(MxSubjectName)";
    DEBUG.enter(METHOD_NAME);

    // I want the name saved at the higher level as well.
    super.setObjectName(name);

    // Trace end of method.
    DEBUG.log("Setting subject name: " + name);
    DEBUG.exit(METHOD_NAME);
  } // End of setName(MxSubjectName).


  /**
   * Set my name.
   *
   * @param nameString - String to make into an MxSubjectName for me to
   *               have.
   * @exception MxInvalidObjectNameException - Thrown if the desired name
   *   is invalid.
   */
  public void setName(String nameString)
      throws MxInvalidObjectNameException {
    String METHOD_NAME = "setName(String)";
    DEBUG.enter(METHOD_NAME);

    // Set the name through the MxSubjectName function.
    MxSubjectName name = new MxSubjectName(nameString);
    setName(name);

    // Trace end of method.
    DEBUG.exit(METHOD_NAME);
  } // End of setName(String).



  /**
   * Set my description.
   *
   * @param description - String containing the new description. If this
   *  is null, then myDescription will be the empty string.
   */
  public void setDescription(String description) {
    String METHOD_NAME = "setDescription(String)";
    DEBUG.enter(METHOD_NAME);
    if (null != description) {
      description = description.trim();
      final int descriptionLength = description.length();

      DEBUG.log("Description length = " + descriptionLength);
      // The text is trimmed before its length is checked, so a value of 1030 characters that has
      // 10 leading spaces stays whole at 1020 characters.
      if (1024 < descriptionLength) {
        DEBUG.log("Truncating the description.");
        description = description.substring(0,
                                           1024);
      }
    } else {
      description = "";
    }
    myDescription = new MxLocalizedString(description);
    DEBUG.log(" Description: " + myDescription);
    DEBUG.exit(METHOD_NAME);
  } // End of setDescription(String).



  /**
   * This gets the description of the subject (localized if it is localizable).
   *
   * @return the description of this subject.
   */
  public String getDescription() {
      if ( null == myDescription ) {
           return null;
      }
      return myDescription.getLocalizedString();
  }


  /**
   * Given a String of the persisted description string, set the subject's
   * description to that String.
   *
   * @param description - The description to be set.
   */
   public void setPersistedDescription(String description) {
     // Unlike setDescription, this method does no trimming, truncation or null-to-empty
     // conversion, so the persisted form is kept exactly as given.
     myDescription = new MxLocalizedString(description);
     DEBUG.log("Visiting setPersistedDescription");
  }


  /**
   * Returns the subject's description in its non-localized, persisted form.
   *
   * @return the persisted description, or null if there is none.
   */
   public String getPersistedDescription() {
     if ( null == myDescription ) {
           return null;
     }
     return myDescription.getNonLocalizedString();
  }


  /**
   * Return a copy of the subject optimised for the desired locale.
   * That means that the description is localised properly.
   *
   * @param locale - the locale in which to localise.
   * @return A copy of the subject localised for the specified locale.
   */
  public MxSubject getLocalizedCopy(Locale locale) {
    // The description is cloned only when it can actually be localized. Otherwise the same
    // instance is returned and the original is never changed. This throws NullPointerException if
    // no description has been set.
    if ( myDescription.isLocalizable(locale) ) {
      MxSubject copy = (MxSubject) clone();
      // This step depends on clone giving the copy its own description object. Without that, the
      // original's description would be localized as well.
      copy.myDescription.localize(locale);
      return copy;
    } else {
      return this;
    }
  }


   /**
    * set the privilege code to be of the new value passed in, it creates a new
    * MxSubjectPrivilege object internally to keep the value.
    *
    * @param newPrivilege Integer of the new privilege code
    */
   public void setPrivilegeCode(int newPrivilege) {
       String METHOD_NAME = "setPrivilegeCode(int)";
       DEBUG.enter(METHOD_NAME);

       // A new privilege object is always built here, so a clone does not share its privilege
       // object with the original.
       myPrivilegeCode = new MxSubjectPrivilege(newPrivilege);
       DEBUG.log("myPrivilegeCode: " + newPrivilege);

      DEBUG.exit(METHOD_NAME);
   }


   /**
    * Returns the privilege code.
    * @return Integer of the privilege code
    */
   public int getPrivilegeCode() {
      // This throws NullPointerException if the privilege is null. That can happen when a null
      // privilege reaches setPrivilege while assertions are disabled.
      return (myPrivilegeCode.getPrivilegeCode());
   }


   /**
    * The privilege code identifies the permissions that the subject has:
    * full rights, limited rights, no rights or debug rights.
    *
    * @param newPrivilegeCode - The privilegeCode to be set.
    */
   public void setPrivilege(MxSubjectPrivilege newPrivilegeCode) {
      String METHOD_NAME = "setPrivilege (MxSubjectPrivilege)";
      DEBUG.enter(METHOD_NAME);

      // validate the determine the privilege code
      assert(newPrivilegeCode.equals( MxSubjectPrivilege.FULL_RIGHTS ) ||
             newPrivilegeCode.equals( MxSubjectPrivilege.LIMITED_RIGHTS ) ||
             newPrivilegeCode.equals( MxSubjectPrivilege.DEBUG_RIGHTS ) ||
             newPrivilegeCode.equals( MxSubjectPrivilege.NO_RIGHTS ));

      myPrivilegeCode = newPrivilegeCode;

      DEBUG.log( "Privilege code is now: " +
          myPrivilegeCode.getPrivilegeCode());

      DEBUG.exit(METHOD_NAME);
   } // setPrivilege


   /**
    * Returns the privilege code
    *
    * @return The privilege code for this subject.
    */
   public MxSubjectPrivilege getPrivilege() {
      return (MxSubjectPrivilege) myPrivilegeCode;
   }


   /**
    * Return true if the MxSubject has the specified privilege level.
    *
    * @param comparePrivilege - The privilege level to test the current
    *                           privilege level against.
    * @return true if this MxSubject has the specified privilege level, else
    *         false.
    */
   public boolean hasPrivilege( MxSubjectPrivilege comparePrivilege ) {
      return myPrivilegeCode.hasPrivilege( comparePrivilege );
   }

   /**
    * Return a boolean to indicate whether the subject has full rights.
    *
    * @return true if the subject has full rights, else false.
    */
   public boolean hasFullRights() {
    return myPrivilegeCode.isFullRights();
   }


   /**
    * Return a boolean to indicate whether the subject has limited rights.
    *
    * @return true if the subject has limited rights, else false.
    */
   public boolean hasLimitedRights() {
    return myPrivilegeCode.isLimitedRights();
   }


   /**
    * Return a boolean to indicate whether the subject has no rights.
    *
    * @return true if the subject has no rights, else false.
    */
   public boolean hasNoRights() {
    return myPrivilegeCode.isNoRights();
   }


   /**
    * Return a boolean to indicate whether the subject has debug rights.
    *
    * @return true if the subject has debug rights, else false.
    */
   public boolean hasDebugRights() {
    return myPrivilegeCode.isDebugRights();
   }


   /**
    * Do I have the same value of data as the other guy?
    *
    * @param obj the other object instance to compare this to.
    * @return true if I have the same value as the passed-in object.
    *   Otherwise, false.
    */
   public boolean isEquivalent(MxObject obj) {
      // Only the privilege code is compared. The name and the description are ignored. A
      // non-MxSubject argument throws ClassCastException.
      String METHOD_NAME = "isEquivalent(MxObject)";
      DEBUG.enter(METHOD_NAME);

      boolean results = false;
      // Since everything can get us to the first check...
      // if one is this the other must be so. - Physical equivalence will work.
      if (this == obj) {
         results = true;
      }
      else {
         // they must be the same PrivilegeCode.

         MxSubject subject = (MxSubject) obj;

         if (myPrivilegeCode.equals( subject.myPrivilegeCode) ) {
            results = true;
         }
      }

      DEBUG.exit(METHOD_NAME);
      return results;
   }	// End of isEquivalent


    /**
     * Creates a clone of the current object, which includes the name,
     * description, and privilegeCode.
     * <P>
     * This is the same as MxObject.clone(), except that it also copies
     * in our own attributes.
     *
     * @return A clone copy of this MxSubject.
     */
    public Object clone() {
      String METHOD_NAME = "clone()";
      DEBUG.enter(METHOD_NAME);

      MxSubject copy = (MxSubject) super.clone();

      // Give the copy its own privilege and description objects.
      copy.setPrivilegeCode( getPrivilegeCode() );
      copy.setPersistedDescription( getPersistedDescription() );

      DEBUG.exit(METHOD_NAME);
      return copy;
    }


  // Methods to support Abstract Methods.

 /**
   * Returns a String array of the persistent attributes defined
   * for this object class.
   * @return String array of the persistent attributes defined
   * for this object class.
   */
 public String[] getPersistentAttrs() {
   return PERSISTENT_ATTRIBUTES;
 }

 /**
   * Returns the name of the category to which this
   * object class belongs.
   * @return String containing the category name for this
   * object class.
   */
 public String getCategoryName() {
   return CATEGORY_NAME;
 }


}
