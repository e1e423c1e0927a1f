package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 *  
 * Encapsulates a unique task name<BR>
 */

public class TaskName extends MxObjectName {
    
    /**
     * The minimum length for a task name.
     */
    static public final int MIN_TASK_NAME_SIZE = 1;
    
    /**
     * The maximum length for a task name.
     */
    static public final int MAX_TASK_NAME_SIZE = 70;
    
    private static final String TRACER_NAME = "MxTaskName";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    static final long serialVersionUID = -8878192562286081114L;

	/**
     * Constructs a TaskName from an existing TaskName.
     * 
     * @param taskName  The value of taskName is the name to use for the task
     */
    public TaskName(TaskName taskName) {
       super(taskName);
    }
    
    /**
     * Constructs a TaskName. taskName is set to newName.
     * 
     * @param newName The value of newName is the name to use for the task. The task name must begin with a letter,
     * be between 1 and 70 characters long after trimming, and may contain letters or digits, 
     * space characters, dash ("-"), underscore ("_") and period ("."). 
     * 
     * @throws InvalidTaskNameException If the method detects a syntax error in newName
     */     
     public TaskName(String newName) throws InvalidTaskNameException {
        // The name is validated and trimmed before it reaches the superclass, so a TaskName built
        // from a String always holds the trimmed form.
        super(validate(newName));
     }

     /**
     * This method makes sure that the new task name is valid.
     * 
     * It trims leading and trailing white spaces before validation.
     *
     * @param newName  string to use for task name and validate
     *
     * @return the trimmed, validated name
     *
     * @throws InvalidTaskNameException If the method detects a syntax error in newName
     */     
     private static String validate(String newName) throws InvalidTaskNameException
     {
         // A null name fails before trim() so the caller gets an InvalidTaskNameException instead
         // of a NullPointerException.
         if (null == newName)
         {
             InvalidTaskNameException e = new InvalidTaskNameException(
                     0,
                     newName);
             
            DEBUG.exception(e);
             throw e;
         }
         
         // We should allow/ trim leading/ trailing blank spaces.
         String trimmedName = newName.trim();

         // An all-blank name such as "   " trims to length 0 and fails here, not at the
         // first-letter check, which would otherwise call charAt(0) on an empty string.
         if (trimmedName.length() < MIN_TASK_NAME_SIZE)
         {
             InvalidTaskNameException e = new InvalidTaskNameException(
                     1,
                     null, MIN_TASK_NAME_SIZE);
            DEBUG.exception(e);
            throw e;
         }
         // The limit applies after trimming, so "  " plus 70 letters plus "  " is accepted as 70
         // characters.
         if (trimmedName.length() > MAX_TASK_NAME_SIZE)
         {
             InvalidTaskNameException e = new InvalidTaskNameException(
                    2,
                    trimmedName, MAX_TASK_NAME_SIZE);
            DEBUG.exception(e);
            throw e;
         }

         // Only the first character must be a letter; a leading digit, dash or period is rejected
         // even though these are allowed later.
         if(!Character.isLetter(trimmedName.charAt(0)))
         {
             InvalidTaskNameException e = new InvalidTaskNameException(
                     3,
                     trimmedName);
            DEBUG.exception(e);
            throw e;
         }
         
        // Every character, including the first, is checked again; isSpaceChar accepts Unicode
        // space separators but not tabs or newlines inside the name.
        for (int i= 0; i<trimmedName.length(); i++)
        {
            if(  !Character.isLetterOrDigit(trimmedName.charAt(i))
                 && trimmedName.charAt(i) != '-'
                 && trimmedName.charAt(i) != '.'
                 && trimmedName.charAt(i) != '_'
                 && !Character.isSpaceChar(trimmedName.charAt(i)))
            {
                InvalidTaskNameException e = new InvalidTaskNameException(
                        4,
                        trimmedName);
                DEBUG.exception(e);
                throw e;
            }
        }
         // The trimmed string is returned so the stored name never keeps leading or trailing
         // blanks.
         return trimmedName;
     }
}
