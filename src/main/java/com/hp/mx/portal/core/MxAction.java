/*
 * Models one menu entry in the portal. It is a plain action whose properties live in its own
 * fields, a cascade that holds a nested MxActionList, or a wrapper around an MxTool. When a tool
 * is present (isTrueTool), most getters read the localized tool view or the tool's client
 * attributes, so for tools most field values are ignored. A web-launch tool is in pre-launch until
 * setRunnableWebLaunchTask stores a running task, and then in post-launch; the URL getters change
 * their source to match, and show an exception page if the launch threw. Actions sort by menu sort
 * key and then by name, ignoring case.
 */
package com.hp.mx.portal.core;

import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxPortalRender;
import com.hp.mx.portal.ui.MxUserSettings;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/*****************************
MxAction class
Represents an action presented to the user
*****************************/
public class MxAction implements Comparable {

	/*---------- initialization ----------*/
	public MxAction(String szMenuPath, boolean bSorted, boolean bExpanded) {
		// Cascade constructor: the name is the last '|' segment of the path, so "Tools|Reports"
		// gives "Reports". The id is "X" plus the path's hash code, so equal paths get equal ids.
		setName(this.getMenuTop(szMenuPath));
		setMenuPath(szMenuPath);
		setId("X" + szMenuPath.hashCode());
		// Creating this list is what makes isCascade true; the sorted and expanded flags are
		// passed straight to it.
		m_cascade = new MxActionList();
		m_cascade.setSorted(bSorted);
		m_cascade.setExpanded(bExpanded);
	}

	public MxAction(String szName) {
		setName(szName);
		// Plain-action ids come from a class-wide counter, "a1", "a2" and so on, and every call
		// through this constructor uses up one number.
		setId("a" + m_nAutoId++);
	}

	public MxAction() {
		this("");
	}

	public MxAction(MxTool tool, Locale locale) {
		// this() supplies an auto id and an empty name, but once m_tool is set the id, name and
		// most other getters read the tool instead.
		this();
		m_tool = tool;
		m_i18nTool = new MxTool_i18n(tool, locale);
		m_szToolsString = MxAction.getToolsString(locale);
	}

	public boolean isTrueTool() {
		return m_tool != null;
	}

	/**
	 * Returns the localized tools-menu label for a locale. It loads the label from the MxPortal
	 * resource bundle on first use, with "Tools" as the default, then caches it in the shared
	 * table so later calls skip the bundle.
	 */
	protected static String getToolsString(Locale locale)
	{
		String szTools = (String)(m_hashToolStrings.get(locale));
		if (szTools == null)
		{
			MxResourceBean rb = new MxResourceBean(locale, "MxPortal");
			szTools = rb.get("tools-menu", DEFAULT_TOOL_STRING);
			m_hashToolStrings.put(locale, szTools);
		}
		return szTools;
	}

	public MxTool getMxTool() {
		return m_tool;
	}

	public MxTool_i18n getMxTool_i18n() {
		return m_i18nTool;
	}

	/*---------- accessors ----------*/
	public String getGuid() {
		if (isTrueTool())
		{
			return m_tool.getObjectID().getGUID().toString();
		}
		else
			return "";
	}

	/**
	 * For tools the id is the tool-id client attribute if present, else the tool's GUID string;
	 * plain actions return the id set by a constructor or setId.
	 */
	public String getId() {
		if (isTrueTool())
		{
			String attr = m_tool.getClientAttribute("tool-id");
			if (attr != null)
				return attr;
			return getGuid();
		}
		else
			return m_szId;
	}

	public void setId(String szId) {
		m_szId = szId;
	}

	public boolean isDefault() {
		return(getId().equals("DEFAULT_ACTION"));
	}

	public String getName() {
		if (isTrueTool())
			return m_i18nTool.getName();
		else
			return m_szName;
	}

	public void setName(String szName) {
		m_szName = szName;
	}

