package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;

/**************************************************************************
 * Thrown when a tool cannot be added to, 
 * modified in or removed from the tool table, or initializing it fails.
 **************************************************************************
*/
public class MxToolPersistenceException extends MxObjectPersistenceException
{
  // A CONSTRUCTOR FOR ERRORS ON A NAMED TOOL
  public MxToolPersistenceException( MxPersistentDataException persistException, 
                                     int errorOperation, 
                                     String toolName)
  {
    // The fixed "TOOL_OBJECT_TYPE" tags the error as a tool error; errorOperation is the operation
    // code passed by the caller.
    super( persistException, 
           errorOperation, 
           "TOOL_OBJECT_TYPE", 
           toolName);
  }


  // A CONSTRUCTOR FOR INITIALIZE ERROR
  public MxToolPersistenceException( MxPersistentDataException persistException, int errorOperation)
  {
    super( persistException, errorOperation, "TOOL_OBJECT_TYPE");
  }


  
}
