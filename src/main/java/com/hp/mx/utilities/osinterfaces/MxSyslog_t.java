/*
 * Maps each syslog priority 0 to 7 to one of three event-logger flags, letting MxOS.syslog pick
 * whichever value the running platform uses.
 */
package com.hp.mx.utilities.osinterfaces;

import java.io.Serializable;

public class MxSyslog_t implements Serializable
{
	/**
	 * Distinct bit values for the three event types.
	 */
	private static final int ERROR_EVENT   	        = 0x1;
	private static final int WARNING_EVENT 	   	= 0x2;
	private static final int INFORMATION_EVENT 	= 0x4;

	
	/**
	 * Levels 0 to 3 map to the error flag, 4 to warning and 5 to 7 to information.
	 */
	public static final MxSyslog_t LOG_EMERG	= new MxSyslog_t( 0, ERROR_EVENT );
	public static final MxSyslog_t LOG_ALERT	= new MxSyslog_t( 1, ERROR_EVENT );
	public static final MxSyslog_t LOG_CRIT		= new MxSyslog_t( 2, ERROR_EVENT );
	public static final MxSyslog_t LOG_ERR		= new MxSyslog_t( 3, ERROR_EVENT );
	public static final MxSyslog_t LOG_WARNING	= new MxSyslog_t( 4, WARNING_EVENT );
	public static final MxSyslog_t LOG_NOTICE	= new MxSyslog_t( 5, INFORMATION_EVENT );
	public static final MxSyslog_t LOG_INFO		= new MxSyslog_t( 6, INFORMATION_EVENT );
	public static final MxSyslog_t LOG_DEBUG	= new MxSyslog_t( 7, INFORMATION_EVENT );

	/**
	 * Set once in the constructor and never changed, since the class offers only getters.
	 */
	private int mySysLogLevel;
	private int myEventLoggerLevel;

	private MxSyslog_t( int syslogLevel, int eventloggerLevel )
	{
		mySysLogLevel = syslogLevel;
		myEventLoggerLevel = eventloggerLevel;
	}

	public int getSysLogLevel()
	{
		return mySysLogLevel;
	}

	public int getEventLoggerLevel()
	{
		return myEventLoggerLevel;
	}
}
