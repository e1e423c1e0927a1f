package com.hp.mx.cli.scanners;

/**
 ***********************************************************************
 *
 * Base class for scanning in records from an Mx file.
 *
 *
 ***********************************************************************
 */

public abstract class MxCLIRecordScanner {
//==========================================================================
// Member data
//==========================================================================

	/** Our value delimiter */
	private static final String RECORD_FIELD_DELIMITER 		= ":";

	/** Our subfield delimiter */
	private static final String RECORD_SUBFIELD_DELIMITER	= ",";

//==========================================================================
// Member functions
//==========================================================================

/** 
 * Get the value delimiter
 */
	public String getRecordFieldDelimiter() { return RECORD_FIELD_DELIMITER; }

/** 
 * Get the subfield delimiter
 */
	public String getRecordSubFieldDelimiter() { return RECORD_SUBFIELD_DELIMITER; }

/**
 * Scan a record and return the resulting object.
 * @param inputRecord the record to scan.
 * @return Object the scanned object.
 * @exception MxException for any errors.
 */
	public abstract Object scan(String inputRecord) throws com.hp.mx.exceptions.MxException;

} // End of Class MxCLIRecordScanner
