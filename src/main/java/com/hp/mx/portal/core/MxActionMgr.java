package com.hp.mx.portal.core;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxPortalRender;
import com.hp.mx.portal.ui.MxUserSettings;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * Controls special tool actions other than simple tools that Mx handles.
 * This loads urlHelpMapper, urlTaskWizard, urlStartupPage on the first 
 * call to init of each instance and keeps them in static fields.
 */
public class MxActionMgr
{
	public static final String ID_STARTUP_PAGE   = "STARTUP_PAGE";
	public static final String ID_DEFAULT_ACTION = "DEFAULT_ACTION";
	protected static final String ID_HELP_MAPPER = "HELP_MAPPER";
	protected static final String ID_TASK_WIZARD = "TASK_WIZARD";
	protected static final String MENUPATH_BANNER = "hidden-banner";
	
	protected MxActionXml m_actions = null;                // XML-based action list.
	protected boolean m_bFirstTime = true;                 // Indicates that we need to load settings captured at startup.
	
	// captured during init for quick access later
	protected static String m_urlHelpMapper = null;        // from HELP_MAPPER
	protected static String m_urlTaskWizard = null;        // from TASK_WIZARD
	protected static String m_urlStartupPage = null;       // from STARTUP_PAGE
	protected static String m_szStartupPageTitle = null;   // from STARTUP_PAGE
	protected static boolean m_bStartupPageShowTitle = false;   // from STARTUP_PAGE
	protected static MxAction m_actionDefault = null;      // from DEFAULT_ACTION
	

	/**
	 * Static fields, so the default action is made only by the first instance and shared by all
	 * later ones. The null check is not synchronized.
	 */
	public MxActionMgr ( )
	{
		if (m_actionDefault == null)
		{
			// Create the shared default action once.
			m_actionDefault = new MxAction();
			m_actionDefault.setId(ID_DEFAULT_ACTION);
		}
	}

	
	public synchronized void init ( MxLoginBean loginBean )
	{
		// Each call reloads the actions for the given user and replaces any earlier cache in this
		// instance.
		m_actions = new MxActionXml(loginBean);
		m_actions.cacheActions();
		
		// The flag is per instance but the fields it guards are static, so each new instance
		// writes the shared values again on its first init.
		if (m_bFirstTime)
		{
			// Capture these values ONCE.
			m_bFirstTime = false;
			m_urlHelpMapper = getHelpMapperUrl();
			m_urlTaskWizard = getTaskWizardUrl();
			// Read before initStartupPageUrl runs, so the cached values are taken before any user
			// override is applied.
			m_urlStartupPage = getStartupPageUrl();
			m_szStartupPageTitle = getStartupPageTitle();
			m_bStartupPageShowTitle = getStartupPageShowTitle();
		}

		// Run these each load (they depend on MxUserSettings)
		initStartupPageUrl(loginBean);
	}
	
	
	/**
	 * @return The MxAction that represents the default action.
	 */
	public static MxAction getDefaultAction () { return m_actionDefault; }
	
	
	/**
	 * Adds all visible cached actions to the list.
	 * Only valid after {@link #init(MxLoginBean)}.
	 * @param actionList
	 */
	public synchronized void addVisibleActions ( MxActionList actionList )
	{
		List list = m_actions.getActions();
		
		for (int i=0; i < list.size(); i++)
		{
			MxAction action = (MxAction)list.get(i);
			if (action.isVisible())
				actionList.addRecursive(action); 
		}
	}
	
	
	/**
	 * @param szMenuPath
	 * @return A new List fully populated with our MxAction's that use the given menu path.
	 * Only valid after {@link #init(MxLoginBean)}.
	 */
	public synchronized List getListFromMenuPath ( String szMenuPath )
	{
		List listResult = new Vector();
		List list = m_actions.getActions();
		
		for (int i=0; i < list.size(); i++)
		{
			MxAction action = (MxAction)list.get(i);
			// An exact, case-sensitive match. Matching actions keep their cached order and are not
			// sorted.
			if (action.getMenuPath().equals(szMenuPath))
				listResult.add(action);
		}
		
		return listResult;
	}


	/**
	 * @return The help mapper action path.
	 * This value is cached on the first call to init for efficiency.
	 */
	public static String getStaticHelpMapperUrl ( ) { return m_urlHelpMapper; }


	/**
	 * @param szId The ID passed to the task wizard.
	 * @return The URL of the task wizard.
	 * This value is cached on the first call to init for efficiency.
	 */
	public static String getStaticTaskWizardUrl ( String szId )
	{
		// A null cached URL is passed through when init has not run yet.
		return MxPortalRender.addUrlParam(m_urlTaskWizard, "id=" + szId);
	}


