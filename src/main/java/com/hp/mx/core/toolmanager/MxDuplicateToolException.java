package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Exception that indicates that a duplicate tool has been found.
 */
public class MxDuplicateToolException extends MxDuplicateObjectException {

    /**
     * Constructor that specifies the type of the duplicate object.
     * 
     * @param duplicateToolName
     *            The name of the tool that is a duplicate.
     */
    public MxDuplicateToolException(String duplicateToolName) {
        // The default message embeds the tool name, which is also passed as the duplicate object's
        // name.
        super(MxDuplicateToolException.getDefaultMessage(duplicateToolName), "TOOL_OBJECT_TYPE", duplicateToolName);
    }

    /**
     * Provides access to the default message for this particular exception.
     * 
     * @param duplicateToolName
     *            the tool definition that has been duplicated.
     * @return The default message for this particular exception.
     */
    public static String getDefaultMessage(String duplicateToolName) {
        // For example, name Backup gives: The tool "Backup" already exists in this system.
        return "The tool " + '\"' + duplicateToolName + '\"' + " already exists in this system.";
    }
}
