/*
 * Declares two static status-source registration methods whose bodies are empty.
 */
package com.hp.mx.devtool.dbinit;

public class InitStatusInfo
{
	public static void registerStatusSources()
	{
	}
	public static void registerStatusSources_40()
	{
	}
}
