package com.hp.mx.portal.log;

import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxLogProperty;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.servlet.jsp.JspWriter;

/**
 * This class is the backbone bean of the audit log
 */
public class MxAuditLogBean {

	/*
	 * ArrayList fileOffset is the list of offsets that map into the 
	 * physical file.  ie.  fileOffset[0] is the file offset pointer of 
	 * the 500th entry.  fileOffset[1] is the file offset pointer of the 1000th
	 * entry, etc.
	 */
	protected ArrayList fileOffset = null;
	/*
	 *	int lastEntry is the last entry number from the last time the entire 
	 *	array was updated.  It is used in order to not update after the array
	 * is fully populated.  It will be set to -1 if there are entries which are
	 * not in the arrayList.
	 */
	protected int lastEntry = -1;

	/*
	 * fileLength is the length of the log file in bytes.  This variable is 
	 * used to check if in between calls to the class, the length of the log 
	 * file has been truncated by a user directly (for example: if by hand, 
	 * a user truncates the file.log from 400 entries to 300, if an entry is 
	 * requested to print, it will be empty).
	 */
	protected long fileLength = -1;

	/* 
	 * ints which represent constants
	 */
	protected int	displayType = 0;    // last files displays number of last entries, between files displays beetwen these two entries
	/*
	 * lastEntries is printed if displayType is set to 0
	 */
	protected int	lastEntries = 40;	// default
	protected int	lowerEntry = -1;	// lowerEntry - make visible lower entry
	protected int	upperEntry = -1;	// upper entry - make higher visible entry

	/*
	 * Strings which represent things such as file path, etc
	 */
	protected String ourLogFilePath;
	
	/**
	 * Builds the path as LOG directory + separator + MX_LOG_FILENAME + "." + MX_LOG_FILEEXT. The
	 * file is only opened later, when entries are printed.
	 */
	public MxAuditLogBean(){

		MxLogProperty logProps = new MxLogProperty();
	    MxPathProperty.getInstance();
		File file = MxPathProperty.getExpandedPath("LOG");
		StringBuffer tmpName = new StringBuffer(file.getAbsolutePath());
		String value = logProps.getProperty("MX_LOG_FILENAME");
		tmpName.append(File.separator);
		tmpName.append(value);
		value = logProps.getProperty("MX_LOG_FILEEXT");
		tmpName.append(".");
		tmpName.append(value);
		ourLogFilePath = tmpName.toString();
		
		fileOffset = new ArrayList(5000);
		
	}
	
	/**
	 * returns the display type enum for the kind of display to show
	 * @return The display type enum of this Bean
	 */
	public int getDisplayType() {
		return displayType;
	}

	/**
	 * returns the int of the last entries to be viewed
	 * @return the int of last entries to view
	 */
	public int getLastEntries() {
		return lastEntries;
	}

	/**
	 * returns the int of the lower entry to be viewed
	 * @return the int of the lower entry to view
	 */
	public int getLowerEntry() {
		return lowerEntry;
	}

	/**
	 * returns the int of the upper entry to be viewed
	 * @return the int of the upper entry to view
	 */
	public int getUpperEntry() {
		return upperEntry;
	}

	/**
	 * Sets the display type, and the entries to view
	 * @param newLastEntries
	 */
	public void setLastEntries(int newLastEntries) {
		displayType = 0;
		lastEntries = newLastEntries;
	}

	/**
	 * Sets the display type, and the entries to view
	 * @param newLowerEntry
	 * @param newUpperEntry
	 */
	public void setBetweenEntries(int newLowerEntry, int newUpperEntry) {
		displayType = 1;
		lowerEntry = newLowerEntry;
		upperEntry = newUpperEntry;
	}

	/**
	 * Takes a JspWriter as a parameter, Prints what entries depend on the display type
	 * such as the last N entries, or the entries between two entries
	 * 
	 * @param out 
	 * @pre out is a valid JspWriter
	 */
	public void printEntries(JspWriter out) {
		if (displayType == 0) {
			printLastEntries(out);
		} else {
			printBetweenEntries(out);
		}
		
	}
	
