/*
 * Renders the portal page as HTML from the JDOM document held by a portal bean, writing straight
 * to a JspWriter. The public entry points store the writer, and where they receive them the
 * request, response and login bean, in instance fields, then walk the document's root element.
 * dumpPortal writes the script block, banner and a main iframe that loads MxPortalFrames.jsp;
 * dumpFrameSet writes one frame per panel element, each loading MxPortalInner.jsp with its panel
 * index; dumpPanel renders one panel's regions as windows, JSP includes or menus. The protected
 * helpers read the instance fields, so an entry point that sets them must run first, and one
 * instance holds the state of one request at a time. The static title helpers write one table in
 * three parts that must be called in order, with the caller's content written between them.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxLink;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.res.MxResourceBean;

import java.io.IOException;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Programs to render the portal, and some of its constituents, into HTML from the static portal bean.
 */
public class MxPortalRender
{
  /** Rendered ID - manage menu **/
  public static final String ID_MANAGE_MENU            = "ID_MANAGE_MENU";
  /** Rendered ID - manage menu iframe **/
  public static final String ID_MANAGE_MENU_FRAME      = "ID_MANAGE_MENU_FRAME";
  /** Rendered ID - page title **/
  public static final String ID_PORTAL_TITLE           = "ID_PORTAL_TITLE";
  /** Rendered ID - page sub title **/
  public static final String ID_PORTAL_SUBTITLE        = "ID_PORTAL_SUBTITLE";
  /** Rendered ID - snap-off display frame **/
  public static final String ID_SNAP_OFF_WORKSPACE     = "ID_SNAP_OFF_WORKSPACE";

  // ---------------------------------------------------------------------------
  // Attributes
  // ---------------------------------------------------------------------------
  /// Output writer.
  protected JspWriter       m_out          = null;
  /// Servlet request.
  protected HttpServletRequest   m_request      = null;
  /// Servlet response.
  protected HttpServletResponse  m_response     = null;
  /// User information.
  protected MxLoginBean     m_loginBean    = null;

  /**
   * Default constructor.
   */
  public MxPortalRender() {}
  
  /**
   * Writes the portal's stylesheet link tags and then the link tags MxLink needs, so the output
   * belongs inside the page's HTML head.
   */
  public static void dumpHeadContent(JspWriter out) throws IOException
  {
    out.println("<LINK type='text/css' rel='stylesheet' href='/mxportal/css/MxPortal.css'>");
    out.println("<LINK type='text/css' rel='stylesheet' href='/mxportal/css/MxPortalEx.css'>");
    out.println("<LINK type='text/css' rel='stylesheet' href='/mxportal/css/MxMessageBox.css'>");
    MxLink.dumpHeadContent(out);
  }
  
  public void dumpPortal(MxPortalBean   portalBean,
                         MxLoginBean    loginBean,
                         HttpServletRequest  request,
                         HttpServletResponse response,
                         JspWriter      out) throws IOException, ServletException
  {
    // The fields are set even when the document is null, and every helper below reads them rather
    // than taking parameters.
    m_loginBean    = loginBean;
    m_request      = request;
    m_response     = response;
    m_out          = out;
    Document doc   = portalBean.getDocument();
    if (doc != null) {
      Element root   = doc.getRootElement();

      // The script block comes first so the page-level workspace ID and help URL variables exist
      // before the banner and iframe markup that follows.
      dumpJavaScriptBlock(root, false);
      dumpBanner(root);
      dumpMainIframe();
    }
  }
  
  /**
   * iPanel is a zero-based index that counts only the body's panel children; an index past the
   * last panel writes nothing, except that panel 1 still gets the script block.
   */
  public void dumpPanel(int              iPanel,
                        MxPortalBean   portalBean,
                        MxLoginBean    loginBean,
                        HttpServletRequest  request,
                        HttpServletResponse response,
                        JspWriter      out)
    throws IOException, ServletException
  {
    m_loginBean    = loginBean;
    m_request      = request;
    m_response     = response;
    m_out          = out;
    Document doc   = portalBean.getDocument();
    if (doc != null) {
      Element root   = doc.getRootElement();
      
      processPanelByIndex(root, iPanel);
    }
  }
  
  public void dumpFrameSet (MxPortalBean   portalBean,
                            JspWriter      out) throws IOException
  {
    // Only the writer is set here, because frame-set rendering never touches the request, response
    // or login bean.
    m_out          = out;
    Document doc   = portalBean.getDocument();
    if (doc != null) {
      Element root   = doc.getRootElement();

      dumpFrameSet(root);
    }
  }
  
