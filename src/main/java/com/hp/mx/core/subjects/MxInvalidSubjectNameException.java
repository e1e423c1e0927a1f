package com.hp.mx.core.subjects;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * This exception is always created with the object type "SUBJECT_OBJECT_TYPE", so callers only
 * supply the error code, the offending name and, optionally, a size limit.
 */
public class MxInvalidSubjectNameException
    extends MxInvalidObjectNameException {

  // Constructors.

  /**
   * This is the first constructor. It just makes sure that the this
   * object has the name of the invalid subject, and the error
   * code, and then relies on its parent to take care of all of the
   * rest.
   * @param errorCode - the error code.
   * @param invalidName - the name of the subject that generated the exception.
   * @see MxInvalidObjectNameException
   */

  public MxInvalidSubjectNameException(final int errorCode,
                                       final String invalidName) {
    super(errorCode, "SUBJECT_OBJECT_TYPE", invalidName);
  }



  /**
   * This is the second constructor. It just makes sure that it has the
   * name of the invalid subject, the object type, the
   * error code and the limit of the max length of the name. Then, it relies
   * on its parent to take care of the rest.
   *
   * @param errorCode - the error code.
   * @param invalidName - the name of the subject that generated the
   *   exception.
   * @param sizeLimit - the limit of the max length of name.
   * @see MxInvalidObjectNameException
   */

  public MxInvalidSubjectNameException(final int errorCode,
                                       final String invalidName,
                                       final int sizeLimit) {
    // The sizeLimit is passed to the parent unchanged. No check is made here that it matches
    // MxSubjectName.MAX_NAME_LENGTH.
    super(errorCode, "SUBJECT_OBJECT_TYPE", invalidName, sizeLimit);
  }
}
