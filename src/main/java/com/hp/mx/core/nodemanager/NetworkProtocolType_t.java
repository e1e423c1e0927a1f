package com.hp.mx.core.nodemanager;

import com.hp.mx.portal.res.MxResourceBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * This class has be created to hold the 2 network protocols
 * (IP & IPX ) presently supported for nodes.
 */
public final class NetworkProtocolType_t{
	// ================== STATIC INITIALIZED ATTRIBUTES =======================

	
	/**
	 * Mapping from <code>int</code>s to instances of this
	 * class.
	 */
	private static HashMap                ourProtosById   = new HashMap();
	/**
	 * Mapping from upper-cased <code>String</code>s to instances of this
	 * class.
	 */
	private static HashMap                ourProtosByName = new HashMap();
	/**
	 * Per-locale cache of resource beans. It is declared above the instances, as the two lookup
	 * maps are, so all exist when the constructors run.
	 */
	private static HashMap ourResourceBeans = new HashMap();
	
	/** Default constant value for IP Network */
	final static public NetworkProtocolType_t IP_PROTO   = new NetworkProtocolType_t("IP", 1);
	/** Default constant value for IPX Network */
	final static public NetworkProtocolType_t IPX_PROTO  = new NetworkProtocolType_t("IPX", 2);
	
	private final String myNetworkProtocolIdStr;
	private final int    myNetworkProtocolId;
	
	/**
	 * Registers the instance by its id and by its upper-cased name; getSeverity looks it up
	 * through these maps.
	 */
	private NetworkProtocolType_t(String anID, int intId) 
	{
		myNetworkProtocolIdStr = anID;
		myNetworkProtocolId = intId;
		ourProtosById.put(new Integer(myNetworkProtocolId), this);
		ourProtosByName.put(anID.toUpperCase(), this);
	}

	public String toString()
	{
		return getNetworkProtoTypeStr( Locale.getDefault() );
	}

	/**
	 * Returns the live values view of the id map, in no set order. Changes to it would change the
	 * registry.
	 */
	public static Collection getAllEntries()
	{
		return ourProtosById.values();
	}
	
	/**
	 * Looks up the protocol by its id, 1 for IP and 2 for IPX; returns null for any other value.
	 */
	public static NetworkProtocolType_t getSeverity(int value)
	{
		return (NetworkProtocolType_t) ourProtosById.get(new Integer(value));
	}
	
	/**
	 * Name lookup ignores case, for example "ipx" gives IPX_PROTO; an unknown name gives null.
	 */
	public static NetworkProtocolType_t getSeverity(String value)
	{
		// PRECONDITIONS
		assert value != null;
		
		return (NetworkProtocolType_t) ourProtosByName.get(value.toUpperCase());
	}
	
	public String getNetworkProtoTypeStr(Locale locale)
	{
		MxResourceBean theResourceBean = (MxResourceBean)ourResourceBeans.get( locale );
		if ( theResourceBean == null )
		{
			theResourceBean = new MxResourceBean( locale, "NetworkProtocolType" );
			ourResourceBeans.put( locale, theResourceBean );
		}

		// The protocol string serves both as the resource key and as the fallback text.
		return theResourceBean.getString( myNetworkProtocolIdStr, myNetworkProtocolIdStr );
	}

	/**
	 * Returns the protocol's integer id.
	 */
	public int getEventStateId()
	{
		return myNetworkProtocolId;
	}
	
	/**
	 * Returns the unlocalized protocol string, for example "IP".
	 */
	public String getEventStateIdStr()
	{
		return myNetworkProtocolIdStr;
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
	static Class networkProtocolTypeClass;
	// end static variables
}
