package com.hp.mx.portal.menu;

/**
 *
 *   Pairs a view ID with a menu ID.
 */
public class AdminQueryList {
	
	
	// menu ID
	String menuId;
	
	// view ID
	int viewId;
	
	/** public constructor of AdminQueryList
	 *  sets viewId and menuId
	 */
	public AdminQueryList(int viewID, String menuID){
		this.viewId = viewID;
		// new String(menuID) throws NullPointerException on a null menuID, but setMenuId accepts
		// null and stores the reference as given.
		menuId = new String(menuID);
	}

	public void setMenuId(String menuID){
		menuId = menuID;
	}
	
	public void setViewId(int viewID){
		viewId = viewID;
	}
	
	public String getMenuId(){
		return menuId;
	}
	
	public int getViewId(){
		return viewId;
	}
	
}
