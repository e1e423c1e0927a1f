package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

/**
 * Maintains a sorted list of network address ranges (not necessarily the same subnet).
 * If an added subnet overlaps, the lists are combined into contiguous ranges.
 */
public class NetworkRangeList {

	/**
	 * Keeps ranges sorted by low address; after every add or delete they are merged so none
	 * overlap or touch.
	 */
	public static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");

    private long netid;
    private long subnetMask;
    private Vector vRanges;
    private int nGetIndex;
    private long nLowAddress;
    private long nHighAddress;
    private long nAddressCount;


    /**
     * Constructor
     * 
     * @param id the network ID
     * @param mask the subnet mask in effect for this network
     */
    public NetworkRangeList(long id, long mask) {
    	this.setNetId(id);
    	this.setSubnetMask(mask);
    	vRanges = null;
    	initialize();
    }

    /**
     * Returns the number of range entries in this list
     * 
     * @return Returns the number of range entries in this list
     */
    public long size() {
    	return vRanges.size();
    }
    
    
    /**
     * Set the subnet mask in effect for this network
     * 
     * @param mask the subnet mask in effect for this network
     */
    public void setSubnetMask(long mask) {
    	subnetMask = mask;
    }
 

    /**
     * Returns the subnet mask in effect for this network
     * 
     * @return Returns the subnet mask in effect for this network
     */
    public long getSubnetMask() {
    	return subnetMask;
    }
    
    
    /**
     * Sets the network ID
     * 
     * @param id the netId to set
     */
    public void setNetId(long id) {
    	this.netid = id;
    }
    

    /**
     * Returns the network ID
     * 
     * @return Returns the netId.
     */
    public long getNetId() {
    	return netid;
    }

    
	/**
	 * Get the low address for the current range entry
	 * 
	 * @return The low address for the current entry
	 */
	public long getLowAddress() {
		return nLowAddress;
	}


