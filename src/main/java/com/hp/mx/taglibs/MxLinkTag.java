/*
 * JSP body tag that renders one link from an XML body. With dumpHeadContent set, doStartTag writes
 * only the stylesheet link, built from the URL base, to the page and skips the body; otherwise the
 * body is buffered, parsed in doAfterBody, and dumpLink turns the root element's url, label and
 * target attributes into an anchor on the enclosing writer.
 */
package com.hp.mx.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class MxLinkTag 
  extends BodyTagSupport
{
  //
  //  protected members
  //
  
  protected String m_szUrlBase = "/mxtaglibs";
  protected boolean m_bDumpHeadContent = false;
  protected Document m_doc = null;
  protected JspWriter m_out = null;

  //
  //  public members
  //
  
  public void setUrlBase(String szUrlBase)
  {
    m_szUrlBase = szUrlBase;
  }
  
  public void setDumpHeadContent(boolean b)
  {
    m_bDumpHeadContent = b;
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
      // Turns off external entity expansion so parsing the body does not read outside resources.
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      m_doc = builder.build(getBodyContent().getReader());
      
      dumpLink();
    }
    catch(Throwable e)
    {
      // Any parse or write failure is printed to standard output and swallowed; the tag still
      // returns SKIP_BODY.
      System.out.println("MxLinkTag : " + e);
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
    
    out.println("<link type='text/css' rel='stylesheet' href='" + m_szUrlBase +  "/css/MxLink.css'>");
  }
  
  protected void dumpLink()
    throws IOException
  {
    Element e = m_doc.getRootElement();

    //
    //  target/frame
    //

    String szTarget = MxTagUtil.xmlGetAttr(e, "target", null);
    
    // An absent target yields no attribute; for example url a.jsp and label Home produce an anchor
    // with href a.jsp and the label after the » prefix.
    if(szTarget == null)
    {
      szTarget = "";
    }
    else
    {
      szTarget =
        "target='" + szTarget + "'";
    }

    //
    //  <link>
    //

    m_out.print(
        "<a class='mxlink' " +
          "href='" + MxTagUtil.xmlGetAttr(e, "url", "#") + "'" +
          szTarget +
        ">");

    //
    //  <label>
    //
    
    m_out.print("&raquo;&nbsp;");
    m_out.print(MxTagUtil.xmlGetAttr(e, "label", ""));

    //
    //  </link>
    //

    m_out.println("</a>");
  }
}
