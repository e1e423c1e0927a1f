/*
 * Writes one user's saved views as a cascading div menu to a JSP writer, acting as the callback
 * set of a query enumeration. processViewType keeps only the selected view type, and
 * processViewCategory filters a folder and writes a self-contained header div for it. processView
 * writes each view as a div inside a per-folder container that a null-view call closes. m_catName
 * and m_viewSeen carry state from a folder call to its view calls, so each folder must be
 * processed before its views. Unlike the list generator, the shared map lists collapsed folders,
 * keyed by listfolder_ ids.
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
// MxMenuQueriesProcessor class
//-------------------------------------------------------------------------
public class MxMenuQueriesProcessor implements QueryEnumerationProcessor {

	private static final DebugSubsystem m_debug =
		DebugOutput.getDebugSubsystem("UINavigation");

	private String m_selectView;
	private MxLoginBean m_loginBean = null;
	private JspWriter out = null;
	private String m_catName = null;
	/**
	 * Written as the second argument of each folder's menuSelectToggle call.
	 */
	private String m_classID = null;
	private MxResourceBean m_resBean = null;
	/**
	 * Private copy of the caller's map; only its keys, the listfolder_ ids of collapsed folders,
	 * are read, and a null map makes the constructor throw.
	 */
	private Map m_collapsedMap = null;
	private int m_userKey;
	private boolean m_viewSeen;

	// ---------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------
	public MxMenuQueriesProcessor(String select,
								MxLoginBean loginBean,
								JspWriter out,
								String classID,
								Map  collapsedMap) {

		final String METHOD_NAME = "MxMenuQueriesProcessor()";
		m_debug.enter(METHOD_NAME);

		m_selectView = select;
		m_loginBean = loginBean;
		this.out = out;
		m_classID = classID;
		m_collapsedMap = new HashMap(collapsedMap);
		m_userKey = loginBean.getMxUser().getKey();
		// A missing MxMonitor bundle is only logged, leaving m_resBean null.
		try {
			m_resBean = new MxResourceBean(loginBean.getLocale(),
								"MxMonitor");
		} catch (MissingResourceException ex) {
			m_debug.exception(ex);
			m_debug.exit(METHOD_NAME);
		}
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
			// Returns false only when a type is selected and differs from this category's view
			// name ignoring case; an empty selection accepts all.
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
	public boolean processViewCategory(	ViewCategory viewCat,
										boolean first,
										int viewCount)
								throws IOException {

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

			// catTitle and m_catName hold the same localized name; m_catName is kept so
			// processView can rebuild this folder's id.
			String catTitle = viewCat.getDisplayName(m_loginBean.getLocale());
			String catFullName = viewCat.getViewName();
			String imgFile = null;

			m_catName = viewCat.getDisplayName(m_loginBean.getLocale());

			// Prefix plus the name's hashCode, which may be negative; folders sharing a display
			// name share an id and collapsed state.
			String listFolderIdStr = new StringBuffer().append("listfolder_").
								append(m_catName.hashCode()).toString();

			// Inverse of the list generator's mapping: a folder whose id is in the collapsed map
			// shows menu_open, otherwise menu_close; a folder without views shows the spacer
			// spg.gif.
			if(viewCount > 0){
            	if(m_collapsedMap.containsKey(listFolderIdStr))
			   		imgFile = "/mxportal/monitor/img/menu_open.gif";
            	else
			   		imgFile = "/mxportal/monitor/img/menu_close.gif";
			} else {

  				imgFile = "/mxportal/monitor/img/spg.gif";
  
            }

			// The header div carries the full view name in its value attribute and is closed right
			// after its contents, so the views go into a separate sibling container opened by
			// processView.
			out.println(
				new StringBuffer().append("<div class='mxmenu-cascade'").
					append(" id='").
					append(listFolderIdStr).
					append("'").
					append(" name='listfolder'").
					append(" value='").
					append(escapeHtml(catFullName)).
					append("'").
					append(" onClick='").
					append(
					    new StringBuffer().
						append("menuSelectToggle(event, \"menuSelect(event)\"")
						.append(", \"").append(m_classID).append("\"")
						.append(", \"").append(listFolderIdStr).append("\"")
						.append(", ").append("0").append(")")
					    .toString()).
					append("'>").
					toString());

			out.println(
				new StringBuffer().append("<img src='").
									append(imgFile).
									append("'").
					  				append("id='IMXMENU_").
									append(listFolderIdStr).
									append("'").
									append(" width='11' height='11' border='0'").
									append(">").
									toString());

			// The label is escaped before nbsp so the inserted entities stay intact; nbsp is
			// shared from MxMenuQueriesGenerator.
			out.println(MxMenuQueriesGenerator.nbsp(escapeHtml(catTitle)));

			out.println(
				new StringBuffer()
					.append("<input type='image' align='bottom' border='0' ")
					.append("style='background:transparent' ")
					.append("src='").append("/mxportal/monitor/img/spg.gif").append("'")
					.append("id='hidden_").append(listFolderIdStr).append("'")
					.append(">")
					.toString());

			out.println("</div>");

			// Reset for each folder so a later null view doesn't emit a closing div for a
			// container that was never opened.
			m_viewSeen = false;
		}

		return true;
	}

	// ---------------------------------------------------------------------
	// processView
	// ---------------------------------------------------------------------
	public boolean processView(View view, boolean first)
								throws IOException {

		if (view != null) {

			String viewType = view.getViewType();
			String menuItemName = view.getDisplayName(m_loginBean.getLocale());
			// Rebuilds the container id from m_catName, which matches only while the last folder
			// written is this view's folder.
			String listFolderIdStr = new StringBuffer().append("listfolder_").
								append(m_catName.hashCode()).toString();

			// Only include public views or views created by this user.
			if (view.getIsPublic() != true) {

				if (view.getCreatorID().getKey() != m_userKey)
					return false;
			}

			// Pick the element name from the view's query type.
			String nameStr = null;
			// Any type value other than the three mapped falls back to syslist, the same as 1.
			if (FilterApi.getViewType(viewType)
					== 3)
				nameStr = "clusterlist";
			else if (FilterApi.getViewType(viewType)
					== 1)
				nameStr = "syslist";
			else if (FilterApi.getViewType(viewType)
					== 2)
				nameStr = "evlist";
			else
				nameStr = "syslist";

			// The first view of a folder opens the folder's container div.
			if (first) {
            	// The container div is hidden when the folder id is in the collapsed map and shown
            	// otherwise; its MXMENU_ id pairs with the folder's IMXMENU_ image id.
            	if(m_collapsedMap.containsKey(listFolderIdStr))
			   		out.println(new StringBuffer().
							append("<div class='mxmenu-hide' id='MXMENU_").
							append(listFolderIdStr).
							append("'>").
							toString());
				else
			   		out.println(new StringBuffer().
							append("<div class='mxmenu-show' id='MXMENU_").
							append(listFolderIdStr).
							append("'>").
							toString());

				m_viewSeen = true;
			}
			// Each view div uses the view id as its element id, the type-based name chosen above,
			// and the escaped display name as its value.
			out.println(
				new StringBuffer().append("<div id='").
					append(view.getViewId()).
					append("'").
					append(" name='").
					append(nameStr).
					append("'").
					append(" value='").
					append(escapeHtml(menuItemName)).
					append("'").
					append(" style='cursor:pointer'").
					append(" onClick='menuSelect(event)'>").
					toString());

			// Prints four non-breaking spaces on the same line as the div tag, before the label.
			dumpIndent(1);

			out.println(MxMenuQueriesGenerator.nbsp(escapeHtml(menuItemName)));


			out.println(
				new StringBuffer()
					.append("<input type='image' align='bottom' border='0' ")
					.append("style='background:transparent' ")
					.append("src='").append("/mxportal/monitor/img/spg.gif").append("'")
					.append("id='hidden_").append(view.getViewId()).append("'")
					.append(">")
					.toString());

			out.println("</div>");

		} else {

			// Closes the MXMENU_ container only when this folder's first view opened it.
			if (m_viewSeen) {
				out.println("</div>");
			}
		}

		return true;
	}

	/**
	 * Writes four &nbsp; entities per level with print, so no newline is added; a depth of zero or
	 * less writes nothing.
	 */
	public void dumpIndent(int nDepth) throws IOException {
	    for (int i = 0; i < nDepth; i++)
	        out.print("&nbsp;&nbsp;&nbsp;&nbsp;");
	}

	// Encodes the HTML special characters of a plain text string so that it
	// can be written as element text or as an attribute value.
	private static String escapeHtml(String str) {
		if (str == null)
			return null;

		StringBuffer retString = new StringBuffer(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Ampersand is encoded too, so existing entities are shown literally; the apostrophe
			// matters because the attributes here use single quotes.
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
}
