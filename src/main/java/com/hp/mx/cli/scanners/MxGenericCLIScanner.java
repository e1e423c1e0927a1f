package com.hp.mx.cli.scanners;

import java.util.StringTokenizer;

///
///  File:       MxGenericCLIScanner.java
///

///------------------------
///  class MxGenericCLIScanner
///------------------------
public class MxGenericCLIScanner extends com.hp.mx.cli.scanners.MxCLIRecordScanner {

   /************************************************
    * Member Data
    ************************************************/

	/** Our class debug variable */
	private static final com.hp.mx.utilities.debug.MxTracer DEBUG =
		new com.hp.mx.utilities.debug.MxTracer(com.hp.mx.cli.scanners.MxGenericCLIScanner.class);


   /************************************************
    * Member Functions
    ************************************************/

/**
 * Scan a record and return its first field, trimmed.
 * @param inputStr the record to scan.
 * @return Object the first field of the record.
 */
	public Object scan(String inputStr) {
		String METHOD_NAME = "scan";
		DEBUG.enter(METHOD_NAME);

		String theString = null;
		String delimiter = getRecordFieldDelimiter();

		DEBUG.log("Scanning this line-> " + inputStr);
		// With returnDelims true, a record that starts with the delimiter returns ":" itself as
		// the first token rather than an empty field.
		StringTokenizer inFileST = new StringTokenizer(inputStr, delimiter, true);

		// nextToken throws NoSuchElementException on an empty record; within readObjects that gets
		// wrapped as a parsing failure.
		theString = inFileST.nextToken();
		// For " name :value" this returns "name"; only the first field is kept.
		theString = theString.trim();
		DEBUG.log("Scanned pair: " + theString);

		DEBUG.exit(METHOD_NAME);
		return theString;
	}

}  /* end class MxGenericCLIScanner */

///---------------------------------------------
///  END of MxGenericCLIScanner.java
///---------------------------------------------