	/**
	 * Get the high address for the current range entry
	 * 
	 * @return The high address for the current entry
	 */
	public long getHighAddress() {
		return nHighAddress;
	}
	
    
    /**
     * Get the number of addresses in the current subnet entry.
     * 
     * @return The address count for the current entry
     */
    public long getAddressCount() {
    	return nAddressCount;
    }
    
    
    /**
     * Get total address count for the entire set of range entries
     * 
     * @return The total address count for the entire set of range entries
     */
    public long getTotalAddressCount() {
    	int nIndex;
    	long nCount;
    	IpRangeEntry entry = null;
    	
    	nCount = 0;
    	for (nIndex=0; nIndex < vRanges.size(); nIndex++) {
    		entry = (IpRangeEntry)vRanges.elementAt(nIndex);
    		nCount += (entry.getHighAddress() - entry.getLowAddress() + 1);
    	}
    	
    	return nCount;
    }
    
    
	/**
	 * Re-start the iterator for returning elements in the list one-by-one.
	 * 
	 * @see getNext()
	 * @return true if the get was successful
	 */
    public boolean getFirst() {
    	// Resetting to -1 lets getNext advance to index 0 for the first entry.
    	nGetIndex = -1;
    	return getNext();
    }
    
    
	/**
	 * Return next item in the list
	 * 
	 * @return true if the get was successful
	 */
	public boolean getNext() {
		boolean bSuccess = false;
		IpRangeEntry entry = null;
		
		nGetIndex += 1;
      		
		// When this fails the current low, high and count fields keep the values of the last entry
		// read.
		if((nGetIndex >= 0) && (nGetIndex < vRanges.size())) {
			entry = (IpRangeEntry)vRanges.elementAt(nGetIndex);

			nLowAddress = entry.getLowAddress();
			nHighAddress = entry.getHighAddress();
			// Inclusive count, so a single-address entry with low equal to high gives 1.
			nAddressCount = ((entry.getHighAddress() - entry.getLowAddress()) + 1);
			bSuccess = true;
		}
      
		return bSuccess;
	}

	
    /**
     * Deletes all of the items from the list.  Frees the underlying vector from the variable.
     */
    public void removeAllItems() {
          // After this the vector is null, and any method other than initialize that reads it
          // throws a NullPointerException.
          if (vRanges != null) {
                vRanges.removeAllElements();
                vRanges = null;
          }
    }
    
    
    /**
     * Test if an IP address is in the list.
     * 
     * @param nLow low bound IP address
     * @param nHigh high bound IP address
     */
    public boolean isIpInList(long nLow, long nHigh) {
    	int nIndex;
    	IpRangeEntry entry;
    	boolean bSuccess = false;
    	
    	for(nIndex=0; nIndex < vRanges.size(); nIndex++) {
    		entry = (IpRangeEntry)vRanges.elementAt(nIndex);
    		
    		// True when either end of the given span falls inside an entry; a span that wholly
    		// encloses an entry without either end inside it gives false.
    		if(
    				((nLow >= entry.getLowAddress()) && (nLow <= entry.getHighAddress()))
    			||	((nHigh >= entry.getLowAddress()) && (nHigh <= entry.getHighAddress()))
          )
          {
    			bSuccess = true;
    			break;
    		}
    	}
    	
    	return(bSuccess);
    }
    
    
    /**
     * Dump the address ranges to the debugger. 
     */
    public void dump() {
    	int nIndex;
    	IpRangeEntry entry;
    	boolean bNew=true;
      
    	if(vRanges.size() == 0)
    		discoveryDebug.log(10, "\t\t\t<none>");
    	else {
    		for(nIndex=0; nIndex < vRanges.size(); nIndex++) {
    			entry = (IpRangeEntry)vRanges.elementAt(nIndex);
    			
    			discoveryDebug.log(10, "\t(" + nIndex + "):    " + ParseIpRanges.toString((long)entry.getLowAddress()) +
    					                 " - " + ParseIpRanges.toString((long)entry.getHighAddress()));
    		}
    	}
    }
    
    
    /**
     * Is the specified byte address in any of this object's ranges?
     * 
     * @return true if the specified byte address is contained in a range in the list
     */
    public boolean isInRange(long byteAddress) {
    	IpRangeEntry entry;
    	boolean bInRange = false;
    	int nIndex;
    	
    	if (vRanges.size() > 0) {
    		for (nIndex=0; nIndex < vRanges.size(); nIndex ++) {
    			entry = (IpRangeEntry)vRanges.elementAt(nIndex);

    			// Bounds are inclusive on both ends.
    			if((long)byteAddress >= entry.getLowAddress() && (long)byteAddress <= entry.getHighAddress()) {
    				bInRange = true;
    				break;
    			}
    		}
    	}
    	return bInRange;
    }
    
    
    /**
     * Initialize all component instance variables.
     */
    private void initialize() {
    	this.removeAllItems();  //Get rid of anything in the internal vector
    	// Starts empty with room for 30 entries, growing by 10.
    	vRanges = new Vector( 30 , 10 );
    	nGetIndex = -1;
    }

    
	/**
	 * Adds an address range to the list and normalizes the list for overlaps.
	 * 
	 * @param nLow integer specifying the 32bit low address
	 * @param nHigh integer specifying the 32bit high address
	 */
	public void AddRangeEntry( long nLow, long nHigh ) {

		IpRangeEntry entry;
		int nInsertIndex = 0;

		if(vRanges.size() > 0) {
			// Scan the existing list for first instance where item we're inserting is
			// less than item in the list.  This is where we should insert.
			entry = (IpRangeEntry)vRanges.elementAt(nInsertIndex);
			// Stops at the first entry whose low address is not below nLow, so an equal low goes
			// before the existing entry and the list stays sorted.
			while( nLow > entry.getLowAddress()) {
				nInsertIndex++;
				if(nInsertIndex >= (vRanges.size()))
					break;
				entry = (IpRangeEntry)vRanges.elementAt(nInsertIndex);
			}
		}

		// The new entry may overlap its neighbours here; the Normalize call below merges them.
		vRanges.insertElementAt(new IpRangeEntry( nLow, nHigh ),nInsertIndex);

		// Save the result of the normalize but dispose of the old vRanges
		vRanges = Normalize( vRanges );
	}
	

