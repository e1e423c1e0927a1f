package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.core.querymanager.criteria.CriteriaValue;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 *
 * Custom Right Panel Data Model.
 *
*/
public class IPData
    extends BaseSRDataModel
    implements CriteriaValue
{									
	/**
	 * Slots 0-3 hold the lower address and slots 4-7 the upper one; the single-address constructor
	 * leaves slots 4-7 null.
	 */
	public String[] array = new String[8];
	
	private long fromIPNumber;
	private long toIPNumber;

	public IPData(String from1, String from2, String from3, String from4,
				  String to1,   String to2,   String to3,   String to4, int dataMode)
	{
		array[0] = new String(from1);
		array[1] = new String(from2);
		array[2] = new String(from3);
		array[3] = new String(from4);
		
		array[4] = new String(to1);
		array[5] = new String(to2);
		array[6] = new String(to3);
		array[7] = new String(to4);
		setSelectedDataMode(dataMode);	  // set integer mode
		fromIPNumber = convertIP2No(array[0] +"."+ array[1] +"."+ array[2] +"."+ array[3]);
		toIPNumber = convertIP2No(array[4] +"."+ array[5] +"."+ array[6] +"."+ array[7]);

	}

	/**
	 * Only the lower address is set, so toIPNumber keeps its default of 0.
	 */
	public IPData(String from1, String from2, String from3, String from4, int dataMode)
	{
		array[0] = new String(from1);
		array[1] = new String(from2);
		array[2] = new String(from3);
		array[3] = new String(from4);
		setSelectedDataMode(dataMode);	  // set integer mode
		fromIPNumber = convertIP2No(array[0] +"."+ array[1] +"."+ array[2] +"."+ array[3]);
	}
	
	public String getFrom1() { return array[0]; }
	public String getFrom2() { return array[1]; }
	public String getFrom3() { return array[2]; }
	public String getFrom4() { return array[3]; }
			
	public String getTo1() { return array[4]; }
				
	/**
	 * Any parse failure, including a null slot, yields 0, which isRangeValid treats as an invalid
	 * upper address.
	 */
	public int getTo1Int() { 
		int rv = 0; 
			try {
					rv = Integer.parseInt(array[4]);
			} catch (Exception ex) {}		
		return rv;
	}
	public String getTo2() { return array[5]; }
	public String getTo3() { return array[6]; }
	public String getTo4() { return array[7]; }		
		
	public long getFromIPNumber() { return fromIPNumber; }	
	public long getToIPNumber() { return toIPNumber; }				
	public long getIPNumber() { return fromIPNumber; }						
	public boolean getIsParent() { return false; }
										
	public String toString() 
	{   
		String ts = null;

		if (getSelectedDataMode() == 16)	// between
		{
			// Equal endpoints collapse to a single-address phrase; otherwise the two addresses are
			// joined by the delimiter.
			if (getFromIPNumber() == getToIPNumber()) 
				ts = new String("IP addresses = " + array[0] +"."+ array[1] +"."+ array[2] +"."+ array[3]);
			// <= ip number <= 	
			else
				ts = new String(array[0] +"."+ array[1] +"."+ array[2] +"."+ array[3] + BaseSRDataModel.BETWEEN_DELIMITER
								+ array[4] +"."+ array[5] +"."+ array[6] +"."+ array[7]);				
		}
		else if (getSelectedDataMode() == 12)	  // >
			ts = new String("IP addresses > " + array[0] +"."+ array[1] +"."+ array[2] +"."+ array[3]);
		else if (getSelectedDataMode() == 13)	  // <
			ts = new String("IP addresses < " + array[0] +"."+ array[1] +"."+ array[2] +"."+ array[3]);

		return ts;		
	}				

   /**
    *  Converts a dotted IP address to its numeric form.
    * @param addressString the dotted IP address
    */
    private long convertIP2No(String addressString){         
		long[] longBuffer = new long[4]; 		
		StringTokenizer ipAddressTokened = new StringTokenizer(addressString, ".");       
		try{
			for (int i=0; i < 4; i++)
			{  
				String stringValue = ipAddressTokened.nextToken();

				//Convert the string value to a Long
				Long tempLong = new java.lang.Long(stringValue);

				// create the long Value to hold the 8 bit number
				longBuffer[i] = tempLong.longValue();
			}
		}
		catch (NoSuchElementException e) 
			{
				System.out.println("Trouble Converting: " + e);
				for (int x=0; x < 4; x++)
					longBuffer[x] = 0;
			}

    	long addressInLongForm = (longBuffer[0] << 24) + (longBuffer[1] << 16) + (longBuffer[2] << 8) + 
    	(longBuffer[3] << 0);
    	return addressInLongForm;
	}

    public IPData(String s) {
        setData(s);
    }

    protected void setData(String s) {
        String[] strArray = new String[8];
        // All eight slots are first filled with "000", so a string that holds one address leaves
        // the upper address at 0.
        setEmpty();		// set all elements to 0 in array array[8]
        
 		StringTokenizer ipRange = new StringTokenizer(s,BaseSRDataModel.BETWEEN_DELIMITER);
		if (ipRange !=null) {
			int x=0;
			int destPosition=0;
			while ( ipRange.hasMoreElements() ) {
				String [] tmpArray = convertStringToArray(ipRange.nextToken());  // returns array of 4
				System.arraycopy(tmpArray,0,array,destPosition,tmpArray.length);
			   	destPosition+=4;	// look at next 4 places
	  		}
	  		
	  		fromIPNumber = convertIP2No(array[0] +"."+ array[1] +"."+ array[2] +"."+ array[3]);
	  		toIPNumber = convertIP2No(array[4] +"."+ array[5] +"."+ array[6] +"."+ array[7]);
		}	
		else {
 			String [] tmpArray = convertStringToArray(s);
 			System.arraycopy(tmpArray,0,array,0,tmpArray.length);
	  		fromIPNumber = convertIP2No(array[0] +"."+ array[1] +"."+ array[2] +"."+ array[3]);		
		}
	}

	protected void setEmpty()

	{
		for (int i=0; i < 8; i++)
			array[i] = new String("000");		
	}
	
    
	/**
	 * In mode 16 the lower number must not exceed the upper one, and the first octet of the upper
	 * address must parse to a nonzero value; every other mode passes.
	 */
	public boolean isRangeValid()
	{
		if (getSelectedDataMode() == 16)	// between
		{
			if (getFromIPNumber() > getToIPNumber())
				return false;
			if (getTo1Int() == 0) 	// first part of the upper address = 0
				return false;
		}
		return true;
	}
	
													
	/**
	 * The octets are not checked here, so this step returns INPUT_OK and isRangeValid does the
	 * validation.
	 */
	public int isInputOK() {
		return BaseSRDataModel.INPUT_OK;
	}
	
	public String getValueString() 
	{
		StringBuffer ipRangeBuffer = new StringBuffer();
		ipRangeBuffer.append(array[0]).append(".");
		ipRangeBuffer.append(array[1]).append(".");
		ipRangeBuffer.append(array[2]).append(".");
		ipRangeBuffer.append(array[3]);

		if (getSelectedDataMode() == 16)	// between
		{
			if (getFromIPNumber() != getToIPNumber()) 
			{
				ipRangeBuffer.append(BETWEEN_DELIMITER);
				ipRangeBuffer.append(array[4]).append(".");
				ipRangeBuffer.append(array[5]).append(".");
				ipRangeBuffer.append(array[6]).append(".");
				ipRangeBuffer.append(array[7]);
			}
		}
		String ts = ipRangeBuffer.toString();
		return ts;		
	}

	public boolean  hasMode() { return super.hasMode(); }	
	public int  	 getMode() { return getSelectedDataMode(); }				
	public String    getModeString() { return super.getModeString(); }	

	//
	// convertStringToArray - needed to use java classes to parse 
	// Used when we are converting 1.2.3.4 to an array
	//
	public String [] convertStringToArray(String ipAddress) {
		// Returns four null slots unless the address has exactly four dot-separated tokens.
		String [] strArray = new String[4];
		StringTokenizer sToken = new StringTokenizer(ipAddress,".");
		int i=0;

		if (sToken !=null && sToken.countTokens()==4) {
			while(sToken.hasMoreTokens()) {
			    String token = new String(sToken.nextToken());
			    strArray[i++] = token;
			}
		}
		return strArray;  // if not 4 tokens, still return an array..it is empty
	}	



	

	
	
}
