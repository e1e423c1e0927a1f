package com.hp.mx.core.repository;

import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  * The MxSchemaFile class knows how to take a file of schema definitions,
  * clean them up, remove extra white spaces, and turn them into a vector
  * of schema commands, one per command.  For this to work
  *  the schema file must be in a particular format.
  * 
  */
public class MxSchemaFile {
	
	/**
	 * Lines whose first non-blank character is '#' or '-' are skipped, including inside a
	 * definition.
	 */
	private static final char FILE_COMMENT_CHARACTER = '#';
        /* SQL comment '-' */
	private static final char SQL_COMMENT_CHARACTER = '-';
        /* SQL end position ';' */
	private static final char SQL_END_CHARACTER = ';'; 
	
        /* MSSQL end position "GO" */
	private static final String MSSQL_END = "GO";
	
	/**
	 * Separates the joined lines of a definition, because each line is trimmed before it is
	 * appended.
	 */
	private static final char SPACE_CHARACTER = ' ';
	
	static final String TABLE = "table";
	static final String VIEW = "view";
	
	private static final String PROCEDURE = "procedure";
	
	private static final String CREATE = "create";
  
	private static final MxTracer DEBUG	= new MxTracer(MxSchemaFile.class);
  
	/**
	 * This method takes a given schema file name, and returns a vector
	 * of SchemaObj objects, one for each command, with extra whitespace
	 * etc. removed.
	 * It has to be this format:
	 *   1.  There is a pound sign # or a dash - in front of comment lines.
	 *   2.  Empty lines, or lines with just comments, are thrown away
	 *   3.  The words create table, create view or create procedure
	 *        begin a definition.
	 *   4.  Each line is trimmed of whitespace.  This may cause problems,
	 *        i.e. quoted whitespace.
	 *   5.  Every time a line ends with a SEMICOLON or is a GO line, the
	 *       definition is considered finished, and put on the vector array.
	 *   6.  A definition can span multiple lines, as long as it doesn't
	 *        contain an internal semicolon at the end of a line.
	 *   7.  Comment lines between the start and the end of a definition
	 *         are dropped.
	 * 
	 * This schema file may contain other commands besides "create table".
	 * These commands are stored and set up just as before.  The only 
	 * difference is that the object type (table etc...) is null and the
	 * object name is based on the fact that it is a none object.  You can
	 * have any number of none tables in this list.

	 * @param fname The file name containing the repository definitions
	 * @return a Vector containing MxSchemaObj objects which contain schemas
	 * @exception IOException when something goes wrong with the file.
	 */
	static Vector readScripts(String fname)
		throws IOException {

		final String METHOD_NAME = "readScripts(String)";
		DEBUG.enter(METHOD_NAME);  
		
		BufferedReader in = null;

		// Entries are kept in file order, so the script runs in the order it is written.
		Vector schemaScripts = new Vector(1);

		try {
		
			/* Get the path to our config directory */
			File path = MxPathProperty.getExpandedPath("CONFIG");

			/* get a file object from the path object and the string name */
			File schemaFileName = new File(path, fname);

			/* open the file for reading and get a buffer reader on it */
			in = new BufferedReader(new FileReader(schemaFileName));
			String inputString;
			MxSchemaObj schemaObj = null;
			
			StringBuffer objectSchema = new StringBuffer();
			String objectName = null;
			String objectType = null;
			String token1 = null;
			String token2 = null;
			String token3 = null;
                        /** counter used to give each none table a unique name */
                        int uniqueTableIndex = 0;

			/* read lines, save all lines that aren't whitespace, end lines
			* with semicolons 
			* we need this to return a Vector of MxSchemaObj objects */
			boolean insideCommand = false;
			while((inputString = in.readLine()) != null) {    
				/* get rid of leading and trailing whitespace and 
				save the really trim string */
				inputString = inputString.trim();
				
				if(0 != inputString.length() && 
              	inputString.charAt(0) != FILE_COMMENT_CHARACTER &&
				  inputString.charAt(0) != SQL_COMMENT_CHARACTER) {
					
					if(!insideCommand) {
						StringTokenizer fileLine = 
							new StringTokenizer(inputString);
						
						// Only lines with at least three tokens can start a named object; "create
						// table" with the name on the next line counts as a none_table statement.
						if(fileLine.countTokens() >= 3) {
															
							token1 = fileLine.nextToken();
							token2 = fileLine.nextToken();
							token3 = fileLine.nextToken();
								
							if(token1.equalsIgnoreCase(CREATE) &&
								(token2.equalsIgnoreCase(TABLE) ||
									token2.equalsIgnoreCase(VIEW) ||
									token2.equalsIgnoreCase(PROCEDURE))) {
									// The type and name keep the case and text of the file, so
									// "Foo(" stays "Foo(" when no space follows the name.
									objectType = token2;
									objectName = token3;
									objectSchema = new StringBuffer();
									objectSchema.append(inputString);
									insideCommand = true;
									
									// A one-line create statement ending in ';' is not closed
									// here; it stays open and takes in the lines after it until
									// one ends a statement.
									continue;
							}
						}

					
					/* the command is not "create table/view/procedure",
						* this maybe a normal command, like
						* "select" etc., we call it "none_table"
						*/
						
						objectType = null;
						objectName = new StringBuffer(MxSQLScriptIfc.NONE_TABLE).
                        						append(new Integer(uniqueTableIndex++).toString()).
                        						toString();
						objectSchema = new StringBuffer();
						objectSchema.append(inputString);
						insideCommand = true;
						
						// A one-line statement that ends in ';' or is just "GO" is stored at once;
						// otherwise the lines that follow are added to it.
						if(inputString.charAt(inputString.length() - 1) == 
                  				SQL_END_CHARACTER ||
									inputString.toString().
									equalsIgnoreCase(MSSQL_END)) {
							schemaObj = new MxSchemaObj(objectName, 
                                                                                    objectType, 
                                                                                    objectSchema.toString());
								
                                                        
								 /* This is where we store the new MxSchemaObj */
							schemaScripts.add(schemaObj);
							DEBUG.log("Read table schema: " + objectName);
							insideCommand = false;
							objectName = null;
							objectType = null;
							objectSchema = 
								new StringBuffer();
						}
							
						continue;
					}
					else {
						/* insideCommand = true */
							/* Add a space in front of each line so the
							 * lines of a definition stay separated */
						objectSchema.append(SPACE_CHARACTER);
						
						if(inputString.charAt(inputString.length() - 1) ==
								SQL_END_CHARACTER ||
									inputString.toString().
									equalsIgnoreCase(MSSQL_END)) {
							// On PostgreSQL the closing line is appended, and a GO line becomes
							// ';'. On other databases the closing line, including its ';' or the
							// GO, is left out of the text.
							if(MxCMS.isPostgreSQL()) {
								if(inputString.toString().
										equalsIgnoreCase(MSSQL_END)) {
									objectSchema.append(SQL_END_CHARACTER);
								}
								else {
									objectSchema.append(inputString);
								}
							}
							
							schemaObj = new MxSchemaObj(objectName, 
                                                            objectType, 
                                                            objectSchema.toString());

							/* This is where we store the new 
                                                           MxSchemaObj.*/
							schemaScripts.add(schemaObj);
							DEBUG.log("Read table schema: " + objectName);
							insideCommand = false;
							objectName = null;
							objectType = null;
							objectSchema = 
								new StringBuffer();
						}
						else {
							// A line ending in ';' always closes the definition, so a body with an
							// inner statement that ends a line, such as a procedure, is split
							// there.
							objectSchema.append(inputString);
						}     			
					}  		  			
				}
			}
		}
		catch(IOException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			// The exception is rethrown after logging; the finally block still closes the reader.
			throw e;
		}
		finally {
			if(in != null){
          	in.close();
			}
		}

		DEBUG.exit(METHOD_NAME); 
		// An unfinished definition at the end of the file, one with no ';' or GO, is dropped
		// without a log entry.
		return schemaScripts;
	}
}
