package com.hp.mx.core.protocol.dmi;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Data is kept in a java vector of DmiResponseAttr.
 * The raw response is split on '[' and ']'. The leading token is skipped;
 * after it each item is a length (optionally prefixed by an index and 'I')
 * followed by the value, unless the length is 0.
 */
public class DmiResponse { 

		private Vector DmiValuesVector;
		private int cursorPos = 0;
		private boolean errorInResponse = false;
        public static DebugSubsystem DmiDebug = DebugOutput.getDebugSubsystem("DmiApi");

        public DmiResponse(String responseBuff) {

        	// The "0" marker set by DmiRequest.Send() on failure is tested here; in that case the
        	// value vector stays null, and the accessors below would throw if called.
        	if (responseBuff.startsWith("0")) {
        		// There was an error in the response
        		errorInResponse = true;
        		return;
        	}
        	// Brackets are delimiters only, so "[3]abc" tokenizes as "3", "abc"; a value that
        	// itself contains '[' or ']' breaks the pairing.
        	StringTokenizer myTokenizer = new StringTokenizer (responseBuff,"[]");
                                        		
    		String valueLen="";
    		String IndexId="";
    		int indexIntId = 0;
    		boolean isIndex = false;
    		int prevIndex = -1;
    		DmiResponseAttr attr = null;
    		String value="";
    		DmiValuesVector = new Vector(10);
    		boolean gotFirstChar = false;
    		
    		while (myTokenizer.hasMoreTokens()) {
    			try {
    				if (!gotFirstChar) {
    					// The first token comes before the first length and holds no item.
    					myTokenizer.nextToken(); //skip the leading token
    					gotFirstChar = true;
    				}
    				valueLen=myTokenizer.nextToken();
    				int indexPos = 0;
    				String tmpStr;
    				// Test to see if this is an indexed item/array
    				if ((indexPos =  valueLen.indexOf((int)'I')) != -1) {
    					IndexId = valueLen.substring(0, indexPos);
    					tmpStr = valueLen.substring(indexPos+1);
    					DebugOutput.log(DmiDebug, 15, "Parsing Index Data  " + valueLen + " Index is " + IndexId + " LEn " + tmpStr );
    					try {
    					   indexIntId = Integer.parseInt(IndexId);
    					} catch (NumberFormatException nfe) {
    						DebugOutput.log(DmiDebug, 5, "Error parsing DMI Index "+ IndexId);
    					}
    					valueLen=tmpStr;
    					isIndex = true;
    				} else {
    					isIndex = false;
    					prevIndex = -1;
    				}
    				// A zero length has no value token following it, so reading one would consume
    				// the next length.
    				if (valueLen.equals("0") )  {
    					value="";   
    				}else {  
    					value=myTokenizer.nextToken();
    				}	
    				DebugOutput.log(DmiDebug, 10, "parsing DMI response val len is " + valueLen+ " Value " + value + "Index " + IndexId);
    				
    				if (!isIndex) {
    					attr = new DmiResponseAttr(valueLen,value);
    					DmiValuesVector.addElement(attr);
    				} else {
    					// When an index is not greater than the previous one, a new table
    					// attribute is started; rising indexes are added to the current table.
    					if ( attr == null || prevIndex == -1 || prevIndex >= indexIntId) {
    						attr = new DmiResponseAttr(valueLen,value,indexIntId);
    						DmiValuesVector.addElement(attr);
    						prevIndex = indexIntId;
    					} else {
    						// NEED to add an indexed item to the attribute
							DmiResponseAttr tmpItem = new DmiResponseAttr(valueLen,value);
							tmpItem.setIndexId(indexIntId);
							attr.AddIndexItem(tmpItem);
    					}
    				}
    			    				
    				DebugOutput.log(DmiDebug, 10, "parsing DMI response attr " + DmiValuesVector.size() + " is " + attr);
    			} catch (Exception ex) {
                    DebugOutput.log(DmiDebug, 5, "Error parsing DMI response attr " + DmiValuesVector.size() + " resp " +responseBuff + " " + ex);
                    ex.printStackTrace();
    			}    				 
    		}
    		myTokenizer = null ;
        }
        public void setCurPos(int pos) {
        	cursorPos = pos;
        }
        
        /*
         * Reset the vector cursor to the beginning and get
         * the first element
         */
        public DmiResponseAttr getFirst() {
        	DmiResponseAttr retVal = null;
        	cursorPos = 0;
        	// This returns null for an empty response, with the cursor left at 0.
        	if (cursorPos >= DmiValuesVector.size()) {
        		return null;
        	}
        	retVal = (DmiResponseAttr)DmiValuesVector.elementAt( cursorPos );
        	cursorPos++;
        	return retVal;
        }
  
        /*
         * Get the next element in this VECTOR. This is not for
         * vector in an indexed table in the item.
         */
        public DmiResponseAttr getNext() {
        	DmiResponseAttr retVal = null;
        	if (cursorPos >= DmiValuesVector.size()) {
        		return null;
        	}
        	retVal = (DmiResponseAttr)DmiValuesVector.elementAt( cursorPos );
        	cursorPos++;
        	
        	return retVal;
        }
        
        /*
         * Clear and reset the vector
         * for use again. 
         */
        public void clear() {
        	// Only the vector is replaced; the cursor and the error flag are not reset.
        	DmiValuesVector = new Vector();
        }
        
        /*
         * Return a enumeration of this response
         * Note .. this is raw respnse elements and not
         * indexed table data
         */
        public Enumeration getItems() {
        	return DmiValuesVector.elements();
        } 
        
        public int getResponseCount() {
        	return DmiValuesVector.size();
        }
        
        public boolean getIsError() {
        	return errorInResponse;
        }
        
        public DmiResponseAttr findResponse(int position) {
        	DmiResponseAttr retVal = null;
        	try {
	        	// Vector reports an out-of-range position with an ArrayIndexOutOfBoundsException,
	        	// so a bad position yields null.
	        	retVal = (DmiResponseAttr)DmiValuesVector.elementAt( position );
        	} catch (ArrayIndexOutOfBoundsException e) {
        		//return nothing
        	}
        	return retVal;
        }
        
        protected void finalize() throws Throwable {
        	DmiValuesVector = null;
        	super.finalize();
        }
}
