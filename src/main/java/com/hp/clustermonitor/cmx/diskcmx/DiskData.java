package com.hp.clustermonitor.cmx.diskcmx;

import com.hp.clustermonitor.cmx.CmxData;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * This class contains the disk data.
 * The disk will contain the following information:
 * revision, revisionMinor, Map(Disk, Disk Information)
 */
public class DiskData extends CmxData implements Serializable {

	// -----------------------------------------------------------------------------
	//
	// Class variables
	//

	/** Blank constant.<br> */
	public static final String BLANK = " ";
	
	/**
	 * Revision values are only stored and shown in toString; nothing here checks them.
	 */
	private int revMajor;
	private int revMinor;

	/**
	 * Keyed by the decimal string of the disk index, for example index 3 is stored under "3".
	 */
	private Hashtable diskTable;

	/**
	* Constructor for this class that sets the date, and creates a hashtable for the disks.
	*/
	public DiskData() {
		dateStamp = new GregorianCalendar();
		diskTable = new Hashtable();
	}

    // ------------------------------------------------------------------
    /**
     * This method represents the physical breakout for the disks.
     * @return String
     */
    public String toString() {
        String str = "TimeStamp = " + getTimeStamp() + "\nError = " +
	               error +
		       "\nrevMajor = " + revMajor +
		       " revMinor = " + revMinor;

        // Hashtable enumeration order is not the index order, so disks may print in any order.
        Enumeration e = diskTable.elements();
        while (e.hasMoreElements()) {
	  str += "\n" + ((DiskElem)e.nextElement()).toString();
        }

        return str;
    }

	/**
	 * Sets the new revMajor value.
	 * @param value  revMajor value
	 */
	public void setRevMajor(int value) {
		revMajor = value;
	}

	/**
	 * Sets the new revMinor value
	 * @param value  revMinor value
	 */
	public void setRevMinor(int value) {
		revMinor = value;
	}

	/**
	* adds a disk.
	*/
	public void addDisk(int index, DiskElem disk) {
        // Adding twice with the same index replaces the earlier disk, so the count does not grow.
        diskTable.put(Integer.toString(index), disk);
	}

	/**
	 * get a specific Disk from the table.<br>
	 * Notes: make sure you add the disk first, using addDisk(index, disk)
	 * @param  index	index of the disk
	 * @return DiskElem 
	 */
	public  DiskElem   getDiskAt(int index) {
            // Returns null when no disk was added under this index.
            return (DiskElem) diskTable.get(Integer.toString(index));
	}
	
	/**
	 * This method returns an Enumeration with the different disk elements.
	 * @return Enumeration
	 */
	public Enumeration getDiskElements() {
		return diskTable.elements();
	}


        /**
         * Returns the number of disks found.
	 * @return int 
         */
        public int getNumberofDisks() {
            // Counts distinct indexes, not calls to addDisk.
            return diskTable.size();
        }        

	// ------------------------------------------------------------------

}