	/**
	 * Takes a JspWriter as a parameter, Prints last N entries
	 * (N is set by the function setLastEntries();
	 * 
	 * @param out 
	 * @pre out is valid
	 */
	private void printLastEntries(JspWriter out) {
		// Entries are the lines that start with "@!@". Any other line is a continuation and prints
		// only once printing has begun.
		boolean print = false;
		int startingEntry = 0;
		int indexToFind = 0;
		int entry = 0;
		int entryNumber = 0;
		String formattedEntry = null;
		String fileEncoding = null;
		
		RandomAccessFile logFileReader = null;

		// Indexes the whole file first so that lastEntry holds the current entry count.
		update(Long.MAX_VALUE);
		try{
			logFileReader = new RandomAccessFile(ourLogFilePath, "r");
			// For example, with lastEntry=1203 and lastEntries=40, printing starts at 1164.
			// indexToFind is then 1000, so the reader seeks to fileOffset[1] and entry becomes 999
			// before the loop counts the line for entry 1000.
			startingEntry = lastEntry - lastEntries + 1; // first entry we need to print
			if (startingEntry < 0) startingEntry = 0;
			indexToFind = startingEntry - (startingEntry % 500);

			// check to see if it is not less than 500
			if (indexToFind != 0) {
				logFileReader.seek(((Long)fileOffset.get((int)(indexToFind/500)-1)).longValue());
				entry = indexToFind - 1;
			}
			entryNumber = startingEntry;
			// Entry numbering shown to the user starts at 1, even though the count starts at 0.
			if (entryNumber == 0) entryNumber = 1;
			// Should be at pointer of file that has offset of last 500 and thus at the
			// correct entry
			// read the file line by line because there is a \n char at the end of every entry
			for(String line = logFileReader.readLine(); line != null; line = logFileReader.readLine()) {
				if(line != null) {
					boolean isEntryLine = false;
					if(line.indexOf("@!@") == 0) {
						isEntryLine = true;
						entry++;	// we know we hav got an entry
						if(print == false) {
							if (entry >= startingEntry) print = true;
						} 
					}
					
					if(print == true) {
						out.println(processLineForPrinting(line, isEntryLine, entryNumber));
						if(isEntryLine) entryNumber++;
					}
				}
			}
			logFileReader.close();
		} catch(FileNotFoundException fnfe) {
			// in case log file is not created we just do nothing
		} catch(IOException ioe) {
			
		}
	}
	
	/**
	 * Takes a JspWriter as a parameter, Prints the entries between lowerEntry, and 
	 * upperEntry which are set by the function setBetweenEntries();
	 * 
	 * @param out 
	 * @pre out is valid 
	 */
	private void printBetweenEntries(JspWriter out) {
		boolean print = false;
		int startingEntry = 0;
		int indexToFind = 0;
		int entry = 0;
		int numberToRead = 0;
		int numberRead = 0;
		int entryNumber = 0;
		String formattedEntry = null;
		
		RandomAccessFile logFileReader = null;

		update(Long.MAX_VALUE);
		try{
			logFileReader = new RandomAccessFile(ourLogFilePath, "r");
			startingEntry = lowerEntry;
			numberToRead = upperEntry - lowerEntry;
			if (startingEntry < 0) startingEntry = 0;
			indexToFind = startingEntry - (startingEntry % 500);

			// check to see if it is not less than 500
			if (indexToFind != 0) {
				// lowerEntry can exceed the indexed range, and in that case nothing is printed.
				if(((int)indexToFind/500)-1 >= fileOffset.size()){
					// past the known offsets the lookup would throw
					return;
				}
				logFileReader.seek(((Long)fileOffset.get((int)(indexToFind/500)-1)).longValue());
				entry = indexToFind - 1;
			}
			entryNumber = startingEntry;
			if (entryNumber == 0) entryNumber = 1;
			// Should be at pointer of file that has offset of last 500 and thus at the
			// correct entry
			// read the file line by line because there is a \n char at the end of every entry
			for(String line = logFileReader.readLine(); line != null && numberRead <= numberToRead + 1; line = logFileReader.readLine()) {
				if(line != null) {
					boolean isEntryLine = false;
					if(line.indexOf("@!@") == 0) {
						isEntryLine = true;
						entry++;	// we know we got an entry

						if(numberRead == numberToRead + 1) return;
						
						if(print == false) {
							if (entry >= startingEntry) {
								print = true;
							} 
						} 
						if(print == true) numberRead++;
					}
					if(print == true) {
						out.println(processLineForPrinting(line, isEntryLine, entryNumber));
						if(isEntryLine) entryNumber++;
					}
				}
			}
		} catch(FileNotFoundException fnfe) {
			// in case log file is not created we just do nothing
		} catch(IOException ioe) {
			
		}
	}
	
