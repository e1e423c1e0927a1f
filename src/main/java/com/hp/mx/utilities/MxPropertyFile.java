package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.exceptions.MxFileUnreadableException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Access to the information in a properties-file. The properties file is
 * treated as a master-dictionary and all properties are relative to this master
 * dictionary. The MxPathProperties class shows some examples of this.
 *
 * <p>The properties in the properties file represent a single namespace atlevel that
 * is not aware of the consequences of having the same name twice in a single listing. Each name
 * must be globally unique within the scope of the application. All namespace checking is the
 * responsibility of the application developer.
 *
 * <p>Observe the following rules:
 * <pre>
 * - define a destination by extending this class
 * - implement a public static final String FILE parameter, for the filename of the property.
 * - define the property types as static final String or byte's.
 * - modify constructor to reflect the responsibility of the destination
 * - add a tracer instance and debug statements
 * - give meaningful javadoc to all property types.
 * - add new properties through the setProperty() or addProperty() methods.
 * - modify properties through the modifyProperty() or setProperty() methods.
 *
 * <p>In order to provide platform-independence, assume the environment
 * was built with the default properties of the application root directory.
 * This implies that all property-file defaults are relative to this root
 * directory.
 *
 * <p>This implementation detects modifications of the file by other processes.
 * @see MxSynchronizationException
 *
 *
 */
