package com.hp.mx.core.logmanager;

import java.io.Serializable;

/**
 * Instances exist only as the public constants because both constructors are private. Callers can
 * compare categories with == until deserialization creates additional copies.
 */
public final class MxLogCategory_t implements Serializable //strongly typed enum
{

	/** Standard Java mechanism for serialization 	 */
	static final long serialVersionUID = -5550941094423614916L;
	
	//////////////////////////////////////////////////////////////////////////
	//  The MxLogCategory_t defintion is below. This type makes up
   // the set of strongly 'enum' type objects used to differentiate
   // the categories of logged operations.
	//////////////////////////////////////////////////////////////////////////
	
	public static final MxLogCategory_t MX_CONFIGURATION = new MxLogCategory_t("MX_CONFIGURATION");
	public static final MxLogCategory_t MX_JOB = new MxLogCategory_t("MX_JOB");
	public static final MxLogCategory_t MX_TASK = new MxLogCategory_t("MX_TASK");
	public static final MxLogCategory_t MX_SESSION = new MxLogCategory_t("MX_SESSION");
	/**
	 * START_COUNT and END_COUNT bracket a log transaction. MxLogManager enqueues them from
	 * startLogTransaction and endLogTransaction.
	 */
	public static final MxLogCategory_t MX_START_COUNT = new MxLogCategory_t("MX_START_COUNT");
	public static final MxLogCategory_t MX_END_COUNT = new MxLogCategory_t("MX_END_COUNT");
	public static final MxLogCategory_t MX_APPLICATION = new MxLogCategory_t("MX_APPLICATION");
	

	//********************************************************************
   // Private member variables
   //********************************************************************
	private String MY_NAME = "";

	private MxLogCategory_t()
	{
	}

	/**
	 * The name passed in is the text that toString returns, so each constant's name matches its
	 * field name.
	 */
	private MxLogCategory_t(String debugLevel)
	{
		MY_NAME = debugLevel;	
	}

    /**
	 * Method to convert this class instance to a String.
	 * 
	 * @return String value.
	 */
	
	public String toString()
	{
		return MY_NAME;
	}


}
