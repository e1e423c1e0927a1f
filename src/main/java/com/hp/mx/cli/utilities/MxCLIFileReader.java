package com.hp.mx.cli.utilities;

import com.hp.mx.cli.exceptions.MxFailedFileInputParsingException;
import com.hp.mx.cli.scanners.MxCLIRecordScanner;
import com.hp.mx.exceptions.MxFileException;
import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.exceptions.MxFileUnreadableException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.ArrayList;

/**
 ***********************************************************************
 *
 * Utility class to read in a file of objects.
 *
 ***********************************************************************
 */

public class MxCLIFileReader
{
//==========================================================================
// Member data
//==========================================================================

	private static final com.hp.mx.utilities.debug.MxTracer DEBUG = 
		new com.hp.mx.utilities.debug.MxTracer(com.hp.mx.cli.utilities.MxCLIFileReader.class);

	// *** Instance-scoped variables

/** The name of our input file. */
private String myFileName;

/** The reader state if I'm open. */
private LineNumberReader myReader = null;

	// *** Class-scoped variables 

/** The public line continuation character to use if desired. */
	protected static final char FILE_LINE_CONTINUATION_CHAR = '\\';

/** The public comment line for file reading to ignore a line. */
	protected static final char FILE_COMMENT_CHAR = '#';

//==========================================================================
// Member functions
//==========================================================================


	public MxCLIFileReader( String fileName ) throws MxFileException {

		myFileName = fileName;

		// The file is opened in the constructor, so a missing or unreadable file fails
		// construction rather than the later read.
		setReader();

	}

/** getFileName
 * @return the name of the input file.
 */
public String getFileName() {
  return myFileName;
}

/** getFileLineContinuationChar
 * @return the line continuation character.
 */
public static char getFileLineContinuationChar() {
  return FILE_LINE_CONTINUATION_CHAR;
}

/** getFileCommentChar
 * @return the comment line character.
 */
public static char getFileCommentChar() {
  return FILE_COMMENT_CHAR;
}

/**
 * Read every logical record of the file and scan each one into an object.
 * Blank and comment lines are skipped; lines ending in the continuation
 * character are joined with the next line.
 * @param scanner the scanner to use.
 * @return ArrayList the output list of objects.
 * @exception MxFailedFileInputParsingException for any errors.
 */
	public ArrayList readObjects(MxCLIRecordScanner scanner)
                                 throws MxFailedFileInputParsingException {
		String METHOD_NAME = "readObjects";
		DEBUG.enter(METHOD_NAME);

		assert scanner != null; // callers responsibility.

		// Init.
		int logicalRecordCount 				= 0;
    StringBuffer 	recordBuffer 				= null;

		ArrayList		outList    			= new ArrayList();

    try {

			recordBuffer 				= new StringBuffer();

      String inLine = null;

			// LineNumberReader counts physical lines, so the line number given on error is the
			// physical line, not the logical record.
			inLine = myReader.readLine();

			while (null != inLine) {

        inLine = inLine.trim();
        // Lines are trimmed first, so an indented '#' still marks a comment and trailing spaces
        // after the continuation character are removed.
        if (0 != inLine.length()
            && FILE_COMMENT_CHAR != inLine.charAt(0)) {

          // The next line is joined with no separator; for example "a:b\" followed by "c" gives
          // "a:bc".
          if (inLine.endsWith(String.valueOf(FILE_LINE_CONTINUATION_CHAR))) {
            /* Use this line substring. (Ie: get rid of the continuation character.) */
            recordBuffer.append(inLine.substring(0,
              (inLine.length() - 1)));

          }
          else {
            /* Append the entire line. */
            recordBuffer.append(inLine);

            // The count is incremented before scanning, so on a scan failure it is the 1-based
            // index of the record that failed.
            logicalRecordCount++;
            String logicalRecord = recordBuffer.toString().trim();

            DEBUG.log("Scan logical record: " + logicalRecord);

            Object newObject = scanner.scan(logicalRecord);

            outList.add(newObject);

            recordBuffer = new StringBuffer();

          }
        }
        else {
          /* Just go to the next line even if this one was only whitespace. */
		      DEBUG.log("Got a blank or comment line on line "
              + myReader.getLineNumber() + ": \""
              + recordBuffer + "\"");
        }

        inLine = myReader.readLine();

			} /* end while we have something to read */

			/* Wrap up whatever I've been left with if anything. */
			if (recordBuffer.length() != 0) {
				logicalRecordCount++;
				String logicalRecord = recordBuffer.toString().trim();
				Object newObject = scanner.scan(logicalRecord);
				outList.add(newObject);
			}

		}  /* end try */

		catch (Exception ex) {

			/* If we had parsing problems then this is what we throw so
			 * the caller can always expect this. */
			MxFailedFileInputParsingException fpe =
        new MxFailedFileInputParsingException(ex, myReader.getLineNumber(),
                                              logicalRecordCount, myFileName);

			DEBUG.exception(fpe);

			DEBUG.exit(METHOD_NAME);
			throw fpe;
		}
		finally {

			/* Always close the reader. */
			try {
      	// The reader is always closed, so each instance supports only one readObjects call.
      	myReader.close();
      }
      catch(Exception e) { }
		}

		DEBUG.exit(METHOD_NAME);
		return outList;
	
	}  /* end readObjects() */

/** setReader
 * Local function to open the input file to act on.
 * <p> If the file does not exist the caller gets an MxFileNotFoundException; if it
 * cannot be read or is not a regular file the caller gets an MxFileUnreadableException.
 */
protected void setReader() throws MxFileException {
  String METHOD_NAME = "setReader";
  DEBUG.enter(METHOD_NAME);

  assert null != myFileName;

  File inputFile = new File(myFileName);

  try {
    FileReader fileReader = new FileReader(inputFile);
    myReader = new LineNumberReader(fileReader);
  }
  catch (FileNotFoundException e) {

    MxFileException ex = null;

    // FileReader throws FileNotFoundException both for a missing file and for one that exists but
    // cannot be opened; exists() tells the two cases apart.
    if (!inputFile.exists()) {
      ex = new MxFileNotFoundException(myFileName);
    }
    else {
      ex = new MxFileUnreadableException(myFileName);
    }

    DEBUG.exception(ex);

    DEBUG.exit(METHOD_NAME);
    throw ex;
  }

  // This check comes after opening succeeds, so the reader stays open when the path is a directory
  // or another non-regular file.
  if (!inputFile.isFile()) {

    MxFileUnreadableException e = new MxFileUnreadableException(myFileName);

    DEBUG.exception(e);

    DEBUG.exit(METHOD_NAME);
    throw e;
  }

	DEBUG.exit(METHOD_NAME);

} /* end setReader() */

/** getBufferedReader
 * This returns the underlying reader so that callers can read the file
 * independently of a record scanner.
 * @return LineNumberReader the reader to read string records from.
 */
public LineNumberReader getBufferedReader() {
  // The reader is shared with readObjects, which closes it; reading from it afterwards will fail.
  return myReader;
}

} // End of Class MxCLIFileReader
