package com.hp.mx.core.subjects;

import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * A subject name is compared without regard to case and is stored trimmed, with a limit of
 * MAX_NAME_LENGTH characters after trimming.
 */
public class MxSubjectName
    extends MxObjectName {
  // Private constants.
  private static final String TRACER_NAME = "MxSubjectName";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  // Public constants
  public static final int MAX_NAME_LENGTH = 256;

  static final long serialVersionUID = 1605982590492775301L;

  // Constructors.
  /**
   * Sole constructor. Just makes sure that the name is valid, lets the
   * parent class take care of it, and otherwise just sort of stays out of
   * its way.
   *
   * @param newName - the new name for this variable.
   * @exception MxInvalidSubjectNameException - Is thrown if the name is not
   *   valid.
   */
  public MxSubjectName(final String newName)
      throws MxInvalidSubjectNameException {
    super(validate(newName));
  }



  // Public Methods.
  /**
   * Check if two MxSubjectNames are equal.
   *
   * @param obj - the object to compare the current object to.
   */
  public boolean equals(final Object obj) {
    boolean result = false;

    if (null != obj) {
      // first check if object is of the right class
      if (obj instanceof MxSubjectName || obj instanceof String) {
        // if it is, then do case insensitive comparison using toString() which
        // works for both Strings and MxSubjectNames.
        result = toString().equalsIgnoreCase(obj.toString());
      }
    }
    return result;
  }


  // Private Methods.
  /**
   * Ensures that the new name that we will set is name is valid.
   *
   * @param newName - the new name to check.
   * @return the trimmed name.
   * @exception MxInvalidSubjectNameException - Thrown if the name is not
   *   valid.
   */
  private static String validate(final String newName)
      throws MxInvalidSubjectNameException {

    // Error code 0 is used for a null name, and error code 2 is used when the name is too long.
    if (null == newName) {
      final MxInvalidSubjectNameException e =
          new MxInvalidSubjectNameException(
          0, newName);
      DEBUG.exception(e);
      throw e;
    }

    String trimmedName = newName.trim();

    // Make sure that we are not too long.
    if (trimmedName.length() > MAX_NAME_LENGTH) {
      MxInvalidSubjectNameException e =
          new MxInvalidSubjectNameException(
          2, newName);
      DEBUG.exception(e);
      throw e;
    }

    return trimmedName;
  }
}
