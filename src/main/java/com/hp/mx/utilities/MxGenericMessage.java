package com.hp.mx.utilities;

import java.util.Properties;

/**
 * The server's generic message: properties that clients set through the message controller and
 * that it hands to its listeners (for example "Tomcat.Start"). It is held in memory for the life of
 * the server.
 */
public class MxGenericMessage
{
	private static Properties ourProps = null;

	private MxGenericMessage()
	{
	}

	/**
	 * Makes the (empty) message if there is none yet; an existing one is kept.
	 */
	public static synchronized void init()
	{
		if (ourProps == null)
		{
			ourProps = new Properties();
		}
	}

	/**
	 * Sets the given properties in the message, replacing those of the same names.
	 */
	public static synchronized void updateProps(Properties updateProps)
	{
		init();
		ourProps.putAll(updateProps);
	}

	/**
	 * Returns a copy of the message.
	 */
	public static synchronized Properties getProps()
	{
		init();
		Properties copy = new Properties();
		copy.putAll(ourProps);
		return copy;
	}
}
