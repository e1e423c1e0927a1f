/*
 * Writes one user's saved views as an HTML folder menu to a JSP writer, acting as the callback set
 * of a query enumeration. processViewType keeps only the selected view type. processViewCategory
 * filters a folder and opens its LI entry, and processView writes each view of that folder inside
 * a nested UL, then closes the UL and LI when called with a null view. m_catName and m_viewSeen
 * carry state from a folder call to the view calls after it, so each folder's processViewCategory
 * must come before its processView calls.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.foldermanager.QueryEnumerationProcessor;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

import javax.servlet.jsp.JspWriter;

//-------------------------------------------------------------------------
// MxMenuQueriesGenerator class
//-------------------------------------------------------------------------
public class MxMenuQueriesGenerator implements QueryEnumerationProcessor {

	private static final DebugSubsystem m_debug =
		DebugOutput.getDebugSubsystem("UINavigation");

	/**
	 * Selected view type; an empty string makes processViewType accept every category.
	 */
	private String m_selectView;
	private MxLoginBean m_loginBean = null;
	private JspWriter out = null;
	/**
	 * Display name of the folder last written by processViewCategory; processView hashes it again
	 * to rebuild the same folder id, and it is null until the first folder is written.
	 */
	private String m_catName = null;
	private MxResourceBean m_resBean = null;
	/**
	 * Private copy of the caller's map, so later changes to the caller's map don't affect this
	 * menu; only its keys, the mlistfolder_ ids of expanded folders, are read.
	 */
	private Map m_expandedMap = null;
	private int m_userKey;
	/**
	 * True once the current folder's UL has been opened, so the null-view call knows whether
	 * closing tags are owed.
	 */
	private boolean m_viewSeen;

	// ---------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------
	public MxMenuQueriesGenerator(String select,
								MxLoginBean loginBean,
								JspWriter out,
								Map  expandedMap) {

		final String METHOD_NAME = "MxMenuQueriesGenerator()";
		m_debug.enter(METHOD_NAME);

		m_selectView = select;
		m_loginBean = loginBean;
		this.out = out;
		// Owner key compared against personal folders and non-public views; the login bean must
		// already carry a user.
		m_userKey = loginBean.getMxUser().getKey();
		// new HashMap(null) throws NullPointerException, so callers must pass a map, even an empty
		// one.
		m_expandedMap = new HashMap(expandedMap);
		// A missing MxMonitor bundle is only logged; construction still completes with m_resBean
		// left null.
		try {
			m_resBean = new MxResourceBean(loginBean.getLocale(),
								"MxMonitor");
		} catch (MissingResourceException ex) {
			m_debug.exception(ex);
			m_debug.exit(METHOD_NAME);
		}
		m_debug.exit(METHOD_NAME);
	}

    // -----------------------------------------------------------------------------
    // nbsp()
    // -----------------------------------------------------------------------------
    //
    // Replaces every space in the passed in string with a "&nbsp;".
    // If there are no double spaces then the string is returned unchanged.
    //
	public static String nbsp(String str) {
		char theChar;
		StringBuffer retString;

		// Only strings that hold a run of two spaces are rewritten; once one is found, every
		// single space is replaced as well. For example "a  b c" becomes "a&nbsp;&nbsp;b&nbsp;c".
		if(str == null || !(str.indexOf("  ") != -1))
			return str;

		retString = new StringBuffer(str.length()*2);

		for(int i = 0 ; i < str.length(); i++)
		{
			theChar = str.charAt(i);

			// Spaces are replaced one for one, so the output keeps the exact run lengths the
			// browser would otherwise collapse.
			if (theChar == ' ')
				retString.append("&nbsp;");
			else
				retString.append(theChar);
		}

		return retString.toString();

	}

	// ---------------------------------------------------------------------
	// escapeHtml()
	// ---------------------------------------------------------------------
	//
	// Encodes the HTML special characters of a plain text string so that it
	// can be written as element text or as an attribute value.
	//
	private static String escapeHtml(String str) {
		if (str == null)
			return null;

		StringBuffer retString = new StringBuffer(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Ampersand is encoded too, so text that already holds entities comes out shown
			// literally, e.g. "&lt;" becomes "&amp;lt;"; the apostrophe matters because the
			// attributes written here use single quotes.
			switch (c) {
				case '&':  retString.append("&amp;");  break;
				case '<':  retString.append("&lt;");   break;
				case '>':  retString.append("&gt;");   break;
				case '"':  retString.append("&quot;"); break;
				case '\'': retString.append("&#39;");  break;
				default:   retString.append(c);
			}
		}
		return retString.toString();
	}

	// ---------------------------------------------------------------------
	// escapeJsString()
	// ---------------------------------------------------------------------
	//
	// Encodes a string for use inside a quoted JavaScript string literal
	// within a javascript: URL in an HTML attribute.
	//
	private static String escapeJsString(String str) {
		if (str == null)
			return null;

		StringBuffer retString = new StringBuffer(str.length() * 2);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Only ASCII letters, digits and space pass through; everything else, including quote,
			// apostrophe, backslash and ampersand, becomes a backslash-u escape, so nothing can
			// end the JavaScript literal or the single-quoted href value early.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == ' ') {
				retString.append(c);
			} else {
				// toHexString gives lowercase digits with no padding; a char is at most hex ffff,
				// so padding to four digits always gives a full escape, e.g. '/' (hex 2f) becomes
				// backslash, u, then 002f.
				String hex = Integer.toHexString(c);
				retString.append("\\u");
				for (int j = hex.length(); j < 4; j++)
					retString.append('0');
				retString.append(hex);
			}
		}
		return retString.toString();
	}

	// ---------------------------------------------------------------------
	// processViewType
	// ---------------------------------------------------------------------
	public boolean processViewType(ViewCategory viewCat, boolean first)
								throws IOException {

        // If viewCat is null, we're done, so just return;
        // the function doesn't return false in this case
		if (viewCat != null) {

			String viewType = viewCat.getViewName();
			// Returns false only when a type is selected and this category's view name differs
			// from it ignoring case; e.g. selection "" accepts every category, selection "x"
			// accepts "X" and rejects "y".
			if( !viewType.equalsIgnoreCase(m_selectView) &&
				!m_selectView.equals("")) {

				return false;
			}
		}

		return true;
	}

	// ---------------------------------------------------------------------
	// processViewClass
	// ---------------------------------------------------------------------
	public boolean processViewClass(ViewCategory viewCat, boolean first)
								throws IOException {

		// Accepts every view class without writing any output.
		return true;
	}

	// ---------------------------------------------------------------------
	// processViewCategory
	// ---------------------------------------------------------------------
	public boolean processViewCategory(ViewCategory viewCat,
										boolean first,
										int viewCount)
								throws IOException {

        String listFolderIdStr = null;
		if (viewCat != null) {

			// Only include personal folders that belong to this user.
			if (viewCat.getType() == 3) {

				if (viewCat.getUser().getKey() != m_userKey) {

					return false;
				}
			}

			// The first group is only shown if it is a system folder.
			if (first) {

				if (viewCat.getType() != 1) {

					return false;
				}
			}

			// The localized display name feeds both the visible label and the folder id, so two
			// folders with the same display name get the same id and share expanded state.
			m_catName = viewCat.getDisplayName(m_loginBean.getLocale());

			// String.hashCode may be negative, giving ids such as mlistfolder_-42; the id holds
			// only the prefix, digits and a minus sign, so it goes into the onClick string without
			// escaping.
			listFolderIdStr = new StringBuffer().append("mlistfolder_").
								append(m_catName.hashCode()).toString();

			// The LI is left open here; processView closes it together with the UL on its null
			// call if any view of this folder was written.
			out.println(
				new StringBuffer().append("<LI id='").
									append(listFolderIdStr).
									append("'").
									append(" name='").
									append(escapeHtml(viewCat.getViewName())).
									append("'").

									append(" onClick='folderSelectToggle(event, ").
									append(" \"").
									append(listFolderIdStr).
									append("\", ").
									append("0").
									append(")'").

									append(">").
									toString());

            String imgFile = null;
			// With views, an id present in the expanded map gets menu_close and an absent one gets
			// menu_open; a folder with no views gets the spacer spg.gif.
			if(viewCount > 0){
            	if(m_expandedMap.containsKey(listFolderIdStr))
  					imgFile = "/mxportal/monitor/img/menu_close.gif";
            	else
  					imgFile = "/mxportal/monitor/img/menu_open.gif";
			} else {

  				imgFile = "/mxportal/monitor/img/spg.gif";

            }

			out.println(
				new StringBuffer().append("<img src='").
									append(imgFile).
									append("'").
									append(" width='11' height='11' border='0'").
									append(">").
									toString());

			// Escaping runs before nbsp so the ampersands of the inserted &nbsp; entities are not
			// themselves escaped.
			out.println(nbsp(escapeHtml(m_catName)));

			// Reset for each folder so a later null view doesn't close a UL that was never opened.
			m_viewSeen = false;
		}

		return true;
	}

	// ---------------------------------------------------------------------
	// processView
	// ---------------------------------------------------------------------
	public boolean processView(View view, boolean first) throws IOException {

		if (view != null) {

			String imgFile =  "/mxportal/monitor/img/spg.gif";
			String viewType = view.getViewType();
			String menuItemName = view.getDisplayName(m_loginBean.getLocale());
			// Matches the id written by processViewCategory only while m_catName still names this
			// view's folder; if no folder has been written yet, m_catName is null and this throws.
			String listFolderIdStr = new StringBuffer().append("mlistfolder_").
								append(m_catName.hashCode()).toString();

			// Only include public views or views created by this user.
			if (view.getIsPublic() != true) {

				if (view.getCreatorID().getKey() != m_userKey)
					return false;
			}

			// The nested UL is opened on the folder's first view, and its class mirrors the folder
			// icon: mfolder-show when the id is in the expanded map, mfolder-hide otherwise.
			if (first) {
            	if(m_expandedMap.containsKey(listFolderIdStr))
				out.println(
					new StringBuffer().append("<UL class='mfolder-show'>").toString());
				else
				out.println(
					new StringBuffer().append("<UL class='mfolder-hide'>").toString());

				m_viewSeen = true;
			}
			out.println(new StringBuffer().append("<LI name='").
				append(escapeHtml(view.getViewName())).
				append("'>").
				toString());

			out.println(
				new StringBuffer().append("<img src='").
									append(imgFile).
									append("' width=11 height=11 border=0>").
									toString());

			String jspPage = "/ui/jsp/XeHdr.jsp";
			String urlParms = "";
			String urlTitle = menuItemName;
			// Builds e.g.
			// /ui/jsp/XeHdr.jsp?PageName=<link>&parentmenu=ManageDevices&viewid=<id>&ViewType=<type>,
			// with the link taken from FilterApi for this view type.
			urlParms =	new StringBuffer().append("?PageName=").
							append(FilterApi.getViewLink(viewType)).
							append ("&parentmenu=").
							append ("ManageDevices").
						   	append ("&viewid=").
				       	append(view.getViewId()).
							append ("&ViewType=").
							append(viewType).toString();

			String urlStr = new StringBuffer().append(jspPage).append(urlParms).toString();
            String altString = new StringBuffer().append("Run \"").
									append(menuItemName).
									append("\" list").toString();
			// Title and URL each pass through escapeJsString, so the JavaScript call receives them
			// decoded back to the original text at run time.
			out.println(
				new StringBuffer().append("<a href='javascript:MxPortalWorkspaceCreateUrl(\"").append(escapeJsString(urlTitle)).
								append("\", \"").
								append(escapeJsString(urlStr)).
								append("\")").
								append("'").
								append(" onClick='selectItem(event)'").
								append(" id='viewId_").
								append(view.getViewId()).
								append("'").
								append(">").toString());
			// The link text is HTML-escaped and given non-breaking spaces, then the anchor and the
			// view's LI are closed on the same line.
			out.println(new StringBuffer().append(nbsp(escapeHtml(menuItemName))).append("</a></LI>").toString());
		} else {

			// A null view ends the current folder: the UL and the folder's LI opened by
			// processViewCategory are closed only when a UL was opened.
			if (m_viewSeen) {

				out.println("</UL></LI>");
			}
		}

		return true;
	}
}
