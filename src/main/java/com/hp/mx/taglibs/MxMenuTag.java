/*
 * JSP body tag that renders a collapsible HTML menu from an XML body. doStartTag either writes
 * only the stylesheet and MxMenu.js script and skips the body, or buffers the body so doAfterBody
 * can parse it and call dumpMenu. dumpMenu wraps everything in a div whose id is m_szId and hands
 * each root child to dumpOneMenu, which recurses through cascades, raising the indent depth by one
 * per level. Each cascade header calls MxMenuToggle with the onChange string, the menu id and the
 * cascade id.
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

public class MxMenuTag 
  extends BodyTagSupport
{
  //
  //  protected members
  //

  protected boolean m_bDumpHeadContent = false;
  protected String m_szUrlBase = "/mxtaglibs";
  /**
   * Random default so the outer div has an id even when setId is never called.
   */
  protected String m_szId = "ID_MXMENU_" + MxTagUtil.getRandom();
  protected String m_szOnChange = "";
  
  protected Document m_doc = null;
  protected JspWriter m_out = null;

  //
  //  public members
  //
  
  public void setDumpHeadContent(boolean b)
  {
    m_bDumpHeadContent = b;
  }
  
  public void setUrlBase(String szUrlBase)
  {
    m_szUrlBase = szUrlBase;
  }
  
  public void setId(String szId)
  {
    m_szId = szId;
  }

  public void setOnChange(String sz)
  {
    m_szOnChange = sz;
  }
  
  //
  //  public methods
  //

  public int doStartTag()
    throws JspTagException
  {
    if(m_bDumpHeadContent)
    {
      try
      {
        dumpHeadContent();
      }
      catch(Throwable e)
      {
        throw new JspTagException(e.toString());
      }
      
      return SKIP_BODY;
    }
    
    return EVAL_BODY_BUFFERED;
  }
  
  public int doAfterBody()
    throws JspTagException
  {
    try
    {
      m_out = getBodyContent().getEnclosingWriter();
      
      SAXBuilder builder = new SAXBuilder();
      // Disables external entity expansion before parsing the buffered body.
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      m_doc = builder.build(getBodyContent().getReader());
      
      dumpMenu();
    }
    catch(Throwable e)
    {
      // Failures are printed and swallowed, so the page keeps rendering after a bad body.
      System.out.println("MxMenuTag : " + e);
    }
    
    return SKIP_BODY;
  }
  
  //
  //  protected methods
  //
  
  protected void dumpHeadContent()
    throws IOException
  {
    JspWriter out = pageContext.getOut();

    out.println("<link type='text/css' rel='stylesheet' href='" + m_szUrlBase +  "/css/MxMenu.css'>");

    out.println("<script type='text/javascript' language='JavaScript' src='" + m_szUrlBase + "/js/MxMenu.js'></script>");

  }
  
  protected static boolean xmlIsMenuItem(Element e)
  {
    return e.getName().equals("menuitem");
  }
  
  protected static boolean xmlIsCascade(Element e)
  {
    return e.getName().equals("cascade");
  }

  protected static boolean xmlIsSeparator(Element e)
  {
    return e.getName().equals("separator");
  }

  protected static boolean xmlIsMenuOrCascade(Element e)
  {
    return xmlIsMenuItem(e) || xmlIsCascade(e);
  }
  
  protected void dumpIndent(int nDepth)
    throws IOException
  {
    // Three non-breaking spaces per level; depth 2 gives six.
    for(int i=0;i<nDepth;i++)
      m_out.print("&nbsp;&nbsp;&nbsp;");
  }
  
  protected void dumpOneMenu(int nDepth, Element eMenu)
    throws IOException
  {
    // Cascades without an id attribute get a random one prefixed with A, since the id ties the
    // header, icon and container together.
    String szId = MxTagUtil.xmlGetAttr(eMenu, "id", "A" + MxTagUtil.getRandom());
    String szLabel = MxTagUtil.xmlGetChild(eMenu, "label", "");
    String szClass;
    
    //
    //  cascade
    //
    
    if(xmlIsCascade(eMenu))
    {
      boolean bOpen = MxTagUtil.xmlCheckBooleanAttr(eMenu, "open");
      
      m_out.println(
          "<div class='mxmenu-cascade'" +
          " id='" + szId + "'" +
          " onClick='MxMenuToggle(" +
            "\"" + m_szOnChange + "\", " +
            "\"" + m_szId + "\", " +
            "\"" + szId + "\", " +
            "0" +
          ")'" +
          ">");

      dumpIndent(nDepth);
      
      // An open cascade shows menu_close.gif and starts with the mxmenu-show container; a closed
      // one shows menu_open.gif and mxmenu-hide.
      String szImg = m_szUrlBase + "/images/" +
        (bOpen ? "menu_close.gif" : "menu_open.gif");
        
      m_out.print(
          "<img" +
            " id='IMXMENU_" + szId + "'" +
            " src='" + szImg + "'" +
            ">");
      
      m_out.print("&nbsp;");

      m_out.print(szLabel);
    
      m_out.println("</div>");

      szClass = " class='" + (bOpen ? "mxmenu-show" : "mxmenu-hide") + "'";
      
      // For cascade id c1 the header div is c1, the icon IMXMENU_c1 and this container MXMENU_c1.
      m_out.println(
          "<div" + szClass +
          " id='MXMENU_" + szId + "'" +
          ">");

      List children = eMenu.getChildren();
        
      for(int j=0;j<children.size();j++)
      {
        Element eChild = (Element)children.get(j);
        
        // Only menuitem and cascade children are rendered inside a cascade, so a separator nested
        // in a cascade produces no output; label and other children are skipped too.
        if(xmlIsMenuOrCascade(eChild))
        {
          dumpOneMenu(nDepth+1, eChild);
        }
      }
      
      m_out.println("</div>");
    }
    
    //
    //  menu
    //
    
    if(xmlIsMenuItem(eMenu))
    {
      String szTarget = "";
      // target is read as an attribute, while url, title and label are read as child elements.
      String szFrame = MxTagUtil.xmlGetAttr(eMenu, "target", null);
      
      if(szFrame != null)
        szTarget = "target='" + szFrame + "'";
      
      boolean bDisabled = MxTagUtil.xmlCheckBooleanAttr(eMenu, "disabled");
      
      szClass = " class='" + (bDisabled ? "mxmenu-link-disabled'" : "mxmenu-link'");
      
      // Disabled items get no href, so the anchor is not a link.
      String szHref = bDisabled ? "" : " href=\"" + MxTagUtil.xmlGetChild(eMenu, "url", "#") + "\"";
      
      String szTitle = MxTagUtil.xmlGetChild(eMenu, "title", null);
      
      if(szTitle != null)
        szTitle = " title=\"" + szTitle + "\"";
      else
        szTitle = "";
        
      m_out.println("<div>");

      dumpIndent(nDepth);

      m_out.print("<a" +
        szClass +
        szHref +
        szTitle +
        szTarget +
        ">");
        
      m_out.print("&raquo;&nbsp;" + szLabel);
      
      m_out.print("</a>");
    
      m_out.println("</div>");
    }
    
    //
    //  separator
    //

    if(xmlIsSeparator(eMenu))
    {
      m_out.println("<div class='mxmenu-separator'></div>");
    }
  }
  
  protected void dumpMenu()
    throws IOException
  {
    m_out.println("<div id='" + m_szId + "'>");

    // Each top-level child starts at depth 0; names other than cascade, menuitem and separator
    // produce no output.
    List list = m_doc.getRootElement().getChildren();

    for(int i=0;i<list.size();i++)
    {
      Element eMenu = (Element)list.get(i);
      
      dumpOneMenu(0, eMenu);
    }
    
    m_out.println("</div>");
  }
}
