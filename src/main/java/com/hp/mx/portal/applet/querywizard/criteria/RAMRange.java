/*
 * Holds a memory-size criterion in megabytes: a from/to pair for mode 16 (between), or a single
 * value for mode 12 (greater than) or 13 (less than). The constructors pass the inputs through
 * zeroTrim. isInputOK and isRangeValid supply the two validation steps run by the inherited
 * isInputValid. toString renders a phrase, getValueString the query value, and the getDB methods
 * give kilobyte strings.
 */
package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.core.querymanager.criteria.CriteriaValue;

/**
 *
 * Custom Right Panel Data Model
 *
*/
public class RAMRange
    extends BaseSRDataModel
    implements CriteriaValue
{									
	public String srFromText;
	public String srToText;		
		
    static final long serialVersionUID = 6907888572437732448L;	// enables version control


	public RAMRange(String from, String to, int dataMode) {
		srFromText = zeroTrim(from);
		srToText = zeroTrim(to);
		setSelectedDataMode(dataMode);	  // set integer mode
	}
	
	/**
	 * Only the from field is set; srToText stays null, so getToField returns null.
	 */
	public RAMRange(String mBytes, int dataMode) {
		srFromText = zeroTrim(mBytes);
		setSelectedDataMode(dataMode);	  // set integer mode
	}
			
	public String toString() 
	{   
		String ts = null;
		if (getSelectedDataMode() == 16)	// between
		{
			long fromNum = Long.parseLong(srFromText);
			long toNum = Long.parseLong(srToText);	
			// For example, 512 and 512 give "Memory = 512", while 256 and 512 give "Memory from
			// 256 MB to 512 MB".
			if (fromNum == toNum)			
				ts = new String("Memory = " + srFromText);
			else
				ts = new String("Memory from "+ srFromText + " MB to " + srToText + " MB");
		}
		else if (getSelectedDataMode() == 12)	  // >
			ts = new String("Memory > "+srFromText+" MB");
		else if (getSelectedDataMode() == 13)	  // <
			ts = new String("Memory < "+ srFromText+" MB");

		return ts;		
	}				

			
	public String getFromField() {
		return srFromText;
	}

	public String getToField() {
		return srToText;
	}
	
  public String getDataField() {
	return srFromText;	
  }
	
  public String getDBDataText()	  // MB * 1024 to get to K
  {
	return getKBString(getDataField());
  }
				
  public String getDBFromText()	  // MB * 1024 to get to K
  {
	return getKBString(getFromField());
  }
				
  public String getDBToText()		  // MB * 1024 to get to K
  {
	return getKBString(getToField());
  }
				
  /**
   * Multiplies the whole number of megabytes by 1024, e.g. "512" becomes "524288"; non-numeric
   * text throws NumberFormatException.
   */
  public String getKBString(String text) 
  {
	Long it = new Long(text);
	long num = it.longValue();
	num = num * 1024;
	String d = Long.toString(num);
	return d;
  }
				
	public boolean getIsParent() { return false; }
  
	///////////////////////////////////////////////////////////////
	//
	// isRangeValid method
	//
  
	public boolean isRangeValid()
	{
		String fromData = null;
		String toData = null;

		if (getSelectedDataMode() == 16)	// between
		{		
			Long tempFrom = new Long(getFromField());
			Long tempTo = new Long(getToField());

			// A range from 0 to 0 is rejected, as is any range whose start exceeds its end.
			if ((tempFrom.longValue() == 0) && (tempTo.longValue() == 0))
				return false;
			
			if (tempFrom.longValue() > tempTo.longValue())
				return false;
		}
		return true;
	}
	
	///////////////////////////////////////////////////////////////
	//
	//  isInputOK method
	//
  
	  
  	public int isInputOK() 
	{
  		String fromData = null;
  		String toData = null;
  		if (getSelectedDataMode() == 16)	// between
		{
  			fromData = getFromField();
  			toData = getToField();

			// Each between field must be non-empty and parse as a long; a failure returns the code
			// for the field that failed.
			if (fromData.equals("")) return BaseSRDataModel.FROM_FIELD_INVALID;

			if (toData.equals("")) return BaseSRDataModel.TO_FIELD_INVALID;
			
			try {
				Long tempNum = new Long(getFromField());
			} catch (Exception ex) {return  BaseSRDataModel.FROM_FIELD_INVALID;}

			try {
				Long tempNum = new Long(getToField());
			} catch (Exception ex) {return BaseSRDataModel.TO_FIELD_INVALID;}
		}
  		else 
		{
			  fromData = getDataField();
	  		  if (fromData.equals("")) return BaseSRDataModel.INPUT_INVALID;
		  	  Long tempNum;
		  	  try {
			   tempNum = new Long(getDataField());
  			  } catch (Exception ex) {return BaseSRDataModel.INPUT_INVALID;}
			  // In the less-than mode the value must be positive, so "< 0" returns INPUT_INVALID.
			  if ((getSelectedDataMode() == 13) && (tempNum.longValue() <= 0))	// <
					return BaseSRDataModel.INPUT_INVALID;
		}
  		return BaseSRDataModel.INPUT_OK;
  	}
  	
	/**
	 * Parsing to Long and back drops leading zeros, e.g. "007" becomes "7"; empty or non-numeric
	 * input throws NumberFormatException out of the constructor.
	 */
	private String zeroTrim(String value) {
		Long lValue = new Long(value); 
		return lValue.toString(); 
	}
  
  
  	public String getValueString() 
	{
  		String ts = null;
  		// In between mode, equal ends give "512" and unequal ends give "256-512"; other modes
  		// return the single from value.
  		if (getSelectedDataMode() == 16)	// between
  		{
  				long fromNum = Long.parseLong(srFromText);
  				long toNum = Long.parseLong(srToText);	
  				if (fromNum == toNum)			
				ts = srFromText;
  				else
				ts = srFromText + BaseSRDataModel.BETWEEN_DELIMITER + srToText;
  		}
  		else			
  		ts = srFromText;										// < or > search is on 1 point
  		return ts;
  	}				
			
	
  	public boolean  hasMode() { return super.hasMode(); }	
  	public int  getMode() { return getSelectedDataMode(); }				
  	public String getModeString() { return super.getModeString(); }	



}
