package com.hp.mx.utilities;

import java.io.File;
import java.io.FilenameFilter;

/**
*
* A class implementing a filename filter for selecting files/directories that
* match a suffix.
*/
public class MxSuffixFilter implements FilenameFilter {
	/** the static singleton instance that filters out all files that do not
	end with .xml
	*/
	public static final MxSuffixFilter XMLFILEFILTER =  new MxSuffixFilter(".xml");
	
	
	// store the suffix we are filtering on
	private String mySuffix;
	
	/** Construct with the suffix we want kept through the file filter */
	public MxSuffixFilter(String suffix) {
		// The suffix is kept as given, so a null suffix makes every accept call throw.
		mySuffix = suffix;
	}
	/** determine if we are accepting this file
		@param dir the directory name
		@param name the file (directory) name
		@return boolean true if we accept this file
	*/
	public boolean accept(File dir, String name) {
		// The match is case sensitive and ignores dir, so "A.XML" is rejected while a directory
		// named "x.xml" is accepted.
		return name.endsWith(mySuffix);
	}
}
