package com.hp.mx.core.logmanager;

import java.io.Serializable;

/**
 * This class is for granularity of logs.
 */

public final class MxLogLevel_t implements Serializable
{

	/** Standard Java mechanism for serialization 	 */
	static final long serialVersionUID = -2814849599855783252L;
	
	//////////////////////////////////////////////////////////////////////////
	//  The MxLogLevel_t defintion is below. This type makes up
   // the set of strongly 'enum' type objects used to differentiate
   // the type of output desired for regular debugging -- MX_SUMMARY MX_DETAIL
   // and MX_VERBOSE.  It also allows special handling of ERROR codes as
   // well as WARNING codes
	//////////////////////////////////////////////////////////////////////////
	
	public static final MxLogLevel_t MX_SUMMARY = new MxLogLevel_t("MX_SUMMARY");
	/**
	 * This is one of six fixed levels. Identity comparison holds only for instances created here,
	 * because deserialization produces new objects.
	 */
	public static final MxLogLevel_t MX_DETAIL = new MxLogLevel_t("MX_DETAIL");
	public static final MxLogLevel_t MX_VERBOSE = new MxLogLevel_t("MX_VERBOSE");
	public static final MxLogLevel_t MX_ERROR = new MxLogLevel_t("MX_ERROR");
	public static final MxLogLevel_t MX_WARNING = new MxLogLevel_t("MX_WARNING");
	public static final MxLogLevel_t MX_NOTE = new MxLogLevel_t("MX_NOTE");
	


	//********************************************************************
   // Private member variables
   //********************************************************************
	private String MY_NAME = "";

	private MxLogLevel_t()
	{
	}

	/**
	 * The parameter is stored as the display name. The no-argument constructor leaves the name as
	 * an empty string.
	 */
	private MxLogLevel_t(String debugLevel)
	{
		MY_NAME = debugLevel;	
	}

    /**
	 * Method to convert this class instance to a String.
	 *
     * @return String format of this object.
	 */
	public String toString()
	{
		return MY_NAME;
	}



}
