/*
 * Holds a text criterion matched against names in one of four modes: 2 contains, 4 begins with, 6
 * ends with and 8 equals. The constructor trims the text. isInputOK, reached through the inherited
 * isInputValid, checks the current field with verifyDeviceName. toString renders the criterion for
 * display and getValueString gives the raw text for the query.
 */
package com.hp.mx.portal.applet.querywizard.criteria;

/**
 *
 * Criteria Panel Custom Right Panel Data Model
 *
 * For all comparison fields
 *
*/
public class ComparisonDataModel
    extends BaseComparisonDataModel
{									
	public String srInputText;
		
	// prefixes used by toString
	protected static final String CONTAINS_STRING = "Name containing ";
	protected static final String STARTS_STRING   = "Name starting with ";
	protected static final String ENDS_STRING     = "Name ending with ";
	protected static final String EQUALS_STRING   = "Name equals ";
	
	protected static final int NAME_MAX_LENGTH = 255;	

    static final long serialVersionUID = -5188982552381028739L;


	public ComparisonDataModel(String inputString, int dataMode) {
		srInputText = inputString.trim();
		setSelectedDataMode(dataMode);	  // set integer mode
	}
	
	public boolean getIsParent() { return false; }
						
	public String toString() 
	{   
		String ts = null;

		// Builds the display phrase from the mode, e.g. mode 4 with "web" gives "Name starting
		// with web"; any mode other than 2, 4, 6 or 8 leaves the result null.
		if (getSelectedDataMode() == 2)	// contains
			ts = new String(CONTAINS_STRING + srInputText);
		else if (getSelectedDataMode() == 4)	// begins with
			ts = new String(STARTS_STRING + srInputText);
		else if (getSelectedDataMode() == 6)	// ends with
			ts = new String(ENDS_STRING + srInputText);
		else if (getSelectedDataMode() == 8)	// equals
			ts = new String(EQUALS_STRING + srInputText);

		return ts;		
	}				

					
	public String getValueString() {
		return srInputText;
	}
					

	/**
	 * A null argument is ignored and the previous text is kept; unlike the constructor, this
	 * setter does not trim the new text.
	 */
	public void setInputField(String d) {
		if (d != null)
			srInputText = d;
	}
	
	public String getInputField() {
		return srInputText;
	}

	public String getDBInputText() {
		String d = new String(srInputText);
		return d;	
	}

	//
	// validate methods
	//
	public int isInputOK() {
		return verifyDeviceName(getInputField());
	}
		

   /**
     *  Verifies the device name is valid
     *  allowable characters: -~_'. and space, anything alphanumeric
     *  all other characters disallowed
     *
     */
    protected int verifyDeviceName(String deviceInput) {
	    Character hyphen = new Character('-');
	    Character tilde  = new Character('~');			  
	    Character underscore = new Character('_');	
	    Character period = new Character('.');
	    Character apostrophe = new Character('\'');
	    Character blank = new Character(' ');
		    
		int j = deviceInput.length();
	    
	    // The length must be 1 to 255 characters, so an empty string returns INPUT_LENGTH_INVALID
	    // before any character is examined.
	    if (j == 0 || j > NAME_MAX_LENGTH)
	    	return INPUT_LENGTH_INVALID;

		char input_ch;
		
		for (int i=0; i<j; i++)
		{
			// Character.isLetterOrDigit accepts Unicode letters and digits, so "web-01" passes
			// while "a/b" returns INPUT_INVALID at the slash.
			input_ch = deviceInput.charAt(i);
			Character device_ch = new Character(input_ch);
			// if a space, a letter, a -_~.' allow other wise error
			if (!Character.isLetterOrDigit(input_ch) &&
				device_ch.compareTo(hyphen)	  != 0 &&
				device_ch.compareTo(tilde) 	  != 0 &&
				device_ch.compareTo(underscore) != 0 &&
				device_ch.compareTo(apostrophe) != 0 &&
			    device_ch.compareTo(blank)      != 0 &&
				device_ch.compareTo(period)     != 0)
				return INPUT_INVALID;		
		}
		return INPUT_OK;
   }


}
