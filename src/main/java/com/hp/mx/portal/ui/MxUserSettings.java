package com.hp.mx.portal.ui;

import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxObj;

import java.util.Hashtable;
import java.util.Map;

/**
 * Reads and writes user-level settings for a portal page, such as the startup page and whether the legend is shown.
 * The settings are stored as client attributes of the logged-in user.
 */
public class MxUserSettings
{
	/** 
	 * A special unique String that can be passed in to a set method in order to remove if it exists. 
	 */
	public static String REMOVE = "{MxUserSettings}";

	/**
	 * Pre-amble prefix for setting the title by an obj ID. 
	 */
	public static String VIEW_ID = "@VIEWID=";
		
	protected           MxLoginBean m_loginBean = null;	
	/**
	 * The default URL for the startup page, as recorded in the user's profile.   
	 */
	protected static    String      STARTUP_PAGE_URL   = "startup-page";
	/**
	 * The default title for the startup page, as recorded in the user's profile. 
	 */
	protected static    String      STARTUP_PAGE_TITLE = "startup-page-title";
	protected static    String      SHOW_LEGEND        = "show-legend";


/*=================================== Constructor =================================*/
	/**
	 * Constructor.
	 * @param loginBean The basic bean for the session, injected into this bean instance
	 */
	public MxUserSettings(MxLoginBean loginBean)
	{
		m_loginBean = loginBean;
	}


/*===================================== General ====================================*/
	/**
	 * Sets the given client attributes for this user. 
	 * These are stored directly (not batched).
	 * @param attrs The attributes to set. Keys must be Strings.
	 * @return true if the attributes were set successfully, false otherwise or if there is no login bean.
	 */
	synchronized public boolean setClientAttributes(Map attrs)
	{
		// With no login bean nothing is stored and false is returned.
		boolean bSuccess = false;
		if (m_loginBean != null)
			bSuccess = m_loginBean.setMxUserClientAttributes(attrs);
		return bSuccess;
	}
	
	/**
	 * Sets a single client attribute for this user.  
	 * This is stored directly (not batched).
	 * @param name The name of the attribute key to set
	 * @param value The value for the attribute. Pass REMOVE to remove the attribute.
	 * @return true if the attribute was set successfully.
	 */
	synchronized public boolean setClientAttribute(String name, String value)
	{
		// A Hashtable rejects null keys and values, so a null name or value throws here instead of
		// being stored.
		Map settings = new Hashtable();
		settings.put(name, value);
		return setClientAttributes(settings);
	}
	
	/**
	 * Translates a title of the form "@VIEWID=&lt;id&gt;" to the name of the view with that ID. If
	 * the title does not carry that prefix, it is passed straight through.
	 * @param loginBean The basic bean for the session
	 * @param szTitle The title to translate
	 * @return The view's name, or the title passed in if it could not be translated
	 */
	public static String translateTitle(MxLoginBean loginBean, String szTitle)
	{
		String szResult = szTitle;
		if (szTitle != null && szTitle.startsWith(VIEW_ID))
		{
			try
			{
				// Everything after the prefix must parse as an int: "@VIEWID=42" yields 42, while
				// "@VIEWID=abc" throws and is caught below.
				int i = Integer.parseInt( szTitle.substring( VIEW_ID.length()));
				// Negative IDs such as "@VIEWID=-4" are not looked up and the title is returned
				// unchanged.
				if (i >= 0)
				{
					MxObj obj = new MxObj(i,3);
					// The view name is looked up through the session bean; any failure is logged
					// and the raw title, prefix included, is returned.
					obj.initQueryName(loginBean);
					szResult = obj.getName();
				}
			}
			catch (Throwable t)
			{
				MxBean.printExceptionInfo(t,MxUserSettings.class);
			}
		}
		return szResult;
	}


/*============================== Startup Page Specific =============================*/
	/**
	 * Returns the default url of the user's startup page as it is recorded in the user's profile. This is retrieved directly (not batched).
	 * @return The user's default startup page, if there is one. Returns null if there is no such explicit user setting
	 * or if the bean is not logged in.
	 */
	synchronized public String getStartupPageUrl()
	{
		String szUrl = null;
		if (m_loginBean != null && m_loginBean.isLoggedIn())
		{
			try
			{
				MxUser user = m_loginBean.getMxUser();
				if (user != null)
					szUrl = user.getClientAttribute( STARTUP_PAGE_URL);
			}
			catch (Throwable t)
			{
				MxBean.printExceptionInfo(t,getClass());
			}
		}
		return szUrl;
	}

	/**
	 * Returns the default title of the user's startup page as it is recorded in the user's profile. This is retrieved directly (not batched).
	 * @return The user's default startup page title, if there is one. Returns null if there is no such explicit user setting
	 * or if the bean is not logged in.
	 */
	synchronized public String getStartupPageTitle()
	{
		String szTitle = null;
		if (m_loginBean != null && m_loginBean.isLoggedIn())
		{
			try
			{			
				MxUser user = m_loginBean.getMxUser();
				if (user != null)
					szTitle = user.getClientAttribute(STARTUP_PAGE_TITLE);
			}
			catch (Throwable t)
			{
				MxBean.printExceptionInfo(t,getClass());
			}
		}
		return szTitle;
	}

	/**
	 * Sets the startup page based on its title and URL.
	 * @param szTitle The title of the startup page.
	 *                  If szUrl is null, then this is ignored and the startup page will also be nulled out.
	 * @param szUrl The default startup page for the user. Remember this is typically an action.jsp URL, not just a path to a dashboard jsp. 
	 * @return true if the settings were stored successfully.
	 */
	synchronized public boolean setStartupPage(String szTitle, String szUrl)
	{
		Map settings = new Hashtable();
	
		setStartupPageBatch(settings,szTitle,szUrl);
		return setClientAttributes(settings);
	}
	
