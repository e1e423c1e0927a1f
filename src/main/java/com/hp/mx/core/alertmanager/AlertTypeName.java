package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Alert type name that is always stored trimmed and validated, except by the copy constructor,
 * which takes an already built name.
 */
public class AlertTypeName extends MxObjectName {
	//Minimum alert type name size 
	public static final int MIN_ALERT_TYPE_NAME_SIZE = 1;
	//Maximum alert type name size 
	public static final int MAX_ALERT_TYPE_NAME_SIZE = 255;
	
	private static final DebugSubsystem myDebug =
		DebugOutput.getDebugSubsystem(
			"AlertTypeManager",
			"This debug level is for the event manager");
	
	static final long serialVersionUID = -8878192562286081114L;

	public AlertTypeName(AlertTypeName alertTypeName) { 
		super(alertTypeName);
   }
   
   public AlertTypeName(String newName)
        throws InvalidAlertTypeNameException 
   {
      // The value passed to super is the trimmed text, e.g. "  Disk-Full 2 " is stored as
      // "Disk-Full 2".
      super(validate(newName));
   }
   
   /**
    * Checks run in order and throw on the first failure: null (code 0), empty after trim (1),
    * longer than 255 (2), first character not a letter (3), illegal character (4). A blank string
    * is rejected as too short.
    */
   private static String validate(String newName)
         throws InvalidAlertTypeNameException 
   {
   	
   	InvalidAlertTypeNameException e = null;
   	
      // Validate the argument.
      if (null == newName) {
         e = new InvalidAlertTypeNameException(
         		0, newName);
         myDebug.exception(e);
         throw e;
      }

      // It's a rule that event names do not include leading
      // or trailing whitespace.
      final String trimmedName = newName.trim();

      // The name must be between MIN and MAX inclusive.
      if (trimmedName.length() < MIN_ALERT_TYPE_NAME_SIZE) {
         e = new InvalidAlertTypeNameException(
        		1, 
				null, MIN_ALERT_TYPE_NAME_SIZE);
         myDebug.exception(e);
         throw e;
      }

      if (trimmedName.length() > MAX_ALERT_TYPE_NAME_SIZE) {
        e = new InvalidAlertTypeNameException(
        		2, 
				trimmedName, MAX_ALERT_TYPE_NAME_SIZE);
         myDebug.exception(e);
         throw e;
      }

      // "2disk" and "_disk" are rejected here, even though digits and underscores are allowed
      // after the first character.
      if (false == Character.isLetter(trimmedName.charAt(0))) {
        e = new InvalidAlertTypeNameException(
        		3,
        		trimmedName);
         myDebug.exception(e);
         throw e;
      }

      // Any character other than letter or digit must be - . _
      // or space.  To make things easy, test the legal kinds.
      for (int i=0; i<trimmedName.length(); i++) {
         // Letters, digits, '-', '.', '_' and Unicode space characters are allowed. Inner spaces
         // survive, because trim only removes them at the ends.
         if (   (false == Character.isLetterOrDigit(trimmedName.charAt(i)))
             && (trimmedName.charAt(i) != '-')
             && (trimmedName.charAt(i) != '.')
             && (trimmedName.charAt(i) != '_')
              && (false == Character.isSpaceChar(trimmedName.charAt(i))) )
         {
            e = new InvalidAlertTypeNameException(
            		4, 
					trimmedName);
            myDebug.exception(e);
            throw e;
         }
      }

      // If we got through all that, then we are in fat city
      // and the name is valid!
      return trimmedName;
   }
}
