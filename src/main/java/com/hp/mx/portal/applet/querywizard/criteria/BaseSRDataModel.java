/*
 * Base class for range-style criteria values. It holds the selected operation mode as an id and
 * label pair, starting at 16 with the label "is between". isInputValid runs the subclass isInputOK
 * first and returns any code other than INPUT_OK unchanged. Only in mode 16 does it then call the
 * subclass isRangeValid, and a false result there becomes RANGE_INVALID.
 */
package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.OperationMode;

/**
 *
 * Custom Right Panel Data Model baseclass
 *
*/
public abstract class BaseSRDataModel
	implements java.io.Serializable, CriteriaValue
{									   
	/**
	 * Result codes from isInputValid and the subclass checks: zero is success and each failure is
	 * its own negative value.
	 */
	public static final int INPUT_OK         = 0;
	public static final int INPUT_INVALID    = -1;
	public static final int RANGE_INVALID    = -2;
	public static final int FROM_FIELD_INVALID = -3;
	public static final int TO_FIELD_INVALID   = -4;
	
	public static final String BETWEEN_DELIMITER= "-";
	
	private int selectedDataMode = 16;	// between
	private String selectedDataModeString = "is between";

    static final long serialVersionUID = -6343719539287992284L;	// enables version control

  /**
   * Sets the selected data mode.
   *
   * @param dataMode the data mode
   */
	public void setSelectedDataMode(int dataMode) {
		selectedDataMode = dataMode;
	}

  /**
   * Returns the selected data mode.
   *
   * @return the selected data mode
   */
	public int getSelectedDataMode() {
		return selectedDataMode;
	}

	public int isInputValid()
	{
		int retValue = isInputOK();
		if (retValue != INPUT_OK)
			return retValue;
			
		else if (getSelectedDataMode() == 16)	// between
		{
			if (!isRangeValid())	return RANGE_INVALID;
		}
		
		return INPUT_OK;
	}
	
	public boolean  hasMode() { return true; }	
	
	public String  getModeString() { return selectedDataModeString; }	
	
	/**
	 * The id and label are set together so getModeString matches the numeric mode;
	 * setSelectedDataMode alone changes only the id.
	 */
	public void setMode (OperationMode mode) {
		selectedDataMode = mode.getID();
		selectedDataModeString = mode.getLabel();
	}
				
	public abstract boolean isRangeValid();						

	public abstract int isInputOK();							

	
	
	
}