	/**
	 * Method that processes the string for output to webpage,
	 * basically processes for character encodings and character exceptions
	 * @param in line The line that will be processed to be output on page
	 * @param in isEntryLine indicates whether this is an entry line (boolean)
	 * @param in entryNumber indicates the entry number
	 * @return String The output string
	 * 
	 */
	private String processLineForPrinting(String line, boolean isEntryLine, int entryNumber) {
		try {
			// Reverses RandomAccessFile.readLine, which maps each byte to one char. Re-decoding
			// those bytes as UTF-8 recovers multibyte text.
			byte [] rawBytes = line.getBytes("ISO-8859-1");
			String localizedLine = new String(rawBytes, "UTF-8");
			line = localizedLine.trim();
		} catch(UnsupportedEncodingException uee) {
		}
								
		if(isEntryLine) {
			String formattedEntry = new String(
								line.replaceFirst("@!@,", entryNumber + ": "));
			return (InvalidCharCheck.transformHTML(formattedEntry));
		} else {
			return (InvalidCharCheck.transformHTML(line));
		}
		
	}	
	
	/**
	 * Updates the arrayList of offsets, the last entry and the file length 
	 * variables, This is so every time the bean is called it does not have to update
	 * every time, just the part that is changes.  In addition if the last 
	 * entries still have not been populated, the method populates the list 
	 * until toEntry.  
	 * 
	 * @param in toEntry the entry number which you wish to update until
	 * 
	 * @pre ourLogFilePath is valid
	 */
	private void update(long toEntry) {
		int entriesinArray = 0;
		int currentEntry = 0;
		long previousIndex = 0;
		RandomAccessFile logFileReader = null;
		
		try {
			// Try and open file
			File auditLogFile = new File(ourLogFilePath);
			logFileReader = new RandomAccessFile(auditLogFile, "r");
			
			// check to see if file is less than whenwe were there last
			if(auditLogFile.length() < fileLength) {
				reset(); // set variables to defaults
			} else if(auditLogFile.length() > fileLength) {
				lastEntry = -1;	// we can assume that since it is greater, some entry has been added
								// ... note that if an entry is added, the entire log will be read
								// through again .... this happens for each entry we print
			}

			// update firleLength
			fileLength = auditLogFile.length();

			// if there are no updates then do nothing
			if (lastEntry != -1) {
				logFileReader.close();
				return;
			}

			// find last array number
			entriesinArray = fileOffset.size() * 500;
			if(entriesinArray > toEntry){
				logFileReader.close();
				return;
			}
			
			// check to see if it is not less than 500
			// we should start from 0 and not seek anywhere in file
			if(entriesinArray - (entriesinArray % 500) < 500) {
				currentEntry = 0;
			} else {
				if(fileOffset.size() >= toEntry/500){
					logFileReader.close();
					return;
				}
				entriesinArray = fileOffset.size();
				
				if (entriesinArray == 0) {
					currentEntry = 0;
					previousIndex = 0;
				} else {
					// Resumes from the last stored offset. currentEntry is set so that the first
					// entry line read there counts as entry size*500.
					currentEntry = (entriesinArray * 500) - 1;
					// now currentEntry is the number of the last entry	for ex, assuming 
					// the last entry number was stored at fileIndex[1] ie.
					/*
						0@!@0
						...
						1000@!@0	<-------- curentEntry
						
						so array index [1] == 1499
					*/
					previousIndex = ((Long)fileOffset.get(entriesinArray - 1)).longValue();
					logFileReader.seek(((Long)fileOffset.get(entriesinArray - 1)).longValue());

				}
			}
			// should be at the end of the next 500th entry by now
			/* 
			 * This code counts reads every line, if the line has Entry Identification,
			 * it is going to increment our reference counter.  If we reference counter
			 * is at start of a 500th entry, our file pointer is also there, so lets take
			 * the current location that it is pointing to and store in our table
			 * while currentEntry <= toEntry.
			 */
			String line;
			for (line = logFileReader.readLine(); line != null && currentEntry <= toEntry; line = logFileReader.readLine()) {
				if(line != null) {
					if(line.indexOf("@!@") == 0) {
						currentEntry++;	// we have an entry	
						// previousIndex still points to the start of this line, because it is only
						// advanced after the check.
						if((currentEntry) % 500 == 0) {
							fileOffset.add(new Long(previousIndex));
						}
					}
					// each time we read a line, store the value
					// the value must be stored so that when the while loop exits
					// we have stored the last known location of previousIndex
					previousIndex = logFileReader.getFilePointer();
				}
			}
		
			// Only reaching end of file marks the index complete. If the loop stops early at
			// toEntry, lastEntry stays -1.
			if (line == null) lastEntry = currentEntry; 
			
			logFileReader.close();
		} catch(FileNotFoundException fnfe) {
			// in case log file is not created we just do nothing
			reset();
		} catch(IOException ioe) {
			
		}
		
	}
	
	/**
	 * Resets the arrayList, file length, and last entry number 
	 * variables back to default or null
	 */
	private void reset() {
		fileOffset = new ArrayList(5000);
		fileLength = -1;
		lastEntry = -1;
	}
}
