package com.hp.mx.portal.core;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Cache action descriptions from XML description files
 * in the action directory.
 */
public class MxActionXml
{
	public final static String TAG_URL = "url";
	public final static String TAG_URL_CURRENT = "current-url";
	public final static String TAG_ATTRIBUTE = "attribute";
	public final static String TAG_PRIVILEGE_FILTER = "privilege-filter";
	public final static String TAG_GLOBAL_SETTING_FILTER = "global-setting-filter";
	public final static String ATTR_NAME = "name";
	public final static String ATTR_ID = "id";
	public final static String ATTR_VISIBLE = "visible";

	/**
	 * Constructor.
	 */
	public MxActionXml(MxLoginBean loginBean)
	{
		m_loginBean = loginBean;
	}

	/**
	 * Get cached actions
	 */
	public synchronized List getActions()
	{
		return m_actions;
	}

	/**
	 * Cache actions from all XML files in the action directory.
	 *
	 * 'MxAction's that represent trail blazers get placed
	 * at the beginning of the list.
	 */
	public synchronized void cacheActions()
	{
		// A fresh list replaces the old one, so readers calling getActions() during a reload keep
		// the previous list. Any action that was dropped from the XML disappears after the next
		// call.
		m_actions = new Vector();
		File path = MxPathProperty.getExpandedPath("ACTION");
		// listFiles() returns null when the ACTION path is missing or is not a directory. The loop
		// below would then throw NullPointerException.
		File[] files = path.listFiles();
		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];
			// Only names ending in ".xml" are parsed, and the match is case-sensitive, so "A.XML"
			// is skipped. Files are taken in listFiles() order, which is unspecified, so ties in
			// ordering depend on the file system.
			if (file.getName().endsWith(".xml")) parseOneFile(file);
		}
	}

	/**
	 * Parse one XML file.
	 */
	protected void parseOneFile(File file)
	{
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A file that fails to parse is reported and skipped, and the other files still load.
			// Actions already added from a partly read file stay in the list.
			Document doc = builder.build(file);
			Element root = doc.getRootElement();
			List actions = root.getChildren();
			ListIterator iter = actions.listIterator();
			while (iter.hasNext())
			{
				Element eAction = (Element) iter.next();
				MxAction action = getActionFromElement(eAction);
				if (action == null) continue;
				// Each trail blazer goes to index 0, so trail blazers end up in reverse of the
				// order they were read. For example, T1 then T2 gives [T2, T1, ...].
				if (action.isTrailBlazer())
				{
					// insert at the beginning of the list
					m_actions.add(0, action);
				}
				else
				{
					// insert at the end of the list
					m_actions.add(action);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("MxActionXml.parseOneFile : " + e);
		}
	}

	/**
	 * Get one action from XML file, or null if this is not usable.
	 */
	protected MxAction getActionFromElement(Element eAction)
	{
		String szName = eAction.getAttributeValue(ATTR_NAME);
		// A missing name becomes "", so MxAction is never built with a null name.
		if (szName == null) szName = "";

		// look up the i18n name associated with the XML file
		String i18n  = findI18nValue(eAction);
		MxTool_i18n tool_i18n = null;
		// The i18n lookup happens before the children are walked, so every later lookUpString call
		// can use the same tool. Without the "i18n-attrs" attribute, all values stay as written in
		// the XML.
		if (i18n != null)
		{
			tool_i18n = new MxTool_i18n(szName, i18n, m_loginBean.getLocale());
			szName = tool_i18n.lookUpString(ATTR_NAME, szName);
		}

		// assign name to new action
		MxAction action = new MxAction(szName);
		action.setReadyToRun(true);

		// id
		String szAttr = eAction.getAttributeValue(ATTR_ID);
		if (szAttr != null) action.setId(szAttr);

		// visible
		szAttr = eAction.getAttributeValue(ATTR_VISIBLE);
		// Only the exact text "true" makes the action visible. "TRUE" or "yes" counts as false.
		if (szAttr != null) action.setVisible(szAttr.equals(Boolean.TRUE.toString()));

		// go through all its children.
		// e.g. if child is a URL, set the URL to action
		List attrs = eAction.getChildren();
		ListIterator iter = attrs.listIterator();
		while (iter.hasNext())
		{
			Element eChild = (Element) iter.next();
			// Each child is offered to the handlers in turn. A child no handler claims and whose
			// filter fails discards the whole action. Unknown tags are accepted, because
			// checkFilter returns true for them.
			if (handleUrl(eChild, action, tool_i18n)) continue;
			if (handleUrlCurrent(eChild, action, tool_i18n)) continue;
			if (handleAttribute(eChild, action, tool_i18n)) continue;
			if (checkFilter(eChild)) continue;
			action = null;
			break;
		}
		return action;
	}

	/**
	 * Get the i18n string associated with the
	 * supplied action element.
	 */
	protected static String findI18nValue(Element e)
	{
		List attrs = e.getChildren();
		ListIterator iter = attrs.listIterator();
		while (iter.hasNext())
		{
			Element eChild = (Element) iter.next();
			if (!eChild.getName().equals(TAG_ATTRIBUTE)) continue;
			// The first matching attribute wins, and getTextTrim() can return "", not null, for an
			// empty element.
			if ("i18n-attrs".equals(eChild.getAttributeValue(ATTR_NAME)))
			{
				return eChild.getTextTrim();
			}
		}
		return null;
	}

	/**
	 * Process a "url" tag from XML file
	 */
	protected static boolean handleUrl(Element e, MxAction action, MxTool_i18n tool_i18n)
	{
		if (!e.getName().equals(TAG_URL)) return false;

		String szValue = e.getTextTrim();
		if (tool_i18n != null) szValue = tool_i18n.lookUpString("url", szValue);
		action.setUrlMain(szValue);
		return true;
	}

	/**
	 * Process a "current-url" tag from XML file
	 */
	protected static boolean handleUrlCurrent(Element e, MxAction action, MxTool_i18n tool_i18n)
	{
		if (!e.getName().equals(TAG_URL_CURRENT)) return false;

		String szValue = e.getTextTrim();
		if (tool_i18n != null) szValue = tool_i18n.lookUpString("current-url", szValue);
		action.setUrlCurrent(szValue);
		return true;
	}

	/**
	 * Process an "attribute" tag from XML file.
	 *
	 * Common attributes are: menu path (like "File:Export"), on selection,
	 * whether to show ellipsis at the end of menu entry, descriptions,
	 * trail blazer, help URL, menu sorting key, etc.
	 */
	protected static boolean handleAttribute(Element e, MxAction action, MxTool_i18n tool_i18n)
	{
		if (!e.getName().equals(TAG_ATTRIBUTE)) return false;

		String szAttr = e.getAttributeValue(ATTR_NAME);
		// An attribute with no name is consumed without effect, so it never rejects the action.
		if (szAttr == null) return true;

		String szValue = e.getTextTrim();
		if (szAttr.equals("menu-path"))
		{
			if (tool_i18n != null) szValue = tool_i18n.lookUpString("menu-path", szValue);
			action.setMenuPath(szValue);
		}
		else if (szAttr.equals("target-frame"))
		{
			action.setTargetFrame(szValue);
		}
		else if (szAttr.equals("insert-separator"))
		{
			// "true" and "before" both mean a separator before the entry, and "after" means one
			// after. Any other value clears both.
			action.setSeparated(szValue.equals(Boolean.TRUE.toString()) || szValue.equals("before"));
			action.setSeparatedAfter(szValue.equals("after"));
		}
		else if (szAttr.equals("show-selections"))
		{
			action.setShowSelections(szValue.equals(Boolean.TRUE.toString()));
		}
		else if (szAttr.equals("show-set-aside"))
		{
			action.setShowSetAside(szValue.equals(Boolean.TRUE.toString()));
		}
		else if (szAttr.equals("show-snap-off"))
		{
			action.setShowSnapOff(szValue.equals(Boolean.TRUE.toString()));
		}
		else if (szAttr.equals("help-url"))
		{
			if (tool_i18n != null) szValue = tool_i18n.lookUpString("help-url", szValue);
			action.setHelpUrl(szValue);
		}
		else if (szAttr.equals("title"))
		{
			if (tool_i18n != null) szValue = tool_i18n.lookUpString("title", szValue);
			action.setTitle(szValue);
		}
		else if (szAttr.equals("show-title"))
		{
			action.setShowTitle(szValue.equals(Boolean.TRUE.toString()));
		}
		else if (szAttr.equals("tooltip"))
		{
			if (tool_i18n != null) szValue = tool_i18n.lookUpString("tooltip", szValue);
			action.setTooltip(szValue);
		}
		else if (szAttr.equals("set-aside-height"))
		{
			// When the number is unparsable, no height is set at all, so 130 is never applied here
			// and the action keeps its own value.
			int n = 130;
			try
			{
				n = Integer.parseInt(szValue);
				action.setHeightSetAside( n);
			}
			catch (Throwable t)
			{
				// something is wrong and we will just use default
			}
		}
		else if (szAttr.equals("menu-sort-key"))
		{
			// As above, a bad sort key leaves the action's sort key unchanged.
			int n = Integer.MAX_VALUE;
			try
			{
				n = Integer.parseInt(szValue);
				action.setMenuSortKey(n);
			}
			catch (Throwable t)
			{
				// something is wrong
			}
		}
		else if (szAttr.equals("trail-blazer"))
		{
			action.setTrailBlazer(szValue.equals(Boolean.TRUE.toString()));
		}
		else if (szAttr.equals("show-ellipsis"))
		{
			action.setShowEllipsis(szValue.equals(Boolean.TRUE.toString()));
		}
		else if (szAttr.equals("description"))
		{
			if (tool_i18n != null) szValue = tool_i18n.lookUpString("description", szValue);
			action.setDescription(szValue);
		}
		// Unrecognised attribute names are still claimed, so they never fall through to
		// checkFilter.
		return true;
	}

	/**
	 * Check filters. (privilege and global settings).
	 * Returns true for passing the filters.
	 */
	protected boolean checkFilter(Element e)
	{
		if (e.getName().equals(TAG_PRIVILEGE_FILTER))
		{
			return checkPrivilege(e.getTextTrim());
		}
		else if (e.getName().equals(TAG_GLOBAL_SETTING_FILTER))
		{
			return checkGlobalSetting(e.getAttributeValue("rights"),	e.getTextTrim());
		}
		// Tags that are not filters pass.
		return true;
	}

	/**
	 * Check the privilege filter.
	 */
	protected boolean checkPrivilege(String szPriv)
	{
		MxSubjectPrivilege mxPriv = toPrivilege(szPriv);
		if (mxPriv != null)
		{
			return m_loginBean.getMxUser().hasPrivilege(mxPriv);
		}
		// An unknown privilege name is reported and the filter passes, so a misspelled privilege
		// does not hide the action.
		System.out.println("MxActionXml: unknown privilege: " + szPriv);
		return true;
	}

	static Class subjectPrivilegeClass;

	/**
	 * Convert a string to MxSubjectPrivilege
	 */
	protected static MxSubjectPrivilege toPrivilege(String szPriv)
	{
		// look up the public static field named after the privilege

		MxSubjectPrivilege mxPriv = null;
		try
		{
			String className = "com.hp.mx.core.subjects.MxSubjectPrivilege";
			// The class is resolved once and cached in a static field that is not synchronized. A
			// concurrent first call only repeats the load.
			Class template = Class.forName(((subjectPrivilegeClass == null) ?
					(subjectPrivilegeClass = loadClass(className)) :
						subjectPrivilegeClass)
						.getName());
			// The text must exactly match a public static field name of MxSubjectPrivilege. The
			// field's value is read with a null receiver.
			Field field = template.getField(szPriv);
			mxPriv = (MxSubjectPrivilege) field.get(null);
		}
		catch (Throwable  t)
		{
			// the privilege may be incorrect,
			// or exception happened, return null
		}
		return mxPriv;
	}

	/**
	 * Check the global setting filter.
	 * The "rights" attribute is one of "full", "limited" or "none";
	 * the element text is the global setting key:
	 *
	 * <global-setting-filter rights="full">
	 *     global-setting-string-id-here
	 * </global-setting-filter>
	 */
	protected boolean checkGlobalSetting(String szRights, String szKey)
	{
		// A filter without "rights" passes.
		if (szRights == null) return true;

		boolean bContinue = false;
		if (szRights.equals("full"))
		{
			bContinue = true;
			// The setting is checked only when the user's rights match the given level. Users at
			// any other level pass regardless of the setting.
			if (!m_loginBean.getMxUser().hasFullRights()) return true;
		}
		if (szRights.equals("limited"))
		{
			bContinue = true;
			if (!m_loginBean.getMxUser().hasLimitedRights()) return true;
		}
		if (szRights.equals("none"))
		{
			bContinue = true;
			if (!m_loginBean.getMxUser().hasNoRights()) return true;
		}

		// An unrecognised rights value leaves bContinue false, so the filter passes.
		if (bContinue)
		{
			// A missing setting defaults to "false", which hides the action for users at the
			// matching level.
			String szValue = GlobalSettings.getProperty(szKey, Boolean.FALSE.toString());
			return szValue.equals(Boolean.TRUE.toString());
		}

		return true;
	}

	/** Login bean */
	protected MxLoginBean m_loginBean = null;

	/** Cached actions from XML files. */
	protected List m_actions = new Vector();

	/** Class.forName(String) that reports a missing class as NoClassDefFoundError */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException  e)
		{
			// A missing class becomes an Error, not an Exception. toPrivilege still catches it
			// because it catches Throwable.
			throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(e));
		}
	}

}
