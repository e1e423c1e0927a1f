package com.hp.mx.devtool.dbinit;

import java.sql.Connection;

/**
 * Steps of the database initialization that load the default UI strings
 * (stringResource, stringTableLarge) and menus (menuTree, menuElements) of
 * each release.  The sources hold none of those defaults, so, like
 * InitStatusInfo, these steps add nothing; menus and strings come from the
 * code that registers them at run time.
 */
public class InitUI
{
	public static void registerStrings(Connection c)
	{
	}

	public static void registerStrings_31(Connection c)
	{
	}

	public static void registerStrings_32(Connection c)
	{
	}

	public static void addMenu_40()
	{
	}

	public static void initialize_41(Connection c)
	{
	}
}
