package com.hp.mx.core.toolmanager;

import com.hp.mx.core.group.MxInvalidGroupNameException;

/**
 * This exception is thrown when a tool group name is invalid.
 */


public class MxInvalidToolGroupNameException
			  extends MxInvalidGroupNameException {

    /**
     * Constructs a new tool group name exception object, identifying the problem
     * by its error code and by the offending tool group name.
     */
    public MxInvalidToolGroupNameException(int errorCode,
                                           String invalidName ) {

        // The error code and the name are passed through unchanged.
        super( errorCode, invalidName );
    }

}