	public String getDescription() {
		if (isTrueTool())
			return m_i18nTool.getDescription();
		else
			return m_szDescription;
	}

	public void setDescription(String szDescription) {
		m_szDescription = szDescription;
	}


	/**
	 * Falls back to the name when there is no title and drops one trailing "...", so "Run Now..."
	 * becomes "Run Now".
	 */
	public String getTitleForWorkspace(MxLoginBean loginBean) {
		String s = this.getTitle(loginBean);
		if (s == null)
			s = getName();

		// strip ellipsis off name
		if (s.endsWith("..."))
			s = s.substring(0, s.length()-3);
		return s;
	}


	/**
	 * Appends "..." only when isShowEllipsis allows it and the name does not already end with it.
	 */
	public String getNameForToolsMenu() {
		String s = getName();
		if (isShowEllipsis() && !s.endsWith("..."))
			s += "...";
		return s;
	}



	public String getToolGroup() {
		if (isTrueTool())
			return m_i18nTool.getToolGroup();
		else
			return m_szToolGroup;
	}

	public void setToolGroup(String szGroup) {
		m_szToolGroup = szGroup;
	}

	/**
	 * For tools the localized menu path replaces the field. If the result is still null, the path
	 * is built from the localized tools label and the group, e.g. "Tools|Root Tools" for a plain
	 * action with the defaults.
	 */
	public String getMenuPath() {
		String szPath = m_szMenuPath;
		if (isTrueTool())
			szPath = m_i18nTool.getMenuPath();
		if (szPath == null)
			szPath = m_szToolsString + "|" + getToolGroup();
		return szPath;
	}

	public void setMenuPath(String szMenuPath) {
		m_szMenuPath = szMenuPath;
	}

	public String[] getMenuPathArray() {
		return parseMenuPath(getMenuPath());
	}

	public void setUrlParams(String szParams) {
		m_szUrlParams = szParams;
	}


	/**
	 * Splits on '|' and trims each piece. StringTokenizer skips empty tokens, so "A|| B " yields
	 * two items, "A" and "B". Null input gives null.
	 */
	protected static String[] parseMenuPath(String szMenuPath) {
		if (szMenuPath == null)
			return null;
		StringTokenizer st = new StringTokenizer(szMenuPath, "|");
		String[] szMenuItems = new String[st.countTokens()];
		int i=0;
		while (st.hasMoreTokens()) {
			szMenuItems[i++] = st.nextToken().trim();
		}
		return szMenuItems;
	}


	/**
	 * Returns the last segment, or an empty string for null input or a path with no segments.
	 */
	public static String getMenuTop(String szMenuPath) {
		String[] szItems = parseMenuPath(szMenuPath);
		if ((szItems == null) || (szItems.length == 0))
			return "";
		return szItems[szItems.length - 1];
	}

	/**
	 * Rejoins the first n+1 segments with '|'; for "A|B|C", n=1 gives "A|B" and n=5 gives the
	 * whole path.
	 */
	public static String getMenuSubset(int n, String szMenuPath) {
		String[] szItems = parseMenuPath(szMenuPath);
		StringBuffer sbResult = new StringBuffer();
		for (int i=0; ((i<=n) && (i<szItems.length)); i++) {
			if (i > 0)
				sbResult.append("|");
			sbResult.append(szItems[i]);
		}
		return sbResult.toString();
	}



	public String getTargetFrame() {
		if (isTrueTool())
			return m_tool.getClientAttribute(ATTR_TARGET_FRAME);
		else
			return m_szFrame;
	}

	public void setTargetFrame(String szFrame) {
		m_szFrame = szFrame;
	}

	/**
	 * For tools, an unparsable set-aside-height attribute falls back to 130, not to the field; the
	 * field is used only when the attribute is absent.
	 */
	public int getHeightSetAside() {
		if (isTrueTool())
		{
			String attr = m_tool.getClientAttribute(ATTR_SET_ASIDE_HEIGHT);
			if (attr != null)
			{
				int n = 130;
				try { n = (Integer.parseInt(attr)); } catch(Exception e) {}
				return n;
			}
		}

		return m_nHeightSetAside;
	}

