package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
 * This exception is thrown when a tool name is invalid.
 */
public class MxInvalidToolNameException
			  extends MxInvalidObjectNameException {

    /**
     * Constructs a new tool name exception object, identifying the problem
     * by its error code and by the offending tool name.
     */
    public MxInvalidToolNameException(int errorCode, String invalidName ) {

        // "TOOL_OBJECT_TYPE" is the same key MxInvalidToolException reads to name the object type
        // in its messages.
        super( errorCode, "TOOL_OBJECT_TYPE", invalidName );
    }


    /**
     * Constructs a new tool name exception, identifying the problem by its
     * error code, by the offending tool name, and the maximum size of the field.
     */
    public MxInvalidToolNameException(int errorCode, String invalidName,
				      int sizeLimit ) {

        super( errorCode, "TOOL_OBJECT_TYPE", invalidName, sizeLimit );
    }

}
