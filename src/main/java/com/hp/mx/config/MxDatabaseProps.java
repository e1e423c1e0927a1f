package com.hp.mx.config;

import com.hp.mx.core.toolmanager.filter.MxVersionComparator;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxPropertyFile;
import com.hp.mx.utilities.MxSynchronizationException;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
  * Class for MxDatabase Properties.
  *
  * The properties file is kept in the CONFIG directory. If it doesn't exist
  * it will be created out of its .rpmsave copy or its template.
  *
  * @see MxPropertyFile
  *
  */
public class MxDatabaseProps extends MxPropertyFile
{
    /** Tracer name used by this class. */
    public static final String TRACER_NAME = "MxDatabaseProps";
    
// Tracer issues.
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
/** Name of the properties file. */
	public static final String DBPROPERTY_FILE = "database.props";
	public static final String DBADMINPROPERTY_FILE = "database.admin";
	public static final String GLOBALSETTINGS_FILE = "globalsettings.props";
	public static final String RPM_SAVE = ".rpmsave";
	public static final String DBPROPERTY_TEMPLATE = "database.tpl";
	public static final String DBADMINPROPERTY_TEMPLATE = "databaseadmin.tpl";
	public static final String GLOBALSETTINGS_TEMPLATE = "globalsettings.tpl";
	public static final String DBPROPERTY_UPDATE = "databaseupdate.tpl";
	public static final String DBADMINPROPERTY_UPDATE = "databaseadminupd.tpl";
	public static final String GLOBALSETTINGS_UPDATE = "globalsettingsupd.tpl";
/** Property name to get path for property files. */
	private static final String PROPERTY_PATH = "CONFIG";
	
	private static final String PROPERTY_HEADER = "--- Database Manager Properties ---";
	
	/** CMS Version number. */
	public static final String DEFAULT_MX_CONFIGURED_VERSION = "Unknown";
	public static final String MX_CONFIGURED_VERSION = "MX_CONFIGURED_VERSION";
	public static final String MX_CURRENT_VERSION = "MxVersionNumber";

	/** Tags used in the template file. */
	private static final String MX_REPLACE_TAG = "[Replace]";
	private static final String MX_ADD_TAG = "[Add]";
	
	// the replace properties
	private Properties replaceProps;

	// the add properties
	private Properties addProps;

	// the location of files for this type of properties
	private File path;

	// the properties file and its saved copy
	private File propsFile, saveFile;

	// the template for the properties file
	private File tplFile;
	
	// the template for updates to this properties file
	private File updateFile;

	
	/**
	 * constructor
	 * locate the properties file, copy from .rpmsave or .tpl to props if necessary and
	 * load the new properties file
	 * 
	 */
	public MxDatabaseProps(String propName, String tplName)
	{
		// initialize super
		super();
		DEBUG.enter("MxDatabaseProps(propName,tplName)");
		checkProps(propName, tplName);
	}
	
