/*
 * Supplies the shared base for command-line executors, holding the input file, output writers,
 * current user and character encoding that subclasses fill in and use. Subclasses take option
 * values through assignArgumentValue, may check them in validate, and do their work in execute.
 * For XML input, setXMLFileReader must open the stream before getObjectListFromXMLFile reads
 * objects from it through a binder-driven handler. convertAndWriteObjectListToXMLFile writes
 * objects back out after settling on a usable encoding, which it keeps in myCharEncoding for later
 * calls.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.cli.utilities.MxCLIFileReader;
import com.hp.mx.cli.utilities.MxCLIOptions;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFileException;
import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLObjectBinder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.List;

public abstract class MxCLIExecutor implements MxCLIOptions
{
	private static final MxTracer DEBUG = new MxTracer(MxCLIExecutor.class);

	/**
	 * Path given to whichever of setFileReader or setXMLFileReader ran last; both overwrite it.
	 */
	protected String myFileName;
	protected MxCLIFileReader myFileReader;
	/**
	 * Encoding name for XML output; null means the JVM default is used, and after a write it holds
	 * the resolved charset name.
	 */
	protected String          myCharEncoding;
	/**
	 * Opened by setXMLFileReader and read by getObjectListFromXMLFile, so the opening call must
	 * come first.
	 */
	protected FileInputStream myXMLFileStream;
	/**
	 * Left null here and filled in by subclasses before use, together with the name and the three
	 * output fields below.
	 */
	protected MxUser          myCurrentUser;
	protected String		  myCurrentUserName;
	protected PrintWriter 	  myOutPrintWriter;
	protected PrintWriter 	  myErrPrintWriter;
	protected OutputStream 	  myOutPrintStream;	

	public abstract void execute() throws MxException;
	
	protected void setFileReader(String fileName) throws MxFileException
	{
		final String METHOD_NAME = "setFileReader(String)";
		DEBUG.enter(METHOD_NAME);

		myFileName = fileName;
		myFileReader = new MxCLIFileReader(fileName);

		DEBUG.exit(METHOD_NAME);
	}
	
	public MxCLIFileReader getFileReader()
	{
		return myFileReader;
	}

	/**
	 * Opens the file as a raw stream and turns the platform FileNotFoundException into
	 * MxFileNotFoundException carrying the file name, so callers handle only project exceptions.
	 */
	protected void setXMLFileReader(String fileName) throws MxFileNotFoundException
	{
		final String METHOD_NAME = "setXMLFileReader(String)";
		DEBUG.enter(METHOD_NAME);

		myFileName = fileName;
		try
		{
			myXMLFileStream = new FileInputStream(fileName);
		} catch (FileNotFoundException e)
		{
			MxFileNotFoundException mxFNF = new MxFileNotFoundException(fileName);
			DEBUG.exception(mxFNF);
			DEBUG.exit(METHOD_NAME);
			throw mxFNF;
		}

		DEBUG.exit(METHOD_NAME);
	}

	public FileInputStream getXMLFileStream()
	{
		return myXMLFileStream;
	}

	/**
	 * Throws when whether the option was given differs from what is required: a null variable with
	 * shouldBeSet true gives MxMissingOptionException, and a non-null one with shouldBeSet false
	 * gives MxUnexpectedOptionException; the other two cases return quietly.
	 */
	protected void checkVariableSet(Object variable, boolean shouldBeSet, char optionChar) throws MxMissingOptionException, MxUnexpectedOptionException
	{
		final String METHOD_NAME = "checkVariableSet(Object,boolean,char)";
		DEBUG.enter(METHOD_NAME);

		boolean variableIsSet = variable != null;

		if (variableIsSet != shouldBeSet)
		{
			if (shouldBeSet)
			{
				MxMissingOptionException mxMO = new MxMissingOptionException(optionChar);
				DEBUG.exception(mxMO);
				DEBUG.exit(METHOD_NAME);
				throw mxMO;
			} else
			{
				MxUnexpectedOptionException mxUO = new MxUnexpectedOptionException(optionChar);
				DEBUG.exception(mxUO);
				DEBUG.exit(METHOD_NAME);
				throw mxUO;
			}
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Default accepts every option set; subclasses override it to reject missing values.
	 */
	public void validate() throws MxException
	{
		//do NOTHING!
	}

	abstract public void assignArgumentValue(int option, String value) throws MxException; 

	/**
	 * Builds a fresh handler around the binder for each call and reads every object from
	 * myXMLFileStream; processing errors are logged and rethrown unchanged.
	 */
	protected List getObjectListFromXMLFile(MxXMLObjectBinder binder) throws MxXMLFileProcessingException
	{
		final String METHOD_NAME = "getObjectListFromXMLFile(MxXMLObjectBinder)";
		DEBUG.enter(METHOD_NAME);

		MxXMLFileHandler fileHandler = new MxXMLFileHandler(binder);

		List objectList;

		try
		{
			objectList = fileHandler.read(myXMLFileStream);
			DEBUG.exit(METHOD_NAME);
			return objectList;
		} catch (MxXMLFileProcessingException mxFPE)
		{
			DEBUG.exception(mxFPE);
			DEBUG.exit(METHOD_NAME);
			throw mxFPE;
		}
	}

	/**
	 * The line separator comes from the platform, so the written file uses the host's line
	 * endings.
	 */
	protected void convertAndWriteObjectListToXMLFile(List objectList, OutputStream outStream, MxXMLObjectBinder binder) throws MxXMLFileProcessingException
	{
		final String METHOD_NAME = "convertAndWriteObjectListToXMLFile(List,File,MxXMLObjectBinder)";
		DEBUG.enter(METHOD_NAME);

		assert objectList != null;
		assert outStream != null;
		assert binder != null;

		MxXMLFileHandler fileHandler = new MxXMLFileHandler(binder);

		String lineSeparator = System.getProperty("line.separator");

		try
		{

			if(null == myCharEncoding)
			{
				//If no encoding is specified on the command line, we try to take the system default encoding
				myCharEncoding = System.getProperty("file.encoding");
				DEBUG.log("The default encoding was : " + myCharEncoding);
			}
			
			//Here we make sure that the encoding specified on the command line is valid
			//It will set myCharEncoding to the canonical form of the specified encoding for this instance of the JVM
			//If something is not fine with the specified encoding, it will be set to UTF-8 for that instance
			try
			{
				Charset charsetForUserEncoding = Charset.forName(myCharEncoding);
				// Normalises the name to the charset's own form, e.g. a lowercase "utf8" becomes
				// "UTF-8", and keeps it on the instance.
				myCharEncoding = charsetForUserEncoding.displayName();
			}
			catch(java.nio.charset.UnsupportedCharsetException uce)
			{
				// Only an unsupported charset is caught; that case falls back to UTF-8 instead of
				// failing the write.
				myCharEncoding = "UTF-8";
			}
			
			DEBUG.log("The encoding used for the XML output was: "+myCharEncoding);

			fileHandler.write(outStream, objectList, lineSeparator, myCharEncoding);
		} catch (MxXMLFileProcessingException mxFPE)
		{
			DEBUG.exception(mxFPE);
			DEBUG.exit(METHOD_NAME);
			throw mxFPE;
		}
		DEBUG.exit(METHOD_NAME);
	}
}