	public void setHeightSetAside(int nHeightSetAside) {
		m_nHeightSetAside = nHeightSetAside;
	}


	/**
	 * For tools, insert-separator means a separator before the item when it is "true" or "before";
	 * getSeparatedAfter reacts only to "after".
	 */
	public boolean getSeparated() {
		if (isTrueTool())
		{
			String attr = m_tool.getClientAttribute(ATTR_INSERT_SEPARATOR);
			if ((attr != null) && attr.equals(Boolean.TRUE.toString()))
				return true;
			if ((attr != null) && attr.equals("before"))
				return true;
			return false;
		}
		else
		return m_bSeparateBefore;
	}

	public void setSeparated(boolean bSeparated) {
		m_bSeparateBefore = bSeparated;
	}

	public boolean getSeparatedAfter() {
		if (isTrueTool())
		{
			String attr = m_tool.getClientAttribute(ATTR_INSERT_SEPARATOR);
			if ((attr != null) && attr.equals("after"))
				return true;
			return false;
		}
		else
		return m_bSeparateAfter;
	}

	public void setSeparatedAfter(boolean bSeparated) {
		m_bSeparateAfter = bSeparated;
	}

	/**
	 * Command tools show selections by default; any tool can switch this on with show-selections
	 * "true", but the attribute cannot switch it off.
	 */
	public boolean getShowSelections() {
		if (isTrueTool())
		{
			boolean bShow = m_tool instanceof MxCommandTool;
			String attr = m_tool.getClientAttribute(ATTR_SHOW_SELECTIONS);
			if ((attr != null) && attr.equals(Boolean.TRUE.toString()))
				bShow = true;
			return bShow;
		}
		else
			return m_bShowSelections;
	}

	public void setShowSelections(boolean bShowSelections) {
		m_bShowSelections = bShowSelections;
	}

	public String getHelpUrl() {
		if (isTrueTool())
			return m_i18nTool.getHelpUrl();
		else
			return m_szHelpUrl;
	}

	public void setHelpUrl(String szHelpUrl) {
		m_szHelpUrl = szHelpUrl;
	}

	public boolean hasHelpUrl() {
		return(getHelpUrl() != null);
	}

	public boolean isVisible() {
		if (isTrueTool())
			return m_tool.getVisible();
		else
			return m_bVisible;
	}

	public void setVisible(boolean bVisible) {
		m_bVisible = bVisible;
	}


	public boolean isReadyToRun() {
		return m_bReadyToRun;
	}

	public void setReadyToRun(boolean bReadyToRun) {
		m_bReadyToRun = bReadyToRun;
	}


	/**
	 * A tool's menu-sort-key attribute wins when present. An unparsable value yields
	 * DEFAULT_SORT_KEY, so that tool sorts together with the unkeyed items.
	 */
	public int getMenuSortKey() {
		if (isTrueTool())
		{
			String attr = m_tool.getClientAttribute(ATTR_MENU_SORT_KEY);
			if (attr != null)
			{
				int n = DEFAULT_SORT_KEY;
				try { n = (Integer.parseInt(attr)); } catch(Exception e) {}
				return n;
			}
		}

		return m_nMenuSortKey;
	}

	public void setMenuSortKey(int n) {
		m_nMenuSortKey = n;
	}

	public boolean isTrailBlazer() {
		if (isTrueTool())
		{
			boolean bBlaze = false;
			String attr = m_tool.getClientAttribute(ATTR_TRAIL_BLAZER);
			if ((attr != null) && attr.equals(Boolean.TRUE.toString()))
				bBlaze = true;
			return bBlaze;
		}
		else
			return m_bTrailBlazer;
	}

	public void setTrailBlazer(boolean bTrailBlazer) {
		m_bTrailBlazer = bTrailBlazer;
	}

