package com.hp.mx.cli.scanners;

import com.hp.mx.cli.exceptions.MxFailedFileInputParsingException;

import java.util.StringTokenizer;

/**
 ***********************************************************************
 *
 * Scanner class for the old/new style permission (auth) records.
 *
 *
 ***********************************************************************
 */

public class MxAuthCLIRecordScanner extends MxCLIRecordScanner
{
//==========================================================================
// Member data
//==========================================================================

	/** Our class debug variable */
	private static final com.hp.mx.utilities.debug.MxTracer DEBUG = 
		new com.hp.mx.utilities.debug.MxTracer(com.hp.mx.cli.scanners.MxAuthCLIRecordScanner.class);

	// *** Class-scoped variables *** 

	/** The old auth record token count */
	private static final int OLD_AUTH_TOKEN_COUNT = 3;

	/** The new auth record token count */
	private static final int NEW_AUTH_TOKEN_COUNT = 4;

	/** The node group indicator: new style */
	private static final String GROUP_RECORD_INDICATOR = "g";

	/** The node indicator: old style */
	private static final String NODE_RECORD_INDICATOR = "n";

	/** The node wildcard: old and new */
	private static final String NODE_WILDCARD = "*";

//==========================================================================
// Member functions
//==========================================================================

/** 
 * Get the node record indicator
 */
	public String getNodeRecordIndicator() { return NODE_RECORD_INDICATOR; }

/** 
 * Get the group record indicator
 */
	public String getGroupRecordIndicator() { return GROUP_RECORD_INDICATOR; }

/** 
 * Get the old auth token count
 */
	public int getOldAuthTokenCount() { return OLD_AUTH_TOKEN_COUNT; }

/** 
 * Get the new auth token count
 */
	public int getNewAuthTokenCount() { return NEW_AUTH_TOKEN_COUNT; }

/** 
 * Get the node wildcard value
 */
	public String getNodeWildcard() { return NODE_WILDCARD; }

/**
 * Check the field count of an auth record and return the record unchanged.
 * @param inputRecord the record to scan.
 * @return Object the input record.
 * @exception MxFailedFileInputParsingException if the record has neither the old nor the new field count.
 */
	public Object scan(String inputRecord) throws MxFailedFileInputParsingException {
		String METHOD_NAME = "scan";
		DEBUG.enter(METHOD_NAME);
		StringTokenizer tokenizer = null;

		// StringTokenizer skips empty fields, so "a::b" counts as 2 tokens, not 3; an empty field
		// therefore lowers the count and can make a record fail the check.
		tokenizer = new StringTokenizer(inputRecord, getRecordFieldDelimiter());

		int tokenCount = (tokenizer.countTokens());

		// Only exactly 3 (old style) or 4 (new style) fields are accepted; for example "user:n:*"
		// has 3 tokens and passes, while an empty record has 0 and is rejected.
		if (OLD_AUTH_TOKEN_COUNT != tokenCount && NEW_AUTH_TOKEN_COUNT != tokenCount) {
			MxFailedFileInputParsingException e = new MxFailedFileInputParsingException();
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		// The record is returned as it was given, not split, so callers tokenize it again
		// themselves using the same delimiter.
		return inputRecord;

	} /* end scan */

} // End of Class MxAuthCLIRecordScanner
