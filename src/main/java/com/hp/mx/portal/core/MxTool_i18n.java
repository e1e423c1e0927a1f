package com.hp.mx.portal.core;

import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.utilities.MxPathProperty;

import java.util.Locale;
import java.util.StringTokenizer;

/**
* <p>This class is used to help map internationalized attributes
* for a tool into their localized (user specific) equivalent</p>
*/

public class MxTool_i18n 
{
	protected MxTool			m_tool				= null;
	protected MxResourceBean	m_rb				= null;
	protected Locale			m_locale			= null;
	protected String			m_szName			= null;
	
	public MxTool_i18n(String szToolName, String szUriI18n, Locale locale)
	{
		// Munge tool name, replace spaces with dashes
		StringBuffer szName = new StringBuffer(szToolName);
		// Spaces become dashes so the name can form resource keys. For example, "Run Report" gives
		// keys such as "Run-Report.name".
		for (int i = 0; i < szName.length(); ++i)
		{
			if (szName.charAt(i) == ' ')
			{
				szName.setCharAt(i, '-');
			}
		}
		m_szName = szName.toString();
		
		initProperties(szUriI18n, locale);
	}
	
	public MxTool_i18n(MxTool tool, Locale locale)
	{
		// The "i18n-attrs" client attribute names the resource source. When it is absent, no
		// resource bean is made and every lookup returns its default.
		this(tool.getNameString(), tool.getClientAttribute("i18n-attrs"), locale);
		m_tool = tool;
	}
	
	protected void initProperties(String szUriI18n, Locale locale)
	{
		m_locale = locale;
	
		if (szUriI18n == null)
		{
			return;
		}
	
		try
		{
			// If there's a comma, the string is a base and an extension that
			// are expanded into a file path.  Otherwise, it is passed to the
			// resource bean as is.
			if (szUriI18n.indexOf(',') >= 0)
			{
				// Only the first two comma-separated parts are used, and anything after them is
				// ignored. For example, "base, ext" becomes a canonical file path.
				StringTokenizer st = new StringTokenizer(szUriI18n, ",");
				String szBase = st.nextToken().trim();
				String szExt = st.nextToken().trim();
				java.io.File fileRoot = MxPathProperty.getExpandedFilePath(szBase, szExt);
				szUriI18n = fileRoot.getCanonicalFile().toString();
			}
			m_rb = new MxResourceBean(locale, szUriI18n);
		}
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}
	}
	
	public String lookUpString(String szToolAttribute, String szDefaultValue)
	{
		String szAttribute = szDefaultValue;
		if (m_rb != null)
		{
			// A missing key yields null, in which case the tool's own value is kept.
			String szAttributeNew = m_rb.get(m_szName + "." + szToolAttribute, (String)null);
			if (szAttributeNew != null)
			{
				szAttribute = szAttributeNew;
			}
		}
		return szAttribute;
	}
	
	/**
	 * These getters dereference m_tool. They throw when the object was built with the name-based
	 * constructor, because that constructor leaves m_tool null.
	 */
	public String getName() { return lookUpString("name", m_tool.getNameString()); }
	
	public String getToolGroup() { return lookUpString("category", m_tool.getToolGroup()); }
	
	public String getDescription() { return lookUpString("description", m_tool.getDescription()); }
		
	public String getComment() { return lookUpString("comment", m_tool.getComment()); }
	
	public String getHelpUrl() { return lookUpString("help-url", m_tool.getClientAttribute("help-url")); }
	
	public String getMenuPath() 
	{ 
		// Check to see if the value is set, and if so, to determine if
		// it is a resource location.
		String szPath = lookUpString("menu-path", m_tool.getClientAttribute("menu-path"));
		// An empty path string throws at charAt(0). A leading '@' redirects to the
		// "menu-path-<rest>" key in the MxPortal resources, and that lookup may return null.
		if (szPath != null && szPath.charAt(0) == '@')
		{
			MxResourceBean rb = new MxResourceBean(m_locale, "MxPortal");
			szPath = rb.get("menu-path-" + szPath.substring(1), (String)null);
		}
		return szPath;
	}
	
	public String getTitle() { return lookUpString("title", m_tool.getClientAttribute("title")); }
	
	public String getTooltip() { return lookUpString("tooltip", m_tool.getClientAttribute("tooltip")); }
	
	public String getPrompt(int i) 
	{ 
		// Resource prompt keys are 1-based, so index 0 reads "prompt.1".
		String szPrompt = lookUpString("prompt." + (i + 1), null);
		if (szPrompt != null)
		{
			return szPrompt;
		}

		// If we didn't get a prompt, use the default on the tool.
		MxParameter[] users = m_tool.getParameters();
		if (users != null)
		{
			// An index past the end of the parameter array throws.
			return users[i].getPrompt();
		}

		return null;		
	}
}