	public boolean isShowEllipsis() {
		// cascades never get an ellipsis
		if (isCascade())
			return false;

		// For non-cascades, a tool's show-ellipsis attribute decides when present; otherwise the
		// field applies, which starts as true.
		if (isTrueTool())
		{
			String attr = m_tool.getClientAttribute(ATTR_SHOW_ELLIPSIS);
			if (attr != null)
				return attr.equals(Boolean.TRUE.toString());
		}

		return m_bShowEllipsis;
	}

	public void setShowEllipsis(boolean bShowEllipsis) {
		m_bShowEllipsis = bShowEllipsis;
	}

	public MxActionList getCascade() {
		return m_cascade;
	}

	public void setCascade(MxActionList cascade) {
		m_cascade = cascade;
	}

	public boolean isCascade() {
		return(m_cascade != null);
	}

	public boolean isEmptyCascade() {
		// not a cascade, then not an empty one
		if (!isCascade())
			return false;

		// a cascade, so look at all its members
		MxActionList list = getCascade();
		// Recurses into nested cascades, so a cascade holding only empty cascades, at any depth,
		// counts as empty.
		for (int i=0; i<list.size(); i++)
		{
			MxAction action = list.get(i);

			// found a member that is not a cascade
			// means this cascade cannot be empty, so return early
			if (!action.isCascade())
				return false;

			// found a member that's a cascade, but is NOT empty
			// means this cascade cannot be empty, so return early
			if (!action.isEmptyCascade())
				return false;

			// no return means we found an empty member,
			// so continue checking others
		}

		// if we get to this point, we know it's a cascade containing only cascades
		// all of which are empty, or of course it could have NO members
		return true;
	}

	public boolean hasSetAsideUrl() {
		// if Web Launch and URL exists, then show set-aside regardless
		if (isWebLaunch()) {
			String s = ((MxWebLaunchTool)m_tool).getSmallURL();
			return((s != null) && !s.equals(""));
		}
		else
			return false;
	}

	public boolean getShowSetAside() {
		// if Web Launch and URL exists, then show set-aside regardless
		if (hasSetAsideUrl())
			return true;
		else
		if (isTrueTool())
		{
			// Without a small URL, a tool needs show-set-aside exactly "true"; plain actions use
			// the field.
			String attr = m_tool.getClientAttribute(ATTR_SHOW_SET_ASIDE);
			if ((attr != null) && attr.equals(Boolean.TRUE.toString()))
				return true;
			else
				return false;
		}
		else
			return m_bShowSetAside;
	}

	public void setShowSetAside(boolean bShowSetAside) {
		m_bShowSetAside = bShowSetAside;
	}

	public boolean getShowSnapOff() {
		if (isTrueTool())
		{
			String attr = m_tool.getClientAttribute(ATTR_SHOW_SNAP_OFF);
			if ((attr != null) && attr.equals(Boolean.TRUE.toString()))
				return true;
			else
				return false;
		}
		else
			return m_bShowSnapOff;
	}

	public void setShowSnapOff(boolean bShowSnapOff) {
		m_bShowSnapOff = bShowSnapOff;
	}


	public boolean getShowTitle() {
		if (isTrueTool())
		{
			// if this targets a frame, then told in the client attributes whether
			// the title should be shown or not
			if (getTargetFrame() != null)
			{
				String attr = m_tool.getClientAttribute(ATTR_SHOW_TITLE);
				if ((attr != null) && attr.equals(Boolean.TRUE.toString()))
					return true;
				else
					return false;
			}
			else	// if not a frame, should show by default, only hide if say false
			{
				String attr = m_tool.getClientAttribute(ATTR_SHOW_TITLE);
				if ((attr != null) && attr.equals(Boolean.FALSE.toString()))
					return false;
				else
					return true;
			}
		}
		else
			return m_bShowTitle;
	}

	public void setShowTitle(boolean bShowTitle) {
		m_bShowTitle = bShowTitle;
	}