	/**
	 * Sets the startup page based on its object ID and URL.
	 * @param viewId The ID of the newly set startup page.
	 * @param szUrl The default startup page for the user. Remember this is typically an action.jsp URL, not just a path to a dashboard jsp. 
	 * @return true if the settings were stored successfully.
	 */
	synchronized public boolean setStartupPage(int viewId, String szUrl)
	{
		// The ID is stored as a prefixed title, e.g. 42 becomes "@VIEWID=42", so translateTitle
		// can resolve the current view name when it is read back.
		return setStartupPage(VIEW_ID + viewId,szUrl);
	}

	/**
	 * Fills in the startup page title and URL into the given batch without storing them, and updates the
	 * STARTUP_PAGE action accordingly. Nothing is done if the bean is not logged in.
	 * @param settings A Map of settings where key=the attribute name and value = the attribute value.
	 * @param szTitle The title of the startup page. If null, the stored title is removed.
	 * @param szUrl The default startup page for the user. Remember this is typically an action.jsp URL, not just a path to a dashboard jsp. 
	 *              If this is null, then both the startup page URL and title are removed. 
	 */
	synchronized public void setStartupPageBatch(Map settings, String szTitle, String szUrl)
	{
		if (m_loginBean == null || !m_loginBean.isLoggedIn())
			return;
		
		// set startupPageTitle if we have one
		if (szTitle == null)		
			settings.put(STARTUP_PAGE_TITLE, REMOVE);
		else
			settings.put(STARTUP_PAGE_TITLE, szTitle);

		// if user intends to null out the startup page, remove both title and URL
		if (szUrl == null)
		{
			// A null URL overrides any title put above, so the pair is always removed together and
			// never leaves a title without a page.
			settings.put(STARTUP_PAGE_URL,   REMOVE);
			settings.put(STARTUP_PAGE_TITLE, REMOVE);
		}
		else
			settings.put(STARTUP_PAGE_URL,   szUrl  );

		// The live STARTUP_PAGE action is updated as soon as the batch is filled, before the
		// caller stores it, so it can show the new page even if storing later fails.
		propagateStartupSettings(szUrl,szTitle);
	}
	
	/**
	 * Updates the STARTUP_PAGE action of the portal with the given URL and title.
	 * @param szUrl The default startup URL for the user. If this is null, then the static startup page is used. 
	 * @param szTitle The default startup page title. If szUrl is null then this is ignored. Otherwise the title
	 * is only shown if it is not null. 
	 */
	protected void propagateStartupSettings(String szUrl, String szTitle)
	{
		if (m_loginBean == null || !m_loginBean.isLoggedIn())
			return;

		MxPortalBean portalBean = m_loginBean.getPortalBean();
		// The action may be absent, in which case only the stored attributes change.
		MxAction action = portalBean.getActionMgr().getById("STARTUP_PAGE");
		if (action != null)
		{
			if (szUrl == null)
			{
				// fall back to the static startup page settings
				action.setUrlMain(MxActionMgr.getStaticStartupPageUrl());
				// With no user URL, title visibility and text come from the static settings; the
				// static title is applied only when it is to be shown.
				action.setShowTitle(MxActionMgr.getStaticStartupPageShowTitle());
				if (action.getShowTitle())				
					action.setTitle(MxActionMgr.getStaticStartupPageTitle());
			}
			else
			{
				// set to main URL and title we just set
				action.setUrlMain(szUrl);
				// A null title hides the title and leaves the action's previous title text in
				// place.
				action.setShowTitle(szTitle != null);
				if (szTitle != null)
					action.setTitle(szTitle);
			}				
		}
	}
	

/*======================================= Show Legend =======================================*/
	/**
	 * Returns true if they want the legend shown, which is the default. This is retrieved directly (not batched).
	 * @return true if the show legend attribute is set true or not set at all, or if the bean is not logged in.
	 *  Returns false only if the show legend attribute was set to something other than true.
	 */
	synchronized public boolean getShowLegend()
	{
		boolean bShow = true;
		if (m_loginBean != null && m_loginBean.isLoggedIn())
		{
			try
			{
				MxUser user = m_loginBean.getMxUser();
				if (user != null)
				{
					String szAttr = user.getClientAttribute( SHOW_LEGEND);
					if (szAttr != null)
						bShow = szAttr.equals(Boolean.TRUE.toString());
				}
			}
			catch (Throwable t)
			{
				MxBean.printExceptionInfo(t,getClass());
			}
		}
		return bShow;
	}

	/**
	 * Sets whether the legend should be shown. This is stored directly (not batched).
	 * @param bShow Pass in true if you want the legend shown.
	 * @return true if the setting was stored successfully.
	 */
	synchronized public boolean setShowLegend(boolean bShow)
	{
		Map settings = new Hashtable();
	
		setShowLegendBatch(settings,bShow);
		return setClientAttributes(settings);
	}
	
	/**
	 * Puts the legend flag into the given batch without storing it; the caller passes the map to
	 * setClientAttributes.
	 */
	synchronized public void setShowLegendBatch(Map settings, boolean bShow)
	{
		// Stored as "true" or "false", matching the exact comparison in getShowLegend.
		settings.put(SHOW_LEGEND, "" + bShow);
	}

}// class MxUserSettings
