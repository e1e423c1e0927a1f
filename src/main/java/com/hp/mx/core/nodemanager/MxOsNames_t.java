package com.hp.mx.core.nodemanager;

import com.hp.mx.portal.res.MxResourceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * This class encapsulates the definitions of the
 * Operating System Codes assigned to nodes.
 */
public final class MxOsNames_t implements Comparable, Serializable 
{
	// ================== STATIC INITIALIZED ATTRIBUTES =======================
	
	/**
	 * Mapping from <code>int</code>s to instances of this
	 * class.
	 */
	private static HashMap osById = new HashMap();
	
	/**
	 * Mapping from upper-cased <code>String</code>s to instances of this
	 * class.
	 */
	private static HashMap osByName = new HashMap();
	
	/**
	 * Per-locale cache of resource beans, filled the first time each locale is asked for.
	 */
	private static HashMap ourResourceBeans = new HashMap();

	// ======================== ATTRIBUTES =====================================
	
	/**
	 * The string representing the operating system.
	 */
	private final String myOs;
	
	/**
	 * The integer identifying the operating system.
	 */
	private final int myId;
	
	
	// ========================= CONSTANTS =====================================
		/**
	 * Operating system code string for HP-UX.
	 */
	static public final String OS_NAME_STRING_HPUX 		= "HPUX";
	/**
	 * Operating system code string for Windows NT.
	 */
	static public final String OS_NAME_STRING_WINDOWS 	= "WINNT";
	/**
	 * Operating system code string for LINUX.
	 */
	static public final String OS_NAME_STRING_LINUX 	= "LINUX";
	/**
	 * Operating system code string for Novell.
	 */
	static public final String OS_NAME_STRING_NOVEL 	= "NOVEL";
	/**
	 * Operating system code string for Tru64.
	 */
	static public final String OS_NAME_STRING_TRU64 	= "Tru64";
	
	
	// ================= DYNAMIC INITIALIZED CONSTANTS ============================
	
		/**
	 * OS object representing HP-UX.
	 */
	final static public MxOsNames_t HT_OS_NAME_STRING_HPUX  = new MxOsNames_t(OS_NAME_STRING_HPUX, 1);
	
	/**
	 * OS object representing Windows NT.
	 */
	final static public MxOsNames_t HT_OS_NAME_STRING_WINDOWS = new MxOsNames_t(OS_NAME_STRING_WINDOWS, 2);
	
	/**
	 * OS object representing LINUX.
	 */
	final static public MxOsNames_t HT_OS_NAME_STRING_LINUX = new MxOsNames_t(OS_NAME_STRING_LINUX, 3);
	
	/**
	 * OS object representing Novell.
	 */
	final static public MxOsNames_t HT_OS_NAME_STRING_NOVEL = new MxOsNames_t(OS_NAME_STRING_NOVEL, 4);
	
	/**
	 * OS object representing Tru64.
	 */
	final static public MxOsNames_t HT_OS_NAME_STRING_TRU64 = new MxOsNames_t(OS_NAME_STRING_TRU64, 5);

	/**
	 * OS object representing UNIX.
	 */
	final static public MxOsNames_t HT_OS_NAME_STRING_UNIX = new MxOsNames_t("Unix", 6);

	/**
	 * OS object representing NSK.
	 */
	final static public MxOsNames_t HT_OS_NAME_STRING_NSK = new MxOsNames_t("NSK", 7);

	/**
	 * OS object representing OS2.
	 */
	final static public MxOsNames_t HT_OS_NAME_STRING_OS2 = new MxOsNames_t("OS2", 8);

	/**
	 * OS object representing VMS.
	 */
	final static public MxOsNames_t HT_OS_NAME_STRING_VMS = new MxOsNames_t("OPENVMS", 9);
	
	/**
	 * Like the other instances, this registers itself in both lookup maps as it is built. The maps
	 * are declared above the instances so that they already exist when the constructors run.
	 */
	final static public MxOsNames_t HT_OS_NAME_STRING_UNKNOWN = new MxOsNames_t("Unknown", 10);

	final static public MxOsNames_t HT_OS_NAME_STRING_UNDEPLOYED = new MxOsNames_t("Undeployed", 11);