	/**
	 * Tools return the localized title. A plain action with the id STARTUP_PAGE gets its title
	 * translated through the user settings when a login bean is given; other plain actions return
	 * the stored title.
	 */
	public String getTitle(MxLoginBean loginBean) {
		if (isTrueTool())
			return m_i18nTool.getTitle();
		else
		{
			// return customized title for startup page only
			if ((loginBean != null) && getId().equals("STARTUP_PAGE"))
			{
				return(MxUserSettings.translateTitle(loginBean, m_szTitle));
			}

			return m_szTitle;
		}
	}

	public void setTitle(String szTitle) {
		m_szTitle = szTitle;
	}


	public String getSubTitle() {
		return m_szSubTitle;
	}

	public void setSubTitle(String szSubTitle) {
		m_szSubTitle = szSubTitle;
	}




	public String getTooltip() {
		if (isTrueTool())
			return m_i18nTool.getTooltip();
		else
		return m_szTooltip;
	}

	public void setTooltip(String szTooltip) {
		m_szTooltip = szTooltip;
	}

	/*---------- Web Launch support ----------*/
	public Throwable getException() {
		return m_exception;
	}

	public boolean isWebLaunch() {
		if (isTrueTool()) {
			if (m_tool instanceof MxWebLaunchTool)
				return true;
		}

		return false;
	}

	public void setWebLaunchSelections(MxObjList selectList) {
		m_selectList = selectList;
	}

	public MxObjList getWebLaunchSelections() {
		return m_selectList;
	}

	/**
	 * Starts the task through the login bean's web launcher and keeps the running task it returns,
	 * which moves the action to post-launch. If anything is thrown, the Throwable is stored
	 * instead and the action stays in pre-launch, where every URL getter returns the exception
	 * page.
	 */
	public void setRunnableWebLaunchTask(MxLoginBean loginBean, MxRunnableWebLaunchTask runnableTask) {
		m_exception = null;
		try {
			m_runnableTask = loginBean.getMxWebLauncher().runWebLaunchTaskEx(runnableTask);
		}
		catch(Throwable e) {
			m_exception = e;
			m_runnableTask = null;
		}
	}

	/**
	 * Puts a web-launch action back into pre-launch and forgets any stored failure.
	 */
	public void resetRunnableWebLaunchTask() {
		m_runnableTask = null;
		m_exception = null;
	}

	public boolean isWebPreLaunch() {
		if (isWebLaunch())
			return(m_runnableTask == null);
		else
			return false;
	}

	public boolean isWebPostLaunch() {
		if (isWebLaunch())
			return(m_runnableTask != null);
		else
			return false;
	}

	/**
	 * True for web-launch tools before launch and for every non-web-launch tool; always false for
	 * plain actions.
	 */
	public boolean isPreLaunchOrCli() {
		if (isWebPreLaunch())
			return true;
		else
		if (isTrueTool())
			return(!isWebLaunch());
		else
			return false;
	}

	/**
	 * Exact complement of isPreLaunchOrCli: true for post-launch web tools and for plain actions.
	 */
	public boolean isPostLaunchOrAction() {
		if (isWebPostLaunch())
			return true;
		else
			return(!isTrueTool());
	}


	/**
	 * A stored launch failure overrides every other source. Otherwise, non-web tools and
	 * pre-launch web tools get the task-wizard URL for their GUID, post-launch web tools get the
	 * running task's main URL, and plain actions get the stored field. A failure during that
	 * lookup is logged and leaves the field value in place. Non-empty URL parameters are then
	 * added to whichever URL was chosen.
	 */
	public String getUrlMain() {
		if (m_exception != null) {
			return("/mxportal/home/MxToolException.jsp?id=" + getId());
		}
		else {
			String szUrl = m_szUrlMain;
			try {
				if (isTrueTool())
				{
					if (isWebLaunch())
					{
						if (isWebPreLaunch())
							szUrl = MxActionMgr.getStaticTaskWizardUrl(getGuid());
						else
							szUrl = m_runnableTask.getMainURL();
					}
					else
						szUrl = MxActionMgr.getStaticTaskWizardUrl(getGuid());
				}
			}
			catch(Throwable e) {
				MxBean.printExceptionInfo(e, this.getClass());
			}
			if ((m_szUrlParams != null) && !m_szUrlParams.equals(""))
				szUrl = MxPortalRender.addUrlParam(szUrl, m_szUrlParams);
			return szUrl;
		}
	}