	/**
	 * constructor - called by installer
	 * locate the properties file, copy from .rpmsave or .tpl to props if necessary and
	 * load the new properties file
	 * create two properties files from the update (one for properties to be replaced,
	 * one for properties to be added) and process the two.
	 * 
	 */
	public MxDatabaseProps(String propName, String tplName, String updName)
	{
		// if database.props, globalsettings or database.admin does not exist yet or does not need upgrading
		// simply copy the current version installed
		super();
		DEBUG.enter("MxDatabaseProps(propName,tplName,updName)");
		// Loads or creates the props file first; update() relies on path being set here.
		checkProps(propName, tplName);

		// parse the update file into add and replace properties files
		BufferedReader readIn = null;
		BufferedWriter writeReplace = null;
		BufferedWriter writeAdd = null;
		try {			
			updateFile = new File(path, updName);
			// The .rep and .add files are opened for append, so leftovers from a run that stopped
			// before deleting them are merged into this run.
			File replaceFile = new File(path, updName.concat(".rep"));
			File addFile = new File(path, updName.concat(".add"));
			// Lines before any tag go to the replace set.
			boolean isReplace = true;
			readIn = new BufferedReader(new FileReader(updateFile));
			writeReplace = new BufferedWriter(new FileWriter(replaceFile, true));
			writeAdd = new BufferedWriter(new FileWriter(addFile, true));

			// read the upd (template) file
			// write the sections to the appropriate replace or add file
			String line = readIn.readLine();
			while (null != line) {
				line = line.trim();
				int tagLen = 0;
				// A tag counts only at the start of the trimmed line; a tag found later leaves the
				// section unchanged. A line holding [Replace] anywhere is never checked for [Add].
				int idx2 = line.indexOf(MX_REPLACE_TAG);
				if (-1 == idx2) {
					idx2 = line.indexOf(MX_ADD_TAG);
					if (0 == idx2) {
						tagLen = MX_ADD_TAG.length();
						isReplace = false;
					}
				} else if (0 == idx2) {
					tagLen = MX_REPLACE_TAG.length();
					isReplace = true;
				}
				// Strips the tag so any text after it is kept as a property line, e.g. "[Add] a=1"
				// writes "a=1".
				if (tagLen > 0)
					line = line.substring(tagLen).trim();
						
				// write the line to the appropriate file
				if (isReplace) {
					writeReplace.write(line);
					writeReplace.newLine();
				} else {
					writeAdd.write(line);
					writeAdd.newLine();
				}
				
				line = readIn.readLine();
			}
			// Both writers must be flushed and closed before the files are read back as
			// Properties.
			writeReplace.flush();
			writeReplace.close();
			writeAdd.flush();
			writeAdd.close();
			// get the replace properties
			FileInputStream in = new FileInputStream(replaceFile);
			replaceProps = new Properties();
			replaceProps.load(in);
			in.close();
			if (replaceFile.exists())
				replaceFile.delete();
			// get the add properties
			in = new FileInputStream(addFile);
			addProps = new Properties();
			addProps.load(in);
			in.close();
			if (addFile.exists())
				addFile.delete();
			update();

		} catch (SecurityException ex) {
			DEBUG.enter("MxDatabaseProps(), no file permission, not installer cannot update props.  SecurityException: " 
					+ ex.getMessage());
		} catch (FileNotFoundException ex) {
			DEBUG.enter("MxDatabaseProps(), cannot update .props, FileNotFoundException: " 
					+ ex.getMessage());
		} catch (IOException ex) {
			String err = "MxDatabaseProps(), cannot update .props, IOException: " 
					+ ex.getMessage();
			DEBUG.enter(err);
			throw new SecurityException(err);
		} finally {
			// close the buffers
			if (null != readIn)
				try {
					readIn.close();
				} catch (IOException ex) {
					DEBUG.enter("MxDatabaseProps(), IOException: " + ex.toString());		
				}
		}
		
	}

	
	/**
	 * check the properties file and load
	 * 
	 */
	private void checkProps(String propName, String tplName)
	{
		DEBUG.enter("MxDatabaseProps.checkProps()");
		setUseCachedFile(false);

		// get the location of the files
		path = MxPathProperty.getExpandedPath(PROPERTY_PATH);
		
		// get the file specific properties
		// name of the properties file
		propsFile = new File(path, propName);		
		// name of the save file
		saveFile = new File(path, propName.concat(RPM_SAVE));
		// name of the template file
		tplFile = new File(path, tplName);
		
		try {			
			// Creation order is the .rpmsave copy first, then the template; an existing props file
			// is never overwritten here.
			if (!propsFile.exists()) {
				// does the save file exist?
				if (saveFile.exists())
					MxFileUtil.copy(saveFile, propsFile, true);
				else 
					MxFileUtil.copy(tplFile, propsFile, true);
			}
			setFile(propsFile);
			load();
		} catch (SecurityException ex) {
			throw ex;
		} 
		DEBUG.exit("MxDatabaseProps.checkProps()");
	}
	

	private boolean update()
	{
		boolean ret = true;
	    // only update from an earlier version to this app version
		String currentVersion = "C.04.02.00.02%20050425";
	    int isCurrentVersion = -1;
		DEBUG.enter("MxDatabaseProps.update()");

		try {
			// refresh from disk to check for changes
			load();

			String value;
			try {
				// A missing version property counts as older, so the file is updated.
				value = getProperty(MX_CURRENT_VERSION);
			} catch (MxUndefinedPropertyException ex) {
				value = null;
			}
			// if the version property doesn't exist assume this is a format 
			// same as previous/released version and a template file
			if (null != value) {
		        MxVersionComparator versionComparator = new MxVersionComparator();
		        // check if the version is the same as the current version or later
		        isCurrentVersion = versionComparator.compare(value, currentVersion);  
			}
			// Add and replace entries are applied only when the stored version compares lower than
			// the target.
			if (isCurrentVersion < 0) {
				// first add all properties
				if (null != addProps) {
					Enumeration enumeration = addProps.propertyNames();
					while (enumeration.hasMoreElements()) {
						String property = (String) enumeration.nextElement();
						value = addProps.getProperty(property);
					    // Sets an add entry only when its value is null.
					    if (null == value)
					    	super.setProperty(property, value);
					}
				}
				// add then replace properties
				if (null != replaceProps) {
					Enumeration enumeration = replaceProps.propertyNames();
					while (enumeration.hasMoreElements()) {
						String property = (String) enumeration.nextElement();
						value = replaceProps.getProperty(property);
				    	// Replace entries always overwrite existing values.
				    	super.setProperty(property, value);
					}
				}
			    // Stamping the version last means a later run skips the update.
			    super.setProperty(MX_CURRENT_VERSION, currentVersion);
				setHeader(PROPERTY_HEADER);
				store();
				resetCacheTime();
			}
		} catch (SecurityException seex) {
			DEBUG.enter("MxDatabaseProps.update(), SecurityException: " + seex.toString());
			ret = false;
			throw seex;
		} catch (MxSynchronizationException ex) {
			DEBUG.enter("MxDatabaseProps.update(), MxSynchronizationException: " + ex.toString());
			ret = false;
			throw ex;
		} catch (NoSuchElementException ex) {
			// this is ok no update required; do nothing
		} finally {
			if (ret)
				if (updateFile.exists()) {
				}
			// Returning from finally discards any exception, including the ones rethrown above, so
			// callers see only the return value.
			return ret;
		}
	}
}
