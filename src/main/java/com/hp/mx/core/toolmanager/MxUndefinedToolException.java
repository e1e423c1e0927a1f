package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/****************************************************************************
 * Thrown when a tool is not defined.
 ****************************************************************************
 */

public class MxUndefinedToolException extends MxUndefinedObjectException
{
  /**************************************************************************
   * A undefined tool exception constructed from a tool name that is
   * known to be undefined.
   **************************************************************************
   */
  public MxUndefinedToolException( String name)
  {
    // The same name goes into the default English message and is passed again separately together
    // with the tool object type key.
    super( getDefaultMessage( name), "TOOL_OBJECT_TYPE", name);
  }


  /**************************************************************************
   * @return message associated with this class in the absence of detailed
   * 		debugging context.
   **************************************************************************
   */
  public static String getDefaultMessage(String name)
  {
    // A null name appears as the text "null" inside the quotes.
    return "The name \"" + name + "\" does not represent a tool in this system.";
  }

  
} // MxUndefinedToolException