	public void setUrlMain(String szUrl) {
		m_szUrlMain = szUrl;
	}

	/**
	 * Pre-launch reads the tool's current URL and post-launch reads the task's; other actions use
	 * the field. A null or empty result falls back to getUrlMain, which also applies the URL
	 * parameters.
	 */
	public String getUrlCurrent() {
		if (m_exception != null) {
			return("/mxportal/home/MxToolException.jsp?id=" + getId());
		}
		else {
			String szUrl = m_szUrlCurrent;
			try {
				if (isWebLaunch()) {
					if(isWebPreLaunch())
						szUrl = ((MxWebLaunchTool)m_tool).getCurrentURL();
					else
						szUrl = m_runnableTask.getCurrentURL();
				}
			}
			catch(Throwable e) {
				MxBean.printExceptionInfo(e, this.getClass());
			}
			if ((szUrl == null) || szUrl.equals(""))
				szUrl = getUrlMain();
			return szUrl;
		}
	}

	public void setUrlCurrent(String szUrl) {
		m_szUrlCurrent = szUrl;
	}

	/**
	 * Chooses like getUrlCurrent but from the small URL, and it has no field, so anything other
	 * than a web-launch tool always gets the main URL.
	 */
	public String getUrlSetAside() {
		if (m_exception != null) {
			return("/mxportal/home/MxToolException.jsp?id=" + getId());
		}
		else {
			String szUrl = null;
			try {
				if (isWebLaunch()) {
					if(isWebPreLaunch())
						szUrl = ((MxWebLaunchTool)m_tool).getSmallURL();
					else
						szUrl = m_runnableTask.getSmallURL();
				}
			}
			catch(Throwable e) {
				MxBean.printExceptionInfo(e, this.getClass());
			}
			if ((szUrl == null) || szUrl.equals(""))
				szUrl = getUrlMain();
			return szUrl;
		}
	}


	/**
	 * Builds a JavaScript call with the tool GUID, which is an empty string for plain actions.
	 */
	public String getScriptToLaunch() {
		return("MxPortalWorkspaceTransfer('" + getGuid() + "');");
	}


	/*---------- interface Comparable ----------*/
    public int compareTo(Object o) {
		// Lower sort keys come first. Equal keys fall back to a case-insensitive name comparison,
		// so with the default key "alpha" sorts before "Beta".
		MxAction action = (MxAction)o;
		if (getMenuSortKey() < action.getMenuSortKey())
			return -1;
		if (getMenuSortKey() > action.getMenuSortKey())
			return 1;
		return getName().compareToIgnoreCase(action.getName());
	}


	/*---------- maximum targets checking ----------*/
	public boolean doesApplyTo(MxObjList selectList) {
		// check visible
		if (!isVisible())
			return false;
		// check max targets
		if (isTrueTool() && (m_tool.getMaxTargets() > 0) && (selectList.size() > m_tool.getMaxTargets()))
			return false;
		// check does not apply, if not Web Launch and others not allowed
		if (isTrueTool() && (selectList.size() == 0) && m_tool.getDefaultTarget().equals(""))
		{
			// With no selection and no default target, a non-web tool is rejected. A web-launch
			// tool is rejected only when it accepts targets, so a web-launch tool that takes none
			// still applies.
			if (!isWebLaunch())
				return false;
			else
			if (isWebLaunch() && ((MxWebLaunchTool)m_tool).getAcceptsTargets())
				return false;
		}
		// no objection, so return true
		return true;
	}


