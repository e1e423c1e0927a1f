/*
 * Renders a row of navigation tabs from XML in the tag body or, in head-content mode, only the
 * stylesheet link. doAfterBody parses the body into m_doc, and dumpTabs picks a layout from
 * m_szStyle. "snf2" gives dumpTabs2's plain cells with hover class swapping; any other value gives
 * dumpTabs1's image-edged tabs followed by a filler cell and a buffer row. Both layouts find the
 * selected tab by comparing each root child's id attribute with m_szSelection, and both read the
 * label and url child text of each tab.
 */
package com.hp.mx.taglibs;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class MxTabsTag extends BodyTagSupport
{
  /**
   * Tabs without an id are read as "", so this empty default selects the first tab that has no id.
   */
  protected String m_szSelection = "";
  protected boolean m_bDumpHeadContent = false;
  protected String m_szUrlBase = "/mxtaglibs";
  /**
   * "SMC" chooses the "a" image suffix and the smc class prefix; any other value except "snf2"
   * uses plain images and the tab prefix.
   */
  protected String m_szStyle = "SMC";

  protected Document m_doc = null;
  protected JspWriter m_out = null;


  public MxTabsTag()
  {
  }

  public void setSelection(String szName)
  {
    m_szSelection = szName;
  }

  public void setDumpHeadContent(boolean b)
  {
    m_bDumpHeadContent = b;
  }

  public void setUrlBase(String szUrlBase)
  {
    m_szUrlBase = szUrlBase;
  }

  public void setStyle(String szStyle)
  {
    // "boris" is stored as "SMC", and any other value is kept as given. A null argument throws
    // NullPointerException.
    m_szStyle = szStyle;

    if (szStyle.equals("boris"))
    {
      m_szStyle = "SMC";
    }
  }

  public int doStartTag() throws JspTagException
  {
    int iMxTag = EVAL_BODY_TAG;

    if (m_bDumpHeadContent)
    {
      try 
      { 
        dumpHeadContent(); 
        iMxTag = SKIP_BODY; 
      }
      catch (Throwable e) 
      { 
        throw new JspTagException(e.toString()); 
      }
    }

    return iMxTag;
  }

  public int doAfterBody() throws JspTagException
  {
    try
    {
      // Output goes to the enclosing writer, so the tabs take the place of the XML body in the
      // page.
      m_out = getBodyContent().getEnclosingWriter();
      SAXBuilder builder = new SAXBuilder();
      // do not resolve external entities in the tag body
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      m_doc = builder.build(getBodyContent().getReader());

      // dump tabs to the output of this page
      dumpTabs();
    }
    catch (Throwable e)
    {
      System.out.println("MxTabsTag : " + e);
    }
    // SKIP_BODY stops the body from being evaluated again after it has been rendered once.
    return SKIP_BODY;
  }

  protected void dumpTabs() throws IOException
  {
    if (m_szStyle.equals("snf2"))
    {
      dumpTabs2();
    }
    else
    {
      dumpTabs1();
    }
  }

  protected void dumpHeadContent() throws IOException
  {
    JspWriter out = pageContext.getOut();

    out.println("<link type='text/css' rel='stylesheet' href='" + 
                 m_szUrlBase + "/css/MxTabs.css'>");
  }

  //
  // XML helper methods
  //
  protected static boolean xmlIsMenuItem(Element e) { return e.getName().equals("menuitem"); }
  protected static boolean xmlIsCascade(Element e) { return e.getName().equals("cascade"); }
  protected static boolean xmlIsMenuOrCascade(Element e) { return xmlIsMenuItem(e) || xmlIsCascade(e); }

  protected int xmlGetSelectedIndex()
  {
    // The first matching child wins. -1 means none matched, so no tab is drawn as selected.
    List list = m_doc.getRootElement().getChildren();
    for (int i=0; i<list.size(); i++)
    {
      Element eTab = (Element) list.get(i);

      if (MxTagUtil.xmlGetAttr(eTab, "id", "").equals(m_szSelection))
      {
        return i;
      }
    }
    return -1;
  }

  //
  // tab image and style methods
  //
  protected static boolean isLast(int n, int i)
  {
    // For n > 0 this is true at the last index; otherwise only i == 0 counts. dumpTabs1 uses it to
    // place a separator image between tabs but not after the last one.
    if (n>0)
    {
      return (i == n - 1);
    }
    return (i == 0);
  }

  protected String getMiddleImage(int i, int iSelected)
  {
    // Picks the separator between tab i and tab i+1: M10 when the left tab is selected, M01 when
    // the right one is, and M00 otherwise. Example: with SMC, iSelected 2 and i 1, the result is
    // "M01a.gif".
    boolean b1 = i == iSelected;
    boolean b2 = (i+1) == iSelected;

    String szMod = m_szStyle.equals("SMC") ? "a" : "";

    if (b1 && !b2)
    {
       return "M10" + szMod + ".gif"; 
    }
    else if (!b1 && b2)
    {
       return "M01" + szMod + ".gif"; 
    }
    return "M00" + szMod + ".gif"; 
  }

  protected void dumpMiddleImage(int i, int iSelected) throws IOException
  {
    m_out.print("<td>");
    m_out.print("<img src='" + m_szUrlBase + "/images/" + getMiddleImage(i, iSelected) + "'>");
    m_out.println("</td>");
  }

  protected void dumpFirstImage(int iSelected) throws IOException
  {
    String szMod = m_szStyle.equals("SMC") ? "a" : "";
    m_out.print("<td>");
    // The left edge uses the selected image only when the first tab is selected.
    if (iSelected == 0)
    {
      m_out.print("<img src='" + m_szUrlBase + "/images/F1" + szMod + ".gif'>");
    }
    else
    {
      m_out.print("<img src='" + m_szUrlBase + "/images/F0" + szMod + ".gif'>");
    }
    m_out.println("</td>");
  }

  protected void dumpLastImage(int n, int iSelected) throws IOException
  {
    String szMod = m_szStyle.equals("SMC") ? "a" : "";
    m_out.print("<td>");
    // With n tabs, the right edge is selected only when iSelected is n-1; -1 never matches here
    // because dumpTabs1 returns early when there are no tabs.
    if (iSelected == n-1)
    {
      m_out.print("<img src='" + m_szUrlBase + "/images/L1" + szMod + ".gif'>");
    }
    else
    {
      m_out.print("<img src='" + m_szUrlBase + "/images/L0" + szMod + ".gif'>");
    }
    m_out.println("</td>");
  }

  protected String getClassBg(boolean bSelected)
  {
    // The selected and unselected background classes come in pairs, one pair per style prefix.
    if (m_szStyle.equals("SMC"))
    {
      return bSelected ? "smc-cell-1" : "smc-cell-0";
    }
    return bSelected ? "tab-cell-1" : "tab-cell-0";
  }

  protected String getClassClass(boolean bSelected)
  {
    if (m_szStyle.equals("SMC"))
    {
      return bSelected ? "smc-label-1" : "smc-label-0";
    }
    return bSelected ? "tab-label-1" : "tab-label-0";
  }

  protected void dumpFiller() throws IOException
  {
    String szMod = m_szStyle.equals("SMC") ? "smc" : "tab";
    // The 100% width filler takes up the remaining row width, which pushes the tabs to the left.
    m_out.print("<td width=100% class='" + szMod + "-filler'>&nbsp;</td>");
  }

  protected void dumpBuffer() throws IOException
  {
    String szMod = m_szStyle.equals("SMC") ? "smc" : "tab";
    // Adds a 4-pixel band under the tab row, styled by the buffer class.
    m_out.println("<tr class='" + szMod + "-buffer'><td height=4><img src='" + m_szUrlBase + "/images/spacer.gif'></td></tr>");
  }

  protected void dumpTabs1() throws IOException
  {
    int iSelected = xmlGetSelectedIndex();
    List list = m_doc.getRootElement().getChildren();

    int n = list.size();
    // With no tabs nothing is written, not even the enclosing tables.
    if (n == 0) { return; }

    m_out.println("<table width=100% border=0 cellpadding=0 cellspacing=0>");
    m_out.println("<tr><td>");

    m_out.println("<table border=0 cellpadding=0 cellspacing=0>");
    m_out.println("<tr>");

    dumpFirstImage(iSelected);

    for (int i=0; i<n; i++)
    {
      Element eTab = (Element) list.get(i);

      MxTagUtil.xmlGetAttr(eTab, "id", "");
      String szLabel = MxTagUtil.xmlGetChild(eTab, "label", "");

      String szUrl = MxTagUtil.xmlGetChild(eTab, "url", "");

      String szTarget = "";
      // A target attribute is written only when the tab declares one.
      String szFrame = MxTagUtil.xmlGetAttr(eTab, "target", null);
      if (szFrame != null)
      {
        szTarget = " target='" + szFrame + "'";
      }

      boolean bSelected = i == iSelected;

      String szBg = getClassBg(bSelected);
      String szClass = getClassClass(bSelected);

      m_out.print("<td nowrap class='" + szBg + "'>");

      // A tab without a url is shown as a plain label rather than a link.
      if (szUrl.equals(""))
      {
        m_out.print("<font class='" + szClass + "'>");
      }
      else
      {
        m_out.print("<a href='" + szUrl + "' class='" + szClass + "'" + szTarget + ">");
      }

      m_out.print("&nbsp;" + szLabel + "&nbsp;");

      if (szUrl.equals(""))
      {
        m_out.print("</font>");
      }
      else
      {
        m_out.print("</a>");
      }

      m_out.println("</td>");

      if (!isLast(n, i))
      {
        dumpMiddleImage(i, iSelected);
      }
    }

    dumpLastImage(n, iSelected);
    dumpFiller();

    m_out.println("</tr>");
    m_out.println("</table>");

    m_out.println("</td></tr>");
    dumpBuffer();
    m_out.println("</table>");
  }

  protected void dumpTabs2() throws IOException
  {
    int iSelected = xmlGetSelectedIndex();
    List list = m_doc.getRootElement().getChildren();

    int n = list.size();
    if (n == 0) { return; }

    m_out.println("<table border='0' cellpadding='0' cellspacing='0'>");
    m_out.println("<tr class='tab2-row'>");

    for (int i=0; i<n; i++)
    {
      Element eTab = (Element) list.get(i);

      MxTagUtil.xmlGetAttr(eTab, "id", "");
      String szLabel = MxTagUtil.xmlGetChild(eTab, "label", "");
      String szUrl = MxTagUtil.xmlGetChild(eTab, "url", "");

      boolean bSelected = i == iSelected;
      String szBg = bSelected ? "tab2-cell-1" : "tab2-cell-0";
      String szFont = bSelected ? "tab2-label-1" : "tab2-label-0";

      // Each cell gets its own random id so that the inline hover script can find it.
      String szJsId = "TAB_" + MxTagUtil.getRandom();
      m_out.print("<td nowrap class='" + szBg + "' id='" + szJsId + "'>");

      if (!szUrl.equals(""))
      {
        String szBody1 = "javascript:document.getElementById(\"" + szJsId + "\").className=\"tab2-cell-1\"";
        String szBody2 = "javascript:document.getElementById(\"" + szJsId + "\").className=\"tab2-cell-0\"";

        String szMouse = "";
        // A selected tab keeps its class. Other tabs with a url take the selected class on
        // mouse-over and return to the normal class on mouse-out.
        if (!bSelected) 
        {  
          szMouse += " onmouseover='" + szBody1 + "'";
          szMouse += " onmouseout='" + szBody2 + "'";
        }

        m_out.print("<a href='" + szUrl + "' class='" + szFont + "'" + szMouse + ">");
      }
      else
      {
        m_out.print("<font class='" + szFont + "'>");
      }

      m_out.print("&nbsp;" + szLabel + "&nbsp;");

      if (!szUrl.equals(""))
      {
        m_out.print("</a>");
      }
      else
      {
        m_out.print("</font>");
      }

      m_out.println("</td>");

      // An empty 2px cell separates adjacent tabs; none follows the last tab.
      if ((i+1) < n)
      {
        m_out.print("<td style='width:2px'>");
        m_out.println("</td>");
      }
    }

    m_out.println("</tr>");
    m_out.println("</table>");
  }
}
