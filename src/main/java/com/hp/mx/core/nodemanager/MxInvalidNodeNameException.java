package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * Thrown when a name given to a node is invalid by data type validation.
 * 
 */
public class MxInvalidNodeNameException extends MxInvalidObjectNameException {
  /**
   * Construct an <code>MxInvalidNodeNameException</code> exception with an
   * error code and the invalid name.
   * 
   * @param invalidName
   *          is the name that is invalid.
   */
  public MxInvalidNodeNameException(int errorCode, String invalidName) {
    // Every instance uses the fixed object type "NODE_OBJECT_TYPE"; only the error code and name
    // vary.
    super(errorCode, "NODE_OBJECT_TYPE", invalidName);
  }

  /**
   * Construct an <code>MxInvalidNodeNameException</code> exception with an
   * error code, the invalid name, and a size limit.
   * 
   * @param invalidName
   *          is the name that is invalid.
   * @param sizeLimit
   *          is the size limit of the name.
   */
  public MxInvalidNodeNameException(int errorCode, String invalidName, int sizeLimit) {
    // Same as above, and also passes the size limit the name exceeded.
    super(errorCode, "NODE_OBJECT_TYPE", invalidName, sizeLimit);
  }
}