	// ===================== CONSTRUCTION =======================================================
	/**
	 * Private constructor so no new instances are created.
	 * @param os The OS name.
	 * @param id The OS ID.
	 */
	private MxOsNames_t(String os, int id)
	{
		myOs = os;
		myId = id;
		osById.put(new Integer(myId), this);
		osByName.put(os.toUpperCase(), this);
	}

	// ============================= METHODS ===================================================
	public String toString()
	{
		// Returns the localized name in the default locale, not the OS code; use getOsCode for the
		// stable code string.
		return getOsName(Locale.getDefault());
	}
	/**
	 * Get all the type info. So as to avoid exposing the raw container,
	 * the container will be enumerated and placed into an array list.
	 */
	static public ArrayList getAllEntries() {
		Collection osColl = osById.values();
		ArrayList osList = new ArrayList();
		Iterator i = osColl.iterator();
		while( i.hasNext())
		{
			MxOsNames_t os = (MxOsNames_t) i.next();
			osList.add(os);
		}
		Collections.sort(osList);
		return osList;
	}
	
	/**
	 * Get the given Os using its int identifier.
	 *
	 * @param	value the identifier of the Os to retrieve.
	 * @return the given Os.
	 */
	static public MxOsNames_t getOs(int value) {
		// Returns null for an id that no instance uses.
		return (MxOsNames_t) osById.get(new Integer(value));
	}
	
	/**
	 * Get the given Os using its name.
	 *
	 * @param	value the OS name of the Os to retrieve.
	 * @return the given Os, or null if the name is not recognized.
	 */
	static public MxOsNames_t getOs(String value) {
		// PRECONDITIONS
		assert value != null;

		// Lookup ignores case, for example "linux", "Linux" and "LINUX" all give the LINUX
		// instance.
		return (MxOsNames_t) osByName.get(value.toUpperCase());
	}
	
	/**
	 * Answer a string representing this instance. This string is
	 * the localized OS name.
	 */
	public String getOsName( Locale locale )
	{
		// If no text is found for the code, the code itself is returned.
		MxResourceBean theResourceBean = (MxResourceBean)ourResourceBeans.get( locale );
		if ( theResourceBean == null )
		{
			theResourceBean = new MxResourceBean( locale, "MxOsNames" );
			ourResourceBeans.put( locale, theResourceBean );
		}

		return theResourceBean.getString( myOs, myOs );
	}
	
	/**
	 * Are two OS_NAMES_t equal? The two objects are considered equal if the
	 * <i>other</i> object is not null, is an instance of OS_NAMES_t and
	 * both <code>myId</code> values are the same.
	 */
	public boolean equals(Object other)
	{
		if(other == null)
		{
			return false;
		}
		if( !(other instanceof MxOsNames_t))
		{
			return false;
		}
		MxOsNames_t lhs = (MxOsNames_t) other;
		if( lhs.myId == this.myId)
		{
			return true;
		}
		return false;
	}
			
	/**
	 * Non-instances and null sort as -1. Ordering is by localized name, so it can differ by
	 * default locale.
	 */
	public int compareTo(Object obj) 
	{
		if( obj==null || (!(obj instanceof MxOsNames_t)))
		{
			return -1;
		}
		return getOsName(Locale.getDefault()).compareTo(((MxOsNames_t)obj).getOsName(Locale.getDefault()));
	}

	/**
	 * Override of the <code>hashCode</code> method. This class guarantees that
	 * there will be only one instance of this class per int value, so an
	 * <code>int</code> hash code is sufficient to ensure unique values.
	 */
	public int hashCode()
	{
		// The id is used directly as the hash, which is consistent with equals comparing ids only.
		return this.myId;
	}
	
	/**
	 * Return the operating system code.
	 *
	 * @return the OS code string
	 */
	public String getOsCode() {
		return myOs;
	}

	static Class classForName( String className )
	{
		Class returnedClass = null;
		try
		{
			returnedClass = Class.forName( className );
		}
		catch( ClassNotFoundException ex )
		{
			NoClassDefFoundError error = new NoClassDefFoundError();
			error = (NoClassDefFoundError)error.initCause( ex );
			throw error;
		}
		return returnedClass;
	}
	
	// ------------------------------------------------------------------
	// static variables
	static Class osNamesClass;
	// end static variables
}