	/**
	 * Merges overlapping or adjacent ranges and empties the passed vector.
	 * 
	 * @param v the vector to be processed
	 * @return the Normalized list of IpRanges
	 */
	private Vector Normalize( Vector v ) {
		IpRangeEntry entry;
		long nLow;
		long nHigh;
		Vector vOut = null;
		int nLoopMainIndex = 0;

		vOut = new Vector( 30 , 10 );

		if(v.size() > 0) {
			// Assumes v is sorted by low address; each outer pass starts a new merged range from
			// the next unmerged entry.
			while(nLoopMainIndex < v.size()) {
				entry = (IpRangeEntry)v.elementAt(nLoopMainIndex);

				nLow = entry.getLowAddress();
				nHigh = entry.getHighAddress();
				nLoopMainIndex++;

				// We start with current and bias the loop basis
				while(nLoopMainIndex < v.size()) {
					// Reads the field vRanges, not the parameter v, so callers must pass vRanges
					// itself, as both callers do.
					entry = (IpRangeEntry)vRanges.elementAt(nLoopMainIndex);

					// Ranges that overlap or sit next to each other merge: with current high 20,
					// an entry starting at 21 joins, one starting at 22 begins a new range.
					if (entry.getLowAddress() > nHigh +1)
						break;

					// The high end only ever grows, so an entry lying inside the current range is
					// absorbed without shrinking it.
					if (entry.getHighAddress() > nHigh)
						nHigh = entry.getHighAddress(); 
					nLoopMainIndex++;

				}

				vOut.addElement(new IpRangeEntry( nLow, nHigh ));
			}
		}
		// The input vector is emptied, and the caller keeps only the returned vector.
		v.removeAllElements(); 
		return vOut;
	}


	/**
	 * Deletes an address range from the list.  Splits any spans as appropriate and normalizes the list.
	 * 
	 * @param nLow integer specifying the 32bit low address
	 * @param nHigh integer specifying the 32bit high address
	 */
    public void DeleteRangeEntry(long nLow, long nHigh) {
          int nIndex;
          IpRangeEntry entry;
          boolean bNew = true;

          // Entries are sorted, so the scan stops at the first entry starting above nHigh.
          for(nIndex=0; nIndex < vRanges.size(); nIndex++) {
                entry = (IpRangeEntry)vRanges.elementAt(nIndex);
                if(entry.getLowAddress() > nHigh) break;  // Stop if we're > range to be deleted, nothing left.
                
                if((nLow <= entry.getLowAddress()) && (nHigh >= entry.getHighAddress())) {
                	// The whole range is being deleted so zap it.
                    vRanges.removeElementAt(nIndex);
                    // Steps back so the element that moved into this slot is examined next.
                    nIndex--;
                }
                else if( 
                		((nLow >= entry.getLowAddress()) && (nLow <= entry.getHighAddress()))
                		||	((nHigh >= entry.getLowAddress()) && (nHigh <= entry.getHighAddress()))
                )
                {
                	// Now we're down to whether we're deleting in the middle, partial at start, or partial at end.
                	if ((nLow > entry.getLowAddress()) &&  (nHigh < entry.getHighAddress()) ) {
                		// We're deleting in the middle so split into two entries, two ranges
                		vRanges.insertElementAt(new IpRangeEntry( nHigh+1, entry.getHighAddress()),nIndex+1);
                		// Example: deleting 5-7 from 1-10 leaves 1-4 here and the inserted 8-10.
                		entry.setHighAddress(nLow-1);
                		// Skips the inserted upper half, which lies wholly above nHigh.
                		nIndex++;  // After splitting entry, bias to next entry, skip the new one by just having done inserted it at nIndex +1
                	} else if ((nLow <= entry.getLowAddress()) && (nHigh < entry.getHighAddress())) {
                		// Delete covered section at beginning of entry's range
                		entry.setLowAddress(nHigh+1);
                	} else if ((nLow > entry.getLowAddress()) && (nHigh >= entry.getHighAddress())) {
                		// Delete covered section at end of entry's range
                		entry.setHighAddress(nLow-1);
                	}
                }
          }
		// Save the result of the normalize but dispose of the old vRanges
		vRanges = Normalize( vRanges );
    }

}