  /**
   * szVar is the name of a script variable holding an iframe element; the output is bare script
   * statements, so the caller must already be inside a script tag.
   */
  public void dumpHiddenFrameScript(String szVar, MxPortalBean portalBean, JspWriter out) throws IOException
  {
    m_out          = out;
    Document doc   = portalBean.getDocument();
    if (doc != null) {
      Element root   = doc.getRootElement();

      dumpHiddenFrameScript(root, szVar);
    }
  }

  /**
   * Returns the placeholder text when the bean has no document, an empty string when the document
   * has no hidden-frame element, and otherwise that element's name attribute.
   */
  public String getHiddenFrameName(MxPortalBean portalBean)
  {
    String szName  = "id_set_from_portal_xml";
    Document doc   = portalBean.getDocument();
    if (doc != null) {
      Element root   = doc.getRootElement();

      szName = getHiddenFrameName(root);
    }
    return szName;
  }
  
  /**
   * Example: "help.jsp" with "topic=x" gives "help.jsp?topic=x", and "help.jsp?a=1" gives
   * "help.jsp?a=1&topic=x"; a null param returns the URL unchanged.
   */
  public static String addUrlParam(String szUrl, String param)
  {
    if (param == null) return szUrl;
    String ch = "?";
    if (szUrl.indexOf('?') > 0) ch = "&";
    return szUrl + ch + param;
  }

  // ---------------------------------------------------------------------------
  // Utilities
  // ---------------------------------------------------------------------------
  protected static boolean isAttribute (Element   e,
                                        String    szAttr,
                                        boolean   bDefault)
  {
    // An absent attribute yields bDefault; a present one is true only when its value is exactly
    // "true", so "TRUE" or "yes" count as false.
    Attribute a = e.getAttribute(szAttr);
    if (a == null) return bDefault;
    return a.getValue().equals(Boolean.TRUE.toString());
  }
  
  protected static String getWindowControl (Element e, String szType, String szWinId)
  {
    // Builds a table cell holding a clickable image from /mxportal/images that calls
    // MxPortalWindowAction with the window ID and control type; a control without src gives an
    // empty string.
    String szGif   = e.getAttributeValue("src");
    String szTitle = e.getAttributeValue("title");
    if (szGif != null) {
      String szAction = "MxPortalWindowAction('" + szWinId + "', '" + szType + "')";
      return "<td><img style='cursor:pointer' onclick=\"" + szAction + "\" border=0 src='" +
             "/mxportal" +
             "/images/" + szGif + "' title='" + szTitle + "'></td>";
    }
    return "";    
  }
  
  /**
   * Only the first control of the matching type is written; later duplicates of that type are
   * ignored, and when none matches nothing is written.
   */
  protected void dumpControlAsNeeded(List list, String szType, String szWinId) throws IOException
  {
    ListIterator iter = list.listIterator();
    while (iter.hasNext()) {
      Element e = (Element)iter.next();
      if (e.getAttribute("type").getValue().equals(szType)) {
        m_out.println(getWindowControl(e, szType, szWinId));
        break;
      }
    }
  }
  
  protected void dumpControlsInOrder (Element e, String szWinId) throws IOException
  {
    // Image controls always appear in this fixed order, whatever their order in the document, and
    // control types other than these five are not drawn here.
    List list = e.getChildren("control");
    dumpControlAsNeeded(list, "promote", szWinId);
    dumpControlAsNeeded(list, "demote",  szWinId);
    dumpControlAsNeeded(list, "shrink",  szWinId);
    dumpControlAsNeeded(list, "expand",  szWinId);
    dumpControlAsNeeded(list, "close",   szWinId);
  }
  
