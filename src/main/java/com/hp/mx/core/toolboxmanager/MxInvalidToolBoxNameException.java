/*
 * Exception for a rejected toolbox name; it passes the caller's error code, the toolbox type key,
 * the name and an optional size limit to the parent.
 */
package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

public class MxInvalidToolBoxNameException extends
            MxInvalidObjectNameException {
    public MxInvalidToolBoxNameException(int errorCode, String invalidName) {
      super(errorCode, "TOOLBOX_OBJECT_TYPE", invalidName);
    }

    public MxInvalidToolBoxNameException(int errorCode,
            String invalidName, int sizeLimit) {
        super(errorCode, "TOOLBOX_OBJECT_TYPE", invalidName,
                sizeLimit);
  }
}
