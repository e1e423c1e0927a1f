package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.mam.mammanager.uisupport.UINetSupport;

import java.util.Vector;

/**
 * Every field is static, so all instances read and write the same shared state.
 */
public class StaticDataHolder
{
	private static String		htmlStr;
	private static UINetSupport uiresp;
	private static String		infoString;
	private static String		deviceName;
	private static Vector		cmxList;
	private static Vector		statusList;
	private static String		userName;
	private static String		scopeID;
	
	private static RedwoodUITreeCtrl tree;
	
	
    /**
     * Constructor 
     */
    public StaticDataHolder()
    {
        // A new instance starts with whatever values earlier instances stored.
        super();
    }

    /**
     * Fill the internal variable for the user name
     * @param str String to be set to the value of the user name
     */
    public void setUserName(String str)
    {
    	userName = str;
    }

    /**
     * Get the user name
     * @return the user name
     */
    public String getUserName()
    {
    	return userName;
    }

    /**
     * Fill the internal variable for the scope ID
     * @param str String to be filled with the scope id
     */
    public void setScopeID(String str)
    {
    	scopeID = str;
    }

    /**
     * Get the current ScopeID
     * @return current scope id
     */
    public String getScopeID()
    {
    	return scopeID;
    }

    
    /**
     * Set the tree
     * @param treeWithIcon the tree
     */
    public synchronized void setTree(RedwoodUITreeCtrl treeWithIcon)
    {
    	tree = treeWithIcon;
    }

    /**
     * Get current version of the tree to be displayed in the UI
     * @return the tree control
     */
    public synchronized RedwoodUITreeCtrl getTree()
    {
    	return tree;
    }

    /**
     * Set the HTML string
     * @param str the HTML string
     */
    public synchronized void setHtmlStr(String str)
    {
    	htmlStr = str;
    }

    /**
     * Get the HTML string
     * @return HTML string
     */
    public synchronized String getHtmlStr()
    {
    	return htmlStr;
    }

    /**
     * Set the UI Net Support element
     * @param uinresp UI net support
     */
    public synchronized void setUINetSupport(UINetSupport uinresp)
    {
		StaticDataHolder.uiresp = uinresp;
    }

    /**
     * Get UINetSupport
     * @return UINetSupport 
     */
    public synchronized UINetSupport getUINetSupport()
    {
    	return uiresp;
    }


    /**
     * Set the full collected string
     * @param fullStr string to be collected
     */
    public synchronized void setInfoStr(String fullStr)
    {
    	infoString  = fullStr;
    }

    /**
     * Get the InfoStr 
     * @return String collected 
     */
    public synchronized String getInfoStr()
    {
    	return infoString;
    }

    /**
     * Set the collected device name
     * @param deviceStr the device name to be collected
     */
    public synchronized void setDeviceName(String deviceStr)
    {
    	deviceName = deviceStr;
    }

    /**
     * Get the device name 
     * @return the Collected device Name 
     */
    public synchronized String getDeviceName()
    {
    	return deviceName;
    }

    /**
     * Set the CMX List 
     * @param wrkList CMX List 
     */
    public synchronized void setCmxList(Vector wrkList)
    {
    	cmxList = wrkList;
    }

    /**
     * Get the CMX List 
     * @return the CMX List 
     */
    public synchronized Vector getCmxList()
    {
    	return cmxList;
    }

    /**
     * Set the statuses list 
     * @param wrkList the statuses list
     */
    public synchronized void setStatusList(Vector wrkList)
    {
    	statusList = wrkList;
    }

    /**
     * Get the statuses list 
     * @return the statuses list 
     */
    public synchronized Vector getStatusList()
    {
    	return statusList;
    }
}
