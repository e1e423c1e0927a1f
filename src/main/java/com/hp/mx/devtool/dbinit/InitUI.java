package com.hp.mx.devtool.dbinit;

import com.hp.mx.portal.menu.MenuApi;

import java.sql.Connection;

/**
 * Steps of the database initialization that load the default UI strings
 * (stringResource, stringTableLarge) and menus (menuTree, menuElements) of
 * each release.  The sources hold none of those defaults beyond the systems
 * menu that the code names (MenuApi.MENU_DEVICES: the parent of each user's
 * favorites folders and the start of the systems tree), so, like
 * InitStatusInfo, the other steps add nothing; menus and strings come from the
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
		MenuApi.addTopMenu(MenuApi.MENU_DEVICES, MenuApi.ABSOLUTE_LOCATION_BOTTOM, null);
	}

	public static void initialize_41(Connection c)
	{
	}
}
