package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 Exception which is thrown when a toolbox manager function is presented with
 a ToolBox name which is not defined in the Mx manager.
 
*/
public class MxUndefinedToolBoxException extends MxUndefinedObjectException
{
    public MxUndefinedToolBoxException(String name)
    {
            // The name is both put into the message and passed on separately with the toolbox type
            // tag.
            super(getDefaultMessage(name), "TOOLBOX_OBJECT_TYPE", name);
    }


    /**
     Returns default message string with name inserted.
     */
    public static String getDefaultMessage(String name)
    {
        return "The name \"" + name + "\" does not represent a toolbox in this system. (default)";
    }
}
