package com.hp.mx.portal.menu;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.Locale;

public class WbemMenuItem implements Cloneable, Serializable{

	private static final DebugSubsystem DEBUG = DebugOutput .getDebugSubsystem( "Folders", "for details on folders that are created ");
    private static final String FOLDER_BUNDLE_FILE = "com.hp.mx.core.res.Folder";
    public static final int separator = 1;
	public static final int item = 2;
	public static final int subMenu = -1;
	public static final int DEFAULT_ID = -1;
	
	private String         			myMenuId;
	private int						myType;
	private MxSubjectPrivilege		myUserPrivilege;
	private int						myViewId;
	private int						myUserId;

	private int 					myOverallStatus;
	private int 					myCriticalNumber;
	private int						myShowStatusFlag;
	
	/**
	 * public constructor of WbemMenuItem
	 */
	public WbemMenuItem( String menuId ){
		myViewId = -1;
        myUserId = -1;
        // New items start with unknown status, no critical devices and status shown (flag 1), and
        // have view and user IDs of -1.
        myOverallStatus = DeviceStatusType.UNKNOWN.getStatusValue();
        myCriticalNumber = 0;
        myShowStatusFlag = 1;
		myMenuId = menuId;
	}

	/**
	 * get method for menuID
	 *
	 * @return String - Returns menu ID
	 */
	public String getMenuId() {
		return myMenuId;
	}

	/**
	 * set method for menuID
	 *
	 * @param mId - menu ID
	 */
	public void setMenuId(String mId) {
		myMenuId = mId;
	}

	/**
	 * get method for menuType
	 *
	 * @return int - Returns menu type
	 */
	public int getType() {
		return myType;
	}

	/**
	 * set method for type (separator|item|subMenu)
	 *
	 * @param type - menu type
	 */
	public void setType(int type) {
		myType = type;
	}


	/**
	 * get method for Label
	 *
	 * @return String - returns Label
	 */	
	
	public String getLabel(Locale curLocale) {
		
		String displayName = null;
		MxResourceBean theResourceBean = new MxResourceBean( curLocale, FOLDER_BUNDLE_FILE );
		// For favorites the label is the last path segment, so "MyFavorites/Servers" shows
		// "Servers"; plain "MyFavorites" uses the bundle name.
		if(myMenuId.startsWith("MyFavorites")) {
			// Throws NullPointerException if the menu ID is null.
			String favNames[] = myMenuId.split("/");
			if(favNames.length > 1)
				displayName =  favNames[favNames.length - 1];
			else
				displayName = theResourceBean.getDisplayName("MyFavorites");
		} else {
			displayName = theResourceBean.getDisplayName(myMenuId);
		}
		// The text is only built into the log line here; it does not change the label returned.
		DEBUG.log( 15, new StringBuffer().append( "[menuApi:getLabel] = " ).append(displayName).toString() );
		return displayName;
	}
	

	public String getUrl(UIMenu menu) {

		UIBundle bundle = menu.getBundle();

		// Looks up the "url" entry for this menu ID in the "appmenu" section of the menu's bundle.
		return bundle.getString("appmenu", myMenuId, "url" );
	}
	
	/**
	 * set method for user privilege
	 * 
	 * @param value the user privilege level for this menu item
	 */
	public void setPrivilegeLevel(MxSubjectPrivilege value)
	{
		myUserPrivilege=value;
	}
	
	
	/**
	 *	get method for userPrivilege
	 *
	 * @return MxSubjectPrivilege - returns the privilege level for this menu item
	 */
	public MxSubjectPrivilege getPrivilegeLevel() {
		return myUserPrivilege;
	}


	public int getViewId() {
		return myViewId;
	}

	public void setViewId(int vId) {
		myViewId = vId;
	}
	

	public int getUserId() {
		return myUserId;
	}
	public void setUserId(int uId) {
		myUserId = uId;
	}

	public int getStatusType() {
		int nimbusStatus;
		// Only flag value 1 shows status; any other value gives NOSTATUS.
		if(myShowStatusFlag == 1){
            // One or more critical devices overrides the stored overall status with CRITICAL.
            if(myCriticalNumber > 0)
                nimbusStatus = DeviceStatusType.CRITICAL.getStatusValue();
            else
                nimbusStatus = myOverallStatus;
        } else {
            // This branch uses getStatusNumValue, while the others use getStatusValue.
            nimbusStatus = DeviceStatusType.NOSTATUS.getStatusNumValue();
        }

        return nimbusStatus;
	}
    public void setStatusType(int statusvalue){
        myOverallStatus = statusvalue;
    }

	public int getCriticalNumber() {
		return myCriticalNumber;
	}

	public void setCriticalNumber(int critNum) {
		myCriticalNumber = critNum;
	}

	public int getShowStatusFlag() {
		return myShowStatusFlag;
	}

	public void setShowStatusFlag(int statusFlag) {
		myShowStatusFlag = statusFlag;
	}
}
