/*
 * Keeps one user's portal layout as a JDOM XML tree, changes it in response to UI commands, and
 * emits the script and markup that show those changes. setFile loads the tree from a web-app path
 * and then calls loadInitialPage, which opens a context-launch target or the home page; that step
 * dereferences the login bean and action manager, so setLoginBean and setActionMgr must be called
 * first. For each request, the setters store the parameters, and performCmd dispatches on m_szCmd,
 * editing windows through MxXmlWindow and raising the left and right modified flags. dumpCmdScript
 * then turns those flags and any snap-off fields into client script, and the dump methods hand
 * rendering to a fresh MxPortalRender. The command, rendering and load methods are synchronized on
 * the bean because they share the document and the per-request fields.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.menu.MxMenuView;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.res.MxResourceBean;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class MxPortalBean
{
	/**
	 * Layout tree; stays null until setFile parses successfully, and while it is null every
	 * findElement lookup returns null.
	 */
	protected Document
		m_doc = null;
	/**
	 * Raised whenever a window on that side changes; dumpCmdScript turns each one into a refresh
	 * call, and clearParams lowers both.
	 */
	protected boolean
		m_bLeftSideModified = false,
		m_bRightSideModified = false;

	/**
	 * Filled by prepareForSnapOff or by a snap-off click; a non-null URL makes dumpCmdScript open
	 * the content outside the workspace for start commands.
	 */
	protected String
		m_snapOffUrl = null,
		m_snapOffTitle = null,
		m_snapOffSubTitle = null,
		m_snapOffFrame = null,
		m_snapOffHelp = null;

	protected ServletContext
		m_context = null;
	protected MxLoginBean
		m_loginBean = null;
	protected MxActionList
		m_actionList = null;
	protected MxActionMgr
		m_actionMgr = null;

	protected MxMenuView
		m_manageMenu = null;

	/**
	 * Per-request command parameters; m_nSize is -1 when unset and means a height for resize and a
	 * width for splitterMoved.
	 */
	protected String
		m_szCmd, m_szWinId, m_szWinAction;
	protected int
		m_nSize;

	protected String
		m_szTitle, m_szSubTitle, m_szSearchId, m_szGroupId;
	protected String
		m_szActionId;
	protected String
		m_szParams;

	/**
	 * Defaults to true; false makes portalWorkspaceCreate snap the tool off instead of embedding
	 * it.
	 */
	protected boolean
		m_bInsidePortal;
	/**
	 * When set, overrides the action's own target frame, except during a context launch.
	 */
	protected String
		m_szTargetFrame;

	protected HttpServletRequest
		m_request;

	/**
	 * The menu view is created once per bean, and clearParams sets every request field to its
	 * default.
	 */
	public MxPortalBean()
	{
		m_manageMenu = new MxMenuView();

		clearParams();
	}

	/**
	 * Resets only the per-request fields and the modified flags; the document, context, beans and
	 * menu survive, so the layout persists across requests.
	 */
	public void clearParams()
	{
		setLeftSideModified(false);
		setRightSideModified(false);

		m_snapOffUrl = null;
		m_snapOffTitle = null;
		m_snapOffSubTitle = null;
		m_snapOffFrame = null;
		m_snapOffHelp = null;

		m_szCmd = null;
		m_szWinId = null;
		m_szWinAction = null;
		m_nSize = -1;

		m_szTitle = null;
		m_szSubTitle = null;
		m_szSearchId = null;
		m_szGroupId = null;

		m_szActionId = null;

		m_szParams = null;

		m_bInsidePortal = true;
		m_szTargetFrame = null;

		m_request = null;
	}

	public ServletContext getContext()
	{
		return m_context;
	}

	public void setContext(ServletContext context)
	{
		m_context = context;
	}

	public void setLoginBean(MxLoginBean loginBean)
	{
		m_loginBean = loginBean;
	}

	public void setActionList(MxActionList actionList)
	{
		m_actionList = actionList;
	}

	public MxActionMgr getActionMgr() { return m_actionMgr; }

	public void setActionMgr(MxActionMgr actionMgr) { m_actionMgr = actionMgr; }

	public void setRequest(HttpServletRequest request)
	{
		m_request = request;
	}

	public MxMenuView getManageMenu()
	{
		return m_manageMenu;
	}

	public boolean isLeftSideModified()
	{
		return m_bLeftSideModified;
	}

	public void setLeftSideModified(boolean b)
	{
		m_bLeftSideModified = b;
	}

	public boolean isRightSideModified()
	{
		return m_bRightSideModified;
	}

	public void setRightSideModified(boolean b)
	{
		m_bRightSideModified = b;
	}

	/**
	 * Trace: one node with a default tool tries the drill-down URL first; if that is null, the
	 * multi-system branch still runs because one node also counts as multi. Zero nodes with a
	 * non-default tool reaches the third branch; zero nodes with no tool falls through to the home
	 * page.
	 */
	protected void loadInitialPage()
	{
		// if we're coming from a context launch
		if (m_loginBean.getSelectionBean().isContextLaunching())
		{
			// get the selected nodes
			MxObjList list = m_loginBean.getSelectionBean().getNodes();
			int nCount = list.size();
			boolean
				bMultiSystem = (nCount > 0),
				bSingleSystem = (nCount == 1);

			MxAction action = m_loginBean.getSelectionBean().getSelectedAction();
			boolean bTool = (action != null);
			// if it's a single system load the drill down default tool
			if (bSingleSystem && bTool &&
				action.isDefault())
			{
				// Index 0 is present because this branch needs exactly one node.
				int idNode = list.get(0).getMxNode().getDeviceKey();
				MxDrillDown driller = new MxDrillDown(m_loginBean, idNode, MxDrillDown.DEVICE_NAME_DRILL_DOWN);
				String szUrl = driller.getTheDrillDownURL();
				if (szUrl != null)
				{
					String szTitle = driller.getTheDrillDownToolName(m_loginBean.getLocale());
						portalWorkspaceCreate("startUrlEx", szTitle, null, szUrl, "");
					return;
				}
			}
			// if it's multisystems load the selected systems
			if (bMultiSystem &&
				(!bTool ||
					(bTool && action.isDefault())))
			{
				MxResourceBean rb = new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
				String szTitle = rb.get("selected-systems");
				String szUrl = m_loginBean.getContextLaunchBean().getUrlQuery();
				portalWorkspaceCreate("startUrlEx", szTitle, null, szUrl, "");
				return;
			}
			// otherwise run the non default tool
			if (bTool && !action.isDefault())
			{
				portalWorkspaceCreate("start", null, null, action.getId(), "");
				return;
			}
		}

		// otherwise, show the home page
		m_loginBean.getSelectionBean().setContextLaunching(false);
		showHomePage();
	}

	/**
	 * The tree is built only when a context is set; a parse failure is logged and leaves m_doc as
	 * it was, yet loadInitialPage still runs.
	 */
	public synchronized void setFile(String szFile)
	{
		try
		{
			if (m_context != null)
			{
				SAXBuilder oBuilder = new SAXBuilder();
				m_doc = oBuilder.build(getRealPath(szFile));
			}
		}
		catch(Exception e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		loadInitialPage();
	}

	public String getCmd() { return m_szCmd; }

	public void setCmd(String szCmd) { m_szCmd = szCmd; }

	public void setWinId(String szWinId) { m_szWinId = szWinId; }

	public void setWinAction(String szWinAction) { m_szWinAction = szWinAction; }

	public void setSize(int nSize) { m_nSize = nSize; }

	public void setTitle(String szTitle) { m_szTitle = szTitle; }

	public void setSubTitle(String szSubTitle) { m_szSubTitle = szSubTitle; }

	public void setSearchId(String szSearchId) { m_szSearchId = szSearchId; }

	public void setGroupId(String szGroupId) { m_szGroupId = szGroupId; }

	public void setActionId(String szActionId) { m_szActionId = szActionId; }

	public void setParams(String szParams) { m_szParams = szParams; }

	public void setInsidePortal(boolean bInsidePortal) { m_bInsidePortal = bInsidePortal; }

	public void setTargetFrame(String szTargetFrame) { m_szTargetFrame = szTargetFrame; }

	/**
	 * The checks are separate ifs, but the command names are distinct, so at most one handler
	 * runs. Only "start" forwards m_szWinAction, so only it can carry "reset"; the other start
	 * variants pass "" to portalWorkspaceCreate.
	 */
	public synchronized void performCmd()
	{
		if (m_szCmd == null) return;

		if (m_szCmd.equals("click"))
		{
			portalWindowAction(m_szWinId, m_szWinAction);
		}
		if (m_szCmd.equals("resize"))
		{
			portalWindowResize(m_szWinId, m_nSize);
		}
		if (m_szCmd.equals("start"))
		{
			portalWorkspaceCreate(m_szCmd, null, null, m_szActionId, m_szWinAction);
		}
		if (m_szCmd.equals("startUrl"))
		{
			portalWorkspaceCreate(m_szCmd, m_szTitle, null, m_szActionId, "");
		}
		if (m_szCmd.equals("startUrlEx"))
		{
			portalWorkspaceCreate(m_szCmd, m_szTitle, m_szSubTitle, m_szActionId, "");
		}
		if (m_szCmd.equals("startAction"))
		{
			portalWorkspaceCreate(m_szCmd, null, null, m_szActionId, "");
		}
		if (m_szCmd.equals("splitterMoved"))
		{
			portalSplitterMoved(m_nSize);
		}
		if (m_szCmd.equals("setTitle"))
		{
			setWorkspaceTitle(m_szTitle);
		}
		if (m_szCmd.equals("setSubTitle"))
		{
			setWorkspaceSubTitle(m_szSubTitle);
		}

		// skipped for a start command
		if (!m_szCmd.equals("start"))
		{
			convertWorkspaceToUpdateUrl();
		}
	}

	/**
	 * After resize and splitterMoved, dumpCmdScript writes nothing at all.
	 */
	protected boolean shouldNotReloadPortal()
	{
		if (m_szCmd != null)
		{
			if (m_szCmd.equals("resize")) return true;
			if (m_szCmd.equals("splitterMoved")) return true;
		}

		return false;
	}

	/**
	 * m_szCmd is dereferenced after the reload check, so it must be set before this is called.
	 */
	public void dumpCmdScript(JspWriter out) throws IOException
	{
		if (shouldNotReloadPortal())
			return;

		out.println("<script>");
		if (isLeftSideModified())
		{
			out.println("  MxPortalRefreshLeftSide()");
		}
		if (isRightSideModified())
		{
			out.println("  MxPortalRefreshRightSide()");
		}

		// Snap-off is triggered by a "snap-off" click, or by any command whose name starts with
		// "start" (start, startUrl, startUrlEx, startAction) once a snap-off URL has been
		// recorded.
		boolean bDoSnapOff = m_szCmd.equals("click") && m_szWinAction != null && m_szWinAction.equals("snap-off");
		if (!bDoSnapOff)
			bDoSnapOff = m_szCmd.startsWith("start") && m_snapOffUrl != null;
		if (bDoSnapOff)
		{
			// With a title, the script builds an MxSnapOff.jsp query; without one, the top window
			// navigates straight to the URL.
			if (m_snapOffTitle != null)
			{
				out.println("var szUrl = '" + MxHtmlUtil.encodeJScriptEntities(m_snapOffUrl) + "'");
				out.println("var szTitle = '" + MxHtmlUtil.encodeJScriptEntities(m_snapOffTitle) + "'");
				out.println("var szSubTitle = '" + MxHtmlUtil.encodeJScriptEntities(m_snapOffSubTitle) + "'");

				out.println("var szFrame = null;");
				if (m_snapOffFrame != null)
				{
					// Unless the frame is a special target, the requested session id is appended,
					// so frame "tool" with session "abc" becomes "tool_abc" and the name differs
					// per session.
					if (m_request != null && !MxHtmlUtil.isSpecialTarget(m_snapOffFrame))
						out.println("szFrame = '" + MxHtmlUtil.encodeJScriptEntities(m_snapOffFrame) + "_" + MxHtmlUtil.encodeJScriptEntities(m_request.getRequestedSessionId()) + "'");
					else
						out.println("szFrame = '" + MxHtmlUtil.encodeJScriptEntities(m_snapOffFrame) + "'");
				}
				out.println("var szHelp = null;");
				if (m_snapOffHelp != null)
					out.println("szHelp = '" + MxHtmlUtil.encodeJScriptEntities(m_snapOffHelp) + "'");

				// On the server, the values were only JavaScript-escaped to fit inside single
				// quotes; the script itself URL-encodes each one.
				out.println("var szSnapOff = 'MxSnapOff.jsp?url=' + encodeURIComponent(szUrl);");
				out.println("szSnapOff += '&title=' + encodeURIComponent(szTitle);");
				out.println("szSnapOff += '&subtitle=' + encodeURIComponent(szSubTitle);");
				out.println("if (szHelp != null)");
				out.println("  szSnapOff += '&help=' + encodeURIComponent(szHelp)");
				out.println("MxSnapOffInit(szSnapOff, szFrame);");
			}
			else
			{
				out.println("top.location.assign('" + MxHtmlUtil.encodeJScriptEntities(m_snapOffUrl) + "')");
			}
		}
		out.println("</script>");
	}

	public Document getDocument() { return m_doc; }

	/**
	 * Writes the tree indented by two spaces and ignores any output exception; with no document, a
	 * single error element is written instead.
	 */
	public void writeContent(java.io.PrintStream writer)
	{
		if (m_doc != null)
		{
			try
			{
				XMLOutputter outputter = new XMLOutputter();
				outputter.setIndent("  ");
				outputter.output(m_doc, writer);
			    outputter = null;
			}
			catch(Exception e) {}
		}
		else
		{
			writer.println("<error>Document has not been set.</error>");
		}
	}

	/**
	 * Resolves the target through getRealPath and ignores every failure, including a null path.
	 */
	public void dumpContentToWebFile(String szFile)
	{
		try
		{
			java.io.FileOutputStream out = new java.io.FileOutputStream(getRealPath(szFile));
			writeContent(new java.io.PrintStream(out));
		}
		catch(Exception e) {}
	}

	/**
	 * When the resolved path contains "ROOT", the file is resolved again under "/mxportal" plus
	 * the platform separator; with no context, the result is null.
	 */
	public String getRealPath(String szFile)
	{
		if (m_context != null)
		{
			String szPath = m_context.getRealPath(szFile);
			// are we in ROOT?
			if (szPath.indexOf("ROOT") >= 0)
			{
				szPath = m_context.getRealPath("/mxportal" + File.separator + szFile);
			}
			return szPath;
		}
		else
		{
			return null;
		}
	}

	public synchronized void dumpHtml(MxLoginBean loginBean, HttpServletRequest request, HttpServletResponse response, JspWriter out)
		throws IOException, ServletException
	{
		MxPortalRender render = new MxPortalRender();
		render.dumpPortal(this, loginBean, request, response, out);
	 }

		 public synchronized void dumpHtmlPanel(int iPanel, MxLoginBean loginBean, HttpServletRequest request, HttpServletResponse response, JspWriter out)
			throws IOException, ServletException
	{
		MxPortalRender render = new MxPortalRender();
		render.dumpPanel(iPanel, this, loginBean, request, response, out);

		// panel 1 holds the workspace
		if (iPanel == 1)
		{
			convertWorkspaceToUpdateUrl();
		}
	}

	public synchronized void dumpFrameSet(JspWriter out) throws IOException
	{
		MxPortalRender render = new MxPortalRender();
		render.dumpFrameSet(this, out);
	}

	public synchronized void dumpHiddenFrameScript(String szVar, JspWriter out) throws IOException
	{
		MxPortalRender render = new MxPortalRender();
		render.dumpHiddenFrameScript(szVar, this, out);
	}

	public synchronized String getHiddenFrameName()
	{
		MxPortalRender render = new MxPortalRender();
		return render.getHiddenFrameName(this);
	}

	/**
	 * Depth-first, document-order search over all descendants. A match needs the name and, when
	 * szAttr is given, that attribute with szValue, where a null value accepts any value. Elements
	 * whose name matches but whose attribute does not are still searched below, so the first match
	 * in document order wins.
	 */
	public static Element findElement(Element eRoot, String szXmlName, String szAttr, String szValue)
	{
		List list = eRoot.getChildren();
		ListIterator iter = list.listIterator();
		Element eChild = null;
		while (iter.hasNext())
		{
			eChild = (Element) iter.next();
			if (eChild.getName().equals(szXmlName))
			{
				if (szAttr == null && szValue == null)
				{
					return eChild;
				}

				Attribute a = eChild.getAttribute(szAttr);
				if (a != null)
				{
					if (szValue == null || a.getValue().equals(szValue)) return eChild;
				}
			}

			Element e_result = findElement(eChild, szXmlName, szAttr, szValue);
			if (e_result != null) return e_result;

			eChild = null;
		}

		return null;
	}

	public Element findElement(String szXmlName, String szAttr, String szValue)
	{
		if (m_doc == null) return null;

		return findElement(m_doc.getRootElement(), szXmlName, szAttr, szValue);
	}

	/**
	 * Marks both sides modified and reports whether a workspace window existed.
	 */
	public boolean demoteWorkspace()
	{
		Element e = getWorkspace();
		if (e != null)
		{
			setLeftSideModified(true);
			setRightSideModified(true);

			MxXmlWindow oWin = new MxXmlWindow(this, e);
			oWin.demote();
			oWin = null;
		}

		return (e != null);
	 }

	/**
	 * Only the right side is marked, and the result is false when there is no workspace.
	 */
	public boolean closeWorkspace()
	{
		Element e = getWorkspace();
		if (e != null)
		{
			setRightSideModified(true);

			MxXmlWindow oWin = new MxXmlWindow(this, e);
			oWin.close();
			oWin = null;
		}

		return (e != null);
	}

	public void convertWorkspaceToUpdateUrl()
	{
		Element e = getWorkspace();
		if (e != null)
		{
			MxXmlWindow oWin = new MxXmlWindow(this, e);
			oWin.convertToUpdateUrl();
			oWin = null;
			e = null;
		}
	}

	/**
	 * Looks in the action manager only, without the retry loop, and starts the action with an
	 * empty window action, so no reset happens.
	 */
	public void showHomePage()
	{
		MxAction action = m_actionMgr.getById("STARTUP_PAGE");
		if (action != null)
		{
			portalWorkspaceCreate("start", null, null, action.getId(), "");
		}
	}

	/**
	 * When something is set aside and the height is negative, the height becomes 300; otherwise a
	 * non-negative height goes back to -1. The flag is raised only when the height actually
	 * changes.
	 */
	public void adjustOrganizerHeight()
	{
		Element e = getOrganizer();
		if (e != null)
		{
			MxXmlWindow oWin = new MxXmlWindow(this, e);
			if (isSomethingSetAside())
			{
				// organizer is expanded
				if (oWin.getHeight() < 0)
				{
					setLeftSideModified(true);
					oWin.setHeight(300);
				}
			}
			else
			{
				// organizer is shrunk
				if (oWin.getHeight() >= 0)
				{
					setLeftSideModified(true);
					oWin.setHeight(-1);
				}
			}
		}
   }

	public boolean setWorkspaceTitle(String szTitle)
	{
		Element e = getWorkspace();
		if (e != null)
		{
			MxXmlWindow oWin = new MxXmlWindow(this, e);
			oWin.setTitle(szTitle);
			oWin = null;
	 	}

		return (e != null);
 	}

	public boolean setWorkspaceSubTitle(String szSubTitle)
	{
		Element e = getWorkspace();
		if (e != null)
		{
			MxXmlWindow oWin = new MxXmlWindow(this, e);
			oWin.setSubTitle(szSubTitle);
			oWin = null;
		}

		return (e != null);
	}

	protected Element getOrganizer()
	{
		return findElement("window", "is-organizer", "true");
	}

	protected Element getWorkspace()
	{
		return findElement("window", "is-workspace", "true");
	}

	protected Element getLeftSide()
	{
		return findElement("panel", "location", "left");
	}

	protected Element getRightSide()
	{
		return findElement("panel", "location", "right");
	}

	/**
	 * Takes the first panel in document order, whatever its location, then the first window
	 * anywhere beneath it.
	 */
	public Element findTopmostLeftWindow()
	{
		Element eWin = null;

		Element e = findElement("panel", null, null);
		if (e != null)
		{
			eWin = findElement(e, "window", null, null);
		}

		return eWin;
	}

	protected void resizeLeftSide(int w)
	{
		Element e = getLeftSide();
		if (e != null)
		{
			setLeftSideModified(true);

			// The width is removed and set again as a decimal string, e.g. 250 becomes "250".
			e.removeAttribute("width");
			e.setAttribute(new Attribute("width", "" + w));

			e = null;
		}
	}

	 /**
	  * Rebuilds the left panel's children, inserting eWin right after each insertion-point
	  * element, or at the end if there is none. The left panel must exist, because it is
	  * dereferenced without a check.
	  */
	 public void prependToLeftSide(Element eWin)
	 {
		setLeftSideModified(true);

		Element ePanel = getLeftSide();

		List listOld = ePanel.getChildren();
		List listNew = new Vector();

		boolean bOnlyChild = true;

		ListIterator iter = listOld.listIterator();
		while (iter.hasNext())
		{
			Element e_child = (Element) iter.next();

			listNew.add(e_child);

			if (e_child.getName().equals("insertion-point"))
			{
				listNew.add(eWin);
				bOnlyChild = false;
			}
		}

		if (bOnlyChild)
		{
			listNew.add(eWin);
		}

		// Clearing the live child list detaches the old children; JDOM lets an element have only
		// one parent, so this must happen before they are re-added through setContent.
		ePanel.getChildren().clear();
		ePanel.setContent(listNew);
	 }

	/**
	 * Inspects only the element right after the first insertion-point. [insertion-point, window,
	 * insertion-point-end] gives true; [insertion-point, insertion-point-end] gives false, as does
	 * an insertion-point that is the last child.
	 */
	public boolean isSomethingSetAside()
	{
		Element ePanel = getLeftSide();
		if (ePanel == null) return false;

		List list = ePanel.getChildren();
		boolean bSetAside = false;

		ListIterator iter = list.listIterator();
		while (iter.hasNext())
		{
			Element e_child = (Element) iter.next();

			if (!e_child.getName().equals("insertion-point"))
				continue;

			if (iter.hasNext())
			{
				e_child = (Element) iter.next();
				bSetAside = !(e_child.getName().equals("insertion-point-end"));
			}
			break;
		}

		return bSetAside;
	}

	 /**
	  * Unlike appendToRightSide, this does not check for a missing left panel.
	  */
	 public void appendToLeftSide(Element eWin)
	 {
		setLeftSideModified(true);

		Element ePanel = getLeftSide();
		ePanel.addContent(eWin);
		ePanel = null;
	 }

	public void appendToRightSide(Element eWin)
	{
		Element ePanel = getRightSide();
		if (ePanel != null)
		{
			setRightSideModified(true);
	  		ePanel.addContent(eWin);
			ePanel = null;
 		}
	}

	/**
	 * getChildren lists elements only, so a panel holding nothing but text still counts as empty
	 * and is detached.
	 */
	public void cleanUpLeftSide()
	{
		Element ePanel = getLeftSide();
		if (ePanel != null)
		{
			List list = ePanel.getChildren();

			if (list.size() == 0)
			{
				// cool, we are empty
				setLeftSideModified(true);
				ePanel.detach();
			}
		}
	}

	/**
	 * Replaces any earlier selections child with a new one holding a count, one obj per item with
	 * its type and GUID, and then a summary built from the window's name attribute, or "" if there
	 * is none.
	 */
	public static void storeSelections(Element eXml, MxLoginBean loginBean, MxObjList selectList)
	{
		Element eSelections = eXml.getChild("selections");
		if (eSelections != null)
			eSelections.detach();

		eSelections = new Element("selections");
		eSelections.setAttribute(new Attribute("count", "" + selectList.size()));

		for (int i = 0; i < selectList.size(); i++)
		{
			Element e = new Element("obj");

			e.setAttribute(new Attribute("type", "" + selectList.get(i).getType()));
			e.setAttribute(new Attribute("id", selectList.get(i).getGuid()));

			eSelections.addContent(e);
		}

		eXml.addContent(eSelections);

		String szWinId = "";
		Attribute a = eXml.getAttribute("name");
		if (a != null) szWinId = a.getValue();
		saveSelectionSummary(szWinId, eSelections, loginBean, selectList);
	}

	/**
	 * Skips the summary child and rebuilds each object from its id and type, dropping any whose
	 * initFromText returns false. The result is an empty list when there are no selections.
	 */
	public static MxObjList retrieveSelections(Element eXml, MxLoginBean loginBean)
	{
		MxObjList objList = new MxObjList();

		Element eSelections = eXml.getChild("selections");
		if (eSelections != null)
		{
			List list = eSelections.getChildren();

			ListIterator iter = list.listIterator();
			while (iter.hasNext())
			{
				Element e = (Element) iter.next();

				if (e.getName().equals("summary"))
					continue;

				MxObj obj = new MxObj();
				if (obj.initFromText(loginBean, e.getAttributeValue("id"), e.getAttributeValue("type")))
					objList.add(obj);
			}
		}

		return objList;
	}

	public MxObjList retrieveSelectionsById(String szWinId, MxLoginBean loginBean)
	{
		MxObjList list = new MxObjList();

		Element e = findElement("window", "name", szWinId);
		if (e != null)
		{
			list = retrieveSelections(e, loginBean);
		}

		return list;
	}

	protected static void saveSelectionSummary(String szWinId, Element eSelections, MxLoginBean loginBean, MxObjList list)
	{
		Element eSummary = new Element("summary");

		eSummary.setText(list.getNodeCountStringEx(szWinId, loginBean));

		eSelections.addContent(eSummary);
	}

	/**
	 * Returns the text of the first summary child, or "" when there are no selections or no
	 * summary.
	 */
	public static String retrieveSelectionSummary(Element eXml)
	{
		String szSummary = "";

		Element eSelections = eXml.getChild("selections");
		if (eSelections != null)
		{
			List list = eSelections.getChildren();

			ListIterator iter = list.listIterator();
			while (iter.hasNext())
			{
				Element e = (Element) iter.next();
				if (e.getName().equals("summary"))
				{
					szSummary = e.getText();
					break;
				}
			}
		}

		return szSummary;
	}

	/**
	 * Lookup order is window, then search-panel, then status-panel. Shrink is ignored unless the
	 * window is shrinkable, and expand only when it is not. Unknown actions still mark the
	 * window's side as modified.
	 */
	protected void portalWindowAction(String szWinId, String szWinAction)
	{
		if (szWinId == null || szWinAction == null) return;

		Element eWin = findElement("window", "name", szWinId);
		if (eWin == null) eWin = findElement("search-panel", "name", szWinId);
		if (eWin == null) eWin = findElement("status-panel", "name", szWinId);
		if (eWin != null)
		{
			MxXmlWindow oWin = new MxXmlWindow(this, eWin);
			if (szWinAction.equals("shrink") && !oWin.isShrinkable()) return;
			if (szWinAction.equals("expand") && oWin.isShrinkable()) return;

			if (oWin.isOnLeft())
				setLeftSideModified(true);
			if (oWin.isOnRight())
				setRightSideModified(true);

			if (szWinAction.equals("promote"))
				oWin.promote();
			if (szWinAction.equals("demote"))
				oWin.demote();
			if (szWinAction.equals("shrink"))
				oWin.shrink();
			if (szWinAction.equals("expand"))
				oWin.expand();
			if (szWinAction.equals("snap-off"))
			{
	 			// don't leave embedded content
				showHomePage();

				m_snapOffUrl = oWin.getCurrentUrl();
				m_snapOffTitle = oWin.getTitle();
				m_snapOffSubTitle = oWin.getSubTitle();
				m_snapOffHelp = oWin.getHelpUrl();
			}

			if (szWinAction.equals("close"))
			{
				if (oWin.isWorkspace())
				{
					// Opening the home page first means a workspace is still in place after this
					// one closes.
					showHomePage();
				}

				oWin.close();
			}

			oWin = null;
		}
	}

	/**
	 * A negative height is ignored, so the default -1 does nothing. With a minimum of 50, a height
	 * of 51 is applied, while 50 or less shrinks the window.
	 */
	protected void portalWindowResize(String szWinId, int h)
	{
		if (szWinId == null || h < 0) return;

		Element eWin = findElement("window", "name", szWinId);
		if (eWin != null)
		{
			MxXmlWindow oWin = new MxXmlWindow(this, eWin);
			if (oWin.isOnLeft())
				setLeftSideModified(true);
			if (oWin.isOnRight())
				setRightSideModified(true);

			if (h > oWin.getMinHeight())
			{
				oWin.setHeight(h);
			}
			else
			{
				oWin.shrink();
			}

			oWin = null;
		}
	}

	/**
	 * Checks the per-user action list before the manager, up to 30 times with a one-second sleep
	 * after each miss. An unknown id therefore blocks for about 30 seconds, holding the bean's
	 * lock when called from performCmd, and then returns null.
	 */
	protected MxAction lookUpMxAction(String szActionId)
	{
		MxAction action = null;
		int nRetries = 30;
		int nDelay = 1000;
		for (int i = 0; i < nRetries; i++)
		{
			action = m_actionList.getById(szActionId);
			if (action == null)
			{
				action = m_actionMgr.getById(szActionId);
			}
			if (action != null)
			{
				break;
			}

			try
			{
				Thread.sleep(nDelay);
			}
			catch(Throwable t) {}
		}

		return action;
	}

	/**
	 * A null result means embed in the workspace. Precedence is: context launch, then the explicit
	 * frame, then the action's own frame.
	 */
	protected String computeTargetFrame(MxAction action)
	{
		// try to embed content whenever possible
		if (m_loginBean.getSelectionBean().isContextLaunching())
			return null;

		if (m_szTargetFrame != null)
		    return m_szTargetFrame;

		return action.getTargetFrame();
	}

	 protected void prepareForSnapOff(MxAction action)
	 {
		m_snapOffUrl = action.getUrlMain();
		m_snapOffTitle = action.getTitleForWorkspace(m_loginBean);
		m_snapOffSubTitle = action.getSubTitle();
		// Without a subtitle, the resource text "title.description" is filled with the action's
		// description.
		if (m_snapOffSubTitle == null && action.getDescription() != null)
		{
			MxResourceBean rb = new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
			m_snapOffSubTitle = rb.getPlusOne("title.description", action.getDescription());
		}
		 // post launch or action without a shown title: no title
		if (action.isPostLaunchOrAction() && !action.getShowTitle())
		{
			m_snapOffTitle = null;
		}
		// Uses the same frame rule that portalWorkspaceCreate applied to choose snap-off.
		m_snapOffFrame = computeTargetFrame(action);
		m_snapOffHelp = action.getHelpUrl();

	}

	/**
	 * start and startAction look the action up by id; startUrl and startUrlEx build an ad hoc
	 * action whose main URL is szActionId. Any other command leaves the action null and only logs
	 * the failure.
	 */
	protected void portalWorkspaceCreate(String szCmd, String szTitle, String szSubTitle, String szActionId, String szWinAction)
	 {
		MxAction action = null;

		if (szCmd.equals("start") || szCmd.equals("startAction"))
		{
			action = lookUpMxAction(szActionId);
		}
		else if (szCmd.equals("startUrl") || szCmd.equals("startUrlEx"))
		{
			action = new MxAction(szTitle);
			action.setSubTitle(szSubTitle);
			action.setUrlMain(szActionId);
		}

		if (action != null)
		{
			action.setUrlParams(m_szParams);

			if (szWinAction.equals("reset"))
				action.resetRunnableWebLaunchTask();

			// need to pass the selection list
			MxObjList selectList = m_loginBean.getSelectionBean().getObjList();
			// Only pre-launch or command-line actions receive the selection list.
			if (action.isPreLaunchOrCli())
			{
				// this will prepare the command line
				action.setWebLaunchSelections(selectList);
			}

			// snap off when the tool can't run inside the portal
			if (!m_bInsidePortal || computeTargetFrame(action) != null)
			{
				prepareForSnapOff(action);
				return;
			}

			// delete the current open workspace
			closeWorkspace();

			// The new workspace is built from the same selection list and added to the right side,
			// which raises its modified flag.
			Element eWin = MxXmlWindow.createWorkspace(m_loginBean, action, selectList);
			appendToRightSide(eWin);
			eWin = null;
	}
		else
		{
			System.out.println("portalWorkspaceCreate failed: " + szCmd + " : " + szTitle + " : " + szActionId + " : " + szWinAction);
		}
	}

	/**
	 * A negative width, including the default -1, leaves the left side unchanged.
	 */
	protected void portalSplitterMoved(int w)
	{
		if (w >= 0)
			resizeLeftSide(w);
	}
}