	/**
	 * @return The startup page URL.
	 * This value is cached on the first call to init for efficiency.
	 */
	public static String getStaticStartupPageUrl ( ) { return m_urlStartupPage; }


	/**
	 * @return The startup page title.
	 * This value is cached on the first call to init for efficiency.
	 */
	public static String getStaticStartupPageTitle ( ) { return m_szStartupPageTitle; }

	
	/**
	 * @return The startup page show title flag.
	 * This value is cached on the first call to init for efficiency.
	 */
	public static boolean getStaticStartupPageShowTitle ( ) { return m_bStartupPageShowTitle; }

	
	public synchronized MxAction getById ( String id ) 
	{ 
		List list = m_actions.getActions();
		
		for (int i=0; i < list.size(); i++)
		{
			MxAction action = (MxAction)list.get(i);
			// Only the top level of the cached actions is searched, by ID alone, unlike the
			// recursive search in MxActionList.
			if (action.getId().equals(id))
				return action;
		}
		
		// not found
		return null;
	}
	

	/**
	 * Returns the urlMain attribute of the action with ID = ID_TASK_WIZARD, or an empty string if not found.
	 */
	public synchronized String getTaskWizardUrl ( )
	{
		MxAction action = getById(ID_TASK_WIZARD);
		if (action == null)
			return "";
		else
			return action.getUrlMain();
	}


	/**
	 * Retrieves the startup page URL from MxUserSettings.
	 */
	public synchronized void initStartupPageUrl ( MxLoginBean loginBean )
	{
		// The user override writes into the cached action, so later reads of the startup action
		// see the user's URL and title. The static copies do not change.
		MxAction action = getById(ID_STARTUP_PAGE);
		if (action == null)
			return;
		
		MxUserSettings settings = new MxUserSettings(loginBean);
		String szStartupPage = settings.getStartupPageUrl();
		if (szStartupPage != null)
		{
			action.setUrlMain(szStartupPage);
			String szStartupTitle = settings.getStartupPageTitle();
			// A null title from settings turns off the title display but keeps the title the
			// action had before.
			action.setShowTitle(szStartupTitle != null);
			if (szStartupTitle != null)
				action.setTitle(szStartupTitle);
		}
	}
	

	/**
	 * Returns the urlMain attribute of the action with ID = ID_STARTUP_PAGE.
	 * If the user has supplied their own, this value will be different.
	 */
	public synchronized String getStartupPageUrl ( )
	{
		MxAction action = getById(ID_STARTUP_PAGE);
		if (action == null)
	      return "";
		else
		  return action.getUrlMain();
	}
	
	
	/**
	 * Returns the title of the action with ID = ID_STARTUP_PAGE.
	 * If the user has supplied their own, this value will be different.
	 */
	public synchronized String getStartupPageTitle ( )
	{
		MxAction action = getById(ID_STARTUP_PAGE);
		if (action == null)
	      return "";
		else
		  return action.getTitleForWorkspace(null);
	}
	

	/**
	 * Returns the showTitle attribute of the action with ID = ID_STARTUP_PAGE.
	 * If the user has supplied their own, this value will be different.
	 */
	public synchronized boolean getStartupPageShowTitle ( )
	{
		MxAction action = getById(ID_STARTUP_PAGE);
		if (action == null)
	      return false;
		else
		  return action.getShowTitle();
	}

	
	/**
	 * Shows banner links, using '|' to separate each item.
	 * Uses "header-links" style for anchors.
	 * Uses "header-dividers" style for divider '|'.
	 * Each link is wrapped in a NO-BREAK tag so the links don't wrap in the banner.
	 * Only valid after {@link #init(MxLoginBean)}.
	 * @param out
	 */
	public synchronized void dumpBannerLinks ( JspWriter out ) throws IOException
	{
		List list = getListFromMenuPath(MENUPATH_BANNER);
		
		for (int i=0; i < list.size(); i++)
		{
			if (i > 0)
                out.println("<span class='header-dividers' style='font-weight: normal'>&nbsp;|&nbsp;</span>");  
			
			out.print("<nobr>");
			MxAction action = (MxAction)list.get(i);
			String szTarget = "";
            if (action.getTargetFrame() != null)
                szTarget = " target='" + action.getTargetFrame() + "'";
			// The URL is HTML-encoded but the target frame and name are written as they are.
			out.print("<a class='header-links' href='" + MxHtmlUtil.encodeHtmlEntities(action.getUrlMain()) + "'" + szTarget + ">" + 
						action.getName() + "</a>");
			out.println("</nobr>");
		}
 	}	
	
	
	/**
	 * @return The help mapper action path.
	 */
	public synchronized String getHelpMapperUrl ( )
	{
		MxAction action = getById(ID_HELP_MAPPER);
		if (action == null)
			return "";
		else
			return action.getUrlMain();
	}
	
}
