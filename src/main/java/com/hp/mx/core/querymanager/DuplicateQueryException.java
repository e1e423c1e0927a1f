/*
 * Reports that a query name is already in use, with a fixed message built from that name.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

public class DuplicateQueryException extends MxDuplicateObjectException {

  public DuplicateQueryException(String iName) {
    // The message is built before the super call, and the type key is fixed.
    super(getDefaultMessage(iName), "QUERY_OBJECT_TYPE", iName);
  }

  public static String getDefaultMessage(String iName) {
     // For the name Q1 the message reads: A query named "Q1" already exists in this system.
     // (default)
     return "A query named \"" + iName
       + "\" already exists in this system. (default)";
  }
}