public abstract class MxPropertyFile extends Properties
{
	public static final String TRACER_NAME = "MxPropertyFile";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);


	///////////////////////////////////////////////////////////////////////////
	// Shared Properties
	///////////////////////////////////////////////////////////////////////////


	/**
	 * The property file header
	 */
	public static final String PROPERTY_HEADER =
		"--- Product Property Definitions ---";


	/**
	 * The delimiter for evaluation
	 */
	public static final String DELIMITER =
		"%";


	public static final String DEFAULT_DELIMITER =
		"%";


	/**
	 * The property file
	 */
	protected File myFile;


	/**
	 * The header
	 */
	protected String myHeader = PROPERTY_HEADER;


	/**
	 * Cached modification time of the property file
	 */
	protected long myCachedModTime;


	/**
	 * Cached size of the property file
	 */
	protected long myCachedFileSize;


	private boolean myUseCachedFile = true;


	/**
	 * No direct access.
	 */
	protected MxPropertyFile()
	{
		super();
	}


	/**
	 * Initialize the property file.
	 *
	 * <p>Sets the property file.
	 * @param filespec The filespec of the property file.
	 */
	protected MxPropertyFile(
			File filespec)
	{
		super();
		setFile(filespec);
	}


	protected void setUseCachedFile(
			boolean useCache)
	{
		myUseCachedFile = useCache;
	}

	/**
	 * Set/Reset the debug level for this class
	 * @param debugLevel   The debug level
	 *
	 * @see MxTracer
	 */
	protected void setDebugLevel(
			int debugLevel)
	{
		DEBUG.setLevel(debugLevel);
	}


	/**
	 * Set the file.
	 * @param filespec   The File class associated to the given file specification.
	 */
	protected void setFile(
			File filespec)
	{
		myFile = filespec;
	}


	public File getFile()
	{
		return myFile;
	}


	/**
	 * Set the header of the properties file
	 * @param header   The header for the properties file
	 */
	protected void setHeader(
			String header)
	{
		myHeader = header;
	}


	/**
	 * Get the header of the properties file
	 * @return header   The header for the properties file
	 */
	protected String getHeader()
	{
		return myHeader;
	}


	///////////////////////////////////////////////////////////////////////////
	// I/O Methods
	///////////////////////////////////////////////////////////////////////////


	/**
	 * To see if the the cached image is current.
	 * @return <code>true</code> if the cached file is current; <code>
	 *         false</code> otherwise.
	 */
	public boolean isCurrent()
	{
		long fileTime = myFile.lastModified();
		long fileSize = myFile.length();
		// The cached copy counts as current only if the file has a positive modification time, is
		// not newer than the cached time, and has the same size. File.lastModified returns 0 for a
		// missing or unreadable file, so such a file never counts as current. Example: with cached
		// time 1000 and size 42, a file at time 1000 and size 42 is current, but the same file at
		// size 43 is not.
		return (0 < fileTime) && (fileTime <= myCachedModTime) && (fileSize == myCachedFileSize);
	}


	/**
	 * Reset the cache time.
	 */
	public void resetCacheTime()
	{
		// With the cached time at 0, no positive file time can be at or below it, so the next load
		// rereads the file whatever its size.
		myCachedModTime = 0;
	}


	/**
	 * Load this object with the content of the given properties-file.
	 * @exception SecurityException   Any problems accessing this property
	 *               file.
	 */
	public void load()
			throws SecurityException
	{
		// Every I/O method here needs a file; only getExpandedProperty checks for a null file and
		// works without one.
		assert myFile != null;

		// if file doesn't exists then nothing to load...
		if ( !myFile.exists() )
			return;

		// if the cached file is good, then do nothing.
		if ( myUseCachedFile && isCurrent() )
			return;
		DEBUG.enter("load()");

		FileInputStream
			in = null;

		try
		{
			in = new FileInputStream(myFile);
			// Properties.load merges into the existing table. Keys read from the file overwrite
			// entries in memory, but a key removed from the file by another process stays in
			// memory.
			super.load(in);
		}
		catch (
			IOException e )
		{
			MxFileUnreadableException e1 = new MxFileUnreadableException(
					e.getMessage() );
			// The checked IOException is passed to callers as an unchecked SecurityException that
			// carries the message of the wrapper exception.
			throw new SecurityException(e1.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if ( in != null )
					in.close();
			}
			catch ( Exception e )
			{
				DEBUG.exception(e);
				DEBUG.log("Ignoring exception");
			}

			// The stamps are taken in finally, so they are recorded even after a failed read. The
			// next load then treats the file as current and does not retry.
			myCachedModTime = myFile.lastModified();
			myCachedFileSize = myFile.length();
			DEBUG.exit("load()");
		}
	}


	/**
	 * Store this object into the given properties-file.
	 * @exception SecurityException   Any problems accessing this property file.
	 */
	public synchronized void store()
	{
		DEBUG.enter("store()");
		assert myFile != null;

		// Create the property file if it does not exist.
		if ( !myFile.exists() )
			MxFileUtil.create(myFile);

		else if ( !isCurrent() )
		{
			// The file changed on disk since it was last loaded or stored. Throwing before the
			// write keeps the other process's contents; the in-memory changes stay unsaved.
			DEBUG.log("The file was modified by another process : " + myFile);
			DEBUG.exit("store()");
			throw new MxSynchronizationException(myFile.getAbsolutePath());
		}

		FileOutputStream
			out = null;

		try
		{
			// Opening the stream truncates the file, so a failure during the write can leave it
			// empty or partly written.
			out = new FileOutputStream(myFile);
			super.store(out, myHeader);
		}
		catch (
			FileNotFoundException e )
		{
			MxFileNotFoundException e1 = new MxFileNotFoundException(
					e.getMessage() );
			throw new SecurityException(e1.getLocalizedMessage());
		}
		catch (
			IOException e )
		{
			MxFileUnreadableException e1 = new MxFileUnreadableException(
					e.getMessage() );
			throw new SecurityException(e1.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if ( out != null )
					out.close();
			}
			catch ( Exception e )
			{
				DEBUG.exception(e);
				DEBUG.log("Ignoring exception: " + e.getLocalizedMessage());
			}

			// Refreshing the stamps after our own write stops the next isCurrent check from
			// treating that write as a change made by another process.
			myCachedModTime = myFile.lastModified();
			myCachedFileSize = myFile.length();
			DEBUG.exit("store() : Ignoring exception");
		}
	}


	/**
	 * Delete the property file.
	 * @exception SecurityException   Any problems accessing this property file.
	 */
	public void deleteFile()
	{
		// The result of delete is ignored and the cached stamps and entries are kept. Later loads
		// return early because the file is missing, so the old entries stay readable.
		myFile.delete();
	}


	///////////////////////////////////////////////////////////////////////////
	// Get Property Blocks
	///////////////////////////////////////////////////////////////////////////


	/**
	 * Get the property map as it stands
	 * @return    The property map.  The returned map is a clone of the map in use to prevent
	 *            bad synchronization, but if the map is used by multiple processes at a high
	 *            frequency, it is possible that the property file is re-written between a
	 *            file access and application of this method.
	 */
	public Map getProperty()
	{
		load();
		// The clone copies the table of entries, so later changes to this object do not show in
		// the returned map. The keys and values are the same String objects.
		return (Map)super.clone();
	}


	///////////////////////////////////////////////////////////////////////////
	// Get Property Values
	///////////////////////////////////////////////////////////////////////////


	/**
	 * Get the integer value of the given property.
	 *
	 * <p>First looks for the given property as an unexpanded property. Failing this
	 * the method checks the system properties for the given property, and
	 * so on until the default value is used.
	 *
	 * @param property   The property name.
	 * @return           The property value.
	 * @exception SecurityException         Error reading from the property file.
	 * @exception MxUndefinedPropertyException       Property not found and no
	 *                                      default value found.
	 * @exception NumberFormatException     Value failed to match an integer
	 *                                      representation of the property type.
	 */
	public int getIntProperty(
			String property)
	{
		// Lookup order is file, then system property, then the DEFAULT_ constant. A missing or
		// non-numeric value (parseInt(null) also throws NumberFormatException) falls back to the
		// default. A non-numeric default still throws NumberFormatException. Example: a file value
		// "abc" for MX_PORT on MxServerProperty returns 2367.
		DEBUG.enter("getIntProperty()");
		DEBUG.log("Property = " + property);

		int intValue = 0;
		String value;

		try
		{
			value = getProperty(property);
			intValue = Integer.parseInt(value);
		}
		catch (
			NumberFormatException e )
		{
			intValue = Integer.parseInt(getDefaultProperty(property));
		}

		DEBUG.exit("getIntProperty()");

		return intValue;
	}


	/**
	 * Get the string value of the given property.
	 * @param property   The property name.
	 * @return           The property value.
	 * @exception SecurityException         Error reading from the property file.
	 * @exception MxUndefinedPropertyException    Property not found in the user
	 *                                      properties and no default value
	 *                                      was found.
	 */
	public String getProperty(
			String property)
	{
		DEBUG.enter("getProperty()");
		DEBUG.log("Property = " + property);

		String value = null;

		load(); // use cached file if it is current.

		try
		{
			// containsKey checks only this table, not a Properties defaults list. A key present
			// with any value, even an empty one, hides the system property and the default.
			if (containsKey(property))
				value = super.getProperty(property);
			else
				value = getSystemProperty(property);
		}
		catch ( SecurityException e )
		{
			DEBUG.exit("getProperty()");
			// The exception is rethrown only so the trace sees a matching exit; the caller still
			// receives it.
			throw e;
		}
		catch ( MxUndefinedPropertyException e )
		{
			DEBUG.exit("getProperty()");
			throw e;
		}

		DEBUG.log("Value    = " + value);
		DEBUG.exit("getProperty()");

		return value;
	}


	/**
	 * Get the string value of the given system property.
	 * @param property   The property name.
	 * @return           The system property value.
	 * @exception SecurityException         Error reading from the property file.
	 * @exception MxUndefinedPropertyException    Property not found in the user
	 *                                      properties and no default value
	 *                                      was found.
	 */
	public String getSystemProperty(
			String property)
	{
		DEBUG.enter("getSystemProperty()");
		DEBUG.log("Property = " + property);

		String value = null;

		try
		{
			value = System.getProperty(property);
			// An empty system property counts as set; only null falls through to the DEFAULT_
			// constant.
			if (null == value)
				value = getDefaultProperty(property);
		}
		catch ( SecurityException e )
		{
			DEBUG.exit("getProperty()");
			throw e;
		}
		catch ( MxUndefinedPropertyException e )
		{
			DEBUG.exit("getProperty()");
			throw e;
		}

		DEBUG.log("Value    = " + value);
		DEBUG.exit("getSystemProperty()");

		return value;
	}


	/**
	 * Get the string representing the default value of the requested
	 * system property.
	 *
	 * <p>The system default for <i>MX_SYS_FOO</i> is <i>DEFAULT_MX_SYS_FOO</i>.
	 *
	 * @param property    Property to lookup.
	 * @return            The default value to the given property
	 * @exception MxUndefinedPropertyException    The requested property's
	 *                    default value could not be found because of a name
	 *                    mismatch or a declaration error.
	 * @exception SecurityException           Security violation or illegal access.
	 */
	public String getDefaultProperty(
			String property)
	{
		DEBUG.enter("getDefaultProperty()");
		DEBUG.log("Property = " + property);

		String value = null;

		try
		{
			Class clazz = getClass();
			// getField finds only public fields, including inherited ones, on the runtime
			// subclass. Property MX_PORT reads DEFAULT_MX_PORT. The field must be a String,
			// because any other type fails the cast with a ClassCastException that is not caught
			// here.
			Field field = clazz.getField("DEFAULT_" + property);
			// For a static field, Field.get ignores the object argument.
			value = (String)field.get(clazz);
		}
		catch ( NoSuchFieldException e )
		{
			DEBUG.exception(e);
			DEBUG.exit("getDefaultProperty()");
			throw new MxUndefinedPropertyException(property);
		}
		catch ( IllegalAccessException e )
		{
			DEBUG.exception(e);
			DEBUG.exit("getDefaultProperty()");
			throw new SecurityException(e.getLocalizedMessage());
		}
		catch ( IllegalArgumentException e )
		{
			DEBUG.exception(e);
			DEBUG.exit("getDefaultProperty()");
			// Field.get reports a non-static field read with an unsuitable object this way; it is
			// treated the same as a missing default.
			throw new MxUndefinedPropertyException(property);
		}

		DEBUG.log("Value    = " + value);
		DEBUG.exit("getDefaultProperty()");

		return value;
	}


	///////////////////////////////////////////////////////////////////////////
	// Expand Property Values
	///////////////////////////////////////////////////////////////////////////


	/**
	 * Get the string value of the given variable that may contain embedded variables.
	 *
	 * <p>It is assumed that the given property may contain embedded variables. The marker for
	 * an embedded variable is the % character.
	 *
	 * This method is recursive and uses the system-properties if this instance does
	 * not contain otherwise undefined properties.
	 *
	 *
	 * @param property The property to expand.
	 * @return The property value with embedded variables expanded
	 */
	public String getExpandedProperty(
			String property)
	{
		DEBUG.enter("getExpandedProperty()");

		String value = null;

		// Try the local properties file. This could be null so protect against errors.
		try
		{
			// Without a file, only system properties and DEFAULT_ constants can supply a value.
			if (null == myFile)
				// If null file which is possible when this property instance has an undefined file.
				value = getSystemProperty(property);

			else
				// Otherwise, get this property from the property file.
				value = getProperty(property);
		}
		catch (Exception e)
		{
			DEBUG.log("Property not found : " + property);
		}
		finally
		{
			// If not found, then return this object as a property just in case
			// it is not really a property, just a literal string.
			if (null == value)
			{
				DEBUG.exit("getExpandedProperty()");
				// ensure a value is always returned.
				return property;
			}
		}

		final int INITBUFSIZE = 20;
		StringBuffer buf = new StringBuffer(INITBUFSIZE);
		StringTokenizer
			parser = new StringTokenizer(value, DELIMITER, true);
		boolean
			isVariable = false;

		while (parser.hasMoreTokens())
		{
			String token = parser.nextToken();

			if ( token.equals(DELIMITER) )
			{
				if ( isVariable )
					isVariable = false;
				else
					isVariable = true;
			}
			else if ( isVariable )
			{
				DEBUG.log("expand " + token);
				// Expansion recurses into the value of the named property, so a value that refers
				// back to itself, directly or through others, recurses until the stack overflows.
				// An undefined name is emitted without its % markers.
				buf.append( getExpandedProperty(token) );
			}
			else
			{
				DEBUG.log("add " + token);
				buf.append(token);
			}
		}
		String retval = buf.toString();
		DEBUG.log("Value    = " + retval);
		DEBUG.exit("getExpandedProperty()");
		return retval;
	}


	/**
	 * Expand a given string.
	 * @param orig The string to expand.
	 * @return The expanded string
	 */
	public String expand(
			String orig)
	{
		// The same parsing as getExpandedProperty, applied to a literal string instead of a
		// property value. A null string makes the StringTokenizer constructor throw.
		DEBUG.enter("expand()");
		final int INITBUFSIZE = 20;
		StringBuffer buf = new StringBuffer(INITBUFSIZE);
		StringTokenizer
			parser = new StringTokenizer(orig, DELIMITER, true);
		boolean
			isVariable = false;

		while (parser.hasMoreTokens())
		{
			String token = parser.nextToken();

			if ( token.equals(DELIMITER) )
			{
				if ( isVariable )
					isVariable = false;
				else
					isVariable = true;
			}
			else if ( isVariable )
			{
				DEBUG.log("expand " + token);
				buf.append( getExpandedProperty(token) );
			}
			else
			{
				DEBUG.log("add " + token);
				buf.append(token);
			}
		}
		String retval = buf.toString();
		DEBUG.log("Expanded string = " + retval);
		DEBUG.exit("expand()");
		return retval;
	}


	///////////////////////////////////////////////////////////////////////////
	// Verify Property Values
	///////////////////////////////////////////////////////////////////////////


	/**
	 * Verify a given property value against this instance.
	 * @param property   The property to verify.
	 * @param value      The value to verify.
	 * @return <code>true</code> if the value matches the given property
	 *         value; <code>false</code> otherwise. The result is based on a
	 *         string comparison.
	 * @exception SecurityException      Security violation.
	 */
	public boolean verifyProperty(
			String property,
			String value)
	{
		DEBUG.enter("verifyProperty()");
		DEBUG.log("Property = " + property);
		DEBUG.log("Value    = " + value);

		boolean retval = false;

		load(); // use cached file if it is current.

		// Check for Null Cases ------------------------------------------------
		if (containsKey(property))
		{
			String propValue = super.getProperty(property);
			// Only the file entries are compared, without system properties, defaults or
			// expansion. A missing key or a null value gives false.
			retval = propValue.equals(value);
		}

		// Return --------------------------------------------------------------
		DEBUG.exit("verifyProperty()");

		return retval;
	}


	///////////////////////////////////////////////////////////////////////////
	// Property File Operations
	///////////////////////////////////////////////////////////////////////////


	/**
	 * Add new property key/value pair to this property.
	 * @param property   Name of property.
	 * @param value      Value of property.
	 * @exception MxSynchronizationException The property file was modified by another
	 *                process between the time it was loaded and the time it
	 *                was stored.
	 * @exception MxDefinedPropertyException  Property already defined.
	 * @exception SecurityException          Security violation.
	 */
	public synchronized void addProperty(
			String property,
			String value)
			throws MxSynchronizationException
	{
		DEBUG.enter("addProperty()");
		DEBUG.log("Property = " + property);
		DEBUG.log("Value    = " + value);

		load(); // use cached file if it is current.

		if ( !containsKey(property) )
		{
			DEBUG.log("Adding property...");
			// The Properties setter is called directly because this class's own setProperty would
			// store the file a second time.
			super.setProperty(property, value);
			// If store throws, the new entry stays in memory even though the file was not written.
			store();
			DEBUG.exit("addProperty()");
		}
		else
		{
			DEBUG.exit("addProperty()");
			throw new MxDefinedPropertyException(property);
		}
	}


	/**
	 * Modify existing property key/value pair of this property.
	 *
	 * @param property   Name of property.
	 * @param value      Value of property.
	 * @return The old value.
	 * @exception MxSynchronizationException  The property file was modified by another
	 *             process between the time it was loaded and the time it was
	 *             stored.
	 * @exception MxUndefinedPropertyException       Property not found.
	 * @exception SecurityException           Security violation.
	 */
	public synchronized Object modifyProperty(
			String property,
			String value)
			throws MxSynchronizationException
	{
		DEBUG.enter("modifyProperty()");
		DEBUG.log("Property = " + property);
		DEBUG.log("Value    = " + value);

		load(); // use cached file if it is current.

		String oldvalue = null;
		if ( containsKey(property) )
		{
			DEBUG.log("Changing value...");
			// The file is written only when the value actually changed, so resetting a value to
			// the same text leaves the file and its stamps untouched.
			oldvalue = (String)super.setProperty(property, value);
			if ( (oldvalue == null) || (!oldvalue.equals(value)) )
				store();
			DEBUG.exit("modifyProperty()");
			return oldvalue;
		}
		else
		{
			DEBUG.exit("modifyProperty()");
			throw new MxUndefinedPropertyException(property);
		}
	}


	/**
	 * Set the value of the given property.  If the property already exists,
	 * it is modified.
	 *
	 * @param property   Name of property.
	 * @param value      Value of property.
	 * @return The old value or <code>null</code> if the property did not exist.
	 * @exception MxSynchronizationException The property file was modified by another
	 *                process between the time it was loaded and the time it
	 *                was stored.
	 * @exception SecurityException          Security violation.
	 */
	public synchronized Object setProperty(
			String property,
			String value)
			throws MxSynchronizationException
	{
		DEBUG.enter("setProperty()");
		DEBUG.log("Property = " + property);
		DEBUG.log("Value    = " + value);

		load(); // use cached file if it is current.

		// The file is written even if the value is unchanged. The return value is null for a new
		// key.
		String oldvalue = (String)super.setProperty(property, value);
		store();
		DEBUG.exit("setProperty()");
		return oldvalue;
	}


	/**
	 * Remove the given property key/value pair from this property.
	 *
	 * @param property   Name of property.
	 * @return The old value.
	 * @exception MxSynchronizationException The property file was modified by another
	 *                process between the time it was loaded and the time it
	 *                was stored.
	 * @exception MxUndefinedPropertyException      Property not found.
	 * @exception SecurityException          Security violation.
	 */
	public synchronized Object removeProperty(
			String property)
			throws MxSynchronizationException
	{
		DEBUG.enter("removeProperty()");
		DEBUG.log("Property = " + property);

		load(); // use cached file if it is current.

		String
			retval = null;

		if ( containsKey(property) )
		{
			// The entry is removed in memory before the store, so a failed store leaves it removed
			// here but still present in the file.
			retval = (String)super.remove(property);
			store();
			DEBUG.exit("removeProperty()");
			return retval;
		}
		else
		{
			DEBUG.exit("removeProperty()");
			throw new MxUndefinedPropertyException(property);
		}
	}


	/**
	 * Remove the given property with the given value from this property.
	 *
	 * @param property   Name of property.
	 * @param value      Value of property.
	 * @return The old value.
	 * @exception MxSynchronizationException The property file was modified by another
	 *                process between the time it was loaded and the time it
	 *                was stored.
	 * @exception MxUndefinedPropertyException      Property not found.
	 * @exception MxValueMismatchException        Property value does not match
	 *                requested value
	 * @exception SecurityException          Security violation.
	 */
	public synchronized Object removeProperty(
			String property,
			String value)
			throws MxSynchronizationException
	{
		DEBUG.enter("removeProperty()");
		DEBUG.log("Property = " + property);
		DEBUG.log("Value    = " + value);

		load(); // use cached file if it is current.

		String
			retval = null;

		if ( containsKey(property) )
		{
			// getProperty reads the file entry, because containsKey was true. value must not be
			// null, or equals throws NullPointerException.
			String getValue = getProperty(property);
			if ( value.equals(getValue) )
			{
				retval = (String)super.remove(property);
				store();
				DEBUG.exit("removeProperty()");
				return retval;
			}
			else
			{
				DEBUG.exit("removeProperty()");
				throw new MxValueMismatchException(property + "=" + value);
			}
		}
		else
		{
			DEBUG.exit("removeProperty()");
			throw new MxUndefinedPropertyException(property);
		}
	}


	/**
	 * Checks for the presence of a given property
	 * @param property   desired property
	 * @return <code>true</code> if the given property is present;
	 *         <code>false</code> otherwise.
	 */
	public synchronized boolean hasProperty(
			String property)
	{
		DEBUG.enter("hasProperty()");
		DEBUG.log("Property = " + property);
		load(); // use cached file if it is current.
		// This reports only keys in the file, not system properties or DEFAULT_ constants.
		return containsKey(property);
	}


}
