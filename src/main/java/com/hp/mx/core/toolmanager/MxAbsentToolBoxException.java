/*
 * Exception for a toolbox that a tool lacks; the toolbox name is appended to the default message
 * and also stored as the only message parameter.
 */
package com.hp.mx.core.toolmanager;

import com.hp.mx.exceptions.MxException;

public class MxAbsentToolBoxException extends MxException {
    
    private static final String DEFAULT_MESSAGE = "The specified toolbox was not found in a tool (default): ";

    public MxAbsentToolBoxException(String toolboxName) {
        super(DEFAULT_MESSAGE + toolboxName, "TOOL_MISSING_TOOLBOX_MESSAGE", 3);
        setMessageParameterList(new String[] {toolboxName});
    }
}
