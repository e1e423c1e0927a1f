package com.hp.mx.devtool.dbinit;

import com.hp.mx.portal.menu.MenuApi;
import com.hp.mx.utilities.ApiUtility;

import java.sql.Connection;

/**
 * Steps of the database initialization that load the default UI strings
 * (stringResource, stringTableLarge) and menus (menuTree, menuElements) of
 * each release.  The sources hold none of those defaults beyond the menus
 * that the code names: the systems menu (MenuApi.MENU_DEVICES: the parent of
 * each user's favorites folders and the start of the systems and events tree)
 * and under it the overview (MENU_DEVICES_OVERVIEW, its page in the "appmenu"
 * strings that the tree's items read their url from), the favorites folder
 * (MENU_TOP_MYFAVORITES) holding the item in whose place MxMonitorTree draws
 * the user's own favorites (MENU_FAV_CONFIG), and the items whose
 * views MxMonitorTree lists (MENU_DEVICE_QUERIES, MENU_EVENT_QUERIES and
 * "ClusterQueries": the systems', events' and clusters' views); so, like
 * InitStatusInfo, the other steps add nothing; menus and strings come from the
 * code that registers them at run time.
 */
public class InitUI
{
	public static void registerStrings(Connection c)
	{
		ApiUtility.addResourceString("appmenu", MenuApi.MENU_DEVICES_OVERVIEW, "url", "en", "/mxportal/monitor/overview.jsp", c);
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
		MenuApi.addSubMenu(MenuApi.MENU_DEVICES, MenuApi.MENU_DEVICES_OVERVIEW, MenuApi.ABSOLUTE_LOCATION_BOTTOM, null);
		MenuApi.addSubMenu(MenuApi.MENU_DEVICES, MenuApi.MENU_TOP_MYFAVORITES, MenuApi.ABSOLUTE_LOCATION_BOTTOM, null);
		MenuApi.addSubMenu(MenuApi.MENU_TOP_MYFAVORITES, MenuApi.MENU_FAV_CONFIG, MenuApi.ABSOLUTE_LOCATION_BOTTOM, null);
		MenuApi.addSubMenu(MenuApi.MENU_DEVICES, MenuApi.MENU_DEVICE_QUERIES, MenuApi.ABSOLUTE_LOCATION_BOTTOM, null);
		MenuApi.addSubMenu(MenuApi.MENU_DEVICES, MenuApi.MENU_EVENT_QUERIES, MenuApi.ABSOLUTE_LOCATION_BOTTOM, null);
		MenuApi.addSubMenu(MenuApi.MENU_DEVICES, "ClusterQueries", MenuApi.ABSOLUTE_LOCATION_BOTTOM, null);
	}

	public static void initialize_41(Connection c)
	{
	}
}