  /**
   * True as soon as any control child has the given type; an element with no control children
   * gives false.
   */
  protected static boolean checkForControl (Element e, String szType) throws IOException
  {
    List list = e.getChildren("control");
    ListIterator iter = list.listIterator();
    while (iter.hasNext()) {
      Element eChild = (Element)iter.next();
      if (eChild.getAttribute("type").getValue().equals(szType)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Writes a left-panel title row: nothing is written when show-title is false or there is no
   * title child. With bInnerTable true the rows go into a table the caller already opened;
   * otherwise this method opens and closes its own table.
   */
  protected void dumpTitleLeft (Element e, String szId, boolean bInnerTable) throws IOException
  {
    if (!isAttribute(e, "show-title", true)) return;
    String szTitle = e.getChildText("title");
    if (szTitle == null) return;
    szTitle = szTitle.trim();
    // A leading "@" marks a resource key: "@title.x" is replaced by the MxPortal resource
    // "title.x" in the user's locale, which needs the login bean set by dumpPortal or dumpPanel.
    if (szTitle.startsWith("@")) {
      MxResourceBean rb = new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
      szTitle = rb.get(szTitle.substring(1));
    }

    if (!bInnerTable) m_out.println ("<table border='0' cellpadding='0' cellspacing='0' width='100%'>");

    m_out.println ("<tr><td class='window-title-line' id='TITLE_" + szId + "'>");

    // Top row
    m_out.println ("<table border='0' cellpadding='1' cellspacing='0' width='100%'>");
    m_out.println ("<tr class='window-title-row'>");
    m_out.println ("<td class='window-title-row' width='100%'>&nbsp;" +
                   MxHtmlUtil.encodeHtmlEntities(szTitle.trim()) + "</td>");
    dumpControlsInOrder (e, szId);
    m_out.println ("</tr>");
    m_out.println ("</table>");
    m_out.println ("</td></tr>");

    // Adds the selection summary as a further row when show-selections is true.
    dumpNodeCountAsNeeded (e, szId, true);

    if (!bInnerTable) m_out.println ("</table>");
  }

  /**
   * Builds a text link whose javascript URL calls the same window action as the image controls,
   * with the control's title attribute as the link text.
   */
  protected static String getWindowControlLink (Element e, String szType, String szWinId)
  {
    String szTitle = e.getAttributeValue("title");
    String szAction = "javascript:MxPortalWindowAction('" + szWinId + "', '" + szType + "')";
    return "<a href=\"" + szAction + "\">" + szTitle + "</a>";
  }
  
  /**
   * Returns false once a link is written, so every later link in the same run is preceded by a
   * line break; with no match it passes bFirst through unchanged.
   */
  protected boolean dumpControlLinksAsNeeded(List list, String szType, String szWinId, boolean bFirst) throws IOException
  {
    ListIterator iter = list.listIterator();
    while (iter.hasNext()) {
      Element e = (Element)iter.next();
      if (e.getAttribute("type").getValue().equals(szType)) {
        if (!bFirst) m_out.println("<br>");
        m_out.println(getWindowControlLink(e, szType, szWinId));
        return false;
      }
    }
    return bFirst;
  }

  protected void dumpControlLinksInOrder (Element e, String szWinId) throws IOException
  {
    List list = e.getChildren("control");
    boolean bFirst = true;
    // Example: with only demote and snap-off controls, demote is written first without a break and
    // snap-off follows after a br.
    bFirst = dumpControlLinksAsNeeded(list, "promote", szWinId, bFirst);
    bFirst = dumpControlLinksAsNeeded(list, "demote",  szWinId, bFirst);
    bFirst = dumpControlLinksAsNeeded(list, "snap-off",szWinId, bFirst);
  }

  /**
   * When show-selections is true the selection summary replaces the subtitle; otherwise a
   * non-empty description, wrapped by the title.description resource, wins over the subtitle
   * child.
   */
  protected void dumpSubtitle (Element e, String szId) throws IOException
  {
    if (dumpNodeCountAsNeeded (e, szId, false)) {
      return;
    }
    String szDescription = e.getChildText("description");
    if (szDescription != null && szDescription.length() > 0) {
      MxResourceBean rb = new MxResourceBean(m_loginBean.getLocale(), "MxPortal");
      m_out.println(rb.getPlusOne("title.description",  MxHtmlUtil.encodeHtmlEntities(szDescription)));
    }
    else {
      String szSubTitle = e.getChildText("subtitle");
      if (szSubTitle != null) {
        m_out.println(MxHtmlUtil.encodeHtmlEntities(szSubTitle));
      }
    }
  }

  /**
   * Right-hand windows use the shared three-part title table: control links go into the links cell
   * and the subtitle into the subtitle cell, and a null title becomes a non-breaking space in part
   * one.
   */
  protected void dumpTitleRight (Element e, String szId) throws IOException
  {
    if (!isAttribute(e, "show-title", true)) return;
    String szTitle = e.getChildText("title");
    if (szTitle != null) szTitle = MxHtmlUtil.encodeHtmlEntities(szTitle.trim());
    dumpTitlePartOne(szTitle, m_out);
    dumpControlLinksInOrder (e, szId);
    dumpTitlePartTwo(m_out);
    dumpSubtitle(e, szId);
    dumpTitlePartThree(m_out);
  }
  
  /**
   * Starts from the help mapper URL with topic=help_unavailable; the text of the first control of
   * type help replaces it, taken as written without trimming.
   */
  protected static String determineHelpUrl (Element eWorkspace)
  {
    String szHelpUrl = addUrlParam (MxActionMgr.getStaticHelpMapperUrl(), "topic=help_unavailable");
    if (eWorkspace != null) {
      // Retrieve provided help control.
      List list = eWorkspace.getChildren("control");
      ListIterator iter = list.listIterator();
      while (iter.hasNext()) {
        Element e = (Element)iter.next();
        if (e.getAttribute("type").getValue().equals("help")) {
          szHelpUrl = e.getText();
          break;
        }
      }
    }
    return szHelpUrl;
  }
  
  /**
   * szId names the frame being resized and szWinId is passed to the drag-end handler; szMin is
   * placed into the script as a bare value, not a quoted string.
   */
  protected static String getMouseSizingEvents(String szWinId, String szId, String szMin)
  {
    String s = "";
    s += " onmousedown='windowDragStart(this, \"" + szId + "\", event, " + szMin + ", 2)'";
    s += " onmousemove='windowDragMove(event, " + szMin + ")'";
    s += " onmouseup='windowDragEnd(this, \"" + szWinId + "\")'";
    return s;
  }

  /**
   * The workspace ID comes from the window with is-workspace="true", else from the one with
   * is-devices="true", else it is empty. With bInner true the same values are also copied onto the
   * window object that p_MxPortalGetWindow() returns, when that object is not null.
   */
  protected void dumpJavaScriptBlock (Element root, boolean bInner) throws IOException
  {
    // Save away the workspace window ID.
    Element eWorkspace = MxPortalBean.findElement (root, "window", "is-workspace", "true");
    boolean bNeedWarning  = false;
    String szWorkspaceId = "";
    if (eWorkspace != null) {
      // Capture the workspace ID attribute.
      szWorkspaceId = eWorkspace.getAttribute("name").getValue();
    }
    else {
      Element eDevices = MxPortalBean.findElement (root, "window", "is-devices", "true");
      if (eDevices != null) {
        // Capture the devices ID attribute.
        szWorkspaceId = eDevices.getAttribute("name").getValue();
      }
    }
    m_out.println("<script language='JavaScript' type='text/javascript'>");
    m_out.println("var bNeedSetAsideWarning=" + bNeedWarning + ";");
    m_out.println("var szWorkspaceId='" + szWorkspaceId + "';");
    // The help URL is looked up only on the workspace window, so when only a devices window
    // matched, the default help URL is used.
    m_out.println("var szWorkspaceHelpUrl='" + determineHelpUrl(eWorkspace) + "';");
    if (bInner) {
      m_out.println("var w = p_MxPortalGetWindow();");
      m_out.println("if (w != null) {");
      m_out.println("  w.bNeedSetAsideWarning=" + bNeedWarning + ";");
      m_out.println("  w.szWorkspaceId='" + szWorkspaceId + "';");
      m_out.println("  w.szWorkspaceHelpUrl='" + determineHelpUrl(eWorkspace) + "';");
      m_out.println("}");
    }
    
    m_out.println("</script>");
  }
  
  /**
   * Returns whether show-selections is true whether or not output was wanted; with bTable true the
   * summary is wrapped in its own table row.
   */
  protected boolean dumpNodeCountAsNeeded(Element e, String szId, boolean bTable) throws IOException
  {
    if (isAttribute (e, "show-selections", false)) {
      if (bTable) {m_out.println ("<tr>");m_out.println ("<td width='100%' class='window-nodelist-row'>");} 
      m_out.print ("<span class='portal-mxlink'>");
      m_out.print("&nbsp;" + MxPortalBean.retrieveSelectionSummary (e));
      m_out.print ("</span>");
      if (bTable) {m_out.println ("</td></tr>");}
    }
    return isAttribute (e, "show-selections", false);
  }

  protected void dumpWindowFrame (Element e, String szId, int h, String szUrl, boolean bLeftMost)
                 throws IOException
  {
    // A zero height or a window with no content URL yields no iframe and no sizer.
    if (h == 0) return;
    if (szUrl == null) return;
    
    // Frame attributes
    String szFrameId = "FRAME_" + szId;
    String szFrameAttr = " scrolling='auto'";
    Attribute a = e.getAttribute ("scrolling");
    if (a != null) {
      szFrameAttr = " scrolling='" + a.getValue() + "'";
    }

    // Height
    String szHeight = "";
    // A positive height is used as given; a negative one maps to a fixed 430, so height="-1" gives
    // height='430'.
    if (h > 0) {
      szHeight = "height='" + h + "'";
    }
    else if (h < 0) {
      szHeight = "height='" + 430 + "'";
    }
    
    // In a left-most window the iframe becomes a row of the table dumpWindow left open; elsewhere
    // that table is already closed and the iframe follows it directly.
    if (bLeftMost) m_out.println ("<tr><td valign='top'>");
    m_out.println ("<iframe name='" + szFrameId +
                   "' id='" + szFrameId +
                   "' " + szFrameAttr +
                   " frameborder='0' width='100%' " + szHeight +
                   " src=\""+ szUrl +
                   "\"></iframe>");
    if (bLeftMost) m_out.println ("</td></tr>");
    // Without a sizer attribute, a sizer appears only for a left-most window with a positive
    // height; the attribute overrides that either way.
    if (isAttribute(e, "sizer", bLeftMost && (h > 0))) {
      dumpSizer (e, szId, szFrameId);
    }
  }

  /**
   * Writes a table row holding the sizer image whose mouse handlers drag-resize the given frame,
   * passing min-height as the lower limit or "0" when it is absent.
   */
  protected void dumpSizer (Element e, String szId, String szFrameId) throws IOException
  {
    // MIN can be overridden via the 'min-height' attribute
    String szMinHeight = "0";
    Attribute a = e.getAttribute ("min-height");
    if (a != null) {
      szMinHeight = a.getValue();
    }
    
    m_out.println ("<tr>");
    m_out.println ("<td class='window-sizer-cell'" + getMouseSizingEvents(szId, szFrameId, szMinHeight) + ">");
    m_out.println ("<img border=0 src='/mxportal/images/win_sizer.gif'></td>");
    m_out.println ("</tr>");
  }

  /**
   * The window's name attribute is required and becomes the table ID, the title ID suffix and the
   * frame ID suffix.
   */
  protected void dumpWindow (Element e, int h, boolean bLeftMost) throws IOException
  {
    // Window ID
    boolean bTitled = isAttribute (e, "titled", true);
    String szId = e.getAttribute("name").getValue();
    String szUrl = e.getChildText("content");
    if (szUrl != null) {
      szUrl = szUrl.trim();
    }

    // Calculate set-aside URL
    if (bLeftMost) {
      String szUrlCheck = e.getChildText("content-set-aside");
      if (szUrlCheck != null) {
        szUrl = szUrlCheck.trim();
      }
    }
    
    // Beginning table
    m_out.println ("<table class='window-border-table' id='" + szId + "' cellpadding='0' cellspacing='0'>");

    if (bTitled) {
      if (bLeftMost) {
        dumpTitleLeft(e, szId, true);
      }
      else {
        m_out.println ("<tr><td>");
        dumpTitleRight(e, szId);
        m_out.println ("</td></tr>");
      }
    }
    // Right-hand windows close the table after the title so the iframe sits outside it, while
    // left-most windows close it only after the frame row has been written.
    if (!bLeftMost) m_out.println ("</table>");
    
    // IFRAME
    dumpWindowFrame(e, szId, h, szUrl, bLeftMost);
    
    if (bLeftMost) m_out.println ("</table>");
  }

  /**
   * Returns false for hidden regions and insertion-point markers, which then add no output and are
   * not counted by processPanel; every other region returns true even if it wrote nothing.
   */
  protected boolean processRegion (Element root, boolean bLeftMost) throws IOException, ServletException
  {
    if (isAttribute (root, "hidden", false)) return false;
    if (root.getName().equals("insertion-point")) return false;
    if (root.getName().equals("insertion-point-end")) return false;

    if (bLeftMost) m_out.println ("<tr><td valign='top'>");

    if (root.getName().equals("user-info")) {
      dumpUserInfo();
    }
    else if (root.getName().equals("manage-menu")) {
      dumpManageMenu();
    }
    else if (root.getName().equals("search-panel")) {
      dumpJspInclude(root);
    }
    else if (root.getName().equals("legend-panel")) {
      // The legend include is written only when the user's settings enable the legend.
      MxUserSettings settings = new MxUserSettings(m_loginBean);
      if (settings.getShowLegend()) {
        dumpJspInclude(root);
      }
    }
    else {
      // A missing or non-integer height attribute, or any exception thrown while writing the
      // window, is caught here and the region ends without further window output.
      try {
        Attribute a = root.getAttribute ("height");
        int h = a.getIntValue();
        dumpWindow(root, h, bLeftMost);
      }
      catch (Exception _e) {}
    }
    if (bLeftMost) m_out.println ("</td></tr>");
    return true;
  }
  
  /**
   * The left panel wraps its regions in a spaced table; when no region is counted a placeholder
   * row keeps that table from being empty.
   */
  protected void processPanel (Element ePanel, boolean bLeftMost) throws IOException, ServletException
  {
    if (bLeftMost) {
      m_out.println ("<table border='0' cellspacing='5' cellpadding='0' width='100%'>");
    }
    
    int i = 0;
    ListIterator iter = ePanel.getChildren().listIterator();
    while (iter.hasNext()) {
      Element e = (Element)iter.next();
      if (processRegion (e, bLeftMost)) {
        i++;
      }
    }
    
    if ((i == 0) && bLeftMost) {
      m_out.println ("<tr><td>&nbsp;</td></tr>");
    }
    
    if (bLeftMost) m_out.println ("</table>");
  }
  
  /**
   * An empty page attribute writes nothing; a page starting with "/" is prefixed with
   * MxOptions.JSP_BASE, and other paths are passed to the include as they are.
   */
  protected void dumpJspInclude (Element e) throws IOException, ServletException
  {
    String szName  = e.getAttributeValue("name");
    String szPage  = e.getAttributeValue("page");
    if (szPage.equals("")) return;
    
    if (szPage.charAt(0) == '/') {
      szPage = MxOptions.JSP_BASE + szPage;
    }
    
    m_out.println("<div id='" + szName + "'>");
    dumpTitleLeft(e, szName, false);
    // When the element has an expand control only the title is written and the page is not
    // included.
    if (!checkForControl (e, "expand")) {
      JspRuntimeLibrary.include(m_request, m_response, szPage, m_out, false);
    }
    m_out.println("</div>");
  }
  
  protected void dumpBanner (Element root) throws IOException, ServletException
  {
    // The banner element is optional; without it nothing is written.
    Element eBanner = root.getChild("banner");
    if (eBanner != null) {
      dumpJspInclude(eBanner);
    }
  }

  protected void dumpFrameSet (Element root) throws IOException
  {
    // Parse
    Element eBody  = root.getChild("body");
    // Only panel children are counted and their width attributes joined, so widths "25%" and "*"
    // give cols='25%,*'; each frame index i then matches the index dumpPanel counts.
    List panels    = eBody.getChildren();
    String szWidths = "";

    // Calculate widths
    int n = 0;
    ListIterator iter = panels.listIterator();
    while (iter.hasNext()) {
      Element e = (Element)iter.next();
      if (!e.getName().equals("panel")) continue;
      if (n > 0) szWidths += ",";
      szWidths += e.getAttributeValue("width");
      n++;
    }

    // Render
    m_out.println ("<frameset cols='" + szWidths + "'>");
    for (int i = 0; i < n; i++) {
      // Only the first panel's frame scrolls; the rest are written with scrolling='no'.
      String szScroll = (i == 0) ? "auto" : "no";
      m_out.println ("<frame id='PANEL_" + i + "' " +
                     "src='MxPortalInner.jsp?panel=" + i + "' " +
                     "scrolling='" + szScroll + "'>");
    }
    m_out.println("</frameset>");
  }
  
  protected void processPanelByIndex(Element root, int iPanel) throws IOException, ServletException
  {
    // Scripts on panel 1
    if (iPanel == 1) dumpJavaScriptBlock(root, true);

    // Parse
    Element eBody  = root.getChild("body");
    List panels    = eBody.getChildren();
    int i          = 0;

    // Find target panel
    ListIterator iter = panels.listIterator();
    while (iter.hasNext()) {
      Element e = (Element)iter.next();
      if (!e.getName().equals("panel")) continue;
      // Non-panel children are skipped without counting, so for body children panel, divider,
      // panel an iPanel of 1 selects the second panel.
      if (i != iPanel) {
        i++;
        continue;
      }

      boolean bLeftMost = false;
      // A panel is left-most only when its location attribute is exactly "left"; any other value
      // or no attribute renders it in the right-hand layout.
      Attribute a = e.getAttribute("location");
      if (a != null) {
        if (a.getValue().equals("left")) {
          bLeftMost = true;
        }
      }
      processPanel(e, bLeftMost);
      break;
    }
  }

  /**
   * Writes the fixed-height main iframe that loads the frame-set page.
   */
  protected void dumpMainIframe () throws IOException
  {
    // Frame attributes
    String szFrameId = "ID_MXPORTAL_IFRAME";
    String szHeight = "" + 430;
    m_out.println ("<iframe name='" + szFrameId +
                   "' id='" + szFrameId + "'" +
                   " scrolling='no' frameborder='0' width='100%' height='" +
                   szHeight + "'" +
                   " src='MxPortalFrames.jsp?inner'></iframe>");
  }
  
  protected void dumpHiddenFrameScript(Element root, String szVar) throws IOException
  {
    // Without a hidden-frame element nothing is written; location.replace loads the source without
    // adding a browser history entry.
    Element e = root.getChild("hidden-frame");
    if (e != null) {
      String szName  = e.getAttributeValue("name");
      String szSrc   = e.getAttributeValue("src");
      m_out.println(szVar + ".id = '" + szName + "';");
      m_out.println(szVar + ".name = '" + szName + "';");
      m_out.print(szVar + ".contentWindow.document.location.replace('" + szSrc + "');");
    }
  }

  protected String getHiddenFrameName(Element root)
  {
    Element e = root.getChild("hidden-frame");
    if (e != null) {
      return e.getAttributeValue("name");
    }
    return "";
  }

  /**
   * Writes a one-row header with the logged-on text for the current user followed by a log-off
   * link that calls MxPortalLogout().
   */
  protected void dumpUserInfo() throws IOException
  {
    MxResourceBean rb = new MxResourceBean(m_loginBean.getLocale(), "MxPortal");

    MxDefaultTag tag = new MxDefaultTag(rb.get("header.log-off"));
    tag.setAttr("url", "javascript:MxPortalLogout()");
    
    // Top table
    m_out.println("<table width='100%' border='0' cellspacing='0' cellpadding='0'>");
      
    m_out.println("<tr>");
    m_out.println("<td class='header-line'>");
    m_out.println("<span class='head-user'>" + rb.getPlusOne("header.logged-on", m_loginBean.getUser()) + "</span>");
    m_out.println("&nbsp;");
    MxLink.dumpLink(tag, m_out);
    m_out.println("</td>");
    m_out.println("</tr>");
    
    m_out.println("</table>");
  }
  
  /**
   * Writes out the manage menu: an iframe for IE, otherwise a hidden iframe
   * followed by the menu table.
   * <p>
   * @throws IOException if thrown on the output stream
   */
  protected void dumpManageMenu() throws IOException
  {
    // The emitted script reads szWorkspaceId, which must already be defined in the page, as
    // dumpJavaScriptBlock defines it.
    m_out.println("<script type='text/javascript' language='JavaScript'>");
    m_out.println("    setFrameName('FRAME_' + szWorkspaceId);");
    m_out.println("</script>");

    // Internet Explorer gets the menu inside its own iframe page; other browsers get a hidden,
    // absolutely positioned iframe followed by the menu table written inline.
    if (MxHtmlUtil.isBrowserIe(m_request)) {
      // IE menu
      m_out.println("<iframe id='" + ID_MANAGE_MENU_FRAME + "' " +
                    "src='MxIeMenuFrame.jsp' style='width:100%; height:26px' scrolling='no' frameborder='0'></iframe>");
    }
    else {
      // JS menu
      m_out.println("<iframe id='" + ID_MANAGE_MENU_FRAME + "' " +
                    "style='width:100%;height:50px;position:absolute;visibility:hidden' src='MxBlank.html'></iframe>");
      dumpManageMenuTable(m_loginBean, m_out);
    }
  }

  /**
   * Writes the manage menu of the login bean's portal bean between a thin white bar and a thicker
   * dark bar, each in its own table row.
   */
  public static void dumpManageMenuTable (MxLoginBean loginBean, JspWriter out) throws IOException
  {
    // Top table
    out.println("<table style='width:100%' border='0' cellpadding='0' cellspacing='0'>");

    out.println("  <tr>");
    out.print  ("      <td style='background:white;height:2px'></td>");
    out.println("  </tr>");
    
    out.println("  <tr>");
    out.print  ("      <td style='background:#cccccc'>");
    loginBean.getPortalBean().getManageMenu().dumpMenu(out);
    out.println("    </td>");
    out.println("  </tr>");
    
    out.println("  <tr>");
    out.print  ("      <td style='background:#003366;height:4px'></td>");
    out.println("  </tr>");
    
    out.println("</table>");
  }

  /**
   * Writes the help-URL variable and the snap-off helper functions, then the title table; szTitle
   * is written as given, while szSubTitle is entity-encoded.
   */
  public static void dumpTitleHtml(String szTitle, String szSubTitle, JspWriter out) throws IOException
  {
    out.println("<script type='text/javascript' language='JavaScript'>");
    // MxPortalOpenPageHelp opens this URL, and MxSnapOffSetHelpUrl can replace it after the page
    // has loaded.
    out.println("var szMxPortalHelpUrl = '" +
          addUrlParam (MxActionMgr.getStaticHelpMapperUrl(),
                       "topic=help_unavailable") + "';");
    out.println("function MxSnapOffGetHelpUrl() {");
    out.println("    return szMxPortalHelpUrl;");
    out.println("}");
    out.println("function MxSnapOffSetHelpUrl(szUrl) {");
    out.println("    szMxPortalHelpUrl = szUrl;");
    out.println("}");
    out.println("function MxPortalOpenPageHelp(bReturnWindow) {");
	  out.println("    var oWin = window.open(szMxPortalHelpUrl, 'helpWindow', 'location=0, directories=0, status=0, menubar=0, toolbar=1, scrollbars=1, resizable=1');");
	  out.println("    oWin.focus();");
    out.println("}");
    out.println("function MxSnapOffGetWorkspaceFrame() {");
    out.println("    return document.getElementById('ID_SNAP_OFF_WORKSPACE');");
    out.println("}");
    out.println("</script>");
    MxPortalRender.dumpTitlePartOne(szTitle, out);
    MxPortalRender.dumpTitlePartTwo(out);
    out.println(MxHtmlUtil.encodeHtmlEntities(szSubTitle));
    MxPortalRender.dumpTitlePartThree(out);
  }
  
  public static void dumpTitleHtml(String szTitle, JspWriter out) throws IOException
  {
    // Passes an empty subtitle, so the subtitle cell is left blank.
    MxPortalRender.dumpTitleHtml(szTitle, "", out);
  }

  /**
   * A null or empty title becomes a non-breaking space so the title cell keeps its height; the
   * links cell is left open for the caller, and part two must follow.
   */
  public static void dumpTitlePartOne (String szTitle, JspWriter out) throws IOException
  {
    String szTitlePrep = szTitle;
    if ((szTitlePrep == null) || (szTitlePrep.length() == 0)) {
      szTitlePrep = "&nbsp;";
    }
    out.println("<table class='title-outer-table' border='0' cellpadding='1' cellspacing='0'>");

    out.println("<tr>");
    out.println("<td rowspan='3' class='title-decor-left'>&nbsp;&nbsp;</td>");
    out.println("<td id='" + MxPortalRender.ID_PORTAL_TITLE +
                "' width='100%' class='title-name'>" + szTitlePrep + "</td>");
    out.println("<td rowspan='2' class='title-links'>");
  }

  /**
   * Closes the links cell, adds a help icon cell spanning all three rows, and opens the subtitle
   * cell that part three closes.
   */
  public static void dumpTitlePartTwo (JspWriter out) throws IOException
  {
    out.println("</td>");
    out.println("<td rowspan='3' style='background:#cccccc'>");
    out.println("<a href='#' onclick='MxPortalOpenPageHelp(false)'>");
    out.println("<img border=0 src='/mxportal/images/win_help_2.gif'>");
    out.println("</a>");
    out.println("</td>");
    out.println("</tr>");
    
    out.println("<tr>");
    out.println("<td id='" + MxPortalRender.ID_PORTAL_SUBTITLE +  "' class='title-subtitle'>");
  }

  /**
   * Closes the subtitle cell, adds a thin bar row under the title and subtitle columns, and ends
   * the table that part one opened.
   */
  public static void dumpTitlePartThree(JspWriter out) throws IOException
  {
    out.println("</td>");
    out.println("</tr>");
    
    out.println("<tr>");
    out.println("<td colspan='2' style='background:#cccccc;height:2px'></td>");
    out.println("</tr>");
    
    out.println("</table>");
  }
}
