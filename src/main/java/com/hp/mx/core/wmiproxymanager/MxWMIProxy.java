/*
 * Model object for a WMIProxy. Its name is held by the MxObject base as an MxWMIProxyName, and it
 * keeps an IP string, a port and a modify value. The constructor applies the same setters that
 * callers use later, so it enforces the same name and address checks. Equivalence needs both the
 * name and the GUID to match. The remaining accessors give MxObject a class ID, an index ID, a
 * category and persistent attribute names.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.nodemanager.MxIPAddress;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

public class MxWMIProxy extends MxObject
{
	// Trace specific data members
	private static final String TRACER_NAME = "MxWMIProxy";
	private static final MxTracer DEBUG = new MxTracer( TRACER_NAME);
	private static final String CATEGORY_NAME = "WMIProxy";
        
	// Class specific data members
	private static final String [] PERSISTENT_ATTRIBUTES =
	{
		"Name",
		"WmiProxyIP",
		"Port",
		"Modify"
	};

	static final long serialVersionUID = 5020570751449667078L;

        // WMIProxy attributes
	private String wmiProxyName = "";
	private String wmiProxyIP = "";
	private int port = 0;
	private int modify = 0;

	/**
	 * Upper limit that MxInvalidWMIProxyOperationException reports for the addition error.
	 */
	public static final int MAXIMUM_WMIPROXY_ID = 32;

        // Wbem port specifications
        public static final int WBEM_DEFAULT_PORT = 5988;
        /**
         * Standard WBEM port over SSL, paired with 5988 for plain HTTP.
         */
        public static final int WBEM_DEFAULT_SSLPORT = 5989;

	public MxWMIProxy()
	{
	}

	/**
	 * The name is set first, so an invalid name throws before the address is checked; port and
	 * modify are stored without any range check.
	 */
	public MxWMIProxy( String wmiProxyName,
			   String wmiProxyIP,
			   int port, 
			   int modify)
		throws MxInvalidIPAddressException, 
		MxInvalidWMIProxyNameException
	{
		final String METHOD_NAME = "MxWMIProxy( MxWMIProxyName, String, boolean )";
		DEBUG.enter( METHOD_NAME);

		// Set object's name
		setName( wmiProxyName);
		
		MxIPAddress mxIpAddress = new MxIPAddress( wmiProxyIP);
		mxIpAddress.getRawBytes();
		setWmiProxyIP( wmiProxyIP);
		setPort(port);
		setModify(modify);
		


		DEBUG.exit( METHOD_NAME);
	}


	public void setName( MxWMIProxyName wmiProxyName)
	{
		final String METHOD_NAME = "setName(MxWMIProxyName)";
		DEBUG.enter( METHOD_NAME);
	        super.setObjectName( wmiProxyName);
		DEBUG.log( "Setting user name: " + wmiProxyName);
		DEBUG.exit( METHOD_NAME);
	}

	/**
	 * Wraps the string in MxWMIProxyName, which may reject it, then stores it through the other
	 * overload.
	 */
	public void setName( String wmiProxyName)
		throws MxInvalidWMIProxyNameException
	{
		final String METHOD_NAME = "setName(String)";
		DEBUG.enter( METHOD_NAME);
		MxWMIProxyName userName = new MxWMIProxyName( wmiProxyName);
		setName( userName);
		DEBUG.exit( METHOD_NAME);
	}


	public void setWmiProxyIP( String wmiProxyIP) 
		throws MxInvalidIPAddressException
	{
		// The address goes through MxIPAddress and getRawBytes, with the result discarded; the
		// field changes only if neither throws.
		MxIPAddress mxIpAddress = new MxIPAddress( wmiProxyIP);
		mxIpAddress.getRawBytes();
		this.wmiProxyIP = wmiProxyIP;
	}

	public void setModify( int modify) 
	{
		this.modify = modify;
	}

	public void setPort( int port )
	{
		this.port = port;
	}

	public String getWmiProxyIP() 
	{
		return wmiProxyIP;
	}

	public String getNameString()
	{
		return super.getObjectName().toString();
	}

	public int getPort()
	{
		return port;
	}

	public int getModify()
	{
		return modify;
	}

	/**
	 * The cast holds when the name was stored through setName.
	 */
	public MxWMIProxyName getName()
	{
		return ( MxWMIProxyName) super.getObjectName();
	}

	/**
	 * The same reference is equivalent. Otherwise the argument must be a non-null MxWMIProxy, or
	 * the cast or getName throws, and both the name and the GUID must be equal.
	 */
	public boolean isEquivalent( MxObject object)
	{
		final String METHOD_NAME = "isEquivalent(MxObject)";
		DEBUG.enter( METHOD_NAME);

		boolean results = false;
		if ( this == object)
		{
			results = true;
		}
		else
		{
			MxWMIProxy wmiProxy = ( MxWMIProxy)object;
			MxWMIProxyName wmiProxyName = wmiProxy.getName();
			if ( super.getObjectName().equals( wmiProxyName)
				&& getGUID().equals( object.getGUID()))
			{
				results = true;
			}
		}

		DEBUG.exit( METHOD_NAME);
		return results;
	}

	/**
	 * Produces name:ip:modifiedBy:modifiedTime; port and modify are left out.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append( super.getObjectName().toString());
		sb.append( ":");
		sb.append( wmiProxyIP);
		sb.append( ":");
		sb.append( getModifiedBy());
		sb.append( ":");
		sb.append( getModifiedTime());

		return sb.toString();
	}

	public int getClassID()
	{
		return 20;
	}

	/**
	 * Reuses the tracer name "MxWMIProxy" as the index ID.
	 */
	public String getClassIndexId()
	{
		return TRACER_NAME;
	}

	/**
	 * Returns the shared static array itself, so a caller's change affects every instance.
	 */
	public String [] getPersistentAttrs()
	{
		return PERSISTENT_ATTRIBUTES;
	}

	public String getCategoryName()
	{
		return CATEGORY_NAME;
	}   
}
