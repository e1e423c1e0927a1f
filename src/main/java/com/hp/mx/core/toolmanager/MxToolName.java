package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**************************************************************************
 * A tool name is composed of a string with some constraints, it cannot be null
 * or an empty string. It must begin with a letter and can be composed of
 * letters, digits, spaces, hyphens, periods, parentheses and underscores.
 **************************************************************************
 */

public class MxToolName extends MxObjectName 
{
  
  private static final String TRACER_NAME = "MxToolName";
  private static final MxTracer DEBUG = new MxTracer( TRACER_NAME);
  public static final int MIN_TOOL_NAME_SIZE = 1;
  public static final int MAX_TOOL_NAME_SIZE = 255;

  //
  // ***** Constructors *******************
  //

  /**************************************************************************
   * Construct a tool name from a String.
   * 
   * @param newName the name to be used to create a tool name.
   * 
   * @exception MxInvalidToolNameException
   **************************************************************************
   */
  public MxToolName(String newName) throws MxInvalidToolNameException
  {
    // The trimmed, validated string is what gets stored, so " Tool " is kept as "Tool".
    super( validate ( newName));
  }
  
  /**************************************************************************
	 * Construct a tool name from an existing one.
	 * 
	 * @param toolName the tool name
	 **************************************************************************
	 */
	public MxToolName( MxToolName toolName)
	{
		// The copy constructor does not validate again; it relies on the source already being
		// valid.
		super( toolName);
	}
  
  
	
  static final long serialVersionUID = -8878192562286081114L;

    
    //
    // *** Private Methods **************************************************************************
    //

  /**************************************************************************
   * Validate the specified name for use as a tool.
   **************************************************************************
   */
  private static String validate(String newName) throws MxInvalidToolNameException
  {    
    if (null == newName) 
      {
				MxInvalidToolNameException e = 
						new MxInvalidToolNameException( 0, 
																						newName);
				DEBUG.exception( e);
				throw e;
      }
    
    // The limits apply after trimming, so a name of only spaces fails the minimum-length check.
    String trimmedName = newName.trim();

    // Smallest allowed name is one character.
    if (trimmedName.length() < MIN_TOOL_NAME_SIZE) 
      {
				MxInvalidToolNameException e =
						new MxInvalidToolNameException( 1, 
																						null, 
																						MIN_TOOL_NAME_SIZE);
				DEBUG.exception( e);
				throw e;
	    }
      
    // Look for names that exceed the max allowed.
    if (trimmedName.length() > MAX_TOOL_NAME_SIZE) 
      {
				MxInvalidToolNameException e =
						new MxInvalidToolNameException( 2, 
																						trimmedName, 
																						MAX_TOOL_NAME_SIZE);
				DEBUG.exception( e);
				throw e;
      }

    // The name must start with a letter character.
    if (!Character.isLetter(trimmedName.charAt(0))) 
      {
        MxInvalidToolNameException e = new MxInvalidToolNameException( 3,
																																			 trimmedName);
				DEBUG.exception( e);
				throw e;
      }

    // Look for any problem characters.
    for (int i = 0; i < trimmedName.length(); i++) 
			{      
    		// As long as the character is a letter, digit, hyphen, period,
				// parenthesis, underscore or space we are good.
    		if ((!Character.isLetterOrDigit(trimmedName.charAt(i))) &&
    				(trimmedName.charAt(i) != '-') &&
						(trimmedName.charAt(i) != '.') &&
						(trimmedName.charAt(i) != '(') &&
						(trimmedName.charAt(i) != ')') &&
						(trimmedName.charAt(i) != '_') &&
						(!Character.isSpaceChar(trimmedName.charAt(i)))) 
    			{     		  
						MxInvalidToolNameException e = new MxInvalidToolNameException( 4,
																																					 trimmedName);
						DEBUG.exception( e);
						throw e;
      		}
	    }

    return trimmedName;
  } // MxToolName.validate()
  
  
}
