package com.hp.mx.core.tools.discovery.components;

//==========================================================================
/**
 * Bundles a pair of long values together to represent a LOW and HIGH ip pair.
 */
public class IpRangeEntry {


	/**
	 * Addresses are held as longs so a full unsigned 32-bit IPv4 value fits without going
	 * negative.
	 */
	private long	nLowAddress; // hold the low address in long notation 
	private long	nHighAddress; // hold the high address in long notation



	public IpRangeEntry() {
		nLowAddress= 0l;
		nHighAddress= 0l;
	}

	/**
	 * No ordering is enforced; low may be set above high.
	 */
	public IpRangeEntry(long nLowInput, long nHighInput) {
		set(nLowInput,nHighInput);
	}

//public methods -----------------------------------------------------------
/** set both low and high, */
	public void set(long nLowInput, long nHighInput ) {

		nLowAddress = nLowInput;
		nHighAddress = nHighInput;

	}

	public long getLowAddress(){
		return nLowAddress;
	}
	public long getHighAddress(){
		return nHighAddress;
	}
	public void setLowAddress( long nLowInput) {
		nLowAddress = nLowInput;
	}
	public void setHighAddress(long nHighInput) {
		nHighAddress = nHighInput ;
	}


}
