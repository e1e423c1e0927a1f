package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJobManagerException;

/**
 * The MxMissingRequiredArgException class captures the error that occurs when
 * the command line generator for a tool object cannot simply skip a required
 * argument that has no default value.
 *
 */
public class MxMissingRequiredArgException extends MxJobManagerException 
{		
    private static final String MESSAGE_FIRST_PART = 
                "Could not execute tool: ";

    private static final String MESSAGE_SECOND_PART = 
                ". No value supplied for required argument with prompt: ";
                
    public MxMissingRequiredArgException(String toolName, String prompt)
    {
        // Has no localized parameter list, only the key, so localized text cannot include the tool
        // name or prompt.
        super(MESSAGE_FIRST_PART + toolName + MESSAGE_SECOND_PART + prompt,
                "TASK_MISSING_REQUIRED_ARGUMENT_EXCEPTION_MESSAGE");
    }

}
