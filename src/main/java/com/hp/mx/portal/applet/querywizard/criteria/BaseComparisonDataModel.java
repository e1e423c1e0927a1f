package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.OperationMode;

/**
 *
 * Custom Right Panel Data Model baseclass
 *
*/
public abstract class BaseComparisonDataModel
	implements java.io.Serializable, CriteriaValue
{									   
	public static final int INPUT_OK             = 0;
	public static final int INPUT_INVALID        = -1;
	public static final int INPUT_LENGTH_INVALID = -2;
	
	/**
	 * Mode 2 is the contains comparison, matching the default label below; the integer and the
	 * label are only kept in step by setMode.
	 */
	private int selectedDataMode = 2;	// contains
	private String selectedDataModeString = "contains";

    static final long serialVersionUID = 6604964198978647632L;	// enables version control

  /**
   * Sets the selected data mode.
   *
   * @param dataMode the data mode
   */
	public void setSelectedDataMode(int dataMode) {
		// Updates only the integer mode, so getModeString may still report the previous label.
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

	/**
	 * Any non-zero result from isInputOK is passed through unchanged; there is no further check
	 * here.
	 */
	public int isInputValid()
	{
		int retValue = isInputOK();
		if (retValue != INPUT_OK)
			return retValue;
			
		return INPUT_OK;
	}
	
	public abstract int isInputOK();
	
	public boolean  hasMode() { return true; }	
	public int     getMode() { return selectedDataMode; }	
	public String  getModeString() { return selectedDataModeString; }	
	
	/**
	 * Sets the integer mode and its label together so getMode and getModeString agree.
	 */
	public void setMode (OperationMode mode) {
		selectedDataMode = mode.getID();
		selectedDataModeString = mode.getLabel();
	}

}
