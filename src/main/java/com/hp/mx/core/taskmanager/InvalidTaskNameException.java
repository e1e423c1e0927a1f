package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

/**
*  Thrown when dealing with a task name value that fails certain tests.
*  Draws upon the smarts of its superclass so donn't worry about the 
*  weird error string and list of parameters.
*/
public class InvalidTaskNameException extends MxInvalidObjectNameException {
   //CONSTRUCTORS
   // constructor with default max label size.
   /** Constructor with error code and the invalid task name. 
    * 
    *  @param errorCode <code>int</code>, error code of the message to display.
    *  @param invalidName <code>String</code>, value of incorrect entry.  
    */
   public InvalidTaskNameException(int errorCode, String invalidName) {
		//invoke superclass constructor (error code and name)
	   super(errorCode, "TASK_OBJECT_TYPE", invalidName);
   } // end constructor
	
   /** Constructor with error code, the invalid task name and the size limit. 
    * 
    *  @param errorCode <code>int</code>, error code of the message to display.
    *  @param invalidName <code>String</code>, value of incorrect entry.
    *  @param sizeLimit <code>int</code>, maximum character length for this object's label. <br> 
    */
   public InvalidTaskNameException(int errorCode, String invalidName, int sizeLimit) {
	   //invoke superclass constructor (error code, max length)
	   super(errorCode, "TASK_OBJECT_TYPE", invalidName, sizeLimit);
   } // end constructor

} // end class InvalidTaskNameException