	/*---------- protected members ----------*/
	protected MxTool m_tool = null;
	protected MxRunnableWebLaunchTask m_runnableTask = null;
	protected Throwable m_exception = null;
	protected MxObjList m_selectList = null;
	/**
	 * Shared by every instance and raised on each name-only construction, including the one
	 * reached from the tool constructor.
	 */
	protected static int m_nAutoId = 1;
	protected String m_szId = null;
	protected String m_szName = null;
	protected String m_szDescription = null;
	protected String m_szUrlMain = null;
	protected String m_szUrlCurrent = null;
	/**
	 * Group used by getMenuPath to build a path when a plain action has no menu path of its own.
	 */
	protected String m_szToolGroup = ROOT_TOOL_GROUP;
	protected String m_szFrame = null;
	protected int m_nHeightSetAside = 130;			// the default set aside window height
	protected boolean m_bSeparateBefore = false;
	protected boolean m_bSeparateAfter = false;
	protected boolean m_bShowSelections = false;
	protected String m_szHelpUrl = null;
	protected boolean m_bShowSetAside = false;
	protected boolean m_bShowSnapOff = false;
	protected String m_szMenuPath = null;
	protected boolean m_bVisible = true;
	protected String m_szTooltip = null;
	protected String m_szTitle = null;
	protected boolean m_bShowTitle = true;
	/**
	 * Starts at Integer.MAX_VALUE, so unkeyed actions sort after any action with a smaller key and
	 * are ordered among themselves by name.
	 */
	protected int m_nMenuSortKey = DEFAULT_SORT_KEY;
	protected boolean m_bTrailBlazer = false;
	protected boolean m_bShowEllipsis = true;


	// localized view of the tool, built from the tool and the locale
	protected MxTool_i18n m_i18nTool = null;
	// extra parameters appended to the main URL
	protected String m_szUrlParams = null;

	// optional sub-title
	protected String m_szSubTitle = null;


	// an action can become a cascade menu item instead of a true action
	protected MxActionList m_cascade = null;

	protected boolean m_bReadyToRun = false;

	// localized name of the tools menu, defaults to the English string
	protected String m_szToolsString = DEFAULT_TOOL_STRING;

	/*---------- protected constants ----------*/
	protected static final String ROOT_TOOL_GROUP = "Root Tools";
	protected static final String DEFAULT_TOOL_STRING = "Tools";
	public static final int DEFAULT_SORT_KEY = Integer.MAX_VALUE;


	/*---------- public constants ----------*/
	public static final String ATTR_I18N = "i18n-attrs";
	public static final String ATTR_MENU_PATH = "menu-path";
	public static final String ATTR_TARGET_FRAME = "target-frame";
	public static final String ATTR_INSERT_SEPARATOR = "insert-separator";
	public static final String ATTR_SHOW_SELECTIONS = "show-selections";
	public static final String ATTR_SHOW_SET_ASIDE = "show-set-aside";
	public static final String ATTR_SHOW_SNAP_OFF = "show-snap-off";
	public static final String ATTR_HELP_URL = "help-url";
	public static final String ATTR_SET_ASIDE_HEIGHT = "set-aside-height";
	public static final String ATTR_TOOLTIP = "tooltip";
	public static final String ATTR_TITLE = "title";
	public static final String ATTR_SHOW_TITLE = "show-title";
	public static final String ATTR_DESCRIPTION = "description";
	public static final String ATTR_TOOL_ID = "tool-id";

	public static final String ATTR_MENU_SORT_KEY = "menu-sort-key";
	public static final String ATTR_TRAIL_BLAZER = "trail-blazer";
	public static final String ATTR_SHOW_ELLIPSIS = "show-ellipsis";


	/*---------- static members ----------*/
	// cache of localized tools-menu strings, keyed by locale
	protected static Map m_hashToolStrings = new Hashtable();
}
