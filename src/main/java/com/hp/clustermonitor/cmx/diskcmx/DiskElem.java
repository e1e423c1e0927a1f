package com.hp.clustermonitor.cmx.diskcmx;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class holds all the information for a specific disk.
 */
public class DiskElem implements Serializable {

	// -----------------------------------------------------------------------------
	//
	// Class variables
	//

    /** No Label constant.<br> */
    public static final String NO_LABEL = "No Label";
    
    /** File system unknown constant.<br> */
    public static final String FS_UNKNOWN = "Unknown";

    private int index;
    private String diskDesc;
    private int diskSize;
    private int diskUsed;
    /**
     * The percentage is stored as given and is not derived from size and used.
     */
    private int diskPercentUsed;

    // ------------------------------------------------------------------
    /**
     * Helps write the disk data to a string.
     * @return String
     */
    public String toString() {
	        return "Disk = " + getDriveLetter() +
			   " Label = " + getLabel() +
			   " FileSystem = " + getFileSystem() +
			   " Size = " + getDiskSize() + 
			   " Used = " + getDiskUsed() +
			   "  PercentUsed = " + getPercentUsed() + "%";
    }

    // ------------------------------------------------------------------
	/**
	 * Constructor for a class, gets the index of the Disk Element.
	 * @param key  should be the index.
	 */
	public DiskElem(int key) {
            index = key;
	}

	/**
	 * This method gets the disk's index.
	 * @return int
	 */
	public int getDiskIndex() {
		return index;
	}

	/**
	 * This method sets the percentage of the disk that is being used.
	 * @param percent
	 */
	public void setPercentUsed(int percent) {
		diskPercentUsed = percent;
	}
		
	/**
	 * This method gets you the percentage of the disk that is being used.
	 * @return int
	 */
	public int getPercentUsed(){
		return diskPercentUsed;
	}

	/**
	 * This method gets you how much of the disk is being used.
	 * @return int
	 */
	public int getDiskUsed() {
                return diskUsed;
	}
		
	/**
	 * This method sets how much of the disk is being used.
	 * @param size
	 */	
	public void setDiskUsed(int size) {
                diskUsed = size;
	}

	/**
	 * This method sets the disk's size.
	 * @param size
	 */
	public void setDiskSize(int size) {
		diskSize = size;
	}
		
	/**
	 * This method gets you the size of the disk.
	 * @return int
	 */	
	public int getDiskSize() {
		return diskSize;
	}

	/**
	 * This method sets the description of a disk.
	 * @param desc is used to set the disk's description.
	 */	
	public void setDiskDesc(String desc) {
		diskDesc = desc;
	}

	/**
	 * This method returns a disk's description.
	 * @return String
	 */
	public String getDiskDesc() {
		// A missing description reads as BLANK, a single space, not null.
		if (diskDesc == null) {
			return DiskData.BLANK;
		} else {			
			return diskDesc;
		}
	}
		

	/**
	 * This method returns a driver's letter.
	 * @return String
	 */
	public String getDriveLetter() {
		String drive;

		if (diskDesc == null) {
			// This literal space matches DiskData.BLANK.
			return " ";
		}
			
		// The drive is the text before the first ':'. For "C: Data [NTFS]" the result is "C:".
		StringTokenizer st = new StringTokenizer(diskDesc, ":");
		// The constructor never returns null, so this branch cannot run.
		if (st == null) {
			return DiskData.BLANK;
		}
			
		try {
			drive = st.nextToken();
		} catch (NoSuchElementException nse) {
			// Reached when the description is empty or made only of ':' characters.
			return DiskData.BLANK;
		}
		// The colon is added back because the tokenizer drops it.
		return new String(drive + ":");
	}

	/**
	 * This method returns the label of a disk.
	 * @return String
	 */
	public String getLabel() {
		String label;
		
		if (diskDesc == null) {
			return DiskElem.NO_LABEL;
		}

		// Splitting on ':' and '[' makes the label the text between them. "C: Data [NTFS]" gives "
		// Data ".
		StringTokenizer st = new StringTokenizer(diskDesc, ":[");
		if (st == null) {
			return DiskElem.NO_LABEL;
		}
			
		try {
			st.nextToken(); // drive letter
			label = st.nextToken(); // drive label
		} catch (NoSuchElementException nse) {
			return DiskElem.NO_LABEL;
		}
			
		// Only a label of exactly one space counts as missing; longer blank labels trim down to
		// "".
		if (label.equals(" ")) {
			return DiskElem.NO_LABEL;
		} else {
			return label.trim();
		}
	}

	/**
	 * This method returns the disk's file system.
	 * @return String
	 */	
	public String getFileSystem() {
		String fs;

		if (diskDesc == null) {
			return DiskElem.FS_UNKNOWN;
		}
			
		// The file system is the text inside the brackets. "C: Data [NTFS]" gives "NTFS".
		StringTokenizer st = new StringTokenizer(diskDesc, "[]");
		if (st == null) {
			return DiskElem.FS_UNKNOWN;
		}
			
		try {
			// If the description begins with '[', the first token is already the file system and
			// the result is whatever follows ']'.
			st.nextToken(); // text before the [ ]
			fs = st.nextToken(); // file system within [ ]
		} catch (NoSuchElementException nse) {
			return DiskElem.FS_UNKNOWN;
		}
			
		// Only a single space maps to Unknown; other blank values trim to "".
		if (fs.equals(" ")) {
			return DiskElem.FS_UNKNOWN;
		} else {
			return fs.trim();
		}
	}

	// ------------------------------------------------------------------

}
